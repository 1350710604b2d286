/*
 * Holds one response option with a code, display name, document id, id and schema id. Each is a
 * String that Gson reads from the key in @SerializedName, and CustomerVoice holds a list of these.
 */
package com.syvovio.b2c.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CustomerResponse  {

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
     * The JSON key for id is lower-case while the others are capitalised. Changing this annotation
     * value to match the others would stop the field from being filled.
     */
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("SchemaId")
    @Expose
    private String schemaId;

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
