/*
 * Collects the app's shared string keys and operation names, integer card type codes and location
 * interval values as static fields. Most strings equal their own field name, but some differ:
 * ProfileSystemName holds "Profile" and SSOProviderId holds "ProviderId". The sign-up screen uses
 * Register and RequestVerification as operation names for the identity API. It also uses
 * ProvisionData as the Storage key for the provision JSON.
 */
package com.syvovio.bajajconnect.util;

public class Constants {
    /**
     * Register, RequestVerification, PerformVerification and signin are not final, so any code can
     * reassign them at run time, and every later reader sees the new value.
     */
    public static String Register = "register";
    public static String RequestVerification = "requestverification";
    /**
     * A final String set to a literal is a compile-time constant, so its value is copied into each
     * class that uses it; changing it means recompiling those classes.
     */
    public static final String FeatureName = "FeatureName";
    public static String PerformVerification = "PerformVerification";
    public static String signin = "signin";
    public static final String Authorization = "Authorization";
    public static final String IdentityId = "IdentityId";
    public static final String UserId="UserId";
    public static final String IsRequestSuccessful = "IsRequestSuccessful";
    public static final String IsRequestSuccessfulParent = "IsRequestSuccessfulParent";
    public static final String IsRequestSuccessfulSurvey = "IsRequestSuccessfulSurvey";
    public static final String IsRequestSuccessfulParentSurvey = "IsRequestSuccessfulParentSurvey";
    public static final String Mobile = "Mobile";
    public static final String Email_id = "Email_id";
    public static final String Country = "Country";
    public static final String Region = "Region";
    public static final String DisplayName = "DisplayName";
    public static final String Success = "Success";
    public static final String changepassword = "changepassword";

    public static final String AccessToken = "AccessToken";
    public static final String Contact = "Contact";
    public static final String Area = "Area";
    public static final String City = "City";
    public static final String State = "State";
    public static final String SubLocality = "SubLocality";
    public static final String ProfileSystemName = "Profile";
    public static final String ProfessionSystemName = "Profession";
    /**
     * Lookups by this key use the value "Hobies", not the field name's spelling.
     */
    public static final String HobbieSystemName = "Hobies";
    public static final String GroupMaster = "GroupMaster";
    public static final String GroupUser = "GroupUser";
    /**
     * Fields prefixed Storage_ hold key strings without that prefix; for example, Storage_login is
     * "login" and Storage_whoami is "whoami".
     */
    public static final String Storage_AgentList = "AgentList";
    public static final String Storage_beginOnlineTransaction ="beginOnlineTransaction";
    public static final String Storage_EndOnlineTransaction = "EndOnlineTransaction";
    public static final String Storage_login = "login";
    public static final String Storage_whoami ="whoami";
    public static final String PickListSchemaId = "PickListMaster";
    public static final String ContactSchemaId = "Contact";
    public static final String ContactId = "ContactId";
    public static final String Lead = "Lead";
    public static final String Subscription = "Subscription";
    public static final String Service = "Service";
    public static final String Item = "Item";
    public static final String DocumentId = "DocumentId";
    public static final String ReferenceNo = "ReferenceNo";
    public static final String VehicleValidation = "VehicleValidation";
    /**
     * Key under which the provision JSON is stored; the sign-up screen parses that JSON into a
     * Provision and takes its Authorization for the Bearer header.
     */
    public static final String ProvisionData ="ProvisionData";
    public static final String CurrentVehicle = "CurrentVehicle";
    public static final String MyVehicleList = "MyVehicleList";
    public static final String SSOIdentityId = "SSOIdentityId";
    public static final String SSOProviderId ="ProviderId";
    public static final String PhotoUrl  = "PhotoUrl";
    public static final String BusinessEntity  ="BusinessEntity";
    public static final String SaleOrder = "SaleOrder";
    public static final String SocialLogin = "SocialLogin";
    public static final String Identity = "Identity";
    public static final String Installbase = "Installbase";
    public static final String Asset = "Asset";
    public static final String OnlineTransaction = "OnlineTransaction";
    public static final String Storage_CreateBooking = "CreateBooking";
    public static final String PayUTesting = "PayUTesting";
    public static final String PayUProduction = "PayUProduction";
    public static final String AllDealer = "AllDealer";
    public static final String OTPAgent = "OTPAgent";
    public static final String SMTPAgent = "SMTPAgent";
    public static final String SMSAgent  = "SMSAgent";
    public static final String POP3Agent =   "POP3Agent";
    public static final String OnlinePaymentAgent  = "OnlinePaymentAgent";
    public static final String DeviceId      = "DeviceId";
    public static final String B2CSaleOrder  = "B2CSaleOrder";
    public static final String LoyaltyConfig = "LoyaltyConfig";
    public static final String Loyalty       = "Loyalty";
    public static final String Android       = "Android";
    public static final String ResetPasswordRequest = "ResetPasswordRequest";
    public static final String MCAPP = "MCAPP";
    public static final String APILog = "APILog";
    public static final String VEHICLE_DATA = "VEHICLE_DATA";
    public static final String SelectedModelData = "SelectedModelData";
    public static final String Model = "Model";
    public static final  String PRODUCT_DATA = "PRODUCT_DATA";
    public static final String AppConfiguration = "AppConfiguration";
    public static final String ShoppingLinksData = "ShoppingLinksData";
    public static final String MaintenanceTipsData = "MaintenanceTipsData";
    public static final String ChatbotUrl  ="ChatbotUrl";
    /**
     * Unlike its neighbours, this field holds a longer code string rather than its own name.
     */
    public  static final String RequestVerificationErrorCode="Registry_MSG_MobileAlreadyValidated";
    public static final String EncryptedGoogleAPIKey = "EncryptedGoogleAPIKey";

    public static final String YOUTUBE_VIDEO_CODE = "_oEA18Y8gM0";
    public static final String PRODUCT_INTREST_DOCUMENT_ID = "PRODUCT_INTREST_DOCUMENT_ID";
    public static final String TEST_RIDE_DEALER_ID = "TEST_RIDE_DEALER_ID";
    /**
     * Integer card type codes: CARDROW takes 6, and CARDADDHISTORY, CARDMAINTAINANCETIP and
     * CARDSHOPACCESSORIES take 8 to 10.
     */
    public static final int CARD0 = 0;
    public static final int CARD1 = 1;
    public static final int CARD2 = 2;
    public static final int CARD3 = 3;
    public static final int CARD4 = 4;
    public static final int CARD5 = 5;
    public static final int CARDROW = 6;
    public static final int CARD7  = 7;
    public static final int CARD8  = 0;
    public static final int CARDADDHISTORY = 8;
    public static final int CARDMAINTAINANCETIP = 9;
    public static final int CARDSHOPACCESSORIES =10;
    /**
     * The spaces before and after the message are part of the value and appear wherever it is
     * shown.
     */
    public static final String ServerErrorMC = "   Something went wrong, Please try again later   ";

    /**
     * Evaluates to 10000, twice the FASTEST_LOCATION_INTERVAL value of 5000.
     */
    public static final int LOCATION_INTERVAL = 10 * 1000;
    public static final int FASTEST_LOCATION_INTERVAL = 5000;

}
