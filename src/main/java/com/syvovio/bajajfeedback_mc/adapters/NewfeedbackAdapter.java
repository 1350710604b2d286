/*
 * Shows one feedback question per row with a yes/no radio pair and records the chosen answer back
 * on the question object. Binding shows the question's display name and re-checks the button
 * matching its stored answer. A change listener then stores the first answer for yes and the
 * second for no. The listener is detached while the stored state is restored, so restoring does
 * not write back.
 */
package com.syvovio.bajajfeedback_mc.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.syvovio.b2c.api.model.FeedbackQuestion;
import com.syvovio.bajajfeedback_mc.R;

import java.util.List;

public class NewfeedbackAdapter extends RecyclerView.Adapter<NewfeedbackAdapter.MyViewHolder> {

    /**
     * May be null, in which case getItemCount reports no rows.
     */
    private List<FeedbackQuestion> QuestionList;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView questionText;
        RadioGroup answerGroup;
        RadioButton yesButton,noButton;
        View rootView;
        public MyViewHolder(final View view) {
            super(view);
            rootView = view;
            questionText = (TextView) view.findViewById(R.id.txtTextView);
            answerGroup = view.findViewById(R.id.FeedbackQuestionRadio);
            yesButton = view.findViewById(R.id.FeedbackQuestionYes);
            noButton = view.findViewById(R.id.FeedbackQuestionNo);

        }
    }

    /**
     * The context argument is not kept.
     */
    public NewfeedbackAdapter(List<FeedbackQuestion> QuestionList , Context context) {
        this.QuestionList = QuestionList;
    }

    @Override
    public int getItemCount() {
        if(QuestionList==null)
            return 0;
        else
            return QuestionList.size();
    }
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        try{
            FeedbackQuestion data = QuestionList.get(position);

            holder.questionText.setText(data.getDisplayName());

            // Show this question's stored answer without triggering the previous listener.
            holder.answerGroup.setOnCheckedChangeListener(null);
            holder.answerGroup.clearCheck();
            // The stored answer is compared by reference (==) with the first two entries of the
            // answer list. It selects a button only if it is one of those same objects; otherwise
            // the group stays cleared.
            Object chosen = data.getFinalFeebackAnswers();
            if (chosen != null) {
                if (data.getFeebackAnswers().size() > 0 && chosen == data.getFeebackAnswers().get(0))
                    holder.answerGroup.check(R.id.FeedbackQuestionYes);
                else if (data.getFeebackAnswers().size() > 1 && chosen == data.getFeebackAnswers().get(1))
                    holder.answerGroup.check(R.id.FeedbackQuestionNo);
            }

            // Attached only after restoring, so the check() calls above store nothing.
            holder.answerGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int id)
                {
                    // "Yes" selects the first answer, "No" the second
                    if (holder.rootView.findViewById(id) == holder.yesButton) {
                        // If the list has fewer answers than the button needs, nothing is stored
                        // and the previous answer remains.
                        if(QuestionList.get(position).getFeebackAnswers().size() > 0)
                            QuestionList.get(position).setFinalFeebackAnswers(QuestionList.get(position).getFeebackAnswers().get(0));
                        else
                            return;
                    }
                    else if(holder.rootView.findViewById(id) == holder.noButton) {
                        if(QuestionList.get(position).getFeebackAnswers().size() > 1)
                            QuestionList.get(position).setFinalFeebackAnswers(QuestionList.get(position).getFeebackAnswers().get(1));
                        else
                            return;
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflates one question row using the parent's layout parameters without attaching it.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.feedback_questions_mc, viewGroup, false);
        return new MyViewHolder(v);
    }
}
