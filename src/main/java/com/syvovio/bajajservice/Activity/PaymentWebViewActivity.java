package com.syvovio.bajajservice.Activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;

import com.syvovio.b2c.api.BajajApplication;
import com.syvovio.b2c.api.model.Identity;
import com.syvovio.b2c.api.model.Provision;
import com.syvovio.b2c.api.model.ServiceHistory;
import com.syvovio.b2c.api.model.VehicleDetail;
import com.syvovio.bajajservice.R;
import com.syvovio.bajajutil.activity.BaseActivity;
import com.syvovio.bajajutil.util.Storage;
import com.google.gson.Gson;

import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Runs the online payment for a job card. "HTMLString" is a self-submitting form that posts the
 * prepared request to the payment gateway; "ActiveJobCardDataForWeb" is the job card being paid.
 * While the page is open the vehicle's service history is polled, and once that job card reads
 * "Payment Received" the screen closes with RESULT_OK. Leaving earlier gives RESULT_CANCELED.
 */
public class PaymentWebViewActivity extends BaseActivity {

    private WebView webView;
    private ProgressBar progressBar;
    private ServiceHistory activeJCData;
    Timer timer;
    TimerTask timerTask;
    private boolean paymentReceived = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_web_view);

        String html = getIntent().getStringExtra("HTMLString");
        activeJCData = new Gson().fromJson(getIntent().getStringExtra("ActiveJobCardDataForWeb"), ServiceHistory.class);

        Button backButton = findViewById(R.id.btn_back_service);
        backButton.setText("Payment");
        backButton.setOnClickListener(v -> finish());

        progressBar = findViewById(R.id.progressBar2);
        webView = findViewById(R.id.payment_webview);
        WebSettings settings = webView.getSettings();
        // The form submits itself with a script, so JavaScript must be on.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(false);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
            }
        });
        if (html != null) {
            webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
        }
    }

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

    /**
     * Polls every 2000 ms, starting at once. A cancelled Timer cannot schedule again, so each
     * resume builds a new one.
     */
    private void startTimer() {
        if (activeJCData == null || activeJCData.getIBID() == null) {
            return;
        }
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                getPaymentStatus();
            }
        };
        timer.schedule(timerTask, 0, 2000);
    }

    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
        }
        if (timerTask != null) {
            timerTask.cancel();
        }
    }

    /**
     * Reads the vehicle's service history and looks for this job card by its id. The callback runs
     * on the main thread.
     */
    private void getPaymentStatus() {
        try {
            Gson gson = new Gson();
            Identity identityData = gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class);
            Provision whoAmIData = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);

            BajajApplication.getmAPIService().getVehicleDetails(whoAmIData.getSchemaId("Installbase"), activeJCData.getIBID(), "Bearer " + identityData.getAuthorization()).enqueue(new Callback<VehicleDetail>() {
                @Override
                public void onFailure(Call<VehicleDetail> call, Throwable t) {
                }

                @Override
                public void onResponse(Call<VehicleDetail> call, Response<VehicleDetail> response) {
                    if (response.isSuccessful() && response.body() != null && response.body().getServiceHistory() != null && !paymentReceived) {
                        for (ServiceHistory serviceHistory : response.body().getServiceHistory()) {
                            if (serviceHistory != null && serviceHistory.getJobCardId() != null && serviceHistory.getJobCardId().equals(activeJCData.getJobCardId())
                                    && serviceHistory.getStatus() != null && serviceHistory.getStatus().equalsIgnoreCase("Payment Received")) {
                                paymentReceived = true;
                                stopTimer();
                                setResult(RESULT_OK, null);
                                finish();
                                break;
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Inside the gateway pages back steps through the web history first.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
