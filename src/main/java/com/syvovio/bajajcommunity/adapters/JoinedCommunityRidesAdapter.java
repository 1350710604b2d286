/*
 * Fills a list with a fixed run of upcoming-ride cards from the
 * community_joined_community_upcoming_rides layout, binding no data to them.
 */
package com.syvovio.bajajcommunity.adapters;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvovio.bajajcommunity.R;

public class JoinedCommunityRidesAdapter extends RecyclerView.Adapter<JoinedCommunityRidesAdapter.MyViewHolder> {

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public MyViewHolder(View view) {

            super(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int i) {

    }

    @Override
    public int getItemCount() {
        // The row count is a constant 20, independent of any data.
        return 20;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.community_joined_community_upcoming_rides, parent, false);
        return new MyViewHolder(itemView);
    }


}
