/*
 * Holds a Gson-bound response whose Data key is a single string rather than a list, together with
 * a Message string and the request success flag. A missing key leaves its field null. The
 * capitalized Message field is still read and written under the "Message" key given by its
 * annotation.
 */
package com.syvovio.b2c.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DownloadBaseSring {

    @SerializedName("Data")
    @Expose
    private String data;
    @SerializedName("IsRequestSuccessfull")
    @Expose
    private Boolean isRequestSuccessfull;
    @SerializedName("Message")
    @Expose
    private String Message;

    public String getData() {
        return data;
    }

    public Boolean getIsRequestSuccessfull() {
        return isRequestSuccessfull;
    }

    public String getMessage() {
        return Message;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setIsRequestSuccessfull(Boolean isRequestSuccessfull) {
        this.isRequestSuccessfull = isRequestSuccessfull;
    }

    public void setMessage(String message) {
        this.Message = message;
    }
}
