/*
 * Carries a small Gson-bound response made of a document id, a partition key, a timestamp and the
 * request success flag, each read from the key named in its annotation. The timestamp is kept as
 * text exactly as received, and the success flag is a Boolean that stays null when its key is
 * absent.
 */
package com.syvovio.b2c.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeviceHistroy {

  @SerializedName("DocumentId")
  @Expose
  private String documentId;
  @SerializedName("IsRequestSuccessfull")
  @Expose
  private Boolean isRequestSuccessfull;
  @SerializedName("PartitionKey")
  @Expose
  private String partitionKey;
  @SerializedName("TimeStamp")
  @Expose
  private String timeStamp;

  public String getDocumentId() {
    return documentId;
  }

  public void setDocumentId(String documentId) {
    this.documentId = documentId;
  }

  public Boolean getIsRequestSuccessfull() {
    return isRequestSuccessfull;
  }

  public void setIsRequestSuccessfull(Boolean isRequestSuccessfull) {
    this.isRequestSuccessfull = isRequestSuccessfull;
  }

  public String getPartitionKey() {
    return partitionKey;
  }

  public void setPartitionKey(String partitionKey) {
    this.partitionKey = partitionKey;
  }

  public String getTimeStamp() {
    return timeStamp;
  }

  public void setTimeStamp(String timeStamp) {
    this.timeStamp = timeStamp;
  }

}
