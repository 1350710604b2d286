/*
 * Shows one test ride's model, dealer, address and appointment time, loads the feedback questions
 * for the requested feedback type, and posts the customer's star rating, remarks and answers.
 * onCreate reads the intent extras and the identity and provision JSON saved in Storage.
 * SetTestRideData then fills the header and calls GetQuestionList, which keeps the matching
 * question list in finalquestionListwithansweres and hands it to SetFeedbackQuestion. The Send
 * button runs SubmitFeedback, which builds the payload from that same list; after a successful
 * post, UpdateTestRide flags the lead and popupThankYou ends the screen. Failures while loading
 * questions or sending feedback hide the progress dialog, show a toast and finish the activity.
 */
package com.syvovio.bajajfeedback.activity;

import android.annotation.SuppressLint;
import android.os.Build;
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

public class NewTestRideFeedbackActivity extends BaseActivity implements Serializable {

    /**
     * Feedback type taken from the intent; GetQuestionList matches it against each question set's
     * type, so a null or unknown value ends in the not-available toast.
     */
    private String _feedbackType;
    Button sendFeedbackButton;
    Button feedbackSubmittedButton;
    Identity identity;
    Provision provision;

    /**
     * Test ride passed in as a serializable extra. It supplies the header fields and the ids
     * posted with the feedback, and gets its parent schema name set once the matching question set
     * is found.
     */
    Datum testRide;
    /**
     * The same list object that is given to the adapter. SubmitFeedback reads each item's final
     * answer from it, so it stays null until questions load; the Send button only becomes visible
     * after that.
     */
    private List<FeedbackQuestion> finalquestionListwithansweres;

