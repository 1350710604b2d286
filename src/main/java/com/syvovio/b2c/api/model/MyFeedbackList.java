/*
 * Wraps a list response bound from JSON by Gson. Data carries the Datum records, next to the group
 * count, total count and success flag, each matched by @SerializedName.
 */
package com.syvovio.b2c.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MyFeedbackList {
    @SerializedName("Data")
    @Expose
    private List<Datum> data = null;
    @SerializedName("GroupCount")
    @Expose
    private Integer groupCount;
    /**
     * The flag and both counts are boxed, so an absent or JSON-null key leaves null rather than
     * false or 0. Check for null before unboxing, or a NullPointerException is thrown.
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
