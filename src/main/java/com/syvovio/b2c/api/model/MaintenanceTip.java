/*
 * Gson fills the four text fields from the payload keys, and the Parcel pair carries them between
 * screens. The Parcel constructor reads four strings back by position, not by name, so it and
 * writeToParcel must list the fields in the same order.
 */
package com.syvovio.b2c.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One maintenance tip. Parcelable so that a list of tips can be passed to another screen in an
 * Intent; any key missing from the payload leaves its field null.
 */
public class MaintenanceTip implements Parcelable {

    @SerializedName("DocumentId")
    @Expose
    private String documentId;
    @SerializedName("LongDescription")
    @Expose
    private String longDescription;
    @SerializedName("SchemaId")
    @Expose
    private String schemaId;
    @SerializedName("ShortDescription")
    @Expose
    private String shortDescription;
    /**
     * Android finds this public static field by its name when it rebuilds tips from a Parcel;
     * newArray gives the typed array needed to unparcel a list of tips.
     */
    public final static Creator<MaintenanceTip> CREATOR = new Creator<MaintenanceTip>() {

        public MaintenanceTip createFromParcel(Parcel in) {
            return new MaintenanceTip(in);
        }

        public MaintenanceTip[] newArray(int size) {
            return (new MaintenanceTip[size]);
        }

    };

    /**
     * Values are read in the order writeToParcel writes them.
     */
    protected MaintenanceTip(Parcel in) {
        this.documentId = in.readString();
        this.longDescription = in.readString();
        this.schemaId = in.readString();
        this.shortDescription = in.readString();
    }

    /**
     * Gson builds tips through this no-argument constructor before it sets the fields.
     */
    public MaintenanceTip() {
    }

    public String getDocumentId() {
        return documentId;
    }

    public String getLongDescription() {
        return longDescription;
    }

    public String getSchemaId() {
        return schemaId;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public void setDocumentId(String documentId) {
        this.documentId = documentId;
    }

    public void setLongDescription(String longDescription) {
        this.longDescription = longDescription;
    }

    public void setSchemaId(String schemaId) {
        this.schemaId = schemaId;
    }

    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }

    /**
     * Null fields are written as null and come back as null. A new field must be written here and
     * read at the same position in the Parcel constructor, or every later field is read from the
     * wrong slot.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(documentId);
        dest.writeString(longDescription);
        dest.writeString(schemaId);
        dest.writeString(shortDescription);
    }

    /**
     * Zero, since the parcel holds only strings and no file descriptors.
     */
    public int describeContents() {
        return 0;
    }
}
