/*
 * Shows twenty cards from community_create_a_ride_card and paints a card light blue once it is
 * tapped. The tapped positions live in the adapter rather than in the views, so the highlight
 * follows its position when holders are recycled. Each holder keeps its layout's original
 * background to restore it when reused for an untapped position. A tapped card cannot be switched
 * back.
 */
package com.syvovio.bajajcommunity.adapters;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.syvovio.bajajcommunity.R;

import java.util.HashSet;
import java.util.Set;

public class CreateARideAdapter extends RecyclerView.Adapter<CreateARideAdapter.CreateARideViewHolder> {

    /**
     * Stores positions, not holders, because a holder is reused for other positions while
     * scrolling.
     */
    private final Set<Integer> tappedPositions = new HashSet<>();

    @Override
    public int getItemCount() {
        // The count is fixed at 20, and no data list backs the cards.
        return 20;
    }

    @Override
    public void onBindViewHolder(@NonNull CreateARideViewHolder myViewHolder, int i) {
        // Tapping a card sets its background to light blue. On rebind the background is set
        // from the tapped state of the bound position.
        if (tappedPositions.contains(i)) {
            myViewHolder.userCard.setBackgroundResource(R.color.light_blue);
        } else {
            ViewCompat.setBackground(myViewHolder.userCard, myViewHolder.defaultBackground);
        }
        myViewHolder.userCard.setOnClickListener(view -> {
            // The position is read when the tap happens rather than taken from the captured i, so
            // it reflects where the holder sits at that moment.
            tappedPositions.add(myViewHolder.getAdapterPosition());
            myViewHolder.userCard.setBackgroundResource(R.color.light_blue);
        });
    }

    @NonNull
    @Override
    public CreateARideViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v;
        v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.community_create_a_ride_card, viewGroup, false);
        return new CreateARideViewHolder(v);
    }

    public class CreateARideViewHolder extends RecyclerView.ViewHolder{

        LinearLayout userCard;
        Drawable defaultBackground;

        public CreateARideViewHolder(@NonNull View itemView) {
            super(itemView);
            userCard = (LinearLayout) itemView.findViewById(R.id.user_card);
            // Captured in the constructor, before any tap changes it, so it is the layout's own
            // background.
            defaultBackground = userCard.getBackground();
        }
    }
}
