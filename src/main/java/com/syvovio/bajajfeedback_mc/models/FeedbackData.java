/*
 * Holds the text fields of one list row plus an int drawable value, with a getter and a setter for
 * each. Each constructor fills a different subset, leaving the other strings null and drawable at
 * 0; free_service is only ever set through its setter.
 */
package com.syvovio.bajajfeedback_mc.models;

public class FeedbackData {
    String feedback_name;
    String bike_name;
    String date;
    String status;
    int drawable;
    String free_service;

    /**
     * Only date and bike name are set; status, feedback name and free_service stay null and
     * drawable stays 0.
     */
    public FeedbackData(String _date, String _bike_name) {
        this.date = _date;
        this.bike_name = _bike_name;
    }
    /**
     * Only status is set; both names, date and free_service stay null.
     */
    public FeedbackData(String _status)
    {
        this.status=_status;
    }

    public FeedbackData(String _feedback_name, int _drawable) {
        this.feedback_name = _feedback_name;
        this.drawable=_drawable;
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

    public void setBike_name(String _bike_name) {
        this.bike_name = _bike_name;
    }

    public void setDate(String _date) {
        this.date = _date;
    }
    public void setDrawable(int _drawable) {
        this.drawable = _drawable;
    }

    public void setFeedback_name(String _feedback_name) {
        this.feedback_name = _feedback_name;
    }

    public void setFree_service(String free_service) {
        this.free_service = free_service;
    }

    public void setStatus(String _status) {
        this.status = _status;
    }
}
