/*
 * Shows the feedback answers for NewFeedbackActivity as rows that toggle on tap, and keeps the
 * activity's public answers list in step with what is highlighted. Binding checks selection
 * through isAnswered, which the notification screen's adapter also calls. As a result, both
 * screens treat an answer as picked when its document id appears in the list. A tap reads the
 * row's current text colour to decide whether to select or deselect, then updates the look and the
 * list together.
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
import com.syvovio.bajajfeedback_pb.activity.NewFeedbackActivity;

import java.util.List;

public class NewfeedbackPBAdapter extends RecyclerView.Adapter<NewfeedbackPBAdapter.MyViewHolder> {
    /**
     * Answers to show; null yields zero rows through getItemCount.
     */
    private List<FeebackAnswer> answerList;
    /**
     * Activity whose answers list is read at bind time and changed on every tap.
     */
    private NewFeedbackActivity newFeedbackActivity;

    /**
     * Row holder whose constructor applies the default unselected background, black container
     * colour, white text and font.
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
            // The font is fetched from resources once per created holder, not per bind.
            Typeface _typeface= ResourcesCompat.getFont(view.getContext(), R.font.arial);
            textView.setTextColor(view.getResources().getColor(R.color.white_pb));
            textView.setTypeface(_typeface);
        }
    }



    public NewfeedbackPBAdapter(List<FeebackAnswer> answerList, NewFeedbackActivity context) {
        this.answerList = answerList;
        this.newFeedbackActivity=context;

    }

    @Override
    public int getItemCount() {
        // A null answer list counts as empty.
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
     * Binds one answer: sets its display name, restores its look from the activity's answers, and
     * sets a tap listener; exceptions are printed and binding stops where it failed.
     */
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        try {
            final FeebackAnswer obj = answerList.get(position);
            holder.textView.setText(obj.getDisplayName());
            boolean selected = isAnswered(newFeedbackActivity.answers, obj);
            // Background and text colour are always set as a pair, so the colour the click handler
            // tests always matches the background shown.
            holder.questionLayout.setBackground(holder.rootView.getResources().getDrawable(selected ? R.drawable.question_background_selected : R.drawable.question_background));
            holder.textView.setTextColor(holder.rootView.getResources().getColor(selected ? R.color.orange_pb : R.color.white_pb));
            // Toggle state is taken from the current text colour. Rebinding sets it from the
            // activity's answers list, so a recycled row shows its own answer's state.
            holder.feedbackQuestionLayout.setOnClickListener(view -> {

                // White text means the answer is not selected yet
                if (holder.textView.getCurrentTextColor() == holder.rootView.getResources().getColor(R.color.white_pb))
                {
                    // Selecting changes the look first, so the row turns orange even when nothing
                    // is stored.
                    holder.questionLayout.setBackground(view.getResources().getDrawable(R.drawable.question_background_selected));
                    holder.textView.setTextColor(holder.rootView.getResources().getColor(R.color.orange_pb));
                    if (newFeedbackActivity.answers !=null && newFeedbackActivity.answers.size()>0)
                    {
                        // Scans by document id; if the answer is already present, the tap returns
                        // without adding a second copy.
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
                        // A null answers list leaves nowhere to store the pick, so only the look
                        // changes.
                        return;
                    }
                    else
                    {
                        // An empty list needs no duplicate scan and takes the answer at once.
                        newFeedbackActivity.answers.add(answerList.get(position));

                    }
                }
                else
                {
                    // Deselecting restores the white default look before the list is updated.
                    holder.questionLayout.setBackground(view.getResources().getDrawable(R.drawable.question_background));
                    holder.textView.setTextColor(holder.rootView.getResources().getColor(R.color.white_pb));
                    if (newFeedbackActivity.answers !=null && newFeedbackActivity.answers.size()>0)
                    {

                        // List.remove(Object) matches by FeebackAnswer's equals, not by the
                        // document-id check used on the add path.
                        newFeedbackActivity.answers.remove(answerList.get(position));
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inflates the feedback_questions_pb row with the parent only for layout parameters, leaving
     * attachment to RecyclerView.
     */
    @Override
    public @NonNull MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View questionView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.feedback_questions_pb, viewGroup, false);
        return new MyViewHolder(questionView);
    }

    /**
     * Whether the activity's answers hold this answer, matched by document id. Both feedback
     * screens' adapters set a row's selected look from it.
     */
    static boolean isAnswered(List<FeebackAnswer> answers, FeebackAnswer obj) {
        // A null list means nothing is answered, so every row binds unselected.
        if (answers != null)
        {
            for (FeebackAnswer answer:answers)
            {
                // Two distinct answer objects with the same document id count as the same pick; a
                // stored answer with a null id makes this call throw, and the bind's catch absorbs
                // it.
                if (answer.getDocumentId().equals(obj.getDocumentId()))
                    return true;
            }
        }
        // Reached for an empty list or when no document id matches.
        return false;
    }

}
