/*
 * Application subclass that sets up shared state when the process starts and gives the rest of the
 * app static entry points for the network service and analytics. onCreate stores the application
 * context and the Firebase Analytics instance in static fields. Each Firebase helper and getter
 * reads those fields afterwards, so they should run only once onCreate has finished. The API
 * service is built on the first request and then reused. Analytics go two ways: Firebase helpers
 * that log select_content or screen events and set user properties, and an App Center path that
 * starts that SDK on demand and tracks a fixed-name event with three string properties. The many
 * string constants and URLs are shared values for callers; of these, only the App Center secret
 * and APP_NAME_FOR_APPLICATION_INSIGHT are read by code here.
 */
package com.syvovio.b2c.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.support.multidex.MultiDexApplication;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.microsoft.appcenter.AppCenter;
import com.microsoft.appcenter.analytics.Analytics;
import com.microsoft.appcenter.analytics.EventProperties;

/**
 * Extending MultiDexApplication adds multidex support, so the app can load classes beyond the
 * first dex file on older Android versions. Android creates one instance of this class per
 * process, before any activity, service or receiver. That is why the static fields below act as
 * process-wide state.
 */
public class BajajApplication extends MultiDexApplication {
    public static final java.lang.String ACCESS_CODE = "YOUR_ACCESS_CODE";
    /**
     * Used as the event name in postApplicationInsightEventData. Every App Center event tracked
     * there therefore has this one name and differs only by its ActionName, DocumentId and
     * ContactId properties.
     */
    public static final java.lang.String APP_NAME_FOR_APPLICATION_INSIGHT = "RIDER_APP_ANDROID";
    /**
     * The event and screen name constants start here and run, mixed with a few other fields, to
     * the end of the field list. Each is a static final String with a literal value, so Java
     * inlines the text into every class that uses it. Changing a value takes effect in those
     * classes only after they are recompiled. What a caller passes on is the text, not the field
     * name.
     */
    public static final java.lang.String ADD_VEHICLE_CLICK_EVENT = "MC ADD VEHICLE CLICK EVENT";
    public static final java.lang.String COMMUNITY_DETAIL_INFO_GALLERY_CLICK_EVENT = "MC COMMUNITY DETAIL INFO GALLERY CLICK EVENT";
    /**
     * Cache behind getmAPIService. It stays null until the first call to that getter builds the
     * service, and it is then reused for the rest of the process.
     */
    private static APIService mAPIService;
    /**
     * Unlike the name constants, this field is public, static and not final. Any code may
     * overwrite it, and readers get whatever value was assigned last.
     */
    public static java.lang.String APPLICATION_NAME = "Rider App";
    public static final java.lang.String MY_FEEDBACK_SCREEN = "MC MY FEEDBACK SCREEN";

    public static final java.lang.String SALES_REFERENCE_LIST_SCREEN = "MC SALES REFERENCE LIST SCREEN";
    public static final java.lang.String NEW_SELF_HELP_SCREEN = "MC NEW SELF HELP SCREEN";
    public static final java.lang.String DEALER_LOCATOR_MAP_DETAIL_SCREEN = "MC DEALER LOCATOR MAP DETAIL SCREEN";
    public static final java.lang.String COMMUNITY_CLICK_EVENT = "MC COMMUNITY CLICK EVENT";
    public static final java.lang.String SAY_HI_CLICK_EVENT = "MC SAY HI CLICK EVENT";
    public static final java.lang.String REWARDS_CLICK_EVENT = "MC REWARDS CLICK EVENT";
    public static final java.lang.String REWARDS_HOME_SCREEN = "MC REWARDS HOME SCREEN";
    public static final java.lang.String REWARDS_SELECTION_EVENT = "MC REWARDS SELECTION EVENT";
    public static final java.lang.String APP_REFERRAL_SELECTION_EVENT = "MC APP REFERRAL SELECTION EVENT";

    public static final java.lang.String INVALID_LOGIN_POPUP_CLICK_EVENT = "MC INVALID LOGIN POPUP CLICK EVENT";
    public static final java.lang.String NEW_SELF_HELP_DOCUMENT_OPEN_SCREEN = "MC NEW SELF HELP DOCUMENT OPEN SCREEN";

    public static final java.lang.String ADD_VEHICLE_HISTORY_SCREEN = "MC ADD VEHICLE HISTORY SCREEN";
    public static final java.lang.String COMMUNITY_DETAIL_INFO_VIDEO_CLICK_EVENT = "MC COMMUNITY DETAIL INFO VIDEO CLICK EVENT";
    public static final java.lang.String MY_SERVICE_TAB_SELECTION_POSITION_EVENT = "MC SERVICE TAB SELECTION POSITION EVENT";
    public static final java.lang.String _CLICK_EVENT = "MC CLICK EVENT";
    public static final java.lang.String BANNER_VIEW_POSITION_EVENT = "MC BANNER VIEW POSITION CLICK EVENT";
    public static final java.lang.String ADD_VEHICLE_OTP_POPUP = "MC ADD VEHICLE OTP POPUP";
    public static final java.lang.String TERMS_CONDITIONS_EVENT = "MC TERMS AND CONDITIONS CLICK EVENT ";
    public static final java.lang.String SELECT_DATE_EVENT = "MC SELECT DATE EVENT";

