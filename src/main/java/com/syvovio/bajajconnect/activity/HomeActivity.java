/*
 * Builds the home screen: a banner carousel, a two-column menu grid, call and chatbot buttons, and
 * a notification bell, and it starts a one-shot device location fix. Every backend request
 * rebuilds a "Bearer " header from the Identity JSON in Storage and looks up schema ids from the
 * stored Provision JSON, then enqueues through the application's API service. On start it loads
 * banners and then their attachments, and it walks the customer's vehicles one request at a time
 * to find a recent delivered job that still needs feedback. Menu taps go through showTapSequence:
 * the first tap on a tile shows a one-time showcase hint, and later taps open that tile's screen.
 * Several tiles are gated by boolean properties in the stored Provision.
 */
package com.syvovio.bajajconnect.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.syvovio.b2c.api.BajajApplication;
import com.syvovio.b2c.api.model.AllProductList;
import com.syvovio.b2c.api.model.Asset;
import com.syvovio.b2c.api.model.CustomerVehicle;
import com.syvovio.b2c.api.model.Datum;
import com.syvovio.b2c.api.model.DealerDetails;
import com.syvovio.b2c.api.model.Identity;
import com.syvovio.b2c.api.model.MyVehicleList;
import com.syvovio.b2c.api.model.Property;
import com.syvovio.b2c.api.model.Provision;
import com.syvovio.b2c.api.model.ServiceHistory;
import com.syvovio.b2c.api.model.VehicleDetail;
import com.syvovio.b2c.api.model.VehicleListResponse;
import com.syvovio.bajajcommunity.activity.BikerCommunityActivity;
import com.syvovio.bajajconnect.R;
import com.syvovio.bajajconnect.adapters.MenuAdapter;
import com.syvovio.bajajconnect.adapters.MyPagerAdapter;
import com.syvovio.bajajconnect.adapters.SectionOrRow;
import com.syvovio.bajajconnect.listeners.OnItemSelectedListener;
import com.syvovio.bajajconnect.services.ListenerLocation;
import com.syvovio.bajajconnect.util.GridSpacingItemDecoration;
import com.syvovio.bajajconnect.util.RecyclerTouchListener;
import com.syvovio.bajajdealer.activity.DealerLocatorActivity;
import com.syvovio.bajajfeedback_mc.activity.FeedbackActivity;
import com.syvovio.bajajfeedback_mc.activity.NewFeedbackActivity;
import com.syvovio.bajajproduct.activity.ProductActivity;
import com.syvovio.bajajservice.Activity.MyServiceListActivityMC;
import com.syvovio.bajajservice.MyVehicle.MyVehicleActivity;
import com.syvovio.bajajutil.services.DeviceLocation;
import com.syvovio.bajajutil.util.Storage;
import com.google.android.gms.common.util.IOUtils;
import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import me.relex.circleindicator.CircleIndicator;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;

/**
 * Home activity that receives menu-grid selections through OnItemSelectedListener and location
 * callbacks through ListenerLocation; its fields hold the screen's shared state between
 * asynchronous callbacks.
 */
public class HomeActivity extends BaseActivity implements OnItemSelectedListener, ListenerLocation {

    /**
     * Request code for the location permission prompt; onRequestPermissionsResult compares against
     * it, so both places must keep the same value.
     */
    private static final int LOCATION_PERMISSION_REQUEST = 101;
    /**
     * Stores the device's location and address for the screens opened from here (dealers, SOS,
     * booking, communities).
     */
    DeviceLocation deviceLocation;

    String DocumentID;
    DealerDetails dealerDetails;
    private boolean isSuccess;
    /**
     * Organization id set once in onCreate and forwarded as the "ParentOrganizationId" extra to
     * the service, dealer, community, rewards, product, feedback and self-help screens.
     */
    String parentOrganizationId;
    /**
     * Spinner owned by loadDocument; viewPDF and every error path dismiss it through this shared
     * field, so a later download replaces the reference.
     */
    ProgressDialog progressDialog;
    Button btnSAYHIClick;
    /**
     * Menu grid, also used as the anchor view for the customer-details snackbars.
     */
    RecyclerView recyclerView;

    public HomeActivity() {
    }

    /**
     * Shows the contact dialog with the given phone and email; tapping the call row opens the
     * dialer, tapping the email row opens an email chooser, and every button dismisses the dialog
     * afterwards.
     */
    private void ContactUSDialog(String Phone, String Email) {
        try {
            LayoutInflater li = LayoutInflater.from(this);
            View promptsView = li.inflate(R.layout.contactus_dialog_feedback_mc, null);

            final Dialog dialog = new Dialog(this);
            dialog.setContentView(promptsView);
            dialog.show();

            ImageView img_phone = promptsView.findViewById(R.id.img_call);
            ImageView img_email = promptsView.findViewById(R.id.img_email);
            TextView textEmail = promptsView.findViewById(R.id.text_email);
            TextView textPhone = promptsView.findViewById(R.id.text_phone);
            Button cancel = promptsView.findViewById(R.id.btn_cancel);
            LinearLayout lnr_call = promptsView.findViewById(R.id.lnr_call);
            LinearLayout lnr_email = promptsView.findViewById(R.id.lnr_email);

            // OR-ing in the underline flag keeps the text's existing paint flags while marking
            // both entries as tappable.
            textPhone.setPaintFlags(textPhone.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            textEmail.setPaintFlags(textEmail.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            cancel.setText("CANCEL");
            // A null argument leaves whatever text the layout already holds in that field.
            if (Email != null) {
                textEmail.setText(Email);
            }

            if (Phone != null) {
                textPhone.setText(Phone);
            }

            // The dialog is dismissed whether or not a phone number exists, so a null phone just
            // closes the dialog.
            lnr_call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Phone != null) {
                        placeCall(Phone);
                    }
                    dialog.dismiss();
                }
            });

