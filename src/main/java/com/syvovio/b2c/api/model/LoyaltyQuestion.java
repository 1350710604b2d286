/*
 * Gson bean for a question and its options: the LoyaltyAnswers array is read into a list of
 * LoyaltyAnswer beans, one per JSON object, while the other keys fill Strings or the boxed
 * weightage.
 */
package com.syvovio.b2c.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One question of a quiz or survey (RewardDetails "LoyaltyQuestions"). Lists stay null, not empty,
 * when their key is missing.
 */
public class LoyaltyQuestion {

    @SerializedName("Code")
    @Expose
    private String code;
    @SerializedName("DisplayName")
    @Expose
    private String displayName;
    @SerializedName("DocumentId")
    @Expose
    private String documentId;
    /**
     * The list keeps the order of the JSON array.
     */
    @SerializedName("LoyaltyAnswers")
    @Expose
    private List<LoyaltyAnswer> loyaltyAnswers = null;
    /**
     * Text as sent by the server; its values are not checked here.
     */
    @SerializedName("QuestionType")
    @Expose
    private String questionType;
    /**
     * Boxed, so this is null when the key is absent.
     */
    @SerializedName("Weightage")
    @Expose
    private Integer weightage;

    public String getCode() {
        return code;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getDocumentId() {
        return documentId;
    }

    /**
     * Returns the list held by this object, not a copy, so a caller that changes it changes the
     * question as well.
     */
    public List<LoyaltyAnswer> getLoyaltyAnswers() {
        return loyaltyAnswers;
    }

    public String getQuestionType() {
        return questionType;
    }

    public Integer getWeightage() {
        return weightage;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setDocumentId(String documentId) {
        this.documentId = documentId;
    }

    public void setWeightage(Integer weightage) {
        this.weightage = weightage;
    }
}
