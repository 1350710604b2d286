/*
 * Shows one maintenance tip, with its short description rendered from HTML into a TextView, its
 * long description loaded as HTML into a WebView, and an image fetched from the backend. The tip
 * texts and the schema and document ids come from the launching intent's extras. The access token,
 * provisioning data and language code are read from Storage. onCreate sets the layout and then
 * runs InitViews, which fills the views, starts the image load and sends a localized-label request
 * that may later replace the back button's default caption. The Picasso instance built in setImage
 * is kept in a field so that onDestroy can shut it down.
 */
package com.syvovio.bajajservice.Activity;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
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

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MaintenancetipIbOpenActivity extends BaseActivity {

    TextView shortDescView;
    WebView longDescWebView;
    ImageView tipImage;
    Button backButton;
    /**
     * Filled from the "schemaid" and "documentId" extras in setImage, and they stay null when an
     * extra is missing.
     */
    String schemaId;
    String documentId;
    private Picasso picasso;
    private void InitViews(){
            // Every exception is only printed, including the NullPointerException thrown when the
            // intent carries no extras. The steps after the failing line are skipped, so views
            // assigned later stay unset.
            try{
            shortDescView=(TextView)findViewById(R.id.txt_shortdesc);
           longDescWebView=(WebView)findViewById(R.id.txt_longdesc_webview);
            tipImage=(ImageView)findViewById(R.id.img_maitainencetip);
            if(getIntent().getExtras().getString("shortdesc")!=null){
                // The two-argument Html.fromHtml overload with FROM_HTML_MODE_COMPACT exists only
                // from API 24. Older devices must use the single-argument form.
                if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.N){
                    shortDescView.setText(Html.fromHtml(getIntent().getExtras().getString("shortdesc"),Html.FROM_HTML_MODE_COMPACT));
                }else{
                    shortDescView.setText(Html.fromHtml(getIntent().getExtras().getString("shortdesc")));
                }
            }
            if(getIntent().getExtras().getString("longdesc")!=null){
                // A null base URL makes the WebView resolve relative links and resources against
                // about:blank, so the HTML can reference only absolute URLs.
                longDescWebView.loadDataWithBaseURL(null,getIntent().getExtras().getString("longdesc"),"text/html","utf-8",null);
            }
            // The image load starts before the back button is looked up. It depends only on the
            // extras and Storage, not on the button.
            setImage();
            backButton=(Button)findViewById(R.id.btn_back_service);
            // Default caption, kept unless the localized response supplies a matching field or
            // caption.
            backButton.setText("Maintenance Tips");
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    OnBackClick(view);
                }
            });
                // Must run after backButton is assigned, because the response callback writes to
                // that field.
                localizedLanguage();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Reads the "Installbase" schema id from the stored provision JSON, the token and the language
     * code, then asks the API for the localized profile. On success it scans the fields and then
     * the custom captions, comparing system names case-insensitively, and sets the button text
     * from each match. Because the captions loop runs second, a matching caption overrides a
     * matching field, and among several matches the last one wins.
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
                // The else branch below pairs with the body check. So the toast appears for a
                // successful status with an empty body, while an unsuccessful status does nothing
                // in this callback.
                if (response.isSuccessful()) {
                    if (response.body()!=null){
                        ContactSchemaLanguage objcontactSchemaLanguage = response.body();
                        if (objcontactSchemaLanguage!=null) {
                            List<Field> Fields=new ArrayList<>();
                            if (objcontactSchemaLanguage.getFields()!=null) {
                                Fields = objcontactSchemaLanguage.getFields();
                                if (Fields!=null) {
                                    for (Field field : Fields) {
                                        if (field != null && field.getSystemName()!=null) {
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
                                        if (caption != null && caption.getSystemName()!=null) {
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
                        // ResponseBody.string() reads the stream and can throw IOException, which
                        // is caught here and only printed.
                        try {
                            if (response.errorBody() != null) {
                                Log.e("error in response", response.errorBody().string());
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ContactSchemaLanguage> call, @NonNull Throwable t) {
                // Called for network errors or when the response cannot be converted. The label
                // keeps its default text.
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Closes this screen and returns to the activity beneath it.
     */
    public void OnBackClick(View view){
       finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before InitViews, because findViewById returns null until then.
        setContentView(R.layout.activity_maitainence_tip_ib);
         InitViews();
    }
    /**
     * Builds the image URL as BASE_URL + "resource/" + schemaId + "/" + documentId +
     * "/Maintenancetip". For example, schemaId "S1" and documentId "D7" give BASE_URL +
     * "resource/S1/D7/Maintenancetip". The request is authorized with "Bearer " plus the token
     * taken from the stored Identity JSON.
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
        Log.e("url",ImageUrl);

        final String finalFinalAuthentication = FinalAuthentication;
        // A separate Picasso instance is built on every call. The application context keeps it
        // from referencing the activity.
        Picasso.Builder downloaderbuilder = AuthorizedPicasso.builder(this.getApplicationContext(), finalFinalAuthentication);
        // Kept in a field so that onDestroy can shut down this specific instance.
        picasso = downloaderbuilder.build();

        // The placeholder shows until the download finishes. The image is scaled to cover 600x500
        // and centerCrop trims whatever overflows those bounds.
        picasso.load(ImageUrl).placeholder(R.drawable.ic_maintenancetip_placeholder).resize(600, 500).centerCrop().into(tipImage);
    }

    @Override
    protected void onDestroy() {
        // Shuts the instance down once and then clears it, so a later call finds null and skips
        // the shutdown.
        if (picasso != null) {
            picasso.shutdown();
            picasso = null;
        }
        super.onDestroy();
    }
}
