/*
 * Shows one product interest record with its dealer details and a question list, then submits the
 * customer's rating, remarks and answers. onCreate reads the "FeedbackType" and "ProductInterest"
 * extras and the stored identity and provisioning data, then SetProductInterestData fills the
 * header and starts GetQuestionList. The matching question list is kept in
 * finalquestionListwithansweres and handed to the RecyclerView adapter. Submitting sends the
 * feedback, marks the product interest as having feedback, and then shows a thank-you dialog whose
 * button closes the screen. The progress dialog shown in onCreate stays up until the questions
 * load or an error path hides it.
 */
package com.syvovio.bajajfeedback.activity;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.syvovio.b2c.api.BajajApplication;
import com.syvovio.b2c.api.model.Datum;
import com.syvovio.b2c.api.model.DocumentView;
import com.syvovio.b2c.api.model.FeedbackQuestion;
import com.syvovio.b2c.api.model.FeedbackResponse;
import com.syvovio.b2c.api.model.Identity;
import com.syvovio.b2c.api.model.Provision;
import com.syvovio.b2c.api.model.Question;
import com.syvovio.bajajfeedback.R;
import com.syvovio.bajajfeedback.adapters.NewfeedbackAdapter;
import com.syvovio.bajajutil.activity.BaseActivity;
import com.syvovio.bajajutil.util.Storage;
import com.google.gson.Gson;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewProductInterestActivity extends BaseActivity implements Serializable {
    /**
     * Compared against each record's FeedbackType to pick which question set is shown.
     */
    private String _feedbackType;
    Identity identity;
    Button sendFeedbackButton, thankYouButton;

    Provision provision;
    /**
     * Deserialized from the "ProductInterest" extra. It supplies the header text and the ids sent
     * with both the feedback and the follow-up update.
     */
    Datum productInterest;
    /**
     * The same list instance is given to NewfeedbackAdapter, and SubmitFeedback reads each
     * question's selected answer from it.
     */
    private List<FeedbackQuestion> finalquestionListwithansweres;

    /**
     * Uses the first record whose FeedbackType equals the "FeedbackType" extra. If none match, it
     * shows a toast and finishes. A null or empty data list also shows the toast and finishes.
     */
    private void GetQuestionList() {
        if (checkForInternet()) {
            BajajApplication.getmAPIService().getfeedbackquestion(provision.getSchemaId("FeedbackMaster"), "Bearer " + identity.getAuthorization()).enqueue(new Callback<Question>() {
                @Override
                public void onResponse(Call<Question> call, Response<Question> response) {
                    if (response.isSuccessful() && response.body() != null && response.body().getIsRequestSuccessfull()) {
                        List<Datum> data = response.body().getData();
                        if (data != null && data.size() > 0) {
                            // The else-if fires only when the last record is reached without a
                            // match, because a match at any index breaks out first. For three
                            // records where only the second matches, the loop stops at index 1 and
                            // no toast is shown.
                            for (int i = 0; i < data.size(); i++) {
                                if (data.get(i).getFeedbackType().equals(_feedbackType)) {
                                    List<FeedbackQuestion> feedbackQuestion = data.get(i).getFeedbackQuestions();
                                    finalquestionListwithansweres = feedbackQuestion;
                                    SetFeedbackQuestion(feedbackQuestion);
                                    break;
                                } else if (i == data.size() - 1) {
                                    hideProgressDialog();
                                    Toast.makeText(getBaseContext(), "   Questions are not available   ", Toast.LENGTH_LONG).show();
                                    finish();
                                }
                            }
                        } else {
                            hideProgressDialog();
                            Toast.makeText(getBaseContext(), "   Questions are not available   ", Toast.LENGTH_LONG).show();
                            finish();
                        }
                    } else {
                        hideProgressDialog();
                        Toast.makeText(getBaseContext(), "   Questions are not available   ", Toast.LENGTH_LONG).show();
                        finish();
                    }
                }

                @Override
                public void onFailure(Call<Question> call, Throwable t) {
                    hideProgressDialog();
                    Toast.makeText(getBaseContext(), "   Something went wrong, Please try again later   ", Toast.LENGTH_SHORT).show();
                    finish();
                }
            });
        } else {
            // Without a connection the dialog is shown, but the screen stays open without
            // questions.
            hideProgressDialog();
            showInternetDialog();
        }

    }

    /**
     * A null or empty list leaves the RecyclerView without an adapter and the send button not made
     * visible. The progress dialog from onCreate is still hidden.
     */
    private void SetFeedbackQuestion(List<FeedbackQuestion> questions) {
        if (questions != null && questions.size() > 0) {
            RecyclerView recyclerView = findViewById(R.id.recycler_view);
            // A span count of 1 lays the questions out in a single column.
            RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 1);
            recyclerView.setLayoutManager(mLayoutManager);
            RecyclerView.Adapter  mAdapter = new NewfeedbackAdapter(questions, this);
            recyclerView.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
            sendFeedbackButton.setVisibility(View.VISIBLE);
        }
        hideProgressDialog();
    }

    private void SetProductInterestData() {
        TextView modelName = findViewById(R.id.appointmentModelName);
        TextView company = findViewById(R.id.appointmentCompany);
        TextView address = findViewById(R.id.appointmentAddress);
        TextView date = findViewById(R.id.appointmentdate);
        TextView day = findViewById(R.id.appointmentday);
        TextView time = findViewById(R.id.appointmenttime);

        // The stored date is parsed once and formatted three ways. A DocumentDate ending in
        // T14:30:00 shows a time of 02:30 PM, and dayformat gives the full weekday name.
        // Locale.ENGLISH fixes month and weekday names and AM/PM regardless of the device
        // language.
        SimpleDateFormat dbformat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
        SimpleDateFormat timeformat = new SimpleDateFormat("hh:mm aa", Locale.ENGLISH);
        SimpleDateFormat dateformat = new SimpleDateFormat("dd MMMM yyy", Locale.ENGLISH);
        SimpleDateFormat dayformat = new SimpleDateFormat("EEEE", Locale.ENGLISH);
        try {
            Date dt = dbformat.parse(productInterest.getDocumentDate());
            String tt = timeformat.format(dt);
            String d = dateformat.format(dt);
            String ds = dayformat.format(dt);
            date.setText(d);
            day.setText(ds);
            time.setText(tt);
        } catch (Exception ex) {
            Toast.makeText(getBaseContext(), "   Date format mismatch   ", Toast.LENGTH_SHORT).show();
        }
        modelName.setText(productInterest.getItemName());
        company.setText(productInterest.getOrganizationName());


        String addr = (productInterest.getOrganizationAddressLine1() != null && !productInterest.getOrganizationAddressLine1().equals("")) ? productInterest.getOrganizationAddressLine1() : "";
        addr += (productInterest.getOrganizationAddressLine2() != null && !productInterest.getOrganizationAddressLine2().equals("")) ? ", " + productInterest.getOrganizationAddressLine2() : "";
        addr += (productInterest.getOrganizationCityName() != null && !productInterest.getOrganizationCityName().equals("")) ? ", " + productInterest.getOrganizationCityName() : "";
        addr += (productInterest.getOrganizationStateName() != null && !productInterest.getOrganizationStateName().equals("")) ? ", " + productInterest.getOrganizationStateName() : "";
        addr += (productInterest.getOrganizationZip() != null && !productInterest.getOrganizationZip().equals("")) ? "-" + productInterest.getOrganizationZip() : "";

        address.setText(addr);

        // Question loading starts only after the header is filled, as the last step of this
        // method.
        GetQuestionList();
    }

    private void SubmitFeedback() {
        showProgressDialog();
        TextView remarks = findViewById(R.id.newFeedbackRemarks);
        RatingBar rating = findViewById(R.id.rating);
        JSONObject jsonobject = new JSONObject();
        // Rounds the star rating to two decimals: 3.5 scales to 350, rounds to 350 and divides
        // back to 3.5. A rating of 0 skips the request and asks for a rating instead.
        double starrating = (double) Math.round((rating.getRating()) * 100d) / 100d;
        if (starrating > 0.0d) {
            try {
                jsonobject.put("CustomerId", identity.getContactId());
                jsonobject.put("ModelId", productInterest.getItemId());
                jsonobject.put("OrganizationId", productInterest.getOrganizationId());
                jsonobject.put("Remarks", remarks.getText().toString());
                jsonobject.put("FeedbackStarRating", starrating);
                jsonobject.put("ParentSchemaId", productInterest.getSchemaId());
                jsonobject.put("ParentDocumentId", productInterest.getDocumentId());

                JSONArray jsongeneralanswerarray = new JSONArray();

                // Builds one FeedbackLines entry per question. The first unanswered question
                // returns before anything is sent, and any other exception for a question skips
                // only that entry.
                for (int i = 0; i < finalquestionListwithansweres.size(); i++) {
                    try {
                        JSONObject jsongeneralobject = new JSONObject();
                        jsongeneralobject.put("QuestionId", finalquestionListwithansweres.get(i).getDocumentId());
                        jsongeneralobject.put("QuestionCode", finalquestionListwithansweres.get(i).getCode());
                        jsongeneralobject.put("QuestionName", finalquestionListwithansweres.get(i).getDisplayName());

                        if (finalquestionListwithansweres.get(i).getFinalFeebackAnswers() == null) {
                            hideProgressDialog();
                            Toast.makeText(this, "   Please answer all questions   ", Toast.LENGTH_LONG).show();
                            return;
                        } else {
                            jsongeneralobject.put("AnswerId", finalquestionListwithansweres.get(i).getFinalFeebackAnswers().getDocumentId());
                            jsongeneralobject.put("AnswerCode", finalquestionListwithansweres.get(i).getFinalFeebackAnswers().getCode());
                            jsongeneralanswerarray.put(jsongeneralobject);
                        }
                    } catch (Exception ex) {

                    }
                }
                jsonobject.put("FeedbackLines", jsongeneralanswerarray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String schemaId = provision.getSchemaId("Feedback");
            String token = "Bearer " + identity.getAuthorization();
            // On success the progress dialog stays up while UpdateProductInterest runs. Any
            // rejection or failure shows an error and closes the screen.
            BajajApplication.getmAPIService().sendFeedback(schemaId, jsonobject.toString(), token).enqueue(new Callback<FeedbackResponse>() {

                @Override
                public void onResponse(Call<FeedbackResponse> call, Response<FeedbackResponse> response) {
                    if (response.isSuccessful() && response.body() != null && response.body().getIsRequestSuccessfull()) {
                        UpdateProductInterest();
                    } else {
                        hideProgressDialog();
                        Toast.makeText(getBaseContext(), "   Something went wrong, Please try again later   ", Toast.LENGTH_LONG).show();
                        finish();
                    }
                }

                @Override
                public void onFailure(Call<FeedbackResponse> call, Throwable t) {
                    hideProgressDialog();
                    Toast.makeText(getBaseContext(), "   Something went wrong, Please try again later   ", Toast.LENGTH_LONG).show();
                    finish();
                }
            });
        } else {
            hideProgressDialog();
            Toast.makeText(this, "   Please give us rating   ", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Marks the product interest document as having feedback by sending IsFeedbackGiven as the
     * string "true" to the ProductInterest schema. The thank-you dialog is shown whether this
     * update succeeds, is rejected or fails, because it runs only after the feedback has been
     * accepted.
     */
    private void UpdateProductInterest() {
        JSONObject jsonObjectPI = new JSONObject();
        try {
            jsonObjectPI.put("IsFeedbackGiven", "true");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        BajajApplication.getmAPIService().updatetestride(provision.getSchemaId("ProductInterest"), productInterest.getDocumentId(), jsonObjectPI.toString(), "Bearer " + identity.getAuthorization()).enqueue(new Callback<DocumentView>() {
            @Override
            public void onResponse(Call<DocumentView> call, Response<DocumentView> response) {
                if (response.isSuccessful() && response.body() != null) {
                    response.body().isIsRequestSuccessfull();
                }
                popupThankYou();
                hideProgressDialog();
            }

            @Override
            public void onFailure(Call<DocumentView> call, Throwable t) {
                popupThankYou();
                hideProgressDialog();
            }
        });
    }

    /**
     * The dialog is not cancelable, so back presses and outside taps do not dismiss it; its button
     * finishes the activity.
     */
    private void popupThankYou() {
        android.support.v7.app.AlertDialog.Builder build = new AlertDialog.Builder(this);
        build.setCancelable(false);
        LayoutInflater inflater = getLayoutInflater();
        View adialogLayout = inflater.inflate(R.layout.feedbackpopup, null);
        thankYouButton = (Button) adialogLayout.findViewById(R.id.feedbackSubmitted);
        thankYouButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        build.setView(adialogLayout);
        build.show();
    }

    /**
     * Shows the progress dialog first. Only SetFeedbackQuestion or the error paths of the question
     * fetch hide it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        showProgressDialog();
        getIntent().getStringExtra("ActivityFrom");
        _feedbackType = getIntent().getStringExtra("FeedbackType");
        // Must be present, because SetProductInterestData and both later requests read fields from
        // it.
        productInterest = (Datum) getIntent().getSerializableExtra("ProductInterest");
        Gson gson = new Gson();
        identity = gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class);
        provision = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);
        setContentView(R.layout.activity_new_feedback_mc);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setStatusBarColor(getResources().getColor(R.color.white_pb));
        sendFeedbackButton = findViewById(R.id.SendFeedbackButton);
        // The connection check runs on each tap, so a lost connection shows the internet dialog
        // instead of starting a submit.
        sendFeedbackButton.setOnClickListener(view -> {
            if (checkForInternet()) {
                SubmitFeedback();
            } else {
                showInternetDialog();
            }

        });
        ImageView btn_back = findViewById(R.id.btn_back);
        btn_back.setOnClickListener(view -> {
            finish();
        });
        TextView backbuttonText = findViewById(R.id.btn_back_text);
        // The title comes from the "FeedbackTypeName" extra, and "Feedback" is used if setting it
        // throws.
        try {
            backbuttonText.setText(getIntent().getStringExtra("FeedbackTypeName"));
        } catch (Exception e) {
            backbuttonText.setText("Feedback");
        }
        // Runs last because it needs the views found above and starts the question request.
        SetProductInterestData();
    }
}
