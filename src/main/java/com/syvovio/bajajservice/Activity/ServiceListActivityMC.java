/*
 * Shows a customer's vehicles as a horizontal strip of chips and, for the selected vehicle, a
 * vertical list of cards built from several chained network calls. Startup fetches the vehicle
 * list into customerVehicles, and selecting index 0 or any chip runs getDealerDetail,
 * getVehicleDetails, getAppointmentList and getAppointmentDetails in turn, each passing what it
 * fetched (or null on failure) to the next until displayCards rebuilds the card adapter. Every
 * request rebuilds its Bearer token and schema IDs from the Identity and Provision JSON kept in
 * Storage. A card photo change runs from updateImage through a chooser dialog, the camera or
 * gallery, the cropper and onActivityResult to uploadImage, then Refresh reloads the cards. Fields
 * such as SelectedVehiclePosition, imagePosition, imageKey, profuri and imageBytes carry state
 * between these asynchronous steps.
 */
package com.syvovio.bajajservice.Activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.bumptech.glide.Glide;
import com.syvovio.b2c.api.BajajApplication;
import com.syvovio.b2c.api.model.AppointmentListResponse;
import com.syvovio.b2c.api.model.CustomerVehicle;
import com.syvovio.b2c.api.model.Datum;
import com.syvovio.b2c.api.model.DealerDetails;
import com.syvovio.b2c.api.model.IbDelete;
import com.syvovio.b2c.api.model.Identity;
import com.syvovio.b2c.api.model.Provision;
import com.syvovio.b2c.api.model.VehicleAppointmentDeatils;
import com.syvovio.b2c.api.model.VehicleDetail;
import com.syvovio.b2c.api.model.VehicleListResponse;
import com.syvovio.bajajservice.Adapter.VehicleChipsAdapter;
import com.syvovio.bajajservice.Adapter.VerticalAdapterMC;
import com.syvovio.bajajservice.Cards.CardVehicle;
import com.syvovio.bajajservice.Cards.CardAppointment;
import com.syvovio.bajajservice.Cards.CardVehicleDocuments;
import com.syvovio.bajajservice.R;
import com.syvovio.bajajservice.ViewHolder.ServicesSectionOrRow;
import com.syvovio.bajajutil.activity.BaseActivity;
import com.syvovio.bajajutil.listeners.OnItemSelectedListener;
import com.syvovio.bajajutil.util.CheckPermission;
import com.syvovio.bajajutil.util.Constants;
import com.syvovio.bajajutil.util.Storage;
import com.syvovio.bajajutil.util.Utility;
import com.google.gson.Gson;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Implements the chip-selection listener and three card callbacks, so the chip adapter and the
 * cards created by VerticalAdapterMC report taps, refresh requests, deletions and image changes
 * back to this activity.
 */
public class ServiceListActivityMC extends BaseActivity implements OnItemSelectedListener, CardVehicleDocuments.CallbackInterface, CardAppointment.CancelAppoinementInterface, CardVehicle.ImageUpdateCallback {


    /**
     * Holds this activity; it is handed to every VehicleChipsAdapter so a chip tap arrives in
     * onMenuItemSelected with the chip's index.
     */
    private OnItemSelectedListener itemSelectedListener;

    RecyclerView vehicleChipsView;
    Button addVehicleButton;
    String pickSource;
    /**
     * Switches between the empty-screen child and the vehicle content. loadChips and
     * AfterVehicleAdded call showNext to reach the content, and the reload paths call showPrevious
     * when the server returns no vehicles.
     */
    ViewSwitcher serviceViewSwitcher;
    Bundle extras;
    /**
     * Latest vehicle list from the server, replaced by every successful list response. Positions
     * given to onMenuItemSelected, Refresh and SelectedVehiclePosition are indexes into this list,
     * so they must stay below its size.
     */
    List<CustomerVehicle> customerVehicles;
    /**
     * loadChips advances the view switcher only while this is false; the 1111 result case sets it
     * back to false.
     */
    boolean chipsInitialized = false;
    /**
     * Index of the vehicle whose cards are on screen, written by displayCards and resetCards;
     * uploadImage reads it to pick the vehicle the photo belongs to.
     */
    private int SelectedVehiclePosition = 0;
    /**
     * Set by updateImage before the picker opens and read after the asynchronous pick, crop and
     * upload: imagePosition is the index refreshed after a successful upload, imageKey is sent
     * with the upload request.
     */
    int imagePosition;
    String imageKey;
    /**
     * JSON form of the vehicle list response; only loadChips assigns it, and it is passed to every
     * VerticalAdapterMC that displayCards and resetCards create.
     */
    public JSONObject mCustObject;

    /**
     * Request codes matched in onActivityResult for the camera and gallery results; they must
     * differ from the other request codes handled there (9090, 9091, 1111 and the cropper's code).
     */
    private static final int PICK_FROM_CAMERA = 1;
    private static final int CROP_FROM_CAMERA = 2;
    private static final int PICK_FROM_FILE = 3;
    /**
     * Source image for the cropper: a file URI of the cached camera thumbnail, or the content URI
     * picked from the gallery.
     */
    private Uri profuri;


