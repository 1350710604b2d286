/*
 * Holds one feedback list entry as plain mutable fields with getters and setters. Each constructor
 * fills only its own subset: name with drawable, date with bike name, or status alone. Every other
 * field keeps its default, which is null for the strings and 0 for drawable. free_service is set
 * only through its setter. The fields have package access, so classes in the models package can
 * read them directly.
 */
package com.syvovio.bajajconnect.models;

public class FeedbackData {
    String feedback_name;
    int drawable;
    String date;
    String bike_name;
    String free_service;
    String status;

    public FeedbackData(String feedback_name, int drawable) {
        this.feedback_name = feedback_name;
        this.drawable = drawable;
    }

    public FeedbackData(String date, String bike_name) {
        this.date = date;
        this.bike_name = bike_name;
    }

    public FeedbackData(String status) {
        this.status = status;
    }

    public String getBike_name() {
        return bike_name;
    }

    public String getDate() {
        return date;
    }

    public int getDrawable() {
        return drawable;
    }

    public String getFeedback_name() {
        return feedback_name;
    }

    public String getFree_service() {
        return free_service;
    }

    public String getStatus() {
        return status;
    }

    public void setBike_name(String bike_name) {
        this.bike_name = bike_name;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDrawable(int drawable) {
        this.drawable = drawable;
    }

    public void setFeedback_name(String feedback_name) {
        this.feedback_name = feedback_name;
    }

    public void setFree_service(String free_service) {
        this.free_service = free_service;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
