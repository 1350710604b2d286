/*
 * Holds one document bound from JSON by Gson. It has identity and contact fields, validation
 * flags, a nested list of CustomerVehicle entries, several untyped lists and underscore-prefixed
 * metadata keys. Each field is matched to its JSON key by @SerializedName. Every accessor only
 * reads or writes a field with no checks, so nulls and formats pass through unchanged.
 */
package com.syvovio.b2c.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MyVehicleList {

    @SerializedName("_attachments")
    @Expose
    private String attachments;
    @SerializedName("B2CIdentityId")
    @Expose
    private String b2CIdentityId;
    @SerializedName("B2CIsActive")
    @Expose
    private Boolean b2CIsActive;
    @SerializedName("B2CUserName")
    @Expose
    private String b2CUserName;
    @SerializedName("Code")
    @Expose
    private String code;
    /**
     * Starts as null and stays null when the JSON has no CustomerVehicle key, so callers check for
     * null before iterating. An empty JSON array gives an empty list instead.
     */
    @SerializedName("CustomerVehicle")
    @Expose
    private List<CustomerVehicle> customerVehicle = null;
    /**
     * Creation and modification times are held as raw strings. No date parsing happens here, so
     * format errors only surface where a caller parses them.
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
    @SerializedName("Email")
    @Expose
    private String email;
    @SerializedName("_etag")
    @Expose
    private String etag;
    /**
     * The key must match the JSON spelling exactly as written in the annotation. Renaming the Java
     * field alone changes nothing on the wire.
     */
    @SerializedName("Hobies")
    @Expose
    private String hobies;
    @SerializedName("id")
    @Expose
    private String id;
    /**
     * These three flags and B2CIsActive are boxed Booleans with three states: true, false, or null
     * when the key is absent or JSON null. Unboxing null in a condition throws
     * NullPointerException.
     */
    @SerializedName("IsAddressValidated")
    @Expose
    private Boolean isAddressValidated;
    @SerializedName("IsEmailValidated")
    @Expose
    private Boolean isEmailValidated;
    @SerializedName("IsMobileValidated")
    @Expose
    private Boolean isMobileValidated;
    /**
     * KYCDeatils, TagTypes and UserReferral are untyped lists. With default Gson settings each
     * element becomes a map, list, String, Double or Boolean, so a JSON number 5 comes back as 5.0
     * and needs a cast.
     */
    @SerializedName("KYCDeatils")
    @Expose
    private List<Object> kYCDeatils = null;
    @SerializedName("MobilePhone")
    @Expose
    private String mobilePhone;
    @SerializedName("OrganizationId")
    @Expose
    private String organizationId;
    @SerializedName("PartitionKey")
    @Expose
    private String partitionKey;
    @SerializedName("Profession")
    @Expose
    private String profession;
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
    @SerializedName("TagTypes")
    @Expose
    private List<Object> tagTypes = null;
    /**
     * ts is an Integer, so a JSON value outside the int range, or one with a fraction, makes Gson
     * throw JsonSyntaxException for the whole document. A missing key leaves null.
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

    public String getCode() {
        return code;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it alter this object.
     * The same applies to the other list getters.
     */
    public List<CustomerVehicle> getCustomerVehicle() {
        return customerVehicle;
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

    public String getEmail() {
        return email;
    }

    public String getEtag() {
        return etag;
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

    public Boolean getIsMobileValidated() {
        return isMobileValidated;
    }

    public List<Object> getKYCDeatils() {
        return kYCDeatils;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public String getOrganizationId() {
        return organizationId;
    }

    public String getPartitionKey() {
        return partitionKey;
    }

    public String getProfession() {
        return profession;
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

    public List<Object> getTagTypes() {
        return tagTypes;
    }

    public Integer getTs() {
        return ts;
    }

    public String getUserId() {
        return userId;
    }

    public List<Object> getUserReferral() {
        return userReferral;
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

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show through
     * getCustomerVehicle().
     */
    public void setCustomerVehicle(List<CustomerVehicle> customerVehicle) {
        this.customerVehicle = customerVehicle;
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

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEtag(String etag) {
        this.etag = etag;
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

    public void setIsMobileValidated(Boolean isMobileValidated) {
        this.isMobileValidated = isMobileValidated;
    }

    public void setKYCDeatils(List<Object> kYCDeatils) {
        this.kYCDeatils = kYCDeatils;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }

    public void setPartitionKey(String partitionKey) {
        this.partitionKey = partitionKey;
    }

    public void setProfession(String profession) {
        this.profession = profession;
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

    public void setTagTypes(List<Object> tagTypes) {
        this.tagTypes = tagTypes;
    }

    public void setTs(Integer ts) {
        this.ts = ts;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserReferral(List<Object> userReferral) {
        this.userReferral = userReferral;
    }
}
