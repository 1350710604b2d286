/*
 * Holds one cost document as Gson reads it from JSON: identifying and bookkeeping keys, the
 * service type, the models it applies to, contract details, and untyped part and labour entries.
 * Keys that start with an underscore are mapped to plain field names, and "Contract Details" maps
 * a key containing a space, which a Java field name cannot hold. The accessors only get and set
 * the stored values.
 */
package com.syvovio.b2c.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SpareCostDetailResponse {

	/**
	 * This is read as a string, so "_attachments" must hold a JSON string, number or boolean; an
	 * object or array there makes Gson reject the document.
	 */
	@SerializedName("_attachments")
    @Expose
    private String attachments;
	@SerializedName("DocumentCreatedOn")
    @Expose
    private String documentCreatedOn;
	@SerializedName("DocumentId")
    @Expose
    private String documentId;
	@SerializedName("DocumentModifiedOn")
    @Expose
    private String documentModifiedOn;
	@SerializedName("_etag")
    @Expose
    private String etag;
	@SerializedName("id")
    @Expose
    private String id;
	@SerializedName("OrganizationId")
    @Expose
    private String organizationId;
	@SerializedName("PartitionKey")
    @Expose
    private String partitionKey;
	@SerializedName("_rid")
    @Expose
    private String rid;
	@SerializedName("SchemaId")
    @Expose
    private String schemaId;
	@SerializedName("_self")
    @Expose
    private String self;
	@SerializedName("ServiceType")
    @Expose
    private String serviceType;
	@SerializedName("SubscriptionId")
    @Expose
    private String subscriptionId;
	/**
	 * This is a boxed Integer read from "_ts". It is null when absent, and a number beyond the int
	 * range, such as 3000000000, makes parsing fail.
	 */
	@SerializedName("_ts")
    @Expose
    private Integer ts;
	@SerializedName("UserId")
    @Expose
    private String userId;
	
	/**
	 * Elements are typed Object, so Gson builds them with its default mapping: a JSON object
	 * becomes a Map with String keys and a number becomes a Double. For example, {"Qty": 2} gives
	 * a map whose "Qty" value is 2.0.
	 */
	@SerializedName("Parts")
    @Expose
	private List<Object> parts = null;
	
	/**
	 * These entries are built the same way as parts, so callers cast each entry before using it.
	 */
	@SerializedName("Labours")
    @Expose
	private List<Object> labours = null;
	
	@SerializedName("ApplicableModels")
    @Expose
	private List<ApplicableModel> applicableModels = null;
	
	/**
	 * The space in the key is matched exactly. A key written as "ContractDetails" would be ignored
	 * and leave this list null.
	 */
	@SerializedName("Contract Details")
    @Expose
    private List<ContractDetail> contractDetails = null;

	public List<ApplicableModel> getApplicableModels() {
		return applicableModels;
	}

	public String getAttachments() {
		return attachments;
	}

	public List<ContractDetail> getContractDetails() {
		return contractDetails;
	}

	public String getDocumentCreatedOn() {
		return documentCreatedOn;
	}

	public String getDocumentId() {
		return documentId;
	}

	public String getDocumentModifiedOn() {
		return documentModifiedOn;
	}

	public String getEtag() {
		return etag;
	}

	public String getId() {
		return id;
	}

	public List<Object> getLabours() {
		return labours;
	}

	public String getOrganizationId() {
		return organizationId;
	}

	public String getPartitionKey() {
		return partitionKey;
	}

	public List<Object> getParts() {
		return parts;
	}

	public String getRid() {
		return rid;
	}

	public String getSchemaId() {
		return schemaId;
	}

	public String getSelf() {
		return self;
	}

	public String getServiceType() {
		return serviceType;
	}

	public String getSubscriptionId() {
		return subscriptionId;
	}

	public Integer getTs() {
		return ts;
	}

	public String getUserId() {
		return userId;
	}

	public void setApplicableModels(List<ApplicableModel> applicableModels) {
		this.applicableModels = applicableModels;
	}

	public void setAttachments(String attachments) {
		this.attachments = attachments;
	}

	public void setContractDetails(List<ContractDetail> contractDetails) {
		this.contractDetails = contractDetails;
	}

	public void setDocumentCreatedOn(String documentCreatedOn) {
		this.documentCreatedOn = documentCreatedOn;
	}

	public void setDocumentId(String documentId) {
		this.documentId = documentId;
	}

	public void setDocumentModifiedOn(String documentModifiedOn) {
		this.documentModifiedOn = documentModifiedOn;
	}

	public void setEtag(String etag) {
		this.etag = etag;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setLabours(List<Object> labours) {
		this.labours = labours;
	}

	public void setOrganizationId(String organizationId) {
		this.organizationId = organizationId;
	}

	public void setPartitionKey(String partitionKey) {
		this.partitionKey = partitionKey;
	}

	/**
	 * The setter accepts any objects, so entries set here need not match the Map shapes that
	 * parsing produces.
	 */
	public void setParts(List<Object> parts) {
		this.parts = parts;
	}

	public void setRid(String rid) {
		this.rid = rid;
	}

	public void setSchemaId(String schemaId) {
		this.schemaId = schemaId;
	}

	public void setSelf(String self) {
		this.self = self;
	}

	public void setServiceType(String serviceType) {
		this.serviceType = serviceType;
	}

	public void setSubscriptionId(String subscriptionId) {
		this.subscriptionId = subscriptionId;
	}

	public void setTs(Integer ts) {
		this.ts = ts;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
