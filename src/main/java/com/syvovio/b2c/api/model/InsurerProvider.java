/*
 * Gson bean pairing a provider name with its phone number.
 */
package com.syvovio.b2c.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One insurance provider of a dealer (DealerDetails "InsurerProvider").
 */
public class InsurerProvider {

    /**
     * A boxed Long, so null when absent; read as a number, any leading zero is lost, and a value
     * beyond the long range makes Gson throw.
     */
    @SerializedName("ContactNo")
    @Expose
    private Long contactNo;
    @SerializedName("Name")
    @Expose
    private String name;

    public Long getContactNo() {
        return contactNo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
