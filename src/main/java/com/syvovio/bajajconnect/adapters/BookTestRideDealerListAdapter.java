/*
 * Lists dealers for a test ride booking and lets the user pick one. Tapping a dealer's info area
 * stores its position in row_index and rebinds every row. The selected row is painted blue, with
 * white text and a white locator icon, and during that bind its document id is written as JSON to
 * Storage under TEST_RIDE_DEALER_ID. Every other row gets grey background and dark text, so
 * exactly one row at a time carries the selected styling.
 */
package com.syvovio.bajajconnect.adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvovio.b2c.api.model.Datum;
import com.syvovio.bajajconnect.R;
import com.syvovio.bajajconnect.util.Storage;
import com.syvovio.bajajproduct.fragments.BookNewTestRide_RemainingDetailsFragment;
import com.google.gson.Gson;

import java.util.List;

public class BookTestRideDealerListAdapter extends RecyclerView.Adapter<BookTestRideDealerListAdapter.MyViewHolder> {

    private List<com.syvovio.b2c.api.model.Datum> mData;
    /**
     * With its default of 0, the first dealer counts as selected before any tap, so binding row 0
     * already stores its id in Storage.
     */
    private int row_index;

    public BookTestRideDealerListAdapter(List<Datum> mData, String parentOrganizationId) {
        this.mData = mData;
    }

    private void setDateTime(@NonNull MyViewHolder holder, Datum datum) {
        Intent TestRidedealerListSatus = new Intent(holder.itemView.getContext(), BookNewTestRide_RemainingDetailsFragment.class);
        TestRidedealerListSatus.putExtra("DealerID", datum.getDocumentId());
        holder.itemView.getContext().startActivity(TestRidedealerListSatus);
        ((Activity) holder.itemView.getContext()).finish();
    }

    @Override
    public int getItemCount() {
        if (mData == null) {
            return 0;
        }
        return mData.size();
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {

        final Datum datum = mData.get(position);
        holder.txtDealerName.setText(datum.getDisplayName());

        holder.dealer_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    row_index = position;
                    // Rebinding every row lets the old selection revert to grey and makes the new
                    // row run the branch that saves its id.
                    notifyDataSetChanged();
        }
        });

        if (row_index == position)

        {
            holder.dealer_info.setBackgroundColor(Color.parseColor("#459ddd"));
            holder.txtDealerName.setTextColor(Color.parseColor("#ffffff"));
            holder.KMReading.setTextColor(Color.parseColor("#ffffff"));
            holder.rating.setTextColor(Color.parseColor("#ffffff"));
            holder.ic_loactor_blue.setImageResource(R.drawable.ic_loactor_white);

            // The id is passed through Gson, so a string id is stored with its JSON quotes;
            // anything reading this key must parse it as JSON.
            Gson gson = new Gson();
            String DealerID = gson.toJson(datum.getDocumentId());
            // Storage is written during binding, not in the click handler, so it is updated
            // whenever the selected row is bound, including after the refresh that follows a tap.
            Storage.getInstance().setString("TEST_RIDE_DEALER_ID", DealerID);


        } else {
            // Each property set in the selected branch is reset here, because holders are reused
            // and would otherwise carry the blue styling to other dealers.
            holder.dealer_info.setBackgroundColor(Color.parseColor("#f2f2f2"));
            holder.txtDealerName.setTextColor(Color.parseColor("#333333"));
            holder.KMReading.setTextColor(Color.parseColor("#333333"));
            holder.rating.setTextColor(Color.parseColor("#333333"));
            holder.ic_loactor_blue.setImageResource(R.drawable.ic_loactor_blue);
        }

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.testride_delaer_details_pro, parent, false);
        LinearLayout dealer_details = view.findViewById(R.id.dealer_details);

        return new MyViewHolder(view);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtDealerName, KMReading, rating;
        LinearLayout dealer_info, dealer_details;
        ImageView ic_loactor_blue;

        public MyViewHolder(View itemView) {
            super(itemView);
            txtDealerName = itemView.findViewById(R.id.txtDealerName);
            dealer_info = itemView.findViewById(R.id.dealer_info);
            KMReading = itemView.findViewById(R.id.KMReading);
            rating = itemView.findViewById(R.id.rating);
            ic_loactor_blue = itemView.findViewById(R.id.ic_loactor_blue);
        }
    }

}