    public static final java.lang.String ALL_SALE_REF_SCREEN = "MC ALL SALE REF SCREEN";
    public static final java.lang.String VIEW_LEADER_BOARD_CLICK_EVENT = "MC VIEW LEADER BOARD CLICK EVENT";
    public static final java.lang.String SUBMIT_NEW_PASSWORD_EVENT = "MC SUBMIT NEW PASSWORD CLICK EVENT  ";
    public static final java.lang.String ADD_VEHICLE_SCREEN = "MC ADD VEHICLE SCREEN";
    public static final java.lang.String CALL_US_CLICK_EVENT = "MC CALL US CLICK EVENT";
    public static final java.lang.String ALLSALEREF_SCREEN = "MC ALLSALEREF SCREEN";
    public static final java.lang.String SELECT_STATE_CLICK_EVENT = "MC SELECT STATE CLICK EVENT";
    public static final java.lang.String SAY_HI_POPUP = "MC SAY HI POPUP";
    public static final java.lang.String BASE_ACTIVITY_SCREEN = "MC BASE ACTIVITY SCREEN";
    public static final java.lang.String SELECT_HOBBIES_CLICK_EVENT = "MC SELECT HOBBIES CLICK EVENT";
    public static final java.lang.String SERVICE_HISTORY_FEEDBACK_CLICK_EVENT = "MC SERVICE HISTORY FEEDBACK CLICK EVENT";
    public static final java.lang.String SELECT_PROFILE_CLICK_EVENT = "MC SELECT PROFILE CLICK EVENT";
    public static final java.lang.String VALIDATION_POPUP = "MC VALIDATION POPUP";
    public static final java.lang.String IDENTITY_SCREEN = "MC IDENTITY SCREEN";
    public static final java.lang.String GET_PROFESSION_VALUES_CLICK_EVENT = "MC GET PROFESSION VALUES CLICK EVENT";
    public static final java.lang.String FORGOT_OTP_CLICK_EVENT = "MC FORGOT_OTP_CLICK_EVENT ";
    public static final java.lang.String DEALER_LOCATOR_EVENT = "MCDEALER LOCATOR CLICK EVENT";
    public static final java.lang.String FEEDBACK_CONCERN_MENU_SCREEN = "MC FEEDBACK CONCERN MENU SCREEN";
    public static final java.lang.String GMAIL_SCREEN = "MC GMAIL SCREEN";
    public static final java.lang.String USER_PROFILE_SCREEN = "MC USER PROFILE SCREEN";
    public static final java.lang.String BLOCK_ACTIVITY_SCREEN = "MC BLOCK ACTIVITY SCREEN ";
    public static final java.lang.String COMMUNITY_RIDE_FILTER_SCREEN = "MC COMMUNITY RIDE FILTER SCREEN";
    public static final java.lang.String VIEW_SELF_HELP_DOCUMENT_CLICK_EVENT = "MC VIEW SELF HELP DOCUMENT CLICK EVENT";
    public static final java.lang.String FEER_SERVICE_COUPOUNS_SCREEN = "MC FREE SERVICE COUPOUNS SCREEN";
    public static final java.lang.String MY_SERVICE_CLICK_EVENT = "MC MY SERVICE CLICK EVENT";
    public static final java.lang.String LOGIN_MENU_SCREEN = "MC LOGIN MENU SCREEN ";
    /**
     * Passed as the app secret to AppCenter.start, but only when postApplicationInsightEventData
     * runs while App Center is not yet configured. No other code in this class reads it.
     */
    public static final java.lang.String APP_CENTER_KTM_APP_SECRET = "YOUR_APP_CENTER_APP_SECRET";
    public static final java.lang.String NEW_PASSWORD_SCREEN = "MC NEW PASSWORD SCREEN";
    public static final java.lang.String USERPROFILE_CLICK_EVENT = "MC USERPROFILE CLICK EVENT";
    public static final java.lang.String FORGOT_CLICK_EVENT = "MC FORGOT CLICK EVENT";
    public static final java.lang.String ASD_TAB_SELECTION_EVENT = "MC ASD TAB SELECTION EVENT";
    public static final java.lang.String EXPLORE_PRODUCT_CLICK_EVENT = "MC EXPLORE PRODUCT CLICK EVENT";
    public static final java.lang.String PRODUCT_WEBPAGE_SCREEN = "MC PRODUCT WEBPAGE SCREEN";
    public static final java.lang.String COMMUNITY_DETAIL_RIDE_UPCOMING_RIDE_CLICK_EVENT = "MC COMMUNITY DETAIL RIDE UPCOMING RIDE CLICK EVENT";
    public static final java.lang.String MAINTENANCE_TIP_DETAIL_SCREEN = "MC MAINTENANCE TIP DETAIL SCREEN";
    /**
     * Differs from SELECT_STATE_CLICK_EVENT only by a trailing space. Under equals the two are
     * different strings, so a caller comparing against one will not match the other.
     */
    public static final java.lang.String EDIT_PROFILE_SELECT_STATE_EVENT = "MC SELECT STATE CLICK EVENT ";
    public static final java.lang.String EXPLORE_PRODUCT_TAB_SELECTION_EVENT = "MC EXPLORE PRODUCT TAB SELECTION EVENT";
    public static final java.lang.String FORGOTPASSWORD_OTP_CLICK_EVENT = "MC FORGOTPASSWORD OTP CLICK EVENT";
    public static final java.lang.String MY_CONCERN_SCREEN = "MC MY CONCERN SCREEN";
    public static final java.lang.String SOCIAL_MEDIA_SCREEN = "MC SOCIAL MEDIA SCREEN";
    public static final java.lang.String COMMUNITY_EXPLORE_RIDE_SCREEN = "MC COMMUNITY EXPLORE RIDE SCREEN";
    public static final java.lang.String BIKE_REFERRAL_FORM_SCREEN = "MC BIKE REFERRAL FORM SCREEN";
    public static final java.lang.String COMMUNITY_RIDE_IMAGE_UPLOAD_POPUP = "MC COMMUNITY RIDE IMAGE UPLOAD POPUP";
    public static final java.lang.String CHATBOT_SCREEN = "MC CHATBOT SCREEN";
    public static final java.lang.String COMMUNITY_GALLERY_ZOOM_SCREEN = "MC COMMUNITY GALLERY ZOOM SCREEN";
    public static final java.lang.String RESEND_OTP_CLICK_EVENT_SIGNUP = "MC RESEND OTP CLICK EVENT SIGNUP";
    public static final java.lang.String FREE_SERVICE_COUPONE_CLICK_EVENT = "MC FREE SERVICE COUPONE CLICK EVENT";
    public static final java.lang.String SELECT_ANSWER_SURVEY_EVENT = "MC SELECT ANSWER SURVEY EVENT";
    public static final java.lang.String SEND_EMAIL_EVENT = "MC SEND EMAIL EVENT";
    public static final java.lang.String EXPLORE_MY_PRODUCT_INTEREST_SCREEN = "MC EXPLORE MY PRODUCT INTEREST SCREEN";
    public static final java.lang.String PRODUCT_BROUCHER_SCREEN = "MC PRODUCT BROUCHER SCREEN";
    public static final java.lang.String MAINTENANCE_TIP_CLICK_EVENT = "MC MAINTENANCE TIP CLICK EVENT";
    public static final java.lang.String COMMUNITY_RIDE_MY_IMAGE_SCREEN = "MC COMMUNITY RIDE MY IMAGE SCREEN";
    public static final java.lang.String QUIZ_SHARE_EVENT = "MC QUIZ SHARE EVENT";
    public static final java.lang.String MY_VEHICLE_SCREEN = "MC MY VEHICLE SCREEN";
    public static final java.lang.String COMMUNITY_DETAIL_MEMBER_SEARCH_CLICK_EVENT = "MC COMMUNITY DETAIL MEMBER SEARCH CLICK EVENT";
    public static final java.lang.String FORCE_FEEBACK_CLICK_EVENT = "MC FORCE FEEBACK CLICK EVENT";
    public static final java.lang.String SURVEY_DONE_EVENT = "MC SURVEY DONE EVENT";
    public static final java.lang.String SIGN_UP_ONCLICK_EVENT = "MC SIGN UP ONCLICK EVENT";
    public static final java.lang.String FEEDBACK_NO_TRANSACTION_POPUP = "MC FEEDBACK NO TRANSACTION SCREEN";
    public static final java.lang.String BIKE_REFERRAL_SELECTION_EVENT = "MC BIKE REFERRAL SELECTION EVENT";
    public static final java.lang.String ERROR_POPUP = "MC ERROR POPUP";
    public static final java.lang.String DEALER_DIRECTION_CLICK_EVENT = "MC DEALER DIRECTION CLICK EVENT";
    public static final java.lang.String OPEN_CAMERA_CLICK_EVENT = "MC OPEN CAMERA CLICK EVENT";
    public static final java.lang.String MY_TEST_RIDE_DELETE_CLICK_EVENT = "MC MY TEST RIDE DELETE CLICK EVENT";
    public static final java.lang.String SUBMIT_MOBILE_AUTH_EVENT = "MC SUBMIT MOBILE AUTHENCATION EVENT ";
    public static final java.lang.String COMING_SOON_POPUP = "MC COMING SOON POPUP";
    public static final java.lang.String COMMUNITY_LEAVE_RIDE_POPUP = "MC COMMUNITY LEAVE RIDE POPUP";
    public static final java.lang.String FORCE_FEEDBACK_SKIP_CLICK_EVENT = "MC FORCE FEEDBACK SKIP CLICK EVENT";
    public static final java.lang.String SIGNUP_SCREEN = "MC SIGNUP SCREEN";
    public static final java.lang.String EDIT_PROFILE_SELECT_COUNTRY_EVENT = "MC SELECT COUNTRY CLICK EVENT ";
    public static final java.lang.String QUIZ_DONE_EVENT = "MC QUIZ DONE EVENT";
    public static final java.lang.String MAINTENANCE_TIPS_EVENT = "MCMAINTENANCE TIPS CLICK EVENT";
    public static final java.lang.String COMMUNITY_VIDEO_SCREEN = "MC COMMUNITY VIDEO SCREEN";
    public static final java.lang.String COMMUNITY_MEMBER_SCREEN = "MC COMMUNITY MEMBER SCREEN";
    public static final java.lang.String SEND_OTP_CLICK_EVENT = "MC SEND OTP CLICK EVENT";
    public static final java.lang.String MY_VEHICLE_OWNERS_MANUAL_CLICK_EVENT = "MC VEHICLE OWNERS MANUAL CLICK EVENT";
    public static final java.lang.String DEALER_TAB_SELECTION_EVENT = "MC DEALER TAB SELECTION CLICK EVENT";
    public static final java.lang.String COMMUNITY_UPCOMING_RIDE_SCREEN = "MC COMMUNITY UPCOMING RIDE SCREEN";
    public static final java.lang.String COMMUNITY_PREVIOUS_RIDE_SCREEN = "MC COMMUNITY PREVIOUS RIDE SCREEN";
    public static final java.lang.String PRODUCT_CREATE_PRODUCT_INTEREST_POPUP = "MC CREATE PRODUCT INTEREST POPUP";
    public static final java.lang.String COMMUNITY_DETAIL_MEMBER_LIST_CLICK_EVENT = "MC COMMUNITY DETAIL MEMBER LSIT CLICK EVENT";
    public static final java.lang.String EDIT_PROFILE_SCREEN = "MC EDIT USER PROFILE SCREEN";
    public static final java.lang.String SETTINGS_SCREEN = "MC SETTINGS SCREEN ";
    public static final java.lang.String CONCERN_SCREEN = "MC CONCERN SCREEN";
    public static final java.lang.String PRODUCT_INTEREST_MODEL_FAMILY_MEMBER_SCREEN = "MC PRODUCT INTEREST MODEL FAMILY MEMBER SCREEN";
    /**
     * Holds the same text as FEEDBACK_SUBMISSION_POPUP, FEEDBACK_BIKE_SERVICING_SUBMISSION_POPUP
     * and FEEDBACK_TEST_RIDE_SUBMISSION_POPUP. A comparison by value cannot tell these four apart;
     * only their field names differ.
     */
    public static final java.lang.String FEEDBACK_VEHICLE_PURCHASE_SUBMISSION_POPUP = "MC FEEDBACK SUBMISSION POPUP";
    public static final java.lang.String COMMUNITY_RIDE_JOIN_POPUP = "MC COMMUNITY RIDE JOIN POPUP";
    public static final java.lang.String LANGUAGE_SCREEN = "IB LANGUAGE SCREEN";
    public static final java.lang.String DEALER_BOOK_SERVICE_CLICK_EVENT = "MC DEALER BOOK SERVICE CLICK EVENT";
    public static final java.lang.String MY_PRODUCT_INTEREST_SKIP_CLICK_EVENT = "MC MY PRODUCT INTEREST SKIP CLICK EVENT";
    public static final java.lang.String COMMUNITY_INFO_SCREEN = "MC COMMUNITY INFO SCREEN";
    public static final java.lang.String DEALER_SEARCH_CLICK_EVENT = "MC DEALER SEARCH CLICK EVENT";
    public static final java.lang.String SELECT_IMAGE_CLICK_EVENT = "MC SELECT IMAGE CLICK EVENT";
    public static final java.lang.String GET_HOBBIES_VALUES_CLICK_EVENT = "MC GET HOBBIES VALUES CLICK EVENT";
    public static final java.lang.String USERPROFILE_EDIT_CLICK_EVENT = "MC USERPROFILE EDIT CLICK EVENT";
    public static final java.lang.String NO_ANSWER_SELECTED_SURVEY_EVENT = "MC NO ANSWER SELECTED SURVEY EVENT";
    public static final java.lang.String COMMUNITY_RIDE_LANDING_FOLD1_SCREEN = "MC COMMUNITY RIDE LANDING FOLD1 SCREEN";
    public static final java.lang.String SETTING_CLICK_EVENT = "MC SETTING CLICK EVENT";
    public static final java.lang.String SURVEY_lIST_SELECTION_EVENT = "MC SURVEY LIST SELECTION EVENT";
    public static final java.lang.String FACEBOOK_CLICK_EVENT = "MC FACEBOOK CLICK EVENT";
    public static final java.lang.String FEEDBACK_PURCHASE_SUBMIT_CLICK_EVENT = "MC FEEDBACK PURCHASE SUBMIT CLICK EVENT";
    public static final java.lang.String FEEDBACK_CLICK_EVENT = "MC FEEDBACK CLICK EVENT";
    public static final java.lang.String CONCERN_CLOSE_CONCERN_SUBMISSION_POPUP = "MC CONCERN CLOSE CONCERN SUBMISSION POPUP";
    public static final java.lang.String COMMUNITY_DETAIL_RIDE_UPCOMING_RIDE_RIDE_NAME_EXPLORE_RIDE_MEMBER_LIST_CLICK_EVENT = "MC COMMUNITY DETAIL RIDE UPCOMING RIDE RIDE NAME EXPLORE RIDE MEMBER LIST CLICK EVENT";
    public static final java.lang.String QUIZ_LIST_SCREEN = "MC QUIZ LIST SCREEN";
    public static final java.lang.String COMMUNITY_RIDE_ALL_IMAGE_SCREEN = "MC COMMUNITY RIDE ALL IMAGE SCREEN";
    public static final java.lang.String DELETE_VEHICLE_POPUP = "MC DELETE VEHICLE POPUP";
    public static final java.lang.String COMMUNITY_VIEW_ALL_UPCOMING_RIDE_SCREEN = "MC COMMUNITY VIEW ALL UPCOMING RIDE SCREEN";
    public static final java.lang.String PLAY_FIRST_SURVEY_EVENT = "MC PLAY FIRST SURVEY EVENT";
    public static final java.lang.String LOGIN_CLICK_EVENT = "MC LOGIN CLICK EVENT";
    public static final java.lang.String MY_PRODUCT_INTEREST_DELETE_CLICK_EVENT = "MC MY PRODUCT INTEREST DELETE CLICK EVENT";
    public static final java.lang.String DEALER_BOOK_TEST_RIDE_CLICK_EVENT = "MC DEALER BOOK TEST RIDE CLICK EVENT";
    public static final java.lang.String BOOK_SERVICE_DATETIME_SCREEN = "MC BOOK SERVICE DATE TIME SELECTION SCREEN";
    public static final java.lang.String LOGOUT_CLICK_EVENT = "MC LOGOUT CLICK EVENT";
    public static final java.lang.String COMMUNITY_DETAIL_RIDE_UPCOMING_RIDE_RIDE_NAME_EXPLORE_RIDE_CLICK_EVENT = "MC COMMUNITY DETAIL RIDE UPCOMING RIDE RIDE NAME EXPLORE RIDE CLICK EVENT";
    public static final java.lang.String EXPLORE_PRODUCT_START_EXPLORING_CLICK_EVENT = "MC EXPLORE PRODUCT START EXPLORING CLICK EVENT";
    public static final java.lang.String SELF_HELP_EMERGENCY_NUMBER_CLICK_EVENT = "MC SELF HELP EMERGENCY CONTACT CLICK EVENT";
    public static final java.lang.String OTP_SCREEN = "MC SIGNUP OTP SCREEN";
    public static final java.lang.String COMMUNITY__RIDE_MEMBER_AFTER_JOIN_SCREEN = "MC COMMUNITY RIDE MEMBER AFTER JOIN SCREEN";
    public static final java.lang.String COMMUNITY_DETAIL_RIDE_CLICK_EVENT = "MC COMMUNITY DETAIL RIDE CLICK EVENT";
    public static final java.lang.String FEEDBACK_VEHICLE_PURCHASE_SCREEN = "MC FEEDBACK VEHICLE PURCHASE SCREEN";
    public static final java.lang.String SUBMIT_VEHICLE_DETAILS_CLICK_EVENT = "MC SUBMIT VEHICLE DETAILS CLICK EVENT";
    public static final java.lang.String CREATE_RIDE_SCREEN = "MC CREATE RIDE SCREEN";
    public static final java.lang.String SHARE_APP_EVENT = "MC SHARE APP EVENT";
    public static final java.lang.String DEALER_CALL_CLICK_EVENT = "MC DEALER CALL CLICK EVENT";
    public static final java.lang.String SELECT_ANSWER_QUIZ_EVENT = "MC SELECT ANSWER QUIZ EVENT";
    public static final java.lang.String MY_PRODUCT_INTEREST_CREATION_CLICK_EVENT = "MC MY PRODUCT INTEREST CREATION CLICK EVENT";
    public static final java.lang.String SELF_HELP_TAGS_NAME_CLICK_EVENT = "MC SELF HELP TAG NAME CLICK EVENT";
    public static final java.lang.String STATELIST_CLICK_EVENT = "MC STATE LIST CLICK EVENT";
    public static final java.lang.String CONCERN_CLOSE_CONCERN_CLICK_EVENT = "MC CONCERN CLOSE CONCERN CLICK EVENT";
    public static final java.lang.String CREATE_BLOG_SCREEN = "MC CREATE BLOG SCREEN";
    public static final java.lang.String COMMUNITY_LEAVE_POPUP = "MC COMMUNITY LEAVE POPUP";
    public static final java.lang.String SELECT_LANGUAGE_EVENT = "MC SELECT LANGUAGE EVENT ";
    public static final java.lang.String HOME_SCREEN = "MC HOME SCREEN";
    public static final java.lang.String SUBMIT_MOBILE_NUMBER_ONCLICK_EVENT = "MC SUBMIT MOBILE NUMBER ONCLICK EVENT";
    public static final java.lang.String FEEDBACK_BIKE_SERVICING_SUBMIT_CLICK_EVENT = "MC FEEDBACK BIKE SERVICING SUBMIT CLICK EVENT";
    public static final java.lang.String FORCE_FEEDBACK_POPUP = "MC FORCE FEEDBACK POPUP";
    public static final java.lang.String MOBILE_SCREEN = "MC SOCIAL SIGNIN MOBILE VERIFICATION SCREEN";
    public static final java.lang.String SIGNUP_NEXT_CLICK_EVENT = "MC SIGNUP NEXT CLICK EVENT";
    public static final java.lang.String FEEDBACK_SUBMISSION_POPUP = "MC FEEDBACK SUBMISSION POPUP";
    public static final java.lang.String IMAGE_UPLOAD_POPUP = "MC IMAGE UPLOAD POPUP";
    public static final java.lang.String MY_SERVICE_SINGLE_VEHICLE_CLICK_EVENT = "MC MY SERVICE SINGLE VEHICLE CLICK EVENT";
    public static final java.lang.String EXPLORE_PRODUCT_INTEREST_POPUP_CLICK_EVENT = "MC EXPLORE PRODUCT INTEREST POPUP CLICK EVENT";
    public static final java.lang.String CONCERN_SALE_SCREEN = "MC CONCERN SALE SCREEN";
    public static final java.lang.String SELECT_NEXT_QUESTION_QUIZ_EVENT = "MC SELECT NEXT QUESTION QUIZ EVENT";
    public static final java.lang.String VEHICLE_DETAIL_NEXT_EVENT = "MC VEHICLE DETAIL CLICK EVENT";
    public static final java.lang.String BOOK_TESTRIDE_CONFIRMATION_POPUP = "MC BOOK TEST RIDE CONFIRMATION POPUP";
    public static final java.lang.String PRODUCT_INTEREST_MODEL_FAMILY_SCREEN = "MC PRODUCT INTEREST MODEL FAMILY SCREEN";
    public static final java.lang.String SALES_REFERENCE_LIST_SELECTION_EVENT = "MC SALES_REFERENCE_LIST SELECTION EVENT";
    public static final java.lang.String PLAY_QUIZ_FROM_LIST_EVENT = "MC PLAY QUIZ FROM LIST EVENT";
    public static final java.lang.String FEEDBACK_MENU_SCREEN = "MC FEEDBACK MENU SCREEN";
    public static final java.lang.String SURVEY_RESULT_SCREEN = "MC SURVEY RESULT SCREEN";
    public static final java.lang.String EXPLORE_PRODUCT_BOOK_TEST_RIDE_CLICK_EVENT = "MC EXPLORE PRODUCT BOOK TEST RIDE CLICK EVENT";
    public static final java.lang.String EXPLORE_PRODUCT_KNOWMORE_CLICK_EVENT = "MC EXPLORE PRODUCT KNOW MORE CLICK EVENT";
    public static final java.lang.String CHANGE_PASSWORD_EVENT = "MC CHANGE PASSWORD CLICK EVENT ";
    public static final java.lang.String SHARE_APP_CLICK_EVENT = "MC SHARE APP CLICK EVENT";
    public static final java.lang.String EXPLORE_PRODUCT_BROUCHER_CLICK_EVENT = "MC EXPLORE PRODUCT BROUCHER CLICK EVENT";
    public static final java.lang.String PRODUCT_INTEREST_CONFIRMATION_POPUP = "MC PRODUCT INTEREST CONFIRMATION POPUP";
    public static final java.lang.String BOOK_SERVICE_DEALER_SELECTION_CLICK_EVENT = "MC BOOK SERVICE DEALER SELECTION CLICK EVENT";
    public static final java.lang.String BOOK_SERVICE_POPUP = "MC BOOK SERVICE POP";
    public static final java.lang.String CONCERN_SALE_IMAGE_UPLOAD_POPUP = "MC CONCERN SALE IMAGE UPLOAD POPUP";
    public static final java.lang.String LOGINWITH_LINKDIN_CLICK_EVENT = "MC LOGINWITH LINKDIN CLICK EVENT";
    public static final java.lang.String SOCIAL_SIGNIN_MOBILE_CLICK_EVENT = "MC SOCIAL SIGNIN MOBILE CLICK EVENT";
    public static final java.lang.String COMMUNITY_DETAIL_RIDE_PAST_RIDE_RIDE_NAME_EXPLORE_RIDE_CLICK_EVENT = "MC COMMUNITY DETAIL RIDE PAST RIDE RIDE NAME EXPLORE RIDE CLICK EVENT";
    public static final java.lang.String FEEDBACK_BIKE_SERVICING_SUBMISSION_POPUP = "MC FEEDBACK SUBMISSION POPUP";
    public static final java.lang.String COMMUNITY_DETAIL_RIDE_UPCOMING_RIDE_LEAVE_RIDE_CLICK_EVENT = "MC COMMUNITY DETAIL RIDE UPCOMING RIDE LEAVE RIDE CLICK EVENT";
    public static final java.lang.String COMMUNITY_DETAIL_RIDE_UPCOMING_RIDE_RIDE_NAME_JOIN_RIDE_GALLERY_ALL_IMAGES_CLICK_EVENT = "MC COMMUNITY DETAIL RIDE UPCOMING RIDE RIDE NAME JOIN RIDE ALL IMAGES CLICK EVENT";
    public static final java.lang.String COMMUNITY_DETAIL_RIDE_PAST_RIDE_CLICK_EVENT = "MC COMMUNITY DETAIL RIDE PAST RIDE CLICK EVENT";
    public static final java.lang.String SPLASH_SCREEN = "MC SPLASH SCREEN";
    public static final java.lang.String CHANGE_PASSWORD_SCREEN = "MC CHANGE PASSWORD SCREEN";
    /**
     * Same text as BOOK_SERVICE_CANCEL_POPUP_CLICK_EVENT, so the two fields produce an identical
     * name wherever either is passed.
     */
    public static final java.lang.String BOOK_SERVICE_CANCEL_CLICK_EVENT = "MC BOOK SERVICE CANCEL CLICK EVENT";
    public static final java.lang.String COMMUNITY_RIDE_SCREEN = "MC COMMUNITY RIDE SCREEN";
    public static final java.lang.String DEALER_MAP_CLICK_EVENT = "MC DEALER MAP CLICK EVENT";
    public static final java.lang.String SIGNUP_CLICK_EVENT = "MC SIGNUP CLICK EVENT";
    public static final java.lang.String COMMUNITY_DETAIL_SCREEN = "MC COMMUNITY DETAIL SCREEN";
    public static final java.lang.String SIGNUP_OTP_CLICK_EVENT = "MC SIGNUP OTP CLICK EVENT";
    public static final java.lang.String OK_VERFICATION_CODE_EVENT = "MC OK VERFICATION CODE EVENT";
    public static final java.lang.String COMMUNITY_DETAIL_RIDE_UPCOMING_RIDE_RIDE_NAME_JOIN_RIDE_CLICK_EVENT = "MC COMMUNITY DETAIL RIDE UPCOMING RIDE RIDE NAME JOIN RIDE CLICK EVENT";
    public static final java.lang.String COMMUNITY_DETAIL_RIDE_UPCOMING_RIDE_VIEW_ALL_CLICK_EVENT = "MC COMMUNITY DETAIL RIDE UPCOMING RIDE VIEW_ALL CLICK EVENT";
    public static final java.lang.String WRITE_FILE_CLICK_EVENT = "MC WRITE FILE CLICK EVENT";
    public static final java.lang.String EXPLORE_ALL_PRODUCT_SCREEN = "MC EXPLORE ALL PRODUCT SCREEN";
    public static final java.lang.String COMMUNITY_RIDE_INFO_BEFORE_JOIN_SCREEN = "MC COMMUNITY RIDE INFO BEFORE JOIN SCREEN";
    public static final java.lang.String SERVICE_FEEDBACK_SCREEN = "MC SERVICE FEEDBACK SCREEN";
    public static final java.lang.String VIEW_LEADERBOARD_EVENT = "MCVIEW LEADERBOARD EVENT";
    public static final java.lang.String LEADER_BOARD_SCREEN = "MC LEADER BOARD SCREEN";
    public static final java.lang.String PLAY_FIRST_QUIZ_EVENT = "MC PLAY FIRST QUIZ EVENT";
    public static final java.lang.String CONCERN_SERVICE_SCREEN = "MC CONCERN SERVICE SCREEN";
    public static final java.lang.String CALL_US_POPUP = "MC CALL US POPUP";
    public static final java.lang.String BOOK_SERVICE_DATETIME_SELECTION_CLICK_EVENT = "MC BOOK SERVICE DATE TIME SELECTION CLICK EVENT";
    public static final java.lang.String SELF_HELP_CHECKLIST_DETAIL_SCREEN = "MC SELF HELP CHECKLIST DETAIL SCREEN";
    public static final java.lang.String CONCERN_IMAGE_UPLOAD_POPUP = "MC CONCERN IMAGE UPLOAD POPUP";
    public static final java.lang.String PLACE_CALL_EVENT = "MC PLACE CALL EVENT";
    public static final java.lang.String BOOK_SERVICE_CLICK_EVENT = "MC BOOK SERVICE CLICK EVENT";
    public static final java.lang.String BOOK_SERVICE_SCREEN = "MC BOOK SERVICE SCREEN";
    public static final java.lang.String SURVEY_QUESTION_SCREEN = "MC SURVEY QUESTION SCREEN";
    public static final java.lang.String SELECT_NEXT_QUESTION_SURVEY_EVENT = "MC SELECT NEXT QUESTION SURVEY EVENT";
    public static final java.lang.String OWNERS_DETAILS_SCREEN = "MC OWNERS DETAILS SCREEN";
    public static final java.lang.String LOGINWITH_FACEBOOK_CLICK_EVENT = "MC LOGINWITH FACEBOOK CLICK EVENT";
    public static final java.lang.String QUIZ_lIST_SELECTION_EVENT = "MC QUIZ LIST SELECTION EVENT";
    public static final java.lang.String FORGOT_SCREEN = "MC FORGOT SCREEN";
    public static final java.lang.String COMMUNITY_RIDE_MEMBER_BEFORE_JOIN_SCREEN = "MC COMMUNITY MEMBER BEFORE JOIN SCREEN";
    public static final java.lang.String CONCERN_SUBMIT_CLICK_EVENT = "MC CONCERN SUBMIT CLICK EVENT";
    public static final java.lang.String MY_VEHICLE_CLICK_EVENT = "MC MY VEHICLE CLICK EVENT";
    public static final java.lang.String CONCERN_SUBMISSION_POPUP = "MC CONCERN SUBMISSION POPUP";
    public static final java.lang.String COMMUNITY_DETAIL_RIDE_PAST_RIDE_FILTER_CLICK_EVENT = "MC COMMUNITY DETAIL RIDE PAST RIDE FILTER CLICK EVENT";
    public static final java.lang.String GOOGLE_CLICK_EVENT = "MC GOOGLE CLICK EVENT";
    public static final java.lang.String LOGINWITH_GMAIL_CLICK_EVENT = "MC LOGINWITH GMAIL CLICK EVENT";
    public static final java.lang.String COMMUNITY_RIDE_INFO_AFTER_JOIN_SCREEN = "MC COMMUNITY RIDE INFO AFTER JOIN SCREEN";
    public static final java.lang.String VEHICLE_DETAILS_SCREEN = "MC VEHICLE DETAILS SCREEN";
    public static final java.lang.String MY_VEHICLE_DOCUMENT_SCREEN = "MC MY VEHICLE DOCUMENT SCREEN";
    public static final java.lang.String SURVEY_LIST_SCREEN = "MC SURVEY LIST SCREEN";
    public static final java.lang.String COMMUNITY_DETAIL_RIDE_UPCOMING_RIDE_RIDE_NAME_CLICK_EVENT = "MC COMMUNITY DETAIL RIDE UPCOMING RIDE RIDE NAME CLICK EVENT";
    public static final java.lang.String EXPLORE_PRODUCT_IMAGE_CLICK_EVENT = "MC EXPLORE PRODUCT IMAGE CLICK EVENT";
    public static final java.lang.String PLAY_SURVEY_FROM_LIST_EVENT = "MC PLAY SURVEY FROM LIST EVENT";
    public static final java.lang.String FEEDBACK_BIKE_SERVICING_SCREEN = "MC FEEDBACK BIKE SERVICING SCREEN";
    public static final java.lang.String BOOK_SERVICE_CANCEL_POPUP_CLICK_EVENT = "MC BOOK SERVICE CANCEL CLICK EVENT";
    public static final java.lang.String OWNERS_MANUAL_SCREEN = "MC OWNERS MANUAL SCREEN";
    public static final java.lang.String FEEDBACK_TEST_RIDE_SCREEN = "MC FEEDBACK TEST RIDE SCREEN";
    public static final java.lang.String FEEDBACK_TEST_RIDE_SUBMIT_CLICK_EVENT = "MC FEEDBACK TEST RIDE SUBMIT CLICK EVENT";
    public static final java.lang.String USERPROFILE_SUBMIT_CLICK_EVENT = "MC USERPROFILE SUBMIT CLICK EVENT";
    public static final java.lang.String FEEDBACK_APP_RATE_SCREEN = "MC FEEDBACK APP RATE SCREEN";
    public static final java.lang.String NOTIFICATION_CLICK_EVENT = "MC NOTIFICATION CLICK EVENT";
    public static final java.lang.String LEADERBOARD_SCREEN = "MC LEADERBOARD_SCREEN ";
    public static final java.lang.String MY_PRODUCT_INTEREST_MODEL_CLICK_EVENT = "MC MY PRODUCT INTEREST MODEL CLICK EVENT";
    public static final java.lang.String DEALER_EXPAND_CLICK_EVENT = "MC DEALER EXPAND CLICK EVENT";
    public static final java.lang.String BOOK_TEST_RIDE_DEALER_SCREEN = "MC BOOK TEST RIDE DEALER SCREEN";
    public static final java.lang.String SERVICE_COST_CALCULATOR_CLICK_EVENT = "MC SERVICE COST CALCULATOR CLICK EVENT";
    public static final java.lang.String COMMUNITY_DETAIL_RIDE_UPCOMING_RIDE_FILTER_CLICK_EVENT = "MC COMMUNITY DETAIL RIDE UPCOMING RIDE FILTER CLICK EVENT";
    public static final java.lang.String COMMUNITY_RIDE_INFO_GALLERY_SCREEN = "MC COMMUNITY RIDE INFO GALLERY SCREEN";
    public static final java.lang.String PRODUCT_WEBSITE_SCREEN = "MC PRODUCT WEBSITE SCREEN";
    public static final java.lang.String BOOK_SERVICE_CANCEL_POPUP = "MC BOOK SERVICE CANCEL POP";
    public static final java.lang.String IB_PROFILE_CLICK_EVENT = "MC IB PROFILE CLICK EVENT";
    public static final java.lang.String BOOK_TEST_RIDE_DATETIME_SCREEN = "MC BOOK TEST RIDE DATE TIME SCREEN";
    public static final java.lang.String VEHICLE_DETAIL_SCREEN = "MC VEHICLE DETAIL SCREEN ";
    public static final java.lang.String SELF_HELP_SCREEN = "MC SELF HELP SCREEN";
    public static final java.lang.String MY_VEHICLE_DELETE_CLICK_EVENT = "MC MY VEHICLE DELETE CLICK EVENT";
    public static final java.lang.String MY_SERVICE_SCREEN = "MC MY SERVICE SCREEN";
    public static final java.lang.String COMMUNITY_DETAIL_RIDE_PAST_RIDE_RIDE_NAME_CLICK_EVENT = "MC COMMUNITY DETAIL RIDE PAST RIDE RIDE NAME CLICK EVENT";
    public static final java.lang.String SELF_HELP_EMERGENCY_CLICK_EVENT = "MC SELF HELP EMERGENCY CLICK EVENT";
    public static final java.lang.String UPDATE_TEST_RIDE_SCREEN = "MC UPDATE TEST RIDE SCREEN";
    public static final java.lang.String COMMUNITY_PRIVACY_SCREEN = "MC COMMUNITY PRIVACY SCREEN";
    public static final java.lang.String QUIZ_RESULT_SCREEN = "MC QUIZ RESULT SCREEN";
    public static final java.lang.String MY_VEHICLE__UPLOAD_IMAGE_CLICK_EVENT = "MC MY VEHICLE UPLOAD IMAGE CLICK EVENT";
    public static final java.lang.String SELF_HELP_NEARBYPOLICESTATION_EXPAND_CLICK_EVENT = "MC SELF HELP NEAR BY POLICE STATION EXPAND CLICK EVENT";
    public static final java.lang.String MY_PRODUCT_INTEREST_MAKE_CLICK_EVENT = "MC MY PRODUCT INTEREST MAKE CLICK EVENT";
    public static final java.lang.String COMMUNITY_DETAIL_RIDE_UPCOMING_RIDE_RIDE_NAME_EXPLORE_RIDE_ACTIVITY_DETAILS_CLICK_EVENT = "MC COMMUNITY DETAIL RIDE UPCOMING RIDE RIDE NAME EXPLORE RIDE ACTIVITY DETAILS CLICK EVENT";
    public static final java.lang.String CHANGE_PASSWORD_SUBMIT_CLICK_EVENT = "MC CHANGE PASSWORD SUBMIT CLICK EVENT";
    public static final java.lang.String RETRY_REQUEST_VERIFICATION_CLICK_EVENT = "MC RETRY_REQUEST_VERIFICATION_CLICK_EVENT";
    /**
     * Public and not final, so code anywhere can point it elsewhere at runtime. No method in this
     * class reads it, so what a change does depends entirely on the code that does read it.
     */
    public static java.lang.String BASE_URL = "https://api.app.example/v1.0/";
    public static java.lang.String WEB_URL = "https://app.example/";
    /**
     * The Places web service that the nearby searches ask (its "nearbysearch/json"). Not final,
     * so it can be reassigned at runtime like BASE_URL.
     */
    public static java.lang.String PLACES_URL = "https://maps.googleapis.com/maps/api/place/";


