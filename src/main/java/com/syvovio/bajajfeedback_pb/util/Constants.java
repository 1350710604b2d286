/*
 * Holds the string keys, entity names, user messages, date patterns and card type numbers that the
 * app's screens and network calls share. The key strings name stored values, server fields and
 * schemas, and most equal their own constant names. Messages meant for display carry leading and
 * trailing spaces as part of their value. Every member is static, and all but three are final.
 */
package com.syvovio.bajajfeedback_pb.util;

public class Constants {

    //User Authorization Container Column Names
    public static final String Identity = "Identity";
    /**
     * Storage key for the provision JSON that MyFeedbackFragment parses to look up the feedback
     * schema id.
     */
    public static final String ProvisionData = "ProvisionData";
    public static final String ClosedByDealer = "ClosedByDealer";
    /**
     * Lower-case, the same text that String.valueOf(true) produces.
     */
    public static final String True = "true";


    public static final String IsFeedbackGiven = "IsFeedbackGiven";
    public static final String IsClosedByCustomer = "IsClosedByCustomer";

    //Entity and User Details SchemaIds
    public static final String Feedback = "Feedback";
    /**
     * The constant name differs from its value "Contact", which it shares with the Contact
     * constant further down.
     */
    public static final String ContactSchemaId = "Contact";
    public static final String ParentOrganizationId = "ParentOrganizationId";
    public static final String ParentOrganizationIdPB = "YOUR_PARENT_ORGANIZATION_ID";
    public static final String CustomerId = "CustomerId";
    public static final String Organization = "Organization";
    public static final String Dealer = "Dealer";
    public static final String IB = "IB";
    public static final String PB = "PB";


    /**
     * These three are not final, so an assignment anywhere in the app changes the value for every
     * later reader; changepassword below is final.
     */
    public static String Register = "register";
    public static String signin = "signin";
    public static String RequestVerification = "requestverification";
    public static final String changepassword = "changepassword";


    //Generic Names
    public static final String IdentityId = "IdentityId";
    public static final String DisplayName = "DisplayName";
    public static final String ContactId = "ContactId";
    public static final String DocumentId = "DocumentId";
    public static final String Category = "Category";
    public static final String SocialLogin = "SocialLogin";
    public static final String ParentSchemaId = "ParentSchemaId";
    public static final String ParentDocumentId = "ParentDocumentId";
    public static final String AccessToken = "AccessToken";
    public static final String Email_id = "Email_id";
    public static final String Mobile = "Mobile";
    public static final String CustomerID = "CustomerID";
    public static final String FeatureName = "FeatureName";
    public static final String CCMTag = "CCMTag";

    //Entity Names
    public static final String JobCard = "JobCard";
    public static final String FeedbackLines = "FeedbackLines";
    public static final String LoyaltyConfig = "LoyaltyConfig";
    public static final String DealerInteraction = "DealerInteraction";
    public static final String Loyalty = "Loyalty";
    public static final String CurrentIssueStatus = "CurrentIssueStatus";
    public static final String Lead = "Lead";
    public static final String FeedbackMaster = "FeedbackMaster";
    public static final String Concern = "Concern";
    public static final String BusinessEntity = "BusinessEntity";

    //Generic Keys
    public static final String Remarks = "Remarks";
    /**
     * Same text as the intent extra name MyFeedbackFragment reads, where that string is written
     * out as a literal rather than through this constant.
     */
    public static final String ActivityFrom = "ActivityFrom";
    /**
     * Paging values are kept as strings, matching the text arguments of the list request; the
     * feedback list request passes Skip, but it passes a literal "800" instead of Take.
     */
    public static final String Skip = "0";
    public static final String Take = "1000";
    public static final String FeedbackType = "FeedbackType";
    public static final String FeedbackTypeName = "FeedbackTypeName";
    public static final String LanguageCode = "LanguageCode";

    //Feedback Entity Keys
    public static final String Installbase = "Installbase";
    public static final String SubLocality = "SubLocality";
    public static final String City = "City";
    public static final String State = "State";
    public static final String Country = "Country";
    public static final String SerialNumber = "SerialNumber";
    /**
     * The spaces around this message and the other padded messages are part of the value, so an
     * equals comparison with the unpadded text fails. Most have three spaces on each side; Success
     * has five.
     */
    public static final String DateFormatMismatch = "   Date format mismatch   ";
    public static final String AnswerValidation = "   Please answer all questions   ";
    public static final String CustomerTagAndVoiceValidation = "   Please select Customer Tag and Voice   ";
    public static final String CustomerVoiceValidation = "   Please select Customer Voice   ";
    public static final String ServiceTagError = "   Service tag not found   ";
    public static final String QuestionCode = "QuestionCode";
    public static final String QuestionId = "QuestionId";
    public static final String AnswerId = "AnswerId";
    public static final String AnswerCode = "AnswerCode";
    public static final String QuestionUnavailable = "   Questions are not available   ";
    /**
     * Holds exactly the same text as AnswerValidation, so comparing by value cannot tell the two
     * apart.
     */
    public static final String QuestionValidation = "   Please answer all questions   ";
    public static final String ServerError = "   Something went wrong, Please try again later   ";
    public static final String OrderNo = "OrderNo";
    public static final String Success = "     Success     ";

