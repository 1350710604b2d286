/*
 * Shows one test ride's appointment details, loads the questionnaire for the requested feedback
 * type, and submits a star rating, remarks and one answer per question. onCreate reads the intent
 * extras and the stored identity and provision JSON, then SetTestRideData fills the header and
 * starts GetQuestionList. The callback picks the first questionnaire whose type matches and keeps
 * its question list in a field. The same list is passed to the adapter and later read by
 * SubmitFeedback for the chosen answers. A successful submission triggers UpdateTestRide, and
 * every outcome of that call ends in a thank-you popup whose button closes the screen.
 */
package com.syvovio.bajajfeedback_mc.activity;

import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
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

import com.syvovio.b2c.api.BajajApplication;
import com.syvovio.b2c.api.model.Datum;
import com.syvovio.b2c.api.model.DocumentView;
import com.syvovio.b2c.api.model.FeedbackQuestion;
import com.syvovio.b2c.api.model.FeedbackResponse;
import com.syvovio.b2c.api.model.Identity;
import com.syvovio.b2c.api.model.Provision;
import com.syvovio.b2c.api.model.Question;
import com.syvovio.bajajfeedback_mc.R;
import com.syvovio.bajajfeedback_mc.adapters.NewfeedbackAdapter;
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

/**
 * Keeps the test ride passed in and the fetched question list between loading and submitting; both
 * are read again by SubmitFeedback.
 */
public class NewTestRideFeedbackActivity extends BaseActivity implements Serializable {

    /**
     * Deserialized from the stored "ProvisionData" string; it supplies the schema ids for the
     * "FeedbackMaster", "Feedback" and "Lead" requests.
     */
    Provision provision;
    private ProgressDialog progressDialog;
    /**
     * Deserialized from the stored "Identity" string; its authorization forms every Bearer header
     * and its contact id is sent as CustomerId.
     */
    Identity identity;
    Button sendFeedbackButton;
    Button submittedButton;
    /**
     * Comes from the "TestRide" serializable extra and feeds the header text, the payload ids and
     * the lead update; GetQuestionList also writes ParentSchemaName into it.
     */
    Datum testRide;
    /**
     * Compared with each questionnaire's feedback type to choose which question set to show.
     */
    private String _feedbackType;

    /**
     * Stays null until a matching questionnaire arrives; the send button is made visible only
     * after a non-empty list has been bound.
     */
    private List<FeedbackQuestion> finalquestionListwithansweres;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            BajajApplication.postAnalyticsScreen(this,"MC FEEDBACK TEST RIDE SCREEN","MC FEEDBACK TEST RIDE SCREEN");
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // Shown before the layout is set; it is hidden by the outcome branches of the question
            // fetch, not here.
            showProgressDialog();