    /**
     * For each document upload constant in this group, the field name uses a short form (RC, IP,
     * PUC, DL) while the value spells the document out in full. Search by the full words when
     * matching recorded names back to these fields.
     */
    public static final java.lang.String MY_VEHICLE_DOCUMENT_UPLOAD_RC_CLICK_EVENT = "MC MY VEHICLE DOCUMENT UPLOAD REGISTRATION CERTIFICATE CLICK EVENT";
    public static final java.lang.String IB_PROFILE_SCREEN = "MC IB PROFILE SCREEN";
    /**
     * Same text as MOBILE_AUTH_SCREEN, so the two fields are interchangeable by value.
     */
    public static final java.lang.String MOBILE_AUTHENTICATION_SCREEN = "MC MOBILE AUTHENTICATION SCREEN";
    public static final java.lang.String MY_VEHICLE_OWNERS_DETAIL_CLICK_EVENT = "MC MY VEHICLE OWNERS DETAILS CLICK EVENT";
    public static final java.lang.String NO_ANSWER_SELECTED_QUIZ_EVENT = "MC NO ANSWER SELECTED QUIZ EVENT";
    public static final java.lang.String MY_VEHICLE_DOCUMENT_UPLOAD_IP_CLICK_EVENT = "MC MY VEHICLE DOCUMENT UPLOAD INSURANCE POLICY CLICK EVENT";
    public static final java.lang.String BOOK_SERVICE_SUBMIT_CLICK_EVENT = "MC BOOK SERVICE SUBMIT CLICK EVENT";
    public static final java.lang.String COMMUNITY_DETAIL_RIDE_UPCOMING_RIDE_RIDE_NAME_JOIN_RIDE_GALLERY_MY_IMAGES_SHARE_CLICK_EVENT = "MC COMMUNITY DETAIL RIDE UPCOMING RIDE RIDE NAME JOIN RIDE MY IMAGES SHARE CLICK EVENT";
    public static final java.lang.String MY_VEHICLE_TAB_SELECTION_EVENT = "MC MY VEHICLE TAB SELECTION CLICK EVENT";
    public static final java.lang.String MAINTENANCE_TIP_LIST_SCREEN = "MC MAINTENANCE TIP LIST SCREEN";
    public static final java.lang.String SELF_HELP_DETAIL_SCREEN = "MC SELF HELP DETAIL SCREEN";
    public static final java.lang.String MY_VEHICLE_DOCUMENT_UPLOAD_PUC_CLICK_EVENT = "MC MY VEHICLE DOCUMENT UPLOAD POLLUTION CERTIFICATE CLICK EVENT";
    public static final java.lang.String QUIZ_QUESTION_SCREEN = "MC QUIZ QUESTION SCREEN";
    public static final java.lang.String FEEDBACK_BIKE_SERVICING_CLICK_EVENT = "MC FEEDBACK BIKE SERVICING CLICK EVENT";
    public static final java.lang.String FEEDBACK_TEST_RIDE_SUBMISSION_POPUP = "MC FEEDBACK SUBMISSION POPUP";
    public static final java.lang.String COMMUNITY_DETAIL_RIDE_UPCOMING_RIDE_RIDE_NAME_JOIN_RIDE_GALLERY_MY_IMAGES_CLICK_EVENT = "MC COMMUNITY DETAIL RIDE UPCOMING RIDE RIDE NAME JOIN RIDE MY IMAGES CLICK EVENT";
    public static final java.lang.String SOCIAL_SIGNIN_OTP_CLICK_EVENT = "MC SOCIAL SIGNIN OTP CLICK EVENT";
    public static final java.lang.String MY_VEHICLE_DOCUMENT_UPLOAD_DL_CLICK_EVENT = "MC MY VEHICLE DOCUMENT UPLOAD DRIVING LICENCE CLICK EVENT";
    public static final java.lang.String SELF_HELP_NEARBYFUELPUMP_EXPAND_CLICK_EVENT = "MC SELF HELP NEAR BY PUEL PUMP EXPAND CLICK EVENT";
    public static final java.lang.String NOTIFICATION_SCREEN = "MC NOTIFICATION SCREEN";
    public static final java.lang.String WEB_MANUAL_EVENT = "MC WEB MANUAL EVENT";
    public static final java.lang.String BOOK_TEST_RIDE_SCREEN = "MC BOOK TEST RIDE SCREEN";
    public static final java.lang.String SHOP_ACCESSORIES_CLICK_EVENT = "MC SHOP ACCESSORIES CLICK EVENT";
    public static final java.lang.String SELF_HELP_NEARBYHOSPITALS_EXPAND_CLICK_EVENT = "MC SELF HELP NEAR BY HOSPITAL EXPAND CLICK EVENT";
    public static final java.lang.String CONCERN_SERVICE_IMAGE_UPLOAD_POPUP = "MC CONCERN SERVICE IMAGE UPLOAD POPUP";
    public static final java.lang.String SELF_HELP_CLICK_EVENT = "MC SELF HELP CLICK EVENT";
    public static final java.lang.String BOOK_SERVICE_DEALER_SCREEN = "MC BOOK SERVICE DEALER SELECTION SCREEN";
    public static final java.lang.String MY_PRODUCT_INTEREST_SUBMIT_CLICK_EVENT = "MC MY PRODUCT INTEREST SUBMIT CLICK EVENT";
    /**
     * These four notification names have no "MC " prefix, unlike most constants here. Any matching
     * on that prefix will not catch them.
     */
    public static final java.lang.String NOTIFICATION_LINK_CLICKED = "NOTIFICATION_LINK_CLICKED";
    public static final java.lang.String NOTIFICATION_SEEN = "NOTIFICATION_SEEN";
    public static final java.lang.String NOTIFICATION_LINK_OPENED = "NOTIFICATION_LINK_OPENED";
    public static final java.lang.String NOTIFICATION_RECEIVED = "NOTIFICATION_RECEIVED";
    public static final java.lang.String BIKER_COMMUNITY_LIST_SCREEN = "MC BIKER COMMUNITY LIST SCREEN";
    public static final java.lang.String BLOG_FILE_SCREEN = "MC BLOG FILE SCREEN";
    public static final java.lang.String COMMUNITY_DETAIL_CLICK_EVENT = "MC COMMUNITY DETAIL CLICK EVENT";
    public static final java.lang.String COMMUNITY_DETAIL_MEMBER_MAP_CLICK_EVENT = "MC COMMUNITY DETAIL MEMBER MAP CLICK EVENT";
    public static final java.lang.String COMMUNITY_DETAIL_RIDE_UPCOMING_RIDE_RIDE_NAME_EXPLORE_RIDE_MEMBER_MAP_CLICK_EVENT = "MC COMMUNITY DETAIL RIDE UPCOMING RIDE RIDE NAME EXPLORE RIDE MEMBER MAP CLICK EVENT";
    public static final java.lang.String COMMUNITY_DETAIL_RIDE_UPCOMING_RIDE_RIDE_NAME_EXPLORE_RIDE_MEMBER_SEARCH_CLICK_EVENT = "MC COMMUNITY DETAIL RIDE UPCOMING RIDE RIDE NAME EXPLORE RIDE MEMBER SEARCH CLICK EVENT";
    public static final java.lang.String COMMUNITY_DETAIL_RIDE_UPCOMING_RIDE_RIDE_NAME_JOIN_RIDE_GALLERY_MY_IMAGES_UPLOAD_CLICK_EVENT = "MC COMMUNITY DETAIL RIDE UPCOMING RIDE RIDE NAME JOIN RIDE MY IMAGES UPLOAD CLICK EVENT";
    public static final java.lang.String COMMUNITY_UPDATE_PRIVACY_SCREEN = "MC COMMUNITY UPDATE PRIVACY SCREEN";
    public static final java.lang.String CONCERN_CLICK_EVENT = "MC CONCERN CLICK EVENT";
    public static final java.lang.String CONCERN_CLOSE_CONCERN_SCREEN = "MC CONCERN CLOSE CONCERN SCREEN";
    public static final java.lang.String CONCERN_CLOSE_CONCERN_SUBMIT_CLICK_EVENT = "MC CONCERN CLOSE CONCERN SUBMIT CLICK EVENT";
    public static final java.lang.String CREATE_BIKE_REFERRAL_EVENT = "MC CREATE BIKE REFERRAL EVENT";
    /**
     * Differs from DEALER_LOCATOR_EVENT only by the space after "MC", so equals treats the two as
     * different names.
     */
    public static final java.lang.String DEALER_LOCATOR_CLICK_EVENT = "MC DEALER LOCATOR CLICK EVENT";
    public static final java.lang.String DEALER_LOCATOR_SCREEN = "MC DEALER LOCATOR SCREEN";
    /**
     * Differs from SELECT_HOBBIES_CLICK_EVENT only by a trailing space, so the two are distinct
     * strings.
     */
    public static final java.lang.String EDIT_PROFILE_SELECT_HOBBIES_EVENT = "MC SELECT HOBBIES CLICK EVENT ";
    public static final java.lang.String EDIT_PROFILE_SELECT_PROFESSION_EVENT = "MC SELECT PROFESSION CLICK EVENT ";
    public static final java.lang.String EXPLORE_PRODUCT_INTEREST_CANCEL_POPUP_CLICK_EVENT = "MC EXPLORE PRODUCT INTEREST CANCEL POPUP CLICK EVENT";
    public static final java.lang.String FEEDBACK_PURCHASE_CLICK_EVENT = "MC FEEDBACK PURCHASE CLICK EVENT";
    public static final java.lang.String FEEDBACK_TEST_RIDE_CLICK_EVENT = "MC FEEDBACK TEST RIDE CLICK EVENT";
    public static final java.lang.String FEEDBACK_TEST_RIDE_LIST_SCREEN = "MC FEEDBACK TEST RIDE LIST SCREEN";
    public static final java.lang.String LOGIN_SCREEN = "MC LOGIN SCREEN";
    public static final java.lang.String MOBILE_AUTH_SCREEN = "MC MOBILE AUTHENTICATION SCREEN";
    public static final java.lang.String NEW_PASSWORD_SUBMIT_CLICK_EVENT = "MC NEW PASSWORD SUBMIT CLICK EVENT";
    public static final java.lang.String OPEN_GALLARY_CLICK_EVENT = "MC OPEN GALLARY CLICK EVENT";
    public static final java.lang.String OTP_VERIFICATION_SCREEN_SIGNUP = "MCOTP VERIFICATION SCREEN SIGNUP";
    public static final java.lang.String SELF_HELP_NEARBYDEALER_EXPAND_CLICK_EVENT = "MC SELF HELP NEAR BY DEALER EXPAND CLICK EVENT";
    public static final java.lang.String SERVICE_COST_CALCULATOR_SCREEN = "MC SERVICE COST CALCULATOR SCREEN";
    public static final java.lang.String SERVICE_COST_CALCULATOR_SERVICE_TYPE_SELECTION_EVENT = "MC SERVICE COST CALCULATOR SERVICE TYPE SELECTION EVENT";
    public static final java.lang.String USERPROFILE_IMAGE_CLICK_EVENT = "MC USERPROFILE IMAGE CLICK EVENT";
    public static final java.lang.String WEB_SCREEN = "MC WEB SCREEN ";

