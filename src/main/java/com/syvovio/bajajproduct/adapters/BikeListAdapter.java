/*
 * Inflates the image-and-text item layout for a fixed ten rows and binds no data, so each row
 * shows the layout exactly as inflated.
 */
package com.syvovio.bajajproduct.adapters;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvovio.bajajproduct.R;

public class BikeListAdapter extends RecyclerView.Adapter<BikeListAdapter.MyViewHolder> {

    /**
     * Holds no view references because onBindViewHolder sets nothing.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public MyViewHolder(View view) {
            super(view);
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup v, int viewType) {
        View itemView = LayoutInflater.from(v.getContext()).inflate(R.layout.product_adapter_image_text_item, v, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        // Constant count with no backing data, so the list always shows ten identical rows.
        return 10;
    }

}
