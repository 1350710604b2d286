/*
 * Holds one asset entry read from JSON by Gson, binding each private field to a capitalised JSON
 * key through @SerializedName, and its getters and setters pass values through with no checks or
 * conversion. A key missing from the payload leaves its field null.
 */
package com.syvovio.b2c.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AssetList {

@SerializedName("AttachmentId")
@Expose
private String attachmentId;
@SerializedName("BlobName")
@Expose
private String blobName;
/**
 * ContentLength is kept as text rather than a number, so a caller that needs a size must parse it
 * and handle null or non-numeric values.
 */
@SerializedName("ContentLength")
@Expose
private String contentLength;
@SerializedName("ContentType")
@Expose
private String contentType;
@SerializedName("DisplayName")
@Expose
private String displayName;
@SerializedName("DispositionType")
@Expose
private String dispositionType;
@SerializedName("FileName")
@Expose
private String fileName;
@SerializedName("SystemName")
@Expose
private String systemName;

public String getAttachmentId() {
return attachmentId;
}

public String getBlobName() {
return blobName;
}

public String getContentLength() {
return contentLength;
}

public String getContentType() {
return contentType;
}

public String getDisplayName() {
return displayName;
}

public String getDispositionType() {
return dispositionType;
}

public String getFileName() {
return fileName;
}

public String getSystemName() {
return systemName;
}

public void setAttachmentId(String attachmentId) {
this.attachmentId = attachmentId;
}

public void setBlobName(String blobName) {
this.blobName = blobName;
}

public void setContentLength(String contentLength) {
this.contentLength = contentLength;
}

public void setContentType(String contentType) {
this.contentType = contentType;
}

public void setDisplayName(String displayName) {
this.displayName = displayName;
}

public void setDispositionType(String dispositionType) {
this.dispositionType = dispositionType;
}

public void setFileName(String fileName) {
this.fileName = fileName;
}

public void setSystemName(String systemName) {
this.systemName = systemName;
}

}
