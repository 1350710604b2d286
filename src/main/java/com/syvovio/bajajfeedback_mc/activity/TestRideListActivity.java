/*
 * Lists the user's completed test rides so one can be chosen for feedback. onCreate reads the
 * stored identity and provision, sets the layout and shows the loader. onResume fetches the lead
 * list each time the screen comes back to the foreground. SetTestRideData keeps only entries whose
 * status is "Completed" and binds them in reverse order. When the response is empty or no ride is
 * completed, a popup is shown whose button closes the screen.
 */
package com.syvovio.bajajfeedback_mc.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvovio.b2c.api.BajajApplication;
import com.syvovio.b2c.api.model.Datum;
import com.syvovio.b2c.api.model.DocumentView;
import com.syvovio.b2c.api.model.Identity;
import com.syvovio.b2c.api.model.Provision;
import com.syvovio.bajajfeedback_mc.R;
import com.syvovio.bajajfeedback_mc.adapters.TestRideListAdapter;
import com.syvovio.bajajutil.activity.BaseActivity;
import com.syvovio.bajajutil.util.Storage;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TestRideListActivity extends BaseActivity {

    /**
     * Static, so the last fetched list is shared by all instances; it is replaced by each
     * successful response that has data.
     */
    private static List<Datum> datumList;
    Identity identity;
    Provision provision;
    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // Shown only here, so later fetches from onResume run without a new loader.
            showProgressDialog();
            String activityType = getIntent().getStringExtra("ActivityFrom");
            String feedbackType = getIntent().getStringExtra("FeedbackType");
            BajajApplication.postAnalyticsScreen(this,"MC FEEDBACK TEST RIDE LIST SCREEN","MC FEEDBACK TEST RIDE LIST SCREEN");
            Gson gson = new Gson();
            identity = gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class);
            provision = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);

            setContentView(R.layout.testride_recycler_layout_mc);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().setStatusBarColor(getResources().getColor(R.color.white_pb));
            }
            recyclerView = (RecyclerView) findViewById(R.id.recycle_myfeedback);


            ImageView backBtnNew = (ImageView) findViewById(R.id.btn_back);
            backBtnNew.setOnClickListener(v -> finish());
            TextView feedbackTypeName = findViewById(R.id.btn_back_text);
            try {
                feedbackTypeName.setText(getIntent().getStringExtra("FeedbackTypeName"));
            } catch (Exception e){
                feedbackTypeName.setText("Feedback");
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        GetTestRideData();
    }

    private void GetTestRideData() {
        if (checkForInternet()) {
            String authKey = "Bearer " + identity.getAuthorization();
            // Test rides are read from the "Lead" schema.
            String schemaId = provision.getSchemaId("Lead");
            BajajApplication.getmAPIService().gettestridelist(schemaId,authKey).enqueue(new Callback<DocumentView>() {
                @Override
                public void onResponse(Call<DocumentView> call, Response<DocumentView> response) {
                    try {
                        if (response.isSuccessful() && response.body() != null) {
                            if (response.body().getIsRequestSuccessfull()) {
                                // A null or empty data list leads to the no-data popup rather than
                                // an empty list.
                                if (response.body().getData() != null && response.body().getData().size() > 0) {
                                    datumList = response.body().getData();
                                    SetTestRideData();
                                } else {
                                    hideProgressDialog();
                                    popupNoData();
                                }
                            } else {
                                hideProgressDialog();
                                Errorpopup("   Something went wrong, Please try again later   ");
                            }
                        } else {
                            hideProgressDialog();
                            Errorpopup("   Something went wrong, Please try again later   ");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<DocumentView> call, Throwable t) {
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
     * Filters the stored list by an exact, case-sensitive "Completed" status; entries with a null
     * status are skipped. For example, statuses Completed, Booked and null show one row.
     */
    private void SetTestRideData() {
        try {
            List<Datum> testRideList = new ArrayList<>();
            for (Datum datum: datumList){
                if (datum.getTestRideStatus() != null && datum.getTestRideStatus().equals("Completed")){
                    testRideList.add(datum);
                }
            }
            if (testRideList.size() > 0) {
                // A new adapter is built on a freshly filtered list each time, so rows from an
                // earlier load are not carried over.
                TestRideListAdapter testRideListAdapter = new TestRideListAdapter(testRideList, this);
                LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
                // Reverse layout with stack-from-end puts the last item of the filtered list
                // first, at the top.
                layoutManager.setReverseLayout(true);
                layoutManager.setStackFromEnd(true);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setAdapter(testRideListAdapter);
                hideProgressDialog();
            } else {
                // Data arrived, but none of it was completed, so the same no-data popup is shown.
                hideProgressDialog();
                popupNoData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Not cancellable: the Done button, which finishes the activity, is the only way out. The
     * layout's own default image and text are used.
     */
    private void popupNoData() {
        try {
            BajajApplication.postAnalyticsScreen(this,"MC FEEDBACK NO TRANSACTION SCREEN","MC FEEDBACK NO TRANSACTION SCREEN");
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            dialogBuilder.setCancelable(false);
            LayoutInflater inflater = this.getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.no_transaction_popup_mc, null);

            Button homeBtn = (Button) dialogView.findViewById(R.id.popupDone);
            homeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
            dialogBuilder.setView(dialogView);
            final AlertDialog alertDialog = dialogBuilder.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
