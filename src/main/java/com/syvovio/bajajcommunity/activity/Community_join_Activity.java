/*
 * Shows one community's details and lets the user start joining it. onCreate reads the community
 * id from the Intent, parses the stored Provision and Identity, and calls getCommunityDetails. Its
 * callback passes the record to setImageAndVideoData, which fills the header views and saves the
 * name, creator, member count and code in fields. That method then loads the background image and
 * requests the attachments, which are split into gallery and video rows. The join button forwards
 * the saved fields to CommunityPrivacyScreenActivity, and onResume closes the screen once a stored
 * join flag reports success.
 */
package com.syvovio.bajajcommunity.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syvovio.b2c.api.AuthorizedPicasso;
import com.syvovio.b2c.api.BajajApplication;
import com.syvovio.b2c.api.model.AllCommunityAttachment;
import com.syvovio.b2c.api.model.CommunityDetails;
import com.syvovio.b2c.api.model.Identity;
import com.syvovio.b2c.api.model.Provision;
import com.syvovio.bajajcommunity.R;
import com.syvovio.bajajcommunity.adapters.GallryAdapter;
import com.syvovio.bajajcommunity.adapters.VideoAdapter;
import com.syvovio.bajajutil.activity.BaseActivity;
import com.syvovio.bajajutil.util.Storage;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import retrofit2.Callback;
import retrofit2.Response;

public class Community_join_Activity extends BaseActivity implements AdapterView.OnItemSelectedListener, View.OnClickListener {
    Button backButton;
    private TextView join_gallerytext,join_videotext;
    private static final int REQUEST_CALL = 10;
    /**
     * Creator name from the details record, forwarded on join.
     */
    private String joincommunity_createdbyName;
    private Identity identity_prop;
    private String communityId;
    private String communityName;
    /**
     * Stays empty when the record's member count is null or zero.
     */
    private String communityMemberCount = "";
    /**
     * Supplies the schema id for "GroupMaster" used by all three requests on this screen.
     */
    private Provision whoAmI_prop;
    private LinearLayout dealer_details;
    /**
     * Taken from the details record; it is used in the image path and forwarded on join.
     */
    private String communityCode;
    private Picasso picasso;

    /**
     * Uses the same pattern as the ride screen's attachment fetch, but under the "GroupMaster"
     * schema and keyed by the community id.
     */
    private void getAllGalleryImages(final String cummunityId){
        if (checkForInternet()){
            try {
                showProgressDialog();
                retrofit2.Call<AllCommunityAttachment[]> attachmentsCall = BajajApplication.getmAPIService().getAllCommunityAttachments(whoAmI_prop.getSchemaId("GroupMaster"),
                        cummunityId, "Bearer " + identity_prop.getAuthorization());
                attachmentsCall.enqueue(new Callback<AllCommunityAttachment[]>() {
                    @Override
                    public void onResponse(retrofit2.Call<AllCommunityAttachment[]> call, Response<AllCommunityAttachment[]> response) {
                        hideProgressDialog();
                        if (response != null && response.isSuccessful()) {
                            if (response.body() != null) {
                               // Both setters filter the same array independently, each on its own
                               // keyword.
                               setGalleryData(response.body());
                               setVideoData(response.body());
                            }
                        }
                    }

                    @Override
                    public void onFailure(retrofit2.Call<AllCommunityAttachment[]> call, Throwable t) {
                        hideProgressDialog();
                        // Only a transport failure shows the toast; an unsuccessful status passes
                        // without a message.
                        Toast.makeText(Community_join_Activity.this,"Request failed", Toast.LENGTH_SHORT).show();
                        System.out.println(t.getLocalizedMessage());
                    }
                });
            }catch (Exception e){
                e.printStackTrace();
            }
        }else {
            showInternetDialog();
        }
    }

