/*
 * Shows the payment screen for one job card that arrives as JSON in the intent extras, and lets
 * the user either pay online or choose to pay at the dealership. onCreate parses the job card and
 * vehicle data, reads the provision and identity JSON from Storage to build the bearer header,
 * fills the views, and then asks the server for the dealer's payment sub-account. The payment
 * frame appears only when that lookup returns a sub-account and the job card is active and not yet
 * paid. Tapping pay first requests a proforma invoice; if that succeeds, beginTransaction fetches
 * gateway details and opens a web view that posts a self-submitting form. While the screen is
 * resumed, a timer polls the vehicle details every two seconds to keep the amount and status
 * current, and a result from either child screen closes this one with a result code.
 */
package com.syvovio.bajajservice.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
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
import com.syvovio.bajajservice.Adapter.InvoiceAdapter;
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

public class ServicePaymentActivity extends BaseActivity {

    /**
     * Request code for the payment web view. Only a RESULT_OK coming back under this code makes
     * this screen finish with RESULT_OK.
     */
    private static final int REQUEST_EXIT = 100;
    /**
     * Request code for the pay-at-dealership screen. Any result under this code, OK or not,
     * finishes this screen with RESULT_CANCELED.
     */
    private static final int PAY_AT_DEALER_REQUEST = 500;
    private Gson gson = new Gson();

