/*
 * Feeds ListData items to a list or dropdown, shows each item's display name and filters items by
 * that name. The constructor keeps two copies of the given list. datalist is what is shown and is
 * swapped by each filter result, while mResults stays the full set that every filter searches.
 * getCount and getItem read datalist rather than the superclass's list, so filtering only needs to
 * replace datalist.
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

import com.syvovio.bajajfeedback.models.ListData;
import com.syvovio.bajajservice.R;

import java.util.ArrayList;
import java.util.List;

public class CityListAdapter extends ArrayAdapter<ListData> {

    private final Context mContext;
    private final int mLayoutResourceId;
    private final List<ListData> mResults;
    private List<ListData> datalist;

    public CityListAdapter(Context context,
                             int layoutResourceId,
                             List<ListData> newsItemList) {
        super(context, layoutResourceId, newsItemList);

        mContext = context;
        mLayoutResourceId = layoutResourceId;

        datalist = new ArrayList<>(newsItemList);
        mResults = new ArrayList<>(newsItemList);
    }
    @Override
    public int getCount() {
        return datalist.size();
    }
    @Override
    public ListData getItem(int position) {
        return (ListData) datalist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @NonNull
    @Override
    public View getView(int position,
                        View convertView,
                        @NonNull ViewGroup parent) {
        View view = convertView;
        ListData listdata = getItem(position);
        // Reuses a recycled row and inflates the layout only when none is given.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (inflater != null) {
                view = inflater.inflate(mLayoutResourceId,
                        parent,
                        false);
            }
        }

        if (view != null) {
            TextView textView = view.findViewById(R.id.txt_itemname);
            if (listdata != null)
                textView.setText(listdata.getDisplayName());
        }

        return view;
    }

    /**
     * The dropdown rows use the same layout and binding as the main view.
     */
    @Override
    public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
        return getView(position, convertView, parent);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                String charString = constraint.toString();
                List<ListData> resultList;
                // An empty constraint restores the full set. Otherwise a row matches when its
                // display name contains the text in any case, so "mum" matches "Mumbai"; rows with
                // a null name are skipped.
                if (charString.isEmpty()) {
                    resultList = mResults;
                }else {
                    List<ListData> filteredList = new ArrayList<>();
                    for (ListData row : mResults) {
                        if (row.getDisplayName()!=null && row.getDisplayName().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(row);
                        }
                    }
                    resultList = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = resultList;
                return filterResults;
            }
            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Replaces the shown list and redraws; mResults is untouched, so a later filter
                // still searches every item.
                datalist = (ArrayList<ListData>)filterResults.values;
                notifyDataSetChanged();
            }
        };
    }
}
