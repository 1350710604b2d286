/*
 * Lists the service types of a list of contracts as selectable buttons in a RecyclerView, with one
 * row highlighted at a time. The adapter keeps the selected index in rowIndex. A click stores the
 * clicked position there, tells SpareCostCalculatorActivity through OnContractSelected, and
 * rebinds every row so onBindViewHolder repaints both the old and the new selection. Row 0 starts
 * selected because rowIndex begins at 0.
 */
package com.syvovio.bajajservice.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvovio.b2c.api.BajajApplication;
import com.syvovio.b2c.api.model.ContractDetail;
import com.syvovio.b2c.api.model.CustomCaption;
import com.syvovio.bajajservice.Activity.SpareCostCalculatorActivity;
import com.syvovio.bajajservice.R;
import com.syvovio.bajajservice.ViewHolder.PartsViewHolder;

import java.util.HashMap;
import java.util.List;

public class SpareCostServiceTypeAdapter extends RecyclerView.Adapter<SpareCostServiceTypeAdapter.ViewHolder> {
    public final int CARDROW = 100;
    public int mPosition = 0;
    List<CustomCaption> captions;
    HashMap<String, String> labels = new HashMap<>();
    SpareCostCalculatorActivity activity;
    List<ContractDetail> contracts;
    private Context context;
    private LayoutInflater mInflater;
    private FragmentManager FragManager;
    /**
     * Index of the highlighted row. It starts at 0, so the first service type shows as selected
     * before any click.
     */
    public int rowIndex = 0;

    public SpareCostServiceTypeAdapter(List<ContractDetail> sections, SpareCostCalculatorActivity activity, List<CustomCaption> captions, HashMap<String, String> labels) {
        this.contracts = sections;
        this.activity = activity;
        this.captions = captions;
        this.labels = labels;
        this.mInflater = LayoutInflater.from(activity.getApplicationContext());
    }

    public int getmPosition() {
        return mPosition;
    }

    public void setmPosition(int mPosition) {
        this.mPosition = mPosition;
    }

    /**
     * Sets the quantity and cost captions from CustomCaption entries whose system name is
     * "Quantity" or "Cost", ignoring case. If several entries match, the last one in the list
     * wins. The parts label comes from the "Parts" key of the labels map and is left unchanged
     * when that key is absent.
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

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.spare_cost_service_type, parent, false);
        return new ViewHolder(view);
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        LinearLayout container;
        TextView label;

        ViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.lnr_SpareCostServiceType);
            label = itemView.findViewById(R.id.txt_SpareCostServiceType);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            getLayoutPosition();
        }
    }

    @Override
    public int getItemCount() {
        // A null contracts list counts as empty, so the adapter can be shown before data arrives.
        return this.contracts == null ? 0 : contracts.size();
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
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        if (contracts != null && contracts.size() > 0) {
            holder.label.setText(this.contracts.get(position).getServiceType());
        }

        // The listener captures the position at bind time. Every click calls notifyDataSetChanged,
        // which rebinds all rows, so the captured positions stay current.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BajajApplication.postAnalyticsActions("MC SERVICE COST CALCULATOR SERVICE TYPE SELECTION EVENT", "MC SERVICE COST CALCULATOR SCREEN");
                rowIndex=position;
                if (activity!=null)
                    activity.OnContractSelected(rowIndex);
                // A full rebind is needed because two rows change their look: the one that was
                // highlighted and the one just clicked.
                notifyDataSetChanged();
            }
        });
        // Both branches set background and text color, so a recycled view never keeps the selected
        // look from another position. Example: with three rows and rowIndex 1, row 1 gets the
        // light blue background and white text, and rows 0 and 2 get white with navy blue text.
        if (rowIndex == position) {
            holder.container.setBackground(holder.itemView.getResources().getDrawable(R.drawable.bg_button_box_lightblue));
            holder.label.setTextColor(holder.itemView.getResources().getColor(R.color.white));
        } else {
            holder.container.setBackground(holder.itemView.getResources().getDrawable(R.drawable.bg_button_box_white));
            holder.label.setTextColor(holder.itemView.getResources().getColor(R.color.navyblue));
        }
    }
}
