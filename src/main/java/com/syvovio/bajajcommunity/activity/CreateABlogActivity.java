/*
 * Lets the user write a blog post for a community ride event: a title, a two-line short
 * description, a body with a 500-character counter, and an optional cover image from the camera or
 * gallery. onCreate reads the community name and event id from the intent and the stored provision
 * and identity. It then binds the views through InitValues, SetValues and GetValues, and starts
 * getRideData, which chains into getRideMembersList; rideDetail is set only when that member reply
 * succeeds with data, and until then the upload button refuses to act. With no image, uploading
 * calls UpdateRideAttachment directly; with an image, UploadBlogAttachment first sends the picture
 * and passes the returned attachment id on to UpdateRideAttachment, which posts the text.
 */
package com.syvovio.bajajcommunity.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.design.widget.TextInputEditText;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.syvovio.b2c.api.BajajApplication;
import com.syvovio.b2c.api.model.Identity;
import com.syvovio.b2c.api.model.Provision;
import com.syvovio.b2c.api.model.Ride;
import com.syvovio.b2c.api.model.RideDetailData;
import com.syvovio.b2c.api.model.UpdateRideAttachment;
import com.syvovio.b2c.api.model.UploadAttachment;
import com.syvovio.bajajcommunity.R;
import com.syvovio.bajajutil.activity.BaseActivity;
import com.syvovio.bajajutil.util.Storage;
import com.syvovio.bajajutil.util.Utility;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Objects;

