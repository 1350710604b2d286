/*
 * Carries one record decoded from a JSON response, with each field bound by Gson to the exact key
 * in its @SerializedName. Gson creates the object through the implicit no-argument constructor and
 * writes the fields by reflection without calling the setters. A payload therefore fills only the
 * fields whose keys it carries and leaves the rest null, false or 0. Callers read the values
 * through the getters, which return the stored references unchanged. The only behaviour is
 * compareTo, which orders records by the Distance value, so distance has to be set before a list
 * of records is sorted.
 */
package com.syvovio.b2c.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Implementing raw Comparable makes compareTo take Object, so a List<Datum> can be sorted directly
 * and elements of another type reach the catch in compareTo. Java serialization writes every
 * non-transient field, including the nested lists and the SaleAddress object. Writing a record
 * therefore succeeds only if those element types are serializable too. The class declares no
 * constructor, so Gson and plain callers both use the implicit one, and the field initializers
 * below run in either case.
 */
public class Datum implements Serializable, Comparable
{

    @SerializedName("ActiveCustomerName")
    @Expose
    private String activeCustomerName;
    @SerializedName("AddressLine1")
    @Expose
    private String addressLine1;
    @SerializedName("AddressLine2")
    @Expose
    private String addressLine2;
    @SerializedName("AllowVINNumber")
    @Expose
    private boolean allowVINNumber;
    @SerializedName("ApplicableCities")
    @Expose
    private List<ApplicableCity> applicableCities = null;
    @SerializedName("AssetId")
    @Expose
    private String assetId;
    @SerializedName("AssetName")
    @Expose
    private String assetName;
    @SerializedName("BlobName")
    @Expose
    private String blobName;
    /**
     * Gson reads this as an int. A whole JSON number such as 1500, or the quoted text "1500", is
     * accepted. A fractional value such as 1500.5 makes the whole parse fail instead of being
     * rounded. An absent key leaves null.
     */
    @SerializedName("BookingAmount")
    @Expose
    private Integer bookingAmount;
    @SerializedName("BookingDateTime")
    @Expose
    private String bookingDateTime;
    @SerializedName("CampaignName")
    @Expose
    private String campaignName;
    @SerializedName("CityName")
    @Expose
    private String cityName;
    @SerializedName("Code")
    @Expose
    private String code;
    @SerializedName("CommunityId")
    @Expose
    private String communityId;
    @SerializedName("CommunityName")
    @Expose
    private String communityName;
    /**
     * The capitalised Java name has no effect on the wire, because the annotation alone fixes the
     * key as CommunityCode.
     */
    @SerializedName("CommunityCode")
    @Expose
    private String CommunityCode;
    @SerializedName("ConfirmedDateTime")
    @Expose
    private String confirmedDateTime;
    @SerializedName("ContactId")
    @Expose
    private String contactId;
    @SerializedName("CountryCode")
    @Expose
    private String countryCode;
    @SerializedName("CountryId")
    @Expose
    private String countryId;
    @SerializedName("CountryName")
    @Expose
    private String countryName;
    /**
     * A String field also accepts a JSON number and keeps its text, so 12500 in the payload is
     * stored as "12500". Any arithmetic needs parsing first, unlike lastKMReading, which Gson
     * reads as an int.
     */
    @SerializedName("CurrentKMReading")
    @Expose
    private String currentKMReading;
    @SerializedName("CustomerName")
    @Expose
    private String customerName;
    /**
     * CustomerPoint (text) and CustomerPoints (an Integer, below) are separate keys. A payload
     * that sends one of them leaves the other field null.
     */
    @SerializedName("CustomerPoint")
    @Expose
    private String customerPoint;
    @SerializedName("CustomerPoints")
    @Expose
    private Integer customerPoints;
    @SerializedName("CustomerVoice")
    @Expose
    private String customerVoice;
    @SerializedName("DateOfExp")
    @Expose
    private String dateOfExp;
    @SerializedName("DealerCode")
    @Expose
    private String dealerCode;
    @SerializedName("Description")
    @Expose
    private String description;
    @SerializedName("DisplayName")
    @Expose
    private String displayName;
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
    @SerializedName("DocumentNo")
    @Expose
    private String documentNo;
    @SerializedName("DosAndDonts")
    @Expose
    private String dosAndDonts;
    @SerializedName("ERPOrganizationName")
    @Expose
    private String eRPOrganizationName;
    @SerializedName("Email")
    @Expose
    private String email;
    @SerializedName("EmergencyContactNo")
    @Expose
    private String emergencyContactNo;
    @SerializedName("EntriesLeft")
    @Expose
    private Integer entriesLeft;
    /**
     * Keys beginning with an underscore, here and in _rid, _self and _ts, are matched literally,
     * underscore included.
     */
    @SerializedName("_etag")
    @Expose
    private String etag;
    @SerializedName("EventCapacity")
    @Expose
    private Integer eventCapacity;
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
    @SerializedName("FeedbackStarRating")
    @Expose
    private String feedbackStarRating;
    @SerializedName("FeedbackType")
    @Expose
    private String feedbackType;
    @SerializedName("FileType")
    @Expose
    private String fileType;
    @SerializedName("FirstName")
    @Expose
    private String firstName;
    @SerializedName("FuelReading")
    @Expose
    private String fuelReading;
    @SerializedName("GroupEventId")
    @Expose
    private String groupEventId;
    @SerializedName("Heading")
    @Expose
    private String heading;
    @SerializedName("IBID")
    @Expose
    private String iBID;
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("Inclusions")
    @Expose
    private String inclusions;
    /**
     * The wrapper Boolean stays null when IsActive is absent. Using getIsActive() directly in an
     * if statement then throws NullPointerException on unboxing, so compare with
     * Boolean.TRUE.equals(...) instead.
     */
    @SerializedName("IsActive")
    @Expose
    private Boolean isActive;
    @SerializedName("IsApproved")
    @Expose
    private Boolean isApproved;
    /**
     * This flag is text rather than a boolean. Gson turns a JSON true into the string "true", so a
     * test must compare strings, for example "true".equals(getIsFeedbackGiven()), and an absent
     * key gives null.
     */
    @SerializedName("IsFeedbackGiven")
    @Expose
    private String isFeedbackGiven;
    /**
     * This key starts with a lowercase i, unlike most keys here. A payload sending
     * IsFollowUpAllowed would not match it and would leave this field null.
     */
    @SerializedName("isFollowUpAllowed")
    @Expose
    private Boolean isFollowUpAllowed;
    @SerializedName("IsPublished")
    @Expose
    private Boolean isPublished;
    /**
     * As a primitive, this field reads false whenever the key is absent or null.
     */
    @SerializedName("IsRiderConfigAvailable")
    @Expose
    private boolean isRiderConfigAvailable;
    @SerializedName("IsSalesFeedbackGiven")
    @Expose
    private String isSalesFeedbackGiven;
    @SerializedName("IsServiceFeedbackGiven")
    @Expose
    private String isServiceFeedbackGiven;
    @SerializedName("IsTestRideFeedbackGiven")
    @Expose
    private String isTestRideFeedbackGiven;
    /**
     * Primitive fields are always written out when the record is serialized, so a record that
     * never received this key still produces "IsUnchecked":false. Gson omits null wrapper fields
     * by default.
     */
    @SerializedName("IsUnchecked")
    @Expose
    private boolean isUnchecked;
    @SerializedName("ItemCode")
    @Expose
    private String itemCode;
    @SerializedName("ItemDetails")
    @Expose
    private List<ItemDetail> itemDetails;
    @SerializedName("ItemId")
    @Expose
    private String itemId;
    @SerializedName("ItemName")
    @Expose
    private String itemName;
    /**
     * The Java name jobCard differs from the key JobCardNo. When tracing a payload, search for the
     * annotation string rather than the field name.
     */
    @SerializedName("JobCardNo")
    @Expose
    private String jobCard;
    @SerializedName("JobTypeIdentifier")
    @Expose
    private String jobTypeIdentifier;
    @SerializedName("JobTypeIdentifierName")
    @Expose
    private String jobTypeIdentifierName;
    @SerializedName("JobTypeName")
    @Expose
    private String jobTypeName;
    @SerializedName("KMRange1")
    @Expose
    private String kMRange1;
    @SerializedName("KMRange2")
    @Expose
    private String kMRange2;
    @SerializedName("KMTravelled")
    @Expose
    private String kMTravelled;
    @SerializedName("Key")
    @Expose
    private String key;
    @SerializedName("KeyValue")
    @Expose
    private String keyValue;