    //Feedback Entity And Feedback Lines Keys
    public static final String CustomerVoice = "CustomerVoice";
    public static final String CustomerResponse = "CustomerResponse";

    //Lead Entity Keys
    public static final String CallComplaintType = "CallComplaintType";
    public static final String DealerValidation = "   Dealer Not Found   ";
    public static final String ModelIdValidation = "   ModelId not found   ";
    public static final String ModelId = "ModelId";

    //Concern Keys
    public static final String QuestionName = "QuestionName";
    public static final String FeedbackStarRating = "FeedbackStarRating";
    public static final String AddConcern = "Add Concern";
    public static final String SelectCustomerVoice = "   Select a Customer Voice   ";
    public static final String RatingValidation = "   Please give us rating   ";
    /**
     * Unlike the padded messages above, this one, AddConcern and MyFeedbacks have no surrounding
     * spaces.
     */
    public static final String SubmitConcernMessage = "We have registered your concerns, and will get back to you soon";
    public static final String Tags = "Tags";
    public static final String ConcernType = "ConcernType";
    /**
     * The trailing space separates the scheme from the token when the stored authorization is
     * appended, giving a header value of the form "Bearer <token>".
     */
    public static final String Bearer = "Bearer ";
    public static final String Authorization = "Authorization";
    public static final String MyFeedbacks = "My Feedbacks";

    //Complaint Keys
    public static final String ConcernData = "ConcernData";

    //E-Service Keys
    public static final String DateFormat = "dd MMMM yyy";
    /**
     * hh is the 12-hour clock, running 01 to 12, and aa adds the AM/PM marker.
     */
    public static final String TimeFormat = "hh:mm aa";
    public static final String DayFormat = "EEEE";
    public static final String MyConcerns = "My Concerns";

    //FeedbackQuestion Enum
    public static final int CARD0 = 0;
    public static final int CARD1 = 1;
    public static final int CARD2 = 2;
    public static final int CARD3 = 3;
    public static final int CARD4 = 4;
    public static final int CARD5 = 5;
    public static final int CARDROW = 6;
    /**
     * The card numbers run 0 to 6 and then 8 to 10; no constant here holds 7.
     */
    public static final int CARDADDHISTORY = 8;
    public static final int CARDMAINTAINANCETIP= 9;
    public static final int CARDSHOPACCESSORIES= 10;

    //FeedbackMaster Keys
    public static final String FeedbackMasterId = "FeedbackMasterId";
    public static final String IsContactedByDealer = "IsContactedByDealer";
    public static final String CustomerRemarks = "CustomerRemarks";
    public static final String SolutionRemarks = "SolutionRemarks";
    public static final String IBID = "IBID";
    public static final String Concerns = "Concerns";
    public static final String FeedbackQuestion = "FeedbackQuestion";
    public static final String EngineNumber = "EngineNumber";
    public static final String RegistrationNo = "RegistrationNo";
    /**
     * The quoted T is a literal character in these patterns.
     */
    public static final String SimpleDateFormat_1 = "yyyy-MM-dd'T'HH:mm:ss";
    /**
     * Holds the same pattern as SimpleDateFormat_1, so both parse and format identically.
     */
    public static final String SimpleDateFormat_2 = "yyyy-MM-dd'T'HH:mm:ss";
    /**
     * Date-only pattern. DateFormat.parse(String) reads from the start and ignores trailing text,
     * so parsing a full timestamp string with it still succeeds and drops the time.
     */
    public static final String SimpleDateFormat_3 = "yyyy-MM-dd";
    public static final String OrganizationId = "OrganizationId";
    public static final String Service = "Service";
    public static final String Vehicle = "Vehicle";
    public static final String OrganizationName = "OrganizationName";

    //Resources
    public static final String Camera = "Camera";
    public static final String Gallery = "Gallery";
    public static final String Tag = "Tag";
    public static final String Sales = "Sales";
    public static final String Suggestion = "Suggestion";

    public static final String Android = "Android";
    public static final String RequestedCustomerId = "RequestedCustomerId";
    public static final String Engine = "Engine";
    public static final String Domestic = "Domestic";
    public static final String ProductInterest = "ProductInterest";
    public static final String Item = "Item";
    public static final String Purchase = "Purchase";
    public static final String IsRequestSuccessfulParent = "IsRequestSuccessfulParent";
    public static final String Completed = "Completed";
    public static final String Closed = "Closed";
    public static final String Reopened = "Reopened";
    public static final String Complaint = "Complaint";
    public static final String Query = "Query";
    public static final String Other = "Other";
    public static final String Contact = "Contact";
    public static final String TestRide = "TestRide";
    public static final String Procurement = "Procurement";

}
