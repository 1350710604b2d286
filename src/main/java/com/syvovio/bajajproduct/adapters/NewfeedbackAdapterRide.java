/*
 * Shows feedback questions, each with a two-button radio group, and writes the chosen answer onto
 * the question object itself. The first button selects the question's first answer and the second
 * button its second. checkedIds remembers which button was checked at each position, so a recycled
 * row shows its own choice and not the previous row's. Each bind removes the old listener before
 * restoring the check, then attaches a new one bound to the current position.
 */
package com.syvovio.bajajproduct.adapters;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.syvovio.b2c.api.model.FeedbackQuestion;
import com.syvovio.bajajproduct.R;
import com.syvovio.bajajproduct.activity.NewFeedbackActivityRide;

import java.util.List;

public class NewfeedbackAdapterRide extends RecyclerView.Adapter<NewfeedbackAdapterRide.MyViewHolder> {

    private List<FeedbackQuestion> QuestionList;
    /**
     * Maps adapter position to the id of the checked radio button; a position with no entry has no
     * choice yet.
     */
    private final SparseIntArray checkedIds = new SparseIntArray();



    public NewfeedbackAdapterRide(List<FeedbackQuestion> QuestionList, NewFeedbackActivityRide context){
        this.QuestionList = QuestionList;

    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater vi = LayoutInflater.from(parent.getContext());
        View view = vi.inflate(R.layout.feedback_questions_ride, parent, false);
        return new MyViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {

        final FeedbackQuestion question = QuestionList.get(position);
        holder.questionText.setText(question.getDisplayName());

        // The listener left from an earlier bind holds an older position. If it were still
        // attached, check() or clearCheck() below would fire it and store this row's restored
        // state under that old position.
        holder.feedbackRadioGroup.setOnCheckedChangeListener(null);
        // -1 is the default for "no saved choice", which is the same value RadioGroup uses for no
        // checked button.
        int savedCheckId = checkedIds.get(position, -1);
        if (savedCheckId != -1) {
            holder.feedbackRadioGroup.check(savedCheckId);
        } else {
            holder.feedbackRadioGroup.clearCheck();
        }

        holder.feedbackRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkId) {
                checkedIds.put(position, checkId);
                // The checked view is found by id and compared by identity with the holder's two
                // buttons to decide which answer applies.
                View radioButton = holder.itemView.findViewById(checkId);
                if (radioButton == holder.yesButton) {
                    // The size checks skip a missing answer. For example, with a single answer,
                    // tapping the second button leaves the question's final answer unchanged.
                    if(QuestionList.get(position).getFeebackAnswers().size() > 0) {
                        QuestionList.get(position).setFinalFeebackAnswers(QuestionList.get(position).getFeebackAnswers().get(0));
                    }
                }
                else if((radioButton == holder.noButton)){

                    if(QuestionList.get(position).getFeebackAnswers().size() > 1)
                        QuestionList.get(position).setFinalFeebackAnswers(QuestionList.get(position).getFeebackAnswers().get(1));
                }

            }
        });

    }

    @Override
    public int getItemCount() {
        if (null == QuestionList) {
            return 0;
        } else
            return QuestionList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView questionText ;
        RadioGroup feedbackRadioGroup;
        RadioButton yesButton , noButton;
        View itemView;
        public MyViewHolder(View view) {
            super(view);
            itemView = view;
            questionText= itemView.findViewById(R.id.txtTextView);
            feedbackRadioGroup = itemView.findViewById(R.id.FeedbackQuestionRadio);
            yesButton = itemView.findViewById(R.id.FeedbackQuestionYes);
            noButton = itemView.findViewById(R.id.FeedbackQuestionNo);



        }
    }
}
