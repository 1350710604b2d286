/*
 * Shows a service feedback form for one vehicle and posts the answers. onCreate reads the stored
 * Identity and Provision JSON and the intent extras, fills a header from the newest
 * service-history entry, then GetQuestionList fetches the question master and SetFeedbackQuestion
 * hands the "Service" questions to a RecyclerView adapter. On send, SubmitFeedback checks the star
 * rating, confirms the install-base record, builds a JSON body from finalquestionListwithansweres
 * and posts it; on success updateFeedbackStatus marks the matching history entries and writes the
 * vehicle back while popupThankYou waits for the user to close the screen. Each onFailure callback
 * hides the progress dialog and shows an error popup, and most also finish the activity.
 * getDealerList and getVehicleList form a second chain that fills two spinners and ends in
 * GetQuestionList.
 */
package com.syvovio.bajajservice.Activity;

import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.syvovio.b2c.api.BajajApplication;
import com.syvovio.b2c.api.model.CustomerVehicle;
import com.syvovio.b2c.api.model.Datum;
import com.syvovio.b2c.api.model.DealerList;
import com.syvovio.b2c.api.model.FeedbackQuestion;
import com.syvovio.b2c.api.model.FeedbackResponse;
import com.syvovio.b2c.api.model.Identity;
import com.syvovio.b2c.api.model.MyVehicleList;
import com.syvovio.b2c.api.model.Provision;
import com.syvovio.b2c.api.model.Question;
import com.syvovio.b2c.api.model.ServiceHistory;
import com.syvovio.b2c.api.model.UpdateVehicleResponse;
import com.syvovio.b2c.api.model.VehicleDetail;
import com.syvovio.bajajservice.Adapter.NewfeedbackAdapterService;
import com.syvovio.bajajservice.R;
import com.syvovio.bajajutil.activity.BaseActivity;
import com.syvovio.bajajutil.listeners.OnItemSelectedListener;
import com.syvovio.bajajutil.util.Storage;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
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
 * Also implements OnItemSelectedListener, but both of its callbacks are empty here, so menu clicks
 * on this screen do nothing.
 */
public class NewFeedbackActivity extends BaseActivity implements OnItemSelectedListener {
    /**
     * Static, so the dealer list outlives this instance and is shared by every
     * NewFeedbackActivity; getDealerList replaces it with each successful response.
     */
    private static List<Datum> dealerListR = new ArrayList<>();
    /**
     * Static like dealerListR; getVehicleList replaces it, and its order matches the labels given
     * to the vehicle spinner.
     */
    private static List<CustomerVehicle> customerVehicles = new ArrayList<>();
    private static Spinner dealerList;
    private static Spinner vehicleList;
    /**
     * Decoded in onCreate from the "LIST" extra; only element 0 is read, by setHeaderDetails and
     * updateFeedbackStatus, so the extra must hold at least one VehicleDetail.
     */
    private static List<VehicleDetail> mVehicleDetailList;
    Button sendFeedbackButton;
    Button thankYouButton;
    String parentOrganizationId;
    String appType;
    /**
     * Points at the same list that was given to the adapter in GetQuestionList, unless
     * setSelectedAnswerData swaps it later; SubmitFeedback reads each item's final answer from it,
     * so a question without an answer blocks the submission.
     */
    List<FeedbackQuestion> finalquestionListwithansweres;
    /**
     * Copied from intent extras in onCreate and sent unchanged in the feedback body as ModelId,
     * ParentDocumentId and ParentSchemaId; jobCardStatus and documentId are also gatekeepers in
     * the MCAPP branch of SubmitFeedback.
     */
    String modelId, documentId, schemaId, jobCardStatus;
    Provision provision;
    Identity identity;
    /**
     * Parsed from the "Position" string extra in onCreate and passed back through
     * mCallback.Refresh; it stays 0 when the extra is absent or not a number.
     */
    int position;
    TextView bikeNameView, dealerNameView, addressView, dateView, dayView, timeView;
    /**
     * Set by casting this activity in onCreate inside a try, so it stays null if the cast throws;
     * popupThankYou checks for null before calling Refresh.
     */
    private NewFeedbackInterface mCallback;

