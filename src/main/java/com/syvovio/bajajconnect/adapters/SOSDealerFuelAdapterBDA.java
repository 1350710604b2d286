/*
 * Lists nearby dealers or fuel points, each row showing a name, a distance in kilometres and a
 * call icon. Binding formats the stored distance and switches the call icon between an enabled and
 * a disabled image, depending on whether a phone number exists. The icon's click opens the dialer
 * through placeCall, but only when a number exists.
 */
package com.syvovio.bajajconnect.adapters;

import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvovio.b2c.api.model.Datum;
import com.syvovio.bajajconnect.R;
import com.syvovio.bajajconnect.activity.SOSActivityBDA;

import java.util.List;

public class SOSDealerFuelAdapterBDA extends RecyclerView.Adapter<SOSDealerFuelAdapterBDA.MyViewHolder>{

    private List<Datum> mData;
    public SOSDealerFuelAdapterBDA(List<Datum> mData, SOSActivityBDA sosActivityBDA) {
        this.mData=mData;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        final Datum item = mData.get(position);

        // A null name leaves the text from the recycled row in place.
        if(item.getDisplayName()!=null) {
            holder.dealer_name_bda.setText(item.getDisplayName());
        }

        if(item.getdistance()!=null) {
            // For example, 1234.567 m rounds to 1234.57, then 1.23457 km rounds to 1.23, which
            // shows as "1.23 Km away".
            double roundUp = (Math.round(item.getdistance()*100)/100.0); //Distance in Meters
            roundUp = (Math.round(roundUp/1000*100))/100.0; //Distance in Km
            holder.dealer_distance_bda.setText(roundUp + " Km away");
        } else {
            holder.dealer_distance_bda.setText("");
        }

        if(item.getPhone()!=null &&!item.getPhone().equals(""))
        {
            holder.call_dealer_bda.setImageResource(R.drawable.bajajcare_calling_dealer_img_bda);
        }
        else{
            holder.call_dealer_bda.setImageResource(R.drawable.call_dealer_disabled_bda);
        }

        // The phone is checked again when tapped, so a missing or empty number makes the tap do
        // nothing.
        holder.call_dealer_bda.setOnClickListener(view -> {
            if(item.getPhone()!=null &&!item.getPhone().equals("")) {
                placeCall(holder, item);
            }
        });

    }

    private void placeCall(MyViewHolder holder, Datum item) {
        // ACTION_DIAL only fills the dialer with tel: plus the number; the user still places the
        // call, so no call permission is needed.
        Intent callIntent = new Intent(Intent.ACTION_DIAL);
        callIntent.setData(Uri.parse("tel:" + item.getPhone()));
        // Starts the dialer from the row's own context, so the adapter needs no stored activity.
        holder.itemView.getContext().startActivity(callIntent);
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.dealer_fuel_sosbda, parent, false);
        return new MyViewHolder(itemView);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{

        TextView dealer_name_bda,dealer_distance_bda;
        ImageView call_dealer_bda;

        MyViewHolder(View itemView) {
            super(itemView);
            dealer_name_bda = itemView.findViewById(R.id.dealer_name_bda);
            dealer_distance_bda = itemView.findViewById(R.id.dealer_distance_bda);
            call_dealer_bda = itemView.findViewById(R.id.call_dealer_bda);

        }
    }
}
