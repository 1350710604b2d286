/*
 * Collects a customer's star rating, remarks and answers to feedback questions and posts them to
 * the feedback API, in one of three modes chosen by the ActivityFrom intent extra. In "PB" and
 * "Domestic" modes, getVehicleHistoryData walks the customer's vehicles one request at a time
 * until it finds a service-history entry of the wanted type that still lacks feedback.
 * setVehicleData shows that entry, and questions are then loaded by star level (PB, through the
 * rating listener) or by feedback type (Domestic). Any other mode fills dealer and vehicle
 * spinners, loads the questions for the FeedbackType extra and submits through submitFeedbackIB.
 * Every server call is an asynchronous callback that starts the next step, and the submit methods
 * read fields those steps fill, so they depend on the load chain having finished. After a PB or
 * Domestic submit succeeds, updateVehicleHistory writes back the vehicle detail whose entry the
 * scan marked.
 */
package com.syvovio.bajajfeedback.activity;

import android.graphics.Typeface;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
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
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.syvovio.b2c.api.BajajApplication;
import com.syvovio.b2c.api.model.CustomerVehicle;
import com.syvovio.b2c.api.model.Datum;
import com.syvovio.b2c.api.model.DealerList;
import com.syvovio.b2c.api.model.FeebackAnswer;
import com.syvovio.b2c.api.model.FeedbackQuestion;
import com.syvovio.b2c.api.model.FeedbackResponse;
import com.syvovio.b2c.api.model.Identity;
import com.syvovio.b2c.api.model.MyVehicleList;
import com.syvovio.b2c.api.model.PostResponse;
import com.syvovio.b2c.api.model.Provision;
import com.syvovio.b2c.api.model.Question;
import com.syvovio.b2c.api.model.ServiceHistory;
import com.syvovio.b2c.api.model.VehicleDetail;
import com.syvovio.bajajfeedback.R;
import com.syvovio.bajajfeedback.adapters.NewfeedbackAdapter;
import com.syvovio.bajajfeedback.adapters.NewfeedbackPBAdapter;
import com.syvovio.bajajutil.activity.BaseActivity;
import com.syvovio.bajajutil.util.Storage;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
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
 * Screen state lives in instance fields set by the load callbacks. The four static fields outlive
 * any one instance and are shared by all of them, so a new screen sees the previous lists until
 * its own responses overwrite them.
 */
public class NewFeedbackActivity extends BaseActivity {
    /**
     * Dealers from the last getAllDealers response. Spinner position i maps to element i, which
     * submitFeedbackIB relies on to pick the OrganizationId it posts.
     */
    private static List<Datum> dealerListR = new ArrayList<>();
    /**
     * Found in onCreate before setPBTheme tints it. The submit methods look it up again before
     * reading the rating.
     */
    RatingBar ratingBar;
    /**
     * Customer vehicles from the last myVehiclList response. In PB and Domestic modes the scan
     * cursor indexes it; in the spinner mode the vehicle spinner position does.
     */
    private static List<CustomerVehicle> allVehicleList = new ArrayList<>();
    /**
     * Parsed with Gson from Storage in onCreate. It supplies the bearer token and the contact id
     * sent with the requests.
     */
    Identity identity;
    /**
     * Parsed from stored provisioning data. Every request path asks it for a schema id by entity
     * name, such as "Feedback" or "Installbase".
     */
    Provision provision;
    /**
     * Mode switch from the ActivityFrom extra: "PB", "Domestic" or anything else, including null.
     * It picks the layout and the submit method, and decides whether ErrorpopupPB or Errorpopup is
     * shown.
     */
    private String _activityFrom;
    /**
     * FeedbackType extra. getQuestionList keeps the question master whose feedback type equals it,
     * and setDomesticFields maps it to a history document type.
     */
    private String _feedbackType;
    /**
     * History document type the vehicle scan looks for. It is "Service" for PB and for the
     * Domestic "Service" type, and "Purchase" for Domestic "Procurement"; it is also posted as
     * ParentSchemaName.
     */
    private String _domesticFeedbackType;
    /**
     * Assigned inside the dealer callback, so it is null until that response arrives.
     */
    private Spinner dealerList;
    /**
     * Assigned inside the vehicle callback, so it is null until that response arrives.
     */
    private Spinner vehicleList;
    private static List<Datum> datumList;
    /**
     * Questions of the matched master, set only by getQuestionList. submitFeedbackIB and
     * submitFeedbackMC read each question's final answer from it, so those submits need that load
     * to have finished.
     */
    private List<FeedbackQuestion> finalquestionListwithansweres;
    /**
     * Question master matched in getQuestionList. submitFeedbackIB posts its document id as
     * FeedbackMasterId.
     */
    Datum feedbackMasterDatum;
    /**
     * Read from the ParentOrganizationId extra in getDealerList. It filters the dealer request and
     * is posted again by submitFeedbackIB.
     */
    String parentOrganizationId;
    /**
     * Detail of the vehicle whose history entry was picked; the entry inside it is marked as
     * having feedback. updateVehicleHistory sends this whole object back after a submit.
     */
    private static VehicleDetail vehicleDetail;
    /**
     * Cursor of the vehicle scan. getVehicleHistoryData sets it from its argument and advances it
     * by one after each vehicle with no usable entry.
     */
    int vehicleIndex;
    /**
     * In PB mode this ends up holding SendFeedbackButtonPB because onCreate reassigns it. The
     * question setup methods make whichever button it holds visible.
     */
    Button sendButton;
    Button thankYouButton;
    int datumIndex = -1;
    /**
     * Answers chosen for the PB question. setFeedbackQuestionPB replaces it with an empty list on
     * every load, and submitFeedbackPB posts one AnswerId per entry. It is public, so it can be
     * filled from outside this class.
     */
    public List<FeebackAnswer> answers;
    /**
     * First question of the last star-level master loaded. submitFeedbackPB posts it as its only
     * feedback line.
     */
    FeedbackQuestion currentQuestion;
    /**
     * Built by setVehicleData from the picked history entry. It holds the ids the MC and PB
     * submits post as ModelId, OrganizationId and the parent schema and document.
     */
    Datum selectedDatum;


