/*
 * Holds an identity reply parsed by Gson, with its roles in a nested IdentityRole list, and can
 * also be passed between Android components as a Parcelable. Gson fills every annotated field from
 * JSON, but the Parcel path writes and reads only four of them: the success flag, identity id,
 * contact id and authorization, in one fixed order. An instance rebuilt from a Parcel therefore
 * has its other fields null and IsSSORegistered false. writeToParcel and the Parcel constructor
 * must list the same fields in the same order, or values land in the wrong fields.
 */
package com.syvovio.b2c.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Identity implements Parcelable {
    /**
     * Android uses CREATOR to rebuild instances. createFromParcel delegates to the protected
     * constructor, and newArray only sizes an array of nulls.
     */
    public static final Creator<Identity> CREATOR = new Creator<Identity>() {
        @Override
        public Identity createFromParcel(Parcel source) {
            return new Identity(source);
        }

        @Override
        public Identity[] newArray(int size) {
            return new Identity[size];
        }
    };
    @SerializedName("AttachmentId")
    @Expose
    private String AttachmentId;
    /**
     * Primitive boolean, so a missing or null IsSSORegistered key leaves false rather than null. A
     * Parcel round trip also resets it to false.
     */
    @SerializedName("IsSSORegistered")
    @Expose
    private boolean IsSSORegistered;
    
    /*{
        "AttachmentId": "string",
            "IdentityRoles": [
        {
            "AllocationDateTime": "string",
                "AllocationEndDateTime": "string",
                "AllocationStartDateTime": "string",
                "ApplyToAllBusinessUnits": true,
                "ApplyToAllOrganizations": true,
                "ApplyToAllUsers": true,
                "DocumentId": "string",
                "id": "string",
                "RoleId": "string",
                "SchemaId": "string",
                "SelectedOrganizations": [
            "string"
      ]
        }
    ],
        "Message": "string",
            "ReferenceNo": "string",
            "Role": "string",
            "IsSSORegistered": true
    }*/

    @SerializedName("Message")
    @Expose
    private String Message;
    @SerializedName("MessageCode")
    @Expose
    private String MessageCode;
    @SerializedName("ReferenceNo")
    @Expose
    private String ReferenceNo;
    @SerializedName("Role")
    @Expose
    private String role;
    /**
     * Null when IdentityRoles is absent from the JSON, and never carried through a Parcel.
     */
    @SerializedName("IdentityRoles")
    @Expose
    private List<IdentityRole> identityRoles = null;

    public String getReferenceNo() {
        return ReferenceNo;
    }

    public void setReferenceNo(String referenceNo) {
        ReferenceNo = referenceNo;
    }

    @SerializedName("IsRequestSuccessfull")
    @Expose
    private Boolean isRequestSuccessfull;

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    @SerializedName("IdentityId")
    @Expose
    private String identityId;

    @SerializedName("ContactId")
    @Expose
    private String contactId;

    @SerializedName("Authorization")
    @Expose
    private String authorization;

    public Identity() {
    }

    /**
     * Reads back the four values in the exact order writeToParcel wrote them. readValue restores
     * nulls, so an authorization written out as null comes back as null.
     */
    protected Identity(Parcel in) {
        this.isRequestSuccessfull = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.identityId = (String) in.readValue(String.class.getClassLoader());
        this.contactId = (String) in.readValue(String.class.getClassLoader());
        this.authorization = (String) in.readValue(String.class.getClassLoader());
    }

    public String getAttachmentId() {
        return AttachmentId;
    }

    public String getAuthorization() {
        return authorization;
    }

    public String getIdentityId() {
        return identityId;
    }

    public List<IdentityRole> getIdentityRoles() {
        return identityRoles;
    }

    public Boolean getIsRequestSuccessfull() {
        return isRequestSuccessfull;
    }

    public String getMessage() {
        return Message;
    }

    public String getMessageCode() {
        return MessageCode;
    }

    public String getRole() {
        return role;
    }

    public boolean isSSORegistered() {
        return IsSSORegistered;
    }

    public void setAttachmentId(String attachmentId) {
        this.AttachmentId = attachmentId;
    }

    public void setAuthorization(String authorization) {
        this.authorization = authorization;
    }

    public void setIdentityId(String identityId) {
        this.identityId = identityId;
    }

    public void setIdentityRoles(List<IdentityRole> identityRoles) {
        this.identityRoles = identityRoles;
    }

    public void setIsRequestSuccessfull(Boolean isRequestSuccessfull) {
        this.isRequestSuccessfull = isRequestSuccessfull;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public void setMessageCode(String messageCode) {
        MessageCode = messageCode;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setSSORegistered(boolean isSSORegistered) {
        this.IsSSORegistered = isSSORegistered;
    }

    /**
     * Same field as getIsRequestSuccessfull: both getter and setter pairs read and write
     * isRequestSuccessfull.
     */
    public Boolean getRequestSuccessfull() {
        return isRequestSuccessfull;
    }

    public void setRequestSuccessfull(Boolean requestSuccessfull) {
        isRequestSuccessfull = requestSuccessfull;
    }

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags each value with its type, which lets the constructor's readValue restore
        // nulls. The order of these four writes is the contract the constructor depends on.
        dest.writeValue(this.isRequestSuccessfull);
        dest.writeValue(this.identityId);
        dest.writeValue(this.contactId);
        dest.writeValue(this.authorization);
    }
}
