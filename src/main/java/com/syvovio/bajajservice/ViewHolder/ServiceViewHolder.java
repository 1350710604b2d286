/*
 * RecyclerView holder that keeps no views of its own, only the superclass's.
 */
package com.syvovio.bajajservice.ViewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ServiceViewHolder extends RecyclerView.ViewHolder {
    public ServiceViewHolder(View view) {
        super(view);
    }
}
