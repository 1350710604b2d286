/*
 * Shows a fixed run of ten items, each inflated from communtiy_galleryimageview, with nothing
 * bound per position, so every row shows the layout as declared.
 */
package com.syvovio.bajajconnect.adapters;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvovio.bajajconnect.R;

public class GallryAdapter extends RecyclerView.Adapter<GallryAdapter.MyViewHolder> {


    @Override
    public int getItemCount() {
        // The count is a constant that does not depend on any data, so the number of rows never
        // changes.
        return 10;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

    }

    @NonNull
    @Override
    public GallryAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.communtiy_galleryimageview, viewGroup, false);
        return new MyViewHolder(view);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
