/*
 * Wraps a pick-list response bound from JSON by Gson. It holds Datum records, an optional Message
 * text, and counts and a success flag kept as primitives.
 */
package com.syvovio.b2c.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PickList {

    /**
     * Primitive fields cannot be null. An absent or JSON-null key leaves 0 or false, so a missing
     * IsRequestSuccessfull looks the same as an explicit false.
     */
    @SerializedName("GroupCount")
    @Expose
    private int groupCount;
    @SerializedName("IsRequestSuccessfull")
    @Expose
    private boolean isRequestSuccessfull;
    /**
     * The field is spelled Message, so setMessage assigns it without this. because the lowercase
     * parameter does not shadow it. A missing key leaves null.
     */
    @SerializedName("Message")
    @Expose
    private String Message;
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

    public String getMessage() {
        return Message;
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

    public void setMessage(String message) {
        Message = message;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

}
