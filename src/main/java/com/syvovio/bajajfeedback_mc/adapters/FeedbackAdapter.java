/*
 * Binds FeedbackData entries to card rows, taking each row's text from the entry's name and its
 * image from the entry's drawable resource id. The list passed to the constructor is held by
 * reference and read at bind time, so changes to it appear once the adapter is notified.
 */
package com.syvovio.bajajfeedback_mc.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvovio.bajajfeedback_mc.R;
import com.syvovio.bajajfeedback_mc.models.FeedbackData;

import java.util.ArrayList;

public class FeedbackAdapter extends RecyclerView.Adapter<FeedbackAdapter.FeedbackViewHolder>{
    private ArrayList<FeedbackData> feedbackDataArrayList;

    Context context;
    String feedbackType;
    public FeedbackAdapter(ArrayList<FeedbackData> feedbackDataArrayList, Context context, String feedbackType) {
        this.feedbackDataArrayList = feedbackDataArrayList;

        this.context = context;

        this.feedbackType=feedbackType;



    }

    @Override
    public int getItemCount() {
        // The list must be non-null, since its size is read directly.
        return feedbackDataArrayList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull FeedbackViewHolder holder, int position) {
        try {
            // Any exception while binding, such as an invalid drawable resource id, is printed and
            // leaves the row showing whatever a recycled holder displayed before.
            FeedbackData feedbackData = feedbackDataArrayList.get(position);
            holder.feedbackName.setText(feedbackData.getFeedback_name());
            holder.feedbackImage.setImageResource(feedbackData.getDrawable());

        }catch(Exception e)
        {
            e.printStackTrace();
        }


    }

    @Override
    public FeedbackViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_feedback_layout_mc, parent, false);
        return new FeedbackViewHolder(itemView);
    }

    public class FeedbackViewHolder extends RecyclerView.ViewHolder {
        TextView feedbackName;
        View itemView;
        ImageView feedbackImage;
        CardView cardView;




        public FeedbackViewHolder(View itemView) {
            super(itemView);


            this.feedbackName=itemView.findViewById(R.id.txt_feedback);
            this.feedbackImage=itemView.findViewById(R.id.img_feedback);
            this.cardView=itemView.findViewById(R.id.upcomingrides);
            this.itemView=itemView;

        }

    }


}
