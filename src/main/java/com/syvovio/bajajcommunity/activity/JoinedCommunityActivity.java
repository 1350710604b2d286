/*
 * Shows one joined community, lets the user leave it, and opens its settings. onCreate reads the
 * community id and the user's membership document id from the intent, and the Provision and
 * Identity from stored JSON, then requests the community details. The details callback fills the
 * header, stores the name, creator, member count and code in fields, loads the background image,
 * and only then sets up the tab pager. Until that callback runs, the fields read by the popups and
 * the settings screen still hold their initial values. Confirming a leave posts IsActive "false"
 * to the membership document; on success an info popup appears, and its button closes the
 * activity.
 */
package com.syvovio.bajajcommunity.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabItem;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.syvovio.b2c.api.AuthorizedPicasso;
import com.syvovio.b2c.api.BajajApplication;
import com.syvovio.b2c.api.model.CommunityDetails;
import com.syvovio.b2c.api.model.Datum;
import com.syvovio.b2c.api.model.IbDelete;
import com.syvovio.b2c.api.model.Identity;
import com.syvovio.b2c.api.model.MyFeedbackList;
import com.syvovio.b2c.api.model.Provision;
import com.syvovio.bajajcommunity.R;
import com.syvovio.bajajcommunity.adapters.JoinedCommunityTabAdapter;
import com.syvovio.bajajcommunity.fragments.CommunityInfoFragment;
import com.syvovio.bajajutil.activity.BaseActivity;
import com.syvovio.bajajutil.util.Storage;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.List;