    /**
     * Only this key or setLeadLines fills the field. The untyped setLeadLine further down leaves
     * it unchanged.
     */
    @SerializedName(value = "LeadLines")
    @Expose
    private List<LeadLine> leadLines = null;


    @SerializedName("LabourCode")
    @Expose
    private String labourCode;
    @SerializedName("LabourId")
    @Expose
    private String labourId;
    @SerializedName("LabourName")
    @Expose
    private String labourName;
    @SerializedName("LabourPrice")
    @Expose
    private String labourPrice;
    @SerializedName("LastName")
    @Expose
    private String lastName;
    @SerializedName("Latitude")
    @Expose
    private Double latitude;
    @SerializedName("LegacyCode")
    @Expose
    private String legacyCode;
    @SerializedName("LocationType")
    @Expose
    private String locationType;
    /**
     * LongDescription and the differently spelled LongDesription below are two distinct keys. Each
     * is filled only when the payload uses that exact spelling, and the other stays null.
     */
    @SerializedName("LongDescription")
    @Expose
    private String longDescription;
    @SerializedName("LongDesription")
    @Expose
    private String longDesription;
    @SerializedName("Longitude")
    @Expose
    private Double longitude;
    @SerializedName("LoyaltyCode")
    @Expose
    private String loyaltyCode;
    @SerializedName("LoyaltyId")
    @Expose
    private String loyaltyId;
    @SerializedName("LoyaltyName")
    @Expose
    private String loyaltyName;
    @SerializedName("LoyaltyPoints")
    @Expose
    private Integer loyaltyPoints;
    @SerializedName("LoyaltyRating")
    @Expose
    private Integer loyaltyRating;
    @SerializedName("LoyaltyType")
    @Expose
    private String loyaltyType;
    @SerializedName("MerchantId")
    @Expose
    private String merchantId;
    @SerializedName("Mileage")
    @Expose
    private String mileage;
    /**
     * MobileNo and MobilePhone are separate keys, and each stays null unless the payload carries
     * that exact key.
     */
    @SerializedName("MobileNo")
    @Expose
    private String mobileNo;
    @SerializedName("MobilePhone")
    @Expose
    private String mobilePhone;
    @SerializedName("Model")
    @Expose
    private String model;
    @SerializedName("ModelID")
    @Expose
    private String modelID;
    @SerializedName("ModelName")
    @Expose
    private String modelName;
    @SerializedName("NextServiceDueDate")
    @Expose
    private String nextServiceDueDate;
    @SerializedName("OrganizationAddressLine1")
    @Expose
    private String organizationAddressLine1;
    @SerializedName("OrganizationAddressLine2")
    @Expose
    private String organizationAddressLine2;
    @SerializedName("OrganizationCityName")
    @Expose
    private String organizationCityName;
    @SerializedName("OrganizationEndTime")
    @Expose
    private String organizationEndTime;
    @SerializedName("OrganizationId")
    @Expose
    private String organizationId;
    @SerializedName("OrganizationName")
    @Expose
    private String organizationName;
    /**
     * The capitalised Java name is independent of the wire key, which the annotation fixes as
     * OrganizationPhone.
     */
    @SerializedName("OrganizationPhone")
    @Expose
    private String OrganizationPhone;
    @SerializedName("OrganizationStartTime")
    @Expose
    private String organizationStartTime;
    @SerializedName("OrganizationStateName")
    @Expose
    private String organizationStateName;
    @SerializedName("OrganizationZip")
    @Expose
    private String organizationZip;
    @SerializedName("ParentDocumentId")
    @Expose
    private String ParentDocumentId;
    @SerializedName("ParentId")
    @Expose
    private String parentId;
    /**
     * The key ends in "Id" while the Java field and its accessors end in "ID". Only the annotation
     * string matters for parsing.
     */
    @SerializedName("ParentOrganizationId")
    @Expose
    private String parentOrganizationID;
    @SerializedName("ParentSchemaId")
    @Expose
    private String parentSchemaId;
    @SerializedName("ParentSchemaName")
    @Expose
    private String parentSchemaName;
    @SerializedName("PartCode")
    @Expose
    private String partCode;
    @SerializedName("PartId")
    @Expose
    private String partId;
    @SerializedName("PartName")
    @Expose
    private String partName;
    @SerializedName("PartPrice")
    @Expose
    private String partPrice;
    @SerializedName("PartQty")
    @Expose
    private String partQty;
    @SerializedName("PartitionKey")
    @Expose
    private String partitionKey;
    @SerializedName("PeriodicId")
    @Expose
    private String periodicId;
    /**
     * Phone is a key of its own, separate from OrganizationPhone, MobileNo and MobilePhone.
     */
    @SerializedName("Phone")
    @Expose
    private String Phone;

