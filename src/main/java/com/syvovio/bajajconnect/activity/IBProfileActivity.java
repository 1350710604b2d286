/*
 * Shows the signed-in user's profile screen: name, point totals, progress bars, joined communities
 * and vehicles, with actions to change the profile picture, open a light enquiry, open settings,
 * view the leaderboard, share the app and sign off. onCreate binds the views, then getUserProfile
 * reads the stored ProvisionData and Identity JSON and requests the profile. Its success handler
 * starts three more requests: listofAttachments (which finds the profile picture id and loads it
 * through setImage), JoinedCommunity, and one GetVehicleDetail per vehicle id, each of which
 * appends to vehicleDetailList and rebuilds the vehicle list. A picture change runs chooser
 * dialog, then permission, camera or gallery, cropper, and finally uploadImage or replaceImage,
 * depending on whether AttachmentId is already known. Signing off removes the stored identity and
 * social session, then whoAmI refreshes the provision data and restarts the identity screen on a
 * cleared task.
 */
package com.syvovio.bajajconnect.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaderFactory;
import com.bumptech.glide.load.model.LazyHeaders;
import com.syvovio.b2c.api.AuthenticationMode;
import com.syvovio.b2c.api.BajajApplication;
import com.syvovio.b2c.api.model.AttachmentList;
import com.syvovio.b2c.api.model.CustomerVehicle;
import com.syvovio.b2c.api.model.Datum;
import com.syvovio.b2c.api.model.Identity;
import com.syvovio.b2c.api.model.IdentityRole;
import com.syvovio.b2c.api.model.JoinedCommunity;
import com.syvovio.b2c.api.model.Provision;
import com.syvovio.b2c.api.model.UserProfile;
import com.syvovio.b2c.api.model.VehicleDetail;
import com.syvovio.bajajconnect.R;
import com.syvovio.bajajconnect.adapters.JoinedCommunityAdapter;
import com.syvovio.bajajconnect.adapters.VehicleAdapter;
import com.syvovio.bajajconnect.util.Storage;
import com.syvovio.bajajconnect.util.Utility;
import com.syvovio.bajajutil.util.CheckPermission;
import com.facebook.login.LoginManager;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.linkedin.platform.LISessionManager;
import com.squareup.picasso.Picasso;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Request callbacks here write fields and views directly, so the code relies on those callbacks
 * running on the main thread. Every request method reads "ProvisionData" and "Identity" from
 * Storage and expects both to be present.
 */
public class IBProfileActivity extends BaseActivity {
    /**
     * Request codes for CheckPermission; onRequestPermissionsResult switches on them to retry the
     * camera or the gallery. They must stay distinct from each other.
     */
    public static final int PERMISSION_REQUEST_CAMERA = 111;
    public static final int PERMISSION_REQUEST_EXTERNAL_STORAGE = 112;
    String UserChosenTask;
    /**
     * Set in getUserProfile from a matching identity role and passed to LightEnquiry as an extra.
     * It stays null when no matching role lists a selected organization.
     */
    private String LightEnquiryOrganizationID;
    ProgressBar quizz_progress, survey_progress, bikereferal_progress, appreferal_progress, profile_completion;
    TextView txt_name, txt_quize, txt_surveys, txt_bikereferal, txt_app_referal, txt_points, gold_point, txt_goldpoint, txt_profilecompletion,txtVehicleStat;
    RecyclerView recycle_vehicle, recycle_joinedcommunity;
    private AlertDialog dialog;
    /**
     * Request codes matched in the onActivityResult switch. They must not collide with 7, 1010 or
     * the cropper's own request code, because that method checks all of them in sequence.
     */
    private static final int PICK_FROM_CAMERA = 1;
    private static final int PICK_FROM_FILE = 3;
    /**
     * Maps a position in customerVehicleList to its IBID, only for vehicles that have one. For
     * vehicles [A, no id, C] it holds {0:A, 2:C}, so keys can have gaps. It is cleared on every
     * profile load.
     */
    HashMap<Integer, String> map = new HashMap<>();
    LinearLayout lnr_logout, lnr_setting;
    /**
     * IBIDs in the order their detail requests were sent. This can differ from vehicleDetailList,
     * which follows the order in which responses arrive.
     */
    List<String> vehicleId = new ArrayList<>();


    /**
     * Filled only by successful GetVehicleDetail responses and cleared in getUserProfile before
     * new requests go out. The vehicle adapter is built from this list.
     */
    List<VehicleDetail> vehicleDetailList = new ArrayList<>();
    List<String> vehicleattachmentList = new ArrayList<>();
    TextView txtlabel_joinedcommunity;
    CircleImageView img_profile;
    /**
     * AttachmentId holds the id of the last attachment whose system name is "Profile". While it is
     * null, onActivityResult takes the upload path instead of replace. AttachmentId2 is derived by
     * the same test, so after a parse both end up equal.
     */
    String AttachmentId, AttachmentId2;
    /**
     * Source image for the cropper. It holds either a file Uri for the camera thumbnail written to
     * the cache, or the Uri returned by the gallery picker.
     */
    private Uri profuri;
    Bitmap photo;
    /**
     * JPEG bytes of the cropped picture at quality 80. uploadImage and replaceImage write them to
     * the cache file before sending.
     */
    byte[] byte_user_pic;
    /**
     * Cache file "profile.png" that is sent by uploadImage and replaceImage. The camera branch
     * writes to the same path through a local variable, so the file can hold either the raw
     * thumbnail or the cropped bytes.
     */
    File file;
    Button btn_ibvehicle, btn_back, opensettings, btnlightenquiry;
    String json;
    /**
     * Texts shown in the picture chooser dialog built by captureImageInitialization.
     */
    public String dialogMessage = "Select Image From";
    public String popupText = "For better image experience please capture photo in Horizontal/Landscape mode";
    public String Camera = "Camera";
    public String Gallery = "Gallery";


