/*
 * Mutable holder for one feedback entry. Each of the three constructors fills a different set of
 * fields: status alone, name with drawable, or date with bike name. Every other field stays null,
 * or 0 for drawable, until its setter runs.
 */
package com.syvovio.bajajcommunity.models;

public class FeedbackData {


    String feedbackName;
    String bikeName;

    /**
     * No constructor sets this field; it is filled only through setFree_service.
     */
    String freeService;
    String date;
    String status;
    int drawable;

    public FeedbackData(String status) {
        this.status = status;
    }

    public FeedbackData(String name, int drawable){
        feedbackName = name;
        this.drawable = drawable;
    }

    public FeedbackData(String date, String bikeName) {
        this.date = date;
        this.bikeName = bikeName;
    }

    /**
     * Accessors use underscored names such as getBike_name while the fields are camelCase, so
     * callers must use these names.
     */
    public String getBike_name() {
        return bikeName;
    }

    public String getDate() {
        return date;
    }

    public int getDrawable(){
        return drawable;
    }

    public String getFeedback_name(){
        return feedbackName;
    }

    public String getFree_service() {
        return freeService;
    }

    public String getStatus() {
        return status;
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

    public void setFeedback_name(String feedback_name) {
        this.feedbackName = feedback_name;
    }

    public void setFree_service(String free_service) {
        this.freeService = free_service;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
