/*
 * Displays labour charges in a RecyclerView. getItemViewType sorts each ServicesSectionOrRow into
 * a labour line or a header, onCreateViewHolder inflates the matching layout, and onBindViewHolder
 * fills it. Labour lines show the section text and the rate from the item's labour detail. Header
 * holders take their captions once, when they are built, from the captions list and labels map
 * given to the constructor. getItemViewType also stores the position it was last asked about in
 * mPosition, which getmPosition returns.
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

/**
 * Each item is either a labour line (a type 0 section) or the labour / cost header (CARDROW, 100).
 * onCreateViewHolder and onBindViewHolder must keep to the same type-to-holder mapping.
 */
public class LabourCostAdapter  extends RecyclerView.Adapter<PartsViewHolder> {
    Activity activity;
    private FragmentManager FragManager;
    private Context context;
     /**
      * The caller's list is kept as is, not copied, so later changes to it reach the RecyclerView
      * only once the adapter is notified.
      */
     List<ServicesSectionOrRow> items;
     List<CustomCaption> captions;
     HashMap<String, String> labels = new HashMap<>();
     /**
      * View type of the header layout. Labour lines use 0, so the two values must stay distinct
      * for the switches in onCreateViewHolder and onBindViewHolder to tell them apart.
      */
     public final int CARDROW = 100;

    /**
     * Holds the last position passed to getItemViewType. RecyclerView may ask for types out of
     * display order, so this is the most recent query, not necessarily a visible row.
     */
    public int mPosition = 0;
    public LabourCostAdapter(List<ServicesSectionOrRow> items, Activity activity, List<CustomCaption> captions, HashMap<String, String> labels ) {
        this.items =items;
        this.activity=activity;
        this.captions = captions;
        this.labels = labels;
    }

    /**
     * The cost cell takes the message of every caption whose system name equals "Cost" ignoring
     * case, so with duplicates the last match wins. The labour cell takes the "Labour" entry of
     * labels. With null or empty inputs or no match, the layout's own text stays.
     */
    private void setLocalizedLabels(TextView txt_parts_name, TextView txt_cost_name ) {
        //localized label generation
        if (captions != null && captions.size() > 0) {
            for (CustomCaption caption : captions) {
                if (caption.getSystemName().equalsIgnoreCase("Cost")) {
                    txt_cost_name.setText(caption.getMessage());
                }
            }
        }
        if (labels != null) {
            if (labels.containsKey("Labour"))
                txt_parts_name.setText(labels.get("Labour"));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        super.getItemViewType(position);
        ServicesSectionOrRow item = items.get(position);
        setmPosition(position);
        // type 0 sections are labour lines, everything else shows the header
        if (!item.isRow() && (item.getType() == 0)) {
            return 0;
        }
        return CARDROW;
    }

    public int getmPosition() {
        return mPosition;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(@NonNull PartsViewHolder holder, int position) {
        // The switch below uses the type the holder was created with, not one recomputed from the
        // item, so the cast always matches the inflated layout.
        ServicesSectionOrRow itm = items.get(position);
        switch (holder.getItemViewType()) {
            case 0:{
                // These casts hold only while onCreateViewHolder builds a LabourItemViewHolder for
                // type 0 and a RowViewHolder for CARDROW. Changing one side alone throws
                // ClassCastException.
                LabourItemViewHolder labourHolder = (LabourItemViewHolder) holder;
                labourHolder.title.setText(itm.getSection());
                // Concatenating with an empty string turns the rate into its string form, so
                // setText receives text whatever the rate's type.
                labourHolder.txt_cost.setText(itm.getLabourdetail().getRate()+"");
            }
                break;
            case CARDROW:{
                RowViewHolder rowViewHolder=(RowViewHolder) holder;
                itm.getRow();
            }
                break;

        }
    }

    @NonNull
    @Override
    public PartsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = null;
        // Each layout is inflated with attachToRoot false, because RecyclerView adds the item view
        // to the parent itself.
        switch (viewType) {
            case 0:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.labour_cost_layout, parent, false);
                return new LabourItemViewHolder(view);

            case CARDROW :
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.labour_cost_header, parent, false);
                return new RowViewHolder(view);

            default: return null;
        }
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

    public void setmPosition(int mPosition) {
        this.mPosition = mPosition;
    }

    /**
     * Header holder. Its captions are set once in the constructor, so a recycled header keeps them
     * and binding has nothing to refresh.
     */
    public class RowViewHolder extends PartsViewHolder{
        TextView textView,txtqty;

        public RowViewHolder (View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.header_id_labour);
            txtqty = (TextView) itemView.findViewById(R.id.header_quantity_labour);
            // The left header cell is passed as the labour label and the quantity cell as the cost
            // label, matching the parameter order of setLocalizedLabels.
            setLocalizedLabels(textView,txtqty);
        }
    }
    /**
     * Holder for one labour line. It looks up the title and cost views once at creation so that
     * each bind only sets their text.
     */
    public class LabourItemViewHolder extends PartsViewHolder {
        public TextView title,txt_cost;

        public LabourItemViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.txt_parts_labour);
            txt_cost = (TextView) view.findViewById(R.id.txt_cost_labour);
        }
    }
}
