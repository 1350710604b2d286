/*
 * Holds one JSON response as Gson reads it: each field is filled from the key named in its
 * SerializedName annotation, not from the getter or setter names, because Gson binds fields
 * directly. Keys missing from the JSON leave their fields null, including the Boolean flag and the
 * Data list. Callers must check for null before unboxing or iterating.
 */
package com.syvovio.b2c.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PostResponse {

    /**
     * Expose only matters when the Gson instance is built to skip unexposed fields. Every field
     * here carries it, so all of them are read and written either way.
     */
    @SerializedName("AccessCode")
    @Expose
    private String accessCode;
    @SerializedName("Data")
    @Expose
    private List<Datum> data = null;
    @SerializedName("DocumentId")
    @Expose
    private String documentId;
    @SerializedName("DocumentNo")
    @Expose
    private String documentNo;
    @SerializedName("HashString")
    @Expose
    private String hashString;
    @SerializedName("HostAddress")
    @Expose
    private String hostAddress;
    /**
     * This is a wrapper type, so an absent key reads as null rather than false. Unboxing it
     * directly, as in if (getIsRequestSuccessfull()), throws when the key was missing.
     */
    @SerializedName("IsRequestSuccessfull")
    @Expose
    private Boolean isRequestSuccessfull;
    @SerializedName("Message")
    @Expose
    private String message;
    @SerializedName("PartitionKey")
    @Expose
    private String partitionKey;
    @SerializedName("TimeStamp")
    @Expose
    private String timeStamp;

    public String getAccessCode() {
        return accessCode;
    }

    /**
     * Returns the held list itself, not a copy, so changes a caller makes to it also show in this
     * object.
     */
    public List<Datum> getData() {
        return data;
    }

    public String getDocumentId() {
        return documentId;
    }

    public String getDocumentNo() {
        return documentNo;
    }

    public String getHashString() {
        return hashString;
    }

    public String getHostAddress() {
        return hostAddress;
    }

    public Boolean getIsRequestSuccessfull() {
        return isRequestSuccessfull;
    }

    public String getMessage() {
        return message;
    }

    public String getPartitionKey() {
        return partitionKey;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setAccessCode(String accessCode) {
        this.accessCode = accessCode;
    }

    public void setData(List<Datum> data) {
        this.data = data;
    }

    public void setDocumentId(String documentId) {
        this.documentId = documentId;
    }

    public void setDocumentNo(String documentNo) {
        this.documentNo = documentNo;
    }

    public void setHashString(String hashString) {
        this.hashString = hashString;
    }

    public void setHostAddress(String hostAddress) {
        this.hostAddress = hostAddress;
    }

    public void setIsRequestSuccessfull(Boolean isRequestSuccessfull) {
        this.isRequestSuccessfull = isRequestSuccessfull;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPartitionKey(String partitionKey) {
        this.partitionKey = partitionKey;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }
}
