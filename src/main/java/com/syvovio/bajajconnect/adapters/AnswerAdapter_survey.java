/*
 * Shows survey answer options as buttons and highlights the single option last tapped. The chosen
 * position lives in row_index. A tap updates it and then refreshes the whole list, so every row
 * recomputes its background and only the matching position shows the blue highlight.
 */
package com.syvovio.bajajconnect.adapters;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.syvovio.b2c.api.model.LoyaltyAnswer;
import com.syvovio.bajajconnect.R;
import com.syvovio.bajajconnect.activity.TakeSurveyActivity;

import java.util.List;

public class AnswerAdapter_survey extends RecyclerView.Adapter<AnswerAdapter_survey.MyViewHolder> {

    private List<LoyaltyAnswer> mData;


    /**
     * Starts at -1, which no position equals, so no option is highlighted before the user picks
     * one.
     */
    private int row_index=-1;
    public AnswerAdapter_survey(List<LoyaltyAnswer> mData, TakeSurveyActivity takeSurveyActivity) {

        this.mData = mData;
    }
    @Override
    public int getItemCount() {

        if (mData == null) {
            return 0;
        }
        return mData.size();
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {


        holder.option.setText(mData.get(position).getDisplayName());

        holder.option.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                row_index=position;
                // A full refresh is needed because the previously selected row, not just the
                // tapped one, must drop back to the light colour.
                notifyDataSetChanged();
            }
        });

        // Colour is assigned in both branches, since recycled holders would otherwise carry a
        // stale highlight to another option.
        if(row_index==position){
            holder.option.setBackgroundColor(Color.parseColor("#459ddd"));
        }
        else
        {
            holder.option.setBackgroundColor(Color.parseColor("#fafafa"));
        }

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.answer_surevy_option_button, parent, false);
        return new MyViewHolder(view);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        Button option;

        public MyViewHolder(View itemView) {
            super(itemView);

            option=(Button)itemView.findViewById(R.id.option_sur);
        }
    }
}
