/*
 * Describes one booking slot as Gson reads it from JSON: bay name, start and end times as strings,
 * service advisor, and two availability flags. The accessors come first and the fields after, and
 * neither Java nor Gson depends on that order.
 */
package com.syvovio.b2c.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SlotDetails {
	@SerializedName("BayName")
    @Expose
    private String bayName;

	public String getBayName() {
		return bayName;
	}

	/**
	 * Both flags are primitive booleans, so an absent key reads as false.
	 */
	public boolean getIsEmptySlot() {
		return isEmptySlot;
	}

	public boolean getIsSlotAvailable() {
		return isSlotAvailable;
	}

	public String getServiceAdvisor() {
		return serviceAdvisor;
	}

	public String getSlotEndTime() {
		return slotEndTime;
	}

	/**
	 * Times stay as raw strings, so the caller must parse them before ordering or comparing slots.
	 */
	public String getSlotStartTime() {
		return slotStartTime;
	}

	public void setBayName(String bayName) {
		this.bayName = bayName;
	}

	public void setIsEmptySlot(boolean isEmptySlot) {
		this.isEmptySlot = isEmptySlot;
	}

	public void setIsSlotAvailable(boolean isSlotAvailable) {
		this.isSlotAvailable = isSlotAvailable;
	}

	public void setServiceAdvisor(String serviceAdvisor) {
		this.serviceAdvisor = serviceAdvisor;
	}

	public void setSlotEndTime(String slotEndTime) {
		this.slotEndTime = slotEndTime;
	}

	public void setSlotStartTime(String slotStartTime) {
		this.slotStartTime = slotStartTime;
	}

	@SerializedName("IsEmptySlot")
    @Expose
    private boolean isEmptySlot;
	
	@SerializedName("IsSlotAvailable")
    @Expose
    private boolean isSlotAvailable;
	
	@SerializedName("ServiceAdvisor")
    @Expose
    private String serviceAdvisor;
	
	@SerializedName("SlotEndTime")
    @Expose
    private String slotEndTime;
	
	@SerializedName("SlotStartTime")
    @Expose
    private String slotStartTime;
}
