package com.syvovio.b2c.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One stage of a job card ("JobStages"), also used for the invoice entries of
 * "DownloadInvoiceDetails", where Type and DocumentId name the invoice. Flags and the order index
 * are boxed and null when their key is missing.
 */
public class JobStages {

    @SerializedName("DisplayName")
    @Expose
    private String displayName;
    @SerializedName("DocumentId")
    @Expose
    private String documentId;
    @SerializedName("IsApplicable")
    @Expose
    private Boolean isApplicable;
    @SerializedName("IsCompleted")
    @Expose
    private Boolean isCompleted;
    @SerializedName("JobCompletedDateTime")
    @Expose
    private String jobCompletedDateTime;
    /**
     * Stages are sorted by this value. Gson also accepts it when the server sends it as a quoted
     * number.
     */
    @SerializedName("OrderIndex")
    @Expose
    private Integer orderIndex;
    @SerializedName("StatusCode")
    @Expose
    private String statusCode;
    @SerializedName("Type")
    @Expose
    private String type;

    public String getDisplayName() {
        return displayName;
    }

    public String getDocumentId() {
        return documentId;
    }

    public Boolean getIsApplicable() {
        return isApplicable;
    }

    public Boolean getIsCompleted() {
        return isCompleted;
    }

    public String getJobCompletedDateTime() {
        return jobCompletedDateTime;
    }

    public Integer getOrderIndex() {
        return orderIndex;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public String getType() {
        return type;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setDocumentId(String documentId) {
        this.documentId = documentId;
    }

    public void setType(String type) {
        this.type = type;
    }
}
