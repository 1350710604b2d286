/*
 * Builds the free service coupon list for one vehicle from JSON passed in the launching intent.
 * onCreate decodes the vehicle detail and customer vehicle lists, keeps only their first elements
 * in fields, and then calls setCoupons, which reads those fields. setCoupons turns each non-null
 * UCN entry into a FeedbackData in couponList. It then hands that list and appType to
 * FreeServiceCouponsAdapter, or shows the empty-state text when nothing was added.
 */
package com.syvovio.bajajservice.Activity;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.syvovio.b2c.api.BajajApplication;
import com.syvovio.b2c.api.model.CustomerVehicle;
import com.syvovio.b2c.api.model.UCNDetails;
import com.syvovio.b2c.api.model.VehicleDetail;
import com.syvovio.bajajservice.Adapter.FreeServiceCouponsAdapter;
import com.syvovio.bajajservice.Models.FeedbackData;
import com.syvovio.bajajservice.R;
import com.syvovio.bajajutil.activity.BaseActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the free service coupons (UCN details) of one vehicle. "LIST" holds the vehicle detail
 * and "CustomerVehicleLIST" the customer vehicle, each as a one-element JSON list; "AppType"
 * selects the PB theme of the cards.
 */
public class FreeServiceCouponsActivity extends BaseActivity {

    String appType;
    String itemId;
    VehicleDetail vehicleDetail;
    CustomerVehicle customerVehicle;
    /**
     * Filled only by setCoupons and handed to the adapter as it stands.
     */
    ArrayList<FeedbackData> couponList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_service_coupons);
        BajajApplication.postAnalyticsScreen(this, "MC FREE SERVICE COUPOUNS SCREEN", "MC MY SERVICE SCREEN");

        appType = getIntent().getStringExtra("AppType");
        itemId = getIntent().getStringExtra("ItemId");

        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // VehicleDetail objects instead of plain maps.
        Type vehicleDetailListType = new TypeToken<ArrayList<VehicleDetail>>() {
        }.getType();
        Type customerVehicleListType = new TypeToken<ArrayList<CustomerVehicle>>() {
        }.getType();
        // Gson returns null for a missing extra, and an empty list leaves the field null; the
        // checks below cover both cases.
        List<VehicleDetail> vehicleDetails = gson.fromJson(getIntent().getStringExtra("LIST"), vehicleDetailListType);
        List<CustomerVehicle> customerVehicles = gson.fromJson(getIntent().getStringExtra("CustomerVehicleLIST"), customerVehicleListType);
        if (vehicleDetails != null && vehicleDetails.size() > 0) {
            vehicleDetail = vehicleDetails.get(0);
        }
        if (customerVehicles != null && customerVehicles.size() > 0) {
            customerVehicle = customerVehicles.get(0);
        }

        Button backButton = findViewById(R.id.btn_back_service);
        backButton.setText(getString(R.string.free_service_coupons_title));
        backButton.setOnClickListener(v -> finish());

        // Must run after the decoding above, because it reads vehicleDetail and customerVehicle.
        setCoupons();
    }

    /**
     * One card per UCN detail, in the order the server sent them. Every card carries the vehicle's
     * model, registration number and IBID, which the adapter uses for its header and bike image.
     */
    private void setCoupons() {
        if (vehicleDetail != null && vehicleDetail.getUCNDetails() != null) {
            // "#.##" keeps at most two decimals and drops trailing zeros, so 1500.0 gives "1500"
            // and 2.456 gives "2.46". The separator follows the default locale.
            DecimalFormat usageFormat = new DecimalFormat("#.##");
            for (UCNDetails ucnDetails : vehicleDetail.getUCNDetails()) {
                // Skipped entries make no card, so there can be fewer cards than server entries.
                if (ucnDetails == null) {
                    continue;
                }
                FeedbackData coupon = new FeedbackData();
                coupon.setFeedback_name(ucnDetails.getServiceType());
                coupon.setDate(ucnDetails.getFromDate());
                coupon.setToDate(ucnDetails.getToDate());
                coupon.setUcnNumber(ucnDetails.getUCNNumber());
                coupon.setAvailable(ucnDetails.getIsAvailed());
                coupon.setExtendedWarrantyDate(ucnDetails.getExtendedWarrantyDate());
                coupon.setExtendedWarrantyKM(ucnDetails.getExtendedWarrantyKM());
                // format throws on null, so a missing usage leaves the coupon's value unset.
                if (ucnDetails.getMinUsage() != null) {
                    coupon.setMinUsage(usageFormat.format(ucnDetails.getMinUsage()));
                }
                if (ucnDetails.getMaxUsage() != null) {
                    coupon.setMaxUsage(usageFormat.format(ucnDetails.getMaxUsage()));
                }
                coupon.setBike_name(vehicleDetail.getItemName());
                // When there is no customer vehicle, the vehicle detail's code and document id are
                // used as the registration number and IBID.
                if (customerVehicle != null) {
                    coupon.setRegistartionNo(customerVehicle.getRegistrationNo());
                    coupon.setIbid(customerVehicle.getIBID());
                } else {
                    coupon.setRegistartionNo(vehicleDetail.getCode());
                    coupon.setIbid(vehicleDetail.getDocumentId());
                }
                couponList.add(coupon);
            }
        }

        TextView emptyText = findViewById(R.id.txt_no_free_service_coupons);
        RecyclerView recyclerView = findViewById(R.id.recycler_free_service_coupons);
        // Reached with an empty list when the vehicle detail or its UCN list is null, or every
        // entry was null. The recycler is hidden and no adapter is set.
        if (couponList.size() == 0) {
            emptyText.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            return;
        }
        emptyText.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(new FreeServiceCouponsAdapter(couponList, this, appType));
    }
}
