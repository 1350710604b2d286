package com.syvovio.b2c.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer listing the communities the contact has joined. Data stays null when its key is missing.
 */
public class JoinedCommunity {

    @SerializedName("Data")
    @Expose
    private List<Datum> data = null;
    /**
     * A primitive boolean, so a response lacking the key reads as false.
     */
    @SerializedName("IsRequestSuccessfull")
    @Expose
    private boolean isRequestSuccessfull;

    public List<Datum> getData() {
        return data;
    }

    public boolean isIsRequestSuccessfull() {
        return isRequestSuccessfull;
    }

    public void setData(List<Datum> data) {
        this.data = data;
    }

    public void setIsRequestSuccessfull(boolean isRequestSuccessfull) {
        this.isRequestSuccessfull = isRequestSuccessfull;
    }
}
