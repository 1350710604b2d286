/*
 * Backs a dropdown list of Datum rows, showing each row's display name and filtering the rows by a
 * case-insensitive substring match. The constructor takes two copies of the given list: mResults
 * stays the full source, while datalist is what getCount, getItem and getView read. Each filter
 * pass works from mResults, and publishResults swaps datalist for the result, so rows disappear
 * and come back without the source list changing.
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

public class StateAdapter extends ArrayAdapter<Datum> {
    private final Context mContext;
    /**
     * Full unfiltered list; every filter pass starts from here.
     */
    private final List<Datum> mResults;
    private final int mLayoutResourceId;
    /**
     * Rows currently shown; replaced whole on each filter result.
     */
    private List<Datum> datalist;

    public StateAdapter(Context context, int resource, List<Datum> objects) {
        super(context, resource, objects);
        this.mContext = context;
        this.mLayoutResourceId = resource;
        this.datalist = new ArrayList<>(objects);
        this.mResults = new ArrayList<>(objects);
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
        // Ids are positions in the filtered list, so the same row gets a different id when the
        // filter changes.
        return position;
    }

    @NonNull
    @Override
    public View getView(int position, @NonNull View convertView, @NonNull ViewGroup parent) {
        Datum datum = getItem(position);

        if (convertView == null) {
            LayoutInflater inflater =
                    (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (inflater != null) {
                convertView = inflater.inflate(mLayoutResourceId, parent, false);
            }
        }

        if (convertView != null) {
            TextView categoryNameText = convertView.findViewById(R.id.txt_countryname);
            if (datum != null) {
                categoryNameText.setText(datalist.get(position).getDisplayName());
            }
        }

        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView,
                                ViewGroup parent) {
        return getView(position, convertView, parent);
    }

    @NonNull
    @Override
    public Filter getFilter() {
        return new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence str) {
                // An empty query restores the full list. Example: "Ra" is lowered to "ra" and
                // matches both "Rajasthan" and "Kerala"; rows with a null display name never
                // match.
                String charString = str.toString();
                List<Datum> filtered;
                if (charString.isEmpty()) {
                    // This is the mResults object itself, so after publishing, datalist and
                    // mResults are the same list.
                    filtered = mResults;
                } else {

                    List<Datum> arrayList = new ArrayList<>();
                    for (Datum row : mResults) {

                        if (row.getDisplayName() != null && row.getDisplayName().toLowerCase().contains(charString.toLowerCase())) {
                            arrayList.add(row);
                        }
                    }
                    filtered = arrayList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = filtered;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // datalist is set on the UI thread before the view is told to refresh.
                datalist = (ArrayList<Datum>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }
}
