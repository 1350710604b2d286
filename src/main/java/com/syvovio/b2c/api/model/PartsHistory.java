/*
 * One part line bound from JSON by Gson: identifiers, part name and number, and a quantity and
 * rate held as primitive doubles. The accessors only read and write these fields.
 */
package com.syvovio.b2c.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PartsHistory {
    @SerializedName("DocumentId")
    @Expose
    private String documentId;
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("PartName")
    @Expose
    private String partName;
    @SerializedName("PartNo")
    @Expose
    private String partNo;
    /**
     * Qty and Rate are primitive doubles. Missing or JSON-null keys leave 0.0, and fractional
     * values like 1.5 bind without error. Being binary floating point, a value such as 0.1 is not
     * held exactly, so sums can show small rounding differences.
     */
    @SerializedName("Qty")
    @Expose
    private double qty;
    @SerializedName("Rate")
    @Expose
    private double rate;
    @SerializedName("SchemaId")
    @Expose
    private String schemaId;

    public String getDocumentId() {
        return documentId;
    }

    public String getId() {
        return id;
    }

    public String getPartName() {
        return partName;
    }

    public String getPartNo() {
        return partNo;
    }

    public double getQty() {
        return qty;
    }

    public double getRate() {
        return rate;
    }

    public String getSchemaId() {
        return schemaId;
    }

    public void setDocumentId(String documentId) {
        this.documentId = documentId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPartName(String partName) {
        this.partName = partName;
    }

    public void setPartNo(String partNo) {
        this.partNo = partNo;
    }

    public void setQty(double qty) {
        this.qty = qty;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    public void setSchemaId(String schemaId) {
        this.schemaId = schemaId;
    }
}
