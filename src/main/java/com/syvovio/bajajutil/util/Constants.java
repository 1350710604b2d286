/*
 * Holds shared static values: int codes for card kinds, request and result codes, and location
 * intervals, plus string keys, labels and messages. Many string values equal their field names but
 * several do not, so code should refer to the field rather than retype the text, since equals is
 * exact and case-sensitive. Every field is static, and all but four strings are final.
 */
package com.syvovio.bajajutil.util;

public class Constants {
    /**
     * CARD8 is 0, the same as CARD_VEHICLE. A switch cannot use both as case labels, and an
     * equality check cannot tell them apart.
     */
    public static final int CARD_VEHICLE = 0;
    /**
     * Card codes 0 to 5 run without a gap, but then the group skips numbers and no card constant
     * holds 6, 11 or 13. Check the whole list before picking a new value.
     */
    public static final int CARD_APPOINTMENT = 1;
    public static final int CARD_NEXT_SERVICE = 2;
    public static final int CARD_SERVICE_HISTORY = 3;
    public static final int CARD_ADD_INSURANCE = 4;
    public static final int CARD_VEHICLE_DOCUMENTS = 5;
    public static final int CARD7 = 7;
    public static final int CARD8 = 0;
    /**
     * Holds 8, so a test for 8 matches this field, not CARD8.
     */
    public static final int CARDADDHISTORY = 8;
    public static final int CARDMAINTAINANCETIP = 9;
    public static final int CARDMILEAGETRACKER = 90;
    /**
     * CARDROW and CARDROW_ACTION sit at 100 and 1000, above all other card codes, so a check such
     * as value >= 100 separates them. CARDMILEAGETRACKER, at 90, falls below that line.
     */
    public static final int CARDROW = 100;
    public static final int CARDROW_ACTION = 1000;
    public static final int CARDSHOPACCESSORIES = 10;
    public static final int CARD_ADD_EKYC = 16;
    public static final int CARD_CURRENT_JOBCARD = 15;
    public static final int CARD_EKYC_DETAILS = 17;
    public static final int CARD_FREE_SERVICE_DETAILS = 18;
    public static final int CARD_INSURANCE = 12;
    public static final int CARD_VEHICLEPURCHASEHISTORY = 14;
    /**
     * Half of LOCATION_INTERVAL, 5000 against 10000. Neither field states a unit, so both must go
     * where the same unit is expected.
     */
    public static final int FASTEST_LOCATION_INTERVAL = 5000;
    public static final String IS_PREVIOUS_OR_UPCOMING = "IS_PREVIOUS_OR_UPCOMING";
    public static final int LEAD_CREATED_REQUEST = 99;
    public static final int LEAD_CREATED_REQUEST_SUCCESS = 22;
    public static final int LOCATION_INTERVAL = 10000;
    /**
     * Shares 22 with LEAD_CREATED_REQUEST_SUCCESS, so a result-code check against either constant
     * accepts both.
     */
    public static final int PRODUCTINTREST_CREATED_REQUEST_SUCCESS = 22;
    public static final String RIDE_JOINED_SUCCESS = "RIDE_JOINED_SUCCESS";
    /**
     * An opaque fixed identifier, kept verbatim including its leading underscore and letter case.
     */
    public static final String YOUTUBE_VIDEO_CODE = "_oEA18Y8gM0";
    public static final String APILog = "APILog";
    public static final String AcitvityFrom = "AcitvityFrom";
    /**
     * The value drops the List suffix, and ConvenienceServicesList and PeriodicPartsList follow
     * the same pattern.
     */
    public static final String AdditionalJobsList = "AdditionalJobs";
    /**
     * Each field ending in SchemaId stores the name without that suffix. MileageTrackerSchema
     * likewise drops Schema.
     */
    public static final String AdditionalServiceSchemaId = "AdditionalService";
    public static final String AllDealer = "AllDealer";
    public static final String Area = "Area";
    public static final String Asset = "Asset";
    public static final String B2CSaleOrder = "B2CSaleOrder";
    public static final String BreakdownAssistance = "BreakdownAssistance";
    public static final String BusinessEntity = "BusinessEntity";
    public static final String CCAvenueService2PaymentAgentSchemaId = "CCAvenueService2PaymentAgent";
    public static final String City = "City";
    public static final String Contact = "Contact";
    /**
     * Holds the same text as Contact, so the two are interchangeable in any equals check.
     */
    public static final String ContactSchemaId = "Contact";
    public static final String ContactId = "ContactId";
    public static final String ConvenienceServicesList = "ConvenienceServices";
    public static final String Country = "Country";
    /**
     * DOCUMENT3 to DOCUMENT6 hold readable labels with spaces rather than identifier-style keys,
     * so they match only that exact text.
     */
    public static final String DOCUMENT3 = "Pollution Certificate";
    public static final String DOCUMENT4 = "Insurance Policy";
    public static final String DOCUMENT5 = "Medical Certificate";
    public static final String DOCUMENT6 = "Orange Assist";
    public static final String DRIVINGLICENCE = "DRIVINGLICENCE";
    public static final String DeviceId = "DeviceId";
    public static final String DisplayName = "DisplayName";
    public static final String DocumentId = "DocumentId";
    public static final String Email_id = "Email_id";
    public static final String EmergencyContacts = "EmergencyContacts";
    public static final String EncryptedGoogleAPIKey = "EncryptedGoogleAPIKey";
    public static final String FeatureName = "FeatureName";
    public static final String Feedback = "Feedback";
    public static final String GeoLocationAgent = "GeoLocationAgent";
    public static final String GroupEventAttachments = "GroupEventAttachments";
    public static final String GroupEventUsers = "GroupEventUsers";
    public static final String GroupEvents = "GroupEvents";
    public static final String GroupMaster = "GroupMaster";
    public static final String GroupUser = "GroupUser";
    public static final String Identity = "Identity";
    public static final String IdentityId = "IdentityId";
    public static final String Installbase = "Installbase";
    public static final String IsCommunityJoined = "IsCommunityJoined";
    public static final String IsLoggedIn = "IsLoggedIn";
    public static final String Item = "Item";
    public static final String KYC_DRIVINGLICENCE = "KYC_DRIVINGLICENCE";
    public static final String KYC_REGISTRATIONCERTIFICATE = "KYC_REGISTRATIONCERTIFICATE";
    public static final String LanguageCode = "LanguageCode";
    public static final String Lead = "Lead";
    public static final String Loyalty = "Loyalty";
    public static final String LoyaltyConfig = "LoyaltyConfig";
    public static final String MaintenanceTipsData = "MaintenanceTipsData";
    public static final String MileageTrackerSchema = "MileageTracker";
    public static final String Mobile = "Mobile";
    public static final String MyVehicleList = "MyVehicleList";
    public static final String NotificationLogSchemaId = "NotificationLog";
    public static final String OTPAgent = "OTPAgent";
    public static final String OnlinePaymentAgent = "OnlinePaymentAgent";
    public static final String OnlineTransaction = "OnlineTransaction";
    public static final String OwnerManual = "OwnerManual";
    public static final String POP3Agent = "POP3Agent";
    /**
     * Both parent organization ids are fixed lowercase strings in UUID form and compare as exact
     * text.
     */
    public static final String ParentOrganizationIdMC = "f23211bf-8cfa-4f7d-9613-cbb4fbebba8e";
    public static final String ParentOrganizationIdPB = "fe163d8a-1022-4a29-8abb-ab3cafb176f6";
    //Payment System
    public static final String PayUProduction="PayUProduction";
    /**
     * Testing counterpart of the production key declared just above; both values equal their field
     * names.
     */
    public static final String PayUTesting="PayUTesting";
    /**
     * Not final, so any code may reassign it at runtime. Because it is not a constant expression,
     * it also cannot be a switch case label. Register, RequestVerification and signin share this.
     */
    public static String PerformVerification = "PerformVerification";
    public static final String PeriodicPartSchemaId = "PeriodicPart";
    public static final String PeriodicPartsList = "PeriodicParts";
    public static final String PhotoUrl = "PhotoUrl";
    public static final String PickAndDropRateSlabSchemaId = "PickAndDropRateSlab";
    public static final String ProductInterest = "ProductInterest";
    public static final String ProvisionData = "ProvisionData";
    /**
     * Name and value spell REGISTRAION, while KYC_REGISTRATIONCERTIFICATE spells it differently,
     * so the two never match even apart from the prefix.
     */
    public static final String REGISTRAIONCERTIFICATE = "REGISTRAIONCERTIFICATE";
    public static final String ReferenceNo = "ReferenceNo";
    public static final String Region = "Region";
    /**
     * The value is lowercase while the field name is capitalized, as with RequestVerification and
     * signin.
     */
    public static String Register = "register";
    public static final String RepairType = "RepairType";
    public static String RequestVerification = "requestverification";
    /**
     * The value differs entirely from the field name, so searching for the field name will not
     * find places that use the literal text.
     */
    public static final String RequestVerificationErrorCode = "Registry_MSG_MobileAlreadyValidated";
    public static final String ResetPasswordRequest = "ResetPasswordRequest";

