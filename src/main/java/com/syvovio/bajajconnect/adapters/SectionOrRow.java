/*
 * Describes one list entry as either a heading row or a section, created only through the static
 * factories, which set the name, the isRow flag and a type. The fields have getters and no
 * setters, so an entry cannot change once it is created.
 */
package com.syvovio.bajajconnect.adapters;

public class SectionOrRow {

    public static SectionOrRow createRow(String row_name) {
        SectionOrRow rowOF = new SectionOrRow();
        rowOF.row = row_name;
        rowOF.isRow = true;
        // Rows always get type 2, so callers tell rows apart by isRow, not by type.
        rowOF.type = 2;
        return rowOF;


    }


    public static SectionOrRow createSection(String section_name, int section_type) {
        SectionOrRow rowOF = new SectionOrRow();
        rowOF.section = section_name;
        rowOF.isRow = false;
        rowOF.type = section_type;
        return rowOF;
    }

    /**
     * Works like the two-argument factory but also stores a drawable resource id; the other
     * factories leave it at 0.
     */
    public static SectionOrRow createSection(String section_name, int section_type, int Drawable) {
        SectionOrRow rowOF = new SectionOrRow();
        rowOF.section = section_name;
        rowOF.isRow = false;
        rowOF.type = section_type;
        rowOF.mDrawable = Drawable;
        return rowOF;
    }


    private String row;

    private String section;

    private boolean isRow;
    private int type;

    /**
     * Stays 0 when the entry is created without a drawable.
     */
    private int mDrawable;

    public String getRow() {
        return row;
    }

    public String getSection() {
        return section;
    }

    public boolean isRow() {
        return isRow;
    }

    public int getType() {
        return type;
    }

    public int getmDrawable() {
        return mDrawable;
    }
}
