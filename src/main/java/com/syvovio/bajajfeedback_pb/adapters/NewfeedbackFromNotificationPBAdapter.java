/*
 * Shows feedback answers as rows that toggle on tap for the screen opened from a notification, and
 * records the picks in that activity's public answers list. Each bind takes the row's selected
 * look from NewfeedbackPBAdapter.isAnswered. Each tap flips the row between the white default look
 * and the orange selected look, and adds or removes the answer in the activity's list. The
 * activity owns that list and the adapter changes it directly, so picks are only recorded while
 * the list is non-null.
 */
package com.syvovio.bajajfeedback_pb.adapters;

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
import com.syvovio.bajajfeedback_pb.R;
import com.syvovio.bajajfeedback_pb.activity.NewFeedbackFromNotificationActivity;

import java.util.List;

public class NewfeedbackFromNotificationPBAdapter extends RecyclerView.Adapter<NewfeedbackFromNotificationPBAdapter.MyViewHolder> {
    /**
     * Answers to display; a null list is shown as no rows.
     */
    private List<FeebackAnswer> answerList;
    /**
     * Host activity whose answers list holds the current picks and is changed directly by row
     * taps.
     */
    private NewFeedbackFromNotificationActivity newFeedbackActivity;

    /**
     * Holds one row's views; the constructor gives every new row the unselected look, which
     * binding then overrides when the answer is already picked.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        TextView textView;
        LinearLayout questionLayout;
        LinearLayout feedbackQuestionLayout;

        public MyViewHolder(View view) {
            super(view);
            rootView = view;
            textView = itemView.findViewById(R.id.txtTextView);
            feedbackQuestionLayout = view.findViewById(R.id.feedbackQuestionlayout);
            questionLayout =view.findViewById(R.id.Question_layout);
            questionLayout.setBackground(view.getResources().getDrawable(R.drawable.question_background));
            feedbackQuestionLayout.setBackgroundColor(view.getResources().getColor(R.color.black_pb_feedback));
            // The font is loaded once for each created row, not on every bind.
            Typeface _typeface= ResourcesCompat.getFont(view.getContext(), R.font.arial);
            textView.setTextColor(view.getResources().getColor(R.color.white_pb));
            textView.setTypeface(_typeface);
        }
    }



    public NewfeedbackFromNotificationPBAdapter(List<FeebackAnswer> answerList, NewFeedbackFromNotificationActivity context) {
        this.answerList = answerList;
        this.newFeedbackActivity=context;

    }

    @Override
    public int getItemCount() {
        // A null answer list counts as empty rather than throwing.
        if (answerList ==null)
        {
            return 0;
        }
        else
        {
            return answerList.size();
        }

    }

    /**
     * Sets the row's text, restores its look from the activity's answers and installs a toggle
     * listener; any exception while binding is printed and leaves the row as far as it got.
     */
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        try {
            FeebackAnswer obj = answerList.get(position);
            holder.textView.setText(obj.getDisplayName());
            // Selection state is read back from the row's text colour, not from the item. Binding
            // sets that colour from the activity's answers list, matched by document id.
            boolean selected = NewfeedbackPBAdapter.isAnswered(newFeedbackActivity.answers, obj);
            // Background and text colour are written on every bind because the click handler
            // chooses the toggle direction from the text colour left here.
            holder.questionLayout.setBackground(holder.rootView.getResources().getDrawable(selected ? R.drawable.question_background_selected : R.drawable.question_background));
            holder.textView.setTextColor(holder.rootView.getResources().getColor(selected ? R.color.orange_pb : R.color.white_pb));
            // The listener captures position at bind time and reads answerList.get(position) again
            // on each tap.
            holder.feedbackQuestionLayout.setOnClickListener(view -> {

                // White text means the answer is not selected yet
                if (holder.textView.getCurrentTextColor() == holder.rootView.getResources().getColor(R.color.white_pb))
                {
                    // The row turns orange even when the pick cannot be stored, such as when
                    // answers is null.
                    holder.questionLayout.setBackground(view.getResources().getDrawable(R.drawable.question_background_selected));
                    holder.textView.setTextColor(holder.rootView.getResources().getColor(R.color.orange_pb));
                    if (newFeedbackActivity.answers !=null && newFeedbackActivity.answers.size()>0)
                    {
                        // Duplicate guard by document id: with answers holding ids A and B, a tap
                        // on B only refreshes the look and adds nothing.
                        for (FeebackAnswer answer:newFeedbackActivity.answers)
                        {
                            if(answer.getDocumentId().equals(answerList.get(position).getDocumentId()))
                            {
                                return;
                            }
                        }
                        newFeedbackActivity.answers.add(answerList.get(position));
                    }
                    else if (newFeedbackActivity.answers == null)
                    {
                        // With no list there is nowhere to record the pick, so only the look
                        // changes.
                        return;
                    }
                    else
                    {
                        // An empty, non-null list skips the duplicate scan and takes the answer
                        // directly.
                        newFeedbackActivity.answers.add(answerList.get(position));

                    }
                }
                else
                {
                    // Deselecting restores the default look before the list is touched.
                    holder.questionLayout.setBackground(view.getResources().getDrawable(R.drawable.question_background));
                    holder.textView.setTextColor(holder.rootView.getResources().getColor(R.color.white_pb));
                    if (newFeedbackActivity.answers !=null && newFeedbackActivity.answers.size()>0)
                    {

                        // Removal goes through List.remove(Object), which matches by
                        // FeebackAnswer's equals rather than by the document-id comparison used
                        // when adding.
                        newFeedbackActivity.answers.remove(answerList.get(position));
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inflates the shared feedback_questions_pb row without attaching it, because RecyclerView
     * attaches row views itself.
     */
    @Override
    public @NonNull MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View questionView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.feedback_questions_pb, viewGroup, false);
        return new MyViewHolder(questionView);
    }

}
