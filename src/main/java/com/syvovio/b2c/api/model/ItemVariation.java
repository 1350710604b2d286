/*
 * Holds one variation of an item, read by Gson from the ItemVariation list of ItemDetailsResponse
 * using the keys in @SerializedName. It only stores values, and any key absent from the JSON
 * leaves its field null.
 */
package com.syvovio.b2c.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ItemVariation {
    @SerializedName("Code")
    @Expose
    private String code;

    public String getCode() {
        return code;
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

    public String getVariation() {
        return variation;
    }

    public void setCode(String code) {
        this.code = code;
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

    public void setVariation(String variation) {
        this.variation = variation;
    }

    @SerializedName("DocumentId")
    @Expose
    private String documentId;
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("SchemaId")
    @Expose
    private String schemaId;
    @SerializedName("Variation")
    @Expose
    private String variation;
}
