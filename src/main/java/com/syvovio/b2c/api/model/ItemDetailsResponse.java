/*
 * Mirrors one item document with nested lists of cities, asset mappings, contract details,
 * variations and shopping links, all bound by Gson through @SerializedName. Keys that start with
 * an underscore, such as _etag, _rid, _self, _ts and _attachments, map onto plain fields like etag
 * and rid. Most fields are declared after the accessors, which Java allows. Gson matches on the
 * annotation, so declaration order has no effect on parsing. The class only stores and returns
 * values, and every list stays null when its key is absent.
 */
package com.syvovio.b2c.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ItemDetailsResponse {
    /**
     * Null until Gson sees ApplicableCities, so callers iterating the cities must check for null
     * first.
     */
    @SerializedName("ApplicableCities")
    @Expose
    private List<ApplicableCity> applicableCities = null;
    @SerializedName("AssetsMapping")
    @Expose
    private List<Datum> assetsMapping = null;
    /**
     * _attachments is held as a single string. Gson reads it only when the JSON value is a string;
     * an object or array there fails the parse.
     */
    @SerializedName("_attachments")
    @Expose
    private String attachments;
    @SerializedName("Code")
    @Expose
    private String code;

    /**
     * Returns the stored list reference, not a copy, so a caller's changes alter this response.
     */
    public List<ApplicableCity> getApplicableCities() {
        return applicableCities;
    }

    public List<Datum> getAssetsMapping() {
        return assetsMapping;
    }

    public String getAttachments() {
        return attachments;
    }

    public String getCode() {
        return code;
    }

    public List<ContractDetail> getContractDetails() {
        return contractDetails;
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

    public Boolean getIsDiscontinued() {
        return isDiscontinued;
    }

    public Boolean getIsKit() {
        return isKit;
    }

    public String getItemType() {
        return itemType;
    }

    public List<ItemVariation> getItemVariation() {
        return itemVariation;
    }

    public String getMake() {
        return make;
    }

    public String getModel() {
        return model;
    }

    public String getOrganizationId() {
        return organizationId;
    }

    public String getPartitionKey() {
        return partitionKey;
    }

    public String getProductType() {
        return productType;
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

    /**
     * Elements come back as Gson's default types: JSON objects as maps, numbers as Double, plus
     * String, Boolean or nested lists. Callers must check and cast each entry.
     */
    public List<java.lang.Object> getShoppingLinks() {
        return shoppingLinks;
    }

    public String getSubscriptionId() {
        return subscriptionId;
    }

    /**
     * _ts is a boxed Integer. A value outside int range or with a fraction makes Gson throw during
     * parsing, and a missing key gives null.
     */
    public Integer getTs() {
        return ts;
    }

    public String getUserId() {
        return userId;
    }

    public void setApplicableCities(List<ApplicableCity> applicableCities) {
        this.applicableCities = applicableCities;
    }

    public void setAssetsMapping(List<Datum> assetsMapping) {
        this.assetsMapping = assetsMapping;
    }

    public void setAttachments(String attachments) {
        this.attachments = attachments;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setContractDetails(List<ContractDetail> contractDetails) {
        this.contractDetails = contractDetails;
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

    public void setIsDiscontinued(Boolean isDiscontinued) {
        this.isDiscontinued = isDiscontinued;
    }

    public void setIsKit(Boolean isKit) {
        this.isKit = isKit;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public void setItemVariation(List<ItemVariation> itemVariation) {
        this.itemVariation = itemVariation;
    }

    public void setMake(String make) {
        this.make = make;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }

    public void setPartitionKey(String partitionKey) {
        this.partitionKey = partitionKey;
    }

    public void setProductType(String productType) {
        this.productType = productType;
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

    /**
     * Stores the given list reference itself, so later edits to it by the caller show through
     * getShoppingLinks.
     */
    public void setShoppingLinks(List<java.lang.Object> shoppingLinks) {
        this.shoppingLinks = shoppingLinks;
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

    /**
     * ContractDetails, like every list here, starts null and stays null when the key is missing.
     */
    @SerializedName("ContractDetails")
    @Expose
    private List<ContractDetail> contractDetails = null;
    @SerializedName("DisplayName")
    @Expose
    private String displayName;
    @SerializedName("DocumentCreatedOn")
    @Expose
    private String documentCreatedOn;
    @SerializedName("DocumentId")
    @Expose
    private String documentId;
    @SerializedName("DocumentModifiedOn")
    @Expose
    private String documentModifiedOn;
    /**
     * The underscore keys are mapped explicitly here, because Gson's default naming would look for
     * "etag" and would not match "_etag".
     */
    @SerializedName("_etag")
    @Expose
    private String etag;
    @SerializedName("id")
    @Expose
    private String id;
    /**
     * IsDiscontinued and IsKit are boxed, so an item with neither key reads null, which differs
     * from an explicit false.
     */
    @SerializedName("IsDiscontinued")
    @Expose
    private Boolean isDiscontinued;
    @SerializedName("IsKit")
    @Expose
    private Boolean isKit;
    /**
     * ItemType, ProductType, Make and Model are free strings; nothing here checks them against a
     * fixed set of values.
     */
    @SerializedName("ItemType")
    @Expose
    private String itemType;
    @SerializedName("Make")
    @Expose
    private String make;
    @SerializedName("Model")
    @Expose
    private String model;
    /**
     * OrganizationId, SubscriptionId and UserId are kept as id strings; nothing here checks them
     * against each other.
     */
    @SerializedName("OrganizationId")
    @Expose
    private String organizationId;
    @SerializedName("PartitionKey")
    @Expose
    private String partitionKey;
    @SerializedName("ProductType")
    @Expose
    private String productType;
    @SerializedName("Remarks")
    @Expose
    private String remarks;
    @SerializedName("_rid")
    @Expose
    private String rid;
    @SerializedName("SchemaId")
    @Expose
    private String schemaId;
    /**
     * _self is kept as the text received, not resolved or checked.
     */
    @SerializedName("_self")
    @Expose
    private String self;
    @SerializedName("ShoppingLinks")
    @Expose
    private List<java.lang.Object> shoppingLinks = null;
    @SerializedName("SubscriptionId")
    @Expose
    private String subscriptionId;
    @SerializedName("_ts")
    @Expose
    private Integer ts;
    @SerializedName("UserId")
    @Expose
    private String userId;
    /**
     * Each variation is parsed into an ItemVariation object carrying its own code, ids and
     * variation text.
     */
    @SerializedName("ItemVariation")
    @Expose
    private List<ItemVariation> itemVariation = null;
}
