package com.syvovio.b2c.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One attachment of a document, as returned (in a top-level JSON array) by the attachment endpoint.
 * SystemName tells the kind of attachment, e.g. "Profile" or a name containing "gallery" or
 * "video".
 */
public class AllCommunityAttachment {

    /**
     * For video attachments this holds the video URL; null when the key is absent.
     */
    @SerializedName("AssetData")
    @Expose
    private String assetData;
    @SerializedName("AttachmentId")
    @Expose
    private String attachmentId;
    @SerializedName("SystemName")
    @Expose
    private String systemName;

    public String getAssetData() {
        return assetData;
    }

    public String getAttachmentId() {
        return attachmentId;
    }

    public String getSystemName() {
        return systemName;
    }

    public void setAttachmentId(String attachmentId) {
        this.attachmentId = attachmentId;
    }

    public void setSystemName(String systemName) {
        this.systemName = systemName;
    }
}
