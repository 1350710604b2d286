/*
 * Shows twenty ride cards that the user can mark by tapping. Marks live in a SparseBooleanArray
 * keyed by position, so they survive view recycling. Binding reads the mark for the position and
 * applies either the light blue colour or the card's original background, captured when the holder
 * was created. Marks are only ever added, never cleared.
 */
package com.syvovio.bajajconnect.adapters;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.graphics.drawable.Drawable;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.syvovio.bajajconnect.R;

public class CreateARideAdapter extends RecyclerView.Adapter<CreateARideAdapter.CreateARideViewHolder> {
    /**
     * Positions missing from the array read as false, so every card starts unmarked.
     */
    private final SparseBooleanArray selected = new SparseBooleanArray();

    @Override
    public int getItemCount() {
        return 20;
    }

    @Override
    public void onBindViewHolder(@NonNull CreateARideViewHolder holder, int position) {
            // The colour is tracked by position, so a reused view shows the state of the
            // position it is bound to.
            if (selected.get(position)) {
                holder.user_details.setBackgroundResource(R.color.light_blue);
            } else {
                holder.user_details.setBackgroundDrawable(holder.defaultBackground);
            }
            holder.user_details.setOnClickListener(view -> {
                // The position is read when the tap happens rather than captured at bind time; the
                // card is coloured at once instead of waiting for a rebind.
                selected.put(holder.getAdapterPosition(), true);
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
        Drawable defaultBackground;

        public CreateARideViewHolder(View itemView) {
            super(itemView);
            user_details = itemView.findViewById(R.id.user_card);
            // Read before any colour is applied, so it is the layout's own background, used to
            // restore unmarked cards.
            defaultBackground = user_details.getBackground();
        }
    }

}
