/*
 * Holds one dealer location record that Gson reads from or writes to JSON, with each private field
 * bound to an exact JSON key by @SerializedName. Gson fills the fields reflectively from a parsed
 * object, callers read them through the getters, and the setters let code change a record before
 * it is serialized again. No method reads or changes any field but its own, so the class keeps no
 * rule linking its values. Every field uses a boxed or reference type, so any of them may be null
 * when its key is absent or holds JSON null.
 */
package com.syvovio.b2c.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Every getter returns the field itself and every setter stores its argument as given, with no
 * copying, checks or defaults, so a list or nested object passed in or handed out is shared with
 * this record.
 */
public class AllDealerListNearByLocationNew {

    /**
     * The JSON keys differ in case from the Java field names, as AddressLine1 does here; Gson
     * matches keys case-sensitively, so the key string, not the field name, is what must agree
     * with the payload.
     */
    @SerializedName("AddressLine1")
    @Expose
    private String addressLine1;

    @SerializedName("AddressLine2")
    @Expose
    private String addressLine2;

    /**
     * A boxed Boolean keeps three states: true, false, and null when the key is missing, so a
     * caller that tests it in an if needs a null check first or unboxing throws
     * NullPointerException.
     */
    @SerializedName("AllowOnlineOrderBooking")
    @Expose
    private Boolean allowOnlineOrderBooking;

    @SerializedName("AllowOnlineServiceBooking")
    @Expose
    private Boolean allowOnlineServiceBooking;

    @SerializedName("CityName")
    @Expose
    private String cityName;

    /**
     * If the key is missing Gson leaves this null, but a JSON empty array yields an empty list, so
     * callers must handle both cases. Elements are typed Object, so by default Gson builds them in
     * its generic forms, such as maps for JSON objects and Double for numbers.
     */
    @SerializedName("CompanySettings")
    @Expose
    private List<Object> companySettings = null;

    /**
     * DealerRating is a Double while DealerRatingCount and DealerRatingSum are Integer; nothing in
     * this class ties the three together, so changing one through a setter leaves the others as
     * they were.
     */
    @SerializedName("DealerRating")
    @Expose
    private Double dealerRating;

    @SerializedName("DealerRatingCount")
    @Expose
    private Integer dealerRatingCount;

    @SerializedName("DealerRatingSum")
    @Expose
    private Integer dealerRatingSum;

    @SerializedName("DisplayName")
    @Expose
    private String displayName;

    /**
     * Distance is kept as received; no code here derives it from Latitude and Longitude, so it
     * holds whatever the payload or a setter put there.
     */
    @SerializedName("Distance")
    @Expose
    private Double distance;

    /**
     * DocumentCreatedOn stays a String with no date parsing, so any format check is left to the
     * caller.
     */
    @SerializedName("DocumentCreatedOn")
    @Expose
    private String documentCreatedOn;

    @SerializedName("DocumentId")
    @Expose
    private String documentId;

    @SerializedName("Email")
    @Expose
    private String email;

    @SerializedName("FinancialConfiguration")
    @Expose
    private List<Object> financialConfiguration = null;

    /**
     * This key is lower-case id, unlike the capitalized keys around it, and it is a separate field
     * from DocumentId, so both must be kept if the record is written back.
     */
    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("InsurerProvider")
    @Expose
    private List<Object> insurerProvider = null;

    /**
     * The four Is... flags are independent Boolean fields, so a record may carry any mix of them,
     * including all null.
     */
    @SerializedName("IsLocationActive")
    @Expose
    private Boolean isLocationActive;

    @SerializedName("IsPurchaseLocation")
    @Expose
    private Boolean isPurchaseLocation;

    @SerializedName("IsSalesLocation")
    @Expose
    private Boolean isSalesLocation;

    @SerializedName("IsServiceLocation")
    @Expose
    private Boolean isServiceLocation;

    /**
     * Latitude and Longitude are separate boxed Doubles with no range check, so a record may carry
     * one without the other.
     */
    @SerializedName("Latitude")
    @Expose
    private Double latitude;

    @SerializedName("Longitude")
    @Expose
    private Double longitude;

    @SerializedName("MaintenanceTips")
    @Expose
    private List<Object> maintenanceTips = null;

    @SerializedName("ModelMapping")
    @Expose
    private List<Object> modelMapping = null;

    /**
     * The key OrganisationType is spelled with an s while the keys after it use a z; each string
     * must match the payload exactly, so neither should be changed to agree with the other.
     */
    @SerializedName("OrganisationType")
    @Expose
    private String organisationType;