    private TextView payment_jc_open_date, payment_jc_no, payment_date, payment_vehicle_reg_no, dealer_name, dealer_address, total_estimate_amount_breakup_text, pay_at_dealership_text;
    private RecyclerView jc_invoice_recycler;
    private Button btn_make_final_payment;
    private FrameLayout make_payment_frame_layout;
    private ProgressDialog progressDialog;
    /**
     * The job card being paid. The polling callback updates its amount and status in place, so
     * beginTransaction sends the latest polled amount rather than the one passed in.
     */
    public ServiceHistory activeJCData;
    public Provision whoAmIData;
    private Identity identityData;
    public String authorization;
    private VehicleDetail vehicleDetailData;
    /**
     * The extra's text exactly as received. It is forwarded to the web view, so the amount and
     * status changes made later by polling are not included in it.
     */
    private String activeJCDataJson;
    /**
     * Empty until getPaymentInfo stores the dealer's sub-account and merchant ids. The payment
     * frame becomes visible in the same step that fills them.
     */
    private String subAccountId = "";
    private String merchantId= "";
    private String vehicleRegNoForPayment = "";
    public String vehicleIBIDForPayment = "";
    /**
     * A new Timer and task pair is made on every resume and cancelled on pause, because a
     * cancelled Timer cannot be scheduled again.
     */
    Timer timer;
    TimerTask timerTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_service_payment);

        // The extras must exist. If the job card JSON is absent, Gson returns null, and initScreen
        // and getPaymentInfo then skip their work.
        activeJCDataJson = getIntent().getExtras().getString("ActiveJobCardDataForPayment");
        activeJCData = gson.fromJson(activeJCDataJson, ServiceHistory.class);

        vehicleIBIDForPayment = getIntent().getExtras().getString("VehicleIBIDForPayment");
        vehicleRegNoForPayment = getIntent().getExtras().getString("VehicleRegNoForPayment");

        String vehicledetailsforhistoryscreen = getIntent().getExtras().getString("VehicleDetailsForPaymentScreen");
        vehicleDetailData = gson.fromJson(vehicledetailsforhistoryscreen, VehicleDetail.class);
        // Order matters here: the views must be bound before initScreen sets their text, and
        // initMetaData must fill whoAmIData and authorization before getPaymentInfo uses them.
        initViews();
        initMetaData();
        initScreen();
        if (activeJCData != null)
           getPaymentInfo();
    }

    /**
     * Needs stored identity JSON, because the authorization header is built from identityData
     * straight away. The provision data supplies the schema ids that every request here is
     * addressed to.
     */
    private void initMetaData() {
        Gson gson = new Gson();
        String provisonString = Storage.getInstance().getString("ProvisionData");
        whoAmIData = gson.fromJson(provisonString, Provision.class);

        String identityString = Storage.getInstance().getString("Identity");
        identityData = gson.fromJson(identityString, Identity.class);
        // Gives, for example, "Bearer abc" for the token abc. The same header value goes on the
        // payment-info, transaction and invoice calls.
        authorization = "Bearer "+identityData.getAuthorization();
    }

    private void initViews() {

        TextView btnBack = (TextView) findViewById(R.id.btn_back_service);
        btnBack.setText("Payment");
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        make_payment_frame_layout = (FrameLayout) findViewById(R.id.make_payment_frame_layout);
        payment_jc_open_date = (TextView) findViewById(R.id.payment_jc_open_date);
        payment_jc_no = (TextView) findViewById(R.id.payment_jc_no);
        payment_date = (TextView) findViewById(R.id.payment_date);
        payment_vehicle_reg_no = (TextView) findViewById(R.id.payment_vehicle_reg_no);
        dealer_name = (TextView) findViewById(R.id.dealer_name);
        dealer_address = (TextView) findViewById(R.id.dealer_address);
        total_estimate_amount_breakup_text = (TextView) findViewById(R.id.total_estimate_amount_breakup_text);
        jc_invoice_recycler = (RecyclerView) findViewById(R.id.jc_invoice_recycler);
        pay_at_dealership_text = (TextView) findViewById(R.id.pay_at_dealership_text);
        btn_make_final_payment = (Button) findViewById(R.id.btn_make_final_payment);

        // Opens the pay-at-dealership screen directly, without the invoice check that the pay
        // button makes. Its result then finishes this screen with RESULT_CANCELED.
        pay_at_dealership_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getBaseContext(), PayAtDealershipActivity.class);
                startActivityForResult(intent, PAY_AT_DEALER_REQUEST);
            }
        });
        btn_make_final_payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no invoice entries on the job card, the tap does nothing at all, so there
                // is no invoice check and no payment.
                if (activeJCData.getDownloadInvoiceDetails() != null && activeJCData.getDownloadInvoiceDetails().size() > 0)
                    downloadPdf(v, activeJCData.getDownloadInvoiceDetails().get(0), true);
            }
        });
    }

    /**
     * Fills the header only when both the job card and the vehicle are present. Each text is set
     * only when its source is non-empty, so otherwise the layout's own text stays. An exception is
     * printed and leaves the remaining fields unset.
     */
    private void initScreen() {
        try {
            if (activeJCData != null && vehicleDetailData != null ) {

                // Uses the first non-empty value among reg no, serial number, component number and
                // code. For example, an empty reg no with serial "S1" shows "S1"; if all four are
                // empty, the field is blank.
                String registrationNo =  "";
                if (vehicleDetailData.getRegNo() != null && !vehicleDetailData.getRegNo().equals("")) {
                    registrationNo =  vehicleDetailData.getRegNo();
                } else {
                    if (vehicleDetailData.getSerialNumber() != null && !vehicleDetailData.getSerialNumber().equals("")) {
                        registrationNo =  vehicleDetailData.getSerialNumber();
                    } else {
                        if (vehicleDetailData.getComponentNo() != null && !vehicleDetailData.getComponentNo().equals("")) {
                            registrationNo =  vehicleDetailData.getComponentNo();
                        } else {
                            if (vehicleDetailData.getCode() != null && !vehicleDetailData.getCode().equals(""))
                                registrationNo =  vehicleDetailData.getCode();
                        }
                    }
                }

                payment_vehicle_reg_no.setText(registrationNo);

                if (activeJCData.getJobCardNo() != null && !activeJCData.getJobCardNo().equals("")) {
                    payment_jc_no.setText(activeJCData.getJobCardNo());
                }
                if (activeJCData.getOrganizationName() != null && !activeJCData.getOrganizationName().equals("")) {
                    // The trailing comma lets the address line read as a continuation of the
                    // dealer name.
                    dealer_name.setText(activeJCData.getOrganizationName()+",");
                }
                if (activeJCData.getOrganizationAddressLine1() != null && !activeJCData.getOrganizationAddressLine1().equals("")) {
                    dealer_address.setText(activeJCData.getOrganizationAddressLine1());
                }
                if(activeJCData.getDocumentDate() != null && !activeJCData.getDocumentDate().equals("")) {
                    String date = getDate(activeJCData.getDocumentDate());
                    payment_jc_open_date.setText(date);
                }

                // Uses the same "₹ " prefix format that getVehicleDetails compares against.
                // Because of that, an unchanged polled amount does not rewrite the text.
                if(activeJCData.getAmount() != null)
                    total_estimate_amount_breakup_text.setText("₹ " +activeJCData.getAmount().toString());

                // The payment date is today's date from the device clock, formatted with the
                // default locale.
                try {
                    long time = System.currentTimeMillis();
                    String pattern = "dd MMM yyyy";
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
                    String date = simpleDateFormat.format(new Date(time));
                    payment_date.setText(date);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // A one-column grid lists the invoices. Nested scrolling is disabled so the list
                // moves with its enclosing scroll container.
                if (activeJCData.getDownloadInvoiceDetails() != null && activeJCData.getDownloadInvoiceDetails().size() > 0) {
                    InvoiceAdapter invoiceAdapter = new InvoiceAdapter(activeJCData.getDownloadInvoiceDetails(), this);
                    jc_invoice_recycler.setLayoutManager(new GridLayoutManager(this, 1));
                    jc_invoice_recycler.setItemAnimator(new DefaultItemAnimator());
                    jc_invoice_recycler.setNestedScrollingEnabled(false);
                    jc_invoice_recycler.setAdapter(invoiceAdapter);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the leading "yyyy-MM-dd'T'HH:mm:ss" part of the text and reformats it as "dd MMM
     * yyyy" in the default locale. Text that cannot be parsed yields an empty string instead of
     * throwing.
     */
    private String getDate(String isoDate) {
        try {
            String myFormat = "yyyy-MM-dd'T'HH:mm:ss"; //custom format
            SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.getDefault());
            Date date = sdf.parse(isoDate);  // convert iso 8601 to Date object
            SimpleDateFormat date1 = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault()); //set the format desired
            isoDate = date1.format(date); // get the new Date string in the format dd MMM yyyy
            return isoDate;
        } catch (Exception ex) {
            isoDate = "";
        }
        return isoDate;
    }

    /**
     * Builds and shows a dialog only when the field is null. If a dialog object already exists,
     * shown or not, nothing happens, so repeated calls never stack dialogs.
     */
    public void showProgressDialogLocal() {
        try {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage("loading");
                progressDialog.setCancelable(false);
                if ((progressDialog != null) && (!progressDialog.isShowing())) {
                    progressDialog.show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The field is cleared only after a showing dialog that has a window is dismissed. That is
     * what allows showProgressDialogLocal to create a fresh dialog next time.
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

    /**
     * Sends the job card id (as both order_id and JobCardId), the sub-account and merchant ids
     * from getPaymentInfo, the vehicle ids and the current amount to the payment agent schema. The
     * response supplies the gateway host, encrypted request and access code used to build the
     * redirect form.
     */
    private void beginTransaction() {
        try {
            if (checkForInternet()) {
                showProgressDialogLocal();

                String beginTransactionId = whoAmIData.getSchemaId("CCAvenueService2PaymentAgent");

                // If a put throws, the keys after it are left out, but the request is still sent
                // with whatever was added.
                JSONObject inputData = new JSONObject();
                try {
                    inputData.put("order_id", activeJCData.getJobCardId());
                    inputData.put("access_code", "YOUR_ACCESS_CODE");
                    inputData.put("SubAccountId", subAccountId);
                    inputData.put("MerchantId", merchantId);
                    inputData.put("IBId", vehicleIBIDForPayment);
                    inputData.put("JobCardNo", activeJCData.getJobCardNo());
                    inputData.put("RegNo", vehicleRegNoForPayment);
                    inputData.put("JobCardId", activeJCData.getJobCardId());
                    inputData.put("Amount", activeJCData.getAmount());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                BajajApplication.getmAPIService().beginOnlineTransaction(beginTransactionId,"81ee0b3f-068e-4749-bd76-548488b2abd9",inputData.toString(),authorization).enqueue(new Callback<PostResponse>() {
                    @Override
                    public void onFailure(@NonNull Call<PostResponse> call, @NonNull Throwable t) {
                        hideProgressDialogLocal();
                        Toast.makeText(getApplicationContext(), getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(@NonNull Call<PostResponse> call, @NonNull Response<PostResponse> response) {
                        hideProgressDialogLocal();
                        // All three gateway fields must be non-empty. Any other response only
                        // hides the dialog and gives the user no message.
                        if ( response.isSuccessful() && response.body() != null && response.body().getHostAddress() != null && !response.body().getHostAddress().equals("") && response.body().getHashString() != null && !response.body().getHashString().equals("") && response.body().getAccessCode() != null && !response.body().getAccessCode().equals("")) {
                                // Self-submitting form that posts the encrypted request to the payment gateway
                                String html = "<form id=\"nonseamless\" method=\"post\" name=\"redirect\" " +
                                    "action=\"" + response.body().getHostAddress() + "\"/> " +
                                    "<input type=\"hidden\" id=\"encRequest\" name=\"encRequest\" value=" + response.body().getHashString() + "> " +
                                    "<input type=\"hidden\" name=\"access_code\" id=\"access_code\" value=" + response.body().getAccessCode() + "> " +
                                    "<script language=\"javascript\">document.redirect.submit();" + "</script></form>";

                            // The form submits itself as soon as it loads, so the web view goes
                            // straight to the gateway host.
                            openPaymentWebView(html);
                        }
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
     * REQUEST_EXIT ties this screen's result to the outcome of the web view, which is handled in
     * onActivityResult.
     */
    private void openPaymentWebView(String html) {
        Intent intent = new Intent(getBaseContext(), PaymentWebViewActivity.class);
        intent.putExtra("HTMLString", html);
        intent.putExtra("ActiveJobCardDataForWeb",activeJCDataJson);
        startActivityForResult(intent, REQUEST_EXIT);
    }

    /**
     * Requests the proforma invoice for this job card and uses the reply as a gate. Success means
     * the flag is true and the data string is non-empty; the flow then continues to
     * beginTransaction when isPayment is true, or to the pay-at-dealership screen otherwise.
     */
    private void downloadPdf(View v, JobStages invoiceType, boolean isPayment){
        try{
            String TOKEN_CONSTANT = whoAmIData.getSchemaId("ServiceTrackingAgent");
            JSONObject json = new JSONObject();
            try {
                json.put("DocumentId", vehicleIBIDForPayment);
                json.put("JobCardId", activeJCData.getJobCardId());
                json.put("Type", "ProformaInvoice");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The dialog is built from the tapped view's context and assigned straight to the
            // shared field, bypassing showProgressDialogLocal.
            this.progressDialog = new ProgressDialog(v.getContext());
            this.progressDialog.setMessage("Loading...");
            this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            this.progressDialog.show();
            this.progressDialog.setCancelable(false);

            BajajApplication.getmAPIService().downloadJobCardInvoice(TOKEN_CONSTANT, "429f616f-88a5-4df5-ab52-cc4143b32a2e", json.toString(),authorization).enqueue(new Callback<DownloadBaseSring>() {
                public void onResponse(Call<DownloadBaseSring> call, Response<DownloadBaseSring> response) {

                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // Clearing the field here lets beginTransaction's showProgressDialogLocal
                    // create its own dialog, because that method builds one only when the field is
                    // null.
                    progressDialog = null;

                    DownloadBaseSring baseModel = response.body();

                    if (response.isSuccessful() && response.body() != null && response.body().getIsRequestSuccessfull() != null && response.body().getIsRequestSuccessfull()
                            && response.body().getData() != null && !response.body().getData().equals("")) {
                        if (isPayment) {
                            beginTransaction();
                        } else {
                            Intent intent = new Intent(getBaseContext(), PayAtDealershipActivity.class);
                            startActivityForResult(intent, PAY_AT_DEALER_REQUEST);
                        }
                    } else {
                        if (baseModel != null) {
                            // Two known server messages are shown as the server wrote them,
                            // compared ignoring case; the delivered-card message counts only when
                            // the request flag is not true. A null body, such as on an HTTP error,
                            // shows nothing.
                            if ((!Boolean.TRUE.equals(baseModel.getIsRequestSuccessfull()) && "Your Job Card has been Delivered,you can not open Proforma Invoice".equalsIgnoreCase(baseModel.getMessage())) || "Your Job Card is in under process,Please wait for some time".equalsIgnoreCase(baseModel.getMessage())) {
                                try {
                                    StaticErrorpopup(baseModel.getMessage(), v);
                                } catch (Exception s) {
                                    Toast.makeText(v.getContext(), "Selected document not available", Toast.LENGTH_SHORT).show();
                                    s.printStackTrace();
                                }
                            } else if (Boolean.TRUE.equals(baseModel.getIsRequestSuccessfull()) || baseModel.getMessage() == null || baseModel.getMessage().isEmpty()) {
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                try {
                                    StaticErrorpopup("Selected document not available.", v);
                                } catch (Exception s) {
                                    Toast.makeText(v.getContext(), "Selected document not available", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                // Any other server message is shown as it is.
                                try {
                                    StaticErrorpopup(baseModel.getMessage(), v);
                                } catch (Exception s) {
                                    Toast.makeText(v.getContext(), "Selected document not available", Toast.LENGTH_SHORT).show();
                                    s.printStackTrace();
                                }
                            }
                        }
                    }
                }

                // A network failure only dismisses the dialog and logs; the user sees no message.
                public void onFailure(Call<DownloadBaseSring> call, Throwable t) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Log.e("Error", "Error");
                }
            });
        }catch (Exception e){
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            Log.e("Error", "Error");
            e.printStackTrace();
        }
    }

    /**
     * The view's context must be an Activity, because it is cast to one to build and inflate the
     * popup. Any exception inside is printed and no popup is shown.
     */
    public static void StaticErrorpopup(String message, View v) {
        try {
            final AlertDialog.Builder popup = new AlertDialog.Builder((Activity)v.getContext());
            View popView = ((Activity)v.getContext()).getLayoutInflater().inflate(R.layout.error_popup, null);

            TextView popupText= (TextView)popView.findViewById(R.id.PopupText);
            popupText.setText(message);

            Button done = (Button) popView.findViewById(R.id.popupDone);
            popup.setView(popView);
            // show() returns the dialog, which is kept so the Done button can dismiss that same
            // instance.
            final DialogInterface dialog = popup.show();
            done.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        dialog.dismiss();
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the dealer's business entity by the job card's dealer code. Only the first entry
     * returned decides what the screen offers.
     */
    private void getPaymentInfo() {
        try {
            if (checkForInternet()) {
                showProgressDialogLocal();

                String beginTransactionId = whoAmIData.getSchemaId("BusinessEntity");
                BajajApplication.getmAPIService().getPaymentInfo(beginTransactionId,activeJCData.getDealerCode(),authorization).enqueue(new Callback<PickList>() {
                    @Override
                    public void onFailure(@NonNull Call<PickList> call, @NonNull Throwable t) {
                        hideProgressDialogLocal();
                        Toast.makeText(getApplicationContext(), getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(@NonNull Call<PickList> call, @NonNull Response<PickList> response) {
                        hideProgressDialogLocal();

                        if ( response.isSuccessful() && response.body() != null && response.body().isIsRequestSuccessfull() && response.body().getData() != null && response.body().getData().size() > 0) {
                            // Stores the ids and shows the payment frame only when the first entry
                            // has a non-empty sub-account and the job card is active and not
                            // "Payment Received".
                            if (response.body().getData().get(0) != null && response.body().getData().get(0).getSubAccountId() != null && !response.body().getData().get(0).getSubAccountId().equals("") && activeJCData.getIsActive() && !activeJCData.getStatus().equals("Payment Received")) {
                                subAccountId = response.body().getData().get(0).getSubAccountId();
                                merchantId = response.body().getData().get(0).getMerchantId();
                                make_payment_frame_layout.setVisibility(View.VISIBLE);
                            }

                            // Pay-at-dealership depends only on the job card conditions, not on
                            // the sub-account, so a dealer without one can still offer it. An
                            // unsuccessful response changes neither view, so both keep their
                            // layout visibility.
                            if (response.body().getData().get(0) != null && activeJCData.getIsActive() && !activeJCData.getStatus().equals("Payment Received")) {
                               pay_at_dealership_text.setVisibility(View.VISIBLE);
                            } else {
                                pay_at_dealership_text.setVisibility(View.GONE);
                            }
                        }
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
     * A delay of 0 and a period of 2000 ms mean the first poll runs at once and then every two
     * seconds on the Timer's background thread.
     */
    private void startTimer() {
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                getVehicleDetails();
            }
        };
        timer.schedule(timerTask, 0, 2000);
    }

    /**
     * Timer.cancel drops any scheduled runs, so no further polling starts once the screen is
     * paused.
     */
    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
        }
        if (timerTask != null) {
            timerTask.cancel();
        }
    }

    /**
     * Reloads the identity and provision data from Storage on each poll instead of using the
     * fields. It reads the last service history entry of the vehicle's document.
     */
    private void getVehicleDetails() {
        Gson gson = new Gson();
        Identity identityData = gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class);
        Provision whoAmIData = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);

        BajajApplication.getmAPIService().getVehicleDetails(whoAmIData.getSchemaId("Installbase"), vehicleDetailData.getDocumentId(), "Bearer " + identityData.getAuthorization()).enqueue(new Callback<VehicleDetail>() {
            @Override
            public void onFailure(Call<VehicleDetail> call, Throwable t) {
            }

            @Override
            public void onResponse(Call<VehicleDetail> call, Response<VehicleDetail> response) {
                // Acts only when the last history entry exists and has an amount. Failures are
                // ignored, and the next poll simply tries again.
                if (response.body() != null && response.isSuccessful() && activeJCData != null && response.body().getServiceHistory() != null && response.body().getServiceHistory().size() > 0 && response.body().getServiceHistory().get(response.body().getServiceHistory().size() - 1) != null && response.body().getServiceHistory().get(response.body().getServiceHistory().size() - 1).getAmount() != null) {

                    double amount = response.body().getServiceHistory().get(response.body().getServiceHistory().size() - 1).getAmount();
                    // If the text shows "₹ 1500.0" and the polled amount is 1500.0, nothing
                    // changes. If the polled amount is 1750.0, both the job card and the text are
                    // updated, so the next beginTransaction sends 1750.0.
                    if (!total_estimate_amount_breakup_text.getText().toString().equalsIgnoreCase("₹ " + amount)) {
                        activeJCData.setAmount(amount);
                        total_estimate_amount_breakup_text.setText("₹ " + amount);
                    }
                    // The status is copied into the job card, but the button visibility set in
                    // getPaymentInfo is not recomputed here.
                    String status = response.body().getServiceHistory().get(response.body().getServiceHistory().size() - 1).getStatus();
                    if (!activeJCData.getStatus().equals(status)) {
                        activeJCData.setStatus(status);
                    }
                }
            }
        });
    }

    /**
     * A web view result other than OK keeps this screen open. Any result from pay-at-dealership
     * closes it as cancelled.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            if (requestCode == REQUEST_EXIT){
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK, null);
                    finish();
                }
            } else if (requestCode == PAY_AT_DEALER_REQUEST) {
                setResult(RESULT_CANCELED, null);
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Polling runs only while the screen is in the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        startTimer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopTimer();
    }
}
