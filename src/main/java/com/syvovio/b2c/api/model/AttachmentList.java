/*
 * Carries one attachment record deserialised by Gson, with the same keys as AssetList plus
 * AdditionalInformation. The two classes share no supertype, so a key change has to be made in
 * both. Fields are filled straight from matching JSON keys and read back unchanged through the
 * getters.
 */
package com.syvovio.b2c.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AttachmentList {

/**
 * AdditionalInformation is free text with no format defined here, and it stays null when the
 * payload omits it.
 */
@SerializedName("AdditionalInformation")
@Expose
private String additionalInformation;
@SerializedName("AttachmentId")
@Expose
private String attachmentId;
@SerializedName("BlobName")
@Expose
private String blobName;
/**
 * Stored as a String, so a numeric length has to be parsed by the caller. Gson's String handling
 * also accepts a bare JSON number here and keeps its text.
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

public String getAdditionalInformation() {
return additionalInformation;
}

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

public void setAdditionalInformation(String additionalInformation) {
this.additionalInformation = additionalInformation;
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
