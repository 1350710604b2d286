/*
 * Holds one mileage record bound from JSON by Gson. Each field is tied to its capitalised JSON key
 * through @SerializedName, and the getters and setters only read and write those fields. Every
 * value is kept as text, including the readings, so callers must parse them before doing
 * arithmetic.
 */
package com.syvovio.b2c.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MileageTracker {

    @SerializedName("Current")
    @Expose
    private String current;
    @SerializedName("DateTime")
    @Expose
    private String dateTime;
    @SerializedName("DocumentId")
    @Expose
    private String documentId;
    /**
     * FuelReading and Mileage are Strings. Gson's String adapter also accepts a JSON number and
     * stores its text, so 12345 arrives as "12345". Parsing that text can throw
     * NumberFormatException if it is not numeric, and a missing key leaves the field null.
     */
    @SerializedName("FuelReading")
    @Expose
    private String fuelReading;
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("Last")
    @Expose
    private String last;
    @SerializedName("Mileage")
    @Expose
    private String mileage;
    @SerializedName("SchemaId")
    @Expose
    private String schemaId;

    public String getCurrent() {
        return current;
    }

    public String getDateTime() {
        return dateTime;
    }

    public String getDocumentId() {
        return documentId;
    }

    public String getFuelReading() {
        return fuelReading;
    }

    public String getId() {
        return id;
    }

    public String getLast() {
        return last;
    }

    public String getMileage() {
        return mileage;
    }

    public String getSchemaId() {
        return schemaId;
    }

    public void setCurrent(String current) {
        this.current = current;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public void setDocumentId(String documentId) {
        this.documentId = documentId;
    }

    public void setFuelReading(String fuelReading) {
        this.fuelReading = fuelReading;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLast(String last) {
        this.last = last;
    }

    public void setMileage(String mileage) {
        this.mileage = mileage;
    }

    public void setSchemaId(String schemaId) {
        this.schemaId = schemaId;
    }
}
