/*
 * Represents one feedback answer bound by Gson: a code, a display name, a document id, an id read
 * from the lowercase "id" key, a schema id and an attachments list. Every field is boxed or a
 * reference and starts null, so a missing key leaves it null. Nothing here checks that the id and
 * DocumentId agree or that Code is present.
 */
package com.syvovio.b2c.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FeebackAnswer {
    /**
     * The element type is Object, so Gson fills the list with its generic forms: JSON objects
     * become maps and numbers become Double. Callers must cast each element. The list is null, not
     * empty, when the key is absent.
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
    /**
     * This key is lowercase while every other key here starts with a capital letter. Gson matches
     * names case-sensitively, so the annotation must match the input exactly.
     */
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("SchemaId")
    @Expose
    private String schemaId;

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

    public String getSchemaId() {
        return schemaId;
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

    public void setSchemaId(String schemaId) {
        this.schemaId = schemaId;
    }
}
