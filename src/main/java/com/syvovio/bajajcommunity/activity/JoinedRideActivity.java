/*
 * Shows a ride the user has already joined and lets them leave it or add photos to its gallery.
 * onCreate reads the stored Provision and Identity, binds the views and, when online, calls
 * getRideData. Its callback calls getRideMembersList, and from there setRecycler fills the header,
 * loads the background image and builds the tab adapter from the ride and its member list. Leaving
 * runs from the leave icon to the popup menu, then LeaveRide's dialog, LeaveARide's request and
 * infopopupCommunity, which closes the screen. Photos arrive through onRequestPermissionsResult
 * and onActivityResult, are uploaded by UploadRideAttachment, linked by UpdateRideAttachment, and
 * then getFragment refreshes the gallery.
 */
package com.syvovio.bajajcommunity.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.design.widget.TabItem;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.syvovio.b2c.api.AuthorizedPicasso;
import com.syvovio.b2c.api.BajajApplication;
import com.syvovio.b2c.api.model.Datum;
import com.syvovio.b2c.api.model.IbDelete;
import com.syvovio.b2c.api.model.Identity;
import com.syvovio.b2c.api.model.Provision;
import com.syvovio.b2c.api.model.Ride;
import com.syvovio.b2c.api.model.RideDetailData;
import com.syvovio.b2c.api.model.UpdateRideAttachment;
import com.syvovio.b2c.api.model.UploadAttachment;
import com.syvovio.bajajcommunity.R;
import com.syvovio.bajajcommunity.adapters.JoinedRideTabAdapter;
import com.syvovio.bajajcommunity.fragments.CommunityJoinedGalleryFragment;
import com.syvovio.bajajcommunity.fragments.CommunityJoinedRidesGalleryMyImagesFragment;
import com.syvovio.bajajutil.activity.BaseActivity;
import com.syvovio.bajajutil.util.Storage;
import com.syvovio.bajajutil.util.Utility;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.MultipartBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Most fields are shared between onCreate and the asynchronous Retrofit callbacks. whoAmI and
 * identity are set in onCreate and every request method reads them, so no request can be made
 * before onCreate has parsed them.
 */
public class JoinedRideActivity extends BaseActivity {

    /**
     * Set to this in onCreate and passed to the analytics call and to the tab adapter.
     */
    Activity hostActivity;

    Button JoinButton;
    Button Back;
    Button leaveCommunityButton;
    Button cancelleaveCommunityButton;

    TextView heading;
    TextView content;

    private TextView txt_kms;
    private TextView txt_fromto;
    private TextView txt_members;
    private TextView txt_displayname;
    private TextView DocDateDayLabel;
    private TextView DocDateMonthLabel;
    private TextView DocDateYearLabel;

    /**
     * Assigned only in setRecycler. UploadRideAttachment and UpdateRideAttachment read its
     * document id, so a photo can only be attached after the ride data has loaded.
     */
    RideDetailData rideDetail;
    /**
     * Stays null until the members request returns data. A failed request or one with no data
     * leaves it as it was, and the adapter receives that value.
     */
    private List<Datum> rideMembersList;
    /**
     * Both coordinates are overwritten from Storage on each getRideMembersList call and parsed as
     * doubles for the members request.
     */
    private String longitude = "";
    private String latitude = "";

    /**
     * Read from the "JoinedRideDocumentId" intent extra. The leave button only sends a request
     * when this is not the empty string.
     */
    String joinedRideDocId = "";
    /**
     * rideListDocumentId comes from the intent and is used to fetch the ride and to build the
     * background image URL. rideDocumentId is the id returned by the server. rideCode is set in
     * setRecycler and names the background resource.
     */
    String rideListDocumentId;
    String rideDocumentId;
    String rideCode;

    ImageView leaveRide;

    /**
     * Replaced with the ride's display name in setRecycler and used in the "You have left ...
     * Ride" messages. It stays empty when the server sends no display name.
     */
    String rideName = "";

    /**
     * Both objects are parsed with Gson from JSON strings kept in Storage under "Identity" and
     * "ProvisionData".
     */
    private Identity identity;
    private Provision whoAmI;