    /**
     * Reads the mode, the stored login data and the provisioning data first, because every branch
     * below starts a server call that needs them. Each branch inflates its layout, wires the send
     * and back buttons, sets the header and starts its own load chain. The progress dialog shown
     * here stays up until a step of that chain calls hideProgressDialog.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        showProgressDialog();
        _activityFrom = getIntent().getStringExtra("ActivityFrom");
        _feedbackType = getIntent().getStringExtra("FeedbackType");
        Gson gson = new Gson();
        identity = gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class);
        provision = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);
        // PB mode shares the MC layout but restyles it dark and loads questions by star level
        // rather than by feedback type.
        if (_activityFrom != null && _activityFrom.equals("PB")) {
            setContentView(R.layout.activity_new_feedback_mc);

            // The status bar color is changed only on API 23 and later because of this SDK check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().setStatusBarColor(getResources().getColor(R.color.black_pb_feedback));
            }
            ratingBar = findViewById(R.id.rating);
            sendButton = findViewById(R.id.SendFeedbackButton);
            // This listener belongs to the MC button, which setPBTheme hides, so in this mode
            // submits normally go through the PB button wired below.
            sendButton.setOnClickListener((v -> {
                if (checkForInternet()) {
                    submitFeedbackMC();
                } else {
                    showInternetDialog();
                }
            }));
            // Back simply finishes the activity; nothing that was loaded is posted.
            ImageView backbutton = findViewById(R.id.btn_back);
            backbutton.setOnClickListener((v -> {
                finish();
            }));
            // sendButton is reassigned here, so from now on the field refers to the PB button that
            // setFeedbackQuestionPB reveals.
            sendButton = findViewById(R.id.SendFeedbackButtonPB);
            sendButton.setOnClickListener((v -> {
                if (checkForInternet()) {
                    submitFeedbackPB();
                } else {
                    showInternetDialog();
                }
            }));
            TextView headerTextBox = findViewById(R.id.btn_back_text);
            // Arial, orange text and the PB icon restyle the header to match the dark theme that
            // setPBTheme applies to the body.
            Typeface type = ResourcesCompat.getFont(getApplicationContext(), R.font.arial);
            headerTextBox.setTextColor(getResources().getColor(R.color.orange_pb));
            backbutton.setImageDrawable(getDrawable(R.drawable.ic_copy_pb));
            headerTextBox.setTypeface(type);
            headerTextBox.setTextSize(16);
            // PB always scans for history entries of type "Service", whatever FeedbackType says.
            _domesticFeedbackType = "Service";
            try {
                // FeedbackTypeName becomes the header; "Feedback" is used only if setText throws.
                headerTextBox.setText(getIntent().getStringExtra("FeedbackTypeName"));
            } catch (Exception ex) {
                headerTextBox.setText("Feedback");
            }
            // Must run after ratingBar is found above, since setPBTheme tints the bar's progress
            // drawable.
            setPBTheme();
            // PB skips the dealer list and goes straight to the vehicle scan.
            getVehicleList();
        } else if (_activityFrom != null && _activityFrom.equals("Domestic")) {
            // Domestic mode uses the same layout with the default light colors and submits through
            // submitFeedbackMC.
            setContentView(R.layout.activity_new_feedback_mc);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().setStatusBarColor(getResources().getColor(R.color.white_pb));
            }
            ratingBar = findViewById(R.id.rating);
            // Domestic starts with the rating passed by the caller, defaulting to 0.
            // submitFeedbackMC refuses to send while the rating is still 0.
            Float starRating = getIntent().getFloatExtra("StarRating", 0);
            ratingBar.setRating(starRating);
            sendButton = findViewById(R.id.SendFeedbackButton);
            sendButton.setOnClickListener((v -> {
                if (checkForInternet()) {
                    submitFeedbackMC();
                } else {
                    showInternetDialog();
                }
            }));
            ImageView backbutton = findViewById(R.id.btn_back);
            backbutton.setOnClickListener((v -> {
                finish();
            }));
            TextView headerTextBox = findViewById(R.id.btn_back_text);
            try {
                headerTextBox.setText(getIntent().getStringExtra("FeedbackTypeName"));
            } catch (Exception ex) {
                headerTextBox.setText("Feedback");
            }
            // Whether the vehicle scan starts at all depends on the feedback type handled in
            // setDomesticFields.
            setDomesticFields();
        } else {
            // Spinner mode: the user picks a dealer and a vehicle, answers every question and
            // submits through submitFeedbackIB.
            setContentView(R.layout.activity_new_feedback);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().setStatusBarColor(getResources().getColor(R.color.white_pb));
            }
            ratingBar = findViewById(R.id.rating);
            sendButton = findViewById(R.id.SendFeedbackButton);
            sendButton.setOnClickListener((v -> {
                if (checkForInternet()) {
                    submitFeedbackIB();
                } else {
                    showInternetDialog();
                }
            }));
            ImageView backbutton = findViewById(R.id.btn_back);
            backbutton.setOnClickListener((v -> {
                finish();
            }));
            TextView headerTextBox = findViewById(R.id.btn_back_text);
            try {
                headerTextBox.setText(getIntent().getStringExtra("FeedbackTypeName"));
            } catch (Exception ex) {
                headerTextBox.setText("Feedback");
            }
            // This mode loads dealers first; the dealer callback then loads vehicles, and the
            // vehicle callback loads the questions.
            getDealerList();
        }
    }

    /**
     * First step of the spinner-mode chain. Without the ParentOrganizationId extra no request is
     * made, and the no-data popup ends the screen.
     */
    private void getDealerList() {
        if (checkForInternet()) {
            parentOrganizationId = getIntent().getStringExtra("ParentOrganizationId");
            if (parentOrganizationId != null) {
                // Dealers are requested for the parent organization, with the provisioned
                // BusinessEntity schema and the bearer token.
                BajajApplication.getmAPIService().getAllDealers(provision.getSchemaId("BusinessEntity"), "Bearer " + identity.getAuthorization(), parentOrganizationId).enqueue(new Callback<DealerList>() {
                    @Override
                    public void onResponse(Call<DealerList> call, Response<DealerList> response) {
                        // The body's own success flag must also be true; an HTTP success alone is
                        // not enough.
                        if (response.isSuccessful() && response.body() != null && response.body().getIsRequestSuccessfull()) {
                            // The spinner lists display names in response order, so its selected
                            // position indexes straight back into dealerListR.
                            dealerList = (Spinner) findViewById(R.id.dealerList);
                            dealerListR = response.body().getData();
                            if (dealerList != null && dealerListR != null && dealerListR.size() > 0) {
                                List<String> dealerListAdapterList = new ArrayList<>();
                                for (int i = 0; i < dealerListR.size(); i++) {
                                    dealerListAdapterList.add(dealerListR.get(i).getDisplayName());
                                }

                                // Uses the feedback spinner layouts for both the closed spinner
                                // and its drop-down rows.
                                ArrayAdapter adapter = new ArrayAdapter(getApplicationContext(), R.layout.feedback_spinner_item, dealerListAdapterList);
                                adapter.setDropDownViewResource(R.layout.feedback_spinner_dropdown_item);
                                dealerList.setAdapter(adapter);
                                // The chain moves on to vehicles only after the dealers are shown.
                                // Each failure branch instead hides the progress dialog and ends
                                // in a popup.
                                getVehicleList();
                            } else {
                                hideProgressDialog();
                                popupNoData();
                            }
                        } else {
                            hideProgressDialog();
                            popupNoData();
                        }
                    }

                    @Override
                    public void onFailure(Call<DealerList> call, Throwable t) {
                        hideProgressDialog();
                        if (_activityFrom != null && _activityFrom.equals("PB")) {
                            ErrorpopupPB("   Something went wrong, Please try again later   ");
                        } else {
                            Errorpopup("   Something went wrong, Please try again later   ");
                        }
                    }
                });
            } else {
                hideProgressDialog();
                popupNoData();
            }
        } else {
            hideProgressDialog();
            showInternetDialog();
        }
    }

