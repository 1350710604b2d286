package com.syvovio.bajajconnect.activity;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.syvovio.b2c.api.BajajApplication;
import com.syvovio.b2c.api.model.AllReferalsList;
import com.syvovio.b2c.api.model.Datum;
import com.syvovio.b2c.api.model.Identity;
import com.syvovio.b2c.api.model.Provision;
import com.syvovio.bajajconnect.R;
import com.syvovio.bajajconnect.adapters.AllsaleRefernceAdapter;
import com.syvovio.bajajconnect.util.Storage;
import com.google.gson.Gson;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists every referral the user has sent from RefToUsFriendActivity, one card each with the
 * referred person's name, mobile number, email and the loyalty points earned. The referrals are
 * read from the same Loyalty schema they are created in.
 */
public class AllSaleRefActivity extends BaseActivity {
    Button btn_back;

    public void OnBackClick(View view) {
        finish();
    }

    /**
     * One request brings the whole list (the URL fixes take=10000). Every failure path hides the
     * dialog and shows the error popup; the list then stays empty.
     */
    private void getReferralList() {
        if (checkForInternet()) {
            Gson gson = new Gson();
            Provision provision = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);
            Identity identity = gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class);
            showProgressDialog();
            BajajApplication.getmAPIService().getRefralList(provision.getSchemaId("Loyalty"), "Bearer " + identity.getAuthorization())
                    .enqueue(new Callback<AllReferalsList>() {
                        @Override
                        public void onResponse(Call<AllReferalsList> call, Response<AllReferalsList> response) {
                            hideProgressDialog();
                            if (response.isSuccessful() && response.body() != null && response.body().getIsRequestSuccessfull() != null
                                    && response.body().getIsRequestSuccessfull()) {
                                setRecycler(response.body().getData());
                            } else {
                                StaticErrorpopup("   Something went wrong, Please try again later   ");
                            }
                        }

                        @Override
                        public void onFailure(Call<AllReferalsList> call, Throwable t) {
                            hideProgressDialog();
                            StaticErrorpopup("   Something went wrong, Please try again later   ");
                        }
                    });
        } else {
            showInternetDialog();
        }
    }

    /**
     * A null list (no "Data" key) shows no cards, since the adapter counts it as empty.
     */
    private void setRecycler(List<Datum> referrals) {
        RecyclerView recyclerView = findViewById(R.id.recycle_allsaleref);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(new AllsaleRefernceAdapter(referrals, AllSaleRefActivity.this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_sale_ref);

        BajajApplication.postAnalyticsScreen(this, BajajApplication.ALL_SALE_REF_SCREEN, BajajApplication.ALL_SALE_REF_SCREEN);

        btn_back = findViewById(R.id.btn_back);
        btn_back.setText("   Your references");
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnBackClick(v);
            }
        });

        getReferralList();
    }
}
