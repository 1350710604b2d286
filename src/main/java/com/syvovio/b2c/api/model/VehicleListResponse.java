/*
 * Holds one customer record decoded from JSON by Gson. Each field's @SerializedName gives the
 * exact JSON property name it maps to. @Expose keeps the field in play when the Gson instance is
 * built to skip unannotated fields. Besides personal, contact-preference and validation data, the
 * record nests a list of CustomerVehicle entries and three address objects. The getters and
 * setters read and write the fields with no checks or conversion, so dates stay strings and
 * missing keys stay null. Callers own any parsing and null handling.
 */
package com.syvovio.b2c.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The class declares no constructor, so it has the implicit no-arg one. Gson can use it to create
 * instances, which means the field initializers below run before the JSON values are applied.
 */
public class VehicleListResponse {

    /**
     * Kept as the raw JSON string. No date format is enforced here, so callers must parse it
     * themselves.
     */
    @SerializedName("Anniversary")
    @Expose
    private String anniversary;
    /**
     * Boxed Integer, so a missing key leaves null. Gson reads it as a JSON int, so a value like
     * 1.5 or one beyond the int range makes parsing fail.
     */
    @SerializedName("AnnualIncome")
    @Expose
    private Integer annualIncome;
    /**
     * Declared as a String. If the payload sends an object or array under this key, Gson will not
     * convert it and parsing fails.
     */
    @SerializedName("_attachments")
    @Expose
    private String attachments;
    @SerializedName("B2CIdentityId")
    @Expose
    private String b2CIdentityId;
    /**
     * Boxed Boolean with three states: true, false, or null when the key is absent.
     */
    @SerializedName("B2CIsActive")
    @Expose
    private Boolean b2CIsActive;
    @SerializedName("B2CUserName")
    @Expose
    private String b2CUserName;
    /**
     * Raw string; any age or date arithmetic needs the caller to parse it first.
     */
    @SerializedName("BirthDate")
    @Expose
    private String birthDate;
    @SerializedName("Code")
    @Expose
    private String code;
    @SerializedName("CreditLimit")
    @Expose
    private Integer creditLimit;
    /**
     * Starts null, and stays null if the key is missing or the JSON value is null. Callers must
     * check for null before iterating, and an empty JSON array yields an empty list instead.
     */
    @SerializedName("CustomerVehicle")
    @Expose
    private List<CustomerVehicle> customerVehicle = null;
    /**
     * Each DND flag below is an independent Boolean mapped from its own key. Nothing here links
     * them or derives one from another, and each may be null.
     */
    @SerializedName("DNDBulkEMail")
    @Expose
    private Boolean dNDBulkEMail;
    @SerializedName("DNDBulkPostalMail")
    @Expose
    private Boolean dNDBulkPostalMail;
    @SerializedName("DNDEMail")
    @Expose
    private Boolean dNDEMail;
    @SerializedName("DNDFax")
    @Expose
    private Boolean dNDFax;
    @SerializedName("DNDIM")
    @Expose
    private Boolean dNDIM;
    @SerializedName("DNDNotifications")
    @Expose
    private Boolean dNDNotifications;
    @SerializedName("DNDPhone")
    @Expose
    private Boolean dNDPhone;
    @SerializedName("DNDPostalMail")
    @Expose
    private Boolean dNDPostalMail;
    @SerializedName("DNDSMS")
    @Expose
    private Boolean dNDSMS;
    @SerializedName("DNDSocialMedia")
    @Expose
    private Boolean dNDSocialMedia;
    /**
     * The from and to strings are stored as sent. Nothing checks that the start precedes the end.
     */
    @SerializedName("DateEffectiveFrom")
    @Expose
    private String dateEffectiveFrom;
    @SerializedName("DateEffectiveTo")
    @Expose
    private String dateEffectiveTo;
    /**
     * Nested JSON object decoded into DefaultAddress; it is null when the key is absent.
     */
    @SerializedName("DefaultAddress")
    @Expose
    private DefaultAddress defaultAddress;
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
    @SerializedName("_etag")
    @Expose
    private String etag;
    @SerializedName("FirstName")
    @Expose
    private String firstName;
    @SerializedName("Gender")
    @Expose
    private String gender;
    @SerializedName("HasChildren")
    @Expose
    private Boolean hasChildren;
    /**
     * The key string must match the payload property exactly, case and spelling included.
     * Otherwise Gson silently leaves the field null.
     */
    @SerializedName("Hobies")
    @Expose
    private String hobies;
    /**
     * Lower-case "id" is a separate key from "DocumentId", and the two are stored independently.
     */
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("IsAddressValidated")
    @Expose
    private Boolean isAddressValidated;
    @SerializedName("IsEmailValidated")
    @Expose
    private Boolean isEmailValidated;
    @SerializedName("IsHandicapped")
    @Expose
    private Boolean isHandicapped;
    @SerializedName("IsMobileValidated")
    @Expose
    private Boolean isMobileValidated;
    /**
     * Elements are typed Object, so Gson builds generic values: a JSON object becomes a map and a
     * number becomes a Double. For example, 5 is read back as 5.0.
     */
    @SerializedName("KYCDeatils")
    @Expose
    private List<Object> kYCDeatils = null;
    @SerializedName("LastName")
    @Expose
    private String lastName;
    @SerializedName("MiddleName")
    @Expose
    private String middleName;
    /**
     * The JSON key is "MobilePhone" while the Java field and accessors use MobileNo. Renaming the
     * field does not change the mapping, but editing the key string does.
     */
    @SerializedName("MobilePhone")
    @Expose
    private String MobileNo;
    @SerializedName("NickName")
    @Expose
    private String nickName;
    @SerializedName("NoOfChildren")
    @Expose
    private Integer noOfChildren;
    @SerializedName("OrganizationId")
    @Expose
    private String organizationId;
    @SerializedName("PartitionKey")
    @Expose
    private String partitionKey;
    /**
     * The billing and shipping addresses are separate nested types, each null when its key is
     * missing.
     */
    @SerializedName("PreferedBillingAddress")
    @Expose
    private PreferedBillingAddress preferedBillingAddress;
    @SerializedName("PreferedShippingAddress")
    @Expose
    private PreferedShippingAddress preferedShippingAddress;
    @SerializedName("Profession")
    @Expose
    private String profession;
    @SerializedName("Remarks")
    @Expose
    private String remarks;
    @SerializedName("_rid")
    @Expose
    private String rid;
    @SerializedName("Salutation")
    @Expose
    private String salutation;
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
     * Holds generic JSON values like the other List<Object> fields. Callers must cast each element
     * to the map, list, string, Double or Boolean that Gson produced.
     */
    @SerializedName("TagTypes")
    @Expose
    private List<Object> tagTypes = null;
    /**
     * Boxed Integer read as a JSON int. A number beyond the int range or with a fraction makes
     * deserialization fail.
     */
    @SerializedName("_ts")
    @Expose
    private Integer ts;
    @SerializedName("UserId")
    @Expose
    private String userId;
    @SerializedName("UserReferral")
    @Expose
    private List<Object> userReferral = null;

