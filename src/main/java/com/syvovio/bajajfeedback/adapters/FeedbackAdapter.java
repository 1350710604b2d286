/*
 * Shows feedback categories as cards, each with a name and a drawable taken from a FeedbackData
 * entry. The activityFrom value given at construction controls both steps of the RecyclerView
 * cycle. When it equals "PB", onCreateViewHolder inflates the PB layout and onBindViewHolder
 * restyles the text and card for that flow.
 */
package com.syvovio.bajajfeedback.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvovio.bajajfeedback.R;
import com.syvovio.bajajfeedback.models.FeedbackData;

import java.util.ArrayList;

public class FeedbackAdapter extends RecyclerView.Adapter<FeedbackAdapter.FeedbackViewHolder> {

    /**
     * Read by position on every bind, and getItemCount reports its size, so the list must not be
     * null.
     */
    private ArrayList<FeedbackData> feedbackDataArrayList;
    Context context;
    String activityFrom;

    public FeedbackAdapter(ArrayList<FeedbackData> feedbackDataArrayList, Context context, String activityFrom) {
        this.feedbackDataArrayList = feedbackDataArrayList;
        this.context = context;
        this.activityFrom = activityFrom;
    }

    public class FeedbackViewHolder extends RecyclerView.ViewHolder {

        TextView nameText;
        ImageView imageView;
        CardView cardView;
        View itemView;
        public FeedbackViewHolder(View view) {
            super(view);
            nameText = (TextView) view.findViewById(R.id.txt_feedback);
            imageView = (ImageView) view.findViewById(R.id.img_feedback);
            // The card is looked up so that PB binding can recolour its background.
            cardView = (CardView)view.findViewById(R.id.upcomingrides);
            itemView = view;

        }

    }


    @Override
    public int getItemCount() {
        return feedbackDataArrayList.size();
    }


    @Override
    public void onBindViewHolder(@NonNull FeedbackViewHolder holder, int position) {
        final FeedbackData feedbackData = feedbackDataArrayList.get(position);
        holder.nameText.setText(feedbackData.getFeedback_name());
        holder.imageView.setImageResource(feedbackData.getDrawable());

        // PB styling is applied again on every bind: the font from R.font.arial, the text colour
        // white_pb and the card colour black_pb_feedback. Other flows keep the styling of the
        // layout inflated for them.
        if(activityFrom != null && activityFrom.equals("PB")) {
            Typeface arialBoldFont = ResourcesCompat.getFont(context,R.font.arial);
            holder.nameText.setTypeface(arialBoldFont);
            holder.nameText.setTextColor(holder.itemView.getResources().getColor(R.color.white_pb));
            holder.cardView.setCardBackgroundColor(holder.itemView.getResources().getColor(R.color.black_pb_feedback));
        }
    }

    @NonNull
    @Override
    public FeedbackViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView;
        // A null activityFrom falls back to the standard layout instead of failing.
        if(activityFrom != null && activityFrom.equals("PB")) {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.new_feedback_layout_pb, parent, false);
        }
        else {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.new_feedback_layout, parent, false);
        }
        return new FeedbackViewHolder(itemView);
    }
}
