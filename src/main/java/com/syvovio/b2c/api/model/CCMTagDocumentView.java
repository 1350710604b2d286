/*
 * Wraps a page of CCMTag documents with counts and a success flag. Gson fills it from the
 * lower-case keys data, groupCount and totalCount, unlike CityList's capitalised ones, and key
 * matching is case-sensitive.
 */
package com.syvovio.b2c.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CCMTagDocumentView {

@SerializedName("data")
@Expose
private List<CCMTag> data = null;
@SerializedName("groupCount")
@Expose
private Integer groupCount;
@SerializedName("IsRequestSuccessfull")
@Expose
private Boolean isRequestSuccessfull;
/**
 * Nothing ties totalCount to the size of data; it is copied from the payload as given.
 */
@SerializedName("totalCount")
@Expose
private Integer totalCount;

public List<CCMTag> getData() {
return data;
}

public Integer getGroupCount() {
return groupCount;
}

public Boolean getIsRequestSuccessfull() {
return isRequestSuccessfull;
}

public Integer getTotalCount() {
return totalCount;
}

public void setData(List<CCMTag> data) {
this.data = data;
}

public void setGroupCount(Integer groupCount) {
this.groupCount = groupCount;
}

public void setIsRequestSuccessfull(Boolean isRequestSuccessfull) {
this.isRequestSuccessfull = isRequestSuccessfull;
}

public void setTotalCount(Integer totalCount) {
this.totalCount = totalCount;
}

}