    @SerializedName("Price")
    @Expose
    private String price;
    @SerializedName("Pricing")
    @Expose
    private String pricing;
    @SerializedName("Rank")
    @Expose
    private String rank;
    @SerializedName("Reason")
    @Expose
    private String reason;
    @SerializedName("RecordedDate")
    @Expose
    private String recordedDate;
    @SerializedName("ReferralCustomerEmail")
    @Expose
    private String referralCustomerEmail;
    @SerializedName("ReferralCustomerMobileNo")
    @Expose
    private String referralCustomerMobileNo;
    @SerializedName("ReferralCustomerName")
    @Expose
    private String referralCustomerName;
    /**
     * RegNo, RegistrationNo and RegistrationNumber are three separate keys. A payload normally
     * fills just the one it uses, so readers may need to check all three.
     */
    @SerializedName("RegNo")
    @Expose
    private String regNo;
    @SerializedName("RegistrationNo")
    @Expose
    private String registrationNo;
    @SerializedName("RegistrationNumber")
    @Expose
    private String registrationNumber;
    @SerializedName("Remarks")
    @Expose
    private String remarks;
    @SerializedName("RepairTypeCode")
    @Expose
    private String repairTypeCode;
    @SerializedName("RepairTypeId")
    @Expose
    private String repairTypeId;
    @SerializedName("RequestedDateTime")
    @Expose
    private String requestedDateTime;
    @SerializedName("ResourceData")
    @Expose
    private String resourceData;
    @SerializedName("ResourceType")
    @Expose
    private String resourceType;
    @SerializedName("_rid")
    @Expose
    private String rid;
    @SerializedName("RideFrom")
    @Expose
    private String rideFrom;
    @SerializedName("RideKm")
    @Expose
    private Integer rideKm;
    @SerializedName("RideTo")
    @Expose
    private String rideTo;
    /**
     * A JSON object under SaleAddress is decoded into a SaleAddress instance, and the field is
     * null when the key is absent.
     */
    @SerializedName("SaleAddress")
    @Expose
    private SaleAddress saleAddress;
    @SerializedName("SalesAndServiceIdentifier")
    @Expose
    private String salesAndServiceIdentifier;
    @SerializedName("SchemaId")
    @Expose
    private String schemaId;
    @SerializedName("_self")
    @Expose
    private String self;
    @SerializedName("SerialNumber")
    @Expose
    private String serialNumber;
    @SerializedName("ServiceId")
    @Expose
    private String serviceId;
    @SerializedName("ServiceMobileNo")
    @Expose
    private String ServiceMobileNo;
    @SerializedName("ServiceType")
    @Expose
    private String serviceType;
    @SerializedName("ShortDescription")
    @Expose
    private String shortDescription;
    @SerializedName("SourceType")
    @Expose
    private String sourceType;
    @SerializedName("StateCode")
    @Expose
    private String stateCode;
    @SerializedName("StateId")
    @Expose
    private String stateId;
    @SerializedName("StateName")
    @Expose
    private String stateName;
    @SerializedName("Status")
    @Expose
    private String status;
    @SerializedName("SubAccountId")
    @Expose
    private String subAccountId;
    @SerializedName("SubHeading")
    @Expose
    private String subHeading;
    @SerializedName("SubscriptionId")
    @Expose
    private String subscriptionId;
    @SerializedName("SystemName")
    @Expose
    private String systemName;
    @SerializedName("TemplateId")
    @Expose
    private String templateId;
    @SerializedName("TestRideStatus")
    @Expose
    private String testRideStatus;
    @SerializedName("Title")
    @Expose
    private String title;
    @SerializedName("TotalEntries")
    @Expose
    private Integer totalEntries;
    @SerializedName("TrackFinancials")
    @Expose
    private Boolean trackFinancials;
    @SerializedName("TrackInventory")
    @Expose
    private Boolean trackInventory;
    /**
     * A JSON integer under _ts is widened into this Double, so 42 reads back as 42.0.
     */
    @SerializedName("_ts")
    @Expose
    private Double ts;
    @SerializedName("Type")
    @Expose
    private String type;
    /**
     * Only a read accessor, getURL, is declared for this field. Gson writes it directly by
     * reflection during parsing.
     */
    @SerializedName("URL")
    @Expose
    private String uRL;
    @SerializedName("UserCode")
    @Expose
    private String userCode;
    @SerializedName("UserId")
    @Expose
    private String userId;
    @SerializedName("UserName")
    @Expose
    private String userName;
    @SerializedName("VehicleSearchOption")
    @Expose
    private String vehicleSearchOption;
    @SerializedName("Weblink")
    @Expose
    private String weblink;
    @SerializedName("Weightage")
    @Expose
    private String weightage;
    @SerializedName("Zip")
    @Expose
    private String Zip;
    /**
     * Like isFollowUpAllowed, this key begins with a lowercase i and must match that casing
     * exactly.
     */
    @SerializedName("isReOpenAllowed")
    @Expose
    private Boolean isReOpenAllowed;
    @SerializedName("PickUpAddress")
    @Expose
    private String pickUpAddress;
    /**
     * The three location flags keep "is" in their field names, while their accessors
     * (getSalesLocation, setSalesLocation and the rest) drop it. The JSON keys keep the "Is"
     * prefix.
     */
    @SerializedName("IsSalesLocation")
    @Expose
    private Boolean isSalesLocation;
    @SerializedName("IsServiceLocation")
    @Expose
    private Boolean isServiceLocation;
    @SerializedName("IsPurchaseLocation")
    @Expose
    private Boolean isPurchaseLocation;

    /**
     * As wrapper Booleans, both online-booking flags are null when their keys are absent, so
     * callers should not unbox them directly.
     */
    @SerializedName("AllowOnlineServiceBooking")
    @Expose
    private Boolean allowOnlineServiceBooking;

    @SerializedName("AllowOnlineOrderBooking")
    @Expose
    private Boolean allowOnlineOrderBooking;

    @SerializedName("CurrentIssueStatus")
    @Expose
    private String currentIssueStatus;

    /**
     * Gson reads this as an int, so an absent key or a JSON null leaves 0, and a fractional value
     * fails the parse.
     */
    @SerializedName("VehicleAge")
    @Expose
    private int vehicleAge;

    /**
     * Returns 0 both for a payload that sent 0 and for one without VehicleAge.
     */
    public int getVehicleAge() {
        return vehicleAge;
    }

    public void setVehicleAge(int vehicleAge) {
        this.vehicleAge = vehicleAge;
    }

    /**
     * compareTo reads this value. A payload without Distance leaves it null, and compareTo then
     * orders the item after those that have a distance.
     */
    @SerializedName("Distance")
    @Expose
    private Double distance;

    /**
     * The lowercase accessor names getdealerRating and setdealerRating must be called with that
     * exact spelling. The value is null when DealerRating is absent.
     */
    @SerializedName("DealerRating")
    @Expose
    private Double dealerRating;
    @SerializedName("OrganisationType")
    @Expose
    private String organisationType;
    /**
     * MemberCount is kept as text even when the payload sends a number.
     */
    @SerializedName("MemberCount")
    @Expose
    private String memberCount;

    @SerializedName("OrganizationCategory")
    @Expose
    private String organizationCategory;

    /**
     * Unlike the String currentKMReading, this reading is a primitive int. It defaults to 0 and
     * rejects fractional values during parsing.
     */
    @SerializedName("LastKMReading")
    @Expose
    private int lastKMReading;

    @SerializedName("Category")
    @Expose
    private String category;

    @SerializedName("ComponentNo")
    @Expose
    private String componentNo;

    @SerializedName("CustomerRemarks")
    @Expose
    private String customerRemarks;


    /**
     * Returns null when the payload carried no DealerRating.
     */
    public Double getdealerRating() {
        return dealerRating;
    }

    public void setdealerRating(Double dealerRating) {
        this.dealerRating = dealerRating;
    }


    public String getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(String memberCount) {
        this.memberCount = memberCount;
    }

    /**
     * Returns the OrganisationType text, which is a different key from OrganizationCategory.
     */
    public String getorganisationType() {
        return organisationType;
    }

    public void setorganisationType(String organisationType) {
        this.organisationType = organisationType;
    }

    /**
     * compareTo reads distance through this getter rather than the field, so a subclass that
     * overrides it changes the sort order as well.
     */
    public Double getdistance() {
        return distance;
    }

    /**
     * Changing distance after a list has been sorted, or while the record sits in a sorted
     * collection, leaves that order stale. Re-sort after updating.
     */
    public void setdistance(Double distance) {
        this.distance = distance;
    }

    @SerializedName("FeedbackQuestions")
    @Expose
    private List<FeedbackQuestion> feedbackQuestions = null;

