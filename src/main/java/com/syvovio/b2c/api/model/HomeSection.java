/*
 * Describes one home section and its nested child sections, bound by Gson from the JSON keys named
 * in @SerializedName. The class only stores values and hands them back through plain getters and
 * setters.
 */
package com.syvovio.b2c.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HomeSection {
    // add section these are from API
    @SerializedName("ChildSections")
    @Expose
    private List<ChildSection> childSections = null;
    @SerializedName("DisplayName")
    @Expose
    private String displayName;
    @SerializedName("IconName")
    @Expose
    private String iconName;
    /**
     * Boxed Boolean, so an absent key leaves null, and testing it directly in an if would throw on
     * unboxing.
     */
    @SerializedName("IsBusinessSection")
    @Expose
    private Boolean isBusinessSection;
    @SerializedName("SystemName")
    @Expose
    private String systemName;

    /**
     * Returns null, not an empty list, when ChildSections was missing from the JSON, so callers
     * must null-check before iterating.
     */
    public List<ChildSection> getChildSections() {
        return childSections;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getIconName() {
        return iconName;
    }

    public Boolean getIsBusinessSection() {
        return isBusinessSection;
    }

    public String getSystemName() {
        return systemName;
    }

    public void setChildSections(List<ChildSection> childSections) {
        this.childSections = childSections;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public void setIsBusinessSection(Boolean isBusinessSection) {
        this.isBusinessSection = isBusinessSection;
    }

    public void setSystemName(String systemName) {
        this.systemName = systemName;
    }
}
