/*
 * Plain holder for one item of feedback screen data. Each constructor fills a different pair of
 * fields and leaves the rest at null or 0. Getters and setters then read or change single fields.
 */
package com.syvovio.bajajfeedback.models;

public class FeedbackData {

    String status;
    String feedbackName;
    int drawable;
    String date;
    String bikeName;
    String freeService;


    /**
     * Only status is set; the String fields stay null and drawable stays 0.
     */
    public FeedbackData(String status) {
        this.status = status;
    }

    public FeedbackData(String feedbackName, int drawable) {
        this.feedbackName = feedbackName;
        this.drawable = drawable;
    }

    /**
     * Any call with two String arguments resolves here, so the first argument is stored as the
     * date.
     */
    public FeedbackData(String date, String bikeName) {
        this.date = date;
        this.bikeName = bikeName;
    }

   public  String getBike_name() {
        return bikeName;
    }

    public String getDate() {
        return date;
    }

    public int getDrawable() {
        return drawable;
    }

    public String getFeedback_name() {
        return feedbackName;
    }

    /**
     * No constructor sets freeService, so this returns null until setFree_service is called.
     */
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
