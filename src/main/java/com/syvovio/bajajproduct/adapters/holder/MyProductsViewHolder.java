/*
 * Row holder that keeps only the item view and adds no fields or logic.
 */
package com.syvovio.bajajproduct.adapters.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class MyProductsViewHolder extends RecyclerView.ViewHolder{

    public MyProductsViewHolder(View itemView) {
        super(itemView);
    }
}
