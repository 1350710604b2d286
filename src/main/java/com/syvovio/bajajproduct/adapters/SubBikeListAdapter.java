/*
 * Shows exactly five rows of the sub-bike item layout and binds no data, so every row looks the
 * same as the layout's defaults.
 */
package com.syvovio.bajajproduct.adapters;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvovio.bajajproduct.R;

public class SubBikeListAdapter extends RecyclerView.Adapter<SubBikeListAdapter.MyViewHolder> {


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater vi = LayoutInflater.from(parent.getContext());
        View view = vi.inflate(R.layout.subbike_adapter_item, parent, false);
        return new MyViewHolder(view);
    }

    /**
     * Nothing is bound, so recycled rows need no reset.
     */
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        // The row count is a constant and does not depend on any data.
        return 5;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public MyViewHolder(View view) {
            super(view);
        }
    }
}