    TabItem communityifo;
    TabItem communitymember;
    TabItem communitygallery;

    /**
     * tabLayout and viewPager are bound in onCreate and wired to each other in setRecycler once
     * the adapter exists.
     */
    TabLayout tabLayout;
    ViewPager viewPager;
    JoinedRideTabAdapter adapter;
    /**
     * Copied from rideListDocumentId after getRideData is enqueued. The response callback runs
     * later on the main thread, so the value is in place when setRecycler hands it to the adapter.
     */
    String rideId;
    String communityName;
    /**
     * Holds the last camera bitmap taken from the result of request code 9.
     */
    Bitmap img;

    /**
     * Filled by getUserDocid from the first member whose contact id equals contactId.
     */
    String userDocId;
    String contactId;

    /**
     * Created in LeaveRide. LeaveARide's success callback dismisses it through this field.
     */
    AlertDialog leaveDialog;

    /**
     * Built lazily on the first background load with the current token, and released in onDestroy.
     */
    private Picasso bgPicasso;


    /**
     * Marks the user's membership inactive by sending {"IsActive":"false"} to the given
     * GroupEventUsers document. The value is sent as the string "false". Nothing is sent when
     * offline. On success the user sees infopopupCommunity, whose Done button finishes the
     * activity.
     */
    private void LeaveARide(String userDocId){

        if (checkForInternet()) {
            JSONObject leaveRide = new JSONObject();
            try {
                leaveRide.put("IsActive","false");
                // The member document id goes in the path. The JSON body is sent as a string,
                // together with the Bearer token.
                BajajApplication.getmAPIService().leaveRide(whoAmI.getSchemaId("GroupEventUsers"),userDocId,leaveRide.toString(),"Bearer " + identity.getAuthorization()).
                        enqueue(new Callback<IbDelete>() {
                            @Override
                            public void onResponse(Call<IbDelete> call, Response<IbDelete> response) {
                                // Success needs both a body and its request flag. An HTTP error
                                // with no body, or a false flag, falls to the toast.
                                if(response.body() != null && response.body().getIsRequestSuccessfull()){
                                    if(response.body() != null){
                                        leaveDialog.dismiss();
                                        String message = "You have left "+rideName +" Ride";
                                        infopopupCommunity(message);
                                    }
                                }else{
                                    Toast.makeText(JoinedRideActivity.this,"  Something went wrong !!! ",Toast.LENGTH_LONG).show();
                                }
                            }

                            @Override
                            public void onFailure(Call<IbDelete> call, Throwable t) {
                                Toast.makeText(JoinedRideActivity.this,"  Something went wrong !!! ",Toast.LENGTH_LONG).show();
                            }
                        });
            }catch (JSONException e){
                Toast.makeText(this,"  Exception here ",Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }

        }



    }

    /**
     * Builds the leave confirmation from the leavecommunitypopup layout and stores it in
     * leaveDialog so LeaveARide can reach it. The dialog is cancelable, so back or a tap outside
     * simply closes it.
     */
    private void LeaveRide() {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(JoinedRideActivity.this);
        alertDialog.setCancelable(true);
        LayoutInflater inflater = getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.leavecommunitypopup, null);
        alertDialog.setView(dialogLayout);

        leaveCommunityButton = (Button) dialogLayout.findViewById(R.id.leaveCommunity_btn);
        heading = (TextView)(dialogLayout.findViewById(R.id.popupheading));
        content = (TextView)(dialogLayout.findViewById(R.id.popupcontent));

        heading.setText("Leave Ride?");
        content.setText("We have a lot of other exciting rides. Explore \n" +
                "and join a ride to experience \n" +
                "the thrill of  riding.");

        // The dialog is created and shown before the listeners are attached. Both listeners refer
        // to the leaveDialog field rather than a local.
        leaveDialog = alertDialog.create();
        leaveDialog.show();

        leaveCommunityButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BajajApplication.postAnalyticsActions("MC COMMUNITY DETAIL RIDE UPCOMING RIDE LEAVE RIDE CLICK EVENT","MC COMMUNITY DETAIL RIDE UPCOMING RIDE LEAVE RIDE CLICK EVENT");

                // The leave request is sent only when the intent supplied a non-empty member
                // document id. The dialog is dismissed straight after, without waiting for the
                // server.
                if (!joinedRideDocId.equals("")) {
                    LeaveARide(joinedRideDocId);
                }else{
                    Toast.makeText(JoinedRideActivity.this,"  Something went wrong !!! ",Toast.LENGTH_LONG).show();
                }

                leaveDialog.dismiss();

            }
        });

        // Cancel just closes the dialog and sends nothing.
        cancelleaveCommunityButton = (Button) dialogLayout.findViewById(R.id.cancel_leaveCommunity);
        cancelleaveCommunityButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leaveDialog.dismiss();
            }
        });
    }

    /**
     * Compresses the bitmap to JPEG at quality 80 and writes it to a cache file. It then posts the
     * file as the multipart part "Data" to the ride's GroupEvents document. A successful response
     * with the request flag set passes the returned attachment to UpdateRideAttachment. Any other
     * response ends the flow without a message.
     */
    private void UploadRideAttachment(Bitmap img) {

        try {

            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            img.compress(Bitmap.CompressFormat.JPEG, 80, bytes);
            byte[] imageBytes = bytes.toByteArray();

            // The file name is fixed, so each upload overwrites the same cache file. Its bytes are
            // JPEG whatever the extension says.
            File f = new File(getCacheDir(), "RideImage"+".png");
            FileOutputStream fos = new FileOutputStream(f);
            fos.write(imageBytes);
            fos.flush();
            fos.close();

            // Utility.getRetroRequestImage wraps the file as the form part named "Data".
            MultipartBody.Part requestImage = Utility.getRetroRequestImage("Data",f);
            BajajApplication.getmAPIService().uploadAttachmentRide(whoAmI.getSchemaId("GroupEvents"), rideDetail.getDocumentId(), requestImage,"Bearer "+identity.getAuthorization()).
                    enqueue(new Callback<UploadAttachment>() {
                        @Override
                        public void onResponse(Call<UploadAttachment> call, Response<UploadAttachment> response) {

                            if (response.isSuccessful() && response.body() != null && response.body().getIsRequestSuccessfull()){

                                UpdateRideAttachment(response.body());

                            }

                        }

                        @Override
                        public void onFailure(Call<UploadAttachment> call, Throwable t) {
                            Toast.makeText(JoinedRideActivity.this,"  Something went wrong, please try again later  ",Toast.LENGTH_SHORT).show();
                        }
                    });

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Finds CommunityJoinedGalleryFragment among the activity's fragments, then
     * CommunityJoinedRidesGalleryMyImagesFragment among that fragment's child fragments, and calls
     * refreshData so a new photo appears. Matching compares exact class names, so subclasses are
     * not found. When several fragments match, the last one in the list wins.
     */
    private void getFragment(){


        Fragment fragment = null;
        CommunityJoinedGalleryFragment galleryFragment = null;
        CommunityJoinedRidesGalleryMyImagesFragment myImagesFragment = null;


        android.support.v4.app.FragmentManager mgr = getSupportFragmentManager();

        java.util.List<android.support.v4.app.Fragment> frags = mgr.getFragments();
        // With no fragments attached, nothing is refreshed.
        if(frags.size() > 0) {





            for (int i = 0; i < frags.size(); i++) {
                fragment = frags.get(i); //to get the corresponding fragment at the given position

                String name = fragment.getClass().getName();

                String galleryClassName = CommunityJoinedGalleryFragment.class.getName();

                boolean isGalleryFragment =   name.equals(galleryClassName);

                if (isGalleryFragment) {

                    galleryFragment =   (CommunityJoinedGalleryFragment)fragment;



                }


            }


            // Children are only searched once the gallery fragment has been found. If it is
            // missing, the method ends without a refresh.
            if (galleryFragment !=null) {



                android.support.v4.app.FragmentManager childManager = galleryFragment.getChildFragmentManager();

                java.util.List<android.support.v4.app.Fragment> childFragments = childManager.getFragments();


                if(childFragments.size() > 0) {

                    for (int i = 0; i < childFragments.size(); i++) {
                        Fragment childFragment = childFragments.get(i); //to get the corresponding fragment at the given position

                        String childClassName = childFragment.getClass().getName();

                        String myImagesClassName = CommunityJoinedRidesGalleryMyImagesFragment.class.getName();

                        boolean isMyImagesFragment =   childClassName.equals(myImagesClassName);

                        if (isMyImagesFragment) {

                            myImagesFragment =  (CommunityJoinedRidesGalleryMyImagesFragment) childFragment;


                        }


                    }





                }

                // The refresh happens only when the my-images tab fragment currently exists inside
                // the gallery.
                if (myImagesFragment!=null) {

                    myImagesFragment.refreshData();

                }
            }
        }


    }

    /**
     * Shows the progress dialog and fetches the GroupEvents document for the given id. A usable
     * response stores rideDocumentId, hands the ride to getRideMembersList and stores
     * communityName.
     */
    private void getRideData(String rideListDocumentId) {
        try {
            showProgressDialog();
            BajajApplication.getmAPIService().getRideData(whoAmI.getSchemaId("GroupEvents"), rideListDocumentId, "Bearer " + identity.getAuthorization()).enqueue(new Callback<RideDetailData>() {
                @Override
                public void onResponse(Call<RideDetailData> call, Response<RideDetailData> response) {
                    // Hides the progress dialog here. getRideMembersList's callbacks hide it again
                    // when they finish.
                    hideProgressDialog();
                    // A failed or empty response only hides the progress dialog, and the screen
                    // keeps its layout defaults.
                    if (response != null && response.isSuccessful() && response.body() != null)  {
                        // rideDocumentId is stored before getRideMembersList so that setRecycler
                        // can pass it to the adapter.
                        rideDocumentId = response.body().getDocumentId();
                        getRideMembersList(response.body());
                        communityName = response.body().getCommunityName();
                    }
                }

                @Override
                public void onFailure(Call<RideDetailData> call, Throwable t) {
                    hideProgressDialog();
                    System.out.println(t.getLocalizedMessage());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Fetches the ride's members for its document id together with the device location. Success,
     * failure and a thrown exception all end in setRecycler with the same ride, so the header is
     * filled even when the member list cannot be loaded. When offline, only the internet dialog is
     * shown and setRecycler is not called.
     */
    private void getRideMembersList(RideDetailData rideDetailData) {
       if(checkForInternet()){

        try{


            longitude = Storage.getInstance().getString("Longitude");
            latitude = Storage.getInstance().getString("Latitude");
            // The coordinates come from Storage as strings and must parse as numbers. Otherwise
            // the exception is caught below, neither callback runs, and the ride details are shown
            // without members. Only the first 100 members (limit 100, offset 0) are fetched.
            BajajApplication.getmAPIService().getRideListMembers(whoAmI.getSchemaId("GroupEventUsers"), 100, 0, rideDetailData.getDocumentId(), Double.parseDouble(latitude), Double.parseDouble(longitude), "", "Bearer " + identity.getAuthorization()).
                    enqueue(new Callback<Ride>() {
                        @Override
                        public void onResponse(Call<Ride> call, Response<Ride> response) {
                            hideProgressDialog();
                            if (response != null && response.isSuccessful() && response.body() != null && response.body().getData() != null) {


                                // The list is replaced only when the server returns data.
                                // Otherwise it keeps its earlier value, which is null on the first
                                // load.
                                rideMembersList =  response.body().getData();
                            }
                            setRecycler(rideDetailData);
                        }

                        @Override
                        public void onFailure(Call<Ride> call, Throwable t) {
                            hideProgressDialog();
                            setRecycler(rideDetailData);
                            System.out.println(t.getLocalizedMessage());
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            setRecycler(rideDetailData);
        }
    }else{
           showInternetDialog();

       }

    }
    /**
     * Scans the member list for the first entry whose contact id equals the logged-in contactId,
     * keeps its document id and sends a leave request for it. A null or empty list does nothing.
     */
    private void getUserDocid(List<Datum> list){

        if(list != null && list.size()>0){

            for (Datum elements : list){

                if(elements.getContactId().equals(contactId)){
                    userDocId = elements.getDocumentId();
                    break;
                }

            }


            try{

                // With no match, userDocId keeps any earlier value. The request is sent only when
                // that value is non-null.
                if(userDocId != null){
                    LeaveARide(userDocId);
                }

            }catch (Exception e){
                e.printStackTrace();
            }


            }
        }

    /**
     * Shows a non-cancelable "You have left <ride> Ride" dialog from the community_left_popup
     * layout. Its Done button closes the dialog and finishes the activity.
     */
    private void rideLeftPopup() {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(JoinedRideActivity.this);
        alertDialog.setCancelable(false);
        LayoutInflater inflater = getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.community_left_popup, null);
        Button Donefrompopup = (Button) dialogLayout.findViewById(R.id.community_left_ok);
        alertDialog.setView(dialogLayout);

        TextView Popuptext = (TextView) dialogLayout.findViewById(R.id.community_left_popup_text);
        String message = "You have left "+rideName +" Ride";
        Popuptext.setText(message);
        CardView directoryCardImage = (CardView) dialogLayout.findViewById(R.id.community_left_card);

        // Before Lollipop the card's background drawable is made fully transparent through its
        // alpha. From Lollipop on, the background is set to the transparent color instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            directoryCardImage.getBackground().setAlpha(0);
        }

        else {
            directoryCardImage.setBackgroundColor(ContextCompat.getColor(directoryCardImage.getContext(), android.R.color.transparent));
        }

        final android.support.v7.app.AlertDialog dialog = alertDialog.create();

        dialog.show();

        Donefrompopup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
    }

    /**
     * Loads the ride's background image from the GroupEvents resource named after rideCode. The
     * bike drawable stays as the placeholder until the image loads. One Picasso instance serves
     * every call and is shut down in onDestroy.
     */
    private void setBackgrounfImage(){

        // Any exception while building or loading the image is only logged, and the placeholder
        // stays.
        try {

           // When offline, the internet dialog is shown instead of loading.
           if(checkForInternet()){
               ImageView ImgEvent = (ImageView) findViewById(R.id.ride_beforejoinbg);

               if (ImgEvent != null) {
                   final String docResource = whoAmI.getSchemaId("GroupEvents");
                   final String userToken = "Bearer " + identity.getAuthorization();
                   // The URL is BASE_URL followed by "resource/", the GroupEvents schema id, the
                   // ride list document id and rideCode with the suffix "_BgImage". With a
                   // rideCode of R12, it ends in "/R12_BgImage".
                   String mURL = BajajApplication.BASE_URL + "resource/" + docResource + "/" + rideListDocumentId + "/" + rideCode + "_BgImage";
                   // The instance keeps the token it was built with, and later calls reuse it.
                   if (bgPicasso == null) {
                       bgPicasso = AuthorizedPicasso.builder(this, userToken).build();
                   }

                   // fit and centerCrop scale the image to the view's measured size and crop the
                   // excess. noFade skips Picasso's fade-in when the image replaces the
                   // placeholder.
                   bgPicasso.load(mURL)
                           .fit()
                           .centerCrop()
                           .noFade()
                           .placeholder(R.drawable.bike)
                           .into(ImgEvent);
               }
           }else{
               showInternetDialog();
           }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Keeps the ride in rideDetail, writes each header field only when its value is non-null and
     * splits the start date into day, month and year labels. It then sets rideCode, starts the
     * background load and builds the tab adapter. The whole body runs inside one try, so an
     * exception part way through also skips the steps after it, including the adapter.
     */
    private void setRecycler(RideDetailData rideDetailData){

        try {

            rideDetail = rideDetailData;

            if (rideDetailData.getDisplayName() != null) {
                txt_displayname.setText(rideDetailData.getDisplayName());
                rideName = rideDetailData.getDisplayName();
                // The back button shows the ride name after two leading spaces. onCreate clears
                // this label until the data arrives.
                Back.setText("  "+rideDetailData.getDisplayName());

            }
            if (rideDetailData.getRideKm() != null) {
                txt_kms.setText(rideDetailData.getRideKm().toString());
            }
            if (rideDetailData.getRideFrom() != null && rideDetailData.getRideTo() != null) {
                txt_fromto.setText(rideDetailData.getRideFrom() + "-" + rideDetailData.getRideTo());
            }
            if (rideDetailData.getTotalEntries() != null) {
                // The member count is shown as a whole number through intValue.
                txt_members.setText(Integer.toString(rideDetailData.getTotalEntries().intValue()));
            }

            if (rideDetailData.getEventStartDate() != null) {

                // The quoted T and Z are literal characters that the input must contain.
                String FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'";
                SimpleDateFormat sdf = new SimpleDateFormat(FORMAT, Locale.ENGLISH);
                SimpleDateFormat sdfDay = new SimpleDateFormat("dd", Locale.ENGLISH);
                SimpleDateFormat sdfMonth = new SimpleDateFormat("MMMM", Locale.ENGLISH);
                // Three y letters still print the full year, because SimpleDateFormat only
                // shortens the year when the pattern has exactly two.
                SimpleDateFormat sdfYear = new SimpleDateFormat("yyy", Locale.ENGLISH);
                Date rideDate;
                try {
                    rideDate = sdf.parse(rideDetailData.getEventStartDate());
                    String year = sdfYear.format(rideDate);
                    String month = sdfMonth.format(rideDate);
                    String day = sdfDay.format(rideDate);
                    DocDateDayLabel.setText(day);
                    DocDateMonthLabel.setText(month);
                    DocDateYearLabel.setText(year);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // rideCode must be assigned before setBackgrounfImage, which builds the image URL from
            // it.
            rideCode = rideDetailData.getCode();
            setBackgrounfImage();
            // The page count is the number of tabs declared in the layout. The adapter receives
            // the ride, the possibly null member list, the community name and both ride ids.
            adapter = new JoinedRideTabAdapter(getSupportFragmentManager(), tabLayout.getTabCount(), hostActivity, rideDetail, rideMembersList, communityName,rideId,rideDocumentId);
            viewPager.setAdapter(adapter);
            // These two listeners sync the pager and tabs both ways: swiping selects the tab, and
            // tapping a tab moves the pager.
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
        }catch (Exception e){
            e.printStackTrace();
        }

    }



    /**
     * Finishes the activity. The back button's listener calls it.
     */
    public void OnBackClick(View view){
        finish();
    }

    /**
     * Links an uploaded attachment to the ride and the current user by posting GroupEventId,
     * AttachmentId and UserId to GroupEventAttachments. A JSONException is only logged, and the
     * request still goes out with whichever keys were set. On success the gallery is refreshed and
     * the "Upload Successful" popup is shown.
     */
    public void UpdateRideAttachment(UploadAttachment uploadAttachment){

        JSONObject updateRide = new JSONObject();
        try {
            updateRide.put("GroupEventId",rideDetail.getDocumentId());
            updateRide.put("AttachmentId",uploadAttachment.getAttachmentId());
            updateRide.put("UserId",identity.getContactId());

        }catch (JSONException e){
            e.printStackTrace();
        }
        // When offline, the internet dialog replaces the request.
        if(checkForInternet()){
            BajajApplication.getmAPIService().updateCommunityRideAttachment(whoAmI.getSchemaId("GroupEventAttachments"),"Bearer "+identity.getAuthorization(),updateRide.toString()).
                    enqueue(new Callback<UpdateRideAttachment>() {
                        @Override
                        public void onResponse(Call<UpdateRideAttachment> call, Response<UpdateRideAttachment> response) {
                            if(response.isSuccessful() && response.body() != null && response.body().getIsRequestSuccessfull()){
                                // The my-images tab is refreshed before the confirmation popup so
                                // the new photo is already listed when the user dismisses it.
                                getFragment();
                                Infopopup("Upload Successful");
                            }else{
                                Toast.makeText(JoinedRideActivity.this,"  Something went wrong, please try again later ",Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<UpdateRideAttachment> call, Throwable t) {
                            Toast.makeText(JoinedRideActivity.this,"  Something went wrong, please try again later  ",Toast.LENGTH_SHORT).show();
                        }
                    });
        }else {

            showInternetDialog();

        }
    }

    /**
     * Shows the message in the shared utility library's info popup, which cannot be cancelled.
     * Done closes it and finishes the activity, which suits it for ending the screen after leaving
     * a ride.
     */
    public void infopopupCommunity(String message) {
        AlertDialog.Builder alertdialog = new AlertDialog.Builder(JoinedRideActivity.this);
        alertdialog.setCancelable(false);
        LayoutInflater inflater = getLayoutInflater();
        View dialogLayout = inflater.inflate(com.syvovio.bajajutil.R.layout.info_popup_base, null);
        TextView textView = (TextView) (dialogLayout.findViewById(com.syvovio.bajajutil.R.id.PopupText));
        textView.setText(message);

        Button Donefrompopup = (Button) dialogLayout.findViewById(com.syvovio.bajajutil.R.id.popupDone);
        alertdialog.setView(dialogLayout);

        // show creates and displays the dialog in one call and returns it, so the Done listener
        // can dismiss it.
        final android.support.v7.app.AlertDialog dialog = alertdialog.show();

        Donefrompopup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
    }

    /**
     * Code 9 is a camera capture and code 10 a gallery pick, matching the intents started in
     * onRequestPermissionsResult. Each decoded bitmap goes to UploadRideAttachment. A result with
     * null data, such as a cancelled pick, uploads nothing. Any request code other than 9 or 10
     * shows the upload error popup.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 9 && data != null) {
            // A capture intent without an output URI returns a small thumbnail bitmap in the
            // "data" extra, so this is what gets uploaded.
            img = (Bitmap) data.getExtras().get("data");
            UploadRideAttachment(img);

        } else if (requestCode == 10 && data != null) {
            Uri uri = data.getData();
            Bitmap bitmap = null;
            try {
                // The picked content URI is decoded through the content resolver. An IOException
                // is only logged, and nothing is uploaded.
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                UploadRideAttachment(bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (requestCode != 10 && requestCode != 9){
            Errorpopup("Upload not successful");
        }
    }

    /**
     * Back runs the default handling and then finish.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * The layout must be set before any findViewById call. Provision and Identity are parsed
     * before contactId is read or any request is made, because all the requests need whoAmI and
     * identity.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.community_joinedride);

        Gson gson = new Gson();
        whoAmI = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);
        identity = gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class);
        contactId = identity.getContactId();



            hostActivity = this;

            Back = (Button) findViewById(R.id.btn_back);
            leaveRide = (ImageView) findViewById(R.id.leave_community_ride);

            // Only the "UpcommingData" ride type makes the leave icon visible. Every other value,
            // including a missing extra, logs the past-ride event and leaves the icon as the
            // layout declares it.
            String RideType = getIntent().getStringExtra("RideType");

            if(RideType != null && RideType.equals("UpcommingData")){
                BajajApplication.postAnalyticsActions("MC COMMUNITY DETAIL RIDE UPCOMING RIDE RIDE NAME CLICK EVENT","MC COMMUNITY DETAIL RIDE UPCOMING RIDE RIDE NAME CLICK EVENT");
                leaveRide.setVisibility(View.VISIBLE);
            }
            else{
                BajajApplication.postAnalyticsActions("MC COMMUNITY DETAIL RIDE PAST RIDE RIDE NAME CLICK EVENT","MC COMMUNITY DETAIL RIDE PAST RIDE RIDE NAME CLICK EVENT");
            }
            // The back button stays blank until setRecycler puts the ride name on it.
            Back.setText("");
            Back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OnBackClick(v);
                }
            });

            leaveRide.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BajajApplication.postAnalyticsScreen(hostActivity,"MC COMMUNITY LEAVE RIDE POPUP","MC COMMUNITY LEAVE RIDE POPUP");
                    PopupMenu popup = new PopupMenu(JoinedRideActivity.this, leaveRide);
                    popup.getMenuInflater().inflate(R.menu.pop_up_leaveride, popup.getMenu());

                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {


                            // Menu items are matched by their exact title text, trailing spaces
                            // included, so the title in pop_up_leaveride must match character for
                            // character. Any other item does nothing, and returning true consumes
                            // the click.
                            switch (item.getTitle().toString()) {

                                case "Leave Ride       ":
                                    LeaveRide();
                                    break;


                            }

                            return true;
                        }
                    });
                    popup.show(); //showing popup menu
                }
            });

        // getExtras is called directly, so the intent must carry extras, with the ride list id
        // under "RideListDocumentID".
        rideListDocumentId = getIntent().getExtras().getString("RideListDocumentID");
        joinedRideDocId = getIntent().getStringExtra("JoinedRideDocumentId");
        tabLayout = (TabLayout) findViewById(R.id.couumnitytablayout);
        communityifo = (TabItem) findViewById(R.id.communityifo);
        communitymember = (TabItem) findViewById(R.id.communitymember);
        communitygallery = (TabItem) findViewById(R.id.communitygallery);
        viewPager = (ViewPager) findViewById(R.id.communityviewPager);
        JoinButton = (Button) findViewById(R.id.joinButton);
        TextView longDescription = (TextView) findViewById(R.id.txt_LongDescription);
        TextView fromLabel = (TextView) findViewById(R.id.txt_from);
        TextView toLabel = (TextView) findViewById(R.id.txt_to);
        txt_fromto = (TextView) findViewById(R.id.txt_fromto);
        txt_displayname = (TextView) findViewById(R.id.txt_displayname);
        txt_kms = (TextView) findViewById(R.id.txt_kms);
        txt_members = (TextView) findViewById(R.id.txt_members);
        DocDateDayLabel = (TextView) findViewById(R.id.DocDateDayLabel);
        DocDateMonthLabel = (TextView) findViewById(R.id.DocDateMonthLabel);
        DocDateYearLabel = (TextView) findViewById(R.id.DocDateYearLabel);


        // The join button from the shared layout is hidden on this screen.
        JoinButton.setVisibility(View.GONE);



        // When checkForInternet returns false, no request is made here and rideId stays null.
        if(checkForInternet()){
           getRideData(rideListDocumentId);

           rideId = rideListDocumentId;
        }

    }



    /**
     * Codes 9 and 10 end by starting the camera or the image picker under the same code, which
     * onActivityResult then handles. Code 11 is the read-storage request raised under case 10, and
     * a grant resumes by opening the picker.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        Intent intent;

        switch (requestCode) {
            case 9:

                // The grant arrays are empty when the request is cancelled. A denial or
                // cancellation starts nothing.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent databack = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // same request code that onActivityResult handles for camera images
                    startActivityForResult(databack, 9);

                }
                return;

            case 10:

                // Case 10 opens the picker unless write storage is denied and no rationale is to
                // be shown. In that case it asks for read storage under code 11 and returns, and
                // case 11 opens the picker.
                if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_DENIED) {

                    // Should we show an explanation?
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                        intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                    } else {

                        // No explanation needed, we can request the permission.

                        ActivityCompat.requestPermissions(this,
                                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                11);

                        return;
                    }
                } else {
                    // permission has been granted, continue as usual
                    intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                }

                intent.setType("image/*");
                startActivityForResult(intent, 10);
                return;

            // The picker opens only when the read permission was granted. It uses code 10, so the
            // result reaches the gallery branch of onActivityResult.
            case 11: {

                // If request is cancelled, the result arrays are empty.

                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, 10);


                }
                return;
            }
        }

    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The Picasso instance is shut down before super.onDestroy so it stops taking requests and
     * releases its resources. Nulling the field means a later background load would build a fresh
     * instance.
     */
    @Override
    protected void onDestroy() {
        if (bgPicasso != null) {
            bgPicasso.shutdown();
            bgPicasso = null;
        }
        super.onDestroy();
    }
}
