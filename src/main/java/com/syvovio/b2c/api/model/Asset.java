/*
 * Maps a list response in which items can arrive under either a Data or a data key, along with
 * groupCount, totalCount and IsRequestSuccessfull. Gson fills the fields by exact, case-sensitive
 * key, and the getters and setters read and replace them directly.
 */
package com.syvovio.b2c.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Asset {

    /**
     * Gson matches keys case-sensitively, so Data fills assetData and data fills the field below;
     * a payload that uses only one of them leaves the other null.
     */
    @SerializedName("Data")
    @Expose
    private List<Datum> assetData = null;

    @SerializedName("data")
    @Expose
    private List<Datum> data = null;
    /**
     * Here groupCount and totalCount use lower-case keys, so a payload sending GroupCount or
     * TotalCount leaves these fields null.
     */
    @SerializedName("groupCount")
    @Expose
    private Integer groupCount;
    @SerializedName("IsRequestSuccessfull")
    @Expose
    private Boolean isRequestSuccessfull;
    @SerializedName("totalCount")
    @Expose
    private Integer totalCount;

    public List<Datum> getAssetData() {
        return assetData;
    }

    public List<Datum> getData() {
        return data;
    }

    public void setData(List<Datum> data) {
        this.data = data;
    }

    public Integer getGroupCount() {
        return groupCount;
    }

    public void setGroupCount(Integer groupCount) {
        this.groupCount = groupCount;
    }

    public Boolean getIsRequestSuccessfull() {
        return isRequestSuccessfull;
    }

    public void setIsRequestSuccessfull(Boolean isRequestSuccessfull) {
        this.isRequestSuccessfull = isRequestSuccessfull;
    }

    public Integer getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(Integer totalCount) {
        this.totalCount = totalCount;
    }

}
