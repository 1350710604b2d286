/*
 * Shows a revised service estimate for an active job card and sends the customer's decision to
 * approve or reject it. onCreate parses the job card and vehicle JSON from the intent extras,
 * wires the views, loads stored identity data to build the authorization value, and then fills the
 * screen. While filling the screen it also splits the estimate's additional services into two
 * lists. Those lists, the cached totals and finalApprovalList are shared fields that the breakup
 * dialog and sendUserResponse read later. The breakup dialog lays out up to five sections of
 * estimate items. The approve and reject buttons post one status per item in finalApprovalList and
 * then show an acknowledgement that closes the screen.
 */
package com.syvovio.bajajservice.Activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syvovio.b2c.api.BajajApplication;
import com.syvovio.b2c.api.model.Datum;
import com.syvovio.b2c.api.model.Identity;
import com.syvovio.b2c.api.model.PostResponse;
import com.syvovio.b2c.api.model.Provision;
import com.syvovio.b2c.api.model.RevisedEstimate;
import com.syvovio.b2c.api.model.ServiceHistory;
import com.syvovio.b2c.api.model.VehicleDetail;
import com.syvovio.bajajservice.Adapter.RevisedPartEstimatesAdapterForBreakup;
import com.syvovio.bajajservice.Adapter.RevisedSupportingDocsAdapter;
import com.syvovio.bajajservice.R;
import com.syvovio.bajajutil.activity.BaseActivity;
import com.syvovio.bajajutil.util.Storage;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * onCreate sets activeJCData, vehicleDetailData and vehicleIBID once from the intent. The breakup
 * totals and the two public total views are written again each time the breakup dialog opens.
 */
public class RevisedEstimateActivity extends BaseActivity {
    private TextView vehicle_number_text, jc_number_text, dealer_comments_text, service_advisor_text;
    public TextView revised_total_estimate_amount_breakup_text, revised_total_part_price_text;
    private LinearLayout dealer_comments_layout, service_advisor_layout, open_estimate_breakup_layout, approve_revised_estimate_layout, reject_revised_estimate_layout;
    private Gson gson = new Gson();
    public TextView revised_amount_text;
    /**
     * Holds "Bearer " followed by the stored identity's authorization value. initMetaData builds
     * it, and every approve or reject request passes it along.
     */
    public String authorization;
    public Provision whoAmIData;
    private Identity identityData;
    /**
     * Holds a total cached as a two-decimal string with no rupee sign, for example "1234.50". An
     * empty string means the dialog has not formatted that total yet.
     */
    public String totalPartPriceForBreakup = "";
    public String totalEstimateAmountForBreakup = "";
    private RecyclerView revised_estimate_supporting_docs_recycler;
    private ProgressDialog progressDialog;
    /**
     * initScreen checks this for null before using it, but openEstimateBreakUpDialog and
     * sendUserResponse dereference it directly. They rely on onCreate having parsed a non-null job
     * card.
     */
    public ServiceHistory activeJCData;
    private VehicleDetail vehicleDetailData;
    /**
     * Starts as an empty list, and initScreen swaps in the estimate's for-approval list only when
     * that list is non-empty. sendUserResponse writes one item per entry, so an empty list sends
     * an empty Items array.
     */
    public List<Datum> finalApprovalList = new ArrayList<>();
    /**
     * Taken from the intent in onCreate and sent unchanged as DocumentId in the approve or reject
     * request body.
     */
    public String vehicleIBID = "";
    /**
     * Both lists stay null unless initScreen finds at least one additional service. The dialog
     * checks each list for null and emptiness before it shows the matching section.
     */
    private List<Datum> additionalJobsList, convenienceServicesList;

    /**
     * Both Storage entries must already hold JSON. The authorization value is built from the
     * Identity entry, so this must run before sendUserResponse can be called.
     */
    private void initMetaData() {
        String provState = Storage.getInstance().getString("ProvisionData");
        whoAmIData = gson.fromJson(provState, Provision.class);
        String userIdentity = Storage.getInstance().getString("Identity");
        identityData = gson.fromJson(userIdentity, Identity.class);
        authorization = "Bearer " + identityData.getAuthorization();
    }

