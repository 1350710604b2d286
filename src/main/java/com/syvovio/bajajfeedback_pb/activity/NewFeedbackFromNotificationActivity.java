/*
 * Runs a service-feedback screen for the one service-history entry named by the launching intent.
 * onCreate loads the stored Identity and ProvisionData, reads the install-base id and history
 * document id from the intent, and fetches the vehicle record. Only an entry whose IsFeedbackGiven
 * is present and not "true" and whose Status is "Delivered" fills the appointment card and enables
 * the rating seek bar. Releasing the seek bar (or a StarRating extra) picks a position 0 to 9,
 * fetches all question sets and shows the one whose display name is that star word. Submitting
 * builds a JSON feedback document and posts it; on success the whole vehicle record is sent back
 * before the thank-you popup closes the screen.
 */
package com.syvovio.bajajfeedback_pb.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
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
import com.syvovio.b2c.api.model.PostResponse;
import com.syvovio.b2c.api.model.Provision;
import com.syvovio.b2c.api.model.Question;
import com.syvovio.b2c.api.model.ServiceHistory;
import com.syvovio.b2c.api.model.ValidationResult;
import com.syvovio.b2c.api.model.VehicleDetail;
import com.syvovio.bajajfeedback_pb.R;
import com.syvovio.bajajfeedback_pb.adapters.NewfeedbackFromNotificationPBAdapter;
import com.syvovio.bajajutil.activity.BaseActivity;
import com.syvovio.bajajutil.util.Storage;
import com.google.gson.Gson;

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

public class NewFeedbackFromNotificationActivity extends BaseActivity {
    ImageView selectedStarImage;
    View recommendQuestionLayout;
    TextView recommendQuestionText;
    RadioGroup feedbackQuestionRadio;
    RadioButton selectedRadioButton;
    Button thankYouButton,sendFeedbackButton;
    /**
     * Ten labels, one per seek bar position; the label at the current position is made invisible
     * while all the others are visible, and the thumb drawable changes instead.
     */
    TextView ratingLabel1, ratingLabel2, ratingLabel3, ratingLabel4, ratingLabel5, ratingLabel6, ratingLabel7,
            ratingLabel8, ratingLabel9, ratingLabel10;
    RatingBar ratingBar;
    /**
     * Questions of the set matched to the current star word; cleared on every rating change by
     * getQuestionListPB and read by setFeedbackQuestionPB and submitFeedbackPB.
     */
    List<FeedbackQuestion> feedbackQuestions;
    /**
     * Selected answers for the Multiple Choice question. It is created empty in
     * setFeedbackQuestionPB and only read at submission, where it must be non-empty; nothing in
     * this class adds to it.
     */
    public List<FeebackAnswer> answers;
    /**
     * -1 means no rating chosen; otherwise the seek bar position 0 to 9, which is sent as position
     * + 1, so 0 becomes 1 and 9 becomes 10.
     */
    int selectedRating = -1;
    /**
     * DocumentId of the matched question set, sent as FeedBackID; it stays null when no set
     * matched or the set had no DocumentId.
     */
    String feedbackId;
    private String _activityFrom;
    /**
     * Built by setVehicleData from the eligible history entry; submission adds the customer,
     * model, organization and parent fields only when it is non-null.
     */
    Datum serviceDatum;
    /**
     * The submit dialog shared by showProgressDialogSubmit, hideProgressDialogSubmit and the
     * timer; null means no submit dialog exists, so a new one may be created.
     */
    private ProgressDialog progressDialog;
    private CountDownTimer countDownTimer;
    /**
     * Set to "Service" in onCreate and copied into serviceDatum as its feedback type.
     */
    private String _domesticFeedbackType;
    /**
     * Install-base id from the "ServiceFeedbackIBID" extra, passed to the vehicle detail request.
     */
    private String ibid;
    /**
     * History document id from the intent; getVehicleDetails compares it ignoring case against
     * each service history DocumentId.
     */
    private String serviceHistoryDocumentId;
    /**
     * Holds this instance's last eligible vehicle. It is assigned only in getVehicleDetails.
     */
    private VehicleDetail vehicleDetail;

    private static List<CustomerVehicle> allVehicleList = new ArrayList<>();
    SeekBar ratingSeekBar;
    /**
     * Both are deserialized from Storage in onCreate; identity supplies the bearer token and
     * contact id, provision supplies the schema ids for every request.
     */
    Identity identity;
    Provision provision;

