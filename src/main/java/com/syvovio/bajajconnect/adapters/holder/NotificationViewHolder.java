package com.syvovio.bajajconnect.adapters.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Shared holder type for notification rows. It adds nothing to RecyclerView.ViewHolder; subclasses
 * find their own views.
 */
public class NotificationViewHolder extends RecyclerView.ViewHolder {

    public NotificationViewHolder(View itemView) {
        super(itemView);
    }
}
