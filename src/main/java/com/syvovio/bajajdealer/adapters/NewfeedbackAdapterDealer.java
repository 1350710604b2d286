/*
 * Lists feedback questions, each shown as a question text with a Yes/No radio pair. A question's
 * first answer stands for Yes and its second for No; picking a button stores the matching answer
 * object back on the question, so the choice lives in the data rather than the row. Each bind
 * restores the radio state from that stored answer before a new listener is attached, which keeps
 * recycled rows from showing or writing another question's choice.
 */
package com.syvovio.bajajdealer.adapters;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.syvovio.b2c.api.model.FeebackAnswer;
import com.syvovio.b2c.api.model.FeedbackQuestion;
import com.syvovio.bajajdealer.R;
import com.syvovio.bajajdealer.activity.NewFeedbackActivityDealer;

import java.util.List;

public class NewfeedbackAdapterDealer extends RecyclerView.Adapter<NewfeedbackAdapterDealer.MyViewHolder> {
    /**
     * Holds the questions and, through setFinalFeebackAnswers, the user's chosen answer for each.
     */
    private List<FeedbackQuestion> QuestionList;

    public class MyViewHolder extends RecyclerView.ViewHolder
    {
        TextView questionText;
        RadioGroup answerGroup;
        RadioButton yesButton,noButton;
        View rootView;

        public MyViewHolder(View view)
        {
            super(view);
            rootView = view;
            questionText=(TextView)view.findViewById(R.id.txtTextView);
            answerGroup =(RadioGroup)view.findViewById(R.id.FeedbackQuestionRadio);
            yesButton=(RadioButton)view.findViewById(R.id.FeedbackQuestionYes);
            noButton=(RadioButton)view.findViewById(R.id.FeedbackQuestionNo);
        }
    }

    public NewfeedbackAdapterDealer(List<FeedbackQuestion> questionList, NewFeedbackActivityDealer context) {
        this.QuestionList = questionList;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, giving zero rows.
        return QuestionList == null ? 0 : QuestionList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder viewHolder, int position) {
        final FeedbackQuestion question = QuestionList.get(position);
        viewHolder.questionText.setText(question.getDisplayName());
        // The old listener is dropped first, so clearing and restoring this question's stored
        // answer writes nothing to the question the holder showed before.
        viewHolder.answerGroup.setOnCheckedChangeListener(null);
        viewHolder.answerGroup.clearCheck();
        FeebackAnswer chosen = question.getFinalFeebackAnswers();
        // The stored answer is matched by reference to the first or second answer object; an
        // answer that is neither, or none at all, leaves both buttons unchecked.
        if (chosen != null && chosen == question.getFeebackAnswers().get(0))
            viewHolder.answerGroup.check(R.id.FeedbackQuestionYes);
        else if (chosen != null && question.getFeebackAnswers().size() > 1 && chosen == question.getFeebackAnswers().get(1))
            viewHolder.answerGroup.check(R.id.FeedbackQuestionNo);
        viewHolder.answerGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // The checked id is turned back into a view and compared with this holder's
                // buttons; an id of -1 from a cleared group gives null and matches neither, so
                // nothing is stored.
                if( viewHolder.rootView.findViewById(i) == viewHolder.yesButton)
                {
                    // Yes needs at least one answer on the question; otherwise the tap is ignored
                    // and nothing is saved.
                    if(QuestionList.get(position).getFeebackAnswers().size() <= 0)
                        return;
                    QuestionList.get(position).setFinalFeebackAnswers(QuestionList.get(position).getFeebackAnswers().get(0));
                }
                else if( viewHolder.rootView.findViewById(i) == viewHolder.noButton)
                {
                    // No needs at least two answers, since it maps to the second entry.
                    if(QuestionList.get(position).getFeebackAnswers().size() <= 1)
                        return;
                    QuestionList.get(position).setFinalFeebackAnswers(QuestionList.get(position).getFeebackAnswers().get(1));
                }
            }
        });

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.feedback_questions_dealer, parent, false);
        return new MyViewHolder(view);
    }
}
