/*
 * Loads the vehicle named by a notification's install-base id, picks its latest job card and shows
 * a payment screen for it. onCreate runs initMetaData, which parses the stored provision and
 * identity used by every request, then getVehicleDetails, whose response passes through
 * setScreenData into initViews, initScreen and getPaymentInfo. The pay button fetches a proforma
 * invoice, and only a successful one starts beginTransaction, which hands an auto-submitting form
 * to PaymentWebViewActivity; an OK result from it closes this screen with OK. While resumed, a
 * timer polls the vehicle every two seconds to refresh the shown amount and status.
 */
package com.syvovio.bajajservice.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syvovio.b2c.api.BajajApplication;
import com.syvovio.b2c.api.model.DownloadBaseSring;
import com.syvovio.b2c.api.model.Identity;
import com.syvovio.b2c.api.model.JobStages;
import com.syvovio.b2c.api.model.PickList;
import com.syvovio.b2c.api.model.PostResponse;
import com.syvovio.b2c.api.model.Provision;
import com.syvovio.b2c.api.model.ServiceHistory;
import com.syvovio.b2c.api.model.VehicleDetail;
import com.syvovio.bajajservice.Adapter.InvoiceAdapterFromNotification;
import com.syvovio.bajajservice.R;
import com.syvovio.bajajutil.activity.BaseActivity;
import com.syvovio.bajajutil.util.Storage;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Callbacks share screen state through fields: activeJCData and vehicleDetailData are set once the
 * vehicle loads, and the button handlers and the refresh poll read them. All requests share one
 * progress dialog field.
 */
public class ServicePaymentFromNotificationActivity extends BaseActivity {

    /**
     * One Gson instance parses the stored metadata and serializes the chosen job card.
     */
    private Gson gson=new Gson();
    private FrameLayout make_payment_frame_layout;
    private TextView payment_jc_open_date,payment_jc_no,payment_date,payment_vehicle_reg_no,dealer_name,dealer_address
            ,total_estimate_amount_breakup_text,pay_at_dealership_text;

    private RecyclerView jc_invoice_recycler;

    private Button btn_make_final_payment;

    /**
     * getSchemaId on this parsed provision yields the agent id passed as the first argument of
     * each API call.
     */
    public Provision whoAmIData;
    private Identity identityData;
    /**
     * Bearer header built once in initMetaData and reused by every request except the refresh
     * poll, which rebuilds its own.
     */
    public String authorization;

    /**
     * Holds the latest job card only if it is active; while it stays null, initScreen fills
     * nothing and getPaymentInfo is not called.
     */
    public ServiceHistory activeJCData;
    /**
     * Serialized from whatever activeJCData holds when the history is non-empty, and passed to the
     * payment web view.
     */
    private String activeJCDataJson;
    /**
     * Request code matched in onActivityResult to recognise the payment web view's result.
     */
    private static final int REQUEST_EXIT = 100;
    /**
     * Single dialog slot shared by showProgressDialogLocal, hideProgressDialogLocal and
     * downloadPdf; a non-null value counts as a dialog in use.
     */
    private ProgressDialog progressDialog ;

    /**
     * Filled from the dealer payment info only when it carries a sub-account id; otherwise both
     * stay empty and are sent as empty strings in the transaction body.
     */
    private String subAccountId = "";
    private String merchantId = "";
    /**
     * Taken from the loaded vehicle and used in the invoice and transaction request bodies.
     */
    private String vehicleRegNoForPayment = "";
    public String vehicleIBIDForPayment = "";

    /**
     * Full vehicle response; the refresh poll reads its document id, so polling has nothing to
     * query until the first load sets it.
     */
    private VehicleDetail vehicleDetailData;


