/*
 * Presents PickListValue entries in a spinner-style or autocomplete view and narrows them by
 * display name. The constructor makes two private copies of the input: mResults stays complete,
 * and datalist is what getCount, getItem and getView read. getFilter builds a Filter that always
 * searches mResults, and publishResults swaps the matches into datalist before calling
 * notifyDataSetChanged, so typing a new constraint never searches only the previous matches.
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

public class ProfessionAdapter extends ArrayAdapter<PickListValue> {
    private final int mLayoutResourceId;
    private final Context mContext;
    /**
     * Complete copy of the input; copying means later edits to the caller's list are not seen.
     */
    private final List<PickListValue> mResults;
    /**
     * Items currently shown; reassigned whenever a filter result is published.
     */
    private List<PickListValue> datalist;

    public ProfessionAdapter(Context context, int layoutResourceId, List<PickListValue> groups) {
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
    public PickListValue getItem(int position) {
        return datalist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids follow the filtered position, so an entry's id shifts when the filter changes.
        return position;
    }

    @Override
    @NonNull
    public View getView(int position, View convertView,@NonNull ViewGroup parent) {
        PickListValue pickListValue = getItem(position);
        // Inflates mLayoutResourceId only when there is no recycled view to reuse.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (inflater != null) {
                convertView = inflater.inflate(mLayoutResourceId, parent, false);
            }
        }

        if (convertView != null) {
            TextView tx = convertView.findViewById(R.id.txt_countryname);

            // The text is set only for a non-null entry; the row shows its display name in
            // txt_countryname.
            if(pickListValue!=null){
                tx.setText(pickListValue.getDisplayName());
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
        // Each call returns a fresh Filter working on the adapter's two lists.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String constraint = charSequence.toString();

                List<PickListValue> list;
                if (constraint.isEmpty()) {
                    // An empty constraint brings back every entry; datalist then points at
                    // mResults itself.
                    list = mResults;
                } else {
                    list = new ArrayList<>();
                    for (PickListValue simpleDataObject : mResults) {
                        // Entries with a null display name are skipped. Both sides are lower-cased
                        // before the substring test, so 'eng' keeps 'Engineer' and 'Sales
                        // Engineer'.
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

                // Makes the filtered list the shown one and redraws.
                datalist = (ArrayList<PickListValue>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }
}
