/*
 * Receives the server's reply to a booking request, with Gson filling the document identifiers, a
 * success flag, a message and a timestamp from the matching JSON keys.
 */
package com.syvovio.b2c.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BookingPostResponse {

@SerializedName("DocumentId")
@Expose
private String documentId;
@SerializedName("DocumentNo")
@Expose
private String documentNo;
/**
 * The key spelling IsRequestSuccessfull must stay as is to match the payload. The Boolean wrapper
 * is null if the key is absent, so unboxing it into a boolean without a null check throws.
 */
@SerializedName("IsRequestSuccessfull")
@Expose
private Boolean isRequestSuccessfull;
@SerializedName("Message")
@Expose
private String message;
@SerializedName("PartitionKey")
@Expose
private String partitionKey;
/**
 * The timestamp is kept as raw text and is never parsed here.
 */
@SerializedName("TimeStamp")
@Expose
private String timeStamp;

public String getDocumentId() {
return documentId;
}

public String getDocumentNo() {
return documentNo;
}

public Boolean getIsRequestSuccessfull() {
return isRequestSuccessfull;
}

public String getMessage() {
return message;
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

public void setDocumentNo(String documentNo) {
this.documentNo = documentNo;
}

public void setIsRequestSuccessfull(Boolean isRequestSuccessfull) {
this.isRequestSuccessfull = isRequestSuccessfull;
}

public void setMessage(String message) {
this.message = message;
}

public void setPartitionKey(String partitionKey) {
this.partitionKey = partitionKey;
}

public void setTimeStamp(String timeStamp) {
this.timeStamp = timeStamp;
}

}
