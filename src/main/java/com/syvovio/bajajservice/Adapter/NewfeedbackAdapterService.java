/*
 * Lists yes/no feedback questions. Each row has a radio group whose choice is written back into
 * the matching FeedbackQuestion as its final answer. The chosen radio id for every answered
 * position is kept in checkedIds so that recycled rows show the right choice again. When appType
 * is "PBAPP", rows are restyled at creation with white Arial question text and hidden radio
 * buttons.
 */
package com.syvovio.bajajservice.Adapter;

import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.syvovio.b2c.api.model.FeedbackQuestion;
import com.syvovio.bajajservice.Activity.NewFeedbackActivity;
import com.syvovio.bajajservice.R;

import java.util.List;

public class NewfeedbackAdapterService extends RecyclerView.Adapter<NewfeedbackAdapterService.MyViewHolder> {
    private List<FeedbackQuestion> QuestionList;
    private String appType;
    /**
     * Maps adapter position to the checked RadioButton id; positions never answered have no key.
     */
    private final SparseIntArray checkedIds = new SparseIntArray();

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView questionText;
        RadioGroup answerGroup;
        RadioButton yesButton, noButton;
        View rootView;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            questionText = (TextView) itemView.findViewById(R.id.txtTextView);
            answerGroup = (RadioGroup) itemView.findViewById(R.id.FeedbackQuestionRadio);
            yesButton = (RadioButton) itemView.findViewById(R.id.FeedbackQuestionYes);
            noButton = (RadioButton) itemView.findViewById(R.id.FeedbackQuestionNo);
        }
    }

    public NewfeedbackAdapterService(List<FeedbackQuestion> questionList, NewFeedbackActivity feedbackActivity, String appType) {
        this.QuestionList = questionList;
        this.appType = appType;
    }

    @Override
    public int getItemCount() {
        if (QuestionList == null)
            return 0;
        else
            return QuestionList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        final FeedbackQuestion questionList = QuestionList.get(position);
        holder.questionText.setText(questionList.getDisplayName());
        // The listener is removed first so that restoring or clearing the check for this row does
        // not record a change, or set an answer, for the position the holder showed before.
        holder.answerGroup.setOnCheckedChangeListener(null);
        if (checkedIds.indexOfKey(position) >= 0) {
            holder.answerGroup.check(checkedIds.get(position));
        } else {
            holder.answerGroup.clearCheck();
        }
        holder.answerGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The position captured at bind time is the key, so a recycled holder updates only
                // the question it currently shows.
                checkedIds.put(position, checkedId);
                // Yes maps to the first entry of getFeebackAnswers and No to the second; a list
                // too short for the choice leaves the final answer unchanged.
                if (holder.rootView.findViewById(checkedId) == holder.yesButton) {
                    if (QuestionList.get(position).getFeebackAnswers().size() > 0) {
                        QuestionList.get(position).setFinalFeebackAnswers(QuestionList.get(position).getFeebackAnswers().get(0));
                    }
                } else if (holder.rootView.findViewById(checkedId) == holder.noButton) {
                    if (QuestionList.get(position).getFeebackAnswers().size() > 1) {
                        QuestionList.get(position).setFinalFeebackAnswers(QuestionList.get(position).getFeebackAnswers().get(1));
                    }
                }
            }
        });
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.feedback_questions_service, viewGroup, false);
        // The comparison ignores case, so "pbapp" also applies the theme; a null appType keeps the
        // default look.
        if (appType != null && appType.equalsIgnoreCase("PBAPP")) {
            setThemePB(itemView);
        }
        return new MyViewHolder(itemView);

    }

    private void setThemePB(View itemView) {
        LinearLayout feedBackQuestionList = (LinearLayout) itemView.findViewById(R.id.lnr_questions);
        TextView txtTextView = (TextView) itemView.findViewById(R.id.txtTextView);
        txtTextView.setTextColor(itemView.getResources().getColor(R.color.colorWhite));
        Typeface arialFont = ResourcesCompat.getFont(itemView.getContext(), R.font.arial);
        txtTextView.setTypeface(arialFont);
        RadioButton feebackQuestionno = (RadioButton) itemView.findViewById(R.id.FeedbackQuestionNo);
        RadioButton feebackQuestionyes = (RadioButton) itemView.findViewById(R.id.FeedbackQuestionYes);
        // INVISIBLE hides the buttons but keeps their space in the layout.
        feebackQuestionno.setVisibility(View.INVISIBLE);
        feebackQuestionyes.setVisibility(View.INVISIBLE);
    }


}
