package com.syvovio.bajajconnect.activity;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.syvovio.b2c.api.BajajApplication;
import com.syvovio.b2c.api.model.AllLeaderBoardList;
import com.syvovio.b2c.api.model.Identity;
import com.syvovio.b2c.api.model.Provision;
import com.syvovio.bajajconnect.R;
import com.syvovio.bajajconnect.adapters.LeaderBoardAdapter;
import com.syvovio.bajajconnect.util.Storage;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the top ten customers by loyalty points, as returned by GetLeaderboardList of the Contact
 * schema. Opened from the profile screen without extras.
 */
public class LeaderBoardActivity extends BaseActivity {
    Button btn_back;
    Provision provision;
    Identity identity;

    public void OnBackClick(View view) {
        finish();
    }

    /**
     * The adapter sorts the list it is given, so it is built only when the response carries one.
     * The signed-in contact's id and name go to the adapter with the list.
     */
    private void getLeaderBoard() {
        if (checkForInternet()) {
            showProgressDialog();
            BajajApplication.getmAPIService().getleaderboardlist(provision.getSchemaId("Contact"), "Bearer " + identity.getAuthorization())
                    .enqueue(new Callback<AllLeaderBoardList>() {
                        @Override
                        public void onResponse(Call<AllLeaderBoardList> call, Response<AllLeaderBoardList> response) {
                            hideProgressDialog();
                            if (response.isSuccessful() && response.body() != null && response.body().getIsRequestSuccessfull() != null
                                    && response.body().getIsRequestSuccessfull()) {
                                if (response.body().getData() != null) {
                                    RecyclerView recyclerView = findViewById(R.id.recycle_leaderboard);
                                    recyclerView.setLayoutManager(new LinearLayoutManager(LeaderBoardActivity.this, LinearLayoutManager.VERTICAL, false));
                                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                                    recyclerView.setAdapter(new LeaderBoardAdapter(response.body().getData(), LeaderBoardActivity.this,
                                            identity.getContactId(), provision.getDisplayName()));
                                }
                            } else {
                                StaticErrorpopup("   Something went wrong, Please try again later   ");
                            }
                        }

                        @Override
                        public void onFailure(Call<AllLeaderBoardList> call, Throwable t) {
                            hideProgressDialog();
                            StaticErrorpopup("   Something went wrong, Please try again later   ");
                        }
                    });
        } else {
            showInternetDialog();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leader_board);

        BajajApplication.postAnalyticsScreen(this, BajajApplication.LEADER_BOARD_SCREEN, BajajApplication.LEADER_BOARD_SCREEN);

        btn_back = findViewById(R.id.btn_back);
        btn_back.setText("   Leaderboard");
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnBackClick(v);
            }
        });

        Gson gson = new Gson();
        // Provision gives the schema id and the user's display name, Identity the bearer token
        // and contact id; both must be stored before this screen opens.
        provision = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);
        identity = gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class);

        getLeaderBoard();
    }
}