    /**
     * Sorts the list in place by DocumentDate, oldest first, then reverses it so index 0 is the
     * newest entry, and returns the same list object. Every DocumentDate must match
     * yyyy-MM-dd'T'HH:mm:ss; a null or differently formatted date throws out of the sort.
     */
    private List<ServiceHistory> SortData(List<ServiceHistory> serviceHistoryList) {
        Collections.sort(serviceHistoryList, new Comparator<ServiceHistory>() {
            @Override
            public int compare(ServiceHistory lhs, ServiceHistory rhs) {
                try {
                    SimpleDateFormat formatter11;
                    formatter11 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
                    Date d1 = formatter11.parse(lhs.getDocumentDate());
                    Date d2 = formatter11.parse(rhs.getDocumentDate());
                    return d1.compareTo(d2);
                } catch (Exception e) {
                    // Wraps the parse failure in an unchecked exception, since compare cannot
                    // throw a checked ParseException; it ends the whole sort rather than skipping
                    // the entry.
                    throw new IllegalArgumentException(e);
                }
            }
        });
        // Reversing after an ascending sort gives newest first; entries with equal dates also end
        // up in reverse of their original relative order.
        Collections.reverse(serviceHistoryList);
        return serviceHistoryList;
    }

    /**
     * Parses the entry's DocumentDate once and writes three renderings into the header: weekday
     * name, day with full month and year, and a 12-hour time with AM/PM marker, all in English
     * regardless of device locale.
     */
    private void setDate(ServiceHistory items) {

        SimpleDateFormat formatter11 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
        SimpleDateFormat hourFormatTime = new SimpleDateFormat("hh:mm aa", Locale.ENGLISH);
        SimpleDateFormat dayFormat = new SimpleDateFormat("dd MMMM yyy", Locale.ENGLISH);
        SimpleDateFormat dayName = new SimpleDateFormat("EEEE", Locale.ENGLISH);
        // Any parse error, including a null date, is swallowed, so the three date views simply
        // keep their layout text.
        try {
            items.getDocumentDate();
            Date myDate = formatter11.parse(items.getDocumentDate());
            String time = hourFormatTime.format(myDate);
            String date = dayFormat.format(myDate);
            String day = dayName.format(myDate);
            dayView.setText(day);
            dateView.setText(date);
            timeView.setText(time);
        } catch (Exception e) {

        }
    }

    /**
     * Fills the header card from the newest service-history entry of the first vehicle. Requires
     * mVehicleDetailList to be non-empty and its service history to hold at least one entry,
     * otherwise get(0) throws while onCreate is still running.
     */
    private void setHeaderDetails() {
        List<ServiceHistory> data = mVehicleDetailList.get(0).getServiceHistory();
        // SortData reorders the vehicle's own history list in place, so updateFeedbackStatus later
        // iterates it newest first.
        data = SortData(data);
        ServiceHistory items = data.get(0);
        bikeNameView.setText(getIntent().getStringExtra("ModelName"));
        dealerNameView.setText(items.getOrganizationName());
        String address = "";
        // Joins the non-empty address parts, separating lines, city and state with ", " and the
        // zip with "-"; a null or empty part is dropped together with its separator. Example:
        // line1 "A", empty line2, city "C", state "S", zip "123" gives "A, C, S-123". If line1 is
        // empty the result starts with ", ".
        address = (items.getOrganizationAddressLine1() != null && !items.getOrganizationAddressLine1().equals("") ? items.getOrganizationAddressLine1() : "")
                + (items.getOrganizationAddressLine2() != null && !items.getOrganizationAddressLine2().equals("") ? ", " + items.getOrganizationAddressLine2() : "")
                + (items.getOrganizationCityName() != null && !items.getOrganizationCityName().equals("") ? ", " + items.getOrganizationCityName() : "")
                + (items.getOrganizationStateName() != null && !items.getOrganizationStateName().equals("") ? ", " + items.getOrganizationStateName() : "")
                + (items.getOrganizationZip() != null && !items.getOrganizationZip().equals("") ? "-" + items.getOrganizationZip() : "");
        addressView.setText(address);
        setDate(items);
    }

    public static boolean setListViewHeightBasedOnItems(ListView listView, NewfeedbackAdapterService listAdapter) {
        return true;
    }

