/*
 * Groups vehicle details with their attachment strings and attachment lists in one holder. The
 * class has no Gson annotations and is filled through its constructor and setters.
 */
package com.syvovio.b2c.api.model;

import java.util.List;

public class CustomVehicleListAndroid {

    /**
     * These fields are package-private, so classes in the same package can read and replace them
     * without the getters and setters.
     */
    List<VehicleDetail> vehicleDetailList;
    List<String> vehicleAttachmentList;
    List<AttachmentList> attachmentLists;

    /**
     * Sets only the first two lists; attachmentLists stays null until setAttachmentLists is
     * called.
     */
    public CustomVehicleListAndroid(List<VehicleDetail> vehicleDetailList, List<String> vehicleAttachmentList) {
        this.vehicleDetailList = vehicleDetailList;
        this.vehicleAttachmentList = vehicleAttachmentList;
    }

    public List<AttachmentList> getAttachmentLists() {
        return attachmentLists;
    }

    public List<String> getVehicleAttachmentList() {
        return vehicleAttachmentList;
    }

    public List<VehicleDetail> getVehicleDetailList() {
        return vehicleDetailList;
    }

    public void setAttachmentLists(List<AttachmentList> attachmentLists) {
        this.attachmentLists = attachmentLists;
    }

    public void setVehicleAttachmentList(List<String> vehicleAttachmentList) {
        this.vehicleAttachmentList = vehicleAttachmentList;
    }

    public void setVehicleDetailList(List<VehicleDetail> vehicleDetailList) {
        this.vehicleDetailList = vehicleDetailList;
    }
}
