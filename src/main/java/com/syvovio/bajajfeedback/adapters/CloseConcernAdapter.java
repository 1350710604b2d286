/*
 * Renders one yes/no question per row for closing a concern and records each answer into the
 * FeedbackQuestion objects of the list it was given. onCreateViewHolder loads the identity,
 * provision and language code from Storage. onBindViewHolder relies on these when the language is
 * not "en-US" and it asks the server for localized Yes/No captions. Yes maps to the question's
 * first answer option and No to its second, and the choice is written with setFinalFeebackAnswers.
 * Network progress, errors and the no-internet dialog are all routed through the
 * CloseConcernActivity.
 */
package com.syvovio.bajajfeedback.adapters;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.syvovio.b2c.api.BajajApplication;
import com.syvovio.b2c.api.model.ContactSchemaLanguage;
import com.syvovio.b2c.api.model.CustomCaption;
import com.syvovio.b2c.api.model.FeedbackQuestion;
import com.syvovio.b2c.api.model.Identity;
import com.syvovio.b2c.api.model.Provision;
import com.syvovio.bajajfeedback.R;
import com.syvovio.bajajfeedback.activity.CloseConcernActivity;
import com.syvovio.bajajutil.util.Storage;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CloseConcernAdapter extends RecyclerView.Adapter<CloseConcernAdapter.MyViewHolder> {

    private List<FeedbackQuestion> QuestionList;
    private CloseConcernActivity closeConcernActivity;
    private Provision provision;
    private Identity identity;
    private String languageCode;
    private String IsClosedByCustomer;

    /**
     * Keeps the caller's list reference rather than a copy, which is how answers chosen in the
     * rows reach the activity.
     */
    public CloseConcernAdapter(List<FeedbackQuestion> questionList, CloseConcernActivity closeConcernActivity) {
        this.QuestionList = questionList;
        this.closeConcernActivity = closeConcernActivity;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView questionText;
        View rootView;
        RadioButton yesButton;
        RadioButton noButton;
        RadioGroup answerGroup;

        public MyViewHolder(View view) {
            super(view);

            rootView = view;
            questionText = (TextView) view.findViewById(R.id.txtTextView);
            answerGroup  = (RadioGroup)view.findViewById(R.id.FeedbackQuestionRadio);
            yesButton    = (RadioButton)view.findViewById(R.id.FeedbackQuestionYes);
            noButton     = (RadioButton)view.findViewById(R.id.FeedbackQuestionNo);

        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.feedback_questions, parent, false);

        Gson gson = new Gson();
        // Loaded here because this runs before the first onBindViewHolder for a holder, so
        // localizedLanguage finds these fields set; each new holder reloads them.
        identity = gson.fromJson(Storage.getInstance().getString("Identity"),Identity.class);
        provision = gson.fromJson(Storage.getInstance().getString("ProvisionData"),Provision.class);
        languageCode = Storage.getInstance().getString("LanguageCode");

        return new MyViewHolder(itemView);
    }

    /**
     * Fetches localized captions for the "Feedback" schema and relabels the radio buttons whose
     * caption system name is Yes or No, ignoring case; other captions are not used. The progress
     * dialog is shown only when a request is sent and is hidden in every callback branch.
     */
    private void localizedLanguage(@NonNull final MyViewHolder holder)
    {
        if(closeConcernActivity.checkForInternet()){
            closeConcernActivity.showProgressDialog();
            BajajApplication.getmAPIService().localizedlanguageprofile(
                    provision.getSchemaId("Feedback"),languageCode,"Bearer "+ identity.getAuthorization()).enqueue(new Callback<ContactSchemaLanguage>() {



                @Override
                public void onResponse(@NonNull Call<ContactSchemaLanguage> call, @NonNull Response<ContactSchemaLanguage> response){

                    if(response.isSuccessful() && response.body()!=null){

                        ContactSchemaLanguage result = response.body();

                        if(result.getCustomCaptions()!= null && result.getCustomCaptions().size()>0)
                        {
                            List<CustomCaption> customCaptionList = new ArrayList<>();

                            customCaptionList = result.getCustomCaptions();

                            for(CustomCaption c : customCaptionList)
                            {
                                if(c.getSystemName().equalsIgnoreCase("No"))
                                {
                                    holder.noButton.setText(c.getMessage());
                                }
                                if(c.getSystemName().equalsIgnoreCase("Yes"))
                                {
                                    holder.yesButton.setText(c.getMessage());
                                }
                            }
                        }
                        closeConcernActivity.hideProgressDialog();
                    }
                    else{
                        // An unsuccessful response closes the whole activity, while a failed call
                        // in onFailure below only shows the toast and leaves the screen open with
                        // the default labels.
                        closeConcernActivity.hideProgressDialog();
                        Toast.makeText(closeConcernActivity.getApplicationContext(),"   Something went wrong, Please try again later   ",Toast.LENGTH_SHORT).show();
                        closeConcernActivity.finish();

                    }
                }

                @Override
                public void onFailure(@NonNull Call<ContactSchemaLanguage> call, @NonNull Throwable t) {
                    closeConcernActivity.hideProgressDialog();
                    Toast.makeText(closeConcernActivity.getApplicationContext(),"   Something went wrong, Please try again later   ",Toast.LENGTH_SHORT).show();
                }
            });
        }
        else {
            closeConcernActivity.showInternetDialog();
        }
    }
    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        if(languageCode!= null && !languageCode.equals("en-US")){
            localizedLanguage(holder);
        }
        FeedbackQuestion quest = QuestionList.get(position);
        holder.questionText.setText(quest.getDisplayName());
        // The listener is removed before clearCheck and check, so restoring a recycled row's state
        // neither fires the previous row's listener nor writes back into the model.
        holder.answerGroup.setOnCheckedChangeListener(null);
        holder.answerGroup.clearCheck();
        if (quest.getFinalFeebackAnswers() != null) {
            // Yes is checked when the stored answer is the same object as the first answer option,
            // and No otherwise; with no stored answer the group stays cleared.
            holder.answerGroup.check(quest.getFinalFeebackAnswers() == quest.getFeebackAnswers().get(0) ? holder.yesButton.getId() : holder.noButton.getId());
        }
        holder.answerGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group,  int checkedId) {

                // Compares the view behind checkedId with the two buttons, so an id that matches
                // neither button writes nothing.
                if(holder.rootView.findViewById(checkedId)== holder.yesButton)
                {
                    // Guards the index: Yes needs at least one option and No needs at least two.
                    // For a question with a single option, tapping No leaves the previous answer
                    // untouched.
                    if(QuestionList.get(position).getFeebackAnswers().size()<=0)
                    {
                        return;
                    }
                    QuestionList.get(position).setFinalFeebackAnswers(QuestionList.get(position).getFeebackAnswers().get(0));
                }

                else if(holder.rootView.findViewById(checkedId)== holder.noButton)
                {
                    if(QuestionList.get(position).getFeebackAnswers().size()<=1)
                    {
                        return;
                    }
                    QuestionList.get(position).setFinalFeebackAnswers(QuestionList.get(position).getFeebackAnswers().get(1));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of failing.
        if (QuestionList==null)
            return 0;
        else
             return QuestionList.size();
    }



}
