/*
 * Shows a list of Datum objects as spinner rows, using one layout for both the closed spinner and
 * its dropdown. Each row is inflated fresh and shows the item's getDisplayName(), and the first
 * row's text is set to black.
 */
package com.syvovio.bajajservice.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.syvovio.b2c.api.model.Datum;
import com.syvovio.bajajservice.R;

import java.util.List;

public class DealerSpinnerAdapter extends ArrayAdapter<Datum> {
    private Context context;
    private List<Datum> objects;

    public DealerSpinnerAdapter(Context context, int textViewResourceId, List<Datum> objects) {
        super(context, textViewResourceId, objects);
        this.objects=objects;
        this.context=context;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }


    /**
     * position must index into objects. Each call inflates a new row instead of reusing
     * convertView.
     */
    public View getCustomView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.spinner_item, parent, false);
        TextView main_text = (TextView) layout.findViewById(R.id.spItem);
        main_text.setText(objects.get(position).getDisplayName());
        if (position == 0) {
            main_text.setTextColor(context.getResources().getColor(R.color.black));
        }
        return layout;
    }
}
