/*
 * Gson bean read from the appointment answer and written back as the update body: the getters
 * expose what was read, and the setters change the status, booking times, organization and service
 * fields before the object is sent. Every value but LegacyId is a String, and Gson by default
 * omits null fields when writing, so a key that was absent on reading stays absent on sending.
 */
package com.syvovio.b2c.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A service appointment. The app changes the status fields and sends the whole object back as the
 * update body, so these keys are also written; keys not listed here are not kept.
 */
public class VehicleAppointmentDeatils {

    /**
     * Dates and times are kept as text and sent back as read; no format is parsed or checked here.
     */
    @SerializedName("AppointmentDate")
    @Expose
    private String appointmentDate;
    /**
     * AppointmentStatus and Status are separate keys; each setter changes only its own field, so
     * an update that needs both must set both.
     */
    @SerializedName("AppointmentStatus")
    @Expose
    private String appointmentStatus;
    @SerializedName("BookingDateTime")
    @Expose
    private String bookingDateTime;
    @SerializedName("CancelReason")
    @Expose
    private String cancelReason;
    /**
     * Filled by setConfirmBookingDateTime; the text format is left to the caller.
     */
    @SerializedName("ConfirmBookingDateTime")
    @Expose
    private String confirmBookingDateTime;
    @SerializedName("DocumentId")
    @Expose
    private String documentId;
    /**
     * Boxed, so this is null when the key is absent.
     */
    @SerializedName("LegacyId")
    @Expose
    private Integer legacyId;
    @SerializedName("OrganizationId")
    @Expose
    private String organizationId;
    @SerializedName("OrganizationName")
    @Expose
    private String organizationName;
    @SerializedName("ServiceType")
    @Expose
    private String serviceType;
    @SerializedName("Status")
    @Expose
    private String status;

    public String getAppointmentDate() {
        return appointmentDate;
    }

    public String getAppointmentStatus() {
        return appointmentStatus;
    }

    public String getBookingDateTime() {
        return bookingDateTime;
    }

    public String getCancelReason() {
        return cancelReason;
    }

    public String getConfirmBookingDateTime() {
        return confirmBookingDateTime;
    }

    public String getDocumentId() {
        return documentId;
    }

    public Integer getLegacyId() {
        return legacyId;
    }

    public String getOrganizationId() {
        return organizationId;
    }

    public String getOrganizationName() {
        return organizationName;
    }

    public String getServiceType() {
        return serviceType;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Changes only this object; the server sees the new status once the object is sent as the
     * update body.
     */
    public void setAppointmentStatus(String appointmentStatus) {
        this.appointmentStatus = appointmentStatus;
    }

    public void setBookingDateTime(String bookingDateTime) {
        this.bookingDateTime = bookingDateTime;
    }

    public void setConfirmBookingDateTime(String confirmBookingDateTime) {
        this.confirmBookingDateTime = confirmBookingDateTime;
    }

    public void setDocumentId(String documentId) {
        this.documentId = documentId;
    }

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }

    public void setOrganizationName(String organizationName) {
        this.organizationName = organizationName;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
