/*
 * Binds a list of distance slabs to card rows in a RecyclerView, showing each slab's kilometre
 * range and its price in rupees. The adapter keeps the list it was given by reference and reads it
 * on every count and bind.
 */
package com.syvovio.bajajservice.Adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvovio.b2c.api.model.Datum;
import com.syvovio.bajajservice.R;

import java.util.List;

public class PickUpDropRatesAdapter extends RecyclerView.Adapter<PickUpDropRatesAdapter.MyViewHolder> {
    private List<Datum> mData;

    /**
     * Looks up the two text views of a card once, so binding does not search the view tree again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView fromToKmText;
        TextView rateText;

        public MyViewHolder(View view) {
            super(view);
            fromToKmText = (TextView) view.findViewById(R.id.from_to_km_text);
            rateText = (TextView) view.findViewById(R.id.rate_text);
        }
    }


    public PickUpDropRatesAdapter(List<Datum> dataList) {
        this.mData = dataList;
    }


    @Override
    public int getItemCount() {

        // A null list is treated as empty, so the view shows no rows instead of failing.
        if (mData == null) {
            return 0;
        } else {
            return mData.size();
        }
    }


    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {

        final Datum myItem = mData.get(position);
        try {
            // With a range of 0 to 5 and a price of 50, the row reads "   0 km - 5 km" and "₹ 50".
            // Any exception is printed and binding of that row stops.
            holder.fromToKmText.setText("   " + myItem.getKMRange1() + " km - " + myItem.getKMRange2() + " km");
            holder.rateText.setText("\u20B9 " + myItem.getPricing());

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @NonNull
    @Override
    public PickUpDropRatesAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.pickup_drop_rate_slab_card, parent, false);
        return new PickUpDropRatesAdapter.MyViewHolder(itemView);
    }
}
