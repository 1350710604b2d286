/*
 * Binds yes/no questions to rows that each hold a two-button RadioGroup, and records each choice
 * on the FeedbackQuestion object itself. The list passed in therefore doubles as the answer store
 * that the caller reads back. Yes maps to the question's first answer and No to its second, both
 * stored through setFinalFeebackAnswers. Binding restores a stored choice before the listener is
 * attached, so recycled rows show each question's own state.
 */
package com.syvovio.bajajfeedback.adapters;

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
import com.syvovio.bajajfeedback.R;

import java.util.List;

public class NewfeedbackAdapter extends RecyclerView.Adapter<NewfeedbackAdapter.MyViewHolder> {

    private List<FeedbackQuestion> QuestionList;


    public class MyViewHolder extends RecyclerView.ViewHolder{
        public TextView questionText;
        public RadioGroup answerGroup;
        public RadioButton yesButton;
        public RadioButton noButton;
        View rootView;

        public MyViewHolder(View view){
            super(view);
            rootView=view;
            questionText=(TextView)view.findViewById(R.id.txtTextView);
            answerGroup=(RadioGroup)view.findViewById(R.id.FeedbackQuestionRadio);
            yesButton=(RadioButton)view.findViewById(R.id.FeedbackQuestionYes);
            noButton=(RadioButton)view.findViewById(R.id.FeedbackQuestionNo);
        }
    }

    /**
     * The Context argument is not kept; only the list is stored, and a null list gives a count of
     * zero.
     */
    public NewfeedbackAdapter(List<FeedbackQuestion> QuestionList, Context appcontext) {
        this.QuestionList= QuestionList;
    }



    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent,int viewType){

        View itemView= LayoutInflater.from(parent.getContext()).inflate(R.layout.feedback_questions,parent,false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position){
        final MyViewHolder viewHolder=holder;
        final FeedbackQuestion question=QuestionList.get(position);
        holder.questionText.setText(question.getDisplayName());
        // Detach the old listener before clearing and re-checking; otherwise a recycled row's
        // previous listener would write this check into the question it was last bound to.
        viewHolder.answerGroup.setOnCheckedChangeListener(null);
        viewHolder.answerGroup.clearCheck();
        if (question.getFinalFeebackAnswers() != null) {
            // This is a reference comparison: a stored answer that is the same object as the first
            // answer checks Yes, and any other non-null answer checks No.
            viewHolder.answerGroup.check(question.getFinalFeebackAnswers() == question.getFeebackAnswers().get(0) ? viewHolder.yesButton.getId() : viewHolder.noButton.getId());
        }

        // "Yes" picks the first answer of the question, "No" the second
        viewHolder.answerGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(RadioGroup group,int checkedId){
                // Each branch first checks that the answer list is long enough, so a question with
                // one answer ignores No and a question with no answers ignores both buttons.
                if((((viewHolder.rootView.findViewById(checkedId)==viewHolder.yesButton))&&(QuestionList.get(position).getFeebackAnswers().size()>0))){
                    QuestionList.get(position).setFinalFeebackAnswers(QuestionList.get(position).getFeebackAnswers().get(0));
                }
                else if(((viewHolder.rootView.findViewById(checkedId))==viewHolder.noButton)&&(QuestionList.get(position).getFeebackAnswers().size()>1)){
                    QuestionList.get(position).setFinalFeebackAnswers(QuestionList.get(position).getFeebackAnswers().get(1));
                }
            }
        });
    }

    @Override
    public int getItemCount(){
        return (QuestionList==null)?0:QuestionList.size();
    }
}