    @SerializedName("OrganizationCategory")
    @Expose
    private String organizationCategory;

    /**
     * Start and end times are plain Strings, with no parsing and no check that one comes before
     * the other.
     */
    @SerializedName("OrganizationEndTime")
    @Expose
    private String organizationEndTime;

    @SerializedName("OrganizationId")
    @Expose
    private String organizationId;

    @SerializedName("OrganizationStartTime")
    @Expose
    private String organizationStartTime;

    @SerializedName("ParentOrganizationCode")
    @Expose
    private String parentOrganizationCode;

    @SerializedName("ParentOrganizationId")
    @Expose
    private String parentOrganizationId;

    @SerializedName("ParentOrganizationName")
    @Expose
    private String parentOrganizationName;

    /**
     * PartitionKey, SchemaId and SubscriptionId are held as opaque Strings and passed through
     * unchanged.
     */
    @SerializedName("PartitionKey")
    @Expose
    private String partitionKey;

    @SerializedName("Phone")
    @Expose
    private String phone;

    /**
     * Gson builds this nested object using the SaleAddress type's own field mappings, and leaves
     * it null when the key is absent.
     */
    @SerializedName("SaleAddress")
    @Expose
    private SaleAddress saleAddress;

    @SerializedName("SchemaId")
    @Expose
    private String schemaId;

    @SerializedName("ShoppingLinks")
    @Expose
    private List<Object> shoppingLinks = null;

    @SerializedName("StateId")
    @Expose
    private String stateId;

    @SerializedName("StateName")
    @Expose
    private String stateName;

    @SerializedName("SubscriptionId")
    @Expose
    private String subscriptionId;

    @SerializedName("TrackFinancials")
    @Expose
    private Boolean trackFinancials;

    @SerializedName("TrackInventory")
    @Expose
    private Boolean trackInventory;

    /**
     * The key _ts begins with an underscore and maps to ts; as an Integer it makes Gson throw
     * while parsing if the JSON number has a fraction or lies outside the int range.
     */
    @SerializedName("_ts")
    @Expose
    private Integer ts;

    @SerializedName("UserId")
    @Expose
    private String userId;


    public String getAddressLine1() {
        return addressLine1;
    }

    public String getAddressLine2() {
        return addressLine2;
    }

    /**
     * Gson reads and writes the fields directly, not through these accessors, so names like
     * getAllow... and getIs... have no effect on the JSON keys.
     */
    public Boolean getAllowOnlineOrderBooking() {
        return allowOnlineOrderBooking;
    }

    public Boolean getAllowOnlineServiceBooking() {
        return allowOnlineServiceBooking;
    }

    public String getCityName() {
        return cityName;
    }

    /**
     * Returns the live list, not a copy, so any change a caller makes to it shows in this record
     * and in any later serialization.
     */
    public List<Object> getCompanySettings() {
        return companySettings;
    }

    public Double getDealerRating() {
        return dealerRating;
    }

    public Integer getDealerRatingCount() {
        return dealerRatingCount;
    }

