/*
 * Lets a user fill in an e-KYC form for one vehicle record. It pre-fills customer fields from
 * vehicle JSON passed in the launching intent and offers a paged, searchable city picker. It takes
 * registration-certificate and driving-licence images from the camera, or from the gallery through
 * a crop screen, then posts the vehicle with a new pending KYC history entry. Clicking an upload
 * area sets SystemName and selectedImageView, and every later image result, upload and delete
 * reads those two fields to know which document it belongs to. listofAttachments, started from
 * onCreate, fills hashMapAttachment with existing attachment ids; a key there turns an upload into
 * a replace, and the RC and DL uploaded flags gate submitEkycForm.
 */
package com.syvovio.bajajservice.Activity;

import android.Manifest;
import android.app.Dialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SearchView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.syvovio.b2c.api.BajajApplication;
import com.syvovio.b2c.api.model.AttachmentList;
import com.syvovio.b2c.api.model.CityList;
import com.syvovio.b2c.api.model.Datum;
import com.syvovio.b2c.api.model.Identity;
import com.syvovio.b2c.api.model.KYCHistory;
import com.syvovio.b2c.api.model.Provision;
import com.syvovio.b2c.api.model.UpdateVehicleResponse;
import com.syvovio.b2c.api.model.VehicleDetail;
import com.syvovio.bajajfeedback.models.ListData;
import com.syvovio.bajajservice.Adapter.CityListAdapter;
import com.syvovio.bajajservice.R;
import com.syvovio.bajajutil.activity.BaseActivity;
import com.syvovio.bajajutil.util.CheckPermission;
import com.syvovio.bajajutil.util.Storage;
import com.syvovio.bajajutil.util.Utility;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddEkycActivity extends BaseActivity {

    /**
     * Sender codes passed to showFullImageDialog, which compares them only against each other to
     * pick the header text, so the two values only need to differ.
     */
    private static final int SENDER_RC = 222;
    private static final int SENDER_DL = 333;

    Button backButton, loadMoreButton, submitButton;
    VehicleDetail vehicleDetail;
    TextView registrationNumberTextView;
    TextView modelNameTextView;
    TextView cityTextView;

    EditText mobileEditText, emailEditText, nameEditText;
    /**
     * Raw city records of the most recent page only; each browse, load-more or search response
     * overwrites it before its rows are copied into cityList or searchCityList.
     */
    List<Datum> cityData;
    /**
     * citySchemaId and bearerToken are read once in onCreate and used by every city call.
     * selectedCityId is set only by a click in the city list and is sent by saveEKYCData; it stays
     * null when no city was picked, because submitEkycForm does not require a city.
     */
    String citySchemaId, bearerToken, selectedCityId, selectedCityName;
    CityListAdapter cityAdapter;
    LinearLayout rcUploadLayout;
    LinearLayout dlUploadLayout;
    FrameLayout dlFrame;
    FrameLayout rcFrame;
    /**
     * Preview that the next image result is drawn into. An upload-area click sets it together with
     * SystemName, and onActivityResult compares it by reference with the two preview views.
     */
    ImageView selectedImageView;
    ImageView rcImageView;
    ImageView dlImageView;
    /**
     * Glide requests kept so the full-size dialog can load the same image again. Each stays null
     * until an image has been shown for that document in this activity, and while it is null,
     * tapping the frame does nothing.
     */
    RequestBuilder<Drawable> rcImageRequest;
    RequestBuilder<Drawable> dlImageRequest;
    /**
     * Recreated each time the city field is tapped; the list callbacks dismiss it only when it is
     * showing.
     */
    Dialog cityDialog;
    /**
     * Record id taken from the "IBID" intent extra and passed to the attachment list, upload,
     * replace and vehicle update calls.
     */
    String ibId;
    /**
     * pageSize is sent with every city request, and pageOffset is the start of the next page.
     * Browse and search share pageOffset and reset it to 0 on a new list or query. The load-more
     * steps of 100 and the "fewer than 100 means last page" checks use the literal 100, not this
     * field.
     */
    int pageSize = 100;
    int pageOffset = 0;


    /**
     * Last URI picked from the gallery. onActivityResult replaces it only when the result carries
     * data, otherwise the previous pick is reused.
     */
    Uri galleryUri;
    Bitmap bitmap;
    //Crop Library
    private void cropmyImage(Uri uri) {
        // Opens the crop screen with guidelines, no initial padding and a free aspect ratio. Its
        // result comes back to onActivityResult under CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE,
        // where the cropped image is read, shown and uploaded.
        CropImage.activity(uri).setGuidelines(CropImageView.Guidelines.ON).setInitialCropWindowPaddingRatio(0).setFixAspectRatio(false).start(this);
    }

    /**
     * Created by each city dialog in getCityValues, then reused by the browse, load-more and
     * search callbacks.
     */
    ListView cityListView;
    /**
     * Path of the file the camera writes into. getPictureFile sets it before the camera starts,
     * and the REQUEST_PICTURE_CAPTURE result reads it back because the camera returns its image in
     * that file.
     */
    String currentPhotoPath;
    /**
     * JPEG bytes of the last crop result. uploadImage and replaceImage write them to
     * profileImageFile before sending.
     */
    byte[] imageBytes;
    private List<AttachmentList> attachmentLists;

    /**
     * Request codes told apart in onActivityResult; both differ from the crop library's own
     * request code.
     */
    private static final int PICK_FROM_FILE = 3;
    private static final int REQUEST_PICTURE_CAPTURE = 1;
    /**
     * Cache file "profile.png" that uploadImage and replaceImage write each cropped image into.
     * The same name is reused, so every crop overwrites the previous one.
     */
    File profileImageFile;
    /**
     * Set from hashMapAttachment by the replace methods just before their request, to name the
     * attachment being replaced.
     */
    public String AttachmentId;
    /**
     * Texts placed into the image source dialog by imageUploadPopUp.
     */
    String cameraLabel = "Camera";
    String galleryLabel = "Gallery";
    String deleteLabel = "Delete";
    /**
     * Kept in a field so the header button inside the dialog's own onCreate can dismiss it.
     */
    Dialog fullImageDialog;
    SearchView citySearchView;
    /**
     * Rows gathered across search pages. The query listeners set it to null before each new
     * search, so the first page of a new query starts a fresh list and load-more pages append to
     * it.
     */
    ArrayList<ListData> searchCityList;
    /**
     * Rows gathered across browse pages. getCityList creates it and getMoreCityData appends to it,
     * so the first browse page must have loaded before load-more is used.
     */
    ArrayList<ListData> cityList;

    /**
     * Registration number from the intent, shown only when no vehicle JSON was passed.
     */
    String registrationNo = "";

    /**
     * Loads the first browse page at the current pageOffset, rebuilds cityList and the adapter,
     * then wires row clicks and the search view. Both getCityValues and the search view call it
     * when the query is cleared. Every error path closes the city dialog and shows a toast, and
     * the whole body runs inside a catch that only logs.
     */
    private void getCityList() {
        try {
            // The button is shown again each time because a short page may have hidden it earlier.
            // Its listener is reset to browse paging, replacing any search-paging listener set by
            // searchCity.
            loadMoreButton.setVisibility(Button.VISIBLE);
            loadMoreButton.setOnClickListener(this::getMoreCityData);


            if (checkForInternet()) {

                // Requests pageSize records starting at pageOffset from the city schema.
                BajajApplication.getmAPIService().AllCityList(citySchemaId, bearerToken, pageSize, pageOffset).enqueue(new Callback<CityList>() {
                    @Override
                    public void onResponse(@NonNull Call<CityList> call, @NonNull Response<CityList> response) {
                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                // HTTP success alone is not enough; the body also carries its own
                                // success flag, and a false value is handled like a failure.
                                if (response.body().getIsRequestSuccessfull()) {
                                    if (response.body().getData() != null && response.body().getData().size() > 0) {
                                        cityData = response.body().getData();
                                        cityList = new ArrayList<>();

                                        // Skips records with no id, no name or an empty name. For
                                        // example, a page of 100 records with 3 blank names gives
                                        // 97 rows.
                                        for (Datum data : cityData) {
                                            if (data.getDocumentId() != null && data.getDisplayName() != null && !data.getDisplayName().equals("")) {
                                                cityList.add(new ListData(data.getDocumentId(), data.getDisplayName()));
                                            }
                                        }
                                        if (cityList != null) {
                                            cityAdapter = new CityListAdapter(getApplicationContext(), R.layout.row_custom_autocompletelist_service, cityList);
                                            cityListView.setAdapter(cityAdapter);

                                            // A click stores the chosen city's name and id, writes
                                            // the name into the city field and closes the dialog.
                                            // The row is read from the current adapter, so it
                                            // works for both browse and search lists.
                                            cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                @Override
                                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                    selectedCityName = cityAdapter.getItem(position).getDisplayName();
                                                    selectedCityId = cityAdapter.getItem(position).getDocumentId();
                                                    cityTextView.setText(cityAdapter.getItem(position).getDisplayName());
                                                    if (cityDialog != null && cityDialog.isShowing()) {
                                                        cityDialog.dismiss();
                                                    }

                                                }
                                            });
                                            // Links the search view to this activity's searchable
                                            // configuration and lets it take the full dialog
                                            // width.
                                            SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
                                            citySearchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
                                            citySearchView.setMaxWidth(Integer.MAX_VALUE);
                                            // Reaches the search view's inner text field through
                                            // its appcompat id, which is needed only to change its
                                            // text and hint colours.
                                            EditText editText = (EditText) citySearchView.findViewById(android.support.v7.appcompat.R.id.search_src_text);
                                            editText.setTextColor(Color.parseColor("#333333"));
                                            editText.setHintTextColor(getResources().getColor(R.color.grey_pb));
                                            citySearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                                                @Override
                                                public boolean onQueryTextSubmit(String newText) {
                                                    searchCityList = null;

                                                    if (newText != null && !newText.equals("")) {
                                                        pageOffset = 0;
                                                        searchCity(newText);
                                                    }

                                                    return false;
                                                }

                                                @Override
                                                public boolean onQueryTextChange(String newText) {
                                                    searchCityList = null;

                                                    if (newText != null && newText.equals("")) {
                                                        pageOffset = 0;
                                                        getCityList();
                                                    }

                                                    return false;
                                                }
                                            });
                                        }
                                    } else {
                                        // An empty first page closes the dialog, since there is
                                        // nothing to choose.
                                        if (cityDialog != null && cityDialog.isShowing()) {
                                            cityDialog.dismiss();
                                        }
                                        Toast.makeText(AddEkycActivity.this, "Data Not Available", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    if (cityDialog != null && cityDialog.isShowing()) {
                                        cityDialog.dismiss();
                                    }
                                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                                }
                            }
                            // Reached for any successful HTTP response, including one with a null
                            // body, which leaves the list as it was.
                            hideProgressDialog();

                        } else {
                            if (cityDialog != null && cityDialog.isShowing()) {
                                cityDialog.dismiss();
                            }
                            hideProgressDialog();
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<CityList> call, @NonNull Throwable t) {
                        hideProgressDialog();
                        if (cityDialog != null && cityDialog.isShowing()) {
                            cityDialog.dismiss();
                        }
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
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
     * Builds a new city dialog and then loads its first page. The list view, the load-more footer
     * and the search view must exist before getCityList runs, because it sets the adapter, the
     * footer's listener and the search listener on them. Exceptions here only hide the progress
     * dialog.
     */
    private void getCityValues() {
        try {
            // A new dialog always starts browsing from the first page, whatever a previous dialog
            // had loaded.
            pageOffset = 0;

            View view = View.inflate(AddEkycActivity.this, R.layout.dialog_list_service, null);
            cityDialog = new Dialog(AddEkycActivity.this);
            cityDialog.setContentView(view);
            cityDialog.show();


            cityListView = view.findViewById(R.id.list_picklist_service);
            loadMoreButton = new Button(AddEkycActivity.this);
            loadMoreButton.setText("Load More");
            // The footer is added before any adapter is set; on older platform versions ListView
            // accepts footers only before setAdapter.
            cityListView.addFooterView(loadMoreButton);

            TextView textHeading = view.findViewById(R.id.txt_header_service);
            textHeading.setText("Select City");
            Window window = cityDialog.getWindow();
            WindowManager.LayoutParams wlp = window.getAttributes();

            // Places the dialog at the top of the screen, sized to its content, and clears the dim
            // flag so the form behind stays visible.
            wlp.gravity = Gravity.TOP;
            wlp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            window.setAttributes(wlp);

            citySearchView = view.findViewById(R.id.countrySearchbar_service);
            getCityList();
        } catch (Exception e) {
            hideProgressDialog();
        }

    }

    /**
     * Browse paging: moves pageOffset on by 100 and appends the next page to cityList. For
     * example, after the first page, offset 0 becomes 100 and records 100 to 199 are requested; if
     * 42 come back, the footer button is hidden. The adapter is rebuilt from the whole list each
     * time.
     */
    private void getMoreCityData(View view) {
        try {
            pageOffset = pageOffset + 100;
            BajajApplication.getmAPIService().AllCityList(citySchemaId, bearerToken, pageSize, pageOffset).enqueue(new Callback<CityList>() {
                @Override
                public void onResponse(@NonNull Call<CityList> call, @NonNull Response<CityList> response) {
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            if (response.body().getIsRequestSuccessfull()) {
                                if (response.body().getData() != null && response.body().getData().size() > 0) {
                                    cityData = response.body().getData();

                                    for (Datum data : cityData) {
                                        if (data.getDocumentId() != null && data.getDisplayName() != null && !data.getDisplayName().equals("")) {
                                            cityList.add(new ListData(data.getDocumentId(), data.getDisplayName()));
                                        }
                                    }
                                    // A page shorter than 100 is taken as the last one, so
                                    // load-more is hidden.
                                    if (cityData != null && cityData.size() < 100) {
                                        loadMoreButton.setVisibility(Button.GONE);
                                    }
                                    if (cityList != null) {
                                        // The first visible row is read before the adapter is
                                        // replaced, because setting a new adapter resets the
                                        // list's position.
                                        int index = cityListView.getFirstVisiblePosition();
                                        cityAdapter = new CityListAdapter(getApplicationContext(), R.layout.row_custom_autocompletelist_service, cityList);
                                        cityListView.setAdapter(cityAdapter);
                                        // to get the previous Listview position after appending data to prevent Listview from scrolling up
                                        cityListView.setSelectionFromTop(index + 1, 0);

                                    }
                                } else {
                                    // An empty page also ends paging.
                                    loadMoreButton.setVisibility(Button.GONE);
                                    Toast.makeText(AddEkycActivity.this, "Data Not Available", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    }
                }


                @Override
                public void onFailure(@NonNull Call<CityList> call, @NonNull Throwable t) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes an empty JPEG file in the app's external pictures directory, named from a timestamp
     * down to the second. createTempFile adds its own random part, so two photos in the same
     * second still get different files. The path is stored in currentPhotoPath for the capture
     * result, and creation errors are thrown to opencamera.
     */
    private File getPictureFile() throws IOException {
        String timestamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        String imageFileName = "ZOFTINO_" + timestamp;
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File pictureFile = File.createTempFile(imageFileName, ".jpg", storageDir);
        currentPhotoPath = pictureFile.getAbsolutePath();
        return pictureFile;
    }

    /**
     * Heading and hint shown at the top of the image source dialog.
     */
    String imagePopUpHeading = "Select Image From", imagePopUpHint = "For better image experience please capture photo in Horizontal/Landscape mode";

    /**
     * Shows the camera, gallery and delete choices for the document selected by SystemName. Each
     * choice closes the dialog before acting, so a permission prompt or another activity does not
     * open over it.
     */
    private void imageUploadPopUp(View view) {
        try {
            View viewPopup = View.inflate(AddEkycActivity.this, R.layout.dialog_layout_pb, null);
            Dialog customDialog = new Dialog(AddEkycActivity.this);
            customDialog.setContentView(viewPopup);
            customDialog.show();

            TextView cameraTextView = viewPopup.findViewById(R.id.cameraText);
            TextView galleryTextView = viewPopup.findViewById(R.id.galleryText);
            TextView imageDeleteText = viewPopup.findViewById(R.id.deleteText);


            TextView imagePopUpHeadText = viewPopup.findViewById(R.id.imagePopUpHeading);
            TextView imagePopUpHintText = viewPopup.findViewById(R.id.imagePopUpText);

            imagePopUpHeadText.setText(imagePopUpHeading);
            cameraTextView.setText(cameraLabel);
            galleryTextView.setText(galleryLabel);
            imageDeleteText.setText(deleteLabel);
            imagePopUpHintText.setText(imagePopUpHint);

            cameraTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    customDialog.dismiss();
                    // When the check returns false, nothing opens here; onRequestPermissionsResult
                    // receives the same request code and opens the camera if the permission is
                    // then granted.
                    boolean result = CheckPermission.checkCameraPermission(AddEkycActivity.this, PERMISSION_REQUEST_CAMERA);
                    if (result) {
                        opencamera();
                    }
                }
            });

            galleryTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    customDialog.dismiss();
                    // Same flow as the camera choice, answered under
                    // PERMISSION_REQUEST_EXTERNAL_STORAGE.
                    boolean result = CheckPermission.checkStoragePermission(AddEkycActivity.this, PERMISSION_REQUEST_EXTERNAL_STORAGE);

                    if (result) {
                        openGallary();
                    }
                }
            });

            imageDeleteText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clears only the uploaded flag for the current document, so submit is refused
                    // until that document is uploaded again. The preview, the stored Glide request
                    // and the server attachment are left as they are. Any SystemName other than
                    // the RC one counts as the driving licence.
                    customDialog.dismiss();

                    if (SystemName.equalsIgnoreCase("KYC_REGISTRATIONCERTIFICATE")) {
                        IsRCUploaded = false;
                    } else {
                        IsDLUploaded = false;
                    }

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Request codes handed to CheckPermission and matched again in onRequestPermissionsResult;
     * each must stay equal to its case there.
     */
    private static final int PERMISSION_REQUEST_CAMERA = 111;
    private static final int PERMISSION_REQUEST_EXTERNAL_STORAGE = 112;

    /**
     * Binds the form views, pre-fills them and wires every click listener. vehicleDetail must
     * already be parsed, which onCreate does first. Only non-null vehicle fields are copied, so a
     * null field leaves the layout's own text in place.
     */
    private void initView() {
        try {
            backButton = findViewById(R.id.btn_back_service);
            backButton.setText("E-KYC");
            backButton.setOnClickListener(view -> finish());

            registrationNumberTextView = findViewById(R.id.kyc_registration_number);
            modelNameTextView = findViewById(R.id.kyc_modelname);
            nameEditText = findViewById(R.id.kyc_name);
            mobileEditText = findViewById(R.id.kyc_number);
            emailEditText = findViewById(R.id.kyc_mail);
            cityTextView = findViewById(R.id.kyc_city);
            rcUploadLayout = findViewById(R.id.linearLayoutUploadRc);
            dlUploadLayout = findViewById(R.id.lnr_upload);
            rcFrame = findViewById(R.id.frame_reg_certificate);
            dlFrame = findViewById(R.id.frame_drivinglicence);
            rcImageView = findViewById(R.id.imgRC);
            dlImageView = findViewById(R.id.imgDrivingLicence);
            submitButton = findViewById(R.id.submit_ekyc);


            if (vehicleDetail != null) {
                if (vehicleDetail.getCode() != null)
                    registrationNumberTextView.setText(vehicleDetail.getCode());
                if (vehicleDetail.getActiveCustomerName() != null)
                    nameEditText.setText(vehicleDetail.getActiveCustomerName());
                if (vehicleDetail.getCustomerMobile() != null)
                    mobileEditText.setText(vehicleDetail.getCustomerMobile());
                if (vehicleDetail.getCustomerEmail() != null)
                    emailEditText.setText(vehicleDetail.getCustomerEmail());
                if (vehicleDetail.getItemName() != null)
                    modelNameTextView.setText(vehicleDetail.getItemName());

            } else {
                registrationNumberTextView.setText(registrationNo);
            }

            // Each upload area sets the target preview and the document's system name before
            // opening the source dialog. These names are sent to the server as attachment names
            // and are also the keys of hashMapAttachment.
            rcUploadLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectedImageView = findViewById(R.id.imgRC);
                    SystemName = "KYC_REGISTRATIONCERTIFICATE";
                    imageUploadPopUp(view);
                }
            });

            dlUploadLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectedImageView = findViewById(R.id.imgDrivingLicence);
                    SystemName = "KYC_DRIVINGLICENCE";
                    imageUploadPopUp(view);
                }
            });

            // The city dialog is built only with a connection; otherwise the base activity's
            // internet dialog is shown.
            cityTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (checkForInternet()) {
                        getCityValues();
                    } else {
                        showInternetDialog();
                    }
                }
            });

            // Opens the full-size view only after an image has been shown for that document.
            rcFrame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (rcImageRequest != null)
                        showFullImageDialog(view, rcImageRequest, SENDER_RC);
                }
            });

            dlFrame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (dlImageRequest != null)
                        showFullImageDialog(view, dlImageRequest, SENDER_DL);
                }
            });

            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    submitEkycForm(view);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps an attachment system name to the id of an attachment that already exists on the server.
     * Filled by listofAttachments; a key here makes the next image for that document use a replace
     * call instead of an upload.
     */
    public Map<String, String> hashMapAttachment = new HashMap<>();

    /**
     * Fetches the record's attachments once, from onCreate, and stores the ids of its
     * driving-licence and registration-certificate entries in hashMapAttachment. The schema id and
     * token come from the JSON saved in Storage. When several entries share a system name, the
     * last one in the array wins. Until this call returns, the map is empty and images take the
     * upload path.
     */
    private void listofAttachments() {
        showProgressDialog();
        Gson gson = new Gson();
        String schemaId = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class).getSchemaId("Installbase");
        String bearerToken = "Bearer " + gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class).getAuthorization();


        BajajApplication.getmAPIService().listofAttachments(schemaId, ibId, bearerToken).enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                if (response.isSuccessful()) {
                    // Progress is hidden before parsing, so a parse error, which is only logged,
                    // still leaves the screen usable.
                    hideProgressDialog();
                    // An empty body leaves the map empty, so both documents will be uploaded as
                    // new attachments.
                    if (response.body() != null && response.body().length() > 0) {
                        try {
                            JSONArray jsonArray = new JSONArray(response.body());
                            attachmentLists = new ArrayList<>();

                            // Deserialises only fields marked with Gson's Expose annotation into
                            // AttachmentList objects.
                            attachmentLists = Arrays.asList(new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().fromJson(jsonArray.toString(), AttachmentList[].class));


                            for (AttachmentList attch : attachmentLists) {
                                System.out.println("List " + attch.getSystemName());

                                // A missing name and the literal text "null" are both skipped;
                                // names are compared without regard to case.
                                if (attch.getSystemName() != null &&
                                        !attch.getSystemName().equalsIgnoreCase("null") && attch.getSystemName().equalsIgnoreCase("KYC_DRIVINGLICENCE")) {
                                    hashMapAttachment.put("KYC_DRIVINGLICENCE", attch.getAttachmentId());
                                }
                                if (attch.getSystemName() != null &&
                                        !attch.getSystemName().equalsIgnoreCase("null") && attch.getSystemName().equalsIgnoreCase("KYC_REGISTRATIONCERTIFICATE")) {
                                    hashMapAttachment.put("KYC_REGISTRATIONCERTIFICATE", attch.getAttachmentId());
                                }
                            }

                            System.out.println("AttachmentId " + AttachmentId);
                        } catch (Exception e) {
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
                Toast.makeText(getApplicationContext(), getResources().getText(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            }
        });

    }

    String mobilePattern = "[0-9]{10}";
    String emailPattern = "^[a-zA-Z0-9._%+-]+@[a-zA-Z0-9.-]+\\.[a-zA-Z0-9.-]{2,}$";


    /**
     * Document now being handled, either "KYC_REGISTRATIONCERTIFICATE" or "KYC_DRIVINGLICENCE". It
     * is set by an upload-area click and read by the delete choice, the upload and replace methods
     * and onActivityResult.
     */
    public String SystemName;

    /**
     * Opens the system image picker only when CheckPermission.checkPermission returns true; the
     * pick returns under PICK_FROM_FILE.
     */
    private void openGallary() {
        try {
            if (CheckPermission.checkPermission(AddEkycActivity.this)) {
                Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                startActivityForResult(intent, PICK_FROM_FILE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Starts the camera app, which writes its photo into a new file from getPictureFile. When no
     * app can handle the capture intent, nothing happens. The image comes back in that file, which
     * is why the capture result is read from currentPhotoPath and not from the returned intent.
     */
    private void opencamera() {
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_FINISH_ON_COMPLETION, true);

            if (intent.resolveActivity(getPackageManager()) != null) {

                File pictureFile = null;
                try {
                    pictureFile = getPictureFile();

                } catch (IOException e) {
                    Toast.makeText(AddEkycActivity.this, "Photo file can't be created, please try again", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (pictureFile != null) {
                    // A content URI from FileProvider is passed instead of a file URI, since newer
                    // Android versions reject file URIs shared with another app. The authority
                    // must match a provider declared in the app manifest.
                    Uri photoURI = FileProvider.getUriForFile(AddEkycActivity.this, "com.syvovio.bajajconnect.fileprovider", pictureFile);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                    startActivityForResult(intent, REQUEST_PICTURE_CAPTURE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces an existing attachment with the last cropped image. It writes imageBytes to the
     * cache file, looks up the attachment id by SystemName and sends both. When imageBytes is
     * null, nothing is sent and no flag changes. Any exception, including a failed file write,
     * only hides the progress dialog.
     */
    private void replaceImage() {
        try {
            if (imageBytes != null) {
                profileImageFile = new File(getCacheDir(), "profile.png");
                FileOutputStream mFos = new FileOutputStream(profileImageFile);
                mFos.write(imageBytes);
                mFos.flush();
                mFos.close();

                Gson gson = new Gson();
                String schemaId = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class).getSchemaId("Installbase");
                String systemName = SystemName;
                String displayName = SystemName;
                Identity identity = gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class);
                String bearerToken = "Bearer " + identity.getAuthorization();
                String contactID = identity.getContactId();
                // Called only when onActivityResult found SystemName in the map, so the id lookup
                // has a value.
                AttachmentId = hashMapAttachment.get(systemName);
                // Marks the document as uploaded when the request is sent; none of the callbacks
                // below clear the flag.
                if (systemName.equalsIgnoreCase("KYC_REGISTRATIONCERTIFICATE")) {
                    IsRCUploaded = true;
                } else {
                    IsDLUploaded = true;
                }

                BajajApplication.getmAPIService().replaceImage(schemaId, ibId, AttachmentId, Utility.getRetroRequestImage("data", profileImageFile), bearerToken, systemName, displayName).enqueue(new Callback<Identity>() {
                    @Override
                    public void onResponse(@NonNull Call<Identity> call, @NonNull Response<Identity> response) {
                        if (response.isSuccessful()) {
                            hideProgressDialog();
                            if (response.body() != null) {
                                Identity mResponse = response.body();
                                // On server success nothing more is needed; the progress dialog
                                // was already hidden above.
                                if (mResponse.getIsRequestSuccessfull()) {
                                    return;
                                } else {
                                    if (mResponse.getMessage() != null && !mResponse.getMessage().equals("")) {
                                        Toast.makeText(getApplicationContext(), mResponse.getMessage(), Toast.LENGTH_SHORT).show();
                                        hideProgressDialog();
                                    }
                                }
                            }
                            hideProgressDialog();
                        } else {
                            hideProgressDialog();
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
        } catch (Exception e) {
            hideProgressDialog();

        }
    }

    /**
     * Camera version of replaceImage. It sends the captured file directly, with no crop and no
     * cache copy, and marks the document as uploaded when the request is sent. There is no
     * try/catch here; onActivityResult's catch around the call logs any exception.
     */
    private void replaceImageCamera(File imageFile) {
        Gson gson = new Gson();
        String schemaId = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class).getSchemaId("Installbase");
        String systemName = SystemName;
        String token = gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class).getAuthorization();
        String bearerToken = "Bearer " + token;
        AttachmentId = hashMapAttachment.get(systemName);
        if (systemName.equalsIgnoreCase("KYC_REGISTRATIONCERTIFICATE")) {
            IsRCUploaded = true;
        } else {
            IsDLUploaded = true;
        }
        BajajApplication.getmAPIService().replaceImage(schemaId, ibId, AttachmentId, Utility.getRetroRequestImage("Data", imageFile), bearerToken, systemName, systemName).enqueue(new Callback<Identity>() {
            @Override
            public void onResponse(@NonNull Call<Identity> call, @NonNull Response<Identity> response) {
                // A successful reply changes nothing on screen; only a server-side refusal with a
                // message shows that message.
                if (response.isSuccessful() && response.body() != null) {
                    Identity mResponse = response.body();
                    if (!mResponse.getIsRequestSuccessfull()) {
                        if (mResponse.getMessage() != null && !mResponse.getMessage().equals("")) {
                            Toast.makeText(getApplicationContext(), mResponse.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    hideProgressDialog();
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

    /**
     * Appends a pending KYC entry built from the form to vehicleDetail and sends the whole vehicle
     * to the server. It does nothing without vehicleDetail, which exists only when the intent
     * carried vehicle JSON. The city name is the city field's text and the id is selectedCityId.
     * Success closes the activity; every failure shows an error popup and leaves the form for a
     * retry.
     */
    private void saveEKYCData() {
        if (vehicleDetail != null) {
            showProgressDialog();
            KYCHistory kycHistory = new KYCHistory();
            kycHistory.setRegistrationNo(registrationNumberTextView.getText().toString());
            kycHistory.setEmailId(emailEditText.getText().toString());
            kycHistory.setMobileNo(mobileEditText.getText().toString());
            kycHistory.setCityId(selectedCityId);
            kycHistory.setCityName(cityTextView.getText().toString());
            kycHistory.setCustomerName(nameEditText.getText().toString());
            kycHistory.setKYCStatus("Pending");
            kycHistory.setModelName(modelNameTextView.getText().toString());
            // Local time to the minute, in the device's locale, with no seconds or zone.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm", Locale.getDefault());
            Date currentDate = new Date();
            String formattedDate = dateFormat.format(currentDate);
            kycHistory.setDocumentDateTime(formattedDate);

            // Appends to the list already in vehicleDetail. A failed save takes the entry back
            // out, so a retry adds only one entry.
            if (vehicleDetail.getkYCHistory() != null && vehicleDetail.getkYCHistory().size() != 0) {
                vehicleDetail.getkYCHistory().add(kycHistory);
            } else {
                // A null or empty history is replaced by a new list that holds only this entry.
                List<KYCHistory> kYCHistories = new ArrayList<>();
                kYCHistories.add(kycHistory);
                vehicleDetail.setkYCHistory(kYCHistories);
            }
            Gson gson = new Gson();
            String schemaId = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class).getSchemaId("Installbase");
            String token = gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class).getAuthorization();

            String bearerToken = "Bearer " + token;


           String veh = gson.toJson(vehicleDetail);

            // Sends the vehicleDetail object itself, so the entry appended above is part of the
            // request body.
            BajajApplication.getmAPIService().updateVehicle(schemaId, ibId, vehicleDetail, bearerToken).enqueue(new Callback<UpdateVehicleResponse>() {
                @Override
                public void onResponse(Call<UpdateVehicleResponse> call, Response<UpdateVehicleResponse> response) {
                    if (response.body() != null && response.isSuccessful()) {
                        if (response.body().getIsRequestSuccessfull()) {
                            hideProgressDialog();
                            finish();
                        } else {
                            vehicleDetail.getkYCHistory().remove(kycHistory);
                            hideProgressDialog();
                            Errorpopup("Something Went Wrong");
                        }
                    } else {
                        vehicleDetail.getkYCHistory().remove(kycHistory);
                        hideProgressDialog();
                        Errorpopup("Something Went Wrong");
                    }
                }

                @Override
                public void onFailure(Call<UpdateVehicleResponse> call, Throwable t) {
                    vehicleDetail.getkYCHistory().remove(kycHistory);
                    hideProgressDialog();
                    Errorpopup("Something Went Wrong");
                }
            });

        }
    }

    /**
     * Searches cities by name at pageOffset and adds the results to searchCityList. Its load-more
     * listener replaces the browse one and repeats the same text 100 records further on. For
     * example, submitting a query requests offset 0 into a fresh list; load-more then requests
     * offset 100 and appends. Clearing the query hands the footer back to browse paging through
     * getCityList.
     */
    private void searchCity(String text) {
        try {
            loadMoreButton.setVisibility(Button.VISIBLE);
            loadMoreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pageOffset = pageOffset + 100;
                    searchCity(text);
                }
            });

            BajajApplication.getmAPIService().SearchCity(citySchemaId, bearerToken, text, pageSize, pageOffset).enqueue(new Callback<CityList>() {
                @Override
                public void onResponse(@NonNull Call<CityList> call, @NonNull Response<CityList> response) {
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            if (response.body().getIsRequestSuccessfull()) {
                                if (response.body().getData() != null && response.body().getData().size() > 0) {

                                    cityData = response.body().getData();
                                    // The list is null only at the start of a new query, because
                                    // the query listeners clear it first.
                                    if (searchCityList == null) {
                                        searchCityList = new ArrayList<>();
                                    }

                                    for (Datum data : cityData) {
                                        if (data.getDocumentId() != null && data.getDisplayName() != null && !data.getDisplayName().equals("")) {
                                            searchCityList.add(new ListData(data.getDocumentId(), data.getDisplayName()));
                                        }
                                    }
                                    // As in browse paging, a page shorter than 100 ends the search
                                    // results.
                                    if (cityData != null && cityData.size() < 100) {
                                        loadMoreButton.setVisibility(Button.GONE);
                                    }

                                    if (searchCityList != null) {
                                        // As in getMoreCityData, the first visible row is read
                                        // before the adapter is replaced.
                                        int index = cityListView.getFirstVisiblePosition();
                                        cityAdapter = new CityListAdapter(getApplicationContext(), R.layout.row_custom_autocompletelist_service, searchCityList);
                                        cityListView.setAdapter(cityAdapter);
                                        // to get the previous Listview position after appending data to prevent Listview from scrolling up
                                        cityListView.setSelectionFromTop(index + 1, 0);
                                    }
                                } else {
                                    // An empty page ends paging for this query, including when a
                                    // load-more page comes back empty.
                                    loadMoreButton.setVisibility(Button.GONE);
                                    Toast.makeText(AddEkycActivity.this, "Data Not Available", Toast.LENGTH_SHORT).show();
                                }

                            } else {
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                            }
                        }

                    } else {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<CityList> call, @NonNull Throwable t) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Public with a View parameter, the signature the platform needs for a click handler declared
     * in layout XML. It expands the city search field and does nothing before a city dialog has
     * created citySearchView.
     */
    public void searchViewOnClickService(View view) {
        if (citySearchView != null) {
            citySearchView.setIconified(false);
        }
    }

    /**
     * Shows one document image full screen with a back-style header. The views are looked up in
     * the dialog's onCreate, which runs on the first show, after setContentView has set the layout
     * below. The same Glide request that filled the small preview loads the full-size view.
     */
    private void showFullImageDialog(View view, RequestBuilder<Drawable> requestBuilder, final int sender) {
        try {
            View viewPopup = View.inflate(AddEkycActivity.this, R.layout.image_view_dialog_service, null);

            fullImageDialog = new Dialog(AddEkycActivity.this, android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen) {
                ImageView fullImageView;
                Button headerButton;

                @Override
                protected void onCreate(Bundle savedInstanceState) {
                    super.onCreate(savedInstanceState);
                    fullImageView = findViewById(R.id.fullSizeImageView_service);
                    headerButton = findViewById(R.id.btn_back_service);
                    if (sender == SENDER_RC) {
                        headerButton.setText("Registration Certificate");
                    }
                    if (sender == SENDER_DL) {
                        headerButton.setText("Driving Licence");
                    }

                    requestBuilder.into(fullImageView);

                    headerButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            fullImageDialog.dismiss();
                        }
                    });
                }
            };
            // setContentView must come before show, because onCreate, run by show, looks up the
            // views in this layout.
            fullImageDialog.setContentView(viewPopup);
            fullImageDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Checks the form before saving, in this order: connection, then registration number, name,
     * mobile and both documents uploaded, all reported with one general message. Then the mobile
     * number must match mobilePattern, and a non-empty email must match emailPattern. For example,
     * a mobile value of "12345" passes the first stage but fails the pattern; an empty email is
     * accepted. City is not checked.
     */
    private void submitEkycForm(View view) {
        try {
            String errorMsg = "";
            boolean errorFlag = false;

            if (checkForInternet()) {
                // Text that is only spaces counts as empty, because it is trimmed before the
                // comparison.
                if (registrationNumberTextView.getText() == null || registrationNumberTextView.getText() != null && registrationNumberTextView.getText().toString().trim().equals("")) {
                    errorFlag = true;
                } else if (nameEditText.getText() == null || nameEditText.getText() != null && nameEditText.getText().toString().trim().equals("")) {
                    errorFlag = true;
                } else if (mobileEditText.getText() == null || mobileEditText.getText() != null && mobileEditText.getText().toString().trim().equals("")) {
                    errorFlag = true;
                } else if (!IsDLUploaded || !IsRCUploaded) {
                    errorFlag = true;
                }
                if (errorFlag) {
                    errorMsg = "Please enter all the mandatory fields and/or upload mandatory documents";
                    Errorpopup(errorMsg);
                } else {
                    if (!mobileEditText.getText().toString().matches(mobilePattern)) {
                        errorMsg = "Please Enter Valid 10 Digit Mobile Number";
                        Errorpopup(errorMsg);
                    } else {
                        if ((!emailEditText.getText().toString().equalsIgnoreCase("")) && !emailEditText.getText().toString().matches(emailPattern)) {
                            errorMsg = "Please Enter Valid Email Address";
                            Errorpopup(errorMsg);
                        } else {
                            saveEKYCData();

                        }
                    }
                }
            } else {
                showInternetDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Start false and gate submitEkycForm. Uploads set them on server success, replaces set them
     * when the request is sent, and the delete choice clears them.
     */
    private Boolean IsRCUploaded = false;
    private Boolean IsDLUploaded = false;

    /**
     * Uploads the last cropped image as a new attachment for SystemName. It writes imageBytes to
     * the cache file first; a write error is ignored, and when imageBytes is null the previous
     * file object is sent. The document is marked as uploaded only when the server reports
     * success.
     */
    private void uploadImage() {

        try {
            if (imageBytes != null) {
                profileImageFile = new File(getCacheDir(), "profile.png");
                FileOutputStream mFos = new FileOutputStream(profileImageFile);
                mFos.write(imageBytes);
                mFos.flush();
                mFos.close();
            }
        } catch (Exception e) {

        }

        Gson gson = new Gson();
        String schemaId = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class).getSchemaId("Installbase");
        String systemName = SystemName;
        Identity identity = gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class);

        String bearerToken = "Bearer " + identity.getAuthorization();
        String contactID = identity.getContactId();

        // The part name is "Data", and the system name is sent as both the system name and the
        // display name.
        BajajApplication.getmAPIService().uploadImage(schemaId, ibId, Utility.getRetroRequestImage("Data", profileImageFile), bearerToken, systemName, systemName).enqueue(new Callback<Identity>() {
            @Override
            public void onResponse(@NonNull Call<Identity> call, @NonNull Response<Identity> response) {
                if (response.isSuccessful()) {
                    if (response.body() == null) return;
                    Identity identity = response.body();
                    if (identity == null) return;
                    if (identity.getIsRequestSuccessfull()) {
                        hideProgressDialog();
                        if (systemName.equalsIgnoreCase("KYC_REGISTRATIONCERTIFICATE")) {
                            IsRCUploaded = true;
                        } else {
                            IsDLUploaded = true;
                        }

                    } else {
                        // A refusal with no message returns here without a toast.
                        if (identity.getMessage() == null || identity.getMessage().equals("")) return;
                        hideProgressDialog();
                        Toast.makeText(getApplicationContext(), identity.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    hideProgressDialog();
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

    /**
     * Camera version of uploadImage: it sends the captured file directly and sets the uploaded
     * flag only when the server reports success.
     */
    private void uploadImageCamera(File imageFile) {
        Gson gson = new Gson();
        String schemaId = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class).getSchemaId("Installbase");
        String systemName = SystemName;


        String token = gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class).getAuthorization();
        String bearerToken = "Bearer " + token;
        BajajApplication.getmAPIService().uploadImage(schemaId, ibId, Utility.getRetroRequestImage("Data", imageFile), bearerToken, systemName, systemName).enqueue(new Callback<Identity>() {
            @Override
            public void onResponse(@NonNull Call<Identity> call, @NonNull Response<Identity> response) {
                if (response.isSuccessful() && response.body() != null) {
                    Identity mResponse = response.body();
                    if (mResponse.getIsRequestSuccessfull()) {
                        if (systemName.equalsIgnoreCase("KYC_REGISTRATIONCERTIFICATE"))
                            IsRCUploaded = true;
                        else
                            IsDLUploaded = true;
                    } else if (mResponse.getMessage() != null && !mResponse.getMessage().equals("")) {
                        hideProgressDialog();
                        Toast.makeText(getApplicationContext(), mResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    hideProgressDialog();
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

    /**
     * Handles three results, each in its own if. A gallery pick goes to the crop screen, and the
     * crop result is read, shown and uploaded or replaced. A camera capture is shown and uploaded
     * or replaced directly, without cropping. Whether a document is replaced or uploaded depends
     * only on whether hashMapAttachment has a key for SystemName.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
                if (data != null) {
                    CropImage.ActivityResult result = CropImage.getActivityResult(data);
                    if (resultCode == RESULT_OK) {
                        Uri resultUri = result.getUri();

                        try {
                            // Reads the cropped image back from the crop library's output URI and
                            // turns it into JPEG bytes at full quality for the upload.
                            InputStream cropStream = getContentResolver().openInputStream(resultUri);
                            bitmap = BitmapFactory.decodeStream(cropStream);
                            cropStream.close();
                            ByteArrayOutputStream stream = new ByteArrayOutputStream();
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                            imageBytes = stream.toByteArray();

                        } catch (Exception e) {
                            // When the crop output can't be read, an error is shown and nothing
                            // is displayed or uploaded.
                            e.printStackTrace();
                            hideProgressDialog();
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The preview loads from the crop URI, not from the bytes. Keeping the
                        // request per document lets the full-size dialog show the right image
                        // later.
                        RequestBuilder<Drawable> requestBuilder = Glide.with(getApplicationContext()).load(resultUri);
                        // findViewById returns the same view object each time, so a reference
                        // comparison tells which preview was chosen.
                        if (selectedImageView == findViewById(R.id.imgRC)) {
                            rcImageRequest = requestBuilder;
                        } else if (selectedImageView == findViewById(R.id.imgDrivingLicence)) {
                            dlImageRequest = requestBuilder;
                        }
                        requestBuilder.into(selectedImageView);

                        // The crop path checks the connection before uploading; without one, the
                        // image is shown but not sent.
                        if (checkForInternet()) {
                            if (hashMapAttachment != null && hashMapAttachment.containsKey(SystemName)) {
                                replaceImage();
                            } else {
                                uploadImage();
                            }
                        } else {
                            showInternetDialog();
                        }
                    } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                        Exception error = result.getError();
                    }

                } else {
                    hideProgressDialog();
                }
            }
            // The camera wrote the full image into currentPhotoPath, so the file is read from
            // there. Nothing happens if the file is missing or no preview was chosen.
            if (requestCode == REQUEST_PICTURE_CAPTURE && resultCode == RESULT_OK) {
                try {
                    File imageFile = new File(currentPhotoPath);
                    if (imageFile.exists() && selectedImageView != null) {
                        RequestBuilder<Drawable> requestBuilder = Glide.with(getApplicationContext()).load(Uri.fromFile(imageFile));
                        if (selectedImageView == findViewById(R.id.imgRC)) {
                            rcImageRequest = requestBuilder;
                        } else if (selectedImageView == findViewById(R.id.imgDrivingLicence)) {
                            dlImageRequest = requestBuilder;
                        }
                        requestBuilder.into(selectedImageView);
                        if (hashMapAttachment != null && hashMapAttachment.containsKey(SystemName)) {
                            replaceImageCamera(imageFile);
                        } else {
                            uploadImageCamera(imageFile);
                        }

                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            // Keeps the picked URI, decodes it once, then passes it to the crop screen. The upload
            // happens only after the crop result returns under the crop library's request code.
            if (requestCode == PICK_FROM_FILE && resultCode == RESULT_OK) {
                if (data.getData() != null) {
                    galleryUri = data.getData();
                }
                try {
                    bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), galleryUri);
                    Bitmap.createScaledBitmap(bitmap, 80,
                            80, true);
                } catch ( IOException e) {
                    e.printStackTrace();
                }
                cropmyImage(galleryUri);
            }
        } catch (Exception e) {
            hideProgressDialog();
            e.printStackTrace();
        }
    }

    /**
     * Reads the intent extras and parses the vehicle JSON before initView, which pre-fills from
     * it. The city schema id and token are read before initView so the city click handler can use
     * them. listofAttachments runs last, so the attachment map fills while the user works on the
     * form.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_ekyc);
        Gson gson = new Gson();
        // The vehicle arrives as a JSON string; a missing or empty extra leaves vehicleDetail
        // null, and then saveEKYCData does nothing.
        String vehicleStr = getIntent().getStringExtra("CurrentVehicleDetails");
        registrationNo = getIntent().getStringExtra("RegistrationNoForKYC");
        ibId = getIntent().getStringExtra("IBID");
        if (vehicleStr != null && !vehicleStr.equals("")) {
            vehicleDetail = gson.fromJson(vehicleStr, VehicleDetail.class);
        }

        citySchemaId = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class).getSchemaId("City");

        bearerToken = "Bearer " + gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class).getAuthorization();
        initView();
        listofAttachments();
    }

    /**
     * Answers the camera and storage requests started from the image source dialog. When granted,
     * the chosen source opens at once. When denied but a rationale may still be shown, a dialog
     * offers to ask again under the same request code. When denied and the platform no longer
     * shows a rationale, which is the case after "don't ask again", a dialog with no permission
     * and request code 0 is shown.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        try {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);

            switch (requestCode) {
                case PERMISSION_REQUEST_CAMERA: {
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        opencamera();
                    } else if (ActivityCompat.shouldShowRequestPermissionRationale(AddEkycActivity.this, Manifest.permission.CAMERA)) {
                        CheckPermission.openPermissionConfirmDialog(AddEkycActivity.this, Manifest.permission.CAMERA, PERMISSION_REQUEST_CAMERA, "If you don't grant the permission, then the application will not behave properly", false);

                    }   else {
                        CheckPermission.openPermissionConfirmDialog(AddEkycActivity.this, null, 0, "Application Needs your permission to access Camera", true);
                    }
                    break;
                }
                case PERMISSION_REQUEST_EXTERNAL_STORAGE: {
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        openGallary();
                    } else if (ActivityCompat.shouldShowRequestPermissionRationale(AddEkycActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        CheckPermission.openPermissionConfirmDialog(AddEkycActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, PERMISSION_REQUEST_EXTERNAL_STORAGE, "If you don't grant the permission, then the application will not behave properly", false);
                    }  else {
                        CheckPermission.openPermissionConfirmDialog(AddEkycActivity.this, null, 0, "Application needs your permission to access storage", true);
                    }
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a non-cancelable confirmation dialog with the call button hidden. Its done button
     * finishes the activity directly.
     */
    public void popupThankYou() {
        hideProgressDialog();
        AlertDialog.Builder builder = new AlertDialog.Builder(AddEkycActivity.this);
        View view = getLayoutInflater().inflate(R.layout.service_booked_popup_dealer, null);
        TextView txtStatus = (TextView) view.findViewById(R.id.txtStatus);

        Button call = (Button) view.findViewById(R.id.call_dealer_popup);
        call.setVisibility(View.INVISIBLE);
        TextView testrideBookedpopup = (TextView) view.findViewById(R.id.testrideBookedpopup);
        testrideBookedpopup.setText("Your details have been submitted" +
                "to our representative for approval");
        Button done = (Button) view.findViewById(R.id.ic_done);

        builder.setView(view);
        builder.setCancelable(false);
        builder.show();
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.setPositiveButton("", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }

                });

                finish();
            }
        });
    }
}
