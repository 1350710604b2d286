/*
 * Shows a customer's vehicles as horizontal chips and, for the selected vehicle, a vertical list
 * of service cards built from four chained network calls: dealer details, vehicle details, latest
 * appointment, then appointment details. Each call rereads the saved identity and provisioning
 * JSON from Storage and sends the authorization as a Bearer token. Adds, deletes and card
 * callbacks refetch the vehicle list, rebuild the chip adapter and reselect the first chip. The
 * vehicle image flow runs pick, crop and upload, then redraws the cards. customerVehicles and
 * SelectedVehiclePosition are shared by all these callbacks.
 */
package com.syvovio.bajajservice.Activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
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
import android.util.Log;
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
import com.syvovio.bajajservice.Adapter.VerticalAdapter;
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
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ServiceListActivity extends BaseActivity implements OnItemSelectedListener, CardVehicleDocuments.CallbackInterface
        , CardAppointment.CancelAppoinementInterface, CardVehicle.ImageUpdateCallback {
    /**
     * Holds this activity so that anonymous Retrofit callbacks can hand it to each new
     * VehicleChipsAdapter as the selection listener.
     */
    private OnItemSelectedListener itemSelectedListener;
    RecyclerView vehicleChipsView;
    /**
     * While false, the first successful loadChips steps the switcher forward to the vehicle view
     * and rebinds the header button. The 1111 result in onActivityResult sets it back to false.
     */
    boolean chipsPending = false;
    /**
     * Index into customerVehicles of the vehicle whose cards are on screen. It is set by
     * displayCards and resetCards and read by uploadImage and the 1111 refresh. It starts at 0,
     * matching the first chip that every load selects.
     */
    private int SelectedVehiclePosition = 0;
    Button addVehicleButton;
    ViewSwitcher viewSwitcher;
    /**
     * The last vehicle list received from the server. It is null until the first successful fetch
     * and is replaced whole on each refetch, so a position held by a card indexes whichever list
     * is current.
     */
    List<CustomerVehicle> customerVehicles;

    /**
     * The fields from here to profileImageView hold image-update state. updateImage fills the card
     * position, the tag and the preview view; the crop result fills the bytes and bitmap;
     * uploadImage writes profileFile from the bytes and sends it.
     */
    int imagePosition;
    String imageTag;
    byte[] imageBytes;
    Bitmap selectedBitmap;
    File profileFile;
    ImageView profileImageView;


    /**
     * The layout must be set before init looks up views. init must run before chips, because the
     * load callbacks use vehicleChipsView, viewSwitcher and addVehicleButton.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_list);
        init();
        chips();
    }

    /**
     * Wires both the back arrow and its label to finish. The empty-screen add button starts
     * AddVehicleActivity with code 9090, which AfterVehicleAdded treats as the case that must step
     * the switcher to the vehicle view once an add succeeds.
     */
    private void init() {
        itemSelectedListener = this;
        ImageView btnBack = (ImageView) findViewById(R.id.btn_back_arrow);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView textView = (TextView) findViewById(R.id.btn_back_arrow_text);
        textView.setText("Service");
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        vehicleChipsView = (RecyclerView) findViewById(R.id.recycleView_Chips);
        viewSwitcher = (ViewSwitcher) findViewById(R.id.viewswitcher_service);
        addButton();
        addVehicleButton = (Button) findViewById(R.id.btn_add_vehicle);
        addVehicleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ServiceListActivity.this, AddVehicleActivity.class);
                // The same number goes out both as the "intent" extra and as the request code, so
                // the add screen and onActivityResult see matching values.
                intent.putExtra("intent", 9090);
                intent.putExtra("AppType", "IBAPP");
                startActivityForResult(intent, 9090);
            }
        });

    }

    /**
     * Binds the header add icon. Each call replaces the earlier click listener, so the second call
     * from loadChips leaves a single handler. This path uses code 9091, which refreshes the chips
     * without stepping the switcher. Any exception, such as a missing view, is printed and
     * ignored.
     */
    private void addButton() {
        try {
            ImageView addButton = (ImageView) findViewById(R.id.imageView_addVhicle_header);
            addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (checkForInternet()) {
                        Intent intent = null;
                        // The three-vehicle cap applies only once a list has loaded; while
                        // customerVehicles is null the add screen always opens. Example: with 3
                        // loaded vehicles the toast shows and the method returns before an intent
                        // exists; with 2 the screen opens.
                        if (customerVehicles != null) {
                            if (customerVehicles.size() >= 3) {
                                Toast.makeText(ServiceListActivity.this, "Cannot add more than 3 vehicles", Toast.LENGTH_SHORT).show();
                                return;
                            } else {
                                intent = new Intent(ServiceListActivity.this, AddVehicleActivity.class);
                            }
                        } else {
                            intent = new Intent(ServiceListActivity.this, AddVehicleActivity.class);
                        }

                        intent.putExtra("intent", 9091);
                        intent.putExtra("AppType", "IBAPP");
                        startActivityForResult(intent, 9091);
                    } else {
                        showInternetDialog();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void chips() {
        // Only this first load is gated on connectivity. When offline, the dialog shows and the
        // chips stay empty until an add result triggers AfterVehicleAdded.
        if (Utility.checkForInternet(this)) {
            loadChips();
        } else {
            Utility.showInternetDialog(ServiceListActivity.this);
        }

    }


    /**
     * Refetches the list. On success it caches the response, builds a new chip adapter and selects
     * chip 0. With no vehicles it steps the switcher back and shows the empty screen. It sets no
     * layout manager, and network failures are ignored.
     */
    private void loadChips2() {
        Gson gson = new Gson();
        Identity identity = gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class);
        Provision provision = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);

        Call<VehicleListResponse> listCall = BajajApplication.getmAPIService().getVehicleList(
                provision.getSchemaId("Contact"), identity.getContactId(),
                "Bearer " + identity.getAuthorization());

        listCall.enqueue(new Callback<VehicleListResponse>() {
            @Override
            public void onResponse(Call<VehicleListResponse> call, Response<VehicleListResponse> response) {

                if (response != null) {
                    if (response.isSuccessful()) {
                        // A successful response is taken to carry a body; only the vehicle list
                        // inside it is checked for null or emptiness.
                        if (response.body().getCustomerVehicle() != null && response.body().getCustomerVehicle().size() > 0) {
                            Gson gson = new Gson();
                            String mystring = gson.toJson(response.body());
                            Storage.getInstance().setString("Vehicle_List_Response", mystring);


                            customerVehicles = response.body().getCustomerVehicle();

                            VehicleChipsAdapter mAdapter = new VehicleChipsAdapter(customerVehicles, itemSelectedListener, "");
                            vehicleChipsView.setAdapter(mAdapter);
                            mAdapter.notifyDataSetChanged();
                            onMenuItemSelected(vehicleChipsView, 0);


                        } else {
                            viewSwitcher.showPrevious();
                            displayEmptyScreen();
                            viewSwitcher.invalidate();
                        }
                    }

                }
            }

            @Override
            public void onFailure(Call<VehicleListResponse> call, Throwable t) {

            }
        });

    }

    /**
     * Handles the first load. A non-empty list steps the switcher forward unless chipsPending is
     * set, caches the raw response JSON under "Vehicle_List_Response", stores the list and passes
     * it to displayVehicleChips. An empty list, an unsuccessful response and a network failure
     * each show the empty screen with a toast.
     */
    private void loadChips() {

        // Identity and provisioning live in Storage as JSON strings and are parsed again on every
        // request, so both must be saved before this screen opens.
        Gson gson = new Gson();
        Identity identity = gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class);
        Provision provision = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);

        Call<VehicleListResponse> listCall = BajajApplication.getmAPIService().getVehicleList(
                provision.getSchemaId("Contact"), identity.getContactId(),
                "Bearer " + identity.getAuthorization());

        listCall.enqueue(new Callback<VehicleListResponse>() {
            @Override
            public void onResponse(Call<VehicleListResponse> call, Response<VehicleListResponse> response) {

                if (response != null && response.isSuccessful()) {
                    if (response.body().getCustomerVehicle() != null && response.body().getCustomerVehicle().size() > 0) {
                        if (!chipsPending) {
                            // Moves from the empty-state child to the vehicle child. addButton
                            // then rebinds the header icon that belongs to that view.
                            viewSwitcher.showNext();
                            addButton();
                        }
                        Gson gson = new Gson();
                        String mystring = gson.toJson(response.body());
                        Storage.getInstance().setString("Vehicle_List_Response", mystring);
                        customerVehicles = response.body().getCustomerVehicle();
                        // displayVehicleChips sets the chip list's layout manager. loadChips3 only
                        // swaps adapters and relies on the one set here; AfterVehicleAdded sets one
                        // when it is missing.
                        displayVehicleChips(response.body().getCustomerVehicle());
                    } else {
                        displayEmptyScreen();
                        Toast.makeText(ServiceListActivity.this, "Vehicle Not available", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    displayEmptyScreen();
                    Toast.makeText(ServiceListActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<VehicleListResponse> call, Throwable t) {
                displayEmptyScreen();
                Toast.makeText(ServiceListActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * These request codes go to CheckPermission, and onRequestPermissionsResult matches them to
     * reopen the camera or the gallery after a grant.
     */
    public static final int PERMISSION_REQUEST_CAMERA = 111;
    public static final int PERMISSION_REQUEST_EXTERNAL_STORAGE = 112;

    private static final int Crop_Camera = 5;
    private static final int Pick_Camera = 4;
    /**
     * Camera captures return under PICK_FROM_CAMERA and gallery picks under PICK_FROM_FILE. Both
     * cases end in cropmyImage.
     */
    private static final int PICK_FROM_CAMERA = 1;
    private static final int CROP_FROM_CAMERA = 2;
    private static final int PICK_FROM_FILE = 3;
    private static final int Pick_File = 6;

    private Uri imageuri;
    /**
     * The source image for the cropper. It comes either from the gallery result URI or from a file
     * URI of the cached camera capture, and it must be set before cropmyImage runs.
     */
    private Uri profuri;

    /**
     * Offers two options: index 0 opens the camera and any other index opens the gallery. Each
     * branch asks CheckPermission first; if that returns false, onRequestPermissionsResult handles
     * the same request code and opens the source after a grant.
     */
    private void captureImageInitialization() {
        final String[] option = new String[]{"Take from camera", "Select from gallery"};
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(ServiceListActivity.this, android.R.layout.select_dialog_item, option);
        AlertDialog.Builder builder = new AlertDialog.Builder(ServiceListActivity.this);

        builder.setTitle("Select Image From");
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    if (CheckPermission.checkCameraPermission(ServiceListActivity.this, PERMISSION_REQUEST_CAMERA))
                        opencamera();
                } else {
                    if (CheckPermission.checkStoragePermission(ServiceListActivity.this, PERMISSION_REQUEST_EXTERNAL_STORAGE))
                        openGallary();
                }
            }
        });
        final AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * No output URI is supplied, so the camera app returns only a small thumbnail bitmap in the
     * "data" extra. The PICK_FROM_CAMERA case reads that bitmap.
     */
    private void opencamera() {

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, PICK_FROM_CAMERA);
    }

    String pickSource;

    /**
     * A second check, CheckPermission.checkPermission, gates the pick; when it returns false
     * nothing is started from here.
     */
    private void openGallary() {
        pickSource = "galary";
        if (CheckPermission.checkPermission(ServiceListActivity.this)) {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

            intent.setType("image/*");

            startActivityForResult(intent, PICK_FROM_FILE);
        }
    }

    /**
     * Starts the cropper on profuri with guidelines on and zero padding, so the first crop window
     * covers the whole image. The result returns to onActivityResult under
     * CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE.
     */
    public void cropmyImage() {


        CropImage.activity(profuri)
                .setGuidelines(CropImageView.Guidelines.ON)
                .setInitialCropWindowPaddingRatio(0)
                .start(this);

    }

    /**
     * The crop check runs first and separately. The switch then handles the picks, which start
     * cropping, the 1111 refresh and the two add-vehicle codes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // For a crop result, the cropped image is read back from its URI and re-encoded as JPEG at
        // quality 100 into imageBytes. It is then shown in the card's view through Glide and
        // uploaded when online.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                Uri resultUri = result.getUri();
                try {
                    InputStream inputStream = getContentResolver().openInputStream(resultUri);
                    selectedBitmap = BitmapFactory.decodeStream(inputStream);
                    inputStream.close();
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    selectedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                    imageBytes = stream.toByteArray();
                } catch (Exception ex) {
                    // If opening or decoding the crop fails, a bundled drawable encoded as PNG
                    // replaces imageBytes so the upload still has a payload. Glide still loads the
                    // crop URI for the preview.
                    selectedBitmap = BitmapFactory.decodeResource(getResources(),
                            R.drawable.googleg_disabled_color_18);
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    selectedBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    imageBytes = stream.toByteArray();
                    ex.printStackTrace();
                }
                Glide.with(getApplicationContext()).load(resultUri).into(profileImageView);
                if (checkForInternet()) {
                    uploadImage();
                } else {
                    showInternetDialog();
                }

            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                // A crop error only toasts; imageBytes is unchanged and no upload starts.
                Exception error = result.getError();
                Toast.makeText(ServiceListActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        }
        switch (requestCode) {

            case PICK_FROM_FILE:
                // A cancelled pick or missing data stops here; otherwise the picked URI is
                // cropped. If reading the bitmap throws, the exception is printed and cropping
                // still starts.
                if (resultCode != RESULT_OK || data == null) break;
                profuri = data.getData();

                try {

                    selectedBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), profuri);
                    Bitmap bitmap = Bitmap.createScaledBitmap(selectedBitmap, 80, 80, true);


                } catch (IOException e) {
                    e.printStackTrace();
                }

                cropmyImage();
                break;

            case PICK_FROM_CAMERA:

                //=======================for camera===================
                if (resultCode != RESULT_OK || data == null || data.getExtras() == null) break;
                // The thumbnail is re-encoded as JPEG, written to profile.png in the cache
                // directory, and its file URI is cropped. If the write throws, profuri keeps its
                // earlier value and the cropper starts on that.
                Bitmap bmp = (Bitmap) data.getExtras().get("data");

                ByteArrayOutputStream stream = new ByteArrayOutputStream();

                bmp.compress(Bitmap.CompressFormat.JPEG, 100, stream);

                byte[] byte_arr = stream.toByteArray();

                try {
                    File outputDir = getCacheDir();
                    File tempFile = new File(outputDir, "profile.png");

                    FileOutputStream fo = new FileOutputStream(tempFile);
                    fo.write(byte_arr);
                    fo.flush();

                    fo.close();
                    profuri = Uri.fromFile(tempFile);

                } catch (IOException e) {
                    e.printStackTrace();
                }

                cropmyImage();

                break;
            case 1111:
                // Redraws the cards for the vehicle already on screen and clears chipsPending.
                // This runs for any result code.
                Refresh(SelectedVehiclePosition, SelectedVehiclePosition);
                chipsPending = false;
                break;

            case 9090:
                // Success is reported through the boolean extra "VEHICLE_ADDED". With no result
                // data it counts as false, and the list is still refetched.
                boolean result = false;
                if (data != null) {
                    result = data.getExtras().getBoolean("VEHICLE_ADDED");
                }
                AfterVehicleAdded(result, requestCode);

                break;

            case 9091:
                boolean result1 = false;
                if (data == null) {
                    result1 = false;
                } else {
                    // Same handling as 9090, but AfterVehicleAdded will not step the switcher for
                    // this code.
                    result1 = data.getExtras().getBoolean("VEHICLE_ADDED");
                }
                AfterVehicleAdded(result1, requestCode);
                break;

        }
    }

    /**
     * Refetches the list whatever isAdd holds, so the chips also refresh after a cancelled add.
     * With vehicles present it stores the list and swaps in a new adapter. It steps the switcher
     * only for a confirmed add started from the empty screen (9090), then selects chip 0. An empty
     * list or a failure changes nothing.
     */
    private void AfterVehicleAdded(Boolean isAdd, int intent) {
        Gson gson = new Gson();
        Identity identity = gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class);
        Provision provision = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);

        Call<VehicleListResponse> listCall = BajajApplication.getmAPIService().getVehicleList(
                provision.getSchemaId("Contact"), identity.getContactId(),
                "Bearer " + identity.getAuthorization());

        listCall.enqueue(new Callback<VehicleListResponse>() {
            @Override
            public void onResponse(Call<VehicleListResponse> call, Response<VehicleListResponse> response) {

                if (response != null && response.isSuccessful()) {
                    if (response.body().getCustomerVehicle() != null && response.body().getCustomerVehicle().size() > 0) {
                        Gson gson = new Gson();
                        String mystring = gson.toJson(response.body());
                        Storage.getInstance().setString("Vehicle_List_Response", mystring);


                        customerVehicles = response.body().getCustomerVehicle();

                        if (vehicleChipsView.getLayoutManager() == null)
                            vehicleChipsView.setLayoutManager(new LinearLayoutManager(ServiceListActivity.this, LinearLayoutManager.HORIZONTAL, false));
                        // Undoes the GONE that displayVehicleChips sets for a single vehicle.
                        // Example: one vehicle plus a successful add gives 2, and the chip row
                        // shows.
                        if (customerVehicles.size() > 1) vehicleChipsView.setVisibility(View.VISIBLE);
                        VehicleChipsAdapter mAdapter = new VehicleChipsAdapter(customerVehicles, itemSelectedListener, "");
                        vehicleChipsView.setAdapter(mAdapter);
                        mAdapter.notifyDataSetChanged();
                        // isAdd is a Boolean and is unboxed here.
                        if (isAdd && intent == 9090) {
                            viewSwitcher.showNext();
                            viewSwitcher.invalidate();
                        }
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
     * Sends the deleted IBID as DocumentId, together with the vehicles that remain. A successful
     * response with a body refreshes the chips through loadChips3. Error bodies and failures are
     * only logged. An exception while building the JSON is printed and no request goes out.
     */
    private void DeleteVehicleAPI(final String ibid) {
        try {
            Gson gson = new Gson();
            Identity identity = gson.fromJson(
                    Storage.getInstance().getString("Identity"), Identity.class);
            Provision provision = gson.fromJson(
                    Storage.getInstance().getString("ProvisionData"),
                    Provision.class);

            Log.e("Value", provision.getSchemaId("Contact"));
            String contactSchemaId = provision.getSchemaId("Contact");

            System.out.println("IBID "+ibid);


            String token = "Bearer " + identity.getAuthorization();

            JSONObject deleteJson = new JSONObject();

            deleteJson.put("DocumentId",ibid);
            JSONArray customervehicle=new JSONArray();

            // the remaining vehicles are sent along with the delete request
            if (customerVehicles!=null&&customerVehicles.size()>1){
                // Vehicles are matched on IBID, ignoring case. Example: with vehicles A, B and C
                // and ibid "b", the array holds A and C. With a single vehicle the loop is skipped
                // and the array stays empty.
                for (CustomerVehicle customerVehicle : customerVehicles) {

                    if (!customerVehicle.getIBID().equalsIgnoreCase(ibid)){
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("IBID",customerVehicle.getIBID());
                        jsonObject.put("RegistrationNo",customerVehicle.getRegistrationNo());
                        jsonObject.put("ParentOrganizationId",customerVehicle.getParentOrganizationId());
                        jsonObject.put("LastKmReading",customerVehicle.getLastKmReading());
                        jsonObject.put("id",customerVehicle.getId());
                        jsonObject.put("DocumentId",customerVehicle.getDocumentId());
                        jsonObject.put("SchemaId",customerVehicle.getSchemaId());
                        customervehicle.put(jsonObject);
                    }
                }
            }

            // The CustomerVehicle key is always present, even when its array is empty.
            deleteJson.put("CustomerVehicle",customervehicle);



            System.out.println("DeleteJson "+deleteJson.toString());


            // The body is the JSON text built above. It is sent with the Contact schema ID and the
            // contact ID.
            BajajApplication.getmAPIService().VehicleDelete(contactSchemaId, identity.getContactId(),deleteJson.toString(),token)
                    .enqueue(new Callback<IbDelete>() {
                        @Override
                        public void onFailure(Call<IbDelete> call, Throwable t) {
                            Log.e("fail", t.getLocalizedMessage());
                        }

                        @Override
                        public void onResponse(Call<IbDelete> call, Response<IbDelete> response) {
                            if (response.isSuccessful()) {
                                if (response.body() != null) {
                                    loadChips3();
                                }
                            } else {
                                try {
                                    Log.e("error in res", response.errorBody().string());
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Refreshes after a delete. A non-empty list is cached, a new chip adapter is built and chip 0
     * is selected; chip visibility is left as it was. An empty list steps the switcher back and
     * shows the empty screen. Failures are ignored.
     */
    private void loadChips3() {

        Gson gson = new Gson();
        Identity identity = gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class);
        Provision provision = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);

        Call<VehicleListResponse> listCall = BajajApplication.getmAPIService().getVehicleList(
                provision.getSchemaId("Contact"), identity.getContactId(),
                "Bearer " + identity.getAuthorization());

        listCall.enqueue(new Callback<VehicleListResponse>() {
            @Override
            public void onResponse(Call<VehicleListResponse> call, Response<VehicleListResponse> response) {

                if (response != null) {
                    if (response.isSuccessful()) {

                        if (response.body().getCustomerVehicle() != null && response.body().getCustomerVehicle().size() > 0) {
                            Gson gson = new Gson();
                            String mystring = gson.toJson(response.body());
                            Storage.getInstance().setString("Vehicle_List_Response", mystring);


                            customerVehicles = response.body().getCustomerVehicle();

                            VehicleChipsAdapter mAdapter = new VehicleChipsAdapter(customerVehicles, itemSelectedListener, "");
                            vehicleChipsView.setAdapter(mAdapter);
                            mAdapter.notifyDataSetChanged();
                            onMenuItemSelected(vehicleChipsView, 0);



                        } else {
                            viewSwitcher.showPrevious();
                            displayEmptyScreen();
                            viewSwitcher.invalidate();
                        }
                    }

                }

            }

            @Override
            public void onFailure(Call<VehicleListResponse> call, Throwable t) {

            }
        });


    }

    /**
     * Only makes the placeholder images, texts and add button visible; nothing here hides the chip
     * or details views.
     */
    private void displayEmptyScreen() {
        ((ImageView) findViewById(R.id.imageView2)).setVisibility(View.VISIBLE);
        ((ImageView) findViewById(R.id.imageView)).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.textView2)).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.textView3)).setVisibility(View.VISIBLE);
        addVehicleButton.setVisibility(View.VISIBLE);
    }

    /**
     * Sets a fresh horizontal layout manager and a new adapter. A list of exactly one hides the
     * chip row. Chip 0 is then selected through the same path as a tap, which reads
     * customerVehicles rather than the vehicles argument.
     */
    private void displayVehicleChips(List<CustomerVehicle> vehicles) {
        LinearLayoutManager layoutManager
                = new LinearLayoutManager(ServiceListActivity.this, LinearLayoutManager.HORIZONTAL, false);
        vehicleChipsView.setLayoutManager(layoutManager);
        vehicleChipsView.setItemAnimator(new DefaultItemAnimator());
        VehicleChipsAdapter mAdapter = new VehicleChipsAdapter(vehicles, itemSelectedListener, "");
        vehicleChipsView.setAdapter(mAdapter);
        if (vehicles != null && vehicles.size() == 1) {
            vehicleChipsView.setVisibility(View.GONE);
        }
        onMenuItemSelected(vehicleChipsView, 0);

    }

    /**
     * This is the entry to the card-loading chain. The position indexes customerVehicles, which
     * must already hold the list the chips were built from.
     */
    @Override
    public void onMenuItemSelected(View view, int position) {
        if (checkForInternet()) {
            getDealerDetail(customerVehicles.get(position), position);
        } else {
            showInternetDialog();
        }
    }

    /**
     * First link in the chain: looks up the dealer by the vehicle's ParentOrganizationId. Dealer
     * data is optional. An error or failure continues with null, which removes every
     * settings-driven card in getDataSource; an unsuccessful response also shows its error body.
     */
    public void getDealerDetail(final CustomerVehicle customerVehicle, final int position) {

        final Gson gson = new Gson();
        Identity identity = gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class);
        Provision provision = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);
        Call<DealerDetails> dealerdetails = BajajApplication.getmAPIService().getdealerdetails(provision.getSchemaId("BusinessEntity"), customerVehicle.getParentOrganizationId(), "Bearer " + identity.getAuthorization());
        dealerdetails.enqueue(new Callback<DealerDetails>() {
            @Override
            public void onResponse(Call<DealerDetails> call, Response<DealerDetails> response) {

                if (response.body() != null && response.isSuccessful()) {
                    getVehicleDetails(customerVehicle, position, response.body());

                } else {
                    getVehicleDetails(customerVehicle, position, null);
                    showErrorDialog(ServiceListActivity.this, response.errorBody());

                }
            }

            @Override
            public void onFailure(Call<DealerDetails> call, Throwable t) {
                getVehicleDetails(customerVehicle, position, null);
            }
        });
    }

    /**
     * Second link: fetches vehicle details by IBID under the Installbase schema. These details are
     * required. Without them the chain stops and resetCards clears the card list, while still
     * recording this position.
     */
    private void getVehicleDetails(final CustomerVehicle customerVehicle, final int position, final DealerDetails dealerDetails) {
        Gson gson = new Gson();
        Identity identity = gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class);
        Provision provision = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);
        Call<VehicleDetail> vehicledetails = BajajApplication.getmAPIService().getVehicleDetails(provision.getSchemaId("Installbase"), customerVehicle.getIBID(), "Bearer " + identity.getAuthorization());
        vehicledetails.enqueue(new Callback<VehicleDetail>() {
            @Override
            public void onResponse(Call<VehicleDetail> call, Response<VehicleDetail> response) {
                if (response.body() != null && response.isSuccessful()) {
                    getAppointmentList(customerVehicle, position, dealerDetails, response.body());

                } else {
                    resetCards(position);
                    showErrorDialog(ServiceListActivity.this, response.errorBody());

                }
            }

            @Override
            public void onFailure(Call<VehicleDetail> call, Throwable t) {
                resetCards(position);
            }
        });
    }

    /**
     * Third link: passes 0 and 1 along with the IBID and keeps only the first datum. A missing or
     * empty list, a false success flag, an error or a failure all continue with null, so the cards
     * still draw.
     */
    private void getAppointmentList(final CustomerVehicle customerVehicle, final int position, final DealerDetails dealerDetails, final VehicleDetail vehicleDetail) {
        Gson gson = new Gson();
        Identity identity = gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class);
        Provision provision = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);
        Call<AppointmentListResponse> appointmentListService = BajajApplication.getmAPIService().getAppointmentList(provision.getSchemaId("ServiceAppointment"), "Bearer " + identity.getAuthorization(), 0, 1, customerVehicle.getIBID());
        appointmentListService.enqueue(new Callback<AppointmentListResponse>() {
            @Override
            public void onResponse(Call<AppointmentListResponse> call, Response<AppointmentListResponse> response) {

                if (response.body() != null && response.isSuccessful()) {
                    if (response.body().getIsRequestSuccessfull()) {
                        if (response.body().getData() != null && response.body().getData().size() > 0) {
                            getAppointmentDetails(dealerDetails, customerVehicle, position, response.body().getData().get(0), vehicleDetail);
                        } else {
                            getAppointmentDetails(dealerDetails, customerVehicle, position, null, vehicleDetail);
                        }

                    } else {
                        getAppointmentDetails(dealerDetails, customerVehicle, position, null, vehicleDetail);
                    }

                } else {
                    getAppointmentDetails(dealerDetails, customerVehicle, position, null, vehicleDetail);
                    showErrorDialog(ServiceListActivity.this, response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<AppointmentListResponse> call, Throwable t) {
                getAppointmentDetails(dealerDetails, customerVehicle, position, null, vehicleDetail);
                Toast.makeText(ServiceListActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Last link: with a datum, fetches that appointment by its DocumentId. A null datum or any
     * failure draws the cards without appointment details, which leaves out the "My Service" card.
     */
    private void getAppointmentDetails(final DealerDetails dealerDetails, final CustomerVehicle customerVehicle, final int position, Datum
            datum, final VehicleDetail vehicledetails) {
        Gson gson = new Gson();
        Identity identity = gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class);
        Provision provision = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);
        if (datum != null) {
            Call<VehicleAppointmentDeatils> appointmentDetailsServices = BajajApplication.getmAPIService().getAppointmentDetails(provision.getSchemaId("ServiceAppointment"), datum.getDocumentId(), "Bearer " + identity.getAuthorization());
            appointmentDetailsServices.enqueue(new Callback<VehicleAppointmentDeatils>() {
                @Override
                public void onResponse(Call<VehicleAppointmentDeatils> call, Response<VehicleAppointmentDeatils> response) {
                    if (response.body() != null && response.isSuccessful()) {
                        displayCards(dealerDetails, vehicledetails, position, customerVehicle, response.body());

                    } else {
                        displayCards(dealerDetails, vehicledetails, position, customerVehicle, null);
                        showErrorDialog(ServiceListActivity.this, response.errorBody());
                    }
                }

                @Override
                public void onFailure(Call<VehicleAppointmentDeatils> call, Throwable t) {
                    displayCards(dealerDetails, vehicledetails, position, customerVehicle, null);
                }
            });
        } else {
            displayCards(dealerDetails, vehicledetails, position, customerVehicle, null);
        }
    }

    /**
     * Records the position as the selected vehicle, then replaces the layout manager, animator and
     * adapter, so every refresh rebuilds all cards. The adapter receives the section list plus the
     * raw models and the full vehicle list. The fall-down layout animation then replays.
     */
    private void displayCards(DealerDetails dealerDetails, VehicleDetail vehicleDetail, int position, CustomerVehicle customerVehicle, VehicleAppointmentDeatils vehicleAppointmentDeatils) {
        this.SelectedVehiclePosition = position;
        RecyclerView detailsView = (RecyclerView) findViewById(R.id.recycleView_detail);
        detailsView.setLayoutManager(new LinearLayoutManager(ServiceListActivity.this, RecyclerView.VERTICAL, false));
        detailsView.setItemAnimator(new DefaultItemAnimator());
        VerticalAdapter mAdapter = new VerticalAdapter(this, getDataSource(vehicleDetail, vehicleAppointmentDeatils, dealerDetails),
                position, vehicleDetail, customerVehicle, vehicleAppointmentDeatils, dealerDetails, customerVehicles);
        detailsView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        // Each rebuild registers the shared observer on the newly created adapter.
        mAdapter.registerAdapterDataObserver(detailDataObserver);

        detailsView.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(this, R.anim.layout_animation_fall_down));
        detailsView.getAdapter().notifyDataSetChanged();
        detailsView.scheduleLayoutAnimation();
    }


    /**
     * Called from the vehicle card. It stores the preview view, the card position and the tag,
     * then opens the source chooser. These values must be in place before the crop result arrives.
     */
    @Override
    public void updateImage(ImageView imageView, int position, String tag) {
        profileImageView = imageView;
        imagePosition = position;
        imageTag = tag;
        captureImageInitialization();
    }

    /**
     * Rewrites profile.png in the cache directory from imageBytes and swallows write errors; when
     * imageBytes is null, profileFile keeps what it held. It then uploads that file as "Data"
     * under the Installbase schema, passing the tag twice. A successful upload refreshes the cards
     * at imagePosition.
     */
    private void uploadImage() {
        try {
            if (imageBytes != null) {
                File outputDir = getCacheDir();
                profileFile = new File(outputDir, "profile.png");
                FileOutputStream fo = new FileOutputStream(profileFile);
                fo.write(imageBytes);
                fo.flush();
                fo.close();
            }
        } catch (Exception ex) {

        }
        Gson gson = new Gson();
        Provision provisionData = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);
        String SchemaId = provisionData.getSchemaId("Installbase");
        String projectName = imageTag;
        Identity identity = gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class);
        String token = "Bearer " + identity.getAuthorization();
        String ContactId = identity.getContactId();
        // The IBID comes from SelectedVehiclePosition, not imagePosition, so customerVehicles must
        // be loaded and that index must be in range.
        String IBID = customerVehicles.get(SelectedVehiclePosition).getIBID();
        Call<Identity> uploadCall = BajajApplication.getmAPIService().
                uploadImage(SchemaId, IBID, Utility.getRetroRequestImage("Data", profileFile),
                        token, projectName, projectName);
        uploadCall.enqueue(new Callback<Identity>() {
            @Override
            public void onResponse(@NonNull Call<Identity> call, @NonNull Response<Identity> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        Identity responce = response.body();
                        if (responce != null) {
                            // The HTTP call can succeed while the server still reports a failure.
                            // In that case its message is toasted when it is non-empty.
                            if (responce.getIsRequestSuccessfull()) {
                                Refresh(imagePosition, imagePosition);
                            } else {
                                if (responce.getMessage() != null && !responce.getMessage().equals("")) {
                                    Toast.makeText(getApplicationContext(), responce.getMessage(), Toast.LENGTH_SHORT).show();
                                }

                            }
                        }
                    }
                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();

                    try {
                        Log.e("error in upload", response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<Identity> call, @NonNull Throwable t) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();

            }
        });

    }

    /**
     * Registered on every details adapter and also called directly from getDataSource. Each
     * override only forwards to the matching superclass method.
     */
    RecyclerView.AdapterDataObserver detailDataObserver = new RecyclerView.AdapterDataObserver() {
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
     * Builds the card list in a fixed order: vehicle, maintenance tips, My Service, next service,
     * history, insurance, documents, accessories. Apart from the vehicle and appointment cards,
     * each needs non-empty company settings and IsCardRequired. Most cards add a title row then a
     * section. Example: details, an appointment, and only Next Service and Documents required give
     * 7 items.
     */
    private List<ServicesSectionOrRow> getDataSource(VehicleDetail vehicleDetail, VehicleAppointmentDeatils vehicleAppointmentDeatils, DealerDetails dealerDetails) {
        List<ServicesSectionOrRow> data = new ArrayList<>();

        // With all three arguments null, as resetCards passes them, every condition fails and the
        // list is empty.
        if (vehicleDetail != null) data.add(ServicesSectionOrRow.createSection("", Constants.CARD_VEHICLE, vehicleDetail));

        if (dealerDetails != null && dealerDetails.getCompanySettings() != null && dealerDetails.getCompanySettings().size() > 0){
            if (dealerDetails.IsCardRequired("Maintenance Tips")&& dealerDetails.getMaintenanceTips()!=null&& dealerDetails.getMaintenanceTips().size()>0){
                data.add(ServicesSectionOrRow.createRow("Maintenance Tips"));
                data.add(ServicesSectionOrRow.createSection("", Constants.CARDMAINTAINANCETIP));
            }
        }


        if (vehicleAppointmentDeatils!=null) {
            data.add(ServicesSectionOrRow.createRow("My Service"));
            data.add(ServicesSectionOrRow.createSection("", Constants.CARD_APPOINTMENT));
        }

        if (dealerDetails != null && dealerDetails.getCompanySettings() != null && dealerDetails.getCompanySettings().size() > 0) {
            if (dealerDetails.IsCardRequired("Next Service")) {
                data.add(ServicesSectionOrRow.createRow("Service"));
                data.add(ServicesSectionOrRow.createSection("", Constants.CARD_NEXT_SERVICE));

            }
        }

        if (dealerDetails != null && dealerDetails.getCompanySettings() != null && dealerDetails.getCompanySettings().size() > 0) {
            if (dealerDetails.IsCardRequired("Vehicle History")) {
                // vehicleDetail is dereferenced here. On the displayCards path it is never null,
                // because getVehicleDetails continues only with a body, and resetCards passes null
                // dealer details, so this block is skipped.
                if (vehicleDetail.getServiceHistory()!=null&& vehicleDetail.getServiceHistory().size()>0){
                    // When history exists, the title is a CARDROW_ACTION section followed by the
                    // history card. Otherwise a plain title row is followed by the add-history
                    // card.
                    data.add(ServicesSectionOrRow.createSection("Vehicle History",Constants.CARDROW_ACTION));
                    data.add(ServicesSectionOrRow.createSection("", Constants.CARD_SERVICE_HISTORY, vehicleDetail));
                }else
                {   data.add(ServicesSectionOrRow.createRow("Vehicle History"));
                    data.add(ServicesSectionOrRow.createSection("", Constants.CARDADDHISTORY));
                }

            }
        }

        if (dealerDetails != null && dealerDetails.getCompanySettings() != null && dealerDetails.getCompanySettings().size() > 0) {
            if (dealerDetails.IsCardRequired("Insurance")) {
                // Both branches add the same "Insurance" title; only the card type depends on
                // whether an insurance date is set.
                if (vehicleDetail.getInsuranceDate() != null) {
                    data.add(ServicesSectionOrRow.createRow("Insurance"));
                    data.add(ServicesSectionOrRow.createSection("", Constants.CARD_INSURANCE, vehicleDetail));
                } else {
                    data.add(ServicesSectionOrRow.createRow("Insurance"));
                    data.add(ServicesSectionOrRow.createSection("", Constants.CARD_ADD_INSURANCE, vehicleDetail));
                }

            }
        }

        if (dealerDetails != null && dealerDetails.getCompanySettings() != null && dealerDetails.getCompanySettings().size() > 0) {
            if (dealerDetails.IsCardRequired("Documents")) {
                data.add(ServicesSectionOrRow.createRow("Vehicle Related Documents"));
                data.add(ServicesSectionOrRow.createSection("", Constants.CARD_VEHICLE_DOCUMENTS));
            }
        }

        if (dealerDetails != null && dealerDetails.getCompanySettings() != null && dealerDetails.getCompanySettings().size() > 0) {
            if (dealerDetails.IsCardRequired("Shop Accessories On")&& dealerDetails.getShoppingLinks()!=null&& dealerDetails.getShoppingLinks().size()>0){
                data.add(ServicesSectionOrRow.createRow("Shop Accessories On"));
                data.add(ServicesSectionOrRow.createSection("", Constants.CARDSHOPACCESSORIES));
            }
        }

        // Notifies the observer directly, with imagePosition as the start and the new list size as
        // the count, before any adapter holds this list.
        detailDataObserver.onItemRangeChanged(imagePosition, data.size());
        return data;
    }

    @Override
    public void onMenuLongClick(View view, int position) {

    }

    /**
     * Opens the image chooser without touching profileImageView, imagePosition or imageTag, so a
     * resulting crop uses whatever updateImage stored last.
     */
    @Override
    public void onHandleSelection(int position, int qty) {

        captureImageInitialization();
    }

    /**
     * Reruns the card chain for the given position; qty is not used. The connectivity check gates
     * only the dealer request that starts the chain.
     */
    @Override
    public void Refresh(int position, int qty) {
        if (checkForInternet()) {
            getDealerDetail(customerVehicles.get(position), position);
        } else {
            showInternetDialog();
        }
    }

    /**
     * Deletes by IBID only; documentId is not passed on.
     */
    @Override
    public void deleteVehicle(String ibId,String documentId) {
        DeleteVehicleAPI(ibId);
    }

    /**
     * Does the same rebuild as displayCards but with no models, so getDataSource returns an empty
     * list and the details area is cleared.
     */
    private void resetCards(int positon) {
        this.SelectedVehiclePosition = positon;
        RecyclerView detailsView = (RecyclerView) findViewById(R.id.recycleView_detail);
        detailsView.setLayoutManager(new LinearLayoutManager(ServiceListActivity.this, RecyclerView.VERTICAL, false));
        detailsView.setItemAnimator(new DefaultItemAnimator());
        VerticalAdapter mAdapter = new VerticalAdapter(this, getDataSource(null, null, null), positon, null, null, null, null, customerVehicles);
        detailsView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        mAdapter.registerAdapterDataObserver(detailDataObserver);
        detailsView.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(this, R.anim.layout_animation_fall_down));
        detailsView.getAdapter().notifyDataSetChanged();
        detailsView.scheduleLayoutAnimation();
    }

    /**
     * A grant reopens the camera or the gallery, matching the request code. On denial, if a
     * rationale should be shown, the dialog gets the permission, its code and a warning text with
     * false; otherwise it gets null, 0, the plain notice and true.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        String notify="Application Needs your permission to access Camera";
        String permission = Manifest.permission.CAMERA;
        int perrmssionCode = PERMISSION_REQUEST_CAMERA;
        switch (requestCode) {
            case PERMISSION_REQUEST_CAMERA: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    opencamera();
                } else {
                    permission = Manifest.permission.CAMERA;
                    perrmssionCode = PERMISSION_REQUEST_CAMERA;
                    notify = "Application Needs your permission to access Camera";
                    if (ActivityCompat.shouldShowRequestPermissionRationale(ServiceListActivity.this,
                            permission)) {
                        CheckPermission.openPermissionConfirmDialog(ServiceListActivity.this, permission, perrmssionCode, "If you don't grant the permission, then the application will not behave properly", false);
                    } else {
                        CheckPermission.openPermissionConfirmDialog(ServiceListActivity.this, null, 0, notify, true);
                    }
                }
                break;
            }
            case PERMISSION_REQUEST_EXTERNAL_STORAGE: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openGallary();
                } else {
                    notify = "Application needs your permission to access storage";
                    // A storage denial is reported against WRITE_EXTERNAL_STORAGE, whichever
                    // permission CheckPermission actually requested.
                    permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                    perrmssionCode = PERMISSION_REQUEST_EXTERNAL_STORAGE;
                    if (ActivityCompat.shouldShowRequestPermissionRationale(ServiceListActivity.this,
                            permission)) {
                        CheckPermission.openPermissionConfirmDialog(ServiceListActivity.this, permission, perrmssionCode, "If you don't grant the permission, then the application will not behave properly", false);
                    } else {
                        CheckPermission.openPermissionConfirmDialog(ServiceListActivity.this, null, 0, notify, true);
                    }
                }
                break;
            }
        }
    }
}