    List<CustomerVehicle> customerVehicleList;


    /**
     * Stops a second LightEnquiry from being launched while one is open. Only the onActivityResult
     * case for LightEnquiryRequestCode clears it, and it does so whatever result code comes back.
     */
    boolean IsLightEnquiryClicked = false;

    private static final int LightEnquiryRequestCode = 7;

    /**
     * Debounce flag for the logout row. It is set on a tap and cleared by a Handler 1000 ms later.
     */
    private boolean clicked = false;

    @Override
    public void onBackPressed() {
        // super finishes this activity, then HomeActivity is started. System back therefore always
        // lands on a fresh HomeActivity, unlike the on-screen back button, which only calls
        // finish.
        super.onBackPressed();
        startActivity(new Intent(getApplicationContext(), HomeActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ibprofile);

        BajajApplication.postAnalyticsScreen(this, "MC USER PROFILE SCREEN", "MC USER PROFILE SCREEN");

        // Must run first, because getUserProfile and changePasswordVisiblity both use the views
        // bound here.
        InitViews();

        getUserProfile();

        // InitViews makes the settings row visible. This call then hides it for the social login
        // modes it checks, so the order of these two calls matters.
        changePasswordVisiblity();

        // Shows the vehicle list after a fixed delay, once the vehicle detail requests had time to return
        Thread t = new Thread() {
            // The thread itself has no link to the activity lifecycle. If the screen is closed
            // before the pause ends, SetAdapter still runs afterwards.
            @Override
            public void run() {
                try {
                    synchronized (this) {
                        // Nothing here ever calls notify on this thread object, so this is a fixed
                        // 10,000 ms pause. SetAdapter then runs once on the UI thread. Vehicle
                        // details that arrive after the pause are shown by GetVehicleDetail; those
                        // whose request failed never reach the list.
                        wait(10000);
                        // SetAdapter touches views, so it is posted to the UI thread instead of
                        // running on this background thread.
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {

                                SetAdapter();


                            }
                        });

                    }
                } catch (InterruptedException e) {
                    // Only reached if the thread is interrupted, and nothing here interrupts it.
                    // In that case the delayed SetAdapter call is skipped.
                    e.printStackTrace();
                }
            }
        };
        t.start();