    /**
     * Requests the community record and passes a successful non-null body to setImageAndVideoData.
     * Without a connection it does nothing at all: no dialog and no request.
     */
    private void getCommunityDetails() {
        if (checkForInternet()) {
            try {
                showProgressDialog();
                retrofit2.Call<CommunityDetails> detailsCall = BajajApplication.getmAPIService().getCommunityDetails(whoAmI_prop.getSchemaId("GroupMaster"),
                        communityId, "Bearer " + identity_prop.getAuthorization());
                detailsCall.enqueue(new Callback<CommunityDetails>() {
                    @Override
                    public void onResponse(retrofit2.Call<CommunityDetails> call, Response<CommunityDetails> response) {
                        hideProgressDialog();
                        if (response != null && response.isSuccessful()) {
                            if (response.body() != null) {
                                setImageAndVideoData(response.body());
                            }
                        }
                    }

                    @Override
                    public void onFailure(retrofit2.Call<CommunityDetails> call, Throwable t) {
                        hideProgressDialog();
                        // A failure is only logged, so the views keep their layout text.
                        System.out.println(t.getLocalizedMessage());
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Forwards the fields that setImageAndVideoData fills. If the button is pressed before the
     * details arrive, the id is present but the name, creator and code are null and the count is
     * "".
     */
    private void onJoinButtonClicked(){
        Intent intent = new Intent(this,CommunityPrivacyScreenActivity.class);
        intent.putExtra("JoinCommunityId",communityId);
        intent.putExtra("CommunityName",communityName);
        intent.putExtra("CommunityCreatedBy",joincommunity_createdbyName);
        intent.putExtra("CommunityMemberCount",communityMemberCount);
        intent.putExtra("CommunityCode",communityCode);
        startActivity(intent);
    }

    public void Join_button(View V) {

    }

    public void OnBackClick(View V) {
        finish();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Builds the image path from the GroupMaster schema id, the community id and communityCode
     * plus "_BgImage". For example, schema S, id C and code K give .../resource/S/C/K_BgImage.
     */
    private void setBackgroundImage(){
        try {
            if (checkForInternet()) {
                ImageView imageView = (ImageView) this.findViewById(R.id.community_exploreImage);
                if (imageView != null) {
                    String schemaId = whoAmI_prop.getSchemaId("GroupMaster");
                    final String authHeader = "Bearer " + identity_prop.getAuthorization();
                    String imageUrl = "https://api-server.example/v1.0/resource/" +
                            schemaId + "/" + communityId + "/" + communityCode + "_BgImage";
                    // Built once per activity with the header current at that moment, and released
                    // in onDestroy.
                    if (picasso == null) {
                        picasso = AuthorizedPicasso.builder(this, authHeader).build();
                    }
                    picasso.load(imageUrl)
                            .fit()
                            .centerCrop()
                            .noFade()
                            .placeholder(R.drawable.bike)
                            .into(imageView);
                }
            } else {
                showInternetDialog();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Keeps the attachments whose lowercased system name contains "gallery", skipping null names.
     * A new adapter, labelled "Community", replaces the previous one on each call.
     */
    private void setGalleryData(AllCommunityAttachment[] allCommunityAttachments) {
        ArrayList<AllCommunityAttachment> galleryList = new ArrayList<>();
        if (allCommunityAttachments.length > 0) {
            for (AllCommunityAttachment allCommunityAttachment : allCommunityAttachments) {
                if (allCommunityAttachment.getSystemName() != null && allCommunityAttachment.getSystemName().toLowerCase().contains("gallery")){
                    galleryList.add(allCommunityAttachment);
                }
            }
        }
        // The heading is set only when at least one item matches.
        if (galleryList.size() > 0) {
            join_gallerytext.setText("Gallery");
        }
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.gallaryview_recycler);
        RecyclerView.LayoutManager layoutmanager = new GridLayoutManager(Community_join_Activity.this, 1, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutmanager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);
        GallryAdapter adpater = new GallryAdapter(galleryList,communityId,"Community");
        recyclerView.setAdapter(adpater);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come first, because every later findViewById searches this layout.
        setContentView(R.layout.communtiy_scrooll_view);
        BajajApplication.postAnalyticsScreen(Community_join_Activity.this,"MC COMMUNITY DETAIL SCREEN","MC COMMUNITY DETAIL SCREEN");

        backButton = (Button)findViewById(R.id.btn_back);
        // Placeholder title; setImageAndVideoData replaces it with the community's display name.
        backButton.setText("Biker Community");
        join_gallerytext = (TextView)findViewById(R.id.join_gallerytext);
        join_videotext = (TextView)findViewById(R.id.join_videotext);
        Button joinButton = (Button)findViewById(R.id.buttonjoin);
        joinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onJoinButtonClicked();
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnBackClick(v);
            }
        });
        // Null if the extra is missing.
        communityId = getIntent().getStringExtra("CommunityId");

        Gson gson = new Gson();
        Storage storage = Storage.getInstance();
        // If either parse yields null, building the request inside getCommunityDetails throws; the
        // exception is caught there and no request is sent.
        Provision whoAmI = gson.fromJson(storage.getString("ProvisionData"), Provision.class);
        Identity identity = gson.fromJson(storage.getString("Identity"), Identity.class);

        identity_prop = identity;
        whoAmI_prop  = whoAmI;
        // Details load only here and not on resume, so returning to this screen does not refresh
        // them.
        getCommunityDetails();
    }

    /**
     * Fills the header from the record and stores the name, creator, count and code for
     * onJoinButtonClicked. It then starts the image and attachment loads, which need communityCode
     * and therefore run last.
     */
    private void setImageAndVideoData(CommunityDetails communityDetails){
        backButton = (Button)findViewById(R.id.btn_back);
        backButton.setText(communityDetails.getDisplayName());
        TextView community_title = (TextView)findViewById(R.id.community_title);
        TextView join_community_createdby = (TextView)findViewById(R.id.joincommunity_createdby);
        TextView joincommunity_exclusive_tagline = (TextView)findViewById(R.id.joincommunity_exclusive_tagline);
        communityName = communityDetails.getDisplayName();


        community_title.setText(communityName);
        backButton.setText(communityName);
        joincommunity_createdbyName = communityDetails.getCreatedBy();
        join_community_createdby.setText(joincommunity_createdbyName);
        TextView community_description = (TextView)findViewById(R.id.community_longdescription);
        community_description.setText(communityDetails.getLongDescription());
        // A community named "Riders" gets the tagline "Exclusive Riders Community".
        joincommunity_exclusive_tagline.setText("Exclusive "+communityName+" Community");
        TextView community_memberCount = (TextView)findViewById(R.id.community_membercount);
        LinearLayout memberLayout = (LinearLayout)findViewById(R.id.join_member_count_linearlayout);
        // The count layout is shown only for a non-null, nonzero count; 25 shows "25", while 0
        // leaves the layout with its XML visibility.
        if (communityDetails.getMemberCount()!=null && communityDetails.getMemberCount() != 0){
            memberLayout.setVisibility(LinearLayout.VISIBLE);
            communityMemberCount = communityDetails.getMemberCount().toString();
            community_memberCount.setText(communityMemberCount);
        }
        communityCode = communityDetails.getCode();
        setBackgroundImage();
        getAllGalleryImages(communityId);
    }

    /**
     * Same filtering as setGalleryData but on "video", filling the video row.
     */
    private void setVideoData(AllCommunityAttachment[] allCommunityAttachments){
        ArrayList<AllCommunityAttachment> videoList = new ArrayList<>();
        if (allCommunityAttachments.length > 0) {
            for (AllCommunityAttachment allCommunityAttachment : allCommunityAttachments) {
                if (allCommunityAttachment.getSystemName() != null && allCommunityAttachment.getSystemName().toLowerCase().contains("video")){
                    videoList.add(allCommunityAttachment);
                }
            }
        }
        if (videoList.size() > 0) {
            join_videotext.setText("Video");
        }
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.vedioview_recycler);
        RecyclerView.LayoutManager layoutmanager = new GridLayoutManager(Community_join_Activity.this, 1, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutmanager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);
        VideoAdapter adpater = new VideoAdapter(videoList,communityId,"Community");
        recyclerView.setAdapter(adpater);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag value here is "Success" with a capital S, unlike the ride screen's "success".
        // The flag is cleared after finish() because finish only schedules the close and the code
        // after it still runs.
        String isJoined = Storage.getInstance().getString("IsCommunityJoined");
        if (isJoined != null && isJoined.equals("Success")) {
            finish();
            Storage.getInstance().setString("IsCommunityJoined", "");
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the instance built in setBackgroundImage.
        if (picasso != null) {
            picasso.shutdown();
            picasso = null;
        }
        super.onDestroy();
    }
}
