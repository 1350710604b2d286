/*
 * Gson fills these fields by the exact key in each SerializedName annotation. Renaming a Java
 * field is harmless, but changing a key string stops that value from being bound. The class is a
 * passive holder: accessors read and write fields directly, with no validation, and they pass
 * lists along by reference.
 */
package com.syvovio.b2c.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FeedbackQuestion {

    @SerializedName("Code")
    @Expose
    private String code;
    /**
     * Integer rather than int, so an absent Weightage stays null. A JSON number with a fraction,
     * or one beyond the int range, makes Gson fail the whole parse.
     */
    @SerializedName("Weightage")
    @Expose
    private Integer weightage;
    @SerializedName("AnswerType")
    @Expose
    private String answerType;
    @SerializedName("DisplayName")
    @Expose
    private String displayName;
    @SerializedName("DocumentId")
    @Expose
    private String documentId;
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("SchemaId")
    @Expose
    private String schemaId;
    /**
     * Elements are typed Object, so Gson builds them as generic maps, lists, strings, numbers or
     * booleans, and callers must cast them.
     */
    @SerializedName("Attachments")
    @Expose
    private List<Object> attachments = null;
    @SerializedName("FeebackAnswers")
    @Expose
    private List<FeebackAnswer> feebackAnswers = null;
    /**
     * Holds a single FeebackAnswer, so the JSON value under this key must be an object. An array
     * here makes Gson throw instead of filling the field.
     */
    @SerializedName("FinalFeebackAnswers")
    @Expose
    private FeebackAnswer finalFeebackAnswers = null;
    /**
     * Answers and FeebackAnswers are separate keys that are filled independently, so either may be
     * null while the other is set.
     */
    @SerializedName("Answers")
    @Expose
    private List<FeebackAnswer> answers = null;

    public String getAnswerType() {
        return answerType;
    }

    public List<FeebackAnswer> getAnswers() {
        return answers;
    }

    public List<Object> getAttachments() {
        return attachments;
    }

    public String getCode() {
        return code;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getDocumentId() {
        return documentId;
    }

    public List<FeebackAnswer> getFeebackAnswers() {
        return feebackAnswers;
    }

    public FeebackAnswer getFinalFeebackAnswers() {
        return finalFeebackAnswers;
    }

    public String getId() {
        return id;
    }

    public String getSchemaId() {
        return schemaId;
    }

    public Integer getWeightage() {
        return weightage;
    }

    public void setAnswerType(String answerType) {
        this.answerType = answerType;
    }

    public void setAnswers(List<FeebackAnswer> answers) {
        this.answers = answers;
    }

    public void setAttachments(List<Object> attachments) {
        this.attachments = attachments;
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

    public void setFeebackAnswers(List<FeebackAnswer> feebackAnswers) {
        this.feebackAnswers = feebackAnswers;
    }

    public void setFinalFeebackAnswers(FeebackAnswer finalFeebackAnswers) {
        this.finalFeebackAnswers = finalFeebackAnswers;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSchemaId(String schemaId) {
        this.schemaId = schemaId;
    }

    public void setWeightage(Integer weightage) {
        this.weightage = weightage;
    }
}
