package com.syvovio.b2c.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One schema entry of the provisioning "Metadata": the schema id to use for a system name.
 */
public class Metadatum {

    @SerializedName("SchemaId")
    @Expose
    private String schemaId;
    @SerializedName("SystemName")
    @Expose
    private String systemName;

    public String getSchemaId() {
        return schemaId;
    }

    public String getSystemName() {
        return systemName;
    }

    public void setSchemaId(String schemaId) {
        this.schemaId = schemaId;
    }

    public void setSystemName(String systemName) {
        this.systemName = systemName;
    }
}
