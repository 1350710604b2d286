/*
 * Holds a contract's amount, approval flag, kilometre range, service type, and its parts and
 * labour lists, as Gson reads them from the JSON keys named in @SerializedName.
 */
package com.syvovio.b2c.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ContractDetail {

    /**
     * A primitive double, so a missing Amount reads as 0.0 rather than null.
     */
    @SerializedName("Amount")
    @Expose
    private double amount;
    @SerializedName("DocumentId")
    @Expose
    private String documentId;
    /**
     * Fromkm and ToKm are boxed Integers, so either is null when its key is absent. Unboxing one
     * into an int, for example to compare fromkm < toKm, then throws NullPointerException.
     */
    @SerializedName("Fromkm")
    @Expose
    private Integer fromkm;
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("IsApproved")
    @Expose
    private Boolean isApproved;
    @SerializedName("Parts")
    @Expose
    private List<PartsHistory> parts;
    @SerializedName("SchemaId")
    @Expose
    private String schemaId;
    @SerializedName("ServiceType")
    @Expose
    private String serviceType;
    @SerializedName("ToKm")
    @Expose
    private Integer toKm;
    /**
     * Explicitly null, just as parts is implicitly; neither list is replaced with an empty one
     * when its key is missing.
     */
    @SerializedName("Labours")
    @Expose
    private List<LabourHistory> labours = null;

    public double getAmount() {
        return amount;
    }

    /**
     * getApproved and getIsApproved return the same field, and setApproved and setIsApproved both
     * write it, so either pair works. The value is null when IsApproved was absent, so test it
     * before unboxing.
     */
    public Boolean getApproved() {
        return isApproved;
    }

    public String getDocumentId() {
        return documentId;
    }

    public Integer getFromkm() {
        return fromkm;
    }

    public String getId() {
        return id;
    }

    public Boolean getIsApproved() {
        return isApproved;
    }

    public List<LabourHistory> getLabours() {
        return labours;
    }

    public List<PartsHistory> getParts() {
        return parts;
    }

    public String getSchemaId() {
        return schemaId;
    }

    public String getServiceType() {
        return serviceType;
    }

    public Integer getToKm() {
        return toKm;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setApproved(Boolean approved) {
        isApproved = approved;
    }

    public void setDocumentId(String documentId) {
        this.documentId = documentId;
    }

    public void setFromkm(Integer fromkm) {
        this.fromkm = fromkm;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsApproved(Boolean isApproved) {
        this.isApproved = isApproved;
    }

    public void setLabours(List<LabourHistory> labours) {
        this.labours = labours;
    }

    public void setParts(List<PartsHistory> parts) {
        this.parts = parts;
    }

    public void setSchemaId(String schemaId) {
        this.schemaId = schemaId;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public void setToKm(Integer toKm) {
        this.toKm = toKm;
    }
}
