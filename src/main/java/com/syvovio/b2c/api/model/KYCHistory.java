/*
 * Gson bean of nine String fields, each bound to its JSON key by SerializedName, with a getter and
 * a setter per field. On parsing, a missing key leaves its field null; on writing, Gson by default
 * leaves null fields out, so a new entry sends only the keys its setters filled.
 */
package com.syvovio.b2c.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One KYC entry of a vehicle (VehicleDetail "KYCHistory"). The app appends new entries and sends
 * the whole vehicle back, so these keys are also written.
 */
public class KYCHistory {

    /**
     * The city id and the city name are separate keys, and neither setter keeps the other in step.
     */
    @SerializedName("CityId")
    @Expose
    private String cityId;
    @SerializedName("CityName")
    @Expose
    private String cityName;
    @SerializedName("CustomerName")
    @Expose
    private String customerName;
    /**
     * The date and time arrive as text and are written back unchanged; no format is checked or
     * parsed here.
     */
    @SerializedName("DocumentDateTime")
    @Expose
    private String documentDateTime;
    @SerializedName("EmailId")
    @Expose
    private String emailId;
    /**
     * The JSON key comes from SerializedName, so the field's lower-case k does not change the key
     * that is read or written.
     */
    @SerializedName("KYCStatus")
    @Expose
    private String kYCStatus;
    /**
     * Kept as text, so a leading zero or plus sign survives the round trip.
     */
    @SerializedName("MobileNo")
    @Expose
    private String mobileNo;
    @SerializedName("ModelName")
    @Expose
    private String modelName;
    @SerializedName("RegistrationNo")
    @Expose
    private String registrationNo;

    public String getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getDocumentDateTime() {
        return documentDateTime;
    }

    public String getEmailId() {
        return emailId;
    }

    public String getKYCStatus() {
        return kYCStatus;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getModelName() {
        return modelName;
    }

    public String getRegistrationNo() {
        return registrationNo;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setDocumentDateTime(String documentDateTime) {
        this.documentDateTime = documentDateTime;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public void setKYCStatus(String kYCStatus) {
        this.kYCStatus = kYCStatus;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public void setRegistrationNo(String registrationNo) {
        this.registrationNo = registrationNo;
    }
}
