/*
 * Shows a feedback form for the signed-in customer's most recent delivered service or purchase and
 * posts the answers with a star rating. On create it reads the feedback type from the intent and
 * loads the stored identity and provision data. It then chains asynchronous Retrofit calls: it
 * fetches the vehicle list, checks each vehicle's history in turn for an eligible entry, shows
 * that entry's details, and then loads the matching question set into a RecyclerView. On submit it
 * builds a JSON body from feedbackData and the answered questions and posts it. After a successful
 * post it writes the vehicle detail back and shows a thank-you popup.
 */
package com.syvovio.bajajfeedback_mc.activity;

import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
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
import com.syvovio.b2c.api.model.CustomerVehicle;
import com.syvovio.b2c.api.model.Datum;
import com.syvovio.b2c.api.model.FeedbackQuestion;
import com.syvovio.b2c.api.model.FeedbackResponse;
import com.syvovio.b2c.api.model.Identity;
import com.syvovio.b2c.api.model.MyVehicleList;
import com.syvovio.b2c.api.model.PostResponse;
import com.syvovio.b2c.api.model.Provision;
import com.syvovio.b2c.api.model.Question;
import com.syvovio.b2c.api.model.ServiceHistory;
import com.syvovio.b2c.api.model.VehicleDetail;
import com.syvovio.bajajfeedback_mc.R;
import com.syvovio.bajajfeedback_mc.adapters.NewfeedbackAdapter;
import com.syvovio.bajajutil.activity.BaseActivity;
import com.syvovio.bajajutil.util.Storage;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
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
 * Extends BaseActivity and overrides its submit progress-dialog hooks, while also keeping its own
 * separate loading dialog for the startup chain of requests.
 */
public class NewFeedbackActivity extends BaseActivity {
    /**
     * Deserialized from Storage in onCreate; supplies the contact id and the bearer token for
     * every request this screen makes.
     */
    Identity identity;
    /**
     * Deserialized from Storage in onCreate; maps names such as "Feedback", "Contact",
     * "Installbase" and "FeedbackMaster" to the schema ids each request needs.
     */
    Provision provision;
    /**
     * Blocking dialog for the submit flow, paired with countDownTimer; it is null whenever it is
     * not showing.
     */
    private ProgressDialog progressDialog;
    /**
     * Blocking dialog for the startup load chain; it is null whenever it is not showing, so
     * showProgressDialogLocal only creates one when none exists.
     */
    private ProgressDialog progressDialogLocal;
    /**
     * Question list of the chosen feedback master; the same list object is handed to
     * NewfeedbackAdapter, and submitFeedbackMC reads each entry's final answer from it.
     */
    private List<FeedbackQuestion> finalquestionListwithansweres;
    /**
     * Static, so it is shared by every instance of this activity; getVehicleList replaces it on
     * each successful load.
     */
    private static List<CustomerVehicle> allVehicleList = new ArrayList<>();
    /**
     * Position in allVehicleList of the vehicle whose history is being checked; the callbacks read
     * and advance it to walk the list one request at a time.
     */
    int vehicleIndex;
    /**
     * Started with the submit dialog; when it finishes it makes that dialog cancelable.
     */
    private CountDownTimer countDownTimer;
    /**
     * Static; holds the last vehicle detail response, and updateVehicleHistory serializes it and
     * sends it back after a successful submit.
     */
    private static VehicleDetail vehicleDetail;
    /**
     * Built by setVehicleData from the chosen history entry; submitFeedbackMC reads ids from it,
     * so a submit needs that step to have completed.
     */
    Datum feedbackData;

