package com.syvovio.bajajfeedback_mc.models;

/**
 * One entry of a pick list (state, city, dealer, customer voice...): its document id and display
 * name, plus the code, parent document id and checked state that the customer-voice lists use.
 */
public class ListData {

    private String documentId;
    private String displayName;
    private String code;
    private String parentDocumentId;
    private boolean isChecked;

    public ListData() {
    }

    public ListData(String documentId, String displayName) {
        this.documentId = documentId;
        this.displayName = displayName;
    }

    public String getDocumentId() {
        return documentId;
    }

    public void setDocumentId(String documentId) {
        this.documentId = documentId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getParentDocumentId() {
        return parentDocumentId;
    }

    public void setParentDocumentId(String parentDocumentId) {
        this.parentDocumentId = parentDocumentId;
    }

    /**
     * False until setIsChecked is called.
     */
    public boolean getIsChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }
}
