/*
 * Gson bean holding the text of one validation message; the message is null when its key is
 * missing.
 */
package com.syvovio.b2c.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One validation message of a rejected request ("ValidationResults").
 */
public class ValidationResult {

    @SerializedName("Message")
    @Expose
    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
