/*
 * Holds one part line of a service document as Gson reads it from JSON: part name, part number and
 * quantity, linked to its parent by DocumentId and SchemaId. Fields map to source-cased keys and
 * are marked @Expose, and the accessors only get and set the stored values.
 */
package com.syvovio.b2c.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ServicePartDetails {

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
	 * This is boxed, so a missing "Qty" leaves null, and a fractional value such as 1.5 makes
	 * parsing fail.
	 */
	@SerializedName("Qty")
	@Expose
    private Integer qty;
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
	public Integer getQty() {
		return qty;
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
	public void setQty(Integer qty) {
		this.qty = qty;
	}
	public void setSchemaId(String schemaId) {
		this.schemaId = schemaId;
	}
}
