/*
 * Receives a list reply with GroupCount, TotalCount, IsRequestSuccessfull and a Data list of
 * Datum, bound by Gson through the annotated keys; it has the same fields and keys as Feedback.
 * The accessors pass values through unchanged.
 */
package com.syvovio.b2c.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetAppointmentListResponse {

    @SerializedName("GroupCount")
    @Expose
    private Integer groupCount;
    /**
     * TotalCount and GroupCount are separate values read from the JSON; nothing here ties either
     * one to the size of data.
     */
    @SerializedName("TotalCount")
    @Expose
    private Integer totalCount;
    @SerializedName("IsRequestSuccessfull")
    @Expose
    private Boolean isRequestSuccessfull;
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
