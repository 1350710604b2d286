/*
 * Shows the progress of one vehicle's active job card and keeps it current while the screen is in
 * front. The job card and vehicle record arrive as JSON intent extras. onCreate decodes them and
 * draws the screen through initScreen. From onResume to onPause a timer fetches the vehicle record
 * every two seconds, replaces the job card with the latest service history entry and runs
 * initScreen again. The payment button forwards the current job card JSON to the payment screen.
 * When that screen returns RESULT_OK, this screen also finishes with RESULT_OK.
 */
package com.syvovio.bajajservice.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvovio.b2c.api.BajajApplication;
import com.syvovio.b2c.api.model.Identity;
import com.syvovio.b2c.api.model.JobStages;
import com.syvovio.b2c.api.model.Provision;
import com.syvovio.b2c.api.model.ServiceHistory;
import com.syvovio.b2c.api.model.VehicleDetail;
import com.syvovio.bajajservice.Adapter.RepairStagesAdapter;
import com.syvovio.bajajservice.R;
import com.syvovio.bajajutil.util.Storage;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Response;

public class TrackServiceActivity extends AppCompatActivity {

    private RecyclerView repair_stages_recycler;
    private TextView vehicle_reg_no;
    private TextView vehicle_usage_reading;
    private TextView service_advisor_name;
    private TextView service_advisor_conatct;
    private TextView service_booking_date;
    private TextView service_booking_time;
    private TextView estimated_delivery_date;
    private TextView estimated_delivery_time;

    private LinearLayout tracking_screen_make_payment_layout;
    private Button btn_make_payment;

    /**
     * Both are created in startTimer and cancelled in stopTimer. A cancelled Timer cannot schedule
     * again, so each resume builds a fresh pair.
     */
    Timer refreshTimer;
    TimerTask refreshTask;

    private Provision whoAmIData;
    private Identity identityData;
    private String authorization;
    private Gson gson = new Gson();

    /**
     * The decoded job card and its JSON are kept in step: each successful poll replaces both, so
     * the payment button always forwards the latest card.
     */
    private ServiceHistory activeJCData;
    private String activeJCDataJson;
    private VehicleDetail vehicleDetailData;
    private String vehicleDetailDataJson;

