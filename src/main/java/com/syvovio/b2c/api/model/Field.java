/*
 * Describes one form field as Gson parses it: type strings, a required flag, names and ids,
 * attachments, and a nested NestedDocumentLists value. Values arrive only through Gson or the
 * setters, which store them unchanged.
 */
package com.syvovio.b2c.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Field {

    /**
     * Elements are plain Object, so Gson yields generic maps, lists, strings, numbers or booleans
     * that callers must cast.
     */
    @SerializedName("Attachments")
    @Expose
    private List<Object> attachments = null;
    @SerializedName("FieldType")
    @Expose
    private String fieldType;
    /**
     * Primitive boolean, so a missing IsRequired key reads as false rather than null. Callers
     * cannot tell an absent key from an explicit false.
     */
    @SerializedName("IsRequired")
    @Expose
    private boolean isRequired;
    /**
     * FieldType and LitralFieldType are bound to two distinct JSON keys and set independently;
     * nothing here keeps them consistent.
     */
    @SerializedName("LitralFieldType")
    @Expose
    private String litralFieldType;
    @SerializedName("NestedDocumentLists")
    @Expose
    private NestedDocumentLists nestedDocumentLists;
    @SerializedName("SystemName")
    @Expose
    private String systemName;
    @SerializedName("DisplayName")
    @Expose
    private String displayName;
    /**
     * Bound to the lowercase key id, unlike the capitalised keys around it. The key string must
     * match the JSON exactly.
     */
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("DocumentId")
    @Expose
    private String documentId;

    public List<Object> getAttachments() {
        return attachments;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getDocumentId() {
        return documentId;
    }

    public String getFieldType() {
        return fieldType;
    }

    public String getId() {
        return id;
    }

    public String getLitralFieldType() {
        return litralFieldType;
    }

    public NestedDocumentLists getNestedDocumentLists() {
        return nestedDocumentLists;
    }

    public String getSystemName() {
        return systemName;
    }

    public boolean isIsRequired() {
        return isRequired;
    }

    public void setAttachments(List<Object> attachments) {
        this.attachments = attachments;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setDocumentId(String documentId) {
        this.documentId = documentId;
    }

    public void setFieldType(String fieldType) {
        this.fieldType = fieldType;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsRequired(boolean isRequired) {
        this.isRequired = isRequired;
    }

    public void setLitralFieldType(String litralFieldType) {
        this.litralFieldType = litralFieldType;
    }

    public void setNestedDocumentLists(NestedDocumentLists nestedDocumentLists) {
        this.nestedDocumentLists = nestedDocumentLists;
    }

    public void setSystemName(String systemName) {
        this.systemName = systemName;
    }
}
