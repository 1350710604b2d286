/*
 * One selectable value bound from JSON by Gson, with a code, display name, system name, rank and
 * identifiers. Each field is matched to its JSON key by @SerializedName, and the accessors only
 * read and write those fields.
 */
package com.syvovio.b2c.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PickListValue {

    /**
     * Attachments is List<Object>. By default Gson turns each element into a map, list, String,
     * Double or Boolean, so callers must check and cast element types. A missing key leaves null.
     */
    @SerializedName("Attachments")
    @Expose
    private List<Object> attachments = null;
    @SerializedName("Code")
    @Expose
    private String code;
    @SerializedName("DisplayName")
    @Expose
    private String displayName;
    @SerializedName("DocumentId")
    @Expose
    private String documentId;
    @SerializedName("id")
    @Expose
    private String id;
    /**
     * Rank is a primitive int, so a value missing from the JSON becomes 0 and sorts with genuine
     * rank-0 entries. A fractional rank such as 1.5 makes parsing fail with JsonSyntaxException.
     */
    @SerializedName("Rank")
    @Expose
    private int rank;
    @SerializedName("SchemaId")
    @Expose
    private String schemaId;
    @SerializedName("SystemName")
    @Expose
    private String systemName;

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

    public String getId() {
        return id;
    }

    public int getRank() {
        return rank;
    }

    public String getSchemaId() {
        return schemaId;
    }

    public String getSystemName() {
        return systemName;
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

    public void setId(String id) {
        this.id = id;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setSchemaId(String schemaId) {
        this.schemaId = schemaId;
    }

    public void setSystemName(String systemName) {
        this.systemName = systemName;
    }
}
