/*
 * Shows one customer concern, loaded by its document id, and lets the user file a follow-up or
 * reopen it from a bottom sheet. onCreate reads the stored identity and provision data and the
 * intent extras, binds the views, then fetches the concern; the response fills the screen, starts
 * loading the first attachment and, when the CallFrom extra asks for it, opens the follow-up or
 * reopen sheet at once. The follow-up sheet lists the follow-ups filed so far plus the next one,
 * up to five, and the reopen sheet is shown only after the Concern feedback questions load. Each
 * submit appends an entry to the loaded follow-up list, sends the whole list as a status update,
 * and on success sends a second action request before the thank-you popup (for a reopen, only when
 * the question was answered Yes). The two sheets share the remark field, submit button and
 * bottomSheetDialog fields, so these point at whichever sheet was built last.
 */
package com.syvovio.bajajfeedback_mc.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.syvovio.b2c.api.AuthorizedPicasso;
import com.syvovio.b2c.api.BajajApplication;
import com.syvovio.b2c.api.model.AllCommunityAttachment;
import com.syvovio.b2c.api.model.CCMTag;
import com.syvovio.b2c.api.model.ComplaintFollowupDetail;
import com.syvovio.b2c.api.model.CustomerVoice;
import com.syvovio.b2c.api.model.Datum;
import com.syvovio.b2c.api.model.FeedbackQuestion;
import com.syvovio.b2c.api.model.Identity;
import com.syvovio.b2c.api.model.PostResponse;
import com.syvovio.b2c.api.model.Provision;
import com.syvovio.b2c.api.model.Question;
import com.syvovio.bajajfeedback_mc.R;
import com.syvovio.bajajfeedback_mc.adapters.ListViewAdapter;
import com.syvovio.bajajfeedback_mc.adapters.NewfeedbackAdapter;
import com.syvovio.bajajutil.activity.BaseActivity;
import com.syvovio.bajajutil.util.Storage;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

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
 * Keeps the loaded concern and the follow-up state in fields, because the sheets, the spinner
 * listener and the submit callbacks read them after the network calls have returned.
 */
public class DetailConcernActivity extends BaseActivity {

    /**
     * Server document id of the concern, taken from the intent; each request about the concern
     * addresses it by this id under the Complaint schema id.
     */
    private String concernDocumentId;
    /**
     * CallFrom extra: ReOpen or FollowUp, in any case, makes setConcernData open that sheet as
     * soon as the details arrive; any other value or null only ends the loading dialog.
     */
    private String callFrom;

    private TextView organizationName;
    private TextView vehicleNo;
    private TextView jobCardNo;
    private TextView cityName;
    private TextView stateName;
    private TextView concernRemarks;
    private TextView attachmentHeader;

    /**
     * Remark field of whichever sheet was built last; followUpConcern and reOpenConcern each
     * rebind it from their own inflated layout.
     */
    private EditText closeConcernRemark;

    private LinearLayout vehicleLinearLayout;
    private LinearLayout jobCardLinearLayout;

    private Button followUpButton;
    private Button reOpenConcernButton;
    /**
     * Submit button of the sheet built last, rebound by each sheet method together with
     * closeConcernRemark.
     */
    private Button submitButton;

    private Spinner followUpSpinner;

    private TextView customerVoice;
    private TextView customerVoiceRemaining;
    private LinearLayout customerVoiceLinearLayout;
    private TextView remainingFollowup;

    /**
     * Names of the customer voices of every CCM tag, in tag order; the first is shown inline and
     * the full list in a dialog.
     */
    private ArrayList<String> customerVoiceList;
    /**
     * Questions of the Concern feedback group; the same list object is given to
     * NewfeedbackAdapter, and reopenRequestSubmit reads the answer stored on its first element.
     */
    private List<FeedbackQuestion> finalQuestionListWithAnswers;

    private RecyclerView feedbackQuestionRecyclerView;
    /**
     * Sheet built by the latest followUpConcern or reOpenConcern call; popupThankYou dismisses it
     * and errorPopup cancels it.
     */
    private BottomSheetDialog bottomSheetDialog;
    /**
     * Handle of the shown thank-you dialog, kept so its OK button can dismiss it.
     */
    DialogInterface thankYouDialog;
    /**
     * These initial true values are replaced in onCreate by the intent extras, which default to
     * false; a successful submit sets the matching flag back to false so that sheet cannot be
     * built again.
     */
    private boolean isReOpenAllowed = true;
    private boolean isFollowUpAllowed = true;

    /**
     * Highest FollowupNumber among entries of type Followup, found when the follow-up sheet opens;
     * it only rises, chooses the spinner entries and gives the next number as followUpCount + 1.
     * Example: entries numbered 1 and 2 give 2, so the next follow-up sent is number 3.
     */
    int followUpCount = 0;
    private TextView titleText;
    private ImageView concernImage;
    private PopupWindow popupWindow;
    /**
     * Built in getAttachment with the bearer token; owned by this activity and shut down in
     * onDestroy.
     */
    private Picasso picasso;

    private Identity identity;
    private Provision provision;
    /**
     * Concern returned by getConcernDetail; the submit methods change its follow-up list in place.
     */
    private Datum complaintDetails;
    /**
     * Date string of the follow-up with the highest number, or an empty string when that entry has
     * none; setFollowUpSpinner uses it for the 24 hour wait and it stays null until the follow-up
     * sheet opens.
     */
    String lastFollowupDate;

    /**
     * Storage must already hold the Identity and ProvisionData JSON, since every request takes its
     * token and schema ids from them. The views are bound before the fetch starts because the
     * response handler writes into them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_concern);

        Gson gson = new Gson();
        identity = gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class);
        provision = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);

        concernDocumentId = getIntent().getStringExtra("concernDocumentId");
        isReOpenAllowed = getIntent().getBooleanExtra("IsReOpenAllowed", false);
        isFollowUpAllowed = getIntent().getBooleanExtra("IsFollowUpAllowed", false);

        callFrom = getIntent().getStringExtra("CallFrom");

        initializeComponent();

        getConcernDetails(concernDocumentId);
    }

    /**
     * Shuts down only the instance this activity built; picasso stays null when no attachment was
     * loaded, and then nothing is shut down.
     */
    @Override
    protected void onDestroy() {
        if (picasso != null)
            picasso.shutdown();
        super.onDestroy();
    }

