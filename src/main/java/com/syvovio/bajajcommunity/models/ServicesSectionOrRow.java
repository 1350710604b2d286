/*
 * Serializable list entry that is either a section header or a row. The factories fill the fields:
 * createSection stores a caller-chosen type and, in its three-argument form, a Datum, while
 * createRow always uses type 2. A section leaves row null, and a row leaves section and the Datum
 * null.
 */
package com.syvovio.bajajcommunity.models;

import com.syvovio.b2c.api.model.Datum;

import java.io.Serializable;

public class ServicesSectionOrRow implements Serializable {

    private String section;

    public Datum getmDatum_result() {
        return mDatum_result;
    }

    private Datum mDatum_result;

    private String row;

    /**
     * Sections take any type, so isRow, not type alone, tells a section given type 2 apart from a
     * real row.
     */
    private int type; // 2 = rows

    private boolean isRow;

    public static ServicesSectionOrRow createSection(String section,int row_type) {
        ServicesSectionOrRow row = new ServicesSectionOrRow();
        row.section = section;
        row.isRow = false;
        row.type = row_type;
        return row;
    }
    public static ServicesSectionOrRow createSection(String section,int row_type,Datum mDatum) {
        ServicesSectionOrRow row = new ServicesSectionOrRow();
        row.section = section;
        row.isRow = false;
        row.type = row_type;
        row.mDatum_result = mDatum;
        return row;
    }

    public static ServicesSectionOrRow createRow(String title) {
        ServicesSectionOrRow row = new ServicesSectionOrRow();
        row.row = title;
        row.isRow = true;
        row.type = 2;
        return row;
    }

    public String getRow() {
        return row;
    }

    public String getSection() {
        return section;
    }

    public int getType() {
        return type;
    }

    public boolean isRow() {
        return isRow;
    }
}
