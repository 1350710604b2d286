/*
 * Feeds a RecyclerView from a list of FeedbackData, inflating new_feedback_layout for each row and
 * filling it with the item's feedback name and drawable. The list is kept as passed, not copied,
 * so the count and rows follow whatever the caller's list holds when the RecyclerView next binds.
 */
package com.syvovio.bajajconnect.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvovio.bajajconnect.R;
import com.syvovio.bajajconnect.models.FeedbackData;

import java.util.ArrayList;

public class FeedbackAdapter  extends RecyclerView.Adapter<FeedbackAdapter.FeedbackViewHolder> {

    private  ArrayList<FeedbackData> feedbackDataArrayList;
    Context mContext;


    public FeedbackAdapter(ArrayList<FeedbackData> model, Context mContext) {
       this.feedbackDataArrayList= model;
        this.mContext=mContext;
    }

    @Override
    public int getItemCount() {
        return feedbackDataArrayList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull FeedbackViewHolder holder, int position) {
        FeedbackData data=feedbackDataArrayList.get(position);
        holder.txt_feedback.setText(data.getFeedback_name());
        // getDrawable goes to setImageResource, so it must be a drawable resource id rather than a
        // bitmap or an address.
        holder.img_feedback.setImageResource(data.getDrawable());
    }

    @NonNull
    @Override
    public FeedbackAdapter.FeedbackViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.new_feedback_layout, viewGroup,false);
        return new FeedbackViewHolder(view);
    }



    public class FeedbackViewHolder extends RecyclerView.ViewHolder{
        TextView txt_feedback;
        ImageView img_feedback;

        public FeedbackViewHolder(View itemview)
        {
            super(itemview);
            txt_feedback=itemview.findViewById(R.id.txt_feedback);
            img_feedback=itemview.findViewById(R.id.img_feedback);

        }
    }

}