    /**
     * Loads the concern and on success hands it to setConcernData and then asks for attachments;
     * the loading dialog stays up on success and is closed later by setConcernData or by the sheet
     * path it starts. Any failure closes it and shows the generic error popup.
     */
    private void getConcernDetails(String concernDocumentId) {
        if (checkForInternet()) {

            showProgressDialog(false);

            // The Complaint schema id comes from the provision data, and the token is sent as a
            // Bearer authorization value.
            BajajApplication.getmAPIService().getConcernDetail(provision.getSchemaId("Complaint"), concernDocumentId,
                    "Bearer " + identity.getAuthorization()).enqueue(new Callback<Datum>() {
                @Override
                public void onResponse(Call<Datum> call, Response<Datum> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        complaintDetails = response.body();

                        setConcernData(response.body());

                        getConcernAttachments();

                    } else {
                        hideProgressDialog();
                        errorPopup("   Something went wrong, Please try again later   ");
                    }
                }

                @Override
                public void onFailure(Call<Datum> call, Throwable t) {
                    hideProgressDialog();
                    errorPopup("   Something went wrong, Please try again later   ");
                }
            });
        } else {
            hideProgressDialog();
            showInternetDialog();
        }
    }

    /**
     * Lists the concern's attachments and loads only the first; with no attachments, or a first
     * entry without an id, the attachment header is hidden. The loading dialog is left alone on
     * success.
     */
    private void getConcernAttachments() {
        if (checkForInternet()) {

            if (concernDocumentId != null) {

                BajajApplication.getmAPIService().getAllConcernAttachments(provision.getSchemaId("Complaint"), concernDocumentId,
                        "Bearer " + identity.getAuthorization()).enqueue(new Callback<AllCommunityAttachment[]>() {
                    @Override
                    public void onResponse(Call<AllCommunityAttachment[]> call, Response<AllCommunityAttachment[]> response) {
                        if (response.isSuccessful() && response.body() != null && response.body().length > 0 && response.body()[0].getAttachmentId() != null) {
                            getAttachment(response.body()[0].getAttachmentId());
                        } else
                            attachmentHeader.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFailure(Call<AllCommunityAttachment[]> call, Throwable t) {
                        hideProgressDialog();
                        errorPopup("   Something went wrong, Please try again later   ");
                    }
                });
            }
        } else {
            showInternetDialog();
            hideProgressDialog();
        }

    }

    private void getAttachment(final String attachmentID) {
        try {

            // URL pattern: BASE_URL, then resource/, the schema id, the document id and the
            // attachment id, separated by slashes.
            String url = BajajApplication.BASE_URL + "resource/" + provision.getSchemaId("Complaint") + "/" + concernDocumentId + "/" + attachmentID;

            // A separate Picasso instance is built for this image request.
            Picasso.Builder builder = AuthorizedPicasso.builder(concernImage.getContext(), "Bearer " + identity.getAuthorization());
            // Assigning to the field lets onDestroy shut this instance down; the image arrives
            // asynchronously in concernImage, which openAttachment later reads.
            picasso = builder.build();
            picasso.load(url).into(concernImage);

        } catch (Exception e) {
            // Any exception while building the URL or the loader hides the attachment header and
            // reports the generic error.
            e.printStackTrace();
            errorPopup("   Something went wrong, Please try again later   ");
            hideProgressDialog();
            attachmentHeader.setVisibility(View.GONE);
        }
    }

    /**
     * Binds the views that setConcernData, setButtonVisibility and the voice dialog use; it must
     * run before getConcernDetails so the response handler finds them bound.
     */
    private void initializeComponent() {

        organizationName = findViewById(R.id.organizationName);
        vehicleNo = findViewById(R.id.vehicleNo);
        jobCardNo = findViewById(R.id.jobCardNo);
        stateName = findViewById(R.id.stateName);
        cityName = findViewById(R.id.cityName);
        customerVoice = findViewById(R.id.customerVoice);
        concernRemarks = findViewById(R.id.concernRemarks);
        customerVoiceRemaining = findViewById(R.id.customerVoiceRemaining);
        customerVoiceLinearLayout = findViewById(R.id.customerVoiceLinearLayout);
        concernImage = findViewById(R.id.concernImage);
        reOpenConcernButton = findViewById(R.id.reOpenConcernButton);
        followUpButton = findViewById(R.id.followUpButton);
        attachmentHeader = findViewById(R.id.attachmentHeader);
        vehicleLinearLayout = findViewById(R.id.vehicleLinearLayout);
        jobCardLinearLayout = findViewById(R.id.jobCardLinearLayout);
        titleText = findViewById(R.id.btn_back_text);
        titleText.setText("Concern");

        ImageView backButton = findViewById(R.id.btn_back);
        // The back arrow closes this screen.
        backButton.setOnClickListener(v -> {finish();
        });

    }

    /**
     * Fills the screen from the loaded concern; each text is written only when its value is
     * non-null, so a missing value keeps the layout's text.
     */
    private void setConcernData(Datum conernData) {

        if (titleText != null && conernData.getCategory() != null) {
            // Example: category Service with legacy code C100 gives Service Concern: C100, and
            // without a legacy code Service Concern; with no category the title stays Concern.
            String toolbarDesc = conernData.getCategory() + " Concern";

            if (conernData.getLegacyCode() != null)
                toolbarDesc = toolbarDesc + ": " + conernData.getLegacyCode();

            titleText.setText(toolbarDesc);
        }

        if (cityName != null && conernData.getOrganizationCityName() != null)
            cityName.setText(conernData.getOrganizationCityName());

        if (organizationName != null && conernData.getOrganizationName() != null)
            organizationName.setText(conernData.getOrganizationName());

        if (concernRemarks != null && conernData.getCustomerRemarks() != null)
            concernRemarks.setText(conernData.getCustomerRemarks());

        // The vehicle and job card rows are hidden when their value is missing, unlike the other
        // fields, which are only left unchanged.
        if (vehicleNo != null && conernData.getRegistrationNo() != null)
            vehicleNo.setText(conernData.getRegistrationNo());
        else
            vehicleLinearLayout.setVisibility(View.GONE);

        if (jobCardNo != null && conernData.getJobCard() != null)
            jobCardNo.setText(conernData.getJobCard());
        else
            jobCardLinearLayout.setVisibility(View.GONE);

        if (stateName != null && conernData.getOrganizationStateName() != null)
            stateName.setText(conernData.getOrganizationStateName());

        // Rebuilt on each call by flattening the voices of every tag; voices with no name are
        // skipped.
        customerVoiceList = new ArrayList<>();

        if (conernData.getComplaintCCMTags() != null && conernData.getComplaintCCMTags().size() > 0) {
            for (CCMTag ccmTag : conernData.getComplaintCCMTags()) {
                if (ccmTag.getComplaintCustomerVoice() != null && ccmTag.getComplaintCustomerVoice().size() > 0) {
                    for (CustomerVoice customerVoiceData : ccmTag.getComplaintCustomerVoice()) {
                        if (customerVoiceData.getCustomerVoiceName() != null)
                            customerVoiceList.add(customerVoiceData.getCustomerVoiceName());
                    }
                }
            }
            // Runs only when the concern has at least one tag, even if no name was collected;
            // without tags the voice row gets no click listener.
            setCustomerVoiceData();
        }

        // The sheet opens only after the fields are filled and complaintDetails is set; each sheet
        // path closes the loading dialog itself, so only the plain case hides it here.
        if (callFrom != null && callFrom.equalsIgnoreCase("ReOpen"))
            reOpenConcern(null);
        else if (callFrom != null && callFrom.equalsIgnoreCase("FollowUp"))
            followUpConcern(null);
        else
            hideProgressDialog();

        // Button state is applied after any automatic sheet has been opened.
        setButtonVisibility(conernData);
    }

    /**
     * Greys out the buttons that are not allowed and removes their click listener: with reopen
     * allowed the follow-up button is disabled; otherwise the reopen button always is, and the
     * follow-up button too when follow-up is not allowed. Example: reopen false and follow-up true
     * leave only the follow-up button untouched.
     */
    private void setButtonVisibility(Datum conernData) {
        if (isReOpenAllowed) {
            followUpButton.setTextColor(Color.parseColor("#999999"));
            followUpButton.setOnClickListener(null);
        } else {
            if (!isFollowUpAllowed) {
                followUpButton.setTextColor(Color.parseColor("#999999"));
                followUpButton.setOnClickListener(null);
            }

            reOpenConcernButton.setTextColor(Color.parseColor("#999999"));
            reOpenConcernButton.setOnClickListener(null);
        }
    }

    /**
     * Shows the first voice name and, when there are more, a +N count: three names show the first
     * name and +2.
     */
    private void setCustomerVoiceData() {
        if (customerVoice != null && customerVoiceList != null && customerVoiceList.size() > 0) {

            customerVoice.setText(customerVoiceList.get(0));

            if (customerVoiceList.size() > 1 && customerVoiceRemaining != null) {
                String voiceRem = "+" + (customerVoiceList.size() - 1);
                customerVoiceRemaining.setText(voiceRem);
            }
        }

        // The listener is set even when the list is empty, in which case a tap opens an empty
        // dialog.
        customerVoiceLinearLayout.setOnClickListener(v -> {
            try {
                final Dialog recycleViewDia = new Dialog(DetailConcernActivity.this);

                View rootView = View.inflate(DetailConcernActivity.this, R.layout.recycleview_feedback_mc, null);

                Window window = recycleViewDia.getWindow();
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                layoutParams.gravity = Gravity.CENTER;
                window.setAttributes(layoutParams);
                layoutParams.alpha = 4.0f;
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;

                RecyclerView recyclerView = rootView.findViewById(R.id.recycleView);
                RecyclerView.LayoutManager layoutManager;

                recyclerView.addItemDecoration(new DividerItemDecoration(DetailConcernActivity.this, DividerItemDecoration.VERTICAL));
                // A one-column grid with vertical dividers lists every collected voice.
                layoutManager = new GridLayoutManager(getApplicationContext(), 1);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setItemAnimator(new DefaultItemAnimator());

                RecyclerView.Adapter recyccleViewAdapter = new ListViewAdapter(customerVoiceList);
                recyclerView.setAdapter(recyccleViewAdapter);

                recycleViewDia.setContentView(rootView);
                recycleViewDia.show();

            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Builds and shows the follow-up sheet when follow-up is allowed; the View argument is unused
     * and setConcernData passes null. It expects complaintDetails to be loaded; otherwise the
     * access throws and the catch below reports the generic error.
     */
    public void followUpConcern(View view) {
        try {
            if (isFollowUpAllowed) {
                bottomSheetDialog = new BottomSheetDialog(DetailConcernActivity.this);
                View sheetView = getLayoutInflater().inflate(R.layout.followup_concern_layout, null);

                // These fields are rebound to the new sheet's views, replacing any set by
                // reOpenConcern.
                followUpSpinner = (Spinner) sheetView.findViewById(R.id.followUpSpinner);
                closeConcernRemark = (EditText) sheetView.findViewById(R.id.closeConcernRemark);
                submitButton = (Button) sheetView.findViewById(R.id.SubmitButton);
                remainingFollowup = (TextView) sheetView.findViewById(R.id.remainingFollowup);

                bottomSheetDialog.setContentView(sheetView);

                ArrayList<String> followUpList = new ArrayList<>();

                // Only Followup entries count, so Reopen entries are skipped. A Followup entry
                // whose number is missing or not numeric makes parseInt throw, which lands in the
                // catch below and no sheet is shown.
                if (complaintDetails.getComplaintFollowupDetail() != null && complaintDetails.getComplaintFollowupDetail().size() > 0) {
                    for (ComplaintFollowupDetail complaintFollowupDetail : complaintDetails.getComplaintFollowupDetail()) {
                        if (complaintFollowupDetail != null && complaintFollowupDetail.getType() != null && complaintFollowupDetail.getType().equalsIgnoreCase("Followup")
                                && Integer.parseInt(complaintFollowupDetail.getFollowupNumber()) > followUpCount) {
                            followUpCount = Integer.parseInt(complaintFollowupDetail.getFollowupNumber());
                            lastFollowupDate = complaintFollowupDetail.getDate()!=null ? complaintFollowupDetail.getDate(): "";
                        }
                    }
                    // Remaining count is 5 minus the highest number, so with 2 filed the text
                    // reads You have 3 followup remaining. It must be set before
                    // setFollowUpSpinner, which may append a wait notice to it.
                    String followupString = "You have " + (5 - followUpCount) + " followup remaining";
                    remainingFollowup.setText(followupString);

                    setFollowUpSpinner(followUpList, followUpCount);

                } else {
                    // With no follow-up history only the first entry is offered and the remaining
                    // text keeps its layout value.
                    followUpList.add("1st follow up");
                }

                ArrayAdapter spinnerAdapter = new ArrayAdapter(this, R.layout.feedback_spinner_item_mc, followUpList);
                spinnerAdapter.setDropDownViewResource(R.layout.feedback_spinner_dropdown_item_mc);
                followUpSpinner.setAdapter(spinnerAdapter);

                // Selects the next follow-up to file, or the last entry when no next one is
                // listed. With 2 filed the list has 3 entries and 2 is not below 2, so index 2
                // (3rd) is chosen; with 1 filed inside the 24 hour wait the list has 1 entry and 0
                // is below 1, so index 0 is chosen.
                if(followUpSpinner.getCount()-1 < followUpCount){
                    followUpSpinner.setSelection(followUpCount-1);
                }else {
                    followUpSpinner.setSelection(followUpCount);
                }

                // Also fires for the initial selection. Position i looks for the Followup entry
                // numbered i + 1, using the item id that ArrayAdapter reports, which is the
                // position.
                followUpSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        if (complaintDetails != null && complaintDetails.getComplaintFollowupDetail() != null && complaintDetails.getComplaintFollowupDetail().size() > 0) {
                            for (ComplaintFollowupDetail complaintFollowupDetail : complaintDetails.getComplaintFollowupDetail()) {
                                // A match shows that follow-up read-only, dims submit and breaks
                                // the loop; each non-matching entry visited before it resets the
                                // form to empty and editable, so a position with no filed
                                // follow-up ends editable.
                                if (complaintFollowupDetail != null && complaintFollowupDetail.getType() != null && complaintFollowupDetail.getType().equalsIgnoreCase("Followup")
                                        && complaintFollowupDetail.getFollowupNumber() != null &&
                                        Integer.parseInt(complaintFollowupDetail.getFollowupNumber()) == followUpSpinner.getSelectedItemId() + 1) {

                                    String followupDetails = "";
                                    try {
                                        String dateString = "";

                                        if (complaintFollowupDetail.getDate() != null) {
                                            // Stored dates are parsed as yyyy-MM-dd'T'HH:mm:ss in
                                            // the device time zone and shown as day, full month
                                            // name and year.
                                            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);

                                            Date date = dateFormat.parse(complaintFollowupDetail.getDate());
                                            dateString = new SimpleDateFormat("dd MMMM yyy", Locale.ENGLISH).format(date);
                                        }

                                        String remarksString = "";

                                        if (complaintFollowupDetail.getRemarks() != null)
                                            remarksString = complaintFollowupDetail.getRemarks();

                                        followupDetails = dateString + "\n" + remarksString;
                                    } catch (Exception e) {
                                        // If parsing fails the raw date and remarks are shown as
                                        // they are; a null remark appears as the word null through
                                        // string concatenation.
                                        followupDetails = complaintFollowupDetail.getDate() + "\n" + complaintFollowupDetail.getRemarks();
                                        e.printStackTrace();
                                    }

                                    closeConcernRemark.setText(followupDetails);
                                    closeConcernRemark.setClickable(false);
                                    closeConcernRemark.setEnabled(false);

                                    submitButton.setClickable(false);
                                    submitButton.setEnabled(false);
                                    submitButton.setAlpha(.60f);
                                    break;
                                } else {
                                    closeConcernRemark.setText("");
                                    closeConcernRemark.setClickable(true);
                                    closeConcernRemark.setEnabled(true);
                                    submitButton.setClickable(true);
                                    submitButton.setEnabled(true);
                                    submitButton.setAlpha(1f);
                                }
                            }
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {
                    }
                });

                // A freshly built sheet is not showing, so this check passes each time; the
                // follow-up button is highlighted while the sheet is up.
                if (bottomSheetDialog != null && !(bottomSheetDialog.isShowing())) {
                    followUpButton.setBackground(getResources().getDrawable(R.drawable.curved_rectangle_blue_feedback_mc));
                    followUpButton.setTextColor(getResources().getColor(R.color.white));

                    // The style is restored only on cancel, such as back press or errorPopup;
                    // popupThankYou dismisses instead, and the submit path greys the button
                    // itself.
                    bottomSheetDialog.setOnCancelListener(dialog -> {
                        followUpButton.setBackground(getResources().getDrawable(R.drawable.white_bg2));
                        followUpButton.setTextColor(getResources().getColor(R.color.navyblue));
                    });

                    bottomSheetDialog.show();
                }

                // Submitting goes through followupSubmit, which checks the remark and sends the
                // next follow-up number.
                submitButton.setOnClickListener(v -> followupSubmit());
            }

            // Closes the loading dialog left open by the automatic FollowUp path.
            hideProgressDialog();
        } catch (Exception e) {
            e.printStackTrace();
            hideProgressDialog();
            errorPopup("   Something went wrong, Please try again later   ");
        }
    }

    /**
     * Fills the spinner labels for all filed follow-ups plus the next one, capped at five: count 0
     * gives 1st, 2 gives 1st to 3rd, 4 and 5 both give 1st to 5th, and any other count adds
     * nothing. Only count 1 has a time rule.
     */
    private void setFollowUpSpinner(ArrayList<String> followUpList, int followUpCount) {
        switch (followUpCount) {
            case 0:
                followUpList.add("1st follow up");
                break;

            case 1:
                // The second follow-up is offered only 24 hours after the first one
                if(lastFollowupDate != null && !lastFollowupDate.equalsIgnoreCase("")){
                    try{
                        SimpleDateFormat stringToDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
                        Date lastDateDate = stringToDate.parse(lastFollowupDate);

                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
                        // Formatting and reparsing the current time drops its milliseconds, so
                        // both times have whole-second precision in the same zone.
                        Date currentdate = dateFormat.parse(dateFormat.format(new Date()));

                        // Whole days since the last follow-up, by integer division. Under one day
                        // only the 1st entry is offered and a wait is appended: a last follow-up 5
                        // h 30 min ago gives 5 whole hours, so the text adds Please wait 19hr.
                        if((currentdate.getTime() - lastDateDate.getTime()) / (1000 * 60 * 60 * 24) < 1 &&
                                (currentdate.getTime() - lastDateDate.getTime()) / (1000 * 60 * 60 * 24) >= 0){
                            followUpList.add("1st follow up");
                            String followupText = remainingFollowup.getText().toString() + " (Please wait " +
                                    (24-((currentdate.getTime() - lastDateDate.getTime()) / (1000 * 60 * 60))) + "hr before next followup)" ;
                            remainingFollowup.setText(followupText);

                        }else {
                            // One day or more after the last follow-up, the 2nd entry is offered
                            // as well.
                            followUpList.add("1st follow up");
                            followUpList.add("2nd follow up");
                        }
                        // Returns so the fallback below runs only when the date is empty or fails
                        // to parse; then both entries are offered with no wait.
                        return;
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                followUpList.add("1st follow up");
                followUpList.add("2nd follow up");
                break;

            case 2:
                followUpList.add("1st follow up");
                followUpList.add("2nd follow up");
                followUpList.add("3rd follow up");
                break;

            case 3:
                followUpList.add("1st follow up");
                followUpList.add("2nd follow up");
                followUpList.add("3rd follow up");
                followUpList.add("4th follow up");
                break;

            case 4:
                followUpList.add("1st follow up");
                followUpList.add("2nd follow up");
                followUpList.add("3rd follow up");
                followUpList.add("4th follow up");
                followUpList.add("5th follow up");
                break;

            // Five is the cap, so with all five filed no further entry is added.
            case 5:
                followUpList.add("1st follow up");
                followUpList.add("2nd follow up");
                followUpList.add("3rd follow up");
                followUpList.add("4th follow up");
                followUpList.add("5th follow up");
                break;

            default:
                break;
        }
    }

    /**
     * Second step of a reopen, run after the status update succeeded; it needs the first question
     * to have an answer, which reopenRequestSubmit checks. Only a Yes answer sends the Reopen
     * action; any other answer was already sent as Closed in the status update, so only the
     * thank-you is shown.
     */
    private void reopenAction() {
        if (finalQuestionListWithAnswers.get(0).getFinalFeebackAnswers().getCode() !=null &&
                finalQuestionListWithAnswers.get(0).getFinalFeebackAnswers().getCode().equalsIgnoreCase("Yes")) {
            try {
                // Body holds Type Reopen and the typed remark, sent as a JSON string.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("Type", "Reopen");
                jsonObject.put("Remarks", closeConcernRemark.getText().toString());

                BajajApplication.getmAPIService().reopenAction(provision.getSchemaId("Complaint"), concernDocumentId,
                        "Bearer " + identity.getAuthorization(), jsonObject.toString()).enqueue(new Callback<PostResponse>() {
                    @Override
                    public void onResponse(Call<PostResponse> call, Response<PostResponse> response) {
                        // Success needs a 2xx response whose IsRequestSuccessfull flag is present
                        // and true; anything else reports the generic error.
                        if (response.isSuccessful() && response.body() != null && response.body().getIsRequestSuccessfull() != null && response.body().getIsRequestSuccessfull()) {
                            popupThankYou();
                            hideProgressDialogSubmit();
                        } else {
                            hideProgressDialogSubmit();
                            Errorpopup("   Something went wrong, Please try again later   ");
                        }
                    }

                    @Override
                    public void onFailure(Call<PostResponse> call, Throwable t) {
                        hideProgressDialogSubmit();
                        Errorpopup("   Something went wrong, Please try again later   ");
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                hideProgressDialogSubmit();
                Errorpopup("   Something went wrong, Please try again later   ");
            }
        } else {
            popupThankYou();
            hideProgressDialogSubmit();
        }
    }

    /**
     * Second step of a follow-up, run after the status update succeeded. Type carries the new
     * follow-up number, so followUpCount 2 sends 3; the count is not advanced, and the sheet
     * cannot be rebuilt because followupSubmit already cleared isFollowUpAllowed.
     */
    private void followUpAction() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Type", (followUpCount + 1) + "");
            jsonObject.put("Remarks", closeConcernRemark.getText().toString());
            BajajApplication.getmAPIService().followUpAction(provision.getSchemaId("Complaint"), concernDocumentId,
                    "Bearer " + identity.getAuthorization(), jsonObject.toString()).enqueue(new Callback<PostResponse>() {
                @Override
                public void onResponse(Call<PostResponse> call, Response<PostResponse> response) {
                    if (response.isSuccessful() && response.body() != null && response.body().getIsRequestSuccessfull() != null && response.body().getIsRequestSuccessfull()) {
                        popupThankYou();
                        hideProgressDialogSubmit();
                    } else {
                        hideProgressDialogSubmit();
                        Errorpopup("   Something went wrong, Please try again later   ");
                    }
                }

                @Override
                public void onFailure(Call<PostResponse> call, Throwable t) {
                    hideProgressDialogSubmit();
                    Errorpopup("   Something went wrong, Please try again later   ");
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            hideProgressDialogSubmit();
            Errorpopup("   Something went wrong, Please try again later   ");
        }
    }

    /**
     * First step of a reopen: validates, records a Reopen entry in the follow-up list, updates the
     * concern status and then hands over to reopenAction. Checks run in order and only the first
     * failing one is reported, through popupMandatoryField at the end.
     */
    private void reopenRequestSubmit() {
        showProgressDialogSubmit();

        String message = "";

        // get(0) requires the question list to be loaded and non-empty; only the first question's
        // answer is checked.
        if (finalQuestionListWithAnswers.get(0).getFinalFeebackAnswers() == null) {
            message = "Please answer the given question";
            hideProgressDialogSubmit();
        } else if (closeConcernRemark.getText() == null
                || closeConcernRemark.getText().toString().equals("")) {
            message = "Please enter your remarks";
            hideProgressDialogSubmit();
        } else {
            try {
                JSONObject jsonObject = new JSONObject();
                ComplaintFollowupDetail complaintFollowupDetail = new ComplaintFollowupDetail();

                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
                // The timestamp uses the device time zone and the same pattern that the spinner
                // and the 24 hour check parse.
                String currentDateString = dateFormat.format(new Date());

                complaintFollowupDetail.setType("Reopen");
                complaintFollowupDetail.setDate(currentDateString);
                complaintFollowupDetail.setRemarks(closeConcernRemark.getText().toString());

                String currentIssueStatus = "";

                // Answer code Yes, in any case, marks the concern Reopened with ReopenStatus true;
                // any other code, or none, marks it Closed with false.
                if (finalQuestionListWithAnswers.get(0).getFinalFeebackAnswers().getCode() !=null &&
                        finalQuestionListWithAnswers.get(0).getFinalFeebackAnswers().getCode().equalsIgnoreCase("Yes")) {
                    currentIssueStatus = "Reopened";
                    complaintFollowupDetail.setReopenStatus("true");
                } else {
                    currentIssueStatus = "Closed";
                    complaintFollowupDetail.setReopenStatus("false");
                }

                jsonObject.put("CurrentIssueStatus", currentIssueStatus);

                // The new entry is appended to the loaded follow-up list in place, or to a new list
                // when none was loaded, and the whole list is sent as FollowupDetail, not just the
                // new entry.
                final List<ComplaintFollowupDetail> followupDetails = complaintDetails.getComplaintFollowupDetail() != null
                        ? complaintDetails.getComplaintFollowupDetail() : new ArrayList<ComplaintFollowupDetail>();
                followupDetails.add(complaintFollowupDetail);

                String ComplaintFollowupDetailJson = new Gson().toJson(followupDetails);
                JSONArray jsonComplaintFollowupDetailsArray = new JSONArray(ComplaintFollowupDetailJson);

                jsonObject.put("FollowupDetail", jsonComplaintFollowupDetailsArray);

                BajajApplication.getmAPIService().updateConcernStatus(provision.getSchemaId("Complaint"), concernDocumentId,
                        jsonObject.toString(), "Bearer " + identity.getAuthorization()).enqueue(new Callback<PostResponse>() {
                    @Override
                    public void onResponse(Call<PostResponse> call, Response<PostResponse> response) {
                        if (response.isSuccessful() && response.body() != null && response.body().getIsRequestSuccessfull() != null && response.body().getIsRequestSuccessfull()) {
                            reOpenConcernButton.setBackground(getResources().getDrawable(R.drawable.white_bg2));
                            reOpenConcernButton.setTextColor(Color.parseColor("#999999"));
                            // Clearing the flag stops reOpenConcern from building the sheet again.
                            isReOpenAllowed = false;

                            reopenAction();
                        } else {
                            // Removing the appended entry keeps the in-memory list equal to what
                            // the server holds, so a retry does not send it twice.
                            followupDetails.remove(complaintFollowupDetail);
                            hideProgressDialog();
                            Errorpopup("   Something went wrong, Please try again later   ");
                        }
                    }

                    @Override
                    public void onFailure(Call<PostResponse> call, Throwable t) {
                        followupDetails.remove(complaintFollowupDetail);
                        hideProgressDialogSubmit();
                        Errorpopup("   Something went wrong, Please try again later   ");
                    }
                });
            } catch (JSONException e) {
                hideProgressDialogSubmit();
                Errorpopup("   Something went wrong, Please try again later   ");
                e.printStackTrace();
            }
        }

        // An empty message means validation passed and the request is already under way.
        if (!message.equals(""))
            popupMandatoryField(message);
    }

    /**
     * First step of a follow-up: needs a network connection, fewer than five filed follow-ups and
     * a non-empty remark, then adds a Followup entry with the next number and sends the whole
     * follow-up list, without a CurrentIssueStatus field, as the status update.
     */
    private void followupSubmit() {
        showProgressDialogSubmit();

        if (checkForInternet()) {
            // With five or more filed nothing is sent and the method falls through to hide the
            // progress dialog.
            if (followUpCount < 5) {
                if (closeConcernRemark.getText() == null
                        || closeConcernRemark.getText().toString().equals("")) {
                    popupMandatoryField("Please enter your remarks");
                    hideProgressDialogSubmit();
                    return;
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        ComplaintFollowupDetail complaintFollowupDetail = new ComplaintFollowupDetail();

                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
                        String currentDateString = dateFormat.format(new Date());

                        complaintFollowupDetail.setType("Followup");
                        complaintFollowupDetail.setDate(currentDateString);
                        complaintFollowupDetail.setRemarks(closeConcernRemark.getText().toString());
                        // Next number: followUpCount 2 gives 3, matching the Type that
                        // followUpAction sends afterwards.
                        complaintFollowupDetail.setFollowupNumber((followUpCount + 1) + "");

                        final List<ComplaintFollowupDetail> followupDetails = complaintDetails.getComplaintFollowupDetail() != null
                                ? complaintDetails.getComplaintFollowupDetail() : new ArrayList<ComplaintFollowupDetail>();
                        followupDetails.add(complaintFollowupDetail);

                        String ComplaintFollowupDetailJson = new Gson().toJson(followupDetails);

                        JSONArray jsonComplaintFollowupDetailsArray = new JSONArray(ComplaintFollowupDetailJson);

                        jsonObject.put("FollowupDetail", jsonComplaintFollowupDetailsArray);

                        BajajApplication.getmAPIService().updateConcernStatus(provision.getSchemaId("Complaint"), concernDocumentId,
                                jsonObject.toString(), "Bearer " + identity.getAuthorization()).enqueue(new Callback<PostResponse>() {
                            @Override
                            public void onResponse(Call<PostResponse> call, Response<PostResponse> response) {
                                if (response.isSuccessful() && response.body() != null && response.body().getIsRequestSuccessfull() != null && response.body().getIsRequestSuccessfull()) {
                                    followUpButton.setBackground(getResources().getDrawable(R.drawable.white_bg2));
                                    followUpButton.setTextColor(Color.parseColor("#999999"));
                                    // The flag is cleared before the second request, so
                                    // followUpConcern will not build the sheet again.
                                    isFollowUpAllowed = false;
                                    followUpAction();
                                } else {
                                    // Same rollback as in reopenRequestSubmit: the unsent entry
                                    // leaves the shared list.
                                    followupDetails.remove(complaintFollowupDetail);
                                    hideProgressDialogSubmit();
                                    Errorpopup("   Something went wrong, Please try again later   ");
                                }
                            }

                            @Override
                            public void onFailure(Call<PostResponse> call, Throwable t) {
                                followupDetails.remove(complaintFollowupDetail);
                                hideProgressDialogSubmit();
                                Errorpopup("   Something went wrong, Please try again later   ");
                            }
                        });
                        // Each handled path returns, so the closing hide below runs only when
                        // there is no connection or the five follow-up limit is reached.
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        hideProgressDialogSubmit();
                        Errorpopup("   Something went wrong, Please try again later   ");
                        return;
                    }
                }
            }
        } else {
            showInternetDialog();
        }

        hideProgressDialogSubmit();
    }

    /**
     * Fetches the feedback question groups under the FeedbackMaster schema and keeps the questions
     * of the first group whose FeedbackType is Concern. Reaching the last group with no match
     * reports that questions are unavailable; an empty or missing list returns with no popup.
     */
    private void getQuestionList() {
        if (checkForInternet()) {
            BajajApplication.getmAPIService().getfeedbackquestion(provision.getSchemaId("FeedbackMaster"),
                    "Bearer " + identity.getAuthorization()).enqueue(new Callback<Question>() {
                @Override
                public void onResponse(Call<Question> call, Response<Question> response) {
                    try {
                        // Boolean.TRUE.equals treats a missing success flag as false.
                        if (response.isSuccessful() && response.body() != null && Boolean.TRUE.equals(response.body().getIsRequestSuccessfull())) {

                            List<com.syvovio.b2c.api.model.Datum> questionList = response.body().getData();

                            if (questionList != null && questionList.size() > 0) {

                                for (int i = 0; i < questionList.size(); i++) {

                                    // Exact, case-sensitive match, unlike the case-insensitive
                                    // checks elsewhere in this class.
                                    if ("Concern".equals(questionList.get(i).getFeedbackType())) {
                                        com.syvovio.b2c.api.model.Datum datum = questionList.get(i);

                                        List<FeedbackQuestion> finalList = questionList.get(i).getFeedbackQuestions();
                                        // Stored before rendering, so reopenRequestSubmit reads
                                        // the same objects the adapter shows.
                                        finalQuestionListWithAnswers = finalList;
                                        setFeedbackQuestion(finalList);
                                        break;
                                    } else if (i == questionList.size() - 1) {
                                        hideProgressDialog();
                                        Errorpopup("   Questions are not available   ");
                                        break;
                                    }
                                }
                            }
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
            hideProgressDialog();
            showInternetDialog();
        }
    }

    /**
     * Renders the questions in the reopen sheet and only then shows it; needs
     * feedbackQuestionRecyclerView from reOpenConcern, and with no questions or no recycler the
     * sheet is not shown. The loading dialog is closed either way unless an exception occurs.
     */
    private void setFeedbackQuestion(List<FeedbackQuestion> quesList) {
        try {
            if (quesList != null && quesList.size() > 0 && feedbackQuestionRecyclerView != null) {
                feedbackQuestionRecyclerView.setLayoutManager(new GridLayoutManager(this, 1));
                RecyclerView.Adapter adapter = new NewfeedbackAdapter(quesList, DetailConcernActivity.this);
                feedbackQuestionRecyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();

                // Highlights the reopen button while the sheet is up; a cancel, including the one
                // from errorPopup, restores its style.
                if (bottomSheetDialog != null && !(bottomSheetDialog.isShowing())) {
                    reOpenConcernButton.setBackground(getResources().getDrawable(R.drawable.curved_rectangle_blue_feedback_mc));
                    reOpenConcernButton.setTextColor(getResources().getColor(R.color.white));

                    bottomSheetDialog.setOnCancelListener(dialog -> {
                        reOpenConcernButton.setBackground(getResources().getDrawable(R.drawable.white_bg2));
                        reOpenConcernButton.setTextColor(getResources().getColor(R.color.navyblue));
                    });

                    bottomSheetDialog.show();
                }
            }
            hideProgressDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the reopen sheet without showing it; getQuestionList shows it once the questions
     * arrive. When reopen is not allowed it only closes the loading dialog.
     */
    public void reOpenConcern(View view) {
        try {

            if (isReOpenAllowed) {
                bottomSheetDialog = new BottomSheetDialog(DetailConcernActivity.this);
                View sheetView = getLayoutInflater().inflate(R.layout.reopen_concern_layout, null);

                submitButton = (Button) sheetView.findViewById(R.id.SubmitButton);
                // Wired before the questions load, but the button cannot be tapped until the sheet
                // is shown after they arrive.
                submitButton.setOnClickListener(v -> reopenRequestSubmit());

                feedbackQuestionRecyclerView = (RecyclerView) sheetView.findViewById(R.id.feedbackQuestionRecyclerView);
                closeConcernRemark = (EditText) sheetView.findViewById(R.id.closeConcernRemark);

                bottomSheetDialog.setContentView(sheetView);
                getQuestionList();
            } else
                hideProgressDialog();
        } catch (Exception e) {
            e.printStackTrace();
            hideProgressDialog();
            errorPopup("   Something went wrong, Please try again later   ");
        }
    }

    /**
     * Shows a cancelable dialog with the mandatory-field icon and the given message; its button
     * cancels it.
     */
    private void popupMandatoryField(String errormessage) {

        try {
            AlertDialog.Builder mandatoryfield = new AlertDialog.Builder(this);
            View alertPopUp = getLayoutInflater().inflate(R.layout.no_transaction_popup_mc, null);

            ImageView PopupImage = alertPopUp.findViewById(R.id.PopupImage);
            TextView PopupText = alertPopUp.findViewById(R.id.PopupText);

            PopupImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_mandatory_field_mc));
            PopupText.setText(errormessage);

            Button popupDone;

            popupDone = alertPopUp.findViewById(R.id.popupDone);
            mandatoryfield.setView(alertPopUp);

            final AlertDialog dialog = mandatoryfield.show();

            popupDone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.cancel();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the loaded attachment full screen; does nothing until Picasso has put a drawable in
     * concernImage.
     */
    public void openAttachment(View view) {
        if (concernImage != null && concernImage.getDrawable() != null) {
            View popupView = getLayoutInflater().inflate(R.layout.image_view_dialog_mc, null);

            ImageView fullSizeImageView = popupView.findViewById(R.id.fullSizeImageView);
            fullSizeImageView.setImageDrawable(concernImage.getDrawable());

            Button deleteSelectedImage = popupView.findViewById(R.id.deleteSelectedImage);
            // The delete control is hidden, so the attachment can only be viewed here.
            deleteSelectedImage.setVisibility(View.INVISIBLE);

            TextView toolbarTextView = popupView.findViewById(R.id.btn_back_text);
            LinearLayout backButtonLinearLayout = popupView.findViewById(R.id.backButtonLinearLayout);
            toolbarTextView.setText("Concern");

            // Focusable and matching the parent on both sides; the back row dismisses it.
            popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

            backButtonLinearLayout.setOnClickListener(v -> {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            });

            // Shown centered in the window of the tapped view.
            popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        }
    }

    /**
     * Records an analytics event, closes the sheet and shows a non-cancelable thank-you dialog
     * that only its OK button closes.
     */
    public void popupThankYou() {

        try {
            BajajApplication.postAnalyticsActions("MC CONCERN SUBMISSION POPUP", "MC CONCERN SUBMISSION POPUP");

            AlertDialog.Builder thankyou = new AlertDialog.Builder(this);
            thankyou.setCancelable(false);
            View popupView = getLayoutInflater().inflate(R.layout.concernpopup_mc, null);
            Button concernsubmitted = popupView.findViewById(R.id.concernSubmitted);

            ((TextView) popupView.findViewById(R.id.txtconcern_thankyou)).setText("Thank you");
            ((TextView) popupView.findViewById(R.id.txtconcern_thankmessage)).setText("Your request has been submitted");
            ((TextView) popupView.findViewById(R.id.txtconcern_ok)).setText("OK");

            // Dismiss rather than cancel, so the sheet's cancel listener does not restyle the
            // button that the submit path greyed.
            if (bottomSheetDialog != null && bottomSheetDialog.isShowing())
                bottomSheetDialog.dismiss();

            concernsubmitted.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The field is assigned when show returns below, before any tap can reach this
                    // handler.
                    if (thankYouDialog != null)
                        thankYouDialog.dismiss();
                }
            });
            thankyou.setView(popupView);
            thankYouDialog = thankyou.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Non-cancelable error dialog built from the bajajutil layout; it closes any open sheet first.
     */
    public void errorPopup(String errormessage) {
        try {
            AlertDialog.Builder errorDialog = new AlertDialog.Builder(this);
            View popupView = getLayoutInflater().inflate(com.syvovio.bajajutil.R.layout.error_popup_base, null);

            errorDialog.setCancelable(false);
            TextView PopupText = popupView.findViewById(com.syvovio.bajajutil.R.id.PopupText);
            PopupText.setText(errormessage);

            Button popupDone;
            popupDone = popupView.findViewById(com.syvovio.bajajutil.R.id.popupDone);

            errorDialog.setView(popupView);

            // Cancel rather than dismiss, so the sheet's cancel listener restores the highlighted
            // button's style.
            if (bottomSheetDialog != null && bottomSheetDialog.isShowing())
                bottomSheetDialog.cancel();

            final AlertDialog dialog = errorDialog.show();

            popupDone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
