/*
 * Maps a list response with a Data list of Datum items, two Integer counts and a success flag,
 * each tied to its exact JSON key. Gson fills the fields, and the getters and setters read and
 * replace them directly.
 */
package com.syvovio.b2c.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AllOrganizationTable {

    /**
     * Stays null when Data is absent and becomes an empty list for an empty JSON array, so callers
     * should check for both before iterating.
     */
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
