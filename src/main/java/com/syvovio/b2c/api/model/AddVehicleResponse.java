package com.syvovio.b2c.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of the AddCustomerVehicle document action. The getter is spelled with one "l", but the
 * JSON key is the server's "IsRequestSuccessfull" like in every other response.
 */
public class AddVehicleResponse {

    /**
     * Boxed, so it is null when the key is missing and unboxing it then throws
     * NullPointerException.
     */
    @SerializedName("IsRequestSuccessfull")
    @Expose
    private Boolean isRequestSuccessful;

    public Boolean getIsRequestSuccessful() {
        return isRequestSuccessful;
    }
}
