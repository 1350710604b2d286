/*
 * Holds a voice entry with a code, names, remarks and its list of CustomerResponse items, all read
 * by Gson from the keys in @SerializedName.
 */
package com.syvovio.b2c.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CustomerVoice {

    @SerializedName("Code")
    @Expose
    private String code;
    /**
     * Starts as null and stays null if the key is absent, so check it for null before iterating.
     */
    @SerializedName("CustomerResponse")
    @Expose
    private List<CustomerResponse> customerResponse = null;
    @SerializedName("CustomerVoiceName")
    @Expose
    private String customerVoiceName;
    @SerializedName("DisplayName")
    @Expose
    private String displayName;
    @SerializedName("DocumentId")
    @Expose
    private String documentId;
    /**
     * The key id is lower-case while the other keys are capitalised.
     */
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("Remarks")
    @Expose
    private String remarks;

    public String getCode() {
        return code;
    }

    /**
     * No setter is declared for this list, so Gson fills it by writing the field directly. This
     * getter returns the list itself, so changes made through it affect this object.
     */
    public List<CustomerResponse> getCustomerResponse() {
        return customerResponse;
    }

    public String getCustomerVoiceName() {
        return customerVoiceName;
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

    public String getRemarks() {
        return remarks;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCustomerVoiceName(String customerVoiceName) {
        this.customerVoiceName = customerVoiceName;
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

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
}
