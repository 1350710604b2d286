/*
 * Lets the customer close or reopen a logged concern. It shows the concern's dealer, model and
 * date on a card, loads the "Concern" feedback questions into a list, and sends the first two
 * answers plus a free-text remark as a status update. onCreate reads the stored identity,
 * provision data and language code and may fetch localized captions; SetConcernCard then fills the
 * card and calls GetQuestionList, whose success path hands the questions to SetFeedbackQuestion.
 * The question list is kept in a field that SubmitConcern reads when submit is pressed. Each of
 * the three network calls sends a bearer token from the stored identity and a schema id from the
 * provision data.
 */
package com.syvovio.bajajfeedback.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.syvovio.b2c.api.BajajApplication;
import com.syvovio.b2c.api.model.ContactSchemaLanguage;
import com.syvovio.b2c.api.model.CustomCaption;
import com.syvovio.b2c.api.model.Datum;
import com.syvovio.b2c.api.model.FeedbackQuestion;
import com.syvovio.b2c.api.model.Identity;
import com.syvovio.b2c.api.model.PostResponse;
import com.syvovio.b2c.api.model.Provision;
import com.syvovio.b2c.api.model.Question;
import com.syvovio.bajajfeedback.R;
import com.syvovio.bajajfeedback.adapters.CloseConcernAdapter;
import com.syvovio.bajajutil.activity.BaseActivity;
import com.syvovio.bajajutil.util.Storage;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CloseConcernActivity extends BaseActivity {
    Datum concernData;
    EditText remarkEditText;
    Button submitButton;
    Provision provision;
    Identity identity;
    String languageCode;
    /**
     * Holds "true" or "false" as text, taken from the second question's answer; it decides both
     * IsClosedByCustomer and CurrentIssueStatus.
     */
    String closedByCustomer;
    TextView titleText;
    /**
     * Same list object that was handed to CloseConcernAdapter; SubmitConcern reads the answers
     * from getFinalFeebackAnswers on its first two questions.
     */
    private List<FeedbackQuestion> finalquestionListwithansweres;


    /**
     * Fetches the "Feedback" schema's captions for the stored language and applies any that match
     * to the title, hint and submit button; on failure the English texts stay and an error popup
     * is shown.
     */
    private void localizedLanguage() {
        if (checkForInternet()) {
            showProgressDialog();

            Call<ContactSchemaLanguage> response = BajajApplication.getmAPIService().localizedlanguageprofile(provision.getSchemaId("Feedback"), languageCode.toString(), "Bearer " + identity.getAuthorization());
            response.enqueue(new Callback<ContactSchemaLanguage>() {
                @Override
                public void onResponse(Call<ContactSchemaLanguage> call, Response<ContactSchemaLanguage> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        ContactSchemaLanguage objapiresult = response.body();
                        // Captions are applied only when the list is non-empty; the progress
                        // dialog is hidden in either case.
                        if (objapiresult.getCustomCaptions() != null && objapiresult.getCustomCaptions().size() > 0)
                            getcustomCaptionlist(objapiresult);
                        hideProgressDialog();
                    } else {
                        hideProgressDialog();
                        Errorpopup("   Something went wrong, Please try again later   ");
                    }
                }

                @Override
                public void onFailure(@NonNull Call<ContactSchemaLanguage> call, @NonNull Throwable t) {
                    hideProgressDialog();
                    Errorpopup("   Something went wrong, Please try again later   ");
                }
            });
        } else {
            showInternetDialog();
        }
    }

    /**
     * Matches each caption's system name, ignoring case, against three fixed names and puts its
     * message on the matching view; captions with other names are ignored.
     */
    private List<CustomCaption> getcustomCaptionlist(ContactSchemaLanguage customcaptionlist) {
        List<CustomCaption> languageShowlist = new ArrayList<CustomCaption>();
        List<CustomCaption> Customcaption = customcaptionlist.getCustomCaptions();
        if (Customcaption != null) {
            for (CustomCaption CCL : Customcaption) {
                if (CCL.getSystemName().equalsIgnoreCase("Share Your Experience"))
                    remarkEditText.setHint(CCL.getMessage());
                if (CCL.getSystemName().equalsIgnoreCase("Submit"))
                    submitButton.setText(CCL.getMessage());
                if (CCL.getSystemName().equalsIgnoreCase("Concerns"))
                    titleText.setText(CCL.getMessage());
            }
        }
        return languageShowlist;
    }

    public void GetQuestionList() {
        if (checkForInternet()) {
            // Uses the progress dialog shown in onCreate; the success path hides it through
            // SetFeedbackQuestion, and every failure path hides it directly.
            Call<Question> response = BajajApplication.getmAPIService().getfeedbackquestion(provision.getSchemaId("FeedbackMaster"), "Bearer " + identity.getAuthorization());
            response.enqueue(new Callback<Question>() {
                @Override
                public void onResponse(Call<Question> call, Response<Question> response) {
                    if (response.isSuccessful() && response.body() != null && response.body().getIsRequestSuccessfull()) {
                        Question FeedbackQuestiondata = response.body();

                        List<Datum> questiondata = FeedbackQuestiondata.getData();
                        if (questiondata != null && questiondata.size() > 0) {
                            // Takes the first entry that has a display name and a FeedbackType of
                            // "Concern" and stops there. If the last index is reached without a
                            // match (for example, at i = 2 for three non-"Concern" entries), the
                            // screen shows a toast and closes.
                            for (int i = 0; i < questiondata.size(); i++) {
                                if (questiondata.get(i).getDisplayName() != null) {
                                    if (questiondata.get(i).getFeedbackType().equals("Concern")) {
                                        List<FeedbackQuestion> questionList = questiondata.get(i).getFeedbackQuestions();
                                        // Keeping this reference lets SubmitConcern read the
                                        // answers later from the same question objects the adapter
                                        // displays.
                                        finalquestionListwithansweres = questionList;
                                        SetFeedbackQuestion(questionList);
                                        break;
                                    }
                                }
                                if (i == questiondata.size() - 1) {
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
                    Errorpopup("   Something went wrong, Please try again later   ");
                }
            });
        } else {
            hideProgressDialog();
            showInternetDialog();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The status bar colour setter needs API 23 or higher here, so older devices keep their
        // default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setStatusBarColor(getResources().getColor(R.color.white_pb));
        }
        showProgressDialog();

        Gson gson = new Gson();
        // Identity and provision data are stored as JSON strings and parsed with Gson; every
        // request below depends on both.
        identity = gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class);
        provision = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);
        languageCode = Storage.getInstance().getString("LanguageCode");

        setContentView(R.layout.closeconcern);
        ImageView backButton = findViewById(R.id.btn_back);
        titleText = findViewById(R.id.btn_back_text);
        titleText.setText("Concerns");
        backButton.setOnClickListener(v -> finish());

        // For en-US, or when no language is stored, the English texts set in code and the layout
        // are kept.
        if (languageCode != null && !languageCode.equals("en-US")) {
            // Retrofit's enqueue delivers the callback on the main thread after onCreate returns,
            // so remarkEditText and submitButton, assigned below, are set by the time captions are
            // applied.
            localizedLanguage();
        }

        remarkEditText = findViewById(R.id.closeConcernRemark);
        submitButton = findViewById(R.id.SubmitConcernButton);
        submitButton.setOnClickListener(v -> SubmitConcern());
        Intent mIntent = getIntent();
        // The concern arrives as a Serializable Datum extra; without it, neither the card nor the
        // question list is loaded.
        concernData = (Datum) mIntent.getSerializableExtra("ConcernData");
        if (concernData != null) {
            SetConcernCard();
        }

    }

    /**
     * Fills the card from concernData and then starts loading the questions, so this must run
     * after concernData is set.
     */
    public void SetConcernCard() {
        TextView bikeName = findViewById(R.id.txt_bike_name);
        TextView companyName = findViewById(R.id.company_name);
        TextView address = findViewById(R.id.txt_address);
        TextView date = findViewById(R.id.txt_date);
        TextView day = findViewById(R.id.txt_day);
        TextView time = findViewById(R.id.txt_time);
        SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
        // The stored time is parsed as UTC, while the three output formatters use the device's
        // default time zone; for example, 14:30 UTC shows as 08:00 PM on a device at UTC+5:30.
        formatter1.setTimeZone(TimeZone.getTimeZone("UTC"));
        SimpleDateFormat formatter2 = new SimpleDateFormat("hh:mm aa", Locale.ENGLISH);
        SimpleDateFormat formatter3 = new SimpleDateFormat("dd MMMM yyy", Locale.ENGLISH);
        SimpleDateFormat formatter4 = new SimpleDateFormat("EEEE", Locale.ENGLISH);
        try {
            Date date1 = formatter1.parse(concernData.getDocumentDateTime());
            String Time = formatter2.format(date1);
            String Date = formatter3.format(date1);
            String daydate = formatter4.format(date1);
            day.setText(daydate);
            date.setText(Date);
            time.setText(Time);
        } catch (ParseException e) {
            // An unparseable time only shows a toast; the address, names and question loading
            // below still run.
            Toast.makeText(getBaseContext(), "   Date format mismatch   ", Toast.LENGTH_SHORT).show();
        }
        String addr = "";
        String addressline1 = concernData.getOrganizationAddressLine1() != null && !concernData.getOrganizationAddressLine1().equals("") ? (concernData.getOrganizationAddressLine1()) : "";
        String addressline2 = concernData.getOrganizationAddressLine2() != null && !concernData.getOrganizationAddressLine2().equals("") ? (", " + concernData.getOrganizationAddressLine2()) : "";
        String city = concernData.getOrganizationCityName() != null && !concernData.getOrganizationCityName().equals("") ? (", " + concernData.getOrganizationCityName()) : "";
        String state = concernData.getOrganizationStateName() != null && !concernData.getOrganizationStateName().equals("") ? (", " + concernData.getOrganizationStateName()) : "";
        String zip = concernData.getOrganizationZip() != null && !concernData.getOrganizationZip().equals("") ? ("-" + concernData.getOrganizationZip()) : "";
        addr = addressline1 + addressline2 + city + state + zip;

        companyName.setText(concernData.getOrganizationName());
        address.setText(addr);
        bikeName.setText(concernData.getModelName());


        // The question request starts only after the card is filled.
        GetQuestionList();
    }

    /**
     * Binds the questions to CloseConcernAdapter and reveals the submit button only when there is
     * at least one question; the progress dialog is hidden in every case.
     */
    public void SetFeedbackQuestion(List<FeedbackQuestion> questionList) {
        if (questionList != null) {
            if (questionList.size() > 0) {
                RecyclerView mRecyclerView = findViewById(R.id.recycler_view);
                mRecyclerView.setLayoutManager(new GridLayoutManager(this, 1));
                CloseConcernAdapter CloseconcernAdapter = new CloseConcernAdapter(questionList, this);
                mRecyclerView.setAdapter(CloseconcernAdapter);
                CloseconcernAdapter.notifyDataSetChanged();
                submitButton.setVisibility(View.VISIBLE);
            }
        }
        hideProgressDialog();
    }

    /**
     * Builds the status update from the first two answers and the remark, then sends it to
     * updateConcernStatus; success closes the screen.
     */
    public void SubmitConcern() {
        if (checkForInternet()) {
            showProgressDialog();
            JSONObject postObject = new JSONObject();
            try {
                // An answer code of "Yes" to the first question becomes IsContactedByDealer
                // "true"; any other code becomes "false". These are sent as JSON strings, not
                // booleans.
                if (finalquestionListwithansweres.size() > 0 && finalquestionListwithansweres.get(0).getFinalFeebackAnswers() != null)
                    postObject.put("IsContactedByDealer", finalquestionListwithansweres.get(0).getFinalFeebackAnswers().getCode().equals("Yes") ? "true" : "false");
                else {
                    // A missing answer stops the submit before any request is sent, hiding the
                    // dialog and prompting the user.
                    hideProgressDialog();
                    Toast.makeText(this, "   Please answer all questions   ", Toast.LENGTH_LONG).show();
                    return;
                }
                if (finalquestionListwithansweres.size() > 1 && finalquestionListwithansweres.get(1).getFinalFeebackAnswers() != null)
                    closedByCustomer = finalquestionListwithansweres.get(1).getFinalFeebackAnswers().getCode().equals("Yes") ? "true" : "false";
                else {
                    hideProgressDialog();
                    Toast.makeText(this, "   Please answer all questions   ", Toast.LENGTH_LONG).show();
                    return;
                }
                postObject.put("IsClosedByCustomer", closedByCustomer);
                // "true" (the second answer is "Yes") gives the status "Closed"; anything else
                // gives "Reopened".
                postObject.put("CurrentIssueStatus", closedByCustomer.equals("true") ? "Closed" : "Reopened");
                postObject.put("SolutionRemarks", remarkEditText.getText().toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The JSON is sent as a string together with the concern's document id under the
            // "Complaint" schema.
            Call<PostResponse> response = BajajApplication.getmAPIService().updateConcernStatus(provision.getSchemaId("Complaint"), concernData.getDocumentId(), postObject.toString(), "Bearer " + identity.getAuthorization());
            response.enqueue(new Callback<PostResponse>() {
                @Override
                public void onResponse(Call<PostResponse> call, Response<PostResponse> response) {
                    if (response.isSuccessful() && response.body() != null && response.body().getIsRequestSuccessfull()) {
                        hideProgressDialog();
                        Toast.makeText(CloseConcernActivity.this, "     Success     ", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        hideProgressDialog();
                        Errorpopup("   Something went wrong, Please try again later   ");
                    }
                }

                @Override
                public void onFailure(Call<PostResponse> call, Throwable t) {
                    hideProgressDialog();
                    Errorpopup("   Something went wrong, Please try again later   ");

                }
            });
        } else {
            showInternetDialog();
        }
    }
}
