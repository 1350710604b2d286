/*
 * Shows the answer options of a PB-styled feedback question as tappable rows. It keeps
 * NewFeedbackActivity.answers, a list shared with the activity, in step with what is highlighted.
 * A row counts as selected when its documentId appears in that list; bind paints it with the
 * selected background and orange text, or else the plain background and white text. A tap flips
 * the row based on its current text colour, then adds or removes the answer in the same list. The
 * activity reads the chosen answers straight from that list.
 */
package com.syvovio.bajajfeedback.adapters;

import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvovio.b2c.api.model.FeebackAnswer;
import com.syvovio.bajajfeedback.R;
import com.syvovio.bajajfeedback.activity.NewFeedbackActivity;

import java.util.List;

public class NewfeedbackPBAdapter extends RecyclerView.Adapter<NewfeedbackPBAdapter.MyViewHolder> {

    private List<FeebackAnswer> answerList;
    /**
     * Held for its public answers list, which is read on every bind and changed on every tap; the
     * adapter never creates or replaces that list.
     */
    private NewFeedbackActivity newFeedbackActivity;


    public class MyViewHolder extends RecyclerView.ViewHolder{

        public TextView answerText;
        public LinearLayout answerLayout;
        public LinearLayout questionLayout;
        View rootView;

        /**
         * Styling is applied once per holder, and each bind sets the selection colours. The white
         * text colour set here is the "not selected" state that the click handler tests for.
         */
        public MyViewHolder(View view){
            super(view);
            rootView=view;
            answerText=(TextView)view.findViewById(R.id.txtTextView);
            answerLayout=(LinearLayout)view.findViewById(R.id.feedbackQuestionlayout);
            questionLayout=(LinearLayout)view.findViewById(R.id.Question_layout);
            questionLayout.setBackground(rootView.getResources().getDrawable(R.drawable.question_background));
            answerLayout.setBackgroundColor(rootView.getResources().getColor(R.color.black_pb_feedback));
            Typeface typeface = ResourcesCompat.getFont(rootView.getContext(), R.font.arial);
            answerText.setTextColor(rootView.getResources().getColor(R.color.white_pb));

            answerText.setTypeface(typeface);

        }
    }

    public NewfeedbackPBAdapter(List<FeebackAnswer> answerList, NewFeedbackActivity newFeedbackActivity) {
        this.answerList= answerList;
        this.newFeedbackActivity = newFeedbackActivity;
    }



    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent,int viewType){

        View itemView= LayoutInflater.from(parent.getContext()).inflate(R.layout.feedback_questions_pb,parent,false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position){
        final FeebackAnswer answer=answerList.get(position);
        holder.answerText.setText(answer.getDisplayName());
        boolean selected = false;
        // A null answers list means no row shows as selected; matching is by documentId, not
        // object identity.
        if (newFeedbackActivity.answers != null) {
            for (FeebackAnswer ans : newFeedbackActivity.answers) {
                if (ans.getDocumentId().equals(answer.getDocumentId())) {
                    selected = true;
                    break;
                }
            }
        }
        // Both states are set on every bind, so a recycled holder does not carry over the
        // highlight of the row it showed before.
        holder.questionLayout.setBackground(holder.rootView.getResources().getDrawable(selected ? R.drawable.question_background_selected : R.drawable.question_background));
        holder.answerText.setTextColor(holder.rootView.getResources().getColor(selected ? R.color.orange_pb : R.color.white_pb));
        holder.answerLayout.setOnClickListener(view -> {

            // white text marks an answer that is not selected yet
            if (holder.answerText.getCurrentTextColor() == holder.rootView.getResources().getColor(R.color.white_pb)) {
                holder.questionLayout.setBackground(view.getResources().getDrawable(R.drawable.question_background_selected));
                holder.answerText.setTextColor(holder.rootView.getResources().getColor(R.color.orange_pb));
                // The documentId scan keeps the list free of duplicates; on a match the handler
                // returns after the row has already been restyled. The empty-list branch just
                // skips the scan.
                if(newFeedbackActivity.answers!=null&&newFeedbackActivity.answers.size()>0){
                    for(FeebackAnswer ans:newFeedbackActivity.answers){
                        if(ans.getDocumentId().equals(answerList.get(position).getDocumentId())){
                            return;
                        }
                    }
                    newFeedbackActivity.answers.add(answerList.get(position));
                }
                else if(newFeedbackActivity.answers!=null){
                    newFeedbackActivity.answers.add(answerList.get(position));
                }
            } else {
                holder.questionLayout.setBackground(view.getResources().getDrawable(R.drawable.question_background));
                holder.answerText.setTextColor(holder.rootView.getResources().getColor(R.color.white_pb));
                // Removal uses List.remove with the object from answerList, so it matches through
                // that class's equals rather than by documentId.
                if(newFeedbackActivity.answers!=null&&newFeedbackActivity.answers.size()>0){
                    newFeedbackActivity.answers.remove(answerList.get(position));
                }
            }

        });
    }

    @Override
    public int getItemCount(){
        return (answerList==null)?0:answerList.size();
    }
}