    /**
     * Commits a seek bar position: stores it, picks an emoji, marks the position's label and
     * thumb, and fetches that star's questions. Runs when the user releases the thumb and once at
     * startup for a StarRating extra. The recommend layout is hidden here and shown again only if
     * the new set has a Rating question.
     */
    private void changeSeekBarValue(int progress) {
        selectedRating = progress;
        selectedStarImage.setVisibility(View.VISIBLE);
        recommendQuestionLayout.setVisibility(View.GONE);
        // Positions 0 to 5 show the first emoji, 6 and 7 the second, 8 and 9 the third; for
        // example position 7 fails the first test and passes the second.
        if (progress < 6) {
            selectedStarImage.setImageDrawable(getDrawable(R.drawable.ic_emoji_rating3));
        } else if (progress < 8) {
            selectedStarImage.setImageDrawable(getDrawable(R.drawable.ic_emoji_rating5));
        } else {
            selectedStarImage.setImageDrawable(getDrawable(R.drawable.ic_emoji_rating8));
        }
        // All ten labels are reset to visible first so that exactly one, the one for this
        // position, ends up hidden after the switch.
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
        // Position p hides label p + 1, sets thumb ic_star_(p + 1) and fetches the matching star
        // word, so position 2 asks for "threestar". A position outside 0 to 9 matches no case, so
        // no fetch runs and the question state is left as it was.
        switch (progress) {
            case 0:
                ratingLabel1.setVisibility(View.INVISIBLE);
                ratingSeekBar.setThumb(getResources().getDrawable(R.drawable.ic_star_1));
                getQuestionListPB("onestar");
                break;
            case 1:
                ratingLabel2.setVisibility(View.INVISIBLE);
                ratingSeekBar.setThumb(getResources().getDrawable(R.drawable.ic_star_2));
                getQuestionListPB("twostar");
                break;
            case 2:
                ratingLabel3.setVisibility(View.INVISIBLE);
                ratingSeekBar.setThumb(getResources().getDrawable(R.drawable.ic_star_3));
                getQuestionListPB("threestar");
                break;
            case 3:
                ratingLabel4.setVisibility(View.INVISIBLE);
                ratingSeekBar.setThumb(getResources().getDrawable(R.drawable.ic_star_4));
                getQuestionListPB("fourstar");
                break;
            case 4:
                ratingLabel5.setVisibility(View.INVISIBLE);
                ratingSeekBar.setThumb(getResources().getDrawable(R.drawable.ic_star_5));
                getQuestionListPB("fivestar");
                break;
            case 5:
                ratingLabel6.setVisibility(View.INVISIBLE);
                ratingSeekBar.setThumb(getResources().getDrawable(R.drawable.ic_star_6));
                getQuestionListPB("sixstar");
                break;
            case 6:
                ratingLabel7.setVisibility(View.INVISIBLE);
                ratingSeekBar.setThumb(getResources().getDrawable(R.drawable.ic_star_7));
                getQuestionListPB("sevenstar");
                break;
            case 7:
                ratingLabel8.setVisibility(View.INVISIBLE);
                ratingSeekBar.setThumb(getResources().getDrawable(R.drawable.ic_star_8));
                getQuestionListPB("eightstar");
                break;
            case 8:
                ratingLabel9.setVisibility(View.INVISIBLE);
                ratingSeekBar.setThumb(getResources().getDrawable(R.drawable.ic_star_9));
                getQuestionListPB("ninestar");
                break;
            case 9:
                ratingLabel10.setVisibility(View.INVISIBLE);
                ratingSeekBar.setThumb(getResources().getDrawable(R.drawable.ic_star_10));
                getQuestionListPB("tenstar");
                break;
        }

    }

