package com.syvovio.bajajconnect.adapters.holder;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;

/**
 * Holder for a data-bound row: it keeps the binding's root view and looks up no child views.
 */
public class MyViewHolder extends RecyclerView.ViewHolder {

    public MyViewHolder(ViewDataBinding binding) {
        super(binding.getRoot());
    }
}
