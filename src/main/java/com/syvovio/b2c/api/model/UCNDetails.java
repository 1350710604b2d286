/*
 * Holds one UCN record as Gson reads it from or writes it to JSON. Each field is tied to its JSON
 * key by @SerializedName and marked @Expose, so it is kept even by a Gson instance that skips
 * unexposed fields. The getters and setters only read and assign fields, so any checking or
 * conversion is left to the code that uses this object.
 */
package com.syvovio.b2c.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UCNDetails {

  @SerializedName("DocumentId")
  @Expose
  private String documentId;
  /**
   * Dates here and in FromDate and ToDate stay as raw JSON strings, and no format is checked, so
   * comparing them needs parsing by the caller.
   */
  @SerializedName("ExtendedWarrantyDate")
  @Expose
  private String extendedWarrantyDate;
  /**
   * Kept as a string, so no numeric range or unit is enforced.
   */
  @SerializedName("ExtendedWarrantyKM")
  @Expose
  private String extendedWarrantyKM;
  @SerializedName("FromDate")
  @Expose
  private String fromDate;
  @SerializedName("id")
  @Expose
  private String id;
  /**
   * Boxed Boolean that stays null when the key is missing, so callers face three states rather
   * than two.
   */
  @SerializedName("IsAvailed")
  @Expose
  private Boolean isAvailed;
  /**
   * MinUsage and MaxUsage are boxed doubles that stay null when absent, and nothing here keeps the
   * minimum at or below the maximum.
   */
  @SerializedName("MaxUsage")
  @Expose
  private Double maxUsage;
  @SerializedName("MinUsage")
  @Expose
  private Double minUsage;
  @SerializedName("SchemaId")
  @Expose
  private String schemaId;
  @SerializedName("ServiceType")
  @Expose
  private String serviceType;
  @SerializedName("Status")
  @Expose
  private String status;
  @SerializedName("ToDate")
  @Expose
  private String toDate;
  /**
   * The field starts with a lower-case u while the JSON key is UCNNumber, and callers reach it
   * through getUCNNumber and setUCNNumber.
   */
  @SerializedName("UCNNumber")
  @Expose
  private String uCNNumber;

  /**
   * 
   * @return
   *     The documentId
   */
  public String getDocumentId() {
    return documentId;
  }

  public String getExtendedWarrantyDate() {
    return extendedWarrantyDate;
  }

  public String getExtendedWarrantyKM() {
    return extendedWarrantyKM;
  }

  public String getFromDate() {
    return fromDate;
  }

  public String getId() {
    return id;
  }

  public Boolean getIsAvailed() {
    return isAvailed;
  }

  public Double getMaxUsage() {
    return maxUsage;
  }

  public Double getMinUsage() {
    return minUsage;
  }

  public String getSchemaId() {
    return schemaId;
  }

  public String getServiceType() {
    return serviceType;
  }

  public String getStatus() {
    return status;
  }

  public String getToDate() {
    return toDate;
  }

  public String getUCNNumber() {
    return uCNNumber;
  }

  public void setDocumentId(final String documentId) {
    this.documentId = documentId;
  }

  public void setExtendedWarrantyDate(String extendedWarrantyDate) {
    this.extendedWarrantyDate = extendedWarrantyDate;
  }

  public void setExtendedWarrantyKM(String extendedWarrantyKM) {
    this.extendedWarrantyKM = extendedWarrantyKM;
  }

  public void setFromDate(String fromDate) {
    this.fromDate = fromDate;
  }

  public void setId(String id) {
    this.id = id;
  }

  public void setIsAvailed(Boolean isAvailed) {
    this.isAvailed = isAvailed;
  }

  public void setMaxUsage(Double maxUsage) {
    this.maxUsage = maxUsage;
  }

  public void setMinUsage(Double minUsage) {
    this.minUsage = minUsage;
  }

  public void setSchemaId(String schemaId) {
    this.schemaId = schemaId;
  }

  public void setServiceType(String serviceType) {
    this.serviceType = serviceType;
  }

  public void setStatus(String status) {
    this.status = status;
  }

  public void setToDate(String toDate) {
    this.toDate = toDate;
  }

  public void setUCNNumber(String UCNNumber) {
    this.uCNNumber = UCNNumber;
  }
}
