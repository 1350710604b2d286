/*
 * Shows spare part costs in a RecyclerView with two view types over a list of ServicesSectionOrRow
 * items. getItemViewType maps each item to CARDROW for a header or 0 for a part line.
 * onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder casts the
 * holder back to fill it. Header holders get their localized Parts, Quantity and Cost captions
 * once, at creation, from the captions list and labels map passed to the constructor.
 */
package com.syvovio.bajajservice.Adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvovio.b2c.api.model.CustomCaption;
import com.syvovio.bajajservice.R;
import com.syvovio.bajajservice.ViewHolder.PartsViewHolder;
import com.syvovio.bajajservice.ViewHolder.ServicesSectionOrRow;

import java.util.HashMap;
import java.util.List;

public class SparsCostAdapter extends RecyclerView.Adapter<PartsViewHolder> {
    /**
     * View type for header rows; 0 is the view type for a part-cost line.
     */
    public final int CARDROW = 100;
    /**
     * Overwritten on every getItemViewType call. It holds the last position whose type the
     * RecyclerView asked for, not a selected row.
     */
    public int mPosition = 0;
    List<CustomCaption> captions;
    HashMap<String, String> labels = new HashMap<>();
    List<ServicesSectionOrRow> sections;
    Activity activity;
    private Context context;
    private FragmentManager FragManager;

    public SparsCostAdapter(List<ServicesSectionOrRow> sections, Activity activity, List<CustomCaption> captions, HashMap<String, String> labels) {
        this.sections = sections;
        this.activity = activity;
        this.captions = captions;
        this.labels = labels;
    }

    public int getmPosition() {
        return mPosition;
    }

    public void setmPosition(int mPosition) {
        this.mPosition = mPosition;
    }

    @Override
    public int getItemViewType(int position) {
        super.getItemViewType(position);
        ServicesSectionOrRow s = null;
        s = sections.get(position);
        setmPosition(position);
        // Any row item, or any item with a non-zero type, renders as a header. Only non-row items
        // of type 0 become PartCostViewHolder.
        if (s.isRow() || s.getType() != 0) {
            return CARDROW;
        } else {
            return 0;
        }
    }

    @Override
    public int getItemCount() {
        return this.sections.size();
    }

    public class PartCostViewHolder extends PartsViewHolder {
        public TextView title, txt_qty, txt_cost;

        public PartCostViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.txt_parts);
            txt_qty = itemView.findViewById(R.id.txt_qty);
            txt_cost = itemView.findViewById(R.id.txt_cost);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull PartsViewHolder holder, int position0) {

        ServicesSectionOrRow sec = this.sections.get(position0);
        switch (holder.getItemViewType()) {
            case 0:
                // These casts hold because onCreateViewHolder builds PartCostViewHolder for 0 and
                // RowViewHolder for CARDROW. A new type must be added to getItemViewType and to both
                // switches.
                PartCostViewHolder partCostHolder = (PartCostViewHolder) holder;
                partCostHolder.title.setText(sec.getSection());
                // Concatenating with an empty string turns quantity and rate into text before
                // setText.
                partCostHolder.txt_qty.setText(sec.getDetail().getQty() + "");
                partCostHolder.txt_cost.setText(sec.getDetail().getRate() + "");

                break;
            // Headers show only the captions set in RowViewHolder's constructor. Nothing specific
            // to the item is written here.
            case CARDROW:
                RowViewHolder rowViewHolder = (RowViewHolder) holder;
                sec.getRow();
                break;
        }
    }


    @Override
    @NonNull
    public PartsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // getItemViewType returns only CARDROW or 0, so the trailing null return is not reached
        // for items of this list.
        switch (viewType) {

            case CARDROW:
                View viewRow = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.spare_cost_header, parent, false);
                return new RowViewHolder(viewRow);

            case 0:
                View v0 = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.spare_cost_layout, parent, false);
                return new PartCostViewHolder(v0);
        }

        return null;
    }

    public class RowViewHolder extends PartsViewHolder {
        private TextView textView, txtcost, txtqty;

        public RowViewHolder(View itemView) {
            super(itemView);
            this.textView = itemView.findViewById(R.id.header_id);
            this.txtqty = itemView.findViewById(R.id.header_quantity);
            this.txtcost = itemView.findViewById(R.id.header_cost);
            // Captions are applied at creation time. Changing captions or labels afterwards does
            // not relabel headers that already exist.
            setLocalizedLabels(textView, txtqty, txtcost);
        }
    }

    /**
     * For each caption, a system name of "Quantity" or "Cost", ignoring case, sets that header
     * text; if several match, the last one in the list wins. The Parts label is replaced only when
     * the labels map contains that key.
     */
    private void setLocalizedLabels(TextView mTxtParts, TextView localizedQty, TextView localizedCost) {
        if (this.captions != null && this.captions.size() > 0) {
            for (CustomCaption customCaption : captions) {
                if (customCaption.getSystemName().equalsIgnoreCase("Quantity")) {
                    localizedQty.setText(customCaption.getMessage());
                }
                if (customCaption.getSystemName().equalsIgnoreCase("Cost")) {
                    localizedCost.setText(customCaption.getMessage());
                }
            }
        }

        if (labels != null && labels.containsKey("Parts")) {
            mTxtParts.setText(labels.get("Parts"));
        }
    }


    /**
     * These four overrides only delegate to super and add no behaviour.
     */
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull PartsViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull PartsViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public void onViewRecycled(@NonNull PartsViewHolder holder) {
        super.onViewRecycled(holder);
    }
}
