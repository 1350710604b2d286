/*
 * Drives the vehicle dashboard through a chain of asynchronous requests. loadChips fetches the
 * contact's vehicles and selects one, then onMenuItemSelected starts getDealerDetail, whose
 * callback hands on to getVehicleDetails in every branch, which ends in displayCards building a
 * fresh card adapter. customerVehicles, selectedVehiclePosition and isVehiclePageShown are the
 * state these callbacks share, and the ViewSwitcher is flipped only together with that flag. Image
 * changes take a separate path: updateImage records the target, a picker and permission flow
 * yields a Uri, the cropper returns the image, and uploadImage sends it and reloads the vehicle.
 * Deletion posts the vehicles to keep and then reloads the list.
 */
package com.syvovio.bajajservice.MyVehicle;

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
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.bumptech.glide.Glide;
import com.syvovio.b2c.api.BajajApplication;
import com.syvovio.b2c.api.model.CustomerVehicle;
import com.syvovio.b2c.api.model.DealerDetails;
import com.syvovio.b2c.api.model.IbDelete;
import com.syvovio.b2c.api.model.Identity;
import com.syvovio.b2c.api.model.Provision;
import com.syvovio.b2c.api.model.VehicleDetail;
import com.syvovio.b2c.api.model.VehicleListResponse;
import com.syvovio.bajajservice.Activity.AddVehicleActivity;
import com.syvovio.bajajservice.Adapter.MyvehicleAdapter;
import com.syvovio.bajajservice.Adapter.VehicleChipsAdapter;
import com.syvovio.bajajservice.Cards.CardVehicle;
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
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The vehicle dashboard of the "My Vehicle" tile. It lists the customer's vehicles as chips and,
 * for the selected one, shows the vehicle card, its documents, insurance, e-KYC, mileage tracker,
 * purchase details and the dealer's maintenance tips and accessory links (MyvehicleAdapter). The
 * hosted cards call back here to upload a vehicle picture or document image and to delete the
 * vehicle; screens they open for result 1111 reload the selected vehicle on return.
 */
public class MyVehicleActivity extends BaseActivity implements OnItemSelectedListener, CardVehicle.ImageUpdateCallback, CardVehicleDocuments.CallbackInterface {

    /**
     * These codes share onActivityResult with 9090, 9091, 1111 and the cropper's code, so their
     * values must stay distinct from those.
     */
    private static final int PICK_FROM_CAMERA = 1;
    private static final int PICK_FROM_FILE = 3;
    /**
     * Passed to CheckPermission as the request code and matched again in
     * onRequestPermissionsResult to decide which picker to open.
     */
    public static final int PERMISSION_REQUEST_CAMERA = 111;
    public static final int PERMISSION_REQUEST_EXTERNAL_STORAGE = 112;

    /**
     * Set to this activity in init and handed to the chips adapter, so selections reported through
     * it arrive at onMenuItemSelected.
     */
    private OnItemSelectedListener itemSelectedListener;
    RecyclerView vehicleChipsView;
    RecyclerView detailsView;
    Button addVehicleButton;
    ViewSwitcher viewSwitcher;
    /**
     * AppType of the launching intent ("MCAPP", "PBAPP" or "IBAPP"); the cards style themselves
     * from it.
     */
    String appType;
    /**
     * Null until the first successful load, then the server's list, or an empty list when the
     * contact has no vehicles. The add icon, the delete body and uploadImage all read it.
     */
    List<CustomerVehicle> customerVehicles;
    /**
     * True while the switcher shows the chips and cards rather than the empty page.
     */
    boolean isVehiclePageShown = false;
    /**
     * Index into customerVehicles of the vehicle whose cards are on screen.
     */
    private int selectedVehiclePosition = 0;
    /**
     * The vehicle-list response serialized back to JSON by Gson. It keeps its previous value if
     * parsing fails and is passed to every card adapter.
     */
    public JSONObject mCustObject;

