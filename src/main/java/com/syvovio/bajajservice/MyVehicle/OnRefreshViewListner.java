/*
 * Callback contract with a single no-argument method, refreshView.
 */
package com.syvovio.bajajservice.MyVehicle;

public interface OnRefreshViewListner {
    void refreshView();
}