    /**
     * Application context captured in onCreate. It lives as long as the process, so holding it in
     * a static field keeps no activity alive. It is null until onCreate runs, and
     * getContextInstance returns that null unchanged.
     */
    private static Context contextInstance;
    /**
     * Public and not final. The getter and every Firebase helper read this field directly, so
     * assigning a different instance from outside changes what all of them use. It is null until
     * onCreate sets it, and any helper called before then throws NullPointerException at its first
     * use of the field.
     */
    public static FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Builds a new service on every call by asking the client returned from RetrofitClient to
     * create an implementation of the APIService interface. It is private, so other code goes
     * through getmAPIService and gets the cached instance instead of a new one each time.
     */
    private static APIService getAPIService() {
        return RetrofitClient.getClient().create(APIService.class);
    }

    /**
     * Returns the context stored by onCreate, or null if called before onCreate.
     */
    public static Context getContextInstance() {
        return contextInstance;
    }

    /**
     * Returns the same object as the public field, with no null check or lazy setup. A caller that
     * runs before onCreate gets null.
     */
    public static FirebaseAnalytics getFirebaseAnalytics() {
        return mFirebaseAnalytics;
    }


    /**
     * Builds the service once and reuses it. The first call pays the cost of building it; later
     * calls only read the field. Trace: the first call finds null, calls getAPIService and stores
     * the result; the second call finds the field set and returns that same object.
     */
    public static APIService getmAPIService() {
        if (mAPIService == null) {
            mAPIService = getAPIService();
        }
        return mAPIService;
    }

