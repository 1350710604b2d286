/*
 * Holds one model record as Gson maps it from JSON, with six String fields each bound to an exact
 * key and read or replaced directly by its getter and setter. Any field whose key is absent stays
 * null.
 */
package com.syvovio.b2c.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApplicableModel {

    @SerializedName("DocumentId")
    @Expose
    private String documentId;
    /**
     * The lower-case id, DocumentId and ModelId are separate Strings that nothing here keeps
     * equal, so code that matches models must use the one it means.
     */
    @SerializedName("id")
    @Expose
    private String id;
    /**
     * ModelCode and ModelName are also held apart, with no lookup between them.
     */
    @SerializedName("ModelCode")
    @Expose
    private String modelCode;
    @SerializedName("ModelId")
    @Expose
    private String modelId;
    @SerializedName("ModelName")
    @Expose
    private String modelName;
    @SerializedName("SchemaId")
    @Expose
    private String schemaId;

    public String getDocumentId() {
        return documentId;
    }

    public void setDocumentId(String documentId) {
        this.documentId = documentId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getModelCode() {
        return modelCode;
    }

    public void setModelCode(String modelCode) {
        this.modelCode = modelCode;
    }

    public String getModelId() {
        return modelId;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public String getSchemaId() {
        return schemaId;
    }

    public void setSchemaId(String schemaId) {
        this.schemaId = schemaId;
    }

}
