/*
 * Holds one captioned link record as Gson reads it from JSON, with its remarks and the DocumentId
 * and SchemaId that place it. Every field maps to a source-cased key, and the accessors only get
 * and set the stored strings.
 */
package com.syvovio.b2c.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ShoppingLink {
	@SerializedName("Caption")
	@Expose
    private String caption;
	@SerializedName("DocumentId")
	@Expose
    private String documentId;
	@SerializedName("id")
	@Expose
    private String id;
	@SerializedName("Remarks")
	@Expose
    private String remarks;
	@SerializedName("SchemaId")
	@Expose
    private String schemaId;
	/**
	 * The "URL" value is kept as a plain string; nothing here validates or parses it.
	 */
	@SerializedName("URL")
	@Expose
    private String uRL;
	public String getCaption() {
		return caption;
	}
	public String getDocumentId() {
		return documentId;
	}
	public String getId() {
		return id;
	}
	public String getRemarks() {
		return remarks;
	}
	public String getSchemaId() {
		return schemaId;
	}
	public String getURL() {
		return uRL;
	}
	public void setCaption(String caption) {
		this.caption = caption;
	}
	public void setDocumentId(String documentId) {
		this.documentId = documentId;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}
	public void setSchemaId(String schemaId) {
		this.schemaId = schemaId;
	}
	public void setURL(String uRL) {
		this.uRL = uRL;
	}
}
