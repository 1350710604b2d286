/*
 * Holds one follow-up entry on a complaint as Gson reads it from JSON. Each field is bound by
 * @SerializedName to a capitalised key, except id, which is lower-case. Every field is a String
 * apart from the attachment list, and each getter and setter reads or replaces its field with no
 * checks.
 */
package com.syvovio.b2c.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ComplaintFollowupDetail {

    @SerializedName("Date")
    @Expose
    private String date;
    @SerializedName("DocumentId")
    @Expose
    private String documentId;
    @SerializedName("FollowupNumber")
    @Expose
    private String followupNumber;
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("Remarks")
    @Expose
    private String remarks;
    /**
     * Kept as a String, so any flag or code the server sends is passed through unparsed.
     */
    @SerializedName("ReopenStatus")
    @Expose
    private String reopenStatus;
    @SerializedName("SchemaId")
    @Expose
    private String schemaId;
    @SerializedName("Type")
    @Expose
    private String type;
    /**
     * Items are typed as Object, so with Gson's default settings each JSON element arrives as a
     * String, Double, Boolean, List or map, and callers must test its type before casting. A
     * missing Attachments key leaves the field null rather than an empty list.
     */
    @SerializedName("Attachments")
    @Expose
    private List<Object> attachments = null;

    public List<Object> getAttachments() {
        return attachments;
    }

    public String getDate() {
        return date;
    }

    public String getDocumentId() {
        return documentId;
    }

    public String getFollowupNumber() {
        return followupNumber;
    }

    public String getId() {
        return id;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getReopenStatus() {
        return reopenStatus;
    }

    public String getSchemaId() {
        return schemaId;
    }

    public String getType() {
        return type;
    }

    public void setAttachments(List<Object> attachments) {
        this.attachments = attachments;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDocumentId(String documentId) {
        this.documentId = documentId;
    }

    public void setFollowupNumber(String followupNumber) {
        this.followupNumber = followupNumber;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setReopenStatus(String reopenStatus) {
        this.reopenStatus = reopenStatus;
    }

    public void setSchemaId(String schemaId) {
        this.schemaId = schemaId;
    }

    public void setType(String type) {
        this.type = type;
    }
}
