/*
 * Lists a family's sub-models by display name and highlights the one tapped. The tapped position
 * is kept in row_index and every row is rebound, so at most one row shows the highlight colors
 * while the rest show the same two colors swapped. Whenever the highlighted row binds, the full
 * sub-model list is passed to the fragment through GetSubItemDataList.
 */
package com.syvovio.bajajproduct.adapters;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvovio.b2c.api.model.Datum;
import com.syvovio.bajajproduct.R;
import com.syvovio.bajajproduct.fragments.BookNewTestRide_SelectItemFragment;

import java.util.ArrayList;

public class TestRideSubModelListAdapter extends RecyclerView.Adapter<TestRideSubModelListAdapter.MyViewHolder> {

    private ArrayList<Datum> data;
    private String selectedSubModelCode;
    /**
     * A value of -1 means no row is chosen yet, so no position matches it until the first tap.
     */
    private int row_index = -1;
    private BookNewTestRide_SelectItemFragment bookNewTestRide_SelectItemFragment;

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView subModelName;
        CardView subModelCard;

        public MyViewHolder(View itemView) {
            super(itemView);

            subModelName = (TextView) itemView.findViewById(R.id.submodel_name);
            subModelCard = (CardView) itemView.findViewById(R.id.submodelcard);
        }
    }

    public TestRideSubModelListAdapter(ArrayList<Datum> data, BookNewTestRide_SelectItemFragment bookNewTestRide_SelectItemFragment) {
        this.data = data;
        this.bookNewTestRide_SelectItemFragment = bookNewTestRide_SelectItemFragment;

    }

    @Override
    @NonNull
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.subbike_adapter_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        holder.subModelName.setText(this.data.get(position).getDisplayName());
        holder.subModelCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Storing the position and rebinding every row moves the highlight. For example,
                // tapping row 2 after row 0 repaints row 0 in the plain colors and row 2 in the
                // highlight colors.
                row_index = position;
                notifyDataSetChanged();
            }
        });

        // The else branch must reset both colors because holders are reused. Without it, a
        // recycled holder would keep the highlight of the row it showed before.
        if (row_index == position) {
            holder.subModelCard.setCardBackgroundColor(Color.parseColor("#459ddd"));
            holder.subModelName.setTextColor(Color.parseColor("#fafafa"));
            if(this.data != null) {
                bookNewTestRide_SelectItemFragment.GetSubItemDataList(data);
            }
        } else {
            holder.subModelCard.setCardBackgroundColor(Color.parseColor("#fafafa"));
            holder.subModelName.setTextColor(Color.parseColor("#459ddd"));
        }
    }
}
