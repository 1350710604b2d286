package com.syvovio.bajajconnect.adapters.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Shared holder type for reward cards and headings. It adds nothing to RecyclerView.ViewHolder;
 * subclasses find their own views.
 */
public class RewardsViewHolder extends RecyclerView.ViewHolder {

    public RewardsViewHolder(View itemView) {
        super(itemView);
    }
}
