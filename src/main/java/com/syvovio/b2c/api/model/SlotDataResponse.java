/*
 * Wraps the slot lists together with a success flag, read by Gson from the "Data" and
 * "IsRequestSuccessfull" keys.
 */
package com.syvovio.b2c.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SlotDataResponse {

	/**
	 * The field starts as an empty SlotDataChildResponse, so when "Data" is absent, getData
	 * returns that object with null lists instead of returning null.
	 */
	@SerializedName("Data")
    @Expose
    private SlotDataChildResponse data = new SlotDataChildResponse();
	
	/**
	 * This is a boxed Boolean and is null when the flag is absent.
	 */
	@SerializedName("IsRequestSuccessfull")
    @Expose
    private Boolean isRequestSuccessfull;

	public SlotDataChildResponse getData() {
		return data;
	}

	public Boolean getIsRequestSuccessfull() {
		return isRequestSuccessfull;
	}

	public void setData(SlotDataChildResponse data) {
		this.data = data;
	}

	public void setIsRequestSuccessfull(Boolean isRequestSuccessfull) {
		this.isRequestSuccessfull = isRequestSuccessfull;
	}
}
