/*
 * Describes a section entry with a display name, icon, business flag and a list of nested entries.
 * The nested type ChildSection_ has no list of its own, so the structure stops at two levels.
 */
package com.syvovio.b2c.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ChildSection {

/**
 * This list is null, not empty, when the ChildSections key is absent, so callers must check before
 * iterating.
 */
@SerializedName("ChildSections")
@Expose
private List<ChildSection_> childSections = null;
@SerializedName("DisplayName")
@Expose
private String displayName;
@SerializedName("IconName")
@Expose
private String iconName;
/**
 * Boolean wrapper that is null when the key is missing, so unboxing it without a check throws.
 */
@SerializedName("IsBusinessSection")
@Expose
private Boolean isBusinessSection;
@SerializedName("SystemName")
@Expose
private String systemName;

public List<ChildSection_> getChildSections() {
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

public void setChildSections(List<ChildSection_> childSections) {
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
