/*
 * Collects test-ride feedback for the first lead passed in the "LIST" extra and posts it to the
 * feedback API. onCreate decodes that extra into datumList, fills the bike, dealer, address and
 * appointment views from its first entry, then calls GetQuestionList, which fetches question sets
 * and hands the "TestRide" set to SetFeedbackQuestion for the RecyclerView. The same list is kept
 * in finalquestionListwithansweres, which setSelectedAnswerData can replace and SubmitFeedback
 * reads to build the FeedbackLines array. SubmitFeedback runs from the send button after an
 * internet check, needs a rating above zero and an answer on every question, and ends either in a
 * thank-you dialog or in a toast followed by finish().
 */
package com.syvovio.bajajproduct.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.syvovio.b2c.api.BajajApplication;
import com.syvovio.b2c.api.model.CustomerVehicle;
import com.syvovio.b2c.api.model.Datum;
import com.syvovio.b2c.api.model.FeedbackQuestion;
import com.syvovio.b2c.api.model.FeedbackResponse;
import com.syvovio.b2c.api.model.Identity;
import com.syvovio.b2c.api.model.LeadLine;
import com.syvovio.b2c.api.model.Provision;
import com.syvovio.b2c.api.model.Question;
import com.syvovio.bajajproduct.R;
import com.syvovio.bajajproduct.adapters.NewfeedbackAdapterRide;
import com.syvovio.bajajutil.activity.BaseActivity;
import com.syvovio.bajajutil.listeners.OnItemSelectedListener;
import com.syvovio.bajajutil.util.Storage;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class NewFeedbackActivityRide extends BaseActivity implements OnItemSelectedListener {
    TextView bikeNameView, dealerNameView, addressView, dateView, timeView, dayView;

    Identity identity;
    Provision provision;
    Button sendFeedbackButton;
    Button popupSubmitButton;
    /**
     * Question list that SubmitFeedback walks to build one answer line per question; set by
     * GetQuestionList on a "TestRide" match and replaceable through setSelectedAnswerData.
     */
    private List<FeedbackQuestion> finalquestionListwithansweres;
    private static Spinner dealerList;
    private static Spinner vehicleList;
    private static List<Datum> dealerListR = new ArrayList<>();
    private static List<CustomerVehicle> customerVehicles = new ArrayList<>();
    List<Datum> datumList;
    /**
     * Read from the "Status" extra in onCreate; nothing else in this class reads it.
     */
    int status;
    /**
     * Stays null unless SubmitFeedback finds a lead line with a non-null item id; a null value
     * means org.json drops the "ModelId" key from the request.
     */
    String modelId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog covers the synchronous setup below and is hidden again before the question
        // request starts.
        showProgressDialog();
        Gson gson = new Gson();
        // Identity supplies the contact id and the bearer token, Provision supplies the schema
        // ids; both are stored as JSON strings and are needed by both network calls.
        identity = gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class);
        provision = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);
        setContentView(R.layout.activity_new_feedback_ride);
        // get activity arguments
        Intent intent = getIntent();
        String jsonLeadList = intent.getStringExtra("LIST");
        // The default is the field's own value, which is 0 on a new activity.
        status = intent.getIntExtra("Status", status);

        Type type = new TypeToken<ArrayList<Datum>>() {
        }.getType();
        // The "LIST" extra must be a JSON array with at least one element, because every lookup
        // below reads index 0.
        datumList = new Gson().fromJson(jsonLeadList, type);

        sendFeedbackButton = (Button) findViewById(R.id.SendFeedbackButton);

        // Connectivity is checked at tap time, so going offline after the screen opens shows the
        // internet dialog instead of sending.
        sendFeedbackButton.setOnClickListener(v -> {
            if (checkForInternet()) {
                SubmitFeedback();
            } else
                showInternetDialog();
        });

        Button btn_back = (Button) findViewById(R.id.btn_bck);
        btn_back.setOnClickListener(v -> {
            finish();
        });

        try {
            String feedbackType = getIntent().getStringExtra("FeedbackType");
            // The back button doubles as the screen title, labelled from the "FeedbackType" extra
            // or "Feedback" when that extra is absent.
            btn_back.setText(feedbackType != null ? feedbackType : "Feedback");
        } catch (Exception e) {
            btn_back.setText("Feedback");
        }

        bikeNameView = (TextView) findViewById(R.id.txt_bike_name_ride);
        dealerNameView = (TextView) findViewById(R.id.txt_dealerNameFeedback_ride);
        addressView = (TextView) findViewById(R.id.txt_addressFeedback_ride);
        dateView = (TextView) findViewById(R.id.txt_date_ride);
        dateView = (TextView) findViewById(R.id.txt_date_ride);
        dayView = (TextView) findViewById(R.id.txt_day_ride);
        timeView = (TextView) findViewById(R.id.txt_time_ride);
        // This local shadows the modelName field; SubmitFeedback fills the field itself from the
        // same leadLine stored on the next lines.
        String modelName = "";
        if(datumList.get(0).getLeadLines()!=null && datumList.get(0).getLeadLines().size()>0){
            // Only the first lead line is kept; SubmitFeedback takes the model id and name for the
            // request from it.
            leadLine=datumList.get(0).getLeadLines().get(0);
            modelName=leadLine.getItemName();
        }
        if (datumList.get(0).getItemName() != null) {
            bikeNameView.setText(datumList.get(0).getItemName());
        }
        if (datumList.get(0).getOrganizationName() != null) {
            dealerNameView.setText(datumList.get(0).getOrganizationName());
        }
        // Each present part is appended with its separator, so line1 "A", line2 "B", city "C" and
        // zip "1" give "A,B,\nC-1"; a missing part is skipped along with its separator.
        StringBuffer address = new StringBuffer();
        if (datumList.get(0).getOrganizationAddressLine1() != null)
            address.append(datumList.get(0).getOrganizationAddressLine1() + ",");
        if (datumList.get(0).getOrganizationAddressLine2() != null)
            address.append(datumList.get(0).getOrganizationAddressLine2() + ",\n");
        if (datumList.get(0).getOrganizationCityName() != null)
            address.append(datumList.get(0).getOrganizationCityName() + "-");
        if (datumList.get(0).getOrganizationZip() != null)
            address.append(datumList.get(0).getOrganizationZip());
        addressView.setText(address.toString());
        if (datumList.get(0).getRequestedDateTime() != null) {


            // The server time must match this ISO-like pattern with no zone or fraction; the three
            // outputs are formatted from the one parsed Date.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
            // A 12-hour clock with a marker, so 14:05 shows as "02:05 PM".
            SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm aa", Locale.ENGLISH);
            // With three y letters the year is printed as a number, so it appears in full rather
            // than cut to two digits.
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMMM yyy", Locale.ENGLISH);
            SimpleDateFormat dayFormat = new SimpleDateFormat("EEEE", Locale.ENGLISH);

            try {

                Date date = format.parse(datumList.get(0).getRequestedDateTime());
                String time = timeFormat.format(date);
                String appointmentDate = dateFormat.format(date);
                String day = dayFormat.format(date);
                dateView.setText(appointmentDate);
                timeView.setText(time);
                dayView.setText(day);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        hideProgressDialog();
        // The question request runs only after the header views are filled; its callbacks hide the
        // progress dialog again and close the screen on any failure.
        GetQuestionList();
    }

    /**
     * Fetches every feedback question set with the bearer token and keeps the first set whose type
     * is "TestRide"; with no match, a failed request or no connection, the user is told and the
     * screen closes or the internet dialog shows.
     */
    public void GetQuestionList() {
        if (checkForInternet()) {
            BajajApplication.getmAPIService().getfeedbackquestion(provision.getSchemaId("FeedbackMaster"), "Bearer " + identity.getAuthorization()).enqueue(new retrofit2.Callback<Question>() {
                @Override
                public void onResponse(Call<Question> call, Response<Question> response) {
                    hideProgressDialog();
                    if (response.isSuccessful() && response.body() != null) {
                        if (response.body().getIsRequestSuccessfull()) {
                            hideProgressDialog();
                            List<Datum> questionlist = response.body().getData();
                            // A null or empty data list skips the loop, so no toast, no finish()
                            // and no questions; the send button is not made visible in that case.
                            if (questionlist != null && questionlist.size() > 0) {
                                for (int i = 0; i < questionlist.size(); i++) {

                                    // The first matching entry wins; break stops the scan, so
                                    // later "TestRide" entries are ignored.
                                    if (questionlist.get(i).getFeedbackType().equals("TestRide")) {
                                        List<FeedbackQuestion> finalquestionList = questionlist.get(i).getFeedbackQuestions();
                                        finalquestionListwithansweres = finalquestionList;
                                        SetFeedbackQuestion(finalquestionList);
                                        break;
                                    }
                                    // Checked after the match test, so a match at the last index
                                    // breaks out before this branch; for three entries with none
                                    // matching, the toast fires when i is 2.
                                    if(i==questionlist.size()-1){
                                        hideProgressDialog();
                                        Toast.makeText(getBaseContext(), "  Questions are not available ", Toast.LENGTH_LONG).show();
                                        finish();
                                    }

                                }
                            }
                        } else {
                            hideProgressDialog();
                            Toast.makeText(getBaseContext(), "      Questions are not available     ", Toast.LENGTH_LONG).show();
                            finish();

                        }
                    } else {
                        hideProgressDialog();
                        Toast.makeText(getBaseContext(), "      Questions are not available     ", Toast.LENGTH_LONG).show();
                        finish();
                    }
                }

                @Override
                public void onFailure(Call<Question> call, Throwable t) {
                    hideProgressDialog();
                    Toast.makeText(getBaseContext(), "  Something went wrong, Please try again later    ", Toast.LENGTH_SHORT).show();
                    finish();
                }
            });
        } else {
            hideProgressDialog();
            showInternetDialog();
        }
    }

    LeadLine leadLine;
    String modelName;
    /**
     * Builds one JSON body from the lead, the dealer fields, the rounded rating and one line per
     * answered question, then posts it to the "Feedback" schema.
     */
    public void SubmitFeedback() {
        showProgressDialog();
        // modelId is overwritten only when the lead line has an item id, while modelName is always
        // taken from it.
        if(leadLine!=null){
            if(leadLine.getItemId()!=null)
                modelId=leadLine.getItemId();
            modelName=leadLine.getItemName();
        }

        datumList.get(0).getOrganizationId();

        TextView remarks = (TextView) findViewById(R.id.newFeedbackRemarks);
        RatingBar ratings = (RatingBar) findViewById(R.id.ratingRide);
        JSONObject object = new JSONObject();
        // RatingBar returns a float; scaling by 100, rounding and dividing keeps two decimals, so
        // 3.5 becomes 350, stays 350, and returns as 3.5.
        rating=Math.round(ratings.getRating() * 100.0) / 100.0;

        // A zero rating shows a toast and closes the screen without sending anything.
        if (rating > 0) {
            try {
                object.put("CustomerId", identity.getContactId());
                object.put("ModelId", modelId);
                object.put("ModelName", modelName);
                object.put("Remarks", remarks.getText().toString());
                object.put("FeedbackStarRating", rating);
                // Only OrganizationId is guarded; the other fields are put as they are, and
                // org.json leaves out any key whose value is null.
                if(datumList.get(0).getOrganizationId()!=null)
                    object.put("OrganizationId",datumList.get(0).getOrganizationId());
                object.put("OrganizationName",datumList.get(0).getOrganizationName());
                object.put("OrganizationAddressLine1",datumList.get(0).getOrganizationAddressLine1());
                object.put("OrganizationAddressLine2",datumList.get(0).getOrganizationAddressLine2());
                object.put("OrganizationCityName",datumList.get(0).getOrganizationCityName());
                object.put("OrganizationStateName",datumList.get(0).getOrganizationStateName());
                object.put("OrganizationZip",datumList.get(0).getOrganizationZip());

                // ParentSchemaId and ParentDocumentId link the feedback to the lead record it was
                // given for.
                object.put("ParentSchemaId", provision.getSchemaId("Lead"));
                object.put("ParentDocumentId", datumList.get(0).getDocumentId());
                JSONArray jsonArray = new JSONArray();

                // Questions are processed in list order, so the FeedbackLines array keeps the
                // order shown on screen.
                for (int i = 0; i < finalquestionListwithansweres.size(); i++) {

                    try {

                        JSONObject temp = new JSONObject();

                        temp.put("QuestionId", finalquestionListwithansweres.get(i).getDocumentId());
                        temp.put("QuestionCode", finalquestionListwithansweres.get(i).getCode());
                        temp.put("QuestionName", finalquestionListwithansweres.get(i).getDisplayName());
                        // An unanswered question aborts the whole submission through return, so no
                        // request is sent and the progress dialog is hidden first.
                        if(finalquestionListwithansweres.get(i).getFinalFeebackAnswers()==null)                        {

                            hideProgressDialog();
                            Toast.makeText(this, "  Please answer all questions ", Toast.LENGTH_LONG).show();
                            return;
                        }
                        temp.put("AnswerId", finalquestionListwithansweres.get(i).getFinalFeebackAnswers().getDocumentId());

                        temp.put("AnswerCode", finalquestionListwithansweres.get(i).getFinalFeebackAnswers().getCode());
                        jsonArray.put(temp);
                    } catch (Exception e) {
                        continue;
                    }
                }

                object.put("FeedbackLines", jsonArray);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            String feedbackSchemaId = provision.getSchemaId("Feedback");
            String bearerid = "Bearer " + identity.getAuthorization();
            // The body is passed as a JSON string together with the "Feedback" schema id and the
            // bearer token.
            BajajApplication.getmAPIService().sendFeedback(feedbackSchemaId, object.toString(), bearerid).enqueue(new retrofit2.Callback<FeedbackResponse>() {
                @Override
                public void onResponse(Call<FeedbackResponse> call, Response<FeedbackResponse> response) {

                    if (response.isSuccessful() && response.body() != null) {
                        // Only a successful HTTP response whose body also reports success shows
                        // the thank-you dialog; every other outcome shows a toast and closes the
                        // screen.
                        if (response.body().getIsRequestSuccessfull()) {
                            hideProgressDialog();
                            popupThankYou();
                        } else {
                            hideProgressDialog();
                            Toast.makeText(getBaseContext(), "  Something went wrong, Please try again later    ", Toast.LENGTH_LONG).show();
                            finish();
                        }
                    } else {
                        hideProgressDialog();
                        Toast.makeText(getBaseContext(), "  Something went wrong, Please try again later    ", Toast.LENGTH_LONG).show();
                        finish();

                    }
                }

                @Override
                public void onFailure(Call<FeedbackResponse> call, Throwable t) {
                    hideProgressDialog();
                    Toast.makeText(getBaseContext(), "  Something went wrong, Please try again later    ", Toast.LENGTH_LONG).show();
                    finish();

                }
            });
        } else {
            hideProgressDialog();
            Toast.makeText(getBaseContext(), "      Please give us RATING.      ", Toast.LENGTH_LONG).show();
            finish();

        }
    }

    /**
     * Holds the last rounded rating computed by SubmitFeedback.
     */
    double rating;
    /**
     * Both selection callbacks do nothing, so item taps on this screen trigger no action here.
     */
    @Override
    public void onMenuItemSelected(View view, int position) {

    }

    @Override
    public void onMenuLongClick(View view, int position) {

    }

    public static boolean setListViewHeightBasedOnItems(ListView listView,NewfeedbackAdapterRide listAdapter) {
        return true;
    }
    /**
     * The dialog is not cancelable, so back presses and outside taps leave it open; its only exit
     * is the button, which closes the whole activity.
     */
    public void popupThankYou() {
        AlertDialog.Builder dialogBuidlder = new AlertDialog.Builder(this);
        dialogBuidlder.setCancelable(false);
        View promptView = getLayoutInflater().inflate(R.layout.feedbackpopup_ride, null);
        popupSubmitButton = (Button) promptView.findViewById(R.id.feedbackSubmitted);
        popupSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        dialogBuidlder.setView(promptView);
        dialogBuidlder.show();

    }


    /**
     * Shows the questions in a one-column grid and reveals the send button; with a null or empty
     * list neither happens, but the progress dialog is still hidden.
     */
    public void SetFeedbackQuestion(List<FeedbackQuestion> ListResult) {
        if (ListResult != null && ListResult.size() > 0) {
            RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
            RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(NewFeedbackActivityRide.this, 1);
            recyclerView.setLayoutManager(mLayoutManager);
            NewfeedbackAdapterRide mAdapter;
            // The activity is passed to the adapter along with the list.
            mAdapter = new NewfeedbackAdapterRide(ListResult, NewFeedbackActivityRide.this);
            recyclerView.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
            sendFeedbackButton.setVisibility(View.VISIBLE);

        }

        hideProgressDialog();
    }

    public void SetAppointmentData(List<Datum> ListResult) {
    }

    /**
     * Replaces the list that SubmitFeedback reads answers from, so whatever list is passed last
     * decides the submitted lines.
     */
    public void setSelectedAnswerData(List<FeedbackQuestion> selectedAnswer) {
        finalquestionListwithansweres = selectedAnswer;
    }
}
