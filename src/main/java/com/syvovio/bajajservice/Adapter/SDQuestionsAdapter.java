/*
 * Renders the self-declaration questions and records the answers in the activity's questionsList.
 * Answer type "9" gets a nested SDCheckboxAnswersAdapter over the question's options, and type "5"
 * gets a yes/no radio group. Checkbox toggles come back through addLovAnswer and removeLovAnswer,
 * which find the question by id, while radio choices replace the selection directly. Binding uses
 * position to index both mData and questionsList, so the two must hold the same questions in the
 * same order.
 */
package com.syvovio.bajajservice.Adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.syvovio.b2c.api.model.SelfDeclarationQuestionnaire;
import com.syvovio.bajajservice.Activity.BookAServiceSelfDeclaration;
import com.syvovio.bajajservice.R;

import java.util.ArrayList;
import java.util.List;

public class SDQuestionsAdapter extends RecyclerView.Adapter<SDQuestionsAdapter.MyViewHolder> {
    private List<SelfDeclarationQuestionnaire> mData;

    /**
     * Package-private so the nested checkbox adapter can read questionsList through it.
     */
    BookAServiceSelfDeclaration bookAServiceSelfDeclaration;

    public SDQuestionsAdapter(List<SelfDeclarationQuestionnaire> mData, BookAServiceSelfDeclaration bookAServiceSelfDeclaration) {
        this.mData = mData;
        this.bookAServiceSelfDeclaration = bookAServiceSelfDeclaration;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sd_question_card, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        SelfDeclarationQuestionnaire question = mData.get(position);
        try {
            if (question.getQuestionName() != null && !question.getQuestionName().equals("")){
                holder.questionNameText.setText(question.getQuestionName());
            }
            // answer type "9": checkbox list, "5": yes/no radio
            if (question.getAnswerType() != null && question.getAnswerType().equals("9")){
                holder.radioLayout.setVisibility(View.GONE);
                holder.checkboxLayout.setVisibility(View.VISIBLE);
                if (question.getLOV() != null && question.getLOV().size() > 0){

                    // Stamps each option with the question id taken from questionsList at the same
                    // position, so the nested adapter can find the question from the option alone.
                    for (int i = 0; i < question.getLOV().size(); i++){
                        question.getLOV().get(i).setQuestionId(bookAServiceSelfDeclaration.questionsList.get(position).getQuestionId());
                    }

                    // A new nested adapter and layout manager are attached on every bind, so a
                    // recycled row shows this question's options and not the previous question's.
                    SDCheckboxAnswersAdapter checkboxAnswersAdapter = new SDCheckboxAnswersAdapter(question.getLOV(), SDQuestionsAdapter.this);
                    // A one-column grid lays the options out as a vertical list.
                    RecyclerView.LayoutManager layoutManager = new GridLayoutManager(holder.checkboxLayout.getContext(), 1);
                    holder.answersRecycler.setLayoutManager(layoutManager);
                    holder.answersRecycler.setItemAnimator(new DefaultItemAnimator());
                    // Nested scrolling is off so the inner list does not scroll separately inside
                    // the outer one.
                    holder.answersRecycler.setNestedScrollingEnabled(false);
                    holder.answersRecycler.setAdapter(checkboxAnswersAdapter);
                }
            }
            else if (question.getAnswerType() != null && question.getAnswerType().equals("5")){
                holder.checkboxLayout.setVisibility(View.GONE);
                holder.radioLayout.setVisibility(View.VISIBLE);
                // Cleared before check or clearCheck so that restoring the saved answer does not
                // fire the listener and rewrite the selection.
                holder.radioLayout.setOnCheckedChangeListener(null);
                List<SelfDeclarationQuestionnaire> selected = bookAServiceSelfDeclaration.questionsList.get(position).getSelectedLOV();
                // Only the first stored entry is read. A first name of "Yes" checks the yes button
                // and "No" checks the no button, while any other name, a null list or an empty
                // list clears the group.
                if (selected != null && selected.size() > 0 && "Yes".equals(selected.get(0).getNameofOption())){
                    holder.radioLayout.check(R.id.yes_radio_button);
                }
                else if (selected != null && selected.size() > 0 && "No".equals(selected.get(0).getNameofOption())){
                    holder.radioLayout.check(R.id.no_radio_button);
                }
                else {
                    holder.radioLayout.clearCheck();
                }

                holder.radioLayout.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {

                        // Each choice replaces the whole selection with one entry holding the
                        // question id, an empty LOV id and the option name, which is exactly what
                        // the bind above reads back. An id matching neither button leaves the
                        // selection unchanged.
                        if (checkedId == R.id.yes_radio_button){
                            List<SelfDeclarationQuestionnaire> lovList = new ArrayList<>();
                            SelfDeclarationQuestionnaire sdQuestionLov = new SelfDeclarationQuestionnaire();
                            sdQuestionLov.setQuestionId(bookAServiceSelfDeclaration.questionsList.get(position).getQuestionId());
                            sdQuestionLov.setLOVId("");
                            sdQuestionLov.setNameofOption("Yes");
                            lovList.add(sdQuestionLov);
                            bookAServiceSelfDeclaration.questionsList.get(position).setSelectedLOV(lovList);
                        }
                        else if(checkedId == R.id.no_radio_button){
                            List<SelfDeclarationQuestionnaire> lovList = new ArrayList<>();
                            SelfDeclarationQuestionnaire sdQuestionLov = new SelfDeclarationQuestionnaire();
                            sdQuestionLov.setQuestionId(bookAServiceSelfDeclaration.questionsList.get(position).getQuestionId());
                            sdQuestionLov.setLOVId("");
                            sdQuestionLov.setNameofOption("No");
                            lovList.add(sdQuestionLov);
                            bookAServiceSelfDeclaration.questionsList.get(position).setSelectedLOV(lovList);
                        }

                    }
                });
            }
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
        TextView questionNameText;
        LinearLayout checkboxLayout;
        RadioGroup radioLayout;
        RecyclerView answersRecycler;
        public MyViewHolder(View itemView) {
            super(itemView);
            questionNameText = itemView.findViewById(R.id.sd_questions_name);
            checkboxLayout = itemView.findViewById(R.id.checkbox_layout);
            radioLayout = itemView.findViewById(R.id.radiobutton_layout);
            answersRecycler = itemView.findViewById(R.id.checkbox_answers_recycler);
        }
    }

    /**
     * Called when an option's checkbox becomes checked. The option is copied into a new object
     * with its question id, LOV id and name, then appended to the selection of every question
     * whose id matches, creating the list when the question has none. The loop does not stop at
     * the first match.
     */
    public void addLovAnswer(SelfDeclarationQuestionnaire selectedLOV) {
        try {
            for (int i = 0; i < bookAServiceSelfDeclaration.questionsList.size(); i++){
                if (bookAServiceSelfDeclaration.questionsList.get(i).getQuestionId().equals(selectedLOV.getQuestionId())){
                    if (bookAServiceSelfDeclaration.questionsList.get(i).getSelectedLOV() != null){
                        SelfDeclarationQuestionnaire sdQuestionLov = new SelfDeclarationQuestionnaire();
                        sdQuestionLov.setQuestionId(selectedLOV.getQuestionId());
                        sdQuestionLov.setLOVId(selectedLOV.getLOVId());
                        sdQuestionLov.setNameofOption(selectedLOV.getNameofOption());
                        bookAServiceSelfDeclaration.questionsList.get(i).getSelectedLOV().add(sdQuestionLov);
                    }
                    else {
                        List<SelfDeclarationQuestionnaire> lovList = new ArrayList<>();
                        SelfDeclarationQuestionnaire sdQuestionLov = new SelfDeclarationQuestionnaire();
                        sdQuestionLov.setQuestionId(selectedLOV.getQuestionId());
                        sdQuestionLov.setLOVId(selectedLOV.getLOVId());
                        sdQuestionLov.setNameofOption(selectedLOV.getNameofOption());
                        lovList.add(sdQuestionLov);
                        bookAServiceSelfDeclaration.questionsList.get(i).setSelectedLOV(lovList);
                    }
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Called when an option's checkbox is cleared. Removes every entry in the matching question's
     * selection whose LOV id equals the option's, so duplicates go too.
     */
    public void removeLovAnswer(SelfDeclarationQuestionnaire selectedLOV) {
        try {
            for (int i = 0; i < bookAServiceSelfDeclaration.questionsList.size(); i++){
                if (bookAServiceSelfDeclaration.questionsList.get(i).getQuestionId().equals(selectedLOV.getQuestionId())){
                    // Walks backwards so that removing an entry does not shift the indices still
                    // to be visited.
                    for (int j = bookAServiceSelfDeclaration.questionsList.get(i).getSelectedLOV().size() - 1; j >= 0; j--){
                        if (bookAServiceSelfDeclaration.questionsList.get(i).getSelectedLOV().get(j).getLOVId().equals(selectedLOV.getLOVId())){
                            bookAServiceSelfDeclaration.questionsList.get(i).getSelectedLOV().remove(bookAServiceSelfDeclaration.questionsList.get(i).getSelectedLOV().get(j));
                        }
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