    /**
     * Created anew on each resume and cancelled on pause.
     */
    Timer refreshTimer;
    TimerTask refreshTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_payment);

        // Both extras come from the notification; the id is used as the vehicle's install-base id.
        boolean isfromNotf=getIntent().getBooleanExtra("FromNotificationToPayment",false);
        String ibidFromNotf=getIntent().getStringExtra("IBIDForPayment");

        // Without the flag and a non-empty id nothing loads, and initViews never runs, so no click
        // handlers are set.
        if(isfromNotf && ibidFromNotf != null && !ibidFromNotf.equals("")){
            // Must precede getVehicleDetails, which needs whoAmIData and authorization.
            initMetaData();
            getVehicleDetails(ibidFromNotf);
        }


    }

    private void initMetaData() {
        // Both stored strings are JSON; if the identity string is missing, Gson returns null and
        // building the header throws.
        String providerData = Storage.getInstance().getString("ProvisionData");
        whoAmIData = gson.fromJson(providerData, Provision.class);
        String identityString = Storage.getInstance().getString("Identity");
        identityData = gson.fromJson(identityString, Identity.class);
        authorization = "Bearer " + identityData.getAuthorization();
    }

    /**
     * Binds the views and wires clicks; it runs only after the vehicle response arrives, so the
     * view fields stay null until then.
     */
    private void initViews(){

        // The back label doubles as the screen title and simply closes the screen.
        TextView back_Partz = (TextView) findViewById(R.id.btn_back_service);
        back_Partz.setText("Payment");
        back_Partz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 finish();
            }
        });

        make_payment_frame_layout=(FrameLayout)findViewById(R.id.make_payment_frame_layout);

        payment_jc_open_date=(TextView)findViewById(R.id.payment_jc_open_date);
        payment_jc_no=(TextView)findViewById(R.id.payment_jc_no);
        payment_date=(TextView)findViewById(R.id.payment_date);
        payment_vehicle_reg_no=(TextView)findViewById(R.id.payment_vehicle_reg_no);
        dealer_name=(TextView)findViewById(R.id.dealer_name);
        dealer_address=(TextView)findViewById(R.id.dealer_address);
        total_estimate_amount_breakup_text=(TextView)findViewById(R.id.total_estimate_amount_breakup_text);
        jc_invoice_recycler=(RecyclerView)findViewById(R.id.jc_invoice_recycler);

        pay_at_dealership_text=(TextView)findViewById(R.id.pay_at_dealership_text);

        btn_make_final_payment=(Button)findViewById(R.id.btn_make_final_payment);
        btn_make_final_payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the first invoice entry is passed, and the true flag makes a successful
                // invoice continue into beginTransaction.
                if(activeJCData.getDownloadInvoiceDetails()!=null && activeJCData.getDownloadInvoiceDetails().size()>0 )
                    downloadPdf(view,  activeJCData.getDownloadInvoiceDetails().get(0),true);
            }
        });

        // Opens the pay-at-dealership screen without extras.
        pay_at_dealership_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getBaseContext(), PayAtDealershipActivity.class);
                startActivity(intent);
            }
        });


    }


    /**
     * Fetches the vehicle through the provision's Installbase schema id; a usable body goes with
     * the id to setScreenData, while a failure or empty body only shows a toast. The dialog is
     * hidden on every path before the screen is built.
     */
    private void getVehicleDetails(final String vehicleIBID) {
        try {

            String vehicleHealthAgent = whoAmIData.getSchemaId("Installbase");
            showProgressDialogLocal();
            BajajApplication.getmAPIService().getVehicleDetails(vehicleHealthAgent, vehicleIBID,authorization).enqueue(new Callback<VehicleDetail>() {
                @Override
                public void onFailure(Call<VehicleDetail> call, Throwable t) {
                    hideProgressDialogLocal();
                    Toast.makeText(ServicePaymentFromNotificationActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(Call<VehicleDetail> call, Response<VehicleDetail> response) {
                    hideProgressDialogLocal();
                    if (response.isSuccessful() && response.body() != null) {

                        setScreenData(response.body(),vehicleIBID);

                    } else {
                        Toast.makeText(ServicePaymentFromNotificationActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } catch (Exception e) {
            // Reached if whoAmIData is null or the call cannot be queued; the dialog shown above
            // is removed.
            hideProgressDialogLocal();
            e.printStackTrace();
        }

    }

    /**
     * Picks the job card, records the ids used for payment, then builds the screen. The order
     * matters: initViews binds the views initScreen writes to, and getPaymentInfo needs
     * activeJCData.
     */
    private void setScreenData(VehicleDetail vehicleDetailDataa,String ibid) {
        try {

            if(vehicleDetailDataa.getServiceHistory() != null && vehicleDetailDataa.getServiceHistory().size()>0){
                // The last non-null entry is the latest job card
                ServiceHistory nextJobCard = null;
                // For example a history of A, null, B, null leaves B as the candidate.
                for(ServiceHistory item : vehicleDetailDataa.getServiceHistory()){
                    if(item != null){
                        nextJobCard = item;
                    }

                }
                // Only an active candidate is stored; an inactive latest entry leaves activeJCData
                // as it was.
                if(nextJobCard != null && nextJobCard.getIsActive())
                activeJCData = nextJobCard;
                // Kept as JSON too; the payment web view is handed this card.
                activeJCDataJson = gson.toJson(activeJCData);
            }

            vehicleIBIDForPayment = ibid;
            vehicleRegNoForPayment = vehicleDetailDataa.getRegNo();

            vehicleDetailData=vehicleDetailDataa;

            // Views are bound here rather than in onCreate, so they exist only once a vehicle has
            // loaded.
            initViews();

            initScreen();

            // With no active job card no payment options are ever revealed.
            if(activeJCData != null)
                getPaymentInfo();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the header from activeJCData and vehicleDetailData; each field is written only when
     * its source is non-empty, so layout defaults remain otherwise.
     */
    private void initScreen() {
        try {
            if(activeJCData != null && vehicleDetailData != null){

                // Falls back through registration number, serial number, component number and
                // code, taking the first non-empty one; an empty registration with serial "S1"
                // shows "S1", and all four empty shows an empty string.
                String regNo = "";
                if (vehicleDetailData.getRegNo() != null && !vehicleDetailData.getRegNo().equals(""))
                    regNo = vehicleDetailData.getRegNo();
                else if (vehicleDetailData.getSerialNumber() != null && !vehicleDetailData.getSerialNumber().equals(""))
                    regNo = vehicleDetailData.getSerialNumber();
                else if (vehicleDetailData.getComponentNo() != null && !vehicleDetailData.getComponentNo().equals(""))
                    regNo = vehicleDetailData.getComponentNo();
                else if (vehicleDetailData.getCode() != null && !vehicleDetailData.getCode().equals(""))
                    regNo = vehicleDetailData.getCode();
                payment_vehicle_reg_no.setText(regNo);

                if(activeJCData.getJobCardNo()!=null && !activeJCData.getJobCardNo().equals("")){
                    payment_jc_no.setText(activeJCData.getJobCardNo());
                }
                if(activeJCData.getOrganizationName()!=null && !activeJCData.getOrganizationName().equals("")){
                    // The trailing comma is part of the shown dealer name.
                    dealer_name.setText(activeJCData.getOrganizationName()+",");
                }
                if(activeJCData.getOrganizationAddressLine1()!=null && !activeJCData.getOrganizationAddressLine1().equals("")){
                    dealer_address.setText(activeJCData.getOrganizationAddressLine1());
                }
                if(activeJCData.getDocumentDate()!=null && !activeJCData.getDocumentDate().equals("")){
                    String jcDate = getDate(activeJCData.getDocumentDate());
                    payment_jc_open_date.setText(jcDate);
                }
                // The rupee prefix and toString form must match what the refresh poll compares
                // against, or every poll would rewrite the text.
                if(activeJCData.getAmount()!=null){
                    total_estimate_amount_breakup_text.setText("\u20B9 "+activeJCData.getAmount().toString());
                }

                try {
                    // Date takes milliseconds, so the current time is used as is; the shown
                    // payment date is the device's current day.
                    long unixSeconds = System.currentTimeMillis();

                    Date date = new Date(unixSeconds);
                    // Same day, short month, year layout as getDate, here with the default locale
                    // implicitly.
                    SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy");

                    String formattedDate = sdf.format(date);

                    payment_date.setText(formattedDate);

                }catch (Exception e){
                    e.printStackTrace();
                }

                // Invoices are listed one per row in a single-column grid; with none, the list
                // stays empty.
                if(activeJCData.getDownloadInvoiceDetails()!=null && activeJCData.getDownloadInvoiceDetails().size()>0){

                    InvoiceAdapterFromNotification adapter = new InvoiceAdapterFromNotification(activeJCData.getDownloadInvoiceDetails(),this);

                    jc_invoice_recycler.setLayoutManager(new GridLayoutManager(this, 1));
                    jc_invoice_recycler.setItemAnimator(new DefaultItemAnimator());
                    // Nested scrolling is turned off so the list does not handle scrolling
                    // separately from its parent.
                    jc_invoice_recycler.setNestedScrollingEnabled(false);
                    jc_invoice_recycler.setAdapter(adapter);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts a zone-less timestamp of date, literal T and time to seconds into day, short month
     * and year. parse reads from the start and ignores trailing text, so fractions or a zone
     * suffix still convert. Text that fails to parse yields an empty string, which initScreen then
     * shows.
     */
    private String getDate(String timeString) {
        try{
            SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss",Locale.getDefault());
            Date time = timeFormat.parse(timeString);

            SimpleDateFormat finalDateFormat = new SimpleDateFormat("dd MMM yyyy",Locale.getDefault());
            return finalDateFormat.format(time);
        }catch (Exception e){
            return "";
        }
    }

    /**
     * Requests the job card's proforma invoice from the service-tracking agent, keyed by
     * install-base id and job card id. A success with non-empty data continues into
     * beginTransaction when isSahyog is true; the returned data itself is not opened. Failures
     * show the server message or a fallback through StaticErrorpopup, with a toast if the popup
     * throws.
     */
    private void downloadPdf(final View view , final JobStages item, final boolean isSahyog) {
        try {
            String bajajServicetracking = whoAmIData.getSchemaId("ServiceTrackingAgent");
            JSONObject bodyObj = new JSONObject();

            try {
                bodyObj.put("DocumentId", vehicleIBIDForPayment);
                bodyObj.put("JobCardId", activeJCData.getJobCardId());
                bodyObj.put("Type","ProformaInvoice");

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Uses the shared field so both callbacks can dismiss it; they then set it to null so
            // showProgressDialogLocal can create a new one later.
            progressDialog = new ProgressDialog(view.getContext());
            progressDialog.setMessage("Loading...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.show();
            // Not cancelable, so the user waits for one of the callbacks below.
            progressDialog.setCancelable(false);
            // The second argument is a fixed id sent with every invoice request; the body is the
            // JSON built above.
            BajajApplication.getmAPIService().downloadJobCardInvoice(bajajServicetracking, "429f616f-88a5-4df5-ab52-cc4143b32a2e", bodyObj.toString(), authorization).enqueue(new Callback<DownloadBaseSring>() {
                @Override
                public void onResponse(Call<DownloadBaseSring> call, Response<DownloadBaseSring> response) {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                    progressDialog = null;
                    DownloadBaseSring invoiceResponse = response.body();
                    // Success needs a true request flag and non-empty data, not only an HTTP
                    // success; a null body on failure shows nothing at all.
                    if (response.isSuccessful() && response.body() != null && response.body().getIsRequestSuccessfull() != null && response.body().getIsRequestSuccessfull() && response.body().getData() != null && !response.body().getData().equals("")) {

                        // The dialog field is already null here, so beginTransaction can show its
                        // own.
                        if(isSahyog)
                        beginTransaction();
                    } else if (invoiceResponse != null) {
                        // Two known server messages are shown as is: the delivered message only
                        // when the request failed, the under-process message whatever the flag.
                        if ((!Boolean.TRUE.equals(invoiceResponse.getIsRequestSuccessfull()) && "Your Job Card has been Delivered,you can not open Proforma Invoice".equalsIgnoreCase(invoiceResponse.getMessage())) || "Your Job Card is in under process,Please wait for some time".equalsIgnoreCase(invoiceResponse.getMessage())) {
                            try {
                                StaticErrorpopup(invoiceResponse.getMessage());
                            } catch (Exception e) {
                                Toast.makeText(view.getContext(), "Selected document not available", Toast.LENGTH_SHORT).show();
                                e.printStackTrace();
                            }
                        } else if (!Boolean.TRUE.equals(invoiceResponse.getIsRequestSuccessfull()) && invoiceResponse.getMessage() != null && !invoiceResponse.getMessage().isEmpty()) {
                            try {
                                StaticErrorpopup(invoiceResponse.getMessage());
                            } catch (Exception e) {
                                Toast.makeText(view.getContext(), "Selected document not available", Toast.LENGTH_SHORT).show();
                                e.printStackTrace();
                            }
                        } else {
                            // No usable message is left, so a generic popup is shown instead.
                            if (progressDialog != null && progressDialog.isShowing())
                                progressDialog.dismiss();
                            try {
                                StaticErrorpopup("Selected document not available.");
                            } catch (Exception e) {
                                Toast.makeText(view.getContext(), "Selected document not available", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<DownloadBaseSring> call, Throwable t) {
                    // A transport failure only clears the dialog and shows a toast; nothing is
                    // retried.
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                    progressDialog = null;
                    Log.e("Error", "Error");
                    Toast.makeText(getApplicationContext(), getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
            Log.e("Error", "Error");
            e.printStackTrace();
        }
    }

    /**
     * Posts the job card, dealer account ids and vehicle details to the payment agent; a reply
     * carrying host address, hash string and access code becomes a form the web view submits on
     * load. Without internet only showInternetDialog runs, and a reply missing any of the three
     * values leaves the screen unchanged with no message.
     */
    private void beginTransaction() {
        try {
            if (checkForInternet()) {
                showProgressDialogLocal();
                String beginTransactionAgent = whoAmIData.getSchemaId("CCAvenueService2PaymentAgent");
                JSONObject postParams = new JSONObject();

                try {
                    postParams.put("order_id", activeJCData.getJobCardId());
                    postParams.put("access_code", "YOUR_CCAVENUE_ACCESS_CODE");
                    // Empty unless getPaymentInfo found a sub-account id for the dealer.
                    postParams.put("SubAccountId", subAccountId);
                    postParams.put("MerchantId", merchantId);
                    postParams.put("IBId", vehicleIBIDForPayment);
                    postParams.put("JobCardNo", activeJCData.getJobCardNo());
                    postParams.put("RegNo", vehicleRegNoForPayment);
                    postParams.put("JobCardId",activeJCData.getJobCardId());
                    // A null amount removes the key rather than sending null, as JSONObject.put
                    // does with null values.
                    postParams.put("Amount",activeJCData.getAmount());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The second argument is a fixed id sent with every transaction request.
                BajajApplication.getmAPIService().beginOnlineTransaction(beginTransactionAgent, "81ee0b3f-068e-4749-bd76-548488b2abd9", postParams.toString(), authorization).enqueue(new Callback<PostResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<PostResponse> call, @NonNull Response<PostResponse> response) {
                        hideProgressDialogLocal();
                        if (response.isSuccessful() && response.body() != null && response.body().getHostAddress() != null && !response.body().getHostAddress().equals("") && response.body().getHashString() != null && !response.body().getHashString().equals("") && response.body().getAccessCode() != null && !response.body().getAccessCode().equals("")) {
                            // Self-submitting form that posts the encrypted request to the payment gateway
                            String html = "<form id=\"nonseamless\" method=\"post\" name=\"redirect\" action=\"" + response.body().getHostAddress()
                                    + "\"/> <input type=\"hidden\" id=\"encRequest\" name=\"encRequest\" value="
                                    + response.body().getHashString() + "> <input type=\"hidden\" name=\"access_code\" id=\"access_code\" value="
                                    + response.body().getAccessCode() +
                                    "> <script language=\"javascript\">document.redirect.submit();</script></form>";

                            // The result comes back through onActivityResult under REQUEST_EXIT.
                            openPaymentWebView(html);

                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<PostResponse> call, @NonNull Throwable t) {
                        hideProgressDialogLocal();
                        Toast.makeText(getApplicationContext(), getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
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
     * Launches the web view with the form and the job card JSON, expecting a result.
     */
    private void openPaymentWebView(String html) {
        Intent paymentIntent = new Intent(getBaseContext(), PaymentWebViewActivity.class);
        paymentIntent.putExtra("HTMLString", html);
        paymentIntent.putExtra("ActiveJobCardDataForWeb", activeJCDataJson);
        startActivityForResult(paymentIntent, REQUEST_EXIT);
    }

    /**
     * Looks up the dealer's payment settings by the job card's dealer code. Online payment appears
     * only when the first entry has a sub-account id and the card is active and not yet paid; pay
     * at dealership needs only a non-null first entry plus the same card conditions. An
     * unsuccessful body leaves both options in their layout state.
     */
    private void getPaymentInfo() {
        try {

            if (checkForInternet()) {
                showProgressDialogLocal();
                String paymentInfoAgent = whoAmIData.getSchemaId("BusinessEntity");
                BajajApplication.getmAPIService().getPaymentInfo(paymentInfoAgent, activeJCData.getDealerCode(), authorization).enqueue(new Callback<PickList>() {
                    @Override
                    public void onResponse(@NonNull Call<PickList> call, @NonNull Response<PickList> response) {
                        hideProgressDialogLocal();
                        if (response.isSuccessful() && response.body() != null && response.body().isIsRequestSuccessfull() && response.body().getData() != null && response.body().getData().size() > 0) {

                            // Stores the ids beginTransaction sends, then reveals the online
                            // payment area.
                            if(response.body().getData().get(0) != null && response.body().getData().get(0).getSubAccountId() != null && !response.body().getData().get(0).getSubAccountId().equals("") && activeJCData.getIsActive() && !activeJCData.getStatus().equals("Payment Received")) {
                                subAccountId = response.body().getData().get(0).getSubAccountId();
                                merchantId = response.body().getData().get(0).getMerchantId();
                                make_payment_frame_layout.setVisibility(View.VISIBLE);
                            }
                            // For example a first entry without a sub-account id on an active
                            // unpaid card shows only the pay-at-dealership link.
                            if(response.body().getData().get(0) != null && activeJCData.getIsActive() && !activeJCData.getStatus().equals("Payment Received"))
                                pay_at_dealership_text.setVisibility(View.VISIBLE);
                            else
                                pay_at_dealership_text.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<PickList> call, @NonNull Throwable t) {
                        hideProgressDialogLocal();
                        Toast.makeText(getApplicationContext(), getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();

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
     * Only an OK result from the payment web view counts: this screen passes OK to its own caller
     * and closes, while any other result keeps it open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == REQUEST_EXIT) {

            if(resultCode == RESULT_OK) {
                setResult(RESULT_OK, null);
                finish();

            }

        }
    }
    /**
     * Creates and shows a dialog only when the field is empty, so overlapping requests share one
     * dialog and the first hide removes it.
     */
    public void showProgressDialogLocal() {
        try {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this);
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
     * The field is cleared only after dismissing a dialog that is showing and has a window;
     * otherwise it keeps its value, and showProgressDialogLocal then creates no new dialog.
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

    @Override
    protected void onResume() {
        super.onResume();
        // Polling starts on every resume, including the first, right after onCreate has queued the
        // initial load.
        startTimer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops polling while the screen is not in the foreground.
        stopTimer();
    }

    // Refreshes the job card amount and status every two seconds
    private void startTimer() {

            refreshTimer = new Timer();
            refreshTask = new TimerTask() {
                @Override
                public void run() {
                    getVehicleDetails();
                }
            };
            // No initial delay, then every 2000 ms, on the Timer's own background thread.
            refreshTimer.schedule(refreshTask, 0, 2000);
    }

    /**
     * A cancelled Timer cannot be scheduled again, which is why startTimer builds fresh ones on
     * each resume.
     */
    private void stopTimer() {
        if (refreshTimer != null)
            refreshTimer.cancel();
        if (refreshTask != null)
            refreshTask.cancel();
    }

    /**
     * Poll body: rereads identity and provision from storage, queries the same vehicle by
     * vehicleDetailData's document id and updates amount and status from the last history entry.
     * Until the first load sets vehicleDetailData the call throws and the catch swallows it, so
     * early polls do nothing; failed requests are ignored.
     */
    private void getVehicleDetails() {
        try {
            Gson gson = new Gson();
            Identity identity = gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class);
            Provision provision = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);
            BajajApplication.getmAPIService().getVehicleDetails(provision.getSchemaId("Installbase"), vehicleDetailData.getDocumentId(), "Bearer " + identity.getAuthorization()).enqueue(new Callback<VehicleDetail>() {
                @Override
                public void onResponse(Call<VehicleDetail> call, Response<VehicleDetail> response) {
                    // Unlike setScreenData, this takes the last entry directly and needs an
                    // already picked active card.
                    if (response.body() != null && response.isSuccessful() && activeJCData != null && response.body().getServiceHistory() != null && response.body().getServiceHistory().size() > 0 && response.body().getServiceHistory().get(response.body().getServiceHistory().size() - 1) != null && response.body().getServiceHistory().get(response.body().getServiceHistory().size() - 1).getAmount() != null) {
                        double amount = response.body().getServiceHistory().get(response.body().getServiceHistory().size() - 1).getAmount();
                        // An amount of 1500 formats as "₹ 1500.0"; the model and text change only
                        // when that string differs from what is shown.
                        if (!total_estimate_amount_breakup_text.getText().toString().equalsIgnoreCase("\u20B9 " + amount)) {
                            activeJCData.setAmount(amount);
                            total_estimate_amount_breakup_text.setText("\u20B9 " + amount);
                        }
                        // The status is only stored in activeJCData, not displayed here.
                        String status = response.body().getServiceHistory().get(response.body().getServiceHistory().size() - 1).getStatus();
                        if (!activeJCData.getStatus().equals(status)) {
                            activeJCData.setStatus(status);
                        }
                    }
                }

                @Override
                public void onFailure(Call<VehicleDetail> call, Throwable t) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
