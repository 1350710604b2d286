/*
 * Draws spinner entries for both the closed spinner and its dropdown with one method, which
 * inflates spinner_item and sets the string at that position. Only the first entry gets black
 * text; the others keep the layout's colour.
 */
package com.syvovio.bajajconnect.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.syvovio.bajajconnect.R;

import java.util.List;

public class CustomisedSpinnerAdapter extends ArrayAdapter<String> {
    private Context context;
    private List<String> objects;

    public CustomisedSpinnerAdapter(Context context, int textViewResourceId, List<String> objects) {
        super(context, textViewResourceId, objects);
        this.objects=objects;
        this.context=context;
    }

    @Override
    public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
        return getCustomView(position, cnvtView, prnt);
    }

    @Override
    public View getView(int pos, View cnvtView, ViewGroup prnt) {
        return getCustomView(pos, cnvtView, prnt);
    }

    /**
     * convertView is not reused, so every call inflates a fresh row; position indexes the list
     * given to the constructor.
     */
    public View getCustomView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mySpinner = inflater.inflate(R.layout.spinner_item, parent, false);

        TextView main_text = (TextView) mySpinner.findViewById(R.id.spItem);
        main_text.setText(objects.get(position));
        if(position==0){
            main_text.setTextColor(context.getResources().getColor(R.color.black));
        }
        return mySpinner;
    }
}
