/*
 * Holds three string fields, DisplayName, DocumentId and SystemName, which Gson binds from the
 * annotated keys. The accessors store and return values unchanged, and a missing key leaves its
 * field null.
 */
package com.syvovio.b2c.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Form {

    @SerializedName("DisplayName")
    @Expose
    private String displayName;
    @SerializedName("DocumentId")
    @Expose
    private String documentId;
    @SerializedName("SystemName")
    @Expose
    private String systemName;

    public String getDisplayName() {
        return displayName;
    }

    public String getDocumentId() {
        return documentId;
    }

    public String getSystemName() {
        return systemName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setDocumentId(String documentId) {
        this.documentId = documentId;
    }

    public void setSystemName(String systemName) {
        this.systemName = systemName;
    }
}
