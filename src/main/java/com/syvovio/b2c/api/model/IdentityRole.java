/*
 * Represents one role allocation inside an Identity reply, filled by Gson from the keys named in
 * @SerializedName. The values are kept exactly as received. The allocation times are unparsed
 * strings, the three ApplyToAll flags are boxed Booleans that may be null, and the selected
 * organisations are a plain list of strings. No method combines or checks fields, so working out a
 * role's scope is left to callers.
 */
package com.syvovio.b2c.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class IdentityRole {

    /**
     * Kept as raw text, so comparing start and end times needs parsing first. String order matches
     * time order only for a fixed-width format.
     */
    @SerializedName("AllocationDateTime")
    @Expose
    private String allocationDateTime;
    @SerializedName("AllocationEndDateTime")
    @Expose
    private String allocationEndDateTime;
    @SerializedName("AllocationStartDateTime")
    @Expose
    private String allocationStartDateTime;
    /**
     * Each ApplyToAll flag is tri-state: true, false, or null when the key is missing. Handle null
     * explicitly rather than unboxing.
     */
    @SerializedName("ApplyToAllBusinessUnits")
    @Expose
    private Boolean applyToAllBusinessUnits;
    @SerializedName("ApplyToAllOrganizations")
    @Expose
    private Boolean applyToAllOrganizations;
    @SerializedName("ApplyToAllUsers")
    @Expose
    private Boolean applyToAllUsers;
    @SerializedName("DocumentId")
    @Expose
    private String documentId;
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("RoleId")
    @Expose
    private String roleId;
    @SerializedName("SchemaId")
    @Expose
    private String schemaId;
    /**
     * Null, not an empty list, when SelectedOrganizations is missing. The entries are whatever
     * strings the JSON array held, duplicates included.
     */
    @SerializedName("SelectedOrganizations")
    @Expose
    private List<String> selectedOrganizations = null;

    public String getAllocationDateTime() {
        return allocationDateTime;
    }

    public String getAllocationEndDateTime() {
        return allocationEndDateTime;
    }

    public String getAllocationStartDateTime() {
        return allocationStartDateTime;
    }

    public Boolean getApplyToAllBusinessUnits() {
        return applyToAllBusinessUnits;
    }

    public Boolean getApplyToAllOrganizations() {
        return applyToAllOrganizations;
    }

    public Boolean getApplyToAllUsers() {
        return applyToAllUsers;
    }

    public String getDocumentId() {
        return documentId;
    }

    public String getId() {
        return id;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getSchemaId() {
        return schemaId;
    }

    /**
     * Returns the field itself, so edits to the returned list are seen by this object.
     */
    public List<String> getSelectedOrganizations() {
        return selectedOrganizations;
    }

    public void setAllocationDateTime(String allocationDateTime) {
        this.allocationDateTime = allocationDateTime;
    }

    public void setAllocationEndDateTime(String allocationEndDateTime) {
        this.allocationEndDateTime = allocationEndDateTime;
    }

    public void setAllocationStartDateTime(String allocationStartDateTime) {
        this.allocationStartDateTime = allocationStartDateTime;
    }

    public void setApplyToAllBusinessUnits(Boolean applyToAllBusinessUnits) {
        this.applyToAllBusinessUnits = applyToAllBusinessUnits;
    }

    public void setApplyToAllOrganizations(Boolean applyToAllOrganizations) {
        this.applyToAllOrganizations = applyToAllOrganizations;
    }

    public void setApplyToAllUsers(Boolean applyToAllUsers) {
        this.applyToAllUsers = applyToAllUsers;
    }

    public void setDocumentId(String documentId) {
        this.documentId = documentId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setSchemaId(String schemaId) {
        this.schemaId = schemaId;
    }

    public void setSelectedOrganizations(List<String> selectedOrganizations) {
        this.selectedOrganizations = selectedOrganizations;
    }

}
