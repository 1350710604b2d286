/*
 * Holds one vehicle record that Gson reads from or writes to JSON, with one field per JSON key and
 * plain getters and setters around them. Gson maps each key named in @SerializedName onto its
 * field by reflection, so setters are not called during deserialization. Keys missing from the
 * JSON leave fields at their Java defaults: null for strings, lists and the Boolean, and zero for
 * the numeric primitives. Several numeric fields are primitives exposed through Integer getters
 * and paired int/Integer setters, which box and unbox on every call. Implementing Serializable
 * also lets instances pass through Java object serialization.
 */
package com.syvovio.b2c.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class VehicleDetail implements Serializable {
    @SerializedName("ActiveCustomerName")
    @Expose
    private String activeCustomerName;
    /**
     * JSON keys that begin with an underscore are mapped onto ordinary Java names, here and for
     * etag, rid, self and ts. The underscore appears only in the key string.
     */
    @SerializedName("_attachments")
    @Expose
    private String attachments;
    /**
     * Primitive numeric fields read 0 when their key is absent, so absence cannot be told apart
     * from a real zero. Gson fills int fields only with whole values: a JSON value of 2.0 is
     * stored as 2, while 2.5 makes deserialization fail with a syntax error.
     */
    @SerializedName("AverageUsageHours")
    @Expose
    private int averageUsageHours;
    @SerializedName("AverageUsageReading")
    @Expose
    private double averageUsageReading;
    @SerializedName("AvgKMReading")
    @Expose
    private double avgKMReading;
    @SerializedName("Code")
    @Expose
    private String code;
    @SerializedName("ComponentNo")
    @Expose
    private String componentNo;
    @SerializedName("CurrentUsageHours")
    @Expose
    private int currentUsageHours;
    /**
     * Kept as text, unlike currentUsageHours. Gson's string handling also accepts a bare JSON
     * number here and stores its digits as written, so no numeric conversion or check takes place.
     */
    @SerializedName("CurrentUsageReading")
    @Expose
    private String currentUsageReading;
    @SerializedName("CustomerAddress")
    @Expose
    private String customerAddress;
    @SerializedName("CustomerEmail")
    @Expose
    private String customerEmail;
    @SerializedName("CustomerMobile")
    @Expose
    private String customerMobile;
    /**
     * Dates in this class are plain strings, stored and returned exactly as received. Nothing here
     * parses or compares them.
     */
    @SerializedName("DateOfMfg")
    @Expose
    private String dateOfMfg;
    @SerializedName("DocumentCreatedOn")
    @Expose
    private String documentCreatedOn;
    @SerializedName("DocumentId")
    @Expose
    private String documentId;
    @SerializedName("DocumentModifiedOn")
    @Expose
    private String documentModifiedOn;
    @SerializedName("_etag")
    @Expose
    private String etag;
    @SerializedName("IBType")
    @Expose
    private String iBType;
    private String Ibid;
    @SerializedName("InsuranceDate")
    @Expose
    private String insuranceDate;
    @SerializedName("InsuranceDueDate")
    @Expose
    private String insuranceDueDate;
    @SerializedName("InsuranceTenure")
    @Expose
    private String insuranceTenure;
    @SerializedName("InsurerContactName")
    @Expose
    private String insurerContactName;
    @SerializedName("ItemCode")
    @Expose
    private String itemCode;
    @SerializedName("ItemId")
    @Expose
    private String itemId;
    @SerializedName("ItemName")
    @Expose
    private String itemName;

    /**
     * A String, unlike the numeric avgKMReading and nextServiceDueKM, so any comparison with those
     * fields needs the caller to parse it first.
     */
    @SerializedName("LastKMReading")
    @Expose
    private String lastKMReading;
    @SerializedName("LastServiceAmount")
    @Expose
    private String lastServiceAmount;
    @SerializedName("LastServiceOrganizationCode")
    @Expose
    private String lastServiceOrganizationCode;
    @SerializedName("LastServiceOrganizationID")
    @Expose
    private String lastServiceOrganizationID;
    @SerializedName("LastServiceOrganizationName")
    @Expose
    private String lastServiceOrganizationName;
    @SerializedName("LastServiceType")
    @Expose
    private String lastServiceType;
    @SerializedName("Make")
    @Expose
    private String make;
    /**
     * Initialised to null, which is the same as the default, and left null when the JSON omits the
     * key. Code iterating this list, serviceHistory, uCNDetails or kYCHistory must check for null
     * first.
     */
    @SerializedName("MileageTracker")
    @Expose
    private List<MileageTracker> mileageTracker = null;
    @SerializedName("NextServiceDueDate")
    @Expose
    private String nextServiceDueDate;
    @SerializedName("NextServiceDueKM")
    @Expose
    private int nextServiceDueKM;
    @SerializedName("OrganizationId")
    @Expose
    private String organizationId;
    @SerializedName("PartitionKey")
    @Expose
    private String partitionKey;
    @SerializedName("PetrolConsumption")
    @Expose
    private int petrolConsumption;
    @SerializedName("ProvisionedDateTime")
    @Expose
    private String provisionedDateTime;
    @SerializedName("RegNo")
    @Expose
    private String regNo;
    @SerializedName("RegistrationDate")
    @Expose
    private String registrationDate;
    @SerializedName("_rid")
    @Expose
    private String rid;
    @SerializedName("SaleInvoiceDate")
    @Expose
    private String saleInvoiceDate;
    @SerializedName("SaleInvoiceNo")
    @Expose
    private String saleInvoiceNo;
    @SerializedName("SchemaId")
    @Expose
    private String schemaId;
    @SerializedName("_self")
    @Expose
    private String self;
    @SerializedName("SellingOrganizationCode")
    @Expose
    private String sellingOrganizationCode;
    @SerializedName("SellingOrganizationId")
    @Expose
    private String sellingOrganizationId;
    @SerializedName("SellingOrganizationName")
    @Expose
    private String sellingOrganizationName;
    /**
     * A Boolean wrapper, so it has three states: true, false, and null when the key was absent or
     * explicitly null.
     */
    @SerializedName("SendInsuranceReminder")
    @Expose
    private Boolean sendInsuranceReminder;
    @SerializedName("SerialNumber")
    @Expose
    private String serialNumber;
    @SerializedName("ServiceHistory")
    @Expose
    private List<ServiceHistory> serviceHistory;
    @SerializedName("SubscriptionId")
    @Expose
    private String subscriptionId;
    @SerializedName("SupplierInvoiceDate")
    @Expose
    private String supplierInvoiceDate;
    @SerializedName("SupplierInvoiceNo")
    @Expose
    private String supplierInvoiceNo;
    /**
     * Has a getter but no setter, so on instances built in code it stays 0. Only Gson, which
     * writes the field directly, gives it another value.
     */
    @SerializedName("_ts")
    @Expose
    private int ts;
    @SerializedName("UCNDetails")
    @Expose
    private List<UCNDetails> uCNDetails;
    @SerializedName("UserId")
    @Expose
    private String userId;
    @SerializedName("VarationName")
    @Expose
    private String varationName;
    /**
     * A float, so it keeps about seven significant digits; a JSON value of 1.5 arrives as 1.5f.
     */
    @SerializedName("VehicleAge")
    @Expose
    private float vehicleAge;
    @SerializedName("VehicleAverage")
    @Expose
    private int vehicleAverage;
    @SerializedName("WebLink")
    @Expose
    private String WebLink;
    @SerializedName("KYCHistory")
    @Expose
    private List<KYCHistory> kYCHistory = null;

    @SerializedName("LastAvailedServiceDate")
    @Expose
    private String lastAvailedServiceDate;
    public String getActiveCustomerName() {
        return activeCustomerName;
    }

    public void setActiveCustomerName(String activeCustomerName) {
        this.activeCustomerName = activeCustomerName;
    }

    public String getAttachments() {
        return attachments;
    }

    public void setAttachments(String attachments) {
        this.attachments = attachments;
    }

    /**
     * Returns the primitive boxed into an Integer, so the result is never null even though the
     * type allows it.
     */
    public Integer getAverageUsageHours() {
        return averageUsageHours;
    }

    /**
     * Overloaded on int and Integer. A call with an int value resolves here, while a call with an
     * Integer object or a literal null resolves to the Integer version below.
     */
    public void setAverageUsageHours(int averageUsageHours) {
        this.averageUsageHours = averageUsageHours;
    }

    /**
     * Unboxes into the primitive field, so passing null throws NullPointerException instead of
     * clearing the value.
     */
    public void setAverageUsageHours(Integer averageUsageHours) {
        this.averageUsageHours = averageUsageHours;
    }

    public double getAverageUsageReading() {
        return averageUsageReading;
    }

    public void setAverageUsageReading(double averageUsageReading) {
        this.averageUsageReading = averageUsageReading;
    }

    /**
     * Widens the int to double, which is exact for every int; for example, 42 is stored as 42.0.
     */
    public void setAverageUsageReading(int averageUsageReading) {
        this.averageUsageReading = averageUsageReading;
    }

    public double getAvgKMReading() {
        return avgKMReading;
    }

    public void setAvgKMReading(double avgKMReading) {
        this.avgKMReading = avgKMReading;
    }

    /**
     * Uses the same exact int-to-double widening as setAverageUsageReading(int).
     */
    public void setAvgKMReading(int avgKMReading) {
        this.avgKMReading = avgKMReading;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getComponentNo() {
        return componentNo;
    }

    public void setComponentNo(String componentNo) {
        this.componentNo = componentNo;
    }

    /**
     * Boxes like getAverageUsageHours, so it returns 0 rather than null when the key was missing.
     */
    public Integer getCurrentUsageHours() {
        return currentUsageHours;
    }

    public void setCurrentUsageHours(int currentUsageHours) {
        this.currentUsageHours = currentUsageHours;
    }

    /**
     * A null argument throws NullPointerException on unboxing, as it does in the other Integer
     * setters.
     */
    public void setCurrentUsageHours(Integer currentUsageHours) {
        this.currentUsageHours = currentUsageHours;
    }

    public String getCurrentUsageReading() {
        return currentUsageReading;
    }

    public void setCurrentUsageReading(String currentUsageReading) {
        this.currentUsageReading = currentUsageReading;
    }

    public String getCustomerAddress() {
        return customerAddress;
    }

    public void setCustomerAddress(String customerAddress) {
        this.customerAddress = customerAddress;
    }

    public String getCustomerEmail() {
        return customerEmail;
    }

    public void setCustomerEmail(String customerEmail) {
        this.customerEmail = customerEmail;
    }

    public String getCustomerMobile() {
        return customerMobile;
    }

    public void setCustomerMobile(String customerMobile) {
        this.customerMobile = customerMobile;
    }

    public String getDateOfMfg() {
        return dateOfMfg;
    }

    public void setDateOfMfg(String dateOfMfg) {
        this.dateOfMfg = dateOfMfg;
    }

    public String getDocumentCreatedOn() {
        return documentCreatedOn;
    }

    public void setDocumentCreatedOn(String documentCreatedOn) {
        this.documentCreatedOn = documentCreatedOn;
    }

    public String getDocumentId() {
        return documentId;
    }

    public void setDocumentId(String documentId) {
        this.documentId = documentId;
    }

    public String getDocumentModifiedOn() {
        return documentModifiedOn;
    }

    public void setDocumentModifiedOn(String documentModifiedOn) {
        this.documentModifiedOn = documentModifiedOn;
    }

    public String getEtag() {
        return etag;
    }

    public void setEtag(String etag) {
        this.etag = etag;
    }

    public String getIBType() {
        return iBType;
    }

    public void setIBType(String iBType) {
        this.iBType = iBType;
    }

    public String getIbid() {
        return Ibid;
    }

    /**
     * Assigns the capitalised field Ibid. The lowercase parameter is a different name, so no this.
     * prefix is needed.
     */
    public void setIbid(String ibid) {
        Ibid = ibid;
    }

    // The id is not stored; calls are ignored.
    public void setId(String id) {
    }

    public String getInsuranceDate() {
        return insuranceDate;
    }

    public void setInsuranceDate(String insuranceDate) {
        this.insuranceDate = insuranceDate;
    }

    public String getInsuranceDueDate() {
        return insuranceDueDate;
    }

    public void setInsuranceDueDate(String insuranceDueDate) {
        this.insuranceDueDate = insuranceDueDate;
    }

    public String getInsuranceTenure() {
        return insuranceTenure;
    }

    public void setInsuranceTenure(String insuranceTenure) {
        this.insuranceTenure = insuranceTenure;
    }

    public String getInsurerContactName() {
        return insurerContactName;
    }

    public void setInsurerContactName(String insurerContactName) {
        this.insurerContactName = insurerContactName;
    }

    public String getItemCode() {
        return itemCode;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }
    public String getLastKMReading() {
        return lastKMReading;
    }

    public void setLastKMReading(String lastKMReading) {
        this.lastKMReading = lastKMReading;
    }

    public String getLastServiceAmount() {
        return lastServiceAmount;
    }

    public void setLastServiceAmount(String lastServiceAmount) {
        this.lastServiceAmount = lastServiceAmount;
    }

    public String getLastServiceOrganizationCode() {
        return lastServiceOrganizationCode;
    }

    public void setLastServiceOrganizationCode(String lastServiceOrganizationCode) {
        this.lastServiceOrganizationCode = lastServiceOrganizationCode;
    }

    public String getLastServiceOrganizationID() {
        return lastServiceOrganizationID;
    }

    public void setLastServiceOrganizationID(String lastServiceOrganizationID) {
        this.lastServiceOrganizationID = lastServiceOrganizationID;
    }

    public String getLastServiceOrganizationName() {
        return lastServiceOrganizationName;
    }

    public void setLastServiceOrganizationName(String lastServiceOrganizationName) {
        this.lastServiceOrganizationName = lastServiceOrganizationName;
    }

    public String getLastServiceType() {
        return lastServiceType;
    }

    public void setLastServiceType(String lastServiceType) {
        this.lastServiceType = lastServiceType;
    }

    public String getMake() {
        return make;
    }

    public void setMake(String make) {
        this.make = make;
    }

    public List<MileageTracker> getMileageTracker() {
        return mileageTracker;
    }

    public void setMileageTracker(List<MileageTracker> mileageTracker) {
        this.mileageTracker = mileageTracker;
    }

    public String getNextServiceDueDate() {
        return nextServiceDueDate;
    }

    public void setNextServiceDueDate(String nextServiceDueDate) {
        this.nextServiceDueDate = nextServiceDueDate;
    }

    /**
     * Boxed from the int field, so it is never null and is 0 when the JSON omitted the key.
     */
    public Integer getNextServiceDueKM() {
        return nextServiceDueKM;
    }

    /**
     * The only setter for this field takes an Integer. An int argument is boxed and then unboxed
     * again, and null throws NullPointerException.
     */
    public void setNextServiceDueKM(Integer nextServiceDueKM) {
        this.nextServiceDueKM = nextServiceDueKM;
    }

    public String getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }

    public String getPartitionKey() {
        return partitionKey;
    }

    public void setPartitionKey(String partitionKey) {
        this.partitionKey = partitionKey;
    }

    public Integer getPetrolConsumption() {
        return petrolConsumption;
    }

    public void setPetrolConsumption(int petrolConsumption) {
        this.petrolConsumption = petrolConsumption;
    }

    /**
     * Unboxing a null argument throws NullPointerException rather than resetting
     * petrolConsumption.
     */
    public void setPetrolConsumption(Integer petrolConsumption) {
        this.petrolConsumption = petrolConsumption;
    }

    public String getProvisionedDateTime() {
        return provisionedDateTime;
    }

    public void setProvisionedDateTime(String provisionedDateTime) {
        this.provisionedDateTime = provisionedDateTime;
    }

    public String getRegNo() {
        return regNo;
    }

    public void setRegNo(String regNo) {
        this.regNo = regNo;
    }

    public String getRegistrationDate() {
        return registrationDate;
    }

    public void setRegistrationDate(String registrationDate) {
        this.registrationDate = registrationDate;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getSaleInvoiceDate() {
        return saleInvoiceDate;
    }

    public void setSaleInvoiceDate(String saleInvoiceDate) {
        this.saleInvoiceDate = saleInvoiceDate;
    }

    public String getSaleInvoiceNo() {
        return saleInvoiceNo;
    }

    public void setSaleInvoiceNo(String saleInvoiceNo) {
        this.saleInvoiceNo = saleInvoiceNo;
    }

    public String getSchemaId() {
        return schemaId;
    }

    public void setSchemaId(String schemaId) {
        this.schemaId = schemaId;
    }

    public String getSelf() {
        return self;
    }

    public void setSelf(String self) {
        this.self = self;
    }

    public String getSellingOrganizationCode() {
        return sellingOrganizationCode;
    }

    public void setSellingOrganizationCode(String sellingOrganizationCode) {
        this.sellingOrganizationCode = sellingOrganizationCode;
    }

    public String getSellingOrganizationId() {
        return sellingOrganizationId;
    }

    public void setSellingOrganizationId(String sellingOrganizationId) {
        this.sellingOrganizationId = sellingOrganizationId;
    }

    public String getSellingOrganizationName() {
        return sellingOrganizationName;
    }

    public void setSellingOrganizationName(String sellingOrganizationName) {
        this.sellingOrganizationName = sellingOrganizationName;
    }

    public Boolean getSendInsuranceReminder() {
        return sendInsuranceReminder;
    }

    public void setSendInsuranceReminder(Boolean sendInsuranceReminder) {
        this.sendInsuranceReminder = sendInsuranceReminder;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public List<ServiceHistory> getServiceHistory() {
        return serviceHistory;
    }

    public void setServiceHistory(List<ServiceHistory> serviceHistory) {
        this.serviceHistory = serviceHistory;
    }

    public String getSubscriptionId() {
        return subscriptionId;
    }

    public void setSubscriptionId(String subscriptionId) {
        this.subscriptionId = subscriptionId;
    }

    public String getSupplierInvoiceDate() {
        return supplierInvoiceDate;
    }

    public void setSupplierInvoiceDate(String supplierInvoiceDate) {
        this.supplierInvoiceDate = supplierInvoiceDate;
    }

    public String getSupplierInvoiceNo() {
        return supplierInvoiceNo;
    }

    public void setSupplierInvoiceNo(String supplierInvoiceNo) {
        this.supplierInvoiceNo = supplierInvoiceNo;
    }

    public int getTs() {
        return ts;
    }

    public List<UCNDetails> getUCNDetails() {
        return this.uCNDetails;
    }

    public void setUCNDetails(final List<UCNDetails> uCNDetails) {
        this.uCNDetails = uCNDetails;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getVarationName() {
        return varationName;
    }

    public void setVarationName(String varationName) {
        this.varationName = varationName;
    }

    public float getVehicleAge() {
        return vehicleAge;
    }

    public void setVehicleAge(float vehicleAge) {
        this.vehicleAge = vehicleAge;
    }

    /**
     * Widening int to float is exact only up to 16,777,216 (2^24); larger values are rounded, so
     * 16,777,217 is stored as 16,777,216.
     */
    public void setVehicleAge(int vehicleAge) {
        this.vehicleAge = vehicleAge;
    }

    /**
     * Boxes the primitive like the other Integer getters, so null is never returned.
     */
    public Integer getVehicleAverage() {
        return vehicleAverage;
    }

    public void setVehicleAverage(int vehicleAverage) {
        this.vehicleAverage = vehicleAverage;
    }

    /**
     * Unboxes the argument, so null throws NullPointerException rather than resetting
     * vehicleAverage.
     */
    public void setVehicleAverage(Integer vehicleAverage) {
        this.vehicleAverage = vehicleAverage;
    }

    public List<KYCHistory> getkYCHistory() {
        return kYCHistory;
    }

    public void setkYCHistory(List<KYCHistory> kYCHistory) {
        this.kYCHistory = kYCHistory;
    }

    public String getWebLink() {
        return WebLink;
    }

    /**
     * The field name starts with a capital letter. Because Java is case-sensitive, the field
     * WebLink and the parameter webLink are distinct, so the bare assignment targets the field.
     */
    public void setWebLink(String webLink) {
        WebLink = webLink;
    }

    private String legacyVersionNo;

    public String getLastAvailedServiceDate() {
        return lastAvailedServiceDate;
    }

    public void setLastAvailedServiceDate(String lastAvailedServiceDate) {
        this.lastAvailedServiceDate = lastAvailedServiceDate;
    }

    /**
     * Declaring the five-argument constructor below removes Java's implicit default constructor.
     * This explicit no-argument constructor keeps new VehicleDetail() compiling and lets Gson
     * create instances through a normal constructor call, which runs the field initialisers.
     */
    public VehicleDetail() {
    }

    /**
     * Sets only these five fields. Every other String and list stays null, every primitive number
     * stays 0, and sendInsuranceReminder stays null. The ibid argument goes to the capitalised
     * field Ibid.
     */
    public VehicleDetail(String ibid, String regNo, String itemName, String nextServiceDueDate, String lastAvailedServiceDate) {
        Ibid = ibid;
        this.regNo = regNo;
        this.itemName = itemName;
        this.nextServiceDueDate = nextServiceDueDate;
        this.lastAvailedServiceDate= lastAvailedServiceDate;
    }

}
