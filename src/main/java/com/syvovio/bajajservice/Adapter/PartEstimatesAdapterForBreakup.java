/*
 * Shows a read-only price breakup, one row per Datum, with a name, a part price and a labour
 * price, each prefixed with a rupee sign and formatted to two decimals. sender picks the name: the
 * part name for "PeriodicParts" and the job type name for any other value.
 */
package com.syvovio.bajajservice.Adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvovio.b2c.api.model.Datum;
import com.syvovio.bajajservice.R;

import java.util.List;

public class PartEstimatesAdapterForBreakup extends RecyclerView.Adapter<PartEstimatesAdapterForBreakup.MyViewHolder> {
    private List<Datum> mData;
    private String sender;

    public PartEstimatesAdapterForBreakup(List<Datum> data, String sender) {
        this.mData = data;
        this.sender = sender;
    }

    @Override
    public int getItemCount() {
        if (mData == null)
            return 0;
        else
            return mData.size();
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        Datum dataList = mData.get(position);
        holder.itemNameText.setText(sender.equals("PeriodicParts") ? dataList.getPartName() : dataList.getJobTypeName());
        // Both price texts are cleared first so a recycled row never keeps the previous row's
        // amounts when this item lacks a price.
        holder.partPriceText.setText("");
        holder.labourPriceText.setText("");
        // For periodic parts the price field fills the part column; a non-numeric value throws
        // NumberFormatException.
        if (sender.equals("PeriodicParts") && dataList.getPrice() != null && !dataList.getPrice().isEmpty()) {
            double partPrice1 = Double.parseDouble(dataList.getPrice());
            holder.partPriceText.setText(String.format("₹ %.2f",partPrice1));
        }
        // This runs after the periodic price, so a non-empty partPrice replaces it; for example
        // price "80" and partPrice "95" show "₹ 95.00".
        if (dataList.getPartPrice() != null && !dataList.getPartPrice().isEmpty()) {
            double partPrice1 = Double.parseDouble(dataList.getPartPrice());
            holder.partPriceText.setText(String.format("₹ %.2f",partPrice1));
        }
        // A missing labour price leaves that column empty rather than showing zero.
        if (dataList.getLabourPrice() != null && !dataList.getLabourPrice().isEmpty()) {
            double labourPrice1 = Double.parseDouble(dataList.getLabourPrice());
            holder.labourPriceText.setText(String.format("₹ %.2f",labourPrice1));
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.part_estimates_card_for_breakup, viewGroup, false);
        return new MyViewHolder(itemView);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView itemNameText;
        TextView partPriceText;
        TextView labourPriceText;

        public MyViewHolder(View itemView) {
            super(itemView);
            itemNameText = (TextView) itemView.findViewById(R.id.item_name);
            partPriceText = (TextView) itemView.findViewById(R.id.item_part_price);
            labourPriceText = (TextView) itemView.findViewById(R.id.item_labour_price);
        }
    }
}
