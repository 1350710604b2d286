/*
 * Carries the JSON result of a ride attachment update: a success flag, a document id, a partition
 * key and a timestamp, each bound to its key by @SerializedName and exposed for Gson.
 */
package com.syvovio.b2c.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UpdateRideAttachment {

  /**
   * Boxed, so a payload without this key leaves it null rather than false.
   */
  @SerializedName("IsRequestSuccessfull")
  @Expose
  private Boolean isRequestSuccessfull;

  @SerializedName("DocumentId")
  @Expose
  private String documentId;

  @SerializedName("PartitionKey")
  @Expose
  private String partitionKey;

  /**
   * The timestamp is kept as unparsed text.
   */
  @SerializedName("TimeStamp")
  @Expose
  private String timeStamp;

  public String getDocumentId() {
    return documentId;
  }

  public Boolean getIsRequestSuccessfull() {
    return isRequestSuccessfull;
  }

  public String getPartitionKey() {
    return partitionKey;
  }

  public String getTimeStamp() {
    return timeStamp;
  }

  public void setDocumentId(String documentId) {
    this.documentId = documentId;
  }

  public void setIsRequestSuccessfull(Boolean isRequestSuccessfull) {
    this.isRequestSuccessfull = isRequestSuccessfull;
  }

  public void setPartitionKey(String partitionKey) {
    this.partitionKey = partitionKey;
  }

  public void setTimeStamp(String timeStamp) {
    this.timeStamp = timeStamp;
  }
}
