/*
 * Gson fills four lists of Datum entries and three totals from JSON, each bound to the key in its
 * SerializedName. The totals are strings, so this class does no arithmetic and never checks that
 * they match the listed entries. Callers that need numbers must parse them and handle null.
 */
package com.syvovio.b2c.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RevisedEstimate {

    /**
     * Each list starts null and stays null when its key is absent. Callers can therefore tell an
     * empty JSON array, which gives an empty list, from a missing key, which gives null.
     */
    @SerializedName("AdditionalJobsApproved")
    @Expose
    private List<Datum> additionalJobsApproved = null;
    @SerializedName("AdditionalJobsForApproval")
    @Expose
    private List<Datum> additionalJobsForApproval = null;
    @SerializedName("AdditionalServices")
    @Expose
    private List<Datum> additionalServices = null;
    @SerializedName("SuggestedPeriodicParts")
    @Expose
    private List<Datum> suggestedPeriodicParts = null;
    /**
     * Kept as text exactly as sent; parsing it to a number is left to callers and fails on
     * non-numeric text.
     */
    @SerializedName("TotalEstimatedAmount")
    @Expose
    private String totalEstimatedAmount;
    @SerializedName("TotalLabourPrice")
    @Expose
    private String totalLabourPrice;
    @SerializedName("TotalPartPrice")
    @Expose
    private String totalPartPrice;

    public List<Datum> getAdditionalJobsApproved() {
        return additionalJobsApproved;
    }

    public List<Datum> getAdditionalJobsForApproval() {
        return additionalJobsForApproval;
    }

    public List<Datum> getAdditionalServices() {
        return additionalServices;
    }

    public List<Datum> getSuggestedPeriodicParts() {
        return suggestedPeriodicParts;
    }

    public String getTotalEstimatedAmount() {
        return totalEstimatedAmount;
    }

    public String getTotalLabourPrice() {
        return totalLabourPrice;
    }

    public String getTotalPartPrice() {
        return totalPartPrice;
    }

    /**
     * Stores the list reference as given, so later changes to the caller's list show here.
     */
    public void setAdditionalJobsApproved(List<Datum> additionalJobsApproved) {
        this.additionalJobsApproved = additionalJobsApproved;
    }

    public void setAdditionalJobsForApproval(List<Datum> additionalJobsForApproval) {
        this.additionalJobsForApproval = additionalJobsForApproval;
    }

    public void setAdditionalServices(List<Datum> additionalServices) {
        this.additionalServices = additionalServices;
    }

    public void setSuggestedPeriodicParts(List<Datum> suggestedPeriodicParts) {
        this.suggestedPeriodicParts = suggestedPeriodicParts;
    }

    public void setTotalEstimatedAmount(String totalEstimatedAmount) {
        this.totalEstimatedAmount = totalEstimatedAmount;
    }

    public void setTotalLabourPrice(String totalLabourPrice) {
        this.totalLabourPrice = totalLabourPrice;
    }

    public void setTotalPartPrice(String totalPartPrice) {
        this.totalPartPrice = totalPartPrice;
    }

}