    /**
     * Called from the rating listener each time the star level changes, so every change shows the
     * progress dialog again and refetches the whole master list. It stores neither
     * finalquestionListwithansweres nor feedbackMasterDatum; submitFeedbackPB uses currentQuestion
     * and answers instead.
     */
    private void getQuestionListPB(String className) {
        if (checkForInternet()) {
            showProgressDialog();
            // Fetches every feedback master with its questions; the filtering happens on the
            // device.
            BajajApplication.getmAPIService().getfeedbackquestion(provision.getSchemaId("FeedbackMaster"), "Bearer " + identity.getAuthorization()).enqueue(new Callback<Question>() {
                @Override
                public void onResponse(Call<Question> call, Response<Question> response) {
                    if (response.isSuccessful() && response.body() != null && response.body().getIsRequestSuccessfull()) {
                        List<Datum> responseList = response.body().getData();
                        if (responseList != null && responseList.size() > 0) {
                            for (int i = 0; i < responseList.size(); i++) {
                                // Questions are matched by display name, unlike getQuestionList,
                                // which matches by feedback type. The error popup fires only after
                                // the last entry fails to match. An empty or null data list shows
                                // the same popup.
                                if (responseList.get(i).getDisplayName().equals(className)) {
                                    // Only the first question of the matched master is used by
                                    // setFeedbackQuestionPB.
                                    List<FeedbackQuestion> questionListwithanswere = responseList.get(i).getFeedbackQuestions();
                                    setFeedbackQuestionPB(questionListwithanswere);
                                    break;
                                } else if (i == (responseList.size() - 1)) {
                                    hideProgressDialog();
                                    ErrorpopupPB("   Questions are not available   ");
                                }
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

                @Override
                public void onFailure(Call<Question> call, Throwable t) {
                    hideProgressDialog();
                    ErrorpopupPB("   Something went wrong, Please try again later   ");
                }
            });
        } else {
            hideProgressDialog();
            showInternetDialog();
        }
    }

    /**
     * Last load step in the spinner mode and in Domestic mode. It fetches every question master
     * and keeps the first whose feedback type equals the FeedbackType extra. A null _feedbackType
     * never matches, so it ends in the not-available popup.
     */
    private void getQuestionList() {
        if (checkForInternet()) {
            BajajApplication.getmAPIService().getfeedbackquestion(provision.getSchemaId("FeedbackMaster"), "Bearer " + identity.getAuthorization()).enqueue(new Callback<Question>() {
                @Override
                public void onResponse(Call<Question> call, Response<Question> response) {
                    if (response.isSuccessful() && response.body() != null && response.body().getIsRequestSuccessfull()) {
                        List<Datum> responseList = response.body().getData();
                        if (responseList != null && responseList.size() > 0) {
                            for (int i = 0; i < responseList.size(); i++) {
                                // The first matching master wins; the break below ignores any
                                // later master of the same type.
                                if (responseList.get(i).getFeedbackType().equals(_feedbackType)) {
                                    // Stored before the questions are shown, because the submit
                                    // methods read both fields later.
                                    feedbackMasterDatum = responseList.get(i);
                                    List<FeedbackQuestion> questionListwithanswere = responseList.get(i).getFeedbackQuestions();
                                    finalquestionListwithansweres = questionListwithanswere;
                                    // PB shows only the first question as answer tiles; the other
                                    // modes list every question.
                                    if (_activityFrom != null && _activityFrom.equals("PB")) {
                                        setFeedbackQuestionPB(questionListwithanswere);
                                    } else {
                                        setFeedbackQuestion(questionListwithanswere);
                                    }
                                    break;
                                } else if (i == (responseList.size() - 1)) {
                                    hideProgressDialog();
                                    Errorpopup("   Questions are not available   ");
                                }
                            }
                        } else {
                            hideProgressDialog();
                            Errorpopup("   Questions are not available   ");
                        }
                    } else {
                        hideProgressDialog();
                        Errorpopup("   Questions are not available   ");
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

    /**
     * Non-cancelable dialog whose Done button finishes the activity, so that button is the only
     * way out. It is used when there is nothing to give feedback on or a load returns nothing.
     */
    private void popupNoData() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(NewFeedbackActivity.this);
        dialog.setCancelable(false);
        // Inflated with a null parent because the AlertDialog supplies its own container.
        View dialogView = getLayoutInflater().inflate(R.layout.no_transaction_popup, null);
        CardView backGround = dialogView.findViewById(R.id.addconcernpopuplayout);
        // The corner radius is zeroed in every mode; the PB block below only changes colors, font,
        // image and button background, and hides the pattern.
        backGround.setRadius(0);
        ImageView popupImage = dialogView.findViewById(R.id.PopupImage);
        TextView popupText = dialogView.findViewById(R.id.PopupText);
        Button PopupDoneButton = dialogView.findViewById(R.id.popupDone);
        ImageView popupPattern = dialogView.findViewById(R.id.popupPattern);
        if (_activityFrom != null && _activityFrom.equals("PB")) {
            backGround.setCardBackgroundColor(getResources().getColor(R.color.black_pb_feedback));
            popupImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_concern_pb));
            popupText.setTextColor(getResources().getColor(R.color.white_pb));
            Typeface type = ResourcesCompat.getFont(getBaseContext(), R.font.arial);
            popupText.setTypeface(type);
            PopupDoneButton.setBackground(getDrawable(R.drawable.bg_button_orange));
            popupPattern.setVisibility(View.INVISIBLE);
        }
        PopupDoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing closes the screen without posting anything.
                finish();
            }
        });
        dialog.setView(dialogView);
        dialog.show();
    }


    /**
     * Non-cancelable dialog shown after a submit; its button finishes the activity. In PB mode the
     * card, texts, image and button are restyled dark with Arial.
     */
    private void popupThankYou() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(NewFeedbackActivity.this);
        dialog.setCancelable(false);
        View dialogView = getLayoutInflater().inflate(R.layout.feedbackpopup, null);
        if (_activityFrom != null && _activityFrom.equals("PB")) {
            Typeface type = ResourcesCompat.getFont(getApplicationContext(), R.font.arial);
            CardView backgroudcardView = dialogView.findViewById(R.id.feedbackpopuplayout);
            backgroudcardView.setCardBackgroundColor(getResources().getColor(R.color.black_pb_feedback));
            backgroudcardView.setRadius(0);
            ImageView bajajImageView = dialogView.findViewById(R.id.thankimageview);
            ImageView thankImage = dialogView.findViewById(R.id.thankimage);
            thankImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_smile_pb));
            TextView thankyouText = dialogView.findViewById(R.id.txt_thankyou);
            TextView thankMessage = dialogView.findViewById(R.id.txt_thankmessage);
            TextView okAlertText = dialogView.findViewById(R.id.txt_ok);
            Button okAlertButton = dialogView.findViewById(R.id.feedbackSubmitted);
            okAlertButton.setBackground(getDrawable(R.drawable.bg_button_orange));
            bajajImageView.setBackgroundColor(getResources().getColor(R.color.black_pb_feedback));
            thankyouText.setTextColor(getResources().getColor(R.color.white_pb));
            thankMessage.setTextColor(getResources().getColor(R.color.white_pb));
            okAlertText.setTextColor(getResources().getColor(R.color.white_pb));
            thankyouText.setTypeface(type);
            thankMessage.setTypeface(type);
            okAlertText.setTypeface(type);
        }
        // The button is fetched outside the PB block so the finish listener is attached in every
        // mode.
        thankYouButton = dialogView.findViewById(R.id.feedbackSubmitted);
        thankYouButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        dialog.setView(dialogView);
        dialog.show();
    }

    /**
     * Fetches the customer's vehicles by contact id. In PB and Domestic modes it starts the
     * per-vehicle scan at index 0. In the spinner mode it lists registration numbers, whose
     * positions match allVehicleList, and then loads the questions.
     */
    private void getVehicleList() {
        if (checkForInternet()) {
            BajajApplication.getmAPIService().myVehiclList(provision.getSchemaId("Contact"), identity.getContactId(), "Bearer " + identity.getAuthorization()).enqueue(new Callback<MyVehicleList>() {
                @Override
                public void onResponse(Call<MyVehicleList> call, Response<MyVehicleList> response) {
                    // A missing CustomerVehicle list is treated like a failed request.
                    if (response.isSuccessful() && response.body() != null && response.body().getCustomerVehicle() != null) {
                        // Looked up in every mode, but only the spinner mode fills it.
                        vehicleList = (Spinner) findViewById(R.id.edit_vehicle);
                        allVehicleList = response.body().getCustomerVehicle();
                        if (_activityFrom != null && (_activityFrom.equals("Domestic") || _activityFrom.equals("PB"))) {
                            if ((allVehicleList != null) & (allVehicleList.size() > 0)) {
                                // The scan starts at the first vehicle; getVehicleHistoryData
                                // moves to the next one itself.
                                getVehicleHistoryData(0);
                            } else {
                                hideProgressDialog();
                                popupNoData();
                            }
                        } else {
                            if (allVehicleList != null && allVehicleList.size() > 0) {
                                List<String> vehicleListAdapterList = new ArrayList<>();
                                for (int i = 0; i < allVehicleList.size(); i++) {
                                    // Labels are registration numbers; position i still refers to
                                    // allVehicleList element i.
                                    vehicleListAdapterList.add(allVehicleList.get(i).getRegistrationNo());
                                }

                                ArrayAdapter adapter = new ArrayAdapter(getApplicationContext(), R.layout.feedback_spinner_item, vehicleListAdapterList);
                                adapter.setDropDownViewResource(R.layout.feedback_spinner_dropdown_item);
                                vehicleList.setAdapter(adapter);
                                // The questions are requested only after both spinners are filled,
                                // so the send button cannot appear before the selections exist.
                                getQuestionList();
                            } else {
                                hideProgressDialog();
                                popupNoData();
                            }
                        }
                    } else {
                        hideProgressDialog();
                        popupNoData();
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
     * Scans vehicles one request at a time. For the vehicle at index it loads the detail and looks
     * for a qualifying history entry; on a hit it shows the entry and stops. Otherwise it calls
     * itself with the next index from inside the callback, so requests never overlap. Example with
     * three vehicles and no hit: requests go to indexes 0, 1 and 2, then vehicleIndex reaches 3,
     * equals the size, and the no-data popup ends the screen.
     */
    private void getVehicleHistoryData(int index) {
        vehicleIndex = index;
        if (checkForInternet()) {
            // A vehicle without an IBID stops the scan with an error popup instead of being
            // skipped.
            if (allVehicleList.get(vehicleIndex).getIBID() != null) {
                BajajApplication.getmAPIService().vehicleDetail(provision.getSchemaId("Installbase"), allVehicleList.get(vehicleIndex).getIBID(), "Bearer " + identity.getAuthorization()).enqueue(new Callback<VehicleDetail>() {
                    @Override
                    public void onResponse(Call<VehicleDetail> call, Response<VehicleDetail> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            // Kept in the static field because updateVehicleHistory sends this
                            // same object back after a submit.
                            vehicleDetail = response.body();
                            if (vehicleDetail.getServiceHistory() != null && vehicleDetail.getServiceHistory().size() > 0) {
                                for (ServiceHistory serviceHistory : vehicleDetail.getServiceHistory()) {
                                    // An entry qualifies when it has a date, its type equals
                                    // _domesticFeedbackType, and IsFeedbackGiven is missing or the
                                    // string "false". Any other value, such as "true", means
                                    // feedback was already given.
                                    if (serviceHistory.getDocumentDate() != null && serviceHistory.getDocumentType() != null && serviceHistory.getDocumentType().equals(_domesticFeedbackType) && (serviceHistory.getIsFeedbackGiven() == null || serviceHistory.getIsFeedbackGiven().equals("false"))) {
                                        Date currentDate = new Date();
                                        SimpleDateFormat dateFormatTime = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
                                        // Formatting now and parsing it back drops the
                                        // milliseconds, so both times are compared at second
                                        // precision with the same pattern and default time zone.
                                        String stringDate = dateFormatTime.format(currentDate);
                                        try {
                                            Date finalCurrentDate = dateFormatTime.parse(stringDate);
                                            Date finalVehicleHistoryDate = dateFormatTime.parse(serviceHistory.getDocumentDate());
                                            // Domestic accepts only entries zero to ten whole days
                                            // old. The day count uses long division, which
                                            // truncates toward zero: 10 days 23 hours gives 10 and
                                            // passes, 11 days gives 11 and fails, and a date one
                                            // hour in the future gives 0 and also passes.
                                            if (_activityFrom != null && _activityFrom.equals("Domestic") && ((finalCurrentDate.getTime() - finalVehicleHistoryDate.getTime()) / (24 * 60 * 60 * 1000)) <= 10 && ((finalCurrentDate.getTime() - finalVehicleHistoryDate.getTime()) / (24 * 60 * 60 * 1000)) >= 0) {
                                                // The model id and name come from the vehicle
                                                // detail, not the history entry. The id is required
                                                // because submitFeedbackMC and submitFeedbackPB post
                                                // it as ModelId.
                                                if (response.body().getItemId() != null) {
                                                    serviceHistory.setModelID(response.body().getItemId());
                                                    serviceHistory.setModelName(response.body().getItemName());
                                                    // Marking the entry inside vehicleDetail is what
                                                    // updateVehicleHistory later writes back, so a later
                                                    // scan does not offer the same entry again.
                                                    serviceHistory.setIsFeedbackGiven("true");
                                                    setVehicleData(serviceHistory);
                                                    // Returning here ends the scan; no further vehicle
                                                    // is requested.
                                                    return;
                                                } else {
                                                    hideProgressDialog();
                                                    Errorpopup("   Something went wrong, Please try again later   ");
                                                }
                                            } else if (_activityFrom != null && _activityFrom.equals("PB")) {
                                                if (response.body().getItemId() != null) {
                                                    serviceHistory.setModelID(response.body().getItemId());
                                                    serviceHistory.setModelName(response.body().getItemName());
                                                    serviceHistory.setIsFeedbackGiven("true");
                                                    setVehicleData(serviceHistory);
                                                    return;
                                                } else {
                                                    hideProgressDialog();
                                                    ErrorpopupPB("   Something went wrong, Please try again later   ");
                                                }
                                            }
                                        } catch (ParseException ex) {
                                            hideProgressDialog();
                                            if (_activityFrom != null && _activityFrom.equals("PB")) {
                                                ErrorpopupPB("   Date format mismatch   ");
                                            } else {
                                                Errorpopup("   Date format mismatch   ");
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // Reached when the response was unsuccessful or no entry qualified. The
                        // scan moves to the next vehicle, or ends with the no-data popup after the
                        // last one.
                        vehicleIndex = vehicleIndex + 1;
                        if (vehicleIndex == allVehicleList.size()) {
                            hideProgressDialog();
                            popupNoData();
                        } else {
                            getVehicleHistoryData(vehicleIndex);
                        }
                    }

                    @Override
                    public void onFailure(Call<VehicleDetail> call, Throwable t) {
                        // A network failure on any vehicle ends the whole scan rather than
                        // skipping that vehicle.
                        hideProgressDialog();
                        popupNoData();
                    }
                });
            } else {
                hideProgressDialog();
                if (_activityFrom != null && _activityFrom.equals("PB")) {
                    ErrorpopupPB("   Something went wrong, Please try again later   ");
                } else {
                    Errorpopup("   Something went wrong, Please try again later   ");
                }
            }
        } else {
            hideProgressDialog();
            showInternetDialog();
        }
    }

    /**
     * Maps the Domestic FeedbackType extra to a history document type and starts the vehicle scan.
     * For every other type the progress dialog is hidden and nothing else runs, so no vehicle,
     * question list or selectedDatum is loaded.
     */
    private void setDomesticFields() {
        if (_feedbackType != null) {
            // Only purchase and service feedback load vehicle history here
            switch (_feedbackType) {
                case "ProductInterest":
                    hideProgressDialog();
                    break;
                case "TestRide":
                    hideProgressDialog();
                    break;
                case "Procurement":
                    // Procurement feedback is matched against history entries of type "Purchase".
                    _domesticFeedbackType = "Purchase";
                    getVehicleList();
                    break;
                case "Service":
                    // Service feedback is matched against history entries of type "Service".
                    _domesticFeedbackType = "Service";
                    getVehicleList();
                    break;
                case "DealerInteraction":
                default:
                    hideProgressDialog();
                    break;
            }
        } else {
            hideProgressDialog();
            if (_activityFrom != null && _activityFrom.equals("PB")) {
                ErrorpopupPB("   Something went wrong, Please try again later   ");
            } else {
                Errorpopup("   Something went wrong, Please try again later   ");
            }
        }
    }

    /**
     * Lists every question in a one-column grid through NewfeedbackAdapter, which also receives
     * the activity. The send button appears only when there is at least one question; the progress
     * dialog is hidden either way.
     */
    private void setFeedbackQuestion(List<FeedbackQuestion> feedbackQuestionList) {
        if (feedbackQuestionList != null && feedbackQuestionList.size() > 0) {
            RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
            recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
            RecyclerView.Adapter mAdapter = new NewfeedbackAdapter(feedbackQuestionList, this);
            recyclerView.setAdapter(mAdapter);
            // The adapter is new, so this notify only repeats what setAdapter already triggers.
            mAdapter.notifyDataSetChanged();
            sendButton.setVisibility(View.VISIBLE);
        }
        hideProgressDialog();
    }

    /**
     * Shows only the first question of the star-level master, with its answers in a two-column
     * grid. currentQuestion and a fresh empty answers list are set before the views, so a change
     * of star level drops answers picked for the previous level.
     */
    private void setFeedbackQuestionPB(List<FeedbackQuestion> feedbackQuestionList) {
        if (feedbackQuestionList != null && feedbackQuestionList.size() > 0) {
            currentQuestion = feedbackQuestionList.get(0);
            answers = new ArrayList<>();
            TextView questionTextPB = findViewById(R.id.feedbackQuestionPB);
            questionTextPB.setVisibility(View.VISIBLE);
            questionTextPB.setText(feedbackQuestionList.get(0).getDisplayName());
            // When the question has no answers, the question text is shown but the send button
            // stays hidden, so the user cannot submit that level.
            if (feedbackQuestionList.get(0).getFeebackAnswers() != null && feedbackQuestionList.get(0).getFeebackAnswers().size() > 0) {
                RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
                recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
                RecyclerView.Adapter mAdapter = new NewfeedbackPBAdapter(feedbackQuestionList.get(0).getFeebackAnswers(), this);
                recyclerView.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
                sendButton.setVisibility(View.VISIBLE);
                hideProgressDialog();
            }
        }
        hideProgressDialog();
    }

    /**
     * Restyles the shared layout for PB: dark backgrounds, an orange model name, white detail
     * texts and the Arial font. It also swaps the send buttons so that only SendFeedbackButtonPB,
     * wired to submitFeedbackPB, is visible.
     */
    private void setPBTheme() {
        LinearLayout mainLayout = findViewById(R.id.newFeedbacklayout);
        LinearLayout modelDisplayLayout = findViewById(R.id.feedback_model_detail_layout);
        Typeface type = ResourcesCompat.getFont(getApplicationContext(), R.font.arial);
        mainLayout.setBackground(getResources().getDrawable(R.drawable.gradient_pb));
        modelDisplayLayout.setBackgroundColor(getResources().getColor(R.color.black_pb_feedback));
        // The cast requires the bar's progress drawable to be a LayerDrawable. Layer 0 gets the
        // unfilled-star color.
        LayerDrawable stars = (LayerDrawable) ratingBar.getProgressDrawable();
        stars.getDrawable(0).setTint(getResources().getColor(R.color.rating_unfilled_pb));
        TextView modelNameTextView = (TextView) findViewById(R.id.appointmentModelName);
        TextView companyNameTextView = (TextView) findViewById(R.id.appointmentCompany);
        TextView addressNameTextView = (TextView) findViewById(R.id.appointmentAddress);
        TextView dateTextView = (TextView) findViewById(R.id.appointmentdate);
        TextView dayTextView = (TextView) findViewById(R.id.appointmentday);
        TextView timeTextView = (TextView) findViewById(R.id.appointmenttime);
        ImageView modelImageView = (ImageView) findViewById(R.id.newFeedbackimage);
        FrameLayout newfeedbackframe = findViewById(R.id.newFeedbackFramelayout);
        TextView ratingTextView = findViewById(R.id.ratingText);
        // The rating caption is hidden in the plain layout and shown only in PB mode.
        ratingTextView.setVisibility(View.VISIBLE);
        EditText remarks = findViewById(R.id.newFeedbackRemarks);
        Button mcFeedbackButton = findViewById(R.id.SendFeedbackButton);
        Button pbFeedbackButton = findViewById(R.id.SendFeedbackButtonPB);
        // Hiding the MC button leaves the PB submit as the only one the user can press.
        mcFeedbackButton.setVisibility(View.GONE);
        pbFeedbackButton.setVisibility(View.VISIBLE);
        newfeedbackframe.setBackgroundColor(getResources().getColor(R.color.black));
        modelImageView.setBackgroundColor(getResources().getColor(R.color.black_pb_feedback));
        modelNameTextView.setTextColor(getResources().getColor(R.color.orange_pb));
        modelNameTextView.setHintTextColor(getResources().getColor(R.color.orange_pb));
        companyNameTextView.setTextColor(getResources().getColor(R.color.white_pb));
        companyNameTextView.setHintTextColor(getResources().getColor(R.color.white_pb));
        addressNameTextView.setTextColor(getResources().getColor(R.color.white_pb));
        addressNameTextView.setHintTextColor(getResources().getColor(R.color.white_pb));
        dateTextView.setTextColor(getResources().getColor(R.color.white_pb));
        dateTextView.setHintTextColor(getResources().getColor(R.color.white_pb));
        dayTextView.setTextColor(getResources().getColor(R.color.white_pb));
        dayTextView.setHintTextColor(getResources().getColor(R.color.white_pb));
        timeTextView.setTextColor(getResources().getColor(R.color.white_pb));
        timeTextView.setHintTextColor(getResources().getColor(R.color.white_pb));
        ratingTextView.setTextColor(getResources().getColor(R.color.white_pb));
        remarks.setBackgroundColor(getResources().getColor(R.color.black_pb_feedback));
        remarks.setHintTextColor(getResources().getColor(R.color.text_light_grey));
        remarks.setTextColor(getResources().getColor(R.color.white_pb));
        remarks.setTypeface(type);
        modelNameTextView.setTypeface(type);
        companyNameTextView.setTypeface(type);
        addressNameTextView.setTypeface(type);
        dateTextView.setTypeface(type);
        dayTextView.setTypeface(type);
        timeTextView.setTypeface(type);
        ratingTextView.setTypeface(type);
    }

    /**
     * Installed only after a history entry has been shown, so in PB mode the stars pick which
     * question set loads. Step size 1 keeps ratings whole; each change is rounded and mapped to
     * the masters named onestar through fivestar. Example: a rating of 3 loads "threestar".
     */
    private void setRatingBarListener() {
        ratingBar.setStepSize(1);
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                int ratingInt = Math.round(ratingBar.getRating());
                switch (ratingInt) {
                    // A rating of 0 is raised to 1 and treated as one star, so the bar cannot be
                    // cleared to zero; setRating fires this listener again with 1.
                    case 0:
                        ratingBar.setRating((float) 1);
                        getQuestionListPB("onestar");
                        break;
                    case 1:
                        getQuestionListPB("onestar");
                        break;
                    case 2:
                        getQuestionListPB("twostar");
                        break;
                    case 3:
                        getQuestionListPB("threestar");
                        break;
                    case 4:
                        getQuestionListPB("fourstar");
                        break;
                    case 5:
                        getQuestionListPB("fivestar");
                        break;
                }
            }
        });
        // Hides the dialog left by the vehicle scan. No question set loads until the user changes
        // the rating.
        hideProgressDialog();
    }

    /**
     * Fills the appointment card from the picked history entry, builds selectedDatum for the
     * submits, then continues the chain: Domestic loads questions by feedback type, while PB waits
     * for a star choice.
     */
    private void setVehicleData(ServiceHistory vehicleData) {
        TextView modelNameTextView = (TextView) findViewById(R.id.appointmentModelName);
        TextView companyNameTextView = (TextView) findViewById(R.id.appointmentCompany);
        TextView addressNameTextView = (TextView) findViewById(R.id.appointmentAddress);
        TextView dateTextView = (TextView) findViewById(R.id.appointmentdate);
        TextView dayTextView = (TextView) findViewById(R.id.appointmentday);
        TextView timeTextView = (TextView) findViewById(R.id.appointmenttime);

        // The document date is parsed with the same pattern the scan used.
        SimpleDateFormat dateFormatTime = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
        // "hh:mm aa" gives a 12-hour time with AM or PM, so T14:05:00 shows as 02:05 PM.
        SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm aa", Locale.ENGLISH);
        // "dd MMMM yyy" gives the day, the full English month name and the full year; "EEEE" below
        // gives the full weekday name.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMMM yyy", Locale.ENGLISH);
        SimpleDateFormat dayFormat = new SimpleDateFormat("EEEE", Locale.ENGLISH);
        try {
            Date date = dateFormatTime.parse(vehicleData.getDocumentDate());
            String time = timeFormat.format(date);
            String stringDate = dateFormat.format(date);
            String stringDay = dayFormat.format(date);
            dateTextView.setText(stringDate);
            dayTextView.setText(stringDay);
            timeTextView.setText(time);
        } catch (Exception ex) {
            if (_activityFrom != null && _activityFrom.equals("PB")) {
                ErrorpopupPB("   Date format mismatch   ");
            } else {
                Errorpopup("   Date format mismatch   ");
            }
        }
        // Model and dealer names are written only when present, so the layout's hint or existing
        // text stays otherwise.
        if (vehicleData.getModelName() != null) {
            modelNameTextView.setText(vehicleData.getModelName());
        }
        if (vehicleData.getOrganizationName() != null) {
            companyNameTextView.setText(vehicleData.getOrganizationName());
        }
        // Joins the non-empty address parts: the first line as is, then the second line, city and
        // state each after a comma, and the zip after a hyphen. Example: first line A, empty
        // second line, city C, state S and zip Z give "A, C, S-Z".
        addressNameTextView.setText((vehicleData.getOrganizationAddressLine1() != null && !vehicleData.getOrganizationAddressLine1().equals("") ? vehicleData.getOrganizationAddressLine1() : "") + (vehicleData.getOrganizationAddressLine2() != null && !vehicleData.getOrganizationAddressLine2().equals("") ? ", " + vehicleData.getOrganizationAddressLine2() : "") + (vehicleData.getOrganizationCityName() != null && !vehicleData.getOrganizationCityName().equals("") ? ", " + vehicleData.getOrganizationCityName() : "") + (vehicleData.getOrganizationStateName() != null && !vehicleData.getOrganizationStateName().equals("") ? ", " + vehicleData.getOrganizationStateName() : "") + (vehicleData.getOrganizationZip() != null && !vehicleData.getOrganizationZip().equals("") ? "-" + vehicleData.getOrganizationZip() : ""));

        // selectedDatum carries the entry's organization, model, schema and document ids plus the
        // document type, which submitFeedbackMC and submitFeedbackPB post.
        selectedDatum = new Datum();
        selectedDatum.setOrganizationId(vehicleData.getOrganizationId());
        selectedDatum.setModelID(vehicleData.getModelID());
        selectedDatum.setSchemaId(vehicleData.getSchemaId());
        selectedDatum.setDocumentId(vehicleData.getDocumentId());
        selectedDatum.setFeedbackType(_domesticFeedbackType);
        // Domestic loads its question list only now, after a history entry exists to attach the
        // feedback to.
        if (_activityFrom != null && _activityFrom.equals("Domestic")) {
            getQuestionList();
        } else if (_activityFrom != null && _activityFrom.equals("PB")) {
            setRatingBarListener();
        }
    }

    /**
     * Submit for the spinner mode. It first refetches the selected vehicle to get its ItemId, then
     * builds the post inside that callback from the spinner positions, remarks, rating and one
     * line per question, and sends it. Success shows the thank-you popup without any
     * vehicle-history update.
     */
    private void submitFeedbackIB() {
        showProgressDialog();
        if (datumIndex == -1) {
            if (datumList != null && datumList.size() > 0) {
                datumIndex = datumList.size() - 1;
            }
        }
        // Spinner item ids from an ArrayAdapter are positions, so these index allVehicleList and
        // dealerListR directly.
        Long vehicleSelected = vehicleList.getSelectedItemId();
        Long dealerSelected = dealerList.getSelectedItemId();
        TextView remarksTextView = (TextView) findViewById(R.id.newFeedbackRemarks);
        ratingBar = (RatingBar) findViewById(R.id.rating);
        JSONObject postFeedbackJson = new JSONObject();
        // Rounds the rating to two decimals: 3.5 becomes 350.0, rounds to 350, then divides back
        // to 3.5.
        double rating = Math.round(ratingBar.getRating() * 100.0) / 100.0;
        // No request is made until a rating above zero is given.
        if (rating > 0) {
            // The vehicle is looked up by the IBID of the spinner's selected entry.
            BajajApplication.getmAPIService().getVehicleDetailConcern(provision.getSchemaId("Installbase"), allVehicleList.get(vehicleSelected.intValue()).getIBID(), "Bearer " + identity.getAuthorization()).enqueue(new Callback<CustomerVehicle>() {
                @Override
                public void onResponse(Call<CustomerVehicle> call, Response<CustomerVehicle> response) {
                    if (response.isSuccessful() && response.body() != null && response.body().getItemId() != null) {
                        // Stores the fetched ItemId on the list entry so it is posted as ModelId
                        // below.
                        allVehicleList.get(vehicleSelected.intValue()).setItemId(response.body().getItemId());
                        try {
                            // This mode sends CustomerID, while the other submit methods send
                            // CustomerId; each path keeps its own key.
                            postFeedbackJson.put("CustomerID", identity.getContactId());
                            postFeedbackJson.put("Remarks", remarksTextView.getText().toString());
                            postFeedbackJson.put("FeedbackStarRating", rating);
                            // The dealer's document id is posted as OrganizationId only when
                            // present.
                            if (dealerListR.get(dealerSelected.intValue()).getDocumentId() != null) {
                                postFeedbackJson.put("OrganizationId", dealerListR.get(dealerSelected.intValue()).getDocumentId());
                            }
                            if (allVehicleList.get(vehicleSelected.intValue()).getItemId() != null) {
                                postFeedbackJson.put("ModelId", allVehicleList.get(vehicleSelected.intValue()).getItemId());
                            }

                            JSONArray feedbackLinesJsonArray = new JSONArray();
                            // One line per question; the first unanswered question stops the build
                            // with a popup, and nothing is posted.
                            for (int i = 0; i < finalquestionListwithansweres.size(); i++) {
                                JSONObject feedbackLines = new JSONObject();
                                try {
                                    feedbackLines.put("QuestionId", finalquestionListwithansweres.get(i).getDocumentId());
                                    feedbackLines.put("QuestionCode", finalquestionListwithansweres.get(i).getCode());
                                    feedbackLines.put("QuestionName", finalquestionListwithansweres.get(i).getDisplayName());
                                    if (finalquestionListwithansweres.get(i).getFinalFeebackAnswers() != null) {
                                        feedbackLines.put("AnswerId", finalquestionListwithansweres.get(i).getFinalFeebackAnswers().getDocumentId());
                                        feedbackLines.put("AnswerCode", finalquestionListwithansweres.get(i).getFinalFeebackAnswers().getCode());
                                        feedbackLinesJsonArray.put(feedbackLines);
                                    } else {
                                        hideProgressDialog();
                                        Errorpopup("   Questions are not available   ");
                                        return;
                                    }
                                } catch (Exception ex) {
                                    hideProgressDialog();
                                    Errorpopup("   Something went wrong, Please try again later   ");
                                }
                            }
                            postFeedbackJson.put("FeedbackLines", feedbackLinesJsonArray);
                            // Registration, engine and chassis numbers are added only when
                            // present; the chassis number goes out under SerialNumber.
                            if (allVehicleList.get(vehicleSelected.intValue()).getRegistrationNo() != null) {
                                postFeedbackJson.put("RegistrationNo", allVehicleList.get(vehicleSelected.intValue()).getRegistrationNo());
                            }
                            if (allVehicleList.get(vehicleSelected.intValue()).getEngineNo() != null) {
                                postFeedbackJson.put("EngineNumber", allVehicleList.get(vehicleSelected.intValue()).getEngineNo());
                            }
                            if (allVehicleList.get(vehicleSelected.intValue()).getChassisNo() != null) {
                                postFeedbackJson.put("SerialNumber", allVehicleList.get(vehicleSelected.intValue()).getChassisNo());
                            }
                            // feedbackMasterDatum is set by getQuestionList, which this mode runs
                            // before the send button appears.
                            if (feedbackMasterDatum.getDocumentId() != null) {
                                postFeedbackJson.put("FeedbackMasterId", feedbackMasterDatum.getDocumentId());
                            }
                            if (parentOrganizationId != null) {
                                postFeedbackJson.put("ParentOrganizationId", parentOrganizationId);
                            }
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                        }

                        String schemaId = provision.getSchemaId("Feedback");
                        String authorization = "Bearer " + identity.getAuthorization();
                        // The whole feedback is posted as one JSON string under the Feedback
                        // schema id.
                        BajajApplication.getmAPIService().sendFeedback(schemaId, postFeedbackJson.toString(), authorization).enqueue(new Callback<FeedbackResponse>() {
                            @Override
                            public void onResponse(Call<FeedbackResponse> call, Response<FeedbackResponse> response) {

                                if (response.isSuccessful() && response.body() != null && response.body().getIsRequestSuccessfull()) {
                                    hideProgressDialog();
                                    popupThankYou();
                                } else {
                                    hideProgressDialog();
                                    Errorpopup("   Something went wrong, Please try again later   ");
                                }
                            }

                            @Override
                            public void onFailure(Call<FeedbackResponse> call, Throwable t) {
                                hideProgressDialog();
                                Errorpopup("   Something went wrong, Please try again later   ");
                            }
                        });
                    } else {
                        hideProgressDialog();
                        Errorpopup("   Something went wrong, Please try again later   ");
                    }
                }

                @Override
                public void onFailure(Call<CustomerVehicle> call, Throwable t) {
                    hideProgressDialog();
                    Errorpopup("   Something went wrong, Please try again later   ");
                }
            });

        } else {
            hideProgressDialog();
            Toast.makeText(this, "   Please give us rating   ", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Submit for Domestic mode; it is also wired to the hidden MC button in PB mode. It uses the
     * ids in selectedDatum from setVehicleData and the questions stored by getQuestionList, so
     * both loads must have finished. On success it calls updateVehicleHistory instead of showing
     * the thank-you popup directly.
     */
    private void submitFeedbackMC() {
        showProgressDialog();
        TextView remarksTextView = (TextView) findViewById(R.id.newFeedbackRemarks);
        ratingBar = (RatingBar) findViewById(R.id.rating);
        JSONObject postFeedbackJson = new JSONObject();
        // Math.round returns a long, so 4.0 stars gives 400, then 4.0 after the division below.
        double rating = Math.round(ratingBar.getRating() * 100.0);
        rating = (rating / 100);
        if (rating > 0) {
            JSONArray feedbackLinesJsonArray = null;
            JSONObject feedbackLines;
            try {
                postFeedbackJson.put("CustomerId", identity.getContactId());
                // Model, organization, parent schema and parent document all come from the history
                // entry chosen by the scan.
                postFeedbackJson.put("ModelId", selectedDatum.getModelID());
                postFeedbackJson.put("OrganizationId", selectedDatum.getOrganizationId());
                postFeedbackJson.put("Remarks", remarksTextView.getText().toString());
                postFeedbackJson.put("FeedbackStarRating", rating);
                postFeedbackJson.put("ParentSchemaId", selectedDatum.getSchemaId());
                // ParentSchemaName is the history document type, "Service" or "Purchase".
                postFeedbackJson.put("ParentSchemaName", selectedDatum.getFeedbackType());
                postFeedbackJson.put("ParentDocumentId", selectedDatum.getDocumentId());
                feedbackLinesJsonArray = new JSONArray();
                // Built the same way as in submitFeedbackIB, but an unanswered question stops the
                // submit with a toast instead of a popup.
                for (int i = 0; i < finalquestionListwithansweres.size(); i++) {
                    feedbackLines = new JSONObject();
                    try {
                        feedbackLines.put("QuestionId", finalquestionListwithansweres.get(i).getDocumentId());
                        feedbackLines.put("QuestionCode", finalquestionListwithansweres.get(i).getCode());
                        feedbackLines.put("QuestionName", finalquestionListwithansweres.get(i).getDisplayName());
                        if (finalquestionListwithansweres.get(i).getFinalFeebackAnswers() != null) {
                            feedbackLines.put("AnswerId", finalquestionListwithansweres.get(i).getFinalFeebackAnswers().getDocumentId());
                            feedbackLines.put("AnswerCode", finalquestionListwithansweres.get(i).getFinalFeebackAnswers().getCode());
                            feedbackLinesJsonArray.put(feedbackLines);
                        } else {
                            hideProgressDialog();
                            Toast.makeText(this, "   Please answer all questions   ", Toast.LENGTH_LONG).show();
                            return;
                        }
                    } catch (Exception ex) {
                    }
                }
                // Added only after every question has produced a line.
                postFeedbackJson.put("FeedbackLines", feedbackLinesJsonArray);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
            String schemaId = provision.getSchemaId("Feedback");
            String authorization = "Bearer " + identity.getAuthorization();

            BajajApplication.getmAPIService().sendFeedback(schemaId, postFeedbackJson.toString(), authorization).enqueue(new Callback<FeedbackResponse>() {
                @Override
                public void onResponse(Call<FeedbackResponse> call, Response<FeedbackResponse> response) {

                    if (response.isSuccessful() && response.body() != null && response.body().getIsRequestSuccessfull()) {
                        // Success leads to updateVehicleHistory, which ends with the thank-you
                        // popup.
                        updateVehicleHistory();
                    } else {
                        hideProgressDialog();
                        Errorpopup("   Something went wrong, Please try again later   ");
                    }
                }

                @Override
                public void onFailure(Call<FeedbackResponse> call, Throwable t) {
                    hideProgressDialog();
                    Errorpopup("   Something went wrong, Please try again later   ");
                }
            });
        } else {
            hideProgressDialog();
            Toast.makeText(this, "   Please give us rating   ", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Submit for PB mode. It sends a single feedback line for currentQuestion, whose Answers array
     * holds one AnswerId per chosen answer, so several answers can go under one question. At least
     * one entry in answers is required.
     */
    private void submitFeedbackPB() {
        showProgressDialog();
        TextView remarksTextView = (TextView) findViewById(R.id.newFeedbackRemarks);
        ratingBar = (RatingBar) findViewById(R.id.rating);
        JSONObject postFeedbackJson = new JSONObject();
        double rating = Math.round(ratingBar.getRating() * 100.0);
        rating = (rating / 100);
        if (rating > 0) {
            try {
                // When selectedDatum is null, the customer, model, organization, remarks, rating
                // and parent keys are left out.
                if (selectedDatum != null) {
                    postFeedbackJson.put("CustomerId", identity.getContactId());
                    postFeedbackJson.put("ModelId", selectedDatum.getModelID());
                    postFeedbackJson.put("OrganizationId", selectedDatum.getOrganizationId());
                    postFeedbackJson.put("Remarks", remarksTextView.getText().toString());
                    postFeedbackJson.put("FeedbackStarRating", rating);
                    postFeedbackJson.put("ParentSchemaId", selectedDatum.getSchemaId());
                    postFeedbackJson.put("ParentDocumentId", selectedDatum.getDocumentId());
                }
                JSONObject feedbackLines;
                JSONArray feedbackLinesJsonArray = new JSONArray();
                feedbackLines = new JSONObject();
                // currentQuestion is set only once a star-level question set has loaded.
                feedbackLines.put("QuestionId", currentQuestion.getDocumentId());
                feedbackLines.put("QuestionCode", currentQuestion.getCode());
                feedbackLines.put("QuestionName", currentQuestion.getDisplayName());
                if (answers != null && answers.size() > 0) {
                    JSONArray answerJsonArray = new JSONArray();
                    for (FeebackAnswer answer : answers) {
                        // Answers without a document id are skipped; if all are skipped, an empty
                        // Answers array is still sent.
                        if (answer.getDocumentId() != null) {
                            JSONObject answerlines = new JSONObject();
                            answerlines.put("AnswerId", answer.getDocumentId());
                            answerJsonArray.put(answerlines);
                        }
                    }
                    feedbackLines.put("Answers", answerJsonArray);
                    feedbackLinesJsonArray.put(feedbackLines);
                    postFeedbackJson.put("FeedbackLines", feedbackLinesJsonArray);
                } else {
                    hideProgressDialog();
                    // Nothing is posted when no answer was chosen; the user stays on the screen to
                    // pick one.
                    Toast.makeText(getApplicationContext(), "Please select at least on option", Toast.LENGTH_LONG).show();
                    return;
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
            String schemaId = provision.getSchemaId("Feedback");
            String authorization = "Bearer " + identity.getAuthorization();

            BajajApplication.getmAPIService().sendFeedback(schemaId, postFeedbackJson.toString(), authorization).enqueue(new Callback<FeedbackResponse>() {
                @Override
                public void onResponse(Call<FeedbackResponse> call, Response<FeedbackResponse> response) {

                    if (response.isSuccessful() && response.body() != null && response.body().getIsRequestSuccessfull()) {
                        // Success leads to updateVehicleHistory, which ends with the thank-you
                        // popup.
                        updateVehicleHistory();
                    } else {
                        hideProgressDialog();
                        ErrorpopupPB("   Something went wrong, Please try again later   ");
                    }
                }

                @Override
                public void onFailure(Call<FeedbackResponse> call, Throwable t) {
                    hideProgressDialog();
                    ErrorpopupPB("   Something went wrong, Please try again later   ");
                }
            });
        } else {
            hideProgressDialog();
            Toast.makeText(this, "   Please give us rating   ", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Sends the whole vehicleDetail, serialized with Gson, to its install-base record by document
     * id. That object holds the history entry the scan marked with IsFeedbackGiven "true", the
     * value the scan checks before offering an entry. When vehicleDetail is null, no request is
     * made.
     */
    private void updateVehicleHistory() {
        if (vehicleDetail != null) {
            Gson gson = new Gson();
            // Gson serializes the model's fields, so the marked entry along with its model id and
            // name goes out with the rest of the detail.
            String rowVehicleData = gson.toJson(vehicleDetail);
            BajajApplication.getmAPIService().updateVehiclefeedback(provision.getSchemaId("Installbase"), vehicleDetail.getDocumentId(), rowVehicleData, "Bearer " + identity.getAuthorization()).enqueue(new Callback<PostResponse>() {
                @Override
                public void onResponse(Call<PostResponse> call, Response<PostResponse> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        if (response.body().getIsRequestSuccessfull()) {

                        }
                    }
                    // The thank-you popup follows any response, because the feedback itself was
                    // already accepted; onFailure below shows it too.
                    hideProgressDialog();
                    popupThankYou();
                }

                @Override
                public void onFailure(Call<PostResponse> call, Throwable t) {
                    hideProgressDialog();
                    popupThankYou();
                }
            });
        }
    }
}
