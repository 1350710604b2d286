/*
 * Maps a list response into a Data list of Datum items plus GroupCount, TotalCount and
 * IsRequestSuccessfull, each tied to its exact JSON key. Gson fills the fields, and the accessors
 * read or replace them with no checks.
 */
package com.syvovio.b2c.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AppointmentListResponse {

    @SerializedName("Data")
    @Expose
    private List<Datum> data = null;
    @SerializedName("GroupCount")
    @Expose
    private Integer groupCount;
    @SerializedName("IsRequestSuccessfull")
    @Expose
    private Boolean isRequestSuccessfull;
    @SerializedName("TotalCount")
    @Expose
    private Integer totalCount;

    public List<Datum> getData() {
        return data;
    }

    public void setData(List<Datum> data) {
        this.data = data;
    }

    public Integer getGroupCount() {
        return groupCount;
    }

    public void setGroupCount(Integer groupCount) {
        this.groupCount = groupCount;
    }

    /**
     * Returns the boxed flag, which is null when the key was absent, so unboxing it without a
     * check throws NullPointerException.
     */
    public Boolean getIsRequestSuccessfull() {
        return isRequestSuccessfull;
    }

    public void setIsRequestSuccessfull(Boolean isRequestSuccessfull) {
        this.isRequestSuccessfull = isRequestSuccessfull;
    }

    public Integer getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(Integer totalCount) {
        this.totalCount = totalCount;
    }

}
