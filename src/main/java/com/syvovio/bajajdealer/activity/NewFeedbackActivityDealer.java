/*
 * Lets a signed-in customer rate a dealer interaction and send the rating, answers and remarks to
 * the backend. Loading runs as a chain of Retrofit callbacks: onCreate starts getDealerList, its
 * success calls getVehicleList, and that success calls GetQuestionList, which hands the questions
 * to SetFeedbackQuestion. Every request uses a schema id from the cached Provision and a bearer
 * token from the cached Identity, both read in onCreate before the chain starts. Submitting first
 * fetches the selected vehicle's item id and only then posts the feedback, so the two calls must
 * run in that order. The ActivityFrom extra picks between the PB and default styling of the screen
 * and of each popup.
 */
package com.syvovio.bajajdealer.activity;

import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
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
import com.syvovio.bajajdealer.R;
import com.syvovio.bajajdealer.adapters.NewfeedbackAdapterDealer;
import com.syvovio.bajajutil.activity.BaseActivity;
import com.syvovio.bajajutil.listeners.OnItemSelectedListener;
import com.syvovio.bajajutil.util.Storage;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewFeedbackActivityDealer extends BaseActivity implements OnItemSelectedListener {

    /**
     * dealerId and activityFrom come from intent extras in onCreate, and parentOrganizationId from
     * an extra in getDealerList. dealerId only chooses which dealer is preselected; activityFrom
     * is compared against "PB", "IB" and "MC" throughout.
     */
    String dealerId, parentOrganizationId, activityFrom;
    /**
     * These lists and spinners belong to this instance and hold what its own dealer and vehicle
     * responses loaded.
     */
    private List<Datum> dealerListR = new ArrayList<>();
    /**
     * Assigned in getDealerList's success callback, so it is null until the dealer response
     * arrives; SubmitFeedback reads its selection.
     */
    private Spinner dealerList;
    /**
     * Replaced by the vehicle response; SubmitFeedback also writes the fetched item id back into
     * the chosen element.
     */
    private List<CustomerVehicle> customerVehicles = new ArrayList<>();
    /**
     * Assigned in getVehicleList's success callback; its positions follow customerVehicles one to
     * one.
     */
    private Spinner vehicleList;
    /**
     * Set from the DealerInteraction questions in GetQuestionList and again by
     * setSelectedAnswerData. SubmitFeedback builds one feedback line per element, and each element
     * must carry a final answer.
     */
    private List<FeedbackQuestion> finalquestionListwithansweres;
    /**
     * Both are parsed from Storage in onCreate, and every request reads them, so they must be set
     * before getDealerList runs.
     */
    Identity identity;
    Provision provision;
    /**
     * Looked up in SubmitFeedback rather than in onCreate; thankYouButton is reassigned by
     * whichever thank-you popup was built last.
     */
    RatingBar ratingBar;
    Button thankYouButton, sendFeedbackButton;

    public static boolean setListViewHeightBasedOnItems(ListView listView, NewfeedbackAdapterDealer listAdapter) {

        return true;
    }

    @Override
    public void onMenuItemSelected(View view,
                                   int position) {

    }

    @Override
    public void onMenuLongClick(View view, int position) {

    }

    public void GetAppointmentData() {

    }

    public void GetQuestionList() {

        if (checkForInternet()) {

            showProgressDialog();
            // Asks for all feedback definitions under the FeedbackMaster schema. The callback
            // keeps only the first entry whose feedback type is DealerInteraction.
            BajajApplication.getmAPIService().getfeedbackquestion(provision.getSchemaId("FeedbackMaster"), "Bearer " + identity.getAuthorization()).enqueue(new Callback<Question>() {
                @Override
                public void onResponse(Call<Question> call, Response<Question> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        // An HTTP success alone is not enough: the body's own success flag must
                        // also be true before its data is read.
                        if (response.body().getIsRequestSuccessfull()) {

                            List<Datum> datumList = response.body().getData();

                            if (datumList != null && datumList.size() > 0) {
                                for (int i = 0; i < datumList.size(); i++) {

                                    if (datumList.get(i).getFeedbackType().equals("DealerInteraction")) {
                                        List<FeedbackQuestion> feedbackQuestionList = datumList.get(i).getFeedbackQuestions();
                                        // Kept in the field so SubmitFeedback can later read the
                                        // answers stored on these same question objects.
                                        finalquestionListwithansweres = feedbackQuestionList;
                                        SetFeedbackQuestion(feedbackQuestionList);
                                        // Returning here skips the finish() at the end of
                                        // onResponse, so the screen stays open with the questions
                                        // shown.
                                        return;
                                    } else {

                                        // The error appears only once the last entry has also
                                        // failed to match. For example, with three entries and
                                        // none of type DealerInteraction, the popup is shown at i
                                        // == 2 and not before.
                                        if (i == datumList.size() - 1) {
                                            hideProgressDialog();
                                            if (activityFrom.equalsIgnoreCase("PB")) {
                                                hideProgressDialog();
                                                ErrorpopupPB("  Questions are not available    ");
                                            } else {
                                                hideProgressDialog();
                                                Errorpopup("  Questions are not available    ");
                                            }
                                        }
                                    }
                                }
                            } else {
                                hideProgressDialog();
                                if (activityFrom.equalsIgnoreCase("PB")) {
                                    ErrorpopupPB("  Questions are not available    ");
                                } else {
                                    Errorpopup("  Questions are not available    ");
                                }
                            }
                            // After the no-questions popup for an empty list or a list with no
                            // match, this return skips the finish() below, so the activity stays
                            // open.
                            return;
                        } else {
                            hideProgressDialog();
                            if (!activityFrom.equalsIgnoreCase("PB")) {
                                Errorpopup("  Questions are not available    ");
                            } else {
                                ErrorpopupPB("  Questions are not available    ");
                            }
                        }
                    } else {
                        hideProgressDialog();
                        if (!activityFrom.equalsIgnoreCase("PB")) {
                            Errorpopup("  Questions are not available    ");
                        } else {
                            ErrorpopupPB("  Questions are not available    ");
                        }
                    }
                    // Reached when the body's success flag is false or the HTTP response failed;
                    // the popup has already been shown, and then the activity closes.
                    finish();
                }

                public void onFailure(Call<Question> call, Throwable t) {
                    hideProgressDialog();
                    if (activityFrom.equalsIgnoreCase("PB")) {
                        ErrorpopupPB("  Something went wrong, Please try again later    ");
                    } else {
                        Errorpopup("  Something went wrong, Please try again later      ");
                    }
                    finish();
                }
            });
        } else {
            // Without a connection no request is made; the progress dialog from onCreate is hidden
            // and the connectivity dialog is shown instead.
            hideProgressDialog();
            showInternetDialog();
        }
    }

    public void SetAppointmentData(List<Datum> appointmentList) {

    }

    /**
     * Last step of the loading chain. With at least one question it fills the recycler view and
     * shows the send button; with null or empty input it shows nothing new. In both cases it hides
     * the progress dialog.
     */
    public void SetFeedbackQuestion(List<FeedbackQuestion> questionList) {

        if (questionList != null && questionList.size() > 0) {
            RecyclerView listView;
            NewfeedbackAdapterDealer listAdapter;
            listView = (RecyclerView) findViewById(R.id.recycler_view);
            // A one-column GridLayoutManager lays the questions out as a single vertical list.
            listView.setLayoutManager(new GridLayoutManager(this, 1));
            // The adapter gets the same list object held in finalquestionListwithansweres, and
            // this activity as its second argument.
            listAdapter = new NewfeedbackAdapterDealer(questionList, this);
            listView.setAdapter(listAdapter);
            listAdapter.notifyDataSetChanged();

            // The send button is made visible only here, so feedback can be sent only once at
            // least one question has been shown.
            sendFeedbackButton.setVisibility(View.VISIBLE);
        }

        hideProgressDialog();
    }

    public void SubmitFeedback() {

        // Shown before the rating check; the else branch at the end hides it again when no rating
        // was given.
        showProgressDialog();

        // With an ArrayAdapter, the selected item id is the spinner position. The vehicle spinner
        // was filled in the same order as customerVehicles, so this position indexes it directly.
        Long selectedVehiclePosition = vehicleList.getSelectedItemId();
        // Like the vehicle spinner, the dealer spinner was filled in the order of dealerListR, so
        // this position indexes that list.
        Long selectedDealerPosition = dealerList.getSelectedItemId();

        // setThemePB treats this same view id as an EditText; here only its text is read.
        TextView remarks_feedback = (TextView) findViewById(R.id.newFeedbackRemarks);

        ratingBar = (RatingBar) findViewById(R.id.rating);

        final JSONObject object = new JSONObject();
        // Rounds the star rating to two decimals. For example, 3.456 becomes 345.6, rounds to 346,
        // and divides back to 3.46. A rating of 0 stays 0.
        double rounded = Math.round(ratingBar.getRating() * 100.0) / 100.0;
        // A zero rating sends no request and goes to the else branch, which asks for a rating.
        if (rounded > 0) {


            // First of two chained calls. It looks up the chosen vehicle by its IBID under the
            // Installbase schema, because the feedback body needs that vehicle's item id as
            // ModelId.
            BajajApplication.getmAPIService().getVehicleDetailConcern(provision.getSchemaId("Installbase"), customerVehicles.get(selectedVehiclePosition.intValue()).getIBID(), "Bearer " + identity.getAuthorization()).enqueue(new Callback<CustomerVehicle>() {
                public void onResponse(Call<CustomerVehicle> call, Response<CustomerVehicle> response) {

                    // The item id must be present; without it the popup is shown and the activity
                    // finishes before any feedback is built.
                    if (response.isSuccessful() && response.body() != null && response.body().getItemId() != null) {
                        // Writes the item id onto the cached vehicle, so the ModelId check below
                        // reads the value fetched just now.
                        customerVehicles.get(selectedVehiclePosition.intValue()).setItemId(response.body().getItemId());
                    } else {

                        hideProgressDialog();
                        if (activityFrom.equalsIgnoreCase("PB")) {
                            ErrorpopupPB("  Something went wrong, Please try again later    ");
                        } else {
                            Errorpopup("  Something went wrong, Please try again later    ");
                        }

                        finish();
                        return;
                    }

                    try {
                        object.put("CustomerId", identity.getContactId());
                        object.put("Remarks", remarks_feedback.getText().toString());
                        // The two-decimal rating from above goes into the body as a number, not as
                        // a string.
                        object.put("FeedbackStarRating", rounded);

                        // OrganizationId is the dealer picked in the dealer spinner, whose
                        // positions follow dealerListR.
                        object.put("OrganizationId", dealerListR.get(selectedDealerPosition.intValue()).getDocumentId());
                        // This callback reaches here only after setting a non-null item id, so
                        // ModelId is put in practice.
                        if (customerVehicles.get(selectedVehiclePosition.intValue()).getItemId() != null) {
                            object.put("ModelId", customerVehicles.get(selectedVehiclePosition.intValue()).getItemId());
                        }

                        JSONArray feedbackLines = new JSONArray();

                        // Lines follow the question list's order: one line per question, each
                        // carrying its id, code and display name plus the chosen answer's id and
                        // code.
                        for (int i = 0; i < finalquestionListwithansweres.size(); i++) {


                            try {
                                JSONObject feedbackLineObject = new JSONObject();
                                feedbackLineObject.put("QuestionId", finalquestionListwithansweres.get(i).getDocumentId());
                                feedbackLineObject.put("QuestionCode", finalquestionListwithansweres.get(i).getCode());
                                feedbackLineObject.put("QuestionName", finalquestionListwithansweres.get(i).getDisplayName());

                                // getFinalFeebackAnswers holds the chosen answer; SubmitFeedback
                                // only reads it and never sets it.
                                if (finalquestionListwithansweres.get(i).getFinalFeebackAnswers() != null) {
                                    feedbackLineObject.put("AnswerId", finalquestionListwithansweres.get(i).getFinalFeebackAnswers().getDocumentId());
                                    feedbackLineObject.put("AnswerCode", finalquestionListwithansweres.get(i).getFinalFeebackAnswers().getCode());
                                } else {
                                    hideProgressDialog();

                                    if (activityFrom.equalsIgnoreCase("PB")) {
                                        ErrorpopupPB("  Please answer all questions    ");
                                    } else {
                                        Errorpopup("  Please answer all questions     ");
                                    }

                                    // This return leaves the whole onResponse, not just the loop:
                                    // nothing is sent and the activity is not finished. The user
                                    // can answer and press send again, which repeats the vehicle
                                    // lookup.
                                    return;
                                }

                                feedbackLines.put(feedbackLineObject);


                            } catch (Exception e) {
                                // a line that cannot be built is left out
                            }

                        }
                        object.put("FeedbackLines", feedbackLines);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The schema id for "Feedback" is passed as the first argument of
                    // sendFeedback.
                    String feedbackSchemaId = provision.getSchemaId("Feedback");
                    // The body goes to sendFeedback as one JSON string built from object, together
                    // with the Feedback schema id and the bearer token.
                    Call<FeedbackResponse> feedbackCall = BajajApplication.getmAPIService().sendFeedback(feedbackSchemaId, object.toString(), "Bearer " + identity.getAuthorization());

                    feedbackCall.enqueue(new Callback<FeedbackResponse>() {
                        public void onResponse(Call<FeedbackResponse> call, Response<FeedbackResponse> response) {

                            if (response.isSuccessful() && response.body() != null) {
                                // As with the other responses, both the HTTP status and the body's
                                // own success flag must hold for the send to count.
                                if (response.body().getIsRequestSuccessfull()) {


                                    hideProgressDialog();
                                    if (activityFrom.equalsIgnoreCase("PB")) {
                                        // On success the activity is not finished here; the
                                        // thank-you popup's button does that.
                                        popupThankYouPB();
                                    } else {
                                        popupThankYou();
                                    }

                                } else {

                                    hideProgressDialog();
                                    if (activityFrom.equalsIgnoreCase("PB")) {
                                        ErrorpopupPB("  Something went wrong, Please try again later    ");
                                    } else {
                                        Errorpopup("  Something went wrong, Please try again later    ");
                                    }

                                    // A response whose body reports failure closes the screen
                                    // after the popup; the user must reopen it to retry.
                                    finish();
                                }
                            } else {

                                hideProgressDialog();
                                if (activityFrom.equalsIgnoreCase("PB")) {
                                    ErrorpopupPB("  Something went wrong, Please try again later    ");
                                } else {
                                    Errorpopup("  Something went wrong, Please try again later    ");
                                }

                                finish();
                            }
                        }

                        // A network failure on the send shows a toast instead of a popup, in both
                        // PB and default modes, and then closes the activity.
                        public void onFailure(Call<FeedbackResponse> call, Throwable t) {

                            hideProgressDialog();
                            Toast.makeText(getBaseContext(), "  Something went wrong, Please try again later    ", Toast.LENGTH_LONG).show();
                            finish();
                        }

                    });
                }

                // A failed vehicle lookup ends submission before any feedback body is built.
                public void onFailure(Call<CustomerVehicle> call, Throwable t) {

                    hideProgressDialog();
                    if (activityFrom.equalsIgnoreCase("PB")) {
                        ErrorpopupPB("  Something went wrong, Please try again later    ");
                    } else {
                        Errorpopup("  Something went wrong, Please try again later    ");
                    }

                    finish();
                }
            });
        } else {

            hideProgressDialog();
            // This branch uses the default popup whatever the value of activityFrom.
            Errorpopup("      Please give us rating       ");
        }

    }

    /**
     * First step of the loading chain, called from onCreate while the progress dialog is showing.
     * Its success path calls getVehicleList and returns; every other path shows a popup and
     * finishes the activity.
     */
    public void getDealerList() {

        if (checkForInternet()) {

            // Read here and not in onCreate. Without this extra no request is made and the
            // activity finishes.
            parentOrganizationId = getIntent().getStringExtra("ParentOrganizationId");

            if (parentOrganizationId != null) {
                // Dealers are requested under the BusinessEntity schema, filtered by the parent
                // organization id.
                BajajApplication.getmAPIService().getAllDealers(provision.getSchemaId("BusinessEntity"), "Bearer " + identity.getAuthorization(), parentOrganizationId).enqueue(new Callback<DealerList>() {
                    public void onResponse(Call<DealerList> call, Response<DealerList> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            if (response.body().getIsRequestSuccessfull()) {

                                dealerList = (Spinner) findViewById(R.id.dealerList);
                                // This replaces the list created with the field, so it can become
                                // null if the response has no data; the next check covers that.
                                dealerListR = response.body().getData();

                                if (dealerListR != null && dealerListR.size() > 0) {
                                    List<String> spinnerArray = new ArrayList<>();
                                    // The dealer from the "DealerID" extra is picked first.
                                    int dealerPosition = 0;
                                    for (int a = 0; a < dealerListR.size(); a++) {

                                        spinnerArray.add(dealerListR.get(a).getDisplayName());
                                        // When several dealers match, the last one wins. For
                                        // example, if dealerId equals the document id at index 2,
                                        // position 2 is selected. A null dealerId leaves position
                                        // 0.
                                        if (dealerId != null && dealerId.equals(dealerListR.get(a).getDocumentId())) {
                                            dealerPosition = a;
                                        }
                                    }
                                    ArrayAdapter<String> dealerListAdapter;

                                    // Only the dropdown item layout differs between PB and default
                                    // modes.
                                    if (activityFrom.equalsIgnoreCase("PB")) {
                                        dealerListAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.feedback_spinner_item_dealer_pb, spinnerArray);
                                    } else {
                                        dealerListAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.feedback_spinner_item_dealer, spinnerArray);
                                    }

                                    dealerList.setAdapter(dealerListAdapter);
                                    dealerList.setSelection(dealerPosition);

                                    // Continues the chain, and the return skips the finish() at
                                    // the end of this callback.
                                    getVehicleList();
                                    return;
                                } else {

                                    hideProgressDialog();
                                    if (!activityFrom.equalsIgnoreCase("PB")) {
                                        Errorpopup("   No dealer found   ");
                                    } else {
                                        ErrorpopupPB("   No dealer found    ");
                                    }
                                }
                            } else {

                                hideProgressDialog();
                                if (!activityFrom.equalsIgnoreCase("PB")) {
                                    Errorpopup("   No dealer found   ");
                                } else {
                                    ErrorpopupPB("   No dealer found    ");
                                }
                            }
                        } else {
                            hideProgressDialog();

                            if (!activityFrom.equalsIgnoreCase("PB")) {
                                Errorpopup("   No dealer found   ");
                            } else {
                                ErrorpopupPB("   No dealer found    ");
                            }
                        }
                        // Every path that did not return above ends here, including the empty-list
                        // and failed-flag cases after their popups.
                        finish();

                    }

                    public void onFailure(Call<DealerList> call, Throwable t) {

                        hideProgressDialog();
                        if (!activityFrom.equalsIgnoreCase("PB")) {
                            Errorpopup("   Something went wrong    ");
                        } else {
                            ErrorpopupPB("   Something went wrong   ");
                        }
                        finish();
                    }
                });
            } else {

                // A missing ParentOrganizationId makes no request; it shows the popup and closes
                // the activity.
                hideProgressDialog();
                if (activityFrom.equalsIgnoreCase("PB")) {
                    ErrorpopupPB("   Something went wrong   ");
                } else {
                    Errorpopup("   Something went wrong    ");
                }
                finish();
            }
        } else {
            hideProgressDialog();
            showInternetDialog();
        }

    }

    /**
     * Second step of the loading chain. It requests the signed-in contact's vehicles under the
     * Contact schema, fills the vehicle spinner, then calls GetQuestionList; any other outcome
     * shows a popup and finishes.
     */
    public void getVehicleList() {

        if (checkForInternet()) {

            BajajApplication.getmAPIService().myVehiclList(provision.getSchemaId("Contact"), identity.getContactId(), "Bearer " + identity.getAuthorization()).enqueue(new Callback<MyVehicleList>() {
                public void onResponse(Call<MyVehicleList> call, Response<MyVehicleList> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        if (response.body().getCustomerVehicle() != null) {
                            vehicleList = (Spinner) findViewById(R.id.edit_vehicle);
                            // Replaces the list created with the field; the dealer spinner is
                            // already filled at this point.
                            customerVehicles = response.body().getCustomerVehicle();

                            if (customerVehicles != null && customerVehicles.size() > 0) {
                                List<String> spinnerArray = new ArrayList<>();
                                for (int a = 0; a < customerVehicles.size(); a++) {

                                    // Spinner labels are registration numbers in the order of
                                    // customerVehicles, which SubmitFeedback relies on when it
                                    // indexes by position.
                                    spinnerArray.add(customerVehicles.get(a).getRegistrationNo());
                                }
                                // The vehicle spinner always uses the default item layout, even in
                                // PB mode.
                                ArrayAdapter<String> vehicleListAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.feedback_spinner_item_dealer, spinnerArray);
                                vehicleList.setAdapter(vehicleListAdapter);

                                // The progress dialog shown in onCreate stays up until
                                // GetQuestionList's chain hides it.
                                GetQuestionList();
                                return;
                            } else {

                                hideProgressDialog();
                                if (!activityFrom.equalsIgnoreCase("PB")) {
                                    Errorpopup("   No vehicle found    ");
                                } else {
                                    ErrorpopupPB("  No vehicle found   ");
                                }
                            }
                        } else {

                            hideProgressDialog();
                            if (!activityFrom.equalsIgnoreCase("PB")) {
                                Errorpopup("   No vehicle found    ");
                            } else {
                                ErrorpopupPB("  No vehicle found   ");
                            }
                        }

                    } else {

                        hideProgressDialog();
                        if (!activityFrom.equalsIgnoreCase("PB")) {
                            Errorpopup("   No vehicle found    ");
                        } else {
                            ErrorpopupPB("  No vehicle found   ");
                        }
                    }
                    // Reached after any of the no-vehicle popups above; only the success path
                    // returns before it.
                    finish();
                }

                public void onFailure(Call<MyVehicleList> call, Throwable t) {

                    hideProgressDialog();
                    if (activityFrom.equalsIgnoreCase("PB")) {
                        ErrorpopupPB("  Something went wrong, please try again later  ");

                    } else {
                        Errorpopup("   Something went wrong, please try again later   ");
                    }
                    finish();
                }
            });
        } else {
            hideProgressDialog();
            showInternetDialog();
        }


    }

    /**
     * Sets up the screen and starts the loading chain. The progress dialog shown at the start
     * stays up until the chain ends or fails.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        showProgressDialog();
        Gson gson = new Gson();
        // Identity and ProvisionData are kept in Storage as JSON strings; Gson turns them into the
        // objects every request reads for the token, the contact id and the schema ids.
        identity = gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class);
        provision = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);

        // Must come before setThemePB and the findViewById calls below, which look up views in
        // this layout.
        setContentView(R.layout.activity_new_feedback_dealer);

        dealerId = getIntent().getStringExtra("DealerID");
        // The ActivityFrom extra is used without a null check, so callers must always supply it.
        activityFrom = getIntent().getStringExtra("ActivityFrom");

        // Restyles the whole screen for PB before any data arrives.
        if (activityFrom.equalsIgnoreCase("PB")) {
            setThemePB();
        }

        // Only on API 23 and above, and only for the exact values IB or MC: the fullscreen flag is
        // cleared and the status bar turns white.
        if ((activityFrom.equals("IB") || activityFrom.equals("MC")) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setStatusBarColor(getResources().getColor(R.color.white_pb));
        }

        // Unlike the equalsIgnoreCase check above, this comparison is case-sensitive, so only the
        // exact value PB changes the status bar to black.
        if (activityFrom.equals("PB") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setStatusBarColor(getResources().getColor(R.color.black_pb));
        }

        sendFeedbackButton = (Button) findViewById(R.id.SendFeedbackButton);
        // Connectivity is checked again on each press, so a connection lost after loading shows
        // the internet dialog instead of submitting.
        sendFeedbackButton.setOnClickListener(view -> {

            if (checkForInternet()) {

                SubmitFeedback();
            } else {

                showInternetDialog();
            }
        });

        ImageView btn_back = (ImageView) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(view -> finish());
        TextView btn_back_text = (TextView) findViewById(R.id.btn_back_text);

        // Starts the dealer request, whose success leads on to vehicles and then to questions.
        getDealerList();

        try {

            // This overwrites the "Provide Feedback" title that setThemePB set in PB mode. A
            // missing FeedbackType extra gives null rather than an exception, so the fallback in
            // the catch runs only if setText itself throws.
            btn_back_text.setText(getIntent().getStringExtra("FeedbackType"));
        } catch (Exception e) {

            btn_back_text.setText("Feedback");
        }
    }

    /**
     * Builds the default thank-you dialog. It cannot be cancelled, so its button, which finishes
     * the activity, is the only way out.
     */
    public void popupThankYou() {
        AlertDialog.Builder builder = new AlertDialog.Builder(NewFeedbackActivityDealer.this);
        builder.setCancelable(false);
        LayoutInflater inflater = getLayoutInflater();
        View alertLayout = inflater.inflate(R.layout.feedbackpopup_dealer, null);
        thankYouButton = (Button) alertLayout.findViewById(R.id.feedbackSubmitted);
        thankYouButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();

            }
        });
        builder.setView(alertLayout);

        builder.show();
    }

    /**
     * Uses the same dialog layout and non-cancellable rule as popupThankYou, recoloured for PB
     * with the Arial font, white text on a dark background and the pattern image hidden.
     */
    public void popupThankYouPB() {

        Typeface typeface = ResourcesCompat.getFont(getApplicationContext(), R.font.arial);

        AlertDialog.Builder builder = new AlertDialog.Builder(NewFeedbackActivityDealer.this);
        builder.setCancelable(false);
        LayoutInflater inflater = getLayoutInflater();
        View alertLayout = inflater.inflate(R.layout.feedbackpopup_dealer, null);

        LinearLayout feedbackpopUpLinear = (LinearLayout) alertLayout.findViewById(R.id.feedbackpopUpLinear);
        feedbackpopUpLinear.setBackgroundColor(getResources().getColor(R.color.blackText_pb));

        ImageView popUpSmile = (ImageView) alertLayout.findViewById(R.id.popUpSmile);
        popUpSmile.setImageResource(R.drawable.ic_smile_pb);

        TextView thanksHeadingText = (TextView) alertLayout.findViewById(R.id.thanksHeadingText);
        thanksHeadingText.setTextColor(getResources().getColor(R.color.white_pb));
        thanksHeadingText.setTypeface(typeface);

        TextView thankMessageText = (TextView) alertLayout.findViewById(R.id.thankMessageText);
        thankMessageText.setTextColor(getResources().getColor(R.color.white_pb));
        thankMessageText.setTypeface(typeface);

        ImageView patternDownImage = (ImageView) alertLayout.findViewById(R.id.patternDownImage);
        patternDownImage.setVisibility(View.GONE);

        thankYouButton = (Button) alertLayout.findViewById(R.id.feedbackSubmitted);
        thankYouButton.setBackground(getResources().getDrawable(R.drawable.ic_next_btn_pb));

        TextView okButtonText = (TextView) alertLayout.findViewById(R.id.okButtonText);
        okButtonText.setTypeface(typeface);

        thankYouButton = (Button) alertLayout.findViewById(R.id.feedbackSubmitted);
        thankYouButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();

            }
        });
        builder.setView(alertLayout);

        builder.show();
    }

    /**
     * Replaces the list that SubmitFeedback turns into feedback lines. Each element needs its
     * final answer set, or submission stops with the answer-all-questions popup.
     */
    public void setSelectedAnswerData(List<FeedbackQuestion> finalquestionListwithansweres) {
        this.finalquestionListwithansweres = finalquestionListwithansweres;
    }

    /**
     * Applies the PB colours, font and icons to views of activity_new_feedback_dealer, so it must
     * run after setContentView. The title text it sets is later replaced in onCreate.
     */
    private void setThemePB() {

        Typeface typeface = ResourcesCompat.getFont(getApplicationContext(), R.font.arial);

        RelativeLayout feedbackLinear = (RelativeLayout) findViewById(R.id.feedbackLinear);

        LinearLayout feedbackSecondLinear = (LinearLayout) findViewById(R.id.feedbackSecondLinear);
        feedbackSecondLinear.setBackgroundColor(getResources().getColor(R.color.black_pb));

        TextView vehicleText = (TextView) findViewById(R.id.vehicleText);
        vehicleText.setTextColor(getResources().getColor(R.color.orange_pb));
        vehicleText.setTypeface(typeface);
        vehicleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

        Spinner edit_vehicle = (Spinner) findViewById(R.id.edit_vehicle);
        // New LinearLayout params make the vehicle spinner match its parent's width; the colour
        // filter then tints its background white.
        edit_vehicle.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        edit_vehicle.getBackground().setColorFilter(getResources().getColor(R.color.white_pb), PorterDuff.Mode.SRC_ATOP);

        View feedbackView = findViewById(R.id.feedbackView);
        feedbackView.setBackgroundColor(getResources().getColor(R.color.black_pb));

        RecyclerView recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        recycler_view.setBackgroundColor(getResources().getColor(R.color.black_pb));

        EditText newFeedbackRemarks = (EditText) findViewById(R.id.newFeedbackRemarks);
        newFeedbackRemarks.setBackground(getResources().getDrawable(R.drawable.curved_rectangle_3_pb));
        newFeedbackRemarks.setTextColor(getResources().getColor(R.color.white_pb));
        newFeedbackRemarks.setTypeface(typeface);
        newFeedbackRemarks.setHintTextColor(getResources().getColor(R.color.grey_pb));

        FrameLayout myFrameLayout = (FrameLayout) findViewById(R.id.feedbackFrame);
        myFrameLayout.setBackgroundColor(getResources().getColor(R.color.black_pb));

        Button SendFeedbackButton = (Button) findViewById(R.id.SendFeedbackButton);
        // Sets both an icon and a background drawable on the send button, whose visibility is left
        // to SetFeedbackQuestion.
        SendFeedbackButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_next, 0, 0, 0);
        SendFeedbackButton.setBackground(getResources().getDrawable(R.drawable.ic_next_btn_pb));

        SendFeedbackButton.setTypeface(typeface);

        ImageView patternDownImage = (ImageView) findViewById(R.id.patternDownImage);
        patternDownImage.setVisibility(View.GONE);

        ImageView btn_back = (ImageView) findViewById(R.id.btn_back);
        btn_back.setImageResource(R.drawable.ic_back_arrow_pb);

        TextView btn_back_text = (TextView) findViewById(R.id.btn_back_text);
        // onCreate sets this view again from the FeedbackType extra right after the data load
        // starts, so this text is replaced.
        btn_back_text.setText("Provide Feedback");
        btn_back_text.setTextColor(getResources().getColor(R.color.orange_pb));
        btn_back_text.setTypeface(typeface);
        btn_back_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
    }
}
