/*
 * Holds one city record as Gson maps it from JSON: identifiers, codes, names, an emergency contact
 * number, an attachments list and a nested Location. Each field is bound to an exact,
 * case-sensitive key by @SerializedName and is read or replaced directly by its getter and setter,
 * with no checks or defaults. Every field uses a reference type, so any field whose key is absent
 * or null stays null.
 */
package com.syvovio.b2c.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ApplicableCity {

    @SerializedName("AssetId")
    @Expose
    private String assetId;
    /**
     * Elements are typed Object, so Gson builds them in generic forms such as maps and lists; a
     * missing key leaves this null, while an empty JSON array gives an empty list.
     */
    @SerializedName("Attachments")
    @Expose
    private List<Object> attachments = null;
    @SerializedName("CityCode")
    @Expose
    private String cityCode;
    @SerializedName("CityId")
    @Expose
    private String cityId;
    /**
     * The key City Name contains a space, unlike the other keys here; it must match the payload
     * character for character or cityName stays null after parsing.
     */
    @SerializedName("City Name")
    @Expose
    private String cityName;
    @SerializedName("DisplayName")
    @Expose
    private String displayName;
    @SerializedName("DocumentId")
    @Expose
    private String documentId;
    /**
     * Kept as a String, so any leading zeros or symbols in the number come through untouched, with
     * no format check.
     */
    @SerializedName("EmergencyContactNo")
    @Expose
    private String emergencyContactNo;
    /**
     * The lower-case id and the DocumentId, CityId and AssetId keys are four separate fields, and
     * nothing here keeps them equal.
     */
    @SerializedName("id")
    @Expose
    private String id;
    /**
     * Gson builds this nested object with the Location type's own field mappings, and the getter
     * returns it by reference.
     */
    @SerializedName("Location")
    @Expose
    private Location location;
    @SerializedName("SchemaId")
    @Expose
    private String schemaId;
    @SerializedName("SystemName")
    @Expose
    private String systemName;

    public String getAssetId() {
        return assetId;
    }

    public void setAssetId(String assetId) {
        this.assetId = assetId;
    }

    public List<Object> getAttachments() {
        return attachments;
    }

    public void setAttachments(List<Object> attachments) {
        this.attachments = attachments;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getDocumentId() {
        return documentId;
    }

    public void setDocumentId(String documentId) {
        this.documentId = documentId;
    }

    public String getEmergencyContactNo() {
        return emergencyContactNo;
    }

    public void setEmergencyContactNo(String emergencyContactNo) {
        this.emergencyContactNo = emergencyContactNo;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public String getSchemaId() {
        return schemaId;
    }

    public void setSchemaId(String schemaId) {
        this.schemaId = schemaId;
    }

    public String getSystemName() {
        return systemName;
    }

    public void setSystemName(String systemName) {
        this.systemName = systemName;
    }

}