            String activityType = getIntent().getStringExtra("ActivityFrom");
            _feedbackType = getIntent().getStringExtra("FeedbackType");
            testRide = (Datum) getIntent().getSerializableExtra("TestRide");
            Gson gson = new Gson();
            identity = gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class);
            provision = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);
            // Must run before the findViewById calls below, which all look up views in this
            // layout.
            setContentView(R.layout.activity_new_feedback_mc);
            // The status bar is tinted white only on API 23 and above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().setStatusBarColor(getResources().getColor(R.color.white_pb));
            }

            sendFeedbackButton = (Button) findViewById(R.id.SendFeedbackButton);
            // Connectivity is checked again on every tap; when offline, the internet dialog is
            // shown instead of submitting.
            sendFeedbackButton.setOnClickListener(v -> {
                if (checkForInternet()) {
                    SubmitFeedback();
                } else {
                    showInternetDialog();
                }
            });

            ImageView backBtnNew = (ImageView) findViewById(R.id.btn_back);
            backBtnNew.setOnClickListener(v -> finish());
            TextView feedbackTypeName = findViewById(R.id.btn_back_text);
            // The "Feedback" text is used only if setting the extra's text throws.
            try {
                feedbackTypeName.setText(getIntent().getStringExtra("FeedbackTypeName"));
            } catch (Exception e){
                feedbackTypeName.setText("Feedback");
            }
            // SetTestRideData ends by starting the question fetch, so questions load only if the
            // header code gets through without an exception.
            SetTestRideData();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Fetches every feedback master for the schema and keeps the first one whose type equals
     * _feedbackType. For example, with entries typed "Service" and "TestRide" and _feedbackType
     * "TestRide", the second entry's questions are used.
     */
    private void GetQuestionList() {
        if (checkForInternet()) {
            String authKey = "Bearer " + identity.getAuthorization();
            String schemaId = provision.getSchemaId("FeedbackMaster");
            BajajApplication.getmAPIService().getfeedbackquestion(schemaId,authKey).enqueue(new Callback<Question>() {
                @Override
                public void onResponse(Call<Question> call, Response<Question> response) {
                    try {
                        if (response.isSuccessful() && response.body() != null) {
                            if (response.body().getIsRequestSuccessfull()) {
                                List<Datum> questionList = response.body().getData();
                                if (questionList != null && questionList.size() > 0) {
                                    for (int j = 0; j < questionList.size(); j++) {
                                        if (questionList.get(j).getFeedbackType().equals(_feedbackType)) {
                                            List<FeedbackQuestion> finalquestionListwithansweres2 = questionList.get(j).getFeedbackQuestions();
                                            finalquestionListwithansweres = finalquestionListwithansweres2;
                                            if (testRide != null) {
                                                // Copies the matched type name onto the test ride,
                                                // which SubmitFeedback then sends as
                                                // ParentSchemaName.
                                                testRide.setParentSchemaName(questionList.get(j).getFeedbackType());
                                            }
                                            SetFeedbackQuestion(finalquestionListwithansweres2);
                                            // The return skips the shared error popup below;
                                            // SetFeedbackQuestion hides the progress dialog
                                            // instead.
                                            return;
                                        }
                                    }
                                }
                            }
                            // Reached when the success flag is false, the data list is null or
                            // empty, or no entry matches the type.
                            hideProgressDialog();
                            Errorpopup("   Questions are not available   ");
                        } else {
                            hideProgressDialog();
                            Errorpopup("   Questions are not available   ");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<Question> call, Throwable t) {
                    hideProgressDialog();
                    Errorpopup("   Something went wrong, Please try again later   ");
                }
            });
        } else {
            // Offline path: the loader is closed and no request is sent.
            hideProgressDialog();
            showInternetDialog();
        }

    }

    /**
     * Binds the questions to a single-column grid. A null or empty list only hides the loader and
     * leaves the send button as it was.
     */
    private void SetFeedbackQuestion(List<FeedbackQuestion> questionsList) {
        try {
            if (questionsList != null && questionsList.size() > 0) {
                RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
                int spanCount = 1; // single column
                GridLayoutManager mLayoutManager = new GridLayoutManager(this, spanCount);
                recyclerView.setLayoutManager(mLayoutManager);
                // The adapter gets the same list object held in finalquestionListwithansweres, so
                // SubmitFeedback reads each question's final answer from these same objects.
                NewfeedbackAdapter newfeedbackAdapter = new NewfeedbackAdapter(questionsList, this);
                recyclerView.setAdapter(newfeedbackAdapter);
                newfeedbackAdapter.notifyDataSetChanged();
                sendFeedbackButton.setVisibility(View.VISIBLE);
            }
            hideProgressDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void SetTestRideData() {
        try {
            TextView textModel = (TextView) findViewById(R.id.appointmentModelName);
            TextView textcompanyname = (TextView) findViewById(R.id.appointmentCompany);
            TextView textaddresss = (TextView) findViewById(R.id.appointmentAddress);
            TextView textdate = (TextView) findViewById(R.id.appointmentdate);
            TextView textday = (TextView) findViewById(R.id.appointmentday);
            TextView texttime = (TextView) findViewById(R.id.appointmenttime);
            // Reads timestamps such as "yyyy-MM-ddTHH:mm:ss" with no zone.
            // DateFormat.parse(String) reads from the start and ignores trailing text such as
            // fractional seconds.
            SimpleDateFormat readFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
            SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
            // With three y's, SimpleDateFormat still prints the full year number.
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMMM yyy", Locale.ENGLISH);
            SimpleDateFormat dayFormat = new SimpleDateFormat("EEEE", Locale.ENGLISH);
            try {
                String strRequestedDateTime = testRide.getDocumentDate();
                strRequestedDateTime = testRide.getRequestedDateTime();
                // A null or unparseable value is caught right here, so the date fields stay empty
                // while the model, company and address are still filled.
                Date RequestedDateTime = readFormat.parse(strRequestedDateTime);
                String _Time = timeFormat.format(RequestedDateTime);
                String _Date = dateFormat.format(RequestedDateTime);
                String _Day = dayFormat.format(RequestedDateTime);
                textdate.setText(_Date);
                textday.setText(_Day);
                texttime.setText(_Time);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            textModel.setText(testRide.getItemName());
            textcompanyname.setText(testRide.getOrganizationName());
            String address = "";
            if (testRide.getOrganizationAddressLine1() != null && !testRide.getOrganizationAddressLine1().equals(""))
                address += testRide.getOrganizationAddressLine1();
            if (testRide.getOrganizationAddressLine2() != null && !testRide.getOrganizationAddressLine2().equals(""))
                address += ", " + testRide.getOrganizationAddressLine2();
            if (testRide.getOrganizationCityName() != null && !testRide.getOrganizationCityName().equals(""))
                address += ", " + testRide.getOrganizationCityName();
            if (testRide.getOrganizationStateName() != null && !testRide.getOrganizationStateName().equals(""))
                address += ", " + testRide.getOrganizationStateName();
            if (testRide.getOrganizationZip() != null && !testRide.getOrganizationZip().equals(""))
                address += "-" + testRide.getOrganizationZip();
            textaddresss.setText(address);
            // The question fetch starts only after the header is filled; an exception above skips
            // it.
            GetQuestionList();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Disables the button, checks that a rating was given, builds the JSON payload from the test
     * ride, identity and answers, and posts it.
     */
    private void SubmitFeedback() {
        try {
            sendFeedbackButton.setClickable(false);
            sendFeedbackButton.setEnabled(false);
            BajajApplication.postAnalyticsActions("MC FEEDBACK TEST RIDE SUBMIT CLICK EVENT","MC FEEDBACK TEST RIDE SUBMIT CLICK EVENT");
            if (checkForInternet()) {
                showProgressDialogSubmit();
                TextView txtRemarks = (TextView) findViewById(R.id.newFeedbackRemarks);
                RatingBar starRating = findViewById(R.id.rating);
                JSONObject jsonObject = new JSONObject();
                // Rounds the rating to two decimals. For example, 3.5 becomes 350 and then 3.5,
                // and an untouched bar gives 0.0, which leads to the "Please give us rating"
                // branch.
                double roundOff = Math.round(starRating.getRating() * 100.0) / 100.0;
                if (roundOff > 0.0) {
                    try {
                        jsonObject.put("CustomerId", identity.getContactId());

                        jsonObject.put("ModelId", testRide.getItemId());
                        jsonObject.put("OrganizationId", testRide.getOrganizationId());
                        jsonObject.put("Remarks", txtRemarks.getText().toString());
                        jsonObject.put("FeedbackStarRating", roundOff);
                        jsonObject.put("ParentSchemaId", testRide.getSchemaId());
                        jsonObject.put("ParentDocumentId", testRide.getDocumentId());
                        jsonObject.put("ParentSchemaName", testRide.getParentSchemaName());
                        JSONArray jsonArray = new JSONArray();
                        // One FeedbackLines entry is built per question, in list order.
                        for (int j = 0; j < finalquestionListwithansweres.size(); j++) {
                            try {
                                JSONObject jsonobject = new JSONObject();
                                jsonobject.put("QuestionId", finalquestionListwithansweres.get(j).getDocumentId());
                                jsonobject.put("QuestionCode", finalquestionListwithansweres.get(j).getCode());
                                jsonobject.put("QuestionName", finalquestionListwithansweres.get(j).getDisplayName());
                                // The first unanswered question stops the whole submission before
                                // any request is sent; the loader is closed and the button is
                                // re-enabled.
                                if (finalquestionListwithansweres.get(j).getFinalFeebackAnswers() == null) {
                                    hideProgressDialogSubmit();
                                    popupMandatoryField("   Please answer all questions   ");
                                    sendFeedbackButton.setClickable(true);
                                    sendFeedbackButton.setEnabled(true);
                                    return;
                                }
                                jsonobject.put("AnswerId", finalquestionListwithansweres.get(j).getFinalFeebackAnswers().getDocumentId());
                                jsonobject.put("AnswerCode", finalquestionListwithansweres.get(j).getFinalFeebackAnswers().getCode());
                                // An exception inside this per-question try is swallowed, so that
                                // question is left out of FeedbackLines and the loop goes on.
                                jsonArray.put(jsonobject);
                            } catch (Exception e) {
                            }
                        }
                        jsonObject.put("FeedbackLines", jsonArray);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String schemaId = provision.getSchemaId("Feedback");
                                String authKey = "Bearer "+identity.getAuthorization();
                                // The payload is sent as a JSON string together with the Feedback
                                // schema id.
                                BajajApplication.getmAPIService().sendFeedback(schemaId,jsonObject.toString(),authKey).enqueue(new Callback<FeedbackResponse>() {
                                    @Override
                                    public void onResponse(Call<FeedbackResponse> call, Response<FeedbackResponse> response) {
                                        if (response.isSuccessful() && response.body() != null) {
                                            if (response.body().getIsRequestSuccessfull()) {
                                                // On success the loader stays open; UpdateTestRide's
                                                // callback closes it together with the thank-you
                                                // popup.
                                                UpdateTestRide();
                                                sendFeedbackButton.setClickable(true);
                                                sendFeedbackButton.setEnabled(true);
                                            } else {
                                                sendFeedbackButton.setClickable(true);
                                                sendFeedbackButton.setEnabled(true);
                                                hideProgressDialogSubmit();
                                                Errorpopup("   Something went wrong, Please try again later   ");
                                            }
                                        } else {
                                            sendFeedbackButton.setClickable(true);
                                            sendFeedbackButton.setEnabled(true);
                                            hideProgressDialogSubmit();
                                            Errorpopup("   Something went wrong, Please try again later   ");
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<FeedbackResponse> call, Throwable t) {
                                        hideProgressDialogSubmit();
                                        Errorpopup("   Something went wrong, Please try again later   ");
                                    }
                                });
                } else {
                    // Zero rating: no request is made.
                    hideProgressDialogSubmit();
                    popupMandatoryField("   Please give us rating   ");
                }

            } else {
                hideProgressDialogSubmit();
                showInternetDialog();
            }
            // Runs as soon as the request is queued, not after its response, so the button is
            // usable again while the loader is still showing.
            sendFeedbackButton.setClickable(true);
            sendFeedbackButton.setEnabled(true);
        } catch (Exception ex) {
            ex.printStackTrace();
            // Any unexpected exception above re-enables the button so the user can try again.
            sendFeedbackButton.setClickable(true);
            sendFeedbackButton.setEnabled(true);
        }
    }

    /**
     * Marks the lead document as having test ride feedback. Every outcome (success, false flag,
     * HTTP error or failure) shows the thank-you popup, because the feedback itself was already
     * accepted.
     */
    private void UpdateTestRide(){
        try {
            JSONObject jsonObject = new JSONObject();

            try {
                // The flag is sent as the string "true", not a JSON boolean.
                jsonObject.put("IsTestRideFeedbackGiven", "true");
            } catch (JSONException ex2) {
                ex2.printStackTrace();
            }
            String schemaId = provision.getSchemaId("Lead");
            String authKey = "Bearer "+identity.getAuthorization();
            // The lead is addressed by the test ride's document id under the "Lead" schema.
            BajajApplication.getmAPIService().updatetestride(schemaId,testRide.getDocumentId(),jsonObject.toString(),authKey).enqueue(new Callback<DocumentView>() {
                @Override
                public void onResponse(Call<DocumentView> call, Response<DocumentView> response) {
                    try {
                        if (response.isSuccessful() && response.body() != null) {
                            if (response.body().isIsRequestSuccessfull()) {
                                popupThankYou();
                                hideProgressDialogSubmit();
                            } else {
                                popupThankYou();
                                hideProgressDialogSubmit();
                            }
                        } else {
                            popupThankYou();
                            hideProgressDialogSubmit();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<DocumentView> call, Throwable t) {
                    popupThankYou();
                    hideProgressDialogSubmit();
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reuses the no-transaction layout with the mandatory-field icon and the given message; Done
     * cancels the dialog, and the user stays on the form.
     */
    private void popupMandatoryField(String mandatoryFields) {
        try {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            LayoutInflater inflater = this.getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.no_transaction_popup_mc, null);
            ImageView iv = (ImageView) dialogView.findViewById(R.id.PopupImage);
            TextView tv = (TextView) dialogView.findViewById(R.id.PopupText);

            iv.setImageDrawable(this.getResources().getDrawable(R.drawable.ic_mandatory_field_mc));
            tv.setText(mandatoryFields);
            Button homeBtn = (Button) dialogView.findViewById(R.id.popupDone);
            dialogBuilder.setView(dialogView);
            final AlertDialog alertDialog = dialogBuilder.show();

            homeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog.cancel();
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The popup is not cancellable, so its button is the only way out, and that button finishes
     * the activity.
     */
    private void popupThankYou() {
        try {
            BajajApplication.postAnalyticsScreen(this,"MC FEEDBACK SUBMISSION POPUP","MC FEEDBACK SUBMISSION POPUP");
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            dialogBuilder.setCancelable(false);
            LayoutInflater inflater = this.getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.feedbackpopup_mc, null);
            // The field is reassigned each time this popup is built.
            submittedButton = (Button) dialogView.findViewById(R.id.feedbackSubmitted);
            submittedButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
            dialogBuilder.setView(dialogView);
            final AlertDialog alertDialog = dialogBuilder.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Kept so that hideProgressDialogSubmit can cancel a pending timer.
     */
    private CountDownTimer countDownTimer;

    // Lets the progress dialog be cancelled after 10 seconds
    private void startTimerSubmit() {
        try {
            // Ten seconds in total with one-second ticks; onTick does nothing.
            countDownTimer = new CountDownTimer(10000, 1000) {
                public void onTick(long millisUntilFinished) {
                }

                // This does not dismiss the loader; it only lets the back key cancel it.
                public void onFinish() {
                    // The dialog may already have been dismissed or cleared by the time the timer
                    // fires.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.setCancelable(true);
                    }
                }
            }.start();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void stopTimerSubmit() {
        try {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Creates and shows the loader only when none is showing, so repeated calls neither stack dialogs
     * nor restart the timer.
     */
    @Override
    public void showProgressDialogSubmit() {
        try {
            if (progressDialog == null || !progressDialog.isShowing()) {
                progressDialog = new ProgressDialog(this);
                // The loader starts non-cancellable; only the timer's onFinish makes it
                // cancellable.
                progressDialog.setCancelable(false);
                progressDialog.setMessage("loading");

                if (progressDialog != null && !progressDialog.isShowing()) {
                    progressDialog.show();
                    startTimerSubmit();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Stops the timer first, then dismisses the dialog and clears the reference so the next show
     * builds a new dialog. A dialog without a window is left alone.
     */
    @Override
    public void hideProgressDialogSubmit() {
        try {
            stopTimerSubmit();

            if ((progressDialog != null) && (progressDialog.isShowing()) && progressDialog.getWindow() != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


}