    /**
     * Raw "FeedbackType" intent extra; only "Service" and "Procurement" lead to any data loading.
     */
    private String _feedbackType;
    /**
     * History document type derived from _feedbackType: "Purchase" for "Procurement" and "Service"
     * for "Service".
     */
    private String _domesticFeedbackType;
    /**
     * Feedback master entry whose type matched _feedbackType in getQuestionList.
     */
    Datum selectedFeedback;
    Button sendFeedbackButton;
    RatingBar ratingBar;
    Button thankYouButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The loading dialog is shown before any view is set, and it stays up until a step in the
        // load chain hides it.
        super.onCreate(savedInstanceState);
        try {

            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            showProgressDialogLocal();

            _feedbackType = getIntent().getStringExtra("FeedbackType");



            // Screen analytics are posted only for the two known feedback types; other values post
            // nothing.
            if (_feedbackType != null && _feedbackType.equals("Service")) {
                BajajApplication.postAnalyticsScreen(this, "MC FEEDBACK BIKE SERVICING SCREEN", "MC FEEDBACK BIKE SERVICING SCREEN");

            } else if (_feedbackType != null && _feedbackType.equals("Procurement")) {
                BajajApplication.postAnalyticsScreen(this, "MC FEEDBACK VEHICLE PURCHASE SCREEN", "MC FEEDBACK VEHICLE PURCHASE SCREEN");
            }

            Gson gson = new Gson();
            // Identity and provision are read once here and reused by every request below, so they
            // must be in Storage before this screen opens.
            identity = gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class);
            provision = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);


            setContentView(R.layout.activity_new_feedback_mc);
            // Status bar colour is set only from API 23 on, since setStatusBarColor is not used on
            // older levels here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().setStatusBarColor(getResources().getColor(R.color.white_pb));
            }


            ratingBar = (RatingBar) findViewById(R.id.rating);
            // Preloads the rating passed in the "StarRating" extra, which defaults to 0 when
            // absent; a 0 rating later blocks submission.
            ratingBar.setRating(getIntent().getFloatExtra("StarRating",0));

            sendFeedbackButton = findViewById(R.id.SendFeedbackButton);

            // Submission runs only with a connection; otherwise the base class's internet dialog
            // is shown and nothing is sent.
            sendFeedbackButton.setOnClickListener(view -> {
                if (checkForInternet()) {
                    submitFeedbackMC();
                } else {
                    showInternetDialog();
                }
            });

            ImageView backButton = (ImageView) findViewById(R.id.btn_back);
            backButton.setOnClickListener(view -> {
                finish();
            });

            TextView backText = (TextView) findViewById(R.id.btn_back_text);

            // If setting the passed type name throws, the header falls back to the fixed text
            // "Feedback".
            try {
                backText.setText(getIntent().getStringExtra("FeedbackTypeName"));
            } catch (Exception ex) {
                backText.setText("Feedback");
            }
            // Starts the asynchronous load chain; the view is already inflated, so the later
            // callbacks can find their widgets.
            setDomesticFields();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Validates the rating and answers, then posts the feedback; every early exit re-enables the
     * button and hides the submit dialog so the user can retry.
     */
    private void submitFeedbackMC() {
        try {
            // The button is disabled first so that a second tap cannot post the same feedback
            // twice while a request is in flight.
            sendFeedbackButton.setClickable(false);
            sendFeedbackButton.setEnabled(false);

            showProgressDialogSubmit();
            if (_feedbackType != null && _feedbackType.equals("Service")) {
                BajajApplication.postAnalyticsActions("MC FEEDBACK BIKE SERVICING SUBMIT CLICK EVENT", "MC FEEDBACK BIKE SERVICING SUBMIT CLICK EVENT");

            } else if (_feedbackType != null && _feedbackType.equals("Procurement")) {
                BajajApplication.postAnalyticsActions("MC FEEDBACK PURCHASE SUBMIT CLICK EVENT", "MC FEEDBACK PURCHASE SUBMIT CLICK EVENT");
            }
            TextView remarks = (TextView) findViewById(R.id.newFeedbackRemarks);
            // The rating bar is looked up again so the current user value is read rather than the
            // one preset from the intent.
            ratingBar = (RatingBar) findViewById(R.id.rating);
            JSONObject jsonObject = new JSONObject();
            // Rounds the rating to two decimals: 3.5 stays 3.5, and a float such as 4.0000001
            // becomes 4.0; any value of 0 sends the user to the "Please give us rating" popup
            // instead.
            double starRating = Math.round((double) ratingBar.getRating() * 100.0) / 100.0;
            if (starRating > 0) {
                try {
                    // The header fields come from feedbackData, which setVehicleData filled from
                    // the chosen history entry; ParentSchemaName carries the derived type, such as
                    // "Purchase".
                    jsonObject.put("CustomerId", identity.getContactId());
                    jsonObject.put("ModelId", feedbackData.getModelID());
                    jsonObject.put("IBID", feedbackData.getIBID());
                    jsonObject.put("OrganizationId", feedbackData.getOrganizationId());
                    jsonObject.put("Remarks", remarks.getText().toString());
                    jsonObject.put("FeedbackStarRating", starRating);
                    jsonObject.put("ParentSchemaId", feedbackData.getSchemaId());
                    jsonObject.put("ParentSchemaName", feedbackData.getFeedbackType());
                    jsonObject.put("ParentDocumentId", feedbackData.getDocumentId());
                    jsonObject.put("JobCardID", feedbackData.getJobCard());
                    jsonObject.put("IsCompleted", true);
                    JSONArray feedbacklineArray = new JSONArray();
                    // Builds one FeedbackLines entry per question in display order; the first
                    // question without a final answer aborts the whole submission and shows the
                    // mandatory-field popup.
                    for (int i = 0; i < finalquestionListwithansweres.size(); i++) {
                        JSONObject jsonObject1 = new JSONObject();
                        try {
                            jsonObject1.put("QuestionId", finalquestionListwithansweres.get(i).getDocumentId());
                            jsonObject1.put("QuestionCode", finalquestionListwithansweres.get(i).getCode());
                            jsonObject1.put("QuestionName", finalquestionListwithansweres.get(i).getDisplayName());
                            if (finalquestionListwithansweres.get(i).getFinalFeebackAnswers() == null) {
                                sendFeedbackButton.setEnabled(true);
                                sendFeedbackButton.setClickable(true);
                                hideProgressDialogSubmit();
                                popupMandatoryField("   Please answer all questions   ");
                                return;
                            } else {
                                jsonObject1.put("AnswerId", finalquestionListwithansweres.get(i).getFinalFeebackAnswers().getDocumentId());
                                jsonObject1.put("AnswerCode", finalquestionListwithansweres.get(i).getFinalFeebackAnswers().getCode());
                                feedbacklineArray.put(jsonObject1);
                            }

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    }
                    jsonObject.put("FeedbackLines", feedbacklineArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String schemaId = provision.getSchemaId("Feedback");
                String authorization = "Bearer " + identity.getAuthorization();
                // The service path also requires a non-empty parent document id and a status on
                // feedbackData; if either is missing it shows a toast and sends nothing, while the
                // procurement path posts without this check.
                if (_feedbackType != null && _feedbackType.equals("Service")) {
                    if (feedbackData.getDocumentId() == null ||
                            feedbackData.getDocumentId().equals("") ||
                            feedbackData.getStatus() == null
                    ) {
                        sendFeedbackButton.setEnabled(true);
                        sendFeedbackButton.setClickable(true);
                        hideProgressDialogSubmit();
                        Toast.makeText(NewFeedbackActivity.this, "Something went wrong", Toast.LENGTH_LONG).show();
                        return;
                    }
                    BajajApplication.getmAPIService().sendFeedback(schemaId, jsonObject.toString(), authorization).enqueue(new Callback<FeedbackResponse>() {
                        @Override
                        public void onFailure(Call<FeedbackResponse> call, Throwable t) {
                            sendFeedbackButton.setEnabled(true);
                            sendFeedbackButton.setClickable(true);
                            hideProgressDialogSubmit();
                            Errorpopup("   Something went wrong, Please try again later   ");
                        }

                        @Override
                        public void onResponse(Call<FeedbackResponse> call, Response<FeedbackResponse> response) {
                            // Only a successful HTTP response whose body reports success moves on
                            // to updateVehicleHistory; the submit dialog stays up until that call
                            // ends.
                            if (response.isSuccessful() && response.body() != null && response.body().getIsRequestSuccessfull()) {
                                updateVehicleHistory();
                            } else {
                                hideProgressDialogSubmit();
                                sendFeedbackButton.setEnabled(true);
                                sendFeedbackButton.setClickable(true);
                                // If the server rejected the request with a non-empty first
                                // validation message, that message is shown; any other failure
                                // shows the generic retry text.
                                if (response.isSuccessful() && response.body() != null && !response.body().getIsRequestSuccessfull() &&
                                        response.body().getValidationResults() != null && response.body().getValidationResults().size() > 0 && response.body().getValidationResults().get(0) != null &&
                                        response.body().getValidationResults().get(0).getMessage() != null && !response.body().getValidationResults().get(0).getMessage().equals("")) {
                                    Errorpopup(response.body().getValidationResults().get(0).getMessage());
                                } else {
                                    Errorpopup("   Something went wrong, Please try again later   ");
                                }
                            }
                        }
                    });
                } else {
                    // Same request and result handling as the service branch, but with no document
                    // id or status precondition.
                    BajajApplication.getmAPIService().sendFeedback(schemaId, jsonObject.toString(), authorization).enqueue(new Callback<FeedbackResponse>() {
                        @Override
                        public void onFailure(Call<FeedbackResponse> call, Throwable t) {
                            sendFeedbackButton.setEnabled(true);
                            sendFeedbackButton.setClickable(true);
                            hideProgressDialogSubmit();
                            Errorpopup("   Something went wrong, Please try again later   ");
                        }

                        @Override
                        public void onResponse(Call<FeedbackResponse> call, Response<FeedbackResponse> response) {
                            if (response.isSuccessful() && response.body() != null && response.body().getIsRequestSuccessfull()) {
                                updateVehicleHistory();
                            } else {
                                hideProgressDialogSubmit();
                                sendFeedbackButton.setEnabled(true);
                                sendFeedbackButton.setClickable(true);
                                if (response.isSuccessful() && response.body() != null && !response.body().getIsRequestSuccessfull() &&
                                        response.body().getValidationResults() != null && response.body().getValidationResults().size() > 0 && response.body().getValidationResults().get(0) != null &&
                                        response.body().getValidationResults().get(0).getMessage() != null && !response.body().getValidationResults().get(0).getMessage().equals("")) {
                                    Errorpopup(response.body().getValidationResults().get(0).getMessage());
                                } else {
                                    Errorpopup("   Something went wrong, Please try again later   ");
                                }
                            }
                        }
                    });
                }
            } else {
                sendFeedbackButton.setEnabled(true);
                sendFeedbackButton.setClickable(true);
                hideProgressDialogSubmit();
                popupMandatoryField("   Please give us rating   ");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Final step of a submit; the popup cannot be dismissed by tapping outside it, and its button
     * closes this activity.
     */
    private void popupThankYou() {
        try {
            BajajApplication.postAnalyticsScreen(this, "MC FEEDBACK SUBMISSION POPUP", "MC FEEDBACK SUBMISSION POPUP");
            // The action event is posted only for the two known types, while the screen event
            // above is always posted.
            if(
                    (_feedbackType != null && _feedbackType.equals("Service"))
                    ||
                    (_feedbackType != null && _feedbackType.equals("Procurement"))
            ){
                BajajApplication.postAnalyticsActions("MC FEEDBACK SUBMISSION POPUP", "MC FEEDBACK SUBMISSION POPUP");
            }

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setCancelable(false);
            LayoutInflater inflater = getLayoutInflater();
            View dialogLayout = inflater.inflate(R.layout.feedbackpopup_mc, null);

            thankYouButton = (Button) dialogLayout.findViewById(R.id.feedbackSubmitted);
            thankYouButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    finish();
                }
            });


            alertDialogBuilder.setView(dialogLayout);
            alertDialogBuilder.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }


    /**
     * Maps the intent type to the history document type used to filter service history, then
     * starts loading vehicles.
     */
    private void setDomesticFields() {
        try {
            if (_feedbackType != null) {
                switch (_feedbackType) {
                    case "Procurement":
                        _domesticFeedbackType = "Purchase";
                        break;
                    case "Service":
                        _domesticFeedbackType = "Service";
                        break;
                    // Any other type returns here without requesting vehicles.
                    default:
                        return;
                }
                getVehicleList();
            } else {
                hideProgressDialogLocal();
                Errorpopup("   Something went wrong, Please try again later   ");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }


    /**
     * First request of the load chain: it fetches the customer's vehicles and, if there are any,
     * checks them from index 0.
     */
    private void getVehicleList() {
        if (checkForInternet()) {
            BajajApplication.getmAPIService().myVehiclList(provision.getSchemaId("Contact"), identity.getContactId(), "Bearer " + identity.getAuthorization()).enqueue(new Callback<MyVehicleList>() {
                @Override
                public void onFailure(Call<MyVehicleList> call, Throwable t) {
                    hideProgressDialogLocal();
                    popupNoData();
                }

                @Override
                public void onResponse(Call<MyVehicleList> call, Response<MyVehicleList> response) {
                    try {
                        if (response.isSuccessful() && response.body() != null && response.body().getCustomerVehicle() != null) {
                            // A null or empty vehicle list, an unsuccessful response or a failure
                            // ends the chain with the no-transaction popup, which closes the
                            // screen when dismissed.
                            allVehicleList = response.body().getCustomerVehicle();
                            if (allVehicleList != null & allVehicleList.size() > 0) {
                                getVehicleHistoryData(0);
                            } else {
                                hideProgressDialogLocal();
                                popupNoData();
                            }
                        } else {
                            hideProgressDialogLocal();
                            popupNoData();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }
            });
        } else {
            hideProgressDialogLocal();
            showInternetDialog();
        }
    }

    /**
     * Checks one vehicle per request and recurses to the next index from inside the callback, so
     * vehicles are fetched strictly in order; the first eligible history entry found stops the
     * walk.
     */
    private void getVehicleHistoryData(int vehicleIndex) {
        try {
            // Stored in the field because the callback below runs later and must know which
            // vehicle it belongs to.
            this.vehicleIndex = vehicleIndex;
            if (checkForInternet()) {

                // A vehicle without an IBID stops the walk at once with the generic error rather
                // than moving to the next vehicle.
                if (allVehicleList.get(this.vehicleIndex).getIBID() != null) {
                    BajajApplication.getmAPIService().vehicleDetail(provision.getSchemaId("Installbase"), allVehicleList.get(this.vehicleIndex).getIBID(), "Bearer " + identity.getAuthorization()).enqueue(new Callback<VehicleDetail>() {
                        @Override
                        public void onFailure(Call<VehicleDetail> call, Throwable t) {
                            NewFeedbackActivity.this.hideProgressDialogLocal();
                            NewFeedbackActivity.this.popupNoData();
                        }

                        @Override
                        public void onResponse(Call<VehicleDetail> call, Response<VehicleDetail> response) {
                            try {
                                if (response.isSuccessful() && response.body() != null) {
                                    // Kept in the static field so updateVehicleHistory can send
                                    // this vehicle's detail back after a submit.
                                    vehicleDetail = response.body();
                                    if (vehicleDetail.getServiceHistory() != null && vehicleDetail.getServiceHistory().size() > 0) {

                                        for (ServiceHistory history : vehicleDetail.getServiceHistory()) {
                                            // An entry qualifies only if it has a date, its type
                                            // equals _domesticFeedbackType, feedback is null or
                                            // "false", and its status is "Delivered" or
                                            // "[Delivered]", ignoring case.
                                            if (history.getDocumentDate() != null &&
                                                    history.getDocumentType() != null &&
                                                    history.getDocumentType().equals(_domesticFeedbackType) &&
                                                    (history.getIsFeedbackGiven() == null || history.getIsFeedbackGiven().equals("false")) &&
                                                    history.getStatus() != null &&
                                                    (history.getStatus().equalsIgnoreCase("Delivered") || history.getStatus().equalsIgnoreCase("[Delivered]"))
                                            ) {
                                                Date currentDate;
                                                Calendar lastDate;
                                                Date date = new Date();
                                                SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
                                                try {
                                                    // Formatting and re-parsing the current time drops
                                                    // its milliseconds, so both sides of the comparison
                                                    // below use whole-second precision.
                                                    currentDate = parser.parse(parser.format(date));
                                                    lastDate = Calendar.getInstance();
                                                    lastDate.setTime(parser.parse(history.getDocumentDate()));
                                                    // The document date is moved 330 minutes (five and a
                                                    // half hours) later before the comparison.
                                                    lastDate.add(Calendar.MINUTE, 330);
                                                    // The age in whole days is the millisecond
                                                    // difference divided by 86,400,000, truncated toward
                                                    // zero; it must lie between 0 and 20. An age of 20
                                                    // days 23 hours gives 20 and passes, 21 days gives
                                                    // 21 and fails, and a shifted date less than a day
                                                    // in the future gives 0 and also passes.
                                                    if ((((currentDate.getTime() - lastDate.getTime().getTime()) / (1000 * 60 * 60 * 24)) <= 20) &&
                                                            (((currentDate.getTime() - lastDate.getTime().getTime()) / (1000 * 60 * 60 * 24)) >= 0)
                                                    ) {
                                                        // The detail's item id and name become the entry's
                                                        // model; without an item id the generic error is
                                                        // shown and the loop goes on to the next entry.
                                                        if(response.body().getItemId()!=null){
                                                            history.setModelID(response.body().getItemId());
                                                            history.setModelName(response.body().getItemName());
                                                        }else {
                                                            hideProgressDialogLocal();
                                                            Errorpopup("   Something went wrong, Please try again later   ");
                                                            continue;
                                                        }


                                                        // The entry is marked as having feedback before it
                                                        // is shown; updateVehicleHistory later sends
                                                        // vehicleDetail as a whole.
                                                        history.setIsFeedbackGiven("true");
                                                        // The IBID is re-read from the current vehicle; if
                                                        // it were null the entry would be skipped.
                                                        if (allVehicleList.get(NewFeedbackActivity.this.vehicleIndex).getIBID() != null) {
                                                            history.setIBID(allVehicleList.get(NewFeedbackActivity.this.vehicleIndex).getIBID());
                                                            if(vehicleDetail.getItemId()!=null){
                                                                history.setModelID(vehicleDetail.getItemId());
                                                            }
                                                        } else {
                                                            continue;
                                                        }
                                                        // Returning here stops both the loop and the walk
                                                        // over vehicles, so only one entry is ever shown.
                                                        setVehicleData(history);
                                                        return;
                                                    }

                                                } catch (ParseException e) {
                                                    hideProgressDialogLocal();
                                                    Errorpopup("   Date format mismatch   ");
                                                }

                                            }
                                        }
                                    }
                                }

                                // Reached when this vehicle had no eligible entry; it moves to the
                                // next vehicle, or ends with the no-transaction popup after the
                                // last one.
                                NewFeedbackActivity.this.vehicleIndex += 1;
                                if (NewFeedbackActivity.this.vehicleIndex == allVehicleList.size()) {
                                    hideProgressDialogLocal();
                                    popupNoData();
                                } else {
                                    getVehicleHistoryData(NewFeedbackActivity.this.vehicleIndex);
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    });
                } else {

                    hideProgressDialogLocal();
                    Errorpopup("   Something went wrong, Please try again later   ");
                }

            } else {
                hideProgressDialogLocal();
                showInternetDialog();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Fills the header views from the chosen history entry, builds feedbackData for the submit,
     * and then continues the chain with the question request.
     */
    private void setVehicleData(ServiceHistory answer) {
        try {
            TextView modelName = findViewById(R.id.appointmentModelName);
            TextView company = findViewById(R.id.appointmentCompany);
            TextView address = findViewById(R.id.appointmentAddress);
            TextView date = findViewById(R.id.appointmentdate);
            TextView dayNType = findViewById(R.id.appointmentday);
            TextView time = findViewById(R.id.appointmenttime);

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
            SimpleDateFormat getTimedf = new SimpleDateFormat("hh:mm aa", Locale.ENGLISH);
            // A three-letter year pattern prints the full year, and "hh:mm aa" gives a 12-hour
            // time, so a document time of 14:05 shows as "02:05 PM".
            SimpleDateFormat getDatedf = new SimpleDateFormat("dd MMMM yyy", Locale.ENGLISH);
            SimpleDateFormat getdaydf = new SimpleDateFormat("EEEE", Locale.ENGLISH);
            try {
                Date dolDate = sdf.parse(answer.getDocumentDate());

                String appointmenttime = getTimedf.format(dolDate);
                String appointmentdate = getDatedf.format(dolDate);
                String appointmentday = getdaydf.format(dolDate);
                date.setText(appointmentdate);
                dayNType.setText(appointmentday);
                time.setText(appointmenttime);


            } catch (Exception e) {
                hideProgressDialogLocal();
                Errorpopup("   Date format mismatch   ");
            }

            if (answer.getModelName() != null) {
                modelName.setText(answer.getModelName());
            }
            if (answer.getOrganizationName() != null) {
                company.setText(answer.getOrganizationName());
            }
            String addressFULL = "";
            addressFULL = (answer.getOrganizationAddressLine1() != null && !answer.getOrganizationAddressLine1().equals("")) ? answer.getOrganizationAddressLine1() : "";
            addressFULL += (answer.getOrganizationAddressLine2() != null && !answer.getOrganizationAddressLine2().equals("")) ? ", " + answer.getOrganizationAddressLine2() : "";
            addressFULL += (answer.getOrganizationCityName() != null && !answer.getOrganizationCityName().equals("")) ? ", " + answer.getOrganizationCityName() : "";
            addressFULL += (answer.getOrganizationStateName() != null && !answer.getOrganizationStateName().equals("")) ? ", " + answer.getOrganizationStateName() : "";
            addressFULL += (answer.getOrganizationZip() != null && !answer.getOrganizationZip().equals("")) ? "-" + answer.getOrganizationZip() : "";

            address.setText(addressFULL);

            // Each setVehicleData call builds a new Datum, so the submit always uses the most
            // recently shown entry.
            feedbackData = new Datum();
            feedbackData.setOrganizationId(answer.getOrganizationId());
            feedbackData.setModelID(answer.getModelID());
            feedbackData.setSchemaId(answer.getSchemaId());
            feedbackData.setIBID(answer.getIBID());
            feedbackData.setDocumentId(answer.getDocumentId());
            feedbackData.setFeedbackType(_domesticFeedbackType);
            feedbackData.setJobCard(answer.getDocumentNo());
            feedbackData.setStatus(answer.getStatus());


            getQuestionList();

        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }

    /**
     * Fetches every feedback master and keeps the first one whose type equals the raw
     * _feedbackType ("Service" or "Procurement"), not the derived history type.
     */
    private void getQuestionList() {
        if (checkForInternet()) {
            BajajApplication.getmAPIService().getfeedbackquestion(provision.getSchemaId("FeedbackMaster"), "Bearer " + identity.getAuthorization()).enqueue(new Callback<Question>() {
                @Override
                public void onFailure(Call<Question> call, Throwable t) {
                    hideProgressDialogLocal();
                    Errorpopup("   Something went wrong, Please try again later   ");
                }

                @Override
                public void onResponse(Call<Question> call, Response<Question> response) {
                    try {
                        if (response.isSuccessful() && response.body() != null) {
                            if (response.body().getIsRequestSuccessfull()) {
                                List<Datum> feedbackmasters = response.body().getData();
                                if (feedbackmasters != null && feedbackmasters.size() > 0) {
                                    // If no master matches, the "not available" error is shown
                                    // only when the loop reaches the last index; a match breaks
                                    // out before that.
                                    for (int i = 0; i < feedbackmasters.size(); i++) {
                                        if (feedbackmasters.get(i).getFeedbackType().equals(_feedbackType)) {
                                            selectedFeedback = feedbackmasters.get(i);
                                            // The same list object is stored in the field and
                                            // passed to the adapter, so answers recorded on its
                                            // entries are the ones submitFeedbackMC reads.
                                            List<FeedbackQuestion> finalquestionListwithansweres = feedbackmasters.get(i).getFeedbackQuestions();
                                            NewFeedbackActivity.this.finalquestionListwithansweres = finalquestionListwithansweres;
                                            setFeedbackQuestion(finalquestionListwithansweres);
                                            break;
                                        } else if (i == feedbackmasters.size() - 1) {
                                            hideProgressDialogLocal();
                                            Errorpopup("   Questions are not available   ");
                                        }
                                    }
                                } else {
                                    hideProgressDialogLocal();
                                    Errorpopup("   Questions are not available   ");
                                }
                            } else {
                                hideProgressDialogLocal();
                                Errorpopup("   Questions are not available   ");
                            }
                        } else {
                            hideProgressDialogLocal();
                            Errorpopup("   Questions are not available   ");
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        } else {
            hideProgressDialogLocal();
            showInternetDialog();
        }
    }

    /**
     * Binds the questions to a one-column grid and reveals the send button only when there is at
     * least one question; in every case it hides the loading dialog, which ends the load chain.
     */
    private void setFeedbackQuestion(List<FeedbackQuestion> finalquestionListwithansweres) {
        try {
            if (finalquestionListwithansweres != null && finalquestionListwithansweres.size() > 0) {
                RecyclerView recyclerView = findViewById(R.id.recycler_view);

                recyclerView.setLayoutManager(new GridLayoutManager(this, 1));

                RecyclerView.Adapter feedbackAdapter = new NewfeedbackAdapter(finalquestionListwithansweres, this);
                recyclerView.setAdapter(feedbackAdapter);
                feedbackAdapter.notifyDataSetChanged();
                sendFeedbackButton.setVisibility(View.VISIBLE);
            }
            hideProgressDialogLocal();
        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }

    /**
     * Terminal popup for the case where no eligible transaction was found; it cannot be cancelled,
     * and its button closes the activity.
     */
    private void popupNoData() {
        try {
            // Posted as an action event even though the name reads as a screen.
            BajajApplication.postAnalyticsActions("MC FEEDBACK NO TRANSACTION SCREEN", "MC FEEDBACK NO TRANSACTION SCREEN");
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setCancelable(false);
            LayoutInflater inflater = getLayoutInflater();
            View dialogLayout = inflater.inflate(R.layout.no_transaction_popup_mc, null);

            CardView cardPopupLayout = (CardView) dialogLayout.findViewById(R.id.addconcernpopuplayout);
            // Corner radius is set to 0 so the card is drawn square inside the dialog.
            cardPopupLayout.setRadius(0);


            ImageView imageView = (ImageView) dialogLayout.findViewById(R.id.PopupImage);
            TextView tv = (TextView) dialogLayout.findViewById(R.id.PopupText);
            Button ratingDone = (Button) dialogLayout.findViewById(R.id.popupDone);
            ImageView bg = (ImageView) dialogLayout.findViewById(R.id.popupPattern);

            ratingDone.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    finish();
                }
            });

            alertDialogBuilder.setView(dialogLayout);
            alertDialogBuilder.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Reuses the no-transaction layout with a mandatory-field icon and the given message; unlike
     * the other popups, its button only closes the dialog and leaves the form open for another
     * try.
     */
    private void popupMandatoryField(String error_message) {
        try {
            final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            LayoutInflater inflater = this.getLayoutInflater();
            final View dialogLayout = inflater.inflate(R.layout.no_transaction_popup_mc, null);
            ImageView image = (ImageView) dialogLayout.findViewById(R.id.PopupImage);
            TextView text = (TextView) dialogLayout.findViewById(R.id.PopupText);
            image.setImageDrawable(getResources().getDrawable(R.drawable.ic_mandatory_field_mc));
            text.setText(error_message);

            Button popupDone = (Button) dialogLayout.findViewById(R.id.popupDone);

            alertDialogBuilder.setView(dialogLayout);
            // The listener is attached after show() because it needs the AlertDialog instance that
            // show() returns.
            final AlertDialog alert = alertDialogBuilder.show();
            popupDone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alert.cancel();
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Sends the stored vehicleDetail back to the install-base endpoint after a successful feedback
     * post; when vehicleDetail is null no request is made.
     */
    private void updateVehicleHistory() {
        try {
            if (vehicleDetail != null) {
                Gson gson = new Gson();
                String feedbackJson = gson.toJson(vehicleDetail);
                BajajApplication.getmAPIService().updateVehiclefeedback(provision.getSchemaId("Installbase"), vehicleDetail.getDocumentId(), feedbackJson, "Bearer " + identity.getAuthorization()).enqueue(new Callback<PostResponse>() {
                    // A failed write-back still ends in the thank-you popup, since the feedback
                    // itself was already accepted.
                    @Override
                    public void onFailure(Call<PostResponse> call, Throwable t) {
                        hideProgressDialogSubmit();
                        popupThankYou();
                    }

                    @Override
                    public void onResponse(Call<PostResponse> call, Response<PostResponse> response) {
                        // Every response, successful or not, leads to hiding the dialog and
                        // showing the thank-you popup.
                        if (response.isSuccessful() && response.body() != null) {
                            response.body().getIsRequestSuccessfull().booleanValue();
                        }
                        hideProgressDialogSubmit();
                        popupThankYou();
                    }
                });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }

    /**
     * Creates and shows the loading dialog only when none exists, so repeated calls before a hide
     * show a single dialog.
     */
    public void showProgressDialogLocal() {
        try {
            if (progressDialogLocal == null) {
                progressDialogLocal = new ProgressDialog(this);
                progressDialogLocal.setMessage("loading");
                progressDialogLocal.setCancelable(false);
                if (progressDialogLocal != null && !progressDialogLocal.isShowing()) {
                    progressDialogLocal.show();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void hideProgressDialogLocal() {
        try {
            // The dialog is dismissed only while it is showing and attached to a window; the
            // reference is then cleared so the next show creates a new one.
            if (progressDialogLocal != null && progressDialogLocal.isShowing() && progressDialogLocal.getWindow() != null) {
                progressDialogLocal.dismiss();
                progressDialogLocal = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }


    @Override
    public void showProgressDialogSubmit() {
        try {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this);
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

    @Override
    public void hideProgressDialogSubmit() {
        // The timer is stopped before the visibility check, so it is cancelled even when the
        // dialog is already gone.
        try {
            stopTimerSubmit();
            if (progressDialog != null && progressDialog.isShowing() && progressDialog.getWindow() != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Counts down 10 seconds, ticking each second with no tick work; on finish the submit dialog
     * becomes cancelable so a stalled request does not lock the screen for good.
     */
    private void startTimerSubmit() {
        try {
            countDownTimer = new CountDownTimer(10000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.setCancelable(true);
                    }
                }
            }.start();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Cancelling a timer that has already finished does nothing, so this is safe to call from
     * every hide.
     */
    private void stopTimerSubmit() {
        try {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
