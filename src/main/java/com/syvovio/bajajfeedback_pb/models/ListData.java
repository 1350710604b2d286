package com.syvovio.bajajfeedback_pb.models;

/**
 * One entry of a pick list (state, city, dealer, customer response...): its document id and
 * display name.
 */
public class ListData {

    private String documentId;
    private String displayName;

    public ListData(String documentId, String displayName) {
        this.documentId = documentId;
        this.displayName = displayName;
    }

    public String getDocumentId() {
        return documentId;
    }

    public String getDisplayName() {
        return displayName;
    }
}