            lnr_email.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Email != null) {
                        // ACTION_SENDTO with "mailto:" as data limits the chooser to email apps;
                        // the address travels in EXTRA_EMAIL and the subject is the app name.
                        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{Email});
                        emailIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                        emailIntent.putExtra(Intent.EXTRA_TEXT, "");
                        emailIntent.setData(Uri.parse("mailto:"));
                        startActivity(Intent.createChooser(emailIntent, "Choose an Email client :"));
                    }
                    dialog.dismiss();
                }
            });

            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });


        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shows a non-dismissable feedback prompt for one delivered job; the user either skips or
     * continues to NewFeedbackActivity with the chosen star rating and the mapped feedback type.
     */
    private void feedbackPopup(final String FeedbackType, String OrgName) {
        try {
            // A null organization name becomes empty, so the label reads "... at " instead of "...
            // at null".
            OrgName = OrgName == null ? "" : OrgName;
            BajajApplication.postAnalyticsActions("MC FORCE FEEDBACK POPUP", "MC FORCE FEEDBACK POPUP");
            View view = View.inflate(HomeActivity.this, R.layout.feedback_popup_layout, null);
            final TextView ratingText = view.findViewById(R.id.ratingText);
            final Button skip = view.findViewById(R.id.skip);
            final Button givefeedback = view.findViewById(R.id.giveFeedback);
            // For example, type "Service" and organization "X" give the label "Bike Service at X".
            ratingText.setText("Bike " + (FeedbackType == null ? "" : FeedbackType) + " at " + OrgName);
            final Dialog dialog = new Dialog(HomeActivity.this);
            dialog.setContentView(view);
            // Not cancelable, so back presses and outside taps do nothing; only Skip or Give
            // Feedback closes the dialog.
            dialog.setCancelable(false);
            dialog.show();

            skip.setOnClickListener(skiptask -> {
                BajajApplication.postAnalyticsActions("MC FORCE FEEDBACK SKIP CLICK EVENT", "MC FORCE FEEDBACK SKIP CLICK EVENT");
                dialog.cancel();
            });

            final RatingBar mrating = view.findViewById(R.id.rating);
            givefeedback.setOnClickListener(givefeedbacktask -> {
                BajajApplication.postAnalyticsActions("MC FORCE FEEBACK CLICK EVENT", "MC FORCE FEEBACK CLICK EVENT");
                Intent intent = new Intent(givefeedbacktask.getContext(), NewFeedbackActivity.class);
                // "Purchase" is sent as "Procurement" for both extras; any other type, e.g.
                // "Service", becomes "Service Feedback" as the display name and stays "Service" as
                // the type.
                intent.putExtra("FeedbackTypeName", FeedbackType.equals("Purchase") ? "Procurement" : FeedbackType + " Feedback");
                intent.putExtra("FeedbackType", FeedbackType.equals("Purchase") ? "Procurement" : FeedbackType);
                intent.putExtra("ParentOrganizationId", parentOrganizationId);
                intent.putExtra("ActivityFrom", "Domestic");
                // The rating the user set on the popup's RatingBar is carried forward as a float
                // extra, so the feedback screen can start from it.
                intent.putExtra("StarRating", mrating.getRating());
                dialog.cancel();
                startActivity(intent);
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Fetches the attachment list of the banner asset and feeds it to the carousel; it is only
     * called from getBanners once a banner document id has been picked.
     */
    private void getBannerAttachmentList(String bannerDocId) {

        Gson gson = new Gson();
        Identity identity = gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class);
        Provision provision = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);
        String auth_token = "Bearer " + identity.getAuthorization();
        // The response is a raw JSON array string, parsed below; a non-successful response or a
        // failure leaves the carousel empty.
        BajajApplication.getmAPIService().getAssetList(provision.getSchemaId("Asset"), bannerDocId, auth_token).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {

                    try {
                        // Each array element becomes one page in MyPagerAdapter, and the circle
                        // indicator is tied to the pager and to the adapter's data changes so its
                        // dot count follows the page count.
                        JSONArray jsonarray = new JSONArray(response.body());
                        ViewPager viewPager = findViewById(R.id.viewPager);
                        PagerAdapter adapter = new MyPagerAdapter(getSupportFragmentManager(), jsonarray, bannerDocId);
                        viewPager.setAdapter(adapter);
                        CircleIndicator circleIndicator = findViewById(R.id.indicator);
                        circleIndicator.setViewPager(viewPager);
                        adapter.registerDataSetObserver(circleIndicator.getDataSetObserver());

                        //Auto Scroll

                        final Handler handler = new Handler();
                        // Each tick shows page currentPage and then increments it; with 3 banners
                        // the ticks show 0, 1, 2, and showing page 2 (length − 1) also posts a
                        // reset of currentPage to 0 after 2000 ms so the carousel wraps.
                        final Runnable update = new Runnable() {
                            public void run() {
                                if (currentPage == jsonarray.length() - 1) {
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            currentPage = 0;
                                        }
                                    }, 2000);
                                }
                                viewPager.setCurrentItem(currentPage++, true);
                            }
                        };

                        // The Timer fires on its own background thread, so it only posts the
                        // update to the Handler created in this callback, which runs the page
                        // change on the main thread; the first tick comes after DELAY_MS and then
                        // one every PERIOD_MS.
                        timer = new Timer(); // This will create a new Thread
                        timer.schedule(new TimerTask() { // task to be scheduled
                            @Override
                            public void run() {
                                handler.post(update);
                            }
                        }, DELAY_MS, PERIOD_MS);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                t.getMessage();
            }
        });


    }

    /**
     * Loads the asset list and, if it is non-empty, passes the document id of the asset whose
     * system name is "Banner" on to getBannerAttachmentList.
     */
    private void getBanners() {
        Gson gson = new Gson();
        Identity identity = gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class);
        Provision prov = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);

        BajajApplication.getmAPIService().getAssets(prov.getSchemaId("Asset"), 100, 0, "Bearer " + identity.getAuthorization()).enqueue(new Callback<com.syvovio.b2c.api.model.Asset>() {
            @Override
            public void onFailure(Call<com.syvovio.b2c.api.model.Asset> call, Throwable t) {

            }

            @Override
            public void onResponse(Call<com.syvovio.b2c.api.model.Asset> call, Response<com.syvovio.b2c.api.model.Asset> response) {

                // Both the HTTP status and the body's own success flag must be true; failures are
                // ignored, so the carousel just stays empty.
                if (response.isSuccessful() && response.body().getIsRequestSuccessfull()) {
                    String bannerDocId = null;
                    if (response.body().getData() != null && response.body().getData().size() > 0) {
                        // The loop does not stop at a match, so with several "Banner" assets the
                        // last one wins; the name match ignores case.
                        for (Datum asset : response.body().getData()) {
                            if (asset.getSystemName() != null) {
                                if (asset.getSystemName().equalsIgnoreCase("Banner")) {
                                    bannerDocId = asset.getDocumentId();
                                }
                            }
                        }
                        // Called for any non-empty list, so bannerDocId is still null here when no
                        // asset is named "Banner".
                        getBannerAttachmentList(bannerDocId);
                    }
                }
            }
        });


    }

    /**
     * Requests the vehicle list of the stored contact id under the Contact schema; on an
     * unsuccessful response or a failure it builds an indefinite snackbar whose Retry action calls
     * this method again.
     */
    private void getCustomerDetails() {
        Gson gson = new Gson();
        Identity identity = gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class);
        Provision prov = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);
        BajajApplication.getmAPIService().getVehicleList(prov.getSchemaId("Contact"), identity.getContactId(),
                "Bearer " + identity.getAuthorization()).enqueue(new Callback<VehicleListResponse>() {
            @Override
            public void onResponse(@NonNull Call<VehicleListResponse> call, Response<VehicleListResponse> response) {
                if (response.body() != null && response.isSuccessful()) {
                    VehicleListResponse vehicleListResponse = response.body();
                    if (vehicleListResponse.getCustomerVehicle() != null) {
                        vehicleListResponse.getCustomerVehicle().size();
                    }
                } else {
                    Snackbar.make(recyclerView, "Error while retrieving Customer details", Snackbar.LENGTH_INDEFINITE).setAction("Retry", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            getCustomerDetails();
                        }
                    });
                }
            }

            @Override
            public void onFailure(@NonNull Call<VehicleListResponse> call, @NonNull Throwable t) {
                Snackbar.make(recyclerView, "Error while retrieving Customer details", Snackbar.LENGTH_INDEFINITE).setAction("Retry", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getCustomerDetails();
                    }
                });
            }
        });
    }

    /**
     * Menu tiles in grid order; showTapSequence switches on the tile's index, so adding, removing
     * or reordering entries here must be mirrored in both of its switch blocks.
     */
    private List<SectionOrRow> getDataSource() {
        List<SectionOrRow> elements = new ArrayList<>();
        elements.add(SectionOrRow.createSection("My Service", 0, R.drawable.services_copy_3));
        elements.add(SectionOrRow.createSection("My Vehicle", 1, R.drawable.products_copy_2));
        elements.add(SectionOrRow.createSection("Self Help", 0, R.drawable.breakdown_asset));
        elements.add(SectionOrRow.createSection("Dealer Locator", 1, R.drawable.invalid_name));
        elements.add(SectionOrRow.createSection("Community", 0, R.drawable.community_copy_2));
        elements.add(SectionOrRow.createSection("Rewards", 1, R.drawable.ic_reward_dashboard));
        elements.add(SectionOrRow.createSection("Explore Product", 0, R.drawable.products_copy_2));
        elements.add(SectionOrRow.createSection("Feedback", 1, R.drawable.feedback_copy_2));
        return elements;
    }

    /**
     * Finds the "SelfHelpDocumentList" asset and hands its first document id to
     * getSelfHelpDocsAttachemntList; any missing piece shows the generic try-again toast.
     */
    private void getNewSelfHelpDocs() {
        try {
            showProgressDialog();
            Gson gson = new Gson();
            Identity identity = gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class);
            final Provision provision = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);
            BajajApplication.getmAPIService().getAssetsBySystemName(provision.getSchemaId("Asset"), "SelfHelpDocumentList", "Bearer " + identity.getAuthorization()).enqueue(new Callback<Asset>() {
                @Override
                public void onResponse(Call<Asset> call, Response<Asset> response) {
                    hideProgressDialog();
                    // Every link from the response down to the first asset's document id is
                    // null-checked, and a blank id is rejected after trimming.
                    if (response.isSuccessful() && response.body() != null && response.body().getIsRequestSuccessfull() && response.body().getAssetData() != null &&
                            response.body().getAssetData().size() > 0 && response.body().getAssetData().get(0) != null && response.body().getAssetData().get(0).getDocumentId() != null &&
                            !response.body().getAssetData().get(0).getDocumentId().trim().equals("")) {
                        String documnetId = response.body().getAssetData().get(0).getDocumentId();
                        getSelfHelpDocsAttachemntList(documnetId);
                    } else {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.something_went_wrong_try_again), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<Asset> call, Throwable t) {
                    hideProgressDialog();
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.something_went_wrong_try_again), Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception ex) {
            hideProgressDialog();
            ex.printStackTrace();
        }
    }

    /**
     * Lists the attachments of a self-help asset: several open the SelfHelpNew list screen,
     * exactly one is opened directly as a PDF, and none shows the try-again toast.
     */
    private void getSelfHelpDocsAttachemntList(final String docIdForGettingAttachmentList) {
        try {
            showProgressDialog();
            Gson gson = new Gson();
            Identity identity = gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class);
            Provision provision = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);
            String auth_token = "Bearer " + identity.getAuthorization();
            BajajApplication.getmAPIService().getAssetList(provision.getSchemaId("Asset"), docIdForGettingAttachmentList, auth_token).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    hideProgressDialog();
                    if (response.isSuccessful() && response.body() != null) {
                        try {
                            JSONArray jsonArray = new JSONArray(response.body());
                            // With more than one attachment, the whole array goes to SelfHelpNew
                            // as a JSON string along with the asset id needed to download its
                            // entries later.
                            if (jsonArray.length() > 0) {
                                if (jsonArray.length() > 1) {
                                    String responseString = jsonArray.toString();
                                    Intent intent = new Intent(HomeActivity.this, SelfHelpNew.class);
                                    intent.putExtra("NewSelfHelpDocumentList", responseString);
                                    intent.putExtra("NewSelfHelpAssetDocumentId", docIdForGettingAttachmentList);
                                    intent.putExtra("ParentOrganizationId", parentOrganizationId);
                                    startActivity(intent);
                                } else if (jsonArray.length() == 1) {
                                    if (jsonArray.getJSONObject(0) != null) {
                                        try {
                                            BajajApplication.postAnalyticsActions("MC VIEW SELF HELP DOCUMENT CLICK EVENT", "MC VIEW SELF HELP DOCUMENT CLICK EVENT");
                                            // optString gives an empty string when "AttachmentId"
                                            // is absent, so the blank check below covers both a
                                            // missing and an empty id.
                                            String attachmentId = jsonArray.getJSONObject(0).optString("AttachmentId");
                                            if (attachmentId != null && !attachmentId.trim().equals("")) {
                                                loadDocument(attachmentId, docIdForGettingAttachmentList);
                                            } else {
                                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.something_went_wrong_try_again), Toast.LENGTH_SHORT).show();
                                            }
                                        } catch (Exception ex) {
                                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.something_went_wrong_try_again), Toast.LENGTH_SHORT).show();
                                            ex.printStackTrace();
                                        }
                                    }
                                }
                            } else {
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.something_went_wrong_try_again), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            // A body that is not a JSON array only logs the stack trace; the
                            // spinner is already hidden at this point.
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.something_went_wrong_try_again), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    hideProgressDialog();
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.something_went_wrong_try_again), Toast.LENGTH_SHORT).show();
                }

            });
        } catch (Exception ex) {
            hideProgressDialog();
            ex.printStackTrace();
        }
    }

    /**
     * Checks the vehicle at the given index for a delivered, unrated job from the last 20 days and
     * shows the feedback popup for the first one found; otherwise it moves on to the next vehicle.
     * Only one request is in flight at a time because the next call is made from this callback.
     */
    private void getVehicleHistoryData(final int positions) {

        try {
            // The index is kept in the shared position field because the callback below advances
            // it to pick the next vehicle.
            position = positions;
            if (checkForInternet()) {
                // A vehicle without an IBID makes no request, so the walk ends at that vehicle and
                // later ones are not checked.
                if (allVehicleList.get(position).getIBID() != null) {
                    BajajApplication.getmAPIService().vehicleDetail(provision.getSchemaId("Installbase"), allVehicleList.get(position).getIBID(),
                            "Bearer " + identity.getAuthorization()).enqueue(new Callback<VehicleDetail>() {
                        @Override
                        public void onResponse(Call<VehicleDetail> call, Response<VehicleDetail> response) {

                            if (response.isSuccessful() && response.body() != null) {
                                VehicleDetail historyData = response.body();
                                if (historyData.getServiceHistory() != null && historyData.getServiceHistory().size() > 0) {
                                    for (ServiceHistory vehicleHistory : historyData.getServiceHistory()) {
                                        // Only jobs with both a date and a type qualify; a null
                                        // feedback flag counts as not yet given, the same as
                                        // "false".
                                        if (vehicleHistory.getDocumentDate() != null && vehicleHistory.getDocumentType() != null) {
                                            if (vehicleHistory.getIsFeedbackGiven() == null || vehicleHistory.getIsFeedbackGiven().equals("false")) {
                                                // The status may arrive as "Delivered" or
                                                // "[Delivered]"; both forms are matched ignoring
                                                // case.
                                                if (vehicleHistory.getStatus() != null && (vehicleHistory.getStatus().equalsIgnoreCase("Delivered") ||
                                                        vehicleHistory.getStatus().equalsIgnoreCase("[Delivered]"))) {
                                                    Date currentDate = new Date();
                                                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
                                                    try {
                                                        // Formatting and re-parsing the current time drops
                                                        // its milliseconds, so both dates are compared at
                                                        // the same second resolution and in the device's
                                                        // default time zone.
                                                        currentDate = sdf.parse(sdf.format(currentDate));
                                                        Date documentDate = sdf.parse(vehicleHistory.getDocumentDate());
                                                        // The millisecond gap is divided by 86,400,000 with
                                                        // long division, so 5 days 10 hours gives 5 and
                                                        // qualifies, while 21 days gives 21 and is skipped;
                                                        // division truncates toward zero, so gaps up to just
                                                        // under a day on either side count as 0.
                                                        if ((currentDate.getTime() - documentDate.getTime()) / (1000 * 60 * 60 * 24) <= 20 && (currentDate.getTime() - documentDate.getTime()) / (1000 * 60 * 60 * 24) >= 0) {
                                                            feedbackPopup(vehicleHistory.getDocumentType(), vehicleHistory.getOrganizationName());
                                                            // Returning here shows at most one popup per walk
                                                            // and skips the remaining vehicles.
                                                            return;
                                                        }
                                                    } catch (ParseException e) {
                                                        // An unparseable document date skips only that job;
                                                        // the loop goes on to the next history entry.
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                            // Pre-increment moves to the next vehicle, and the walk stops once the
                            // index reaches the list size; for 3 vehicles it visits 0, 1, 2 and
                            // then ends.
                            if (++position < allVehicleList.size()) {
                                getVehicleHistoryData(position);
                            }

                        }

                        // A failed request ends the walk; later vehicles are not checked.
                        @Override
                        public void onFailure(Call<VehicleDetail> call, Throwable t) {
                        }
                    });
                }
            } else {
                // Without internet the walk is not started and the connectivity dialog is shown
                // instead.
                hideProgressDialog();
                showInternetDialog();
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Static, so the list is shared by every instance of this activity; getVehicleList replaces it
     * on each load, and the history walk indexes into it.
     */
    private static List<CustomerVehicle> allVehicleList;
    /**
     * Cursor of the vehicle-history walk, read and advanced across asynchronous callbacks.
     */
    int position;
    /**
     * Loaded by getVehicleList during onCreate and later read by the history walk and by the
     * chatbot button, which relies on this field already being set.
     */
    Identity identity;
    Provision provision;
    /**
     * Loads the stored identity and provision into fields, fetches the contact's vehicles and, if
     * any exist, starts the feedback check at index 0.
     */
    private void getVehicleList() {
        Gson gson = new Gson();
        identity = gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class);
        provision = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);
        // Reset before the request so the walk never sees vehicles from an earlier load while this
        // one is pending.
        allVehicleList = new ArrayList<>();
        if (checkForInternet()) {
            BajajApplication.getmAPIService().myVehiclList(provision.getSchemaId("Contact"), identity.getContactId(),
                    "Bearer " + identity.getAuthorization()).enqueue(new Callback<MyVehicleList>() {
                @Override
                public void onResponse(Call<MyVehicleList> call, Response<MyVehicleList> response) {
                    if (response.isSuccessful() && response.body() != null && response.body().getCustomerVehicle() != null) {
                        // The response list replaces the empty list; an empty result starts no
                        // history walk.
                        allVehicleList = response.body().getCustomerVehicle();
                        if ((allVehicleList != null) & (allVehicleList.size() > 0)) {
                            getVehicleHistoryData(0);
                        }
                    }
                }

                @Override
                public void onFailure(Call<MyVehicleList> call, Throwable t) {
                }
            });
        } else {
            hideProgressDialog();
            showInternetDialog();
        }
    }

    /**
     * Below fields are for the auto scroll of the banner viewPager.
     **/

    int currentPage = 0;
    /**
     * Created in getBannerAttachmentList once banners load; onDestroy cancels it so no further
     * page changes are posted after the activity is gone.
     */
    Timer timer;
    final long DELAY_MS = 500;//delay in milliseconds before task is to be executed
    final long PERIOD_MS = 2000; // time in milliseconds between successive task executions.

    /**
     * Order matters: the layout is set before any findViewById, and getVehicleList runs here so
     * the identity and provision fields are set before the chatbot button can use them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        FrameLayout homefragment = findViewById(R.id.homeframelayout);
        homefragment.setVisibility(View.VISIBLE);
        initAction();
        getBanners();

        initNotification();
        BajajApplication.postAnalyticsScreen(HomeActivity.this, "MC HOME SCREEN", "MC HOME SCREEN");
        // The organization id is fixed here rather than read from storage, and every screen opened
        // from the menu receives this same value.
        parentOrganizationId = "f23211bf-8cfa-4f7d-9613-cbb4fbebba8e";

        recyclerView = findViewById(R.id.recycler_view);
        // Two columns, matched by the spacing decoration's column count of 2 so the spacing lines
        // up with the grid.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, dpToPx(1), true));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Nested scrolling is off, so the grid scrolls together with the surrounding layout
        // instead of on its own.
        recyclerView.setNestedScrollingEnabled(false);

        MenuAdapter adapter = new MenuAdapter(getDataSource());
        recyclerView.setAdapter(adapter);

        // Taps are routed to onMenuItemSelected with the tapped tile's view, whose label then
        // drives showTapSequence.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                onMenuItemSelected(view, position);
            }

            @Override
            public void onLongClick(View view, int position) {
                onMenuLongClick(view, position);
            }
        }));

        getVehicleList();

        // When start() reports false, fine and coarse location are requested; the permission
        // result handler then calls start() again.
        deviceLocation = new DeviceLocation(this, this::onLocation);
        if (!deviceLocation.start()) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, LOCATION_PERMISSION_REQUEST);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Location starts only if the first result is a grant; a denial or an empty result (for
        // example, a cancelled prompt) leaves location off.
        if (requestCode == LOCATION_PERMISSION_REQUEST && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            deviceLocation.start();
        }
    }

    /**
     * One stored fix per opening of home is enough for the screens it leads to.
     */
    @Override
    public void onLocation(Location location, int device_location) {
        // Updates stop at the first callback; the location and the int argument are not used here.
        deviceLocation.stop();
    }

    @Override
    protected void onDestroy() {
        // Stopping location and cancelling the banner timer before super.onDestroy keeps neither
        // one running or posting into a destroyed activity.
        deviceLocation.stop();
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Wires the call button to the contact dialog and the Say Hi button to the chatbot.
     */
    private void initAction() {
        ((Button) findViewById(R.id.btnCallUS)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ContactUSDialog("5550100100", "");
            }
        });
        ((Button) findViewById(R.id.btnSAYHIClick)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BajajApplication.postAnalyticsActions("MC SAY HI CLICK EVENT","MC SAY HI CLICK EVENT");
                BajajApplication.postAnalyticsActions("MC COMING SOON POPUP","MC COMING SOON POPUP");
                // The chatbot opens only when the stored provision has a property
                // "ShowChatbotOnApp" whose value is "true"; otherwise a coming-soon popup is
                // shown.
                Gson gson = new Gson();
                Provision provision = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);
                boolean showChatbot = false;
                if (provision != null && provision.getProperties() != null && provision.getProperties().size() > 0) {
                    for (Property temp : provision.getProperties()) {
                        // Boolean.valueOf is true only for "true" in any letter case, so any other
                        // value, e.g. "yes", leaves the chatbot off.
                        if (temp.getKey().equalsIgnoreCase("ShowChatbotOnApp") && Boolean.valueOf(temp.getValue())) {
                            showChatbot = true;
                            break;
                        }
                    }
                }
                if (showChatbot) {
                    try {
                        if (checkForInternet()) {
                            showProgressDialog();
                            // Uses the identity field filled by getVehicleList, not a fresh read
                            // from storage, and asks the AppConfiguration schema for the
                            // "ChatbotUrl" key.
                            BajajApplication.getmAPIService().getAppConfig(provision.getSchemaId("AppConfiguration"), "ChatbotUrl", "Bearer " + identity.getAuthorization())
                                    .enqueue(new Callback<AllProductList>() {
                                        @Override
                                        public void onResponse(Call<AllProductList> call, Response<AllProductList> response) {
                                            hideProgressDialog();
                                            // The URL is taken from the first data entry's key
                                            // value; every link is null-checked and an empty value
                                            // counts as failure.
                                            if (response != null && response.isSuccessful() && response.body() != null && response.body().getIsRequestSuccessfull() != null &&
                                                    response.body().getIsRequestSuccessfull() && response.body().getData() != null && response.body().getData().size() > 0 &&
                                                    response.body().getData().get(0) != null && response.body().getData().get(0).getKeyValue() != null &&
                                                    !response.body().getData().get(0).getKeyValue().equals("")) {
                                                String chatbotURL = response.body().getData().get(0).getKeyValue();

                                                // The chatbot page opens inside WebActivity, which
                                                // receives the URL as the "URL" extra.
                                                Intent intent = new Intent(HomeActivity.this, WebActivity.class);
                                                intent.putExtra("URL", chatbotURL);
                                                startActivity(intent);
                                            } else {
                                                StaticErrorpopup("   Something went wrong, Please try again later   ");
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<AllProductList> call, Throwable t) {
                                            hideProgressDialog();
                                            StaticErrorpopup("   Something went wrong, Please try again later   ");
                                        }
                                    });
                        } else {
                            showInternetDialog();
                        }
                    } catch (Exception ex) {
                        hideProgressDialog();
                        StaticErrorpopup("   Something went wrong, Please try again later   ");
                        ex.printStackTrace();
                    }
                } else {
                    infopopupMC("Chatbot Coming Soon");
                }
            }
        });
    }

    /**
     * Shows the alert bell when the stored "hasNotification" flag is set and the plain bell
     * otherwise; onResume calls this again so the icon updates after returning from the
     * notification screen.
     */
    private void initNotification() {
        ImageView img = findViewById(R.id.imgNotification);
        img.setBackgroundResource(Storage.getInstance().getBoolean("hasNotification") ? R.drawable.ic_bell_notification : R.drawable.ic_bell);
    }

    /**
     * Clears the unread flag before opening NotificationActivity, so the bell is plain by the time
     * onResume refreshes it.
     */
    public void Notification(View view) {
        if (Storage.getInstance().getBoolean("hasNotification")) {
            Storage.getInstance().setBoolean("hasNotification", false);
        }
        BajajApplication.postAnalyticsActions("MC NOTIFICATION CLICK EVENT","MC NOTIFICATION CLICK EVENT");
        startActivity(new Intent(HomeActivity.this, NotificationActivity.class));
    }

    /**
     * Opens a self-help attachment as a PDF, from the cache when present and otherwise by
     * downloading it with a blocking spinner and writing it to the cache first.
     */
    private void loadDocument(final String attachmentId, final String docId) {
        try {
            Gson gson = new Gson();
            Provision prov = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);
            final String schemaId = prov.getSchemaId("Asset");
            final Identity identity = gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class);
            String token = "Bearer " + identity.getAuthorization();
            final Context nonActivityContext = this.getApplicationContext();

            // The cache file is keyed by attachment id, so a second open of the same attachment
            // skips the network entirely.
            File file = new File(nonActivityContext.getCacheDir(), attachmentId + ".pdf");
            if (file.exists()) {
                viewPDF(file.getName(), file.getPath());
            } else {
                // Made non-cancelable after it is shown, so the user cannot dismiss it while the
                // download runs; viewPDF or an error path dismisses it.
                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage("Loading...");
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.show();
                progressDialog.setCancelable(false);
                final Activity homeActivity = this;
                BajajApplication.getmAPIService().downloadAttachment(schemaId, docId, attachmentId,"Bearer " + identity.getAuthorization()).enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            try {
                                // The whole body is read into memory at once before being copied
                                // out as a byte array.
                                ByteArrayInputStream bais = new ByteArrayInputStream(response.body().bytes());
                                byte[] data = IOUtils.toByteArray(bais);
                                if (data != null && data.length > 0) {
                                    // Trailing zero bytes are trimmed before saving: for 10 bytes
                                    // whose last 3 are zero, i falls from 10 to 7 and bytes 0–6
                                    // are kept.
                                    int i = data.length;
                                    if (data.length > 0) {
                                        // strip trailing zero padding
                                        while (data[i - 1] == 0) {
                                            --i;
                                        }
                                        data = Arrays.copyOfRange(data, 0, i);
                                    }
                                    // The trimmed bytes overwrite the cache file named after the
                                    // attachment, then viewPDF dismisses the spinner and opens the
                                    // file.
                                    File file = new File(nonActivityContext.getCacheDir(), attachmentId + ".pdf");
                                    FileOutputStream fos = new FileOutputStream(file);
                                    fos.write(data);
                                    fos.flush();
                                    fos.close();
                                    viewPDF(file.getName(), file.getPath());
                                } else {
                                    // An empty body counts as a missing document; if the error
                                    // popup throws, a toast is shown instead.
                                    if (progressDialog != null && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                    try {
                                        StaticErrorpopup("Selected document not available");
                                    } catch (Exception ex) {
                                        Toast.makeText(homeActivity, "Selected document not available", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } catch (Exception exception) {
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                exception.printStackTrace();
                            }
                        } else {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            try {
                                StaticErrorpopup("Selected document not available");
                            } catch (Exception ex) {
                                Toast.makeText(homeActivity, "Selected document not available", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        Toast.makeText(homeActivity, getResources().getString(R.string.something_went_wrong_try_again), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } catch (Exception ex) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            Toast.makeText(this, getResources().getString(R.string.something_went_wrong_try_again), Toast.LENGTH_SHORT).show();
            ex.printStackTrace();
        }
    }

    /**
     * Dismisses the download spinner, if it is showing, and opens PDFViewActivityForMCModule with
     * the file's path and name.
     */
    private void viewPDF(String fileName, String filePath) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        try {
            Intent intent = new Intent(HomeActivity.this, PDFViewActivityForMCModule.class);
            intent.putExtra("file", filePath);
            intent.putExtra("fileName", fileName);
            startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in, so the user still confirms the
     * call and no call permission is needed.
     */
    private void placeCall(String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phone));
        startActivity(intent);
    }

    /**
     * Shows a transparent-card popup that reads the given text followed by " Coming Soon"; the OK
     * button closes it.
     */
    private void rewardComingSoonPopup(String comingsoonMsg) {
        AlertDialog.Builder myBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = this.getLayoutInflater();
        View myView = inflater.inflate(R.layout.rewards_coming_soon, null);
        final Button mBtn = (Button) myView.findViewById(R.id.rewards_ok);
        myBuilder.setView(myView);
        TextView soon = (TextView) myView.findViewById(R.id.coming_soon_text);
        soon.setText(comingsoonMsg + " Coming Soon");
        CardView rewards = (CardView) myView.findViewById(R.id.rewards_soon_card);
        // Below Lollipop the card background is made invisible by setting its alpha to 0; from
        // Lollipop on it is set to the transparent color instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            rewards.getBackground().setAlpha(0);
        } else {
            rewards.setBackgroundColor(ContextCompat.getColor(rewards.getContext(), android.R.color.transparent));
        }
        final AlertDialog dialog = myBuilder.create();
        dialog.show();
        mBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Shows a one-button information popup with the given text; the Done button dismisses it.
     */
    public void infopopupMC(String messageID) {
        AlertDialog.Builder myBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = this.getLayoutInflater();
        View myView = inflater.inflate(R.layout.info_popup_base, null);
        TextView info = (TextView) myView.findViewById(R.id.PopupText);
        info.setText(messageID);
        final Button mBtn = (Button) myView.findViewById(R.id.popupDone);
        myBuilder.setView(myView);
        // show() both builds and displays the dialog, and the returned handle is what the Done
        // button dismisses.
        final DialogInterface dialog = myBuilder.show();
        mBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onMenuItemSelected(View view, int position) {
        // The tile's visible label is read from its txtMenu view and becomes the Storage key that
        // records whether the hint has been shown.
        String identifierValue = ((TextView)view.findViewById(R.id.txtMenu)).getText().toString();
        showTapSequence(view,identifierValue,position);
    }

    /**
     * Long presses are delivered here but do nothing.
     */
    @Override
    public void onMenuLongClick(View view, int position) {

    }

    /**
     * Logs the profile click and opens IBProfileActivity.
     */
    public void openprofile(View v) {
        BajajApplication.postAnalyticsActions("MC USERPROFILE CLICK EVENT","MC USERPROFILE CLICK EVENT");
        Intent intent = new Intent(HomeActivity.this, IBProfileActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the bell, since the notification flag may change while another screen is in
        // front.
        initNotification();
    }

    /**
     * The first tap on a tile whose label is not yet flagged in Storage sets the flag and shows a
     * hint; once the flag is set, taps open that tile's screen. Indices follow getDataSource.
     */
    private void showTapSequence(View tappedView, String identifierValue,final int indexItemClicked) {
        Provision provision = new Gson().fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);
        // Because the key is the label text, renaming a tile makes its hint appear again on the
        // next tap.
        if (!Storage.getInstance().getBoolean(identifierValue)) {
            switch (indexItemClicked) {
                case 0:

                    // The flag is set before the showcase is shown, so the next tap opens the
                    // screen even if this hint is dismissed at once.
                    Storage.getInstance().setBoolean(identifierValue, true);
                    new MaterialShowcaseView.Builder(this)
                            .setTarget(tappedView)
                            .setDismissText("GOT IT")
                            .setContentText("Book a Service Appointment, Check Free Service Coupons, Service estimate & more.")
                            .setDelay(0)
                            .singleUse(identifierValue)
                            .show();
                    break;
                case 1:

                    Storage.getInstance().setBoolean(identifierValue, true);
                    new MaterialShowcaseView.Builder(this)
                            .setTarget(tappedView)
                            .setDismissText("GOT IT")
                            .setContentText("You can add your Vehicle, view your vehicle information and add insurance details in this section.")
                            .setDelay(0)
                            .singleUse(identifierValue)
                            .show();
                    break;
                // Self Help is gated by "ShowNewSelfHelp": when it is off or the provision has no
                // properties, the coming-soon popup appears and the flag stays unset, so every
                // later tap shows the popup again.
                case 2:
                    BajajApplication.postAnalyticsActions("MC SELF HELP CLICK EVENT","MC SELF HELP CLICK EVENT");
                    String targetModule = "Self Help Coming Soon";
                    if (provision != null && provision.getProperties() != null && provision.getProperties().size() > 0) {
                        boolean showNewSelfHelp = false;
                        for (Property temp : provision.getProperties()) {
                            if (temp.getKey().equalsIgnoreCase("ShowNewSelfHelp") && Boolean.valueOf(temp.getValue())) {
                                showNewSelfHelp = true;
                                break;
                            }
                        }
                        if (showNewSelfHelp) {
                            Storage.getInstance().setBoolean(identifierValue, true);
                            new MaterialShowcaseView.Builder(this)
                                    .setTarget(tappedView)
                                    .setDismissText("GOT IT")
                                    .setContentText("Self Help")
                                    .setDelay(0)
                                    .singleUse(identifierValue)
                                    .show();
                        } else {
                            infopopupMC(targetModule);
                        }
                    } else {
                        infopopupMC(targetModule);
                    }


                    break;
                case 3:
                    Storage.getInstance().setBoolean(identifierValue, true);
                    new MaterialShowcaseView.Builder(this)
                            .setTarget(tappedView)
                            .setDismissText("GOT IT")
                            .setContentText("Find Acme Authorized two wheeler Dealers near you and their contact details here.")
                            .setDelay(0)
                            .singleUse(identifierValue)
                            .show();
                    break;

                case 4:
                    Storage.getInstance().setBoolean(identifierValue, true);
                    new MaterialShowcaseView.Builder(this)
                            .setTarget(tappedView)
                            .setDismissText("GOT IT")
                            .setContentText("Explore Acme Biker Communities, Join as a member of Community and join & Explore the community rides organised by Acme Motors.")
                            .setDelay(0)
                            .singleUse(identifierValue)
                            .show();
                    break;

                // Rewards follows the same rule with "ShowRewards"; while it is off, taps keep
                // showing the coming-soon popup and never reach RewardsActivity.
                case 5:
                    BajajApplication.postAnalyticsActions("MC REWARDS CLICK EVENT","MC REWARDS CLICK EVENT");
                    String targetModules = "Rewards Coming Soon";
                    if (provision != null && provision.getProperties() != null && provision.getProperties().size() > 0) {
                        boolean showRewards = false;
                        for (Property temp : provision.getProperties()) {
                            if (temp.getKey().equalsIgnoreCase("ShowRewards") && Boolean.valueOf(temp.getValue())) {
                                showRewards = true;
                                break;
                            }
                        }
                        if (showRewards) {
                            Storage.getInstance().setBoolean(identifierValue, true);
                            new MaterialShowcaseView.Builder(this)
                                    .setTarget(tappedView)
                                    .setDismissText("GOT IT")
                                    .setContentText("Rewards")
                                    .setDelay(0)
                                    .singleUse(identifierValue)
                                    .show();
                        } else {
                            infopopupMC(targetModules);
                        }
                    } else {
                        infopopupMC(targetModules);
                    }

                    break;

                case 6:
                    Storage.getInstance().setBoolean(identifierValue, true);
                    new MaterialShowcaseView.Builder(this)
                            .setTarget(tappedView)
                            .setDismissText("GOT IT")
                            .setContentText("Explore wide range of Motorcycles that Acme Motors offers, Create your product wish list and Book a test ride.")
                            .setDelay(0)
                            .singleUse(identifierValue)
                            .show();
                    break;

                case 7:
                    Storage.getInstance().setBoolean(identifierValue, true);
                    new MaterialShowcaseView.Builder(this)
                            .setTarget(tappedView)
                            .setDismissText("GOT IT")
                            .setContentText("You can provide Feedback & register a Complaint related to your bike Servicing, Vehicle Purchase, Test rides and Rate our App.")
                            .setDelay(0)
                            .singleUse(identifierValue)
                            .show();
                    break;
                case 8:
                    Storage.getInstance().setBoolean(identifierValue, true);
                    new MaterialShowcaseView.Builder(this)
                            .setTarget(tappedView)
                            .setDismissText("GOT IT")
                            .setContentText("This is some amazing feature you should know about")
                            .setDelay(0)
                            .singleUse(identifierValue)
                            .show();
                    break;
            }
        } else {
            // Second and later taps: each case opens its screen with the organization id and, for
            // most tiles, logs an analytics click event first.
            switch (indexItemClicked) {
                case 0:
                    Intent intent = new Intent(this, MyServiceListActivityMC.class);
                    intent.putExtra("ParentOrganizationId", parentOrganizationId);
                    // The "MCAPP" app type is passed to both the service list and the vehicle
                    // screens.
                    intent.putExtra("AppType", "MCAPP");
                    BajajApplication.postAnalyticsActions("MC MY SERVICE CLICK EVENT", "MC MY SERVICE CLICK EVENT");
                    startActivity(intent);
                    break;
                case 1:
                    Intent intent1 = new Intent(this, MyVehicleActivity.class);
                    intent1.putExtra("AppType", "MCAPP");
                    BajajApplication.postAnalyticsActions("MC MY VEHICLE CLICK EVENT", "MC MY VEHICLE CLICK EVENT");
                    startActivity(intent1);
                    break;
                // Self Help does not open a screen directly; it fetches the document list, and the
                // attachment count then decides between the list screen and a direct PDF.
                case 2:
                    BajajApplication.postAnalyticsActions("MC SELF HELP CLICK EVENT", "MC SELF HELP CLICK EVENT");
                    getNewSelfHelpDocs();
                    break;

                case 3:
                    Intent intent2 = new Intent(this, DealerLocatorActivity.class);
                    // Dealer locator and feedback both receive "Domestic" as ActivityFrom, as the
                    // feedback popup does.
                    intent2.putExtra("ActivityFrom", "Domestic");
                    intent2.putExtra("ParentOrganizationId", parentOrganizationId);
                    BajajApplication.postAnalyticsActions("MC DEALER LOCATOR CLICK EVENT", "MC DEALER LOCATOR CLICK EVENT");
                    startActivity(intent2);
                    break;
                case 4:
                    Intent intent3 = new Intent(this, BikerCommunityActivity.class);
                    intent3.putExtra("ParentOrganizationId", parentOrganizationId);
                    BajajApplication.postAnalyticsActions("MC COMMUNITY CLICK EVENT", "MC COMMUNITY CLICK EVENT");
                    startActivity(intent3);
                    break;
                // Rewards receives the same id as both the parent organization and the
                // organization, and no analytics event is logged on this path.
                case 5:
                    Intent intent4 = new Intent(this, RewardsActivity.class);
                    intent4.putExtra("ParentOrganizationId", parentOrganizationId);
                    intent4.putExtra("OrganizationId", parentOrganizationId);
                    startActivity(intent4);
                    break;
                case 6:
                    Intent productIntent = new Intent(this, ProductActivity.class);
                    productIntent.putExtra("ParentOrganizationId", parentOrganizationId);
                    BajajApplication.postAnalyticsActions("MC EXPLORE PRODUCT CLICK EVENT", "MC EXPLORE PRODUCT CLICK EVENT");
                    startActivity(productIntent);
                    break;
                case 7:
                    Intent intent5 = new Intent(this, FeedbackActivity.class);
                    intent5.putExtra("ActivityFrom", "Domestic");
                    intent5.putExtra("ParentOrganizationId", parentOrganizationId);
                    BajajApplication.postAnalyticsActions("MC FEEDBACK CLICK EVENT", "MC FEEDBACK CLICK EVENT");
                    startActivity(intent5);
                    break;
            }
        }
    }
}