    /**
     * Every step sits in one try block, so an exception part way through stops the remaining
     * steps. Whatever was set before the exception stays on screen.
     */
    private void initScreen() {
        try {
            if (activeJCData != null && vehicleDetailData != null) {
                String vehicleNumber = "";
                // Takes the first non-empty identifier in this order: registration, serial,
                // component, then code. For example, regNo "" and serialNumber "S1" give "S1". If
                // all four are empty, the text is set to "".
                if (vehicleDetailData.getRegNo() != null && !vehicleDetailData.getRegNo().equals("")) {
                    vehicleNumber = vehicleDetailData.getRegNo();
                } else if (vehicleDetailData.getSerialNumber() != null && !vehicleDetailData.getSerialNumber().equals("")) {
                    vehicleNumber = vehicleDetailData.getSerialNumber();
                } else if (vehicleDetailData.getComponentNo() != null && !vehicleDetailData.getComponentNo().equals("")) {
                    vehicleNumber = vehicleDetailData.getComponentNo();
                } else if (vehicleDetailData.getCode() != null && !vehicleDetailData.getCode().equals("")) {
                    vehicleNumber = vehicleDetailData.getCode();
                }

                vehicle_number_text.setText(vehicleNumber);

                if (activeJCData.getJobCardNo() != null && !activeJCData.getJobCardNo().equals("")) {
                    jc_number_text.setText(activeJCData.getJobCardNo());
                }

                // The dealer comments and advisor rows become visible only when their values are
                // non-empty. Otherwise they keep the visibility set in the layout.
                if (activeJCData.getDealerComments() != null && !activeJCData.getDealerComments().equals("")) {
                    dealer_comments_layout.setVisibility(View.VISIBLE);
                    dealer_comments_text.setText(activeJCData.getDealerComments());
                }

                if (activeJCData.getServiceAdvisorContactNumber() != null && !activeJCData.getServiceAdvisorContactNumber().equals("")) {
                    service_advisor_layout.setVisibility(View.VISIBLE);
                    service_advisor_text.setText(activeJCData.getServiceAdvisorContactNumber());
                }

                // Only the first entry of the revised estimation list is read, here and in the
                // breakup dialog. Any later entries are never shown.
                if (activeJCData.getRevisedServiceEstimation() != null && activeJCData.getRevisedServiceEstimation().size() > 0 && activeJCData.getRevisedServiceEstimation().get(0) != null) {
                    if (activeJCData.getRevisedServiceEstimation().get(0).getTotalEstimatedAmount() != null && !activeJCData.getRevisedServiceEstimation().get(0).getTotalEstimatedAmount().equals("")) {
                        revised_amount_text.setText("\u20B9 " + activeJCData.getRevisedServiceEstimation().get(0).getTotalEstimatedAmount());
                    }

                    if (activeJCData.getRevisedServiceEstimation().get(0).getAdditionalServices() != null && activeJCData.getRevisedServiceEstimation().get(0).getAdditionalServices().size() > 0) {
                        additionalJobsList = new ArrayList<>();
                        convenienceServicesList = new ArrayList<>();
                        // Sorts each additional service by its job type identifier: "1" goes to
                        // additionalJobsList and "2" goes to convenienceServicesList. Items whose
                        // identifier is null or any other value are not shown in either list.
                        for (Datum item : activeJCData.getRevisedServiceEstimation().get(0).getAdditionalServices()) {
                            if (item.getJobTypeIdentifier() != null) {
                                if (item.getJobTypeIdentifier().equals("1")) {
                                    additionalJobsList.add(item);
                                } else if (item.getJobTypeIdentifier().equals("2")) {
                                    convenienceServicesList.add(item);
                                }
                            }
                        }
                    }

                    if (activeJCData.getRevisedServiceEstimation().get(0).getAdditionalJobsForApproval() != null && activeJCData.getRevisedServiceEstimation().get(0).getAdditionalJobsForApproval().size() > 0) {
                        // This assigns the estimate's own list object, not a copy. Items edited
                        // through finalApprovalList are therefore the same objects the dialog's
                        // approval section displays.
                        finalApprovalList = activeJCData.getRevisedServiceEstimation().get(0).getAdditionalJobsForApproval();
                    }
                }

                // The supporting documents list is attached only when documents exist. The grid
                // with span 1 lays them out as a single column, and turning off nested scrolling
                // lets the outer screen scroll the list.
                if (activeJCData.getRevisedCostSupportingDocuments() != null && activeJCData.getRevisedCostSupportingDocuments().size() > 0) {
                    RevisedSupportingDocsAdapter revisedSupportingDocsAdapter = new RevisedSupportingDocsAdapter(activeJCData.getRevisedCostSupportingDocuments(), RevisedEstimateActivity.this);
                    RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 1);
                    revised_estimate_supporting_docs_recycler.setLayoutManager(mLayoutManager);
                    revised_estimate_supporting_docs_recycler.setItemAnimator(new DefaultItemAnimator());
                    revised_estimate_supporting_docs_recycler.setNestedScrollingEnabled(false);
                    revised_estimate_supporting_docs_recycler.setAdapter(revisedSupportingDocsAdapter);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run after setContentView, because it looks up views in that layout. It must also run
     * before initScreen, which writes into the views found here.
     */
    private void initViews() {
        TextView headerTxtView = (TextView) findViewById(R.id.btn_back_service);
        headerTxtView.setText("Revised Service Estimate");
        headerTxtView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        vehicle_number_text = (TextView) findViewById(R.id.vehicle_number_text);
        jc_number_text = (TextView) findViewById(R.id.jc_number_text);
        dealer_comments_text = (TextView) findViewById(R.id.dealer_comments_text);
        service_advisor_text = (TextView) findViewById(R.id.service_advisor_text);
        dealer_comments_layout = (LinearLayout) findViewById(R.id.dealer_comments_layout);
        service_advisor_layout = (LinearLayout) findViewById(R.id.service_advisor_layout);
        revised_amount_text = (TextView) findViewById(R.id.revised_amount_text);
        open_estimate_breakup_layout = (LinearLayout) findViewById(R.id.open_estimate_breakup_layout);
        approve_revised_estimate_layout = (LinearLayout) findViewById(R.id.approve_revised_estimate_layout);
        reject_revised_estimate_layout = (LinearLayout) findViewById(R.id.reject_revised_estimate_layout);
        revised_estimate_supporting_docs_recycler = (RecyclerView) findViewById(R.id.revised_estimate_supporting_docs_recycler);
        // The breakup button opens a fresh dialog on every tap. Approve and reject both go through
        // sendUserResponse, which differs only in the response string.
        open_estimate_breakup_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openEstimateBreakUpDialog(view);
            }
        });
        approve_revised_estimate_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendUserResponse(view, "Approve");
            }
        });
        reject_revised_estimate_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendUserResponse(view, "Reject");
            }
        });
    }

    /**
     * Each call inflates and shows a new full-screen dialog. The views are looked up only after
     * show(), and every section is filled from activeJCData and the lists that initScreen
     * prepared.
     */
    private void openEstimateBreakUpDialog(View view) {
        View dialogLayout = View.inflate(RevisedEstimateActivity.this, R.layout.revised_estimates_price_breakup, null);
        final Dialog dialog = new Dialog(RevisedEstimateActivity.this, android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
        dialog.setContentView(dialogLayout);
        dialog.show();

        TextView headerTxtView = (TextView) dialogLayout.findViewById(R.id.btn_back_service);
        headerTxtView.setText("Revised Service Estimate");
        headerTxtView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        LinearLayout revised_suggested_parts_header = (LinearLayout) dialogLayout.findViewById(R.id.revised_suggested_parts_header);
        LinearLayout revised_suggested_parts_list = (LinearLayout) dialogLayout.findViewById(R.id.revised_suggested_parts_list);
        LinearLayout revised_suggested_parts_list_title = (LinearLayout) dialogLayout.findViewById(R.id.revised_suggested_parts_list_title);
        LinearLayout revised_additional_jobs_header = (LinearLayout) dialogLayout.findViewById(R.id.revised_additional_jobs_header);
        LinearLayout revised_additional_jobs_list = (LinearLayout) dialogLayout.findViewById(R.id.revised_additional_jobs_list);
        LinearLayout revised_additional_jobs_list_title = (LinearLayout) dialogLayout.findViewById(R.id.revised_additional_jobs_list_title);
        LinearLayout revised_convenience_services_header = (LinearLayout) dialogLayout.findViewById(R.id.revised_convenience_services_header);
        LinearLayout revised_convenience_services_list = (LinearLayout) dialogLayout.findViewById(R.id.revised_convenience_services_list);
        LinearLayout revised_convenience_services_list_title = (LinearLayout) dialogLayout.findViewById(R.id.revised_convenience_services_list_title);
        LinearLayout revised_approved_parts_header = (LinearLayout) dialogLayout.findViewById(R.id.revised_approved_parts_header);
        LinearLayout revised_approved_parts_list = (LinearLayout) dialogLayout.findViewById(R.id.revised_approved_parts_list);
        LinearLayout revised_approved_parts_list_title = (LinearLayout) dialogLayout.findViewById(R.id.revised_approved_parts_list_title);
        LinearLayout revised_approval_parts_header = (LinearLayout) dialogLayout.findViewById(R.id.revised_approval_parts_header);
        LinearLayout revised_approval_parts_list = (LinearLayout) dialogLayout.findViewById(R.id.revised_approval_parts_list);
        LinearLayout revised_approval_parts_list_title = (LinearLayout) dialogLayout.findViewById(R.id.revised_approval_parts_list_title);
        RecyclerView revised_suggested_parts_recycler_view = (RecyclerView) dialogLayout.findViewById(R.id.revised_suggested_parts_recycler_view);
        RecyclerView revised_additional_jobs_recycler_view = (RecyclerView) dialogLayout.findViewById(R.id.revised_additional_jobs_recycler_view);
        RecyclerView revised_convenience_services_recycler_view = (RecyclerView) dialogLayout.findViewById(R.id.revised_convenience_services_recycler_view);
        RecyclerView revised_approved_parts_recycler_view = (RecyclerView) dialogLayout.findViewById(R.id.revised_approved_parts_recycler_view);
        RecyclerView revised_approval_parts_recycler_view = (RecyclerView) dialogLayout.findViewById(R.id.revised_approval_parts_recycler_view);
        // These two views are kept in fields rather than locals, so they always point at the views
        // of the most recently opened dialog.
        revised_total_part_price_text = (TextView) dialogLayout.findViewById(R.id.revised_total_part_price_text);
        revised_total_estimate_amount_breakup_text = (TextView) dialogLayout.findViewById(R.id.revised_total_estimate_amount_breakup_text);
        TextView revised_total_labour_price_text = (TextView) dialogLayout.findViewById(R.id.revised_total_labour_price_text);
        ImageView revised_cross_image_view = (ImageView) dialogLayout.findViewById(R.id.revised_cross_image_view);

        revised_cross_image_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // Without a first revised estimate, none of the totals or sections are filled. The dialog
        // then shows only its header and close control over the layout's default content.
        if (activeJCData.getRevisedServiceEstimation() != null && activeJCData.getRevisedServiceEstimation().size() > 0 && activeJCData.getRevisedServiceEstimation().get(0) != null) {

            try {
                if (activeJCData.getRevisedServiceEstimation().get(0).getTotalEstimatedAmount() != null && !activeJCData.getRevisedServiceEstimation().get(0).getTotalEstimatedAmount().equals("")) {
                    // A non-empty cached value is shown as it is, with only the rupee prefix. The
                    // first open formats the raw amount instead: "1234.5" becomes "₹ 1234.50", and
                    // "1234.50" is cached. Because the field is public, anything that sets it
                    // beforehand decides what is shown here.
                    if (totalEstimateAmountForBreakup != null && !totalEstimateAmountForBreakup.equals("")) {
                        revised_total_estimate_amount_breakup_text.setText("\u20B9 " + totalEstimateAmountForBreakup);
                    } else {
                        // If parsing fails, Double.parseDouble throws NumberFormatException, which
                        // the catch below absorbs. The part and labour totals after it are then
                        // skipped and keep their layout text. String.format uses Locale.US, so the
                        // breakup adapter can parse the totals back.
                        revised_total_estimate_amount_breakup_text.setText(String.format(Locale.US, "\u20B9 %.2f", Double.parseDouble(activeJCData.getRevisedServiceEstimation().get(0).getTotalEstimatedAmount())));
                        totalEstimateAmountForBreakup = String.format(Locale.US, "%.2f", Double.parseDouble(activeJCData.getRevisedServiceEstimation().get(0).getTotalEstimatedAmount()));
                    }
                }

                if (activeJCData.getRevisedServiceEstimation().get(0).getTotalPartPrice() != null && !activeJCData.getRevisedServiceEstimation().get(0).getTotalPartPrice().equals("")) {
                    if (totalPartPriceForBreakup != null && !totalPartPriceForBreakup.equals("")) {
                        revised_total_part_price_text.setText("\u20B9 " + totalPartPriceForBreakup);
                    } else {
                        revised_total_part_price_text.setText(String.format(Locale.US, "\u20B9 %.2f", Double.parseDouble(activeJCData.getRevisedServiceEstimation().get(0).getTotalPartPrice())));
                        totalPartPriceForBreakup = String.format(Locale.US, "%.2f", Double.parseDouble(activeJCData.getRevisedServiceEstimation().get(0).getTotalPartPrice()));
                    }
                }

                // The labour total is not cached like the other two totals, so it is parsed again
                // from the estimate every time the dialog opens.
                if (activeJCData.getRevisedServiceEstimation().get(0).getTotalLabourPrice() != null && !activeJCData.getRevisedServiceEstimation().get(0).getTotalLabourPrice().equals("")) {
                    revised_total_labour_price_text.setText(String.format("\u20B9 %.2f", Double.parseDouble(activeJCData.getRevisedServiceEstimation().get(0).getTotalLabourPrice())));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Each of the five sections is shown only when its list is non-empty. Each gets its
            // own adapter, with a tag string that tells the shared adapter class which section it
            // is drawing.
            if (activeJCData.getRevisedServiceEstimation().get(0).getSuggestedPeriodicParts() != null && activeJCData.getRevisedServiceEstimation().get(0).getSuggestedPeriodicParts().size() > 0) {
                revised_suggested_parts_header.setVisibility(View.VISIBLE);
                revised_suggested_parts_list.setVisibility(View.VISIBLE);
                revised_suggested_parts_list_title.setVisibility(View.VISIBLE);
                RevisedPartEstimatesAdapterForBreakup RevisedPartEstimatesAdapterForBreakup = new RevisedPartEstimatesAdapterForBreakup(activeJCData.getRevisedServiceEstimation().get(0).getSuggestedPeriodicParts(), "RevisedSuggestedPeriodicParts", RevisedEstimateActivity.this);
                RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 1);
                revised_suggested_parts_recycler_view.setLayoutManager(mLayoutManager);
                revised_suggested_parts_recycler_view.setItemAnimator(new DefaultItemAnimator());
                revised_suggested_parts_recycler_view.setNestedScrollingEnabled(false);
                revised_suggested_parts_recycler_view.setAdapter(RevisedPartEstimatesAdapterForBreakup);
            }

            if (additionalJobsList != null && additionalJobsList.size() > 0) {
                revised_additional_jobs_header.setVisibility(View.VISIBLE);
                revised_additional_jobs_list.setVisibility(View.VISIBLE);
                // A section shows its list title only when every earlier section's title is GONE,
                // so the first visible section carries the title. For example, with no suggested
                // parts but some additional jobs, the additional jobs title shows and the
                // convenience title stays hidden.
                if (revised_suggested_parts_list_title.getVisibility() == View.GONE) {
                    revised_additional_jobs_list_title.setVisibility(View.VISIBLE);
                }
                RevisedPartEstimatesAdapterForBreakup RevisedPartEstimatesAdapterForBreakup = new RevisedPartEstimatesAdapterForBreakup(additionalJobsList, "RevisedAdditionalJobs", RevisedEstimateActivity.this);
                RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 1);
                revised_additional_jobs_recycler_view.setLayoutManager(mLayoutManager);
                revised_additional_jobs_recycler_view.setItemAnimator(new DefaultItemAnimator());
                revised_additional_jobs_recycler_view.setNestedScrollingEnabled(false);
                revised_additional_jobs_recycler_view.setAdapter(RevisedPartEstimatesAdapterForBreakup);
            }

            if (convenienceServicesList != null && convenienceServicesList.size() > 0) {
                revised_convenience_services_header.setVisibility(View.VISIBLE);
                revised_convenience_services_list.setVisibility(View.VISIBLE);
                if (revised_suggested_parts_list_title.getVisibility() == View.GONE && revised_additional_jobs_list_title.getVisibility() == View.GONE) {
                    revised_convenience_services_list_title.setVisibility(View.VISIBLE);
                }
                RevisedPartEstimatesAdapterForBreakup RevisedPartEstimatesAdapterForBreakup = new RevisedPartEstimatesAdapterForBreakup(convenienceServicesList, "RevisedConvenienceServices", RevisedEstimateActivity.this);
                RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 1);
                revised_convenience_services_recycler_view.setLayoutManager(mLayoutManager);
                revised_convenience_services_recycler_view.setItemAnimator(new DefaultItemAnimator());
                revised_convenience_services_recycler_view.setNestedScrollingEnabled(false);
                revised_convenience_services_recycler_view.setAdapter(RevisedPartEstimatesAdapterForBreakup);
            }

            if (activeJCData.getRevisedServiceEstimation().get(0).getAdditionalJobsApproved() != null && activeJCData.getRevisedServiceEstimation().get(0).getAdditionalJobsApproved().size() > 0) {
                revised_approved_parts_header.setVisibility(View.VISIBLE);
                revised_approved_parts_list.setVisibility(View.VISIBLE);
                if (revised_suggested_parts_list_title.getVisibility() == View.GONE && revised_additional_jobs_list_title.getVisibility() == View.GONE && revised_convenience_services_list_title.getVisibility() == View.GONE) {
                    revised_approved_parts_list_title.setVisibility(View.VISIBLE);
                }
                RevisedPartEstimatesAdapterForBreakup RevisedPartEstimatesAdapterForBreakup = new RevisedPartEstimatesAdapterForBreakup(activeJCData.getRevisedServiceEstimation().get(0).getAdditionalJobsApproved(), "AdditionalJobsApproved", RevisedEstimateActivity.this);
                RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 1);
                revised_approved_parts_recycler_view.setLayoutManager(mLayoutManager);
                revised_approved_parts_recycler_view.setItemAnimator(new DefaultItemAnimator());
                revised_approved_parts_recycler_view.setNestedScrollingEnabled(false);
                revised_approved_parts_recycler_view.setAdapter(RevisedPartEstimatesAdapterForBreakup);
            }

            // The check reads the estimate's for-approval list, but the adapter below is given
            // finalApprovalList. initScreen made these the same list whenever this one is
            // non-empty.
            if (activeJCData.getRevisedServiceEstimation().get(0).getAdditionalJobsForApproval() != null && activeJCData.getRevisedServiceEstimation().get(0).getAdditionalJobsForApproval().size() > 0) {
                revised_approval_parts_header.setVisibility(View.VISIBLE);
                revised_approval_parts_list.setVisibility(View.VISIBLE);
                if (revised_suggested_parts_list_title.getVisibility() == View.GONE && revised_additional_jobs_list_title.getVisibility() == View.GONE && revised_convenience_services_list_title.getVisibility() == View.GONE
                        && revised_approved_parts_list_title.getVisibility() == View.GONE) {
                    revised_approval_parts_list_title.setVisibility(View.VISIBLE);
                }
                // sendUserResponse reads each item's unchecked flag from this same list. Any
                // change made to those items while the dialog is open is what gets sent.
                RevisedPartEstimatesAdapterForBreakup RevisedPartEstimatesAdapterForBreakup = new RevisedPartEstimatesAdapterForBreakup(finalApprovalList, "AdditionalJobsForApproval", RevisedEstimateActivity.this);
                RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 1);
                revised_approval_parts_recycler_view.setLayoutManager(mLayoutManager);
                revised_approval_parts_recycler_view.setItemAnimator(new DefaultItemAnimator());
                revised_approval_parts_recycler_view.setNestedScrollingEnabled(false);
                revised_approval_parts_recycler_view.setAdapter(RevisedPartEstimatesAdapterForBreakup);
            }

        }
    }

    /**
     * Builds a JSON body and posts it asynchronously. The progress dialog stays up until one of
     * the two callbacks runs, or until the outer catch hides it if something throws before the
     * request is queued.
     */
    private void sendUserResponse(View view, String response) {
        try {
            if (checkForInternet()) {
                showProgressDialogLocal();
                // The schema id comes from the stored provision data loaded in initMetaData, so
                // initMetaData must have run first.
                String feedbackId = whoAmIData.getSchemaId("ServiceTrackingAgent");
                JSONObject parametersObj = new JSONObject();
                JSONArray parts;
                try {
                    parametersObj.put("DocumentId", vehicleIBID);
                    parametersObj.put("JobCardId", activeJCData.getJobCardId());
                    parametersObj.put("CustomerComments", "");
                    parts = new JSONArray();
                    // A "Reject" response marks every item Rejected. With "Approve", only
                    // unchecked items are rejected. For example, three items with the second one
                    // unchecked give Approved, Rejected, Approved.
                    for (Datum part : finalApprovalList) {
                        try {
                            JSONObject partObj = new JSONObject();
                            partObj.put("PartId", part.getPartId());
                            if (response.equals("Reject") || part.getIsUnchecked()) {
                                partObj.put("Status", "Rejected");
                            } else {
                                partObj.put("Status", "Approved");
                            }
                            parts.put(partObj);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    parametersObj.put("Items", parts);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The body goes as a string together with the authorization value from
                // initMetaData. Retrofit's enqueue runs the call off the main thread and delivers
                // the callbacks on the Android main thread, so they can touch views.
                Call<PostResponse> postResponseCall = BajajApplication.getmAPIService().approveOrRejectRevisedServiceEstimation(feedbackId, "cb70ec15-d7f3-4f0b-b388-0d37d7a9b9cb", parametersObj.toString(), authorization);
                postResponseCall.enqueue(new Callback<PostResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<PostResponse> call, @NonNull Response<PostResponse> response) {
                        hideProgressDialogLocal();
                        // Success needs all three: an HTTP success code, a non-null body and the
                        // body's own success flag. Anything else, including a 2xx response whose
                        // flag is false, shows the generic error toast.
                        if (response.isSuccessful() && response.body() != null && response.body().getIsRequestSuccessfull()) {
                            acknowledgmentPopup("Thank you for your response.", "We have recorded your response. The dealer will get in touch with you if required");
                        } else {
                            Toast.makeText(getApplicationContext(), getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<PostResponse> call, @NonNull Throwable t) {
                        hideProgressDialogLocal();
                        Toast.makeText(getApplicationContext(), getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                // checkForInternet and showInternetDialog are inherited from BaseActivity. Nothing
                // is sent when the check fails.
                showInternetDialog();
            }
        } catch (Exception e) {
            hideProgressDialogLocal();
            e.printStackTrace();
        }
    }

    /**
     * Show Acknowledgement Message
     *
     * @param title
     * @param message
     **/

    public void acknowledgmentPopup(String title, String message) {
        // Builds the confirmation from a custom layout. Because the dialog cannot be cancelled,
        // the Done button is the only way out, and it also closes this activity.
        try {
            // An analytics action is posted every time this popup is built, before any view work.
            BajajApplication.postAnalyticsActions("MC ERROR POPUP", "MC ERROR POPUP");
            final AlertDialog.Builder alKeyboardDialog = new AlertDialog.Builder(this);
            LayoutInflater li = getLayoutInflater();
            View v = li.inflate(R.layout.acknowledgement_popup, null);
            TextView title_popup = (TextView) v.findViewById(R.id.acknowledgment_title);
            TextView message_popup = (TextView) v.findViewById(R.id.acknowledgment_message);
            title_popup.setText(title);
            message_popup.setText(message);
            final Button doneBtn = (Button) v.findViewById(R.id.acknowledgment_popup_done);
            alKeyboardDialog.setView(v);
            alKeyboardDialog.setCancelable(false);
            final AlertDialog alert = alKeyboardDialog.show();

            doneBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alert.dismiss();
                    finish();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dismisses only a dialog that is currently showing and still has a window. Clearing the field
     * lets the next showProgressDialogLocal create a new dialog.
     */
    public void hideProgressDialogLocal() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                if (progressDialog.getWindow() != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_revised_estimate);

        // getExtras() must be non-null and carry all three keys. The two JSON strings are parsed
        // into model objects that the rest of the activity reads.
        String activeJCData = getIntent().getExtras().getString("ActiveJobCardDataForRevisedEstimate");
        this.activeJCData = gson.fromJson(activeJCData, ServiceHistory.class);

        String vehicleDetailData = getIntent().getExtras().getString("VehicleDetailDataForRevisedEstimate");
        this.vehicleDetailData = gson.fromJson(vehicleDetailData, VehicleDetail.class);

        vehicleIBID = getIntent().getExtras().getString("VehicleIBIDForRevisedEstimate");

        // The order matters: views first, then stored credentials, then screen content. initScreen
        // writes into views that initViews looks up.
        initViews();
        initMetaData();
        initScreen();
    }

    /**
     * A new dialog is created and shown only when the field is null. A call made while one is
     * already up does nothing, so repeated taps do not stack dialogs.
     */
    public void showProgressDialogLocal() {
        try {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(RevisedEstimateActivity.this);
                progressDialog.setMessage("loading");
                // The dialog cannot be cancelled, so the user cannot dismiss it while a request is
                // in flight. Only hideProgressDialogLocal removes it.
                progressDialog.setCancelable(false);

                if (progressDialog != null && !progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
