/*
 * Holds one custom caption, a message with its system name and document identifiers, read from
 * JSON by Gson. The class implements Serializable.
 */
package com.syvovio.b2c.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CustomCaption implements Serializable {

    /**
     * Elements are plain Objects. Java serialization of a caption throws NotSerializableException
     * if any element in this list is not itself Serializable.
     */
    @SerializedName("Attachments")
    @Expose
    private List<Object> attachments = null;
    @SerializedName("DocumentId")
    @Expose
    private String documentId;
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("Message")
    @Expose
    private String message;
    @SerializedName("SystemName")
    @Expose
    private String systemName;

    public List<Object> getAttachments() {
        return attachments;
    }

    public String getDocumentId() {
        return documentId;
    }

    public String getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public String getSystemName() {
        return systemName;
    }

    public void setAttachments(List<Object> attachments) {
        this.attachments = attachments;
    }

    public void setDocumentId(String documentId) {
        this.documentId = documentId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSystemName(String systemName) {
        this.systemName = systemName;
    }
}
