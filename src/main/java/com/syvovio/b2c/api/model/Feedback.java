/*
 * Holds one parsed reply with GroupCount, TotalCount, IsRequestSuccessfull and a Data list of
 * Datum entries, which Gson binds from the keys named in each annotation. The getters and setters
 * only read and write the fields, with no checks and no copying.
 */
package com.syvovio.b2c.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Feedback {

    @SerializedName("GroupCount")
    @Expose
    private Integer groupCount;
    @SerializedName("TotalCount")
    @Expose
    private Integer totalCount;
    @SerializedName("IsRequestSuccessfull")
    @Expose
    private Boolean isRequestSuccessfull;
    /**
     * Left null rather than empty when the JSON has no Data key. getData returns this same list,
     * so edits made through it change the object.
     */
    @SerializedName("Data")
    @Expose
    private List<Datum> data = null;

    public List<Datum> getData() {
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

    public void setData(List<Datum> data) {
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
