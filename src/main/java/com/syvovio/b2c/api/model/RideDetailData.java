/*
 * Holds one ride event record in its JSON form, one private field per key with a getter and setter
 * each, populated by Gson through reflection on the fields. Besides text descriptions it carries
 * four Integer values, the ride's endpoints, event dates kept as text, and two nested lists of
 * GroupActivity and GroupEventUser entries. No method derives or checks anything: capacity, total
 * entries and remaining entries are stored independently as sent, and any absent key leaves its
 * field null. Renaming a field or accessor changes nothing in the JSON, since only the annotation
 * strings drive the mapping.
 */
package com.syvovio.b2c.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Mutable and unsynchronized, so an instance shared between threads needs outside locking once any
 * setter runs.
 */
public class RideDetailData {

    /**
     * The key keeps its underscore while the field drops it; only the annotation string is matched
     * against the JSON, case-sensitively.
     */
    @SerializedName("_attachments")
    @Expose
    private String attachments;
    @SerializedName("Code")
    @Expose
    private String code;
    /**
     * The three community keys arrive separately and Gson fills each on its own, so one may be set
     * while the others are null.
     */
    @SerializedName("CommunityCode")
    @Expose
    private String communityCode;
    @SerializedName("CommunityId")
    @Expose
    private String communityId;
    @SerializedName("CommunityName")
    @Expose
    private String communityName;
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
     * Free text, as are Inclusions, Exclusions and Remarks; Gson stores the string unchanged, line
     * breaks included.
     */
    @SerializedName("DosAndDonts")
    @Expose
    private String dosAndDonts;
    /**
     * EntriesLeft, EventCapacity and TotalEntries are separate boxed values that the class never
     * checks against each other, so a payload with EventCapacity 20, TotalEntries 25 and
     * EntriesLeft 3 is held exactly as sent.
     */
    @SerializedName("EntriesLeft")
    @Expose
    private Integer entriesLeft;
    @SerializedName("_etag")
    @Expose
    private String etag;
    @SerializedName("EventCapacity")
    @Expose
    private Integer eventCapacity;
    /**
     * Start and end dates are kept as text, so no order between them is checked and comparing them
     * needs parsing by the caller.
     */
    @SerializedName("EventEndDate")
    @Expose
    private String eventEndDate;
    @SerializedName("EventStartDate")
    @Expose
    private String eventStartDate;
    @SerializedName("EventType")
    @Expose
    private String eventType;
    @SerializedName("Exclusions")
    @Expose
    private String exclusions;
    /**
     * Both nested lists start as null; an absent key leaves null while an empty JSON array gives
     * an empty list, and each element is read with its own class's mapping.
     */
    @SerializedName("GroupActivity")
    @Expose
    private List<GroupActivity> groupActivity = null;
    @SerializedName("GroupEventUsers")
    @Expose
    private List<GroupEventUser> groupEventUsers = null;
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("Inclusions")
    @Expose
    private String inclusions;
    @SerializedName("LongDescription")
    @Expose
    private String longDescription;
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
    @SerializedName("RideFrom")
    @Expose
    private String rideFrom;
    /**
     * Integer, so a distance sent as 12.5 fails the whole parse while 12.0 reads as 12; a missing
     * key leaves null.
     */
    @SerializedName("RideKm")
    @Expose
    private Integer rideKm;
    @SerializedName("RideTo")
    @Expose
    private String rideTo;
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
    @SerializedName("TotalEntries")
    @Expose
    private Integer totalEntries;
    /**
     * Boxed Integer: a value beyond the int range of 2147483647 fails parsing instead of wrapping.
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

    public String getCommunityCode() {
        return communityCode;
    }

    public String getCommunityId() {
        return communityId;
    }

    public String getCommunityName() {
        return communityName;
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

    public String getDosAndDonts() {
        return dosAndDonts;
    }

    /**
     * Returns null when the key was absent; unboxing it into an int then throws
     * NullPointerException.
     */
    public Integer getEntriesLeft() {
        return entriesLeft;
    }

    public String getEtag() {
        return etag;
    }

    public Integer getEventCapacity() {
        return eventCapacity;
    }

    public String getEventEndDate() {
        return eventEndDate;
    }

    public String getEventStartDate() {
        return eventStartDate;
    }

    public String getEventType() {
        return eventType;
    }

    public String getExclusions() {
        return exclusions;
    }

    /**
     * Returns the stored list itself, so adding or removing items through it changes this record
     * and its serialized form.
     */
    public List<GroupActivity> getGroupActivity() {
        return groupActivity;
    }

    public List<GroupEventUser> getGroupEventUsers() {
        return groupEventUsers;
    }

    public String getId() {
        return id;
    }

    public String getInclusions() {
        return inclusions;
    }

    public String getLongDescription() {
        return longDescription;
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

    public String getRideFrom() {
        return rideFrom;
    }

    public Integer getRideKm() {
        return rideKm;
    }

    public String getRideTo() {
        return rideTo;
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

    public Integer getTotalEntries() {
        return totalEntries;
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

    public void setCommunityCode(String communityCode) {
        this.communityCode = communityCode;
    }

    public void setCommunityId(String communityId) {
        this.communityId = communityId;
    }

    public void setCommunityName(String communityName) {
        this.communityName = communityName;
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

    public void setDosAndDonts(String dosAndDonts) {
        this.dosAndDonts = dosAndDonts;
    }

    /**
     * Accepts null, which clears the field; with Gson's default settings the key is then left out
     * when the object is serialized.
     */
    public void setEntriesLeft(Integer entriesLeft)
    {
        this.entriesLeft = entriesLeft;
    }

    public void setEtag(String etag) {
        this.etag = etag;
    }

    public void setEventCapacity(Integer eventCapacity) {
        this.eventCapacity = eventCapacity;
    }

    public void setEventEndDate(String eventEndDate) {
        this.eventEndDate = eventEndDate;
    }

    public void setEventStartDate(String eventStartDate) {
        this.eventStartDate = eventStartDate;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public void setExclusions(String exclusions) {
        this.exclusions = exclusions;
    }

    /**
     * Keeps the caller's list reference without copying, so both sides see later changes.
     */
    public void setGroupActivity(List<GroupActivity> groupActivity) {
        this.groupActivity = groupActivity;
    }

    public void setGroupEventUsers(List<GroupEventUser> groupEventUsers) {
        this.groupEventUsers = groupEventUsers;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInclusions(String inclusions) {
        this.inclusions = inclusions;
    }

    public void setLongDescription(String longDescription) {
        this.longDescription = longDescription;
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

    public void setRideFrom(String rideFrom) {
        this.rideFrom = rideFrom;
    }

    public void setRideKm(Integer rideKm) {
        this.rideKm = rideKm;
    }

    public void setRideTo(String rideTo) {
        this.rideTo = rideTo;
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

    /**
     * No range check: a negative or zero count is stored as given.
     */
    public void setTotalEntries(Integer totalEntries) {
        this.totalEntries = totalEntries;
    }

    public void setTs(Integer ts) {
        this.ts = ts;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
