/*
 * Models one community document deserialised by Gson, holding descriptive text, a member count, a
 * status, the owning and parent organization, and metadata from underscore-prefixed keys. Each
 * getter returns the stored value and each setter replaces it with no checks. The object therefore
 * reflects exactly what the payload held, including nulls for missing keys.
 */
package com.syvovio.b2c.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CommunityDetails {

@SerializedName("_attachments")
@Expose
private String attachments;
@SerializedName("Code")
@Expose
private String code;
/**
 * CreatedBy and UserId are separate keys, and nothing here relates them; each is copied from the
 * payload as sent.
 */
@SerializedName("CreatedBy")
@Expose
private String createdBy;
@SerializedName("DisplayName")
@Expose
private String displayName;
/**
 * Creation and modification times are kept as the raw strings from the payload. No parsing or
 * ordering between them is enforced, so any comparison must parse them first.
 */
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
/**
 * LongDescription and ShortDescription are independent keys; neither is derived from the other,
 * and either may be null.
 */
@SerializedName("LongDescription")
@Expose
private String longDescription;
/**
 * Integer rather than int, so a missing MemberCount reads as null and unboxing it throws. A JSON
 * value with a fractional part or outside the int range fails deserialisation instead of being
 * rounded or clipped.
 */
@SerializedName("MemberCount")
@Expose
private Integer memberCount;
@SerializedName("OrganizationId")
@Expose
private String organizationId;
/**
 * The parent organization arrives as three separate keys: code, id and name. The class keeps them
 * side by side without checking that they describe the same organization.
 */
@SerializedName("ParentOrganizationCode")
@Expose
private String parentOrganizationCode;
@SerializedName("ParentOrganizationId")
@Expose
private String parentOrganizationId;
@SerializedName("ParentOrganizationName")
@Expose
private String parentOrganizationName;
@SerializedName("PartitionKey")
@Expose
private String partitionKey;
@SerializedName("_rid")
@Expose
private String rid;
@SerializedName("SchemaId")
@Expose
private String schemaId;
/**
 * _self, like the other underscore-prefixed keys, maps to a field named without the underscore.
 */
@SerializedName("_self")
@Expose
private String self;
@SerializedName("ShortDescription")
@Expose
private String shortDescription;
/**
 * Status is free text, and no set of allowed values is defined here.
 */
@SerializedName("Status")
@Expose
private String status;
@SerializedName("SubscriptionId")
@Expose
private String subscriptionId;
/**
 * _ts is held in an Integer, so it is null when the key is missing.
 */
@SerializedName("_ts")
@Expose
private Integer ts;
@SerializedName("UserId")
@Expose
private String userId;

public String getAttachments() {
return attachments;
}

public String getCode() {
return code;
}

public String getCreatedBy() {
return createdBy;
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

public String getDocumentModifiedOn() {
return documentModifiedOn;
}

public String getEtag() {
return etag;
}

public String getId() {
return id;
}

public String getLongDescription() {
return longDescription;
}

public Integer getMemberCount() {
return memberCount;
}

public String getOrganizationId() {
return organizationId;
}

public String getParentOrganizationCode() {
return parentOrganizationCode;
}

public String getParentOrganizationId() {
return parentOrganizationId;
}

public String getParentOrganizationName() {
return parentOrganizationName;
}

public String getPartitionKey() {
return partitionKey;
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

public String getShortDescription() {
return shortDescription;
}

public String getStatus() {
return status;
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

public void setCreatedBy(String createdBy) {
this.createdBy = createdBy;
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

public void setDocumentModifiedOn(String documentModifiedOn) {
this.documentModifiedOn = documentModifiedOn;
}

public void setEtag(String etag) {
this.etag = etag;
}

public void setId(String id) {
this.id = id;
}

public void setLongDescription(String longDescription) {
this.longDescription = longDescription;
}

public void setMemberCount(Integer memberCount) {
this.memberCount = memberCount;
}

public void setOrganizationId(String organizationId) {
this.organizationId = organizationId;
}

public void setParentOrganizationCode(String parentOrganizationCode) {
this.parentOrganizationCode = parentOrganizationCode;
}

public void setParentOrganizationId(String parentOrganizationId) {
this.parentOrganizationId = parentOrganizationId;
}

public void setParentOrganizationName(String parentOrganizationName) {
this.parentOrganizationName = parentOrganizationName;
}

public void setPartitionKey(String partitionKey) {
this.partitionKey = partitionKey;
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

public void setShortDescription(String shortDescription) {
this.shortDescription = shortDescription;
}

public void setStatus(String status) {
this.status = status;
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
