/*
 * Holds one user entry for a group event as Gson reads it from JSON or writes it to JSON. Each
 * field is bound to a capitalised JSON key through @SerializedName, so the Java field names never
 * appear in the JSON. The getters and setters only read and write the fields. Nothing is checked
 * or derived, and any key missing from the JSON leaves its field null.
 */
package com.syvovio.b2c.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GroupEventUser {

    /*{
        "CityName": "string",
            "ContactId": "string",
            "DocumentId": "string",
            "id": "string",
            "KMTravelled": 0,
            "Latitude": "string",
            "Longitude": "string",
            "MobileNo": "string",
            "SchemaId": "string",
            "UserName": "string"
    }*/

    @SerializedName("CityName")
    @Expose
    private String cityName;
    @SerializedName("ContactId")
    @Expose
    private String contactId;
    @SerializedName("DocumentId")
    @Expose
    private String documentId;
    @SerializedName("id")
    @Expose
    private String id;
    /**
     * Boxed Integer, so an absent KMTravelled key gives null rather than 0. Gson rejects the whole
     * parse if the JSON holds a fraction such as 12.5 or a number beyond int range.
     */
    @SerializedName("KMTravelled")
    @Expose
    private Integer kMTravelled;
    /**
     * Latitude and longitude stay as strings exactly as received. A caller that needs coordinates
     * must parse them and handle null or non-numeric text itself.
     */
    @SerializedName("Latitude")
    @Expose
    private String latitude;
    @SerializedName("Longitude")
    @Expose
    private String longitude;
    @SerializedName("MobileNo")
    @Expose
    private String mobileNo;
    @SerializedName("SchemaId")
    @Expose
    private String schemaId;
    @SerializedName("UserName")
    @Expose
    private String userName;

    public String getCityName() {
        return cityName;
    }

    public String getContactId() {
        return contactId;
    }

    public String getDocumentId() {
        return documentId;
    }

    public String getId() {
        return id;
    }

    /**
     * Returns null when the key was absent, so unboxing the result into an int throws
     * NullPointerException.
     */
    public Integer getKMTravelled() {
        return kMTravelled;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getSchemaId() {
        return schemaId;
    }

    public String getUserName() {
        return userName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public void setDocumentId(String documentId) {
        this.documentId = documentId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setKMTravelled(Integer kMTravelled) {
        this.kMTravelled = kMTravelled;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setSchemaId(String schemaId) {
        this.schemaId = schemaId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

}
