/*
 * Maps an attachment upload result from JSON, holding an attachment id and a success flag, each
 * bound by @SerializedName and exposed for Gson.
 */
package com.syvovio.b2c.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UploadAttachment {
  

  @SerializedName("AttachmentId")
  @Expose
  private String attachmentId;
  /**
   * Annotation order does not matter to Gson; the Boolean stays null when the key is missing, so
   * unboxing it directly can throw NullPointerException.
   */
  @Expose
  @SerializedName("IsRequestSuccessfull")
  private Boolean isRequestSuccessfull;

  /**
   * 
   * @return
   *     The attachmentId
   */
  public String getAttachmentId() {
    return attachmentId;
  }

  /**
   * 
   * @return
   *     The isRequestSuccessfull
   */
  public Boolean getIsRequestSuccessfull() {
    return isRequestSuccessfull;
  }

  /**
   * 
   * @param attachmentId
   *     The AttachmentId
   */
  public void setAttachmentId(String attachmentId) {
    this.attachmentId = attachmentId;
  }

  /**
   * 
   * @param isRequestSuccessfull
   *     The IsRequestSuccessfull
   */
  public void setIsRequestSuccessfull(Boolean isRequestSuccessfull) {
    this.isRequestSuccessfull = isRequestSuccessfull;
  }

}
