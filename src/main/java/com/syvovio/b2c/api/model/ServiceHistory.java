/*
 * Holds one service record as Gson reads it from JSON. Each field is bound by @SerializedName to a
 * key in the source casing, such as "JobCardNo" to jobCardNo, and carries @Expose so it is kept
 * even when Gson is built to skip unannotated fields. Nested lists bring in JobStages,
 * PartHistoryService, RevisedEstimate and Datum records, so one record carries its stages, parts
 * and revised estimates. There is no logic beyond plain getters and setters, and the class
 * implements Serializable so instances can go through Java serialization.
 */
package com.syvovio.b2c.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * There is no explicit constructor, so Gson builds instances through the implicit no-argument one,
 * and field initializers such as the null lists below run before any keys are copied in.
 */
public class ServiceHistory implements Serializable{
	
	/**
	 * This is a boxed Double, so a missing "Amount" leaves null rather than 0.0, and callers doing
	 * arithmetic must check for null first.
	 */
	@SerializedName("Amount")
    @Expose
    private Double amount;
	/**
	 * Dates and times in this class, such as this one and DocumentDate, are kept as the raw JSON
	 * strings. Nothing here parses them, so format handling belongs to the code that reads them.
	 */
	@SerializedName("ConfirmBookingDateTime")
	@Expose
	private String confirmBookingDateTime;
	@SerializedName("DealerCode")
	@Expose
	private String dealerCode;
	@SerializedName("DealerComments")
	@Expose
	private String dealerComments;
	@SerializedName("DocumentDate")
	@Expose
	private String documentDate;
	@SerializedName("DocumentDateTime")
	@Expose
	private String documentDateTime;
	@SerializedName("DocumentId")
	@Expose
	private String documentId;
	@SerializedName("DocumentNo")
	@Expose
	private String documentNo;
	@SerializedName("DocumentType")
	@Expose
	private String documentType;
	/**
	 * This list uses the same element class as jobStages, so Gson maps each invoice entry onto
	 * JobStages fields and ignores keys that JobStages does not declare.
	 */
	@SerializedName("DownloadInvoiceDetails")
	@Expose
	private List<JobStages> downloadInvoiceDetails;
	@SerializedName("EstimatedDeliveryTime")
	@Expose
	private String estimatedDeliveryTime;
	@SerializedName("IBID")
	@Expose
	private String iBID;
	@SerializedName("id")
	@Expose
	private String id;
	@SerializedName("InvoiceNo")
	@Expose
	private String invoiceNo;
	/**
	 * This is a primitive boolean, so an absent "IsActive" key leaves false, and false here cannot
	 * tell "inactive" apart from "not sent".
	 */
	@SerializedName("IsActive")
	@Expose
	private boolean isActive;
	/**
	 * Unlike IsActive, this flag is kept as text. A JSON true arrives as the string "true", so
	 * callers compare strings rather than test a boolean.
	 */
	@SerializedName("IsComplaintRaised")
	@Expose
	private String isComplaintRaised;
	/**
	 * This is a primitive like isActive, so it defaults to false when the key is missing.
	 */
	@SerializedName("IsCustomerApprovalRequired")
	@Expose
	private boolean isCustomerApprovalRequired;
	/**
	 * This flag is stored as text like isComplaintRaised and needs the same string comparison.
	 */
	@SerializedName("IsFeedbackGiven")
	@Expose
	private String isFeedbackGiven;
	@SerializedName("JobCardDate")
	@Expose
	private String jobCardDate;
	@SerializedName("JobCardId")
	@Expose
	private String jobCardId;
	@SerializedName("JobCardNo")
	@Expose
	private String jobCardNo;
	/**
	 * The list is null when "JobStages" is absent, while an empty JSON array gives an empty list,
	 * so callers must handle both cases.
	 */
	@SerializedName("JobStages")
	@Expose
	private List<JobStages> jobStages;
	@SerializedName("ModelID")
	@Expose
	private String modelID;
	@SerializedName("ModelName")
	@Expose
	private String modelName;
	@SerializedName("OrganizationAddressLine1")
	@Expose
	private String organizationAddressLine1;
	@SerializedName("OrganizationAddressLine2")
	@Expose
	private String organizationAddressLine2;
	@SerializedName("OrganizationCityName")
	@Expose
	private String organizationCityName;
	@SerializedName("OrganizationId")
	@Expose
	private String organizationId;
	@SerializedName("OrganizationName")
	@Expose
	private String OrganizationName;
	@SerializedName("OrganizationStateName")
	@Expose
	private String organizationStateName;
	@SerializedName("OrganizationZip")
	@Expose
	private String organizationZip;
	/**
	 * The list stays null when "PartHistory" is absent.
	 */
	@SerializedName("PartHistory")
	@Expose
	private List<PartHistoryService> partHistory;	
	/**
	 * The explicit null matches the default value, so an absent key keeps this list null rather
	 * than empty.
	 */
	@SerializedName("RevisedServiceEstimation")
	@Expose
    private List<RevisedEstimate> revisedServiceEstimation = null;
	@SerializedName("RevisedCostSupportingDocuments")
	@Expose
    private List<Datum> revisedCostSupportingDocuments = null;
	@SerializedName("SchemaId")
    @Expose
	private String schemaId;
	@SerializedName("ServiceAdvisor")
    @Expose
	private String serviceAdvisor;
	@SerializedName("ServiceAdvisorContactNumber")
    @Expose
	private String serviceAdvisorContactNumber;
	@SerializedName("ServiceType")
    @Expose
	private String serviceType;
	@SerializedName("Status")
    @Expose
	private String status;
	/**
	 * This is a boxed Integer and is null when absent. A value such as 12.5, or one beyond the int
	 * range, makes Gson throw JsonSyntaxException for the whole record.
	 */
	@SerializedName("UsageReading")
    @Expose
	private Integer usageReading;
	/**
	 * Getters return the stored references as they are. A list obtained here is the same object
	 * the record holds, so changes made through it show up in this record.
	 */
	public Double getAmount() {
		return amount;
	}
	public String getConfirmBookingDateTime() {
		return confirmBookingDateTime;
	}
	public String getDealerCode() {
		return dealerCode;
	}
	public String getDealerComments() {
		return dealerComments;
	}
	public String getDocumentDate() {
		return documentDate;
	}
	public String getDocumentDateTime() {
		return documentDateTime;
	}
	public String getDocumentId() {
		return documentId;
	}
	public String getDocumentNo() {
		return documentNo;
	}
	public String getDocumentType() {
		return documentType;
	}
	public List<JobStages> getDownloadInvoiceDetails() {
		return downloadInvoiceDetails;
	}
	public String getEstimatedDeliveryTime() {
		return estimatedDeliveryTime;
	}
	public String getIBID() {
		return iBID;
	}
	public String getId() {
		return id;
	}
	public String getInvoiceNo() {
		return invoiceNo;
	}
	/**
	 * The getter is named getIsActive rather than isActive, but Gson reads the field directly, so
	 * the name does not affect JSON mapping.
	 */
	public boolean getIsActive() {
		return isActive;
	}
	public String getIsComplaintRaised() {
		return isComplaintRaised;
	}
	public boolean getIsCustomerApprovalRequired() {
		return isCustomerApprovalRequired;
	}
	public String getIsFeedbackGiven() {
		return isFeedbackGiven;
	}
	public String getJobCardDate() {
		return jobCardDate;
	}
	public String getJobCardId() {
		return jobCardId;
	}
	public String getJobCardNo() {
		return jobCardNo;
	}
	public List<JobStages> getJobStages() {
		return jobStages;
	}
	public String getModelID() {
		return modelID;
	}
	public String getModelName() {
		return modelName;
	}
	public String getOrganizationAddressLine1() {
		return organizationAddressLine1;
	}
	public String getOrganizationAddressLine2() {
		return organizationAddressLine2;
	}
	public String getOrganizationCityName() {
		return organizationCityName;
	}
	public String getOrganizationId() {
		return organizationId;
	}
	public String getOrganizationName() {
		return OrganizationName;
	}
	public String getOrganizationStateName() {
		return organizationStateName;
	}
	public String getOrganizationZip() {
		return organizationZip;
	}
	public List<PartHistoryService> getPartHistory() {
		return partHistory;
	}	
	public List<Datum> getRevisedCostSupportingDocuments() {
		return revisedCostSupportingDocuments;
	}	
	public List<RevisedEstimate> getRevisedServiceEstimation() {
		return revisedServiceEstimation;
	}
	public String getSchemaId() {
		return schemaId;
	}
	public String getServiceAdvisor() {
		return serviceAdvisor;
	}
	public String getServiceAdvisorContactNumber() {
		return serviceAdvisorContactNumber;
	}
	public String getServiceType() {
		return serviceType;
	}
	public String getStatus() {
		return status;
	}
	public Integer getUsageReading() {
		return usageReading;
	}
	/**
	 * Setters store values without any checks, and every reference-typed setter accepts null.
	 */
	public void setAmount(Double amount) {
		this.amount = amount;
	}
	public void setConfirmBookingDateTime(String confirmBookingDateTime) {
		this.confirmBookingDateTime = confirmBookingDateTime;
	}
	public void setDealerCode(String dealerCode) {
		this.dealerCode = dealerCode;
	}
	public void setDealerComments(String dealerComments) {
		this.dealerComments = dealerComments;
	}
	public void setDocumentDate(String documentDate) {
		this.documentDate = documentDate;
	}
	public void setDocumentDateTime(String documentDateTime) {
		this.documentDateTime = documentDateTime;
	}
	public void setDocumentId(String documentId) {
		this.documentId = documentId;
	}
	public void setDocumentNo(String documentNo) {
		this.documentNo = documentNo;
	}
	public void setDocumentType(String documentType) {
		this.documentType = documentType;
	}
	public void setDownloadInvoiceDetails(List<JobStages> downloadInvoiceDetails) {
		this.downloadInvoiceDetails = downloadInvoiceDetails;
	}
	public void setEstimatedDeliveryTime(String estimatedDeliveryTime) {
		this.estimatedDeliveryTime = estimatedDeliveryTime;
	}
	public void setIBID(String iBID) {
		this.iBID = iBID;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setInvoiceNo(String invoiceNo) {
		this.invoiceNo = invoiceNo;
	}
	public void setIsActive(boolean isActive) {
		this.isActive = isActive;
	}
	public void setIsComplaintRaised(String isComplaintRaised) {
		this.isComplaintRaised = isComplaintRaised;
	}
	public void setIsCustomerApprovalRequired(boolean isCustomerApprovalRequired) {
		this.isCustomerApprovalRequired = isCustomerApprovalRequired;
	}
	public void setIsFeedbackGiven(String isFeedbackGiven) {
		this.isFeedbackGiven = isFeedbackGiven;
	}
	public void setJobCardDate(String jobCardDate) {
		this.jobCardDate = jobCardDate;
	}
	public void setJobCardId(String jobCardId) {
		this.jobCardId = jobCardId;
	}
	public void setJobCardNo(String jobCardNo) {
		this.jobCardNo = jobCardNo;
	}
	public void setJobStages(List<JobStages> jobStages) {
		this.jobStages = jobStages;
	}
	public void setModelID(String modelID) {
		this.modelID = modelID;
	}
	public void setModelName(String modelName) {
		this.modelName = modelName;
	}
	public void setOrganizationAddressLine1(String organizationAddressLine1) {
		this.organizationAddressLine1 = organizationAddressLine1;
	}
	public void setOrganizationAddressLine2(String organizationAddressLine2) {
		this.organizationAddressLine2 = organizationAddressLine2;
	}
	public void setOrganizationCityName(String organizationCityName) {
		this.organizationCityName = organizationCityName;
	}
	public void setOrganizationId(String organizationId) {
		this.organizationId = organizationId;
	}
	/**
	 * The capitalised field is assigned without "this." because the parameter name differs from it
	 * in case.
	 */
	public void setOrganizationName(String organizationName) {
		OrganizationName = organizationName;
	}
	public void setOrganizationStateName(String organizationStateName) {
		this.organizationStateName = organizationStateName;
	}
	public void setOrganizationZip(String organizationZip) {
		this.organizationZip = organizationZip;
	}
	/**
	 * The caller's list itself is kept, not a copy, so later edits to that list change this
	 * record.
	 */
	public void setPartHistory(List<PartHistoryService> partHistory) {
		this.partHistory = partHistory;
	}
	public void setRevisedCostSupportingDocuments(List<Datum> revisedCostSupportingDocuments) {
		this.revisedCostSupportingDocuments = revisedCostSupportingDocuments;
	}
	public void setRevisedServiceEstimation(List<RevisedEstimate> revisedServiceEstimation) {
		this.revisedServiceEstimation = revisedServiceEstimation;
	}
	public void setSchemaId(String schemaId) {
		this.schemaId = schemaId;
	}
	public void setServiceAdvisor(String serviceAdvisor) {
		this.serviceAdvisor = serviceAdvisor;
	}
	public void setServiceAdvisorContactNumber(String serviceAdvisorContactNumber) {
		this.serviceAdvisorContactNumber = serviceAdvisorContactNumber;
	}
	public void setServiceType(String serviceType) {
		this.serviceType = serviceType;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public void setUsageReading(Integer usageReading) {
		this.usageReading = usageReading;
	}
}