    /**
     * PickListValue holds an array even though its key is singular. A single JSON object under
     * this key makes Gson fail the parse instead of wrapping it in a list.
     */
    @SerializedName("PickListValue")
    @Expose
    private List<PickListValue> pickListValue = null;

    /**
     * With List<Object>, Gson decodes each element generically: objects become maps, arrays become
     * lists and every number becomes a Double, so 3 reads back as 3.0.
     */
    @SerializedName("FeedbackAnswers")
    @Expose
    private List<Object> feedbackAnswers = null;

    /**
     * Elements are decoded the same generic way as feedbackAnswers, so callers must cast or
     * inspect each element before use.
     */
    @SerializedName("Attachments")
    @Expose
    private List<Object> attachments = null;

    @SerializedName("LeadSource")
    @Expose
    private String leadSource;

    @SerializedName("LeadStatus")
    @Expose
    private String leadStatus;

    /**
     * Returns the LeadSource text, or null when the key is absent.
     */
    public String getLeadSource() {
        return leadSource;
    }

    public void setLeadSource(String leadSource) {
        this.leadSource = leadSource;
    }

    public String getLeadStatus() {
        return leadStatus;
    }

    public void setLeadStatus(String leadStatus) {
        this.leadStatus = leadStatus;
    }

    // Orders by distance, missing distances last; returns -1 when the other object is not a Datum
    @Override
    public int compareTo(Object o) {
        // The catch covers the whole body. A null argument gets through the cast but throws
        // NullPointerException on the getter call, so comparing against null also returns -1.
        try
        {
            // A smaller distance gives -1, equal values give 0 and a larger one gives 1. For
            // example, 2.5 against 4.0 gives -1, 4.0 against 4.0 gives 0, and 5.0 against 4.0
            // gives 1. A null distance sorts after any present one, and two nulls are equal. A NaN
            // distance sorts after every number and equals another NaN.
            Double mine = getdistance();
            // A record of any other class throws ClassCastException at this cast, which is how the
            // -1 for a non-Datum argument arises.
            Double theirs = ((Datum) o).getdistance();
            // The == here compares Double references. It is reached only when at least one side is
            // null, so it is true exactly when both are null.
            if (mine == null || theirs == null) return mine == theirs ? 0 : (mine == null ? 1 : -1);
            // Only distance takes part, so two different records at the same distance compare as 0
            // while equals, inherited from Object, still tells them apart. A TreeSet or TreeMap
            // ordered by this method keeps only one of them. Double.compare also puts -0.0 before
            // 0.0.
            return Double.compare(mine, theirs);
        }
        catch(Exception e){return -1;}
    }

    /**
     * Returns the ComponentNo text, or null when the payload omits it.
     */
    public String getComponentNo() {
        return componentNo;
    }

    public void setComponentNo(String componentNo) {
        this.componentNo = componentNo;
    }

    public String getDocumentNo() {
        return documentNo;
    }

    public void setDocumentNo(String documentNo) {
        this.documentNo = documentNo;
    }

    public String getActiveCustomerName() {
        return activeCustomerName;
    }

    public void setActiveCustomerName(String activeCustomerName) {
        this.activeCustomerName = activeCustomerName;
    }
    public String getAddressLine1() {
        return addressLine1;
    }

    public void setAddressLine1(String addressLine1) {
        this.addressLine1 = addressLine1;
    }

    public String getAddressLine2() {
        return addressLine2;
    }

    public void setAddressLine2(String addressLine2) {
        this.addressLine2 = addressLine2;
    }

    /**
     * Reads false both when the payload said false and when it carried no AllowVINNumber.
     */
    public boolean getAllowVINNumber() {
        return allowVINNumber;
    }

