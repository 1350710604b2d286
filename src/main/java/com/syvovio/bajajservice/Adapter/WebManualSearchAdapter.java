/*
 * Shows each Datum of a list as one row with its heading, inflated from
 * dialog_list_layout_pb_manual. onCreateViewHolder builds a holder that looks up the heading text
 * and the clickable layout once, and onBindViewHolder fills in the text for each position.
 */
package com.syvovio.bajajservice.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvovio.b2c.api.model.Datum;
import com.syvovio.bajajservice.R;

import java.util.List;

public class WebManualSearchAdapter extends RecyclerView.Adapter<WebManualSearchAdapter.WebSeacrhViewHolder> {
    private List<Datum> dialogList;
    private String activityFrom;
    private String callFrom;

    /**
     * Keeps the caller's list reference as given. The list must be non-null, because getItemCount
     * reads its size directly.
     */
    public WebManualSearchAdapter(List<Datum> dialogList, Context context ) {
        this.dialogList = dialogList;
        this.activityFrom = activityFrom;
        this.callFrom = callFrom;
    }

    @Override
    public int getItemCount() {
        return dialogList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull WebSeacrhViewHolder holder, int pos) {
        holder.headingView.setText(dialogList.get(pos).getHeading());
        holder.searchLayout.setOnClickListener(view -> {

        });
    }

    @NonNull
    @Override
    public WebSeacrhViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.dialog_list_layout_pb_manual, viewGroup, false);
        return new WebSeacrhViewHolder(v);
    }

    /**
     * Caches one row's views so binding does not repeat the lookups; rootView is the inflated row
     * itself.
     */
    public class WebSeacrhViewHolder extends RecyclerView.ViewHolder {
        TextView headingView;
        View rootView;
        LinearLayout searchLayout;

        public WebSeacrhViewHolder(View v) {
            super(v);
            headingView = v.findViewById(R.id.txtsearchmanualValue);
            rootView = v;
            searchLayout = v.findViewById(R.id.dialogListLinerLayoutSearch);
        }

    }

}