        // getUserProfile decides whether this button is visible. The click only launches the
        // enquiry when no enquiry is already pending.
        btnlightenquiry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!IsLightEnquiryClicked) {
                    IsLightEnquiryClicked = true;
                    createLightEnquiry();
                }
            }
        });


    }

    /**
     * Fetches one vehicle's detail by its IBID from the "Installbase" schema. A successful
     * response is turned into a list entry and the vehicle list is rebuilt at once. Each call
     * shows its own progress dialog, so N vehicles mean N overlapping requests.
     */
    private void GetVehicleDetail(final String IBID) {

        showProgressDialog();
        String provisionJson = Storage.getInstance().getString("ProvisionData");
        Gson gson = new Gson();
        Provision provision = gson.fromJson(provisionJson, Provision.class);
        String SchemaName = provision.getSchemaId("Installbase");
        String identityJson = Storage.getInstance().getString("Identity");
        gson = new Gson();
        Identity identity = gson.fromJson(identityJson, Identity.class);
        final String Authorization = "Bearer " + identity.getAuthorization();

        // The bearer header is built from the stored token. The same pattern is repeated in every
        // request method in this class.
        Call<VehicleDetail> call = BajajApplication.getmAPIService().vehicleDetail(SchemaName, IBID, Authorization);
        call.enqueue(new Callback<VehicleDetail>() {
            @Override
            public void onResponse(@NonNull Call<VehicleDetail> call, @NonNull Response<VehicleDetail> response) {

                if (response.isSuccessful()) {
                    if (response.body() == null) return;
                    VehicleDetail vehicleResponse = response.body();
                    String regNo = vehicleResponse.getRegNo();
                    String itemName = vehicleResponse.getItemName();
                    String dueDate = vehicleResponse.getNextServiceDueDate();
                    String serviceDate = vehicleResponse.getLastAvailedServiceDate();


                    // The entry is keyed by the IBID this method was called with, not by any id in
                    // the response. Only the five fields used here are copied into it.
                    VehicleDetail vehicleDetail = new VehicleDetail(IBID, regNo, itemName, dueDate,
                            serviceDate);
                    vehicleDetailList.add(vehicleDetail);
                    // A new adapter is built on every response. With three vehicles the list is
                    // rebuilt three times here, plus once more by the delayed thread in onCreate.
                    SetAdapter();

                }
                hideProgressDialog();

            }

            @Override
            public void onFailure(@NonNull Call<VehicleDetail> call, @NonNull Throwable t) {
                // On failure the vehicle is just absent from the list. Only a toast reports it,
                // and nothing retries.
                hideProgressDialog();

                Toast.makeText(getApplicationContext(),getResources().getString(R.string.something_went_wrong),Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Binds every view field and wires the back, logout and profile-image listeners. Any method
     * that touches a view field depends on this having run.
     */
    private void InitViews() {

        img_profile = findViewById(R.id.img_profile);

        txt_name = findViewById(R.id.txt_name);
        recycle_vehicle = findViewById(R.id.recycle_vehicle);
        lnr_logout = findViewById(R.id.lnr_logout);
        lnr_setting = findViewById(R.id.lnr_setting);

        quizz_progress = findViewById(R.id.quizz_progress);
        survey_progress = findViewById(R.id.survey_progress);
        bikereferal_progress = findViewById(R.id.bikereferal_progress);
        appreferal_progress = findViewById(R.id.appreferal_progress);

        txt_quize = findViewById(R.id.txt_quize);
        txtVehicleStat = findViewById(R.id.txtVehicleStat);
        opensettings = findViewById(R.id.opensettings);
        // Default state. changePasswordVisiblity may hide these afterwards.
        lnr_setting.setVisibility(View.VISIBLE);
        opensettings.setVisibility(View.VISIBLE);





        txtlabel_joinedcommunity = findViewById(R.id.txtlabel_joinedcommunity);
        txt_surveys = findViewById(R.id.txt_surveys);
        txt_bikereferal = findViewById(R.id.txt_bikereferal);
        txt_app_referal = findViewById(R.id.txt_app_referal);
        txt_points = findViewById(R.id.txt_points);
        txt_goldpoint = findViewById(R.id.txt_goldpoint);
        gold_point = findViewById(R.id.gold_point);
        btn_ibvehicle = findViewById(R.id.btn_ibvehicle);

        profile_completion = findViewById(R.id.profile_completion);
        txt_profilecompletion = findViewById(R.id.txt_profilecompletion);
        recycle_joinedcommunity = findViewById(R.id.recycle_joinedcommunity);
        btnlightenquiry=findViewById(R.id.btnlightenquiry);

        btn_back = findViewById(R.id.btn_back);
        btn_back.setText("Profile");
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This only finishes the activity. Unlike onBackPressed, it does not start
                // HomeActivity.
                finish();
            }
        });

        lnr_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("SysCheck", "Clicked.!");
                // Taps within 1000 ms of an accepted tap are ignored. A tap at 0 ms calls SignOff,
                // a tap at 500 ms is dropped, and a tap at 1100 ms calls SignOff again.
                if (!clicked) {
                    Log.d("Check", "Clicked.!");
                    clicked = true;
                    SignOff();
                    // Handler() binds to the looper of the current thread. That is the main thread
                    // here, because click listeners run on it.
                    new Handler().postDelayed(() -> clicked = false, 1000);
                }
            }
        });
        img_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BajajApplication.postAnalyticsActions("MC IMAGE UPLOAD POPUP", "MC IMAGE UPLOAD POPUP");
                // Opens the camera/gallery chooser. The chosen image ends up in onActivityResult.
                captureImageInitialization();
            }
        });



    }


    /**
     * Loads the communities the user joined from the "GroupUser" schema, using the stored contact
     * id. It shows them in a horizontal list under a label that is visible only when there is
     * data.
     */
    private void JoinedCommunity() {
        showProgressDialog();
        String provisionJson = Storage.getInstance().getString("ProvisionData");
        Gson gson = new Gson();
        Provision provision = gson.fromJson(provisionJson, Provision.class);
        String SchemaName = provision.getSchemaId("GroupUser");
        String identityJson = Storage.getInstance().getString("Identity");
        gson = new Gson();

        Identity identity = gson.fromJson(identityJson, Identity.class);
        String DefaultContactId = identity.getContactId();
        String Authorization = "Bearer " + identity.getAuthorization();
        Call<JoinedCommunity> call = BajajApplication.getmAPIService().getJoinedCommunity(SchemaName, 0, 100, DefaultContactId, Authorization);
        call.enqueue(new Callback<JoinedCommunity>() {
            @Override
            public void onResponse(@NonNull Call<JoinedCommunity> call, @NonNull Response<JoinedCommunity> response) {

                if (response.isSuccessful()) {
                    if (response.body() == null) return;

                    JoinedCommunity community = response.body();
                    // The HTTP status and the body's own success flag must both pass. A 200
                    // response with the flag false still shows the error toast.
                    if (community.isIsRequestSuccessfull()) {
                        List<Datum> datumlist = new ArrayList<>();
                        datumlist = community.getData();

                        if (datumlist != null && datumlist.size() > 0) {
                            txtlabel_joinedcommunity.setVisibility(View.VISIBLE);
                            JoinedCommunityAdapter joinedCommunityAdapter = new JoinedCommunityAdapter(datumlist, IBProfileActivity.this);
                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(IBProfileActivity.this, LinearLayoutManager.HORIZONTAL, false);
                            recycle_joinedcommunity.setLayoutManager(linearLayoutManager);
                            recycle_joinedcommunity.setItemAnimator(new DefaultItemAnimator());
                            recycle_joinedcommunity.setAdapter(joinedCommunityAdapter);
                        } else {
                            // A null or empty list hides the label. The recycler keeps whatever
                            // adapter an earlier load gave it.
                            txtlabel_joinedcommunity.setVisibility(View.GONE);
                        }
                        hideProgressDialog();

                    } else {
                        hideProgressDialog();
                        Toast.makeText(getApplicationContext(),getResources().getString(R.string.something_went_wrong),Toast.LENGTH_SHORT).show();
                    }

                } else {
                    hideProgressDialog();
                    Toast.makeText(getApplicationContext(),getResources().getString(R.string.something_went_wrong),Toast.LENGTH_SHORT).show();

                }

            }

            @Override
            public void onFailure(@NonNull Call<JoinedCommunity> call, @NonNull Throwable t) {
                hideProgressDialog();
                Toast.makeText(getApplicationContext(),getResources().getString(R.string.something_went_wrong),Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Sends the bearer token both in the JSON body and as the header. On a confirmed success it
     * tears down the local session and hands over to whoAmI for navigation.
     */
    private void SignOff() {
        try {
            showProgressDialog();
            BajajApplication.postAnalyticsActions("MC LOGOUT CLICK EVENT", "MC LOGOUT CLICK EVENT");

            String identityJson = Storage.getInstance().getString("Identity");
            Gson gson = new Gson();
            Identity identity = gson.fromJson(identityJson, Identity.class);
            final String Authorization = "Bearer " + identity.getAuthorization();
            JSONObject object = new JSONObject();
            // JSONObject.put declares JSONException, which is the reason for the outer try.
            object.put("AuthorizationToken", Authorization);
            Call<String> call = BajajApplication.getmAPIService().signoff(object.toString(), Authorization);

            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {

                    if (response.isSuccessful()) {

                        if (response.body() == null) return;

                        hideProgressDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            String IsRequestSuccessFull = jsonObject.getString("IsRequestSuccessfull");
                            // The flag is read as a string and compared ignoring case, so both
                            // "true" and "True" count as success. Any other value leaves the user
                            // on this screen with the dialog already hidden.
                            if (IsRequestSuccessFull != null && IsRequestSuccessFull.equalsIgnoreCase("true")) {
                                // Removed before whoAmI runs. whoAmI checks for this key, so it
                                // now sends a bare "Bearer" with no token.
                                Storage.getInstance().removeKey("Identity");

                                // Only the provider that matches the stored mode is signed out and
                                // reset to "". Google is handled only when IdentityActivity.mAuth
                                // is set, and any other stored value is left untouched.
                                if (Storage.getInstance().getString("SocialLogin") != null) {
                                    if (Storage.getInstance().getString("SocialLogin").equals(String.valueOf(AuthenticationMode.Facebook))) {
                                        Storage.getInstance().setString("SocialLogin", "");
                                        LoginManager.getInstance().logOut();
                                    } else if (Storage.getInstance().getString("SocialLogin").equals(String.valueOf(AuthenticationMode.LinkedIn))) {
                                        Storage.getInstance().setString("SocialLogin", "");
                                        LISessionManager.getInstance(getApplicationContext()).clearSession();
                                    } else if (Storage.getInstance().getString("SocialLogin").equals(String.valueOf(AuthenticationMode.Google)) && IdentityActivity.mAuth != null) {
                                        Storage.getInstance().setString("SocialLogin", "");
                                        IdentityActivity.mAuth.signOut();
                                    }
                                }

                                // Starts the next screen from whoAmI's callbacks.
                                whoAmI();

                                hideProgressDialog();

                            }

                        } catch (JSONException e) {
                            // A body without "IsRequestSuccessfull" lands here. Nothing else
                            // happens and the user stays signed in on this screen.
                            e.printStackTrace();
                        }

                    } else {
                        hideProgressDialog();
                        Toast.makeText(getApplicationContext(),getResources().getString(R.string.something_went_wrong),Toast.LENGTH_SHORT).show();

                    }

                }

                @Override
                public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                    hideProgressDialog();
                    android.widget.Toast.makeText(getApplicationContext(),getResources().getString(R.string.something_went_wrong),Toast.LENGTH_SHORT).show();
                }
            });
        } catch (JSONException j) {
            j.printStackTrace();
        }
    }


    /**
     * Builds the chooser dialog from a layout and sets its texts from the public string fields.
     * The camera and gallery rows dismiss the dialog before checking permission. If the check
     * returns false, opening waits for onRequestPermissionsResult, which opens the source once
     * access is granted.
     */
    private void captureImageInitialization() {
        try {
            View view = View.inflate(this, R.layout.dialog_layout_profile_mc, null);
            // This local dialog shadows the dialog field. Each tap on the image creates a new
            // dialog.
            Dialog dialog = new Dialog(this);
            dialog.setContentView(view);
            dialog.show();
            TextView camText = view.findViewById(R.id.cameraText);
            TextView galText = view.findViewById(R.id.galleryText);
            TextView delText = view.findViewById(R.id.deleteText);
            TextView heading = view.findViewById(R.id.imagePopUpHeading);
            TextView text = view.findViewById(R.id.imagePopUpText);
            heading.setText(dialogMessage);
            camText.setText(Camera);
            galText.setText(Gallery);
            text.setText(popupText);
            camText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    boolean result = CheckPermission.checkCameraPermission(IBProfileActivity.this, PERMISSION_REQUEST_CAMERA);
                    if (result)
                        opencamera();
                }


            });
            galText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    boolean result = CheckPermission.checkStoragePermission(IBProfileActivity.this, PERMISSION_REQUEST_EXTERNAL_STORAGE);
                    if (result)
                        openGallary();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // Hiding is harmless when no progress dialog was shown. A layout or view lookup
            // failure simply leaves the screen as it was.
            hideProgressDialog();
        }
    }


    /**
     * Hides the settings entry for the Facebook, Google and Twitter login modes. It shows the
     * entry for any other stored mode, including LinkedIn and the empty string, and when nothing
     * is stored. INVISIBLE keeps the hidden views' layout space.
     */
    private void changePasswordVisiblity() {

        if (Storage.getInstance().getString("SocialLogin") != null) {
            String SocialLogin = Storage.getInstance().getString("SocialLogin");
            if (SocialLogin.equals(String.valueOf(AuthenticationMode.Facebook)) || SocialLogin.equals(String.valueOf(AuthenticationMode.Google)) ||
                    SocialLogin.equals(String.valueOf(AuthenticationMode.Twitter))) {
                lnr_setting.setVisibility(View.INVISIBLE);
                opensettings.setVisibility(View.INVISIBLE);
            } else {
                lnr_setting.setVisibility(View.VISIBLE);
                opensettings.setVisibility(View.VISIBLE);
            }
        } else {
            lnr_setting.setVisibility(View.VISIBLE);
            opensettings.setVisibility(View.VISIBLE);
        }
    }


    /**
     * The result comes back under LightEnquiryRequestCode. onActivityResult uses it only to clear
     * IsLightEnquiryClicked.
     */
    private void createLightEnquiry() {
        Intent intent = new Intent(this, LightEnquiry.class);
        intent.putExtra("LightEnquiryOrganizationID", LightEnquiryOrganizationID);
        startActivityForResult(intent, LightEnquiryRequestCode);
    }

    /**
     * Without internet it only shows the internet dialog, and nothing is loaded. Otherwise it
     * first sets the light enquiry button from the stored identity roles, then requests the
     * "Contact" profile. The profile response drives every other load on this screen. It runs on
     * create and again whenever EditProfileActivity returns.
     */
    private void getUserProfile() {
        try {
            if (checkForInternet()) {
                showProgressDialog();
                String provisionJson = Storage.getInstance().getString("ProvisionData");
                Gson gson = new Gson();
                Provision provision = gson.fromJson(provisionJson, Provision.class);
                String SchemaName = provision.getSchemaId("Contact");
                String identityJson = Storage.getInstance().getString("Identity");
                gson = new Gson();

                Identity identity = gson.fromJson(identityJson, Identity.class);
                final String Authorization = "Bearer " + identity.getAuthorization();
                final String DefaultContactId = identity.getContactId();

                String provisionData = Storage.getInstance().getString("ProvisionData");
                gson = new Gson();
                Provision provisionObj = gson.fromJson(provisionData, Provision.class);


                // Any matching role shows the button; other roles hide it only until a matching
                // role is found. LightEnquiryOrganizationID keeps the first selected
                // organization of the last matching role that had any.
                if (identity != null && identity.getIdentityRoles() != null && identity.getIdentityRoles().size() > 0) {
                    boolean lightEnquiryRoleFound = false;
                    for (IdentityRole identityRole : identity.getIdentityRoles()) {
                        if (identityRole.getRoleId().equalsIgnoreCase("65688234-75f6-440a-9b4a-a9ba769609d0")) {
                            lightEnquiryRoleFound = true;
                            btnlightenquiry.setVisibility(View.VISIBLE);
                            if(identityRole.getSelectedOrganizations()!=null && identityRole.getSelectedOrganizations().size()>0){
                                LightEnquiryOrganizationID = identityRole.getSelectedOrganizations().get(0);
                            }
                        } else if (!lightEnquiryRoleFound) {
                            btnlightenquiry.setVisibility(View.GONE);
                        }

                    }
                }


                Call<UserProfile> call = BajajApplication.getmAPIService().userprofile(SchemaName, DefaultContactId, Authorization);
                call.enqueue(new Callback<UserProfile>() {
                    @Override
                    public void onResponse(@NonNull Call<UserProfile> call, @NonNull Response<UserProfile> response) {
                        if (response.isSuccessful()) {
                            if (response.body() == null) return;

                            UserProfile userProfile = response.body();
                            if (userProfile != null) {
                                if (userProfile.getFirstName() != null)
                                    txt_name.setText(userProfile.getFirstName());
                                // Percentages go straight to the bars. ProgressBar clamps values
                                // outside 0..max.
                                quizz_progress.setProgress(userProfile.getQuizzPercentage());
                                survey_progress.setProgress(userProfile.getSurveyPercentage());
                                bikereferal_progress.setProgress(userProfile.getBikeReferalPercentage());
                                appreferal_progress.setProgress(userProfile.getAppReferalPercentage());
                                // Appending "" turns the number into text. Passing a bare int to
                                // setText would be read as a string resource id.
                                txt_quize.setText(userProfile.getTotalQuizzPointsEarned() + "");
                                txt_surveys.setText(userProfile.getTotalSurveyPointsEarned() + "");
                                txt_bikereferal.setText((userProfile.getTotalBikeReferal()) + "");
                                txt_app_referal.setText((userProfile.getTotalAppReferal()) + "");
                                txt_points.setText(userProfile.getCustomerPoint() + " pts");
                                txt_goldpoint.setText("You have  " + userProfile.getCustomerPoint() + " pts");
                                gold_point.setText(userProfile.getCustomerPoint() + "");
                                customerVehicleList = userProfile.getCustomerVehicle();
                                // The cast truncates, so a completion of 66.7 shows as 66 on the
                                // bar and "66% " in the text.
                                profile_completion.setProgress((int) userProfile.getProfileCompletion());
                                txt_profilecompletion.setText((int) userProfile.getProfileCompletion() + "% ");
                                // Attachments and communities are reloaded on every profile load,
                                // including the one after returning from EditProfileActivity.
                                listofAttachments();

                                JoinedCommunity();
                                // Cleared before new detail requests go out, so a reload does not
                                // duplicate vehicles. Any existing adapter is then told its data
                                // changed.
                                vehicleDetailList.clear();
                                vehicleId.clear();
                                map.clear();
                                if (recycle_vehicle.getAdapter() != null)
                                    recycle_vehicle.getAdapter().notifyDataSetChanged();
                                if (customerVehicleList != null && customerVehicleList.size() > 0) {
                                    for (int i = 0; i < customerVehicleList.size(); i++) {
                                        // Vehicles without an IBID get no detail request and never
                                        // appear in the list.
                                        if (customerVehicleList.get(i).getIBID() != null) {
                                            map.put(i, customerVehicleList.get(i).getIBID());
                                            vehicleId.add(customerVehicleList.get(i).getIBID());
                                            GetVehicleDetail(customerVehicleList.get(i).getIBID());

                                        }
                                    }
                                }
                                // This hides the dialog even though the attachment, community and
                                // vehicle requests just started may still be running. Each of
                                // those shows its own dialog.
                                hideProgressDialog();

                            }
                        } else {
                            hideProgressDialog();
                            Toast.makeText(getApplicationContext(),getString(R.string.something_went_wrong),Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<UserProfile> call, @NonNull Throwable t) {
                        hideProgressDialog();
                        Toast.makeText(getApplicationContext(),getString(R.string.something_went_wrong),Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                showInternetDialog();
            }
        } catch (Exception e) {
            hideProgressDialog();
            e.printStackTrace();
        }
    }

    private void listofAttachments() {
        showProgressDialog();
        String provisionJson = Storage.getInstance().getString("ProvisionData");
        Gson gson = new Gson();
        Provision provision = gson.fromJson(provisionJson, Provision.class);
        String SchemaName = provision.getSchemaId("Contact");
        String identityJson = Storage.getInstance().getString("Identity");
        gson = new Gson();

        Identity identity = gson.fromJson(identityJson, Identity.class);
        String Authorization = "Bearer " + identity.getAuthorization();
        String DefaultContactId = identity.getContactId();
        Call<String> call = BajajApplication.getmAPIService().listofAttachments(SchemaName, DefaultContactId, Authorization);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                if (response.isSuccessful()) {
                    hideProgressDialog();
                    // An empty or missing body changes nothing. AttachmentId keeps its earlier
                    // value, which stays null on a first load, so a later picture change uploads.
                    if (response.body() != null && response.body().length() > 0) {
                        try {
                            JSONArray jsonArray = new JSONArray(response.body());
                            System.out.println("jsonArray aayega" + jsonArray);

                            List<AttachmentList> attachments = new ArrayList<>();
                            Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
                            AttachmentList[] attachmentArray = gson.fromJson(jsonArray.toString(), AttachmentList[].class);
                            attachments = Arrays.asList(attachmentArray);
                            for (AttachmentList ls : attachments) {
                                System.out.println("List " + ls.getSystemName());
                                // The literal "null" string is treated like a missing name. The
                                // match ignores case. Each match loads the image, so two "Profile"
                                // attachments load twice and the last id wins.
                                if (ls.getSystemName() != null && !ls.getSystemName().equalsIgnoreCase("null") && ls.getSystemName().equalsIgnoreCase("Profile")) {
                                    AttachmentId = ls.getAttachmentId();
                                    setImage();
                                }
                            }
                            System.out.println("AttachmentId " + AttachmentId);
                            for (int i = 0; i < attachments.size(); i++) {
                                if (attachments.get(i).getSystemName() != null && !attachments.get(i).getSystemName().equalsIgnoreCase("null") && attachments.get(i).getSystemName().equalsIgnoreCase("Profile"))
                                    AttachmentId2 = attachments.get(i).getAttachmentId();
                            }
                            System.out.println("AttachmentId2 " + AttachmentId2);
                        } catch (Exception e) {
                            // A malformed array is only logged. AttachmentId then keeps whatever
                            // was set before the failure.
                            e.printStackTrace();
                        }
                    }
                } else {
                    hideProgressDialog();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                hideProgressDialog();
                android.widget.Toast.makeText(getApplicationContext(),getResources().getText(R.string.something_went_wrong),Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Runs a second permission check through the app's own utility before launching the picker.
     * The pick returns under PICK_FROM_FILE.
     */
    private void openGallary() {
        UserChosenTask = "galary";
        if (com.syvovio.bajajconnect.util.CheckPermission.checkPermission(this)) {
            Intent intent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            startActivityForResult(intent, PICK_FROM_FILE);

        }
    }

    private void opencamera() {
        // No output Uri is given, so the camera app returns only a small thumbnail Bitmap in the
        // "data" extra. The PICK_FROM_CAMERA case reads that extra.
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(cameraIntent, PICK_FROM_CAMERA);
    }


    /**
     * Replaces the existing profile attachment identified by AttachmentId with the cropped bytes,
     * after writing them to the cache file. A failed write is ignored and the request still goes
     * out with the current file reference.
     */
    private void replaceImage() {
        showProgressDialog();
        try {
            if (byte_user_pic != null) {
                file = new File(getCacheDir(),
                        "profile" + ".png");

                FileOutputStream fos = new FileOutputStream(file);
                fos.write(byte_user_pic);
                fos.flush();
                fos.close();

            }
        } catch (Exception e) {
        }
        String provisionJson = Storage.getInstance().getString("ProvisionData");
        Gson gson = new Gson();
        Provision provision = gson.fromJson(provisionJson, Provision.class);
        String SchemaName = provision.getSchemaId("Contact");
        String identityJson = Storage.getInstance().getString("Identity");
        gson = new Gson();
        Identity identity = gson.fromJson(identityJson, Identity.class);
        String Authorization = "Bearer " + identity.getAuthorization();
        String DefaultContactId = identity.getContactId();
        Call<Identity> call = BajajApplication.getmAPIService().replaceImage(SchemaName,
                DefaultContactId, AttachmentId, Utility.getRetroRequestImage("data", file), Authorization, "Profile", "ProfileImage");
        call.enqueue(new Callback<Identity>() {
            @Override
            public void onResponse(@NonNull Call<Identity> call, @NonNull Response<Identity> response) {
                if (response.isSuccessful()) {
                    hideProgressDialog();
                    if (response.body() == null) return;
                    Identity identity = response.body();
                    if (identity != null) {
                        // A successful replace is silent. Only a failure flag with a non-empty
                        // server message is shown to the user.
                        if (!identity.getIsRequestSuccessfull() && identity.getMessage() != null && !identity.getMessage().equals("")) {
                            Toast.makeText(getApplicationContext(), identity.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    hideProgressDialog();
                    Toast.makeText(getApplicationContext(),getResources().getString(R.string.something_went_wrong),Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<Identity> call, @NonNull Throwable t) {
                hideProgressDialog();
                android.widget.Toast.makeText(getApplicationContext(),getResources().getString(R.string.something_went_wrong),Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Creates a new profile attachment from the cropped bytes. It does not set AttachmentId, so a
     * second change in the same session also uploads unless listofAttachments has run again in
     * between.
     */
    private void uploadImage() {
        showProgressDialog();
        try {
            if (byte_user_pic != null) {
                file = new File(getCacheDir(),
                        "profile" + ".png");
                FileOutputStream fos = new FileOutputStream(file);
                fos.write(byte_user_pic);
                fos.flush();
                fos.close();

            }
        } catch (Exception e) {
        }
        String provisionJson = Storage.getInstance().getString("ProvisionData");
        Gson gson = new Gson();
        Provision provision = gson.fromJson(provisionJson, Provision.class);
        String SchemaName = provision.getSchemaId("Contact");
        String identityJson = Storage.getInstance().getString("Identity");
        gson = new Gson();
        Identity identity = gson.fromJson(identityJson, Identity.class);
        String Authorization = "Bearer " + identity.getAuthorization();
        String DefaultContactId = identity.getContactId();
        Call<Identity> call = BajajApplication.getmAPIService().uploadImage(SchemaName, DefaultContactId, Utility.getRetroRequestImage("Data", file), Authorization, "Profile", "ProfileImage");
        call.enqueue(new Callback<Identity>() {
            @Override
            public void onResponse(@NonNull Call<Identity> call, @NonNull Response<Identity> response) {
                if (response.isSuccessful()) {
                    hideProgressDialog();
                    if (response.body() == null) return;
                    Identity identity = response.body();
                    if (identity != null) {
                        if (!identity.getIsRequestSuccessfull() && identity.getMessage() != null && !identity.getMessage().equals("")) {
                            Toast.makeText(getApplicationContext(), identity.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    hideProgressDialog();
                    Toast.makeText(getApplicationContext(),getResources().getString(R.string.something_went_wrong),Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<Identity> call, @NonNull Throwable t) {
                hideProgressDialog();
                android.widget.Toast.makeText(getApplicationContext(),getResources().getString(R.string.something_went_wrong),Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * After SignOff the identity key is gone, so this sends "Bearer" with no token. A successful
     * provision response is saved as ProvisionData. Every outcome, including an exception, opens
     * IdentityActivity with NEW_TASK and CLEAR_TASK, which empties the back stack so the user
     * can't return to this screen.
     */
    private void whoAmI() {
        try {

            String authorization = "Bearer";
            String identity = "";
            if (Storage.getInstance().isContainKey("Identity")) {
                identity = Storage.getInstance().getString("Identity");
                Gson gson = new Gson();
                Identity identityObj = gson.fromJson(identity, Identity.class);
                authorization = "Bearer " + identityObj.getAuthorization();
            }

            Call<Provision> call = BajajApplication.getmAPIService().whoami("Android",
                    Storage.getInstance().getString("DeviceId"),
                    authorization,
                    getResources().getString(R.string.ClientId),
                    getResources().getString(R.string.ClientSecret),
                    "");
            call.enqueue(new Callback<Provision>() {
                @Override
                public void onResponse(Call<Provision> call, Response<Provision> response) {

                    // Only a response that is both HTTP-successful and flagged successful
                    // overwrites the stored provision data. Otherwise the old data stays.
                    if (response.isSuccessful() && response.body().getIsRequestSuccessfull()) {
                        Gson gson = new Gson();
                        String json = gson.toJson(response.body());

                        Storage.getInstance().setString("ProvisionData", json);

                    }
                    Intent intent = new Intent(getApplicationContext(), IdentityActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                }

                @Override
                public void onFailure(Call<Provision> call, Throwable t) {
                    Intent intent = new Intent(getApplicationContext(), IdentityActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            Intent intent = new Intent(getApplicationContext(), IdentityActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }

    }


    /**
     * Request code 1010 reloads the profile when EditProfileActivity returns, whatever the result
     * code.
     */
    public void EditProfile(View view) {
        BajajApplication.postAnalyticsActions("MC USERPROFILE EDIT CLICK EVENT", "MC USERPROFILE EDIT CLICK EVENT");
        startActivityForResult(new Intent(this, EditProfileActivity.class), 1010);
    }

    /**
     * Called once per vehicle detail response and once by the delayed thread in onCreate. Each
     * call builds a new adapter over the shared list. With an empty list it only hides the vehicle
     * heading.
     */
    public void SetAdapter() {

        if (vehicleDetailList != null && vehicleDetailList.size() > 0) {
            txtVehicleStat.setVisibility(View.VISIBLE);
            VehicleAdapter vehicleAdapter = new VehicleAdapter(vehicleDetailList, this.getApplicationContext());
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            recycle_vehicle.setLayoutManager(linearLayoutManager);
            recycle_vehicle.setItemAnimator(new DefaultItemAnimator());
            recycle_vehicle.setAdapter(vehicleAdapter);
        }else
            txtVehicleStat.setVisibility(View.GONE);
    }

    /**
     * Shares the app's store listing as plain text through the system chooser.
     */
    public void ShareApp(View view) {
        BajajApplication.postAnalyticsActions("MC SHARE APP CLICK EVENT", "MC SHARE APP CLICK EVENT");
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        String shareBody = "https://play.google.com/store/apps/details?id=com.syvovio.bajajconnect";
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(shareIntent, "choose one"));
    }

    public void ViewLeaderBoard(View view) {
        BajajApplication.postAnalyticsActions("MC VIEW LEADER BOARD CLICK EVENT", "MC VIEW LEADER BOARD CLICK EVENT");
        startActivity(new Intent(this, LeaderBoardActivity.class));
    }

    /**
     * Guidelines are shown, the aspect ratio is free, and padding ratio 0 makes the first crop
     * window cover the whole image. The result returns under
     * CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE.
     */
    public void cropmyImage() {
        CropImage.activity(profuri)
                .setGuidelines(CropImageView.Guidelines.ON)
                .setInitialCropWindowPaddingRatio(0)
                .setFixAspectRatio(false)
                .start(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
                CropImage.ActivityResult result = CropImage.getActivityResult(data);

                if (resultCode == RESULT_OK) {
                    Uri resultUri = result.getUri();
                    try {
                        InputStream inputStream = getContentResolver().openInputStream(resultUri);
                        try {
                            photo = BitmapFactory.decodeStream(inputStream);
                        } finally {
                            if (inputStream != null)
                                inputStream.close();
                        }

                        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                        // The crop is re-encoded as JPEG at quality 80 before upload.
                        photo.compress(Bitmap.CompressFormat.JPEG, 80, byteArrayOutputStream);
                        byte_user_pic = byteArrayOutputStream.toByteArray();
                    } catch (Exception e) {
                        // If the cropped file can't be decoded, nothing is uploaded and an error
                        // toast is shown.
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(),getResources().getString(R.string.something_went_wrong),Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The crop is shown locally right away, before the upload finishes or even if
                    // it fails.
                    Picasso.with(getApplicationContext()).load(resultUri).into(img_profile);
                    if (checkForInternet()) {


                        // A null AttachmentId means no profile attachment is known yet, so a new
                        // one is created. Otherwise the known one is replaced.
                        if (AttachmentId == null) {
                            uploadImage();
                        } else {
                            replaceImage();

                        }


                    } else
                        showInternetDialog();
                } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                    result.getError();
                }
            }


            switch (requestCode) {
                case PICK_FROM_CAMERA:
                    // A cancelled capture has no "data" extra, so nothing happens and the cropper
                    // is not started.
                    if (data != null && data.getExtras() != null && data.getExtras().get("data") != null) {
                        photo = (Bitmap) data.getExtras().get("data");
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        photo.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                        byte[] imageBytes = bytes.toByteArray();

                        try {
                            File file = new File(getCacheDir(),
                                    "profile" + ".png");

                            FileOutputStream fos = new FileOutputStream(file);
                            fos.write(imageBytes);
                            fos.flush();
                            fos.close();
                            // If writing the file fails, profuri keeps its earlier value, and the
                            // cropper opens on that.
                            profuri = Uri.fromFile(file);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        cropmyImage();


                    }

                    break;
                case PICK_FROM_FILE:
                    // A cancelled pick gives null data. The exception this raises is caught by the
                    // outer catch, so the cropper is not started.
                    profuri = data.getData();
                    try {
                        photo = MediaStore.Images.Media.getBitmap(getContentResolver(), profuri);
                        Bitmap.createScaledBitmap(photo, 80, 80, true);
                        // Previews the full picked bitmap until the cropped version replaces it.
                        img_profile.setImageBitmap(photo);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    cropmyImage();
                    break;

                case LightEnquiryRequestCode:
                    // Re-enables the light enquiry button for the next click.
                    IsLightEnquiryClicked = false;
                    break;

            }
            // Handled separately from the switch. Returning from EditProfileActivity reloads the
            // whole profile, which also clears and refetches the vehicles.
            if (requestCode == 1010)
                getUserProfile();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSION_REQUEST_CAMERA: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    opencamera();
                else {
                    String cameraPermission = Manifest.permission.CAMERA;
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, cameraPermission)) {
                        String msg = "If you don't grant the permission, then the application will not behave properly";
                        com.syvovio.bajajconnect.util.CheckPermission.openPermissionConfirmDialog(this, cameraPermission, PERMISSION_REQUEST_CAMERA, msg, false);

                    } else {
                        String msg = "Application Needs your permission to access Camera";
                        com.syvovio.bajajconnect.util.CheckPermission.openPermissionConfirmDialog(this, null, 0, msg, true);

                    }
                }
                break;
            }
            case PERMISSION_REQUEST_EXTERNAL_STORAGE: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openGallary();
                } else {
                    // Storage denial is judged by the rationale for WRITE_EXTERNAL_STORAGE.
                    String PWriteEXT = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, PWriteEXT)) {
                        String msg = "If you don't grant the permission, then the application will not behave properly";
                        com.syvovio.bajajconnect.util.CheckPermission.openPermissionConfirmDialog(this, PWriteEXT, PERMISSION_REQUEST_EXTERNAL_STORAGE, msg, false);

                    } else {
                        String msg = "Application needs your permission to access storage";
                        com.syvovio.bajajconnect.util.CheckPermission.openPermissionConfirmDialog(this, null, 0, msg, true);

                    }
                }
                break;
            }
        }
    }

    public void openprofilesettings(View view) {
        BajajApplication.postAnalyticsActions("MC SETTING CLICK EVENT", "MC SETTING CLICK EVENT");
        startActivity(new Intent(IBProfileActivity.this, SettingActivity.class));
    }

    /**
     * Loads the profile picture for the current AttachmentId from BASE_URL + "resource/" + schema
     * + "/" + contact id + "/" + attachment id. The bearer token is sent as a lazy Authorization
     * header. Glide keys cache entries of a GlideUrl by its URL and not by its headers, and with
     * DiskCacheStrategy.ALL a given attachment id keeps the same cache key.
     */
    public void setImage() {
        String provisionJson = Storage.getInstance().getString("ProvisionData");
        Gson gson = new Gson();
        Provision provision = gson.fromJson(provisionJson, Provision.class);
        String SchemaName = provision.getSchemaId("Contact");
        String identityJson = Storage.getInstance().getString("Identity");
        gson = new Gson();
        Identity identity = gson.fromJson(identityJson, Identity.class);
        final String Authorization = "Bearer " + identity.getAuthorization();
        final String DefaultContactId = identity.getContactId();
        String ImageUrl = BajajApplication.BASE_URL + "resource/" + SchemaName + "/" + DefaultContactId + "/" + AttachmentId;
        GlideUrl URL = new GlideUrl(ImageUrl, new LazyHeaders.Builder().addHeader("Authorization",
                new LazyHeaderFactory() {
                    @Override
                    public String buildHeader() {
                        return Authorization;
                    }
                }).build());

        Glide.with(this).load(URL).diskCacheStrategy(DiskCacheStrategy.ALL).into(img_profile);

    }
}
