/*
 * Shows one question's options as checkboxes on the self-declaration form. Each bind reads the
 * checked state from that question's stored selection in the activity's questionsList, reached
 * through the parent SDQuestionsAdapter. Each toggle writes back through the parent's addLovAnswer
 * or removeLovAnswer, so this adapter keeps no selection state of its own.
 */
package com.syvovio.bajajservice.Adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.syvovio.b2c.api.model.SelfDeclarationQuestionnaire;
import com.syvovio.bajajservice.R;

import java.util.List;

public class SDCheckboxAnswersAdapter extends RecyclerView.Adapter<SDCheckboxAnswersAdapter.MyViewHolder> {
    private List<SelfDeclarationQuestionnaire> mData;
    /**
     * Parent adapter: it gives access to the activity's questions list and owns the add and remove
     * operations.
     */
    private SDQuestionsAdapter sDQuestionsAdapter;

    public SDCheckboxAnswersAdapter(List<SelfDeclarationQuestionnaire> mData, SDQuestionsAdapter sDQuestionsAdapter) {
        this.mData = mData;
        this.sDQuestionsAdapter = sDQuestionsAdapter;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sd_checkbox_answers_card, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        final SelfDeclarationQuestionnaire answer = mData.get(position);
        try {
            if (answer.getNameofOption() != null && !answer.getNameofOption().equals("")) {
                holder.answerText.setText(answer.getNameofOption());
            }

            // Each option already carries its question id, stamped by the parent before this
            // adapter was built. That id is how addLovAnswer and removeLovAnswer find the question
            // to update, and how the box is checked from that question's stored selection before
            // the listener is attached.
            holder.answerCheckBox.setOnCheckedChangeListener(null);
            // Matches on both ids. For example, when question Q1 holds selected LOV L2, only the
            // L2 row under Q1 starts checked, and an L2 option under another question stays
            // unchecked.
            boolean checked = false;
            for (SelfDeclarationQuestionnaire question : sDQuestionsAdapter.bookAServiceSelfDeclaration.questionsList) {
                if (question.getQuestionId().equals(answer.getQuestionId()) && question.getSelectedLOV() != null) {
                    for (SelfDeclarationQuestionnaire selected : question.getSelectedLOV()) {
                        if (selected.getLOVId().equals(answer.getLOVId())) {
                            checked = true;
                        }
                    }
                }
            }
            // Set while no listener is attached, so restoring the state does not add or remove an
            // answer.
            holder.answerCheckBox.setChecked(checked);
            holder.answerCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Checking adds a copy of the option to the question's selection, and
                    // unchecking removes every entry with this option's LOV id.
                    if (isChecked){
                        sDQuestionsAdapter.addLovAnswer(answer);
                    }
                    else {
                        sDQuestionsAdapter.removeLovAnswer(answer);
                    }
                }
            });

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        if (mData == null)
            return 0;
        else
            return mData.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView answerText;
        CheckBox answerCheckBox;

        public MyViewHolder(View itemView) {
            super(itemView);

            answerText = itemView.findViewById(R.id.sd_answer_text);
            answerCheckBox = itemView.findViewById(R.id.sd_answer_checkbox);
        }
    }
}
