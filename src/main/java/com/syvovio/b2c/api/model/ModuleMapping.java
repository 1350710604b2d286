/*
 * Describes one module entry bound from JSON by Gson, with each field tied to its JSON key by
 * @SerializedName. The accessors only read and write the fields. Because binding goes through the
 * annotation, renaming a Java field leaves the JSON format unchanged, while editing an annotation
 * string changes which key is read.
 */
package com.syvovio.b2c.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ModuleMapping {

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
     * IsActive is text, not a Boolean. A JSON true is stored as "true", so callers compare
     * strings, and a missing key leaves null.
     */
    @SerializedName("IsActive")
    @Expose
    private String isActive;
    @SerializedName("ModuleId")
    @Expose
    private String moduleId;
    @SerializedName("ParentModuleId")
    @Expose
    private String ParentModuleId;
    @SerializedName("SchemaId")
    @Expose
    private String schemaId;
    /**
     * SortIndex is also text, so ordering by it directly is lexical: "10" sorts before "2". Parse
     * it to a number before sorting.
     */
    @SerializedName("SortIndex")
    @Expose
    private String SortIndex;
    @SerializedName("SystemName")
    @Expose
    private String systemName;

    public String getCode() {
        return code;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getDocumentId() {
        return documentId;
    }

    public String getIsActive() {
        return isActive;
    }

    public String getModuleId() {
        return moduleId;
    }

    public String getParentModuleId() {
        return ParentModuleId;
    }

    public String getSchemaId() {
        return schemaId;
    }

    public String getSortIndex() {
        return SortIndex;
    }

    public String getSystemName() {
        return systemName;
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

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    /**
     * The field is spelled ParentModuleId, so the lowercase parameter does not shadow it and no
     * this. prefix is needed. The same holds for setSortIndex.
     */
    public void setParentModuleId(String parentModuleId) {
        ParentModuleId = parentModuleId;
    }

    public void setSchemaId(String schemaId) {
        this.schemaId = schemaId;
    }

    public void setSortIndex(String sortIndex) {
        SortIndex = sortIndex;
    }

    public void setSystemName(String systemName) {
        this.systemName = systemName;
    }
}
