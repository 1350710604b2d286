/*
 * Runs the estimate step of a service booking. It reads the booking choices from the launching
 * Intent, fetches the suggested periodic parts and the additional and convenience services, shows
 * them in three collapsible lists, and totals part and labour prices on request. Both fetches
 * start from onCreate through initData as asynchronous Retrofit calls whose callbacks fill the
 * lists. The selected* lists and the total fields are shared state read by calculate,
 * calculateForPost, the price-breakup dialog and both payload builders. Continuing either hands a
 * prepared payload to the self-declaration screen or posts the appointment directly.
 */
package com.syvovio.bajajservice.Activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvovio.b2c.api.BajajApplication;
import com.syvovio.b2c.api.model.BookingPostResponse;
import com.syvovio.b2c.api.model.Datum;
import com.syvovio.b2c.api.model.Identity;
import com.syvovio.b2c.api.model.PickList;
import com.syvovio.b2c.api.model.PostResponse;
import com.syvovio.b2c.api.model.Provision;
import com.syvovio.bajajservice.Adapter.PartEstimatesAdapter;
import com.syvovio.bajajservice.Adapter.PartEstimatesAdapterForBreakup;
import com.syvovio.bajajservice.R;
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

/**
 * Extends BaseActivity, which supplies checkForInternet and showInternetDialog. The progress
 * dialog, error popup and thank-you popup used here are all defined in this class.
 */
public class BookAServiceEstimates extends BaseActivity {

    /**
     * Used only in initMetaData, to turn the provision and identity JSON strings held in Storage
     * back into objects.
     */
    private Gson gson = new Gson();

    /**
     * Each of the three sections (periodic parts, additional jobs, convenience services) has its
     * own recycler, arrow icon, collapsible body and clickable header. The views are looked up
     * once in initViews, and the network callbacks reveal a header only when its section has data.
     */
    private RecyclerView periodic_parts_recyclerview, additional_jobs_recyclerview, convenience_services_recyclerview;
    private ImageView periodic_parts_arrowimage, additional_jobs_arrowimage, convenience_services_arrowimage;
    private LinearLayout periodic_parts_linearlayout, additional_jobs_linearlayout, convenience_services_linearlayout, show_estimate_linearlayout,
            periodic_parts_downarrow, additional_jobs_downarrow, convenience_services_downarrow, labour_charges_caveat_linearlayout;
    /**
     * Filled by seperateData from the additional-services response, split by job type, and rebuilt
     * from scratch on every call.
     */
    private List<Datum> additionalJobsList, convenienceServicesList;
    private TextView calculate_estimate_text, view_price_breakup_text, txt_total_amount;
    private EditText customer_voice_text;
    private Identity identityData;
    /**
     * Request code for the self-declaration screen; onActivityResult reacts only to results that
     * carry this code.
     */
    private static final int REQUEST_EXIT = 100;
    /**
     * Copied from the launching Intent in onCreate. selfDeclarationDataForSD keeps its empty
     * default unless self-declaration applies, and is forwarded untouched to the next screen.
     */
    private String selfDeclarationDataForSD = "", selectedDealerCode, repairTypeId, SerialNumber, selectedItemCode;
    private Provision whoAmIData;
    /**
     * The single shared progress dialog. It is null whenever no dialog is showing; see
     * showProgressDialogLocal and hideProgressDialogLocal.
     */
    private ProgressDialog progressDialog;
    /**
     * Header value built once in initMetaData by putting "Bearer " before the stored token. It is
     * sent with every request made here.
     */
    private String authorization;
    /**
     * isCalculateEstimateClicked turns true on the first tap of the calculate link and is not
     * reset anywhere in this class; calculate does nothing until it is true.
     * isSelfDeclarationAvailable decides both the timeline layout and where estimateNextClick
     * leads.
     */
    private boolean isCalculateEstimateClicked, isSelfDeclarationAvailable;
    /**
     * Sent as a number in the periodic-parts request and 0.0 when the extra is absent. The booking
     * payloads send the separate string extra KmReading instead.
     */
    private double enteredKmReading;
    /**
     * The checked periodic parts shown in the breakup dialog, replaced with a fresh list each time
     * calculate runs.
     */
    private List<Datum> periodicPartsListForBreakup = new ArrayList<>();
    /**
     * Written by calculate and calculateForPost and read by the breakup dialog and both booking
     * payloads. totalEstimateAmount also gates the breakup link and the check made before booking.
     */
    private double totalEstimateAmount = 0.0;
    private double totalPartPrice = 0.0;
    private double totalLabourPrice = 0.0;
    /**
     * Counts empty additional-services replies so that getAdditionalServices can step through its
     * fallback requests. It is set back to 0 in initData before the first request.
     */
    private int apiCallCount = 0;
    /**
     * setListData replaces the periodic list with the response list. The other two start empty,
     * and within this class they are only read: for the totals, the breakup dialog and the booking
     * payloads.
     */
    public List<Datum> selectedPeriodicParts = new ArrayList<>();
    public List<Datum> selectedAdditionalJobs = new ArrayList<>();
    public List<Datum> selectedConvenienceServices = new ArrayList<>();