    /**
     * Every getter returns the stored field as is, with no defaulting, so a missing JSON key comes
     * back as null.
     */
    public String getAnniversary() {
        return anniversary;
    }

    public Integer getAnnualIncome() {
        return annualIncome;
    }

    public String getAttachments() {
        return attachments;
    }

    public String getB2CIdentityId() {
        return b2CIdentityId;
    }

    public Boolean getB2CIsActive() {
        return b2CIsActive;
    }

    public String getB2CUserName() {
        return b2CUserName;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public String getCode() {
        return code;
    }

    public Integer getCreditLimit() {
        return creditLimit;
    }

    /**
     * Returns the stored list itself, not a copy. Changes a caller makes to it are seen by this
     * object and by anyone else holding it.
     */
    public List<CustomerVehicle> getCustomerVehicle() {
        return customerVehicle;
    }

    /**
     * Boolean getters return the boxed value. Using one directly in an if or assigning it to a
     * boolean throws NullPointerException when the key was absent, so Boolean.TRUE.equals(...) is
     * the null-tolerant test.
     */
    public Boolean getDNDBulkEMail() {
        return dNDBulkEMail;
    }

    public Boolean getDNDBulkPostalMail() {
        return dNDBulkPostalMail;
    }

    public Boolean getDNDEMail() {
        return dNDEMail;
    }

    public Boolean getDNDFax() {
        return dNDFax;
    }

    public Boolean getDNDIM() {
        return dNDIM;
    }

    public Boolean getDNDNotifications() {
        return dNDNotifications;
    }

    public Boolean getDNDPhone() {
        return dNDPhone;
    }

    public Boolean getDNDPostalMail() {
        return dNDPostalMail;
    }

    public Boolean getDNDSMS() {
        return dNDSMS;
    }

    public Boolean getDNDSocialMedia() {
        return dNDSocialMedia;
    }

    public String getDateEffectiveFrom() {
        return dateEffectiveFrom;
    }

    public String getDateEffectiveTo() {
        return dateEffectiveTo;
    }

    public DefaultAddress getDefaultAddress() {
        return defaultAddress;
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

    public String getFirstName() {
        return firstName;
    }

    public String getGender() {
        return gender;
    }

    public Boolean getHasChildren() {
        return hasChildren;
    }

    public String getHobies() {
        return hobies;
    }

    public String getId() {
        return id;
    }

    public Boolean getIsAddressValidated() {
        return isAddressValidated;
    }

    public Boolean getIsEmailValidated() {
        return isEmailValidated;
    }

    public Boolean getIsHandicapped() {
        return isHandicapped;
    }

    public Boolean getIsMobileValidated() {
        return isMobileValidated;
    }

    public List<Object> getKYCDeatils() {
        return kYCDeatils;
    }

    public String getLastName() {
        return lastName;
    }

    public String getMiddleName() {
        return middleName;
    }

    /**
     * Returns the value that came from the "MobilePhone" key.
     */
    public String getMobileNo() {
        return MobileNo;
    }

    public String getNickName() {
        return nickName;
    }

    public Integer getNoOfChildren() {
        return noOfChildren;
    }

    public String getOrganizationId() {
        return organizationId;
    }

    public String getPartitionKey() {
        return partitionKey;
    }

    public PreferedBillingAddress getPreferedBillingAddress() {
        return preferedBillingAddress;
    }

    public PreferedShippingAddress getPreferedShippingAddress() {
        return preferedShippingAddress;
    }

    public String getProfession() {
        return profession;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getRid() {
        return rid;
    }

    public String getSalutation() {
        return salutation;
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

    public List<Object> getTagTypes() {
        return tagTypes;
    }

    /**
     * Returns null when the key was absent, so unboxing it to int needs a null check first.
     */
    public Integer getTs() {
        return ts;
    }

    public String getUserId() {
        return userId;
    }

    public List<Object> getUserReferral() {
        return userReferral;
    }

    /**
     * The setters assign their argument directly, without validation or trimming, and accept null.
     */
    public void setAnniversary(String anniversary) {
        this.anniversary = anniversary;
    }

    public void setAnnualIncome(Integer annualIncome) {
        this.annualIncome = annualIncome;
    }

    public void setAttachments(String attachments) {
        this.attachments = attachments;
    }

    public void setB2CIdentityId(String b2CIdentityId) {
        this.b2CIdentityId = b2CIdentityId;
    }

    public void setB2CIsActive(Boolean b2CIsActive) {
        this.b2CIsActive = b2CIsActive;
    }

    public void setB2CUserName(String b2CUserName) {
        this.b2CUserName = b2CUserName;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCreditLimit(Integer creditLimit) {
        this.creditLimit = creditLimit;
    }

    /**
     * Stores the caller's list reference. Later changes through either reference affect both.
     */
    public void setCustomerVehicle(List<CustomerVehicle> customerVehicle) {
        this.customerVehicle = customerVehicle;
    }

    public void setDNDBulkEMail(Boolean dNDBulkEMail) {
        this.dNDBulkEMail = dNDBulkEMail;
    }

    public void setDNDBulkPostalMail(Boolean dNDBulkPostalMail) {
        this.dNDBulkPostalMail = dNDBulkPostalMail;
    }

    public void setDNDEMail(Boolean dNDEMail) {
        this.dNDEMail = dNDEMail;
    }

    public void setDNDFax(Boolean dNDFax) {
        this.dNDFax = dNDFax;
    }

    public void setDNDIM(Boolean dNDIM) {
        this.dNDIM = dNDIM;
    }

    public void setDNDNotifications(Boolean dNDNotifications) {
        this.dNDNotifications = dNDNotifications;
    }

    public void setDNDPhone(Boolean dNDPhone) {
        this.dNDPhone = dNDPhone;
    }

    public void setDNDPostalMail(Boolean dNDPostalMail) {
        this.dNDPostalMail = dNDPostalMail;
    }

    public void setDNDSMS(Boolean dNDSMS) {
        this.dNDSMS = dNDSMS;
    }

    public void setDNDSocialMedia(Boolean dNDSocialMedia) {
        this.dNDSocialMedia = dNDSocialMedia;
    }

    public void setDateEffectiveFrom(String dateEffectiveFrom) {
        this.dateEffectiveFrom = dateEffectiveFrom;
    }

    public void setDateEffectiveTo(String dateEffectiveTo) {
        this.dateEffectiveTo = dateEffectiveTo;
    }

    public void setDefaultAddress(DefaultAddress defaultAddress) {
        this.defaultAddress = defaultAddress;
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

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setHasChildren(Boolean hasChildren) {
        this.hasChildren = hasChildren;
    }

    public void setHobies(String hobies) {
        this.hobies = hobies;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsAddressValidated(Boolean isAddressValidated) {
        this.isAddressValidated = isAddressValidated;
    }

    public void setIsEmailValidated(Boolean isEmailValidated) {
        this.isEmailValidated = isEmailValidated;
    }

    public void setIsHandicapped(Boolean isHandicapped) {
        this.isHandicapped = isHandicapped;
    }

    public void setIsMobileValidated(Boolean isMobileValidated) {
        this.isMobileValidated = isMobileValidated;
    }

    /**
     * Replaces the whole list reference; it does not merge with any existing elements.
     */
    public void setKYCDeatils(List<Object> kYCDeatils) {
        this.kYCDeatils = kYCDeatils;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    /**
     * The field name MobileNo differs in case from the parameter mobileNo, so the bare assignment
     * targets the field without needing this.
     */
    public void setMobileNo(String mobileNo) {
        MobileNo = mobileNo;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setNoOfChildren(Integer noOfChildren) {
        this.noOfChildren = noOfChildren;
    }

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }

    public void setPartitionKey(String partitionKey) {
        this.partitionKey = partitionKey;
    }

    public void setPreferedBillingAddress(PreferedBillingAddress preferedBillingAddress) {
        this.preferedBillingAddress = preferedBillingAddress;
    }

    public void setPreferedShippingAddress(PreferedShippingAddress preferedShippingAddress) {
        this.preferedShippingAddress = preferedShippingAddress;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public void setSalutation(String salutation) {
        this.salutation = salutation;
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

    public void setTagTypes(List<Object> tagTypes) {
        this.tagTypes = tagTypes;
    }

    /**
     * No range check; any Integer, including null, is stored.
     */
    public void setTs(Integer ts) {
        this.ts = ts;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Stores the reference as passed, the same way the other list setters do.
     */
    public void setUserReferral(List<Object> userReferral) {
        this.userReferral = userReferral;
    }

}