    /**
     * Fetches every feedback question set for the FeedbackMaster schema and uses the first one
     * whose type equals _feedbackType. Offline, it only hides the progress dialog and shows the
     * internet dialog, leaving the screen open with no questions.
     */
    private void GetQuestionList() {
        if (checkForInternet()) {
            BajajApplication.getmAPIService().getfeedbackquestion(provision.getSchemaId("FeedbackMaster"), "Bearer " + identity.getAuthorization()).enqueue(new Callback<Question>() {
                @Override
                public void onResponse(Call<Question> call, Response<Question> response) {

                    if (response.isSuccessful() && response.body() != null) {
                        if (response.body().getIsRequestSuccessfull()) {
                            List<Datum> datums = response.body().getData();
                            if (datums != null && datums.size() > 0) {
                                // Linear search. The else branch closes the screen only when the
                                // last entry also fails to match: with three sets and no match, y
                                // reaches 2 and the activity finishes. A match at any index breaks
                                // out first.
                                for (int y = 0; y < datums.size(); y++) {
                                    if (datums.get(y).getFeedbackType().equals(_feedbackType)) {
                                        List<FeedbackQuestion> questionList = datums.get(y).getFeedbackQuestions();

                                        //set Final Question List
                                        finalquestionListwithansweres = questionList;

                                        if(testRide != null) {
                                            // Stored on the test ride so SubmitFeedback can send
                                            // it as ParentSchemaName.
                                            testRide.setParentSchemaName(datums.get(y).getFeedbackType());
                                        }

                                        SetFeedbackQuestion(questionList);
                                        break;
                                    } else {
                                        if (y == (datums.size() - 1)) {
                                            hideProgressDialog();
                                            Toast.makeText(getBaseContext(), "  Questions are not available ", Toast.LENGTH_LONG).show();
                                            finish();
                                        }
                                    }
                                }

                            } else {
                                // The request succeeded but returned a null or empty data list.
                                hideProgressDialog();
                                Toast.makeText(getBaseContext(), "  Questions are not available ", Toast.LENGTH_LONG).show();
                                finish();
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
                    // Network or parsing failure; the screen cannot work without questions, so it
                    // closes.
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

    /**
     * Binds the questions to a one-column grid and reveals the Send button. With a null or empty
     * list the button stays hidden, but the progress dialog is still dismissed.
     */
    private void SetFeedbackQuestion(List<FeedbackQuestion> questionList) {
        if (questionList != null && questionList.size() > 0) {
            RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);

            mRecyclerView.setLayoutManager(new GridLayoutManager(this, 1));
            final RecyclerView.Adapter<NewfeedbackAdapter.MyViewHolder> mAdapter = new NewfeedbackAdapter(questionList, NewTestRideFeedbackActivity.this);
            mRecyclerView.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
            sendFeedbackButton.setVisibility(View.VISIBLE);
        }
        hideProgressDialog();
    }


    /**
     * Fills the header from testRide and only then starts the question request, so the request
     * always runs after the header views are set.
     */
    @SuppressLint("SetTextI18n")
    private void SetTestRideData() {
        TextView modelName = (TextView) findViewById(R.id.appointmentModelName);
        TextView company = (TextView) findViewById(R.id.appointmentCompany);
        TextView address = (TextView) findViewById(R.id.appointmentAddress);
        TextView date = (TextView) findViewById(R.id.appointmentdate);
        TextView day = (TextView) findViewById(R.id.appointmentday);
        TextView time = (TextView) findViewById(R.id.appointmenttime);

        // RequestedDateTime is parsed with the input pattern and rendered three ways. For example,
        // a value at 14:30 on a Monday shows 02:30 PM in the time view and Monday in the day view.
        SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
        SimpleDateFormat outputtime = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
        SimpleDateFormat outputdate = new SimpleDateFormat("dd MMMM yyy", Locale.ENGLISH);
        SimpleDateFormat outputday = new SimpleDateFormat("EEEE", Locale.ENGLISH);
        try {
            testRide.getDocumentDate();
            Date ndate = input.parse(testRide.getRequestedDateTime());
            String formatedtime = outputtime.format(ndate);
            String formateddate = outputdate.format(ndate);
            String formattedday = outputday.format(ndate);

            date.setText(formateddate);
            day.setText(formattedday);
            time.setText(formatedtime);
        } catch (Exception e) {
            // A parse failure leaves the three date views unchanged and only shows a toast; the
            // model, company and address below are still filled.
            Toast.makeText(getBaseContext(), "Date format mismatch", Toast.LENGTH_SHORT).show();
        }


        modelName.setText(testRide.getItemName());
        company.setText(testRide.getOrganizationName());

        String addressline1 = "";
        String addressline2 = "";
        String city = "";
        String state = "";
        String zip = "";


        // Each part is added only when non-null and non-empty, with its separator in front. Line1
        // A, city C and zip Z with the others blank give A, C-Z.
        if (!(testRide.getOrganizationAddressLine1() == null) && !testRide.getOrganizationAddressLine1().equals("")) {
            addressline1 = testRide.getOrganizationAddressLine1();
        }
        if (!(testRide.getOrganizationAddressLine2() == null) && !testRide.getOrganizationAddressLine2().equals("")) {
            addressline2 = ", " + testRide.getOrganizationAddressLine2();
        }
        if (!(testRide.getOrganizationCityName() == null) && !testRide.getOrganizationCityName().equals("")) {
            city = ", " + testRide.getOrganizationCityName();
        }
        if (!(testRide.getOrganizationStateName() == null) && !testRide.getOrganizationStateName().equals("")) {
            state = ", " + testRide.getOrganizationStateName();
        }
        if (!(testRide.getOrganizationZip() == null) && !testRide.getOrganizationZip().equals("")) {
            zip = "-" + testRide.getOrganizationZip();
        }

        address.setText(addressline1 + addressline2 + city + state + zip);

        GetQuestionList();
    }

    /**
     * Checks the rating, builds the JSON payload from testRide, identity and the answered
     * questions, and posts it to the Feedback schema. Only a successful response moves on to
     * UpdateTestRide.
     */
    private void SubmitFeedback() {
        if (checkForInternet()) {
            showProgressDialog();
            TextView remarks = findViewById(R.id.newFeedbackRemarks);
            RatingBar productRating = findViewById(R.id.rating);
            JSONObject feedbackpostData = new JSONObject();
            // Rounds the rating to two decimals: a bar at 3.5 gives 350.0, which rounds to 350 and
            // divides back to 3.5. Zero means no stars, which stops submission with a prompt.
            double productRatingdata = Math.round(productRating.getRating() * 100.0) / 100.0;
            if (productRatingdata > 0) {
                try {
                    feedbackpostData.put("CustomerId", identity.getContactId());
                    feedbackpostData.put("ModelId", testRide.getItemId());
                    feedbackpostData.put("OrganizationId", testRide.getOrganizationId());
                    feedbackpostData.put("Remarks", remarks.getText().toString());
                    feedbackpostData.put("FeedbackStarRating", productRatingdata);
                    feedbackpostData.put("ParentSchemaId", testRide.getSchemaId());
                    feedbackpostData.put("ParentDocumentId", testRide.getDocumentId());
                    feedbackpostData.put("ParentSchemaName", testRide.getParentSchemaName());

                    //put Questions Lines data
                    JSONArray feedbacklines = new JSONArray();
                    // Builds one line per question. An unanswered question hides the dialog and
                    // returns from the whole method, so nothing is sent until every item has a
                    // final answer.
                    for (int i = 0; i < finalquestionListwithansweres.size(); i++) {
                        try {
                            JSONObject ques = new JSONObject();
                            ques.put("QuestionId", finalquestionListwithansweres.get(i).getDocumentId());
                            ques.put("QuestionCode", finalquestionListwithansweres.get(i).getCode());
                            ques.put("QuestionName", finalquestionListwithansweres.get(i).getDisplayName());
                            if (finalquestionListwithansweres.get(i).getFinalFeebackAnswers() == null) {
                                hideProgressDialog();
                                Toast.makeText(this, "  Please answer all questions ", Toast.LENGTH_LONG).show();
                                return;
                            }
                            ques.put("AnswerId", finalquestionListwithansweres.get(i).getFinalFeebackAnswers().getDocumentId());
                            ques.put("AnswerCode", finalquestionListwithansweres.get(i).getFinalFeebackAnswers().getCode());
                            feedbacklines.put(ques);
                        } catch (Exception e) {
                            // A question whose fields throw while being added is skipped, and the
                            // remaining lines are still built.
                            continue;
                        }


                    }

                    feedbackpostData.put("FeedbackLines", feedbacklines);


                } catch (JSONException e) {
                    // A JSONException is only logged; the request is still sent with whatever
                    // fields were added before it.
                    e.printStackTrace();
                }

                String _provisionSchemaid = provision.getSchemaId("Feedback");


                String Authorization = "Bearer " + identity.getAuthorization();
                // Posted with the Feedback schema id and bearer token. Both error branches and
                // onFailure close the screen, so a retry means reopening it.
                BajajApplication.getmAPIService().sendFeedback(_provisionSchemaid, feedbackpostData.toString(), Authorization).enqueue(new Callback<FeedbackResponse>() {
                    @Override
                    public void onResponse(Call<FeedbackResponse> call, Response<FeedbackResponse> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            if (response.body().getIsRequestSuccessfull()) {
                                UpdateTestRide();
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
                Toast.makeText(this, "      Please give us rating       ", Toast.LENGTH_LONG).show();
            }

        } else {
            hideProgressDialog();
            showInternetDialog();
        }


    }

    /**
     * Marks the test ride lead as having feedback by updating its document under the Lead schema,
     * keyed by testRide's document id. The thank-you popup follows whether this call succeeds, is
     * rejected or fails, so the user always sees confirmation once the feedback itself was
     * accepted.
     */
    private void UpdateTestRide() {
        JSONObject _requesParam = new JSONObject();
        try {
            // The flag is sent as the string true, not as a JSON boolean.
            _requesParam.put("IsTestRideFeedbackGiven", "true");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        BajajApplication.getmAPIService().updatetestride(provision.getSchemaId("Lead"), testRide.getDocumentId(), _requesParam.toString(), "Bearer " + identity.getAuthorization()).enqueue(new retrofit2.Callback<DocumentView>() {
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
     * The dialog is non-cancelable, so back presses and outside taps do not dismiss it; its button
     * is the only way out, and it finishes the activity.
     */
    private void popupThankYou() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        LayoutInflater inflater = getLayoutInflater();
        View feedbackview = inflater.inflate(R.layout.feedbackpopup, null);
        feedbackSubmittedButton = (Button) feedbackview.findViewById(R.id.feedbackSubmitted);
        feedbackSubmittedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                finish();
            }
        });
        builder.setView(feedbackview);
        builder.show();
    }

    /**
     * The progress dialog is shown before the layout is set and stays up until the question
     * request ends one way or another.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        showProgressDialog();
        getIntent().getStringExtra("ActivityFrom");
        _feedbackType = getIntent().getStringExtra("FeedbackType");
        // SetTestRideData reads this object directly, so the intent must carry a TestRide extra.
        testRide = (Datum) getIntent().getSerializableExtra("TestRide");

        Gson gson = new Gson();
        // Identity and provision come from JSON saved in Storage. They supply the bearer token,
        // the contact id and the schema ids for all three requests.
        identity = gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class);
        provision = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);
        setContentView(R.layout.activity_new_feedback_mc);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setStatusBarColor(this.getResources().getColor(R.color.white_pb));
        }

        sendFeedbackButton = (Button) findViewById(R.id.SendFeedbackButton);
        // Connectivity is checked here and again inside SubmitFeedback.
        sendFeedbackButton.setOnClickListener((View v) -> {

            if (checkForInternet()) {

                SubmitFeedback();

            } else {
                showInternetDialog();

            }


        });
        ImageView backButton = (ImageView) findViewById(R.id.btn_back);
        backButton.setOnClickListener((View v) -> {
            finish();
        });
        TextView headerText = (TextView) findViewById(R.id.btn_back_text);
        try {
            // The fallback text applies only if this call throws; a missing extra does not trigger
            // it.
            headerText.setText(getIntent().getStringExtra("FeedbackTypeName"));
        } catch (Exception e) {
            headerText.setText("Feedback");
        }
        // Runs last, after the Send button and header views exist, because the question request it
        // starts ends in SetFeedbackQuestion, which uses the button.
        SetTestRideData();

    }


}
