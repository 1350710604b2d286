/*
 * Shows one maintenance tip as plain text, with the short and long descriptions set straight from
 * intent extras into two TextViews and an image fetched from the backend with a bearer token.
 * onCreate sets the layout, reports the screen to analytics and then runs InitViews. InitViews
 * fills the views, starts the image load and requests localized labels that may replace the back
 * button's default caption. The Picasso instance built in setImage is kept in a field so that
 * onDestroy can shut it down.
 */
package com.syvovio.bajajservice.Activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.syvovio.b2c.api.AuthorizedPicasso;
import com.syvovio.b2c.api.BajajApplication;
import com.syvovio.b2c.api.model.ContactSchemaLanguage;
import com.syvovio.b2c.api.model.CustomCaption;
import com.syvovio.b2c.api.model.Field;
import com.syvovio.b2c.api.model.Identity;
import com.syvovio.b2c.api.model.Provision;
import com.syvovio.bajajservice.R;
import com.syvovio.bajajutil.activity.BaseActivity;
import com.syvovio.bajajutil.util.Storage;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MaitainenceTipActivity extends BaseActivity {

    TextView shortDescView;
    TextView longDescView;
    ImageView tipImage;
    Button backButton;
    String schemaId;
    String documentId;
    private Picasso picasso;
    /**
     * There is no try/catch here, so an exception such as a NullPointerException from an intent
     * without extras propagates out of onCreate.
     */
    private void InitViews(){
        shortDescView=(TextView)findViewById(R.id.txt_shortdesc);
        longDescView=(TextView)findViewById(R.id.txt_longdesc);
        tipImage=(ImageView)findViewById(R.id.img_maitainencetip);
        if(getIntent().getExtras().getString("shortdesc")!=null){
            // The text is set as-is, so any HTML markup in the extra is shown literally rather
            // than rendered.
            shortDescView.setText(getIntent().getExtras().getString("shortdesc"));
        }
        if(getIntent().getExtras().getString("longdesc")!=null){
            longDescView.setText(getIntent().getExtras().getString("longdesc"));
        }
        setImage();
        backButton=(Button)findViewById(R.id.btn_back_service);
        backButton.setText("Maintenance Tips");
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OnBackClick(view);
            }
        });
        // Called last, because its response callback writes to backButton, which is assigned just
        // above.
        localizedLanguage();
    }

    /**
     * Fetches the localized profile for the "Installbase" schema in the stored language. On
     * success it sets the button text from a field named "MaintenanceTips" and then from the
     * matching custom caption, both compared case-insensitively. The caption loop runs second, so
     * a caption match overrides a field match, and the last match in each list wins.
     */
    private void localizedLanguage() {
        Gson gson = new Gson();
        String SchemaId = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class).getSchemaId("Installbase");
        String tokenId = gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class).getAuthorization();
        String LanguageCode = Storage.getInstance().getString("LanguageCode");
        String access_token = "Bearer " + tokenId;
        BajajApplication.getmAPIService().localizedlanguageprofile(SchemaId, LanguageCode, access_token).enqueue(new Callback<ContactSchemaLanguage>() {
            @Override
            public void onResponse(Call<ContactSchemaLanguage> call, Response<ContactSchemaLanguage> response) {
                // The else branch pairs with the body check. An unsuccessful status therefore
                // shows nothing, while a successful status with an empty body shows the toast.
                if (response.isSuccessful()) {
                    if (response.body()!=null){
                        ContactSchemaLanguage objcontactSchemaLanguage = response.body();
                        if (objcontactSchemaLanguage!=null) {
                            List<Field>Fields=new ArrayList<>();
                            if (objcontactSchemaLanguage.getFields()!=null) {
                                Fields = objcontactSchemaLanguage.getFields();
                                if (Fields!=null) {
                                    for (Field field : Fields) {
                                        if (field != null && field.getSystemName() != null) {
                                            if (field.getSystemName().equalsIgnoreCase("MaintenanceTips")) {
                                                backButton.setText(field.getDisplayName());
                                            }
                                        }
                                    }
                                }
                            }
                            List<CustomCaption>customCaptions=new ArrayList<>();
                            if (objcontactSchemaLanguage.getCustomCaptions()!=null) {
                                customCaptions = objcontactSchemaLanguage.getCustomCaptions();
                                if (customCaptions != null) {
                                    for (CustomCaption caption : customCaptions) {
                                        if (caption != null && caption.getSystemName() != null) {
                                            if (caption.getSystemName().equalsIgnoreCase("Maintanance Tips")) {
                                                backButton.setText(caption.getMessage());
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else{
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ContactSchemaLanguage> call, @NonNull Throwable t) {
                // For network or conversion failures the button keeps its default caption.
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            }
        });

    }
    public void OnBackClick(View view){
       finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maitainence_tip);
        // Called with this activity and two screen labels before the views are built.
        BajajApplication.postAnalyticsScreen(this, "MC MAINTENANCE TIP DETAIL SCREEN","MC MAINTENANCE TIP LIST SCREEN");
         InitViews();
    }
    /**
     * Builds the URL BASE_URL + "resource/" + schemaId + "/" + documentId + "/Maintenancetip" from
     * the intent extras. For example, "S1" and "D7" give BASE_URL +
     * "resource/S1/D7/Maintenancetip". The ids stay null when their extras are absent.
     */
    public void setImage(){
        String FinalAuthentication = null;
        Identity mID = new Gson().fromJson(Storage.getInstance().getString("Identity"), Identity.class);
        String authentication = mID.getAuthorization();
        FinalAuthentication = "Bearer " + authentication;
        mID.getContactId();
        if(getIntent().getExtras().getString("schemaid")!=null){
            schemaId=getIntent().getExtras().getString("schemaid");
        }
        if(getIntent().getExtras().getString("documentId")!=null){
            documentId=getIntent().getExtras().getString("documentId");
        }
        String ImageUrl=BajajApplication.BASE_URL + "resource/"+
                schemaId + "/"+documentId+"/"+"Maintenancetip";

        final String finalFinalAuthentication = FinalAuthentication;
        // Built from the application context together with the "Bearer " token string that
        // authorizes the image request.
        Picasso.Builder downloaderbuilder = AuthorizedPicasso.builder(this.getApplicationContext(), finalFinalAuthentication);
        picasso = downloaderbuilder.build();

        // The placeholder shows until the download completes. The image is then scaled to cover
        // 600x500 and center-cropped to those bounds.
        picasso.load(ImageUrl).placeholder(R.drawable.ic_maintenancetip_placeholder).resize(600, 500).centerCrop().into(tipImage);
    }

    @Override
    protected void onDestroy() {
        // Shuts the instance down and clears the field so that it is shut down only once.
        if (picasso != null) {
            picasso.shutdown();
            picasso = null;
        }
        super.onDestroy();
    }
}
