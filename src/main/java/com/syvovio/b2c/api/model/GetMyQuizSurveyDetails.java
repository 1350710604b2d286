/*
 * Binds a single stored document from JSON through Gson. It carries organization, customer, user
 * and subscription identifiers, a document number and dates, several underscore-prefixed keys, and
 * loyalty details, including a list of LoyaltyLine entries. Every field is a reference type, so
 * any omitted key leaves null. Nothing is derived or validated: each setter assigns its argument,
 * and each getter returns the stored reference, so the list is shared with callers.
 */
package com.syvovio.b2c.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetMyQuizSurveyDetails {

    @SerializedName("OrganizationId")
    @Expose
    private String organizationId;
    @SerializedName("CustomerId")
    @Expose
    private String customerId;
    @SerializedName("ModelId")
    @Expose
    private String modelId;
    /**
     * The JSON key _attachments differs from the field name, so only this annotation binds them.
     * The field is typed String, so a JSON object or array under that key makes Gson fail the
     * parse.
     */
    @SerializedName("_attachments")
    @Expose
    private String attachments;
    /**
     * DocumentDate, DocumentDateTime and DocumentCreatedOn are three independent raw strings;
     * nothing here parses them or keeps them consistent.
     */
    @SerializedName("DocumentDate")
    @Expose
    private String documentDate;
    /**
     * Underscore-prefixed keys such as _etag, _rid and _self map onto field names without the
     * underscore. Renaming a field is fine, but the key string must stay exact.
     */
    @SerializedName("_etag")
    @Expose
    private String etag;
    @SerializedName("DocumentDateTime")
    @Expose
    private String documentDateTime;
    @SerializedName("DocumentNo")
    @Expose
    private String documentNo;
    @SerializedName("DocumentCreatedOn")
    @Expose
    private String documentCreatedOn;
    @SerializedName("DocumentId")
    @Expose
    private String documentId;
    @SerializedName("OrganizationCode")
    @Expose
    private String organizationCode;
    @SerializedName("UserId")
    @Expose
    private String userId;
    @SerializedName("LoyaltyId")
    @Expose
    private String loyaltyId;
    /**
     * The id and DocumentId keys are bound separately, and the class neither requires nor makes
     * them equal.
     */
    @SerializedName("id")
    @Expose
    private String id;
    /**
     * Null, not empty, when LoyaltyLines is absent, so iterate only after a null check.
     */
    @SerializedName("LoyaltyLines")
    @Expose
    private List<LoyaltyLine> loyaltyLines = null;
    @SerializedName("LoyaltyName")
    @Expose
    private String loyaltyName;
    @SerializedName("OrganizationName")
    @Expose
    private String organizationName;
    /**
     * Integer, so a _ts number beyond the int range, or one with a fraction, makes Gson throw
     * rather than truncate. An absent key gives null.
     */
    @SerializedName("_ts")
    @Expose
    private Integer ts;
    @SerializedName("SubscriptionId")
    @Expose
    private String subscriptionId;
    @SerializedName("_rid")
    @Expose
    private String rid;
    /**
     * Stored as received; it is never computed from the organization or document ids that sit
     * beside it.
     */
    @SerializedName("PartitionKey")
    @Expose
    private String partitionKey;
    @SerializedName("SchemaId")
    @Expose
    private String schemaId;
    @SerializedName("_self")
    @Expose
    private String self;
    /**
     * LoyaltyType, LoyaltyCode, LoyaltyName and LoyaltyId are independent strings; nothing checks
     * that they describe the same loyalty entry.
     */
    @SerializedName("LoyaltyType")
    @Expose
    private String loyaltyType;
    @SerializedName("LoyaltyCode")
    @Expose
    private String loyaltyCode;

    /**
     * Returns the raw _attachments string, not a list.
     */
    public String getAttachments() {
        return attachments;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getDocumentCreatedOn() {
        return documentCreatedOn;
    }

    public String getDocumentDate() {
        return documentDate;
    }

    public String getDocumentDateTime() {
        return documentDateTime;
    }

    public String getDocumentId() {
        return documentId;
    }

    public String getDocumentNo() {
        return documentNo;
    }

    public String getEtag() {
        return etag;
    }

    public String getId() {
        return id;
    }

    public String getLoyaltyCode() {
        return loyaltyCode;
    }

    public String getLoyaltyId() {
        return loyaltyId;
    }

    /**
     * Returns the stored list itself, so adding or removing lines through the result changes this
     * object.
     */
    public List<LoyaltyLine> getLoyaltyLines() {
        return loyaltyLines;
    }

    public String getLoyaltyName() {
        return loyaltyName;
    }

    public String getLoyaltyType() {
        return loyaltyType;
    }

    public String getModelId() {
        return modelId;
    }

    public String getOrganizationCode() {
        return organizationCode;
    }

    public String getOrganizationId() {
        return organizationId;
    }

    public String getOrganizationName() {
        return organizationName;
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

    public String getSubscriptionId() {
        return subscriptionId;
    }

    /**
     * Unboxing this for arithmetic throws NullPointerException when _ts was absent.
     */
    public Integer getTs() {
        return ts;
    }

    public String getUserId() {
        return userId;
    }

    public void setAttachments(String attachments) {
        this.attachments = attachments;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setDocumentCreatedOn(String documentCreatedOn) {
        this.documentCreatedOn = documentCreatedOn;
    }

    public void setDocumentDate(String documentDate) {
        this.documentDate = documentDate;
    }

    public void setDocumentDateTime(String documentDateTime) {
        this.documentDateTime = documentDateTime;
    }

    public void setDocumentId(String documentId) {
        this.documentId = documentId;
    }

    public void setDocumentNo(String documentNo) {
        this.documentNo = documentNo;
    }

    public void setEtag(String etag) {
        this.etag = etag;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLoyaltyCode(String loyaltyCode) {
        this.loyaltyCode = loyaltyCode;
    }

    public void setLoyaltyId(String loyaltyId) {
        this.loyaltyId = loyaltyId;
    }

    public void setLoyaltyLines(List<LoyaltyLine> loyaltyLines) {
        this.loyaltyLines = loyaltyLines;
    }

    public void setLoyaltyName(String loyaltyName) {
        this.loyaltyName = loyaltyName;
    }

    public void setLoyaltyType(String loyaltyType) {
        this.loyaltyType = loyaltyType;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public void setOrganizationCode(String organizationCode) {
        this.organizationCode = organizationCode;
    }

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }

    public void setOrganizationName(String organizationName) {
        this.organizationName = organizationName;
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
