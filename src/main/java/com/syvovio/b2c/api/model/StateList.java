/*
 * Wraps a list of Datum records with a message, a success flag and two counts, as Gson reads them
 * from JSON.
 */
package com.syvovio.b2c.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StateList {

	@SerializedName("Message")
    @Expose
    private String Message;
	/**
	 * Both counts are primitive ints, so absent counts read as 0.
	 */
	@SerializedName("GroupCount")
    @Expose
    private int groupCount;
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
	public String getMessage() {
		return Message;
	}
	public int getTotalCount() {
		return totalCount;
	}
	/**
	 * The accessors follow the bean-style names isRequestSuccessfull and setRequestSuccessfull.
	 * Gson binds the field through its annotation, so these names do not change the JSON key.
	 */
	public boolean isRequestSuccessfull() {
		return isRequestSuccessfull;
	}
	public void setData(List<Datum> data) {
		this.data = data;
	}
	public void setGroupCount(int groupCount) {
		this.groupCount = groupCount;
	}
	public void setMessage(String message) {
		Message = message;
	}
	public void setRequestSuccessfull(boolean isRequestSuccessfull) {
		this.isRequestSuccessfull = isRequestSuccessfull;
	}
	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
}
