/*
 * Shows self-help breakdown tags as tappable text. Tapping a tag that has a long description logs
 * an analytics event and opens the checklist screen with the tag's name and description. Both the
 * label and the tap handler treat a null value and the literal text "null", in any case, as
 * missing: such entries show blank text or ignore taps.
 */
package com.syvovio.bajajconnect.adapters;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvovio.b2c.api.BajajApplication;
import com.syvovio.b2c.api.model.Datum;
import com.syvovio.bajajconnect.R;
import com.syvovio.bajajconnect.activity.SelhHelpCheckListActivity;
import com.syvovio.bajajutil.listeners.OnItemSelectedListener;

import java.util.List;

public class BreakDownAssistanceTagsAdapter extends RecyclerView.Adapter<BreakDownAssistanceTagsAdapter.MyViewHolder> {


    private List<Datum> tags;
    private int row_index = 0;

    public BreakDownAssistanceTagsAdapter(List<Datum> tags, OnItemSelectedListener onItemSelectedListener) {
        this.tags = tags;
    }

    @Override
    public int getItemCount() {
        if (tags == null) {
            return 0;
        }
        return tags.size();
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        final Datum datum = tags.get(position);

        // Cleared first so a reused holder does not keep the previous tag's text when this datum
        // or its name is missing.
        holder.txtTags.setText("");
        if (datum != null) {
            String DisplayName = datum.getDisplayName();
            // The text "null" is filtered like a real null, so a name of "NULL" leaves the label
            // empty rather than showing that word.
            if (DisplayName != null && !DisplayName.equalsIgnoreCase("null")) {
                holder.txtTags.setText(datum.getDisplayName());
            }
        }

        // A new listener replaces the one from the holder's previous row on each bind, so a tap
        // always acts on the datum bound now.
        holder.txtTags.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (datum != null) {
                    String LongDescription = datum.getLongDescription();
                    // Tags without a usable description do nothing on tap: no analytics event is
                    // sent and no screen opens.
                    if (LongDescription != null && !LongDescription.equalsIgnoreCase("null")) {
                        BajajApplication.postAnalyticsActions("MC SELF HELP TAG NAME CLICK EVENT", "MC SELF HELP TAG NAME CLICK EVENT");
                        Intent SelfHelpCheckList = new Intent(view.getContext(), SelhHelpCheckListActivity.class);
                        SelfHelpCheckList.putExtra("SelfHelpHeading", datum.getDisplayName());
                        SelfHelpCheckList.putExtra("SelfHelpLongDescription", datum.getLongDescription());
                        view.getContext().startActivity(SelfHelpCheckList);
                    }
                }
            }
        });
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.breakdowntags_adapter, parent, false);
        return new MyViewHolder(view);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView txtTags;

        MyViewHolder(View view) {
            super(view);
            txtTags = (TextView) view.findViewById(R.id.txtTags_mc);
        }


    }


}
