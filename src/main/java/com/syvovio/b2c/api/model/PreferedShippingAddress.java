/*
 * Gson binds the four string fields to the JSON keys in their SerializedName annotations and
 * matches case exactly, so the id value must arrive under the lower-case key id. Any key that is
 * absent leaves its field null.
 */
package com.syvovio.b2c.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PreferedShippingAddress {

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

    /**
     * Returned as the raw JSON text; callers that need a date must parse it themselves and handle
     * null.
     */
    public String getDateEffectiveFrom() {
        return dateEffectiveFrom;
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
