/*
 * Binds one activity entry from JSON with Gson. It holds display text (title, short and long
 * description, remarks), identifiers, a location, a link, an image address and three notification
 * flags. Accessors assign and return fields directly with no checks, so the object reflects
 * exactly what the JSON or the last setter call supplied.
 */
package com.syvovio.b2c.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GroupActivity {

    /**
     * The three flag fields are primitive boolean, so a missing key reads as false, and an absent
     * key cannot be told apart from an explicit false.
     */
    @SerializedName("IsPaymentNotification")
    @Expose
    private boolean isPaymentNotification;
    /**
     * Latitude and Longitude are boxed Double and stay null when absent, so unboxing them for
     * arithmetic throws NullPointerException. Each is set on its own, so one can be null while the
     * other has a value.
     */
    @SerializedName("Latitude")
    @Expose
    private Double latitude;
    @SerializedName("IsPopup")
    @Expose
    private boolean isPopup;
    /**
     * Bound to the InstallBaseDocumentId key by the annotation, so the field's capitalised Java
     * name has no effect on JSON mapping.
     */
    @SerializedName("InstallBaseDocumentId")
    @Expose
    private String InstallBaseDocumentId;
    @SerializedName("Remarks")
    @Expose
    private String remarks;
    @SerializedName("JobCardNo")
    @Expose
    private String jobCardNo;
    /**
     * RegNoForRevisedEstmate and IsRevisedEstimateNotification are independent; nothing requires
     * the number to be set when the flag is true.
     */
    @SerializedName("RegNoForRevisedEstmate")
    @Expose
    private String regNoForRevisedEstmate;
    @SerializedName("DocumentId")
    @Expose
    private String documentId;
    /**
     * Held as the raw string from the JSON; nothing checks that it is a well-formed link before
     * callers use it.
     */
    @SerializedName("NPSLink")
    @Expose
    private String nPSLink;
    @SerializedName("Longitude")
    @Expose
    private Double longitude;
    @SerializedName("IsRevisedEstimateNotification")
    @Expose
    private boolean isRevisedEstimateNotification;
    @SerializedName("ImageUrl")
    @Expose
    private String imageUrl;
    /**
     * Bound to the lowercase id key, separate from DocumentId and Code; the class keeps no
     * relation between them.
     */
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("LongDescription")
    @Expose
    private String longDescription;
    /**
     * ActivityType is a free string with no allowed set enforced, so callers comparing it must
     * match the exact text in the JSON.
     */
    @SerializedName("ActivityType")
    @Expose
    private String activityType;
    @SerializedName("DisplayName")
    @Expose
    private String displayName;
    @SerializedName("Code")
    @Expose
    private String code;
    @SerializedName("SchemaId")
    @Expose
    private String schemaId;
    @SerializedName("ShortDescription")
    @Expose
    private String shortDescription;
    @SerializedName("Title")
    @Expose
    private String title;

    public String getActivityType() {
        return activityType;
    }

    public String getCode() {
        return code;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getDocumentId() {
        return documentId;
    }

    public String getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getInstallBaseDocumentId() {
        return InstallBaseDocumentId;
    }

    /**
     * Returns false when IsPaymentNotification was missing from the JSON.
     */
    public boolean getIsPaymentNotification() {
        return isPaymentNotification;
    }

    public boolean getIsPopup() {
        return isPopup;
    }

    public boolean getIsRevisedEstimateNotification() {
        return isRevisedEstimateNotification;
    }

    public String getJobCardNo() {
        return jobCardNo;
    }

    public Double getLatitude() {
        return latitude;
    }

    public String getLongDescription() {
        return longDescription;
    }

    public Double getLongitude() {
        return longitude;
    }

    public String getNPSLink() {
        return nPSLink;
    }

    public String getRegNoForRevisedEstmate() {
        return regNoForRevisedEstmate;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getSchemaId() {
        return schemaId;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public String getTitle() {
        return title;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setDocumentId(String documentId) {
        this.documentId = documentId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * Assigns the argument unchanged to InstallBaseDocumentId and accepts null.
     */
    public void setInstallBaseDocumentId(String InsatllBaseDocumentId) {
        this.InstallBaseDocumentId = InsatllBaseDocumentId;
    }

    public void setIsPaymentNotification(boolean isPaymentNotification) {
        this.isPaymentNotification = isPaymentNotification;
    }

    public void setIsPopup(boolean isPopup) {
        this.isPopup = isPopup;
    }

    public void setIsRevisedEstimateNotification(boolean isRevisedEstimateNotification) {
        this.isRevisedEstimateNotification = isRevisedEstimateNotification;
    }

    public void setJobCardNo(String jobCardNo) {
        this.jobCardNo = jobCardNo;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setLongDescription(String longDescription) {
        this.longDescription = longDescription;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public void setNPSLink(String nPSLink) {
        this.nPSLink = nPSLink;
    }

    public void setRegNoForRevisedEstmate(String regNoForRevisedEstmate) {
        this.regNoForRevisedEstmate = regNoForRevisedEstmate;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setSchemaId(String schemaId) {
        this.schemaId = schemaId;
    }

    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
