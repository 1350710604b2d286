/*
 * Holds one sale address in JSON form, read and written by Gson through the annotated fields, with
 * getters and setters that only pass values through. CityId, StateId and CountryId are kept as the
 * strings sent and nothing here resolves them. Absent keys leave their fields null.
 */
package com.syvovio.b2c.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SaleAddress {

    @SerializedName("AddressLine1")
    @Expose
    private String addressLine1;
    @SerializedName("AddressLine2")
    @Expose
    private String addressLine2;
    /**
     * Elements are typed Object, so Gson picks its default types: JSON objects become maps, arrays
     * become lists and numbers become Double, so an element sent as 3 reads back as 3.0.
     */
    @SerializedName("Attachments")
    @Expose
    private List<Object> attachments = null;
    @SerializedName("CityId")
    @Expose
    private String cityId;
    @SerializedName("CountryId")
    @Expose
    private String countryId;
    /**
     * Kept as text; Gson neither parses nor validates the date.
     */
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
    @SerializedName("StateId")
    @Expose
    private String stateId;

    public String getAddressLine1() {
        return addressLine1;
    }

    public String getAddressLine2() {
        return addressLine2;
    }

    /**
     * Returns the stored list itself; casting an element needs a check of its runtime type first.
     */
    public List<Object> getAttachments() {
        return attachments;
    }

    public String getCityId() {
        return cityId;
    }

    public String getCountryId() {
        return countryId;
    }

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

    public String getStateId() {
        return stateId;
    }

    public void setAddressLine1(String addressLine1) {
        this.addressLine1 = addressLine1;
    }

    public void setAddressLine2(String addressLine2) {
        this.addressLine2 = addressLine2;
    }

    /**
     * Stores the list reference without copying.
     */
    public void setAttachments(List<Object> attachments) {
        this.attachments = attachments;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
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

    public void setStateId(String stateId) {
        this.stateId = stateId;
    }
}
