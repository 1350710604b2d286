/*
 * Supplies a RecyclerView with a fixed count of rows, each inflated from the my_concern_layout
 * resource; onCreateViewHolder builds the row and onBindViewHolder writes nothing into it, so
 * every row shows the layout exactly as inflated.
 */
package com.syvovio.bajajconnect.adapters;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvovio.bajajconnect.R;

public class MyConcernAdapterIB extends RecyclerView.Adapter<MyConcernAdapterIB.MyViewHolder> {



    public class MyViewHolder extends RecyclerView.ViewHolder {


        public MyViewHolder(View view) {
            super(view);


        }
    }





    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {


        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.my_concern_layout, parent, false   );


        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        // Fixed at ten rows, whatever data the screen holds.
        return 10;
    }

}
