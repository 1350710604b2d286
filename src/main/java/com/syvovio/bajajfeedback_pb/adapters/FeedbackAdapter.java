/*
 * Shows feedback options as cards, each with a FeedbackData name and drawable, and restyles every
 * card on each bind with the Arial font, white text and a black card background.
 */
package com.syvovio.bajajfeedback_pb.adapters;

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

import com.syvovio.bajajfeedback_pb.R;
import com.syvovio.bajajfeedback_pb.models.FeedbackData;

import java.util.ArrayList;

public class FeedbackAdapter extends RecyclerView.Adapter<FeedbackAdapter.FeedbackViewHolder> {
    private ArrayList<FeedbackData> feedbackDataArrayList;
    Context context;
    String label;

    public FeedbackAdapter(ArrayList<FeedbackData> feedbackDataArrayList, Context context, String label) {
        this.feedbackDataArrayList = feedbackDataArrayList;
        this.context = context;
        this.label = label;
    }

    @Override
    public int getItemCount() {
        return feedbackDataArrayList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull FeedbackViewHolder holder, int position) {
        try {
            FeedbackData data = feedbackDataArrayList.get(position);
            holder.feedbackText.setText(data.getFeedback_name());
            // getDrawable has to give a drawable resource id, since setImageResource takes an int
            // id.
            holder.feedbackImage.setImageResource(data.getDrawable());

            // The font is loaded again on every bind and needs a usable context; if this or a
            // later step throws, the catch leaves the row with the name and image already set but
            // the styling not applied.
            Typeface typeface = ResourcesCompat.getFont(context, R.font.arial);
            holder.feedbackText.setTypeface(typeface);

            holder.feedbackText.setTextColor(holder.itemView.getResources().getColor(R.color.white_pb));
            holder.cardView.setCardBackgroundColor(holder.itemView.getResources().getColor(R.color.black_pb_feedback));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public FeedbackViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_feedback_layout_pb, parent, false);
        return new FeedbackViewHolder(view);
    }

    public class FeedbackViewHolder extends RecyclerView.ViewHolder {
        TextView feedbackText;
        ImageView feedbackImage;
        CardView cardView;
        /**
         * This field shadows the itemView of RecyclerView.ViewHolder; both point to the same
         * inflated row.
         */
        View itemView;

        public FeedbackViewHolder(View view) {
            super(view);
            feedbackText = view.findViewById(R.id.txt_feedback);
            feedbackImage = view.findViewById(R.id.img_feedback);
            cardView = view.findViewById(R.id.upcomingrides);
            itemView = view;

        }
    }
}
