/*
 * Holds one reward record in its JSON form, one private field per key with a plain getter and
 * setter each. Gson reads and writes the fields directly by reflection, creating instances through
 * the implicit no-argument constructor, so the accessors take no part in the mapping and add no
 * checks. Values are kept as received: date keys stay text and nothing is validated. Any key
 * absent from the JSON or sent as null leaves its field null, so callers null-check every getter,
 * including the boxed Integer and the question list.
 */
package com.syvovio.b2c.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RewardDetails {

    /**
     * The key keeps its leading underscore while the field name drops it; only the annotation
     * string is matched, case-sensitively, so renaming the field leaves the JSON unchanged but
     * editing the string stops this value from being read.
     */
    @SerializedName("_attachments")
    @Expose
    private String attachments;
    @SerializedName("Code")
    @Expose
    private String code;
    @SerializedName("DisplayName")
    @Expose
    private String displayName;
    /**
     * Kept as text with no format check; ordering or comparing these dates needs the caller to
     * parse them.
     */
    @SerializedName("DocumentCreatedOn")
    @Expose
    private String documentCreatedOn;
    @SerializedName("DocumentDate")
    @Expose
    private String documentDate;
    @SerializedName("DocumentDateTime")
    @Expose
    private String documentDateTime;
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
     * The annotation string must match the JSON key letter for letter; the field and accessor
     * names follow its spelling.
     */
    @SerializedName("LongDesription")
    @Expose
    private String longDesription;
    /**
     * Null, not an empty list, when the key is absent; an empty JSON array gives an empty list,
     * and each element is read with LoyaltyQuestion's own mapping.
     */
    @SerializedName("LoyaltyQuestions")
    @Expose
    private List<LoyaltyQuestion> loyaltyQuestions = null;
    @SerializedName("ModelId")
    @Expose
    private String modelId;
    @SerializedName("OrganizationId")
    @Expose
    private String organizationId;
    @SerializedName("ParentOrganizationCode")
    @Expose
    private String parentOrganizationCode;
    @SerializedName("ParentOrganizationID")
    @Expose
    private String parentOrganizationID;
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
    @SerializedName("_self")
    @Expose
    private String self;
    @SerializedName("ShortDescription")
    @Expose
    private String shortDescription;
    @SerializedName("SubscriptionId")
    @Expose
    private String subscriptionId;
    /**
     * Boxed so an absent key stays null instead of 0; Gson accepts 12.0 as 12 but fails the whole
     * parse on 12.5 or on a value outside the int range.
     */
    @SerializedName("_ts")
    @Expose
    private Integer ts;
    @SerializedName("Type")
    @Expose
    private String type;
    @SerializedName("UserId")
    @Expose
    private String userId;

    public String getAttachments() {
        return attachments;
    }

    public String getCode() {
        return code;
    }

    public String getDisplayName() {
        return displayName;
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

    public String getDocumentModifiedOn() {
        return documentModifiedOn;
    }

    public String getEtag() {
        return etag;
    }

    public String getId() {
        return id;
    }

    public String getLongDesription() {
        return longDesription;
    }

    /**
     * Returns the stored list itself, so edits made through it change this record and its
     * serialized form.
     */
    public List<LoyaltyQuestion> getLoyaltyQuestions() {
        return loyaltyQuestions;
    }

    public String getModelId() {
        return modelId;
    }

    public String getOrganizationId() {
        return organizationId;
    }

    public String getParentOrganizationCode() {
        return parentOrganizationCode;
    }

    public String getParentOrganizationID() {
        return parentOrganizationID;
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

    public String getSubscriptionId() {
        return subscriptionId;
    }

    /**
     * Unboxing the result into an int throws NullPointerException when the key was absent.
     */
    public Integer getTs() {
        return ts;
    }

    public String getType() {
        return type;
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

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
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

    public void setDocumentModifiedOn(String documentModifiedOn) {
        this.documentModifiedOn = documentModifiedOn;
    }

    public void setEtag(String etag) {
        this.etag = etag;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLongDesription(String longDesription) {
        this.longDesription = longDesription;
    }

    /**
     * Keeps the caller's reference without copying; passing null clears the field, and Gson's
     * default of skipping nulls then leaves the key out of serialized output.
     */
    public void setLoyaltyQuestions(List<LoyaltyQuestion> loyaltyQuestions) {
        this.loyaltyQuestions = loyaltyQuestions;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }

    public void setParentOrganizationCode(String parentOrganizationCode) {
        this.parentOrganizationCode = parentOrganizationCode;
    }

    public void setParentOrganizationID(String parentOrganizationID) {
        this.parentOrganizationID = parentOrganizationID;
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

    public void setSubscriptionId(String subscriptionId) {
        this.subscriptionId = subscriptionId;
    }

    public void setTs(Integer ts) {
        this.ts = ts;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
