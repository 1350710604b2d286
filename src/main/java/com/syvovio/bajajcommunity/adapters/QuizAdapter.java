/*
 * Fills a list with ten quiz or survey cards from the quiz_survey_card layout, binding no data to
 * them.
 */
package com.syvovio.bajajcommunity.adapters;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvovio.bajajcommunity.R;

public class QuizAdapter extends RecyclerView.Adapter<QuizAdapter.MyViewHolder> {

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public MyViewHolder(View view) {

            super(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int i) {

    }

    @Override
    public int getItemCount() {
        // The card count is a constant 10, independent of any data.
        return 10;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.quiz_survey_card, parent, false);
        return new MyViewHolder(itemView);
    }


}
