/*
 * Shows one ride's details. onCreate reads the ride document id and flags from the Intent extras
 * and calls getRideData, which loads the stored Provision and Identity and requests the ride
 * record. Its callback hands the record to setRecycler, which fills the text views, loads the
 * background image and fetches the attachments; that fetch's callback fills the gallery and video
 * rows. onResume also calls getRideData, so on first open the chain runs after both onCreate and
 * onResume. whoAmI_prop and identity_prop are set only inside getRideData, so the image and
 * attachment steps depend on it having run first.
 */
package com.syvovio.bajajcommunity.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.syvovio.b2c.api.AuthorizedPicasso;
import com.syvovio.b2c.api.BajajApplication;
import com.syvovio.b2c.api.model.AllCommunityAttachment;
import com.syvovio.b2c.api.model.Identity;
import com.syvovio.b2c.api.model.Provision;
import com.syvovio.b2c.api.model.RideDetailData;
import com.syvovio.bajajcommunity.R;
import com.syvovio.bajajcommunity.adapters.GallryAdapter;
import com.syvovio.bajajcommunity.adapters.VideoAdapter;
import com.syvovio.bajajutil.activity.BaseActivity;
import com.syvovio.bajajutil.util.Storage;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;


import retrofit2.Callback;
import retrofit2.Response;

public class CommunityRideLandingFold1Activity extends BaseActivity {
    private TextView txt_displayname, txt_from, txt_to, txt_LongDescription, txt_kms, txt_fromto, txt_members;
    TextView videoText, galleryText;
    private TextView DocDateDayLabel,DocDateMonthLabel,DocDateYearLabel;
    /**
     * rideType comes from the "RideType" extra and only picks the analytics action for the join
     * button. rideCode comes from the ride record and forms part of the background image URL.
     */
    String rideType, rideCode;
    /**
     * Parsed from Storage in getRideData; supplies the schema id for "GroupEvents" to every
     * request on this screen.
     */
    private Provision whoAmI_prop;
    /**
     * Supplies the authorization token that every request sends as a Bearer header.
     */
    private Identity identity_prop;
    TextView inclusionsText, exclusionsText, dosAndDontsText;
    /**
     * Null until the first ride record arrives; the join button opens the next screen only when
     * this is set.
     */
    RideDetailData rideDetail;
    Activity activity;
    private boolean isContactIDPresent;
    private String longitude = "";
    private String latitude = "";
    Button backButton;
    private Button buttonjoin;
    /**
     * Read from the "RideListDocumentID" extra. It identifies the ride in each request and is
     * passed to both adapters and to RideExploreActivity.
     */
    String rideDocumentId;
    /**
     * Built lazily by setBackgrounfImage and released in onDestroy.
     */
    private Picasso rideBgPicasso;

