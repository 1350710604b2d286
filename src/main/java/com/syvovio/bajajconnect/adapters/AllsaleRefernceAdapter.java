/*
 * Shows a list of sale referral records in a RecyclerView, one card per Datum. onCreateViewHolder
 * inflates the card and the holder looks up its views once. onBindViewHolder then fills in the
 * name, mobile number and email, and shows the points area only when loyalty points exist. The
 * list is stored as passed in, not copied, so the row count and contents follow that same list
 * object.
 */
package com.syvovio.bajajconnect.adapters;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvovio.b2c.api.model.Datum;
import com.syvovio.bajajconnect.R;
import com.syvovio.bajajconnect.activity.AllSaleRefActivity;

import java.util.List;

public class AllsaleRefernceAdapter extends RecyclerView.Adapter<AllsaleRefernceAdapter.MyViewHolder> {
    private List<Datum> RefData;

    public AllsaleRefernceAdapter(List<Datum> refData, AllSaleRefActivity allSaleRefActivity) {
        this.RefData = refData;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, so the RecyclerView shows no rows instead of failing on
        // size().
        if (RefData == null) {
            return 0;
        }
        return RefData.size();
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        final Datum datum = RefData.get(position);
        holder.refName.setText(datum.getCustomerName());
        holder.refNo.setText(datum.getMobileNo());
        holder.refEmail.setText(datum.getEmail());
        // Visibility is set on both branches because holders are reused: a holder that last showed
        // a customer with points must not leave that area visible for one without.
        if (datum.getLoyaltyPoints() != null) {
            holder.refPoints.setText(datum.getLoyaltyPoints().toString());
            holder.layoutpoints.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the space, so cards stay the same height whether or
            // not points are present.
            holder.layoutpoints.setVisibility(View.INVISIBLE);
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.allsalesref_card, parent, false);
        return new MyViewHolder(view);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout layoutpoints;
        TextView refName, refNo, refEmail;
        Button refPoints;


        public MyViewHolder(View view) {
            super(view);
            refName = view.findViewById(R.id.refName);
            refNo = view.findViewById(R.id.refNo);
            refEmail = view.findViewById(R.id.refEmail);
            refPoints = view.findViewById(R.id.RefPoints);
            layoutpoints = view.findViewById(R.id.layoutpoints);

        }
    }
}
