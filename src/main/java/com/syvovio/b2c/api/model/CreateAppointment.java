/*
 * Carries the reply to a create request: a success flag, a timestamp, and the DocumentId and
 * PartitionKey of the stored record, all filled by Gson.
 */
package com.syvovio.b2c.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CreateAppointment {


    /**
     * A boxed Boolean, so it is null when the key is absent. Using it directly in an if statement
     * then throws NullPointerException, so compare it with Boolean.TRUE.equals.
     */
    @SerializedName("IsRequestSuccessfull")
    @Expose
    private Boolean isRequestSuccessfull;

    @SerializedName("TimeStamp")
    @Expose
    private String timeStamp;

    @SerializedName("DocumentId")
    @Expose
    private String documentId;

    @SerializedName("PartitionKey")
    @Expose
    private String partitionKey;

    public String getDocumentId() {
        return documentId;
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

    public void setDocumentId(String documentId) {
        this.documentId = documentId;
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
}
