/*
 * Wraps a list response bound from JSON by Gson. Data holds the Datum records, and GroupCount,
 * TotalCount and IsRequestSuccessfull are read alongside them through @SerializedName.
 */
package com.syvovio.b2c.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MyConcernList {
    @SerializedName("Data")
    @Expose
    private List<Datum> data = null;
    @SerializedName("GroupCount")
    @Expose
    private Integer groupCount;
    /**
     * The counts and the success flag are boxed types, so a missing key leaves them null. Using
     * getIsRequestSuccessfull() directly as an if condition unboxes it and throws
     * NullPointerException in that case.
     */
    @SerializedName("IsRequestSuccessfull")
    @Expose
    private Boolean isRequestSuccessfull;
    @SerializedName("TotalCount")
    @Expose
    private Integer totalCount;

    public List<Datum> getData() {
        return data;
    }

    public Integer getGroupCount() {
        return groupCount;
    }

    public Boolean getIsRequestSuccessfull() {
        return isRequestSuccessfull;
    }

    public Integer getTotalCount() {
        return totalCount;
    }

    public void setData(List<Datum> data) {
        this.data = data;
    }

    public void setGroupCount(Integer groupCount) {
        this.groupCount = groupCount;
    }

    public void setIsRequestSuccessfull(Boolean isRequestSuccessfull) {
        this.isRequestSuccessfull = isRequestSuccessfull;
    }

    public void setTotalCount(Integer totalCount) {
        this.totalCount = totalCount;
    }
}