    /**
     * Marks every service-history entry of the first vehicle whose OrganizationId equals the
     * "OrganizationID" extra, ignoring case, as having feedback given, then sends the whole
     * VehicleDetail to the install-base update call. It runs after the feedback post succeeds; its
     * own result only hides the dialog or shows an error, and does not change the thank-you flow.
     */
    final void updateFeedbackStatus(String ibId) {
        try {
            if (mVehicleDetailList != null && mVehicleDetailList.size() > 0) {
                List<ServiceHistory> serviceHistories = mVehicleDetailList.get(0).getServiceHistory();
                for (ServiceHistory history : serviceHistories) {
                    // The flag is set as the string "true" on the local copy before the upload, so
                    // the request body already carries it; a null OrganizationId on any entry
                    // throws here and lands in the outer catch.
                    if (history.getOrganizationId().equalsIgnoreCase(getIntent().getExtras().getString("OrganizationID")))
                        history.setIsFeedbackGiven("true");
                }
                Gson gson = new Gson();
                String providionData = Storage.getInstance().getString("ProvisionData");
                String identityData = Storage.getInstance().getString("Identity");
                // Provision and Identity are decoded again from Storage rather than taken from the
                // fields set in onCreate; the schema id and bearer token come from these fresh
                // copies.
                Provision provision = gson.fromJson(providionData, Provision.class);
                Identity identity = gson.fromJson(identityData, Identity.class);
                Call<UpdateVehicleResponse> vehicleResponseCall = BajajApplication
                        .getmAPIService()
                        .updateVehicle(provision.getSchemaId("Installbase"),
                                ibId, mVehicleDetailList.get(0), "Bearer " + identity.getAuthorization());
                vehicleResponseCall.enqueue(new Callback<UpdateVehicleResponse>() {
                    @Override
                    public void onResponse(Call<UpdateVehicleResponse> call, Response<UpdateVehicleResponse> response) {
                        // A response that is not successful leaves the progress dialog as it is
                        // and shows nothing.
                        if (response.isSuccessful()) {
                            hideProgressDialog();
                        }
                    }

                    @Override
                    public void onFailure(Call<UpdateVehicleResponse> call, Throwable t) {
                        NewFeedbackActivity.this.Errorpopup("Something Went Wrong");
                        NewFeedbackActivity.this.hideProgressDialog();
                    }
                });
            }
        } catch (Exception e) {
            NewFeedbackActivity.this.hideProgressDialog();
            NewFeedbackActivity.this.Errorpopup("Something Went Wrong");
        }
    }

    /**
     * Order matters here: the progress dialog is shown before anything loads, stored credentials
     * are decoded before any request, setContentView must run before setTheme and findViewById,
     * and the header views must be found before setHeaderDetails writes to them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        showProgressDialog();
        Gson gson = new Gson();
        String identityData = Storage.getInstance().getString("Identity");
        // Identity supplies the bearer token and contact id for every request; Provision maps
        // names such as "FeedbackMaster" or "Installbase" to schema ids. Both come from JSON
        // strings saved earlier under these Storage keys.
        identity = gson.fromJson(identityData, Identity.class);
        String providionData = Storage.getInstance().getString("ProvisionData");
        provision = gson.fromJson(providionData, Provision.class);
        appType = getIntent().getStringExtra("appType");
        modelId = getIntent().getStringExtra("ModelId");
        documentId = getIntent().getStringExtra("DocumentId");
        jobCardStatus = getIntent().getStringExtra("JobCardStatus");
        schemaId = getIntent().getStringExtra("SchemaId");
        // Both the interface cast and the parse of "Position" are guarded together: if either
        // throws, the rest of the block is skipped, so a failed cast also leaves position unread.
        try {
            mCallback = (NewFeedbackInterface) this;

            if (getIntent().getExtras().containsKey("Position"))
                position = Integer.parseInt(getIntent().getStringExtra("Position"));
        } catch (Exception e) {
        }

        // On API 23 and above, IBAPP and MCAPP get a white status bar and every other app type a
        // black one; fullscreen is cleared in both cases so the colour shows.
        if (appType != null && (appType.equalsIgnoreCase("IBAPP") || appType.equalsIgnoreCase("MCAPP"))) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().setStatusBarColor(getResources().getColor(R.color.white_pb));
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().setStatusBarColor(getResources().getColor(R.color.black));
            }
        }
        setContentView(R.layout.activity_new_feedback_service);

        // Only PBAPP gets the dark theme; setTheme finds views in the inflated layout, so it must
        // come after setContentView.
        if (appType.equalsIgnoreCase("PBAPP")) {
            setTheme();
        }

        BajajApplication.postAnalyticsScreen(this, "MC SERVICE FEEDBACK SCREEN", "MC MY VEHICLE SCREEN");
        // The "LIST" extra is a JSON array of VehicleDetail; the TypeToken keeps the generic
        // element type so Gson builds VehicleDetail objects instead of maps.
        String jsonString = getIntent().getStringExtra("LIST");
        Type listoftype = new TypeToken<ArrayList<VehicleDetail>>() {
        }.getType();
        Gson GSON = new Gson();
        mVehicleDetailList = GSON.fromJson(jsonString, listoftype);
        sendFeedbackButton = (Button) findViewById(R.id.SendFeedbackButton);
        sendFeedbackButton.setOnClickListener(view -> {
            // The button is disabled at once to stop double submission; SubmitFeedback turns it
            // back on only on the missing-rating and unanswered-question paths.
            sendFeedbackButton.setClickable(false);
            if (checkForInternet()) {
                SubmitFeedback();
            } else {
                showInternetDialog();
            }
        });
        Button back = (Button) findViewById(R.id.btn_back_service);
        back.setText("Feedback");
        back.setOnClickListener(view -> finish());
        bikeNameView = findViewById(R.id.txt_bike_name);
        dealerNameView = findViewById(R.id.txt_dealerNameFeedback);
        addressView = findViewById(R.id.txt_addressFeedback);
        dateView = findViewById(R.id.txt_date);
        dayView = findViewById(R.id.txt_day);
        timeView = findViewById(R.id.txt_time);

        // The header is filled synchronously from the intent data before the question request
        // starts; the progress dialog shown earlier stays up until SetFeedbackQuestion or an error
        // path hides it.
        setHeaderDetails();
        GetQuestionList();
    }

    @Override
    public void onMenuItemSelected(View view, int pos) {

    }

    @Override
    public void onMenuLongClick(View view, int pos) {

    }

    /**
     * Empty, as is SetAppointmentData below; calling either has no effect.
     */
    public void GetAppointmentData() {
    }


