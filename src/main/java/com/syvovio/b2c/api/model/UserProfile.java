/*
 * Holds a user profile exchanged as JSON through Gson: personal and contact details, address,
 * income, referral, quiz and survey counters, validation flags, document metadata, nested vehicles
 * and a default address. Each field is bound to its JSON key by @SerializedName and marked
 * @Expose. Gson reads and writes the fields directly, so the accessor names, which often differ
 * from field or key, play no part in the mapping. Fields mix primitive and boxed types, and that
 * decides what a missing key leaves: zero or false for primitives, null for objects.
 */
package com.syvovio.b2c.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserProfile {
  

  @SerializedName("AddressLine1")
  @Expose
  private String AddressLine1;


  /**
   * The percentages and counters are primitive ints, so a missing key leaves 0 and zero cannot be
   * told apart from absent.
   */
  @SerializedName("AppReferalPercentage")
  @Expose
  private int AppReferalPercentage;


  @SerializedName("BikeReferalPercentage")
  @Expose
  private int BikeReferalPercentage;

  /**
   * The birth date is a raw string with no enforced format, so any age or date logic must parse it
   * first.
   */
  @SerializedName("BirthDate")
  @Expose
  private String BirthDate;

  @SerializedName("BloodGroup")
  @Expose
  private String BloodGroup;

  @SerializedName("CityName")
  @Expose
  private String CityName;

  @SerializedName("CountryId")
  @Expose
  private String CountryId;

  @SerializedName("CountryName")
  @Expose
  private String CountryName;


  @SerializedName("CustomerPoint")
  @Expose
  private int CustomerPoint;


  /**
   * A plain string kept separately from the structured DefaultAddress object, and nothing keeps
   * the two in step.
   */
  @SerializedName("DefaultAddressCard")
  @Expose
  private String DefaultAddressCard;

  @SerializedName("DisplayName")
  @Expose
  private String DisplayName;

  /**
   * Three separate contact slots; nothing here validates what each holds, and any of them may be
   * null.
   */
  @SerializedName("EmergencyContact1")
  @Expose
  private String EmergencyContact1;

  @SerializedName("EmergencyContact2")
  @Expose
  private String EmergencyContact2;


  @SerializedName("EmergencyContact3")
  @Expose
  private String EmergencyContact3;


  @SerializedName("FirstName")
  @Expose
  private String FirstName;


  @SerializedName("Gender")
  @Expose
  private String Gender;


  /**
   * The JSON key is Hobbies while the field and its accessors use Hobies; only the annotation
   * decides the key, so renaming the field keeps the JSON the same.
   */
  @SerializedName("Hobbies")
  @Expose
  private String Hobies;


  /**
   * Boxed Boolean, null when the key is absent, reached through getRider and setRider, whose names
   * do not affect serialization.
   */
  @SerializedName("IsRider")
  @Expose
  private Boolean IsRider;


  @SerializedName("LastName")
  @Expose
  private String LastName;

  @SerializedName("MiddleName")
  @Expose
  private String MiddleName;

  /**
   * Boxed like IsRider, so unboxing a missing value into a boolean throws NullPointerException.
   */
  @SerializedName("OwnsBajajVehicle")
  @Expose
  private Boolean OwnsBajajVehicle;

  @SerializedName("Profession")
  @Expose
  private String Profession;


  /**
   * The only fractional value among the percentages and counters, so it can hold 62.5, for
   * example; it is 0.0 when absent.
   */
  @SerializedName("ProfileCompletion")
  @Expose
  private double ProfileCompletion;


  @SerializedName("QuizzPercentage")
  @Expose
  private int QuizzPercentage;


  @SerializedName("Relation")
  @Expose
  private String Relation;


  @SerializedName("StateName")
  @Expose
  private String StateName;


  @SerializedName("SurveyPercentage")
  @Expose
  private int SurveyPercentage;


  /**
   * Totals such as TotalQuizz and TotalQuizzPointsEarned are stored independently of the matching
   * percentage fields, and nothing here recomputes one from another.
   */
  @SerializedName("TotalAppReferal")
  @Expose
  private int TotalAppReferal;


  @SerializedName("TotalBikeReferal")
  @Expose
  private int TotalBikeReferal;


  @SerializedName("TotalQuizz")
  @Expose
  private int TotalQuizz;


  @SerializedName("TotalQuizzPointsEarned")
  @Expose
  private int TotalQuizzPointsEarned;


  @SerializedName("TotalSurvey")
  @Expose
  private int TotalSurvey;


  @SerializedName("TotalSurveyPointsEarned")
  @Expose
  private int TotalSurveyPointsEarned;


  /**
   * Zip and ZipCode come from two different keys and are held independently, so setting one never
   * updates the other.
   */
  @SerializedName("Zip")
  @Expose
  private String Zip;


  @SerializedName("ZipCode")
  @Expose
  private String ZipCode;


  /**
   * Income values are strings, so any bands or amounts arrive unparsed.
   */
  @SerializedName("AnnualIncome")
  @Expose
  private String annualIncome;


  /**
   * Keys with a leading underscore (_attachments, _etag, _rid, _self, _ts) map to fields without
   * it.
   */
  @SerializedName("_attachments")
  @Expose
  private String attachments;


  /**
   * B2CIdentityId, B2CUserName and B2CIsActive map to fields starting with a lower-case b, while
   * their accessors keep the capital B.
   */
  @SerializedName("B2CIdentityId")
  @Expose
  private String b2CIdentityId;


  /**
   * Primitive boolean, so a payload without B2CIsActive reads as inactive (false).
   */
  @SerializedName("B2CIsActive")
  @Expose
  private boolean b2CIsActive;


  @SerializedName("B2CUserName")
  @Expose
  private String b2CUserName;


  @SerializedName("Code")
  @Expose
  private String code;


  /**
   * Gson builds each array element as a CustomerVehicle; the explicit null matches the default and
   * remains when the key is missing, so callers must check it before iterating.
   */
  @SerializedName("CustomerVehicle")
  @Expose
  private List<CustomerVehicle> customerVehicle
      = null;
  /**
   * A nested object deserialized as DefaultAddress, null when absent.
   */
  @SerializedName("DefaultAddress")
  @Expose
  private DefaultAddress defaultAddress;
  /**
   * Creation and modification times stay as strings from the JSON, and no ordering between them is
   * checked.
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
  @SerializedName("FourWheelerName")
  @Expose
  private String fourWheelerName;
  @SerializedName("HouseholdIncome")
  @Expose
  private String householdIncome;
  /**
   * id and DocumentId are separate keys with separate fields, and nothing ties their values
   * together.
   */
  @SerializedName("id")
  @Expose
  private String id;
  /**
   * The three validation flags are primitive booleans, so each is false both when the JSON says
   * false and when the key is missing.
   */
  @SerializedName("IsAddressValidated")
  @Expose
  private boolean isAddressValidated;
  @SerializedName("IsEmailValidated")
  @Expose
  private boolean isEmailValidated;
  @SerializedName("IsMobileValidated")
  @Expose
  private boolean isMobileValidated;
  /**
   * Primitive here, unlike the boxed success flag in several sibling models, so absence reads as
   * false.
   */
  @SerializedName("IsRequestSuccessfull")
  @Expose
  private boolean isRequestSuccessfull;
  /**
   * Typed as List<Object>, so Gson fills it with generic values: objects become maps, numbers
   * become Double and arrays become lists.
   */
  @SerializedName("KYCDeatils")
  @Expose
  private List<Object> kYCDeatils
      = null;
  @SerializedName("MaritalStatus")
  @Expose
  private String maritalStatus;
  @SerializedName("MobilePhone")
  @Expose
  private String mobilePhone;
  @SerializedName("OrganizationId")
  @Expose
  private String organizationId;
  /**
   * The partition key is copied verbatim from the JSON and never derived from other fields here.
   */
  @SerializedName("PartitionKey")
  @Expose
  private String partitionKey;


  /**
   * Boxed Integer, so unlike the int counters it stays null when the key is missing.
   */
  @SerializedName("Rank")
  @Expose
  private Integer rank;


  @SerializedName("_rid")
  @Expose
  private String rid;
  @SerializedName("SchemaId")
  @Expose
  private String schemaId;
  @SerializedName("_self")
  @Expose
  private String self;
  @SerializedName("StateId")
  @Expose
  private String stateId;
  @SerializedName("SubscriptionId")
  @Expose
  private String subscriptionId;
  /**
   * Primitive int that is 0 when absent; unlike the string timestamps it is held as a number.
   */
  @SerializedName("_ts")
  @Expose
  private int ts;
  @SerializedName("TwoWheelerName")
  @Expose
  private String twoWheelerName;
  @SerializedName("TypeOfUsage")
  @Expose
  private String typeOfUsage;
  /**
   * UserId is its own key, separate from both id and DocumentId.
   */
  @SerializedName("UserId")
  @Expose
  private String userId;

  /**
   * Elements get the same generic handling as KYCDeatils, and the list is null until a key or
   * setter provides one.
   */
  @SerializedName("UserReferral")
  @Expose
  private List<Object> userReferral = null;


  public String getAddressLine1() {
    return AddressLine1;
  }

  public String getAnnualIncome() {
    return annualIncome;
  }

  public int getAppReferalPercentage() {
    return AppReferalPercentage;
  }

  /**
   * Returns the raw _attachments string; nothing here resolves it.
   */
  public String getAttachments() {
    return attachments;
  }

  public String getB2CIdentityId() {
    return b2CIdentityId;
  }

  public String getB2CUserName() {
    return b2CUserName;
  }

  public int getBikeReferalPercentage() {
    return BikeReferalPercentage;
  }

  public String getBirthDate() {
    return BirthDate;
  }

  public String getBloodGroup() {
    return BloodGroup;
  }

  public String getCityName() {
    return CityName;
  }

  public String getCode() {
    return code;
  }

  public String getCountryId() {
    return CountryId;
  }

  public String getCountryName() {
    return CountryName;
  }

  public int getCustomerPoint() {
    return CustomerPoint;
  }

  /**
   * Returns the held list itself, not a copy, so changes made through it show up in this profile.
   */
  public List<CustomerVehicle> getCustomerVehicle() {
    return customerVehicle;
  }

  public DefaultAddress getDefaultAddress() {
    return defaultAddress;
  }

  public String getDefaultAddressCard() {
    return DefaultAddressCard;
  }

  public String getDisplayName() {
    return DisplayName;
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

  public String getEmergencyContact1() {
    return EmergencyContact1;
  }

  public String getEmergencyContact2() {
    return EmergencyContact2;
  }

  public String getEmergencyContact3() {
    return EmergencyContact3;
  }

  public String getEtag() {
    return etag;
  }

  public String getFirstName() {
    return FirstName;
  }

  public String getFourWheelerName() {
    return fourWheelerName;
  }

  public String getGender() {
    return Gender;
  }

  public String getHobies() {
    return Hobies;
  }

  public String getHouseholdIncome() {
    return householdIncome;
  }

  public String getId() {
    return id;
  }

  /**
   * Returns the generic list directly, so callers must cast each element to the Gson type it was
   * built as.
   */
  public List<Object> getKYCDeatils() {
    return kYCDeatils;
  }

  public String getLastName() {
    return LastName;
  }

  public String getMaritalStatus() {
    return maritalStatus;
  }

  public String getMiddleName() {
    return MiddleName;
  }

  public String getMobilePhone() {
    return mobilePhone;
  }

  public String getOrganizationId() {
    return organizationId;
  }

  public Boolean getOwnsBajajVehicle() {
    return OwnsBajajVehicle;
  }

  public String getPartitionKey() {
    return partitionKey;
  }

  public String getProfession() {
    return Profession;
  }

  public double getProfileCompletion() {
    return ProfileCompletion;
  }

  public int getQuizzPercentage() {
    return QuizzPercentage;
  }

  public Integer getRank() {
    return rank;
  }

  public String getRelation() {
    return Relation;
  }

  public String getRid() {
    return rid;
  }

  /**
   * Gson ignores accessors, so this name, which drops the Is prefix, only matters to callers.
   */
  public Boolean getRider() {
    return IsRider;
  }

  public String getSchemaId() {
    return schemaId;
  }

  public String getSelf() {
    return self;
  }

  public String getStateId() {
    return stateId;
  }

  public String getStateName() {
    return StateName;
  }

  public String getSubscriptionId() {
    return subscriptionId;
  }

  public int getSurveyPercentage() {
    return SurveyPercentage;
  }

  public int getTotalAppReferal() {
    return TotalAppReferal;
  }

  public int getTotalBikeReferal() {
    return TotalBikeReferal;
  }

  public int getTotalQuizz() {
    return TotalQuizz;
  }

  public int getTotalQuizzPointsEarned() {
    return TotalQuizzPointsEarned;
  }

  public int getTotalSurvey() {
    return TotalSurvey;
  }

  public int getTotalSurveyPointsEarned() {
    return TotalSurveyPointsEarned;
  }

  public int getTs() {
    return ts;
  }

  public String getTwoWheelerName() {
    return twoWheelerName;
  }

  public String getTypeOfUsage() {
    return typeOfUsage;
  }

  public String getUserId() {
    return userId;
  }

  public List<Object> getUserReferral() {
    return userReferral;
  }

  public String getZip() {
    return Zip;
  }

  public String getZipCode() {
    return ZipCode;
  }

  /**
   * The is-prefixed accessors from here on read primitive booleans and so never return null.
   */
  public boolean isB2CIsActive() {
    return b2CIsActive;
  }

  public boolean isIsAddressValidated() {
    return isAddressValidated;
  }

  public boolean isIsEmailValidated() {
    return isEmailValidated;
  }

  public boolean isIsMobileValidated() {
    return isMobileValidated;
  }

  /**
   * The matching setter is setRequestSuccessfull, not setIsRequestSuccessfull.
   */
  public boolean isRequestSuccessfull() {
    return isRequestSuccessfull;
  }

  public void setAddressLine1(String addressLine1) {
    AddressLine1 = addressLine1;
  }

  public void setAnnualIncome(String annualIncome) {
    this.annualIncome = annualIncome;
  }

  public void setAppReferalPercentage(int appReferalPercentage) {
    AppReferalPercentage = appReferalPercentage;
  }

  public void setAttachments(String attachments) {
    this.attachments = attachments;
  }

  public void setB2CIdentityId(String b2CIdentityId) {
    this.b2CIdentityId = b2CIdentityId;
  }

  public void setB2CIsActive(boolean b2CIsActive) {
    this.b2CIsActive = b2CIsActive;
  }

  public void setB2CUserName(String b2CUserName) {
    this.b2CUserName = b2CUserName;
  }

  public void setBikeReferalPercentage(int bikeReferalPercentage) {
    BikeReferalPercentage = bikeReferalPercentage;
  }

  public void setBirthDate(String birthDate) {
    BirthDate = birthDate;
  }

  public void setBloodGroup(String bloodGroup) {
    BloodGroup = bloodGroup;
  }

  public void setCityName(String cityName) {
    CityName = cityName;
  }

  public void setCode(String code) {
    this.code = code;
  }

  public void setCountryId(String countryId) {
    CountryId = countryId;
  }

  public void setCountryName(String countryName) {
    CountryName = countryName;
  }

  public void setCustomerPoint(int customerPoint) {
    CustomerPoint = customerPoint;
  }

  /**
   * Stores the caller's list reference as is, and a null argument clears the vehicles.
   */
  public void setCustomerVehicle(List<CustomerVehicle> customerVehicle) {
    this.customerVehicle = customerVehicle;
  }

  public void setDefaultAddress(DefaultAddress defaultAddress) {
    this.defaultAddress = defaultAddress;
  }

  public void setDefaultAddressCard(String defaultAddressCard) {
    DefaultAddressCard = defaultAddressCard;
  }

  public void setDisplayName(String displayName) {
    DisplayName = displayName;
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

  public void setEmergencyContact1(String emergencyContact1) {
    EmergencyContact1 = emergencyContact1;
  }

  public void setEmergencyContact2(String emergencyContact2) {
    EmergencyContact2 = emergencyContact2;
  }

  public void setEmergencyContact3(String emergencyContact3) {
    EmergencyContact3 = emergencyContact3;
  }

  public void setEtag(String etag) {
    this.etag = etag;
  }

  public void setFirstName(String firstName) {
    FirstName = firstName;
  }

  public void setFourWheelerName(String fourWheelerName) {
    this.fourWheelerName = fourWheelerName;
  }

  public void setGender(String gender) {
    Gender = gender;
  }

  public void setHobies(String hobies) {
    Hobies = hobies;
  }

  public void setHouseholdIncome(String householdIncome) {
    this.householdIncome = householdIncome;
  }

  public void setId(String id) {
    this.id = id;
  }

  public void setIsAddressValidated(boolean isAddressValidated) {
    this.isAddressValidated = isAddressValidated;
  }

  public void setIsEmailValidated(boolean isEmailValidated) {
    this.isEmailValidated = isEmailValidated;
  }

  public void setIsMobileValidated(boolean isMobileValidated) {
    this.isMobileValidated = isMobileValidated;
  }

  /**
   * Stores the given list as is; its elements are not type-checked, since the list holds Object.
   */
  public void setKYCDeatils(List<Object> kYCDeatils) {
    this.kYCDeatils = kYCDeatils;
  }

  public void setLastName(String lastName) {
    LastName = lastName;
  }

  public void setMaritalStatus(String maritalStatus) {
    this.maritalStatus = maritalStatus;
  }

  public void setMiddleName(String middleName) {
    MiddleName = middleName;
  }

  public void setMobilePhone(String mobilePhone) {
    this.mobilePhone = mobilePhone;
  }

  public void setOrganizationId(String organizationId) {
    this.organizationId = organizationId;
  }

  /**
   * Null is accepted and stored as is.
   */
  public void setOwnsBajajVehicle(Boolean ownsBajajVehicle) {
    OwnsBajajVehicle = ownsBajajVehicle;
  }

  public void setPartitionKey(String partitionKey) {
    this.partitionKey = partitionKey;
  }

  public void setProfession(String profession) {
    Profession = profession;
  }

  /**
   * Accepts any double, with no range check.
   */
  public void setProfileCompletion(double profileCompletion) {
    ProfileCompletion = profileCompletion;
  }

  public void setQuizzPercentage(int quizzPercentage) {
    QuizzPercentage = quizzPercentage;
  }

  /**
   * Accepts null, which clears the rank and matches a missing key.
   */
  public void setRank(Integer rank) {
    this.rank = rank;
  }

  public void setRelation(String relation) {
    Relation = relation;
  }

  /**
   * Writes the primitive flag that isRequestSuccessfull reads back.
   */
  public void setRequestSuccessfull(boolean isRequestSuccessfull) {
    this.isRequestSuccessfull = isRequestSuccessfull;
  }

  public void setRid(String rid) {
    this.rid = rid;
  }

  /**
   * Writes IsRider; passing null restores the same state as a missing key.
   */
  public void setRider(Boolean rider) {
    IsRider = rider;
  }

  public void setSchemaId(String schemaId) {
    this.schemaId = schemaId;
  }

  public void setSelf(String self) {
    this.self = self;
  }

  public void setStateId(String stateId) {
    this.stateId = stateId;
  }

  public void setStateName(String stateName) {
    StateName = stateName;
  }

  public void setSubscriptionId(String subscriptionId) {
    this.subscriptionId = subscriptionId;
  }

  public void setSurveyPercentage(int surveyPercentage) {
    SurveyPercentage = surveyPercentage;
  }

  /**
   * Negative or out-of-range values are stored unchanged, and no counter setter checks its input.
   */
  public void setTotalAppReferal(int totalAppReferal) {
    TotalAppReferal = totalAppReferal;
  }

  public void setTotalBikeReferal(int totalBikeReferal) {
    TotalBikeReferal = totalBikeReferal;
  }

  public void setTotalQuizz(int totalQuizz) {
    TotalQuizz = totalQuizz;
  }

  public void setTotalQuizzPointsEarned(int totalQuizzPointsEarned) {
    TotalQuizzPointsEarned = totalQuizzPointsEarned;
  }

  public void setTotalSurvey(int totalSurvey) {
    TotalSurvey = totalSurvey;
  }

  public void setTotalSurveyPointsEarned(int totalSurveyPointsEarned) {
    TotalSurveyPointsEarned = totalSurveyPointsEarned;
  }

  public void setTs(int ts) {
    this.ts = ts;
  }

  public void setTwoWheelerName(String twoWheelerName) {
    this.twoWheelerName = twoWheelerName;
  }

  public void setTypeOfUsage(String typeOfUsage) {
    this.typeOfUsage = typeOfUsage;
  }

  public void setUserId(String userId) {
    this.userId = userId;
  }

  /**
   * Stores the list reference, so later changes made by the caller show through.
   */
  public void setUserReferral(List<Object> userReferral) {
    this.userReferral = userReferral;
  }

  /**
   * Does not touch ZipCode.
   */
  public void setZip(String zip) {
    Zip = zip;
  }

  public void setZipCode(String zipCode) {
    ZipCode = zipCode;
  }
}
