package com.syvovio.bajajservice.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvovio.b2c.api.AuthorizedPicasso;
import com.syvovio.b2c.api.BajajApplication;
import com.syvovio.b2c.api.model.Identity;
import com.syvovio.b2c.api.model.Provision;
import com.syvovio.bajajservice.R;
import com.syvovio.bajajutil.util.Storage;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

/**
 * Shows one vehicle document image full screen. The image is fetched from the vehicle's install
 * base record by its system name, the same resource the document card's thumbnail uses.
 */
public class FullScreenDocumentActivity extends AppCompatActivity {

    String vehicleIBID;
    String systemName;
    String appType;
    String documentName;
    private Picasso picasso;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        vehicleIBID = getIntent().getStringExtra("vehicleIBID");
        systemName = getIntent().getStringExtra("systemname");
        appType = getIntent().getStringExtra("apptype");
        documentName = getIntent().getStringExtra("docname");

        // The PB app has its own dark variant of the full screen viewer.
        setContentView(appType != null && appType.equalsIgnoreCase("PBAPP") ? R.layout.fullscreen_image_view_pb : R.layout.fullscreen_image_view_mc);

        ImageView documentImage = findViewById(R.id.fullSizeImageView);
        ImageView backButton = findViewById(R.id.btn_back);
        TextView backText = findViewById(R.id.btn_back_text);
        backText.setText(documentName != null ? documentName : "Back");
        backButton.setOnClickListener(v -> finish());
        backText.setOnClickListener(v -> finish());

        setImage(documentImage);
    }

    /**
     * BASE_URL + "resource/" + Installbase schema id + "/" + IBID + "/" + system name. Missing
     * stored identity or provision data is logged and leaves the placeholder.
     */
    private void setImage(ImageView imageView) {
        try {
            Gson gson = new Gson();
            Provision provision = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);
            Identity identity = gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class);
            String authorization = "Bearer " + identity.getAuthorization();
            String imageUrl = BajajApplication.BASE_URL + "resource/" + provision.getSchemaId("Installbase") + "/" + vehicleIBID + "/" + systemName;

            picasso = AuthorizedPicasso.builder(this, authorization)
                    .build();
            picasso.load(imageUrl)
                    .placeholder(R.drawable.documents)
                    .into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        if (picasso != null) {
            picasso.shutdown();
            picasso = null;
        }
        super.onDestroy();
    }
}
