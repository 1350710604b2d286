/*
 * Fills a pick-one dialog list in which each row shows a FeedbackData name and icon on a card.
 * screenType picks the host screen. "PB" restyles rows with a dark card, white Arial text and a
 * fixed icon, and clicks write into NewConcernPBActivity. "Domestic" keeps the layout's own
 * styling and writes into NewConcernActivity. selectionMode decides whether a click fills the tag
 * field or the customer voice field. In both cases the activity gets the row text and the row
 * position, and then its tagdialog is cancelled, so the activity reads the chosen index from its
 * own field after the dialog closes.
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
import com.syvovio.bajajfeedback.activity.NewConcernActivity;
import com.syvovio.bajajfeedback.activity.NewConcernPBActivity;
import com.syvovio.bajajfeedback.models.FeedbackData;

import java.util.ArrayList;

public class NewConcernTagadapter extends RecyclerView.Adapter<NewConcernTagadapter.FeedbackViewHolder> {

    /**
     * Rows in display order; the position stored on a click is an index into this list, so the
     * activity has to resolve it against the same list.
     */
    private ArrayList<FeedbackData> feedbackDataArrayList;
    /**
     * Cast to one of the two activity types on click, so it must be the activity that matches
     * screenType rather than an application context.
     */
    Context context;
    /**
     * Compared with "Tag" and "Voice" on bind and click; any other value shows the engine icon on
     * PB and makes clicks do nothing.
     */
    String selectionMode="";
    /**
     * Only "PB" and "Domestic" get click handling; with null or any other value the card's click
     * does nothing.
     */
    String screenType;

    public NewConcernTagadapter(ArrayList<FeedbackData> feedbackDataArrayList, Context context,String selectionMode,String screenType){
        this.feedbackDataArrayList=feedbackDataArrayList;
        this.context=context;
        this.selectionMode=selectionMode;
        this.screenType = screenType;
    }

    @Override
    public int getItemCount(){
        return feedbackDataArrayList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull FeedbackViewHolder holder, int position){
        final FeedbackData feedbackData=feedbackDataArrayList.get(position);
        holder.feedbackText.setText(feedbackData.getFeedback_name());
        // On PB this icon is replaced just below, so the data's own drawable shows only on the
        // other screen types.
        holder.feedbackIcon.setImageResource(feedbackData.getDrawable());
        if(screenType!=null&&screenType.equals("PB")) {
            Typeface typeface = ResourcesCompat.getFont(holder.rootView.getContext(), R.font.arial);
            holder.feedbackCard.setCardBackgroundColor(holder.rootView.getResources().getColor(R.color.black_option_pb));
            holder.feedbackText.setTextColor(holder.rootView.getResources().getColor(R.color.white_pb));
            holder.feedbackText.setTypeface(typeface);
            // With a single argument, setTextSize is in scaled pixels.
            holder.feedbackText.setTextSize(12);
            if(selectionMode.equals("Tag")){
                holder.feedbackIcon.setImageDrawable(holder.rootView.getResources().getDrawable(R.drawable.ic_other_pb_orange));
            }else{
                holder.feedbackIcon.setImageDrawable(holder.rootView.getResources().getDrawable(R.drawable.ic_engine_pb));
            }

        }

        // position is captured at bind time, and the handler is on the card view rather than on
        // the whole row.
        holder.feedbackCard.setOnClickListener(v -> {
            if(screenType!=null&&screenType.equals("PB")) {
                if (selectionMode.equals("Tag")) {

                    ((NewConcernPBActivity) context).selectTag.setText(holder.feedbackText.getText().toString());
                    ((NewConcernPBActivity) context).selectedTag = position;
                    ((NewConcernPBActivity) context).tagdialog.cancel();


                } else if (selectionMode.equals("Voice")) {

                    ((NewConcernPBActivity) context).selectCustomerVoice.setText(holder.feedbackText.getText().toString());
                    ((NewConcernPBActivity) context).tagdialog.cancel();
                    ((NewConcernPBActivity) context).selectedCustomerVoice = position;

                }
            }else if(screenType!=null&&screenType.equals("Domestic")){
                // Same steps as the PB branch, but through NewConcernActivity's fields edit_tags,
                // SelectedTag and SelectedVoice.
                if (selectionMode.equals("Tag")) {

                    ((NewConcernActivity) context).edit_tags.setText(holder.feedbackText.getText().toString());
                    ((NewConcernActivity) context).SelectedTag= position;
                    ((NewConcernActivity) context).tagdialog.cancel();


                } else if (selectionMode.equals("Voice")) {

                    ((NewConcernActivity) context).selectCustomerVoice.setText(holder.feedbackText.getText().toString());
                    ((NewConcernActivity) context).tagdialog.cancel();
                    ((NewConcernActivity) context).SelectedVoice = position;

                }

            }


        });
    }




    @Override
    @NonNull
    public FeedbackViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType){
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.row_tag_layout,parent,false);

        return new FeedbackViewHolder(view);
    }

    /**
     * Looks up the row's views once per inflated row; rootView gives bind code access to resources
     * and context.
     */
    public class FeedbackViewHolder extends RecyclerView.ViewHolder{

        TextView feedbackText;
        ImageView feedbackIcon;
        CardView feedbackCard;
        View rootView;

        public FeedbackViewHolder(View itemView){
            super(itemView);

            feedbackText=(TextView)itemView.findViewById(R.id.txt_feedback);
            feedbackIcon=(ImageView)itemView.findViewById(R.id.img_feedback);
            feedbackCard=(CardView)itemView.findViewById(R.id.feedbackTaglayout);
            rootView=itemView;
        }
    }

}
