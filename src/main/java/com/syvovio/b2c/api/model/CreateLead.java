/*
 * Carries the reply to a create request: the created document's id and number, a success flag, a
 * partition key, a timestamp and a list of validation results, all read by Gson from the keys in
 * @SerializedName.
 */
package com.syvovio.b2c.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CreateLead {

    @SerializedName("DocumentId")
    @Expose
    private String documentId;

    @SerializedName("DocumentNo")
    @Expose
    private String documentNo;

    /**
     * A boxed Boolean that stays null if the key is missing, so check it for null before unboxing.
     */
    @SerializedName("IsRequestSuccessfull")
    @Expose
    private Boolean isRequestSuccessfull;

    @SerializedName("PartitionKey")
    @Expose
    private String partitionKey;

    @SerializedName("TimeStamp")
    @Expose
    private String timeStamp;

    /**
     * Set to null and left null when the response has no ValidationResults key, so check for null
     * before iterating. An empty JSON array gives an empty list instead.
     */
    @SerializedName("ValidationResults")
    @Expose
    private List<ValidationResult> validationResults = null;

    public String getDocumentId() {
        return documentId;
    }

    public String getDocumentNo() {
        return documentNo;
    }

    public Boolean getIsRequestSuccessfull() {
        return isRequestSuccessfull;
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