import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class JoinedCommunityActivity extends BaseActivity {
    TabLayout tabLayout;
    TabItem infoTab;
    TabItem memberTab;
    TabItem ridesTab;
    ViewPager viewPager;
    Button backButton;
    Activity hostActivity;
    private Identity identity_prop;
    private Provision whoAmI_prop;
    /**
     * The signed-in user's contact id from Identity; getUserDocid compares it with each member's
     * contact id.
     */
    public String Contactid;
    JoinedCommunityTabAdapter tabAdapter;
    ImageView leaveCommunityIcon;
    Button leaveConfirmButton;
    Button  cancelLeaveButton ;
    AlertDialog leaveDialog;
    /**
     * Community key from the "SavedCommunityId" extra, used in the details, members and
     * background-image requests and passed on to settings.
     */
    public String savedCommunityId;
    private String communityName;
    private String community_createdbyName;
    /**
     * Stays "" when the details report a null or zero count, so the settings screen then receives
     * "".
     */
    private String communityMemberCount = "";
    private String communityCode;
    public CommunityDetails communityDetailsData;
    /**
     * Overwritten in onCreate with the "JoineCommunityDocumentId" extra; it is the membership
     * document that the confirm button's leave request targets.
     */
    public String joinedCommunityDocumentId = "";
    /**
     * Set by getUserDocid to the document id of the member entry that matches Contactid; it keeps
     * its earlier value when no entry matches.
     */
    public String DocIDofUser;
    public String CreatedBy;
    List<Datum> memberList;
    /**
     * Set to "Leave" when the user confirms; getUserDocid only sends a leave request when this
     * equals "Leave", ignoring case.
     */
    String pendingAction = "";
    /**
     * Longitude and latitude are read from Storage as strings and parsed to doubles for the
     * members request.
     */
    private String longitude = "";
    private String latitude = "";
    private String SelectedItem;
    /**
     * Holds the Picasso built in setBackgroundImage so that onDestroy can shut it down.
     */
    private Picasso bgImagePicasso;
    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        if (bgImagePicasso != null) {
            bgImagePicasso.shutdown();
        }
        super.onDestroy();
    }
    public void OnBackClick(View v) {
        finish();
    }

    /**
     * Opens the upcoming rides screen with no extras.
     */
    public void UpComingRides(View v ){
        startActivity(new Intent(JoinedCommunityActivity.this,UpComingRidesActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.community_joinedcommunity);
        backButton = (Button) findViewById(R.id.btn_back);
        leaveCommunityIcon = (ImageView)findViewById(R.id.leave_community_ride);
        leaveCommunityIcon.setVisibility(View.VISIBLE);

        // Placeholder label; setJoinedCommunityData replaces it with the community name once the
        // details arrive.
        backButton.setText("Biker Community");
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnBackClick(v);
            }
        });

        leaveCommunityIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // creating a popup menu
                PopupMenu popup = new PopupMenu(JoinedCommunityActivity.this, leaveCommunityIcon);
                //inflating menu from xml resource
                popup.getMenuInflater().inflate(R.menu.pop_up_leavecommunity, popup.getMenu());
                //adding click listener
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        //handle menu item click
                        String selectedTitle =item.getTitle().toString();
                        // Matches on the item's title text, so the first case only fires if the
                        // menu title has exactly those trailing spaces. Any other title does
                        // nothing but is still reported as handled.
                        switch (selectedTitle){
                            case "Leave Community   ":
                                // hostActivity is assigned later in onCreate, but it is already
                                // set by the time the user can tap this menu.
                                BajajApplication.postAnalyticsScreen(hostActivity, "MC COMMUNITY LEAVE POPUP", "MC COMMUNITY LEAVE POPUP");
                                LeaveCommunity();
                                break;
                            case "Settings":
                                settingscreen();


                        }

                        return true;
                    }
                });
                //displaying the popup
                popup.show();
            }
        });
        // Used by the analytics call in the popup and passed to the tab adapter.
        hostActivity = this;
        tabLayout = findViewById(R.id.couumnitytablayout);
        infoTab =  findViewById(R.id.communityifo);
        memberTab =  findViewById(R.id.communitymember);
        ridesTab =  findViewById(R.id.communityrides);
        viewPager =  findViewById(R.id.communityviewPager);

        savedCommunityId = getIntent().getStringExtra("SavedCommunityId");

        joinedCommunityDocumentId =  getIntent().getStringExtra("JoineCommunityDocumentId");
        final Gson gson = new Gson();
        // These locals shadow the fields; they are copied into the fields below so that later
        // methods and callbacks can use them.
        final Provision whoAmI_prop = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);
        final Identity identity_prop = gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class);
        Contactid = identity_prop.getContactId();
        this.identity_prop = identity_prop;
        this.whoAmI_prop = whoAmI_prop;
        // Must come after the field assignments above, because the request reads whoAmI_prop and
        // identity_prop from the fields.
        getCommunityDetails();


    }

    private void LeaveCommunity(){

        // The confirm dialog is kept in leaveDialog so that the leave request's success callback
        // can dismiss it.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);

        dialogBuilder.setCancelable(true);



        LayoutInflater inflater = this.getLayoutInflater();

        View dialogView = inflater.inflate(R.layout.leavecommunitypopup, null);

        leaveConfirmButton = dialogView.findViewById(R.id.leaveCommunity_btn);

        dialogBuilder.setView(dialogView);


        leaveDialog = dialogBuilder.create();
        leaveDialog.show();



        // The listener is attached after show(); the button belongs to the inflated view, so this
        // still takes effect.
        leaveConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pendingAction = "Leave";
                // Sends the request straight away with the intent's membership id; an empty id
                // only shows a toast and leaves the dialog open.
                if(!joinedCommunityDocumentId.equals("")){
                    leavecomunity(joinedCommunityDocumentId);
                }
                else{
                    Toast.makeText(JoinedCommunityActivity.this, " Something went wrong !!! ", Toast.LENGTH_LONG).show();

                }



            }
        });

        cancelLeaveButton = dialogView.findViewById( R.id.cancel_leaveCommunity);
        cancelLeaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only closes the dialog; pendingAction is left as it was.
                leaveDialog.dismiss();



            }
        });



    }

    /**
     * Builds a dialog that cannot be cancelled and names the community the user left; its button
     * dismisses the dialog and finishes the activity.
     */
    private void communityLeftPopup() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);

        dialogBuilder.setCancelable(false);


        LayoutInflater inflater = this.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.community_left_popup, null);
        Button done = dialogView.findViewById(R.id.community_left_ok);
        dialogBuilder.setView(dialogView);
        TextView popupText = dialogView.findViewById(R.id.community_left_popup_text);
        popupText.setText("You have left " + communityName);
        CardView cardView = dialogView.findViewById(R.id.community_left_card);
        // Before Lollipop the card background is made fully transparent through its alpha; from
        // Lollipop on it is given a transparent color. Either way, only the dialog's contents
        // show.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            cardView.getBackground().setAlpha(0);
        } else {
            cardView.setBackgroundColor(ContextCompat.getColor(cardView.getContext(), android.R.color.transparent));
        }
        AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.show();
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                finish();
            }
        });
    }
    private void getCommunityDetails() {
        // When offline this returns silently, with no internet dialog, unlike the other request
        // methods.
        if (checkForInternet()) {
            try{
                // The progress dialog is hidden in both callbacks, so it stays up until the
                // request ends either way.
                showProgressDialog();
                final Context activity = this;

                BajajApplication.getmAPIService().getCommunityDetails(whoAmI_prop.getSchemaId("GroupMaster"),savedCommunityId,"Bearer " + identity_prop.getAuthorization()).enqueue(new Callback<CommunityDetails>() {
                    @Override
                    public void onResponse(Call<CommunityDetails> call, Response<CommunityDetails> response) {
                        hideProgressDialog();
                        // An unsuccessful response or an empty body only hides the progress
                        // dialog, so the header and tabs stay unfilled.
                        if (response != null && response.isSuccessful() && response.body() != null) {
                           setJoinedCommunityData(response.body());
                        }
                    }
                    @Override
                    public void onFailure(Call<CommunityDetails> call, Throwable t) {
                        hideProgressDialog();
                        Toast.makeText(activity, "Request failed", Toast.LENGTH_SHORT).show();
                    }
                });
            }
            catch (Exception e){
                // This catch only covers exceptions thrown while building and enqueuing the call;
                // failures inside the callbacks are not routed here.
                e.printStackTrace();
            }
        }

    }

    /**
     * Scans the members for the one whose contact id equals Contactid, keeps its document id, and
     * sends the leave request with it if a leave is pending.
     */
    private void getUserDocid(List<Datum> MemberLists)
    {
        if(MemberLists!=null && MemberLists.size()>0) {
            for (final Datum members: MemberLists) {
                String memberContactId = members.getContactId();
                if (memberContactId.equals(Contactid)) {
                    DocIDofUser = members.getDocumentId();
                    // The first matching member wins.
                    break;
                }
            }
            try {
                // DocIDofUser may still hold a value from an earlier call when this list has no
                // match.
                if (DocIDofUser != null && pendingAction.equalsIgnoreCase("Leave")) {
                    leavecomunity(DocIDofUser);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * Marks the user's membership document, under the GroupUser schema, as inactive. When offline
     * nothing is sent and no message appears.
     */
    private void  leavecomunity(String documentIDofUser) {

        if (checkForInternet()) {

            JSONObject leaveRequest = new JSONObject();
            try {
                // The value is the string "false", not a JSON boolean.
                leaveRequest.put("IsActive", "false");
                BajajApplication.getmAPIService().leaveCommunity(whoAmI_prop.getSchemaId("GroupUser"), documentIDofUser,
                        leaveRequest.toString(),"Bearer " + identity_prop.getAuthorization()).enqueue(new Callback<IbDelete>() {
                    @Override
                    public void onFailure(Call<IbDelete> call, Throwable t) {
                        Toast.makeText(JoinedCommunityActivity.this, " Something went wrong !!! ", Toast.LENGTH_LONG).show();
                    }
                    @Override
                    public void onResponse(Call<IbDelete> call, Response<IbDelete> response) {
                        // Success needs both a body and its success flag; the confirm dialog is
                        // then closed, and the info popup's button finishes the activity.
                        if (response.body() != null && response.body().getIsRequestSuccessfull()) {
                            leaveDialog.dismiss();
                            infopopupCommunity("You have left "+communityName);

                        } else {
                            Toast.makeText(JoinedCommunityActivity.this, " Something went wrong !!! ", Toast.LENGTH_LONG).show();
                        }
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }



        }
    }


    private void listofCommunityMembers( ) {
        try {
            // fetches the member list of this community
            if (checkForInternet()) {
                longitude = Storage.getInstance().getString("Longitude");
                latitude =  Storage.getInstance().getString("Latitude");
                // Latitude and longitude come from Storage; a missing or non-numeric value makes
                // parseDouble throw, and the outer catch then swallows it, so no request is sent.
                BajajApplication.getmAPIService().getListofCommunityMembers(whoAmI_prop.getSchemaId("GroupUser"),"Bearer " + identity_prop.getAuthorization(),100000, 0, savedCommunityId,Double.parseDouble(latitude),Double.parseDouble(longitude),"").enqueue(new Callback<MyFeedbackList>() {
                    @Override
                    public void onResponse(Call<MyFeedbackList> call, Response<MyFeedbackList> response) {
                        if (response != null && response.isSuccessful() && response.body() != null) {

                            // The list is kept in memberList and passed to getUserDocid, which may
                            // send the pending leave.
                            memberList = response.body().getData();
                            getUserDocid(memberList);

                        }
                        else
                        {
                            Toast.makeText(JoinedCommunityActivity.this, "  Something went wrong", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<MyFeedbackList> call, Throwable t) {

                        Toast.makeText(JoinedCommunityActivity.this, "  Something went wrong", Toast.LENGTH_LONG).show();

                    }
                });
            } else {
                showInternetDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Loads the community's background image from a URL built from the GroupMaster schema id, the
     * community id and communityCode plus "_BgImage". It therefore needs communityCode to be set
     * first.
     */
    private void setBackgroundImage() {
        try
        {

            if (checkForInternet()) {

                ImageView bgImage = findViewById(R.id.community_bgimage);

                if (bgImage != null) {
                    String schemaid = whoAmI_prop.getSchemaId("GroupMaster");
                    final String authorizationkey = "Bearer " + identity_prop.getAuthorization();
                    String bgImageUrl = "https://api.example/v1.0/resource/" + schemaid + "/" + savedCommunityId + "/"+communityCode+"_BgImage";
                    // This Picasso sends the bearer authorization on the image request, and it is
                    // kept in bgImagePicasso for shutdown.
                    Picasso picassodownload = AuthorizedPicasso.builder(this, authorizationkey).build();
                    bgImagePicasso = picassodownload;

                    // fit and centerCrop scale the image to fill the view's bounds; the bike
                    // drawable shows until the download completes.
                    picassodownload.load(bgImageUrl).fit().centerCrop().noFade().placeholder(R.drawable.bike).into(bgImage);
                } else {
                    return;
                }

            } else {
                showInternetDialog();
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Runs only from the successful details callback. It fills the header views and the fields the
     * other screens read, loads the background, and then builds the tabs.
     */
    private void setJoinedCommunityData(CommunityDetails communityDetails) {
        communityDetailsData = communityDetails;

        TextView communityName_Tv = findViewById(R.id.saved_community_title);
        communityName = communityDetails.getDisplayName();
        TextView community_createdby = findViewById(R.id.community_createdby);
        TextView community_tagline = findViewById(R.id.savedcommunity_exclusive_tagline);
        communityName = communityDetails.getDisplayName();
        communityName_Tv.setText(communityName);
        backButton.setText(communityName);
        community_createdbyName = communityDetails.getCreatedBy();
        community_createdby.setText(community_createdbyName);
        community_tagline.setText("Exclusive " + communityName + " Community");
        TextView community_memberCount = findViewById(R.id.saved_community_membercount);
        LinearLayout memberCountLayout = findViewById(R.id.joinedcommunity_membercount_linearlayout);

        // The count row is shown only for a non-null, non-zero count; otherwise it keeps whatever
        // visibility the layout gives it.
        if (communityDetails.getMemberCount() != null && communityDetails.getMemberCount() != 0) {
            memberCountLayout.setVisibility(View.VISIBLE);
            communityMemberCount = communityDetails.getMemberCount().toString();
            community_memberCount.setText(communityMemberCount);
        }
        // Must be set before setBackgroundImage, which puts this code in the image URL.
        communityCode = communityDetails.getCode();
        setBackgroundImage();

        FragmentManager fm = getSupportFragmentManager();

        // The page count is the number of tabs declared in the layout. hostActivity and this are
        // the same activity.
        tabAdapter = new JoinedCommunityTabAdapter(fm, tabLayout.getTabCount(), hostActivity,this);
        viewPager.setAdapter(tabAdapter);

        // Syncs both ways: swiping pages updates the selected tab, and tapping a tab moves the
        // pager.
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
 * Shows a dialog that cannot be cancelled, using the shared util layout; its button dismisses the
 * dialog and then finishes this activity.
 */
public void infopopupCommunity(String popupText){
    final AlertDialog.Builder dialog = new AlertDialog.Builder(this);
    dialog.setCancelable(false);
    View dialogView = getLayoutInflater().inflate(com.syvovio.bajajutil.R.layout.info_popup_base, null);
    TextView text = (TextView) dialogView.findViewById(com.syvovio.bajajutil.R.id.PopupText);
    text.setText(popupText);
    Button done =  (Button) dialogView.findViewById(com.syvovio.bajajutil.R.id.popupDone);
    dialog.setView(dialogView);
    final DialogInterface popup = dialog.show();
    done.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            popup.dismiss();
            finish();
        }
    });
}
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        CommunityInfoFragment.newInstance("",null);

    }

    /**
     * Passes the community's details to the settings screen. Until the details request succeeds,
     * the name, creator and code extras are null and the member count is "".
     */
    public void settingscreen() {

        Intent openCommunitySettingScreen = new Intent(this, CommunityPrivacyScreenActivityUpdated.class);
        openCommunitySettingScreen.putExtra("JoinCommunityId",savedCommunityId);
        openCommunitySettingScreen.putExtra("CommunityName",communityName);
        openCommunitySettingScreen.putExtra("CommunityCreatedBy",community_createdbyName);
        openCommunitySettingScreen.putExtra("CommunityMemberCount",communityMemberCount);
        openCommunitySettingScreen.putExtra("CommunityCode",communityCode);
        // Carries the intent's membership id in joinedCommunityDocumentId, not the DocIDofUser
        // found from the member list.
        openCommunitySettingScreen.putExtra("DocIdOfUser",joinedCommunityDocumentId);
        startActivity(openCommunitySettingScreen);
    }
}
