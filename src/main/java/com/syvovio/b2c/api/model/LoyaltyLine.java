package com.syvovio.b2c.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One answered line of a submitted quiz or survey (GetMyQuizSurveyDetails "LoyaltyLines").
 */
public class LoyaltyLine {

    /**
     * Boxed, so this is null when the key is absent.
     */
    @SerializedName("Weightage")
    @Expose
    private Integer weightage;

    public Integer getWeightage() {
        return weightage;
    }

    public void setWeightage(Integer weightage) {
        this.weightage = weightage;
    }
}
