/*
 * Fetches and shows the communities of one parent organization, then routes a chosen community to
 * its joined or join screen. onCreate reads the stored Provision and Identity into fields, and
 * both requests use them for schema ids and the bearer token, so they must be read before
 * getCommunityList runs. The list response flows through setCommunities, which switches between
 * the empty text and the recycler. checkIfCommunityAlreadyJoined is public and takes a community's
 * document id, so it can be called from outside to start the membership lookup.
 */
package com.syvovio.bajajcommunity.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.syvovio.b2c.api.BajajApplication;
import com.syvovio.b2c.api.model.AllProductList;
import com.syvovio.b2c.api.model.Datum;
import com.syvovio.b2c.api.model.Identity;
import com.syvovio.b2c.api.model.MyFeedbackList;
import com.syvovio.b2c.api.model.Provision;
import com.syvovio.bajajcommunity.R;
import com.syvovio.bajajcommunity.adapters.BikerCommunityAdapter;
import com.syvovio.bajajutil.activity.BaseActivity;
import com.syvovio.bajajutil.util.Storage;
import com.google.gson.Gson;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The communities of the "Community" tile. It lists the communities of the parent organization
 * given in "ParentOrganizationId"; a tapped community opens as joined (JoinedCommunityActivity)
 * when the user is an active member, and otherwise as its details page with the join button
 * (Community_join_Activity).
 */
public class BikerCommunityActivity extends BaseActivity {

    /**
     * Read from Storage in onCreate; the adapter builds its image URLs from them.
     */
    public Identity identity_prop;
    /**
     * Supplies the schema ids of "GroupMaster" for the list request and "GroupUser" for the
     * membership request.
     */
    public Provision whoAmI_prop;
    /**
     * Sent unchanged as the parent filter; a missing extra leaves it null.
     */
    String parentOrganizationId;
    RecyclerView communityRecycler;
    TextView noCommunityText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_biker_community);
        BajajApplication.postAnalyticsScreen(this, "MC BIKER COMMUNITY LIST SCREEN", "MC HOME SCREEN");

        parentOrganizationId = getIntent().getStringExtra("ParentOrganizationId");
        Gson gson = new Gson();
        // Gson returns null for a missing stored string, so the getSchemaId call in a request then
        // throws and lands in that method's catch block.
        whoAmI_prop = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);
        identity_prop = gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class);

        Button backButton = findViewById(R.id.btn_back);
        backButton.setText(getString(R.string.biker_community_title));
        backButton.setOnClickListener(v -> finish());

        communityRecycler = findViewById(R.id.recycler_biker_community);
        noCommunityText = findViewById(R.id.txt_no_communities);
        communityRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        communityRecycler.setItemAnimator(new DefaultItemAnimator());

        // Offline, only the dialog appears and the list is not requested from here.
        if (checkForInternet()) {
            getCommunityList();
        } else {
            showInternetDialog();
        }
    }

    /**
     * The first 100 communities of the parent organization.
     */
    private void getCommunityList() {
        try {
            showProgressDialog();
            BajajApplication.getmAPIService().getAllCommunityList(whoAmI_prop.getSchemaId("GroupMaster"), 100, 0, parentOrganizationId,
                    "Bearer " + identity_prop.getAuthorization()).enqueue(new Callback<AllProductList>() {
                @Override
                public void onResponse(Call<AllProductList> call, Response<AllProductList> response) {
                    hideProgressDialog();
                    // The null check comes before unboxing, because a body without the flag would
                    // otherwise throw a NullPointerException.
                    if (response.isSuccessful() && response.body() != null && response.body().getIsRequestSuccessfull() != null
                            && response.body().getIsRequestSuccessfull()) {
                        setCommunities(response.body().getData());
                    } else {
                        // The empty state is set before the error dialog, so the screen never
                        // keeps showing an old list under it.
                        setCommunities(null);
                        showErrorDialog(BikerCommunityActivity.this, response.errorBody());
                    }
                }

                @Override
                public void onFailure(Call<AllProductList> call, Throwable t) {
                    hideProgressDialog();
                    setCommunities(null);
                    Toast.makeText(BikerCommunityActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            // Reached when building the request throws, for example with a null Provision or
            // Identity; it closes the dialog opened at the start of the try block.
            hideProgressDialog();
            e.printStackTrace();
        }
    }

    private void setCommunities(List<Datum> communities) {
        // A null list and an empty list both show the "no communities" text.
        if (communities == null || communities.size() == 0) {
            noCommunityText.setVisibility(View.VISIBLE);
            communityRecycler.setVisibility(View.GONE);
        } else {
            noCommunityText.setVisibility(View.GONE);
            communityRecycler.setVisibility(View.VISIBLE);
        }
        // The adapter is replaced on every call, and it still receives the list when that list is
        // null or empty.
        communityRecycler.setAdapter(new BikerCommunityAdapter(communities, this));
    }

    /**
     * Looks up the user's membership record of the community. An active record opens the joined
     * community with that record's document id; no record, or only inactive ones (the user left),
     * opens the community's details page with the join button.
     */
    public void checkIfCommunityAlreadyJoined(String communityDocumentId) {
        // The check runs before the progress dialog is shown, so an offline tap leaves no dialog
        // open.
        if (!checkForInternet()) {
            showInternetDialog();
            return;
        }
        try {
            showProgressDialog();
            BajajApplication.getmAPIService().getCommunityJoinedOrNot(whoAmI_prop.getSchemaId("GroupUser"), "Bearer " + identity_prop.getAuthorization(),
                    identity_prop.getContactId(), communityDocumentId).enqueue(new Callback<MyFeedbackList>() {
                @Override
                public void onResponse(Call<MyFeedbackList> call, Response<MyFeedbackList> response) {
                    hideProgressDialog();
                    // Unlike the list request, the body's success flag is not checked here; any
                    // body counts as an answer.
                    if (!response.isSuccessful() || response.body() == null) {
                        showErrorDialog(BikerCommunityActivity.this, response.errorBody());
                        return;
                    }
                    // The loop keeps the last active record rather than the first. With records
                    // [active A, inactive B, active C], membership ends as C, and C's document id
                    // is passed on.
                    Datum membership = null;
                    if (response.body().getData() != null) {
                        for (Datum datum : response.body().getData()) {
                            // A record with a null IsActive is skipped, just like an inactive one.
                            if (datum != null && datum.getIsActive() != null && datum.getIsActive()) {
                                membership = datum;
                            }
                        }
                    }
                    if (membership != null) {
                        Intent joined = new Intent(BikerCommunityActivity.this, JoinedCommunityActivity.class);
                        // The joined screen gets two ids: the community's document id and the
                        // membership record's document id.
                        joined.putExtra("SavedCommunityId", communityDocumentId);
                        joined.putExtra("JoineCommunityDocumentId", membership.getDocumentId());
                        startActivity(joined);
                    } else {
                        Intent join = new Intent(BikerCommunityActivity.this, Community_join_Activity.class);
                        // Only the community id is passed, because no membership record exists.
                        join.putExtra("CommunityId", communityDocumentId);
                        startActivity(join);
                    }
                }

                @Override
                public void onFailure(Call<MyFeedbackList> call, Throwable t) {
                    hideProgressDialog();
                    Toast.makeText(BikerCommunityActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            // The same cleanup applies as in getCommunityList, for example when Identity is null.
            hideProgressDialog();
            e.printStackTrace();
        }
    }
}
