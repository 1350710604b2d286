/*
 * Maps a vehicle validation result from JSON: a success flag, a message, a mobile number and two
 * IB identifiers, with accessors that only read and assign them.
 */
package com.syvovio.b2c.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ValidateVehicle {
  

  @SerializedName("IBID")
  @Expose
  private String iBID;



  /**
   * The JSON key IBParentOrganizationId feeds this field, so renaming the field or its accessors
   * leaves the JSON unchanged, but the key must stay as written.
   */
  @SerializedName("IBParentOrganizationId")
  @Expose
  private String iBOrganizationId;


  /**
   * Primitive, so a payload lacking the key reads as false.
   */
  @SerializedName("IsRequestSuccessfull")
  @Expose
  private boolean isRequestSuccessfull;


  @SerializedName("Message")
  @Expose
  private String Message;


  @SerializedName("MobileNo")
  @Expose
  private String MobileNo;

  public String getIBID() {
    return iBID;
  }

  public String getIBOrganizationId() {
    return iBOrganizationId;
  }

  public String getMessage() {
    return Message;
  }

  public String getMobileNo() {
    return MobileNo;
  }

  /**
   * Gson reads the field directly, so this accessor's doubled "isIs" prefix does not affect
   * serialization.
   */
  public boolean isIsRequestSuccessfull() {
    return isRequestSuccessfull;
  }

  public void setIBID(String iBID) {
    this.iBID = iBID;
  }

  public void setIBOrganizationId(String iBOrganizationId) {
    this.iBOrganizationId = iBOrganizationId;
  }

  public void setIsRequestSuccessfull(boolean isRequestSuccessfull) {
    this.isRequestSuccessfull = isRequestSuccessfull;
  }

  public void setMessage(String message) {
    Message = message;
  }

  public void setMobileNo(String mobileNo) {
    MobileNo = mobileNo;
  }
}