    public void SetAppointmentData(List<Datum> appointmentList) {
    }

    /**
     * Loads the feedback master and uses the first entry whose FeedbackType equals "Service",
     * case-sensitive. The screen closes with "Questions are not available" only when the list is
     * empty, when the last entry is reached without a match, or when the request or response flag
     * fails.
     */
    public void GetQuestionList() {
        if (checkForInternet()) {
            Call<Question> mCall = BajajApplication.getmAPIService().getfeedbackquestion(provision.getSchemaId("FeedbackMaster"), "Bearer " + identity.getAuthorization());
            mCall.enqueue(new Callback<Question>() {
                @Override
                public void onResponse(Call<Question> call, Response<Question> response) {
                    // Four separate failure cases all end the same way: unsuccessful HTTP status,
                    // null body, a false request flag, or an empty data list each hide the dialog,
                    // show "Questions are not available" and close the screen.
                    if (response.isSuccessful() && response.body() != null) {
                        if (response.body().getIsRequestSuccessfull()) {
                            List<Datum> quesdata = response.body().getData();
                            if (quesdata != null && quesdata.size() > 0) {
                                for (int i = 0; i < quesdata.size(); i++) {

                                    // Compared case-sensitively, so "service" does not match; a
                                    // Datum with a null FeedbackType throws here inside the
                                    // callback.
                                    if (quesdata.get(i).getFeedbackType().equals("Service")) {
                                        List<FeedbackQuestion> feedbackQuestions = quesdata.get(i).getFeedbackQuestions();
                                        // The same list object goes to the field and to the
                                        // adapter, so answers stored on the FeedbackQuestion items
                                        // are visible to SubmitFeedback without a copy.
                                        finalquestionListwithansweres = feedbackQuestions;
                                        SetFeedbackQuestion(feedbackQuestions);
                                        break;
                                    } else {
                                        // The "not available" path is taken only on the last
                                        // index, so with three entries and no "Service" match the
                                        // loop checks all three and fails on i == 2.
                                        if (i == quesdata.size() - 1) {
                                            NewFeedbackActivity.this.hideProgressDialog();
                                            NewFeedbackActivity.this.Errorpopup("Questions are not available");
                                            NewFeedbackActivity.this.finish();
                                            break;
                                        }
                                    }
                                }
                            } else {
                                NewFeedbackActivity.this.hideProgressDialog();
                                NewFeedbackActivity.this.Errorpopup("Questions are not available");
                                NewFeedbackActivity.this.finish();
                            }
                        } else {
                            NewFeedbackActivity.this.hideProgressDialog();
                            NewFeedbackActivity.this.Errorpopup("Questions are not available");
                            NewFeedbackActivity.this.finish();
                        }
                    } else {
                        NewFeedbackActivity.this.hideProgressDialog();
                        NewFeedbackActivity.this.Errorpopup("Questions are not available");
                        NewFeedbackActivity.this.finish();
                    }
                }

                @Override
                public void onFailure(Call<Question> call, Throwable t) {
                    // The request itself failed, for example no connection or an unreadable body,
                    // so the screen closes with a retry message.
                    hideProgressDialog();
                    NewFeedbackActivity.this.Errorpopup("Something went wrong, Please try again later");
                    NewFeedbackActivity.this.finish();
                }
            });
        } else {
            // With no connection the request is never made; the internet dialog is shown and the
            // activity stays open with an empty question list.
            hideProgressDialog();
            showInternetDialog();
        }
    }

