package com.syvovio.bajajconnect.models;

import com.syvovio.b2c.api.model.Datum;
import com.syvovio.bajajconnect.firebase.database.Notification;

import java.io.Serializable;

/**
 * A list entry that is either a row or a section, told apart by isRow. Serializing it also
 * serializes the Datum and Notification fields, so those must be Serializable.
 */
public class ServicesSectionOrRow implements Serializable {

    private String section;
    private String row;
    private boolean isRow;
    private int type;
    private Datum mDatum_result;
    private Notification notification;

    /**
     * @param row A row to be added in the list view.
     * @return An item of type row with a string corresponding to the desired row.
     */
    public static ServicesSectionOrRow createRow(String row) {

        ServicesSectionOrRow item = new ServicesSectionOrRow();

        item.row = row;
        item.isRow = true;
        // Rows always get type 2. Sections carry whatever type the caller passes.
        item.type = 2;

        return item;
    }

    /**
     * @param section A section to be added in the list view.
     * @return An item of type section with a string corresponding to the desired section.
     */
    public static ServicesSectionOrRow createSection(String section, int type) {

        ServicesSectionOrRow item = new ServicesSectionOrRow();

        item.section = section;
        item.isRow = false;
        item.type = type;

        return item;
    }
    /**
     * Same as the two-argument form, plus a Datum payload. Sections built any other way return
     * null from getmDatum_result.
     */
    public static ServicesSectionOrRow createSection(String section, int type,Datum mDatum_result) {

        ServicesSectionOrRow item = new ServicesSectionOrRow();

        item.section = section;
        item.isRow = false;
        item.type = type;
        item.mDatum_result = mDatum_result;

        return item;
    }

    /**
     * Attaches a Notification payload instead of a Datum.
     */
    public static ServicesSectionOrRow createSection(String section, int type, Notification notification) {

        ServicesSectionOrRow item = new ServicesSectionOrRow();

        item.section = section;
        item.isRow = false;
        item.notification = notification;
        item.type = type;

        return item;
    }





    public Notification getNotification() {
        return notification;
    }

    public void setNotification(Notification notification) {
        this.notification = notification;
    }

    /**
     * @return The string contained in this item.
     */
    public String getRow() {
        return row;
    }

    /**
     * @return true if the item is a row, false if the item is a section.
     */
    public boolean isRow() {
        return this.isRow;
    }

    public String getSection() {
        return section;
    }

    public int getType() {
        return type;
    }

    public Datum getmDatum_result() {
        return mDatum_result;
    }
}
