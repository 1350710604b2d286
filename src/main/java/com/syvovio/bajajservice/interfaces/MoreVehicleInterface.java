/*
 * Callback pair: one receives a CustomerVehicle list, the other a single chosen vehicle.
 */
package com.syvovio.bajajservice.interfaces;

import com.syvovio.b2c.api.model.CustomerVehicle;

import java.util.List;

public interface MoreVehicleInterface {
    void onRefreshMoreVehicle(List<CustomerVehicle> vehicles);

    void onVehicleSelect(CustomerVehicle vehicle);
}
