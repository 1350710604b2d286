/*
 * Builds list entries that are either a plain text row or a section header. Each entry can carry
 * one payload object: parts history, labour history, a part service record, vehicle details, an
 * appointment list or a Long. Only the static factory methods set the row or section text, the
 * isRow flag and the type. These have no setters, so they stay fixed after creation, although
 * payloads can also be attached later through setters. Serializing an entry succeeds only if every
 * non-null payload it holds is itself serializable.
 */
package com.syvovio.bajajservice.ViewHolder;

import com.syvovio.b2c.api.model.Datum;
import com.syvovio.b2c.api.model.LabourHistory;
import com.syvovio.b2c.api.model.PartHistoryService;
import com.syvovio.b2c.api.model.PartsHistory;
import com.syvovio.b2c.api.model.VehicleDetail;

import java.io.Serializable;
import java.util.List;

public class ServicesSectionOrRow implements Serializable {
    private List<Datum> appointmentList;
    private PartsHistory detail;
    /**
     * True only for entries built by createRow. This flag, not type, is what separates rows from
     * sections.
     */
    private boolean isRow;
    private LabourHistory labourdetail;
    private VehicleDetail mDatum_result;
    private PartHistoryService partdetail;
    private String row;
    private Long secondValue;
    private String section;
    private int type;

    /**
     * Rows always get type 2, but sections take any id, so a section created with id 2 has the
     * same type as a row.
     */
    public static ServicesSectionOrRow createRow(String str) {
        ServicesSectionOrRow d = new ServicesSectionOrRow();
        d.row = str;
        d.isRow = true;
        d.type = 2;
        return d;
    }

    public static ServicesSectionOrRow createSection(String str, int id) {
        ServicesSectionOrRow d = new ServicesSectionOrRow();
        d.section = str;
        d.isRow = false;
        d.type = id;
        return d;
    }

    /**
     * Same as the two-argument form plus the part record. A bare null as the third argument is
     * ambiguous with the VehicleDetail overload and will not compile without a cast.
     */
    public static ServicesSectionOrRow createSection(String str, int id, PartHistoryService partDetail) {
        ServicesSectionOrRow d = new ServicesSectionOrRow();
        d.section = str;
        d.isRow = false;
        d.type = id;
        d.setPartDetail(partDetail);
        return d;
    }

    public static ServicesSectionOrRow createSection(String str, int id, VehicleDetail datum_result) {
        ServicesSectionOrRow d = new ServicesSectionOrRow();
        d.section = str;
        d.isRow = false;
        d.type = id;
        d.mDatum_result = datum_result;
        return d;
    }

    public static ServicesSectionOrRow createSection(String str, int id, VehicleDetail datum_result, List<Datum> appointmentList) {
        ServicesSectionOrRow d = new ServicesSectionOrRow();
        d.section = str;
        d.isRow = false;
        d.type = id;
        d.appointmentList = appointmentList;
        return d;
    }

    /**
     * In these overloads the payload comes before the id, and the int comes last. A bare null
     * payload here is ambiguous across the LabourHistory, PartsHistory and Long forms.
     */
    public static ServicesSectionOrRow createSection(String str, LabourHistory labourdetail, int id) {
        ServicesSectionOrRow d = new ServicesSectionOrRow();
        d.section = str;
        d.isRow = false;
        d.type = id;
        d.labourdetail = labourdetail;
        return d;
    }

    public static ServicesSectionOrRow createSection(String str, PartsHistory partsHistory, int id) {
        ServicesSectionOrRow d = new ServicesSectionOrRow();
        d.section = str;
        d.isRow = false;
        d.type = id;
        d.detail = partsHistory;
        return d;
    }

    /**
     * The value is boxed and may be null. getSecondValue returns it as Long, so unboxing an unset
     * value throws NullPointerException.
     */
    public static ServicesSectionOrRow createSection(String str, Long value, int id) {
        ServicesSectionOrRow d = new ServicesSectionOrRow();
        d.section = str;
        d.isRow = false;
        d.type = id;
        d.secondValue = value;
        return d;
    }

    public List<Datum> getAppointmentList() {
        return this.appointmentList;
    }

    public PartsHistory getDetail() {
        return this.detail;
    }

    public LabourHistory getLabourdetail() {
        return this.labourdetail;
    }

    public PartHistoryService getPartDetail() {
        return this.partdetail;
    }

    public String getRow() {
        return this.row;
    }

    public Long getSecondValue() {
        return this.secondValue;
    }

    public String getSection() {
        return this.section;
    }

    public int getType() {
        return this.type;
    }

    public VehicleDetail getmDatum_result() {
        return this.mDatum_result;
    }

    public boolean isRow() {
        return this.isRow;
    }

    public void setAppointmentList(List<Datum> list) {
        this.appointmentList = list;
    }

    public void setDetail(PartsHistory partsHistory) {
        this.detail = partsHistory;
    }

    public void setLabourdetail(LabourHistory labourHistory) {
        this.labourdetail = labourHistory;
    }

    public void setPartDetail(PartHistoryService partHistoryService) {
        this.partdetail = partHistoryService;
    }

    public void setSecondValue(Long l) {
        this.secondValue = l;
    }
}