    public Integer getDealerRatingSum() {
        return dealerRatingSum;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Double getDistance() {
        return distance;
    }

    public String getDocumentCreatedOn() {
        return documentCreatedOn;
    }

    public String getDocumentId() {
        return documentId;
    }

    public String getEmail() {
        return email;
    }

    public List<Object> getFinancialConfiguration() {
        return financialConfiguration;
    }

    public String getId() {
        return id;
    }

    public List<Object> getInsurerProvider() {
        return insurerProvider;
    }

    public Boolean getIsLocationActive() {
        return isLocationActive;
    }

    public Boolean getIsPurchaseLocation() {
        return isPurchaseLocation;
    }

    public Boolean getIsSalesLocation() {
        return isSalesLocation;
    }

    public Boolean getIsServiceLocation() {
        return isServiceLocation;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public List<Object> getMaintenanceTips() {
        return maintenanceTips;
    }

    public List<Object> getModelMapping() {
        return modelMapping;
    }

    public String getOrganisationType() {
        return organisationType;
    }

    public String getOrganizationCategory() {
        return organizationCategory;
    }

    public String getOrganizationEndTime() {
        return organizationEndTime;
    }

    public String getOrganizationId() {
        return organizationId;
    }

    public String getOrganizationStartTime() {
        return organizationStartTime;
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

    public String getPhone() {
        return phone;
    }

    /**
     * Returns the nested SaleAddress by reference, so changing that object changes this record.
     */
    public SaleAddress getSaleAddress() {
        return saleAddress;
    }

    public String getSchemaId() {
        return schemaId;
    }

    public List<Object> getShoppingLinks() {
        return shoppingLinks;
    }

    public String getStateId() {
        return stateId;
    }

    public String getStateName() {
        return stateName;
    }

    public String getSubscriptionId() {
        return subscriptionId;
    }

    public Boolean getTrackFinancials() {
        return trackFinancials;
    }

    public Boolean getTrackInventory() {
        return trackInventory;
    }

    /**
     * Returns null when _ts was absent, so unboxing it into an int without a check throws
     * NullPointerException.
     */
    public Integer getTs() {
        return ts;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Setters store the value as given; passing null clears the field, and with default settings
     * Gson then leaves that key out when serializing.
     */
    public void setAddressLine1(String addressLine1) {
        this.addressLine1 = addressLine1;
    }

    public void setAddressLine2(String addressLine2) {
        this.addressLine2 = addressLine2;
    }

    public void setAllowOnlineOrderBooking(Boolean allowOnlineOrderBooking) {
        this.allowOnlineOrderBooking = allowOnlineOrderBooking;
    }

    public void setAllowOnlineServiceBooking(Boolean allowOnlineServiceBooking) {
        this.allowOnlineServiceBooking = allowOnlineServiceBooking;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    /**
     * Stores the caller's list itself, so later changes the caller makes to that list also change
     * this record.
     */
    public void setCompanySettings(List<Object> companySettings) {
        this.companySettings = companySettings;
    }

    public void setDealerRating(Double dealerRating) {
        this.dealerRating = dealerRating;
    }

    public void setDealerRatingCount(Integer dealerRatingCount) {
        this.dealerRatingCount = dealerRatingCount;
    }

    public void setDealerRatingSum(Integer dealerRatingSum) {
        this.dealerRatingSum = dealerRatingSum;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setDistance(Double distance) {
        this.distance = distance;
    }

    public void setDocumentCreatedOn(String documentCreatedOn) {
        this.documentCreatedOn = documentCreatedOn;
    }

    public void setDocumentId(String documentId) {
        this.documentId = documentId;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFinancialConfiguration(List<Object> financialConfiguration) {
        this.financialConfiguration = financialConfiguration;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInsurerProvider(List<Object> insurerProvider) {
        this.insurerProvider = insurerProvider;
    }

    /**
     * Accepts null as well as true or false, keeping the same three states the field can have
     * after parsing.
     */
    public void setIsLocationActive(Boolean isLocationActive) {
        this.isLocationActive = isLocationActive;
    }

    public void setIsPurchaseLocation(Boolean isPurchaseLocation) {
        this.isPurchaseLocation = isPurchaseLocation;
    }

    public void setIsSalesLocation(Boolean isSalesLocation) {
        this.isSalesLocation = isSalesLocation;
    }

    public void setIsServiceLocation(Boolean isServiceLocation) {
        this.isServiceLocation = isServiceLocation;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public void setMaintenanceTips(List<Object> maintenanceTips) {
        this.maintenanceTips = maintenanceTips;
    }

    public void setModelMapping(List<Object> modelMapping) {
        this.modelMapping = modelMapping;
    }

    public void setOrganisationType(String organisationType) {
        this.organisationType = organisationType;
    }

    public void setOrganizationCategory(String organizationCategory) {
        this.organizationCategory = organizationCategory;
    }

    public void setOrganizationEndTime(String organizationEndTime) {
        this.organizationEndTime = organizationEndTime;
    }

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }

    public void setOrganizationStartTime(String organizationStartTime) {
        this.organizationStartTime = organizationStartTime;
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

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Stores the given SaleAddress by reference, without copying it.
     */
    public void setSaleAddress(SaleAddress saleAddress) {
        this.saleAddress = saleAddress;
    }

    public void setSchemaId(String schemaId) {
        this.schemaId = schemaId;
    }

    public void setShoppingLinks(List<Object> shoppingLinks) {
        this.shoppingLinks = shoppingLinks;
    }

    public void setStateId(String stateId) {
        this.stateId = stateId;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    public void setSubscriptionId(String subscriptionId) {
        this.subscriptionId = subscriptionId;
    }

    public void setTrackFinancials(Boolean trackFinancials) {
        this.trackFinancials = trackFinancials;
    }

    public void setTrackInventory(Boolean trackInventory) {
        this.trackInventory = trackInventory;
    }

    /**
     * Takes a boxed Integer, so null is allowed, and with default Gson settings a null ts is
     * omitted from the output.
     */
    public void setTs(Integer ts) {
        this.ts = ts;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