    /**
     * Fetches every question set and shows the one whose DisplayName equals currentStar. Question
     * state is cleared before the request so that, if no set matches or the call fails, nothing
     * from the previous rating is left to submit.
     */
    private void getQuestionListPB(String currentStar) {
        feedbackQuestions = null;
        answers = null;
        feedbackId = null;
        if (checkForInternet()) {
            showProgressDialog();
            // The progress dialog opened here is closed by setFeedbackQuestionPB on a match, or by
            // each error branch below.
            BajajApplication.getmAPIService().getfeedbackquestion(provision.getSchemaId("FeedbackMaster"), "Bearer " + identity.getAuthorization()).enqueue(new Callback<Question>() {
                @Override
                public void onResponse(Call<Question> call, Response<Question> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        if (response.body().getIsRequestSuccessfull()) {
                            List<Datum> datumList = response.body().getData();
                            if (datumList != null && datumList.size() > 0) {
                                try {
                                    for (int i = 0; i < datumList.size(); i++) {
                                        // The comparison is case-sensitive; a set with a null
                                        // DisplayName throws, which the catch below turns into the
                                        // "not available" popup.
                                        if (datumList.get(i).getDisplayName().equals(currentStar)) {
                                            // A null DocumentId leaves feedbackId unset.
                                            if (datumList.get(i).getDocumentId() != null) {
                                                feedbackId = datumList.get(i).getDocumentId();
                                            }
                                            feedbackQuestions = null;
                                            feedbackQuestions = datumList.get(i).getFeedbackQuestions();
                                            // setFeedbackQuestionPB reads the feedbackQuestions
                                            // field, so it must be assigned before this call.
                                            setFeedbackQuestionPB();
                                            break;
                                        } else if (i == datumList.size() - 1) {
                                            hideProgressDialog();
                                            ((RecyclerView) NewFeedbackFromNotificationActivity.this.findViewById(R.id.recycler_view)).setAdapter(null);
                                            TextView noQuestionText = NewFeedbackFromNotificationActivity.this.findViewById(R.id.feedbackQuestionPB);
                                            if (noQuestionText != null) {
                                                noQuestionText.setVisibility(View.GONE);
                                            }
                                            ErrorpopupPB("   Questions are not available   ");
                                        }
                                    }
                                } catch (Exception ex) {
                                    // Any exception while scanning or rendering the sets ends in
                                    // the same popup as an empty result.
                                    ex.printStackTrace();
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
            // Without a connection nothing is fetched, so the cleared question state means a
            // submit now has no question lines.
            hideProgressDialog();
            showInternetDialog();
        }
    }

    /**
     * Fetches the install-base record and decides whether feedback may be given for the history
     * entry from the intent. Example: an entry with IsFeedbackGiven "false" and Status "delivered"
     * passes both ignore-case checks and fills the screen; an entry that is missing, or whose flag
     * is null or "true", gets the already-given popup.
     */
    private void getVehicleDetails(String ibid) {
        try {
            if (checkForInternet()) {
                showProgressDialog();
                BajajApplication.getmAPIService().vehicleDetail(provision.getSchemaId("Installbase"),
                        ibid, "Bearer " + identity.getAuthorization()).enqueue(new Callback<VehicleDetail>() {
                    @Override
                    public void onResponse(Call<VehicleDetail> call, Response<VehicleDetail> response) {
                        // The dialog is closed before any branch so every outcome, including the
                        // error popups, appears without it.
                        hideProgressDialog();
                        if (response.isSuccessful() && response.body() != null) {
                            VehicleDetail vehicleDetail = response.body();
                            String IsFeedbackGiven = null;
                            // An empty default, replaced only when a matching entry is found; the
                            // eligibility test below needs IsFeedbackGiven non-null, which only a
                            // match can supply.
                            ServiceHistory history = new ServiceHistory();
                            // A null service history list is treated as empty, so no entry matches
                            // and the already-given popup follows.
                            for (ServiceHistory item : vehicleDetail.getServiceHistory() != null ? vehicleDetail.getServiceHistory() : new ArrayList<ServiceHistory>()) {
                                if (item != null && item.getDocumentId() != null) {
                                    if (item.getDocumentId().equalsIgnoreCase(serviceHistoryDocumentId)) {
                                        IsFeedbackGiven = item.getIsFeedbackGiven();
                                        // The flag is set on the fetched object before eligibility
                                        // is known. The same object is stored in the
                                        // vehicleDetail field below and later serialized whole in
                                        // updateVehicleHistory, so this "true" is what the server
                                        // receives once feedback is saved.
                                        item.setIsFeedbackGiven("true");
                                        history = item;
                                        break;
                                    }
                                }
                            }
                            if (IsFeedbackGiven != null && !IsFeedbackGiven.equalsIgnoreCase("true")) {
                                if (history.getStatus() != null && history.getStatus().equalsIgnoreCase("Delivered")) {
                                    // The model name and id come from the record itself; copying
                                    // them onto the entry lets setVehicleData display the model
                                    // and store its id in serviceDatum.
                                    history.setModelName(vehicleDetail.getItemName());
                                    history.setModelID(vehicleDetail.getItemId());
                                    // The outer field is set only for an eligible entry, so
                                    // updateVehicleHistory runs only when this branch was taken.
                                    NewFeedbackFromNotificationActivity.this.vehicleDetail = vehicleDetail;
                                    setVehicleData(history);
                                } else {
                                    ErrorpopupPB("Feedback is already given");
                                }
                            } else {
                                ErrorpopupPB("Feedback is already given");
                            }
                        } else {
                            // An unsuccessful HTTP status or empty body shows the popup and closes
                            // the screen at once.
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
        } catch (Exception ex) {
            // Exceptions thrown while building or enqueuing the request are only logged.
            ex.printStackTrace();
        }
    }

    /**
     * Binds the rating, label and recommend-question views; must run after setContentView. The
     * send button is bound separately in onCreate.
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
     * Validation popup: it stays cancelable and Done only cancels it, so the screen remains open
     * for the user to correct the input.
     */
    private void popupMandatoryField(String textmsg) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            @SuppressLint("InflateParams") View mView = getLayoutInflater().inflate(R.layout.no_transaction_popup_pb, null);
            ImageView PopupImage = mView.findViewById(R.id.PopupImage);
            TextView PopupText = mView.findViewById(R.id.PopupText);
            PopupImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_mandatory_field));
            PopupText.setText(textmsg);
            Button done_button = mView.findViewById(R.id.popupDone);
            builder.setView(mView);
            final AlertDialog dialog = builder.show();
            done_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.cancel();
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Non-cancelable popup whose Done button finishes the activity; it also records an analytics
     * screen event first.
     */
    private void popupNoData() {
        try {
            BajajApplication.postAnalyticsScreen(this, "MC FEEDBACK NO TRANSACTION SCREEN", "MC FEEDBACK NO TRANSACTION SCREEN");
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false);
            @SuppressLint("InflateParams") View mView = getLayoutInflater().inflate(R.layout.no_transaction_popup_pb, null);
            CardView popuplayout = mView.findViewById(R.id.addconcernpopuplayout);
            popuplayout.setRadius(0);
            ImageView PopupImage = mView.findViewById(R.id.PopupImage);
            TextView PopupText = mView.findViewById(R.id.PopupText);
            Button done_button = mView.findViewById(R.id.popupDone);
            ImageView PopupPattern = mView.findViewById(R.id.popupPattern);
            popuplayout.setCardBackgroundColor(getResources().getColor(R.color.black_pb_feedback));
            PopupImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_concern_pb));
            PopupText.setTextColor(getResources().getColor(R.color.white_pb));
            PopupText.setTypeface(ResourcesCompat.getFont(getBaseContext(), R.font.arial));
            done_button.setBackground(getDrawable(R.drawable.bg_button_orange));
            PopupPattern.setVisibility(View.INVISIBLE);
            done_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
            builder.setView(mView);
            builder.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Final popup after submission: it cannot be cancelled, so its button, which finishes the
     * activity, is the only way out.
     */
    private void popupThankYou() {
        try {
            BajajApplication.postAnalyticsScreen(this, "MC FEEDBACK SUBMISSION POPUP", "MC FEEDBACK SUBMISSION POPUP");
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false);
            @SuppressLint("InflateParams") View mView = getLayoutInflater().inflate(R.layout.feedbackpopup_pb, null);
            CardView popuplayout = mView.findViewById(R.id.feedbackpopuplayout);
            popuplayout.setRadius(0);
            thankYouButton = mView.findViewById(R.id.feedbackSubmitted);
            thankYouButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
            builder.setView(mView);
            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private void setFeedbackQuestionPB() {
        try {
            FeedbackQuestion question = null;
            if (feedbackQuestions != null && feedbackQuestions.size() > 0) {
                for (int i = 0; i < feedbackQuestions.size(); i++) {
                    question = feedbackQuestions.get(i);
                    if (question.getAnswerType() != null) {
                        if (question.getAnswerType().equalsIgnoreCase("Multiple Choice")) {
                            // A fresh list per Multiple Choice question, so choices made under the
                            // previous star's set are discarded.
                            answers = new ArrayList<>();
                            TextView tvQuestion = findViewById(R.id.feedbackQuestionPB);
                            tvQuestion.setVisibility(View.VISIBLE);
                            tvQuestion.setText(question.getDisplayName());
                            if (question.getFeebackAnswers() != null && question.getFeebackAnswers().size() > 0) {
                                RecyclerView recyclerView = findViewById(R.id.recycler_view);
                                GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
                                recyclerView.setLayoutManager(gridLayoutManager);
                                NewfeedbackFromNotificationPBAdapter feedbackQuestionPBAdapter = new NewfeedbackFromNotificationPBAdapter(question.getFeebackAnswers(), this);
                                recyclerView.setAdapter(feedbackQuestionPBAdapter);
                                feedbackQuestionPBAdapter.notifyDataSetChanged();
                                sendFeedbackButton.setVisibility(View.VISIBLE);
                                // The send button stays hidden unless a Multiple Choice question
                                // has at least one answer to show.
                                hideProgressDialog();
                            } else {
                                ((RecyclerView) findViewById(R.id.recycler_view)).setAdapter(null);
                            }


                        } else {
                            if (question.getAnswerType().equalsIgnoreCase("Rating")) {
                                // Clearing the group keeps a choice made under the previous set
                                // from being submitted for this one.
                                feedbackQuestionRadio.clearCheck();
                                recommendQuestionLayout.setVisibility(View.VISIBLE);
                                recommendQuestionText.setText(question.getDisplayName());
                            }
                        }
                    }
                }
            }
            // Closes the dialog also when the set has no Multiple Choice question with answers.
            hideProgressDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private void setPBTheme() {
        try {
            TextView ratingText = findViewById(R.id.ratingText);
            ratingText.setVisibility(View.VISIBLE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Wires the seek bar and applies the StarRating extra. While the thumb is dragged only the
     * labels and thumb image change; the rating is stored and questions fetched only on release,
     * so one request is made per release instead of one per step. Called from setVehicleData, so
     * rating is possible only for an eligible entry.
     */
    private void setRatingBarListener() {
        try {
            ratingSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Same label and thumb mapping as changeSeekBarValue, but without storing the
                    // rating or fetching questions.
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
                    switch (progress) {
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
                    // Touching the thumb swaps in a generic star and shows every label until a
                    // position is committed.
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
                    // Commits the final position; this is the only user path that sets
                    // selectedRating and fetches questions.
                    changeSeekBarValue(ratingSeekBar.getProgress());
                }
            });
            // Defaults to -1, so the preset is applied only when the intent carries a value of 0
            // or more. The rating is committed before setProgress, which may then call
            // onProgressChanged and redraw the same label and thumb.
            int star = getIntent().getIntExtra("StarRating",-1);
            if (star >= 0){
                changeSeekBarValue(star);
                ratingSeekBar.setProgress(star);
            }
            // Closes the dialog left open by onCreate when no preset rating started a question
            // fetch.
            hideProgressDialog();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Fills the appointment card from the eligible history entry, builds serviceDatum from its
     * ids, and only then attaches the rating listener. A date parse failure shows a popup but the
     * remaining fields are still filled.
     */
    private void setVehicleData(ServiceHistory item) {
        try {


            TextView appointmentModelName = findViewById(R.id.appointmentModelName);
            TextView appointmentCompany = findViewById(R.id.appointmentCompany);
            TextView appointmentAddress = findViewById(R.id.appointmentAddress);

            TextView appointmentdate = findViewById(R.id.appointmentdate);
            TextView appointmentday = findViewById(R.id.appointmentday);
            TextView appointmenttime = findViewById(R.id.appointmenttime);

            // DocumentDate is parsed with this pattern and rendered three ways; for example a time
            // of 14:05 is shown as "02:05 PM" through the hh:mm aa pattern.
            SimpleDateFormat formatInput = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
            SimpleDateFormat formatTime = new SimpleDateFormat("hh:mm aa", Locale.ENGLISH);
            SimpleDateFormat formatDate = new SimpleDateFormat("dd MMMM yyy", Locale.ENGLISH);
            SimpleDateFormat formatDayOfWeek = new SimpleDateFormat("EEEE", Locale.ENGLISH);

            // A date that is null or does not match the input pattern throws here; only the three
            // date views are left unset.
            try {
                Date date = formatInput.parse(item.getDocumentDate());
                String time = formatTime.format(date);
                String fdate = formatDate.format(date);
                String day = formatDayOfWeek.format(date);
                appointmentdate.setText(fdate);
                appointmentday.setText(day);
                appointmenttime.setText(time);

            } catch (Exception ex) {
                ErrorpopupPB("   Date format mismatch   ");
            }

            if (item.getModelName() != null) {
                appointmentModelName.setText(item.getModelName());
            }
            if (item.getOrganizationName() != null) {
                appointmentCompany.setText(item.getOrganizationName());
            }
            String Address = "";
            if (item.getOrganizationAddressLine1() != null && !item.getOrganizationAddressLine1().equals("")) {
                Address = item.getOrganizationAddressLine1();
            }
            if (item.getOrganizationAddressLine2() != null && !item.getOrganizationAddressLine2().equals("")) {
                Address = Address + ", " + item.getOrganizationAddressLine2();
            }
            if (item.getOrganizationCityName() != null && !item.getOrganizationCityName().equals("")) {
                Address = Address + ", " + item.getOrganizationCityName();
            }
            if (item.getOrganizationStateName() != null && !item.getOrganizationStateName().equals("")) {
                Address = Address + ", " + item.getOrganizationStateName();
            }
            if (item.getOrganizationZip() != null && !item.getOrganizationZip().equals("")) {
                Address = Address + "-" + item.getOrganizationZip();
            }
            appointmentAddress.setText(Address);
            // These ids become the parent and model fields of the submitted feedback; serviceDatum
            // must be set before submission includes them.
            serviceDatum = new Datum();
            serviceDatum.setOrganizationId(item.getOrganizationId());
            serviceDatum.setModelID(item.getModelID());
            serviceDatum.setSchemaId(item.getSchemaId());
            serviceDatum.setDocumentId(item.getDocumentId());
            serviceDatum.setFeedbackType(_domesticFeedbackType);
            setRatingBarListener();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Ten-second timer with ignored one-second ticks; when it ends with the submit dialog still
     * showing, the dialog becomes cancelable so the user can leave a request that has not
     * returned.
     */
    private void startTimerSubmit() {
        try {
            countDownTimer = new CountDownTimer(10 * 1000, 1000) {
                public void onTick(long millisUntilFinished) {
                }

                public void onFinish() {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.setCancelable(true);
                    }
                }
            }.start();
        } catch (Exception exp) {
            exp.printStackTrace();
        }

    }

    /**
     * Cancels the timer so its onFinish cannot change a dialog that has already been dismissed.
     */
    private void stopTimerSubmit() {
        try {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }

    }

    /**
     * Validates and posts the feedback. The button is disabled first to block double submission
     * and re-enabled on every early return and failure. Order: a rating must be chosen; each
     * Multiple Choice question needs non-empty answers; each Rating question needs a checked radio
     * button, but only when selectedRating is 6 or more. On success the vehicle record update
     * follows.
     */
    private void submitFeedbackPB() {
        try {
            sendFeedbackButton.setClickable(false);
            sendFeedbackButton.setEnabled(false);
            FeedbackQuestion question = null;
            BajajApplication.postAnalyticsActions("MC FEEDBACK BIKE SERVICING SUBMIT CLICK EVENT", "MC FEEDBACK BIKE SERVICING SUBMIT CLICK EVENT");
            showProgressDialogSubmit();
            TextView remarksField = findViewById(R.id.newFeedbackRemarks);
            JSONObject jsonObj = new JSONObject();
            // -1 means the seek bar was never committed, so the "give us rating" popup is shown
            // instead.
            if (selectedRating >= 0) {
                try {

                    // When serviceDatum is null these header fields are left out and only
                    // FeedbackLines is sent.
                    if (serviceDatum != null) {
                        jsonObj.put("CustomerId", identity.getContactId());
                        jsonObj.put("ModelId", serviceDatum.getModelID());
                        jsonObj.put("OrganizationId", serviceDatum.getOrganizationId());
                        jsonObj.put("Remarks", remarksField.getText().toString());
                        // The 0-based position becomes a 1-based star count; position 7 is sent as
                        // 8.
                        jsonObj.put("FeedbackStarRating", selectedRating + 1);
                        jsonObj.put("ParentSchemaId", serviceDatum.getSchemaId());
                        jsonObj.put("ParentDocumentId", serviceDatum.getDocumentId());
                        jsonObj.put("ParentSchemaName", "Service");
                        // With org.json, putting a null value removes the key, so FeedBackID is
                        // absent when no set matched.
                        jsonObj.put("FeedBackID", feedbackId);
                    }
                    JSONArray jsonArray = new JSONArray();
                    if (feedbackQuestions != null && feedbackQuestions.size() > 0) {
                        for (int i = 0; i < feedbackQuestions.size(); i++) {
                            question = feedbackQuestions.get(i);
                            if (question != null && question.getAnswerType() != null && question.getAnswerType().equalsIgnoreCase("Multiple Choice")) {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("QuestionId", question.getDocumentId());
                                jsonObject.put("QuestionCode", question.getCode());
                                jsonObject.put("QuestionName", question.getDisplayName());
                                if (answers != null && answers.size() > 0) {
                                    JSONArray jsonAnswerArray = new JSONArray();
                                    for (FeebackAnswer answer : answers) {
                                        // Answers without a DocumentId are skipped; if all are
                                        // skipped the line is still sent with an empty Answers
                                        // array.
                                        if (answer.getDocumentId() != null) {
                                            JSONObject jsonObjectChild = new JSONObject();
                                            jsonObjectChild.put("AnswerId", answer.getDocumentId());
                                            jsonAnswerArray.put(jsonObjectChild);
                                        }
                                    }
                                    jsonObject.put("Answers", jsonAnswerArray);
                                    jsonArray.put(jsonObject);
                                } else {
                                    hideProgressDialogSubmit();
                                    popupMandatoryField("Please select at least one option");
                                    sendFeedbackButton.setClickable(true);
                                    sendFeedbackButton.setEnabled(true);
                                    return;
                                }

                            } else if (question != null && question.getAnswerType() != null && question.getAnswerType().equalsIgnoreCase("Rating") && selectedRating >= 6) {
                                int radiobtn = feedbackQuestionRadio.getCheckedRadioButtonId();
                                // getCheckedRadioButtonId returns -1 when nothing is checked, so
                                // any positive id means a button is selected.
                                if (radiobtn > 0) {
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("QuestionId", question.getDocumentId());
                                    jsonObject.put("QuestionCode", question.getCode());
                                    jsonObject.put("QuestionName", question.getDisplayName());
                                    selectedRadioButton = findViewById(radiobtn);
                                    JSONArray jsonAnswerArray = new JSONArray();
                                    if (question.getFeebackAnswers() != null && question.getFeebackAnswers().size() > 0) {
                                        for (FeebackAnswer answer : question.getFeebackAnswers()) {
                                            if (answer.getCode() != null) {
                                                // The radio button's label is matched against each
                                                // answer Code ignoring case and only the first match
                                                // is used; with no match the line is sent with an
                                                // empty Answers array.
                                                if (answer.getCode().equalsIgnoreCase(selectedRadioButton.getText().toString())) {
                                                    JSONObject jsonObjectChild = new JSONObject();
                                                    jsonObjectChild.put("AnswerId", answer.getDocumentId());
                                                    jsonObjectChild.put("AnswerCode", answer.getCode());
                                                    jsonAnswerArray.put(jsonObjectChild);
                                                    break;
                                                }
                                            }
                                        }
                                        jsonObject.put("Answers", jsonAnswerArray);
                                        jsonArray.put(jsonObject);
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
                    jsonObj.put("FeedbackLines", jsonArray);
                } catch (JSONException ex) {
                    ex.printStackTrace();
                    sendFeedbackButton.setClickable(true);
                    sendFeedbackButton.setEnabled(true);
                }
                String schemaId = provision.getSchemaId("Feedback");
                String token = "Bearer " + identity.getAuthorization();
                // The feedback document is sent as a JSON string together with the bearer token
                // and the Feedback schema id.
                BajajApplication.getmAPIService().sendFeedback(schemaId, jsonObj.toString(), token).enqueue(new Callback<FeedbackResponse>() {
                    @Override
                    public void onResponse(Call<FeedbackResponse> call, Response<FeedbackResponse> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            if (response.body().getIsRequestSuccessfull()) {
                                // The submit dialog stays up until updateVehicleHistory gets its
                                // own response.
                                updateVehicleHistory();
                            } else if (response.isSuccessful() && response.body() != null && !response.body().getIsRequestSuccessfull() && response.body().getValidationResults() != null && response.body().getValidationResults().size() > 0 && response.body().getValidationResults().get(0) != null && ((ValidationResult) response.body().getValidationResults().get(0)).getMessage() != null && !((ValidationResult) response.body().getValidationResults().get(0)).getMessage().equals("")) {
                                hideProgressDialogSubmit();
                                ErrorpopupPBLocal(((ValidationResult) response.body().getValidationResults().get(0)).getMessage());
                                sendFeedbackButton.setClickable(true);
                                sendFeedbackButton.setEnabled(true);
                            } else {
                                // A rejection without a usable message gets the generic popup and
                                // the screen stays open for a retry.
                                hideProgressDialogSubmit();
                                ErrorpopupPB("   Something went wrong, Please try again later   ");
                                sendFeedbackButton.setClickable(true);
                                sendFeedbackButton.setEnabled(true);
                            }
                        } else {
                            hideProgressDialogSubmit();
                            ErrorpopupPB("   Something went wrong, Please try again later   ");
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
        } catch (Exception exp) {
            exp.printStackTrace();
            sendFeedbackButton.setClickable(true);
            sendFeedbackButton.setEnabled(true);
        }
    }

    /**
     * Serializes the whole vehicle record, including the history entry already flagged in
     * getVehicleDetails, and sends it to the install base under its DocumentId. Runs only when
     * getVehicleDetails stored an eligible record. Success, rejection and failure all close the
     * dialog and show the thank-you popup.
     */
    private void updateVehicleHistory() {
        if (vehicleDetail != null) {
            Gson gson = new Gson();
            String item = gson.toJson(vehicleDetail);

            BajajApplication.getmAPIService().updateVehiclefeedback(provision.getSchemaId("Installbase"),
                    vehicleDetail.getDocumentId(), item, "Bearer " + identity.getAuthorization()).enqueue(new Callback<PostResponse>() {
                @Override
                public void onResponse(Call<PostResponse> call, Response<PostResponse> response) {
                    if (response.isSuccessful() && response.body() != null){
                        boolean request = response.body().getIsRequestSuccessfull();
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

    /**
     * Error popup built from the util module's layout ids; it cannot be cancelled and its Done
     * button dismisses it and finishes the activity.
     */
    public void ErrorpopupPBLocal(String textmsg) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            @SuppressLint("InflateParams") View mView = getLayoutInflater().inflate(com.syvovio.bajajutil.R.layout.error_popup_pb, null);
            builder.setCancelable(false);
            TextView PopupText = mView.findViewById(com.syvovio.bajajutil.R.id.PopupText);
            PopupText.setText(textmsg);
            Button done_button = mView.findViewById(com.syvovio.bajajutil.R.id.popupDone);
            builder.setView(mView);
            final AlertDialog dialog = builder.show();
            done_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    finish();
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void hideProgressDialogSubmit() {
        try {
            stopTimerSubmit();
            if (progressDialog != null && progressDialog.isShowing() && progressDialog.getWindow() != null) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {


            super.onCreate(savedInstanceState);
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            showProgressDialog();
            _activityFrom = "PB";
            Gson gson = new Gson();
            // Both objects are read from Storage as JSON under the "Identity" and "ProvisionData"
            // keys.
            identity = gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class);
            provision = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);
            setContentView(R.layout.activity_new_feedback_pb);
            // The status bar color is set only on API 23 and above.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().setStatusBarColor(getResources().getColor(R.color.black));
            }
            initializeComponent();
            ImageView backButton = findViewById(R.id.btn_back);
            backButton.setOnClickListener((v) -> {
                finish();
            });
            // Bound here, not in initializeComponent; setFeedbackQuestionPB and submitFeedbackPB
            // both use it.
            sendFeedbackButton = findViewById(R.id.SendFeedbackButtonPB);
            sendFeedbackButton.setOnClickListener((v) -> {
                // Submission starts only with a connection; otherwise the internet dialog is shown
                // and nothing is built.
                if (checkForInternet()) {
                    submitFeedbackPB();
                } else {
                    showInternetDialog();

                }
            });
            TextView backText = findViewById(R.id.btn_back_text);
            Typeface customFont = ResourcesCompat.getFont(getApplicationContext(), R.font.arial);
            backText.setTextColor(getResources().getColor(R.color.orange_pb));
            backButton.setImageDrawable(getDrawable(R.drawable.ic_back_arrow_pb));
            backText.setTypeface(customFont);
            backText.setTextSize(14);
            _domesticFeedbackType = "Service";
            try {
                backText.setText("Service Feedback");
            } catch (Exception exception) {
                backText.setText("Feedback");
            }
            setPBTheme();
            // Both extras are required; either being null or empty shows the error popup and no
            // vehicle fetch runs.
            ibid = getIntent().getStringExtra("ServiceFeedbackIBID");
            serviceHistoryDocumentId = getIntent().getStringExtra("ServiceFeedbackHistoryDocumentId");
            if (ibid!= null && !ibid.equals("") && serviceHistoryDocumentId != null && !serviceHistoryDocumentId.equals("")){
                getVehicleDetails(ibid);
            }else {
                ErrorpopupPB("   Something went wrong, Please try again later   ");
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
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }
}
