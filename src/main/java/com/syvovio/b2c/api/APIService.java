/*
 * Declares the REST endpoints of a document-oriented backend as a Retrofit service interface,
 * which Retrofit implements at runtime. Calling a method only builds a Call; nothing is sent until
 * the caller runs execute or enqueue on it, and a Call object can run once, so a repeat needs
 * clone. URLs follow a few shapes: document/{schema}/{id} with GET, POST, PUT or DELETE for single
 * records, documentview/{schema}/{View} for list queries, documentaction/{schema}/{id}/{Action}
 * for server-side operations, and attachment or resource paths for files. Every method except
 * nearbysearch takes the Authorization header as an argument, and every body is a prebuilt String
 * except the VehicleDetail sent by updateVehicle.
 */
package com.syvovio.b2c.api;

import com.syvovio.b2c.api.model.AddVehicleHistoryResponse;
import com.syvovio.b2c.api.model.AddVehicleResponse;
import com.syvovio.b2c.api.model.AllCommunityAttachment;
import com.syvovio.b2c.api.model.AllDealerListNearByLocation;
import com.syvovio.b2c.api.model.AllLeaderBoardList;
import com.syvovio.b2c.api.model.AllOrganizationTable;
import com.syvovio.b2c.api.model.AllProductList;
import com.syvovio.b2c.api.model.AllReferalsList;
import com.syvovio.b2c.api.model.AppointmentListResponse;
import com.syvovio.b2c.api.model.Asset;
import com.syvovio.b2c.api.model.BookingPostResponse;
import com.syvovio.b2c.api.model.CCMTagDocumentView;
import com.syvovio.b2c.api.model.CancelAppointmentResponse;
import com.syvovio.b2c.api.model.CityList;
import com.syvovio.b2c.api.model.CommunityDetails;
import com.syvovio.b2c.api.model.ContactSchemaLanguage;
import com.syvovio.b2c.api.model.CountryList;
import com.syvovio.b2c.api.model.CreateAppointment;
import com.syvovio.b2c.api.model.CreateLead;
import com.syvovio.b2c.api.model.CustomerVehicle;
import com.syvovio.b2c.api.model.Datum;
import com.syvovio.b2c.api.model.DealerDetails;
import com.syvovio.b2c.api.model.DealerList;
import com.syvovio.b2c.api.model.DeviceHistroy;
import com.syvovio.b2c.api.model.DocumentView;
import com.syvovio.b2c.api.model.DownloadBaseSring;
import com.syvovio.b2c.api.model.FeedbackResponse;
import com.syvovio.b2c.api.model.GetAppointmentListResponse;
import com.syvovio.b2c.api.model.GetMyQuizSurveyDetails;
import com.syvovio.b2c.api.model.IbDelete;
import com.syvovio.b2c.api.model.Identity;
import com.syvovio.b2c.api.model.Installbase;
import com.syvovio.b2c.api.model.ItemDetailsResponse;
import com.syvovio.b2c.api.model.JoinedCommunity;
import com.syvovio.b2c.api.model.MaintenanceTipResponse;
import com.syvovio.b2c.api.model.MyConcernList;
import com.syvovio.b2c.api.model.MyFeedbackList;
import com.syvovio.b2c.api.model.MyVehicleList;
import com.syvovio.b2c.api.model.Nearbysearch;
import com.syvovio.b2c.api.model.OrganizationsByLocationListResponse;
import com.syvovio.b2c.api.model.OwnersManualResponse;
import com.syvovio.b2c.api.model.PickList;
import com.syvovio.b2c.api.model.PostResponse;
import com.syvovio.b2c.api.model.ProductDetails;
import com.syvovio.b2c.api.model.Provision;
import com.syvovio.b2c.api.model.Question;
import com.syvovio.b2c.api.model.RewardDetails;
import com.syvovio.b2c.api.model.RewardsList;
import com.syvovio.b2c.api.model.Ride;
import com.syvovio.b2c.api.model.RideDetailData;
import com.syvovio.b2c.api.model.ServiceCostResponse;
import com.syvovio.b2c.api.model.SlotDataResponse;
import com.syvovio.b2c.api.model.SpareCostDetailResponse;
import com.syvovio.b2c.api.model.StateList;
import com.syvovio.b2c.api.model.UpdateRideAttachment;
import com.syvovio.b2c.api.model.UpdateVehicleResponse;
import com.syvovio.b2c.api.model.UploadAttachment;
import com.syvovio.b2c.api.model.UserProfile;
import com.syvovio.b2c.api.model.ValidateVehicle;
import com.syvovio.b2c.api.model.VehicleAppointmentDeatils;
import com.syvovio.b2c.api.model.VehicleDetail;
import com.syvovio.b2c.api.model.VehicleListResponse;
import com.syvovio.b2c.api.model.WebManualSearchResponse;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface APIService {
    /**
     * Provisioning call; of all these methods only this one sends ClientId and ClientSecret
     * headers, and it carries device type, device id and an optional ReferralCode as query values,
     * where a null ReferralCode is omitted.
     */
    @GET("whoami")
    @Headers("Accept: application/json")
    Call<Provision> whoami(@Query("DeviceType") String DeviceType,
                            @Query("DeviceId") String DeviceId,
                            @Header("Authorization") String key,
                            @Header("ClientId") String ClientId,
                            @Header("ClientSecret") String ClientSecret,
                            @Query("ReferralCode") String ReferralCode
    );
    /**
     * The only method that sends its key as a query parameter instead of an Authorization header;
     * location, radius and type are plain Strings, so the caller must format coordinates and
     * radius before calling.
     */
    @GET("nearbysearch/json")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<Nearbysearch> nearbysearch(
            @Query("location") String location,
            @Query("radius") String radius,
            @Query("type") String type,
            @Query("key") String key
    );

    @POST("identity/{IdentityRoute}")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<Identity> identity(
            @Path("IdentityRoute") String identityRoute,
            @Body String identityRouteData,
            @Header("Authorization") String key
    );

    /**
     * Uses the fixed SignOff route under identity and asks for a String response rather than a
     * mapped model, leaving interpretation of the reply to the caller.
     */
    @POST("identity/SignOff")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<String> signoff(
            @Body String signoffData,
            @Header("Authorization") String key
    );

    /**
     * Removes one attachment from an installbase record; all three path values are required, and
     * the same attachment/{schema}/{id} prefix is read by listofAttachments.
     */
    @DELETE("attachment/{InstallbaseSchemaId}/{InstallbaseId}/{AttachmentID}")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<IbDelete> documentDelete(
            @Path("InstallbaseSchemaId") String InstallbaseSchemaId,
            @Path("InstallbaseId") String InstallbaseId,
            @Path("AttachmentID") String AttachmentID,
            @Header("Authorization") String key
    );

    /**
     * This sends a PUT, not a DELETE, to document/{ContactSchemaId}/{ContactId}. What changes is
     * decided by the body that is sent.
     */
    @PUT("document/{ContactSchemaId}/{ContactId}")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<IbDelete> VehicleDelete(
            @Path("ContactSchemaId") String ContactSchemaId,
            @Path("ContactId") String ContactId,
            @Body String vehicleDelete,
            @Header("Authorization") String key
    );

    /**
     * Reads the MyVehicleList view of the installbase schema; no paging parameters are sent, so
     * the result size is whatever the server returns for that view.
     */
    @GET("documentview/{InstallbaseSchemaId}/MyVehicleList")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<DocumentView> documentview(
            @Path("InstallbaseSchemaId") String InstallbaseSchemaId,
            @Header("Authorization") String key
    );

    /**
     * Same GET as getVehicleDetails and getVehicleDetailConcern; the three differ only in the
     * model the response is converted into, so the choice of method decides which fields are
     * available.
     */
    @GET("document/{InstallbaseSchemaId}/{InstallbaseId}")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<VehicleDetail> vehicleDetail(
            @Path("InstallbaseSchemaId") String InstallbaseSchemaId,
            @Path("InstallbaseId") String InstallbaseId,
            @Header("Authorization") String key
    );
    /**
     * The only method whose body is a model object; the converter configured on the Retrofit
     * instance serializes the VehicleDetail, whereas addInsurance_ServiceReminder and
     * updateVehiclefeedback PUT the same path with a prebuilt String.
     */
    @PUT("document/{InstallbaseSchemaId}/{InstallbaseId}")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<UpdateVehicleResponse> updateVehicle(
            @Path("InstallbaseSchemaId") String InstallbaseSchemaId,
            @Path("InstallbaseId") String InstallbaseId,
            @Body VehicleDetail body,
            @Header("Authorization") String key
    );

    /**
     * POST to the schema path without an id creates a new installbase record from the String body;
     * the response is mapped to Installbase.
     */
    @POST("document/{InstallbaseSchemaId}")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<Installbase> document(
            @Path("InstallbaseSchemaId") String InstallbaseSchemaId,
            @Body String installbase,
            @Header("Authorization") String key
    );
    /**
     * Document action on the GeoLocationAgent schema. The body is the whole JSON request.
     */
    @POST("documentaction/{GeoLocationAgent}/{GetIBDetailAgentId}/GetNearByOrganizationList")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<AllDealerListNearByLocation> GetNearByOrganizationList(
            @Path("GeoLocationAgent") String GeoLocationAgent,
            @Path("GetIBDetailAgentId") String GetIBDetailAgentId,
            @Body String nearByOrganizationData,
            @Header("Authorization") String key
    );
    /**
     * Goes through the UpdateContactDetails action. updateuserprofile PUTs the contact document
     * directly instead.
     */
    @POST("documentaction/{ContactSchemaId}/{ContactId}/UpdateContactDetails")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<UserProfile> updateProfile(
            @Path("ContactSchemaId") String ContactSchemaId,
            @Path("ContactId") String ContactId,
            @Body String userProfile,
            @Header("Authorization") String key
    );

    /**
     * Asks for the schema's localized view in the given language; a null languageCode is dropped,
     * so the server then receives no LanguageCode at all.
     */
    @GET("schemaviewlocalized/{SchemaId}")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<ContactSchemaLanguage> localizedlanguage(
            @Path("SchemaId") String SchemaId,
            @Query("LanguageCode") String languageCode,
            @Header("Authorization") String key
    );

    /**
     * Sends exactly the same request as localizedlanguage and maps to the same type; callers pick
     * one by name only.
     */
    @GET("schemaviewlocalized/{SchemaId}")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<ContactSchemaLanguage> localizedlanguageprofile(
            @Path("SchemaId") String SchemaId,
            @Query("LanguageCode") String languageCode,
            @Header("Authorization") String key
    );

    @GET("document/{ContactSchemaId}/{ContactId}")
    Call<UserProfile> userprofile(
            @Path("ContactSchemaId") String ContactSchemaId,
            @Path("ContactId") String ContactId,
            @Header("Authorization") String key
    );

    /**
     * PUT to a specific AttachmentId replaces that resource, while uploadImage POSTs without an id
     * to add one; SystemName and DisplayName go as headers and are skipped when null.
     */
    @PUT("resource/{ContactSchemaId}/{ContactId}/{AttachmentId}")
    @Multipart
    Call<Identity> replaceImage(
            @Path("ContactSchemaId") String ContactSchemaId,
            @Path("ContactId") String ContactId,
            @Path("AttachmentId") String AttachmentId,
            @Part MultipartBody.Part file,
            @Header("Authorization") String key,
            @Header("SystemName") String SystemName,
            @Header("DisplayName") String DisplayName


    );

    /**
     * Multipart upload of a new resource on the contact record; the file travels as one
     * MultipartBody.Part, whose part headers the caller sets when building it.
     */
    @Multipart
    @POST("resource/{ContactSchemaId}/{ContactId}")
    Call<Identity> uploadImage(
            @Path("ContactSchemaId") String ContactSchemaId,
            @Path("ContactId") String ContactId,
            @Part MultipartBody.Part file,
            @Header("Authorization") String key,
            @Header("SystemName") String SystemName,
            @Header("DisplayName") String DisplayName
    );

    /**
     * Creates a lead record by POST to the lead schema; the response type CreateLead is also used
     * by CreateProductIntrest.
     */
    @POST("document/{LeadSchemaId}")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<CreateLead> createLead(
            @Path("LeadSchemaId") String LeadSchemaId,
            @Body String serviceLead,
            @Header("Authorization") String key
    );

    /**
     * Creates a new service-appointment record directly under the schema path; compare
     * createAppointmentNew, which goes through a document action.
     */
    @POST("document/{ServiceAppointmentSchemaId}")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<CreateAppointment> createappointment(
            @Path("ServiceAppointmentSchemaId") String ServiceAppointmentSchemaId,
            @Body String createAppointment,
            @Header("Authorization") String key
    );

    /**
     * Books through the BookServiceAppointment action on an existing document, rather than by
     * posting a new document.
     */
    @POST("documentaction/{SchemaId}/{DocumentId}/BookServiceAppointment")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<BookingPostResponse> createAppointmentNew(
            @Path("SchemaId") String SchemaId,
            @Path("DocumentId") String DocumentId,
            @Body String createAppointment,
            @Header("Authorization") String key
    );

    /**
     * PUT replaces or updates the installbase record at this id with the String body; the same
     * path is used by updateVehicle and updateVehiclefeedback, each mapping the reply differently.
     */
    @PUT("document/{InstallbaseSchemaId}/{InstallbaseId}")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<Installbase> addInsurance_ServiceReminder(
            @Path("InstallbaseSchemaId") String InstallbaseSchemaId,
            @Path("InstallbaseId") String InstallbaseId,
            @Body String addInsurance_ServiceReminder,
            @Header("Authorization") String key
    );

    /**
     * Server action on the contact record that adds a vehicle; the body carries the vehicle data
     * and the reply is mapped to AddVehicleResponse.
     */
    @POST("documentaction/{ContactSchemaId}/{ContactId}/AddCustomerVehicle")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<AddVehicleResponse> addVehicle(
            @Path("ContactSchemaId") String ContactSchemaId,
            @Path("ContactId") String ContactId,
            @Body String addVehicle,
            @Header("Authorization") String key
    );

    /**
     * Action on one installbase record; the second path slot is named IntallbaseId and is filled
     * from the second argument.
     */
    @POST("documentaction/{InstallbaseSchemaId}/{IntallbaseId}/AddVehicleHistory")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<AddVehicleHistoryResponse> AddVehicleHistory(
            @Path("InstallbaseSchemaId") String InstallbaseSchemaId,
            @Path("IntallbaseId") String IntallbaseId,
            @Body String AddVehicleHistory,
            @Header("Authorization") String key
    );

    /**
     * The first argument fills PicklistSchemaId and the third goes out as the 'name' query value.
     */
    @GET("documentview/{PicklistSchemaId}/GetPicklistValuesByName")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<PickList> GetPicklistValuesByName(
            @Path("PicklistSchemaId") String PicklistSchemaId,
            @Header("Authorization") String key,
            @Query("name") String name
    );

    /**
     * Same view family as GetPicklistValuesByName but without a name filter, so the server decides
     * which values come back.
     */
    @GET("documentview/{PicklistSchemaId}/GetPicklistValues")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<PickList> pickList(
            @Path("PicklistSchemaId") String PicklistSchemaId,
            @Header("Authorization") String key
    );

    /**
     * Only the first 1000 countries are requested, and no parameter pages further.
     */
    @GET("documentview/{CountrySchemaId}/GetAllCountries?skip=0&take=1000")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<CountryList> countryList(
            @Path("CountrySchemaId") String CountrySchemaId,
            @Header("Authorization") String key
    );
    /**
     * Paging is fixed at the first 1000 states; CountryId is appended after the fixed query, and a
     * null CountryId is left out.
     */
    @GET("documentview/{StateSchemaId}/GetAllStatesCountrywise?skip=0&take=1000")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<StateList> stateList(
            @Path("StateSchemaId") String StateSchemaId,
            @Query("CountryId") String CountryId,
            @Header("Authorization") String key
    );

    /**
     * Single country record mapped to Datum, the same model used by getConcernDetail and
     * getappointmentDetailFeedback.
     */
    @GET("document/{CountrySchemaId}/{CountryId}")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<Datum> getCountryDetail(
            @Path("CountrySchemaId") String CountrySchemaId,
            @Path("CountryId") String CountryId,
            @Header("Authorization") String key
    );

    /**
     * No paging values are sent here; AllCityList hits the same view with caller-supplied take and
     * skip.
     */
    @GET("documentview/{CitySchemaId}/GetAllCities")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<CityList> citylist(
            @Path("CitySchemaId") String ReferencedId,
            @Header("Authorization") String key
    );
    /**
     * Fixed at the first 1000 cities; StateId is appended to the fixed query and dropped when
     * null.
     */
    @GET("documentview/{CitySchemaId}/GetAllCitiesStatewise?skip=0&take=1000")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<CityList> allCitiesStatewise(
            @Path("CitySchemaId") String ReferencedId,
            @Query("StateId") String StateId,
            @Header("Authorization") String key
    );
    /**
     * Fixed at 1000 results from offset 0; a null CityName or ParentOrganizationId is omitted from
     * the query.
     */
    @GET("documentview/{OrganizationSchemaId}/OrganizationbyCityList?take=1000&skip=0")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<DealerList> dealerforcity(
            @Path("OrganizationSchemaId") String ReferencedId,
            @Query("CityName") String CityName,
            @Query("ParentOrganizationId") String ParentOrganizationId,
            @Header("Authorization") String key
    );
    /**
     * Arguments two to six are longitude, latitude, distance, take and skip, in that order. All
     * are primitive doubles, so they are always sent, and take and skip carry a decimal part: 10
     * goes out as take=10.0.
     */
    @GET("documentview/{OrganizationSchemaId}/OrganizationsByLocationList")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<DealerList> dealerforlocation(
            @Path("OrganizationSchemaId") String ReferencedId,
            @Query("longitude") double longitude,
            @Query("latitude") double latitude,
            @Query("distance") double distance,
            @Query("take") double take,
            @Query("skip") double skip,
            @Query("ParentOrganizationId") String ParentOrganizationId,
            @Header("Authorization") String key
    );
    /**
     * Lists organizations with a fixed page of 1000 from offset 0 and no filter parameters.
     */
    @GET("documentview/{OrganizationSchemaId}/OrganizationList?take=1000&skip=0")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<DealerList> getAllOrganizations(
            @Path("OrganizationSchemaId") String ReferencedId,
            @Header("Authorization") String key
    );

    /**
     * Same GET as getItemDetails; only the target model differs.
     */
    @GET("document/{ItemSchemaId}/{ItemId}")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<ProductDetails> getProductDetails(
            @Path("ItemSchemaId") String ItemSchemaId,
            @Path("ItemId") String ItemId,
            @Header("Authorization") String key
    );

    /**
     * Same request as getProductDetails, converted into ItemDetailsResponse instead.
     */
    @GET("document/{ItemSchemaId}/{ItemId}")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<ItemDetailsResponse> getItemDetails(
            @Path("ItemSchemaId") String ItemSchemaId,
            @Path("ItemId") String ItemId,
            @Header("Authorization") String key
    );

    /**
     * Creates a product-interest record; the reply is mapped to CreateLead, the same type
     * createLead uses.
     */
    @POST("document/{ProductInterestSchemaId}")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<CreateLead> CreateProductIntrest(
            @Path("ProductInterestSchemaId") String ProductInterestSchemaId,
            @Body String ProductInterestString,
            @Header("Authorization") String key
    );

    /**
     * Reads the ProductInterestList view with no paging values.
     */
    @GET("documentview/{ProductInterestSchemaId}/ProductInterestList")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<DocumentView> getproductinterest(
            @Path("ProductInterestSchemaId") String ProductInterestSchemaId,
            @Header("Authorization") String key
    );

    /**
     * Sends the same request as getproductinterest and maps to the same type.
     */
    @GET("documentview/{ProductInterestSchemaId}/ProductInterestList")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<DocumentView> getProductIntrestLits(
            @Path("ProductInterestSchemaId") String ProductInterestSchemaId,
            @Header("Authorization") String key
    );

    /**
     * DELETE of one product-interest record; the reply is still converted into DocumentView.
     */
    @DELETE("document/{ProductInterestSchemaId}/{ProductInterestDocumentId}")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<DocumentView> DeleteProductIntrest(
            @Path("ProductInterestSchemaId") String ProductInterestSchemaId,
            @Path("ProductInterestDocumentId") String ProductInterestDocumentId,
            @Header("Authorization") String key
    );

    @GET("documentview/{ServiceAppointmentSchemaId}/MyServicesList")
    Call<AppointmentListResponse> getAppointmentList(
            @Path("ServiceAppointmentSchemaId") String ServiceAppointmentSchemaId,
            @Header("Authorization") String key,
            @Query("skip") int skip,
            @Query("take") int take,
            @Query("IBID") String ibid
    );

    /**
     * Same view as getAppointmentList but paging is fixed to 1000 from offset 0, no IBID filter is
     * sent, and the reply is mapped to GetAppointmentListResponse.
     */
    @GET("documentview/{ServiceAppointmentSchemaId}/MyServicesList?take=1000&skip=0")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<GetAppointmentListResponse> getAppointmentList1(
            @Path("ServiceAppointmentSchemaId") String ServiceAppointmentSchemaId,
            @Header("Authorization") String key
    );

    @GET("document/{ServiceAppointmentSchemaId}/{AppointmentId}")
    Call<VehicleAppointmentDeatils> getAppointmentDetails(
            @Path("ServiceAppointmentSchemaId") String ServiceAppointmentSchemaId,
            @Path("AppointmentId") String Appointmentid,
            @Header("Authorization") String key
    );

    /**
     * Same URL as getAppointmentDetails but asks the converter for a String, so parsing is left to
     * the caller.
     */
    @GET("document/{ServiceAppointmentSchemaId}/{AppointmentId}")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<String> getAppointmentDetails1(
            @Path("ServiceAppointmentSchemaId") String ServiceAppointmentSchemaId,
            @Path("AppointmentId") String Appointmentid,
            @Header("Authorization") String key
    );

    /**
     * PUT updates the appointment record with the String body; the header argument comes before
     * the body here, which only affects call order, not the request.
     */
    @PUT("document/{ServiceAppointmentSchemaId}/{AppointmentId}")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<PostResponse> updateAppointment(
            @Path("ServiceAppointmentSchemaId") String ServiceAppointmentSchemaId,
            @Path("AppointmentId") String Appointmentid,
            @Header("Authorization") String key,
            @Body String appointment

    );

    /**
     * Server action that returns available slots for the document named in the path; the body
     * holds the slot query.
     */
    @POST("documentaction/{SchemaId}/{DocumentId}/GetServiceTimeSlots")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<SlotDataResponse> getServiceTimeSlots(
            @Path("SchemaId") String SchemaId,
            @Path("DocumentId") String DocumentId,
            @Body String serviceTimeSlot,
            @Header("Authorization") String key

    );

    /**
     * The Sectionid argument is sent under the query name parentid; skip and take are ints and
     * always sent.
     */
    @GET("documentview/{MaintenanceTipsSchemaId}/GetMaintenanceTipsByModel")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<AllProductList> getMaintenanceSectionItems(
            @Path("MaintenanceTipsSchemaId") String MaintenanceTipsSchemaId,
            @Query("parentid") String Sectionid,
            @Query("ModelId") String ModelId,
            @Query("skip") int skip,
            @Query("take") int take,
            @Header("Authorization") String key
    );

    /**
     * Paged section list for maintenance tips, mapped into AllProductList like the section items.
     */
    @GET("documentview/{MaintenanceTipsSchemaId}/GetSections")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<AllProductList> getMaintenanceTipsSections(
            @Path("MaintenanceTipsSchemaId") String MaintenanceTipsSchemaId,
            @Query("skip") int skip,
            @Query("take") int take,
            @Header("Authorization") String key
    );

    /**
     * Mileage view filtered by the ibid query value; a null ibid is omitted.
     */
    @GET("documentview/{MileageSchemaId}/GetMileageInformation")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<DocumentView> getMileageInformation(
            @Path("MileageSchemaId") String MileageSchemaId,
            @Header("Authorization") String key,
            @Query("ibid") String ibid
    );

    /**
     * Creates a new mileage record; the reply is mapped into UpdateVehicleResponse.
     */
    @POST("document/{MileageSchemaId}")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<UpdateVehicleResponse> postMileageData(
            @Path("MileageSchemaId") String MileageSchemaId,
            @Body String mileageData,
            @Header("Authorization") String key
    );

    /**
     * Reads attachment metadata for one asset and returns it as a String; only an Accept header is
     * declared.
     */
    @GET("attachment/{AssetSchemaId}/{AttachmentId}")
    @Headers({"Accept: application/json"})
    Call<String> getAssetList(
            @Path("AssetSchemaId") String AssetSchemaId,
            @Path("AttachmentId") String AttachmentId,
            @Header("Authorization") String key
    );

    /**
     * Distributor lookup filtered by CountryName, mapped into DealerList.
     */
    @GET("documentview/{BusinessEntitySchemaId}/GetDistributorInformationByCountryName")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<DealerList> getDistributorInformationByCountryName(
            @Path("BusinessEntitySchemaId") String BusinessEntitySchemaId,
            @Query("CountryName") String CountryName,
            @Header("Authorization") String key
    );

    /**
     * Payment information for one DealerCode, mapped into PickList.
     */
    @GET("documentview/{BusinessEntitySchemaId}/GetPaymentInfo")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<PickList> getPaymentInfo(
            @Path("BusinessEntitySchemaId") String BusinessEntitySchemaId,
            @Query("DealerCode") String DealerCode,
            @Header("Authorization") String key
    );

    /**
     * Emergency contacts filtered by cityid, mapped into AllProductList.
     */
    @GET("documentview/{EmergencyContactsSchemaId}/GetEmergencyContactNo")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<AllProductList> getEmergencyContactNo(
            @Path("EmergencyContactsSchemaId") String EmergencyContactsSchemaId,
            @Query("cityid") String cityid,
            @Header("Authorization") String key
    );

    /**
     * Communities of one contact; skip and take are ints and always sent, a null ContactId is
     * dropped.
     */
    @GET("documentview/{CommunityUserSchemaId}/GetMyCommunities")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<JoinedCommunity> getJoinedCommunity(
            @Path("CommunityUserSchemaId") String CommunityUserSchemaId,
            @Query("skip") int skip,
            @Query("take") int take,
            @Query("ContactId") String ContactId,
            @Header("Authorization") String key
    );

    /**
     * Member location data for one community; take and skip are ints, so a page is always
     * specified.
     */
    @GET("documentview/{CommunityUserSchemaId}/GetLocationData")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<MyFeedbackList> getCommunityMemberLocationList(
            @Path("CommunityUserSchemaId") String CommunityUserSchemaId,
            @Header("Authorization") String key,
            @Query("take") int take,
            @Query("skip") int skip,
            @Query("CommunityId") String CommunityId
    );

    /**
     * latitude and longitude are primitive doubles and always sent, so a caller without a location
     * still has to pass numbers; a null name drops the name filter.
     */
    @GET("documentview/{CommunityUserSchemaId}/SearchListofCommunityMembers")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<MyFeedbackList> getListofCommunityMembers(
            @Path("CommunityUserSchemaId") String CommunityUserSchemaId,
            @Header("Authorization") String key,
            @Query("take") int take,
            @Query("skip") int skip,
            @Query("CommunityId") String CommunityId,
            @Query("latitude") double latitude,
            @Query("longitude") double longitude,
            @Query("name") String name
    );

    /**
     * Checks membership for one contact and community using lowercase query names contactid and
     * communityid.
     */
    @GET("documentview/{CommunityUserSchemaId}/GetUserData")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<MyFeedbackList> getCommunityJoinedOrNot(
            @Path("CommunityUserSchemaId") String CommunityUserSchemaId,
            @Header("Authorization") String key,
            @Query("contactid") String contactid,
            @Query("communityid") String communityid
    );

    /**
     * The body is the entire JSON of the new community-user document, not a bare id.
     */
    @POST("document/{CommunityUserSchemaId}")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<PostResponse> joinCommunity(
            @Path("CommunityUserSchemaId") String CommunityUserSchemaId,
            @Body String communityUserData,
            @Header("Authorization") String key
    );

    /**
     * Single community record mapped into CommunityDetails.
     */
    @GET("document/{CommunitySchemaId}/{CommunityId}")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<CommunityDetails> getCommunityDetails(
            @Path("CommunitySchemaId") String CommunitySchemaId,
            @Path("CommunityId") String CommunityId,
            @Header("Authorization") String key
    );

    /**
     * The reply is converted into an array of AllCommunityAttachment, so the server must return a
     * list at top level for conversion to succeed.
     */
    @GET("attachment/{CommunitySchemaId}/{CommunityId}")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<AllCommunityAttachment[]> getAllCommunityAttachments(
            @Path("CommunitySchemaId") String CommunitySchemaId,
            @Path("CommunityId") String CommunityId,
            @Header("Authorization") String key
    );

    /**
     * take and skip are doubles, so they carry a decimal part: 10 and 0 go out as
     * take=10.0&skip=0.0.
     */
    @GET("documentview/{CommunitySchemaId}/GetCommunities")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<AllProductList> getAllCommunityList(
            @Path("CommunitySchemaId") String CommunitySchemaId,
            @Query("take") double take,
            @Query("skip") double skip,
            @Query("ParentOrganizationId") String ParentOrganizationId,
            @Header("Authorization") String key
    );

    /**
     * Single service-cost record mapped into SpareCostDetailResponse; GetServiceCost lists costs
     * by itemid.
     */
    @GET("document/{ServiceCostSchemaId}/{DocumentId}")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<SpareCostDetailResponse> GetServiceCostDetails(
            @Path("ServiceCostSchemaId") String ServiceCostSchemaId,
            @Path("DocumentId") String DocumentId,
            @Header("Authorization") String key
    );

    /**
     * Attachment list returned as a String; only a Content-Type header is declared, no Accept
     * header.
     */
    @GET("attachment/{SchemaId}/{Id}")
    @Headers("Content-Type: application/json")
    Call<String> listofAttachments(
            @Path("SchemaId") String SchemaId,
            @Path("Id") String Id,
            @Header("Authorization") String key
    );

    @GET("resource/{SchemaId}/{Id}/{AttachmentId}")
    Call<ResponseBody> downloadAttachment(
            @Path("SchemaId") String SchemaId,
            @Path("Id") String Id,
            @Path("AttachmentId") String AttachmentId,
            @Header("Authorization") String key
    );

    /**
     * Same resource URL as downloadAttachment, but the bytes are handed to the converter as a
     * String instead of a raw ResponseBody.
     */
    @GET("resource/{SchemaId}/{Id}/{AttachmentId}")
    Call<String> downloadImageAttachment(
            @Path("SchemaId") String SchemaId,
            @Path("Id") String Id,
            @Path("AttachmentId") String AttachmentId,
            @Header("Authorization") String key
    );

    /**
     * DELETE of one test-ride record, with the reply mapped into DocumentView.
     */
    @DELETE("document/{TestRideSchemaId}/{TestRideDocumentId}")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<DocumentView> deletetestride(
            @Path("TestRideSchemaId") String TestRideSchemaId,
            @Path("TestRideDocumentId") String TestRideDocumentId,
            @Header("Authorization") String key
    );

    /**
     * Action GetIBDetails on the agent document; ValidateMobileNo returns the same ValidateVehicle
     * model from a different action.
     */
    @POST("documentaction/{IBInterfaceAgentSchemaId}/{GetIBDetailAgentId}/GetIBDetails")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<ValidateVehicle> validatevehicle(
            @Path("IBInterfaceAgentSchemaId") String IBInterfaceAgentSchemaId,
            @Path("GetIBDetailAgentId") String GetIBDetailAgentId,
            @Body String validateVehicle,
            @Header("Authorization") String key
    );
    /**
     * Unlike the retry and validate calls, sending uses the OTPProcessingAgent path slot. The
     * body is the JSON request.
     */
    @POST("documentaction/{OTPProcessingAgent}/{DocumentId}/SendOTPToMobileAsync")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<String> SendOTPToMobileAsync(
            @Path("OTPProcessingAgent") String OTPProcessingAgent,
            @Path("DocumentId") String DocumentId,
            @Body String otpData,
            @Header("Authorization") String key
    );
    /**
     * Retry goes through the IBInterfaceAgentSchemaId path slot with the same body type as
     * sending.
     */
    @POST("documentaction/{IBInterfaceAgentSchemaId}/{GetIBDetailAgentId}/RetryOTPToMobileAsync")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<String> RetryOTPToMobileAsync(
            @Path("IBInterfaceAgentSchemaId") String IBInterfaceAgentSchemaId,
            @Path("GetIBDetailAgentId") String GetIBDetailAgentId,
            @Body String otpData,
            @Header("Authorization") String key
    );
    /**
     * Validates the mobile number through the agent action and maps the reply into
     * ValidateVehicle.
     */
    @POST("documentaction/{IBInterfaceAgentSchemaId}/{GetIBDetailAgentId}/ValidateMobileNo")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<ValidateVehicle> ValidateMobileNo(
            @Path("IBInterfaceAgentSchemaId") String IBInterfaceAgentSchemaId,
            @Path("GetIBDetailAgentId") String GetIBDetailAgentId,
            @Body String validateVehicle,
            @Header("Authorization") String key
    );
    /**
     * Final OTP check through the same agent path; the reply is a generic PostResponse.
     */
    @POST("documentaction/{IBInterfaceAgentSchemaId}/{GetIBDetailAgentId}/ValidateMobileOTP")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<PostResponse> ValidateMobileOTP(
            @Path("IBInterfaceAgentSchemaId") String IBInterfaceAgentSchemaId,
            @Path("GetIBDetailAgentId") String GetIBDetailAgentId,
            @Body String validateVehicle,
            @Header("Authorization") String key
    );

    /**
     * PUT on the test-ride record, used with a confirmation body; the reply is mapped into
     * DocumentView.
     */
    @PUT("document/{TestRideSchemaId}/{TestRideDocumentId}")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<DocumentView> updatetestride(
            @Path("TestRideSchemaId") String TestRideSchemaId,
            @Path("TestRideDocumentId") String TestRideDocumentId,
            @Body String confirm_test_ride_body,
            @Header("Authorization") String key
    );

    /**
     * Joining a ride posts a new ride-user document; that document is the whole body.
     */
    @POST("document/{CommunityRideUserSchemaId}")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<PostResponse> joinRide(
            @Path("CommunityRideUserSchemaId") String CommunityRideUserSchemaId,
            @Body String rideUserData,
            @Header("Authorization") String key
    );

    /**
     * Leaving is a PUT that rewrites the ride-user record, not a DELETE; the change comes from the
     * body.
     */
    @PUT("document/{CommunityRideUserSchemaId}/{CommunityEventId}")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<IbDelete> leaveRide(
            @Path("CommunityRideUserSchemaId") String CommunityRideUserSchemaId,
            @Path("CommunityEventId") String CommunityEventId,
            @Body String rideUserData,
            @Header("Authorization") String key
    );

    /**
     * Same PUT path as updatejoinedCommunity; the two differ only in the reply model, IbDelete
     * here.
     */
    @PUT("document/{CommunityUserSchemaId}/{CommunityId}")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<IbDelete> leaveCommunity(
            @Path("CommunityUserSchemaId") String CommunityUserSchemaId,
            @Path("CommunityId") String CommunityId,
            @Body String communityUserData,
            @Header("Authorization") String key
    );

    /**
     * Reads the asset schema collection directly with int take and skip, which are always sent.
     */
    @GET("document/{AssetSchemaId}")
    @Headers({"Accept: application/json"})
    Call<Asset> getAssets(
            @Path("AssetSchemaId") String AssetSchemaId,
            @Query("take") int take,
            @Query("skip") int skip,
            @Header("Authorization") String key);

    /**
     * Banner assets view with no paging and only an Accept header.
     */
    @GET("documentview/{AssetSchemaId}/GetBannerAsset")
    @Headers({"Accept: application/json"})
    Call<Asset> getBannerAssets(@Path("AssetSchemaId") String AssetSchemaId, @Header("Authorization") String key);

    /**
     * Assets filtered by SystemName; a null SystemName drops the filter.
     */
    @GET("documentview/{AssetSchemaId}/GetAssetsBySystemName")
    @Headers("Accept: application/json")
    Call<Asset> getAssetsBySystemName(@Path("AssetSchemaId") String AssetSchemaId, @Query("SystemName") String SystemName, @Header("Authorization") String key);

    /**
     * Same view as allProductList and AllProductsList but without paging values and mapped into
     * DealerList.
     */
    @GET("documentview/{ItemSchemaId}/AllProductsList")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<DealerList> getAllProductListRefer(
            @Path("ItemSchemaId") String ItemSchemaId,
            @Header("Authorization") String key
    );

    /**
     * take and skip are doubles, so they carry a decimal part, for example
     * take=20.0&skip=0.0. A null city or state is dropped.
     */
    @GET("documentview/{OrganizationSchemaId}/SearchOrganizationByCityState")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<DealerList> searchOrganizationByCityState(
            @Path("OrganizationSchemaId") String OrganizationSchemaId,
            @Query("city") String city,
            @Query("state") String state,
            @Query("take") double take,
            @Query("skip") double skip,
            @Header("Authorization") String key
    );
    /**
     * Paged product list mapped into AllProductList; ints mean take=20 goes out without a decimal
     * part.
     */
    @GET("documentview/{ItemSchemaId}/AllProductsList")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<AllProductList> allProductList(
            @Path("ItemSchemaId") String ItemSchemaId,
            @Query("take") int take,
            @Query("skip") int skip,
            @Header("Authorization") String key
    );
    /**
     * Reads MyRewardList on the rewards document schema with int skip and take.
     */
    @GET("documentview/{RewardsDocumentSchemaId}/MyRewardList")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<AllProductList> getaMyquizsurveyList(
            @Path("RewardsDocumentSchemaId") String RewardsDocumentSchemaId,
            @Query("skip") int skip,
            @Query("take") int take,
            @Header("Authorization") String key
    );

    /**
     * Assets for one organization returned as a String; a null organizationId drops the filter.
     */
    @GET("documentview/{AssetSchemaId}/GetAssetsForOrganization")
    @Headers({"Accept: application/json"})
    Call<String> getAssetsForOrganization(@Path("AssetSchemaId") String AssetSchemaId, @Query("organizationid") String organizationId, @Query("take") int take, @Query("skip") int skip, @Header("Authorization") String key);

    /**
     * Tips filtered by organizationid and modelid, both dropped when null.
     */
    @GET("documentview/{MaintenanceTipSchemaId}/GetMaintenanceTipsForOrganization")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<MaintenanceTipResponse> getMaintenanceTip(
            @Path("MaintenanceTipSchemaId") String MaintenanceTipSchemaId,
            @Query("organizationid") String organizationId,
            @Query("modelid") String modelId,
            @Header("Authorization") String key
    );

    /**
     * Overload without paging that reads the AppFeedbackTable view.
     */
    @GET("documentview/{FeedbackSchemaId}/AppFeedbackTable")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<MyFeedbackList> getFeedbackList(
            @Path("FeedbackSchemaId") String FeedbackSchemaID,
            @Header("Authorization") String key
    );

    /**
     * Same method name as the previous one but a different view, MyFeedback; take and skip are
     * Strings here, so a null value leaves that query out.
     */
    @GET("documentview/{FeedbackSchemaId}/MyFeedback")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<MyFeedbackList> getFeedbackList(
            @Path("FeedbackSchemaId") String FeedbackSchemaID,
            @Header("Authorization") String key,
            @Query("take") String take,
            @Query("skip") String skip
    );


    /**
     * Creates a complaint record; the header argument comes before the body, which does not change
     * the request.
     */
    @POST("document/{ComplaintSchemaId}")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<FeedbackResponse> createConcern(
            @Path("ComplaintSchemaId") String ComplaintSchemaId,
            @Header("Authorization") String key,
            @Body String feedback
    );

    /**
     * Multipart upload onto an existing complaint, so the complaint must already exist to supply
     * ComplaintId.
     */
    @Multipart
    @POST("resource/{ComplaintSchemaId}/{ComplaintId}")
    Call<FeedbackResponse> uploadAttachmentConcern(
            @Path("ComplaintSchemaId") String ComplaintSchemaId,
            @Path("ComplaintId") String ComplaintId,
            @Part MultipartBody.Part file,
            @Header("Authorization") String key
    );

    /**
     * TakeFollowUp action on an existing complaint; the body carries the follow-up data.
     */
    @POST("documentaction/{ComplaintSchemaId}/{ComplaintDocumentId}/TakeFollowUp")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<PostResponse> followUpAction(
            @Path("ComplaintSchemaId") String ComplaintSchemaId,
            @Path("ComplaintDocumentId") String ComplaintDocumentId,
            @Header("Authorization") String key,
            @Body String feedback
    );

    /**
     * ReopenComplaint action on an existing complaint, with the same argument order as
     * followUpAction.
     */
    @POST("documentaction/{ComplaintSchemaId}/{ComplaintDocumentId}/ReopenComplaint")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<PostResponse> reopenAction(
            @Path("ComplaintSchemaId") String ComplaintSchemaId,
            @Path("ComplaintDocumentId") String ComplaintDocumentId,
            @Header("Authorization") String key,
            @Body String feedback
    );


    /**
     * Open complaints, capped at the first 2000 results from offset 0.
     */
    @GET("documentview/{ComplaintSchemaId}/MyOpenComplaints?skip=0&take=2000")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<MyConcernList> getOpenConcernList(
            @Path("ComplaintSchemaId") String ComplaintSchemaId,
            @Header("Authorization") String key
    );

    /**
     * Same request as getConcernList, fixed to 2000 results from offset 0.
     */
    @GET("documentview/{ComplaintSchemaId}/MyComplaints?skip=0&take=2000")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<MyConcernList> getConcernList1(
            @Path("ComplaintSchemaId") String ComplaintSchemaId,
            @Header("Authorization") String key
    );

    /**
     * All complaints of the caller, capped at 2000; any beyond that need another request shape.
     */
    @GET("documentview/{ComplaintSchemaId}/MyComplaints?skip=0&take=2000")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<MyConcernList> getConcernList(
            @Path("ComplaintSchemaId") String ComplaintSchemaId,
            @Header("Authorization") String key
    );

    /**
     * Single complaint record mapped into Datum.
     */
    @GET("document/{ComplaintSchemaId}/{ComplaintDocumentId}")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<Datum> getConcernDetail(
            @Path("ComplaintSchemaId") String ComplaintSchemaId,
            @Path("ComplaintDocumentId") String ComplaintDocumentId,
            @Header("Authorization") String key
    );

    /**
     * Installbase record read for the concern flow and mapped into CustomerVehicle.
     */
    @GET("document/{InstallbaseSchemaId}/{InstallbaseId}")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<CustomerVehicle> getVehicleDetailConcern(
            @Path("InstallbaseSchemaId") String InstallbaseSchemaId,
            @Path("InstallbaseId") String InstallbaseId,
            @Header("Authorization") String key
    );

    /**
     * Same URL as vehicleDetail with the same VehicleDetail model.
     */
    @GET("document/{InstallbaseSchemaId}/{InstallbaseId}")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<VehicleDetail> getVehicleDetails(
            @Path("InstallbaseSchemaId") String InstallbaseSchemaId,
            @Path("InstallbaseId") String InstallbaseId,
            @Header("Authorization") String key
    );

    /**
     * Location list without coordinates, fixed to 1000 from offset 0, mapped into
     * AllOrganizationTable.
     */
    @GET("documentview/{OrganizationSchemaId}/OrganizationsByLocationList?take=1000&skip=0")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<AllOrganizationTable> documentview1(
            @Path("OrganizationSchemaId") String OrganizationSchemaId,
            @Query("ParentOrganizationId") String ParentOrganizationId,
            @Header("Authorization") String key
    );

    /**
     * Same request as documentview1 and getOrganizationsByLocationList; here the header comes
     * before the query argument and the reply maps into DealerList.
     */
    @GET("documentview/{OrganizationSchemaId}/OrganizationsByLocationList?take=1000&skip=0")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<DealerList> getAllDealers(
            @Path("OrganizationSchemaId") String OrganizationSchemaId,
            @Header("Authorization") String key,
            @Query("ParentOrganizationId") String ParentOrganizationId
    );

    /**
     * City search by name with int take and skip always sent.
     */
    @GET("documentview/{CitySchemaId}/SearchCity")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<CityList> SearchCity(
            @Path("CitySchemaId") String CitySchemaId,
            @Header("Authorization") String key,
            @Query("cityname") String cityname,
            @Query("take") int take,
            @Query("skip") int skip
    );

    /**
     * Null String filters are dropped from the query, but take, skip, longitude and latitude are
     * primitives and always sent; the IBSubTypePickValueId argument goes out as
     * OrganizationSubCategory.
     */
    @GET("documentview/{OrganizationSchemaId}/SearchOrganization")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<DealerList> getOrganizationSearchIB(
            @Path("OrganizationSchemaId") String OrganizationSchemaId,
            @Query("cityname") String cityname,
            @Query("statename") String statename,
            @Query("countryname") String countryname,
            @Query("displayname") String displayname,
            @Query("zip") String zip,
            @Query("take") int take,
            @Query("skip") int skip,
            @Query("longitude") double longitude,
            @Query("latitude") double latitude,
            @Query("OrganizationSubCategory") String IBSubTypePickValueId,
            @Query("ParentOrganizationId") String ParentOrganizationId,
            @Header("Authorization") String key
    );

    /**
     * Same as getOrganizationSearchIB plus IsCallFromService; that flag is a boxed Boolean, so
     * null leaves it out while true or false are sent.
     */
    @GET("documentview/{OrganizationSchemaId}/SearchOrganization")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<DealerList> getOrganizationSearchIBForService(
            @Path("OrganizationSchemaId") String OrganizationSchemaId,
            @Query("cityname") String cityname,
            @Query("statename") String statename,
            @Query("countryname") String countryname,
            @Query("displayname") String displayname,
            @Query("zip") String zip,
            @Query("take") int take,
            @Query("skip") int skip,
            @Query("longitude") double longitude,
            @Query("latitude") double latitude,
            @Query("OrganizationSubCategory") String IBSubTypePickValueId,
            @Query("IsCallFromService") Boolean IsCallFromService,
            @Query("ParentOrganizationId") String ParentOrganizationId,
            @Header("Authorization") String key
    );

    /**
     * SearchOrganization without OrganizationSubCategory or ParentOrganizationId; the remaining
     * primitives are always sent.
     */
    @GET("documentview/{OrganizationSchemaId}/SearchOrganization")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<DealerList> getOrganizationSearch(
            @Path("OrganizationSchemaId") String OrganizationSchemaId,
            @Query("cityname") String cityname,
            @Query("statename") String statename,
            @Query("countryname") String countryname,
            @Query("displayname") String displayname,
            @Query("zip") String zip,
            @Query("take") int take,
            @Query("skip") int skip,
            @Query("longitude") double longitude,
            @Query("latitude") double latitude,
            @Header("Authorization") String key
    );
    /**
     * The fixed URL sets take=10000 and no skip, so the server's default offset applies.
     */
    @GET("documentview/{RewardsDocumentSchemaId}/GetCustomerReferrals?take=10000")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<AllReferalsList> getRefralList(
            @Path("RewardsDocumentSchemaId") String RewardsDocumentSchemaId,
            @Header("Authorization") String key
    );

    /**
     * Bike referral view with no paging values.
     */
    @GET("documentview/{RewardsDocumentSchemaId}/GetBikeReferral")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<AllReferalsList> getBikeReferrallList(
            @Path("RewardsDocumentSchemaId") String RewardsDocumentSchemaId,
            @Header("Authorization") String key
    );


    /**
     * Creates a record under the rewards document schema, the same path submitQuiz posts to; the
     * body decides which kind of record it is.
     */
    @POST("document/{RewardsDocumentSchemaId}")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<PostResponse> createCustomerReferal(
            @Path("RewardsDocumentSchemaId") String RewardsDocumentSchemaId,
            @Header("Authorization") String key,
            @Body String createCustomerReferal
    );

    /**
     * Single organization record mapped into DealerDetails.
     */
    @GET("document/{OrganizationSchemaId}/{OrganizationId}")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<DealerDetails> getdealerdetails(
            @Path("OrganizationSchemaId") String OrganizationSchemaId,
            @Path("OrganizationId") String OrganizationId,
            @Header("Authorization") String key
    );
    /**
     * Ride members search; latitude and longitude are primitive doubles and always sent, a null
     * name drops that filter.
     */
    @GET("documentview/{CommunityRideUserSchemaId}/SearchListofRideMembers")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<Ride> getRideListMembers(
            @Path("CommunityRideUserSchemaId") String CommunityRideUserSchemaId,
            @Query("take") int take,
            @Query("skip") int skip,
            @Query("GroupEventId") String GroupEventId,
            @Query("latitude") double latitude,
            @Query("longitude") double longitude,
            @Query("name") String name,
            @Header("Authorization") String key
    );


    /**
     * Ride membership check using lowercase contactid and groupeventid query names.
     */
    @GET("documentview/{CommunityRideUserSchemaId}/GetUserData")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<MyFeedbackList> getRideJoinedOrNot(
            @Path("CommunityRideUserSchemaId") String CommunityRideUserSchemaId,
            @Header("Authorization") String key,
            @Query("contactid") String contactid,
            @Query("groupeventid") String groupeventid
    );

    /**
     * Location data for members of one ride, keyed by GroupEventId; take and skip always sent.
     */
    @GET("documentview/{CommunityRideUserSchemaId}/GetLocationData")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<MyFeedbackList> getRideMemberLocationList(
            @Path("CommunityRideUserSchemaId") String CommunityRideUserSchemaId,
            @Header("Authorization") String key,
            @Query("take") int take,
            @Query("skip") int skip,
            @Query("GroupEventId") String GroupEventId
    );

    /**
     * Single community-event record mapped into RideDetailData.
     */
    @GET("document/{CommunityEventSchemaId}/{CommunityEventId}")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<RideDetailData> getRideData(
            @Path("CommunityEventSchemaId") String CommunityEventSchemaId,
            @Path("CommunityEventId") String CommunityEventId,
            @Header("Authorization") String key
    );

    /**
     * Reads the FeedbackQuestions view from the feedback config schema.
     */
    @GET("documentview/{FeedbackConfigSchemaID}/FeedbackQuestions")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<Question> getfeedbackquestion(
            @Path("FeedbackConfigSchemaID") String FeedbackConfigSchemaID,
            @Header("Authorization") String key
    );

    /**
     * Creates a feedback record from the String body; the reply is mapped into FeedbackResponse.
     */
    @POST("document/{FeedbackSchemaId}")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<FeedbackResponse> sendFeedback(
            @Path("FeedbackSchemaId") String FeedbackSchemaID,
            @Body String feedback,
            @Header("Authorization") String key
    );

    /**
     * Creates a notification-log record; the reply is a generic PostResponse.
     */
    @POST("document/{NotificationLogSchemaId}")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<PostResponse> setNotificationLog(
            @Path("NotificationLogSchemaId") String NotificationLogSchemaId,
            @Body String notificationLog,
            @Header("Authorization") String key
    );

    /**
     * Rides of one community with int paging always sent.
     */
    @GET("documentview/{CommunityEventSchemaId}/GetCommunityRides")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<Ride> getRideList(
            @Path("CommunityEventSchemaId") String CommunityEventSchemaId,
            @Query("take") int take,
            @Query("skip") int skip,
            @Query("CommunityId") String CommunityId,
            @Header("Authorization") String key
    );

    /**
     * Limitcount and Offset are doubles sent as take and skip, so 10 and 0 go out as take=10.0 and
     * skip=0.0; a null ParentId drops that filter.
     */
    @GET("documentview/{AssetSchemaId}/AssetResources")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<WebManualSearchResponse> getManualSearchDetails(
            @Path("AssetSchemaId") String AssetSchemaId,
            @Query("take") double Limitcount,
            @Query("skip") double Offset,
            @Query("ParentId") String ParentId,
            @Header("Authorization") String key
    );


    /**
     * Breakdown tags for a model; null modelid or ParentOrganizationId is left out.
     */
    @GET("documentview/{BreakdownAssistanceSchemaId}/GetBreakdownTags")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<AllProductList> getBreakdownTags(
            @Path("BreakdownAssistanceSchemaId") String BreakdownAssistanceSchemaId,
            @Query("modelid") String modelid,
            @Query("ParentOrganizationId") String ParentOrganizationId,
            @Header("Authorization") String key
    );

    /**
     * GET on the tag schema collection with take fixed at 10000 from offset 0.
     */
    @GET("document/{CCMTagSchemaId}?skip=0&take=10000")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<CCMTagDocumentView> getCCmTag(
            @Path("CCMTagSchemaId") String CCMTagSchemaId,
            @Header("Authorization") String key
    );

    @GET("documentview/{OrganizationSchemaId}/OrganizationbyCityList?take=1000&skip=0")
    Call<OrganizationsByLocationListResponse> getOrganizationbyCityList(
            @Path("OrganizationSchemaId") String OrganizationSchemaId,
            @Header("Authorization") String key,
            @Query("CityName") String CityName,
            @Query("ParentOrganizationId") String ParentOrganizationId
    );

    /**
     * Same request as getAllDealers, mapped into OrganizationsByLocationListResponse.
     */
    @GET("documentview/{OrganizationSchemaId}/OrganizationsByLocationList?take=1000&skip=0")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<OrganizationsByLocationListResponse> getOrganizationsByLocationList(
            @Path("OrganizationSchemaId") String OrganizationSchemaId,
            @Header("Authorization") String key,
            @Query("ParentOrganizationId") String ParentOrganizationId

    );





    /**
     * Cost list for one itemid; a null itemId drops the filter.
     */
    @GET("documentview/{ServiceCostSchemaId}/GetServiceCost")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<ServiceCostResponse> GetServiceCost(
            @Path("ServiceCostSchemaId") String ServiceCostSchemaId,
            @Header("Authorization") String key,
            @Query("itemid") String itemId
    );


    /**
     * View lookup by DealerCode and ModelCode; getAdditionalServiceNew reaches the data through a
     * POST action instead.
     */
    @GET("documentview/{AdditionalServiceSchemaId}/AdditionalServiceByDealerCodeModelCode")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<PickList> getAdditionalService(
            @Path("AdditionalServiceSchemaId") String AdditionalServiceSchemaId,
            @Query("DealerCode") String DealerCode,
            @Query("ModelCode") String ModelCode,
            @Header("Authorization") String key
    );

    /**
     * Action form of the additional-service lookup; the body carries the query and the reply maps
     * into PickList like the view form.
     */
    @POST("documentaction/{SchemaId}/{DocumentId}/GetAdditionalServices")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<PickList> getAdditionalServiceNew(
            @Path("SchemaId") String SchemaId,
            @Path("DocumentId") String DocumentId,
            @Body String additionalService,
            @Header("Authorization") String key
    );


    /**
     * Repair types are mapped into CityList, reusing that model for a different schema.
     */
    @GET("documentview/{RepairTypeSchemaId}/RepairTypeView")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<CityList> getAllRepairTypes(
            @Path("RepairTypeSchemaId") String RepairTypeSchemaId,
            @Header("Authorization") String key
    );

    /**
     * Same view as citylist but with caller-supplied int take and skip.
     */
    @GET("documentview/{CitySchemaId}/GetAllCities")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<CityList> AllCityList(
            @Path("CitySchemaId") String CitySchemaId,
            @Header("Authorization") String key,
            @Query("take") int take,
            @Query("skip") int skip
    );

    /**
     * Same view as allProductList with the header before paging; the reply is mapped into
     * CityList.
     */
    @GET("documentview/{ItemSchemaId}/AllProductsList")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<CityList> AllProductsList(
            @Path("ItemSchemaId") String ItemSchemaId,
            @Header("Authorization") String key,
            @Query("take") int take,
            @Query("skip") int skip
    );

    /**
     * PUT on the installbase record, same path as updateVehicle; the reply is a generic
     * PostResponse.
     */
    @PUT("document/{InstallbaseSchemaId}/{InstallbaseId}")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<PostResponse> updateVehiclefeedback(
            @Path("InstallbaseSchemaId") String InstallbaseSchemaId,
            @Path("InstallbaseId") String InstallbaseId,
            @Body String updateVehiclefeedback,
            @Header("Authorization") String key
    );

    /**
     * All three query values are primitive ints, so they are always sent; 0 goes out as 0 rather
     * than being omitted.
     */
    @GET("documentview/{PeriodicPartSchemaId}/PeriodicPartByRepairIdModelIdKmReading")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<PickList> getPeriodicParts(
            @Path("PeriodicPartSchemaId") String PeriodicPartSchemaId,
            @Query("RepairTypeId") int RepairTypeId,
            @Query("ModelId") int ModelId,
            @Query("KmReading") int KmReading,
            @Header("Authorization") String key
    );


    /**
     * Action form for suggested parts; the reply is a generic PostResponse rather than a PickList.
     */
    @POST("documentaction/{SchemaId}/{DocumentId}/GetSuggestedPeriodicParts")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<PostResponse> getSuggestedPeriodicParts(
            @Path("SchemaId") String SchemaId,
            @Path("DocumentId") String DocumentId,
            @Body String SuggestedPeriodicParts,
            @Header("Authorization") String key
    );
    /**
     * Creates a ride-attachment record; the file itself is uploaded separately through
     * uploadAttachmentRide.
     */
    @POST("document/{CommunityRideAttachmentSchemaId}")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<UpdateRideAttachment> updateCommunityRideAttachment(
            @Path("CommunityRideAttachmentSchemaId") String CommunityRideAttachmentSchemaId,
            @Header("Authorization") String key,
            @Body String updateCommunityRideAttachment
    );

    /**
     * All attachments of one ride keyed by GroupEventId.
     */
    @GET("documentview/{CommunityRideAttachmentSchemaId}/AllRideAttachments")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<AllProductList> getAllRideImages(
            @Path("CommunityRideAttachmentSchemaId") String CommunityRideAttachmentSchemaId,
            @Query("GroupEventId") String GroupEventId,
            @Header("Authorization") String key
    );

    /**
     * Multipart upload onto a community event; uploadBlog sends the same request.
     */
    @Multipart
    @POST("resource/{CommunityEventSchemaId}/{CommunityEventId}")
    Call<UploadAttachment> uploadAttachmentRide(
            @Path("CommunityEventSchemaId") String CommunityEventSchemaId,
            @Path("CommunityEventId") String CommunityEventId,
            @Part MultipartBody.Part file,
            @Header("Authorization") String key
    );
    /**
     * Leaderboard fixed to the top 10 from offset 0, without an organization filter.
     */
    @GET("documentview/{ContactSchemaId}/GetLeaderboardList?skip=0&take=10")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<AllLeaderBoardList> getleaderboardlist(
            @Path("ContactSchemaId") String ContactSchemaId,
            @Header("Authorization") String key
    );

    /**
     * Overload adding parentorganizationid; passing null drops the value, making the request equal
     * to the first overload.
     */
    @GET("documentview/{ContactSchemaId}/GetLeaderboardList?skip=0&take=10")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<AllLeaderBoardList> getleaderboardlist(
            @Path("ContactSchemaId") String ContactSchemaId,
            @Query("parentorganizationid") String parentorganizationid,
            @Header("Authorization") String key
    );

    /**
     * Same PUT path as leaveCommunity, with a PostResponse reply.
     */
    @PUT("document/{CommunityUserSchemaId}/{CommunityId}")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<PostResponse> updatejoinedCommunity(
            @Path("CommunityUserSchemaId") String CommunityUserSchemaId,
            @Path("CommunityId") String CommunityId,
            @Body String joinedCommunity,
            @Header("Authorization") String key
    );
    /**
     * Key-value lookup by name with only an Accept header; a null name drops the filter.
     */
    @GET("documentview/{AppConfigurationSchemaId}/GetKeyValuePairByName")
    @Headers({"Accept: application/json"})
    Call<AllProductList> getAppConfig(
            @Path("AppConfigurationSchemaId") String AppConfigurationSchemaId,
            @Query("name") String name,
            @Header("Authorization") String key
    );

    /**
     * Longitude and latitude are boxed Doubles, so null drops them from the query instead of
     * requiring a number.
     */
    @GET("documentview/{ItemSchemaId}/GetBreakdownAssistance")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<AllProductList> getBreakdownAssistance(
            @Path("ItemSchemaId") String ItemSchemaId,
            @Query("itemId") String itemId,
            @Query("longitude") Double longitude,
            @Query("latitude") Double latitude,
            @Header("Authorization") String key
    );

    /**
     * Attachments of one user for one ride, filtered by GroupEventId and UserId.
     */
    @GET("documentview/{CommunityRideAttachmentSchemaId}/MyAttachments")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<AllProductList> getMyRideImages(
            @Path("CommunityRideAttachmentSchemaId") String CommunityRideAttachmentSchemaId,
            @Query("GroupEventId") String GroupEventId,
            @Query("UserId") String UserId,
            @Header("Authorization") String key
    );

    /**
     * Nearby cities by boxed coordinates; null values are omitted.
     */
    @GET("documentview/{CitySchemaId}/GetNearbyCities")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<AllProductList> getNearbyCities(
            @Path("CitySchemaId") String CitySchemaId,
            @Query("longitude") Double longitude,
            @Query("latitude") Double latitude,
            @Header("Authorization") String key
    );

    /**
     * Same attachment listing shape as getAllCommunityAttachments, converted into an array of
     * AllCommunityAttachment.
     */
    @GET("attachment/{ConcernSchemaId}/{ConcernId}")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<AllCommunityAttachment[]> getAllConcernAttachments(
            @Path("ConcernSchemaId") String ConcernSchemaId,
            @Path("ConcernId") String ConcernId,
            @Header("Authorization") String key
    );

    /**
     * Paged reward list; a null ParentOrganizationId or RewardsType is left out.
     */
    @GET("documentview/{RewardsSchemaId}/GetAllRewards")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<RewardsList> getRewardList(
            @Path("RewardsSchemaId") String RewardsSchemaId,
            @Query("take") int take,
            @Query("skip") int skip,
            @Query("ParentOrganizationId") String ParentOrganizationId,
            @Query("RewardsType") String RewardsType,
            @Header("Authorization") String key
    );

    /**
     * Single reward record mapped into RewardDetails.
     */
    @GET("document/{RewardsSchemaId}/{RewardsId}")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<RewardDetails> getRewardDetails(
            @Path("RewardsSchemaId") String RewardsSchemaId,
            @Path("RewardsId") String RewardsId,
            @Header("Authorization") String key
    );

    /**
     * The path slot named DeviceHistory holds the schema id; the body is the new history record.
     */
    @POST("document/{DeviceHistory}")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<DeviceHistroy> deviceHistory(
            @Path("DeviceHistory") String DeviceHistory,
            @Body String postHistory,
            @Header("Authorization") String key
    );

    /**
     * Sends the same multipart request as uploadAttachmentRide.
     */
    @Multipart
    @POST("resource/{CommunityEventSchemaId}/{CommunityEventId}")
    Call<UploadAttachment> uploadBlog(
            @Path("CommunityEventSchemaId") String CommunityEventSchemaId,
            @Path("CommunityEventId") String CommunityEventId,
            @Part MultipartBody.Part file,
            @Header("Authorization") String key
    );


    /**
     * Appointment record mapped into Datum for the feedback flow; the same URL feeds
     * getAppointmentDetails.
     */
    @GET("document/{ServiceAppointmentSchemaId}/{AppointmentId}")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<Datum> getappointmentDetailFeedback(
            @Path("ServiceAppointmentSchemaId") String ServiceAppointmentSchemaId,
            @Path("AppointmentId") String AppointmentId,
            @Header("Authorization") String key
    );

    /**
     * CancelAppointmentBySystem action; the three cancel methods differ only in action name and
     * share the reply model.
     */
    @POST("documentaction/{SchemaId}/{DocumentId}/CancelAppointmentBySystem")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<CancelAppointmentResponse> cancelBySystemServiceAppointment(
            @Path("SchemaId") String SchemaId,
            @Path("DocumentId") String DocumentId,
            @Header("Authorization") String key,
            @Body String CComments
    );

    /**
     * CancelAppointment action on the appointment record; the body carries the cancellation
     * comments.
     */
    @POST("documentaction/{ServiceAppointmentSchemaId}/{AppointmentId}/CancelAppointment")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<CancelAppointmentResponse> cancelServiceAppointment(
            @Path("ServiceAppointmentSchemaId") String ServiceAppointmentSchemaId,
            @Path("AppointmentId") String AppointmentId,
            @Header("Authorization") String key,
            @Body String CComments
    );

    /**
     * CancelServiceAppointment action addressed by generic SchemaId and DocumentId slots.
     */
    @POST("documentaction/{SchemaId}/{DocumentId}/CancelServiceAppointment")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<CancelAppointmentResponse> cancelServiceAppointmentNew(
            @Path("SchemaId") String SchemaId,
            @Path("DocumentId") String DocumentId,
            @Header("Authorization") String key,
            @Body String CancelAppointment
    );

    /**
     * The body is the JSON of the transaction request.
     */
    @POST("documentaction/{SchemaId}/{DocumentId}/BeginOnlineTransaction")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<PostResponse> beginOnlineTransaction(
            @Path("SchemaId") String SchemaId,
            @Path("DocumentId") String DocumentId,
            @Body String transactionData,
            @Header("Authorization") String key
    );

    /**
     * Posts a submission under the rewards document schema, the same path as
     * createCustomerReferal.
     */
    @POST("document/{RewardsDocumentSchemaId}")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<PostResponse> submitQuiz(
            @Path("RewardsDocumentSchemaId") String RewardsDocumentSchemaId,
            @Body String submissionobject,
            @Header("Authorization") String key
    );

    /**
     * Single rewards document mapped into GetMyQuizSurveyDetails.
     */
    @GET("document/{RewardsDocumentSchemaId}/{RewardsDocumentId}")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<GetMyQuizSurveyDetails> getallquizsurveyDetails(
            @Path("RewardsDocumentSchemaId") String RewardsDocumentSchemaId,
            @Path("RewardsDocumentId") String RewardsDocumentId,
            @Header("Authorization") String key
    );

    /**
     * Self-declaration view filtered by DealerCode, mapped into PickList.
     */
    @GET("documentview/{SchemaId}/GetSelfDeclarationViewByDealerCode")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<PickList> getSelfDeclaration(
            @Path("SchemaId") String SchemaId,
            @Query("DealerCode") String DealerCode,
            @Header("Authorization") String key
    );
    /**
     * Action that returns a document; the reply is mapped into DownloadBaseSring rather than raw
     * bytes.
     */
    @POST("documentaction/{SchemaId}/{DocumentId}/DownloadSupportingDocument")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<DownloadBaseSring> downloadSupportingDocument(
            @Path("SchemaId") String SchemaId,
            @Path("DocumentId") String DocumentId,
            @Body String CovidBean,
            @Header("Authorization") String key
    );

    /**
     * Action that records approval or rejection; the decision travels in the String body.
     */
    @POST("documentaction/{SchemaId}/{DocumentId}/ApproveOrRejectRevisedServiceEstimation")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<PostResponse> approveOrRejectRevisedServiceEstimation(
            @Path("SchemaId") String SchemaId,
            @Path("DocumentId") String DocumentId,
            @Body String ApproveRejectEstimationBean,
            @Header("Authorization") String key
    );

    /**
     * DownloadInvoice action; downloadJobCardInvoiceNew sends the same request.
     */
    @POST("documentaction/{SchemaId}/{DocumentId}/DownloadInvoice")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<DownloadBaseSring> downloadJobCardInvoice(
            @Path("SchemaId") String SchemaId,
            @Path("DocumentId") String DocumentId,
            @Body String InvoiceNumberBean,
            @Header("Authorization") String key
    );

    /**
     * Same path, body and reply type as downloadJobCardInvoice.
     */
    @POST("documentaction/{SchemaId}/{DocumentId}/DownloadInvoice")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<DownloadBaseSring> downloadJobCardInvoiceNew(
            @Path("SchemaId") String SchemaId,
            @Path("DocumentId") String DocumentId,
            @Body String InvoiceNumberData,
            @Header("Authorization") String key
    );

    /**
     * Creates a rating record from the String body.
     */
    @POST("document/{RatingSchemaId}")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<PostResponse> appRating(
            @Path("RatingSchemaId") String RatingSchemaId,
            @Body String ratingData,
            @Header("Authorization") String key
    );

    /**
     * Action marking a feedback notification as delivered on the given document.
     */
    @POST("documentaction/{SchemaId}/{DocumentId}/MarkNPSFeedbackNotificationDelivered")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<PostResponse> markNPSFeedbackNotificationDeliveredApi(
            @Path("SchemaId") String SchemaId,
            @Path("DocumentId") String DocumentId,
            @Body String notificationDelivered,
            @Header("Authorization") String key
    );

    /**
     * Unlike dealerforlocation, take and skip are ints here, so 10 goes out as take=10 with no
     * decimal part; coordinates and distance remain doubles.
     */
    @GET("documentview/{OrganizationSchemaId}/NearbyOrganizationList")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<AllDealerListNearByLocation> getnearbyloactiondealer(
            @Path("OrganizationSchemaId") String ReferencedId,
            @Query("longitude") double longitude,
            @Query("latitude") double latitude,
            @Query("distance") double distance,
            @Query("take") int take,
            @Query("skip") int skip,
            @Query("ParentOrganizationId") String ParentOrganizationId,
            @Header("Authorization") String key
    );

    /**
     * Contact record converted into MyVehicleList; the same URL feeds userprofile and
     * getVehicleList.
     */
    @GET("document/{ContactSchemaId}/{ContactId}")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<MyVehicleList> myVehiclList(
            @Path("ContactSchemaId") String ContactSchemaId,
            @Path("ContactId") String ContactId,
            @Header("Authorization") String key
    );

    /**
     * Contact record converted into VehicleListResponse.
     */
    @GET("document/{ContactSchemaId}/{ContactId}")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<VehicleListResponse> getVehicleList(
            @Path("ContactSchemaId") String ContactSchemaId,
            @Path("ContactId") String ContactId,
            @Header("Authorization") String key
    );

    /**
     * Creates a test-ride record; the reply is mapped into DocumentView.
     */
    @POST("document/{TestRideSchemaId}")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<DocumentView> booktestride(
            @Path("TestRideSchemaId") String TestRideSchemaId,
            @Body String createAppointment,
            @Header("Authorization") String key
    );

    /**
     * The fixed query always sets IsTestRideRequired=true, and no paging values are sent.
     */
    @GET("documentview/{TestRideSchemaId}/MyTestRides?IsTestRideRequired=true")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<DocumentView> gettestridelist(
            @Path("TestRideSchemaId") String TestRideSchemaId,
            @Header("Authorization") String key
    );

    /**
     * Rate slabs for one dealerCode, mapped into PickList.
     */
    @GET("documentview/{PickAndDropRateSlabSchemaId}/GetPickAndDropRateSlabViewByDealerCode")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<PickList> getPickUpAndDropRateSlabData(
            @Path("PickAndDropRateSlabSchemaId") String PickAndDropRateSlabSchemaId,
            @Query("DealerCode") String dealerCode,
            @Header("Authorization") String key
    );

    /**
     * Looks up a manual id for one itemid.
     */
    @GET("documentview/{OwnersManualSchemaId}/GetOwnerManualId")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<OwnersManualResponse> getOwnersManualDocId(
            @Path("OwnersManualSchemaId") String OwnersManualSchemaId,
            @Query("itemid") String itemid,
            @Header("Authorization") String key
    );

    /**
     * Resource read returned as a String with no declared headers.
     */
    @GET("resource/{InstallbaseSchemaId}/{InstallbaseId}/{DocumentId}")
    Call<String> getOwnersManual(
            @Path("InstallbaseSchemaId") String InstallbaseSchemaId,
            @Path("InstallbaseId") String InstallbaseId,
            @Path("DocumentId") String DocumentId,
            @Header("Authorization") String key
    );

    /**
     * PUT of the contact record itself with only a Content-Type header, so no Accept header is
     * sent.
     */
    @PUT("document/{ContactSchemaId}/{ContactId}")
    @Headers("Content-Type: application/json")
    Call<UserProfile> updateuserprofile(
            @Path("ContactSchemaId") String ContactSchemaId,
            @Path("ContactId") String ContactId,
            @Body String usermobile,
            @Header("Authorization") String key
    );

    /**
     * POST of a new unregistered-user document; that document is the whole body.
     */
    @POST("document/{UnRegisteredUserSchemaId}")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<PostResponse> mapUnRegisteredUserData(
            @Path("UnRegisteredUserSchemaId") String UnRegisteredUserSchemaId,
            @Body String unRegisteredUserData,
            @Header("Authorization") String key
    );

    /**
     * Action that marks an unregistered user as verified, addressed through the agent id slot.
     */
    @POST("documentaction/{UnRegisteredUserSchemaId}/{UnRegisteredUserAgentId}/MarkUnRegisteredUserStatusAsVerified")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<PostResponse> updateUnRegisteredUsersData(
            @Path("UnRegisteredUserSchemaId") String UnRegisteredUserSchemaId,
            @Path("UnRegisteredUserAgentId") String UnRegisteredUserAgentId,
            @Body String unRegisteredUserData,
            @Header("Authorization") String key
    );

    /**
     * PUT on the complaint record; the new status comes from the String body.
     */
    @PUT("document/{ComplaintSchemaId}/{ComplaintDocumentID}")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<PostResponse> updateConcernStatus(
            @Path("ComplaintSchemaId") String ComplaintSchemaId,
            @Path("ComplaintDocumentID") String ComplaintDocumentID,
            @Body String updateComplaint,
            @Header("Authorization") String key
    );

}