    private static final int Pick_Camera = 4;
    private static final int Crop_Camera = 5;
    private static final int Pick_File = 6;
    private Uri imageuri;
    /**
     * Value of the AppType extra, forwarded to each chip and card adapter.
     */
    private String parentActivity;
    Bitmap bitmap;
    ImageView profileImageView;
    /**
     * Encoded bytes of the cropped image (JPEG, or PNG for the fallback drawable); uploadImage
     * writes them to profileImageFile before sending.
     */
    byte[] imageBytes;
    File profileImageFile;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_list);
        extras = getIntent().getExtras();
        if (extras.getString("AppType") != null) {
            parentActivity = extras.getString("AppType");
        }
        // init must run before chips: the network callbacks started by chips use vehicleChipsView,
        // serviceViewSwitcher and addVehicleButton, which init binds.
        init();
        chips();
    }


    /**
     * Binds the views and click handlers; both the back arrow and the title text close the
     * activity.
     */
    private void init() {

        itemSelectedListener = this;

        ImageView callBack = findViewById(R.id.btn_back_arrow);
        callBack.setOnClickListener(
                view -> finish());


        TextView title = findViewById(R.id.btn_back_arrow_text);
        title.setText("Service");
        title.setOnClickListener(view -> finish());
        vehicleChipsView = findViewById(R.id.recycleView_Chips);


        serviceViewSwitcher = (ViewSwitcher) findViewById(R.id.viewswitcher_service);
        // Registers the header add icon here and again after the first vehicle list loads; a
        // second registration replaces the earlier listener.
        addButton();

        addVehicleButton = findViewById(R.id.btn_add_vehicle);
        // The empty-screen button starts AddVehicleActivity with request code 9090, also passed as
        // the "intent" extra; AfterVehicleAdded uses 9090 to know the switcher must move from the
        // empty screen to the content.
        addVehicleButton.setOnClickListener(
                view -> {
                    Intent addIntent = new Intent(ServiceListActivityMC.this, AddVehicleActivity.class);
                    addIntent.putExtra("intent", 9090);
                    addIntent.putExtra("AppType", "MCAPP");

                    startActivityForResult(addIntent, 9090);
                });
    }

    /**
     * Header add icon: with three or more vehicles loaded it only shows a toast, otherwise it
     * opens AddVehicleActivity with request code 9091. For example 3 vehicles gives the toast and
     * 2 opens the screen; when the list has not loaded yet (null) no limit is checked.
     */
    private void addButton() {
        try {
            ImageView addImageView = findViewById(R.id.imageView_addVhicle_header);
            addImageView.setOnClickListener(view -> {
                if (checkForInternet()) {
                    if (customerVehicles != null) {
                        if (customerVehicles.size() >= 3) {
                            Toast.makeText(ServiceListActivityMC.this, "Cannot add more than 3 vehicles", Toast.LENGTH_SHORT).show();
                        } else {

                            Intent addIntent = new Intent(ServiceListActivityMC.this, AddVehicleActivity.class);
                            addIntent.putExtra("intent", 9091);
                            addIntent.putExtra("AppType", "MCAPP");

                            startActivityForResult(addIntent, 9091);
                        }
                    } else {

                        Intent addIntent = new Intent(ServiceListActivityMC.this, AddVehicleActivity.class);
                        addIntent.putExtra("intent", 9091);
                        addIntent.putExtra("AppType", "MCAPP");
                        startActivityForResult(addIntent, 9091);
                    }
                } else {
                    showInternetDialog();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * When offline only the internet dialog is shown and no list is requested, so the screen stays
     * on the switcher's first child until another load runs.
     */
    private void chips() {

        if (Utility.checkForInternet(this))
            loadChips();
        else {
            Utility.showInternetDialog(this);

        }
    }

    /**
     * Initial load: fetches the customer's vehicles using the Contact schema ID, the contact ID
     * from the stored Identity and its token as a Bearer header, then shows the chips or the empty
     * screen.
     */
    private void loadChips() {
        Gson gson = new Gson();

        Identity identity = gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class);
        Provision provision = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);
        String authorization = "Bearer " + identity.getAuthorization();
        String Mobile = identity.getContactId();
        BajajApplication.getmAPIService().getVehicleList(
                provision.getSchemaId("Contact"),
                Mobile,
                authorization).enqueue(new retrofit2.Callback<VehicleListResponse>() {
            @Override
            public void onResponse(Call<VehicleListResponse> call, Response<VehicleListResponse> response) {
                if (response != null && response.isSuccessful()) {
                    if (response.body().getCustomerVehicle() != null && response.body().getCustomerVehicle().size() > 0) {
                        // On the first non-empty result the switcher moves to the vehicle content,
                        // and the header add listener is registered again for the newly shown
                        // view.
                        if (!chipsInitialized) {
                            serviceViewSwitcher.showNext();
                            addButton();
                        }
                        // The body is serialized back to JSON and cached under
                        // "Vehicle_List_Response" before the list is displayed.
                        String stringResponse = new Gson().toJson(response.body());
                        Storage.getInstance().setString("Vehicle_List_Response", stringResponse);
                        customerVehicles = response.body().getCustomerVehicle();
                        // displayVehicleChips selects index 0, which starts the card-loading chain
                        // for the first vehicle.
                        displayVehicleChips(response.body().getCustomerVehicle());


                        try {
                            // If parsing fails, mCustObject keeps its earlier value and the
                            // exception is dropped.
                            mCustObject = new JSONObject(stringResponse);
                        } catch (Exception e) {

                        }
                    } else {
                        // A successful response with a null or empty list shows the empty-screen
                        // views without advancing the switcher.
                        displayEmptyScreen();
                        Toast.makeText(ServiceListActivityMC.this, "Vehicle Not available", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    displayEmptyScreen();
                    Toast.makeText(ServiceListActivityMC.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<VehicleListResponse> call, Throwable t) {
                // The progress dialog is hidden here as well so a failed list request cannot leave
                // it showing.
                hideProgressDialog();
                displayEmptyScreen();
                Toast.makeText(ServiceListActivityMC.this, "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Reload of the vehicle list that replaces the chip adapter and reselects the first vehicle;
     * unsuccessful responses and failures leave the screen as it is.
     */
    private void loadChips2() {
        Gson gson = new Gson();

        Identity identity = gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class);
        Provision provision = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);
        String authorization = "Bearer " + identity.getAuthorization();
        String Mobile = identity.getContactId();
        BajajApplication.getmAPIService().getVehicleList(
                provision.getSchemaId("Contact"),
                Mobile,
                authorization).enqueue(new retrofit2.Callback<VehicleListResponse>() {
            @Override
            public void onResponse(Call<VehicleListResponse> call, Response<VehicleListResponse> response) {

                if (response != null && response.isSuccessful()) {
                    if (response.body().getCustomerVehicle() != null && response.body().getCustomerVehicle().size() > 0) {

                        String stringResponse = new Gson().toJson(response.body());
                        Storage.getInstance().setString("Vehicle_List_Response", stringResponse);
                        customerVehicles = response.body().getCustomerVehicle();
                        RecyclerView.Adapter<VehicleChipsAdapter.MyViewHolder> adapter = new VehicleChipsAdapter(customerVehicles, itemSelectedListener, parentActivity);
                        vehicleChipsView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();

                        // Reselecting index 0 reruns the whole dealer, vehicle and appointment
                        // chain for the first vehicle.
                        onMenuItemSelected(vehicleChipsView, 0);
                    } else {

                        // With no vehicles left the switcher steps back to the empty-screen child
                        // and the empty-screen views are made visible.
                        serviceViewSwitcher.showPrevious();
                        displayEmptyScreen();
                        serviceViewSwitcher.invalidate();
                    }
                }

            }


            @Override
            public void onFailure(Call<VehicleListResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Same reload as loadChips2; it runs after a vehicle delete request succeeds.
     */
    private void loadChips3() {
        Gson gson = new Gson();

        Identity identity = gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class);
        Provision provision = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);
        String authorization = "Bearer " + identity.getAuthorization();
        String Mobile = identity.getContactId();
        BajajApplication.getmAPIService().getVehicleList(
                provision.getSchemaId("Contact"),
                Mobile,
                authorization).enqueue(new retrofit2.Callback<VehicleListResponse>() {
            @Override
            public void onResponse(Call<VehicleListResponse> call, Response<VehicleListResponse> response) {

                if (response != null && response.isSuccessful()) {
                    if (response.body().getCustomerVehicle() != null && response.body().getCustomerVehicle().size() > 0) {

                        String stringResponse = new Gson().toJson(response.body());
                        Storage.getInstance().setString("Vehicle_List_Response", stringResponse);
                        customerVehicles = response.body().getCustomerVehicle();
                        RecyclerView.Adapter<VehicleChipsAdapter.MyViewHolder> adapter = new VehicleChipsAdapter(customerVehicles, itemSelectedListener, parentActivity);
                        vehicleChipsView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();

                        onMenuItemSelected(vehicleChipsView, 0);
                    } else {
                        serviceViewSwitcher.showPrevious();
                        displayEmptyScreen();
                        serviceViewSwitcher.invalidate();
                    }
                }

            }


            @Override
            public void onFailure(Call<VehicleListResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Reloads the list after AddVehicleActivity returns. isVehicleAdded comes from the
     * VEHICLE_ADDED result extra and intent is the request code (9090 or 9091); the list is
     * fetched even when nothing was added.
     */
    private void AfterVehicleAdded(Boolean isVehicleAdded, int intent) {
        Gson gson = new Gson();

        Identity identity = gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class);
        Provision provision = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);
        String authorization = "Bearer " + identity.getAuthorization();
        BajajApplication.getmAPIService().getVehicleList(
                provision.getSchemaId("Contact"),
                identity.getContactId(),
                authorization).enqueue(new retrofit2.Callback<VehicleListResponse>() {
            @Override
            public void onResponse(Call<VehicleListResponse> call, Response<VehicleListResponse> response) {

                if (response != null && response.isSuccessful()) {
                    if (response.body().getCustomerVehicle() != null && response.body().getCustomerVehicle().size() > 0) {
                        String stringResponse = new Gson().toJson(response.body());
                        Storage.getInstance().setString("Vehicle_List_Response", stringResponse);
                        customerVehicles = response.body().getCustomerVehicle();
                        RecyclerView.Adapter<VehicleChipsAdapter.MyViewHolder> adapter = new VehicleChipsAdapter(customerVehicles, itemSelectedListener, parentActivity);
                        // When the first vehicle was added from the empty screen,
                        // displayVehicleChips has not run and may have left the chip RecyclerView
                        // without a layout manager, without which it lays out no items; one is
                        // created only in that case.
                        if (vehicleChipsView.getLayoutManager() == null)
                            vehicleChipsView.setLayoutManager(new LinearLayoutManager(ServiceListActivityMC.this, LinearLayoutManager.HORIZONTAL, false));
                        vehicleChipsView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();

                        // The chip strip is hidden for a single vehicle and shown again for more:
                        // size 1 gives GONE, size 2 gives VISIBLE.
                        vehicleChipsView.setVisibility(customerVehicles.size() == 1 ? View.GONE : View.VISIBLE);
                        // the first vehicle was added from the empty screen
                        if (isVehicleAdded && intent == 9090) {
                            serviceViewSwitcher.showNext();
                            serviceViewSwitcher.invalidate();
                        }
                        // Always shows the first vehicle's cards after the reload, whatever was
                        // selected before.
                        onMenuItemSelected(vehicleChipsView, 0);
                    }
                }

            }


            @Override
            public void onFailure(Call<VehicleListResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Only makes the empty-screen views visible; nothing here hides them again.
     */
    private void displayEmptyScreen() {

        ImageView imageView2 = findViewById(R.id.imageView2);
        ImageView imageView = findViewById(R.id.imageView);
        TextView textView2 = findViewById(R.id.textView2);
        TextView textView3 = findViewById(R.id.textView3);
        imageView2.setVisibility(View.VISIBLE);
        imageView.setVisibility(View.VISIBLE);
        textView2.setVisibility(View.VISIBLE);
        textView3.setVisibility(View.VISIBLE);
        addVehicleButton.setVisibility(View.VISIBLE);
    }

    /**
     * Creates the horizontal chip list for the initial load; with exactly one vehicle the strip is
     * hidden, but the first vehicle is still selected so its cards load.
     */
    private void displayVehicleChips(List<CustomerVehicle> customerVehicles) {
        LinearLayoutManager llmMake = new LinearLayoutManager(ServiceListActivityMC.this, LinearLayoutManager.HORIZONTAL, false);
        vehicleChipsView.setLayoutManager(llmMake);
        vehicleChipsView.setItemAnimator(new DefaultItemAnimator());
        RecyclerView.Adapter<VehicleChipsAdapter.MyViewHolder> adapter = new VehicleChipsAdapter(customerVehicles, itemSelectedListener, parentActivity);
        vehicleChipsView.setAdapter(adapter);
        if (customerVehicles != null && customerVehicles.size() == 1) {
            vehicleChipsView.setVisibility(View.GONE);
        }
        onMenuItemSelected(vehicleChipsView, 0);
    }

    /**
     * Starts the card chain for the vehicle at position, which must be a valid index into
     * customerVehicles. The progress dialog shown here is hidden by displayCards, resetCards or a
     * failure path further down the chain.
     */
    @Override
    public void onMenuItemSelected(View view, int position) {

        if (checkForInternet()) {
            showProgressDialog();
            CustomerVehicle customerVehicle = customerVehicles.get(position);
            // The ParentOrganizationId extra from the launching intent is written onto the list
            // entry itself, so it is present on that vehicle for later use, such as the delete
            // request body.
            customerVehicle.setParentOrganizationId(getIntent().getStringExtra("ParentOrganizationId"));
            getDealerDetail(customerVehicle, position);
        } else {
            showInternetDialog();
        }
    }

    @Override
    public void onMenuLongClick(View view, int position) {

    }

    /**
     * Second step of the chain: fetches the vehicle's details by IBID under the Installbase schema
     * and passes them on to getAppointmentList together with the dealer result.
     */
    private void getVehicleDetails(CustomerVehicle customerVehicle, int position, DealerDetails dealerDetails) {
        Gson gson = new Gson();

        Identity identity = gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class);
        Provision provision = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);
        String authorization = "Bearer " + identity.getAuthorization();
        BajajApplication.getmAPIService().getVehicleDetails(
                provision.getSchemaId("Installbase"),
                customerVehicle.getIBID(),
                authorization).enqueue(new retrofit2.Callback<VehicleDetail>() {
            @Override
            public void onResponse(Call<VehicleDetail> call, Response<VehicleDetail> response) {
                if (response.body() != null && response.isSuccessful()) {

                    getAppointmentList(customerVehicle, position, dealerDetails, response.body());
                } else {
                    // Without vehicle details resetCards builds the card list from nulls, which
                    // gives an empty data source, so the card area is cleared before the error
                    // dialog is shown.
                    resetCards(position);
                    showErrorDialog(ServiceListActivityMC.this, response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<VehicleDetail> call, Throwable t) {
                hideProgressDialog();
                resetCards(position);
            }
        });
    }

    /**
     * Third step: requests the vehicle's service appointments (with arguments 0 and 1000 and the
     * IBID) and picks the latest one. Every outcome continues to getAppointmentDetails, so the
     * cards are drawn even when appointments cannot be read.
     */
    private void getAppointmentList(CustomerVehicle customerVehicle, int position, DealerDetails dealerDetails, VehicleDetail vehicleDetail) {
        Gson gson = new Gson();

        Identity identity = gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class);
        Provision provision = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);
        String authorization = "Bearer " + identity.getAuthorization();
        BajajApplication.getmAPIService().getAppointmentList(
                provision.getSchemaId("ServiceAppointment"),
                authorization, 0, 1000, customerVehicle.getIBID()).enqueue(new retrofit2.Callback<AppointmentListResponse>() {
            @Override
            public void onResponse(Call<AppointmentListResponse> call, Response<AppointmentListResponse> response) {

                if (response.body() != null && response.isSuccessful()) {
                    if (response.body().getIsRequestSuccessfull()) {
                        if (response.body().getData() != null && response.body().getData().size() > 0) {
                            new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH);
                            List<Datum> appointment = response.body().getData();
                            // Sorts ascending by DocumentDate. The 'Z' in the pattern is a literal
                            // character, not a zone, so dates are read in the device's default
                            // time zone. A DocumentDate that is null or does not match the pattern
                            // makes compare throw IllegalArgumentException, which aborts the sort
                            // and leaves the list in its current order.
                            try {
                            Collections.sort(appointment, new Comparator<Datum>() {
                                @Override
                                public int compare(Datum o1, Datum o2) {
                                    try {
                                        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH).parse(o1.getDocumentDate()).compareTo(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH).parse(o2.getDocumentDate()));
                                    } catch (Exception e) {
                                        throw new IllegalArgumentException(e);
                                    }
                                }
                            });
                            } catch (IllegalArgumentException e) {
                                e.printStackTrace();
                            }
                            // newest appointment first
                            Collections.reverse(appointment);
                            // Only the first entry is fetched in detail. With DocumentDates A < B
                            // < C the sort gives A, B, C and the reverse gives C, B, A, so the
                            // entry passed on is C; if the sort was aborted it is the last entry
                            // in the order the server sent.
                            getAppointmentDetails(dealerDetails, customerVehicle, position, response.body().getData().get(0), vehicleDetail);
                        } else {
                            getAppointmentDetails(dealerDetails, customerVehicle, position, null, vehicleDetail);
                        }
                    } else {
                        // A response flagged as not successful counts as having no appointment, so
                        // the My Service card is left out.
                        getAppointmentDetails(dealerDetails, customerVehicle, position, null, vehicleDetail);
                    }
                } else {
                    getAppointmentDetails(dealerDetails, customerVehicle, position, null, vehicleDetail);
                    // The cards are requested before the error dialog is shown, so both appear
                    // even when the appointment list fails.
                    showErrorDialog(ServiceListActivityMC.this, response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<AppointmentListResponse> call, Throwable t) {
                getAppointmentDetails(dealerDetails, customerVehicle, position, null, vehicleDetail);
                Toast.makeText(ServiceListActivityMC.this, "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Last fetch of the chain: loads the full record for the chosen appointment by DocumentId;
     * with no appointment it goes straight to displayCards with null.
     */
    private void getAppointmentDetails(DealerDetails dealerDetails, CustomerVehicle customerVehicle, int position, Datum datum, VehicleDetail vehicleDetail) {
        Gson gson = new Gson();

        Identity identity = gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class);
        Provision provision = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);
        if (datum != null) {
            // Catches exceptions thrown while building or enqueuing the call; in that case the
            // progress dialog is hidden and no cards are drawn for this selection.
            try {
                String authorization = "Bearer " + identity.getAuthorization();
                BajajApplication.getmAPIService().getAppointmentDetails(
                        provision.getSchemaId("ServiceAppointment"),
                        datum.getDocumentId(),
                        authorization).enqueue(new retrofit2.Callback<VehicleAppointmentDeatils>() {
                    @Override
                    public void onResponse(Call<VehicleAppointmentDeatils> call, Response<VehicleAppointmentDeatils> response) {

                        if (response.body() != null && response.isSuccessful()) {
                            displayCards(dealerDetails, vehicleDetail, position, customerVehicle, response.body());
                        } else {
                            displayCards(dealerDetails, vehicleDetail, position, customerVehicle, null);
                            showErrorDialog(ServiceListActivityMC.this, response.errorBody());
                        }

                    }

                    @Override
                    public void onFailure(Call<VehicleAppointmentDeatils> call, Throwable t) {
                        displayCards(dealerDetails, vehicleDetail, position, customerVehicle, null);
                    }
                });
            } catch (Exception e) {
                hideProgressDialog();
                Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();
            }

        } else {
            displayCards(dealerDetails, vehicleDetail, position, customerVehicle, null);
        }

    }

    /**
     * End of the chain: hides the progress dialog, records the shown vehicle and builds a new
     * VerticalAdapterMC from everything fetched. Any of dealerDetails or vehicleAppointmentDeatils
     * may be null after a failed step.
     */
    private void displayCards(DealerDetails dealerDetails, VehicleDetail vehicleDetail, int position, CustomerVehicle customerVehicle, VehicleAppointmentDeatils vehicleAppointmentDeatils) {
        hideProgressDialog();

        SelectedVehiclePosition = position;
        RecyclerView recyclerView = findViewById(R.id.recycleView_detail);

        recyclerView.setLayoutManager(new LinearLayoutManager(ServiceListActivityMC.this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        VerticalAdapterMC adapter = new VerticalAdapterMC(ServiceListActivityMC.this, getDataSource(vehicleDetail, vehicleAppointmentDeatils, dealerDetails), position, vehicleDetail, customerVehicle, vehicleAppointmentDeatils, dealerDetails, customerVehicles, parentActivity, mCustObject);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // The observer is registered on each new adapter; its callbacks only forward to the base
        // class.
        adapter.registerAdapterDataObserver(adapterObserver);
        // The fall-down layout animation is set and then scheduled after the data change so it
        // plays on the rebuilt list.
        recyclerView.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(ServiceListActivityMC.this, R.anim.layout_animation_fall_down));
        recyclerView.getAdapter().notifyDataSetChanged();
        recyclerView.scheduleLayoutAnimation();
    }

    /**
     * Builds the flat card list: createRow entries are headings and createSection entries are
     * cards, in fixed order. With null vehicleDetail the list is empty. For example, no
     * appointment gives 13 entries (vehicle card, then six heading-and-card pairs); with an
     * appointment the My Service pair makes it 15.
     */
    private List<ServicesSectionOrRow> getDataSource(VehicleDetail vehicleDetail, VehicleAppointmentDeatils vehicleAppointmentDeatils, DealerDetails dealerDetails) {
        List<ServicesSectionOrRow> data = new ArrayList<>();
        if (vehicleDetail != null) {
            data.add(ServicesSectionOrRow.createSection("", Constants.CARD_VEHICLE, vehicleDetail));
            data.add(ServicesSectionOrRow.createRow("Maintenance Tips"));
            data.add(ServicesSectionOrRow.createSection("", Constants.CARDMAINTAINANCETIP));
            if (vehicleAppointmentDeatils != null) {
                data.add(ServicesSectionOrRow.createRow("My Service"));
                data.add(ServicesSectionOrRow.createSection("", Constants.CARD_APPOINTMENT));
            }
            data.add(ServicesSectionOrRow.createRow("Service"));
            data.add(ServicesSectionOrRow.createSection("", Constants.CARD_NEXT_SERVICE));
            // A vehicle with a last availed service date gets the service history card, otherwise
            // the purchase history card under the same heading.
            if (vehicleDetail.getLastAvailedServiceDate() != null) {
                data.add(ServicesSectionOrRow.createRow("Vehicle History"));
                data.add(ServicesSectionOrRow.createSection("", Constants.CARD_SERVICE_HISTORY, vehicleDetail));
            } else {
                data.add(ServicesSectionOrRow.createRow("Vehicle History"));
                data.add(ServicesSectionOrRow.createSection("", Constants.CARD_VEHICLEPURCHASEHISTORY, vehicleDetail));
            }
            // A vehicle with an insurance date gets the insurance card, otherwise the
            // add-insurance card under the same heading.
            if (vehicleDetail.getInsuranceDate() != null) {
                data.add(ServicesSectionOrRow.createRow("Insurance"));
                data.add(ServicesSectionOrRow.createSection("", Constants.CARD_INSURANCE, vehicleDetail));
            } else {
                data.add(ServicesSectionOrRow.createRow("Insurance"));
                data.add(ServicesSectionOrRow.createSection("", Constants.CARD_ADD_INSURANCE, vehicleDetail));
            }
            data.add(ServicesSectionOrRow.createRow("Vehicle Related Documents"));
            data.add(ServicesSectionOrRow.createSection("", Constants.CARD_VEHICLE_DOCUMENTS));


            data.add(ServicesSectionOrRow.createRow("Shop Accessories On"));
            data.add(ServicesSectionOrRow.createSection("", Constants.CARDSHOPACCESSORIES));
            // Calls the observer directly rather than through an adapter, with imagePosition and
            // the entry count; its overrides only forward to the base class.
            adapterObserver.onItemRangeChanged(imagePosition, data.size());
        }
        return data;
    }

    /**
     * First step of the chain: fetches the dealer under the BusinessEntity schema using the
     * ParentOrganizationId extra of the launching intent, not a per-vehicle value, then continues
     * to getVehicleDetails; on error or failure it continues with a null dealer.
     */
    public void getDealerDetail(CustomerVehicle customerVehicle, int position) {
        Gson gson = new Gson();

        Identity identity = gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class);
        Provision provision = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);
        String authorization = "Bearer " + identity.getAuthorization();
        BajajApplication.getmAPIService().getdealerdetails(
                provision.getSchemaId("BusinessEntity"),
                getIntent().getStringExtra("ParentOrganizationId"),
                authorization).enqueue(new retrofit2.Callback<DealerDetails>() {
            @Override
            public void onResponse(Call<DealerDetails> call, Response<DealerDetails> response) {
                if (response.body() != null && response.isSuccessful()) {
                    getVehicleDetails(customerVehicle, position, response.body());
                } else {
                    hideProgressDialog();
                    getVehicleDetails(customerVehicle, position, null);
                    showErrorDialog(ServiceListActivityMC.this, response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<DealerDetails> call, Throwable t) {
                hideProgressDialog();
                getVehicleDetails(customerVehicle, position, null);
            }
        });
    }

    /**
     * Fallback when vehicle details fail: same steps as displayCards but with every fetched object
     * null, so getDataSource returns an empty list and the card area is cleared while
     * SelectedVehiclePosition still moves to position.
     */
    private void resetCards(int position) {
        hideProgressDialog();

        SelectedVehiclePosition = position;
        RecyclerView recyclerView = findViewById(R.id.recycleView_detail);

        recyclerView.setLayoutManager(new LinearLayoutManager(ServiceListActivityMC.this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        VerticalAdapterMC adapter = new VerticalAdapterMC(ServiceListActivityMC.this, getDataSource(null, null, null), position, null, null, null, null, customerVehicles, parentActivity, mCustObject);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.registerAdapterDataObserver(adapterObserver);
        recyclerView.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(ServiceListActivityMC.this, R.anim.layout_animation_fall_down));
        recyclerView.getAdapter().notifyDataSetChanged();
        recyclerView.scheduleLayoutAnimation();
    }

    /**
     * Each override only calls the base implementation.
     */
    RecyclerView.AdapterDataObserver adapterObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            super.onItemRangeChanged(positionStart, itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, @Nullable Object payload) {
            super.onItemRangeChanged(positionStart, itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            super.onItemRangeInserted(positionStart, itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            super.onItemRangeMoved(fromPosition, toPosition, itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            super.onItemRangeRemoved(positionStart, itemCount);
        }
    };

    /**
     * Reruns the card chain for the vehicle at position, used after a card asks for a refresh,
     * after a successful upload and for the 1111 result; the amount argument is not read here.
     */
    @Override
    public void Refresh(int position, int amount) {
        if (checkForInternet()) {
            getDealerDetail(customerVehicles.get(position), position);
        } else {
            showInternetDialog();
        }
    }

    /**
     * Card callback for deleting a vehicle; passes the installbase ID on to popupDelete.
     */
    @Override
    public void deleteVehicle(String ibId, String regNo) {

        popupDelete(ibId);
    }

    /**
     * Request codes given to CheckPermission and matched in onRequestPermissionsResult, so a
     * permission granted after the prompt resumes the camera or gallery step.
     */
    public static final int PERMISSION_REQUEST_CAMERA = 111;
    public static final int PERMISSION_REQUEST_EXTERNAL_STORAGE = 112;

    /**
     * Offers camera (item 0) or gallery (any other item). If the permission check returns false
     * nothing opens now; the flow continues in onRequestPermissionsResult when that request code
     * comes back granted.
     */
    private void captureImageInitialization() {
        final String[] items = new String[]{"Take from camera", "Select from gallery"};
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_item, items);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("Select Image From");

        builder.setAdapter(adapter, (dialog, item) -> {
            if (item == 0) {
                if (CheckPermission.checkCameraPermission(this, PERMISSION_REQUEST_CAMERA)) {
                    opencamera();
                }
            } else {

                if (CheckPermission.checkStoragePermission(this, PERMISSION_REQUEST_EXTERNAL_STORAGE)) {
                    openGallary();
                }
            }
        });

        final AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Picks an image from external media storage; the result returns with PICK_FROM_FILE. A second
     * permission check via CheckPermission.checkPermission must also pass before the picker opens.
     */
    private void openGallary() {
        pickSource = "galary";
        if (CheckPermission.checkPermission(this)) {
            Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            startActivityForResult(intent, PICK_FROM_FILE);
        }
    }

    /**
     * ACTION_IMAGE_CAPTURE without an output URI returns only a small thumbnail Bitmap in the
     * "data" extra, which onActivityResult reads.
     */
    private void opencamera() {

        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(takePictureIntent, PICK_FROM_CAMERA);
    }

    /**
     * Opens the cropper on profuri with guidelines, free aspect ratio and no initial padding; its
     * result returns under CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE.
     */
    public void cropmyImage() {
        CropImage.activity(profuri).setGuidelines(CropImageView.Guidelines.ON)
                .setInitialCropWindowPaddingRatio(0)
                .setFixAspectRatio(false)
                .start(this);

    }

    /**
     * Handles results in two passes: the cropper's result first, then the switch on request code
     * for the camera, gallery, add-vehicle and 1111 results. Image flow: camera or gallery sets
     * profuri and opens the cropper, and the crop result fills imageBytes and uploads.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                Uri resultUri = result.getUri();
                try {
                    // The cropped image is decoded and re-encoded as JPEG at quality 100 into
                    // imageBytes.
                    InputStream inputStream = getContentResolver().openInputStream(resultUri);
                    bitmap = BitmapFactory.decodeStream(inputStream);
                    inputStream.close();
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                    imageBytes = stream.toByteArray();
                } catch (Exception e) {
                    // If the cropped file cannot be read, a bundled drawable encoded as PNG
                    // becomes imageBytes, so the upload still runs with that image.
                    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.googleg_disabled_color_18);

                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    imageBytes = stream.toByteArray();

                    e.printStackTrace();
                }


                // Shows the cropped URI in the card ImageView captured by updateImage before
                // uploading; offline, the upload is skipped and only the internet dialog appears.
                Glide.with(getApplicationContext()).load(resultUri).into(profileImageView);
                if (checkForInternet()) {
                    uploadImage();
                } else {
                    showInternetDialog();
                }
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                result.getError();
            }
        }

        switch (requestCode) {

            case PICK_FROM_CAMERA:
                if (data == null) {
                    break;
                }
                // The camera thumbnail is written as JPEG bytes to profile.png in the cache
                // directory, and that file's URI becomes the cropper's input.
                bitmap = (Bitmap) data.getExtras().get("data");
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                byte[] bytes = stream.toByteArray();
                try {


                    File profileImageFile = new File(getCacheDir(), "profile.png");

                    FileOutputStream fileOutputStream = new FileOutputStream(profileImageFile);
                    fileOutputStream.write(bytes);
                    fileOutputStream.flush();
                    fileOutputStream.close();
                    profuri = Uri.fromFile(profileImageFile);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                cropmyImage();
                break;


            case PICK_FROM_FILE:
                if (data == null) {
                    break;
                }
                // For the gallery the picked content URI itself is the cropper's input.
                profuri = data.getData();
                try {
                    bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), profuri);
                    Bitmap.createScaledBitmap(bitmap, 80, 80, true);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                cropmyImage();
                break;

            // A result without data (for example the user backing out) counts as nothing added;
            // the list is still reloaded, but the switcher is not advanced.
            case 9090:
                AfterVehicleAdded(data != null && data.getExtras().getBoolean("VEHICLE_ADDED"), 9090);
                break;
            case 9091:
                AfterVehicleAdded(data != null && data.getExtras().getBoolean("VEHICLE_ADDED"), 9091);
                break;
            // Reloads the cards of the currently shown vehicle and clears chipsInitialized.
            case 1111:
                Refresh(SelectedVehiclePosition, SelectedVehiclePosition);
                chipsInitialized = false;
                break;
        }
    }

    /**
     * Writes imageBytes to profile.png in the cache directory and uploads it as the "Data" part
     * built by Utility.getRetroRequestImage, under the Installbase schema with imageKey passed
     * twice. The vehicle comes from SelectedVehiclePosition, the one whose cards are showing,
     * while the refresh after success uses imagePosition from updateImage.
     */
    private void uploadImage() {
        if (imageBytes != null) {
            try {
                profileImageFile = new File(getCacheDir(), "profile.png");
                FileOutputStream fileOutputStream = new FileOutputStream(profileImageFile);
                fileOutputStream.write(imageBytes);
                fileOutputStream.flush();
                fileOutputStream.close();
            } catch (Exception e) {

            }
        }
        Gson gson = new Gson();
        Identity identity = new Gson().fromJson(Storage.getInstance().getString("Identity"), Identity.class);
        Provision provision = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);
        String schemeForProfilePic = provision.getSchemaId("Installbase");
        String imageKey = this.imageKey;
        String authorization = "Bearer " + identity.getAuthorization();
        String contactId = identity.getContactId();
        String vehicleId = customerVehicles.get(SelectedVehiclePosition).getIBID();
        BajajApplication.getmAPIService().uploadImage(schemeForProfilePic, vehicleId, Utility.getRetroRequestImage("Data", profileImageFile), authorization, imageKey, imageKey).enqueue(new retrofit2.Callback<Identity>() {
            @Override
            public void onResponse(@NonNull Call<Identity> call, @NonNull Response<Identity> response) {
                if (response.isSuccessful()) {
                    // An empty body ends silently without a refresh or a message.
                    if (response.body() == null)
                        return;
                    Identity imageResponse = response.body();
                    if (imageResponse == null)
                        return;
                    if (imageResponse.getIsRequestSuccessfull()) {
                        Refresh(imagePosition, imagePosition);
                    } else {
                        // A server message is shown only when it is non-empty; otherwise a
                        // rejected upload gives no feedback.
                        if (imageResponse.getMessage() != null && !imageResponse.getMessage().equals(""))
                            Toast.makeText(getApplicationContext(), imageResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<Identity> call, @NonNull Throwable t) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Document card callback: opens the picker without changing profileImageView, imagePosition or
     * imageKey, so the values from the last updateImage call are used for display and upload.
     */
    @Override
    public void onHandleSelection(int position, int amount) {
        captureImageInitialization();
    }

    /**
     * Stores the target view, card position and key before the chooser opens, because they are
     * only read later, after the asynchronous pick, crop and upload.
     */
    @Override
    public void updateImage(ImageView imageId, int position, String imageKey) {
        profileImageView = imageId;
        imagePosition = position;
        this.imageKey = imageKey;
        captureImageInitialization();
    }


    /**
     * A grant resumes the interrupted camera or gallery step. On denial, if the system still
     * allows asking, the permission and request code are passed to the confirm dialog; otherwise
     * (the user chose not to be asked again) it gets a null permission, code 0 and true.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);


        String permission;

        switch (requestCode) {
            case PERMISSION_REQUEST_CAMERA:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    opencamera();
                } else {
                    permission = Manifest.permission.CAMERA;
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                        CheckPermission.openPermissionConfirmDialog(this, permission, PERMISSION_REQUEST_CAMERA, "If you don't grant the permission, then the application will not behave properly", false);
                    } else {
                        CheckPermission.openPermissionConfirmDialog(this, null, 0, "Application Needs your permission to access Camera", true);
                    }
                }
                break;

            case PERMISSION_REQUEST_EXTERNAL_STORAGE:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openGallary();
                } else {
                    // The storage case checks the rationale for WRITE_EXTERNAL_STORAGE, the
                    // permission this branch reports as denied.
                    permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                        CheckPermission.openPermissionConfirmDialog(this, permission, PERMISSION_REQUEST_EXTERNAL_STORAGE, "If you don't grant the permission, then the application will not behave properly", false);
                    } else {
                        CheckPermission.openPermissionConfirmDialog(this, null, 0, "Application needs your permission to access storage", true);
                    }
                }
                break;

            default:
                break;
        }
    }

    public void popupDelete(String ibId) {
    }

    /**
     * Builds the delete request: DocumentId is the IBID being removed and CustomerVehicle lists
     * the vehicles that remain. It is sent under the Contact schema with the contact ID; a
     * successful response with a body reloads the chips through loadChips3.
     */
    private void DeleteVehicleAPI(String Ibid) {

        try {
            Gson gsonObject = new Gson();

            Identity identity = gsonObject.fromJson(Storage.getInstance().getString("Identity"), Identity.class);
            Provision provision = gsonObject.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);

            String schemaforIB = provision.getSchemaId("Contact");
            String ib_id = Ibid;

            System.out.println("IBID " + ib_id);

            String auth = "Bearer " + identity.getAuthorization();


            JSONObject body = new JSONObject();
            body.put("DocumentId", ib_id);

            // With one vehicle or none loaded the array is sent empty. For example, vehicles A, B
            // and C with B deleted give an array holding A and C.
            JSONArray sub_body = new JSONArray();

            // every remaining vehicle except the one being deleted
            if (customerVehicles != null && customerVehicles.size() > 1) {
                for (CustomerVehicle customerVehicle : customerVehicles) {
                    // IBIDs are compared ignoring case, so an ID that differs only in letter case
                    // from the deleted one is also left out.
                    if (!customerVehicle.getIBID().equalsIgnoreCase(Ibid)) {
                        JSONObject sub_data = new JSONObject();
                        sub_data.put("IBID", customerVehicle.getIBID());
                        sub_data.put("RegistrationNo", customerVehicle.getRegistrationNo());
                        sub_data.put("ParentOrganizationId", customerVehicle.getParentOrganizationId());
                        sub_data.put("LastKmReading", customerVehicle.getLastKmReading());
                        sub_data.put("id", customerVehicle.getId());
                        sub_data.put("DocumentId", customerVehicle.getDocumentId());
                        sub_data.put("SchemaId", customerVehicle.getSchemaId());
                        sub_body.put(sub_data);

                    }
                }
            }
            body.put("CustomerVehicle", sub_body);
            System.out.println("DeleteJson " + body.toString());

            BajajApplication.getmAPIService().VehicleDelete(schemaforIB, identity.getContactId(), body.toString(), auth).enqueue(new retrofit2.Callback<IbDelete>() {
                @Override
                public void onResponse(Call<IbDelete> call, Response<IbDelete> response) {
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            loadChips3();

                        }
                    }

                }

                @Override
                public void onFailure(Call<IbDelete> call, Throwable t) {


                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
