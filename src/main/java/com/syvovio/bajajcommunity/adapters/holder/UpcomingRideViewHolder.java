/*
 * Base RecyclerView holder with no fields of its own; ride card holders such as RideCardHolder
 * extend it.
 */
package com.syvovio.bajajcommunity.adapters.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class UpcomingRideViewHolder extends RecyclerView.ViewHolder {
    public UpcomingRideViewHolder(View itemView) {
        super(itemView);
    }
}
