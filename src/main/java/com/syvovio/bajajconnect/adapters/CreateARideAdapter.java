package com.syvovio.bajajconnect.adapters;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.syvovio.bajajconnect.R;

/**
 * Holds no data and always shows 20 ride cards.
 */
public class CreateARideAdapter extends RecyclerView.Adapter<CreateARideAdapter.CreateARideViewHolder> {
    @Override
    public int getItemCount() {
        return 20;
    }

    @Override
    public void onBindViewHolder(@NonNull CreateARideViewHolder holder, int position) {
            // The colour is set on the view itself, not tracked by position. Nothing in this
            // adapter sets it back, so it stays on that view when it is reused for another
            // position.
            holder.user_details.setOnClickListener(view -> {
                holder.user_details.setBackgroundResource(R.color.light_blue);
            });
    }

    @NonNull
    @Override
    public CreateARideViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.community_create_a_ride_card, parent, false);
        return new CreateARideViewHolder(view);
    }

    public class CreateARideViewHolder extends RecyclerView.ViewHolder {
        LinearLayout user_details;

        public CreateARideViewHolder(View itemView) {
            super(itemView);
            user_details = itemView.findViewById(R.id.user_card);
        }
    }

}
