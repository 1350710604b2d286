/*
 * Runs a service-feedback screen: it finds a delivered service visit for the signed-in customer,
 * shows that visit's date, dealer and address, lets the user pick a rating on a ten-step seek bar,
 * loads the question set named after that rating and posts the answers. onCreate picks where the
 * visit comes from: a history record passed in the intent, a vehicle id and history document id
 * from a notification, or a scan over the customer's vehicles. setVehicleData builds feedbackData
 * and then installs the seek bar listener. Each committed rating sets selectedRating and refetches
 * feedbackQuestions and feedbackId, which submitFeedbackPB reads together with answers. A
 * successful post is followed by updateVehicleHistory and a thank-you popup that closes the
 * screen.
 */
package com.syvovio.bajajfeedback_pb.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.syvovio.b2c.api.BajajApplication;
import com.syvovio.b2c.api.model.CustomerVehicle;
import com.syvovio.b2c.api.model.Datum;
import com.syvovio.b2c.api.model.FeebackAnswer;
import com.syvovio.b2c.api.model.FeedbackQuestion;
import com.syvovio.b2c.api.model.FeedbackResponse;
import com.syvovio.b2c.api.model.Identity;
import com.syvovio.b2c.api.model.MyVehicleList;
import com.syvovio.b2c.api.model.PostResponse;
import com.syvovio.b2c.api.model.Provision;
import com.syvovio.b2c.api.model.Question;
import com.syvovio.b2c.api.model.ServiceHistory;
import com.syvovio.b2c.api.model.ValidationResult;
import com.syvovio.b2c.api.model.VehicleDetail;
import com.syvovio.bajajfeedback_pb.R;
import com.syvovio.bajajfeedback_pb.adapters.NewfeedbackPBAdapter;
import com.syvovio.bajajutil.activity.BaseActivity;
import com.syvovio.bajajutil.util.Storage;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewFeedbackActivity extends BaseActivity {

    /**
     * Emoji image shown beside the seek bar; its drawable is chosen from the committed rating in
     * changeSeekBarValue.
     */
    ImageView selectedStarImage;
    SeekBar ratingSeekBar;
    /**
     * The ten number labels under the seek bar, one per step; the label for the current step is
     * made INVISIBLE so the star thumb stands in its place.
     */
    TextView ratingLabel1;
    TextView ratingLabel2;
    TextView ratingLabel3;
    TextView ratingLabel4;
    TextView ratingLabel5;
    TextView ratingLabel6;
    TextView ratingLabel7;
    TextView ratingLabel8;
    TextView ratingLabel9;
    TextView ratingLabel10;
    RatingBar ratingBar;
    /**
     * Document id of the question set whose display name matched the rating; sent as FeedBackID
     * and set back to null before every new question fetch.
     */
    String feedbackId;
    private ProgressDialog progressDialog;
    /**
     * Timer started with the submit progress dialog; it is cancelled in hideProgressDialogSubmit.
     */
    private CountDownTimer countDownTimer;
    Button sendFeedbackButton;
    Identity identity;
    Provision provision;
    /**
     * Intent extra "ActivityFrom"; when it is null the vehicle scan neither starts from the list
     * response nor accepts any history entry.
     */
    private String _activityFrom;
    /**
     * Static, so it is shared by every instance of this screen and replaced as a whole by each
     * successful vehicle-list response.
     */
    private static List<CustomerVehicle> allVehicleList = new ArrayList<>();
    /**
     * Fixed to "Service" in onCreate; it filters history entries by document type and is copied
     * into feedbackData.
     */
    private String _domesticFeedbackType;
    /**
     * Assigned from the intent JSON in onCreate, from a qualifying notification response, or by
     * every vehicle response during the scan; during a scan it ends up holding the vehicle that
     * matched.
     */
    private VehicleDetail vehicleDetail;
    /**
     * Install-base id and history document id read from a notification intent; both must be
     * non-empty before getVehicleDetails runs.
     */
    private String ibidNotification;
    private String serviceHistoryDocumentIdNotification;
    /**
     * Ids of the chosen visit (organization, model, schema, document) that submitFeedbackPB copies
     * into the request body; null until setVehicleData runs.
     */
    Datum feedbackData;
    /**
     * Position in allVehicleList of the vehicle whose details are being fetched;
     * getVehicleHistoryData advances it one vehicle per response.
     */
    int vehicleIndex;
    Button thankYouButton;
    View recommendQuestionLayout;
    TextView recommendQuestionText;
    /**
     * Public list of chosen answers; it is replaced by an empty list whenever questions are
     * refetched or a multiple-choice question is shown, and submitFeedbackPB reads every entry
     * that has a document id.
     */
    public List<FeebackAnswer> answers;
    List<FeedbackQuestion> feedbackQuestions;
    RadioGroup feedbackQuestionRadio;
    RadioButton selectedRadioButton;
    /**
     * Committed seek bar index from 0 to 9; -1 means no rating yet, and submitFeedbackPB refuses
     * to post while it is negative.
     */
    int selectedRating = -1;

    /**
     * Commits a rating: stores it, sets the emoji, label and thumb, then loads the matching
     * question set. The index is one below the star count, so rating 7 picks the middle emoji (6
     * and 7 fall in the "< 8" band), hides ratingLabel8, and fetches the set named "eightstar".
     */
    private void changeSeekBarValue(int rating) {
        // Stored before the switch, so a value outside 0 to 9 is still kept even though the
        // default branch fetches no questions.
        selectedRating = rating;
        int seekBarProgress = rating;
        String ratingText = "";
        selectedStarImage.setVisibility(View.VISIBLE);
        // Hidden on every new rating; setFeedbackQuestionPB shows it again only if the new
        // question set has a Rating question.
        recommendQuestionLayout.setVisibility(View.GONE);
        if (seekBarProgress < 6) {
            selectedStarImage.setImageDrawable(getDrawable(R.drawable.ic_emoji_rating3));
        } else if (seekBarProgress < 8) {
            selectedStarImage.setImageDrawable(getDrawable(R.drawable.ic_emoji_rating5));
        } else {
            selectedStarImage.setImageDrawable(getDrawable(R.drawable.ic_emoji_rating8));
        }
        // Every label is made visible first so that only the one for the new step ends up hidden.
        ratingLabel1.setVisibility(View.VISIBLE);
        ratingLabel2.setVisibility(View.VISIBLE);
        ratingLabel3.setVisibility(View.VISIBLE);
        ratingLabel4.setVisibility(View.VISIBLE);
        ratingLabel5.setVisibility(View.VISIBLE);
        ratingLabel6.setVisibility(View.VISIBLE);
        ratingLabel7.setVisibility(View.VISIBLE);
        ratingLabel8.setVisibility(View.VISIBLE);
        ratingLabel9.setVisibility(View.VISIBLE);
        ratingLabel10.setVisibility(View.VISIBLE);

        switch (seekBarProgress) {
            case 0:
                ratingLabel1.setVisibility(View.INVISIBLE);
                ratingSeekBar.setThumb(getResources().getDrawable(R.drawable.ic_star_1));
                ratingText = "onestar";
                break;
            case 1:
                ratingLabel2.setVisibility(View.INVISIBLE);
                ratingSeekBar.setThumb(getResources().getDrawable(R.drawable.ic_star_2));
                ratingText = "twostar";
                break;
            case 2:
                ratingLabel3.setVisibility(View.INVISIBLE);
                ratingSeekBar.setThumb(getResources().getDrawable(R.drawable.ic_star_3));
                ratingText = "threestar";
                break;
            case 3:
                ratingLabel4.setVisibility(View.INVISIBLE);
                ratingSeekBar.setThumb(getResources().getDrawable(R.drawable.ic_star_4));
                ratingText = "fourstar";
                break;
            case 4:
                ratingLabel5.setVisibility(View.INVISIBLE);
                ratingSeekBar.setThumb(getResources().getDrawable(R.drawable.ic_star_5));
                ratingText = "fivestar";
                break;
            case 5:
                ratingLabel6.setVisibility(View.INVISIBLE);
                ratingSeekBar.setThumb(getResources().getDrawable(R.drawable.ic_star_6));
                ratingText = "sixstar";
                break;
            case 6:
                ratingLabel7.setVisibility(View.INVISIBLE);
                ratingSeekBar.setThumb(getResources().getDrawable(R.drawable.ic_star_7));
                ratingText = "sevenstar";
                break;
            case 7:
                ratingLabel8.setVisibility(View.INVISIBLE);
                ratingSeekBar.setThumb(getResources().getDrawable(R.drawable.ic_star_8));
                ratingText = "eightstar";
                break;
            case 8:
                ratingLabel9.setVisibility(View.INVISIBLE);
                ratingSeekBar.setThumb(getResources().getDrawable(R.drawable.ic_star_9));
                ratingText = "ninestar";
                break;
            case 9:
                ratingLabel10.setVisibility(View.INVISIBLE);
                ratingSeekBar.setThumb(getResources().getDrawable(R.drawable.ic_star_10));
                ratingText = "tenstar";
                break;
            // Any index outside 0 to 9 returns here without fetching questions.
            default:
                return;
        }
        getQuestionListPB(ratingText);
    }

    /**
    Gets question list pb.
     @param rating the rating
     */
    private void getQuestionListPB(String rating) {
        // Cleared before the request so that, if the fetch fails or finds no match, a submit
        // cannot send the previous rating's question set or feedback id.
        feedbackId = null;
        feedbackQuestions = null;
        answers = new ArrayList<>();
        if (checkForInternet()) {
            showProgressDialog();
            String questionName = rating;
            // The request returns every question master for the schema, and the set is then picked
            // on the client by comparing each entry's display name with the rating text.
            BajajApplication.getmAPIService().getfeedbackquestion(provision.getSchemaId("FeedbackMaster"),
                    "Bearer " + identity.getAuthorization()).enqueue(new Callback<Question>() {
                @Override
                public void onFailure(Call<Question> call, Throwable t) {
                    hideProgressDialog();
                    ErrorpopupPB("   Something went wrong, Please try again later   ");
                }

                @Override
                public void onResponse(Call<Question> call, Response<Question> response) {
                    // Only a successful HTTP response whose body also reports success is searched;
                    // everything else shows the "not available" popup.
                    if (response.isSuccessful() && response.body() != null && response.body().getIsRequestSuccessfull()) {
                        List<Datum> data = response.body().getData();
                        if (data != null && data.size() > 0) {
                            try {
                                for (int feedbackindex = 0; feedbackindex < data.size(); feedbackindex++) {
                                    // A null display name throws here, which the catch below turns
                                    // into the same "not available" popup.
                                    if (data.get(feedbackindex).getDisplayName().equals(questionName)) {
                                        if (data.get(feedbackindex).getDocumentId() != null) {
                                            feedbackId = data.get(feedbackindex).getDocumentId();
                                        }
                                        feedbackQuestions = null;
                                        feedbackQuestions = data.get(feedbackindex).getFeedbackQuestions();
                                        // Runs on the first matching entry; the break stops the
                                        // search so later entries with the same name are ignored.
                                        setFeedbackQuestionPB();
                                        break;
                                    } else if (feedbackindex == data.size() - 1) {
                                        hideProgressDialog();
                                        RecyclerView answerRecyclerView = findViewById(R.id.recycler_view);
                                        answerRecyclerView.setAdapter(null);
                                        TextView questionTextView = findViewById(R.id.feedbackQuestionPB);
                                        if (questionTextView != null) {
                                            questionTextView.setVisibility(View.GONE);
                                        }
                                        ErrorpopupPB("   Questions are not available   ");
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                hideProgressDialog();
                                ErrorpopupPB("   Questions are not available   ");
                            }
                        } else {
                            hideProgressDialog();
                            ErrorpopupPB("   Questions are not available   ");
                        }
                    } else {
                        hideProgressDialog();
                        ErrorpopupPB("   Questions are not available   ");
                    }
                }
            });
        } else {
            hideProgressDialog();
            showInternetDialog();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The whole setup runs inside one try, so any exception here is only logged and the screen
        // stays in whatever state it had reached.
        try {
            super.onCreate(savedInstanceState);
            BajajApplication.postAnalyticsScreen(NewFeedbackActivity.this, "MC FEEDBACK BIKE SERVICING SCREEN", "MC FEEDBACK BIKE SERVICING SCREEN");
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // This progress dialog stays up until the rating listener is installed or an error
            // popup path hides it.
            showProgressDialog();
            _activityFrom = getIntent().getStringExtra("ActivityFrom");
            getIntent().getStringExtra("FeedbackType");
            Gson gson = new Gson();
            // The stored identity supplies the contact id and bearer token, and the provision data
            // supplies the schema ids used by every request on this screen.
            identity = gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class);
            provision = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);
            // The layout must be set before initializeComponent and the findViewById calls below,
            // which would otherwise return null.
            setContentView(R.layout.activity_new_feedback_pb);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                this.getWindow().setStatusBarColor(getResources().getColor(R.color.black));
            }

            // Initialize UI components like Button, ImageView, & etc
            initializeComponent();
            ImageView backButton = findViewById(R.id.btn_back);
            backButton.setOnClickListener((View view) -> {
                finish();
            });
            sendFeedbackButton = findViewById(R.id.SendFeedbackButtonPB);
            sendFeedbackButton.setOnClickListener((View view) -> {
                if (checkForInternet()) {
                    submitFeedbackPB();
                } else {
                    showInternetDialog();
                }
            });
            TextView backButtonTextView = findViewById(R.id.btn_back_text);

            Typeface typeface1 = ResourcesCompat.getFont(getApplicationContext(), R.font.arial);
            backButtonTextView.setTextColor(getResources().getColor(R.color.orange_pb));
            backButton.setImageDrawable(getDrawable(R.drawable.ic_back_arrow_pb));
            backButtonTextView.setTypeface(typeface1);
            backButtonTextView.setTextSize(14);
            _domesticFeedbackType = "Service";
            // If reading the intent title throws, the back label falls back to "Feedback".
            try {
                Intent intent = getIntent();
                String feedbackTypeName = intent.getStringExtra("FeedbackTypeName");
                backButtonTextView.setText(feedbackTypeName);
            } catch (Exception e) {
                backButtonTextView.setText("Feedback");
            }
            setPBTheme();
            String feedbackFrom = getIntent().getStringExtra("FeedbackFrom");
            // Three callers pass the visit directly or by notification ids; any other source, or a
            // missing extra, falls through to scanning the customer's vehicles.
            if (feedbackFrom != null && (feedbackFrom.equals("HistoryAdapter") || feedbackFrom.equals("HomeScreen") || feedbackFrom.equals("NotificationAdapter"))) {
                if (feedbackFrom.equals("NotificationAdapter")) {
                    ibidNotification = getIntent().getStringExtra("IBIDServiceFeedback");
                    serviceHistoryDocumentIdNotification = getIntent().getStringExtra("HistoryDocumentIdServiceFeedback");
                    // Both ids are needed: the install-base id to fetch the vehicle and the
                    // history document id to find the visit inside it.
                    if (ibidNotification != null && !ibidNotification.equals("") && serviceHistoryDocumentIdNotification != null && !serviceHistoryDocumentIdNotification.equals("")) {
                        getVehicleDetails(ibidNotification);
                    } else {
                        ErrorpopupPB("   Something went wrong, Please try again later   ");
                    }
                } else {
                    // These callers pass the visit as a serialized history object and the vehicle
                    // as a JSON string, so no network request is needed to show the visit.
                    ServiceHistory _vehicleHistory = (ServiceHistory) getIntent().getSerializableExtra("VehicleHistory");
                    String strVehicleDetail = getIntent().getStringExtra("VehicleDetail");
                    Type vehicleDetailsType = new TypeToken<VehicleDetail>() {
                    }.getType();
                    // vehicleDetail is the record that updateVehicleHistory posts after submit.
                    vehicleDetail = new Gson().fromJson(strVehicleDetail, vehicleDetailsType);
                    setVehicleData(_vehicleHistory);
                }
            } else {
                // No visit was supplied, so one is searched for across all of the customer's
                // vehicles.
                getVehicleList();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only makes the rating prompt visible; a missing view is logged and ignored.
     */
    private void setPBTheme() {
        try {
            TextView howDoYouRateItText = findViewById(R.id.ratingText);
            howDoYouRateItText.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a message in a dialog that cannot be dismissed by tapping outside it; its Done button
     * closes the dialog and then finishes the screen. It is used for the server's validation
     * message after a rejected submit.
     */
    public void ErrorpopupPBLocal(String text) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View layout = getLayoutInflater().inflate(com.syvovio.bajajutil.R.layout.error_popup_pb, null);
            builder.setCancelable(false);
            TextView ErrorPopuptext = layout.findViewById(com.syvovio.bajajutil.R.id.PopupText);
            ErrorPopuptext.setText(text);
            Button PopupDone = layout.findViewById(com.syvovio.bajajutil.R.id.popupDone);
            builder.setView(layout);

            final AlertDialog dialog = builder.show();


            PopupDone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    finish();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Installs the seek bar listener and applies any preset rating from the intent. While the user
     * drags, only the labels and thumb follow the finger; the rating is committed and the
     * questions are fetched only when the touch ends.
     */
    private void setRatingBarListener() {
        try {

            ratingSeekBar.setOnSeekBarChangeListener(new SeekBar.
                    OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                    // Runs for drags and for the programmatic setProgress below alike; it never
                    // changes selectedRating or fetches questions.
                    ratingLabel1.setVisibility(View.VISIBLE);
                    ratingLabel2.setVisibility(View.VISIBLE);
                    ratingLabel3.setVisibility(View.VISIBLE);
                    ratingLabel4.setVisibility(View.VISIBLE);
                    ratingLabel5.setVisibility(View.VISIBLE);
                    ratingLabel6.setVisibility(View.VISIBLE);
                    ratingLabel7.setVisibility(View.VISIBLE);
                    ratingLabel8.setVisibility(View.VISIBLE);
                    ratingLabel9.setVisibility(View.VISIBLE);
                    ratingLabel10.setVisibility(View.VISIBLE);

                    switch (i) {
                        case 0:
                            ratingLabel1.setVisibility(View.INVISIBLE);
                            ratingSeekBar.setThumb(getResources().getDrawable(R.drawable.ic_star_1));
                            break;
                        case 1:
                            ratingLabel2.setVisibility(View.INVISIBLE);
                            ratingSeekBar.setThumb(getResources().getDrawable(R.drawable.ic_star_2));
                            break;
                        case 2:
                            ratingLabel3.setVisibility(View.INVISIBLE);
                            ratingSeekBar.setThumb(getResources().getDrawable(R.drawable.ic_star_3));
                            break;
                        case 3:
                            ratingLabel4.setVisibility(View.INVISIBLE);
                            ratingSeekBar.setThumb(getResources().getDrawable(R.drawable.ic_star_4));
                            break;
                        case 4:
                            ratingLabel5.setVisibility(View.INVISIBLE);
                            ratingSeekBar.setThumb(getResources().getDrawable(R.drawable.ic_star_5));
                            break;
                        case 5:
                            ratingLabel6.setVisibility(View.INVISIBLE);
                            ratingSeekBar.setThumb(getResources().getDrawable(R.drawable.ic_star_6));
                            break;
                        case 6:
                            ratingLabel7.setVisibility(View.INVISIBLE);
                            ratingSeekBar.setThumb(getResources().getDrawable(R.drawable.ic_star_7));
                            break;
                        case 7:
                            ratingLabel8.setVisibility(View.INVISIBLE);
                            ratingSeekBar.setThumb(getResources().getDrawable(R.drawable.ic_star_8));
                            break;
                        case 8:
                            ratingLabel9.setVisibility(View.INVISIBLE);
                            ratingSeekBar.setThumb(getResources().getDrawable(R.drawable.ic_star_9));
                            break;
                        case 9:
                            ratingLabel10.setVisibility(View.INVISIBLE);
                            ratingSeekBar.setThumb(getResources().getDrawable(R.drawable.ic_star_10));
                            break;
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    // A neutral thumb is shown while dragging and all labels are visible, until a
                    // step is chosen.
                    ratingSeekBar.setThumb(getResources().getDrawable(R.drawable.ic_star_pb));
                    ratingLabel1.setVisibility(View.VISIBLE);
                    ratingLabel2.setVisibility(View.VISIBLE);
                    ratingLabel3.setVisibility(View.VISIBLE);
                    ratingLabel4.setVisibility(View.VISIBLE);
                    ratingLabel5.setVisibility(View.VISIBLE);
                    ratingLabel6.setVisibility(View.VISIBLE);
                    ratingLabel7.setVisibility(View.VISIBLE);
                    ratingLabel8.setVisibility(View.VISIBLE);
                    ratingLabel9.setVisibility(View.VISIBLE);
                    ratingLabel10.setVisibility(View.VISIBLE);
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // Commits the step where the finger was released, which triggers a new
                    // question fetch.
                    changeSeekBarValue(ratingSeekBar.getProgress());
                }
            });

            // A caller may preset the rating; the default -1 means none, so the user must pick one
            // on the seek bar.
            int starRating = getIntent().getIntExtra("StarRating", -1);
            if (starRating >= 0) {
                // Commits the rating and fetches its questions before moving the bar; the
                // setProgress call then only repeats the thumb and label update in
                // onProgressChanged.
                changeSeekBarValue(starRating);
                ratingSeekBar.setProgress(starRating);
            }
            // Closes the progress dialog opened in onCreate once the visit is shown and the bar is
            // live.
            hideProgressDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds the view fields; it must run after setContentView, and changeSeekBarValue and
     * setFeedbackQuestionPB rely on these fields being bound.
     */
    private void initializeComponent() {
        ratingBar = findViewById(R.id.rating);
        ratingSeekBar = findViewById(R.id.ratingSeekBar);
        ratingLabel1 = findViewById(R.id.rating1);
        ratingLabel2 = findViewById(R.id.rating2);
        ratingLabel3 = findViewById(R.id.rating3);
        ratingLabel4 = findViewById(R.id.rating4);
        ratingLabel5 = findViewById(R.id.rating5);
        ratingLabel6 = findViewById(R.id.rating6);
        ratingLabel7 = findViewById(R.id.rating7);
        ratingLabel8 = findViewById(R.id.rating8);
        ratingLabel9 = findViewById(R.id.rating9);
        ratingLabel10 = findViewById(R.id.rating10);
        selectedStarImage = findViewById(R.id.selectedStarRating);
        recommendQuestionLayout = findViewById(R.id.recommendQuestionLayout);
        recommendQuestionText = findViewById(R.id.recommendQuestion);
        feedbackQuestionRadio = findViewById(R.id.FeedbackQuestionRadio);
    }

    /**
     * Fetches the customer's vehicles and starts the per-vehicle history scan at index 0; a failed
     * request, a missing list or an empty list ends in the no-data popup that closes the screen.
     */
    private void getVehicleList() {
        if (checkForInternet() == true) {
            BajajApplication.getmAPIService().myVehiclList(provision.getSchemaId("Contact"), identity.getContactId(),
                    "Bearer " + identity.getAuthorization()).enqueue(new Callback<MyVehicleList>() {
                @Override
                public void onResponse(Call<MyVehicleList> call, Response<MyVehicleList> response) {
                    try {
                        if (response.isSuccessful() && response.body() != null && response.body().getCustomerVehicle() != null) {
                            // Replaces the shared static list that getVehicleHistoryData walks by
                            // index.
                            allVehicleList = response.body().getCustomerVehicle();
                            if (_activityFrom != null) {

                                if (allVehicleList != null & allVehicleList.size() > 0) {
                                    getVehicleHistoryData(0);
                                } else {
                                    hideProgressDialog();
                                    popupNoData();
                                }
                            }
                        } else {
                            hideProgressDialog();
                            popupNoData();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<MyVehicleList> call, Throwable t) {
                    hideProgressDialog();
                    popupNoData();
                }
            });
        } else {
            hideProgressDialog();
            showInternetDialog();
        }
    }

    /**
     * Scans one vehicle per request and chains to the next index from inside the response
     * callback, so vehicles are checked strictly in list order. A service history entry qualifies
     * when its type is "Service", its feedback flag is null or "false", its status is "Delivered",
     * and its date is from 0 to 19 whole days back by the rule below. The first qualifying entry
     * is shown and stops the scan.
     */
    private void getVehicleHistoryData(int index) {
        vehicleIndex = index;
        if (checkForInternet() == true) {
            // A vehicle without an install-base id stops the whole scan with an error instead of
            // skipping to the next vehicle.
            if (allVehicleList.get(vehicleIndex).getIBID() != null) {
                BajajApplication.getmAPIService().vehicleDetail(provision.getSchemaId("Installbase"),
                        allVehicleList.get(vehicleIndex).getIBID(),
                        "Bearer " + identity.getAuthorization()).enqueue(new Callback<VehicleDetail>() {
                    @Override
                    public void onResponse(Call<VehicleDetail> call, Response<VehicleDetail> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            // Overwritten for every vehicle checked, so after a match it holds the
                            // matched vehicle's details.
                            vehicleDetail = response.body();
                            if (vehicleDetail.getServiceHistory() != null && vehicleDetail.getServiceHistory().size() > 0) {
                                for (ServiceHistory history : vehicleDetail.getServiceHistory()) {
                                    if (history.getDocumentDate() != null && history.getDocumentType() != null) {
                                        if (history.getDocumentType().equals(_domesticFeedbackType)) {
                                            if (history.getIsFeedbackGiven() == null || history.getIsFeedbackGiven().equals("false")) {
                                                if (history.getStatus() != null && history.getStatus().equalsIgnoreCase("Delivered")) {
                                                    // Today is cut to local midnight; the visit date is
                                                    // cut to its own midnight and then moved 330 minutes
                                                    // (5 h 30 m) later before taking the difference.
                                                    // Example: visit on day D and today D+20 gives 20
                                                    // days minus 5 h 30 m, which truncates to 19 and is
                                                    // accepted; today D+21 gives 20 and is rejected;
                                                    // today D gives minus 5 h 30 m, which truncates
                                                    // toward zero to 0 and is accepted.
                                                    Date now = new Date();
                                                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                                                    SimpleDateFormat inputDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
                                                    try {
                                                        String currentDateString = dateFormat.format(now);
                                                        Date currentDate = dateFormat.parse(currentDateString);
                                                        Date historyDate = inputDateFormat.parse(history.getDocumentDate());
                                                        String historyDateString = dateFormat.format(historyDate);
                                                        Date notificationDate = dateFormat.parse(historyDateString);
                                                        Calendar cal2 = Calendar.getInstance();
                                                        cal2.setTime(notificationDate);
                                                        cal2.add(Calendar.MINUTE, 330);
                                                        Date notificationDate2 = cal2.getTime();
                                                        // With no ActivityFrom extra no entry can qualify,
                                                        // so the scan moves on through every vehicle.
                                                        if (_activityFrom != null) {
                                                            long diff = currentDate.getTime() - notificationDate2.getTime();
                                                            long datediff = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
                                                            if (datediff < 20 && datediff >= 0) {
                                                                // The model id and name come from the vehicle record
                                                                // and are copied onto the history entry so that
                                                                // setVehicleData can show and submit them.
                                                                if (response.body().getItemId() != null) {
                                                                    history.setModelID(response.body().getItemId());
                                                                    history.setModelName(response.body().getItemName());
                                                                    // The flag is set on the entry obtained from
                                                                    // vehicleDetail.getServiceHistory() before the visit
                                                                    // is shown; vehicleDetail is the object that
                                                                    // updateVehicleHistory posts after a successful
                                                                    // submit.
                                                                    history.setIsFeedbackGiven("true");
                                                                    setVehicleData(history);
                                                                    // Returning here skips the index increment below,
                                                                    // which ends the scan on the first match.
                                                                    return;
                                                                } else {
                                                                    hideProgressDialog();
                                                                    ErrorpopupPB("   Something went wrong, Please try again later   ");
                                                                    return;
                                                                }
                                                            }
                                                        }
                                                    } catch (ParseException e) {
                                                        // A bad date shows a popup but does not stop the
                                                        // loop or the scan, so later entries and vehicles
                                                        // are still checked.
                                                        hideProgressDialog();
                                                        ErrorpopupPB("   Date format mismatch   ");
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // Reached when this vehicle has no qualifying entry or its request
                        // returned no body; after the last vehicle the scan ends with the no-data
                        // popup.
                        vehicleIndex++;
                        if (vehicleIndex == allVehicleList.size()) {
                            hideProgressDialog();
                            popupNoData();
                        } else {
                            getVehicleHistoryData(vehicleIndex);
                        }
                    }

                    @Override
                    public void onFailure(Call<VehicleDetail> call, Throwable t) {
                        hideProgressDialog();
                        popupNoData();
                    }
                });
            } else {
                hideProgressDialog();
                ErrorpopupPB("   Something went wrong, Please try again later   ");
            }
        } else {
            hideProgressDialog();
            showInternetDialog();
        }
    }

    /**
     * Notification path: fetches one vehicle and looks for the history entry whose document id
     * matches the notification, ignoring case. The visit is shown only when that entry's flag is
     * present and not "true" and its status is "Delivered".
     */
    private void getVehicleDetails(String ibid) {
        try {
            if (checkForInternet() == true) {
                showProgressDialog();
                BajajApplication.getmAPIService().vehicleDetail(provision.getSchemaId("Installbase"),
                        ibid,
                        "Bearer " + identity.getAuthorization()).enqueue(new Callback<VehicleDetail>() {
                    @Override
                    public void onResponse(Call<VehicleDetail> call, Response<VehicleDetail> response) {
                        hideProgressDialog();
                        if (response.isSuccessful() && response.body() != null) {
                            VehicleDetail vehicleDetail = response.body();
                            ServiceHistory vehicleHistory = new ServiceHistory();
                            // Stays null when no entry matches or the matching entry has no flag;
                            // either case takes the "already given" branch below.
                            String isFeedbackGiven = null;
                            for (ServiceHistory history : vehicleDetail.getServiceHistory() != null ? vehicleDetail.getServiceHistory() : new ArrayList<ServiceHistory>()) {
                                if (history != null && history.getDocumentId() != null && history.getDocumentId().equalsIgnoreCase(serviceHistoryDocumentIdNotification)) {
                                    isFeedbackGiven = history.getIsFeedbackGiven();
                                    // The flag is set to "true" as soon as the entry is found,
                                    // before the checks; in the shown code this copy is sent only
                                    // if the entry qualifies and vehicleDetail is stored.
                                    history.setIsFeedbackGiven("true");
                                    vehicleHistory = history;
                                    break;
                                }
                            }
                            // The condition uses the value saved before the flag was overwritten,
                            // so it reflects the server's state.
                            if (isFeedbackGiven != null && !isFeedbackGiven.equalsIgnoreCase("true") && vehicleHistory.getStatus() != null && vehicleHistory.getStatus().equalsIgnoreCase("Delivered")) {
                                vehicleHistory.setModelName(vehicleDetail.getItemName());
                                vehicleHistory.setModelID(vehicleDetail.getItemId());
                                // The local vehicleDetail above shadows the field. Only a
                                // qualifying response replaces the one that
                                // updateVehicleHistory posts.
                                NewFeedbackActivity.this.vehicleDetail = vehicleDetail;
                                setVehicleData(vehicleHistory);
                            } else {
                                ErrorpopupPB("Feedback is already given");
                            }
                        } else {
                            // An unsuccessful response shows the error and finishes the screen
                            // right away.
                            ErrorpopupPB("   Something went wrong, Please try again later   ");
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<VehicleDetail> call, @NonNull Throwable t) {
                        hideProgressDialog();
                        Errorpopup("   Something went wrong, Please try again later   ");
                    }
                });
            } else {
                showInternetDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shown when no visit is found or a vehicle request fails; it logs an analytics screen, cannot
     * be dismissed by tapping outside, and its Done button finishes the screen.
     */
    private void popupNoData() {
        try {
            BajajApplication.postAnalyticsScreen(NewFeedbackActivity.this,
                    "MC FEEDBACK NO TRANSACTION SCREEN",
                    "MC FEEDBACK NO TRANSACTION SCREEN");
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false);
            View layout = getLayoutInflater().inflate(R.layout.no_transaction_popup_pb, null);
            CardView addconcernpopuplayout = (CardView) layout.findViewById(R.id.addconcernpopuplayout);
            addconcernpopuplayout.setRadius(0);
            ImageView ErrorPopupImage = layout.findViewById(R.id.PopupImage);
            TextView ErrorPopuptext = layout.findViewById(R.id.PopupText);
            Button PopupDone = layout.findViewById(R.id.popupDone);
            ImageView popupPattern = layout.findViewById(R.id.popupPattern);

            addconcernpopuplayout.setCardBackgroundColor(getResources().getColor(R.color.black_pb_feedback));
            ErrorPopupImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_concern_pb));
            ErrorPopuptext.setTextColor(getResources().getColor(R.color.white_pb));

            Typeface textTypeface = ResourcesCompat.getFont(getBaseContext(), R.font.arial);
            ErrorPopuptext.setTypeface(textTypeface);
            PopupDone.setBackground(getDrawable(R.drawable.bg_button_orange));

            // The decorative pattern in the shared popup layout is hidden for this popup.
            popupPattern.setVisibility(View.INVISIBLE);
            PopupDone.setOnClickListener((View v) -> {
                finish();
            });

            builder.setView(layout);

            builder.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the chosen visit and prepares submission: it formats the visit's date, day and time,
     * fills the model, dealer and address, builds feedbackData from the entry's ids and only then
     * installs the rating listener, so no rating can be committed before feedbackData exists.
     */
    private void setVehicleData(ServiceHistory serviceHistory) {
        try {
            TextView modelTextView = findViewById(R.id.appointmentModelName);
            TextView companyTextView = findViewById(R.id.appointmentCompany);
            TextView addressTextView = findViewById(R.id.appointmentAddress);
            TextView dateTextView = findViewById(R.id.appointmentdate);
            TextView dayTextView = findViewById(R.id.appointmentday);
            TextView timeTextView = findViewById(R.id.appointmenttime);


            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
            SimpleDateFormat timeZoneformat = new SimpleDateFormat("hh:mm aa", Locale.ENGLISH);
            SimpleDateFormat dateZoneformat = new SimpleDateFormat("dd MMMM yyy", Locale.ENGLISH);
            SimpleDateFormat dayZoneformat = new SimpleDateFormat("EEEE", Locale.ENGLISH);
            try {
                // The stored format carries no zone, so the text is read and shown in the device's
                // default time zone; for example "…T14:05:00" is shown with the time "02:05 PM"
                // and the full weekday name. A parse failure only shows a popup, and the rest of
                // the card is still filled.
                Date scheduleDate = dateFormat.parse(serviceHistory.getDocumentDate());
                String time = timeZoneformat.format(scheduleDate);
                String date = dateZoneformat.format(scheduleDate);
                String day = dayZoneformat.format(scheduleDate);
                dateTextView.setText(date);
                dayTextView.setText(day);
                timeTextView.setText(time);
            } catch (Exception e) {
                ErrorpopupPB("   Date format mismatch   ");
            }
            if (serviceHistory.getModelName() != null) {
                modelTextView.setText(serviceHistory.getModelName());
            }
            if (serviceHistory.getOrganizationName() != null) {
                companyTextView.setText(serviceHistory.getOrganizationName());
            }
            String address = "";
            address += serviceHistory.getOrganizationAddressLine1() != null && !serviceHistory.getOrganizationAddressLine1().equals("") ? serviceHistory.getOrganizationAddressLine1() : "";
            address += serviceHistory.getOrganizationAddressLine2() != null && !serviceHistory.getOrganizationAddressLine2().equals("") ? ", " + serviceHistory.getOrganizationAddressLine2() : "";
            address += serviceHistory.getOrganizationCityName() != null && !serviceHistory.getOrganizationCityName().equals("") ? ", " + serviceHistory.getOrganizationCityName() : "";
            address += serviceHistory.getOrganizationStateName() != null && !serviceHistory.getOrganizationStateName().equals("") ? ", " + serviceHistory.getOrganizationStateName() : "";
            address += serviceHistory.getOrganizationZip() != null && !serviceHistory.getOrganizationZip().equals("") ? "-" + serviceHistory.getOrganizationZip() : "";
            addressTextView.setText(address);

            feedbackData = new Datum();
            feedbackData.setOrganizationId(serviceHistory.getOrganizationId());
            feedbackData.setModelID(serviceHistory.getModelID());
            feedbackData.setSchemaId(serviceHistory.getSchemaId());
            feedbackData.setDocumentId(serviceHistory.getDocumentId());
            feedbackData.setFeedbackType(_domesticFeedbackType);
            setRatingBarListener();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the feedback JSON and posts it. The send button is disabled at the start and
     * re-enabled on every early return and failure; on success it stays disabled because the
     * thank-you popup closes the screen. Multiple-choice questions need at least one chosen
     * answer, and a Rating question is answered only when the committed index is 6 or more, that
     * is 7 stars or more.
     */
    private void submitFeedbackPB() {
        try {
            sendFeedbackButton.setClickable(false);
            sendFeedbackButton.setEnabled(false);
            BajajApplication.postAnalyticsActions("MC FEEDBACK BIKE SERVICING SUBMIT CLICK EVENT", "MC FEEDBACK BIKE SERVICING SUBMIT CLICK EVENT");
            showProgressDialogSubmit();
            TextView concernTextView = findViewById(R.id.newFeedbackRemarks);
            JSONObject jsonObject = new JSONObject();
            if (selectedRating >= 0) {
                try {
                    // When feedbackData is null these header fields are left out of the body.
                    if (feedbackData != null) {
                        jsonObject.put("CustomerId", identity.getContactId());
                        jsonObject.put("ModelId", feedbackData.getModelID());
                        jsonObject.put("OrganizationId", feedbackData.getOrganizationId());
                        jsonObject.put("Remarks", concernTextView.getText().toString());
                        // The index 0 to 9 is sent as a star count 1 to 10; index 7 is sent as 8.
                        jsonObject.put("FeedbackStarRating", (selectedRating) + 1);
                        jsonObject.put("ParentSchemaId", feedbackData.getSchemaId());
                        jsonObject.put("ParentDocumentId", feedbackData.getDocumentId());
                        jsonObject.put("ParentSchemaName", "Service");
                        jsonObject.put("FeedBackID", feedbackId);
                    }

                    JSONArray feedbackLineArray = new JSONArray();
                    if (feedbackQuestions != null && feedbackQuestions.size() > 0) {
                        for (FeedbackQuestion feedbackQuestion : feedbackQuestions) {
                            if (feedbackQuestion != null && feedbackQuestion.getAnswerType() != null && feedbackQuestion.getAnswerType().equalsIgnoreCase("Multiple Choice")) {
                                JSONObject questionObject = new JSONObject();
                                questionObject.put("QuestionId", feedbackQuestion.getDocumentId());
                                questionObject.put("QuestionCode", feedbackQuestion.getCode());
                                questionObject.put("QuestionName", feedbackQuestion.getDisplayName());
                                // Every multiple-choice question gets the same list of answer ids
                                // from answers, and an empty list stops the submit with a prompt.
                                if (answers != null && answers.size() > 0) {
                                    JSONArray answersArray = new JSONArray();
                                    for (FeebackAnswer feebackAnswer : answers) {
                                        if (feebackAnswer.getDocumentId() != null) {
                                            JSONObject answerObject = new JSONObject();
                                            answerObject.put("AnswerId", feebackAnswer.getDocumentId());
                                            answersArray.put(answerObject);
                                        }
                                    }
                                    questionObject.put("Answers", answersArray);
                                    feedbackLineArray.put(questionObject);
                                } else {
                                    hideProgressDialogSubmit();
                                    popupMandatoryField("Please select at least one option");
                                    sendFeedbackButton.setClickable(true);
                                    sendFeedbackButton.setEnabled(true);
                                    return;
                                }
                            } else if (feedbackQuestion != null && feedbackQuestion.getAnswerType() != null && feedbackQuestion.getAnswerType().equalsIgnoreCase("Rating")) {
                                // Below index 6 the Rating question is left out of the body
                                // without a check; from 6 up a radio selection is required.
                                if (selectedRating >= 6) {
                                    int selectedRadioButtonId = feedbackQuestionRadio.getCheckedRadioButtonId();
                                    // getCheckedRadioButtonId returns -1 when nothing is checked,
                                    // so a missing choice fails this check.
                                    if (selectedRadioButtonId > 0) {
                                        JSONObject recommendQuestionObject = new JSONObject();
                                        recommendQuestionObject.put("QuestionId", feedbackQuestion.getDocumentId());
                                        recommendQuestionObject.put("QuestionCode", feedbackQuestion.getCode());
                                        recommendQuestionObject.put("QuestionName", feedbackQuestion.getDisplayName());
                                        selectedRadioButton = findViewById(selectedRadioButtonId);
                                        JSONArray recommendAnswerArray = new JSONArray();
                                        if (feedbackQuestion.getFeebackAnswers() != null && feedbackQuestion.getFeebackAnswers().size() > 0) {
                                            for (FeebackAnswer answer : feedbackQuestion.getFeebackAnswers()) {
                                                // The checked button's label is compared with each
                                                // answer's code, ignoring case, and only the first
                                                // match is sent; with no match the question is still
                                                // sent with an empty answer list.
                                                if (answer.getCode() != null && answer.getCode().equalsIgnoreCase(selectedRadioButton.getText().toString())) {
                                                    JSONObject recommendAnswerObject = new JSONObject();
                                                    recommendAnswerObject.put("AnswerId", answer.getDocumentId());
                                                    recommendAnswerObject.put("AnswerCode", answer.getCode());
                                                    recommendAnswerArray.put(recommendAnswerObject);
                                                    break;
                                                }
                                            }
                                            recommendQuestionObject.put("Answers", recommendAnswerArray);
                                            feedbackLineArray.put(recommendQuestionObject);
                                        } else {
                                            hideProgressDialogSubmit();
                                            ErrorpopupPB("   Something went wrong, Please try again later   ");
                                            sendFeedbackButton.setClickable(true);
                                            sendFeedbackButton.setEnabled(true);
                                            return;
                                        }
                                    } else {
                                        hideProgressDialogSubmit();
                                        popupMandatoryField("Please answer all questions");
                                        sendFeedbackButton.setClickable(true);
                                        sendFeedbackButton.setEnabled(true);
                                        return;
                                    }
                                }
                            }
                        }
                    }
                    jsonObject.put("FeedbackLines", feedbackLineArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                    sendFeedbackButton.setClickable(true);
                    sendFeedbackButton.setEnabled(true);
                }
                // The schema id and token come from the provision and identity loaded in onCreate.
                String schemaId = provision.getSchemaId("Feedback");
                String authId = "Bearer " + identity.getAuthorization();
                BajajApplication.getmAPIService().sendFeedback(schemaId, jsonObject.toString(), authId).enqueue(new Callback<FeedbackResponse>() {
                    @Override
                    public void onResponse(Call<FeedbackResponse> call, Response<FeedbackResponse> response) {
                        // Only a body that reports success moves on to updating the vehicle
                        // record; the button stays disabled on this path.
                        if (response.isSuccessful() && response.body() != null && response.body().getIsRequestSuccessfull()) {
                            updateVehicleHistory();
                        } else {
                            // When the server rejects the feedback with a non-empty first
                            // validation message, that message is shown in a dialog that finishes
                            // the screen; any other rejection shows the generic error and leaves
                            // the screen open.
                            if (response.isSuccessful() && response.body() != null && !response.body().getIsRequestSuccessfull() && response.body().getValidationResults() != null && response.body().getValidationResults().size() > 0 && response.body().getValidationResults().get(0) != null && ((ValidationResult) response.body().getValidationResults().get(0)).getMessage() != null && !((ValidationResult) response.body().getValidationResults().get(0)).getMessage().equals("")) {
                                hideProgressDialogSubmit();
                                ErrorpopupPBLocal(((ValidationResult) response.body().getValidationResults().get(0)).getMessage());
                            } else {
                                hideProgressDialogSubmit();
                                ErrorpopupPB("   Something went wrong, Please try again later   ");
                            }
                            sendFeedbackButton.setClickable(true);
                            sendFeedbackButton.setEnabled(true);
                        }
                    }

                    @Override
                    public void onFailure(Call<FeedbackResponse> call, Throwable t) {
                        hideProgressDialogSubmit();
                        ErrorpopupPB("   Something went wrong, Please try again later   ");
                        sendFeedbackButton.setClickable(true);
                        sendFeedbackButton.setEnabled(true);
                    }
                });
            } else {
                hideProgressDialogSubmit();
                popupMandatoryField("   Please give us rating   ");
                sendFeedbackButton.setClickable(true);
                sendFeedbackButton.setEnabled(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            sendFeedbackButton.setClickable(true);
            sendFeedbackButton.setEnabled(true);
        }
    }

    /**
     * Posts the whole vehicleDetail back as JSON under its document id, carrying the history entry
     * whose feedback flag was set to "true". The thank-you popup follows on success, failure or a
     * rejected update alike; when vehicleDetail is null no request is made.
     */
    private void updateVehicleHistory() {
        if (vehicleDetail != null) {
            String passParam = new Gson().toJson(vehicleDetail);
            BajajApplication.getmAPIService().updateVehiclefeedback(provision.getSchemaId("Installbase"),
                    vehicleDetail.getDocumentId(),
                    passParam,
                    "Bearer " + identity.getAuthorization()).enqueue(new Callback<PostResponse>() {
                @Override
                public void onResponse(Call<PostResponse> call, Response<PostResponse> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        boolean updateStatus = response.body().getIsRequestSuccessfull();
                    }
                    hideProgressDialogSubmit();
                    popupThankYou();
                }

                @Override
                public void onFailure(Call<PostResponse> call, Throwable t) {
                    hideProgressDialogSubmit();
                    popupThankYou();
                }
            });
        }
    }

    @Override
    public void showProgressDialogSubmit() {
        try {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this);

                // The dialog cannot be cancelled until the timer started next to it finishes.
                progressDialog.setCancelable(false); // blocks UI
                progressDialog.setMessage("loading");
                if (progressDialog != null && !progressDialog.isShowing()) {
                    progressDialog.show();
                    startTimerSubmit();

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void hideProgressDialogSubmit() {
        try {
            stopTimerSubmit();

            // The field is cleared even when the dialog is no longer showing, so the next show
            // builds a fresh dialog.
            if (progressDialog != null && progressDialog.isShowing()) {
                if (progressDialog.getWindow() != null) {
                    progressDialog.dismiss();
                }
            }
            progressDialog = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels the pending timer; the field keeps the old timer object, which startTimerSubmit
     * replaces on the next show.
     */
    private void stopTimerSubmit() {
        try {

            if (countDownTimer != null)
                countDownTimer.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lets the submit progress dialog be cancelled after ten seconds.
     */
    private void startTimerSubmit() {
        try {

            // Runs for ten seconds with an empty one-second tick; onFinish changes the dialog only
            // if it is still showing, so a dialog already hidden is left alone.
            countDownTimer = new CountDownTimer(10000, 1000) {

                public void onTick(long millisUntilFinished) {

                }

                public void onFinish() {

                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.setCancelable(true);
                    }
                }
            }.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shown after a successful submit; it logs an analytics screen, cannot be dismissed by tapping
     * outside, and its button finishes the screen.
     */
    private void popupThankYou() {
        try {
            BajajApplication.postAnalyticsScreen(NewFeedbackActivity.this, "MC FEEDBACK SUBMISSION POPUP", "MC FEEDBACK SUBMISSION POPUP");
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false);
            View layout = getLayoutInflater().inflate(R.layout.feedbackpopup_pb, null);
            CardView feedbackpopuplayout = (CardView) layout.findViewById(R.id.feedbackpopuplayout);
            feedbackpopuplayout.setRadius(0);
            thankYouButton = layout.findViewById(R.id.feedbackSubmitted);
            thankYouButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            builder.setView(layout);
            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Prompts for missing input; Done only cancels the dialog, so the user stays on the screen
     * with the send button re-enabled to correct the answers.
     */
    private void popupMandatoryField(String message) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View layout = getLayoutInflater().inflate(R.layout.no_transaction_popup_pb, null);
            ImageView popuImage = layout.findViewById(R.id.PopupImage);
            TextView popupText = layout.findViewById(R.id.PopupText);
            popuImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_mandatory_field));
            popupText.setText(message);
            Button PopupDone = layout.findViewById(R.id.popupDone);
            builder.setView(layout);
            final AlertDialog dialog = builder.show();


            PopupDone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the fetched question set: a Multiple Choice question gets its title and a two-column
     * grid of answers, handled by the adapter given this activity, and a Rating question shows the
     * recommend block with its radio choice cleared. Questions of any other type are skipped.
     */
    private void setFeedbackQuestionPB() {
        try {
            if (feedbackQuestions != null && feedbackQuestions.size() > 0) {
                for (FeedbackQuestion feedbackQuestion : feedbackQuestions) {
                    if (feedbackQuestion.getAnswerType() != null && feedbackQuestion.getAnswerType().equalsIgnoreCase("Multiple Choice")) {
                        // Reset for each multiple-choice question, so answers chosen under an
                        // earlier rating or question are dropped.
                        answers = new ArrayList<>();
                        TextView questionTextView = findViewById(R.id.feedbackQuestionPB);
                        questionTextView.setVisibility(View.VISIBLE);
                        questionTextView.setText(feedbackQuestion.getDisplayName());
                        if (feedbackQuestion.getFeebackAnswers() != null && feedbackQuestion.getFeebackAnswers().size() > 0) {
                            RecyclerView answerRecyclerView = findViewById(R.id.recycler_view);

                            answerRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
                            RecyclerView.Adapter mAdapter = new NewfeedbackPBAdapter(feedbackQuestion.getFeebackAnswers(), this);
                            answerRecyclerView.setAdapter(mAdapter);
                            mAdapter.notifyDataSetChanged();
                            // The send button is made visible only here, once a multiple-choice
                            // question with answers has been shown.
                            sendFeedbackButton.setVisibility(View.VISIBLE);
                            hideProgressDialog();
                        } else {
                            // A multiple-choice question without answers leaves the grid empty
                            // while its title is still shown.
                            RecyclerView answerRecyclerView = findViewById(R.id.recycler_view);
                            answerRecyclerView.setAdapter(null);
                        }
                    } else if (feedbackQuestion.getAnswerType() != null && feedbackQuestion.getAnswerType().equalsIgnoreCase("Rating")) {
                        // Clearing the check makes the user answer the recommend question again
                        // for each new rating.
                        feedbackQuestionRadio.clearCheck();
                        recommendQuestionLayout.setVisibility(View.VISIBLE);
                        recommendQuestionText.setText(feedbackQuestion.getDisplayName());
                    }
                }
            }
            // Also closes the dialog when the list is empty or has no multiple-choice question,
            // since the branch above is then never reached.
            hideProgressDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