    /**
     * Android calls this once per process, on the main thread, before creating any activity,
     * service or receiver. Because of that, code in those components can use the static getters
     * and helpers without setting anything up itself.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // Stores the application context rather than this, so the static reference is the
        // process-wide context. The Firebase instance is created right after it, and the Firebase
        // helpers below need that field.
        contextInstance = getApplicationContext( );

        // Firebase Analytics
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
    }


    /**
     * Records a content selection and a screen in one call. It adds three entries to the caller's
     * bundle, logs that bundle as a select_content event, marks the given activity as the current
     * screen under ScreenName, and sets one user property. Trace: an empty bundle with id "7" and
     * name "Gallery" ends up holding item_id 7, item_name Gallery and content_type image, and that
     * is the bundle logged. The bundle is changed in place, so the caller still sees the added
     * keys afterwards.
     */
    public static void postAnalytics(Bundle bundle, String id, String name,Activity activity, String ScreenName, String ScreenClassOverride, String propertyname, String property) {

        // Overwrites any ITEM_ID, ITEM_NAME or CONTENT_TYPE the caller had already put in the
        // bundle. Other keys pass through to the event unchanged.
        bundle.putString( FirebaseAnalytics.Param.ITEM_ID, id );
        bundle.putString( FirebaseAnalytics.Param.ITEM_NAME, name);
        // CONTENT_TYPE is always the literal "image". No parameter of this method changes it.
        bundle.putString( FirebaseAnalytics.Param.CONTENT_TYPE, "image");

        // Turns collection on again on every call. If collection was turned off elsewhere, it
        // stays off only until the next call to any of these helpers.
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
        // The bundle is logged only after the three item entries are written, so the event carries
        // them together with whatever keys the caller supplied.
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);


