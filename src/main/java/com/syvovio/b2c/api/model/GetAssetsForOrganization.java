/*
 * Receives a list reply as Gson binds it: two Integer counts, a success flag and a Data list of
 * Datum, under the same keys as GetAppointmentListResponse. The accessors only store and return
 * values.
 */
package com.syvovio.b2c.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetAssetsForOrganization {

    @SerializedName("GroupCount")
    @Expose
    private Integer groupCount;
    @SerializedName("TotalCount")
    @Expose
    private Integer totalCount;
    /**
     * A missing flag leaves null, so test it with Boolean.TRUE.equals; unboxing it would throw
     * NullPointerException.
     */
    @SerializedName("IsRequestSuccessfull")
    @Expose
    private Boolean isRequestSuccessfull;
    /**
     * Null rather than empty when Data is absent, and getData returns this same list instance.
     */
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
