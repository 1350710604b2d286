/*
 * Maps a JSON result holding only a success flag and a timestamp string, and its accessors just
 * read and assign those two fields.
 */
package com.syvovio.b2c.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UpdateVehicleResponse {

  /**
   * Null, not false, when the key is absent.
   */
  @Expose
  @SerializedName("IsRequestSuccessfull")
  private Boolean isRequestSuccessfull;
  @SerializedName("TimeStamp")
  @Expose
  private String timeStamp;

  public Boolean getIsRequestSuccessfull() {
    return isRequestSuccessfull;
  }

  public String getTimeStamp() {
    return timeStamp;
  }

  public void setIsRequestSuccessfull(Boolean isRequestSuccessfull) {
    this.isRequestSuccessfull = isRequestSuccessfull;
  }

  public void setTimeStamp(String timeStamp) {
    this.timeStamp = timeStamp;
  }
}
