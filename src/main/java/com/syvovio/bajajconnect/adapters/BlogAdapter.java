/*
 * Supplies twenty rows, each inflated from the community gallery image layout. No data is bound,
 * so every row shows only what the layout itself defines.
 */
package com.syvovio.bajajconnect.adapters;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvovio.bajajconnect.R;

public class BlogAdapter extends RecyclerView.Adapter<BlogAdapter.MyViewHolder> {
    @Override
    public int getItemCount() {
        // Twenty is fixed, not derived from any data, so the list always has exactly twenty
        // identical rows.
        return 20;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.communtiy_galleryimageview, parent, false);
        return new BlogAdapter.MyViewHolder(view);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public MyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
