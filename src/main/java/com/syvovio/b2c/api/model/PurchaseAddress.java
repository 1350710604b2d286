/*
 * Gson binds four string fields to DateEffectiveFrom, DocumentId, id and SchemaId, matching each
 * key exactly, case included. Absent keys leave nulls, and the setters store values without
 * checks.
 */
package com.syvovio.b2c.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PurchaseAddress {

    @SerializedName("DateEffectiveFrom")
    @Expose
    private String dateEffectiveFrom;
    @SerializedName("DocumentId")
    @Expose
    private String documentId;
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("SchemaId")
    @Expose
    private String schemaId;

    public String getDateEffectiveFrom() {
        return dateEffectiveFrom;
    }

    public String getDocumentId() {
        return documentId;
    }

    /**
     * Bound to the lower-case id key, not to DocumentId; the two are separate values and either
     * may be null.
     */
    public String getId() {
        return id;
    }

    public String getSchemaId() {
        return schemaId;
    }

    public void setDateEffectiveFrom(String dateEffectiveFrom) {
        this.dateEffectiveFrom = dateEffectiveFrom;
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