    public static final String SETREMINDER = "SETREMINDER";
    public static final String SMSAgent = "SMSAgent";
    public static final String SMTPAgent = "SMTPAgent";
    public static final String SSOIdentityId = "SSOIdentityId";
    /**
     * Stores ProviderId, without the SSO prefix of its field name.
     */
    public static final String SSOProviderId = "ProviderId";
    public static final String SaleOrder = "SaleOrder";
    public static final String SelectedModelData = "SelectedModelData";
    public static final String SelfDeclarationRootSchemaId = "SelfDeclarationRoot";
    /**
     * Three spaces pad each side and are part of the value, so a trimmed copy no longer equals it.
     */
    public static final String ServerErrorUtil = "   Something went wrong, Please try again later   ";
    public static final String Service = "Service";
    public static final String ServiceAppointment = "ServiceAppointment";
    public static final String ServiceBookingAgentSchemaId = "ServiceBookingAgent";
    public static final String ServiceCostCalculator = "ServiceCostCalculator";
    public static final String ServiceTrackingAgentSchemaId = "ServiceTrackingAgent";
    public static final String ShoppingLinksData = "ShoppingLinksData";
    public static final String SocialLogin = "SocialLogin";
    public static final String State = "State";
    /**
     * Storage_ fields store only the text after the prefix. Storage_beginOnlineTransaction starts
     * lowercase while Storage_EndOnlineTransaction starts uppercase.
     */
    public static final String Storage_AgentList = "AgentList";
    public static final String Storage_CreateBooking = "CreateBooking";
    public static final String Storage_EndOnlineTransaction = "EndOnlineTransaction";
    public static final String Storage_login = "login";
    public static final String Storage_beginOnlineTransaction = "beginOnlineTransaction";
    public static final String Storage_whoami = "whoami";
    public static final String SubLocality = "SubLocality";
    public static final String Subscription = "Subscription";
    public static final String Success = "Success";
    public static final String TESTRIDE_DATA = "TESTRIDE_DATA";
    public static final String TEST_RIDE_DEALER_ENDTIME = "TEST_RIDE_DEALER_ENDTIME";
    public static final String TEST_RIDE_DEALER_ID = "TEST_RIDE_DEALER_ID";
    public static final String TEST_RIDE_DEALER_NAME = "TEST_RIDE_DEALER_NAME";
    /**
     * The value spells PhONE with a lowercase h, unlike the all-caps name, so any retyped key must
     * copy that exactly.
     */
    public static final String TEST_RIDE_DEALER_PHONE = "TEST_RIDE_DEALER_PhONE";
    public static final String TEST_RIDE_DEALER_STARTTIME = "TEST_RIDE_DEALER_STARTTIME";
    public static final String VEHICLE_DATA = "VEHICLE_DATA";
    public static final String VIEWRIDELIST_DATA = "VIEWRIDELIST_DATA";
    public static final String VehicleValidation = "VehicleValidation";
    public static final String Vehicle_List_Response = "Vehicle_List_Response";
    public static final String PRODUCT_DATA = "PRODUCT_DATA";
    public static final String PRODUCT_INTREST_DOCUMENT_ID = "PRODUCT_INTREST_DOCUMENT_ID";
    public static String signin = "signin";
    public static final String Android = "Android";
    public static final String AccessToken = "AccessToken";
    /**
     * IBAPP, MCAPP and PBAPP each hold their own name as their value.
     */
    public static final String IBAPP = "IBAPP";
    public static final String MCAPP = "MCAPP";
    public static final String PBAPP = "PBAPP";
    public static final String changepassword="changepassword";
    public static final String CITIES_FOR_RIDES="CITIES_FOR_RIDES";
    public static final String Authorization="Authorization";
}
