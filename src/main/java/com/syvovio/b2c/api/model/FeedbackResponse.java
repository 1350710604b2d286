/*
 * Carries the outcome of a request as Gson reads it: a success flag, a message code and text, a
 * list of ValidationResult entries, and identifiers of a document. Every field is a reference
 * type, so any key the server leaves out stays null. The accessors pass values through without
 * checking or copying them.
 */
package com.syvovio.b2c.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FeedbackResponse {

    /**
     * Boxed Boolean: an absent key gives null, and unboxing that inside a plain if test throws
     * NullPointerException. Compare against Boolean.TRUE instead.
     */
    @SerializedName("IsRequestSuccessfull")
    @Expose
    private Boolean isRequestSuccessfull;
    @SerializedName("MessageCode")
    @Expose
    private String messageCode;
    @SerializedName("Message")
    @Expose
    private String message;
    /**
     * Null, not an empty list, when the reply has no ValidationResults key.
     */
    @SerializedName("ValidationResults")
    @Expose
    private List<ValidationResult> validationResults = null;
    @SerializedName("DocumentId")
    @Expose
    private String documentId;
    @SerializedName("DocumentNo")
    @Expose
    private String documentNo;
    @SerializedName("PartitionKey")
    @Expose
    private String partitionKey;
    /**
     * Kept as the raw string from the JSON; no date parsing or format check happens here.
     */
    @SerializedName("TimeStamp")
    @Expose
    private String timeStamp;

    public String getDocumentId() {
        return documentId;
    }

    public String getDocumentNo() {
        return documentNo;
    }

    public Boolean getIsRequestSuccessfull() {
        return isRequestSuccessfull;
    }

    public String getMessage() {
        return message;
    }

    public String getMessageCode() {
        return messageCode;
    }

    public String getPartitionKey() {
        return partitionKey;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public List<ValidationResult> getValidationResults() {
        return validationResults;
    }

    public void setDocumentId(String documentId) {
        this.documentId = documentId;
    }

    public void setDocumentNo(String documentNo) {
        this.documentNo = documentNo;
    }

    public void setIsRequestSuccessfull(Boolean isRequestSuccessfull) {
        this.isRequestSuccessfull = isRequestSuccessfull;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMessageCode(String messageCode) {
        this.messageCode = messageCode;
    }

    public void setPartitionKey(String partitionKey) {
        this.partitionKey = partitionKey;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setValidationResults(List<ValidationResult> validationResults) {
        this.validationResults = validationResults;
    }
}
