/*
 * Shows a list of plain strings using the dialog list row layout, with each row's text centered.
 */
package com.syvovio.bajajfeedback_mc.adapters;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvovio.bajajfeedback_mc.R;

import java.util.ArrayList;

public class ListViewAdapter extends RecyclerView.Adapter<ListViewAdapter.ListViewHolder> {

    ArrayList<String> items;

    public ListViewAdapter(ArrayList<String> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // The size is read before any null check, so items must not be null; an empty list yields
        // zero rows.
        if (items.size() > 0)
            return items.size();
        else
            return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull ListViewHolder holder, int position) {

        if (items != null && items.size() > 0) {
            holder.nameText.setText(items.get(position));
        }


    }

    @Override
    @NonNull
    public ListViewAdapter.ListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.dialog_list_layout_mc, parent, false);
        return new ListViewAdapter.ListViewHolder(itemView);
    }

    public class ListViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        public ListViewHolder(View itemView) {
            super(itemView);
            this.nameText = itemView.findViewById(R.id.dialogName);
            // Gravity is set once at creation because every row uses the same centered alignment;
            // the null check allows a layout without the dialogName view.
            if (nameText != null)
                nameText.setGravity(Gravity.CENTER);
        }

    }
}
