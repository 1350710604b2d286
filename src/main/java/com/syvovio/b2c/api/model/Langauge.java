package com.syvovio.b2c.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One language offered by the provisioning response. The keys keep the server's spelling
 * "Langauge", which Gson matches literally.
 */
public class Langauge {

    @SerializedName("DisplayName")
    @Expose
    private String displayName;
    @SerializedName("LangaugeCode")
    @Expose
    private String langaugeCode;

    public String getDisplayName() {
        return displayName;
    }

    public String getLangaugeCode() {
        return langaugeCode;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
}
