/*
 * Shows the parent organization's surveys in a one-column list and opens TakeSurveyActivity for a
 * tapped survey unless the user has already completed it. onCreate reads the organization ids from
 * the intent and the provision and identity JSON from Storage, then getSurveyLists fills the list
 * through setAllSurveys. A tap goes onMenuItemSelected → getQuestionsList, which needs the survey
 * to have questions → checkIfSurveyAlreadyGiven, which fetches the user's submissions →
 * checkIfSurveyGiven, which compares loyalty codes. onResume reloads the list once each time the
 * "IsRequestSuccessfulSurvey" Storage value is set to "Success".
 */
package com.syvovio.bajajconnect.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.syvovio.b2c.api.BajajApplication;
import com.syvovio.b2c.api.model.AllProductList;
import com.syvovio.b2c.api.model.Datum;
import com.syvovio.b2c.api.model.Identity;
import com.syvovio.b2c.api.model.Provision;
import com.syvovio.b2c.api.model.RewardDetails;
import com.syvovio.b2c.api.model.RewardsList;
import com.syvovio.bajajconnect.R;
import com.syvovio.bajajconnect.adapters.SurveyAdapter;
import com.syvovio.bajajconnect.listeners.OnItemSelectedListener;
import com.syvovio.bajajconnect.util.GridSpacingItemDecoration;
import com.syvovio.bajajconnect.util.RecyclerTouchListener;
import com.syvovio.bajajconnect.util.Storage;
import com.google.gson.Gson;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SurveyActivity extends BaseActivity implements OnItemSelectedListener, View.OnClickListener {

    private static final int REQUEST_CALL = 10;
    /**
     * Becomes true after the first touch listener is attached and is never reset, so later calls
     * to setAllSurveys keep the existing listener.
     */
    private boolean isOnClickEnabled;
    /**
     * Holds the data of the last loaded list; positions reported by the touch listener index into
     * it, so it must match the adapter's data.
     */
    private List<Datum> SurveyList;
    /**
     * Every request takes its schema ids from this and its bearer token from identity, so both
     * must be loaded before any request is made.
     */
    public Provision whoAmI;
    public Identity identity;
    /**
     * SurveyDocId is set on each tap in onMenuItemSelected and read by getQuestionsList.
     */
    String ParentOrganizationId, OrganizationId, SurveyDocId;
    /**
     * Scratch flag for checkIfSurveyGiven; it is reset before the branch acts, so it is false
     * again at the start of the next tap.
     */
    private boolean isSurveyGiven;
    /**
     * Item decorations add up on a RecyclerView, so this keeps reloads from adding the 4 dp
     * spacing a second time.
     */
    private boolean isSpacingAdded;
    Button btn_back;
    public SurveyActivity surveyActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.survey_main);

        btn_back = findViewById(R.id.btn_back);
        btn_back.setText(getResources().getString(R.string.rewards_survey));
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnBackClick(v);
            }
        });

        // Both ids come from the launching intent and are passed on to TakeSurveyActivity.
        ParentOrganizationId = getIntent().getExtras().getString("ParentOrganizationId");
        OrganizationId = getIntent().getExtras().getString("OrganizationId");
        Gson gson = new Gson();
        String provisionJSON = Storage.getInstance().getString("ProvisionData");
        // These locals have the same names as the fields; they are copied into the fields just
        // below.
        Provision whoAmI = gson.fromJson(provisionJSON, Provision.class);
        String identityJSON = Storage.getInstance().getString("Identity");
        Identity identity = gson.fromJson(identityJSON, Identity.class);
        this.whoAmI = whoAmI;
        this.identity = identity;

        // Without a connection no request is made, so SurveyList stays null and the list stays
        // empty.
        if (checkForInternet()) {
            getSurveyLists();
        }

    }

    private void getSurveyLists() {
        // Asks for 100 entries at offset 0 of type "Survey" for the parent organization, sending
        // "Bearer " plus the stored token.
        BajajApplication.getmAPIService().getRewardList(whoAmI.getSchemaId("LoyaltyConfig"), 100, 0, ParentOrganizationId, "Survey", "Bearer "+identity.getAuthorization() ).enqueue(new Callback<RewardsList>() {
            @Override
            public void onResponse(Call<RewardsList> call, Response<RewardsList> response) {
                if (response!=null && response.isSuccessful()){
                    // An HTTP success is not enough; the body's own success flag must also be true
                    // before the list is built.
                    if (response.body().getIsRequestSuccessfull()) {
                        setAllSurveys(response.body());
                    } else {
                        StaticErrorpopup("Surveys Not Found!");
                        Toast.makeText(SurveyActivity.this, " Surveys Not Found! ",
                                Toast.LENGTH_SHORT).show();
                    }

                } else {
                    StaticErrorpopup("No Response!");
                    Toast.makeText(SurveyActivity.this, " No Response! ",
                            Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<RewardsList> call, Throwable t) {
                // A failed call is logged and reported to the user.
                System.out.println(t.getLocalizedMessage());
                StaticErrorpopup("No Response!");
            }
        });
    }

    /**
     * Builds a new adapter on every call, so a reload replaces the shown list, while the spacing
     * decoration and the touch listener are each added only once.
     */
    private void setAllSurveys(RewardsList surveyLalist) {
        SurveyList = surveyLalist.getData();
        final RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycle_suryvey);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        int spanCount = 1;
        int spacing = dpToPx(4);
        boolean includeEdge = true;
        if (!isSpacingAdded) {
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(spanCount, spacing, includeEdge));
            isSpacingAdded = true;
        }
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);
        // Built from the same list that was stored in SurveyList, so a tapped position refers to
        // the same survey in both.
        RecyclerView.Adapter surveyAdapter = new SurveyAdapter(surveyLalist.getData(), this);
        recyclerView.setAdapter(surveyAdapter);
        // The touch listener is attached only once, so reloads (from onResume) do not attach
        // another one.
        if (!isOnClickEnabled) {
            recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, recyclerView, new RecyclerTouchListener.ClickListener() {

                @Override
                public void onClick(View v, int position) {
                    isOnClickEnabled = true;
                    onMenuItemSelected(v, position);
                }

                @Override
                public void onLongClick(View v, int position) {
                    onMenuLongClick(v, position);
                }
            }));
            isOnClickEnabled = true;
            surveyAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onMenuItemSelected(View view, int position) {
        // getQuestionsList reads this field when it is called; later steps use that value.
        SurveyDocId = SurveyList.get(position).getDocumentId();
        // The survey's code is passed along so it can later be matched against the codes of the
        // user's submitted entries.
        getQuestionsList(SurveyList.get(position).getCode());
    }

    @Override
    public void onMenuLongClick(View view, int position) {
    }

    @Override
    public void onClick(View v) {

    }

    public void OnBackClick(View view) {
        finish();
    }

    private void getQuestionsList(final String code) {
        // Copied into a final local, so the callback keeps the id from the time of the call even
        // if another tap changes SurveyDocId.
        final String surveyId = SurveyDocId;
        BajajApplication.getmAPIService().getRewardDetails(whoAmI.getSchemaId("LoyaltyConfig"), surveyId,
                "Bearer "+identity.getAuthorization()).enqueue(new Callback<RewardDetails>() {
            @Override
            public void onResponse(Call<RewardDetails> call, Response<RewardDetails> response) {
                // The check for submissions goes ahead only when the details come back with a
                // non-null question list; any other result shows the error popup.
                if (response!=null && response.isSuccessful() && response.body().getLoyaltyQuestions()!=null){

                    checkIfSurveyAlreadyGiven(surveyId, code);

                } else {

                    ErrorPopup();
                }
            }
            @Override
            public void onFailure(Call<RewardDetails> call, Throwable throwable) {
                System.out.println(throwable.getLocalizedMessage());
                ErrorPopup();
            }
        });
    }

    /**
     * parentDocId is the survey's document id, sent on as the "SurveyID" extra; code is the value
     * matched against submissions.
     */
    private void checkIfSurveyAlreadyGiven(final String parentDocId, final String code) {
        if (checkForInternet()) {
            try {
                showProgressDialog();

                final SurveyActivity ctx = this;

                // Fetch the user's submitted surveys to check whether this one was already given.
                BajajApplication.getmAPIService().getaMyquizsurveyList(whoAmI.getSchemaId("Loyalty"), 0, 10000,
                        "Bearer "+identity.getAuthorization()).enqueue(new Callback<AllProductList>() {
                    @Override
                    public void onResponse(Call<AllProductList> call, Response<AllProductList> response) {
                        // Hidden before any branch, so the progress dialog closes whatever the
                        // response holds.
                        hideProgressDialog();
                        if (response.isSuccessful() && response.body() != null) {
                            if (response.body().getIsRequestSuccessfull()) {
                                if (response.body().getData() != null) {
                                    checkIfSurveyGiven(response.body().getData(), code, parentDocId);
                                } else {
                                    // Null data means the user has no submissions, so the survey
                                    // opens without checking codes.
                                    Intent intent=new Intent(ctx, TakeSurveyActivity.class);
                                    intent.putExtra("SurveyID", parentDocId);
                                    intent.putExtra("ParentOrganizationId", ParentOrganizationId );
                                    intent.putExtra("OrganizationId", OrganizationId );
                                    ctx.startActivity(intent);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<AllProductList> call, Throwable t) {
                        hideProgressDialog();
                        Toast.makeText(ctx, "Some error occured", Toast.LENGTH_SHORT).show();
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();

            }

        } else {
            showInternetDialog();
        }

    }

    /**
     * Scans for the first submission whose loyalty code equals survey_code, skipping null codes.
     * For example, codes [null, "S1"] with survey_code "S1" set the flag and show "Survey already
     * completed"; with survey_code "S2" the survey opens.
     */
    private void checkIfSurveyGiven(List<Datum> allSurvey, String survey_code, String parentDocId) {
        for (Datum item: allSurvey ) {
            if (item.getLoyaltyCode()!=null && item.getLoyaltyCode().equals(survey_code)){
                isSurveyGiven = true;
                break;
            }
        }
        if (isSurveyGiven) {
            // Cleared here so the next tap does not inherit this result.
            isSurveyGiven=false;
           StaticErrorpopup("Survey already completed");
        } else {
            Intent intent=new Intent(SurveyActivity.this, TakeSurveyActivity.class);
            intent.putExtra("SurveyID", parentDocId);
            intent.putExtra("ParentOrganizationId", ParentOrganizationId );
            intent.putExtra("OrganizationId", OrganizationId );

            startActivity(intent);
        }
    }

    /**
     * Shows a cancelable dialog built from the errorpopup_mc layout whose OK button dismisses it.
     */
    private void ErrorPopup() {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(SurveyActivity.this);
        mBuilder.setCancelable(true);
        View mView = getLayoutInflater().inflate(R.layout.errorpopup_mc, null);
        Button btnErrorok = mView.findViewById(R.id.Ok_btn);
        mBuilder.setView(mView);
        final AlertDialog dialog = mBuilder.create();
        dialog.show();
        btnErrorok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The value is only compared to "Success"; when it matches, the parent flag is set, the
        // list is reloaded, and the value is cleared to "" so the reload happens only once per
        // setting.
        if (Storage.getInstance().getString("IsRequestSuccessfulSurvey") != null
                && Storage.getInstance().getString("IsRequestSuccessfulSurvey").equals("Success")) {
            Storage.getInstance().setString("IsRequestSuccessfulParentSurvey", "Success");
            if (checkForInternet()) {
                getSurveyLists();
            }
            Storage.getInstance().setString("IsRequestSuccessfulSurvey", "");
        }
    }
    
}
