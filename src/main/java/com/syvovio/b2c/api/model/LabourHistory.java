package com.syvovio.b2c.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One labour line of a service contract (ContractDetail "Labours"). Rate is a primitive double, so
 * an absent key reads as 0.0.
 */
public class LabourHistory {

    @SerializedName("LaborName")
    @Expose
    private String laborName;
    @SerializedName("Rate")
    @Expose
    private double rate;

    public String getLaborName() {
        return laborName;
    }

    public double getRate() {
        return rate;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }
}
