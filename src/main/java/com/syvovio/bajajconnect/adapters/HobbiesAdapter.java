/*
 * Backs a dropdown or auto-complete list of PickListValue entries, with a text filter over their
 * display names. Two copies of the given list are made. mResults keeps every entry and is what the
 * filter searches, while datalist is what getCount, getItem and getView read. The filter builds
 * the matching list off the main thread, and publishResults swaps it into datalist and refreshes
 * the views, so filtering leaves mResults unchanged.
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

import com.syvovio.b2c.api.model.PickListValue;
import com.syvovio.bajajconnect.R;

import java.util.ArrayList;
import java.util.List;

public class HobbiesAdapter extends ArrayAdapter<PickListValue> {

    private final Context mContext;

    private final int mLayoutResourceId;
private List<PickListValue> datalist;
    private final List<PickListValue> mResults;

    public HobbiesAdapter(Context context, int layoutResourceId, List<PickListValue> objects) {
        super(context, layoutResourceId, objects);
        mContext = context;
        mLayoutResourceId = layoutResourceId;
         // Copying the input means later edits to the caller's list do not reach this adapter. The
         // superclass still holds the original list, but the count and item lookups here read only
         // datalist.
         this.datalist=new ArrayList<>(objects);
        mResults = new ArrayList<>(datalist);
    }

    @Override
    public int getCount() {
        return datalist.size();
    }

    @Override
    public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
        return getView(position, convertView, parent);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                // Matching is a case-insensitive substring test on the display name: typing "rea"
                // keeps "Reading" because both sides are lowercased. An empty query returns all of
                // mResults, and entries with a null display name are dropped from any non-empty
                // search.
                String filterString = constraint.toString();
                List<PickListValue> filtered;
                if (filterString.isEmpty()) {
                    filtered = mResults;
                } else {
                    List<PickListValue> filteredHobbies = new ArrayList<>();
                    for (PickListValue hobby : mResults) {
                        if (hobby.getDisplayName() != null && hobby.getDisplayName().toLowerCase().contains(filterString.toLowerCase())) {
                            filteredHobbies.add(hobby);
                        }
                    }
                    filtered = filteredHobbies;
                }
                FilterResults results = new FilterResults();
                results.values = filtered;

                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Both possible values, mResults and filteredHobbies, are ArrayLists, so this
                // cast holds.
                datalist = (ArrayList<PickListValue>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public PickListValue getItem(int position) {
        return datalist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so the same id points to a different entry once a filter result
        // replaces datalist.
        return position;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {

        View itemView = convertView;
        PickListValue dataBean = getItem(position);
        if (itemView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (layoutInflater != null) {
                itemView = layoutInflater.inflate(mLayoutResourceId, parent, false);
            }
        }
        if (itemView != null) {
            // The layout given to the constructor must contain a TextView with id txt_countryname,
            // since both fresh and recycled rows are filled through it.
            TextView textView = (TextView) itemView.findViewById(R.id.txt_countryname);
            if (dataBean != null) {
                textView.setText(dataBean.getDisplayName());
            }
        }
        return itemView;
    }
}
