/*
 * Mutable record of string fields for a feedback, service or vehicle list entry, plus a Boolean
 * flag and an int drawable. Each constructor fills a different small subset and leaves the rest at
 * their defaults, so callers set the others through setters. Accessor names do not always match
 * field names: getBike_name, getFeedback_name, getFree_service and getRegistartionNo read
 * bikeName, feedbackName, freeService and registrationNo.
 */
package com.syvovio.bajajservice.Models;

public class FeedbackData {
    private String extendedWarrantyDate;
    private String extendedWarrantyKM;
    /**
     * These fields have no access modifier, so classes in the same package can read and write them
     * directly and bypass the setters; only the two extended-warranty fields are private. minUsage
     * and maxUsage are strings, so any numeric comparison must parse them first.
     */
    String ucnNumber, ibid, toDate, minUsage, maxUsage;
    /**
     * Boxed, so it stays null until setAvailable is called; unboxing getAvailable() in a condition
     * throws NullPointerException while it is unset.
     */
    Boolean available;
    String freeService, status, feedbackName, date, bikeName, registrationNo;
    /**
     * Stays 0 unless the (String, int) constructor or setDrawable sets it.
     */
    int drawable;

    public FeedbackData() {
    }

    /**
     * Sets only status; every other field keeps its default.
     */
    public FeedbackData(String s) {

        status = s;

    }

    public FeedbackData(String feedback, int drawable) {
        this.feedbackName = feedback;
        this.drawable = drawable;
    }

    /**
     * Stores date then bikeName; the three-string overload below adds registrationNo. All the
     * arguments are Strings, so the compiler will not catch swapped arguments.
     */
    public FeedbackData(String date, String bikeName) {
        this.date = date;
        this.bikeName = bikeName;
    }

    public FeedbackData(String date, String bikeName, String registrationNo) {
        this.date = date;
        this.bikeName = bikeName;
        this.registrationNo = registrationNo;
    }

    public Boolean getAvailable() {
        return available;
    }

    public String getBike_name() {
        return bikeName;
    }

    public String getDate() {
        return date;
    }

    public int getDrawable() {
        return drawable;
    }

    public String getExtendedWarrantyDate() {
        return extendedWarrantyDate;
    }

    public String getExtendedWarrantyKM() {
        return extendedWarrantyKM;
    }

    public String getFeedback_name() {
        return feedbackName;
    }

    public String getFree_service() {
        return freeService;
    }

    public String getIbid() {
        return ibid;
    }

    public String getMaxUsage() {
        return maxUsage;
    }

    public String getMinUsage() {
        return minUsage;
    }

    public String getRegistartionNo() {
        return registrationNo;
    }

    public String getStatus() {
        return status;
    }

    public String getToDate() {
        return toDate;
    }

    public String getUcnNumber() {
        return ucnNumber;
    }

    public void setAvailable(Boolean available) {
        this.available = available;
    }

    public void setBike_name(String bike_name) {
        this.bikeName = bike_name;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDrawable(int drawable) {
        this.drawable = drawable;
    }

    public void setExtendedWarrantyDate(String extendedWarrantyDate) {
        this.extendedWarrantyDate = extendedWarrantyDate;
    }

    public void setExtendedWarrantyKM(String extendedWarrantyKM) {
        this.extendedWarrantyKM = extendedWarrantyKM;
    }

    public void setFeedback_name(String feedback_name) {
        this.feedbackName = feedback_name;
    }

    public void setFree_service(String free_service) {
        this.freeService = free_service;
    }

    public void setIbid(String ibid) {
        this.ibid = ibid;
    }

    public void setMaxUsage(String maxUsage) {
        this.maxUsage = maxUsage;
    }

    public void setMinUsage(String minUsage) {
        this.minUsage = minUsage;
    }

    public void setRegistartionNo(String registartionNo) {
        this.registrationNo = registartionNo;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }

    public void setUcnNumber(String ucnNumber) {
        this.ucnNumber = ucnNumber;
    }

}
