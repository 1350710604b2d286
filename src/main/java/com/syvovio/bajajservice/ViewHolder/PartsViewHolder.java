/*
 * RecyclerView holder that only hands its item view to the superclass.
 */
package com.syvovio.bajajservice.ViewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class PartsViewHolder extends RecyclerView.ViewHolder {

    public PartsViewHolder( View v) {
        super(v);
    }
}
