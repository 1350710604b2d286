/*
 * Shows one ride's details and lets the user join it. On creation it reads provision and identity
 * JSON from Storage, fetches the ride and then its member list, and only after that fills the
 * header labels, loads the banner and builds the two-tab pager. Joining runs as a chain of
 * callbacks: a capacity check, a profile fetch, a community-membership lookup for kilometres
 * travelled, then the join post. A successful post shows a popup that leads to the joined-ride
 * screen. The isJoinProcessDone flag blocks repeat taps while a chain runs and is cleared wherever
 * the chain ends without a successful join.
 */
package com.syvovio.bajajcommunity.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabItem;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.syvovio.b2c.api.AuthorizedPicasso;
import com.syvovio.b2c.api.BajajApplication;
import com.syvovio.b2c.api.model.Datum;
import com.syvovio.b2c.api.model.Identity;
import com.syvovio.b2c.api.model.MyFeedbackList;
import com.syvovio.b2c.api.model.PostResponse;
import com.syvovio.b2c.api.model.Provision;
import com.syvovio.b2c.api.model.Ride;
import com.syvovio.b2c.api.model.RideDetailData;
import com.syvovio.b2c.api.model.UserProfile;
import com.syvovio.bajajcommunity.R;
import com.syvovio.bajajcommunity.adapters.RideExploreAdapter;
import com.syvovio.bajajutil.activity.BaseActivity;
import com.syvovio.bajajutil.util.Storage;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RideExploreActivity extends BaseActivity {

    /**
     * rideListDocumentId comes from the launching intent and identifies the ride;
     * rideEventDocumentId is the document id returned by the ride fetch and is handed to the pager
     * adapter.
     */
    String rideListDocumentId, rideEventDocumentId;
    private String rideCode;
    /**
     * Set by setRecycler once the ride is loaded; while it is still null, a tap on the join button
     * clears the flag and does nothing else.
     */
    RideDetailData rideDetail;
    RideExploreAdapter adapter;
    Button joinButton, backButton;
    TabLayout tabLayout;
    TabItem infoTab, membersTab;
    ViewPager viewPager;
    private TextView txt_fromto, txt_displayname, txt_kms, txt_members, DocDateDayLabel, DocDateMonthLabel, DocDateYearLabel;
    private String CityName, DisplayName, FirstName, MobilePhone;
    /**
     * communityID comes from the ride fetch and is sent to the membership lookup; kmTravlled
     * starts empty and is filled from that lookup before the join post.
     */
    private String communityID, longitude = "", latitude = "", isPreviousOrUpcoming,kmTravlled="";
    /**
     * Both are deserialised from Storage in onCreate, and only when the device is online at that
     * moment; they supply the schema ids and the bearer token for every request.
     */
    private Provision whoAmI_prop;
    private Identity identity_prop;
    Activity hostActivity;
    private boolean isJoinProcessDone, isContactIDPresent;
    /**
     * Members from the list request; null if that request failed or returned no data list, and
     * passed to the adapter either way.
     */
    private List<Datum> rideMembersList;
    /**
     * Built on the first banner load with the current auth header, then reused; shut down in
     * onDestroy.
     */
    private Picasso bannerPicasso;


    public void OnBackClick(View view) {
        finish();
    }

    /**
     * Third join step: looks up the user's membership record for this ride's community and, if the
     * first record is active, takes its kilometres travelled. The join post runs afterwards
     * whether the lookup succeeds, finds nothing or fails, so kmTravlled may stay empty.
     */
    private void GetKMTravelled(View view) {
        try {
            if (checkForInternet()) {
                showProgressDialog();
                // A ride without a community id is queried with an empty string rather than null.
                if (communityID == null) {
                    communityID = "";
                }
                BajajApplication.getmAPIService().getCommunityJoinedOrNot(whoAmI_prop.getSchemaId("GroupUser"), "Bearer " + identity_prop.getAuthorization(), identity_prop.getContactId(), communityID).enqueue(new Callback<MyFeedbackList>() {
                    @Override
                    public void onFailure(Call<MyFeedbackList> call, Throwable t) {
                        hideProgressDialog();
                        // A failed lookup does not stop the join; the toast only reports the
                        // lookup error.
                        JoinRide(view);
                        Toast.makeText(view.getContext(), "  Something went wrong  ", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onResponse(Call<MyFeedbackList> call, Response<MyFeedbackList> response) {
                        hideProgressDialog();
                        if (!(response == null)) {
                            if (response.isSuccessful()) {
                                if (!(response.body() == null)) {
                                    if (response.body().getIsRequestSuccessfull()) {
                                        if (!(response.body().getData() == null)) {
                                            // Only the first record is read, and only when its
                                            // IsActive is true; an inactive record or a null flag
                                            // leaves kmTravlled unchanged.
                                            if (response.body().getData().size() > 0) {
                                                if (!(response.body().getData().get(0) == null)) {
                                                    if (!(response.body().getData().get(0).getIsActive() == null)) {
                                                        if (response.body().getData().get(0).getIsActive()) {
                                                            kmTravlled = response.body().getData().get(0).getKMTravelled();
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        JoinRide(view);
                    }
                });
            } else {
                isJoinProcessDone = false;
                showInternetDialog();
            }
        } catch (Exception e) {
            isJoinProcessDone = false;
            e.printStackTrace();
        }
    }

    /**
     * Second join step: fetches the contact profile for DisplayName and MobilePhone, then hands
     * off to the kilometres lookup. A failed request, an unsuccessful response or a missing body
     * ends the chain and clears the flag.
     */
    private void GetUserDetailsRide(final View view) {
        try {
            BajajApplication.getmAPIService().userprofile(whoAmI_prop.getSchemaId("Contact"), identity_prop.getContactId(), "Bearer " + identity_prop.getAuthorization()).enqueue(new Callback<UserProfile>() {
                @Override
                public void onFailure(Call<UserProfile> call, Throwable t) {
                    isJoinProcessDone = false;
                    System.out.println(t.getLocalizedMessage());
                }

                @Override
                public void onResponse(Call<UserProfile> call, Response<UserProfile> response) {
                    if (!(response == null)) {
                        if (response.isSuccessful()) {
                            if (!(response.body() == null)) {
                                DisplayName = response.body().getDisplayName();
                                MobilePhone = response.body().getMobilePhone();
                                // Connectivity is checked again because the profile request
                                // completes asynchronously, possibly after the connection has
                                // dropped.
                                if (checkForInternet()) {
                                    GetKMTravelled(view);
                                } else {
                                    isJoinProcessDone = false;
                                    showInternetDialog();
                                }
                                // The return skips the flag reset below, which is reached only
                                // when the response, its success status or its body is missing.
                                return;
                            }
                        }
                    }
                    isJoinProcessDone = false;
                }
            });
        } catch (Exception e) {
            isJoinProcessDone = false;
            e.printStackTrace();
        }
    }

    /**
     * Final join step: posts a GroupEventUsers record built from the profile, the stored location
     * and city, the looked-up kilometres and the ride id, marked active.
     */
    private void JoinRide(View view) {
        try {
                showProgressDialog();
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("ContactId", identity_prop.getContactId());
                jsonObject.put("DisplayName", DisplayName);
                // MobileNo is left out of the payload when no phone number is known.
                if (MobilePhone != null) {
                    jsonObject.put("MobileNo",MobilePhone );
                }
            // KMTravelled is always sent, as an empty string when no active membership record
            // supplied a value.
            jsonObject.put("KMTravelled", kmTravlled);
            jsonObject.put("Longitude", Storage.getInstance().getString("Longitude"));
                jsonObject.put("Latitude", Storage.getInstance().getString("Latitude"));
            jsonObject.put("CityName", Storage.getInstance().getString("CityName"));
            jsonObject.put("GroupEventId", rideListDocumentId);
            jsonObject.put("IsActive", true);
            BajajApplication.getmAPIService().joinRide(whoAmI_prop.getSchemaId("GroupEventUsers"), jsonObject.toString(),"Bearer " + identity_prop.getAuthorization()).enqueue(new Callback<PostResponse>() {
                @Override
                public void onFailure(Call<PostResponse> call, Throwable t) {
                    isJoinProcessDone = false;
                    hideProgressDialog();
                    System.out.println(t.getLocalizedMessage());
                }

                @Override
                public void onResponse(Call<PostResponse> call, Response<PostResponse> response) {
                    hideProgressDialog();
                    if (response != null && response.isSuccessful() && response.body() != null
                            && response.body().getIsRequestSuccessfull())
                    {
                        // The success marker is stored before the popup appears, so it is set even
                        // if the user never taps OK.
                        Storage.getInstance().setString("RIDE_JOINED_SUCCESS", "success");
                        // The popup receives the loaded ride's document id and the id of the new
                        // membership document returned by the post.
                        openJoinedPage(view,rideDetail.getDocumentId(),response.body().getDocumentId());
                    }
                    else
                        {
                        isJoinProcessDone = false;
                        Toast.makeText(hostActivity,"  Something went wrong  ",Toast.LENGTH_SHORT).show();
                        }
                }
            });
        } catch (Exception e) {
            isJoinProcessDone = false;
            e.printStackTrace();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * First load step: fetches the ride by document id, records its event document id and
     * community id, then requests the member list with the full ride object.
     */
    private void getRideData(String documentID) {
        try {
            showProgressDialog();
            BajajApplication.getmAPIService().getRideData(whoAmI_prop.getSchemaId("GroupEvents"), documentID, "Bearer " + identity_prop.getAuthorization()).enqueue(new Callback<RideDetailData>() {
                @Override
                public void onFailure(Call<RideDetailData> call, Throwable t) {
                    // On failure only the progress dialog is hidden; the labels and pager stay
                    // unset and the join button finds no ride.
                    hideProgressDialog();
                    System.out.println(t.getLocalizedMessage());
                }

                @Override
                public void onResponse(Call<RideDetailData> call, Response<RideDetailData> response) {
                    hideProgressDialog();
                    if (response != null && response.isSuccessful() && response.body() != null)
                    {
                        rideEventDocumentId = response.body().getDocumentId();
                        // communityID is needed later by the membership lookup in the join chain.
                        communityID = response.body().getCommunityId();
                        getRideMembersList(response.body());

                    }
                    else
                        {
                        Toast.makeText(hostActivity,"   Something went wrong    ",Toast.LENGTH_SHORT).show();
                        }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Second load step: requests the ride's members, passing the ride's document id and the stored
     * coordinates. setRecycler runs after success and after failure alike, so the screen is built
     * even without members.
     */
    private void getRideMembersList(RideDetailData detail) {
        if (checkForInternet()) {
            try {
                longitude = Storage.getInstance().getString("Longitude");
                latitude = Storage.getInstance().getString("Latitude");
                // An empty or non-numeric stored coordinate makes parseDouble throw before the
                // request is sent. The catch logs it and still builds the screen without members.
                BajajApplication.getmAPIService().getRideListMembers(whoAmI_prop.getSchemaId("GroupEventUsers"), 100, 0, detail.getDocumentId(), Double.parseDouble(latitude), Double.parseDouble(longitude), "", "Bearer " + identity_prop.getAuthorization()).enqueue(new Callback<Ride>() {
                    @Override
                    public void onFailure(Call<Ride> call, Throwable t) {
                        hideProgressDialog();
                        setRecycler(detail);
                        System.out.println(t.getLocalizedMessage());
                    }

                    @Override
                    public void onResponse(Call<Ride> call, Response<Ride> response) {
                        hideProgressDialog();
                        if (!(response == null)) {
                            if (response.isSuccessful()) {
                                if (!(response.body() == null)) {
                                    // A missing data list keeps the earlier rideMembersList, which
                                    // is still null on first load.
                                    if (!(response.body().getData() == null)) {
                                        rideMembersList = response.body().getData();
                                    }
                                }
                            }
                        }
                        setRecycler(detail);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                setRecycler(detail);
            }
        } else {
            showInternetDialog();
        }
    }

    /**
     * Scans a member list for the entry whose contact id matches the current user and takes the
     * first match's kilometres, then posts the join. With a null or empty list, or no match,
     * kmTravlled keeps its prior value.
     */
    private void getUserKm(List<Datum> data,View view) {
        if (data != null) {
            if (data.size() > 0) {
                for (Datum user : data) {
                    if (user.getContactId() != null) {
                        if (user.getContactId().equals(identity_prop.getContactId())) {
                            kmTravlled = user.getKMTravelled();
                            break;
                        }
                    }
                }
            }
        }
        JoinRide(view);
    }

    /**
     * Loads the ride banner into the before-join background through a Picasso instance that sends
     * the bearer token. The request depends on the ride code set in setRecycler, and the bike
     * drawable shows until the image arrives.
     */
    private void setBackgrounfImage() {
        try {
            if (checkForInternet()) {
                ImageView banner = (ImageView)findViewById(R.id.ride_beforejoinbg);
                if (banner != null) {
                    String schemaName = whoAmI_prop.getSchemaId("GroupEvents");
                    String authHeader = "Bearer " + identity_prop.getAuthorization();
                    // The image path joins the GroupEvents schema id, the ride's document id and
                    // the ride code with a _BgImage suffix.
                    String imageUrl = "https://api.community.example/v1.0/resource/" + schemaName + "/" + rideListDocumentId + "/" + rideCode + "_BgImage";

                    // One Picasso instance is built per screen and reused.
                    if (bannerPicasso == null) {
                        bannerPicasso = AuthorizedPicasso.builder(this, authHeader).build();
                    }


                    // fit() waits until the ImageView is measured and resizes the image to it;
                    // centerCrop then fills the bounds and crops the overflow.
                    bannerPicasso.load(imageUrl).fit().centerCrop().noFade().placeholder(R.drawable.bike).into(banner);
                }
            } else {
                showInternetDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows a success dialog after a join. Its OK button starts the joined-ride screen with both
     * ids and then finishes this activity.
     */
    private void openJoinedPage( View view,String rideListDocumentId,String rideJoinedDocumentId )
    {
        BajajApplication.postAnalyticsScreen(hostActivity,"MC COMMUNITY RIDE JOIN POPUP","MC COMMUNITY RIDE JOIN POPUP");
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        // Non-cancellable, so neither back nor an outside tap can close the dialog; OK is the only
        // way on.
        alert.setCancelable(false);
        View popupContent = getLayoutInflater().inflate(R.layout.joined_ride_success_popup, null);
        Button okButton = (Button) popupContent.findViewById(R.id.joined_ride_ok);
        alert.setView(popupContent);
        AlertDialog dialog = alert.create();
        dialog.show();
        okButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(view.getContext(),JoinedRideActivity.class);
                intent.putExtra("RideListDocumentID",rideListDocumentId);
                intent.putExtra("JoinedRideDocumentId",rideJoinedDocumentId);
                startActivity(intent);
                finish();
            }
        });

    }

    /**
     * Third load step: stores the ride, fills each header label only when its value is present,
     * then records the ride code, loads the banner and builds the tab pager.
     */
    private void setRecycler(RideDetailData data) {
        if (data != null) {
            rideDetail = data;
        }
        if (data.getGroupEventUsers() != null) {
            data.getGroupEventUsers();
        }

        if (data.getDisplayName() != null) {
            txt_displayname.setText(data.getDisplayName());
            // The back button, blank until now, is relabelled with the ride name.
            backButton.setText(data.getDisplayName());
        }
        if (data.getTotalEntries() != null) {
            // intValue() drops any fraction before display, so a count of 12 shows as 12.
            txt_members.setText(Integer.toString(data.getTotalEntries().intValue()));
        }
        if (data.getRideKm() != null) {
            txt_kms.setText(data.getRideKm().toString());
        }
        if (data.getRideFrom() != null && data.getRideTo() != null) {
            // Shown as from and to joined by a hyphen; for example, Pune and Lonavala give
            // Pune-Lonavala.
            txt_fromto.setText(data.getRideFrom()+ "-" + data.getRideTo());
        }

        if (data.getEventStartDate() != null)
        {

            // The input pattern matches T and Z as literal characters; for 2019-11-08T06:30:00Z
            // the labels become 08, November and 2019. A parse failure leaves the date labels
            // unchanged.
            SimpleDateFormat formatInput = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH);
            SimpleDateFormat dayFormatter = new SimpleDateFormat("dd", Locale.ENGLISH);
            SimpleDateFormat monthFormatter = new SimpleDateFormat("MMMM", Locale.ENGLISH);
            SimpleDateFormat yearFormatter = new SimpleDateFormat("yyy", Locale.ENGLISH);
            try
            {
                Date date = formatInput.parse(data.getEventStartDate());
                String year = yearFormatter.format(date);
                String month = monthFormatter.format(date);
                String day = dayFormatter.format(date);
                DocDateDayLabel.setText(day);
                DocDateMonthLabel.setText(month);
                DocDateYearLabel.setText(year);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }


        }

        // rideCode must be set before setBackgrounfImage runs, because the banner path is built
        // from it.
        rideCode = data.getCode();

        setBackgrounfImage();

        // The adapter gets the tab count, the ride, the member list, the previous or upcoming flag
        // and the event document id. The two listeners below keep swiping and tab selection in
        // step.
        adapter = new RideExploreAdapter(getSupportFragmentManager(), tabLayout.getTabCount(), hostActivity, data, rideMembersList, isPreviousOrUpcoming, rideEventDocumentId);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Binds the layout's views into fields; it needs setContentView to have run first, as onCreate
     * ensures.
     */
    protected void initViews() {
        backButton = (Button) findViewById(R.id.btn_back);
        tabLayout = (TabLayout) findViewById(R.id.tablayout);
        infoTab = (TabItem) findViewById(R.id.info_tab);
        membersTab = (TabItem) findViewById(R.id.members_tab);

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        joinButton = (Button) findViewById(R.id.joinButton);
        TextView txt_desc = (TextView) findViewById(R.id.txt_LongDescription);
        TextView txt_from = (TextView) findViewById(R.id.txt_from);
        TextView txt_to = (TextView) findViewById(R.id.txt_to);
        txt_fromto = (TextView) findViewById(R.id.txt_fromto);
        txt_displayname = (TextView) findViewById(R.id.txt_displayname);
        txt_kms = (TextView) findViewById(R.id.txt_kms);
        txt_members = (TextView) findViewById(R.id.txt_members);
        DocDateDayLabel = (TextView) findViewById(R.id.DocDateDayLabel);
        DocDateMonthLabel = (TextView) findViewById(R.id.DocDateMonthLabel);
        DocDateYearLabel = (TextView) findViewById(R.id.DocDateYearLabel);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.community_ride_explore);
        hostActivity = this;
        initViews();


        // The back label starts blank and is replaced by the ride name once setRecycler runs.
        backButton.setText("");

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnBackClick(v);
            }
        });

        Bundle bun = getIntent().getExtras();
        // The launching intent supplies the ride's document id under the RideListDocumentID key.
        rideListDocumentId = bun.getString("RideListDocumentID");

        isPreviousOrUpcoming = Storage.getInstance().getString("IS_PREVIOUS_OR_UPCOMING");

        // A stored value of previous hides the join button; any other value shows it.
        if (isPreviousOrUpcoming.equals("previous")) {
            joinButton.setVisibility(View.GONE);
        } else {
            joinButton.setVisibility(View.VISIBLE);
        }

        if (checkForInternet()) {
            Gson gson = new Gson();
            // Provision and identity are rebuilt from JSON saved in Storage; every later request
            // depends on them.
            Provision provision = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);
            Identity identity = gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class);

            identity_prop = identity;
            whoAmI_prop = provision;
            getRideData(rideListDocumentId);
        } else {
            showInternetDialog();
        }

        joinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BajajApplication.postAnalyticsActions("MC COMMUNITY DETAIL RIDE UPCOMING RIDE RIDE NAME JOIN RIDE CLICK EVENT","MC COMMUNITY DETAIL RIDE UPCOMING RIDE RIDE NAME JOIN RIDE CLICK EVENT");
                if (checkForInternet()) {
                    if (!isJoinProcessDone) {
                        // The flag is set before any request, so a second tap during the chain is
                        // ignored.
                        isJoinProcessDone = true;
                        if (!(rideDetail == null)) {
                            if (!(rideDetail.getEventCapacity() == null) && !(rideDetail.getTotalEntries() == null)) {
                                // Joining proceeds only with at least one free place. For example,
                                // capacity 20 with 19 entries leaves 1 and continues, while 20
                                // with 20 leaves 0 and shows the full-ride popup.
                                if (rideDetail.getEventCapacity().intValue() - rideDetail.getTotalEntries().intValue() > 0) {
                                    GetUserDetailsRide(view);
                                } else {
                                    isJoinProcessDone = false;
                                    Errorpopup("Oops! This Ride is full\n\nWe have a lot of other exciting rides. Explore and join a ride to experience the thrill of  riding.");
                                }
                            } else {
                                // Missing capacity or entry counts end the attempt with no
                                // message, with the flag cleared.
                                isJoinProcessDone = false;
                            }
                        } else {
                            isJoinProcessDone = false;
                        }
                    }
                } else {
                    showInternetDialog();
                }
            }
        });
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onDestroy()
    {
        // The Picasso instance exists only if a banner load began; shutting it down releases its
        // resources before the activity goes away.
        if (bannerPicasso != null) {
            bannerPicasso.shutdown();
        }
        super.onDestroy();
    }
}
