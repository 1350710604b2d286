/*
 * Wraps a list response bound from JSON by Gson. Data holds Datum records, with the group count,
 * total count and success flag read beside them through @SerializedName.
 */
package com.syvovio.b2c.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrganizationsByLocationListResponse {
    /**
     * Field order differs from the similar list classes but has no effect, since Gson matches by
     * key name, not position. Boxed types leave null for missing keys, and unboxing that null
     * throws NullPointerException.
     */
    @SerializedName("GroupCount")
    @Expose
    private Integer groupCount;
    @SerializedName("IsRequestSuccessfull")
    @Expose
    private Boolean isRequestSuccessfull;
    @SerializedName("TotalCount")
    @Expose
    private Integer totalCount;
    @SerializedName("Data")
    @Expose
    private List<Datum> data = null;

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
