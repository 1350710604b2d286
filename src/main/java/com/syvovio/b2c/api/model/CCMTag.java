/*
 * Models one tag document read by Gson. It combines business fields such as code, department and
 * remarks with metadata from underscore-prefixed keys and two lists of CustomerVoice entries.
 * Getters and setters pass values through unchanged, so any validation or null handling falls to
 * the caller.
 */
package com.syvovio.b2c.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CCMTag {

@SerializedName("_attachments")
@Expose
private String attachments;
@SerializedName("Code")
@Expose
private String code;
@SerializedName("Department")
@Expose
private String department;
@SerializedName("DisplayName")
@Expose
private String displayName;
@SerializedName("DocumentCreatedOn")
@Expose
private String documentCreatedOn;
@SerializedName("DocumentId")
@Expose
private String documentId;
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
@SerializedName("Remarks")
@Expose
private String remarks;
@SerializedName("_rid")
@Expose
private String rid;
@SerializedName("SchemaId")
@Expose
private String schemaId;
@SerializedName("_self")
@Expose
private String self;
@SerializedName("SubscriptionId")
@Expose
private String subscriptionId;
/**
 * _ts is held in an Integer, so it is null when absent. A value with a fractional part or outside
 * the int range fails deserialisation.
 */
@SerializedName("_ts")
@Expose
private Integer ts;
@SerializedName("UserId")
@Expose
private String userId;
/**
 * Both lists start as null and stay null when their key is missing, because Gson leaves absent
 * fields untouched. Callers must check for null before iterating rather than expect an empty list.
 */
@SerializedName("CustomerVoice")
@Expose
private List<CustomerVoice> customerVoice = null;
/**
 * ComplaintCustomerVoice uses the same element type as CustomerVoice but is filled from its own
 * key. The two lists are independent and may differ in length or be null separately.
 */
@SerializedName("ComplaintCustomerVoice")
@Expose
private List<CustomerVoice> complaintCustomerVoice = null;

public String getAttachments() {
return attachments;
}

public String getCode() {
return code;
}

/**
 * Returns the stored list itself, so changes made through it are seen by this object.
 */
public List<CustomerVoice> getComplaintCustomerVoice() {
return complaintCustomerVoice;
}

public List<CustomerVoice> getCustomerVoice() {
return customerVoice;
}

public String getDepartment() {
return department;
}

public String getDisplayName() {
return displayName;
}

public String getDocumentCreatedOn() {
return documentCreatedOn;
}

public String getDocumentId() {
return documentId;
}

public String getEtag() {
return etag;
}

public String getId() {
return id;
}

public String getOrganizationId() {
return organizationId;
}

public String getPartitionKey() {
return partitionKey;
}

public String getRemarks() {
return remarks;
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

public String getSubscriptionId() {
return subscriptionId;
}

public Integer getTs() {
return ts;
}

public String getUserId() {
return userId;
}

public void setAttachments(String attachments) {
this.attachments = attachments;
}

public void setCode(String code) {
this.code = code;
}

public void setComplaintCustomerVoice(List<CustomerVoice> complaintCustomerVoice) {
this.complaintCustomerVoice = complaintCustomerVoice;
}

public void setCustomerVoice(List<CustomerVoice> customerVoice) {
this.customerVoice = customerVoice;
}

public void setDepartment(String department) {
this.department = department;
}

public void setDisplayName(String displayName) {
this.displayName = displayName;
}

public void setDocumentCreatedOn(String documentCreatedOn) {
this.documentCreatedOn = documentCreatedOn;
}

public void setDocumentId(String documentId) {
this.documentId = documentId;
}

public void setEtag(String etag) {
this.etag = etag;
}

public void setId(String id) {
this.id = id;
}

public void setOrganizationId(String organizationId) {
this.organizationId = organizationId;
}

public void setPartitionKey(String partitionKey) {
this.partitionKey = partitionKey;
}

public void setRemarks(String remarks) {
this.remarks = remarks;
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
