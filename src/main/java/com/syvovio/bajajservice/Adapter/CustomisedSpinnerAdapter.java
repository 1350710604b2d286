/*
 * Shows a list of strings as spinner rows, using one layout for both the closed spinner and its
 * dropdown. Each call inflates a new row and sets its text. When appType is "PBAPP" (checked
 * ignoring case), SetThemePB restyles the row. Position 0 then gets a black text colour, taken
 * from a different colour resource depending on the same appType check.
 */
package com.syvovio.bajajservice.Adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.res.ResourcesCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvovio.bajajservice.R;

import java.util.List;

public class CustomisedSpinnerAdapter extends ArrayAdapter<String> {
    private Context context;
    private List<String> objects;
    private String appType;
    public CustomisedSpinnerAdapter(Context context, int textViewResourceId, List<String> objects, String appType) {
        super(context, textViewResourceId, objects);
        this.objects=objects;
        this.context=context;
        this.appType=appType;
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
     * Looks up the row's container and text view by id inside the given layout. It sets black
     * text, the arial font and a top padding of 20 pixels (setPadding takes raw pixels, not dp) on
     * the container.
     */
    private void SetThemePB(View layout) {
        Typeface typeface = ResourcesCompat.getFont(layout.getContext(), R.font.arial);
        RelativeLayout rel_spinner = layout.findViewById(R.id.layout_insurance_sp);
        TextView tv = layout.findViewById(R.id.spItem);
        tv.setTextColor(layout.getResources().getColor(R.color.colorBlack));
        tv.setTypeface(typeface);
        RelativeLayout mRefDocLayout = (RelativeLayout) layout.findViewById(R.id.layout_insurance_sp);
        mRefDocLayout.setPadding(0, 20, 0, 0);
    }
    public View getCustomView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.spinner_item, parent, false);
        TextView main_text = (TextView) layout.findViewById(R.id.spItem);
        main_text.setText(objects.get(position));
        // The null check comes first so that equalsIgnoreCase is never called on a null appType.
        if(appType!=null && appType.equalsIgnoreCase(("PBAPP"))) {
            SetThemePB(layout);
        }
        // Comes after the theme call, so the first entry's colour wins over any colour SetThemePB
        // set. For "PBAPP" it is colorBlack, and for any other appType, including null, it is
        // black.
        if (position == 0) {
            if(appType!=null && appType.equalsIgnoreCase(("PBAPP"))) {
                main_text.setTextColor(context.getResources().getColor(R.color.colorBlack));
            }else
            main_text.setTextColor(context.getResources().getColor(R.color.black));
        }
        return layout;
    }

}
