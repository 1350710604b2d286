/*
 * Holds the reply to an install-base save: document id, partition key, timestamp, success flag and
 * an optional message. Gson binds each one to the key in @SerializedName.
 */
package com.syvovio.b2c.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Installbase {
    /*
    {
  "DocumentId": "string",
  "IsRequestSuccessfull": true,
  "PartitionKey": "string",
  "TimeStamp": "string"
}
     */
    @SerializedName("DocumentId")
    @Expose
    private String documentId;
    /**
     * Boxed, so a missing flag reads as null. Compare it with Boolean.TRUE.equals to avoid
     * unboxing.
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
     * Message has a getter but no setter. Gson still fills it by reflection, so its value comes
     * only from the JSON and stays null when the key is absent.
     */
    @SerializedName("Message")
    @Expose
    private String message;

    public String getDocumentId() {
        return documentId;
    }

    public Boolean getIsRequestSuccessfull() {
        return isRequestSuccessfull;
    }

    public String getMessage() {
        return this.message;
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
