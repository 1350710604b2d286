/*
 * Shows yes/no feedback questions as radio-button rows and records each chosen answer on its
 * FeedbackQuestion in the list passed in by the activity. Creating a row loads the identity,
 * provisioning data and language code from Storage into fields, and binding a row uses them. When
 * the language is not "en-US", binding requests localized captions from the API and relabels the
 * row's Yes and No buttons. Answer index 0 of a question stands for Yes and index 1 for No, both
 * when restoring the selection and when saving it.
 */
package com.syvovio.bajajfeedback_mc.adapters;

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
import com.syvovio.b2c.api.model.FeebackAnswer;
import com.syvovio.b2c.api.model.FeedbackQuestion;
import com.syvovio.b2c.api.model.Identity;
import com.syvovio.b2c.api.model.Provision;
import com.syvovio.bajajfeedback_mc.R;
import com.syvovio.bajajfeedback_mc.activity.CloseConcernActivity;
import com.syvovio.bajajutil.util.Storage;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CloseConcernAdapter extends RecyclerView.Adapter<CloseConcernAdapter.MyViewHolder> {
    /**
     * Held by reference, so answers set here are seen by whoever else holds the same list.
     */
    private List<FeedbackQuestion> QuestionList;
    private String IsClosedByCustomer;
    private Identity identity;
    private Provision provision;
    private String languageCode;
    private CloseConcernActivity closeConcernActivity;

    /**
     * Only the list and activity are taken here; identity, provision and languageCode stay null
     * until the first onCreateViewHolder runs.
     */
    public CloseConcernAdapter(List<FeedbackQuestion> questionList, CloseConcernActivity context) {
        this.QuestionList = questionList;
        closeConcernActivity = context;
    }

    /**
     * Fetches the captions for the "Feedback" schema in the stored language, sending the stored
     * authorization as a bearer token, and relabels this holder's buttons when the response
     * arrives. The progress dialog shown first is hidden on every response or failure.
     */
    private void localizedLanguage(@NonNull MyViewHolder holder) {
        if (closeConcernActivity.checkForInternet()) {
            closeConcernActivity.showProgressDialog();
            Call<ContactSchemaLanguage> getlanguage = BajajApplication.getmAPIService().localizedlanguageprofile(provision.getSchemaId("Feedback"), languageCode
                    , "Bearer " + identity.getAuthorization());

            getlanguage.enqueue(new Callback<ContactSchemaLanguage>() {
                @Override
                public void onResponse(Call<ContactSchemaLanguage> call, Response<ContactSchemaLanguage> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        ContactSchemaLanguage contactSchemaLanguage = response.body();
                        if (contactSchemaLanguage.getCustomCaptions() != null && contactSchemaLanguage.getCustomCaptions().size() > 0) {
                            List<CustomCaption> customCaptionList = new ArrayList<>();
                            customCaptionList = contactSchemaLanguage.getCustomCaptions();
                            if (customCaptionList != null)
                                for (CustomCaption customCaption : customCaptionList) {
                                    // Captions are matched by system name ignoring case, so "yes"
                                    // and "YES" both relabel the Yes button; captions with other
                                    // names are skipped.
                                    if (customCaption.getSystemName().equalsIgnoreCase("No"))
                                        holder.noButton.setText(customCaption.getMessage());
                                    if (customCaption.getSystemName().equalsIgnoreCase("Yes"))
                                        holder.yesButton.setText(customCaption.getMessage());
                                }
                        }
                        closeConcernActivity.hideProgressDialog();
                    } else {
                        // An unsuccessful response or an empty body closes the activity after the
                        // toast, whereas a network failure below only shows the toast and leaves
                        // the screen open.
                        closeConcernActivity.hideProgressDialog();
                        Toast.makeText(closeConcernActivity.getApplicationContext(), "   Something went wrong, Please try again later   ", Toast.LENGTH_SHORT).show();
                        closeConcernActivity.finish();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<ContactSchemaLanguage> call, @NonNull Throwable t) {
                    closeConcernActivity.hideProgressDialog();
                    Toast.makeText(closeConcernActivity.getApplicationContext(), "   Something went wrong, Please try again later   ", Toast.LENGTH_SHORT).show();
                }
            });
        } else closeConcernActivity.showInternetDialog();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are shown.
        if (QuestionList == null) {
            return 0;
        } else
            return QuestionList.size();

    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        // This runs on every bind, so each row bound, recycled ones included, issues its own
        // caption request; a null code or "en-US" keeps the layout's labels.
        if (languageCode != null && !languageCode.equals("en-US")) {
            localizedLanguage(holder);
        }

        FeedbackQuestion feedbackQuestion = QuestionList.get(position);

        holder.questionText.setText(feedbackQuestion.getDisplayName());

        // Show this question's stored answer without triggering the previous listener.
        holder.answerRadioGroup.setOnCheckedChangeListener(null);
        // Clearing first resets a recycled row, so a question with no stored answer shows nothing
        // selected.
        holder.answerRadioGroup.clearCheck();
        if (feedbackQuestion.getFinalFeebackAnswers() != null) {
            // The stored answer is compared by reference with the first answer: the same object
            // checks Yes, and any other non-null answer checks No.
            holder.answerRadioGroup.check(feedbackQuestion.getFinalFeebackAnswers() == feedbackQuestion.getFeebackAnswers().get(0) ? holder.yesButton.getId() : holder.noButton.getId());
        }

        holder.answerRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                View radioButton = holder.itemView.findViewById(checkedId);
                if (radioButton == holder.yesButton) {

                    // A question with no answers ignores a Yes tap. With exactly one answer, the
                    // No guard below returns early: size 1 is <= 1, so nothing is stored.
                    if (QuestionList.get(position).getFeebackAnswers().size() <= 0)
                        return;


                    QuestionList.get(position).setFinalFeebackAnswers((FeebackAnswer) QuestionList.get(position).getFeebackAnswers().get(0));


                } else if (holder.itemView.findViewById(checkedId) == holder.noButton) {

                    if (QuestionList.get(position).getFeebackAnswers().size() <= 1)
                        return;


                    QuestionList.get(position).setFinalFeebackAnswers((FeebackAnswer) QuestionList.get(position).getFeebackAnswers().get(1));

                }

            }
        });

    }


    @Override
    @NonNull
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View itemview = LayoutInflater.from(parent.getContext()).inflate
                (R.layout.feedback_questions_mc, parent, false);


        Gson gson = new Gson();

        // Identity and provision are parsed from JSON saved under "Identity" and "ProvisionData"
        // and reread for each new holder. They must be set before localizedLanguage runs during a
        // bind.
        identity = gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class);

        provision = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);

        languageCode = Storage.getInstance().getString("LanguageCode");

        return new MyViewHolder(itemview);
    }


    /**
     * Keeps its own reference to the row view, which the listener uses to resolve the checked id
     * back to the Yes or No button.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView questionText;

        RadioGroup answerRadioGroup;

        RadioButton yesButton, noButton;

        View itemView;


        public MyViewHolder(View itemView) {
            super(itemView);


            this.itemView = itemView;

            questionText = itemView.findViewById(R.id.txtTextView);
            answerRadioGroup = itemView.findViewById(R.id.FeedbackQuestionRadio);
            yesButton = itemView.findViewById(R.id.FeedbackQuestionYes);
            noButton = itemView.findViewById(R.id.FeedbackQuestionNo);
        }
    }

}
