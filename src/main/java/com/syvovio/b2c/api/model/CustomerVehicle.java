/*
 * Holds one customer vehicle's chassis and engine numbers, item, registration number, sale invoice
 * date, last km reading and parent organisation id. Gson reads these from the keys in
 * @SerializedName, and the class implements Serializable. Every field except the reading is a
 * String, so dates and numbers arrive unparsed.
 */
package com.syvovio.b2c.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CustomerVehicle implements Serializable {

    @SerializedName("ChassisNo")
    @Expose
    private String chassisNo;
    @SerializedName("DocumentId")
    @Expose
    private String documentId;
    @SerializedName("EngineNo")
    @Expose
    private String engineNo;
    /**
     * The JSON key IBID maps to the field iBID, while the getter and setter keep the upper-case
     * IBID spelling.
     */
    @SerializedName("IBID")
    @Expose
    private String iBID;
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("ItemId")
    @Expose
    private String itemId;
    @SerializedName("ItemName")
    @Expose
    private String itemName;
    /**
     * A primitive int, so a missing LastKmReading reads as 0, the same as a real zero reading.
     */
    @SerializedName("LastKmReading")
    @Expose
    private int lastKmReading;
    @SerializedName("ParentOrganizationId")
    @Expose
    private String parentOrganizationId;
    @SerializedName("RegistrationNo")
    @Expose
    private String registrationNo;
    /**
     * Kept as the raw JSON string; no date format is parsed or checked here.
     */
    @SerializedName("SaleInvoiceDate")
    @Expose
    private String saleInvoiceDate;
    @SerializedName("SchemaId")
    @Expose
    private String schemaId;

    public String getChassisNo() {
        return chassisNo;
    }

    public String getDocumentId() {
        return documentId;
    }

    public String getEngineNo() {
        return engineNo;
    }

    public String getIBID() {
        return iBID;
    }

    public String getId() {
        return id;
    }

    public String getItemId() {
        return itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public int getLastKmReading() {
        return lastKmReading;
    }

    public String getParentOrganizationId() {
        return parentOrganizationId;
    }

    public String getRegistrationNo() {
        return registrationNo;
    }

    public String getSaleInvoiceDate() {
        return saleInvoiceDate;
    }

    public String getSchemaId() {
        return schemaId;
    }

    public void setChassisNo(String chassisNo) {
        this.chassisNo = chassisNo;
    }

    public void setDocumentId(String documentId) {
        this.documentId = documentId;
    }

    public void setEngineNo(String engineNo) {
        this.engineNo = engineNo;
    }

    public void setIBID(String IBID) {
        this.iBID = IBID;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    /**
     * Java picks this overload for an int argument and the Integer overload below for a boxed
     * Integer argument, because it prefers an exact parameter match to boxing or unboxing.
     */
    public void setLastKmReading(int lastKmReading) {
        this.lastKmReading = lastKmReading;
    }

    /**
     * Auto-unboxes into the int field, so passing null, as in setLastKmReading((Integer) null),
     * throws NullPointerException and leaves the field unchanged.
     */
    public void setLastKmReading(Integer lastKmReading) {
        this.lastKmReading = lastKmReading;
    }

    public void setParentOrganizationId(String parentOrganizationId) {
        this.parentOrganizationId = parentOrganizationId;
    }

    public void setRegistrationNo(String registrationNo) {
        this.registrationNo = registrationNo;
    }

    public void setSaleInvoiceDate(String saleInvoiceDate) {
        this.saleInvoiceDate = saleInvoiceDate;
    }

    public void setSchemaId(String schemaId) {
        this.schemaId = schemaId;
    }
}
