/*
 * Gson fills one product record from JSON, binding each field to the key named in its
 * SerializedName. Underscore-prefixed keys such as _etag, _rid, _self, _ts and _attachments are
 * mapped onto plain field names. Nested lists are read into ContractDetail, ItemVariation and
 * ModuleMapping objects, while Labours, Parts and ShoppingLinks stay untyped. Every field is a
 * reference type, so any key missing from the JSON leaves null, and each setter only stores what
 * it is given.
 */
package com.syvovio.b2c.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProductDetails {

    /**
     * The JSON key has a leading underscore that the field name drops, and only the SerializedName
     * string links the two. Renaming the field leaves parsing unchanged, but editing the string
     * does not.
     */
    @SerializedName("_attachments")
    @Expose
    private String attachments;
    @SerializedName("Code")
    @Expose
    private String code;
    @SerializedName("ContractDetails")
    @Expose
    private List<ContractDetail> contractDetails = null;
    /**
     * Because this is an Integer, Gson rejects a JSON value with a fractional part such as 12.5
     * with a syntax exception, and that fails the whole parse. A missing key gives null, not zero.
     */
    @SerializedName("Cost")
    @Expose
    private Integer cost;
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
     * Mapped from _etag. Like the other underscore keys, it is stored as received, and nothing in
     * this class reads or compares it.
     */
    @SerializedName("_etag")
    @Expose
    private String etag;
    @SerializedName("id")
    @Expose
    private String id;
    /**
     * The five Is flags are wrapper Booleans, so each has three states: true, false, or null when
     * the key is absent.
     */
    @SerializedName("IsBookingApplicable")
    @Expose
    private Boolean isBookingApplicable;
    @SerializedName("IsDiscontinued")
    @Expose
    private Boolean isDiscontinued;
    @SerializedName("IsKit")
    @Expose
    private Boolean isKit;
    @SerializedName("IsServiceable")
    @Expose
    private Boolean isServiceable;
    /**
     * The annotation string must match the incoming key character for character; changing it
     * leaves this field null.
     */
    @SerializedName("IsVarationApplicable")
    @Expose
    private Boolean isVarationApplicable;
    @SerializedName("ItemType")
    @Expose
    private String itemType;
    @SerializedName("ItemVariation")
    @Expose
    private List<ItemVariation> itemVariation = null;
    /**
     * Declared as List<Object>, so by default Gson builds each element from its JSON shape:
     * objects become maps, arrays become lists and numbers become Double. Callers must cast and
     * cannot rely on getting Integer.
     */
    @SerializedName("Labours")
    @Expose
    private List<Object> labours = null;
    @SerializedName("Make")
    @Expose
    private String make;
    @SerializedName("Model")
    @Expose
    private String model;
    @SerializedName("ModuleMapping")
    @Expose
    private List<ModuleMapping> moduleMapping = null;
    @SerializedName("OrganizationId")
    @Expose
    private String organizationId;
    @SerializedName("PartitionKey")
    @Expose
    private String partitionKey;
    @SerializedName("Parts")
    @Expose
    private List<Object> parts = null;
    @SerializedName("ProductType")
    @Expose
    private String productType;
    /**
     * The same whole-number rule as Cost applies here and to SalePrice.
     */
    @SerializedName("PurchasePrice")
    @Expose
    private Integer purchasePrice;
    @SerializedName("_rid")
    @Expose
    private String rid;
    @SerializedName("SalePrice")
    @Expose
    private Integer salePrice;
    @SerializedName("SchemaId")
    @Expose
    private String schemaId;
    @SerializedName("_self")
    @Expose
    private String self;
    @SerializedName("ShoppingLinks")
    @Expose
    private List<Object> shoppingLinks = null;
    @SerializedName("SubscriptionId")
    @Expose
    private String subscriptionId;
    /**
     * Mapped from _ts and held as an Integer, so a value beyond Integer.MAX_VALUE fails the parse
     * instead of wrapping around.
     */
    @SerializedName("_ts")
    @Expose
    private Integer ts;
    @SerializedName("UserId")
    @Expose
    private String userId;
    @SerializedName("Weblink")
    @Expose
    private String weblink;

    /**
     * Returns the raw _attachments string; no path or link handling is done here.
     */
    public String getAttachments() {
        return attachments;
    }

    public String getCode() {
        return code;
    }

    /**
     * Returns the held list itself, so adding to or removing from it changes this record. It is
     * null when the key was absent.
     */
    public List<ContractDetail> getContractDetails() {
        return contractDetails;
    }

    public Integer getCost() {
        return cost;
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

    public Boolean getIsBookingApplicable() {
        return isBookingApplicable;
    }

    public Boolean getIsDiscontinued() {
        return isDiscontinued;
    }

    public Boolean getIsKit() {
        return isKit;
    }

    public Boolean getIsServiceable() {
        return isServiceable;
    }

    /**
     * Getter names do not affect JSON binding, since Gson reads and writes the fields directly.
     */
    public Boolean getIsVarationApplicable() {
        return isVarationApplicable;
    }

    public String getItemType() {
        return itemType;
    }

    public List<ItemVariation> getItemVariation() {
        return itemVariation;
    }

    /**
     * Elements come back as whatever Gson built for untyped JSON, so a direct cast to a model
     * class fails at run time.
     */
    public List<Object> getLabours() {
        return labours;
    }

    public String getMake() {
        return make;
    }

    public String getModel() {
        return model;
    }

    public List<ModuleMapping> getModuleMapping() {
        return moduleMapping;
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

    public String getProductType() {
        return productType;
    }

    public Integer getPurchasePrice() {
        return purchasePrice;
    }

    public String getRid() {
        return rid;
    }

    /**
     * May be null when the key was missing, and unboxing it into an int for arithmetic then
     * throws.
     */
    public Integer getSalePrice() {
        return salePrice;
    }

    public String getSchemaId() {
        return schemaId;
    }

    public String getSelf() {
        return self;
    }

    public List<Object> getShoppingLinks() {
        return shoppingLinks;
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

    public String getWeblink() {
        return weblink;
    }

    /**
     * Setters store the given reference as is, with no null check or copy, so a later change to a
     * list passed in shows here.
     */
    public void setAttachments(String attachments) {
        this.attachments = attachments;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setContractDetails(List<ContractDetail> contractDetails) {
        this.contractDetails = contractDetails;
    }

    public void setCost(Integer cost) {
        this.cost = cost;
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

    public void setIsBookingApplicable(Boolean isBookingApplicable) {
        this.isBookingApplicable = isBookingApplicable;
    }

    public void setIsDiscontinued(Boolean isDiscontinued) {
        this.isDiscontinued = isDiscontinued;
    }

    public void setIsKit(Boolean isKit) {
        this.isKit = isKit;
    }

    public void setIsServiceable(Boolean isServiceable) {
        this.isServiceable = isServiceable;
    }

    public void setIsVarationApplicable(Boolean isVarationApplicable) {
        this.isVarationApplicable = isVarationApplicable;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public void setItemVariation(List<ItemVariation> itemVariation) {
        this.itemVariation = itemVariation;
    }

    public void setLabours(List<Object> labours) {
        this.labours = labours;
    }

    public void setMake(String make) {
        this.make = make;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setModuleMapping(List<ModuleMapping> moduleMapping) {
        this.moduleMapping = moduleMapping;
    }

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }

    public void setPartitionKey(String partitionKey) {
        this.partitionKey = partitionKey;
    }

    public void setParts(List<Object> parts) {
        this.parts = parts;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public void setPurchasePrice(Integer purchasePrice) {
        this.purchasePrice = purchasePrice;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public void setSalePrice(Integer salePrice) {
        this.salePrice = salePrice;
    }

    public void setSchemaId(String schemaId) {
        this.schemaId = schemaId;
    }

    public void setSelf(String self) {
        this.self = self;
    }

    public void setShoppingLinks(List<Object> shoppingLinks) {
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

    public void setWeblink(String weblink) {
        this.weblink = weblink;
    }

}
