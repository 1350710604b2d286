/*
 * Carries the reply to a delete request: a success flag and a timestamp string. Gson fills both
 * from the keys in @SerializedName and leaves either one null when its key is absent.
 */
package com.syvovio.b2c.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class IbDelete {
    /*
     {
       "IsRequestSuccessfull": true,
       "TimeStamp": "string"
     }
     */
    @SerializedName("IsRequestSuccessfull")
    @Expose
    private Boolean isRequestSuccessfull;
    @SerializedName("TimeStamp")
    @Expose
    private String timeStamp;

    public Boolean getIsRequestSuccessfull() {
        return isRequestSuccessfull;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setIsRequestSuccessfull(Boolean isRequestSuccessfull) {
        this.isRequestSuccessfull = isRequestSuccessfull;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

}
