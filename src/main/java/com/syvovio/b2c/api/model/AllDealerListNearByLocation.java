package com.syvovio.b2c.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of GetNearByOrganizationList. Data stays null, not empty, when its key is missing, and
 * IsRequestSuccessfull is boxed and null in that case too.
 */
public class AllDealerListNearByLocation {

    @SerializedName("Data")
    @Expose
    private List<Datum> data = null;
    @SerializedName("IsRequestSuccessfull")
    @Expose
    private Boolean isRequestSuccessfull;

    public List<Datum> getData() {
        return data;
    }

    public Boolean getIsRequestSuccessfull() {
        return isRequestSuccessfull;
    }

    public void setData(List<Datum> data) {
        this.data = data;
    }

    public void setIsRequestSuccessfull(Boolean isRequestSuccessfull) {
        this.isRequestSuccessfull = isRequestSuccessfull;
    }
}
