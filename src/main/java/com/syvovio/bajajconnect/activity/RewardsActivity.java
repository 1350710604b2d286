/*
 * Shows a rewards screen with a referrals entry, two fixed sections and, when the server returns
 * them, one quiz and one survey entry. onCreate restores the stored provisioning and identity
 * JSON, then getQuizAndSurveyData sends two independent requests whose callbacks each store their
 * list and rebuild the view through setRecycler and getDataSource. checkIfRewardAlreadyGiven
 * fetches the user's loyalty records and passes them to checkIfRewardGiven, which either shows a
 * toast or opens the quiz or survey screen. onResume reloads the lists when a stored success flag
 * is set.
 */
package com.syvovio.bajajconnect.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.syvovio.b2c.api.BajajApplication;
import com.syvovio.b2c.api.model.AllProductList;
import com.syvovio.b2c.api.model.Datum;
import com.syvovio.b2c.api.model.Identity;
import com.syvovio.b2c.api.model.Provision;
import com.syvovio.b2c.api.model.RewardsList;
import com.syvovio.bajajconnect.R;
import com.syvovio.bajajconnect.adapters.RewardsAdapter;
import com.syvovio.bajajconnect.listeners.OnItemSelectedListener;
import com.syvovio.bajajconnect.models.ServicesSectionOrRow;
import com.syvovio.bajajconnect.util.RecyclerTouchListener;
import com.syvovio.bajajconnect.util.Storage;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RewardsActivity extends BaseActivity implements OnItemSelectedListener {
    Button btn_back;
    /**
     * Both are read from the launching intent's extras in onCreate and passed unchanged to the
     * adapter and to the quiz and survey screens.
     */
    String ParentOrganizationId,OrganizationId;

    /**
     * Null until the matching request succeeds with data; getDataSource shows only the first
     * element, and a failed request keeps the previous value.
     */
    private List<Datum> quizListSingleItem = null;
    private List<Datum> surveyListSingleItem = null;
    /**
     * Set on the first item click and never cleared, so later setRecycler calls stop attaching
     * touch listeners.
     */
    private boolean isOnClickEnabled = false;

    /**
     * Deserialized from Storage in onCreate; every request reads its schema id from whoAmI_prop
     * and its bearer token from identity_prop, so both must be set before any request runs.
     */
    public Provision whoAmI_prop;
    public Identity identity_prop;
    /**
     * Scratch flag used only by checkIfRewardGiven across its loop and branch.
     */
    private boolean isRewardGiven = false;

    /**
     * A record matches when its loyalty code equals loyaltyCode. A match shows a toast naming the
     * type. Otherwise the quiz or survey screen opens with documentId, which is passed on but
     * never compared. A type other than "Quiz" or "Survey", or null, opens nothing.
     */
    private void checkIfRewardGiven(List<Datum> list, String loyaltyCode, String documentId, String type) {
        for (Datum recordsCheckIfAlreadyCompleted : list) {
            if (recordsCheckIfAlreadyCompleted.getLoyaltyCode() != null && recordsCheckIfAlreadyCompleted.getLoyaltyCode().equals(loyaltyCode)){
                this.isRewardGiven = true;
                break;
            }
        }
        // The field outlives this call, so it is reset here; left true, every later check would
        // report the item as already completed.
        if (isRewardGiven){
            this.isRewardGiven = false;
            Toast.makeText(this, " "+type + " already completed ", Toast.LENGTH_LONG).show();
        }else {
            if (type != null && type.equals("Quiz")){
                Intent intent = new Intent(this, TakeQuizActivity.class);
                intent.putExtra("QuizId", documentId);
                intent.putExtra("ParentOrganizationId", this.ParentOrganizationId);
                intent.putExtra("OrganizationId", this.OrganizationId);
                startActivity(intent);
            } else if (type != null && type.equals("Survey")){
                Intent intent = new Intent(this, TakeSurveyActivity.class);
                intent.putExtra("SurveyID", documentId);
                intent.putExtra("ParentOrganizationId", this.ParentOrganizationId);
                intent.putExtra("OrganizationId", this.OrganizationId);
                startActivity(intent);
            }
        }
    }

    public void OnBackClick(View view) {
        finish();
    }

    /**
     * Builds the rows in display order. Example: three quiz records and an empty survey list give
     * five entries: the Referrals row, the two unnamed sections with ids 1 and 2, the Take a Quiz
     * row and a QuizSection holding only the first quiz record.
     */
    private List<ServicesSectionOrRow> getDataSource() {
        List<ServicesSectionOrRow> data = new ArrayList<>();
        data.add(ServicesSectionOrRow.createRow("Referrals"));
        data.add(ServicesSectionOrRow.createSection("", 1));
        data.add(ServicesSectionOrRow.createSection("", 2));
        if (quizListSingleItem != null && quizListSingleItem.size() > 0){
            data.add(ServicesSectionOrRow.createRow("Take a Quiz"));
            data.add(ServicesSectionOrRow.createSection("QuizSection",0,quizListSingleItem.get(0)));
        }
        if (surveyListSingleItem != null && surveyListSingleItem.size() > 0){
            data.add(ServicesSectionOrRow.createRow("Take a Survey"));
            data.add(ServicesSectionOrRow.createSection("SurveySection",0,surveyListSingleItem.get(0)));
        }
        return data;
    }

    /**
     * Sends the quiz and survey requests back to back without waiting. They can finish in either
     * order, and each finish hides the progress dialog and rebuilds the list, so one call builds
     * the list twice.
     */
    private void getQuizAndSurveyData() {
        try {
            showProgressDialog();
            // The Authorization header is the stored token with "Bearer " in front.
            BajajApplication.getmAPIService().getRewardList(whoAmI_prop.getSchemaId("LoyaltyConfig"), 1, 0, this.ParentOrganizationId, "Quiz", "Bearer " + identity_prop.getAuthorization()).enqueue(new Callback<RewardsList>() {
                @Override
                public void onResponse(Call<RewardsList> call, Response<RewardsList> response) {
                    hideProgressDialog();
                    // Only a successful response with the success flag and non-null data replaces
                    // the list; otherwise the old value stays and the list is still rebuilt below.
                    if (response != null && response.isSuccessful() && response.body().getIsRequestSuccessfull() && response.body().getData() != null) {
                        quizListSingleItem = response.body().getData();
                    }
                    setRecycler();
                }
                @Override
                public void onFailure(Call<RewardsList> call, Throwable t) {
                    hideProgressDialog();
                    // The list is rebuilt even on failure so the fixed rows still appear.
                    setRecycler();
                    System.out.println(t.getLocalizedMessage());
                }
            });
        } catch (Exception e) {
            // An exception while building this call skips only the quiz request; the survey
            // request below still runs.
            hideProgressDialog();
            e.printStackTrace();
        }
        try {
            showProgressDialog();
            BajajApplication.getmAPIService().getRewardList(whoAmI_prop.getSchemaId("LoyaltyConfig"), 1, 0, this.ParentOrganizationId, "Survey", "Bearer " + identity_prop.getAuthorization()).enqueue(new Callback<RewardsList>() {
                @Override
                public void onResponse(Call<RewardsList> call, Response<RewardsList> response) {
                    hideProgressDialog();
                    if (response != null && response.isSuccessful() && response.body().getIsRequestSuccessfull() && response.body().getData() != null) {
                        surveyListSingleItem = response.body().getData();
                    }
                    setRecycler();
                }
                @Override
                public void onFailure(Call<RewardsList> call, Throwable t) {
                    hideProgressDialog();
                    setRecycler();
                    System.out.println(t.getLocalizedMessage());
                }
            });
        } catch (Exception e) {
            hideProgressDialog();
            e.printStackTrace();
        }
    }

    /**
     * Builds a fresh adapter from the current lists on each call, so running it after either
     * response refreshes the whole screen.
     */
    private void setRecycler() {
        RecyclerView rvRewards = (RecyclerView) findViewById(R.id.recycle_rewards);
        rvRewards.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvRewards.setItemAnimator(new DefaultItemAnimator());
        RewardsAdapter menuAdapter = new RewardsAdapter(getDataSource(), RewardsActivity.this,this.ParentOrganizationId,this.OrganizationId);
        rvRewards.setAdapter(menuAdapter);
        // The touch listener is only added until the first click
        if (!isOnClickEnabled) {
            rvRewards.addOnItemTouchListener(new RecyclerTouchListener(RewardsActivity.this, rvRewards, new RecyclerTouchListener.ClickListener() {
                @Override
                public void onClick(View view, int position) {
                    RewardsActivity.this.isOnClickEnabled = true;
                    onMenuItemSelected(view, position);
                }

                @Override
                public void onLongClick(View view, int position) {
                    onMenuLongClick(view, position);
                }
            }));
        }
    }

    @Override
    public void onMenuItemSelected(View v, int position) {
    }

    @Override
    public void onMenuLongClick(View view, int pos) {
    }

    /**
     * Runs the lookup only when checkForInternet passes; otherwise the internet dialog is shown
     * and nothing opens.
     */
    public void checkIfRewardAlreadyGiven(String loyaltyCode, String documentId, String type) {
        if (this.checkForInternet()) {
            try {
                showProgressDialog();
                BajajApplication.getmAPIService().getaMyquizsurveyList(whoAmI_prop.getSchemaId("Loyalty"), 0, 10000, "Bearer " + identity_prop.getAuthorization()).enqueue(new Callback<AllProductList>() {
                    @Override
                    public void onResponse(Call<AllProductList> call, Response<AllProductList> response) {
                        hideProgressDialog();
                        // A failed status, a null body or a false success flag ends here, with
                        // nothing shown beyond hiding the dialog.
                        if (response.isSuccessful() && response.body() != null && response.body().getIsRequestSuccessfull()) {
                            if (response.body().getData() != null) {
                                checkIfRewardGiven(response.body().getData(), loyaltyCode, documentId, type);
                            } else {
                                // With no records, nothing can match, so the screen opens directly
                                // with the same extras that checkIfRewardGiven uses.
                                if (type != null && type.equals("Quiz")){
                                    Intent intent = new Intent(RewardsActivity.this, TakeQuizActivity.class);
                                    intent.putExtra("QuizId", documentId);
                                    intent.putExtra("ParentOrganizationId", ParentOrganizationId);
                                    intent.putExtra("OrganizationId", OrganizationId);
                                    startActivity(intent);
                                } else if (type != null && type.equals("Survey")){
                                    Intent intent = new Intent(RewardsActivity.this, TakeSurveyActivity.class);
                                    intent.putExtra("SurveyID", documentId);
                                    intent.putExtra("ParentOrganizationId", ParentOrganizationId);
                                    intent.putExtra("OrganizationId", OrganizationId);
                                    startActivity(intent);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<AllProductList> call, Throwable t) {
                        hideProgressDialog();
                        Toast.makeText(RewardsActivity.this, "Some error occured", Toast.LENGTH_SHORT).show();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            showInternetDialog();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rewards_main);
        btn_back = (Button) findViewById(R.id.btn_back);
        btn_back.setText("Rewards");
        btn_back.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                OnBackClick(v);
            }
        });
        // The activity must be started with extras, because getExtras is read without a null
        // check.
        ParentOrganizationId = getIntent().getExtras().getString("ParentOrganizationId");
        OrganizationId = getIntent().getExtras().getString("OrganizationId");
        Gson gson = new Gson();
        // Provision and Identity JSON must already be stored under these keys; the requests below
        // depend on both objects.
        Provision whoAmI = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);
        Identity identity = gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class);
        this.whoAmI_prop = whoAmI;
        this.identity_prop = identity;

        // When offline, no request runs and setRecycler is never called, so the list stays empty
        // unless onResume later sees a success flag.
        if (checkForInternet()) {
            getQuizAndSurveyData();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A stored "Success" under this key triggers a reload. The key is then cleared, even when
        // offline, so each flag causes at most one reload.
        String isRequestSuccessfull = Storage.getInstance().getString("IsRequestSuccessfulParent");
        if (isRequestSuccessfull != null && isRequestSuccessfull.equals("Success")) {
            if (this.checkForInternet()) {
                getQuizAndSurveyData();
            }
            Storage.getInstance().setString("IsRequestSuccessfulParent", "");
        }
        // The survey flag is checked separately; if both flags are set, the lists load twice.
        String isRequestSuccessfullSurvey = Storage.getInstance().getString("IsRequestSuccessfulParentSurvey");
        if (isRequestSuccessfullSurvey != null && isRequestSuccessfullSurvey.equals("Success")) {
            if (this.checkForInternet()) {
                getQuizAndSurveyData();
            }
            Storage.getInstance().setString("IsRequestSuccessfulParentSurvey", "");
        }
    }
}