    /**
     * Set by updateImage before the picker opens and read after the crop: the view to refresh, the
     * card position and the name the image is stored under (the registration number for the
     * vehicle picture, the document's system name for a document).
     */
    ImageView profileImageView;
    int imagePosition;
    String imageKey;
    /**
     * The Uri given to the cropper: a cache file for a camera shot, or the gallery's own content
     * Uri for a picked image.
     */
    private Uri profuri;
    Bitmap bitmap;
    /**
     * JPEG bytes of the cropped image. They are null after a failed decode, which stops the
     * upload.
     */
    byte[] imageBytes;
    /**
     * A cache file with a fixed name, overwritten by each upload.
     */
    File profileImageFile;

    /**
     * Used as the screen title in init; vehicleHistoryTitle labels the history section in
     * getDataSource.
     */
    String myVehicleTitle = "My Vehicle";
    String vehicleHistoryTitle = "Vehicle History";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_list);
        BajajApplication.postAnalyticsScreen(MyVehicleActivity.this, "MC MY VEHICLE SCREEN", "MC HOME SCREEN");

        // May be null when the intent has no such extra; getDealerDetail tests for null before
        // comparing it.
        appType = getIntent().getStringExtra("AppType");

        // init finds the views the load callbacks use, so it runs before the first request.
        init();
        // Requests only when a connection is present. Otherwise a dialog is shown, nothing is
        // loaded and the switcher is not flipped until a later load.
        chips();
    }

    private void init() {
        itemSelectedListener = this;

        ImageView backArrow = findViewById(R.id.btn_back_arrow);
        // Both the arrow and the title text close the screen.
        backArrow.setOnClickListener(view -> finish());
        TextView title = findViewById(R.id.btn_back_arrow_text);
        title.setText(myVehicleTitle);
        title.setOnClickListener(view -> finish());

        vehicleChipsView = findViewById(R.id.recycleView_Chips);
        detailsView = findViewById(R.id.recycleView_detail);
        viewSwitcher = findViewById(R.id.viewswitcher_service);

        // The button on the empty page adds the first vehicle (request 9090).
        addVehicleButton = findViewById(R.id.btn_add_vehicle);
        // This button checks neither the connection nor the vehicle count, since it appears only
        // on the empty page.
        addVehicleButton.setOnClickListener(view -> {
            BajajApplication.postAnalyticsActions("MC ADD VEHICLE CLICK EVENT", "MC MY VEHICLE SCREEN");
            Intent addIntent = new Intent(MyVehicleActivity.this, AddVehicleActivity.class);
            addIntent.putExtra("intent", 9090);
            addIntent.putExtra("AppType", appType);
            startActivityForResult(addIntent, 9090);
        });

        // The header icon adds a further vehicle (request 9091), at most three in all.
        ImageView addImageView = findViewById(R.id.imageView_addVhicle_header);
        addImageView.setOnClickListener(view -> {
            // Unlike the empty-page button, the header icon checks the connection and the vehicle
            // count first.
            if (checkForInternet()) {
                // A list that is still null passes this check. For example, with 3 vehicles loaded
                // the toast shows, while with 2 the add screen opens.
                if (customerVehicles != null && customerVehicles.size() >= 3) {
                    Toast.makeText(MyVehicleActivity.this, "Cannot add more than 3 vehicles", Toast.LENGTH_SHORT).show();
                } else {
                    BajajApplication.postAnalyticsActions("MC ADD VEHICLE CLICK EVENT", "MC MY VEHICLE SCREEN");
                    Intent addIntent = new Intent(MyVehicleActivity.this, AddVehicleActivity.class);
                    addIntent.putExtra("intent", 9091);
                    addIntent.putExtra("AppType", appType);
                    startActivityForResult(addIntent, 9091);
                }
            } else {
                showInternetDialog();
            }
        });
    }

    private void chips() {
        if (Utility.checkForInternet(this)) {
            loadChips(0);
        } else {
            Utility.showInternetDialog(this);
        }
    }

    /**
     * Loads the customer's vehicles and selects the one at selectPosition (0 when that index no
     * longer exists). An empty list shows the empty page with its add button.
     */
    private void loadChips(int selectPosition) {
        // On every failing branch below the dialog is hidden here. On success it stays up through
        // the dealer and detail requests and is hidden in displayCards.
        showProgressDialog();
        Gson gson = new Gson();
        // Identity and Provision are parsed from Storage again on each request rather than kept in
        // fields.
        Identity identity = gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class);
        Provision provision = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);
        String authorization = "Bearer " + identity.getAuthorization();

        // Asks for the vehicles of the signed-in contact under the "Contact" schema, with the
        // bearer token built above.
        BajajApplication.getmAPIService().getVehicleList(
                provision.getSchemaId("Contact"),
                identity.getContactId(),
                authorization).enqueue(new Callback<VehicleListResponse>() {
            @Override
            public void onResponse(Call<VehicleListResponse> call, Response<VehicleListResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getCustomerVehicle() != null && response.body().getCustomerVehicle().size() > 0) {
                        // The first non-empty result flips the switcher from the empty page to the
                        // vehicle page. The flag stops later reloads from flipping it again.
                        if (!isVehiclePageShown) {
                            viewSwitcher.showNext();
                            isVehiclePageShown = true;
                        }
                        // The response is persisted under "Vehicle_List_Response" and parsed into
                        // mCustObject for the card adapters.
                        String stringResponse = new Gson().toJson(response.body());
                        Storage.getInstance().setString("Vehicle_List_Response", stringResponse);
                        try {
                            mCustObject = new JSONObject(stringResponse);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        customerVehicles = response.body().getCustomerVehicle();
                        // A selection index that no longer exists falls back to 0. For example,
                        // selectPosition 3 with a reloaded list of 3 gives 3 < 3 false, so vehicle
                        // 0 is shown.
                        displayVehicleChips(selectPosition < customerVehicles.size() ? selectPosition : 0);
                    } else {
                        hideProgressDialog();
                        // An empty list rather than null, so that later size checks count zero
                        // vehicles and the add icon is allowed.
                        customerVehicles = new ArrayList<>();
                        displayEmptyScreen();
                    }
                } else {
                    hideProgressDialog();
                    // On an error, a vehicle page that is already showing is kept as it was; only
                    // a screen that has never shown vehicles falls back to the empty page.
                    if (!isVehiclePageShown) {
                        displayEmptyScreen();
                    }
                    showErrorDialog(MyVehicleActivity.this, response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<VehicleListResponse> call, Throwable t) {
                hideProgressDialog();
                if (!isVehiclePageShown) {
                    displayEmptyScreen();
                }
                Toast.makeText(MyVehicleActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The switcher flips back only when the vehicle page is showing, which keeps the flag and the
     * switcher in step.
     */
    private void displayEmptyScreen() {
        if (isVehiclePageShown) {
            viewSwitcher.showPrevious();
            isVehiclePageShown = false;
        }
        // The empty page's pictures, texts and add button are made visible each time it is shown.
        findViewById(R.id.imageView2).setVisibility(View.VISIBLE);
        findViewById(R.id.imageView).setVisibility(View.VISIBLE);
        findViewById(R.id.textView2).setVisibility(View.VISIBLE);
        findViewById(R.id.textView3).setVisibility(View.VISIBLE);
        addVehicleButton.setVisibility(View.VISIBLE);
    }

    /**
     * One chip per vehicle, the one at position selected, and that vehicle's cards loaded.
     */
    private void displayVehicleChips(int position) {
        // Runs on every list load, so the layout manager and the adapter are replaced each time;
        // the adapter is given position as the selected chip.
        vehicleChipsView.setLayoutManager(new LinearLayoutManager(MyVehicleActivity.this, LinearLayoutManager.HORIZONTAL, false));
        vehicleChipsView.setItemAnimator(new DefaultItemAnimator());
        VehicleChipsAdapter adapter = new VehicleChipsAdapter(customerVehicles, itemSelectedListener, appType, position);
        vehicleChipsView.setAdapter(adapter);
        // Loads the cards of the selected vehicle straight away, without waiting for a chip tap.
        onMenuItemSelected(vehicleChipsView, position);
    }

    /**
     * Loads the cards of the vehicle at position: dealer details, then vehicle details, then the
     * card list. position must index customerVehicles.
     */
    @Override
    public void onMenuItemSelected(View view, int position) {
        if (checkForInternet()) {
            showProgressDialog();
            // Starts the chain dealer → vehicle details → displayCards; displayCards hides this
            // dialog.
            getDealerDetail(customerVehicles.get(position), position);
        } else {
            showInternetDialog();
        }
    }

    @Override
    public void onMenuLongClick(View view, int position) {

    }

    /**
     * The MC and PB apps read their own parent organization; other app types use the vehicle's.
     * A failed lookup still goes on, and the dealer cards are then left out.
     */
    private void getDealerDetail(CustomerVehicle customerVehicle, int position) {
        Gson gson = new Gson();
        Identity identity = gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class);
        Provision provision = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);
        // The vehicle's own parent organization is the default, replaced below for the MC and PB
        // app types.
        String parentOrganizationId = customerVehicle.getParentOrganizationId();
        if (appType != null && appType.equalsIgnoreCase("MCAPP")) {
            parentOrganizationId = Constants.ParentOrganizationIdMC;
        } else if (appType != null && appType.equalsIgnoreCase("PBAPP")) {
            parentOrganizationId = Constants.ParentOrganizationIdPB;
        }

        // Dealer data is looked up under the "BusinessEntity" schema for the chosen organization
        // id.
        BajajApplication.getmAPIService().getdealerdetails(
                provision.getSchemaId("BusinessEntity"),
                parentOrganizationId,
                "Bearer " + identity.getAuthorization()).enqueue(new Callback<DealerDetails>() {
            @Override
            public void onResponse(Call<DealerDetails> call, Response<DealerDetails> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // Both branches move on to the vehicle details; only the dealer argument
                    // differs.
                    getVehicleDetails(customerVehicle, position, response.body());
                } else {
                    getVehicleDetails(customerVehicle, position, null);
                }
            }

            @Override
            public void onFailure(Call<DealerDetails> call, Throwable t) {
                getVehicleDetails(customerVehicle, position, null);
            }
        });
    }

    /**
     * Without vehicle details there is nothing to show, so the card list is cleared.
     */
    private void getVehicleDetails(CustomerVehicle customerVehicle, int position, DealerDetails dealerDetails) {
        Gson gson = new Gson();
        Identity identity = gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class);
        Provision provision = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);

        // Fetches the install base record of the selected vehicle by its IBID.
        BajajApplication.getmAPIService().getVehicleDetails(
                provision.getSchemaId("Installbase"),
                customerVehicle.getIBID(),
                "Bearer " + identity.getAuthorization()).enqueue(new Callback<VehicleDetail>() {
            @Override
            public void onResponse(Call<VehicleDetail> call, Response<VehicleDetail> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // dealerDetails may still be null here, which getDataSource handles.
                    displayCards(dealerDetails, response.body(), position, customerVehicle);
                } else {
                    // All-null arguments give an empty card list through getDataSource, while
                    // selectedVehiclePosition still moves to position.
                    displayCards(null, null, position, null);
                    showErrorDialog(MyVehicleActivity.this, response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<VehicleDetail> call, Throwable t) {
                displayCards(null, null, position, null);
                Toast.makeText(MyVehicleActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Each call builds a fresh adapter, so the list is replaced rather than updated in place.
     */
    private void displayCards(DealerDetails dealerDetails, VehicleDetail vehicleDetail, int position, CustomerVehicle customerVehicle) {
        hideProgressDialog();
        // Recorded only once the details have arrived, so later uploads, 1111 results and adds act
        // on the vehicle whose cards are on screen.
        selectedVehiclePosition = position;
        detailsView.setLayoutManager(new LinearLayoutManager(MyVehicleActivity.this, LinearLayoutManager.VERTICAL, false));
        detailsView.setItemAnimator(new DefaultItemAnimator());
        // The adapter receives the whole vehicle list and mCustObject along with the selected
        // vehicle and its dealer.
        MyvehicleAdapter adapter = new MyvehicleAdapter(MyVehicleActivity.this, getDataSource(vehicleDetail, dealerDetails), position,
                vehicleDetail, customerVehicle, dealerDetails, customerVehicles, appType, mCustObject);
        detailsView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * The dashboard as pairs of a header row and its card. The insurance and e-KYC cards come in an
     * "add" form until the vehicle has that data; the dealer cards appear only with a dealer. A
     * null vehicleDetail gives an empty list.
     */
    private List<ServicesSectionOrRow> getDataSource(VehicleDetail vehicleDetail, DealerDetails dealerDetails) {
        List<ServicesSectionOrRow> data = new ArrayList<>();
        if (vehicleDetail == null) {
            return data;
        }
        // The vehicle card comes first and has no header row of its own.
        data.add(ServicesSectionOrRow.createSection("", Constants.CARD_VEHICLE, vehicleDetail));

        // createRow entries are header labels; createSection entries carry the card type and,
        // where given, the detail the card renders.
        data.add(ServicesSectionOrRow.createRow("Vehicle Related Documents"));
        data.add(ServicesSectionOrRow.createSection("", Constants.CARD_VEHICLE_DOCUMENTS));

        data.add(ServicesSectionOrRow.createRow("Insurance"));
        // For example, a null insurance date gives CARD_ADD_INSURANCE in place of CARD_INSURANCE.
        if (vehicleDetail.getInsuranceDate() != null) {
            data.add(ServicesSectionOrRow.createSection("", Constants.CARD_INSURANCE, vehicleDetail));
        } else {
            data.add(ServicesSectionOrRow.createSection("", Constants.CARD_ADD_INSURANCE, vehicleDetail));
        }

        data.add(ServicesSectionOrRow.createRow("e-KYC"));
        // A null history and an empty history both count as no e-KYC.
        if (vehicleDetail.getkYCHistory() != null && vehicleDetail.getkYCHistory().size() > 0) {
            data.add(ServicesSectionOrRow.createSection("", Constants.CARD_EKYC_DETAILS, vehicleDetail));
        } else {
            data.add(ServicesSectionOrRow.createSection("", Constants.CARD_ADD_EKYC, vehicleDetail));
        }

        data.add(ServicesSectionOrRow.createRow("Mileage Tracker"));
        data.add(ServicesSectionOrRow.createSection("", Constants.CARDMILEAGETRACKER, vehicleDetail));

        // The section header with the add icon opens AddVehicleHistoryActivity.
        data.add(ServicesSectionOrRow.createSection(vehicleHistoryTitle, Constants.CARDROW_ACTION));

        // The purchase-history row and its card are added only when there is a sale invoice date.
        if (vehicleDetail.getSaleInvoiceDate() != null) {
            data.add(ServicesSectionOrRow.createRow("Vehicle Purchase History"));
            data.add(ServicesSectionOrRow.createSection("", Constants.CARD_VEHICLEPURCHASEHISTORY, vehicleDetail));
        }

        if (dealerDetails != null) {
            // Each dealer section needs a non-empty list; a null or empty list leaves out both its
            // row and its card.
            if (dealerDetails.getMaintenanceTips() != null && dealerDetails.getMaintenanceTips().size() > 0) {
                data.add(ServicesSectionOrRow.createRow("Maintenance Tips"));
                data.add(ServicesSectionOrRow.createSection("", Constants.CARDMAINTAINANCETIP));
            }
            if (dealerDetails.getShoppingLinks() != null && dealerDetails.getShoppingLinks().size() > 0) {
                data.add(ServicesSectionOrRow.createRow("Shop Accessories On"));
                data.add(ServicesSectionOrRow.createSection("", Constants.CARDSHOPACCESSORIES));
            }
        }
        // For example, a vehicle with insurance, no e-KYC, no invoice date and no dealer gives 10
        // entries; an invoice date and a dealer with both lists bring it to 16.
        return data;
    }

    /**
     * Reloads the cards of the vehicle at position.
     */
    private void refresh(int position) {
        if (checkForInternet()) {
            // A position that is out of range, or a list that is not yet loaded, is ignored
            // without any request or message.
            if (customerVehicles != null && position < customerVehicles.size()) {
                showProgressDialog();
                getDealerDetail(customerVehicles.get(position), position);
            }
        } else {
            showInternetDialog();
        }
    }

    /**
     * From the vehicle card: the picture is stored under the registration number. From the
     * documents card: the image is stored under the document's system name.
     */
    @Override
    public void updateImage(ImageView imageView, int position, String key) {
        // These fields outlive the picker and cropper activities, so onActivityResult and
        // uploadImage know which view and which name the new image belongs to.
        profileImageView = imageView;
        imagePosition = position;
        imageKey = key;
        captureImageInitialization();
    }

    @Override
    public void onHandleSelection(int position, int value) {
        // Opens the same picker but leaves profileImageView, imagePosition and imageKey as they
        // were.
        captureImageInitialization();
    }

    @Override
    public void deleteVehicle(String vehicleId, String regNo) {
        // Deletion happens only after the confirmation dialog.
        popupDelete(vehicleId, regNo);
    }

    /**
     * Asks before deleting; only "Yes" sends the request.
     */
    public void popupDelete(String ibId, String regNo) {
        BajajApplication.postAnalyticsScreen(MyVehicleActivity.this, "MC DELETE VEHICLE POPUP", "MC MY VEHICLE SCREEN");
        new AlertDialog.Builder(this)
                .setTitle(BajajApplication.APPLICATION_NAME)
                .setMessage(getString(R.string.delete_vehicle_confirmation, regNo != null ? regNo : ""))
                .setCancelable(true)
                .setPositiveButton(android.R.string.yes, (dialog, which) -> {
                    dialog.dismiss();
                    // The dialog is closed before the request so that only the progress dialog
                    // remains.
                    DeleteVehicleAPI(ibId);
                })
                .setNegativeButton(getString(R.string.delete_vehicle_no), (dialog, which) -> dialog.dismiss())
                .show();
    }

    /**
     * Removes the vehicle from the contact by sending the vehicles to keep, each with its own
     * fields. IBIDs are compared ignoring case. On success the list is loaded again.
     */
    private void DeleteVehicleAPI(String ibId) {
        try {
            Gson gson = new Gson();
            Identity identity = gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class);
            Provision provision = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);

            JSONObject body = new JSONObject();
            // The body names the removed record as DocumentId and carries the vehicles to keep.
            body.put("DocumentId", ibId);
            JSONArray remainingVehicles = new JSONArray();
            if (customerVehicles != null) {
                for (CustomerVehicle customerVehicle : customerVehicles) {
                    // Vehicles with a null IBID are left out too. For example, with A, B and C and
                    // ibId "b", only A and C are sent.
                    if (customerVehicle.getIBID() != null && !customerVehicle.getIBID().equalsIgnoreCase(ibId)) {
                        JSONObject vehicle = new JSONObject();
                        vehicle.put("IBID", customerVehicle.getIBID());
                        vehicle.put("RegistrationNo", customerVehicle.getRegistrationNo());
                        vehicle.put("ParentOrganizationId", customerVehicle.getParentOrganizationId());
                        // Only these seven fields are sent for each kept vehicle.
                        vehicle.put("LastKmReading", customerVehicle.getLastKmReading());
                        vehicle.put("id", customerVehicle.getId());
                        vehicle.put("DocumentId", customerVehicle.getDocumentId());
                        vehicle.put("SchemaId", customerVehicle.getSchemaId());
                        remainingVehicles.put(vehicle);
                    }
                }
            }
            body.put("CustomerVehicle", remainingVehicles);

            showProgressDialog();
            BajajApplication.getmAPIService().VehicleDelete(provision.getSchemaId("Contact"), identity.getContactId(), body.toString(),
                    "Bearer " + identity.getAuthorization()).enqueue(new Callback<IbDelete>() {
                @Override
                public void onResponse(Call<IbDelete> call, Response<IbDelete> response) {
                    hideProgressDialog();
                    if (response.isSuccessful() && response.body() != null) {
                        // The reload starts at index 0, since the deleted vehicle's index may no
                        // longer exist.
                        loadChips(0);
                    } else {
                        Toast.makeText(MyVehicleActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<IbDelete> call, Throwable t) {
                    hideProgressDialog();
                    Toast.makeText(MyVehicleActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Item 0 opens the camera, item 1 the gallery. A missing permission is asked for first, and
     * onRequestPermissionsResult opens the picker once it is granted.
     */
    private void captureImageInitialization() {
        final String[] items = new String[]{"Take from camera", "Select from gallery"};
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_item, items);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Select Image From");
        // item is the index into items: 0 for the camera, anything else for the gallery.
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
        builder.create().show();
    }

    private void openGallary() {
        // The picker opens only when CheckPermission.checkPermission also returns true; otherwise
        // nothing happens.
        if (CheckPermission.checkPermission(this)) {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            // The chosen image's Uri comes back under PICK_FROM_FILE.
            startActivityForResult(intent, PICK_FROM_FILE);
        }
    }

    /**
     * Without EXTRA_OUTPUT the camera returns a thumbnail bitmap in the "data" extra.
     */
    private void opencamera() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The thumbnail comes back under PICK_FROM_CAMERA.
        startActivityForResult(takePictureIntent, PICK_FROM_CAMERA);
    }

    public void cropmyImage() {
        // Crops profuri with guidelines on, an initial window covering the whole image (padding
        // ratio 0) and any aspect ratio. The result returns under
        // CROP_IMAGE_ACTIVITY_REQUEST_CODE.
        CropImage.activity(profuri).setGuidelines(CropImageView.Guidelines.ON)
                .setInitialCropWindowPaddingRatio(0)
                .setFixAspectRatio(false)
                .start(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The crop result is handled first and returns, so its request code never reaches the
        // switch.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                Uri resultUri = result.getUri();
                // Try-with-resources closes the stream even when decoding or compressing fails.
                try (InputStream inputStream = getContentResolver().openInputStream(resultUri)) {
                    bitmap = BitmapFactory.decodeStream(inputStream);
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    // The image is encoded again as JPEG at quality 100. If the stream could not
                    // be decoded, bitmap is null and compress throws, which the catch turns into
                    // imageBytes = null.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                    imageBytes = stream.toByteArray();
                } catch (Exception e) {
                    imageBytes = null;
                    e.printStackTrace();
                }
                if (imageBytes != null) {
                    if (profileImageView != null) {
                        // The preview is loaded from the crop Uri at once, before the upload has
                        // finished.
                        Glide.with(getApplicationContext()).load(resultUri).into(profileImageView);
                    }
                    // Without a connection the image is kept only in the preview and is not
                    // uploaded.
                    if (checkForInternet()) {
                        uploadImage();
                    } else {
                        showInternetDialog();
                    }
                }
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                // A crop error is only logged; a cancelled crop does nothing.
                result.getError().printStackTrace();
            }
            return;
        }

        switch (requestCode) {
            case PICK_FROM_CAMERA:
                // A cancelled capture or missing extras leave nothing to crop.
                if (data == null || data.getExtras() == null) {
                    break;
                }
                bitmap = (Bitmap) data.getExtras().get("data");
                if (bitmap == null) {
                    break;
                }
                try {
                    // The cropper takes a Uri, so the thumbnail is written to the cache first.
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                    // The fixed file name in the cache directory means each capture overwrites the
                    // one before.
                    File cameraFile = new File(getCacheDir(), "vehicle_camera.jpg");
                    FileOutputStream fileOutputStream = new FileOutputStream(cameraFile);
                    fileOutputStream.write(stream.toByteArray());
                    fileOutputStream.flush();
                    fileOutputStream.close();
                    profuri = Uri.fromFile(cameraFile);
                    cropmyImage();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;

            case PICK_FROM_FILE:
                if (data == null || data.getData() == null) {
                    break;
                }
                // The gallery's content Uri goes to the cropper directly, without being copied.
                profuri = data.getData();
                cropmyImage();
                break;

            case 9090:
            case 9091:
                // The list is read again whether or not a vehicle was added; a new vehicle is
                // selected once it is there.
                boolean vehicleAdded = data != null && data.getExtras() != null && data.getExtras().getBoolean("VEHICLE_ADDED");
                // For example, with 2 vehicles and VEHICLE_ADDED true, loadChips(2) selects the
                // new third vehicle. If the list comes back with only 2, the 2 < 2 check in
                // loadChips falls back to 0.
                loadChips(vehicleAdded && customerVehicles != null ? customerVehicles.size() : selectedVehiclePosition);
                break;

            case 1111:
                // Cards open their edit screens for result 1111; the vehicle shown is reloaded.
                refresh(selectedVehiclePosition);
                break;
        }
    }

    /**
     * Sends imageBytes as the multipart part "Data" to the install base record of the vehicle on
     * screen, with imageKey as both system and display name. On success that vehicle is reloaded.
     */
    private void uploadImage() {
        try {
            // The bytes are written to a file because Utility.getRetroRequestImage builds the part
            // from a File.
            profileImageFile = new File(getCacheDir(), "vehicle_image.jpg");
            FileOutputStream fileOutputStream = new FileOutputStream(profileImageFile);
            fileOutputStream.write(imageBytes);
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            // If the file cannot be written, no request is sent and no message is shown.
            return;
        }
        Gson gson = new Gson();
        Identity identity = gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class);
        Provision provision = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);
        // The target is the vehicle whose cards are on screen, as recorded by displayCards.
        String vehicleId = customerVehicles.get(selectedVehiclePosition).getIBID();

        showProgressDialog();
        BajajApplication.getmAPIService().uploadImage(provision.getSchemaId("Installbase"), vehicleId, Utility.getRetroRequestImage("Data", profileImageFile),
                "Bearer " + identity.getAuthorization(), imageKey, imageKey).enqueue(new Callback<Identity>() {
            @Override
            public void onResponse(@NonNull Call<Identity> call, @NonNull Response<Identity> response) {
                hideProgressDialog();
                if (response.isSuccessful() && response.body() != null) {
                    // When the server reports failure, its message is shown only if it is
                    // non-empty; otherwise nothing is shown.
                    if (response.body().getIsRequestSuccessfull()) {
                        refresh(selectedVehiclePosition);
                    } else if (response.body().getMessage() != null && !response.body().getMessage().equals("")) {
                        Toast.makeText(getApplicationContext(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<Identity> call, @NonNull Throwable t) {
                hideProgressDialog();
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        String permission;
        switch (requestCode) {
            case PERMISSION_REQUEST_CAMERA:
                // When the permission is granted, the flow goes straight into the chosen picker,
                // so the user does not have to choose again.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    opencamera();
                } else {
                    permission = Manifest.permission.CAMERA;
                    // shouldShowRequestPermissionRationale is true after a plain denial and false
                    // once the user has asked not to be asked again. The two cases get different
                    // messages, and only the first passes the permission and request code to the
                    // dialog.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                        CheckPermission.openPermissionConfirmDialog(this, permission, PERMISSION_REQUEST_CAMERA, "If you don't grant the permission, then the application will not behave properly", false);
                    } else {
                        CheckPermission.openPermissionConfirmDialog(this, null, 0, "Application Needs your permission to access Camera", true);
                    }
                }
                break;

            case PERMISSION_REQUEST_EXTERNAL_STORAGE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openGallary();
                } else {
                    // A storage denial is judged on WRITE_EXTERNAL_STORAGE, with the same
                    // two-message split as the camera case.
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
}