    /**
     * Request code that onActivityResult uses to recognise the payment screen's result.
     */
    private static final int REQUEST_EXIT = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_track_service);

        // Views must be bound and the extras decoded before initScreen writes to the views, hence
        // this order.
        initViews();
        initMetaData();
        initScreen();
    }

    /**
     * Fills every view from activeJCData and vehicleDetailData. It runs once at creation and again
     * after each successful poll. The body sits in one try, so any exception, such as a null
     * status or an ordering failure in the stage sort, only logs and leaves the rest of the screen
     * as it was.
     */
    private void initScreen() {
        try {
            if (activeJCData != null && vehicleDetailData != null) {
                // The payment layout is made visible for "Ready For Invoice" or "Payment
                // Received". "Delivered" hides only the button inside it.
                if (activeJCData.getStatus().equals("Ready For Invoice") || activeJCData.getStatus().equals("Payment Received")) {
                    tracking_screen_make_payment_layout.setVisibility(View.VISIBLE);
                }

                if (activeJCData.getStatus().equals("Delivered")) {
                    btn_make_payment.setVisibility(View.GONE);
                }

                // The shown identifier is the first non-null, non-empty value of registration
                // number, serial number, component number, then code. For example, regNo "" and
                // serialNumber "S1" shows "S1". If all four are blank, the empty string is shown.
                String actRegNo = "";

                if (vehicleDetailData.getRegNo() != null && !vehicleDetailData.getRegNo().equals("")) {
                    actRegNo = vehicleDetailData.getRegNo();
                } else if (vehicleDetailData.getSerialNumber() != null && !vehicleDetailData.getSerialNumber().equals("")) {
                    actRegNo = vehicleDetailData.getSerialNumber();
                } else if (vehicleDetailData.getComponentNo() != null && !vehicleDetailData.getComponentNo().equals("")) {
                    actRegNo = vehicleDetailData.getComponentNo();
                } else if (vehicleDetailData.getCode() != null && !vehicleDetailData.getCode().equals("")) {
                    actRegNo = vehicleDetailData.getCode();
                }

                vehicle_reg_no.setText(actRegNo);

                if (activeJCData.getUsageReading() != null) {
                    vehicle_usage_reading.setText(activeJCData.getUsageReading().toString());
                }

                if (activeJCData.getServiceAdvisor() != null && !activeJCData.getServiceAdvisor().equals("")) {
                    service_advisor_name.setText(activeJCData.getServiceAdvisor());
                }

                if (activeJCData.getServiceAdvisorContactNumber() != null && !activeJCData.getServiceAdvisorContactNumber().equals("")) {
                    service_advisor_conatct.setText(activeJCData.getServiceAdvisorContactNumber());
                }

                // The same timestamp string is parsed twice, once for the date view and once for
                // the time view. A string that fails to parse leaves both views empty.
                if (activeJCData.getConfirmBookingDateTime() != null && !activeJCData.getConfirmBookingDateTime().equals("")) {
                    String date = getDate(activeJCData.getConfirmBookingDateTime());
                    String time = getTime(activeJCData.getConfirmBookingDateTime());

                    service_booking_date.setText(date);
                    service_booking_time.setText(time);
                }

                if (activeJCData.getEstimatedDeliveryTime() != null && !activeJCData.getEstimatedDeliveryTime().equals("")) {
                    String date = getDate(activeJCData.getEstimatedDeliveryTime());
                    String time = getTime(activeJCData.getEstimatedDeliveryTime());

                    estimated_delivery_date.setText(date);
                    estimated_delivery_time.setText(time);
                }

                // Stages are sorted in place on the job card's own list by order index, then only
                // the applicable ones are kept. A new adapter replaces the old one on every
                // refresh.
                if (activeJCData.getJobStages() != null && activeJCData.getJobStages().size() > 0) {

                    if (activeJCData.getJobStages().size() > 1) {
                        Collections.sort(activeJCData.getJobStages(), new Comparator<JobStages>() {
                            @Override
                            public int compare(JobStages o1, JobStages o2) {
                                try {
                                    // A null order index throws here. The exception is wrapped,
                                    // and it escapes the sort to initScreen's catch, so the stage
                                    // list is not rebuilt on that pass.
                                    return o1.getOrderIndex().compareTo(o2.getOrderIndex());
                                } catch (Exception exception) {
                                    throw new IllegalArgumentException(exception);
                                }

                            }
                        });
                    }

                    List<JobStages> jobStages = new ArrayList<>();

                    for (JobStages jobStage : activeJCData.getJobStages()) {
                        if (jobStage.getIsApplicable()) {
                            jobStages.add(jobStage);
                        }
                    }

                    RepairStagesAdapter adapter = new RepairStagesAdapter(jobStages);
                    // A grid with span count 1 lays the stages out as a single column.
                    RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 1);
                    repair_stages_recycler.setLayoutManager(mLayoutManager);
                    repair_stages_recycler.setItemAnimator(new DefaultItemAnimator());
                    repair_stages_recycler.setNestedScrollingEnabled(false);
                    repair_stages_recycler.setAdapter(adapter);
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Parses a zone-less "yyyy-MM-dd'T'HH:mm:ss" timestamp in the device default time zone and
     * formats it as "dd MMM yyyy". DateFormat.parse(String) reads from the start and ignores
     * trailing text, so a fractional-seconds suffix still parses. Any failure returns "".
     */
    private String getDate(String dateString) {
        String dateValue = "";

        try {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
            SimpleDateFormat df1 = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());

            Date date = df.parse(dateString);

            dateValue = df1.format(date);
        } catch (Exception e) {

        }

        return dateValue;
    }

    /**
     * Same parsing as getDate, formatted as a 12-hour clock. A time part of 14:05:00 gives "02:05
     * PM" in an English locale. Any failure returns "".
     */
    private String getTime(String dateString) {
        String timeValue = "";

        try {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
            SimpleDateFormat df1 = new SimpleDateFormat("hh:mm a", Locale.getDefault());

            Date date = df.parse(dateString);

            timeValue = df1.format(date);
        } catch (Exception e) {

        }

        return timeValue;
    }

    /**
     * Decodes the stored provision and identity records and builds the bearer header. It then
     * decodes the two JSON extras that initScreen and the payment button depend on. The launching
     * intent must carry extras, or getExtras() returns null and the calls here throw.
     */
    private void initMetaData() {
        String whoAmIDataJson = Storage.getInstance().getString("ProvisionData");

        whoAmIData = gson.fromJson(whoAmIDataJson, Provision.class);

        String identityJson = Storage.getInstance().getString("Identity");

        identityData = gson.fromJson(identityJson, Identity.class);

        // Builds the header value as "Bearer " followed by the stored authorization string.
        authorization = "Bearer " + identityData.getAuthorization();

        activeJCDataJson = getIntent().getExtras().getString("ActiveJobCardData");

        activeJCData = gson.fromJson(activeJCDataJson, ServiceHistory.class);

        vehicleDetailDataJson = getIntent().getExtras().getString("VehicleDetailData");

        vehicleDetailData = gson.fromJson(vehicleDetailDataJson, VehicleDetail.class);
    }

    private void initViews() {
        TextView mBackButton = findViewById(R.id.btn_back_service);

        // The back control is a TextView that also carries the screen title.
        mBackButton.setText("Service Tracking");

        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        repair_stages_recycler = findViewById(R.id.repair_stages_recycler);
        vehicle_reg_no = findViewById(R.id.vehicle_reg_no);
        vehicle_usage_reading = findViewById(R.id.vehicle_usage_reading);
        service_advisor_name = findViewById(R.id.service_advisor_name);
        service_advisor_conatct = findViewById(R.id.service_advisor_conatct);
        service_booking_date = findViewById(R.id.service_booking_date);
        service_booking_time = findViewById(R.id.service_booking_time);
        estimated_delivery_date = findViewById(R.id.estimated_delivery_date);
        estimated_delivery_time = findViewById(R.id.estimated_delivery_time);
        tracking_screen_make_payment_layout = findViewById(R.id.tracking_screen_make_payment_layout);
        btn_make_payment = findViewById(R.id.btn_make_payment);

        // Sends the current job card JSON, which may have been refreshed by polling, and the
        // original vehicle JSON. It also passes on two extras copied from this screen's own
        // launching intent.
        btn_make_payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(v.getContext(), ServicePaymentActivity.class);
                in.putExtra("ActiveJobCardDataForPayment", activeJCDataJson);
                in.putExtra("VehicleDetailsForPaymentScreen", vehicleDetailDataJson);
                in.putExtra("VehicleIBIDForPayment", getIntent().getExtras().getString("VehicleIBID"));
                in.putExtra("VehicleRegNoForPayment", getIntent().getExtras().getString("VehicleRegNo"));
                startActivityForResult(in, REQUEST_EXIT);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK from the payment screen closes this screen and passes RESULT_OK to its
        // own caller. Any other result leaves tracking open.
        if ((requestCode == REQUEST_EXIT) && (resultCode == RESULT_OK)) {
            setResult(RESULT_OK,null);
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Polling stops whenever the screen leaves the foreground.
        stopTimer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume follows onCreate, so the first poll starts right after the initial draw.
        startTimer();
    }

    private void startTimer() {
        refreshTimer = new Timer();

        refreshTask = new TimerTask() {
            @Override
            public void run() {
                getVehicleDetails();
            }
        };

        // Delay 0 and period 2000 ms give an immediate fetch and then one every two seconds on the
        // timer's background thread. Each tick enqueues a new request without waiting for the
        // previous one.
        refreshTimer.schedule(refreshTask, 0, 2000);
    }

    private void stopTimer() {
        // The null checks cover a stop that comes before any start.
        if(refreshTimer != null)
            refreshTimer.cancel();
        if(refreshTask != null)
            refreshTask.cancel();
    }

    /**
     * Re-reads identity and provision from storage on each tick and requests the vehicle record by
     * the document id of the vehicle passed at launch.
     */
    private void getVehicleDetails(){
        Gson gson = new Gson();
        Identity identity = gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class);
        Provision whoAmIData = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);

        BajajApplication.getmAPIService().getVehicleDetails(whoAmIData.getSchemaId("Installbase"), vehicleDetailData.getDocumentId(), "Bearer " + identity.getAuthorization()).enqueue(new retrofit2.Callback<VehicleDetail>() {

            @Override
            public void onResponse(Call<VehicleDetail> call, Response<VehicleDetail> response) {
                // An empty or missing service history leaves the current screen untouched.
                if (response.body() != null && response.isSuccessful() && response.body().getServiceHistory() != null && response.body().getServiceHistory().size() > 0){
                    // The last service history entry is the active job card; the screen is drawn
                    // again from it, so moved stages and a new amount show, and the payment
                    // screen is handed the fresh card.
                    activeJCData = response.body().getServiceHistory().get(response.body().getServiceHistory().size()-1);
                    activeJCDataJson = gson.toJson(activeJCData);
                    initScreen();
                }
            }

            @Override
            public void onFailure(Call<VehicleDetail> call, Throwable t) {

            }
        });
    }
}
