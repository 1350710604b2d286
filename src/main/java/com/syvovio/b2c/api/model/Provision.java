/*
 * Gson fills one JSON response into this class: sign-in name, role, session and subscription ids,
 * an authorization string, four flags and three nested lists. Besides plain accessors, getSchemaId
 * looks up a schema id in the Metadata list by system name. It only finds anything after Metadata
 * has been set, either by parsing or by setMetadata. All fields start null and stay null for keys
 * absent from the JSON.
 */
package com.syvovio.b2c.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Provision {

    /**
     * The expiry is kept as the raw string; nothing here parses it or compares it with the current
     * time.
     */
    @SerializedName("AutheticationExpiresDateTime")
    @Expose
    private String autheticationExpiresDateTime;
    /**
     * Holds the Authorization value exactly as received; this class neither formats nor checks it.
     */
    @SerializedName("Authorization")
    @Expose
    private String authorization;
    @SerializedName("DefaultLangaugeCode")
    @Expose
    private String defaultLangaugeCode;
    @SerializedName("DisplayName")
    @Expose
    private String displayName;
    /**
     * The four flags are wrapper Booleans, so they read as null when their keys are absent, and
     * unboxing them without a check throws.
     */
    @SerializedName("IsRequestSuccessfull")
    @Expose
    private Boolean isRequestSuccessfull;
    @SerializedName("IsSubscriptionLocked")
    @Expose
    private Boolean isSubscriptionLocked;
    @SerializedName("IsUserActive")
    @Expose
    private Boolean isUserActive;
    @SerializedName("IsUserLogged")
    @Expose
    private Boolean isUserLogged;
    /**
     * The annotation string is the key Gson looks for and must match the incoming JSON exactly;
     * altering it leaves this list null.
     */
    @SerializedName("Langauge")
    @Expose
    private List<Langauge> langauge = null;
    @SerializedName("Metadata")
    @Expose
    private List<Metadatum> metadata = null;
    @SerializedName("Properties")
    @Expose
    private List<Property> properties = null;
    @SerializedName("Role")
    @Expose
    private String role;
    @SerializedName("SessionId")
    @Expose
    private String sessionId;
    @SerializedName("SigninName")
    @Expose
    private String signinName;
    @SerializedName("SubscriptionId")
    @Expose
    private String subscriptionId;
    @SerializedName("SubscriptionType")
    @Expose
    private String subscriptionType;

    public String getAutheticationExpiresDateTime() {
        return autheticationExpiresDateTime;
    }

    public String getAuthorization() {
        return authorization;
    }

    public String getDefaultLangaugeCode() {
        return defaultLangaugeCode;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Boolean getIsRequestSuccessfull() {
        return isRequestSuccessfull;
    }

    public Boolean getIsSubscriptionLocked() {
        return isSubscriptionLocked;
    }

    public Boolean getIsUserActive() {
        return isUserActive;
    }

    public Boolean getIsUserLogged() {
        return isUserLogged;
    }

    public List<Langauge> getLangauge() {
        return langauge;
    }

    public List<Metadatum> getMetadata() {
        return metadata;
    }

    public List<Property> getProperties() {
        return properties;
    }

    public String getRole() {
        return role;
    }

    /**
     * Walks Metadata in order and returns the SchemaId of the first entry whose SystemName equals
     * systemname, ignoring case. For entries named Alpha with s1 and Beta with s2,
     * getSchemaId("BETA") returns s2. It returns null when Metadata is null, empty or has no
     * match, and also when systemname is null, since equalsIgnoreCase(null) is false. The call is
     * made on each entry's SystemName, so every entry needs a non-null system name.
     */
    public String getSchemaId(String systemname) {
        if (metadata != null) {
            for (Metadatum meta : metadata) {
                if (meta.getSystemName().equalsIgnoreCase(systemname)) {
                    return meta.getSchemaId();
                }
            }
        }
        return null;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getSigninName() {
        return signinName;
    }

    public String getSubscriptionId() {
        return subscriptionId;
    }

    public String getSubscriptionType() {
        return subscriptionType;
    }

    public void setAutheticationExpiresDateTime(String autheticationExpiresDateTime) {
        this.autheticationExpiresDateTime = autheticationExpiresDateTime;
    }

    public void setAuthorization(String authorization) {
        this.authorization = authorization;
    }

    public void setDefaultLangaugeCode(String defaultLangaugeCode) {
        this.defaultLangaugeCode = defaultLangaugeCode;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setIsRequestSuccessfull(Boolean isRequestSuccessfull) {
        this.isRequestSuccessfull = isRequestSuccessfull;
    }

    public void setIsSubscriptionLocked(Boolean isSubscriptionLocked) {
        this.isSubscriptionLocked = isSubscriptionLocked;
    }

    public void setIsUserActive(Boolean isUserActive) {
        this.isUserActive = isUserActive;
    }

    public void setIsUserLogged(Boolean isUserLogged) {
        this.isUserLogged = isUserLogged;
    }

    public void setLangauge(List<Langauge> langauge) {
        this.langauge = langauge;
    }

    /**
     * Replacing this list changes what getSchemaId finds, since the lookup reads the field at call
     * time.
     */
    public void setMetadata(List<Metadatum> metadata) {
        this.metadata = metadata;
    }

    public void setProperties(List<Property> properties) {
        this.properties = properties;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setSigninName(String signinName) {
        this.signinName = signinName;
    }

    public void setSubscriptionId(String subscriptionId) {
        this.subscriptionId = subscriptionId;
    }

    public void setSubscriptionType(String subscriptionType) {
        this.subscriptionType = subscriptionType;
    }

}
