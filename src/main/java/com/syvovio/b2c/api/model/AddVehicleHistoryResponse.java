package com.syvovio.b2c.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of the AddVehicleHistory document action. The key "IsRequestSuccessfull" must keep this
 * exact spelling to match the server JSON.
 */
public class AddVehicleHistoryResponse {

    /**
     * Boxed, so it is null when the key is missing and unboxing it then throws
     * NullPointerException.
     */
    @SerializedName("IsRequestSuccessfull")
    @Expose
    private Boolean isRequestSuccessfull;

    public Boolean getIsRequestSuccessfull() {
        return isRequestSuccessfull;
    }

    public void setIsRequestSuccessfull(Boolean isRequestSuccessfull) {
        this.isRequestSuccessfull = isRequestSuccessfull;
    }
}