        // Uses the activity argument, not any stored reference, so the caller decides which
        // activity the screen name belongs to.
        mFirebaseAnalytics.setCurrentScreen(activity , ScreenName , ScreenClassOverride);
        // A user property is attached to the user and applies to later events as well, not just to
        // the event logged above. Calling again with the same name replaces its value.
        mFirebaseAnalytics.setUserProperty( propertyname,property);

    }

    /**
     * Logs the caller's bundle unchanged as a select_content event and sets one user property.
     * Unlike postAnalytics, it adds no item entries and sets no current screen. An empty bundle
     * still logs an event, just one with no custom parameters.
     */
    public static void postAnalyticsActions( Bundle bundle, String propertyname, String property) {


        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        mFirebaseAnalytics.setUserProperty( propertyname,property);

    }

    /**
     * Overload for callers that have no bundle: the same name and value become both a user
     * property and the only parameter of a select_content event. Trace: ("language", "hindi") sets
     * the user property language to hindi and logs select_content with the single parameter
     * language=hindi.
     */
    public static void postAnalyticsActions(String propertyname, String property) {

        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
        mFirebaseAnalytics.setUserProperty( propertyname,property);

       // A new bundle on each call, so nothing from an earlier call carries into this event.
       Bundle bundle = new Bundle();
        bundle.putString(propertyname , property);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }


    /**
     * Marks the activity as the current screen, then logs an event whose name is ScreenName
     * itself, with one parameter whose key and value are both ScreenName. Trace: passing
     * HOME_SCREEN logs an event named "MC HOME SCREEN" whose one parameter maps "MC HOME SCREEN"
     * to "MC HOME SCREEN". Unlike the other Firebase helpers, it logs no select_content event and
     * sets no user property.
     */
    public static void postAnalyticsScreen(Activity activity, String ScreenName, String ScreenClassOverride) {
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
        mFirebaseAnalytics.setCurrentScreen(activity , ScreenName , ScreenClassOverride);
        Bundle bundle = new Bundle();
        bundle.putString(ScreenName, ScreenName);

        // The event name is the caller's argument rather than a Firebase Event constant. Each
        // distinct screen name is therefore recorded as its own event.
        mFirebaseAnalytics.logEvent(ScreenName, bundle);
    }

        /**
         * Sends one event to App Center Analytics, starting that SDK first if it is not
         * configured. Every event uses the fixed name in APP_NAME_FOR_APPLICATION_INSIGHT plus
         * three string properties. currentApplication is used only for that first start; once App
         * Center is configured, later calls ignore it. This method does not touch the Firebase
         * field, so it works even before onCreate has stored it.
         */
        public static void postApplicationInsightEventData(Application currentApplication, String documentId, String contactId, String actionName) {
            // All the steps sit inside one try. Any Exception from starting the SDK, setting
            // properties or tracking is printed and swallowed, so the caller never receives it and
            // has no sign that the event was lost.
            try {

                // Because of the isConfigured check, repeat calls skip the start step. App Center
                // is started with the Analytics service once, not on every event.
                if(!AppCenter.isConfigured()) {
                    AppCenter.start( currentApplication, APP_CENTER_KTM_APP_SECRET, Analytics.class );
                }


                // The property keys are fixed; the values come straight from the arguments. Trace:
                // ("D1", "C9", "Open") tracks DocumentId=D1, ContactId=C9, ActionName=Open under
                // the fixed event name.
                EventProperties properties = new EventProperties();
                properties.set("DocumentId", documentId);
                properties.set("ContactId", contactId);
                properties.set("ActionName", actionName);

                Analytics.trackEvent(APP_NAME_FOR_APPLICATION_INSIGHT, properties);
            } catch (Exception e) {
                // Printing the stack trace is the only handling: the event is not retried and the
                // exception is not rethrown, so execution simply returns to the caller.
                e.printStackTrace();
            }
            }
}
