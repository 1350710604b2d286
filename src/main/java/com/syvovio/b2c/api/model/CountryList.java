/*
 * Wraps a list response: the Data items plus group and total counts, a success flag and a message,
 * all filled by Gson from the keys in @SerializedName.
 */
package com.syvovio.b2c.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CountryList {

    @SerializedName("Data")
    @Expose
    private List<Datum> data = null;
    @SerializedName("GroupCount")
    @Expose
    private int groupCount;
    /**
     * A primitive boolean, so a response lacking IsRequestSuccessfull reads as false, the same as
     * an explicit failure.
     */
    @SerializedName("IsRequestSuccessfull")
    @Expose
    private boolean isRequestSuccessfull;
    /**
     * The field name starts with a capital letter. setMessage assigns it without a this.
     * qualifier, which works because the parameter is named message and so does not shadow the
     * field.
     */
    @SerializedName("Message")
    @Expose
    private String Message;
    @SerializedName("TotalCount")
    @Expose
    private int totalCount;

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
