/*
 * Feeds a RecyclerView a fixed ten rows. Each row is an empty View created in code, with no layout
 * inflated and no data, so binding has nothing to do.
 */
package com.syvovio.bajajconnect.adapters;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class BikeListAdapter extends RecyclerView.Adapter<BikeListAdapter.MyViewHolder> {
    @Override
    public int getItemCount() {
        // The count is a constant, not tied to any data, so ten placeholder rows always appear.
        return 10;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BikeListAdapter.MyViewHolder(new View(parent.getContext()));
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public MyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
