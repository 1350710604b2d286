/*
 * Binds a vehicle's list of ServiceHistory entries to RecyclerView rows. For each row it shows the
 * date, amount, service type, dealer, up to two invoice PDFs and a parts or feedback strip, and
 * the static appType (MCAPP, PBAPP or IBAPP) decides which of these appear and how they are
 * styled. Invoices are fetched from the API, Base64-decoded and cached as files, then shown in
 * PDFViewActivity; feedback and history editing start other activities with request code 1111.
 * Under IBAPP, removing an entry drops it from the shared list, pushes the updated vehicle to the
 * server, and puts it back if the call fails. onCreateViewHolder must assign rowView before
 * HistoryHolder is built, and the holder's constructor sets the activity that every dialog and
 * popup uses.
 */
package com.syvovio.bajajservice.Adapter;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syvovio.b2c.api.BajajApplication;
import com.syvovio.b2c.api.model.CustomerVehicle;
import com.syvovio.b2c.api.model.DealerDetails;
import com.syvovio.b2c.api.model.DownloadBaseSring;
import com.syvovio.b2c.api.model.Identity;
import com.syvovio.b2c.api.model.JobStages;
import com.syvovio.b2c.api.model.PartHistoryService;
import com.syvovio.b2c.api.model.Provision;
import com.syvovio.b2c.api.model.ServiceHistory;
import com.syvovio.b2c.api.model.UpdateVehicleResponse;
import com.syvovio.b2c.api.model.VehicleDetail;
import com.syvovio.bajajservice.Activity.AddVehicleHistoryActivity;
import com.syvovio.bajajservice.Activity.NewFeedbackActivity;
import com.syvovio.bajajservice.Activity.PDFViewActivity;
import com.syvovio.bajajservice.Cards.CardServiceHistory;
import com.syvovio.bajajservice.R;
import com.syvovio.bajajservice.ViewHolder.ServicesSectionOrRow;
import com.syvovio.bajajutil.util.Storage;
import com.syvovio.bajajutil.util.StringUtil;
import com.google.android.gms.common.util.IOUtils;
import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import com.syvovio.bajajutil.util.Utility;

import java.io.File;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Each row binds the ServiceHistory at the same index in serviceHistories. Rows never call notify
 * methods themselves: after a removal the host learns of the change only through the Refresh
 * callback.
 */
