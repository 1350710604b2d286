package com.syvovio.bajajconnect.firebase.database;

import java.io.Serializable;

/**
 * One stored notification: title, description, date and link as text, matching the columns
 * DatabaseHelper creates. Serializable because ServicesSectionOrRow carries it.
 */
public class Notification implements Serializable {

    private String title;
    private String description;
    private String date;
    /**
     * The page the push pointed to, null when it had none.
     */
    private String link;

    /**
     * Used when reading rows back; the fields are then filled through the setters.
     */
    public Notification() {
    }

    public Notification(String title, String description, String date) {
        this.title = title;
        this.description = description;
        this.date = date;
    }

    public Notification(String title, String description, String date, String link) {
        this(title, description, date);
        this.link = link;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