    /**
     * Fetches every attachment of the ride under the "GroupEvents" schema and splits them into the
     * gallery and video rows.
     */
    private void getAllGalleryImages(final String rideDocId) {
        // Without a connection no request is made and the rows keep whatever adapters they already
        // had.
        if (checkForInternet()) {
            try {
                showProgressDialog();
                // The schema id and token come from the fields that getRideData sets, and the ride
                // document id completes the request.
                retrofit2.Call<AllCommunityAttachment[]> attachmentsCall = BajajApplication.getmAPIService().getAllCommunityAttachments(whoAmI_prop.getSchemaId("GroupEvents"),
                        rideDocId, "Bearer " + identity_prop.getAuthorization());
                attachmentsCall.enqueue(new Callback<AllCommunityAttachment[]>() {
                    @Override
                    public void onResponse(retrofit2.Call<AllCommunityAttachment[]> call, Response<AllCommunityAttachment[]> response) {
                        hideProgressDialog();
                        // A failed status or an empty body is ignored without any message, so the
                        // rows stay as they were.
                        if (response != null && response.isSuccessful()) {
                            if (response.body() != null) {
                                // Both setters get the same array and each filters it on its own
                                // keyword, so an attachment whose system name contains both
                                // "gallery" and "video" appears in both rows.
                                setGalleryData(response.body());
                                setVideoData(response.body());
                            }
                        }
                    }

                    @Override
                    public void onFailure(retrofit2.Call<AllCommunityAttachment[]> call, Throwable t) {
                        hideProgressDialog();
                        Toast.makeText(CommunityRideLandingFold1Activity.this, "    Request failed  ", Toast.LENGTH_SHORT).show();
                        System.out.println(t.getLocalizedMessage());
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
     * Reads the Provision and Identity JSON from Storage on every call and saves both in fields
     * for the later steps. It then requests the ride record and passes a successful non-null body
     * to setRecycler. Unlike the attachment fetch, it does not check the connection itself;
     * onCreate and onResume check before calling it.
     */
    private void getRideData(final String rideDocId) {
        try {
            showProgressDialog();

            Provision whoAmI = null;
            Identity identity = null;
            Gson gson = new Gson();
            Storage storage = Storage.getInstance();

            // If parsing yields null or throws, the exception raised while building the request is
            // caught below and no request is sent.
            whoAmI = gson.fromJson(storage.getString("ProvisionData"), Provision.class);
            identity = gson.fromJson(storage.getString("Identity"), Identity.class);
            identity_prop = identity;
            whoAmI_prop = whoAmI;
            retrofit2.Call<RideDetailData> rideData = BajajApplication.getmAPIService().getRideData(whoAmI.getSchemaId("GroupEvents"),
                    rideDocId, "Bearer " + identity.getAuthorization());
            rideData.enqueue(new Callback<RideDetailData>() {
                @Override
                public void onResponse(retrofit2.Call<RideDetailData> call, Response<RideDetailData> response) {
                    hideProgressDialog();
                    if (response != null && response.isSuccessful()) {
                        if (response.body() != null) {
                            setRecycler(response.body());
                        }
                    }
                }

                @Override
                public void onFailure(retrofit2.Call<RideDetailData> call, Throwable t) {
                    hideProgressDialog();
                    // A transport failure is only logged here. No toast is shown, unlike in the
                    // attachment fetch.
                    System.out.println(t.getLocalizedMessage());
                }
            });
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the image path from the GroupEvents schema id, the ride document id and rideCode plus
     * "_BgImage". For example, schema S, document D and code R give .../resource/S/D/R_BgImage.
     * rideCode must already be set, and setRecycler assigns it just before calling this.
     */
    private void setBackgrounfImage() {
        try {
            if (checkForInternet()) {
                ImageView imageView = (ImageView) findViewById(R.id.ride_explorebg);
                // If the layout has no such view, loading is skipped without any message.
                if (imageView != null) {
                    String schemaId = whoAmI_prop.getSchemaId("GroupEvents");
                    final String authHeader = "Bearer " + identity_prop.getAuthorization();
                    String imageURL = "https://api-server.example/v1.0/resource/" +
                            schemaId + "/" + rideDocumentId + "/" + rideCode + "_BgImage";
                    // The ride data loads more than once per opening; one Picasso serves them all.
                    if (rideBgPicasso == null) {
                        // The header passed to the builder is the one from the first build; later
                        // calls reuse this instance rather than building another.
                        rideBgPicasso = AuthorizedPicasso.builder(this, authHeader).build();
                    }
                    // fit and centerCrop scale the image to fill the view and crop the overflow.
                    // noFade skips the fade-in, and the bike drawable shows until the download
                    // finishes.
                    rideBgPicasso
                            .load(imageURL)
                            .fit()
                            .centerCrop()
                            .noFade()
                            .placeholder(R.drawable.bike)
                            .into(imageView);
                }
            }
            else {
                showInternetDialog();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the attachments whose lowercased system name contains "gallery", so "Ride_Gallery_1"
     * matches and null names are skipped. Each call installs a new adapter that replaces the
     * previous one.
     */
    private void setGalleryData(AllCommunityAttachment[] allCommunityAttachments) {
        ArrayList<AllCommunityAttachment> galleryList = new ArrayList<>();
        if (allCommunityAttachments.length > 0) {
            for (AllCommunityAttachment allCommunityAttachment : allCommunityAttachments) {
                if (allCommunityAttachment.getSystemName() != null && allCommunityAttachment.getSystemName().toLowerCase().contains("gallery")) {
                    galleryList.add(allCommunityAttachment);
                }
            }
        }
        // The heading is set only when at least one item matches; otherwise it keeps the text from
        // the layout.
        if (galleryList.size()>0) {
            galleryText.setText("Gallery");
        }
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.gallaryview_recycler);
        // A one-row grid with horizontal orientation lays the items out in a single
        // sideways-scrolling row.
        RecyclerView.LayoutManager layoutmanager = new GridLayoutManager(CommunityRideLandingFold1Activity.this, 1, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutmanager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);
        // Along with the list, the adapter receives the ride document id and the label "Ride"; the
        // community screen passes "Community" to the same adapter.
        GallryAdapter adpater = new GallryAdapter(galleryList,rideDocumentId,"Ride");
        recyclerView.setAdapter(adpater);
    }

    /**
     * Copies each present field of the ride record into its view, keeping the current text when a
     * field is null. It then sets rideCode and starts the background image and attachment loads,
     * which must come after that assignment.
     */
    private void setRecycler(RideDetailData rideData) {
        if (rideData != null) {
            // rideDetail holds the latest record and is what the join button checks.
            rideDetail = rideData;
        }

        if (rideData.getLongDescription() != null) {
            txt_LongDescription.setText(rideData.getLongDescription());
        }
        if (rideData.getDisplayName() != null) {
            txt_displayname.setText(rideData.getDisplayName());
            // The back button shows the ride name as its title, replacing the empty text set in
            // onCreate.
            backButton.setText(rideDetail.getDisplayName());
        }
        if (rideDetail.getInclusions() != null) {
            inclusionsText.setText(rideDetail.getInclusions());
        }
        if (rideDetail.getExclusions() != null) {
            exclusionsText.setText(rideDetail.getExclusions());
        }
        if (rideDetail.getDosAndDonts() != null) {
            dosAndDontsText.setText(rideDetail.getDosAndDonts());
        }
        if (rideDetail.getTotalEntries() != null) {
            // The entry count is shown as plain digits, so 12 becomes "12".
            txt_members.setText(Integer.toString(rideDetail.getTotalEntries()));
        }
        if (rideData.getRideFrom() != null) {
            txt_from.setText(rideData.getRideFrom());
        }
        if (rideData.getRideTo() != null) {
            txt_to.setText(rideData.getRideTo());
        }
        if (rideData.getRideKm() != null) {
            txt_kms.setText(rideData.getRideKm().toString());
        }
        if (rideData.getRideFrom() != null && rideData.getRideTo() != null) {
            // The combined label is set only when both ends exist; "Pune" and "Goa" give
            // "Pune-Goa".
            txt_fromto.setText(rideData.getRideFrom() + "-" + rideData.getRideTo());
        }
        if (rideData.getEventStartDate() != null) {

            // The quotes make T and the trailing Z literal text, so only the date and time digits
            // are parsed, in the formatter's default zone.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH);
            SimpleDateFormat simpleDateFormatday = new SimpleDateFormat("dd", Locale.ENGLISH);
            SimpleDateFormat simpleDateFormatmonth = new SimpleDateFormat("MMMM", Locale.ENGLISH);
            // Only a two-letter year pattern truncates, so this prints the full year.
            SimpleDateFormat simpleDateFormatyear = new SimpleDateFormat("yyy", Locale.ENGLISH);

            try {
                Date date = simpleDateFormat.parse(rideData.getEventStartDate());
                String strYear = simpleDateFormatyear.format(date);
                String strMonth = simpleDateFormatmonth.format(date);
                String strDay = simpleDateFormatday.format(date);

                DocDateDayLabel.setText(strDay);
                DocDateMonthLabel.setText(strMonth);
                DocDateYearLabel.setText(strYear);
            }catch (Exception e){
                e.printStackTrace();
            }

        }

        // Set before the image load because the URL needs it.
        rideCode = rideData.getCode();
        setBackgrounfImage();
        // The attachments are refetched after every ride load, so each refresh also rebuilds the
        // gallery and video rows.
        getAllGalleryImages(rideDocumentId);
    }

    /**
     * Same filtering as setGalleryData but on the keyword "video" and the video row, again
     * replacing its adapter on every call.
     */
    private void setVideoData(AllCommunityAttachment[] allCommunityAttachments) {
        ArrayList<AllCommunityAttachment> videoList = new ArrayList<>();
        if (allCommunityAttachments.length > 0) {
            for (AllCommunityAttachment allCommunityAttachment : allCommunityAttachments) {
                if (allCommunityAttachment.getSystemName() != null && allCommunityAttachment.getSystemName().toLowerCase().contains("video")) {
                    videoList.add(allCommunityAttachment);
                }
            }
        }
        if (videoList.size()>0) {
            videoText.setText("Video");
        }
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.vedioview_recycler);
        RecyclerView.LayoutManager layoutmanager = new GridLayoutManager(CommunityRideLandingFold1Activity.this, 1, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutmanager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);
        VideoAdapter adpater = new VideoAdapter(videoList,rideDocumentId,"Ride");
        recyclerView.setAdapter(adpater);
    }

    /**
     * Closes the screen; the back button's listener calls it.
     */
    public void OnBackClick(View v) {
        finish();
    }

    /**
     * Must run after setContentView, because findViewById searches only the inflated layout.
     * videoText and galleryText are looked up later, in onCreate.
     */
    protected void initViews() {
        backButton = (Button) findViewById(R.id.btn_back);
        buttonjoin = (Button) findViewById(R.id.buttonjoin);
        txt_LongDescription = (TextView) findViewById(R.id.txt_LongDescription);
        txt_from = (TextView) findViewById(R.id.txt_from);
        txt_to = (TextView) findViewById(R.id.txt_to);
        inclusionsText = (TextView) findViewById(R.id.txt_inclusions);
        exclusionsText = (TextView) findViewById(R.id.txt_exclusions);

        txt_fromto = (TextView) findViewById(R.id.txt_fromto);
        txt_displayname = (TextView) findViewById(R.id.txt_displayname);
        txt_kms = (TextView) findViewById(R.id.txt_kms);
        dosAndDontsText = (TextView) findViewById(R.id.txt_dos);
        txt_members = (TextView) findViewById(R.id.txt_members);
        DocDateDayLabel =(TextView)findViewById(R.id.DocDateDayLabel);
        DocDateMonthLabel=(TextView) findViewById(R.id.DocDateMonthLabel);
        DocDateYearLabel=(TextView)findViewById(R.id.DocDateYearLabel);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.community_ride_landing_fold1);

        // Analytics tracking
        BajajApplication.postAnalyticsScreen(CommunityRideLandingFold1Activity.this,"MC COMMUNITY EXPLORE RIDE SCREEN","MC COMMUNITY EXPLORE RIDE SCREEN");

        activity = this;
        initViews();
        // Left blank until setRecycler puts the ride name on the button.
        backButton.setText("");
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnBackClick(v);
            }
        });


        videoText = (TextView)findViewById(R.id.ride_landing_video_text);
        galleryText = (TextView)findViewById(R.id.ride_landing_gallery_text);
        // getExtras() is used without a null check, so the Intent must carry extras; a missing
        // MORE_INFO reads as false.
        Boolean moreInfo = getIntent().getExtras().getBoolean("MORE_INFO");
        rideType = getIntent().getExtras().getString("RideType");
        // More-info mode hides the join button.
        if (moreInfo) {
            buttonjoin.setVisibility(Button.GONE);
        }
        rideDocumentId = getIntent().getExtras().getString("RideListDocumentID");
        buttonjoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String action = "";
                // Any other rideType, including null, is logged as a past-ride click.
                if (rideType != null && rideType.equals("UpcommingData")) {
                    action = "MC COMMUNITY DETAIL RIDE UPCOMING RIDE RIDE NAME EXPLORE RIDE CLICK EVENT";
                }else {
                    action = "MC COMMUNITY DETAIL RIDE PAST RIDE RIDE NAME EXPLORE RIDE CLICK EVENT";
                }
                BajajApplication.postAnalyticsActions(action,action);
                // Before the first ride record arrives, a click only posts analytics.
                if (rideDetail != null) {
                    Intent rideJoilIntent = new Intent(v.getContext(), RideExploreActivity.class);
                    rideJoilIntent.putExtra("RideListDocumentID", rideDocumentId);
                    startActivity(rideJoilIntent);
                }
            }
        });
        if (checkForInternet()) {
            getRideData(rideDocumentId);
        }
        else {
            showInternetDialog();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the instance built in setBackgrounfImage before the activity is torn down.
        if (rideBgPicasso != null) {
            rideBgPicasso.shutdown();
            rideBgPicasso = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (checkForInternet()) {
            // A "success" flag under RIDE_JOINED_SUCCESS is consumed once outside more-info mode:
            // it is cleared, and the screen finishes without reloading.
            Boolean moreInfo = Boolean.valueOf(getIntent().getExtras().getBoolean("MORE_INFO"));
            if (!moreInfo) {
                String joinStatus = Storage.getInstance().getString("RIDE_JOINED_SUCCESS");
                if (joinStatus != null && joinStatus.equals("success")) {
                    Storage.getInstance().setString("RIDE_JOINED_SUCCESS", "");
                    finish();
                    return;
                }
            }
            // Otherwise the ride is reloaded on every resume, which refreshes the record, image
            // and attachments each time the screen returns to the front.
            getRideData(rideDocumentId);
        }
        else {
            showInternetDialog();
        }
    }
}
