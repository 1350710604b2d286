/*
 * Shows a sectioned list of parts made of header rows with a text label and part rows with a part
 * name and quantity. getItemViewType classifies each ServicesSectionOrRow. onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder casts the holder back by that type. When
 * appType is "PBAPP" the holders restyle themselves at creation with white text and visible
 * dividers; part rows also get the Arial font and a grey background view.
 */
package com.syvovio.bajajservice.Adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvovio.bajajservice.R;
import com.syvovio.bajajservice.ViewHolder.PartsViewHolder;
import com.syvovio.bajajservice.ViewHolder.ServicesSectionOrRow;

import java.util.List;

public class PartsAdapter extends RecyclerView.Adapter<PartsViewHolder> {

    private Context context;
    private List<ServicesSectionOrRow> mData;
    private FragmentManager FragManager;
    /**
     * View type for header rows; part rows use view type 0.
     */
    public final int CARDROW = 100;
    /**
     * Holds the last position passed to getItemViewType, not the selected or bound row.
     */
    public int mPosition = 0;
    /**
     * Each new part-row holder in the PBAPP theme replaces this with its own view, so it refers to
     * the most recently created one.
     */
    public View partdialog_view;
    String appType;
    Activity activity;

    public PartsAdapter(final List<ServicesSectionOrRow> results, Activity context, String appType) {
        this.mData = results;
        this.activity = context;
        this.appType = appType;
    }

    @NonNull
    @Override
    public PartsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        PartsViewHolder viewHolder = null;
        View view;
        // Only CARDROW and 0 are handled, matching the two values getItemViewType returns; any
        // other type would leave viewHolder null.
        switch (viewType) {
            case CARDROW:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.part_header_serv, parent, false);
                viewHolder = new RowViewHolder(view);

                break;
            case 0:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.parts_layout, parent, false);
                viewHolder = new PartItemViewHolder(view);
                break;

        }
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(@NonNull PartsViewHolder holder, int position) {

        ServicesSectionOrRow data = mData.get(position);
        // The switch uses the holder's view type, which matches this position's type because both
        // come from getItemViewType.
        switch (holder.getItemViewType()) {

            case CARDROW:
                ((RowViewHolder) holder).textView.setText(data.getRow());
                break;

            case 0:
                ((PartItemViewHolder) holder).title.setText(data.getPartDetail().getPartName());
                ((PartItemViewHolder) holder).qty.setText(data.getPartDetail().getQty().toString());
                break;

        }

    }

    @Override
    public int getItemViewType(int position) {
        super.getItemViewType(position);
        ServicesSectionOrRow data = mData.get(position);
        setmPosition(position);
        // The row flag wins over the type; otherwise type 0 is a part row and every other type
        // falls back to a header. For example, isRow false with type 3 renders as a header showing
        // getRow().
        if (data.isRow())
            return CARDROW;
        switch (data.getType()) {
            case 0:
                return 0;
            default:
               return CARDROW;

        }

    }

    public int getmPosition() {
        return mPosition;
    }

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

    public void setmPosition(int mPosition) {
        this.mPosition = mPosition;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class RowViewHolder extends PartsViewHolder {
        private TextView header_qty, textView;
        public View view_parts_header;

        public RowViewHolder(View parent) {
            super(parent);
            try {
                textView = (TextView) parent.findViewById(R.id.header_id_serv);
                header_qty = (TextView) parent.findViewById(R.id.header_qty);
                view_parts_header = (View) parent.findViewById(R.id.view_parts_header);
                // A null appType throws here and the empty catch absorbs it, leaving the default
                // styling; views found before the failure stay assigned.
                if (appType.equalsIgnoreCase("PBAPP")) {
                    textView.setTextColor(Color.WHITE);
                    header_qty.setTextColor(Color.WHITE);
                    view_parts_header.setVisibility(View.VISIBLE);
                }
            } catch (Exception ex) {
            }


        }

    }

    public class PartItemViewHolder extends PartsViewHolder {
        public TextView title;
        public TextView qty;

        View viewParts;


        public PartItemViewHolder(View itemView) {
            super(itemView);
            try {
                //Card holder
                title = (TextView) itemView.findViewById(R.id.txt_parts);
                qty = (TextView) itemView.findViewById(R.id.txt_qty);
                viewParts = (View) itemView.findViewById(R.id.view_parts);
                if (appType.equalsIgnoreCase("PBAPP")) {
                    title.setTextColor(Color.WHITE);
                    qty.setTextColor(Color.WHITE);
                    // partdialog_view is looked up only in this theme, and it is stored on the
                    // adapter rather than on the holder.
                    partdialog_view = (View) itemView.findViewById(R.id.partdialog_view);
                    partdialog_view.setBackgroundColor(itemView.getResources().getColor(R.color.grey_pb));
                    Typeface arialFont = ResourcesCompat.getFont(itemView.getContext(), R.font.arial);
                    title.setTypeface(arialFont);
                    qty.setTypeface(arialFont);
                    viewParts.setVisibility(View.VISIBLE);
                }

            } catch (Exception e) {
            }

        }
    }
}
