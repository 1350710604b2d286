/*
 * Supplies Datum items to a spinner-style or autocomplete view and filters them by display name.
 * Two private copies of the input are kept: mResults holds everything, and datalist holds what is
 * currently shown. getCount, getItem and getView all read datalist. The Filter returned by
 * getFilter always matches against mResults, and publishResults puts the result into datalist and
 * redraws, so each new constraint starts from the full input, not from the previous result.
 */
package com.syvovio.bajajconnect.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.syvovio.b2c.api.model.Datum;
import com.syvovio.bajajconnect.R;

import java.util.ArrayList;
import java.util.List;

public class PicklistAdapter extends ArrayAdapter<Datum> {
    private final int mLayoutResourceId;
    private final Context mContext;
    /**
     * Full copy taken at construction; later changes to the caller's list do not reach it.
     */
    private final List<Datum> mResults;
    /**
     * Currently shown items; replaced on each published filter result.
     */
    private List<Datum> datalist;

    public PicklistAdapter(Context context, int layoutResourceId, List<Datum> groups) {
        super(context, layoutResourceId, groups);
        this.mContext = context;
        this.mLayoutResourceId = layoutResourceId;
        datalist = new ArrayList<>(groups);
        mResults = new ArrayList<>(groups);
    }

    @Override
    public int getCount() {
        return datalist.size();
    }

    @Override
    public Datum getItem(int position) {
        return datalist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions in the current filtered list, so the same item can get a different id
        // after filtering.
        return position;
    }

    @Override
    @NonNull
    public View getView(int position, View convertView,@NonNull ViewGroup parent) {
        Datum datum = getItem(position);
        // Inflates only when no recycled view is passed in; a recycled view is reused as is.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (inflater != null) {
                convertView = inflater.inflate(mLayoutResourceId, parent, false);
            }
        }

        if (convertView != null) {
            TextView tx = convertView.findViewById(R.id.txt_countryname);

            if(datum!=null){
                tx.setText(datum.getDisplayName());
            }
        }
        return convertView;
    }

    @NonNull
    @Override
    public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
        return getView(position, convertView, parent);
    }

    @NonNull
    @Override
    public Filter getFilter() {
        // A new Filter is built on each call; its state lives in the adapter's two lists.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String constraint = charSequence.toString();

                List<Datum> list;
                // An empty constraint restores the whole input, and datalist then refers to
                // mResults itself.
                if (constraint.isEmpty()) {
                    list = mResults;
                } else {
                    list = new ArrayList<>();
                    for (Datum simpleDataObject : mResults) {
                        // Items with a null display name never match. Matching is a
                        // case-insensitive substring test, so constraint 'on' keeps both 'London'
                        // and 'Ontario'.
                        if(simpleDataObject.getDisplayName()!=null)
                            if (simpleDataObject.getDisplayName().toLowerCase().contains(constraint.toLowerCase())) {
                                list.add(simpleDataObject);
                            }
                    }
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = list;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {

                // Replaces the shown list with the filter output and tells observers to redraw.
                datalist = (ArrayList<Datum>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }
}
