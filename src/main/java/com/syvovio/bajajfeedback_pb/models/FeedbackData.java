/*
 * Holds one feedback row's display values. Each of its three constructors fills a different subset
 * of fields and leaves the rest null or zero.
 */
package com.syvovio.bajajfeedback_pb.models;

public class FeedbackData {

    String status,feedbackName,freeService,bikeName,date;
    int drawable;

    public FeedbackData(String status) {
        this.status = status;
    }

    public FeedbackData(String feedbackName, int drawable ) {
        this.feedbackName = feedbackName;
        this.drawable = drawable;
    }

    /**
     * The date comes first and the bike name second. Overloading picks this constructor over the
     * (String, int) one only when both arguments are strings.
     */
    public FeedbackData(String date, String bikeName) {

        this.date = date;
        this.bikeName = bikeName;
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

    public String getFeedback_name() {
        return feedbackName;
    }

    /**
     * No constructor sets freeService, so it stays null until setFree_service is called.
     */
    public String getFree_service() {
        return freeService;
    }

    public String getStatus() {
        return status;
    }

    public void setBike_name(String bikeName) {
        this.bikeName = bikeName;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDrawable(int drawable) {
        this.drawable = drawable;
    }

    public void setFeedback_name(String feedbackName) {
        this.feedbackName = feedbackName;
    }

    public void setFree_service(String freeService) {
        this.freeService = freeService;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
