/*
 * Carries a schema's display names, actions, custom captions, fields, forms and home-section
 * settings as Gson reads them from the JSON keys named in @SerializedName. Each getter and setter
 * only reads or replaces one field. The getters return the stored lists themselves, so changes
 * made through a returned list affect this object.
 */
package com.syvovio.b2c.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ContactSchemaLanguage {

    @SerializedName("Actions")
    @Expose
    private List<Action> actions;
    @SerializedName("CustomCaptions")
    @Expose
    private List<CustomCaption> customCaptions;
    @SerializedName("DisplayName")
    @Expose
    private String displayName;
    @SerializedName("DocumentId")
    @Expose
    private String documentId;
    @SerializedName("Fields")
    @Expose
    private List<Field> fields;
    /**
     * Set to null explicitly, which is the same default the other list fields get implicitly. A
     * missing Forms key therefore yields null, not an empty list, so check for null before
     * iterating.
     */
    @SerializedName("Forms")
    @Expose
    private List<Form> forms = null;
    /**
     * A primitive int, so a response without HomeSectionIndex leaves it at 0, which cannot be told
     * apart from a real first-section index of 0.
     */
    @SerializedName("HomeSectionIndex")
    @Expose
    private int homeSectionIndex;
    /**
     * Sits beside the numeric index, and nothing here checks that the two refer to the same
     * section.
     */
    @SerializedName("HomeSectionSystemName")
    @Expose
    private String homeSectionSystemName;
    @SerializedName("HomeViewType")
    @Expose
    private String homeViewType;
    @SerializedName("PluralDisplayName")
    @Expose
    private String pluralDisplayName;
    @SerializedName("SystemName")
    @Expose
    private String systemName;

    public List<Action> getActions() {
        return actions;
    }

    public List<CustomCaption> getCustomCaptions() {
        return customCaptions;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getDocumentId() {
        return documentId;
    }

    public List<Field> getFields() {
        return fields;
    }

    public List<Form> getForms() {
        return forms;
    }

    public int getHomeSectionIndex() {
        return homeSectionIndex;
    }

    public String getHomeSectionSystemName() {
        return homeSectionSystemName;
    }

    public String getHomeViewType() {
        return homeViewType;
    }

    public String getPluralDisplayName() {
        return pluralDisplayName;
    }

    public String getSystemName() {
        return systemName;
    }

    public void setActions(List<Action> actions) {
        this.actions = actions;
    }

    public void setCustomCaptions(List<CustomCaption> customCaptions) {
        this.customCaptions = customCaptions;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setDocumentId(String documentId) {
        this.documentId = documentId;
    }

    public void setFields(List<Field> fields) {
        this.fields = fields;
    }

    public void setForms(List<Form> forms) {
        this.forms = forms;
    }

    public void setHomeSectionIndex(int homeSectionIndex) {
        this.homeSectionIndex = homeSectionIndex;
    }

    public void setHomeSectionSystemName(String homeSectionSystemName) {
        this.homeSectionSystemName = homeSectionSystemName;
    }

    public void setHomeViewType(String homeViewType) {
        this.homeViewType = homeViewType;
    }

    public void setPluralDisplayName(String pluralDisplayName) {
        this.pluralDisplayName = pluralDisplayName;
    }

    public void setSystemName(String systemName) {
        this.systemName = systemName;
    }
}
