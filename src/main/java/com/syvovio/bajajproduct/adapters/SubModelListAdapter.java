/*
 * Lists sub-models as cards showing their display names and highlights one card. The first
 * highlight comes from the activity's selectedSubModelCode, matched against each item's code.
 * After that, tapping a card stores its position in row_index and rebinds every row, so the tapped
 * card is filled and all the others are reset.
 */
package com.syvovio.bajajproduct.adapters;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvovio.b2c.api.model.Datum;
import com.syvovio.bajajproduct.R;
import com.syvovio.bajajproduct.activity.ModelFamilyMemberActivity;

import java.util.ArrayList;

public class SubModelListAdapter extends RecyclerView.Adapter<SubModelListAdapter.MyViewHolder> {

    /**
     * Adapter positions start at 0, so -1 matches no row until a card is tapped.
     */
    private int row_index = -1;

    private ArrayList<Datum> data;
    private String selectedSubModelCode;

    public SubModelListAdapter(ArrayList<Datum> data, ModelFamilyMemberActivity context){
        this.data = data;
        // The code is read once here; if the activity's field is reassigned later, this adapter
        // does not see the new value.
        selectedSubModelCode = context.selectedSubModelCode;
    }


    @Override
    public int getItemCount() {

        if (null == data) {
            return 0;
        } else
            return data.size();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater vi = LayoutInflater.from(parent.getContext());
        View view = vi.inflate(R.layout.subbike_adapter_item, parent, false);
        return new SubModelListAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        holder.nameText.setText(data.get(position).getDisplayName());
        // The listener captures the position at bind time, which is the value it writes into
        // row_index.
        holder.cardView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The code is cleared before the full rebind so that every row takes the row_index
                // branch below.
                row_index = position;
                selectedSubModelCode = null;
                notifyDataSetChanged();

            }
        });

        // While a preselected code is pending, the tapped-row colouring is not applied. The code
        // is dropped after its row is first painted or when a card is tapped, and from then on taps
        // decide the highlight.
        if(selectedSubModelCode != null){

            // An empty code never matches, even an item whose code is also empty.
            if((!selectedSubModelCode.equals("")) && selectedSubModelCode.equals(data.get(position).getCode())){
                holder.cardView.setCardBackgroundColor(Color.parseColor("#459ddd"));
                holder.nameText.setTextColor(Color.parseColor("#fafafa"));
                selectedSubModelCode = null;
            }

        }
        else {
            // For example, tapping the third card sets row_index to 2. On rebind, that card gets
            // the filled background with light text, and every other card gets the light
            // background with coloured text.
            if (row_index == position) {
                holder.cardView.setCardBackgroundColor(Color.parseColor("#459ddd"));
                holder.nameText.setTextColor(Color.parseColor("#fafafa"));
            } else {
                holder.cardView.setCardBackgroundColor(Color.parseColor("#fafafa"));
                holder.nameText.setTextColor(Color.parseColor("#459ddd"));
            }
        }


    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView nameText;
        CardView cardView;

        public MyViewHolder(View view) {
            super(view);
            nameText = view.findViewById(R.id.submodel_name);
            cardView = view.findViewById(R.id.submodelcard);
        }
    }
}
