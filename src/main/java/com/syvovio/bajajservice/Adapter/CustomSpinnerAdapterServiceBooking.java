/*
 * Renders each string of a list as a spinner row, and uses the same row for the closed spinner and
 * for its dropdown. Both view callbacks hand off to getCustomView, which inflates a new row on
 * every call, sets the row's text, gives the first entry black text and then applies a colour
 * theme chosen by appType. appType is set only by the four-argument constructor, so with the
 * three-argument one it stays null and no theme is applied.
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

public class CustomSpinnerAdapterServiceBooking extends ArrayAdapter<String> {
    private Context context;
    private List<String> objects;
    String appType;
    /**
     * Reassigned on every getCustomView call, so it only ever refers to the row built most
     * recently.
     */
    RelativeLayout backgroundLayout;

    public CustomSpinnerAdapterServiceBooking(Context context, int textViewResourceId, List<String> objects) {
        super(context, textViewResourceId, objects);
        this.objects = objects;
        this.context = context;
    }

    public CustomSpinnerAdapterServiceBooking(Context context, int textViewResourceId, List<String> objects, String appType) {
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
     * convertView is not reused: each call inflates a new row. position must be a valid index into
     * objects, or get throws.
     */
    public View getCustomView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.spinner_item_hours_mins, parent, false);
        TextView main_text = (TextView) layout.findViewById(R.id.spItem);
        backgroundLayout = (RelativeLayout) layout.findViewById(R.id.rel_spnr_bookng);
        main_text.setText(objects.get(position));
        // Runs before the theme checks, so a matching appType below replaces this black with
        // white.
        if (position == 0) {
            main_text.setTextColor(context.getResources().getColor(R.color.black));

        }
        // Calling equalsIgnoreCase on the literal keeps a null appType from throwing. This branch
        // sets white text on a black background and also switches to the arial font.
        if ("PBAPP".equalsIgnoreCase(appType)) {
            main_text.setTextColor(layout.getResources().getColor(R.color.colorWhite));
            backgroundLayout.setBackgroundColor(layout.getResources().getColor(R.color.colorBlack));
            Typeface typeface = ResourcesCompat.getFont(layout.getContext(), R.font.arial);
            main_text.setTypeface(typeface);

        }
        // Gives the same white-on-black colours as the branch above but keeps the default
        // typeface. The two literals never both match, so at most one branch runs.
        if ("PB".equalsIgnoreCase(appType)) {
            main_text.setTextColor(layout.getResources().getColor(R.color.colorWhite));
            backgroundLayout.setBackgroundColor(layout.getResources().getColor(R.color.colorBlack));

        }
        return layout;
    }
}
