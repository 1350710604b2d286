/*
 * Holds one dealer or organization record as Gson reads it from JSON and writes it back. Each
 * field is bound to a JSON key by its @SerializedName annotation, so a Java field name and its
 * JSON key can differ in spelling and case. Scalars, nested address and location objects, and
 * lists of settings, tips, mappings, links and insurers are kept exactly as read, with no
 * validation and no defaults beyond Java's own. Two lookup methods scan the CompanySettings list
 * for an entry whose action or card name matches, ignoring case, and return that entry's flag, so
 * the list must be filled before either is called. Implementing Serializable lets an instance go
 * through Java object serialization, which needs every nested object it holds to be Serializable
 * too.
 */
package com.syvovio.b2c.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DealerDetails implements Serializable {

    @SerializedName("AddressLine1")
    @Expose
    private String addressLine1;
    @SerializedName("AddressLine2")
    @Expose
    private String addressLine2;
    @SerializedName("AllowOnlineOrderBooking")
    @Expose
    private Boolean allowOnlineOrderBooking;
    @SerializedName("AllowOnlineServiceBooking")
    @Expose
    private Boolean allowOnlineServiceBooking;
    /**
     * Keys that start with an underscore (_attachments, _etag, _rid, _self, _ts) are bound like
     * any other key. This class keeps them as plain strings or an Integer and does not interpret
     * them.
     */
    @SerializedName("_attachments")
    @Expose
    private String attachments;
    /**
     * The field name is capitalized, unlike its neighbours, but the JSON key still comes from the
     * annotation. For the same reason setBaseCurrency assigns it without this., because its
     * parameter name differs in case.
     */
    @SerializedName("BaseCurrency")
    @Expose
    private String BaseCurrency;
    @SerializedName("CityCode")
    @Expose
    private String cityCode;
    @SerializedName("CityId")
    @Expose
    private String cityId;
    @SerializedName("CityName")
    @Expose
    private String cityName;
    @SerializedName("Code")
    @Expose
    private String code;
    /**
     * This is the list that IsActionRequired and IsCardRequired scan. It stays null until
     * setCompanySettings is called or the JSON holds the key.
     */
    @SerializedName("CompanySettings")
    @Expose
    private List<CompanySetting> companySettings = null;
    @SerializedName("CountryId")
    @Expose
    private String countryId;
    @SerializedName("CustomerCareNo")
    @Expose
    private String customerCareNo;
    @SerializedName("DisplayName")
    @Expose
    private String displayName;
    /**
     * DocumentCreatedOn, DocumentModifiedOn, GoLiveDate, OrganizationStartTime and
     * OrganizationEndTime are all raw strings, and no date or time format is parsed or checked.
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
    /**
     * This reads the key "ERPBranchType". The parent organization identifier goes into
     * parentOrganizationId. Gson rejects two fields with exactly the same name, so the spellings
     * must stay distinct.
     */
    @SerializedName("ERPBranchType")
    @Expose
    private String eRPBranchType;
    @SerializedName("Email")
    @Expose
    private String email;
    @SerializedName("EmergencyContactNo")
    @Expose
    private String emergencyContactNo;
    @SerializedName("_etag")
    @Expose
    private String etag;


    /**
     * The element type is Object, so Gson fills the list with its generic forms: JSON objects
     * become maps, arrays become lists, numbers become Double and strings become String.
     */
    @SerializedName("FinancialConfiguration")
    @Expose
    private List<Object> financialConfiguration = null;
    @SerializedName("GoLiveDate")
    @Expose
    private String goLiveDate;
    /**
     * The lowercase "id" key is a separate value from DocumentId, and nothing in this class keeps
     * the two equal. Gson matches key names case-sensitively, so the annotation must match the
     * input exactly.
     */
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("InsurerProvider")
    @Expose
    private List<InsurerProvider> insurerProvider = null;
    /**
     * The Is* flags are independent Boolean values, each null when absent, and nothing here ties
     * IsActive to IsLocationActive or to the purchase, sales and service location flags.
     */
    @SerializedName("IsActive")
    @Expose
    private Boolean isActive;
    @SerializedName("IsEmailNonMandatory")
    @Expose
    private Boolean isEmailNonMandatory;
    @SerializedName("IsLocationActive")
    @Expose
    private Boolean isLocationActive;
    /**
     * This flag is a primitive boolean, unlike the other flags, so a missing key leaves it false
     * rather than null and its getter never returns null.
     */
    @SerializedName("IsNextDayServiceBookingAllowed")
    @Expose
    private boolean isNextDayServiceBookingAllowed;
    @SerializedName("IsOnlinePaymentAllowed")
    @Expose
    private Boolean isOnlinePaymentAllowed;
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
     * Latitude and Longitude are separate Double fields, so either one can be null without the
     * other. Neither is range-checked.
     */
    @SerializedName("Latitude")
    @Expose
    private Double latitude;
    @SerializedName("Location")
    @Expose
    private Location location;
    @SerializedName("Longitude")
    @Expose
    private Double longitude;
    @SerializedName("MaintenanceTips")
    @Expose
    private List<MaintenanceTip> maintenanceTips = null;
    @SerializedName("ModelMapping")
    @Expose
    private List<ModelMapping> modelMapping = null;
    @SerializedName("OrangeAssistNo")
    @Expose
    private String orangeAssistNo;
    @SerializedName("OrganisationType")
    @Expose
    private String organisationType;
    @SerializedName("OrganizationCategory")
    @Expose
    private String organizationCategory;
    @SerializedName("OrganizationEndTime")
    @Expose
    private String organizationEndTime;
    @SerializedName("OrganizationId")
    @Expose
    private String organizationId;
    @SerializedName("OrganizationStartTime")
    @Expose
    private String organizationStartTime;
    @SerializedName("ParentOrganizationId")
    @Expose
    private String parentOrganizationId;
    @SerializedName("PartitionKey")
    @Expose
    private String partitionKey;
    @SerializedName("Phone")
    @Expose
    private String phone;
    @SerializedName("Phone1")
    @Expose
    private String phone1;
    /**
     * The purchase, sale and service addresses are three separate objects, each null when its key
     * is absent. None is derived from AddressLine1, AddressLine2 or the city and state fields.
     */
    @SerializedName("PurchaseAddress")
    @Expose
    private PurchaseAddress purchaseAddress;
    @SerializedName("RewardCalculationRequired")
    @Expose
    private Boolean rewardCalculationRequired;
    @SerializedName("_rid")
    @Expose
    private String rid;
    @SerializedName("SaleAddress")
    @Expose
    private SaleAddress saleAddress;
    @SerializedName("SchemaId")
    @Expose
    private String schemaId;
    @SerializedName("_self")
    @Expose
    private String self;
    @SerializedName("ServiceAddress")
    @Expose
    private ServiceAddress serviceAddress;
    @SerializedName("ShoppingLinks")
    @Expose
    private List<ShoppingLink> shoppingLinks = null;
    @SerializedName("StateCode")
    @Expose
    private String stateCode;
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
     * Because _ts is bound as Integer, a JSON value with a fraction or outside the int range makes
     * Gson fail to parse it.
     */
    @SerializedName("_ts")
    @Expose
    private Integer ts;
    @SerializedName("URL")
    @Expose
    private String uRL;
    /**
     * The field name is capitalized like BaseCurrency, and setUnicode assigns it without this. for
     * the same reason.
     */
    @SerializedName("Unicode")
    @Expose
    private String Unicode;
    @SerializedName("UserId")
    @Expose
    private String userId;
    @SerializedName("WillUseMultiCurrency")
    @Expose
    private Boolean willUseMultiCurrency;

    /**
     * Checks every CompanySetting whose ActionName equals actionName, ignoring case, and whose
     * IsActionRequired is non-null, and each such entry overwrites the result with its flag. The
     * loop never stops early, so the last such entry decides. For example, entries ("Book", true),
     * ("BOOK", null) and ("book", false) give false, and with no match the result stays false. A
     * null actionName matches nothing, because equalsIgnoreCase(null) returns false.
     * companySettings must be non-null, because the for-each loop dereferences it.
     */
    public boolean IsActionRequired(String actionName) {
        boolean value = false;
        for (CompanySetting cMS : companySettings) {
            // The null check on the name runs first under &&, so entries without an action name
            // are skipped instead of throwing.
            if ((cMS.getActionName() != null) && (cMS.getActionName()).equalsIgnoreCase(actionName)) {
                if (cMS.getIsActionRequired() != null) {
                    // This line auto-unboxes the Boolean, and only the null check above keeps it
                    // from throwing.
                    value = cMS.getIsActionRequired();
                }
            }
        }
        return value;
    }

    /**
     * Runs the same scan as IsActionRequired but keyed on CardName and IsCardRequired, so the last
     * matching entry with a non-null flag decides and no match gives false. For example,
     * ("Loyalty", true) followed by ("loyalty", null) still gives true, because a null flag leaves
     * the value unchanged.
     */
    public boolean IsCardRequired(String cardName) {
        boolean value = false;
        for (CompanySetting cMS : companySettings) {
            if ((cMS.getCardName() != null) && (cMS.getCardName()).equalsIgnoreCase(cardName)) {
                if (cMS.getIsCardRequired() != null) {
                    value = cMS.getIsCardRequired();
                }
            }
        }
        return value;
    }

    public String getAddressLine1() {
        return addressLine1;
    }

    public String getAddressLine2() {
        return addressLine2;
    }

    /**
     * Like the other Boolean getters here, this returns null when the key was absent. Assigning
     * the result to a boolean then unboxes it and throws NullPointerException.
     */
    public Boolean getAllowOnlineOrderBooking() {
        return allowOnlineOrderBooking;
    }

    public Boolean getAllowOnlineServiceBooking() {
        return allowOnlineServiceBooking;
    }

    public String getAttachments() {
        return attachments;
    }

    public String getBaseCurrency() {
        return BaseCurrency;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCode() {
        return code;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it are seen by
     * IsActionRequired and IsCardRequired.
     */
    public List<CompanySetting> getCompanySettings() {
        return companySettings;
    }

    public String getCountryId() {
        return countryId;
    }

    public String getCustomerCareNo() {
        return customerCareNo;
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

    /**
     * Returns the value read from "ERPBranchType", not from "ParentOrganizationId";
     * getParentOrganizationId returns the latter.
     */
    public String getERPBranchType() {
        return eRPBranchType;
    }

    public String getEmail() {
        return email;
    }

    public String getEmergencyContactNo() {
        return emergencyContactNo;
    }

    public String getEtag() {
        return etag;
    }

    public List<Object> getFinancialConfiguration() {
        return financialConfiguration;
    }

    public String getGoLiveDate() {
        return goLiveDate;
    }

    public String getId() {
        return id;
    }

    public List<InsurerProvider> getInsurerProvider() {
        return insurerProvider;
    }

    public Boolean getIsActive() {
        return isActive;
    }

    public Boolean getIsEmailNonMandatory() {
        return isEmailNonMandatory;
    }

    public Boolean getIsLocationActive() {
        return isLocationActive;
    }

    /**
     * Returns a primitive, so the result is false, never null, when the key was absent.
     */
    public boolean getIsNextDayServiceBookingAllowed() {
        return isNextDayServiceBookingAllowed;
    }

    public Boolean getIsOnlinePaymentAllowed() {
        return isOnlinePaymentAllowed;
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

    public Location getLocation() {
        return location;
    }

    public Double getLongitude() {
        return longitude;
    }

    public List<MaintenanceTip> getMaintenanceTips() {
        return maintenanceTips;
    }

    public List<ModelMapping> getModelMapping() {
        return modelMapping;
    }

    public String getOrangeAssistNo() {
        return orangeAssistNo;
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

    public String getParentOrganizationId() {
        return parentOrganizationId;
    }

    public String getPartitionKey() {
        return partitionKey;
    }

    public String getPhone() {
        return phone;
    }

    public String getPhone1() {
        return phone1;
    }

    public PurchaseAddress getPurchaseAddress() {
        return purchaseAddress;
    }

    public Boolean getRewardCalculationRequired() {
        return rewardCalculationRequired;
    }

    public String getRid() {
        return rid;
    }

    public SaleAddress getSaleAddress() {
        return saleAddress;
    }

    public String getSchemaId() {
        return schemaId;
    }

    public String getSelf() {
        return self;
    }

    public ServiceAddress getServiceAddress() {
        return serviceAddress;
    }

    public List<ShoppingLink> getShoppingLinks() {
        return shoppingLinks;
    }

    public String getStateCode() {
        return stateCode;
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
     * Returns null when the _ts key was absent, so callers must check before unboxing it to int.
     */
    public Integer getTs() {
        return ts;
    }

    public String getURL() {
        return uRL;
    }

    public String getUnicode() {
        return Unicode;
    }

    public String getUserId() {
        return userId;
    }

    public Boolean getWillUseMultiCurrency() {
        return willUseMultiCurrency;
    }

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

    public void setAttachments(String attachments) {
        this.attachments = attachments;
    }

    /**
     * The parameter differs from the field only in case, so plain assignment reaches the field
     * without this.
     */
    public void setBaseCurrency(String baseCurrency) {
        BaseCurrency = baseCurrency;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Keeps the caller's list reference. Passing null here makes IsActionRequired and
     * IsCardRequired throw on their next call.
     */
    public void setCompanySettings(List<CompanySetting> companySettings) {
        this.companySettings = companySettings;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    public void setCustomerCareNo(String customerCareNo) {
        this.customerCareNo = customerCareNo;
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

    public void setERPBranchType(String eRPBranchType) {
        this.eRPBranchType = eRPBranchType;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEmergencyContactNo(String emergencyContactNo) {
        this.emergencyContactNo = emergencyContactNo;
    }

    public void setEtag(String etag) {
        this.etag = etag;
    }

    public void setFinancialConfiguration(List<Object> financialConfiguration) {
        this.financialConfiguration = financialConfiguration;
    }

    public void setGoLiveDate(String goLiveDate) {
        this.goLiveDate = goLiveDate;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInsurerProvider(List<InsurerProvider> insurerProvider) {
        this.insurerProvider = insurerProvider;
    }

    public void setIsActive(Boolean isActive) {
        this.isActive = isActive;
    }

    public void setIsEmailNonMandatory(Boolean isEmailNonMandatory) {
        this.isEmailNonMandatory = isEmailNonMandatory;
    }

    public void setIsLocationActive(Boolean isLocationActive) {
        this.isLocationActive = isLocationActive;
    }

    /**
     * The method name has a trailing e that the getter lacks. Gson binds fields directly and does
     * not call setters, so JSON reading of this flag does not depend on the name.
     */
    public void setIsNextDayServiceBookingAllowede(boolean isNextDayServiceBookingAllowed) {
        this.isNextDayServiceBookingAllowed = isNextDayServiceBookingAllowed;
    }

    public void setIsOnlinePaymentAllowed(Boolean isOnlinePaymentAllowed) {
        this.isOnlinePaymentAllowed = isOnlinePaymentAllowed;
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

    public void setLocation(Location location) {
        this.location = location;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public void setMaintenanceTips(List<MaintenanceTip> maintenanceTips) {
        this.maintenanceTips = maintenanceTips;
    }

    public void setModelMapping(List<ModelMapping> modelMapping) {
        this.modelMapping = modelMapping;
    }

    public void setOrangeAssistNo(String orangeAssistNo) {
        this.orangeAssistNo = orangeAssistNo;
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

    public void setParentOrganizationId(String parentOrganizationId) {
        this.parentOrganizationId = parentOrganizationId;
    }

    public void setPartitionKey(String partitionKey) {
        this.partitionKey = partitionKey;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPhone1(String phone1) {
        this.phone1 = phone1;
    }

    public void setPurchaseAddress(PurchaseAddress purchaseAddress) {
        this.purchaseAddress = purchaseAddress;
    }

    public void setRewardCalculationRequired(Boolean rewardCalculationRequired) {
        this.rewardCalculationRequired = rewardCalculationRequired;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public void setSaleAddress(SaleAddress saleAddress) {
        this.saleAddress = saleAddress;
    }

    public void setSchemaId(String schemaId) {
        this.schemaId = schemaId;
    }

    public void setSelf(String self) {
        this.self = self;
    }

    public void setServiceAddress(ServiceAddress serviceAddress) {
        this.serviceAddress = serviceAddress;
    }

    public void setShoppingLinks(List<ShoppingLink> shoppingLinks) {
        this.shoppingLinks = shoppingLinks;
    }

    public void setStateCode(String stateCode) {
        this.stateCode = stateCode;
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

    public void setTs(Integer ts) {
        this.ts = ts;
    }

    /**
     * The field is spelled uRL while the accessors use URL. The JSON key "URL" comes only from the
     * annotation.
     */
    public void setURL(String uRL) {
        this.uRL = uRL;
    }

    /**
     * Assigns the capitalized field directly, because the parameter name differs from it only in
     * case.
     */
    public void setUnicode(String unicode) {
        Unicode = unicode;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setWillUseMultiCurrency(Boolean willUseMultiCurrency) {
        this.willUseMultiCurrency = willUseMultiCurrency;
    }

}
