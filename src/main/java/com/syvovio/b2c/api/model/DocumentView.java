/*
 * Binds the same four response keys as DealerList (Data, GroupCount, TotalCount and
 * IsRequestSuccessfull) but exposes the counts and the flag as primitives. The fields themselves
 * stay boxed, so Gson leaves them null when a key is missing. In that case getGroupCount,
 * getTotalCount and isIsRequestSuccessfull throw NullPointerException while unboxing, whereas
 * getIsRequestSuccessfull returns the null.
 */
package com.syvovio.b2c.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DocumentView {

    @SerializedName("TotalCount")
    @Expose
    private Integer totalCount;
    @SerializedName("IsRequestSuccessfull")
    @Expose
    private Boolean isRequestSuccessfull;
    @SerializedName("GroupCount")
    @Expose
    private Integer groupCount;
    @SerializedName("Data")
    @Expose
    private List<Datum> data = null;

    public List<Datum> getData() {
        return data;
    }

    public int getGroupCount() {
        return groupCount;
    }

    public Boolean getIsRequestSuccessfull() {
        return isRequestSuccessfull;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public boolean isIsRequestSuccessfull() {
        return isRequestSuccessfull;
    }

    public void setData(List<Datum> data) {
        this.data = data;
    }

    /**
     * The setters are overloaded for primitive and boxed arguments. An int or boolean argument
     * picks the primitive form and is boxed when stored, while an Integer, Boolean or null
     * argument picks the boxed form.
     */
    public void setGroupCount(int groupCount) {
        this.groupCount = groupCount;
    }

    public void setGroupCount(Integer groupCount) {
        this.groupCount = groupCount;
    }

    public void setIsRequestSuccessfull(Boolean isRequestSuccessfull) {
        this.isRequestSuccessfull = isRequestSuccessfull;
    }

    public void setIsRequestSuccessfull(boolean isRequestSuccessfull) {
        this.isRequestSuccessfull = isRequestSuccessfull;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }


    public void setTotalCount(Integer totalCount) {
        this.totalCount = totalCount;
    }

}