    /**
     * Rejects any input that contains a UTF-16 surrogate character, the form a Java string uses
     * for characters outside the Basic Multilingual Plane, such as most emoji.
     */
    public static InputFilter EMOJI_FILTER = new InputFilter() {

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

            // Only the inserted range from start to end is scanned; the text already in dest is
            // not checked.
            for (int index = start; index < end; index++) {

                int type = Character.getType(source.charAt(index));

                if (type == Character.SURROGATE) {
                    // An empty result drops the whole inserted chunk, not just the surrogate pair,
                    // so pasting "ok 😀" inserts nothing at all.
                    return "";
                }
            }
            // Null tells the framework to accept the inserted text unchanged.
            return null;
        }
    };

    /**
     * Reads the booking choices from the Intent, then sets up in a fixed order. initMetaData must
     * run before initData because both requests need whoAmIData and authorization. initViews must
     * also run before initData because the response callbacks write to the views it looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_aservice_estimates);

        selectedDealerCode = getIntent().getStringExtra("DealerCodeForFilter");
        repairTypeId = getIntent().getStringExtra("SelectedRepairType");
        enteredKmReading = getIntent().getDoubleExtra("EnteredKmReading", 0.0);
        selectedItemCode = getIntent().getStringExtra("ItemCodeForFilter");
        SerialNumber = getIntent().getStringExtra("SerialNumber");
        isSelfDeclarationAvailable = getIntent().getBooleanExtra("IsSelfDeclarationApplicable", false);

        // The declaration data is read only when the flag is set; otherwise the field stays an
        // empty string.
        if (isSelfDeclarationAvailable) {
            selfDeclarationDataForSD = getIntent().getStringExtra("SelfDeclarationData");
        }

        initMetaData();
        initTimeLine();
        initViews();
        initData();
    }

    /**
     * Restores the provision and identity objects saved as JSON strings in Storage. Both entries
     * must exist: Gson gives null for a null string, and identityData is dereferenced at once to
     * build the authorization header.
     */
    private void initMetaData() {

        String provision = Storage.getInstance().getString("ProvisionData");
        whoAmIData = gson.fromJson(provision, Provision.class);

        String identity = Storage.getInstance().getString("Identity");
        identityData = gson.fromJson(identity, Identity.class);

        authorization = "Bearer " + identityData.getAuthorization();

    }

    /**
     * Draws the booking progress bar with this screen as the current step. The dealer and
     * date-time steps show a tick, the estimate step shows its selected image in the bold font,
     * and the declaration step stays unselected in the light font.
     */
    private void initTimeLine() {

        TextView delaer_text = findViewById(R.id.delaer_text);
        TextView datetime_text = findViewById(R.id.datetime_text);
        TextView estimate_text = findViewById(R.id.estimate_text);
        TextView declaration_text = findViewById(R.id.declaration_text);

        ImageView dealer_unselected_image = findViewById(R.id.dealer_unselected_image);
        ImageView dealer_selected_image = findViewById(R.id.dealer_selected_image);

        ImageView datetime_unselected_image = findViewById(R.id.datetime_unselected_image);
        ImageView datetime_selected_image = findViewById(R.id.datetime_selected_image);

        ImageView estimate_unselected_image = findViewById(R.id.estimate_unselected_image);
        ImageView estimate_selected_image = findViewById(R.id.estimate_selected_image);

        ImageView declaration_unselected_image = findViewById(R.id.declaration_unselected_image);
        ImageView declaration_selected_image = findViewById(R.id.declaration_selected_image);

        Typeface tfBold = ResourcesCompat.getFont(getBaseContext(), R.font.ubuntubold);
        Typeface tfNormal = ResourcesCompat.getFont(getBaseContext(), R.font.ubuntulight);

        delaer_text.setTypeface(tfNormal);
        datetime_text.setTypeface(tfNormal);
        estimate_text.setTypeface(tfBold);
        declaration_text.setTypeface(tfNormal);

        dealer_unselected_image.setVisibility(View.VISIBLE);
        dealer_selected_image.setVisibility(View.GONE);

        datetime_unselected_image.setVisibility(View.VISIBLE);
        datetime_selected_image.setVisibility(View.GONE);

        estimate_unselected_image.setVisibility(View.GONE);
        estimate_selected_image.setVisibility(View.VISIBLE);

        declaration_unselected_image.setVisibility(View.VISIBLE);
        declaration_selected_image.setVisibility(View.GONE);

        // The dealer and date-time steps keep their unselected image views visible but swap in the
        // tick drawable, so they read as completed steps.
        datetime_unselected_image.setImageResource(R.drawable.ic_blue_tick_new);
        dealer_unselected_image.setImageResource(R.drawable.ic_blue_tick_new);

        // The declaration step and its connector line are shown only when self-declaration
        // applies. The bottom button then reads SAVE & CONTINUE, because continuing leads to
        // another screen rather than straight to a booking.
        if (isSelfDeclarationAvailable) {

            LinearLayout self_declaration_layout = findViewById(R.id.self_declaration_layout);
            View self_declaration_line = findViewById(R.id.self_declaration_line);
            Button btn_book_on_time_slot = findViewById(R.id.btn_book_on_time_slot);

            self_declaration_layout.setVisibility(View.VISIBLE);
            self_declaration_line.setVisibility(View.VISIBLE);
            declaration_text.setVisibility(View.VISIBLE);
            btn_book_on_time_slot.setText("  SAVE & CONTINUE");

        }

    }

    /**
     * Looks up every view kept in a field and attaches the click handlers. The three section
     * headers all toggle in the same way, while the calculate and breakup links depend on the
     * estimate state.
     */
    private void initViews() {

        TextView back_service = (TextView) findViewById(R.id.btn_back_service);
        back_service.setText("Book Your Service");
        back_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Going back reports result code 0, which is RESULT_CANCELED, so the caller can
                // tell a cancel from the RESULT_OK sent after a booking.
                setResult(0, null);
                finish();
            }
        });

        periodic_parts_linearlayout = (LinearLayout) findViewById(R.id.periodic_parts_linearlayout);
        additional_jobs_linearlayout = (LinearLayout) findViewById(R.id.additional_jobs_linearlayout);
        convenience_services_linearlayout = (LinearLayout) findViewById(R.id.convenience_services_linearlayout);

        periodic_parts_recyclerview = (RecyclerView) findViewById(R.id.periodic_parts_recyclerview);
        additional_jobs_recyclerview = (RecyclerView) findViewById(R.id.additional_jobs_recyclerview);
        convenience_services_recyclerview = (RecyclerView) findViewById(R.id.convenience_services_recyclerview);

        periodic_parts_downarrow = (LinearLayout) findViewById(R.id.periodic_parts_downarrow);
        additional_jobs_downarrow = (LinearLayout) findViewById(R.id.additional_jobs_downarrow);
        convenience_services_downarrow = (LinearLayout) findViewById(R.id.convenience_services_downarrow);

        calculate_estimate_text = (TextView) findViewById(R.id.calculate_estimate_text);
        txt_total_amount = (TextView) findViewById(R.id.txt_total_amount);

        view_price_breakup_text = (TextView) findViewById(R.id.view_price_breakup_text);

        periodic_parts_arrowimage = (ImageView) findViewById(R.id.periodic_parts_arrowimage);
        additional_jobs_arrowimage = (ImageView) findViewById(R.id.additional_jobs_arrowimage);
        convenience_services_arrowimage = (ImageView) findViewById(R.id.convenience_services_arrowimage);

        labour_charges_caveat_linearlayout = (LinearLayout) findViewById(R.id.labour_charges_caveat_linearlayout);
        show_estimate_linearlayout = (LinearLayout) findViewById(R.id.show_estimate_linearlayout);

        customer_voice_text = (EditText) findViewById(R.id.customer_voice_text);
        // Replaces any filters the layout set on this field, so the emoji filter is the only one
        // applied to the problem description.
        customer_voice_text.setFilters(new InputFilter[]{EMOJI_FILTER});

        // Each header toggles its section body between GONE and VISIBLE and flips the arrow to
        // match. The header itself stays hidden until its request returns data.
        periodic_parts_downarrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (periodic_parts_linearlayout.getVisibility() == View.GONE) {
                    periodic_parts_linearlayout.setVisibility(View.VISIBLE);
                    periodic_parts_arrowimage.setImageResource(R.drawable.ic_uparrow_black);
                } else {
                    periodic_parts_linearlayout.setVisibility(View.GONE);
                    periodic_parts_arrowimage.setImageResource(R.drawable.ic_downarrow_black);
                }
            }
        });


        additional_jobs_downarrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (additional_jobs_linearlayout.getVisibility() == View.GONE) {
                    additional_jobs_linearlayout.setVisibility(View.VISIBLE);
                    additional_jobs_arrowimage.setImageResource(R.drawable.ic_uparrow_black);
                } else {
                    additional_jobs_linearlayout.setVisibility(View.GONE);
                    additional_jobs_arrowimage.setImageResource(R.drawable.ic_downarrow_black);
                }
            }
        });

        convenience_services_downarrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (convenience_services_linearlayout.getVisibility() == View.GONE) {
                    convenience_services_linearlayout.setVisibility(View.VISIBLE);
                    convenience_services_arrowimage.setImageResource(R.drawable.ic_uparrow_black);
                } else {
                    convenience_services_linearlayout.setVisibility(View.GONE);
                    convenience_services_arrowimage.setImageResource(R.drawable.ic_downarrow_black);
                }
            }
        });

        calculate_estimate_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Acts on the first tap only. The flag then stays true, which lets calculate
                // refresh the totals when it is called directly later.
                if (!isCalculateEstimateClicked) {
                    isCalculateEstimateClicked = true;
                    calculateTotalServiceEstimate(view);
                }
            }
        });


        view_price_breakup_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // totalEstimateAmount is still 0.0 until a calculation gives a non-zero sum, so
                // until then the breakup is refused with a popup.
                if (totalEstimateAmount > 0) {
                    openPriceBreakUpDialog(view);
                } else {
                    staticErrorpopupRemote("No Part selected");
                }
            }
        });

    }

    /**
     * Shows a full-screen dialog with the totals from the last calculation and one list for each
     * non-empty group. The periodic list is periodicPartsListForBreakup, the checked parts
     * collected by calculate, while the other two groups are shown in full from the selected*
     * lists.
     */
    private void openPriceBreakUpDialog(View view) {

        View dialogView = View.inflate(BookAServiceEstimates.this, R.layout.estimates_price_breakup, null);
        // The fullscreen theme gives the breakup its own page. The back text and the cross icon
        // both only dismiss it, leaving the estimate screen as it was.
        final Dialog priceBreakUpDailog = new Dialog(BookAServiceEstimates.this, android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
        priceBreakUpDailog.setContentView(dialogView);
        priceBreakUpDailog.show();

        TextView back_service = (TextView) dialogView.findViewById(R.id.btn_back_service);
        back_service.setText("Book Your Service");
        back_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                priceBreakUpDailog.dismiss();
            }
        });

        LinearLayout suggested_parts_header = (LinearLayout) dialogView.findViewById(R.id.suggested_parts_header);
        LinearLayout suggested_parts_list = (LinearLayout) dialogView.findViewById(R.id.suggested_parts_list);
        LinearLayout suggested_parts_list_title = (LinearLayout) dialogView.findViewById(R.id.suggested_parts_list_title);

        LinearLayout additional_jobs_header = (LinearLayout) dialogView.findViewById(R.id.additional_jobs_header);
        LinearLayout additional_jobs_list = (LinearLayout) dialogView.findViewById(R.id.additional_jobs_list);
        LinearLayout additional_jobs_list_title = (LinearLayout) dialogView.findViewById(R.id.additional_jobs_list_title);

        LinearLayout convenience_services_header = (LinearLayout) dialogView.findViewById(R.id.convenience_services_header);
        LinearLayout convenience_services_list = (LinearLayout) dialogView.findViewById(R.id.convenience_services_list);
        LinearLayout convenience_services_list_title = (LinearLayout) dialogView.findViewById(R.id.convenience_services_list_title);

        RecyclerView suggested_parts_recycler_view = (RecyclerView) dialogView.findViewById(R.id.suggested_parts_recycler_view);
        RecyclerView additional_jobs_recycler_view = (RecyclerView) dialogView.findViewById(R.id.additional_jobs_recycler_view);
        RecyclerView convenience_services_recycler_view = (RecyclerView) dialogView.findViewById(R.id.convenience_services_recycler_view);

        TextView total_part_price_text = (TextView) dialogView.findViewById(R.id.total_part_price_text);
        TextView total_labour_price_text = (TextView) dialogView.findViewById(R.id.total_labour_price_text);
        TextView total_estimate_amount_breakup_text = (TextView) dialogView.findViewById(R.id.total_estimate_amount_breakup_text);

        ImageView cross_image_view = (ImageView) dialogView.findViewById(R.id.cross_image_view);
        cross_image_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                priceBreakUpDailog.dismiss();
            }
        });

        // Amounts get two decimals after the rupee sign, so 470.0 shows as ₹ 470.00. String.format
        // uses the default locale, so the decimal separator follows the device.
        total_part_price_text.setText(String.format("₹ %.2f", totalPartPrice));

        // With no labour charges, this text keeps whatever the layout gives it instead of showing
        // ₹ 0.00.
        if (totalLabourPrice > 0) {
            total_labour_price_text.setText(String.format("₹ %.2f", totalLabourPrice));
        }

        total_estimate_amount_breakup_text.setText(String.format("₹ %.2f", totalEstimateAmount));

        // A group's header, list and recycler are made visible only when that group has entries.
        if (periodicPartsListForBreakup.size() > 0) {
            suggested_parts_header.setVisibility(View.VISIBLE);
            suggested_parts_list.setVisibility(View.VISIBLE);
            suggested_parts_list_title.setVisibility(View.VISIBLE);

            PartEstimatesAdapterForBreakup partEstimatesAdapterForBreakup = new PartEstimatesAdapterForBreakup(periodicPartsListForBreakup, "PeriodicParts");
            suggested_parts_recycler_view.setLayoutManager(new GridLayoutManager(this, 1));
            suggested_parts_recycler_view.setItemAnimator(new DefaultItemAnimator());
            suggested_parts_recycler_view.setNestedScrollingEnabled(false);
            suggested_parts_recycler_view.setAdapter(partEstimatesAdapterForBreakup);
        }

        if (selectedAdditionalJobs.size() > 0) {
            additional_jobs_header.setVisibility(View.VISIBLE);
            additional_jobs_list.setVisibility(View.VISIBLE);

            // The column title row appears once, above the first visible group. Additional jobs
            // get it only when the periodic title was not shown, and convenience services only
            // when neither earlier title was shown.
            if (suggested_parts_list_title.getVisibility() == View.GONE) {
                additional_jobs_list_title.setVisibility(View.VISIBLE);
            }

            PartEstimatesAdapterForBreakup partEstimatesAdapterForBreakup = new PartEstimatesAdapterForBreakup(selectedAdditionalJobs, "AdditionalJobs");
            additional_jobs_recycler_view.setLayoutManager(new GridLayoutManager(this, 1));
            additional_jobs_recycler_view.setItemAnimator(new DefaultItemAnimator());
            additional_jobs_recycler_view.setNestedScrollingEnabled(false);
            additional_jobs_recycler_view.setAdapter(partEstimatesAdapterForBreakup);
        }

        if (selectedConvenienceServices.size() > 0) {
            convenience_services_header.setVisibility(View.VISIBLE);
            convenience_services_list.setVisibility(View.VISIBLE);

            if (suggested_parts_list_title.getVisibility() == View.GONE && additional_jobs_list_title.getVisibility() == View.GONE) {
                convenience_services_list_title.setVisibility(View.VISIBLE);
            }

            PartEstimatesAdapterForBreakup partEstimatesAdapterForBreakup = new PartEstimatesAdapterForBreakup(selectedConvenienceServices, "ConvenienceServices");
            convenience_services_recycler_view.setLayoutManager(new GridLayoutManager(this, 1));
            convenience_services_recycler_view.setItemAnimator(new DefaultItemAnimator());
            convenience_services_recycler_view.setNestedScrollingEnabled(false);
            convenience_services_recycler_view.setAdapter(partEstimatesAdapterForBreakup);
        }

    }

    /**
     * Starts both data requests. They run in parallel and their replies can arrive in either
     * order. apiCallCount is reset just before the additional-services request because that
     * request's fallback chain counts on it.
     */
    private void initData() {
        getPeriodicParts();
        apiCallCount = 0;
        getAdditionalServices(selectedDealerCode, selectedItemCode, SerialNumber);
    }

    /**
     * Asks the server for the periodic parts suggested for this dealer, repair type, kilometre
     * reading, model and serial number. Only a successful, flagged and non-empty reply reveals the
     * periodic header and binds the parts; any other outcome leaves the section hidden without a
     * message.
     */
    private void getPeriodicParts() {
        try {
            if (checkForInternet()) {

                // Both requests share one progress dialog. Whichever reply arrives first hides it,
                // and showProgressDialogLocal does not open a second one while it is showing.
                showProgressDialogLocal();

                String schemaId = whoAmIData.getSchemaId("ServiceBookingAgent");

                JSONObject payload = new JSONObject();
                try {
                    // A null value, such as a missing Intent extra, makes JSONObject.put remove
                    // the key rather than store null, so that field is simply absent from the
                    // payload.
                    payload.put("DealerCode", selectedDealerCode);
                    payload.put("RepairTypeId", repairTypeId);
                    payload.put("KmReading", enteredKmReading);
                    payload.put("ModelCode", selectedItemCode);
                    payload.put("SerialNumber", SerialNumber);
                    // The raw SelectedSlotTime extra is sent, the same string that popupThankYou
                    // later parses.
                    payload.put("AppointmentDate", getIntent().getStringExtra("SelectedSlotTime"));
                } catch (JSONException e) {
                    // A JSONException can come here only from a non-finite kilometre reading. The
                    // request is still sent with whatever keys were already put.
                    e.printStackTrace();
                }

                // Sends the schema id from the stored provision, the fixed identifier string, the
                // serialized payload and the header. Retrofit on Android delivers the callbacks on
                // the main thread, so they can touch views directly.
                BajajApplication.getmAPIService().getSuggestedPeriodicParts(schemaId, "316e2ead-8ed9-4eb8-b9c0-184eeb45f356", payload.toString(), authorization)
                        .enqueue(new Callback<PostResponse>() {
                            @Override
                            public void onResponse(@NonNull Call<PostResponse> call, @NonNull Response<PostResponse> response) {
                                hideProgressDialogLocal();
                                if (response.isSuccessful()) {
                                    if (response.body() != null) {
                                        if (response.body().getIsRequestSuccessfull()) {
                                            if (response.body().getData() != null && response.body().getData().size() > 0) {
                                                periodic_parts_downarrow.setVisibility(View.VISIBLE);
                                                setListData(response.body().getData(), "PeriodicParts");
                                            }
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onFailure(@NonNull Call<PostResponse> call, @NonNull Throwable t) {
                                hideProgressDialogLocal();
                            }
                        });
            } else {
                showInternetDialog();
            }
        } catch (Exception e) {
            hideProgressDialogLocal();
            e.printStackTrace();
        }
    }

    /**
     * Fetches the services for a dealer and model. The parameters let the retry chain put "0" in
     * place of either one, while ItemCode always carries the original model code.
     */
    private void getAdditionalServices(String DealerCode, String ModelCode, String SerialNumber) {
        try {

            if (checkForInternet()) {

                showProgressDialogLocal();

                String schemaId = whoAmIData.getSchemaId("ServiceBookingAgent");

                JSONObject payload = new JSONObject();
                try {
                    payload.put("DealerCode", DealerCode);
                    payload.put("ModelCode", ModelCode);
                    payload.put("SerialNumber", SerialNumber);
                    payload.put("AppointmentDate", getIntent().getStringExtra("SelectedSlotTime"));
                    payload.put("ItemCode", selectedItemCode);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                BajajApplication.getmAPIService().getAdditionalServiceNew(schemaId, "4ca1ba3d-e339-4d1e-be95-110a9245be7a", payload.toString(), authorization)
                        .enqueue(new Callback<PickList>() {
                            @Override
                            public void onResponse(@NonNull Call<PickList> call, @NonNull Response<PickList> response) {
                                // Hiding first clears the shared dialog field, so the
                                // showProgressDialogLocal call inside a retry can show a fresh
                                // dialog.
                                hideProgressDialogLocal();
                                if (response.isSuccessful()) {
                                    if (response.body() != null) {
                                        if (response.body().isIsRequestSuccessfull()) {
                                            if (response.body().getData() != null) {
                                                if (response.body().getData().size() > 0) {
                                                    // Any non-empty reply ends the chain and is split
                                                    // into the two groups.
                                                    seperateData(response.body().getData());
                                                } else if (response.body().getData().size() == 0) {
                                                    // No services found: retry with the model, then the dealer, then both set to "0"
                                                    apiCallCount = apiCallCount + 1;
                                                    // For a vehicle with no matches: the first empty
                                                    // reply sets the count to 1 and retries with the
                                                    // model as "0"; the next sets it to 2 with the
                                                    // dealer as "0"; the next sets it to 3 with both as
                                                    // "0". A fourth empty reply sets it to 4 and nothing
                                                    // more is sent, so at most four requests go out.
                                                    if (apiCallCount == 1) {
                                                        getAdditionalServices(selectedDealerCode, "0", SerialNumber);
                                                    } else if (apiCallCount == 2) {
                                                        getAdditionalServices("0", selectedItemCode, SerialNumber);
                                                    }

                                                    if (apiCallCount == 3) {
                                                        getAdditionalServices("0", "0", SerialNumber);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onFailure(@NonNull Call<PickList> call, @NonNull Throwable t) {
                                hideProgressDialogLocal();
                            }
                        });
            } else {
                showInternetDialog();
            }
        } catch (Exception e) {
            hideProgressDialogLocal();
            e.printStackTrace();
        }
    }


    /**
     * Splits the active services by job type: identifier "1" goes to additional jobs and "2" to
     * convenience services. Entries with a null identifier, inactive entries and any other
     * identifier are dropped. A group that ends up empty keeps its header hidden.
     */
    private void seperateData(List<Datum> additional_services_list) {

        additionalJobsList = new ArrayList<>();
        convenienceServicesList = new ArrayList<>();

        for (Datum datum : additional_services_list) {
            if (datum.getJobTypeIdentifier() != null) {
                if (datum.getIsActive()) {
                    if (datum.getJobTypeIdentifier().equals("1")) {
                        additionalJobsList.add(datum);
                    } else if (datum.getJobTypeIdentifier().equals("2")) {
                        convenienceServicesList.add(datum);
                    }
                }
            }
        }

        if (additionalJobsList.size() > 0) {
            additional_jobs_downarrow.setVisibility(View.VISIBLE);
            setListData(additionalJobsList, "AdditionalJobs");
        }

        if (convenienceServicesList.size() > 0) {
            convenience_services_downarrow.setVisibility(View.VISIBLE);
            setListData(convenienceServicesList, "ConvenienceServices");
        }

    }

    /**
     * Binds a list to the named section's recycler with a one-column grid. Periodic parts are also
     * kept in selectedPeriodicParts as the same list object given to the adapter, so the per-item
     * flags on those Datum objects are what calculate and the payload builders read.
     */
    private void setListData(List<Datum> list, String listType) {

        // The new recycler matters only for an unknown listType; the adapter is then attached to a
        // view that is not on screen.
        RecyclerView recyclerView = new RecyclerView(BookAServiceEstimates.this);

        if (listType.equals("PeriodicParts")) {
            recyclerView = periodic_parts_recyclerview;
        } else if (listType.equals("AdditionalJobs")) {
            recyclerView = additional_jobs_recyclerview;
        } else if (listType.equals("ConvenienceServices")) {
            recyclerView = convenience_services_recyclerview;
        }

        if (listType.equals("PeriodicParts")) {
            selectedPeriodicParts = list;
        }

        PartEstimatesAdapter partEstimatesAdapter = new PartEstimatesAdapter(list, listType, BookAServiceEstimates.this);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(partEstimatesAdapter);

    }

    /**
     * Shows the estimate row in place of the labour-charges caveat, dims the calculate link, then
     * computes the totals. It is reached only after the flag has been set, so the guard in
     * calculate passes.
     */
    private void calculateTotalServiceEstimate(View view) {

        try {
            labour_charges_caveat_linearlayout.setVisibility(View.GONE);
            show_estimate_linearlayout.setVisibility(View.VISIBLE);
            calculate_estimate_text.setTextColor(getResources().getColor(R.color.navy_opacity));
            calculate();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Recomputes every total, shows the estimate and rebuilds the breakup list, but only once the
     * calculate link has been tapped. Periodic parts count only when checked, using their single
     * Price. Each additional job and convenience service counts in full, adding its PartPrice to
     * the part total and its LabourPrice to the labour total.
     */
    public void calculate() {
        try {
            if (isCalculateEstimateClicked) {

                periodicPartsListForBreakup = new ArrayList<>();

                double TotalPartPrice = 0.0;
                double TotalPartPriceForLabour = 0.0;
                double MaterialCharges = 0.0;

                double TotalLabourPrice = 0.0;
                double LabourCharges = 0.0;

                for (Datum datum : selectedPeriodicParts) {
                    if (!datum.getIsUnchecked()) {
                        // A missing or empty price counts as zero. A price that is not a number
                        // throws, the catch below prints it, and the total fields keep their
                        // earlier values because they are assigned only at the end, although the
                        // breakup list has already been replaced.
                        if (datum.getPrice() != null && !datum.getPrice().isEmpty()) {
                            TotalPartPrice = TotalPartPrice + Double.parseDouble(datum.getPrice());
                            TotalPartPriceForLabour = TotalPartPriceForLabour + Double.parseDouble(datum.getPrice());
                        }
                    }
                    if (!datum.getIsUnchecked()) {
                        // contains, through Datum's equals, keeps a part from being added to the
                        // breakup twice.
                        if (!periodicPartsListForBreakup.contains(datum)) {
                            periodicPartsListForBreakup.add(datum);
                        }
                    }
                }

                for (Datum datum : selectedAdditionalJobs) {
                    double PartPrice = 0.0;
                    double LabourPrice = 0;

                    if (datum.getPartPrice() != null && !datum.getPartPrice().isEmpty()) {
                        PartPrice = Double.parseDouble(datum.getPartPrice());
                    }

                    if (datum.getLabourPrice() != null && !datum.getLabourPrice().isEmpty()) {
                        LabourPrice = Double.parseDouble(datum.getLabourPrice());
                    }

                    TotalPartPrice = TotalPartPrice + PartPrice;
                    MaterialCharges = MaterialCharges + PartPrice;
                    TotalLabourPrice = TotalLabourPrice + LabourPrice;
                    LabourCharges = LabourCharges + LabourPrice;
                }

                for (Datum datum : selectedConvenienceServices) {
                    double PartPrice = 0.0;
                    double LabourPrice = 0;

                    if (datum.getPartPrice() != null && !datum.getPartPrice().isEmpty()) {
                        PartPrice = Double.parseDouble(datum.getPartPrice());
                    }

                    if (datum.getLabourPrice() != null && !datum.getLabourPrice().isEmpty()) {
                        LabourPrice = Double.parseDouble(datum.getLabourPrice());
                    }

                    TotalPartPrice = TotalPartPrice + PartPrice;
                    MaterialCharges = MaterialCharges + PartPrice;
                    TotalLabourPrice = TotalLabourPrice + LabourPrice;
                    LabourCharges = LabourCharges + LabourPrice;
                }

                totalPartPrice = TotalPartPrice;
                totalLabourPrice = TotalLabourPrice;

                // Periodic prices enter only through TotalPartPriceForLabour, and the service
                // groups only through MaterialCharges and LabourCharges, so the sum equals
                // totalPartPrice plus totalLabourPrice. Example: checked parts at 100 and 50 with
                // a third part unchecked, one job with part price 200 and labour 80, and one
                // convenience service with labour 40 give parts 350, labour 120 and an estimate of
                // 470.
                totalEstimateAmount = TotalPartPriceForLabour + MaterialCharges + LabourCharges;

                txt_total_amount.setText(String.format("₹ %.2f", totalEstimateAmount));

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Recomputes the totals; returns true when any periodic part is checked or any additional/convenience service is selected
    public boolean calculateForPost() {
        boolean show = false;
        try {

            // Unlike calculate, this ignores isCalculateEstimateClicked, leaves the breakup list
            // alone and updates no views, so it can run just before booking.
            double TotalPartPrice = 0.0;
            double TotalPartPriceForLabour = 0.0;
            double MaterialCharges = 0.0;

            double TotalLabourPrice = 0.0;
            double LabourCharges = 0.0;

            for (Datum datum : selectedPeriodicParts) {
                if (!datum.getIsUnchecked()) {
                    show = true;
                    if (datum.getPrice() != null && !datum.getPrice().isEmpty()) {
                        TotalPartPrice = TotalPartPrice + Double.parseDouble(datum.getPrice());
                        TotalPartPriceForLabour = TotalPartPriceForLabour + Double.parseDouble(datum.getPrice());
                    }
                }
            }

            // Any entry in either service list counts as a selection, because those entries carry
            // no per-item checked flag in these sums.
            if ((selectedAdditionalJobs != null && selectedAdditionalJobs.size() > 0) ||
                    (selectedConvenienceServices != null && selectedConvenienceServices.size() > 0)) {
                show = true;
            }

            for (Datum datum : selectedAdditionalJobs) {
                double PartPrice = 0.0;
                double LabourPrice = 0;

                if (datum.getPartPrice() != null && !datum.getPartPrice().isEmpty()) {
                    PartPrice = Double.parseDouble(datum.getPartPrice());
                }

                if (datum.getLabourPrice() != null && !datum.getLabourPrice().isEmpty()) {
                    LabourPrice = Double.parseDouble(datum.getLabourPrice());
                }

                TotalPartPrice = TotalPartPrice + PartPrice;
                MaterialCharges = MaterialCharges + PartPrice;
                TotalLabourPrice = TotalLabourPrice + LabourPrice;
                LabourCharges = LabourCharges + LabourPrice;
            }

            for (Datum datum : selectedConvenienceServices) {
                double PartPrice = 0.0;
                double LabourPrice = 0;

                if (datum.getPartPrice() != null && !datum.getPartPrice().isEmpty()) {
                    PartPrice = Double.parseDouble(datum.getPartPrice());
                }

                if (datum.getLabourPrice() != null && !datum.getLabourPrice().isEmpty()) {
                    LabourPrice = Double.parseDouble(datum.getLabourPrice());
                }

                TotalPartPrice = TotalPartPrice + PartPrice;
                MaterialCharges = MaterialCharges + PartPrice;
                TotalLabourPrice = TotalLabourPrice + LabourPrice;
                LabourCharges = LabourCharges + LabourPrice;
            }

            totalPartPrice = TotalPartPrice;
            totalLabourPrice = TotalLabourPrice;

            // Gives the same total as calculate, summed from the two stored fields; with the
            // example there, 350 + 120 = 470.
            totalEstimateAmount = totalPartPrice + totalLabourPrice;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return show;
    }


    /**
     * Continues from the estimate step. A description that is blank after trimming stops here with
     * a popup; otherwise the flow goes to self-declaration or books directly.
     */
    public void estimateNextClick(View view) {

        if (customer_voice_text.getText().toString().trim().equals("")) {
            staticErrorpopupRemote("Please Enter Problems Faced");
        } else {
            if (isSelfDeclarationAvailable) {
                openSelfDeclarationScreen();
            } else {
                createAppointment();
            }
        }

    }

    /**
     * Builds the booking payload and passes it to the self-declaration screen as a JSON string
     * instead of posting it. The next screen receives it as PayLoadForFinalCall, together with the
     * declaration data, the slot time and the serial number.
     */
    private void openSelfDeclarationScreen() {

        try {

            // calculateForPost runs only when no positive estimate is stored. With one part
            // checked and no calculation done, the stored total is 0.0, calculateForPost returns
            // true and the user is asked to calculate first. With nothing selected it returns
            // false and the flow continues with zero totals. calculateForPost overwrites the
            // totals, so the next line sets the estimate back to 0.0.
            if (totalEstimateAmount <= 0.0 && calculateForPost()) {

                totalEstimateAmount = 0.0;
                staticErrorpopupRemote("Please calculate estimate to book your service.");

            } else {

                JSONObject payload = new JSONObject();

                try {

                    payload.put("RegistrationNo", getIntent().getStringExtra("VehicleRegistrationNo"));
                    payload.put("ModelID", getIntent().getStringExtra("ItemId"));
                    payload.put("DealerCode", selectedDealerCode);
                    payload.put("ContactId", identityData.getContactId());
                    payload.put("OrganizationId", getIntent().getStringExtra("OrganizationId"));
                    payload.put("ParentOrganizationId", "f23211bf-8cfa-4f7d-9613-cbb4fbebba8e");
                    payload.put("ComponentNo", getIntent().getStringExtra("ComponentNo"));
                    payload.put("IBID", getIntent().getStringExtra("IBID"));

                    String timeSlot = "";

                    try {
                        // For a slot in the form popupThankYou parses, replacing the T gives
                        // "yyyy-MM-dd HH:mm:ss". A missing extra throws here, the catch prints it,
                        // and the slot time is sent as an empty string.
                        timeSlot = getIntent().getStringExtra("SelectedSlotTime").replace("T", " ");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    payload.put("BookingDateTime", getIntent().getStringExtra("SelectedSlotTime"));
                    payload.put("AppointmentDate", getIntent().getStringExtra("SelectedSlotTime"));
                    payload.put("AppointmentTimeSlotId", "");
                    payload.put("AppointmentTimeSlotTime", timeSlot);
                    payload.put("RepairTypeId", repairTypeId);

                    payload.put("IsPickUpAndDropAvailed", getIntent().getBooleanExtra("IsPickUpAndDropServiceAvailed", false));

                    // Addresses are attached only when pick-up and drop is availed, each sent as a
                    // one-element array.
                    if (getIntent().getBooleanExtra("IsPickUpAndDropServiceAvailed", false)) {

                        JSONArray PickAddress = new JSONArray();

                        try {
                            JSONObject address = new JSONObject();
                            address.put("AddressLine1", getIntent().getStringExtra("PickAddress"));
                            address.put("StateName", getIntent().getStringExtra("PickState"));
                            address.put("CityName", getIntent().getStringExtra("PickCity"));
                            address.put("Pincode", getIntent().getStringExtra("PickPinCode"));
                            PickAddress.put(address);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        payload.put("PickAddress", PickAddress);

                        // Drop-off defaults to the pick-up address
                        JSONArray DropOffAddress = PickAddress;

                        // When the drop-off address differs, a separate array is built from the
                        // Drop* extras. Otherwise both keys carry the same array object.
                        if (!getIntent().getBooleanExtra("IsDropOffAddressSameAsPickUp", false)) {

                            DropOffAddress = new JSONArray();

                            try {
                                JSONObject address = new JSONObject();
                                address.put("AddressLine1", getIntent().getStringExtra("DropAddress"));
                                address.put("StateName", getIntent().getStringExtra("DropState"));
                                address.put("CityName", getIntent().getStringExtra("DropCity"));
                                address.put("Pincode", getIntent().getStringExtra("DropPinCode"));
                                DropOffAddress.put(address);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                        payload.put("DropOffAddress", DropOffAddress);
                    }

                    payload.put("IsDropAddressSameAsPickUp", getIntent().getBooleanExtra("IsDropOffAddressSameAsPickUp", false));
                    payload.put("KmReading", getIntent().getStringExtra("KmReading"));
                    payload.put("MonthDifference", "");
                    payload.put("CustomerMobileNumberForAppointment", getIntent().getStringExtra("MobileNumber"));
                    payload.put("CustomerEmailForAppointment", getIntent().getStringExtra("Email"));
                    payload.put("CustomerVoice", customer_voice_text.getText().toString());

                    // Every periodic part goes into the payload, checked or not. A checked part is
                    // sent with IsSelected true and an empty reason; an unchecked one with
                    // IsSelected false and the reason stored on the item.
                    JSONArray PeriodicParts = new JSONArray();

                    for (Datum datum : selectedPeriodicParts) {
                        try {
                            JSONObject periodicPart = new JSONObject();
                            periodicPart.put("PeriodicId", datum.getPeriodicId());
                            periodicPart.put("PartId", datum.getPartId());
                            periodicPart.put("PartCode", datum.getPartCode());
                            periodicPart.put("PartName", datum.getPartName());
                            periodicPart.put("PartPrice", datum.getPrice());
                            periodicPart.put("PartQty", datum.getPartQty());
                            if (datum.getIsUnchecked()) {
                                periodicPart.put("IsSelected", false);
                                periodicPart.put("Reason", datum.getReason());
                            } else {
                                periodicPart.put("IsSelected", true);
                                periodicPart.put("Reason", "");
                            }
                            PeriodicParts.put(periodicPart);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    payload.put("PeriodicParts", PeriodicParts);

                    // Additional jobs and convenience services share one AdditionalServices array
                    // with the same fields, and JobTypeIdentifier ("1" or "2" after seperateData)
                    // tells them apart.
                    JSONArray AdditionalServices = new JSONArray();

                    for (Datum datum : selectedAdditionalJobs) {
                        try {
                            JSONObject additionalService = new JSONObject();
                            additionalService.put("ServiceId", datum.getServiceId());
                            additionalService.put("JobTypeIdentifier", datum.getJobTypeIdentifier());
                            additionalService.put("JobTypeIdentifierName", datum.getJobTypeIdentifierName());
                            additionalService.put("JobTypeName", datum.getJobTypeName());
                            additionalService.put("PartId", datum.getPartId());
                            additionalService.put("PartCode", datum.getPartCode());
                            additionalService.put("PartName", datum.getPartName());
                            additionalService.put("LabourId", datum.getLabourId());
                            additionalService.put("LabourCode", datum.getLabourCode());
                            additionalService.put("LabourName", datum.getLabourName());
                            additionalService.put("PartPrice", datum.getPartPrice());
                            additionalService.put("LabourPrice", datum.getLabourPrice());
                            additionalService.put("IsActive", datum.getIsActive());
                            additionalService.put("PartQty", datum.getPartQty());
                            AdditionalServices.put(additionalService);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    for (Datum datum : selectedConvenienceServices) {
                        try {
                            JSONObject additionalService = new JSONObject();
                            additionalService.put("ServiceId", datum.getServiceId());
                            additionalService.put("JobTypeIdentifier", datum.getJobTypeIdentifier());
                            additionalService.put("JobTypeIdentifierName", datum.getJobTypeIdentifierName());
                            additionalService.put("JobTypeName", datum.getJobTypeName());
                            additionalService.put("PartId", datum.getPartId());
                            additionalService.put("PartCode", datum.getPartCode());
                            additionalService.put("PartName", datum.getPartName());
                            additionalService.put("LabourId", datum.getLabourId());
                            additionalService.put("LabourCode", datum.getLabourCode());
                            additionalService.put("LabourName", datum.getLabourName());
                            additionalService.put("PartPrice", datum.getPartPrice());
                            additionalService.put("LabourPrice", datum.getLabourPrice());
                            additionalService.put("IsActive", datum.getIsActive());
                            additionalService.put("PartQty", datum.getPartQty());
                            AdditionalServices.put(additionalService);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    payload.put("AdditionalServices", AdditionalServices);
                    // Totals are sent as strings from Double.toString, so 470 is sent as "470.0".
                    payload.put("TotalPartsPrice", Double.toString(totalPartPrice));
                    payload.put("TotalLabourCharges", Double.toString(totalLabourPrice));
                    payload.put("TotalEstimateAmount", Double.toString(totalEstimateAmount));
                    payload.put("Source", "Mobile");

                } catch (Exception e) {
                    e.printStackTrace();
                }

                Intent intent = new Intent(getBaseContext(), BookAServiceSelfDeclaration.class);
                intent.putExtra("PayLoadForFinalCall", payload.toString());
                intent.putExtra("SelfDeclarationDataForSD", selfDeclarationDataForSD);
                intent.putExtra("SelectedSlotTimeForSelfDeclaration", getIntent().getStringExtra("SelectedSlotTime"));
                intent.putExtra("SelfDeclarationDataForSD", selfDeclarationDataForSD);
                intent.putExtra("SerialNumber", SerialNumber);
                // Started for a result so that a RESULT_OK from the declaration screen closes this
                // screen as well; see onActivityResult.
                startActivityForResult(intent, REQUEST_EXIT);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Posts the booking directly when self-declaration does not apply. The payload matches the one
     * in openSelfDeclarationScreen, plus an empty SelfDeclarationId and the serial number.
     */
    private void createAppointment() {
        try {
            if (checkForInternet()) {

                // The dialog is shown before the estimate check, so the error branch below has to
                // hide it again before showing its popup.
                showProgressDialogLocal();

                // The same check made before booking as in openSelfDeclarationScreen, with the
                // same effect on the stored totals.
                if (totalEstimateAmount <= 0.0 && calculateForPost()) {

                    totalEstimateAmount = 0.0;
                    hideProgressDialogLocal();
                    staticErrorpopupRemote("Please calculate estimate to book your service.");

                } else {

                    String schemaId = whoAmIData.getSchemaId("ServiceBookingAgent");

                    JSONObject payload = new JSONObject();

                    try {

                        payload.put("RegistrationNo", getIntent().getStringExtra("VehicleRegistrationNo"));
                        payload.put("ModelID", getIntent().getStringExtra("ItemId"));
                        payload.put("DealerCode", selectedDealerCode);
                        payload.put("ContactId", identityData.getContactId());
                        payload.put("OrganizationId", getIntent().getStringExtra("OrganizationId"));
                        payload.put("ParentOrganizationId", "f23211bf-8cfa-4f7d-9613-cbb4fbebba8e");
                        payload.put("ComponentNo", getIntent().getStringExtra("ComponentNo"));
                        payload.put("IBID", getIntent().getStringExtra("IBID"));

                        String timeSlot = "";

                        try {
                            timeSlot = getIntent().getStringExtra("SelectedSlotTime").replace("T", " ");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        payload.put("BookingDateTime", getIntent().getStringExtra("SelectedSlotTime"));
                        payload.put("AppointmentDate", getIntent().getStringExtra("SelectedSlotTime"));
                        payload.put("AppointmentTimeSlotId", "");
                        payload.put("AppointmentTimeSlotTime", timeSlot);
                        payload.put("RepairTypeId", repairTypeId);

                        payload.put("IsPickUpAndDropAvailed", getIntent().getBooleanExtra("IsPickUpAndDropServiceAvailed", false));

                        if (getIntent().getBooleanExtra("IsPickUpAndDropServiceAvailed", false)) {

                            JSONArray PickAddress = new JSONArray();

                            try {
                                JSONObject address = new JSONObject();
                                address.put("AddressLine1", getIntent().getStringExtra("PickAddress"));
                                address.put("StateName", getIntent().getStringExtra("PickState"));
                                address.put("CityName", getIntent().getStringExtra("PickCity"));
                                address.put("Pincode", getIntent().getStringExtra("PickPinCode"));
                                PickAddress.put(address);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            payload.put("PickAddress", PickAddress);

                            // Drop-off defaults to the pick-up address
                            JSONArray DropOffAddress = PickAddress;

                            if (!getIntent().getBooleanExtra("IsDropOffAddressSameAsPickUp", false)) {

                                DropOffAddress = new JSONArray();

                                try {
                                    JSONObject address = new JSONObject();
                                    address.put("AddressLine1", getIntent().getStringExtra("DropAddress"));
                                    address.put("StateName", getIntent().getStringExtra("DropState"));
                                    address.put("CityName", getIntent().getStringExtra("DropCity"));
                                    address.put("Pincode", getIntent().getStringExtra("DropPinCode"));
                                    DropOffAddress.put(address);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }

                            payload.put("DropOffAddress", DropOffAddress);
                        }

                        payload.put("IsDropAddressSameAsPickUp", getIntent().getBooleanExtra("IsDropOffAddressSameAsPickUp", false));
                        payload.put("KmReading", getIntent().getStringExtra("KmReading"));
                        payload.put("MonthDifference", "");
                        payload.put("CustomerMobileNumberForAppointment", getIntent().getStringExtra("MobileNumber"));
                        payload.put("CustomerEmailForAppointment", getIntent().getStringExtra("Email"));
                        payload.put("CustomerVoice", customer_voice_text.getText().toString());

                        JSONArray PeriodicParts = new JSONArray();

                        for (Datum datum : selectedPeriodicParts) {
                            try {
                                JSONObject periodicPart = new JSONObject();
                                periodicPart.put("PeriodicId", datum.getPeriodicId());
                                periodicPart.put("PartId", datum.getPartId());
                                periodicPart.put("PartCode", datum.getPartCode());
                                periodicPart.put("PartName", datum.getPartName());
                                periodicPart.put("PartPrice", datum.getPrice());
                                periodicPart.put("PartQty", datum.getPartQty());
                                if (datum.getIsUnchecked()) {
                                    periodicPart.put("IsSelected", false);
                                    periodicPart.put("Reason", datum.getReason());
                                } else {
                                    periodicPart.put("IsSelected", true);
                                    periodicPart.put("Reason", "");
                                }
                                PeriodicParts.put(periodicPart);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        payload.put("PeriodicParts", PeriodicParts);

                        JSONArray AdditionalServices = new JSONArray();

                        for (Datum datum : selectedAdditionalJobs) {
                            try {
                                JSONObject additionalService = new JSONObject();
                                additionalService.put("ServiceId", datum.getServiceId());
                                additionalService.put("JobTypeIdentifier", datum.getJobTypeIdentifier());
                                additionalService.put("JobTypeIdentifierName", datum.getJobTypeIdentifierName());
                                additionalService.put("JobTypeName", datum.getJobTypeName());
                                additionalService.put("PartId", datum.getPartId());
                                additionalService.put("PartCode", datum.getPartCode());
                                additionalService.put("PartName", datum.getPartName());
                                additionalService.put("LabourId", datum.getLabourId());
                                additionalService.put("LabourCode", datum.getLabourCode());
                                additionalService.put("LabourName", datum.getLabourName());
                                additionalService.put("PartPrice", datum.getPartPrice());
                                additionalService.put("LabourPrice", datum.getLabourPrice());
                                additionalService.put("IsActive", datum.getIsActive());
                                additionalService.put("PartQty", datum.getPartQty());
                                AdditionalServices.put(additionalService);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        for (Datum datum : selectedConvenienceServices) {
                            try {
                                JSONObject additionalService = new JSONObject();
                                additionalService.put("ServiceId", datum.getServiceId());
                                additionalService.put("JobTypeIdentifier", datum.getJobTypeIdentifier());
                                additionalService.put("JobTypeIdentifierName", datum.getJobTypeIdentifierName());
                                additionalService.put("JobTypeName", datum.getJobTypeName());
                                additionalService.put("PartId", datum.getPartId());
                                additionalService.put("PartCode", datum.getPartCode());
                                additionalService.put("PartName", datum.getPartName());
                                additionalService.put("LabourId", datum.getLabourId());
                                additionalService.put("LabourCode", datum.getLabourCode());
                                additionalService.put("LabourName", datum.getLabourName());
                                additionalService.put("PartPrice", datum.getPartPrice());
                                additionalService.put("LabourPrice", datum.getLabourPrice());
                                additionalService.put("IsActive", datum.getIsActive());
                                additionalService.put("PartQty", datum.getPartQty());
                                AdditionalServices.put(additionalService);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        payload.put("AdditionalServices", AdditionalServices);
                        payload.put("TotalPartsPrice", Double.toString(totalPartPrice));
                        payload.put("TotalLabourCharges", Double.toString(totalLabourPrice));
                        payload.put("TotalEstimateAmount", Double.toString(totalEstimateAmount));
                        payload.put("Source", "Mobile");
                        payload.put("SelfDeclarationId", "");
                        // Only the direct booking puts SerialNumber in the payload; the
                        // self-declaration path passes it as a separate Intent extra.
                        payload.put("SerialNumber", SerialNumber);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Kept for the callback, which looks up the timeline tick through this
                    // activity after the request returns.
                    final Context context = this;

                    BajajApplication.getmAPIService().createAppointmentNew(schemaId, "2cf8174d-84b9-42b5-b0db-77f5595dcc9f", payload.toString(), authorization)
                            .enqueue(new Callback<BookingPostResponse>() {
                                @Override
                                public void onResponse(@NonNull Call<com.syvovio.b2c.api.model.BookingPostResponse> call, @NonNull Response<BookingPostResponse> response) {
                                    hideProgressDialogLocal();
                                    if (response.isSuccessful()) {
                                        if (response.body() != null) {
                                            if (response.body().getIsRequestSuccessfull()) {
                                                // On success the estimate step gets the tick image,
                                                // and then the thank-you popup offers the only way
                                                // out of the screen.
                                                ImageView estimate_selected_image = (ImageView) ((BookAServiceEstimates) context).findViewById(R.id.estimate_selected_image);
                                                estimate_selected_image.setImageResource(R.drawable.ic_blue_tick_new);
                                                popupThankYou();
                                            } else if (!response.body().getIsRequestSuccessfull()) {
                                                // A rejected booking with no message shows nothing.
                                                // Network failures and error statuses show a
                                                // generic message.
                                                if (response.body().getMessage() != null && !response.body().getMessage().equals("")) {
                                                    staticErrorpopupRemote(response.body().getMessage());
                                                }
                                            }
                                        }
                                    } else {
                                        staticErrorpopupRemote("Unable to book your service. Please try again.");
                                    }
                                }

                                @Override
                                public void onFailure(@NonNull Call<BookingPostResponse> call, @NonNull Throwable t) {
                                    hideProgressDialogLocal();
                                    staticErrorpopupRemote("Unable to book your service. Please try again.");
                                }
                            });
                }
            } else {
                showInternetDialog();
            }
        } catch (Exception e) {
            hideProgressDialogLocal();
            e.printStackTrace();
        }
    }

    /**
     * Passes a successful self-declaration result up the chain: this activity also reports
     * RESULT_OK and closes. Any other request code or result code leaves it open, with its
     * selections and totals as they were.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_EXIT && resultCode == RESULT_OK) {
            setResult(RESULT_OK, null);
            finish();
        }
    }


    /**
     * Shows a non-cancelable confirmation of the booked slot. Its done button is the only way to
     * close it, and closing it finishes this activity with RESULT_OK.
     */
    public void popupThankYou() {

        String date = "";
        String time = "";

        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(BookAServiceEstimates.this);
        LayoutInflater inflater = getLayoutInflater();

        View dialogView = inflater.inflate(R.layout.service_booked_popup_dealer, null);

        TextView txtStatus = dialogView.findViewById(R.id.txtStatus);

        Button callDealer = (Button) dialogView.findViewById(R.id.call_dealer_popup);
        // INVISIBLE rather than GONE, so the hidden call button still takes up its space in the
        // popup layout.
        callDealer.setVisibility(View.INVISIBLE);
        Button ic_done = (Button) dialogView.findViewById(R.id.ic_done);

        txtStatus.setText("Service booking done");

        TextView testrideBookedTxt = dialogView.findViewById(R.id.testrideBookedpopup);

        try {

            // A slot ending in "T14:30:00" is split into a date in dd MMMM yyyy form and a time
            // such as "02:30 PM" in an English locale; month names and the AM/PM text follow the
            // device locale. A missing, empty or unparsable value leaves both strings empty, so
            // the message shows only ", ".
            if (getIntent().getStringExtra("SelectedSlotTime") != null && !getIntent().getStringExtra("SelectedSlotTime").equals("")) {
                SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
                SimpleDateFormat sdf2 = new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault());
                SimpleDateFormat sdf3 = new SimpleDateFormat("hh:mm a", Locale.getDefault());
                Date convertedDate = sdf1.parse(getIntent().getStringExtra("SelectedSlotTime"));
                date = sdf2.format(convertedDate);
                time = sdf3.format(convertedDate);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        testrideBookedTxt.setText("Thank you for booking a service with us.\nThe selected date and time is \n" + date + ", " + time + ".\n\n" +
                "Kindly report to the selected dealership \n15 mins before time");

        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(false);
        final AlertDialog thankYouDialog = dialogBuilder.show();

        ic_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogBuilder.setPositiveButton("", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        setResult(RESULT_OK, null);
                        finish();
                    }
                });
                // Dismisses the popup and returns RESULT_OK to the caller before closing.
                thankYouDialog.dismiss();
                setResult(RESULT_OK, null);
                finish();
            }
        });


    }

    /**
     * Creates and shows the shared dialog only when none exists, so overlapping requests share one
     * dialog instead of stacking several.
     */
    public void showProgressDialogLocal() {
        try {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(BookAServiceEstimates.this);
                progressDialog.setMessage("loading");
                progressDialog.setCancelable(false);

                if (progressDialog != null && !progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dismisses the shared dialog and clears the field so that the next show creates a new one.
     * When no dialog is showing this does nothing, so a second callback's call has no effect.
     */
    public void hideProgressDialogLocal() {
        try {
            if (progressDialog != null && progressDialog.isShowing() && progressDialog.getWindow() != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records an analytics action, then shows a message popup whose done button dismisses it.
     * Unlike the thank-you popup it keeps the builder's default and can be cancelled. Any
     * exception while building it is printed and no popup appears.
     */
    public void staticErrorpopupRemote(String message) {
        try {
            BajajApplication.postAnalyticsActions("MC ERROR POPUP", "MC ERROR POPUP");
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(BookAServiceEstimates.this);
            LayoutInflater inflater = getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.error_popup, null);
            TextView PopupText = (TextView) dialogView.findViewById(R.id.PopupText);
            Button popupDone = (Button) dialogView.findViewById(R.id.popupDone);
            PopupText.setText(message);
            dialogBuilder.setView(dialogView);
            final AlertDialog dialog = dialogBuilder.show();
            popupDone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
