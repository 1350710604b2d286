/*
 * Lists the customer's product interests, fetched from the ProductInterest schema, in a
 * RecyclerView, or shows a blocking no-data popup when there are none. onCreate loads the stored
 * identity and provision, binds the header and back button, and starts GetProductInterestData.
 * onResume starts it again, so on first launch the request runs twice and each successful reply
 * rebuilds the adapter. The result is kept in the static datumList, which SetProductInterestData
 * reads. GetMyFeedbackList fetches the customer's feedback entries into the static myFeedbackList
 * and then redraws the same list.
 */
package com.syvovio.bajajfeedback.activity;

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
import android.widget.Toast;

import com.syvovio.b2c.api.BajajApplication;
import com.syvovio.b2c.api.model.Datum;
import com.syvovio.b2c.api.model.DocumentView;
import com.syvovio.b2c.api.model.Identity;
import com.syvovio.b2c.api.model.MyFeedbackList;
import com.syvovio.b2c.api.model.Provision;
import com.syvovio.bajajfeedback.R;
import com.syvovio.bajajfeedback.adapters.ProductInterestListAdapter;
import com.syvovio.bajajutil.activity.BaseActivity;
import com.syvovio.bajajutil.util.Storage;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProductInterestListActivity extends BaseActivity {
    /**
     * Static, so the last loaded list outlives this activity instance and is shared by every
     * instance; each successful fetch replaces it.
     */
    private static List<Datum> datumList;
    private static List<Datum> myFeedbackList;

    Provision provision;
    Identity identity;
    RecyclerView recyclerView;

    /**
     * On success with data, stores the list and displays it; on success with no data, shows the
     * no-data popup. Any error shows a toast and finishes, and offline it shows only the internet
     * dialog.
     */
    private void GetProductInterestData() {
        if (checkForInternet()) {
            BajajApplication.getmAPIService().getproductinterest(provision.getSchemaId("ProductInterest"), "Bearer " + identity.getAuthorization()).enqueue(new Callback<DocumentView>() {
                @Override
                public void onResponse(Call<DocumentView> call, Response<DocumentView> response) {
                    if (response.isSuccessful() && response.body() != null) {

                        if (response.body().isIsRequestSuccessfull()) {
                            if (response.body().getData() != null && response.body().getData().size() > 0) {
                                datumList = response.body().getData();
                                SetProductInterestData();
                            } else {
                                hideProgressDialog();
                                popupNoData();
                            }
                        } else {
                            hideProgressDialog();
                            Toast.makeText(getBaseContext(), "   Something went wrong, Please try again later   ", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    } else {
                        hideProgressDialog();
                        Toast.makeText(getBaseContext(), "   Something went wrong, Please try again later   ", Toast.LENGTH_SHORT).show();
                        finish();
                    }

                }

                @Override
                public void onFailure(Call<DocumentView> call, Throwable t) {
                    hideProgressDialog();
                    Toast.makeText(getBaseContext(), "   Something went wrong, Please try again later   ", Toast.LENGTH_SHORT).show();
                    finish();
                }
            });
        } else {
            hideProgressDialog();
            showInternetDialog();
        }


    }

    /**
     * Creates a fresh adapter over datumList on every call. The reverse layout draws the list from
     * its last item to its first. A null or empty list falls through to the no-data popup, which
     * also covers calls made before any fetch has stored data.
     */
    private void SetProductInterestData() {
        List<Datum> _datumList = new ArrayList<>();

        List<Datum> _finalList = datumList;

        if (_finalList != null && _finalList.size() > 0) {
            ProductInterestListAdapter _productInterestListAdapter = new ProductInterestListAdapter(_finalList, ProductInterestListActivity.this);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            mLayoutManager.setReverseLayout(true);
            mLayoutManager.setStackFromEnd(true);
            recyclerView.setLayoutManager(mLayoutManager);

            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(_productInterestListAdapter);

            hideProgressDialog();


        } else {
            hideProgressDialog();
            popupNoData();
        }

    }

    /**
     * The popup is non-cancelable; its Done button is the only way out, and it finishes the
     * activity.
     */
    private void popupNoData() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);

        LayoutInflater inflater = ProductInterestListActivity.this.getLayoutInflater();
        View view = inflater.inflate(R.layout.no_transaction_popup, null);
        Button done = (Button) view.findViewById(R.id.popupDone);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        builder.setView(view);
        builder.show();
    }

    /**
     * Reads identity and provision from Storage again into local variables instead of using the
     * fields. On success it replaces myFeedbackList, possibly with null, and redraws from
     * datumList. Offline it shows only the internet dialog and does not touch the progress dialog.
     */
    public void GetMyFeedbackList() {

        if (checkForInternet()) {
            Gson gson = new Gson();
            Identity identity = gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class);
            Provision provision = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);
            BajajApplication.getmAPIService().getFeedbackList(provision.getSchemaId("Feedback"), "Bearer " + identity.getAuthorization(), "1000", "0").enqueue(new Callback<MyFeedbackList>() {
                @Override
                public void onResponse(Call<MyFeedbackList> call, Response<MyFeedbackList> response) {
                    if (response.isSuccessful() && response.body() != null && response.body().getIsRequestSuccessfull()) {
                        myFeedbackList = response.body().getData();
                        SetProductInterestData();
                    } else {
                        hideProgressDialog();
                        Toast.makeText(getBaseContext(), "   Something went wrong, Please try again later   ", Toast.LENGTH_SHORT).show();
                        finish();
                    }

                }

                @Override
                public void onFailure(Call<MyFeedbackList> call, Throwable t) {
                    hideProgressDialog();
                    Toast.makeText(getBaseContext(), "   Something went wrong, Please try again later   ", Toast.LENGTH_SHORT).show();
                    finish();
                }
            });

        } else {
            showInternetDialog();
        }
    }


    /**
     * The progress dialog is shown first; only the fetch callbacks hide it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        showProgressDialog();
        getIntent().getStringExtra("ActivityFrom");
        getIntent().getStringExtra("FeedbackType");

        Gson gson = new Gson();
        identity = gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class);
        provision = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);
        setContentView(R.layout.testride_recycler_layout);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setStatusBarColor(this.getResources().getColor(R.color.white_pb));
        }
        // Must be looked up before any fetch reply arrives, because SetProductInterestData sets
        // its layout manager and adapter.
        recyclerView = (RecyclerView) findViewById(R.id.recycle_myfeedback);
        ImageView backButton = (ImageView) findViewById(R.id.btn_back);
        backButton.setOnClickListener((View v) -> {
            finish();
        });
        TextView headerText = (TextView) findViewById(R.id.btn_back_text);
        try {
            headerText.setText(getIntent().getStringExtra("FeedbackTypeName"));
        } catch (Exception e) {
            headerText.setText("Feedback");
        }
        GetProductInterestData();
    }

    /**
     * Fetches again every time the screen returns to the foreground, so the list reflects changes
     * made elsewhere. No new progress dialog is shown for these reloads.
     */
    @Override
    protected void onResume() {
        super.onResume();
        GetProductInterestData();
    }
}