    public void setAllowVINNumber(boolean allowVINNumber) {
        this.allowVINNumber = allowVINNumber;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this record. The result is
     * null when the key was absent.
     */
    public List<ApplicableCity> getApplicableCities() {
        return applicableCities;
    }

    /**
     * Stores the caller's list reference as given, so later changes the caller makes to that list
     * show through this record.
     */
    public void setApplicableCities(List<ApplicableCity> applicableCities) {
        this.applicableCities = applicableCities;
    }

    public String getAssetId() {
        return assetId;
    }

    public void setAssetId(String assetId) {
        this.assetId = assetId;
    }

    public String getAssetName() {
        return assetName;
    }

    public void setAssetName(String assetName) {
        this.assetName = assetName;
    }

    public String getBlobName() {
        return blobName;
    }

    public void setBlobName(String blobName) {
        this.blobName = blobName;
    }

    /**
     * May return null, so unboxing the result into an int throws NullPointerException when
     * BookingAmount was absent.
     */
    public Integer getBookingAmount() {
        return bookingAmount;
    }

    public void setBookingAmount(Integer bookingAmount) {
        this.bookingAmount = bookingAmount;
    }

    public String getBookingDateTime() {
        return bookingDateTime;
    }

    public void setBookingDateTime(String bookingDateTime) {
        this.bookingDateTime = bookingDateTime;
    }

    public String getCampaignName() {
        return campaignName;
    }

    public void setCampaignName(String campaignName) {
        this.campaignName = campaignName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Reads the capitalised field that the CommunityCode key fills.
     */
    public String getCommunityCode() {
        return CommunityCode;
    }

    public void setCommunityCode(String CommunityCode) {
        this.CommunityCode = CommunityCode;
    }

    public String getCommunityId() {
        return communityId;
    }

    public void setCommunityId(String communityId) {
        this.communityId = communityId;
    }

    public String getCommunityName() {
        return communityName;
    }

    public void setCommunityName(String communityName) {
        this.communityName = communityName;
    }

    public String getConfirmedDateTime() {
        return confirmedDateTime;
    }

    public void setConfirmedDateTime(String confirmedDateTime) {
        this.confirmedDateTime = confirmedDateTime;
    }

    public String getContactId() {
        return contactId;
    }

    /**
     * The capitalised parameter name does not shadow the field, so the assignment sets contactId.
     */
    public void setContactId(String ContactId) {
        this.contactId = ContactId;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountryId() {
        return countryId;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getCurrentKMReading() {
        return currentKMReading;
    }

    public void setCurrentKMReading(String currentKMReading) {
        this.currentKMReading = currentKMReading;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    /**
     * Returns the CustomerPoint text. Its numeric counterpart, filled from a different key, is
     * getCustomerPoints.
     */
    public String getCustomerPoint() {
        return customerPoint;
    }

    public void setCustomerPoint(String customerPoint) {
        this.customerPoint = customerPoint;
    }

    /**
     * Returns the Integer from CustomerPoints, which is null when only the text key CustomerPoint
     * was sent.
     */
    public Integer getCustomerPoints() {
        return customerPoints;
    }

    public void setCustomerPoints(Integer customerPoints) {
        this.customerPoints = customerPoints;
    }

    public String getCustomerRemarks() {
        return customerRemarks;
    }

    public void setCustomerRemarks(String customerRemarks) {
        this.customerRemarks = customerRemarks;
    }

    public String getCustomerVoice() {
        return customerVoice;
    }

    public void setCustomerVoice(String customerVoice) {
        this.customerVoice= customerVoice;
    }

    public String getDateOfExp() {
        return dateOfExp;
    }

    public void setDateOfExp(String dateOfExp) {
        this.dateOfExp = dateOfExp;
    }

    public String getDealerCode() {
        return dealerCode;
    }

    public void setDealerCode(String dealerCode) {
        this.dealerCode = dealerCode;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getDocumentCreatedOn() {
        return documentCreatedOn;
    }

    public void setDocumentCreatedOn(String documentCreatedOn) {
        this.documentCreatedOn = documentCreatedOn;
    }

    public String getDocumentDate() {
        return documentDate;
    }

    public void setDocumentDate(String documentDate) {
        this.documentDate = documentDate;
    }

    public String getDocumentDateTime() {
        return documentDateTime;
    }

    public void setDocumentDateTime(String documentDateTime) {
        this.documentDateTime = documentDateTime;
    }

    public String getDocumentId() {
        return documentId;
    }

    /**
     * The capitalised parameter name differs from the field, so the assignment sets documentId.
     */
    public void setDocumentId(String DocumentId) {
        this.documentId = DocumentId;
    }

    public String getDocumentModifiedOn() {
        return documentModifiedOn;
    }

    public void setDocumentModifiedOn(String documentModifiedOn) {
        this.documentModifiedOn = documentModifiedOn;
    }

    public String getDosAndDonts() {
        return dosAndDonts;
    }

    public void setDosAndDonts(String dosAndDonts) {
        this.dosAndDonts = dosAndDonts;
    }

    /**
     * The accessor capitalises the first letter of eRPOrganizationName. The key stays
     * ERPOrganizationName.
     */
    public String getERPOrganizationName() {
        return eRPOrganizationName;
    }

    public void setERPOrganizationName(String eRPOrganizationName) {
        this.eRPOrganizationName = eRPOrganizationName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEmergencyContactNo() {
        return emergencyContactNo;
    }

    public void setEmergencyContactNo(String emergencyContactNo) {
        this.emergencyContactNo = emergencyContactNo;
    }

    public Integer getEntriesLeft() {
        return entriesLeft;
    }

    public void setEntriesLeft(Integer entriesLeft) {
        this.entriesLeft = entriesLeft;
    }

    /**
     * Returns the text of the _etag key exactly as received.
     */
    public String getEtag() {
        return etag;
    }

    public void setEtag(String etag) {
        this.etag = etag;
    }

    public Integer getEventCapacity() {
        return eventCapacity;
    }

    public void setEventCapacity(Integer eventCapacity) {
        this.eventCapacity = eventCapacity;
    }

    public String getEventEndDate() {
        return eventEndDate;
    }

    public void setEventEndDate(String eventEndDate) {
        this.eventEndDate = eventEndDate;
    }

    public String getEventStartDate() {
        return eventStartDate;
    }

    public void setEventStartDate(String eventStartDate) {
        this.eventStartDate = eventStartDate;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public String getExclusions() {
        return exclusions;
    }

    public void setExclusions(String exclusions) {
        this.exclusions = exclusions;
    }

    /**
     * Elements are Gson's generic types (maps, lists, Double, String, Boolean), not model classes.
     */
    public List<Object> getFeedbackAnswers() {
        return feedbackAnswers;
    }

    public void setFeedbackAnswers(List<Object> feedbackAnswers) {
        this.feedbackAnswers = feedbackAnswers;
    }

    public List<Object> getAttachments() {
        return attachments;
    }

    public void setAttachments(List<Object> attachments) {
        this.attachments = attachments;
    }

    /**
     * Returns the stored list of FeedbackQuestion, which is null when the payload had no
     * FeedbackQuestions array.
     */
    public List<FeedbackQuestion> getFeedbackQuestions() {
        return feedbackQuestions;
    }

    public void setFeedbackQuestions(List<FeedbackQuestion> feedbackQuestions) {
        this.feedbackQuestions = feedbackQuestions;
    }

    public String getFeedbackStarRating() {
        return feedbackStarRating;
    }

    public void setFeedbackStarRating(String feedbackStarRating) {
        this.feedbackStarRating = feedbackStarRating;
    }

    public String getFeedbackType() {
        return feedbackType;
    }

    public void setFeedbackType(String feedbackType) {
        this.feedbackType = feedbackType;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getFuelReading() {
        return fuelReading;
    }

    public void setFuelReading(String fuelReading) {
        this.fuelReading = fuelReading;
    }

    public String getGroupEventId() {
        return groupEventId;
    }

    public void setGroupEventId(String groupEventId) {
        this.groupEventId = groupEventId;
    }

    public String getHeading() {
        return heading;
    }

    public void setHeading(String heading) {
        this.heading = heading;
    }

    public String getIBID() {
        return iBID;
    }

    public void setIBID(String iBID) {
        this.iBID = iBID;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getInclusions() {
        return inclusions;
    }

    public void setInclusions(String inclusions) {
        this.inclusions = inclusions;
    }

    /**
     * Can return null when IsActive was absent, in addition to true and false.
     */
    public Boolean getIsActive() {
        return isActive;
    }

    public void setIsActive(Boolean isActive) {
        this.isActive = isActive;
    }

    public Boolean getIsApproved() {
        return isApproved;
    }

    public void setIsApproved(Boolean isApproved) {
        this.isApproved = isApproved;
    }

    /**
     * Returns text such as "true" rather than a boolean, and null when the key was absent.
     */
    public String getIsFeedbackGiven() {
        return isFeedbackGiven;
    }

    public void setIsFeedbackGiven(String isFeedbackGiven) {
        this.isFeedbackGiven = isFeedbackGiven;
    }

    /**
     * Returns null unless the payload used the lowercase key isFollowUpAllowed.
     */
    public Boolean getIsFollowUpAllowed() {
        return isFollowUpAllowed;
    }

    public void setIsFollowUpAllowed(Boolean isFollowUpAllowed) {
        this.isFollowUpAllowed = isFollowUpAllowed;
    }

    public Boolean getIsPublished() {
        return isPublished;
    }

    public void setIsPublished(Boolean isPublished) {
        this.isPublished = isPublished;
    }

    /**
     * Returns false whenever IsRiderConfigAvailable was absent, because the field is primitive.
     */
    public boolean getIsRiderConfigAvailable() {
        return isRiderConfigAvailable;
    }

    public void setIsRiderConfigAvailable(boolean isRiderConfigAvailable) {
        this.isRiderConfigAvailable = isRiderConfigAvailable;
    }

    public String getIsSalesFeedbackGiven() {
        return isSalesFeedbackGiven;
    }

    public void setIsSalesFeedbackGiven(String isSalesFeedbackGiven) {
        this.isSalesFeedbackGiven = isSalesFeedbackGiven;
    }

    public String getIsServiceFeedbackGiven() {
        return isServiceFeedbackGiven;
    }

    public void setIsServiceFeedbackGiven(String isServiceFeedbackGiven) {
        this.isServiceFeedbackGiven = isServiceFeedbackGiven;
    }

    public String getIsTestRideFeedbackGiven() {
        return isTestRideFeedbackGiven;
    }

    public void setIsTestRideFeedbackGiven(String isTestRideFeedbackGiven) {
        this.isTestRideFeedbackGiven = isTestRideFeedbackGiven;
    }

    public boolean getIsUnchecked() {
        return isUnchecked;
    }

    public void setIsUnchecked(boolean isUnchecked) {
        this.isUnchecked = isUnchecked;
    }

    public String getItemCode() {
        return itemCode;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    /**
     * Returns the stored list itself, so edits made through it change this record.
     */
    public List<ItemDetail> getItemDetails() {
        return itemDetails;
    }

    public void setItemDetails(List<ItemDetail> itemDetails) {
        this.itemDetails = itemDetails;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    /**
     * Reads the field filled from the JobCardNo key.
     */
    public String getJobCard() {
        return jobCard;
    }

    /**
     * The parameter is named jobCardNo, but it is stored in the field jobCard.
     */
    public void setJobCard(String jobCardNo) {
        this.jobCard = jobCardNo;
    }

    public String getJobTypeIdentifier() {
        return jobTypeIdentifier;
    }

    public void setJobTypeIdentifier(String jobTypeIdentifier) {
        this.jobTypeIdentifier = jobTypeIdentifier;
    }

    public String getJobTypeIdentifierName() {
        return jobTypeIdentifierName;
    }

    public void setJobTypeIdentifierName(String jobTypeIdentifierName) {
        this.jobTypeIdentifierName = jobTypeIdentifierName;
    }

    public String getJobTypeName() {
        return jobTypeName;
    }

    public void setJobTypeName(String jobTypeName) {
        this.jobTypeName = jobTypeName;
    }

    /**
     * The range bounds are text, so comparing them as strings gives the wrong order:
     * "1000".compareTo("900") is negative because '1' sorts before '9'. Parse them to numbers
     * before comparing.
     */
    public String getKMRange1() {
        return kMRange1;
    }

    public void setKMRange1(String kMRange1) {
        this.kMRange1 = kMRange1;
    }

    public String getKMRange2() {
        return kMRange2;
    }

    public void setKMRange2(String kMRange2) {
        this.kMRange2 = kMRange2;
    }

    /**
     * KMTravelled is text, so numeric use needs parsing. An absent key gives null.
     */
    public String getKMTravelled() {
        return kMTravelled;
    }

    public void setKMTravelled(String kMTravelled) {
        this.kMTravelled = kMTravelled;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getKeyValue() {
        return keyValue;
    }

    public void setKeyValue(String keyValue) {
        this.keyValue = keyValue;
    }

    public String getLabourCode() {
        return labourCode;
    }

    public void setLabourCode(String labourCode) {
        this.labourCode = labourCode;
    }

    public String getLabourId() {
        return labourId;
    }

    public void setLabourId(String labourId) {
        this.labourId = labourId;
    }

    public String getLabourName() {
        return labourName;
    }

    public void setLabourName(String labourName) {
        this.labourName = labourName;
    }

    public String getLabourPrice() {
        return labourPrice;
    }

    public void setLabourPrice(String labourPrice) {
        this.labourPrice = labourPrice;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    /**
     * Latitude and longitude are wrapper Doubles and are null when absent, so check both before
     * using them as a coordinate.
     */
    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public String getLocationType() {
        return locationType;
    }

    public void setLocationType(String locationType) {
        this.locationType = locationType;
    }

    public String getLongDescription() {
        return longDescription;
    }

    public void setLongDescription(String longDescription) {
        this.longDescription = longDescription;
    }

    /**
     * Reads the field filled only by the key spelled LongDesription. Payloads using
     * LongDescription fill getLongDescription instead.
     */
    public String getLongDesription() {
        return longDesription;
    }

    public void setLongDesription(String longDesription) {
        this.longDesription = longDesription;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public String getLoyaltyCode() {
        return loyaltyCode;
    }

    public void setLoyaltyCode(String loyaltyCode) {
        this.loyaltyCode = loyaltyCode;
    }

    public String getLoyaltyId() {
        return loyaltyId;
    }

    public void setLoyaltyId(String loyaltyId) {
        this.loyaltyId = loyaltyId;
    }

    public String getLoyaltyName() {
        return loyaltyName;
    }

    public void setLoyaltyName(String loyaltyName) {
        this.loyaltyName = loyaltyName;
    }

    public Integer getLoyaltyPoints() {
        return loyaltyPoints;
    }

    public void setLoyaltyPoints(Integer loyaltyPoints) {
        this.loyaltyPoints = loyaltyPoints;
    }

    public Integer getLoyaltyRating() {
        return loyaltyRating;
    }

    public void setLoyaltyRating(Integer loyaltyRating) {
        this.loyaltyRating = loyaltyRating;
    }

    public String getLoyaltyType() {
        return loyaltyType;
    }

    public void setLoyaltyType(String loyaltyType) {
        this.loyaltyType = loyaltyType;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public String getMileage() {
        return mileage;
    }

    public void setMileage(String mileage) {
        this.mileage = mileage;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getModelID() {
        return modelID;
    }

    public void setModelID(String modelID) {
        this.modelID = modelID;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public String getNextServiceDueDate() {
        return nextServiceDueDate;
    }

    public void setNextServiceDueDate(String nextServiceDueDate) {
        this.nextServiceDueDate = nextServiceDueDate;
    }

    public String getOrganizationAddressLine1() {
        return organizationAddressLine1;
    }

    public void setOrganizationAddressLine1(String organizationAddressLine1) {
        this.organizationAddressLine1 = organizationAddressLine1;
    }

    public String getOrganizationAddressLine2() {
        return organizationAddressLine2;
    }

    public void setOrganizationAddressLine2(String organizationAddressLine2) {
        this.organizationAddressLine2 = organizationAddressLine2;
    }

    public String getOrganizationCityName() {
        return organizationCityName;
    }

    public void setOrganizationCityName(String organizationCityName) {
        this.organizationCityName = organizationCityName;
    }

    public String getOrganizationEndTime() {
        return organizationEndTime;
    }

    public void setOrganizationEndTime(String organizationEndTime) {
        this.organizationEndTime = organizationEndTime;
    }

    public String getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }

    public String getOrganizationName() {
        return organizationName;
    }

    public void setOrganizationName(String organizationName) {
        this.organizationName = organizationName;
    }

    /**
     * Reads the capitalised field behind the OrganizationPhone key.
     */
    public String getOrganizationPhone() {
        return OrganizationPhone;
    }

    public void setOrganizationPhone(String OrganizationPhone) {
        this.OrganizationPhone = OrganizationPhone;
    }

    public String getOrganizationStartTime() {
        return organizationStartTime;
    }

    public void setOrganizationStartTime(String organizationStartTime) {
        this.organizationStartTime = organizationStartTime;
    }

    public String getOrganizationStateName() {
        return organizationStateName;
    }

    public void setOrganizationStateName(String organizationStateName) {
        this.organizationStateName = organizationStateName;
    }

    public String getOrganizationZip() {
        return organizationZip;
    }

    public void setOrganizationZip(String organizationZip) {
        this.organizationZip = organizationZip;
    }

    /**
     * Reads the capitalised field behind the ParentDocumentId key.
     */
    public String getParentDocumentId() {
        return ParentDocumentId;
    }

    public void setParentDocumentId(String ParentDocumentId) {
        this.ParentDocumentId = ParentDocumentId;
    }

    public String getParentId() {
        return parentId;
    }

    /**
     * The capitalised parameter is distinct from the field, so parentId is set.
     */
    public void setParentId(String ParentId) {
        this.parentId = ParentId;
    }

    /**
     * Reads the field filled from the ParentOrganizationId key.
     */
    public String getParentOrganizationID() {
        return parentOrganizationID;
    }

    public void setParentOrganizationID(String parentOrganizationID) {
        this.parentOrganizationID = parentOrganizationID;
    }

    public String getParentSchemaId() {
        return parentSchemaId;
    }

    public void setParentSchemaId(String parentSchemaId) {
        this.parentSchemaId = parentSchemaId;
    }

    public String getParentSchemaName() {
        return parentSchemaName;
    }

    public void setParentSchemaName(String parentSchemaName) {
        this.parentSchemaName = parentSchemaName;
    }

    public String getPartCode() {
        return partCode;
    }

    public void setPartCode(String partCode) {
        this.partCode = partCode;
    }

    public String getPartId() {
        return partId;
    }

    public void setPartId(String partId) {
        this.partId = partId;
    }

    public String getPartName() {
        return partName;
    }

    public void setPartName(String partName) {
        this.partName = partName;
    }

    public String getPartPrice() {
        return partPrice;
    }

    public void setPartPrice(String partPrice) {
        this.partPrice = partPrice;
    }

    public String getPartQty() {
        return partQty;
    }

    public void setPartQty(String partQty) {
        this.partQty = partQty;
    }

    public String getPartitionKey() {
        return partitionKey;
    }

    public void setPartitionKey(String partitionKey) {
        this.partitionKey = partitionKey;
    }

    public String getPeriodicId() {
        return periodicId;
    }

    public void setPeriodicId(String periodicId) {
        this.periodicId = periodicId;
    }

    /**
     * Reads the capitalised field behind the Phone key.
     */
    public String getPhone() {
        return Phone;
    }

    public void setPhone(String Phone) {
        this.Phone = Phone;
    }

    public List<PickListValue> getPickListValue() {
        return pickListValue;
    }

    public void setPickListValue(List<PickListValue> pickListValue) {
        this.pickListValue = pickListValue;
    }

    public String getPricing() {
        return pricing;
    }

    public void setPricing(String pricing) {
        this.pricing = pricing;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getReferralCustomerEmail() {
        return referralCustomerEmail;
    }

    public void setReferralCustomerEmail(String referralCustomerEmail) {
        this.referralCustomerEmail = referralCustomerEmail;
    }

    public String getReferralCustomerMobileNo() {
        return referralCustomerMobileNo;
    }

    public void setReferralCustomerMobileNo(String referralCustomerMobileNo) {
        this.referralCustomerMobileNo = referralCustomerMobileNo;
    }

    public String getReferralCustomerName() {
        return referralCustomerName;
    }

    public void setReferralCustomerName(String referralCustomerName) {
        this.referralCustomerName = referralCustomerName;
    }

    /**
     * Returns only the RegNo key's value. RegistrationNo and RegistrationNumber are held
     * separately.
     */
    public String getRegNo() {
        return regNo;
    }

    public void setRegNo(String regNo) {
        this.regNo = regNo;
    }

    public String getRegistrationNo() {
        return registrationNo;
    }

    public void setRegistrationNo(String registrationNo) {
        this.registrationNo = registrationNo;
    }

    public String getRegistrationNumber() {
        return registrationNumber;
    }

    public void setRegistrationNumber(String registrationNumber) {
        this.registrationNumber = registrationNumber;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getRepairTypeCode() {
        return repairTypeCode;
    }

    public void setRepairTypeCode(String repairTypeCode) {
        this.repairTypeCode = repairTypeCode;
    }

    public String getRepairTypeId() {
        return repairTypeId;
    }

    public void setRepairTypeId(String repairTypeId) {
        this.repairTypeId = repairTypeId;
    }

    public String getRequestedDateTime() {
        return requestedDateTime;
    }

    public void setRequestedDateTime(String requestedDateTime) {
        this.requestedDateTime = requestedDateTime;
    }

    public String getResourceData() {
        return resourceData;
    }

    public void setResourceData(String resourceData) {
        this.resourceData = resourceData;
    }

    public String getResourceType() {
        return resourceType;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getRideFrom() {
        return rideFrom;
    }

    public void setRideFrom(String rideFrom) {
        this.rideFrom = rideFrom;
    }

    /**
     * Returns null when RideKm was absent. A fractional RideKm in the payload fails the whole
     * parse.
     */
    public Integer getRideKm() {
        return rideKm;
    }

    public void setRideKm(Integer rideKm) {
        this.rideKm = rideKm;
    }

    public String getRideTo() {
        return rideTo;
    }

    public void setRideTo(String rideTo) {
        this.rideTo = rideTo;
    }

    /**
     * Returns the nested SaleAddress object itself rather than a copy, or null.
     */
    public SaleAddress getSaleAddress() {
        return saleAddress;
    }

    public void setSaleAddress(SaleAddress saleAddress) {
        this.saleAddress = saleAddress;
    }

    public String getSalesAndServiceIdentifier() {
        return salesAndServiceIdentifier;
    }

    public void setSalesAndServiceIdentifier(String salesAndServiceIdentifier) {
        this.salesAndServiceIdentifier = salesAndServiceIdentifier;
    }

    public String getSchemaId() {
        return schemaId;
    }

    public void setSchemaId(String schemaId) {
        this.schemaId = schemaId;
    }

    /**
     * Returns the text of the _self key exactly as received.
     */
    public String getSelf() {
        return self;
    }

    public void setSelf(String self) {
        this.self = self;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    /**
     * Reads the capitalised field behind the ServiceMobileNo key.
     */
    public String getServiceMobileNo() {
        return ServiceMobileNo;
    }

    public void setServiceMobileNo(String ServiceMobileNo) {
        this.ServiceMobileNo = ServiceMobileNo;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public String getStateCode() {
        return stateCode;
    }

    public void setStateCode(String stateCode) {
        this.stateCode = stateCode;
    }

    public String getStateId() {
        return stateId;
    }

    public void setStateId(String stateId) {
        this.stateId = stateId;
    }

    public String getStateName() {
        return stateName;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSubAccountId() {
        return subAccountId;
    }

    public void setSubAccountId(String subAccountId) {
        this.subAccountId = subAccountId;
    }

    public String getSubHeading() {
        return subHeading;
    }

    public void setSubHeading(String subHeading) {
        this.subHeading = subHeading;
    }

    public String getSubscriptionId() {
        return subscriptionId;
    }

    public void setSubscriptionId(String subscriptionId) {
        this.subscriptionId = subscriptionId;
    }

    public String getSystemName() {
        return systemName;
    }

    public void setSystemName(String systemName) {
        this.systemName = systemName;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public String getTestRideStatus() {
        return testRideStatus;
    }

    public void setTestRideStatus(String testRideStatus) {
        this.testRideStatus = testRideStatus;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns null when TotalEntries was absent, so unboxing it without a check throws
     * NullPointerException.
     */
    public Integer getTotalEntries() {
        return totalEntries;
    }

    public void setTotalEntries(Integer totalEntries) {
        this.totalEntries = totalEntries;
    }

    public Boolean getTrackFinancials() {
        return trackFinancials;
    }

    public void setTrackFinancials(Boolean trackFinancials) {
        this.trackFinancials = trackFinancials;
    }

    public Boolean getTrackInventory() {
        return trackInventory;
    }

    public void setTrackInventory(Boolean trackInventory) {
        this.trackInventory = trackInventory;
    }

    /**
     * Returns the _ts value as a Double, so an integer payload value comes back with a fractional
     * part of .0.
     */
    public Double getTs() {
        return ts;
    }

    public void setTs(Double ts) {
        this.ts = ts;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Returns the value of the URL key, which can only have arrived through parsing, since no
     * write accessor is declared.
     */
    public String getURL() {
        return uRL;
    }

    public String getUserCode(){
        return  userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getVehicleSearchOption() {
        return vehicleSearchOption;
    }

    public void setVehicleSearchOption(String vehicleSearchOption) {
        this.vehicleSearchOption = vehicleSearchOption;
    }

    public String getWeblink() {
        return weblink;
    }

    public void setWeblink(String weblink) {
        this.weblink = weblink;
    }

    public String getWeightage() {
        return weightage;
    }

    public void setWeightage(String weightage) {
        this.weightage = weightage;
    }

    /**
     * Reads the capitalised field behind the Zip key, which is separate from OrganizationZip.
     */
    public String getZip() {
        return Zip;
    }

    public void setZip(String Zip) {
        this.Zip = Zip;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getRecordedDate() {
        return recordedDate;
    }

    public void setRecordedDate(String recordedDate) {
        this.recordedDate = recordedDate;
    }

    public String getLegacyCode() {
        return legacyCode;
    }

    public void setLegacyCode(String legacyCode) {
        this.legacyCode = legacyCode;
    }

    public String getOrganizationCategory() {
        return organizationCategory;
    }

    public void setOrganizationCategory(String organizationCategory) {
        this.organizationCategory = organizationCategory;
    }

    /**
     * Returns null unless the payload used the lowercase key isReOpenAllowed.
     */
    public Boolean getIsReOpenAllowed() {
        return isReOpenAllowed;
    }

    public void setIsReOpenAllowed(Boolean isReOpenAllowed) {
        this.isReOpenAllowed = isReOpenAllowed;
    }

    /**
     * Drops the "is" prefix of the field. Reads the value from the IsPurchaseLocation key, or
     * null.
     */
    public Boolean getPurchaseLocation() {
        return isPurchaseLocation;
    }

    /**
     * The parameter name differs from the field, so the assignment reaches the field without this.
     */
    public void setPurchaseLocation(Boolean purchaseLocation) {
        isPurchaseLocation = purchaseLocation;
    }
    /**
     * Writes isSalesLocation, which Gson fills from the IsSalesLocation key.
     */
    public void setSalesLocation(Boolean salesLocation) {
        isSalesLocation = salesLocation;
    }
    /**
     * Writes isServiceLocation, which Gson fills from the IsServiceLocation key.
     */
    public void setServiceLocation(Boolean serviceLocation) {
        isServiceLocation = serviceLocation;
    }
    /**
     * Returns null when IsSalesLocation was absent.
     */
    public Boolean getSalesLocation() {
        return isSalesLocation;
    }
    /**
     * Returns null when IsServiceLocation was absent.
     */
    public Boolean getServiceLocation() {
        return isServiceLocation;
    }

    public String getPickUpAddress() {
        return pickUpAddress;
    }

    public void setPickUpAddress(String pickUpAddress) {
        this.pickUpAddress = pickUpAddress;
    }

    public Boolean getAllowOnlineServiceBooking() {
        return allowOnlineServiceBooking;
    }

    public void setAllowOnlineServiceBooking(Boolean allowOnlineServiceBooking) {
        this.allowOnlineServiceBooking = allowOnlineServiceBooking;
    }

    public Boolean getAllowOnlineOrderBooking() {
        return allowOnlineOrderBooking;
    }

    public void setAllowOnlineOrderBooking(Boolean allowOnlineOrderBooking) {
        this.allowOnlineOrderBooking = allowOnlineOrderBooking;
    }

    public String getCurrentIssueStatus() {
        return currentIssueStatus;
    }

    public void setCurrentIssueStatus(String currentIssueStatus) {
        this.currentIssueStatus = currentIssueStatus;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * Returns 0 both when LastKMReading was 0 and when it was absent.
     */
    public int getLastKMReading() {
        return lastKMReading;
    }

    public void setLastKMReading(int lastKMReading) {
        this.lastKMReading = lastKMReading;
    }

    /**
     * Reads a field declared just below. In Java a field's position in the class does not affect
     * access or Gson binding.
     */
    public String getAttachmentId() {
        return attachmentId;
    }

    public void setAttachmentId(String attachmentId) {
        this.attachmentId = attachmentId;
    }

    @SerializedName("AttachmentId")
    @Expose
    private String attachmentId;

    public List<SelfDeclarationQuestionnaire> getQuestion() {
        return question;
    }

    public void setQuestion(List<SelfDeclarationQuestionnaire> question) {
        this.question = question;
    }

    /**
     * The key Question is singular, but Gson expects a JSON array here. A lone object under this
     * key makes the parse fail.
     */
    @SerializedName("Question")
    @Expose
    private List<SelfDeclarationQuestionnaire> question=null;

    public String getSelfDeclarationId() {
        return selfDeclarationId;
    }

    public void setSelfDeclarationId(String selfDeclarationId) {
        this.selfDeclarationId = selfDeclarationId;
    }

    /**
     * Holds the SelfDeclarationId text, or null when it is absent.
     */
    @SerializedName("SelfDeclarationId")
    @Expose
    private String selfDeclarationId;

    public List<CCMTag> getComplaintCCMTags() {
        return complaintCCMTags;
    }

    public void setComplaintCCMTags(List<CCMTag> complaintCCMTags) {
        this.complaintCCMTags = complaintCCMTags;
    }

    /**
     * Without an initializer, this list is still null when ComplaintCCMTags is absent.
     */
    @SerializedName("ComplaintCCMTags")
    @Expose
    private List<CCMTag> complaintCCMTags;

    public List<ComplaintFollowupDetail> getComplaintFollowupDetail() {
        return complaintFollowupDetail;
    }

    public void setComplaintFollowupDetail(List<ComplaintFollowupDetail> complaintFollowupDetail) {
        this.complaintFollowupDetail = complaintFollowupDetail;
    }

    /**
     * The wire key is FollowupDetail, while the field and accessors carry a Complaint prefix.
     */
    @SerializedName("FollowupDetail")
    @Expose
    private List<ComplaintFollowupDetail> complaintFollowupDetail;

    /**
     * Returns the list filled from LeadLines or by setLeadLines, or null.
     */
    public List<LeadLine> getLeadLines() {
        return leadLines;
    }
    // Accepts an untyped list but stores nothing
    public void setLeadLine(List<Object> leadLine) {
    }
    /**
     * Stores the given list reference, which replaces any list Gson parsed from LeadLines.
     */
    public void setLeadLines(List<LeadLine> leadLines) {
        this.leadLines = leadLines;
    }
    /**
     * Returns the value of the one field here that carries no annotations.
     */
    public String getLeadClassificationTypeName() {
        return leadClassificationTypeName;
    }

    public void setLeadClassificationTypeName(String leadClassificationTypeName) {
        this.leadClassificationTypeName = leadClassificationTypeName;
    }

    /**
     * With a default Gson instance, this field is read and written under its Java name
     * leadClassificationTypeName. A Gson built with excludeFieldsWithoutExposeAnnotation skips it
     * in both directions. Java serialization still includes it.
     */
    private String leadClassificationTypeName;
}