public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryHolder> {

    /**
     * Held by reference and changed in place. RemoveVehicleHistory removes entries, puts them back
     * and hands this list to vehicleDetail, and partsDialogOld sorts and reverses it. Any index
     * captured while binding is only as current as the list at that moment.
     */
    List<ServiceHistory> serviceHistories;
    Activity activity;
    List<ServicesSectionOrRow> dataSource = null;
    DealerDetails dealerDetails;
    VehicleDetail vehicleDetail;
    CustomerVehicle customerVehicle;
    String parentOrganizationId;
    HashMap<String, String> installBaseCaptions;
    HashMap<String, String> serviceCaptions;

    /**
     * Target of the feedback checks. It is set while binding row 0 under MCAPP and every row under
     * PBAPP, so under PBAPP it holds the row that was bound last. isFeedbackDateExpired and
     * GiveFeedBack read it instead of the row that was tapped.
     */
    ServiceHistory currentHistory;

    /**
     * Adapter-level view references. onCreateViewHolder overwrites them each time a row is
     * inflated, so they point at the most recently inflated row, not at the row being bound.
     * Per-row changes go through the HistoryHolder fields.
     */
    LinearLayout partAndFeedbackLayout;
    TextView viewPartsText;
    TextView giveFeedbackText;
    TextView downloadInvoiceOneText;
    TextView downloadInvoiceTwoText;
    View rowView;
    /**
     * Shared by downloadPdf, viewPDF, showProgressDialog and hideProgressDialog. Only
     * hideProgressDialog sets it back to null, and only when the dialog is showing at that moment.
     */
    private ProgressDialog progressDialog;
    /**
     * Static, so every instance and every holder reads the value last assigned by the first
     * constructor. All branching compares it case-insensitively with MCAPP, PBAPP or IBAPP.
     */
    public static String appType;
    public boolean IsFeedBackGiven = false;

    LinearLayout editRemoveLayout;
    TextView editVehicleText;
    TextView removeVehicleText;
    /**
     * Written by the row click listener in HistoryHolder from getAdapterPosition, which gives -1
     * when the holder has no adapter position.
     */
    private int position;
    private ProgressDialog progressDialogRemove;
    /**
     * Assigned only after a successful removal in RemoveVehicleHistory, by casting the row's
     * context. Until then both feedback methods skip their Refresh call.
     */
    private CardServiceHistory.RemoveServiceHistoryInterface mCallback;

    LinearLayout partsLayout;
    LinearLayout feedbackLayout;
    View partsFeedbackDivider;

    /**
     * Index of the owning vehicle as supplied by the caller. It is passed back through Refresh and
     * sent as the Position extra of the MC feedback intent.
     */
    private int selectedVehiclePosition;

    /**
     * Writing appType here changes it for every existing adapter instance too, because the field
     * is static.
     */
    public HistoryAdapter(List<ServiceHistory> serviceHistories, DealerDetails dealerDetails,
                          VehicleDetail vehicleDetail, String appType, CustomerVehicle customerVehicle,
                          HashMap<String, String> hasmapCaptionsInstallBase,
                          HashMap<String, String> hasmapCaptionsService, int position) {
        this.serviceHistories = serviceHistories;
        this.dealerDetails = dealerDetails;
        this.vehicleDetail = vehicleDetail;
        HistoryAdapter.appType = appType;
        this.customerVehicle = customerVehicle;
        this.installBaseCaptions = hasmapCaptionsInstallBase;
        this.serviceCaptions = hasmapCaptionsService;
        this.selectedVehiclePosition = position;
    }

    /**
     * Does not assign appType. onCreateViewHolder calls equalsIgnoreCase on it, so a value must
     * already have been set by the other constructor before any row is created.
     */
    public HistoryAdapter(List<ServiceHistory> serviceHistories, DealerDetails dealerDetails,
                          VehicleDetail vehicleDetail, HashMap<String, String> hasmapCaptionsInstallBase,
                          HashMap<String, String> hasmapCaptionsService, int position) {
        this.serviceHistories = serviceHistories;
        this.dealerDetails = dealerDetails;
        this.vehicleDetail = vehicleDetail;
        this.installBaseCaptions = hasmapCaptionsInstallBase;
        this.serviceCaptions = hasmapCaptionsService;
        this.selectedVehiclePosition = position;
    }

    @Override
    @NonNull
    public HistoryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Assigned before the HistoryHolder is built at the end of this method, because the holder
        // constructor reads rowView to find the edit/remove views and to apply PBAPP styling to
        // this same row.
        rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.history_item, parent, false);

        partAndFeedbackLayout = rowView.findViewById(R.id.historypartandFeedbackMC);

        // MCAPP and PBAPP show the parts/feedback strip and hide edit/remove. IBAPP hides the
        // strip and keeps edit/remove as the layout defines them. Any other value changes neither.
        if (appType.equalsIgnoreCase("MCAPP") || appType.equalsIgnoreCase("PBAPP")) {
            partAndFeedbackLayout.setVisibility(View.VISIBLE);
            editRemoveLayout = rowView.findViewById(R.id.linear_editRemoveHistory);
            editRemoveLayout.setVisibility(View.GONE);
        }
        if (appType.equalsIgnoreCase("IBAPP")) {
            partAndFeedbackLayout.setVisibility(View.GONE);
        }

        viewPartsText = rowView.findViewById(R.id.txtViewParts);
        giveFeedbackText = rowView.findViewById(R.id.txtGiveFeedBack);
        downloadInvoiceOneText = rowView.findViewById(R.id.txtDownloadInvoiceOne);
        downloadInvoiceTwoText = rowView.findViewById(R.id.txtDownloadInvoiceTwo);

        editVehicleText = rowView.findViewById(R.id.txt_editVehicleHistory);
        removeVehicleText = rowView.findViewById(R.id.txt_removeVehicleHistory);

        partsLayout = rowView.findViewById(R.id.lnr_parts);
        feedbackLayout = rowView.findViewById(R.id.linear_historyFeedback);
        partsFeedbackDivider = rowView.findViewById(R.id.view_parts_feedback);

        // onBindViewHolder always installs its own listener on this same view, so this one is
        // replaced before a bound row can receive a tap.
        giveFeedbackText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showProgressDialog();

                if (!isFeedbackDateExpired()) {

                    if (appType.equalsIgnoreCase("MCAPP")) {
                    }
                } else {

                    giveFeedbackText.setClickable(true);

                    if (appType.equalsIgnoreCase("PBAPP")) {
                        ErrorpopupPB("You can provide feedback only if vehicle hass been Purchase/Serviced recently.");
                    } else {
                        Errorpopup("You can provide feedback only if vehicle has been Purchased/Serviced recently.");
                    }
                }

            }
        });

        // INVISIBLE rather than GONE keeps the space of the parts area and its divider in the
        // MCAPP layout.
        if (appType.equalsIgnoreCase("MCAPP")) {
            partsLayout.setVisibility(View.INVISIBLE);
            partsFeedbackDivider.setVisibility(View.INVISIBLE);
        }

        return new HistoryHolder(rowView);
    }

    @Override
    public void onBindViewHolder(@NonNull HistoryHolder holder, final int position) {

        // Runs on every bind, but it writes to the adapter-level edit/remove views, which belong
        // to the latest inflated row.
        SetLocalizedLabels();

        if (serviceHistories != null && serviceHistories.size() > 0) {

            final ServiceHistory history = serviceHistories.get(position);
            // Java evaluates && before ||, so this reads as (position 0 and MCAPP) or PBAPP. MCAPP
            // turns feedback on only for the first row, PBAPP for every row. For example, PBAPP
            // row 3 enters this block, while MCAPP row 3 skips it and is handled by the next
            // block.
            if (position == 0 && appType.equalsIgnoreCase("MCAPP") || appType.equalsIgnoreCase("PBAPP")) {
                holder.partAndFeedbackLayout.setVisibility(View.VISIBLE);
                holder.feedbackLayout.setVisibility(View.VISIBLE);
                currentHistory = history;

                if (appType.equalsIgnoreCase("MCAPP")) {

                } else {
                    partsFeedbackDivider.setVisibility(View.GONE);
                }
            }

            // MCAPP rows after the first still show the feedback strip, but the button is dimmed
            // to 20% opacity and its container is disabled.
            if (position > 0 && appType.equalsIgnoreCase("MCAPP")) {
                holder.partAndFeedbackLayout.setVisibility(View.VISIBLE);
                holder.feedbackLayout.setVisibility(View.VISIBLE);

                holder.giveFeedbackText.setAlpha(.2f);
                holder.feedbackLayout.setEnabled(false);
                holder.feedbackLayout.setClickable(false);
            }

            // At most two invoices are shown; entries past index 1 are ignored. Each entry is cast
            // to JobStages. A missing list or a failed cast ends up in the outer catch and leaves
            // any invoice view not yet filled hidden.
            holder.invoiceOneLayout.setVisibility(View.GONE);
            holder.invoiceTwoLayout.setVisibility(View.GONE);
            try {
                for (int i = 0; i < history.getDownloadInvoiceDetails().size(); i++) {
                    // The vehicle's document id, not the stage's, is what the request body sends
                    // as DocumentId. The stage's own document id is used only to name the cache
                    // file.
                    String vinid = vehicleDetail.getDocumentId();
                    String jobCardId = history.getJobCardId();

                    if (i == 0) {
                        final JobStages jobStages = (JobStages) history.getDownloadInvoiceDetails().get(i);
                        String fileTitle = jobStages.getType();

                        try {

                            // The cache name is the stage type, then the stage document id, then
                            // .pdf. downloadPdf writes the same name, so once a download has
                            // finished, the next bind labels the button VIEW INVOICE.
                            File downloadFile = new File(rowView.getContext().getCacheDir(), jobStages.getType() + jobStages.getDocumentId() + ".pdf");
                            if (downloadFile.exists()) {
                                holder.invoiceOneButton.setText("VIEW INVOICE");
                            } else {
                                holder.invoiceOneButton.setText("DOWNLOAD INVOICE");
                            }

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        holder.invoiceOneTitle.setText(fileTitle + "_Invoice.pdf");
                        holder.invoiceOneLayout.setVisibility(View.VISIBLE);

                        // Copied into final locals so the listener can capture them. Each invoice
                        // slot keeps its own jobStages instance.
                        final String finalJobCardId = jobCardId;
                        final String finalVinid = vinid;

                        holder.invoiceOneButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                downloadPdf(v, jobStages, finalVinid, finalJobCardId);
                            }
                        });
                    } else if (i == 1) {
                        // Same handling as the first slot, for the second invoice view.
                        final JobStages jobStages = (JobStages) history.getDownloadInvoiceDetails().get(i);
                        String fileTitle = jobStages.getType();

                        try {

                            File downloadFile = new File(rowView.getContext().getCacheDir(), jobStages.getType() + jobStages.getDocumentId() + ".pdf");
                            if (downloadFile.exists()) {
                                holder.invoiceTwoButton.setText("VIEW INVOICE");
                            } else {
                                holder.invoiceTwoButton.setText("DOWNLOAD INVOICE");
                            }

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        holder.invoiceTwoTitle.setText(fileTitle + "_Invoice.pdf");
                        holder.invoiceTwoLayout.setVisibility(View.VISIBLE);

                        final String finalJobCardId1 = jobCardId;
                        final String finalVinid1 = vinid;
                        holder.invoiceTwoButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                downloadPdf(v, jobStages, finalVinid1, finalJobCardId1);
                            }
                        });

                    }

                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            if (appType.equalsIgnoreCase("PBAPP") || appType.equalsIgnoreCase("MCAPP")) {
                partsLayout.setVisibility(View.GONE);
            }

            // Only the last row hides its vertical divider. Every other row sets it visible again,
            // which also resets recycled rows.
            if (position == serviceHistories.size() - 1) {
                holder.verticalDivider.setVisibility(View.INVISIBLE);
            } else {
                holder.verticalDivider.setVisibility(View.VISIBLE);
            }

            // MCAPP, PBAPP and IBAPP all format the date the same way. For any other appType, the
            // date text keeps what the layout or a recycled row left there.
            if (appType.equalsIgnoreCase("MCAPP") || appType.equalsIgnoreCase("PBAPP")) {
                if (history != null && history.getDocumentDate() != null) {
                    holder.jobCardDateText.setText(getDate(history.getDocumentDate()));
                }
            }

            if (appType.equalsIgnoreCase("IBAPP")) {
                if (history != null && history.getDocumentDate() != null) {
                    holder.jobCardDateText.setText(getDate(history.getDocumentDate()));
                }
            }
            // Only MCAPP shows the age of the document, for example "3 Days old".
            if (appType.equalsIgnoreCase("MCAPP")) {
                if (history != null && history.getDocumentDate() != null) {
                    holder.jobCardAgeText.setVisibility(View.VISIBLE);
                    holder.jobCardAgeText.setText(SetDocumentAgeing(history.getDocumentDate()));
                }
            }

            // With a base currency set, the text is the currency code, a space and the Double's
            // string form, for example a 1500 amount shows as code plus " 1500.0". Without a
            // currency it is just "1500.0".
            if (history != null && history.getAmount() != null) {
                if (dealerDetails != null && dealerDetails.getBaseCurrency() != null) {
                    Double amount = history.getAmount();
                    holder.jobCardAmountText.setText(StringUtil.getCurrentCode(dealerDetails.getBaseCurrency()) + " " + amount);
                } else {
                    holder.jobCardAmountText.setText("" + history.getAmount());
                }
            }

            if (history != null && history.getServiceType() != null) {
                holder.serviceTypeText.setText(history.getServiceType());
            }

            if (history != null && history.getOrganizationName() != null) {
                holder.organizationNameText.setText(history.getOrganizationName());
            }

            if (history != null && history.getOrganizationAddressLine1() != null) {
                holder.organizationAddressText.setText(history.getOrganizationAddressLine1());
            }

            // Purchase entries override the earlier settings: the parts/feedback strip is hidden
            // and the document type replaces the service type text.
            if (history.getDocumentType() != null && history.getDocumentType().equalsIgnoreCase("Purchase")) {
                holder.partAndFeedbackLayout.setVisibility(View.GONE);
                holder.feedbackLayout.setVisibility(View.GONE);

                holder.serviceTypeText.setText(history.getDocumentType());
            }

            // Opens the parts dialog only when the clicked history has at least one part entry. A
            // null or empty list shows the no-parts popup in the style that matches appType.
            holder.partsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (history != null) {
                        if (history.getPartHistory() != null && history.getPartHistory().size() > 0) {
                            partsDialog(activity, history);
                        } else {
                            if (appType.equalsIgnoreCase("PBAPP")) {
                                ErrorpopupPB("No Part History Available");
                            } else {
                                Errorpopup("No Part History Available");
                            }
                        }
                    }
                }
            });


            // PBAPP shows the feedback button only for entries that are Delivered (ignoring case)
            // and not yet marked as given, and it always shows the invoice area.
            if (appType.equalsIgnoreCase("PBAPP")) {
                holder.giveFeedbackText.setVisibility(View.GONE);
                holder.downloadInvoiceLayout.setVisibility(View.GONE);

                if (history != null && !"true".equalsIgnoreCase(history.getIsFeedbackGiven())
                        && history.getStatus() != null && history.getStatus().equalsIgnoreCase("Delivered")) {
                    holder.giveFeedbackText.setVisibility(View.VISIBLE);
                } else {
                    holder.giveFeedbackText.setVisibility(View.GONE);
                }

                holder.downloadInvoiceLayout.setVisibility(View.VISIBLE);

            }


            // MCAPP resets clickability on each bind because recycled rows may carry state left by
            // an earlier entry.
            if (appType.equalsIgnoreCase("MCAPP")) {
                holder.giveFeedbackText.setClickable(false);

                holder.invoiceOneButton.setClickable(true);
                holder.invoiceTwoButton.setClickable(true);

                // Feedback stays active only when the date is inside the window, the flag is not
                // "true", and the status equals Delivered, ignoring case.
                if (!isFeedbackDateExpired(history) && history != null && !"true".equalsIgnoreCase(history.getIsFeedbackGiven())
                        && history.getStatus() != null && history.getStatus().equalsIgnoreCase("Delivered")) {

                    holder.giveFeedbackText.setClickable(true);
                } else {
                    holder.giveFeedbackText.setAlpha(.2f);
                    holder.giveFeedbackText.setClickable(false);
                    holder.giveFeedbackText.setEnabled(false);
                    // A bracketed "[Delivered]" also counts here, although it fails the stricter
                    // check above. Such rows swap the feedback button for the invoice area.
                    if (history.getStatus() != null && (history.getStatus().equalsIgnoreCase("Delivered") || history.getStatus().equalsIgnoreCase("[Delivered]"))) {
                        holder.giveFeedbackText.setVisibility(View.GONE);
                        holder.downloadInvoiceLayout.setVisibility(View.VISIBLE);
                    }
                }
            }

            // setOnClickListener marks the view clickable again. After the MCAPP block, only
            // setEnabled(false) stops a dimmed button from calling this listener.
            holder.giveFeedbackText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.giveFeedbackText.setClickable(true);

                    // Checks the same conditions again at tap time, so a row that has left the
                    // window since it was bound gets the expiry message.
                    if (!isFeedbackDateExpired(history)) {

                        if (history != null && !"true".equalsIgnoreCase(history.getIsFeedbackGiven())
                                && history.getStatus() != null && history.getStatus().equalsIgnoreCase("Delivered")) {

                            if (appType.equalsIgnoreCase("PBAPP")) {
                                GiveFeedBackPB(history);
                            } else {
                                // The MC path builds its intent from currentHistory and checks the
                                // first history's flag, not the flag of the row that was tapped.
                                GiveFeedBack();
                            }
                        } else {
                            if (appType.equalsIgnoreCase("PBAPP")) {
                                ErrorpopupPB("Feedback is already given");
                            } else {
                                Errorpopup("Feedback is already given");
                            }
                        }
                    } else {
                        if (appType.equalsIgnoreCase("PBAPP")) {
                            ErrorpopupPB("You can provide feedback only if vehicle has been serviced recently.");
                        } else {
                            Errorpopup("You can provide feedback only if vehicle has been purchased/serviced recently.");
                        }
                    }
                }
            });

            // Both handlers show the progress dialog first and pass the index captured at this
            // bind. Edit and remove act only under IBAPP.
            holder.editVehicleText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    showProgressDialog();

                    EditVehicleHistory(position);

                }
            });

            holder.removeVehicleText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    showProgressDialog();

                    RemoveVehicleHistory(position);
                }
            });
        }

    }

    /**
     * Needs the ProvisionData and Identity JSON in Storage. If either is missing, Gson returns
     * null and the next call throws into the outer catch, which shows the generic error toast. The
     * request body carries the vehicle document id, the job card id and the stage type.
     */
    private void downloadPdf(final View view, final JobStages jobStage, final String documentId, final String jobCardId) {

        try {
            final Gson gson = new Gson();
            String provisionData = Storage.getInstance().getString("ProvisionData");
            String identityData = Storage.getInstance().getString("Identity");

            // authorization Key
            Provision provision = gson.fromJson(provisionData, Provision.class);
            // The schema id is looked up under the ServiceTrackingAgent key. Editing the vehicle
            // instead uses the Installbase key.
            String schemaId = provision.getSchemaId("ServiceTrackingAgent");
            Identity identity = gson.fromJson(identityData, Identity.class);
            String accessToken = "Bearer " + identity.getAuthorization();

            final JSONObject docType = new JSONObject();

            try {
                docType.put("DocumentId", documentId);
                docType.put("JobCardId", jobCardId);
                docType.put("Type", jobStage.getType());

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // check if file already exists
            File downloadFile = new File(view.getContext().getCacheDir(), jobStage.getType() + jobStage.getDocumentId() + ".pdf");
            // A cached file skips the network and opens at once, so a file written earlier is
            // reused even if the server copy has changed.
            if (downloadFile.exists()) {
                // view invoice file

                viewPDF(view, downloadFile.getName(), downloadFile.getPath());

            } else {
                // no file exists download actual file then view invoice doc

                progressDialog = new ProgressDialog(view.getContext());
                progressDialog.setMessage("Loading...");
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.show();
                // Cannot be cancelled, so every outcome below either dismisses it or reaches
                // viewPDF, which dismisses it.
                progressDialog.setCancelable(false);

                BajajApplication.getmAPIService().downloadJobCardInvoice(schemaId, "429f616f-88a5-4df5-ab52-cc4143b32a2e", docType.toString(), accessToken)
                        .enqueue(new Callback<DownloadBaseSring>() {
                            @Override
                            public void onResponse(Call<DownloadBaseSring> call, Response<DownloadBaseSring> response) {

                                // Counts as success only with an HTTP success, a body, a true
                                // request flag and non-empty data. Any other outcome shows the
                                // not-available toast.
                                if (response.isSuccessful() && response.body() != null &&
                                        response.body().getIsRequestSuccessfull() != null &&
                                        response.body().getIsRequestSuccessfull() && response.body().getData() != null
                                        && !response.body().getData().equals("")) {
                                    try {
                                        // Flag 0 is Base64.DEFAULT.
                                        byte[] decode = Base64.decode(response.body().getData(), 0);
                                        InputStream decodeStream = new ByteArrayInputStream(decode);
                                        // Reads the decoded array back out of a stream, which
                                        // gives the same bytes.
                                        byte[] bytes1 = IOUtils.toByteArray(decodeStream);

                                        if (bytes1 != null && bytes1.length > 0) {

                                            // strip trailing zero bytes
                                            int i = bytes1.length;
                                            // For example, 1,000 decoded bytes ending in 24 zero
                                            // bytes leave i at 976, and the first 976 are kept. If
                                            // every byte is zero, i reaches 0, the next check
                                            // reads index -1 and throws, and the catch below shows
                                            // the not-available toast.
                                            while (bytes1[i - 1] == 0) {
                                                --i;
                                            }
                                            byte[] valueTrimmed = Arrays.copyOfRange(bytes1, 0, i);

                                            File downloadFile = new File(view.getContext().getCacheDir(), jobStage.getType() + jobStage.getDocumentId() + ".pdf");

                                            // Writes to the same cache name that onBindViewHolder
                                            // checks, then viewPDF closes the loader and opens the
                                            // file.
                                            Utility.writeWhole(downloadFile, valueTrimmed);
                                            // view invoice file
                                            viewPDF(view, downloadFile.getName(), downloadFile.getPath());

                                        } else {
                                            // Hide loader
                                            if (progressDialog != null && progressDialog.isShowing()) {
                                                progressDialog.dismiss();
                                            }
                                            Toast.makeText(view.getContext(), "Selected document not available", Toast.LENGTH_SHORT).show();
                                        }
                                    } catch (Exception ex) {
                                        // Hide loader
                                        if (progressDialog != null && progressDialog.isShowing()) {
                                            progressDialog.dismiss();
                                        }
                                        Toast.makeText(view.getContext(), "Selected document not available", Toast.LENGTH_SHORT).show();
                                        ex.printStackTrace();
                                    }
                                } else {
                                    // Hide loader
                                    if (progressDialog != null && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                    Toast.makeText(view.getContext(), "Selected document not available", Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onFailure(Call<DownloadBaseSring> call, Throwable t) {
                                // Hide loader
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                // A transport failure shows the generic error string instead of
                                // the not-available message.
                                Toast.makeText(view.getContext(), view.getContext().getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                            }
                        });
            }

        } catch (Exception ex) {
            // Catches failures that happen before the request is queued, such as missing stored
            // credentials.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            Toast.makeText(view.getContext(), view.getContext().getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            ex.printStackTrace();
        }
    }

    /**
     * Dismisses any progress dialog before opening the viewer. The cache path goes in "file", and
     * the display name in "fileName".
     */
    private void viewPDF(View view, String fileName, String filePath) {
        // close progressbar
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // A failure to start the viewer is only logged, and the dialog is already closed by then.
        try {
            Intent startPDFIntent = new Intent(view.getContext(), PDFViewActivity.class);
            startPDFIntent.putExtra("file", filePath);
            startPDFIntent.putExtra("fileName", fileName);
            view.getContext().startActivity(startPDFIntent);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns the whole days between now and the document date, or "" when parsing fails or the
     * date is null.
     */
    private String SetDocumentAgeing(String documentDate) {

        String duration = "";
        if (documentDate != null) {
            try {
                Date currentDate = new Date();

                // Formatting now and parsing it back drops the milliseconds. Both values use the
                // default time zone, so they can be compared directly.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
                String date = simpleDateFormat.format(currentDate);
                Date date1 = simpleDateFormat.parse(date);
                Date date2 = simpleDateFormat.parse(documentDate);

                long difference = date1.getTime() - date2.getTime();
                // Integer division truncates toward zero: 47 hours gives 1, and a date 5 hours in
                // the future gives 0.
                long differenceDates = difference / (24 * 60 * 60 * 1000);

                // Only counts above 1 use the plural, so 0 and negative values read "Day old", for
                // example "0 Day old".
                if (differenceDates > 1) {
                    duration = differenceDates + " Days old";
                } else {
                    duration = differenceDates + " Day old";
                }
            } catch (Exception e) {

            }

        }

        return duration;
    }

    /**
     * Changes the API timestamp pattern into day, abbreviated month and year. Month names follow
     * the device locale, and a parse failure gives "".
     */
    private String getDate(String date) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
            SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
            return sdf1.format(sdf.parse(date));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return "";
    }

    /**
     * Same parsing as getDate, but it keeps only hours, minutes and seconds. A failure gives "".
     */
    private String getTime(String date) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
            SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
            return sdf1.format(sdf.parse(date));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return "";
    }

    /**
     * The list always starts with a "Parts" row, then holds one section per part entry. A null or
     * empty part list gives just the heading row.
     */
    private List<ServicesSectionOrRow> getDataSource(ServiceHistory serviceHistory) {
        List<ServicesSectionOrRow> dataSourceTest = new ArrayList<>();

        dataSourceTest.add(ServicesSectionOrRow.createRow("Parts"));

        if (serviceHistory != null && serviceHistory.getPartHistory() != null
                && serviceHistory.getPartHistory().size() > 0) {

            for (int i = 0; i < serviceHistory.getPartHistory().size(); i++) {

                // Each part entry is cast to PartHistoryService and wrapped in a section with an
                // empty title and 0.
                dataSourceTest.add(ServicesSectionOrRow.createSection("",0,
                        (PartHistoryService) serviceHistory.getPartHistory().get(i)));
            }
        }

        return dataSourceTest;
    }

    private void ShowPartPopup() {
        new PartsAdapter(dataSource, activity, appType);
    }

    @Override
    public int getItemCount() {
        // Counts every entry, Purchase entries included, and reads the shared list directly.
        return serviceHistories.size();
    }

    /**
     * Shows the parts of the newest entry instead of a chosen one. It sorts the shared list in
     * place first, which also reorders the adapter's rows.
     */
    public void partsDialogOld(Activity activity) {
        final View view = View.inflate(activity, R.layout.parts_dialog_popup, null);

        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(view);
        dialog.show();

        RecyclerView PartRecycler = view.findViewById(R.id.recycle_parts);

        List<ServiceHistory> historyList = serviceHistories;

        SortData(historyList);

        // Index 0 is the newest entry after SortData's descending order. An empty list throws
        // here.
        ServiceHistory serviceHisto = historyList.get(0);

        List<ServicesSectionOrRow> dataSourceTest = getDataSource(serviceHisto);

        PartsAdapter adapter = new PartsAdapter(dataSourceTest, activity, HistoryAdapter.appType);
        PartRecycler.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        PartRecycler.setItemAnimator(new DefaultItemAnimator());
        PartRecycler.setAdapter(adapter);

        TextView btnOK = (TextView) view.findViewById(R.id.btn_ok);
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Tapping anywhere on the dialog's content view also dismisses it.
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Shows the parts of the given history in a dialog with an OK button. PBAPP restyles the views
     * before the dialog is shown.
     */
    public void partsDialog(Activity activity, ServiceHistory serviceHisto) {

        final View view = View.inflate(activity, R.layout.parts_dialog_popup, null);

        if (appType.equalsIgnoreCase("PBAPP")) {
            LinearLayout partDialogLayout = (LinearLayout) view.findViewById(R.id.linear_partDialogService);
            // Resources.getColor(int) ignores the theme. This only recolours the container, button
            // and heading for PBAPP.
            partDialogLayout.setBackgroundColor(view.getResources().getColor(R.color.blackText_pb));

            RelativeLayout btnPartOK = (RelativeLayout) view.findViewById(R.id.rel_partsDialogOK);
            btnPartOK.setBackgroundResource(R.drawable.ic_next_btn_pb);

            TextView txtHeading = (TextView) view.findViewById(R.id.txt_partdialog_heading);
            txtHeading.setTextColor(Color.WHITE);
        }

        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(view);
        dialog.show();

        RecyclerView PartRecycler = view.findViewById(R.id.recycle_parts);

        // The adapter gets a new list built for this history, so it never sees later changes to
        // serviceHistories.
        List<ServicesSectionOrRow> dataSourceTest = getDataSource(serviceHisto);

        PartsAdapter adapter = new PartsAdapter(dataSourceTest, activity, HistoryAdapter.appType);
        PartRecycler.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        PartRecycler.setItemAnimator(new DefaultItemAnimator());
        PartRecycler.setAdapter(adapter);

        TextView btnOK = (TextView) view.findViewById(R.id.btn_ok);
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // cancel runs any cancel listener and then dismisses, while the OK button only
                // dismisses.
                dialog.cancel();
            }
        });
    }

    /**
     * Reads currentHistory rather than a given row. It starts from expired, so a missing date or a
     * parse failure keeps the feedback blocked.
     */
    private boolean isFeedbackDateExpired() {
        boolean isExpired = true;
        try {

            if (currentHistory != null && currentHistory.getDocumentDate() != null) {
                Date currentDate = new Date();

                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
                String date = simpleDateFormat.format(currentDate);
                Date date1 = simpleDateFormat.parse(date);
                Date date2 = simpleDateFormat.parse(currentHistory.getDocumentDate());

                long difference = date1.getTime() - date2.getTime();
                long differenceDates = difference / (24 * 60 * 60 * 1000);

                if (appType.equalsIgnoreCase("PBAPP") || appType.equalsIgnoreCase("MCAPP")) {
                    // PBAPP and MCAPP allow 0 to 20 whole days. For example, a job 20 days and 23
                    // hours old is still open, one 21 days old is expired, and a future date gives
                    // a negative count and is expired.
                    if (differenceDates <= 20 && differenceDates >= 0) {
                        isExpired = false;
                    }
                } else {
                    // Any other appType allows 0 to 10 whole days, so at 11 days the feedback is
                    // expired.
                    if (differenceDates < 11 && differenceDates >= 0) {
                        isExpired = false;
                    }
                }

            }
        } catch (Exception ex) {

        }


        return isExpired;
    }

    /**
     * Only PBAPP measures the given history. Other app types measure currentHistory, and they
     * check the given history's date only to decide whether to measure at all.
     */
    private boolean isFeedbackDateExpired(ServiceHistory serviceHistory) {
        boolean isExpired = true;
        try {

            if (serviceHistory != null && serviceHistory.getDocumentDate() != null) {
                Date currentDate = new Date();
                // Starts as now. If currentHistory or its date is null outside PBAPP, the
                // difference is 0 days and the feedback counts as not expired.
                Date historyDate = new Date();
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
                String date = simpleDateFormat.format(currentDate);
                Date date1 = simpleDateFormat.parse(date);

                if (appType.equalsIgnoreCase("PBAPP")) {
                    if (serviceHistory != null && serviceHistory.getDocumentDate() != null) {
                        historyDate = simpleDateFormat.parse(serviceHistory.getDocumentDate());
                    }

                } else {

                    if (currentHistory != null && currentHistory.getDocumentDate() != null) {
                        historyDate = simpleDateFormat.parse(currentHistory.getDocumentDate());
                    }
                }

                long difference = date1.getTime() - historyDate.getTime();
                long differenceDates = difference / (24 * 60 * 60 * 1000);

                if (appType.equalsIgnoreCase("PBAPP") || appType.equalsIgnoreCase("MCAPP")) {
                    if (differenceDates <= 20 && differenceDates >= 0) {
                        isExpired = false;
                    }
                } else {
                    if (differenceDates < 11 && differenceDates >= 0) {
                        isExpired = false;
                    }
                }

            }
        } catch (Exception ex) {

        }


        return isExpired;
    }

    /**
     * Launches the MC feedback screen for currentHistory with vehicle and dealer ids as extras. It
     * is not wrapped in try, so a null customerVehicle or currentHistory throws out of the click
     * handler.
     */
    private void GiveFeedBack() {

        BajajApplication.postAnalyticsActions("MC SERVICE HISTORY FEEDBACK CLICK EVENT", "MC MY SERVICE SCREEN");

        // Decides on the first history's flag, not on currentHistory's. A null or empty list takes
        // the already-given path.
        if (serviceHistories != null && serviceHistories.size() > 0 && !"true".equalsIgnoreCase(serviceHistories.get(0).getIsFeedbackGiven())) {

            Intent intent = new Intent(rowView.getContext(), NewFeedbackActivity.class);
            intent.putExtra("FeedbackType", "Service Feedback");
            parentOrganizationId = customerVehicle.getParentOrganizationId();
            if (parentOrganizationId != null) {
                // ParentOrganizationId is sent only when the vehicle has one, so the receiver must
                // handle the extra being absent.
                intent.putExtra("ParentOrganizationId", parentOrganizationId);
            }

            intent.putExtra("ModelId", vehicleDetail.getItemId());
            intent.putExtra("ModelName", vehicleDetail.getItemName());
            intent.putExtra("OrganizationID", currentHistory.getOrganizationId());
            intent.putExtra("IBID", customerVehicle.getIBID());
            intent.putExtra("appType", appType);
            intent.putExtra("DocumentId", currentHistory.getDocumentId());
            intent.putExtra("JobCardStatus", currentHistory.getStatus());
            intent.putExtra("SchemaId", currentHistory.getSchemaId());
            intent.putExtra("Position", selectedVehiclePosition);

            // Replaced on every call. The receiver gets a JSON array that holds just the current
            // vehicle.
            vehicleList = new ArrayList<>();
            vehicleList.add(vehicleDetail);

            Gson gson = new Gson();
            String vehicleHistory = gson.toJson(vehicleList);

            intent.putExtra("LIST", vehicleHistory);
            activity.startActivityForResult(intent, 1111);

            // Runs right after the launch, not when the result comes back. It is skipped until a
            // removal has assigned mCallback.
            if (mCallback != null) {
                mCallback.Refresh(selectedVehiclePosition, 1111);
            }
        } else {
            // when feedback type is given then show popup message
            if (appType.equalsIgnoreCase("PBAPP")) {
                ErrorpopupPB("Feedback is already given");
            } else {
                Errorpopup("Feedback is already given");
            }
        }
    }

    /**
     * Launches the PB feedback screen for the tapped history. Before that, it marks the matching
     * entry in vehicleDetail as given and sends the changed vehicle along as JSON.
     */
    private void GiveFeedBackPB(ServiceHistory history) {
        try {
            BajajApplication.postAnalyticsActions("MC SERVICE HISTORY FEEDBACK CLICK EVENT", "MC MY SERVICE SCREEN");

            Gson gson = new Gson();

            if (serviceHistories != null && serviceHistories.size() > 0) {

                // Matches by document id, ignoring case, and stops at the first match. If nothing
                // matches, the vehicle is sent unchanged.
                for (ServiceHistory serviceHist : vehicleDetail.getServiceHistory()) {
                    if (serviceHist != null && serviceHist.getDocumentId() != null
                            && serviceHist.getDocumentId().equalsIgnoreCase(history.getDocumentId())) {
                        serviceHist.setIsFeedbackGiven("true");
                        break;
                    }

                }

                // Serialized after the flag change, so the extra already shows feedback as given.
                String vehHistoryupdate = gson.toJson(vehicleDetail);
                history.setModelName(vehicleDetail.getItemName());
                history.setModelID(vehicleDetail.getItemId());

                Intent feedbackIntent = new Intent(activity.getApplicationContext(), com.syvovio.bajajfeedback_pb.activity.NewFeedbackActivity.class);
                feedbackIntent.putExtra("IBID", customerVehicle.getIBID());
                feedbackIntent.putExtra("FeedbackFrom", "HistoryAdapter");
                // Passed as an object extra, which putExtra accepts only because ServiceHistory is
                // Serializable or Parcelable.
                feedbackIntent.putExtra("VehicleHistory", history);
                feedbackIntent.putExtra("VehicleDetail", vehHistoryupdate);
                feedbackIntent.putExtra("FeedbackTypeName", "Service Feedback");

                activity.startActivityForResult(feedbackIntent, 1111);

                if (mCallback != null) {
                    mCallback.Refresh(selectedVehiclePosition, 1111);
                }

            } else {

                // Reached only when serviceHistories is null or empty. In that case the message
                // does not match the actual state.
                if (appType.equalsIgnoreCase("PBAPP")) {
                    ErrorpopupPB("Feedback is already given");
                } else {
                    Errorpopup("Feedback is already given");
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // Any exception, such as a null vehicleDetail or a missing service history list, ends
            // in the PB-styled popup whatever appType is set.
            ErrorpopupPB("Something Went Wrong");
        }

    }

    /**
     * IBAPP only. It sends the selected entry as a one-item JSON array together with both caption
     * maps so the edit screen can label its fields.
     */
    private void EditVehicleHistory(int position) {
        try {
            if (appType.equalsIgnoreCase("IBAPP")) {
                if (serviceHistories != null && serviceHistories.size() > 0
                        && serviceHistories.get(position) != null) {

                    Gson gson = new Gson();
                    List<ServiceHistory> historyList = new ArrayList<>();
                    historyList.add(serviceHistories.get(position));

                    String vehicleHistory = gson.toJson(historyList);

                    Intent intent = new Intent(activity, AddVehicleHistoryActivity.class);
                    intent.putExtra("IBID", customerVehicle.getIBID());
                    intent.putExtra("ParentOrganizationId", customerVehicle.getParentOrganizationId());
                    intent.putExtra("HistoryList", vehicleHistory);
                    intent.putExtra("hasmapCaptionsInstallBase", installBaseCaptions);
                    intent.putExtra("hasmapCaptionsService", serviceCaptions);

                    // Hidden only on this path. Under other app types, or when the guard fails,
                    // the dialog shown by the click handler stays open.
                    hideProgressDialog();

                    activity.startActivityForResult(intent, 1111);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Assigned by GiveFeedBack. It holds only the current vehicle.
     */
    List<VehicleDetail> vehicleList;

    /**
     * IBAPP only. It removes the entry locally first, then sends the whole vehicle with the
     * shortened list to the server.
     */
    private void RemoveVehicleHistory(int position) {
        try {
            if (appType.equalsIgnoreCase("IBAPP")) {
                if (serviceHistories != null && serviceHistories.size() > 0) {

                    final int removedPosition = position;
                    // An index outside the list throws here into the outer catch, which only hides
                    // the dialog. On success, nothing in this method notifies the adapter; the
                    // host refreshes through Refresh.
                    final ServiceHistory removedHistory = serviceHistories.remove(position);

                    vehicleDetail.setServiceHistory(serviceHistories);

                    Gson gson = new Gson();
                    String provisionData = Storage.getInstance().getString("ProvisionData");
                    String identityData = Storage.getInstance().getString("Identity");

                    // authorization Key
                    Provision provision = gson.fromJson(provisionData, Provision.class);

                    Identity identity = gson.fromJson(identityData, Identity.class);

                    // Needs the stored Identity JSON. A null identity throws into the outer catch.
                    String accessToken = "Bearer " + identity.getAuthorization();

                    BajajApplication.getmAPIService().updateVehicle(provision.getSchemaId("Installbase"),
                            customerVehicle.getIBID(), vehicleDetail,
                            accessToken).enqueue(new Callback<UpdateVehicleResponse>() {
                        @Override
                        public void onResponse(Call<UpdateVehicleResponse> call, Response<UpdateVehicleResponse> response) {
                            if (response.isSuccessful()) {
                                hideProgressDialog();

                                if (rowView != null) {
                                    // The row's context must implement
                                    // CardServiceHistory.RemoveServiceHistoryInterface, or this cast throws.
                                    mCallback = (CardServiceHistory.RemoveServiceHistoryInterface) rowView.getContext();
                                    // Code 101 tells the host that an entry was removed, while
                                    // 1111 is used for launches that may change feedback state.
                                    mCallback.Refresh(selectedVehiclePosition, 101);
                                }
                            } else {
                                // Puts the entry back at its old index and resets vehicleDetail,
                                // so a failed call leaves the local data as it was before the tap.
                                serviceHistories.add(removedPosition, removedHistory);
                                vehicleDetail.setServiceHistory(serviceHistories);
                                hideProgressDialog();
                                Errorpopup("Something Went Wrong");
                            }
                        }

                        @Override
                        public void onFailure(Call<UpdateVehicleResponse> call, Throwable t) {
                            serviceHistories.add(removedPosition, removedHistory);
                            vehicleDetail.setServiceHistory(serviceHistories);
                            hideProgressDialog();
                            Errorpopup("Something Went Wrong");
                        }
                    });
                }
            }
        } catch (Exception ex) {
            // No message is shown in this case. The local list may already be shorter if the
            // failure happened after the removal.
            hideProgressDialog();
        }
    }

    /**
     * Sorts in place and returns the same list, newest first.
     */
    private List<ServiceHistory> SortData(List<ServiceHistory> histories) {

        Collections.sort(histories, new Comparator<ServiceHistory>() {
            public int compare(ServiceHistory s1, ServiceHistory s2) {


                try {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);

                    // Each comparison parses both dates again. A null or badly formed date throws
                    // an IllegalArgumentException out of Collections.sort.
                    return simpleDateFormat.parse(s1.getDocumentDate()).compareTo(simpleDateFormat.parse(s2.getDocumentDate()));

                } catch (Exception ex) {
                    throw new IllegalArgumentException(ex);
                }
            }
        });

        // Reversing the ascending result gives newest first. Entries with the same date also end
        // up in the reverse of their original order.
        Collections.reverse(histories);

        return histories;
    }

    /**
     * Creates and shows a dialog only while the field is null. If an earlier dialog object is
     * still held, for example one that downloadPdf dismissed, nothing is shown.
     */
    public void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage("loading");
            if (null != progressDialog && !progressDialog.isShowing())
                progressDialog.show();
        }
    }
    /**
     * Looks up every per-row view once. It relies on the adapter's rowView already being this
     * itemView and on viewPartsText coming from the same inflation.
     */
    public class HistoryHolder extends RecyclerView.ViewHolder {
        TextView jobCardDateText;
        TextView jobCardAmountText;
        TextView serviceTypeText;
        TextView organizationNameText;
        TextView organizationAddressText;
        LinearLayout partsLayout;
        LinearLayout feedbackLayout;
        LinearLayout partAndFeedbackLayout;
        TextView giveFeedbackText;
        LinearLayout downloadInvoiceLayout;
        LinearLayout invoiceOneLayout;
        TextView invoiceOneTitle;
        LinearLayout invoiceTwoLayout;
        TextView invoiceTwoTitle;
        TextView invoiceOneButton;
        TextView invoiceTwoButton;
        LinearLayout cardLayout;
        LinearLayout itemsCardLayout;

        TextView editVehicleText;
        TextView removeVehicleText;
        TextView jobCardAgeText;
        View verticalDivider;

        public HistoryHolder(@NonNull View itemView) {
            super(itemView);

            jobCardDateText = itemView.findViewById(R.id.txtJobCardDate);
            jobCardAmountText = itemView.findViewById(R.id.txtJobCardAmount);
            serviceTypeText = itemView.findViewById(R.id.txtServiceType);
            organizationNameText = itemView.findViewById(R.id.txtOrganizationName);
            organizationAddressText = itemView.findViewById(R.id.txtserviceOrgAddress);

            // The row's context must be an Activity, or this cast throws. The last holder created
            // sets the activity that dialogs, popups and intents use.
            activity = (Activity) itemView.getContext();

            partsLayout = itemView.findViewById(R.id.lnr_parts);
            feedbackLayout = itemView.findViewById(R.id.linear_historyFeedback);
            // Hidden until onBindViewHolder shows it for the rows and app types that allow
            // feedback.
            feedbackLayout.setVisibility(View.INVISIBLE);

            partAndFeedbackLayout = itemView.findViewById(R.id.historypartandFeedbackMC);
            giveFeedbackText = itemView.findViewById(R.id.txtGiveFeedBack);

            downloadInvoiceLayout = itemView.findViewById(R.id.llDownloadInvoice);

            invoiceOneLayout = itemView.findViewById(R.id.llInvoiceOne);
            invoiceOneTitle = itemView.findViewById(R.id.txtDownloadTitleOne);
            invoiceTwoLayout = itemView.findViewById(R.id.llInvoiceTwo);
            invoiceTwoTitle = itemView.findViewById(R.id.txtDownloadTitleTwo);

            invoiceOneButton = itemView.findViewById(R.id.txtDownloadInvoiceOne);
            invoiceTwoButton = itemView.findViewById(R.id.txtDownloadInvoiceTwo);

            cardLayout = itemView.findViewById(R.id.layout_history_card3);
            itemsCardLayout = itemView.findViewById(R.id.linear_historyitems_cards);

            // rowView and itemView are the same view here, because onCreateViewHolder sets rowView
            // right before it constructs the holder.
            editVehicleText = HistoryAdapter.this.rowView.findViewById(R.id.txt_editVehicleHistory);
            removeVehicleText = rowView.findViewById(R.id.txt_removeVehicleHistory);

            jobCardAgeText = itemView.findViewById(R.id.txtJobcardAge);

            verticalDivider = itemView.findViewById(R.id.view_Vertical);

            // PBAPP switches to white text on a dark, translucent card with orange actions.
            if (appType.equalsIgnoreCase("PBAPP")) {
                jobCardDateText.setTextColor(HistoryAdapter.this.rowView.getResources().getColor(R.color.colorWhite));
                organizationNameText.setTextColor(HistoryAdapter.this.rowView.getResources().getColor(R.color.colorWhite));
                organizationAddressText.setTextColor(HistoryAdapter.this.rowView.getResources().getColor(R.color.colorWhite));
                serviceTypeText.setTextColor(HistoryAdapter.this.rowView.getResources().getColor(R.color.colorWhite));
                jobCardAmountText.setTextColor(HistoryAdapter.this.rowView.getResources().getColor(R.color.colorWhite));

                cardLayout.setBackgroundColor(HistoryAdapter.this.rowView.getResources().getColor(R.color.colorBlacklight));
                // Alpha 80 out of 255 makes the background about 31% opaque.
                cardLayout.getBackground().setAlpha(80);

                ImageView imageView = HistoryAdapter.this.rowView.findViewById(R.id.vehicleimage);
                Drawable drawable = HistoryAdapter.this.rowView.getResources().getDrawable(R.drawable.ic_check_circle_orange);
                imageView.setImageDrawable(drawable);

                viewPartsText.setTextColor(HistoryAdapter.this.rowView.getResources().getColor(R.color.colorOrange));
                giveFeedbackText.setTextColor(HistoryAdapter.this.rowView.getResources().getColor(R.color.colorOrange));

                Typeface font = ResourcesCompat.getFont(itemView.getContext(), R.font.arial);

                jobCardDateText.setTypeface(font);
                organizationNameText.setTypeface(font);
                organizationAddressText.setTypeface(font);
                // Only the service type uses the default typeface in bold. The other texts use the
                // bundled Arial font.
                serviceTypeText.setTypeface(null, Typeface.BOLD);
                jobCardAmountText.setTypeface(font);
                viewPartsText.setTypeface(font);
                giveFeedbackText.setTypeface(font);

                itemsCardLayout.setBackground(rowView.getResources().getDrawable(R.drawable.bg_box_history_items));
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    //To get the position of the item on which click event occurred
                    position = getAdapterPosition();
                }
            });
        }
    }

    /**
     * Clears the field only after dismissing a dialog that is showing and still has a window.
     * Otherwise the dialog object is kept.
     */
    public void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            if (progressDialog.getWindow() != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
    }

    /**
     * The generic popup. It needs the activity set by HistoryHolder, and it shows the message with
     * a Done button that closes it.
     */
    public void Errorpopup(final String message) {
        AlertDialog.Builder alertbox = new AlertDialog.Builder(this.activity);
        final View v = activity.getLayoutInflater().inflate(R.layout.error_popup_newservice, null);
        alertbox.setView(v);
        TextView messageView = (TextView) v.findViewById(R.id.PopupText_service);
        Button done = (Button) v.findViewById(R.id.popupDone_service);
        messageView.setText(message);
        final AlertDialog dialog = alertbox.show();

        ImageView pattern_Header = (ImageView) v.findViewById(R.id.popupPattern);
        // The decorative header image of this layout is always hidden.
        pattern_Header.setVisibility(View.GONE);

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                dialog.dismiss();
            }
        });

    }

    /**
     * The PB-styled popup, built from the utility module's layout and ids instead of this app's
     * own.
     */
    public void ErrorpopupPB(final String message) {
        final AlertDialog.Builder alertbox = new AlertDialog.Builder(this.activity);
        final View v1 = activity.getLayoutInflater().inflate(com.syvovio.bajajutil.R.layout.error_popup_pb, null);
        TextView messageView = (TextView) v1.findViewById(com.syvovio.bajajutil.R.id.PopupText);
        final Button done = (Button) v1.findViewById(com.syvovio.bajajutil.R.id.popupDone);
        alertbox.setView(v1);
        messageView.setText(message);
        final AlertDialog dialog = alertbox.show();


        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Puts the Edit and Remove captions from the install-base map on the edit/remove views. If a
     * key is missing, the layout text stays as it is.
     */
    private void SetLocalizedLabels() {

        if (installBaseCaptions != null) {

            if (installBaseCaptions.containsKey("Edit")) {
                editVehicleText.setText(installBaseCaptions.get("Edit"));
            }
            if (installBaseCaptions.containsKey("Remove")) {
                removeVehicleText.setText(installBaseCaptions.get("Remove"));
            }
        }
    }
}
