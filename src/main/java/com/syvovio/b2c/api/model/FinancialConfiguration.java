/*
 * Maps one financial-year record from JSON through Gson: identifiers, start and end dates, and a
 * closed flag. The class only stores and returns values. It does no date parsing, no check that
 * start comes before end, and no null handling.
 */
package com.syvovio.b2c.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FinancialConfiguration {

    @SerializedName("id")
    @Expose
    private String id;
    /**
     * Both year boundary dates stay raw strings, so comparing them or checking their order is left
     * to callers.
     */
    @SerializedName("FinancialYearStartDate")
    @Expose
    private String financialYearStartDate;
    @SerializedName("FinancialYearEndDate")
    @Expose
    private String financialYearEndDate;
    @SerializedName("DocumentId")
    @Expose
    private String documentId;
    @SerializedName("SchemaId")
    @Expose
    private String schemaId;
    /**
     * Boxed Boolean: null when the key is absent, and auto-unboxing that null throws
     * NullPointerException.
     */
    @SerializedName("IsClosed")
    @Expose
    private Boolean isClosed;

    public String getDocumentId() {
        return documentId;
    }

    public String getFinancialYearEndDate() {
        return financialYearEndDate;
    }

    public String getFinancialYearStartDate() {
        return financialYearStartDate;
    }

    public String getId() {
        return id;
    }

    public Boolean getIsClosed() {
        return isClosed;
    }

    public String getSchemaId() {
        return schemaId;
    }

    public void setDocumentId(String documentId) {
        this.documentId = documentId;
    }

    public void setFinancialYearEndDate(String financialYearEndDate) {
        this.financialYearEndDate = financialYearEndDate;
    }

    public void setFinancialYearStartDate(String financialYearStartDate) {
        this.financialYearStartDate = financialYearStartDate;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsClosed(Boolean isClosed) {
        this.isClosed = isClosed;
    }

    public void setSchemaId(String schemaId) {
        this.schemaId = schemaId;
    }
}