import okhttp3.MultipartBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class CreateABlogActivity extends BaseActivity {
    Button backButton,cameraButton,uploadButton;
    TextView communityNameText, charCountText;
    EditText titleEdit, shortDescFirst, shortDescSecond;
    TextInputEditText blogText;
    ImageView coverPic;
    ImageView downArrow;
    ImageView underlineText;
    String communityName, communityEventId, title, shortDescription, shortDescriptionSecond, longDescription, documentId, attachmentId;
    String fontSize;
    /**
     * Cover image set in onActivityResult; while it is null the blog is posted without an image.
     */
    Bitmap selectedBitmap;
    /**
     * Provision parsed from storage in onCreate; getSchemaId turns a name such as "GroupEvents"
     * into the schema id that each request needs.
     */
    private Provision whoAmI;
    /**
     * Signed-in identity parsed in onCreate; its authorization goes out as a "Bearer " header and
     * its contact id as the blog's UserId.
     */
    private Identity identity;
    private String longitude = "", latitude = "";
    private Uri mUri;
    int counter = 0;
    /**
     * Event data, set only in getRideMembersList after a successful reply with data; both upload
     * methods read its document id, so the upload button checks it for null first.
     */
    RideDetailData rideDetail;

    /**
     * Posts the blog text as an attachment record of the ride event. attachmentId1 is null when
     * there is no image, and org.json's put removes a key whose value is null, so AttachmentId is
     * then left out of the request body.
     */
    private void UpdateRideAttachment(String attachmentId1) {

        JSONObject rideJsonObject = new JSONObject();
        String title = "";
        if (titleEdit.getText() != null) {
            title = titleEdit.getText().toString();

        }
        String shortDescription = "";
        if (shortDescFirst.getText() != null) {
            shortDescription = shortDescFirst.getText().toString();
        }
        // The two short description lines are joined with no separator, e.g. "Great ride" and "to
        // the hills" become "Great rideto the hills".
        if (shortDescSecond.getText() != null) {
            shortDescription = shortDescription + shortDescSecond.getText().toString();
        }

        String longDescription = "";
        if (blogText.getText() != null) {
            longDescription = blogText.getText().toString();
        }
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("Title", title);
            jsonObject.put("ShortDescription", shortDescription);
            jsonObject.put("LongDescription", longDescription);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            rideJsonObject.put("GroupEventId", rideDetail.getDocumentId());
            rideJsonObject.put("AttachmentId", attachmentId1);
            rideJsonObject.put("UserId", identity.getContactId());
            // BlogData carries the inner object as a JSON string rather than a nested object, so
            // the three text fields arrive escaped inside one string value.
            rideJsonObject.put("BlogData", jsonObject.toString());
            rideJsonObject.put("Type", "Blog");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final CreateABlogActivity activity = this;
        // When offline only the dialog is shown and nothing is sent; the user has to tap upload
        // again.
        if (!checkForInternet()) {
            showInternetDialog();
        } else {
            // The outer object goes to the schema named GroupEventAttachments as a raw JSON
            // string.
            BajajApplication.getmAPIService().updateCommunityRideAttachment(
                    whoAmI.getSchemaId("GroupEventAttachments"),
                    "Bearer " + identity.getAuthorization(),
                    rideJsonObject.toString()).enqueue(
                    new Callback<UpdateRideAttachment>() {
                        @Override
                        public void onResponse(
                                Call<UpdateRideAttachment> call,
                                Response<UpdateRideAttachment> response) {
                            // A successful HTTP reply alone is not enough; the body's own request
                            // flag must also be true.
                            if (response.isSuccessful() && response.body() != null && (response.body()).getIsRequestSuccessfull()) {
                                Toast.makeText(activity, "  Upload Successful  ", Toast.LENGTH_SHORT).show();
                                // The screen closes only on a confirmed success, so after any
                                // failure the typed text stays on screen for another try.
                                finish();
                            } else {
                                Toast.makeText(activity, "  Something went wrong, please try again later ",
                                        Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(
                                Call<UpdateRideAttachment> call, Throwable t) {
                            Toast.makeText(activity, "  Something went wrong, please try again later  ", Toast.LENGTH_SHORT).show();
                        }
                    });
        }


    }


    File blogFile;

    /**
     * First step of an upload with an image: sends the picture alone to the ride event and, on
     * success, hands the returned attachment id to UpdateRideAttachment, which posts the text.
     */
    private void UploadBlogAttachment(Bitmap bitmap) {
        try {
            MultipartBody.Part image = null;
            if (bitmap != null) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                // The bitmap is re-encoded as JPEG at quality 80 and written to one fixed file in
                // the app cache, overwritten on each upload, because the multipart part is built
                // from a file.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bytes);
                byte[] byte_arr = bytes.toByteArray();
                File file = new File(getCacheDir(), "ConcernImage.png");
                FileOutputStream fos = new FileOutputStream(file);
                fos.write(byte_arr);
                fos.flush();
                fos.close();
                image = Utility.getRetroRequestImage("Data", file);
            }


            titleEdit = (EditText) findViewById(R.id.Add_title_txt);
            shortDescFirst = (EditText) findViewById(R.id.Add_shortDiscription_First_line);
            shortDescSecond = (EditText) findViewById(R.id.Add_shortDiscription_second_line);
            blogText = (TextInputEditText) findViewById(R.id.blog_text);

            String title = "";
            if (titleEdit.getText() != null) {
                title = titleEdit.getText().toString();

            }
            String shortDescription = "";
            if (shortDescFirst.getText() != null) {
                shortDescription = shortDescFirst.getText().toString();
            }
            if (shortDescSecond.getText() != null) {
                shortDescription = shortDescription + shortDescSecond.getText().toString();
            }

            String longDescription = "";
            if (blogText.getText() != null) {
                longDescription = blogText.getText().toString();
            }
            JSONObject jsonObject = new JSONObject();

            try {
                jsonObject.put("Title", title);
                jsonObject.put("ShortDescription", shortDescription);
                jsonObject.put("LongDescription", longDescription);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Nothing is uploaded when there is neither an image nor any text
            if (image != null || !title.equals("") || !shortDescription.equals("") || !longDescription.equals("")) {
                // The image goes to the GroupEvents schema under the event's document id, with the
                // multipart field named "Data" by the step above.
                BajajApplication.getmAPIService().uploadBlog(
                        whoAmI.getSchemaId("GroupEvents"),
                        rideDetail.getDocumentId(), image,
                        "Bearer " + identity.getAuthorization()).enqueue(new Callback<UploadAttachment>() {
                    @Override
                    public void onResponse(Call<UploadAttachment> call, Response<UploadAttachment> response) {
                        // Only a successful reply whose body flag is true moves on to the second
                        // step.
                        if (response.isSuccessful()) {
                            if (response.body() != null && (response.body()).getIsRequestSuccessfull()) {
                                attachmentId = response.body().getAttachmentId();
                                UpdateRideAttachment(attachmentId);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<UploadAttachment> call, Throwable t) {
                        Toast.makeText(CreateABlogActivity.this, "  Something went wrong, please try again later ", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } catch (IOException e) {
            // An IOException while writing the cache file lands here before any request is sent.
            e.printStackTrace();
        }
    }

    /*
     * Get Current ride data here
     * */

    private void getRideData(String eventId) {
        try {
            // The dialog shown here is hidden on either outcome; a reply with a body is handed to
            // getRideMembersList, which decides whether uploads may go ahead.
            showProgressDialog();
            BajajApplication.getmAPIService().getRideData(whoAmI.getSchemaId("GroupEvents"),
                    eventId, "Bearer " + identity.getAuthorization()).enqueue(new Callback<RideDetailData>() {
                @Override
                public void onResponse(Call<RideDetailData> call, Response<RideDetailData> response) {
                    hideProgressDialog();
                    if (response != null && response.isSuccessful()) {
                        if (response.body() != null) {
                            getRideMembersList(response.body());
                            // These fields are only stored; the community name on screen was
                            // already set from the intent extra in SetValues.
                            documentId = response.body().getDocumentId();
                            communityName = (response.body()).getCommunityName();
                        }
                    }
                }

                @Override
                public void onFailure(Call<RideDetailData> call, Throwable t) {
                    hideProgressDialog();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Second step of loading: asks for the event's members near the stored position and, if the
     * reply carries data, keeps rideData as rideDetail.
     */
    private void getRideMembersList(final RideDetailData rideData) {

        if (!checkForInternet()) {
            showInternetDialog();
        } else {
            try {
                // Longitude and Latitude come from storage as strings; an empty or missing value
                // makes Double.parseDouble throw, the catch below takes it, no request is sent and
                // rideDetail stays null, so uploads stay blocked.
                longitude = Storage.getInstance().getString("Longitude");
                latitude = Storage.getInstance().getString("Latitude");

                BajajApplication.getmAPIService().
                        getRideListMembers(whoAmI.getSchemaId("GroupEventUsers"),
                                100000, 0, rideData.getDocumentId(),
                                Double.parseDouble(latitude), Double.parseDouble(longitude),
                                "", "Bearer " + identity.getAuthorization()).
                        enqueue(new Callback<Ride>() {
                            @Override
                            public void onResponse(Call<Ride> call, Response<Ride> response) {

                                hideProgressDialog();
                                if (response != null && response.isSuccessful()) {
                                    if (response.body() != null && response.body().getData() != null) {
                                        // rideDetail keeps the event data from getRideData, not
                                        // the member list; the member reply only serves as a check
                                        // that data came back.
                                        rideDetail = rideData;
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<Ride> call, Throwable t) {
                                hideProgressDialog();
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }

        }


    }


    /**
     * Opens the system image picker with request code 20, read back in onActivityResult. Without
     * read permission it asks with code 19, and onRequestPermissionsResult calls this method again
     * after a grant.
     */
    private void openGallary() {
        if (ContextCompat.checkSelfPermission(this, READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(this, READ_EXTERNAL_STORAGE)) {

                Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");

                startActivityForResult(intent, 20);

            } else {
                String[] permission = {READ_EXTERNAL_STORAGE};
                //If Permission is not granted then we will call the requestPermission

                ActivityCompat.requestPermissions(this, permission, 19);

            }
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK,
                    android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            startActivityForResult(intent, 20);
        }

    }

    /**
     * Starts the camera with request code 17 when camera permission is held. Otherwise it asks
     * with code 18 and onRequestPermissionsResult comes back here after a grant; the early returns
     * keep the null intent from being launched.
     */
    private void opencamera() {

        Intent cameraintent = null;
        if (ContextCompat.checkSelfPermission(this, CAMERA) == PackageManager.PERMISSION_DENIED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, CAMERA)) {
                Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");

                startActivityForResult(intent, 20);
                return;
            } else {

                String[] permission = {CAMERA};
                //If Permission is not granted then we will call the requestPermission

                ActivityCompat.requestPermissions(this, permission, 18);
                return;

            }
        } else {
            // With no output URI given, the camera app returns only a small thumbnail in the
            // "data" extra, which onActivityResult reads.
            cameraintent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        }
        startActivityForResult(cameraintent, 17);
    }


    public void Bold(View view) {
        int startSelection = blogText.getSelectionStart();
        int endSelection = blogText.getSelectionEnd();
        blogText.getText().toString().substring(startSelection, endSelection);
        // The style is applied to the whole field's typeface, not only to the selected text.
        blogText.setTypeface(blogText.getTypeface(), Typeface.BOLD);
        
    }

    public void CamerADDblog(View view) {
        openselector(view);
    }

    public void Italic(View view) {
        // Like Bold, this changes the typeface of the whole field.
        blogText.setTypeface(blogText.getTypeface(), Typeface.ITALIC);
    }

    public void OnBackClick(View view) {
        finish();

    }

    public void SaveAsDraft(View view) {


    }


    private void uploadBlog() {

        showProgressDialog();
        titleEdit.setText("My Blog");
        shortDescFirst.setText("My First  Blog");
        blogText.setText("Lorem Ipsum is simply dummy text of the printing and typesetting industry." +
                " Lorem Ipsum has been the industry's standard dummy text ever since the 1500s");
        JSONObject blogDocument = new JSONObject();
        try {
            blogDocument.put("title", titleEdit.getText().toString());
            blogDocument.put("shortDesc", shortDescFirst.getText().toString());
            blogDocument.put("Description", Objects.requireNonNull(blogText.getText()).toString());
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                blogFile = new File(Environment.getExternalStorageDirectory(), "MyBlog.txt");
                if (!blogFile.exists()) {
                    blogFile.createNewFile();
                }
            }
            blogFile.exists();
            FileWriter writer = new FileWriter(blogFile);
            writer.append(blogDocument.toString());
            writer.flush();
            writer.close();

        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Gson gson = new Gson();
        String schemaId = gson.fromJson(
                Storage.getInstance().getString(
                        "ProvisionData"),
                Provision.class).getSchemaId("GroupEvents");

        String title = titleEdit.getText().toString();
        Identity identity = gson.fromJson(
                Storage.getInstance().getString("Identity"),
                Identity.class);

        String authorization = "Bearer "
                + identity.getAuthorization();
        identity.getContactId();
        BajajApplication.getmAPIService()
                .uploadImage(schemaId, rideDetail.getDocumentId(),
                        Utility.getRetroRequestString(
                                "Data",
                                blogFile),
                        authorization, "Blog",
                        title).enqueue(new Callback<Identity>() {
            @Override
            public void onResponse(@NonNull Call<Identity> call, @NonNull Response<Identity> response) {

                if (response.isSuccessful()) {
                    hideProgressDialog();
                    if (response.body() == null) {
                        return;
                    }
                    Identity identity = response.body();
                    if (identity != null) {
                        if (!identity.getIsRequestSuccessfull()) {
                            if (identity.getMessage() != null && identity.getMessage().equals("")) {
                                Toast.makeText(
                                        getApplicationContext(),
                                        identity.getMessage(), Toast.LENGTH_SHORT)
                                        .show();
                            }
                        }
                    }
                } else {
                    hideProgressDialog();
                    Toast.makeText(
                            getApplicationContext(),
                            getResources().getString(
                                    R.string.something_went_wrong),
                            Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<Identity> call, @NonNull Throwable t) {
                hideProgressDialog();
                Toast.makeText(getApplicationContext(),
                        getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT)
                        .show();

            }
        });
    }

    public void GetValues() {

        //Reads the user's inputs, keeps the character count of the blog text and sets up the text size menu
        title = titleEdit.getText().toString();
        // These copies are taken once, when SetValues calls this method, and are not refreshed;
        // the upload methods read the views again themselves.
        shortDescription = shortDescFirst.getText().toString();
        shortDescriptionSecond = shortDescSecond.getText().toString();
        longDescription = blogText.getText().toString();
        // All three callbacks update the counter, and afterTextChanged runs last with the new
        // length. Past 500 the counter stays at its last value and a toast appears instead, but
        // typing is not blocked. Example: on a 501st character, beforeTextChanged still sees 500
        // and shows "500/500", then onTextChanged and afterTextChanged both see 501 and each shows
        // a toast.
        blogText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if(s.length() <=500){
                    charCountText.setText(s.length()+"/500");
                }else {
                    Toast.makeText(CreateABlogActivity.this, "  Stop!! you have reached your maximum limit.  ", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s.length() <=500){
                    charCountText.setText(s.length()+"/500");
                }else {
                    Toast.makeText(CreateABlogActivity.this, "  Stop!! you have reached your maximum limit.  ", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if(s.length() <=500){
                    charCountText.setText(s.length()+"/500");
                }else {
                    Toast.makeText(CreateABlogActivity.this, "  Stop!! you have reached your maximum limit.  ", Toast.LENGTH_SHORT).show();
                }
            }
        });

        underlineText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Use the PopupMenu to display a small pop up list of text sizes for the blog text

                PopupMenu popupMenu = new PopupMenu(CreateABlogActivity.this, underlineText);
                // Each tap builds a new menu from the pop_up_menu resource, anchored under the
                // underlineText image.
                popupMenu.getMenuInflater().inflate(R.menu.pop_up_menu, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // The choice is made by the item's visible title, so any other title
                        // leaves the size unchanged; fontSize keeps the last title picked.
                        fontSize = item.getTitle().toString();
                        switch (fontSize) {
                            case "Small": {
                                // Sizes are in density-independent units: 8 for Small, 12 for
                                // Normal, 18 for Large, applied to the whole blog field.
                                blogText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8);
                                break;
                            }
                            case "Normal": {
                                blogText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                                break;
                            }
                            case "Large": {
                                blogText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                                break;
                            }
                        }
                        return true;
                    }
                });
                popupMenu.show();
            }
        });

    }

    public void InitValues() {
        // To intiatize different components like buttons and textview and edittxt initiatilize here
        cameraButton = (Button) findViewById(R.id.Camer_button_blog);
        coverPic = (ImageView) findViewById(R.id.cover_pic);
        communityNameText = (TextView) findViewById(R.id.coomunity_name_txt);
        titleEdit = (EditText) findViewById(R.id.Add_title_txt);
        shortDescFirst = (EditText) findViewById(R.id.Add_shortDiscription_First_line);
        shortDescSecond = (EditText) findViewById(R.id.Add_shortDiscription_second_line);
        charCountText = (TextView)findViewById(R.id.textcharcterCount);
        blogText = (TextInputEditText) findViewById(R.id.blog_text);
        downArrow = (ImageView) findViewById(R.id.downarrow);
        underlineText = (ImageView) findViewById(R.id.underline_text);
        uploadButton = (Button) findViewById(R.id.btn_uploadblog);


        // SetValues, and through it GetValues, must run after the lookups above, since they write
        // to communityNameText and attach listeners to blogText and underlineText.
        SetValues();

        uploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both upload paths read rideDetail.getDocumentId(), so a tap before
                // getRideMembersList has stored it would throw; this check shows a message
                // instead.
                if (rideDetail == null) {
                    Toast.makeText(CreateABlogActivity.this, "  Ride details are not loaded yet, please try again later  ", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Without an image the text is posted right away with a null attachment id; with
                // one, the picture goes up first and the text follows in its callback.
                if (selectedBitmap == null) {
                    UpdateRideAttachment(null);
                } else {
                    UploadBlogAttachment(selectedBitmap);
                }

            }
        });
    }

    public void SetValues() {
        // communityName is read from the intent in onCreate before InitValues runs, which is what
        // makes it available here.
        communityNameText.setText(communityName);

        GetValues();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 17 is the camera capture; its thumbnail becomes both the preview and the image to
        // upload.
        if (requestCode == 17 && data != null) {
            Bitmap bit = (Bitmap) data.getExtras().get("data");
            coverPic.setVisibility(View.VISIBLE);
            coverPic.setImageBitmap(bit);
            selectedBitmap = bit;



        }

        // Code 20 is a gallery pick: the file path found through the MediaStore DATA column feeds
        // only the preview, while the uploaded bitmap is read from the content URI below.
        if (requestCode == 20 && data != null) {
            Uri selectedImage = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(selectedImage,
                    filePathColumn, null, null, null);
            cursor.moveToFirst();

            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            String picturePath = cursor.getString(columnIndex);
            cursor.close();
            coverPic.setVisibility(View.VISIBLE);
            coverPic.setImageBitmap(BitmapFactory.decodeFile(picturePath));
            try {
                selectedBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), selectedImage);

            } catch (IOException e) {
                // If the bitmap cannot be read, selectedBitmap keeps whatever value it held
                // before.
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.community_create_blog);

        backButton = (Button) findViewById(R.id.btn_back);
        backButton.setText("Create A Blog");

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                OnBackClick(view);

            }
        });
        // The extras and the stored provision and identity must be read before InitValues, since
        // SetValues shows communityName and every request uses whoAmI and identity.
        communityName = getIntent().getExtras().getString("CommunityName");
        communityEventId = getIntent().getExtras().getString("CommunityEventId");
        Gson gson = new Gson();
        whoAmI = gson.fromJson(
                Storage.getInstance().getString(
                        "ProvisionData"),
                Provision.class);
        identity = gson.fromJson(
                Storage.getInstance().getString("Identity"),
                Identity.class);
        InitValues();


        // Started last; uploads stay blocked until this request chain stores rideDetail.
        getRideData(communityEventId);

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Codes 18 and 19 come from opencamera and openGallary; after a grant the matching method
        // runs again, now finds the permission held, and launches its intent, while a denial does
        // nothing further.
        switch (requestCode) {
            case 0: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 0);

                }


                break;
            }
            case 1: {
                 /*getting image from gallery on click of camera*/
                int permissionCheck = ContextCompat.checkSelfPermission(getBaseContext(),
                        WRITE_EXTERNAL_STORAGE);
                if (permissionCheck == PackageManager.PERMISSION_DENIED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, WRITE_EXTERNAL_STORAGE)) {
                    } else {
                        String[] permission = {READ_EXTERNAL_STORAGE};
                        //If Permission is not granted then we will call the requestPermission

                        ActivityCompat.requestPermissions(this, permission, 2);
                    }
                } else {
                    Intent intent = new Intent(Intent.ACTION_PICK,
                            android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.setType("image/*");
                    startActivityForResult(intent, 2);
                }
                break;
            }
            case 18: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    opencamera();
                }
                break;
            }
            case 19: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openGallary();
                }
                break;
            }
            case 2: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(Intent.ACTION_PICK,
                            android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, 2);
                }
                break;
            }

        }
    }

    /**
     * Shows a two-button dialog: Camera calls opencamera and Gallery calls openGallary, and either
     * way the chosen image arrives in onActivityResult.
     */
    public void openselector(View view) {

        // Open the dialog box and choose which
        // type of image you want to upload...

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("   Upload Image");
        alertDialog.setMessage("   Please select to upload a image");
        alertDialog.setPositiveButton("Camera", new
                DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        opencamera();

                    }


                });

        // button for uploading photos.
        alertDialog.setNegativeButton("Gallery",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {

                        openGallary();

                    }
                });
        alertDialog.create().show();
    }
}
