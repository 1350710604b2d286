/*
 * Groups slot lists under three keys, SelectedDate, NextDay and NextToNextDay, and Gson reads each
 * one as a list of SlotDetails.
 */
package com.syvovio.b2c.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SlotDataChildResponse {

	/**
	 * Each list stays null when its key is absent and is empty when the JSON array is empty, so
	 * callers check for both before iterating.
	 */
	@SerializedName("SelectedDate")
    @Expose
    private List<SlotDetails> selectedDate = null;
	@SerializedName("NextDay")
    @Expose
    private List<SlotDetails> nextDay = null;
	@SerializedName("NextToNextDay")
	@Expose
    private List<SlotDetails> nextToNextDay = null;
	public List<SlotDetails> getNextDay() {
		return nextDay;
	}
	public List<SlotDetails> getNextToNextDay() {
		return nextToNextDay;
	}
	public List<SlotDetails> getSelectedDate() {
		return selectedDate;
	}
	public void setNextDay(List<SlotDetails> nextDay) {
		this.nextDay = nextDay;
	}
	public void setNextToNextDay(List<SlotDetails> nextToNextDay) {
		this.nextToNextDay = nextToNextDay;
	}
	public void setSelectedDate(List<SlotDetails> selectedDate) {
		this.selectedDate = selectedDate;
	}
}