    /**
     * Builds a single-column grid adapter over the questions and only then shows the send button,
     * so the button stays in its layout state when the list is null or empty. The progress dialog
     * is hidden in both cases.
     */
    public void SetFeedbackQuestion(List<FeedbackQuestion> questionList) {
        if (questionList != null && questionList.size() > 0) {
            RecyclerView feedbackQuestionList = (RecyclerView) findViewById(R.id.recycler_view);
            RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 1);
            feedbackQuestionList.setLayoutManager(mLayoutManager);
            // The adapter receives this activity and the app type; answers are recorded on the
            // FeedbackQuestion objects, which SubmitFeedback then reads.
            RecyclerView.Adapter<NewfeedbackAdapterService.MyViewHolder> mAdapter = new NewfeedbackAdapterService(questionList, NewFeedbackActivity.this, appType);
            feedbackQuestionList.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
            sendFeedbackButton.setVisibility(View.VISIBLE);
        }

        hideProgressDialog();
    }

    /**
     * Runs in three stages: a local rating check, a fetch of the install-base record for "IBID"
     * that must return an item id, and then a feedback post whose success triggers
     * updateFeedbackStatus and the thank-you popup. Each stage reports its own error, and every
     * error except the rating and unanswered-question cases finishes the activity.
     */
    public void SubmitFeedback() {
        showProgressDialog();
        String organizationId = getIntent().getStringExtra("OrganizationID");
        String ibId = getIntent().getStringExtra("IBID");
        TextView remarks = (TextView) findViewById(R.id.newFeedbackRemarks);
        RatingBar ratingBar = (RatingBar) findViewById(R.id.rating);
        final JSONObject feedbackObj = new JSONObject();
        float rating = ratingBar.getRating();
        // Rounds the star value to two decimals: 3.5 becomes 350.0, rounds to 350, divided back
        // gives 3.5. Any positive rating passes the check below; 0 stops the submission.
        double roundedRating = Math.round(rating * 100.0) / 100.0;
        if (roundedRating > 0) {
            // The vehicle body is not used beyond checking that its item id is present; a null id
            // is treated like a failed request.
            Call<CustomerVehicle> mCall = BajajApplication.getmAPIService().getVehicleDetailConcern(provision.getSchemaId("Installbase"), ibId, "Bearer " + identity.getAuthorization());
            mCall.enqueue(new Callback<CustomerVehicle>() {
                @Override
                public void onResponse(Call<CustomerVehicle> call, Response<CustomerVehicle> response) {
                    if (response.isSuccessful() && response.body() != null && response.body().getItemId() != null) {
                        try {
                            feedbackObj.put("CustomerId", identity.getContactId());
                            // The remarks field text is sent as typed, including an empty string
                            // when nothing was entered.
                            feedbackObj.put("Remarks", remarks.getText().toString());
                            feedbackObj.put("FeedbackStarRating", roundedRating);
                            feedbackObj.put("OrganizationId", getIntent().getExtras().getString("OrganizationID"));
                            feedbackObj.put("ParentSchemaId", schemaId);
                            feedbackObj.put("ParentSchemaName", "Service");
                            feedbackObj.put("ParentDocumentId", documentId);
                            feedbackObj.put("ModelId", modelId);
                            JSONArray feedback_lines_array = new JSONArray();
                            // One line per question, in list order, each carrying the question's
                            // id, code and display name plus the chosen answer's id and code.
                            for (int j = 0; j < finalquestionListwithansweres.size(); j++) {
                                JSONObject feedback_line_obj = null;
                                try {
                                    feedback_line_obj = new JSONObject();
                                    feedback_line_obj.put("QuestionId", finalquestionListwithansweres.get(j).getDocumentId());
                                    feedback_line_obj.put("QuestionCode", finalquestionListwithansweres.get(j).getCode());
                                    feedback_line_obj.put("QuestionName", finalquestionListwithansweres.get(j).getDisplayName());
                                    // The first unanswered question stops the whole submission:
                                    // the return leaves onResponse, nothing is posted, and the
                                    // button is enabled again so the user can answer and retry.
                                    if (finalquestionListwithansweres.get(j).getFinalFeebackAnswers() == null) {
                                        hideProgressDialog();
                                        NewFeedbackActivity.this.Errorpopup("Please answer all questions");
                                        sendFeedbackButton.setClickable(true);
                                        return;
                                    } else {
                                        feedback_line_obj.put("AnswerId", finalquestionListwithansweres.get(j).getFinalFeebackAnswers().getDocumentId());
                                        feedback_line_obj.put("AnswerCode", finalquestionListwithansweres.get(j).getFinalFeebackAnswers().getCode());
                                        feedback_lines_array.put(feedback_line_obj);
                                    }
                                } catch (Exception e) {
                                }

                            }
                            feedbackObj.put("FeedbackLines", feedback_lines_array);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        Call<FeedbackResponse> mCall;
                        // MCAPP adds two checks before posting: a missing documentId, or a job
                        // card status that is null or exactly "[Delivered]", ends with a toast and
                        // no request. In both cases the button stays disabled and the activity
                        // stays open.
                        if (appType.equalsIgnoreCase("MCAPP")) {
                            if (documentId == null || documentId.equals("")) {
                                NewFeedbackActivity.this.hideProgressDialog();
                                Toast.makeText(NewFeedbackActivity.this, "Something went wrong", Toast.LENGTH_LONG).show();
                                return;
                            }
                            if (jobCardStatus == null || jobCardStatus.equals("[Delivered]")) {
                                NewFeedbackActivity.this.hideProgressDialog();
                                Toast.makeText(NewFeedbackActivity.this, "Something went wrong", Toast.LENGTH_LONG).show();
                                return;
                            }
                            mCall = BajajApplication.getmAPIService().sendFeedback(provision.getSchemaId("Feedback"),
                                    feedbackObj.toString(),
                                    "Bearer " + identity.getAuthorization());
                            mCall.enqueue(new Callback<FeedbackResponse>() {
                                @Override
                                public void onResponse(Call<FeedbackResponse> call, Response<FeedbackResponse> response) {
                                    if (response.isSuccessful() && response.body() != null) {
                                        if (response.body().getIsRequestSuccessfull()) {
                                            NewFeedbackActivity.this.hideProgressDialog();
                                            // The install-base update is queued first and the
                                            // thank-you popup is shown right away, without waiting
                                            // for the update's result.
                                            updateFeedbackStatus(ibId);
                                            popupThankYou();
                                        } else {
                                            NewFeedbackActivity.this.hideProgressDialog();
                                            NewFeedbackActivity.this.Errorpopup("Something went wrong, Please try again later ");
                                            NewFeedbackActivity.this.finish();
                                        }
                                    } else {
                                        NewFeedbackActivity.this.hideProgressDialog();
                                        NewFeedbackActivity.this.Errorpopup("Something went wrong, Please try again later ");
                                        NewFeedbackActivity.this.finish();
                                    }
                                }

                                @Override
                                public void onFailure(Call<FeedbackResponse> call, Throwable t) {
                                    NewFeedbackActivity.this.hideProgressDialog();
                                    NewFeedbackActivity.this.Errorpopup("Something went wrong, Please try again later ");
                                    NewFeedbackActivity.this.finish();
                                }
                            });
                        } else {
                            // Every app type other than MCAPP posts the same body with the same
                            // handling and without the documentId and job card checks.
                            mCall = BajajApplication.getmAPIService().sendFeedback(provision.getSchemaId("Feedback"),
                                    feedbackObj.toString(),
                                    "Bearer " + identity.getAuthorization());
                            mCall.enqueue(new Callback<FeedbackResponse>() {
                                @Override
                                public void onResponse(Call<FeedbackResponse> call, Response<FeedbackResponse> response) {
                                    if (response.isSuccessful() && response.body() != null) {
                                        if (response.body().getIsRequestSuccessfull()) {
                                            NewFeedbackActivity.this.hideProgressDialog();
                                            updateFeedbackStatus(ibId);
                                            popupThankYou();
                                        } else {
                                            NewFeedbackActivity.this.hideProgressDialog();
                                            NewFeedbackActivity.this.Errorpopup("Something went wrong, Please try again later ");
                                            NewFeedbackActivity.this.finish();
                                        }
                                    } else {
                                        NewFeedbackActivity.this.hideProgressDialog();
                                        NewFeedbackActivity.this.Errorpopup("Something went wrong, Please try again later ");
                                        NewFeedbackActivity.this.finish();
                                    }
                                }

                                @Override
                                public void onFailure(Call<FeedbackResponse> call, Throwable t) {
                                    NewFeedbackActivity.this.hideProgressDialog();
                                    NewFeedbackActivity.this.Errorpopup("Something went wrong, Please try again later ");
                                    NewFeedbackActivity.this.finish();
                                }
                            });
                        }
                    } else {
                        NewFeedbackActivity.this.hideProgressDialog();
                        NewFeedbackActivity.this.Errorpopup("Something went wrong, Please try again later ");
                        NewFeedbackActivity.this.finish();
                    }
                }

                @Override
                public void onFailure(Call<CustomerVehicle> call, Throwable t) {
                    NewFeedbackActivity.this.hideProgressDialog();
                    NewFeedbackActivity.this.Errorpopup("Something went wrong, Please try again later ");
                    NewFeedbackActivity.this.finish();
                }
            });
        } else {
            // A zero rating keeps the user on the form: the dialog is hidden, a prompt is shown
            // and the send button is enabled again.
            hideProgressDialog();
            Errorpopup("Please give us rating");
            sendFeedbackButton.setClickable(true);
        }
    }

    //Get All BussinessEntity

    public void getDealerList() {
        // First step of a chain: a successful dealer load fills the dealer spinner and calls
        // getVehicleList, which in turn calls GetQuestionList. A missing "ParentOrganizationId"
        // extra closes the screen before any request.
        if (checkForInternet()) {
            parentOrganizationId = getIntent().getStringExtra("ParentOrganizationId");
            if (parentOrganizationId != null) {
                Call<DealerList> mCall = BajajApplication.getmAPIService().getAllDealers(provision.getSchemaId("BusinessEntity"),
                        "Bearer " + identity.getAuthorization(), parentOrganizationId);
                mCall.enqueue(new Callback<DealerList>() {
                    @Override
                    public void onResponse(Call<DealerList> call, Response<DealerList> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            if (response.body().getIsRequestSuccessfull()) {
                                // Overwrites the shared static list with the response data; a null
                                // data list takes the "No dealer found" path below.
                                dealerListR = response.body().getData();
                                if (dealerListR != null && dealerListR.size() > 0) {
                                    List<String> list = new ArrayList<String>();
                                    for (int i = 0; i < dealerListR.size(); i++) {
                                        // Spinner labels are the dealers' display names in
                                        // response order, so a spinner position is also an index
                                        // into dealerListR.
                                        list.add(dealerListR.get(i).getDisplayName());
                                    }
                                    ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getApplicationContext(),
                                            R.layout.feedback_spinner_item_service, list);
                                    dealerList.setAdapter(dataAdapter);
                                    // The vehicle request starts only after the dealer spinner has
                                    // its adapter.
                                    getVehicleList();
                                } else {
                                    NewFeedbackActivity.this.hideProgressDialog();
                                    NewFeedbackActivity.this.Errorpopup("No dealer found");
                                    NewFeedbackActivity.this.finish();
                                }
                            } else {
                                NewFeedbackActivity.this.hideProgressDialog();
                                NewFeedbackActivity.this.Errorpopup("No dealer found");
                                NewFeedbackActivity.this.finish();
                            }
                        } else {
                            NewFeedbackActivity.this.hideProgressDialog();
                            NewFeedbackActivity.this.Errorpopup("No dealer found");
                            NewFeedbackActivity.this.finish();
                        }

                    }

                    @Override
                    public void onFailure(Call<DealerList> call, Throwable t) {
                        NewFeedbackActivity.this.hideProgressDialog();
                        NewFeedbackActivity.this.Errorpopup("Something went wrong, please try again later");
                        NewFeedbackActivity.this.finish();

                    }

                });
            } else {
                hideProgressDialog();
                Toast.makeText(getBaseContext(), "  ParentOrganization not found    ", Toast.LENGTH_LONG).show();
                finish();
            }
        } else {
            hideProgressDialog();
            showInternetDialog();
        }
    }

    /**
     * Loads the vehicles linked to the signed-in contact, fills the vehicle spinner with their
     * registration numbers and then loads the questions. An empty or missing vehicle list, or an
     * unsuccessful response, closes the screen with "No Vehicle Found".
     */
    public void getVehicleList() {
        if (checkForInternet()) {
            Call<MyVehicleList> mCall = BajajApplication.getmAPIService().myVehiclList(provision.getSchemaId("Contact"), identity.getContactId(), "Bearer " + identity.getAuthorization());
            mCall.enqueue(new Callback<MyVehicleList>() {
                @Override
                public void onResponse(Call<MyVehicleList> call, Response<MyVehicleList> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        if (response.body().getCustomerVehicle() != null) {
                            customerVehicles = response.body().getCustomerVehicle();

                            if (customerVehicles != null && customerVehicles.size() > 0) {
                                List<String> list = new ArrayList<String>();
                                for (int i = 0; i < customerVehicles.size(); i++) {
                                    // Vehicles are labelled by registration number in the same
                                    // order as customerVehicles, so a spinner position maps to the
                                    // same index there.
                                    list.add(customerVehicles.get(i).getRegistrationNo());
                                }
                                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getApplicationContext(),
                                        R.layout.feedback_spinner_item_service, list);
                                vehicleList.setAdapter(dataAdapter);
                                // The question request is the last step of the chain, so the
                                // progress dialog stays up until the questions arrive or an error
                                // path hides it.
                                GetQuestionList();

                            } else {
                                NewFeedbackActivity.this.hideProgressDialog();
                                NewFeedbackActivity.this.Errorpopup("No Vehicle Found");
                                NewFeedbackActivity.this.finish();
                            }
                        } else {
                            NewFeedbackActivity.this.hideProgressDialog();
                            NewFeedbackActivity.this.Errorpopup("No Vehicle Found");
                            NewFeedbackActivity.this.finish();
                        }
                    } else {
                        NewFeedbackActivity.this.hideProgressDialog();
                        NewFeedbackActivity.this.Errorpopup("No Vehicle Found");
                        NewFeedbackActivity.this.finish();
                    }

                }

                @Override
                public void onFailure(Call<MyVehicleList> call, Throwable t) {
                    NewFeedbackActivity.this.hideProgressDialog();
                    NewFeedbackActivity.this.Errorpopup("Something went wrong, please try again later");
                    NewFeedbackActivity.this.finish();
                }
            });
        } else {
            hideProgressDialog();
            showInternetDialog();

        }
    }

    /**
     * Shows a dialog that cannot be cancelled by back or an outside tap, so the only way out is
     * its button, which reports to mCallback with the fixed request code 1111 and then finishes
     * the activity.
     */
    public void popupThankYou() {
        AlertDialog.Builder thankYouPopup = new AlertDialog.Builder(NewFeedbackActivity.this);
        thankYouPopup.setCancelable(false);
        View checkoutPopup = getLayoutInflater().inflate(R.layout.feedbackpopupservice, null);
        thankYouButton = (Button) checkoutPopup.findViewById(R.id.feedbackSubmitted);
        thankYouButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCallback != null)
                    mCallback.Refresh(position, 1111);
                finish();
            }
        });
        thankYouPopup.setView(checkoutPopup);
        thankYouPopup.show();
    }

    /**
     * Replaces the list SubmitFeedback reads; the caller's list must hold one FeedbackQuestion per
     * question, with getFinalFeebackAnswers set, for every question to be sent.
     */
    public void setSelectedAnswerData(List<FeedbackQuestion> finalquestionListwithansweres) {
        this.finalquestionListwithansweres = finalquestionListwithansweres;
    }

    /**
     * Callback used by popupThankYou to report which position was completed, along with a request
     * code.
     */
    public interface NewFeedbackInterface {
        void Refresh(int position, int requestCode);
    }

    /**
     * Restyles the inflated layout for PBAPP: black and light-black backgrounds, orange title,
     * back button text and send button, white text and hint colour, the Arial font on the header
     * and back button, and the header image hidden. It must run after setContentView, since every
     * view is looked up here.
     */
    public void setTheme() {
        Typeface arial = ResourcesCompat.getFont(getApplicationContext(), R.font.arial);
        ImageView imageView = (ImageView) findViewById(R.id.imageview);
        imageView.setVisibility(View.GONE);
        LinearLayout lnr_feedback = (LinearLayout) findViewById(R.id.lnr_feedback);
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.frame_image);
        Button button = (Button) findViewById(R.id.SendFeedbackButton);
        LinearLayout lnr_vehicleDetails = (LinearLayout) findViewById(R.id.lnr_vehicleDetails);
        EditText editText = findViewById(R.id.newFeedbackRemarks);
        TextView txt_bike_name = findViewById(R.id.txt_bike_name);
        TextView btn_back = findViewById(R.id.btn_back_service);
        TextView txt_dealer_name = findViewById(R.id.txt_dealerNameFeedback);
        TextView address = findViewById(R.id.txt_addressFeedback);
        TextView date = findViewById(R.id.txt_date);
        TextView day = findViewById(R.id.txt_day);
        TextView time = findViewById(R.id.txt_time);


        lnr_feedback.setBackgroundColor(getResources().getColor(R.color.colorBlack));
        lnr_vehicleDetails.setBackgroundColor(getResources().getColor(R.color.colorBlacklight));
        editText.setBackgroundColor(getResources().getColor(R.color.colorBlacklight));
        frameLayout.setBackgroundColor(getResources().getColor(R.color.colorBlack));
        txt_bike_name.setTextColor(getResources().getColor(R.color.colorOrange));
        btn_back.setTextColor(getResources().getColor(R.color.colorOrange));
        btn_back.setCompoundDrawablesWithIntrinsicBounds(R.drawable.back_button_pb, 0, 0, 0);
        editText.setHintTextColor(getResources().getColor(R.color.hint_color_pb));
        editText.setTextColor(getResources().getColor(R.color.colorWhite));
        txt_dealer_name.setTextColor(getResources().getColor(R.color.colorWhite));
        address.setTextColor(getResources().getColor(R.color.colorWhite));
        date.setTextColor(getResources().getColor(R.color.colorWhite));
        day.setTextColor(getResources().getColor(R.color.colorWhite));
        time.setTextColor(getResources().getColor(R.color.colorWhite));


        button.setBackgroundResource(R.drawable.button_orange);

        btn_back.setTypeface(arial);
        txt_dealer_name.setTypeface(arial);
        address.setTypeface(arial);
        date.setTypeface(arial);
        day.setTypeface(arial);
        time.setTypeface(arial);


    }
}
