/*
 * Leaf form of ChildSection for the entries nested inside it, with the same display name, icon,
 * business flag and system name keys. It has no ChildSections field, so Gson ignores any such key
 * in the JSON.
 */
package com.syvovio.b2c.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChildSection_ {

@SerializedName("DisplayName")
@Expose
private String displayName;
@SerializedName("IconName")
@Expose
private String iconName;
/**
 * Null when the payload omits IsBusinessSection, so check before unboxing.
 */
@SerializedName("IsBusinessSection")
@Expose
private Boolean isBusinessSection;
@SerializedName("SystemName")
@Expose
private String systemName;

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
