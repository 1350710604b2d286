/*
 * Lists community entries in a RecyclerView, one yourcommunity_sosbda row per Datum, showing its
 * display name beside a send-SMS control. The holder looks up both views once, and each bind sets
 * the name and attaches a click listener whose body is empty, so a tap does nothing.
 */
package com.syvovio.bajajconnect.adapters;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvovio.b2c.api.model.Datum;
import com.syvovio.bajajconnect.R;
import com.syvovio.bajajconnect.activity.SOSActivityBDA;

import java.util.List;

public class SOSCommunityAdapterBDA extends RecyclerView.Adapter<SOSCommunityAdapterBDA.MyViewHolder>{

    private List<Datum> mData;
    public SOSCommunityAdapterBDA(List<Datum> mData, SOSActivityBDA sosActivityBDA) {
        this.mData=mData;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        final Datum item = mData.get(position);

        // Reads the entry again by position instead of through item; a null display name shows as
        // empty text.
        holder.community_name_bda.setText(mData.get(position).getDisplayName());
        holder.sendsms_bda.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              // Sending an SMS to the community is not implemented
            }
        });


    }

    @Override
    public int getItemCount() {
        // A null list shows as an empty list instead of failing.
        return mData == null ? 0 : mData.size();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.yourcommunity_sosbda, parent, false);
        return new MyViewHolder(itemView);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{
        TextView community_name_bda,sendsms_bda;

        MyViewHolder(View itemView) {
            super(itemView);
            community_name_bda = itemView.findViewById(R.id.community_name_bda);
            sendsms_bda = itemView.findViewById(R.id.sendsms_bda);

        }
    }
}
