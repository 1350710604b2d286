/*
 * Shows a list of places (name, optional rating, a direction button) in a RecyclerView and lets it
 * be narrowed by a name search. Filtering always reads the full list and publishes a new shown
 * list, after which every row is redrawn. Tapping a row's direction button opens
 * DealerMapsActivity with that place's coordinates and name. When the type given to the
 * constructor is "PB" in any letter case, each newly inflated row is restyled with other colours,
 * font, text size and icons.
 */
package com.syvovio.bajajdealer.adapters;

import android.content.Intent;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvovio.b2c.api.model.Result;
import com.syvovio.bajajdealer.R;
import com.syvovio.bajajdealer.activity.DealerMapsActivity;

import java.util.ArrayList;
import java.util.List;

public class FuelPumpListAdapter extends RecyclerView.Adapter<FuelPumpListAdapter.MyViewHolder> implements Filterable {
    /**
     * mResults is the full list and mSortList is the one shown; both start as the same list
     * object, and each search is run against mResults, so queries never narrow an already narrowed
     * list.
     */
    private List<Result> mResults, mSortList;
    /**
     * Read by the inner view holder's constructor, so it must be set before any row is created.
     */
    String dealerType;

    public FuelPumpListAdapter(List<Result> mResults,String type) {
        this.mResults = mResults;
        this.mSortList = mResults;
        this.dealerType = type;
    }

    @Override
    public Filter getFilter() {
        // Android's Filter runs performFiltering on a worker thread and publishResults on the UI
        // thread, so mSortList is only ever swapped on the UI thread.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                List<Result> list;
                // An empty query hands back the full list itself, which brings every place back
                // after a search is cleared.
                if (charString.isEmpty()) {
                    list = mResults;
                } else {
                    List<Result> filteredList = new ArrayList<>();
                    for (Result fuelPump : mResults) {
                        // Matching is a case-insensitive substring test on the name, e.g. query
                        // "ROAD" is lowered to "road" and matches a place named "Main Road Pump".
                        if (fuelPump.getName().toLowerCase().contains(charString.toLowerCase()) || fuelPump.getName().contains(charSequence)) {
                            filteredList.add(fuelPump);
                        }
                    }
                    list = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = list;
                return filterResults;

            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                mSortList = (ArrayList<Result>) filterResults.values;
                // The whole shown list may change, so all rows are redrawn rather than single
                // items.
                notifyDataSetChanged();
            }
        };
    }
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txt_dealerName,txt_Rating;
        public LinearLayout img_direction;

        public MyViewHolder(View view) {
            super(view);
            txt_dealerName = (TextView) view.findViewById(R.id.txt_dealerName);
            txt_Rating = (TextView) view.findViewById(R.id.txt_Rating);
            img_direction = view.findViewById(R.id.img_direction);
            // The PB styling is applied once, when the row is inflated; binding never touches
            // these colours or icons, so a recycled row keeps its look.
            if(dealerType.equalsIgnoreCase("PB")){
                Typeface typeface = ResourcesCompat.getFont(itemView.getContext(), R.font.arial);

                LinearLayout linearLayout = itemView.findViewById(R.id.dealer_info);
                linearLayout.setBackground(itemView.getResources()
                        .getDrawable(R.drawable.ic_curved_rectangle_dealer_main_pb));
                ImageView fuelPumpLocator = itemView.findViewById(R.id.fuel_pump_locator);
                fuelPumpLocator.setImageResource(R.drawable.ic_loactor_orange);

                LinearLayout fuelPumpLinearLayout = itemView.findViewById(R.id.fuel_pump_linear_layout);
                fuelPumpLinearLayout.setBackgroundColor(itemView.getResources().getColor(R.color.blackText_pb));

                TextView txtDealerName = itemView.findViewById(R.id.txt_dealerName);
                txtDealerName.setTextColor(itemView.getResources().getColor(R.color.white_pb));
                txtDealerName.setTypeface(typeface);
                txtDealerName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.0f);

                TextView txtRating = itemView.findViewById(R.id.txt_Rating);
                txtRating.setTextColor(itemView.getResources().getColor(R.color.white_pb));
                txtRating.setTypeface(typeface);
                txtRating.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.0f);

                LinearLayout directionLayout = itemView.findViewById(R.id.img_direction);
                directionLayout.setBackgroundColor(itemView.getResources().getColor(R.color.blackText_pb));

                ImageView rightDirectionImage = itemView.findViewById(R.id.rightdirection_dealer_img);
                rightDirectionImage.setImageResource(R.drawable.ic_rightdirection_dealer_img_pb2);
            }
        }
    }

    @Override
    public int getItemCount() {
        // The count follows the filtered list, so it shrinks and grows with the search.
        return mSortList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        Result result = mSortList.get(position);
        holder.txt_dealerName.setText(result.getName());
        // Visibility is set in both branches because a recycled holder may still be hidden from a
        // place that had no rating.
        if (result.getRating() != null) {
            holder.txt_Rating.setText("" + result.getRating());
            holder.txt_Rating.setVisibility(View.VISIBLE);
        } else {
            holder.txt_Rating.setVisibility(View.GONE);
        }
        // A new listener is made on each bind and captures this row's result, so a recycled row
        // always opens the place it is showing now.
        holder.img_direction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(v.getContext(), DealerMapsActivity.class);
                // The array holds longitude first, then latitude, e.g. a place at lat 18.5, lng
                // 73.8 sends {73.8, 18.5}; the receiving screen must read it in that order.
                double[] location = new double[]{result.getGeometry().getLocation().getLng(), result.getGeometry().getLocation().getLat()};
                i.putExtra("locationData", location);
                i.putExtra("dealerName", result.getName());
                v.getContext().startActivity(i);
            }
        });

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fuel_pump_details, parent, false);
        return new MyViewHolder(view);
    }
}
