/*
 * Wraps a list response bound from JSON by Gson. It holds Datum records plus counts and a success
 * flag stored as primitives rather than boxed types.
 */
package com.syvovio.b2c.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OwnersManualResponse {

    @SerializedName("GroupCount")
    @Expose
    private int groupCount;
    /**
     * Primitives cannot be null. A missing or JSON-null key leaves 0 or false, so a response that
     * omits IsRequestSuccessfull reads as a failure and cannot be told apart from an explicit
     * false.
     */
    @SerializedName("IsRequestSuccessfull")
    @Expose
    private boolean isRequestSuccessfull;
    @SerializedName("TotalCount")
    @Expose
    private int totalCount;
    @SerializedName("Data")
    @Expose
    private List<Datum> data = null;

    public List<Datum> getData() {
        return data;
    }

    public int getGroupCount() {
        return groupCount;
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

    public void setGroupCount(int groupCount) {
        this.groupCount = groupCount;
    }

    public void setIsRequestSuccessfull(boolean isRequestSuccessfull) {
        this.isRequestSuccessfull = isRequestSuccessfull;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }


}
