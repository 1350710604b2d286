/*
 * Backs a filterable dropdown of Datum items, showing each item's display name. The constructor
 * copies the given list twice. mResults stays the full source for filtering, while datalist is
 * what getCount, getItem and getView show. The Filter builds a new datalist from mResults, and
 * publishResults swaps it in and notifies the view.
 */
package com.syvovio.bajajservice.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.syvovio.b2c.api.model.Datum;
import com.syvovio.bajajservice.R;

import java.util.ArrayList;
import java.util.List;

public class StateAdapter extends ArrayAdapter<Datum> {

    private final List<Datum> mResults;
    private final Context mContext;
    private final int mLayoutResourceId;
    private List<Datum> datalist;


    public StateAdapter(Context context, int layoutResourceId, List<Datum> results) {
        super(context, layoutResourceId, results);
        mContext = context;
        mLayoutResourceId = layoutResourceId;
        datalist = new ArrayList<>(results);
        mResults = new ArrayList<>(results);
    }

    @Override
    public int getCount() {
        return datalist.size();
    }

    /**
     * Reads from datalist, not from the list given to the superclass, so positions refer to the
     * current filtered results.
     */
    @Override
    public Datum getItem(int position) {
        return datalist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public @NonNull View getView(int position, @NonNull View convertView, @NonNull ViewGroup parent) {
        View view = convertView;
        final Datum item = getItem(position);

        // A new row is inflated only when there is no view to reuse. A reused view just gets its
        // text replaced.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (inflater != null) {
                view = inflater.inflate(mLayoutResourceId, parent, false);
            }
        }

        if (view != null) {
            TextView itemName = view.findViewById(R.id.txt_itemname);

            if (item != null) {
                itemName.setText(datalist.get(position).getDisplayName());
            }
        }
        return view;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                // Matching is a case-insensitive substring test on the display name, and items
                // with no display name never match. Example: "go" keeps "Goa" but drops "Kerala".
                String filterString = constraint.toString();

                List<Datum> result;
                // An empty constraint yields mResults itself, so datalist then shares that list
                // rather than holding a copy.
                if (filterString.isEmpty()) {
                    result = mResults;
                } else {
                    List<Datum> list = new ArrayList<>();
                    for (Datum item : mResults) {
                        if (item.getDisplayName() != null && item.getDisplayName().toLowerCase().contains(filterString.toLowerCase())) {
                            list.add(item);
                        }
                    }
                    result = list;
                }
                results.values = result;
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                datalist = (ArrayList<Datum>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * The dropdown uses the same row layout and binding as the main view.
     */
    @Override
    public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
        return getView(position, cnvtView, prnt);
    }
}
