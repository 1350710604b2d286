/*
 * Shows a fixed list of ten items, each inflated through data binding from
 * samplerecycle_adapter_item and wrapped in MyViewHolder. Binding does nothing, so every row shows
 * only what the layout itself defines.
 */
package com.syvovio.bajajconnect.adapters;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.syvovio.bajajconnect.R;
import com.syvovio.bajajconnect.adapters.holder.MyViewHolder;
import com.syvovio.bajajconnect.listeners.ClickEventListener;
import com.syvovio.bajajconnect.models.DummyData;

public class SampleAdapter extends RecyclerView.Adapter<MyViewHolder> {
    public SampleAdapter(DummyData dummyData, ClickEventListener clickEventListener) {
        // The constructor only sets a name on the passed model; neither argument is kept.
        dummyData.setName("Alex");
    }





    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(
                viewGroup.getContext()),R.layout.samplerecycle_adapter_item,viewGroup,false);

        return new MyViewHolder(binding);

    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int i) {


    }

    @Override
    public int getItemCount() {
        // A fixed count, independent of any data.
        return 10;
    }
}
