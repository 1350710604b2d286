/*
 * Shows one gallery image full screen, loading it from the URL passed in the "ImageURL" intent
 * extra. onCreate reads the stored Identity JSON and builds a Picasso instance that sends its
 * authorization as a bearer token. That instance loads the image into the temporary ImageView and
 * is shut down in onDestroy. Both click handlers close the screen.
 */
package com.syvovio.bajajcommunity.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.syvovio.b2c.api.AuthorizedPicasso;
import com.syvovio.b2c.api.BajajApplication;
import com.syvovio.b2c.api.model.Identity;
import com.syvovio.b2c.api.model.Provision;
import com.syvovio.bajajcommunity.R;
import com.syvovio.bajajutil.activity.BaseActivity;
import com.syvovio.bajajutil.util.CustomImageView;
import com.syvovio.bajajutil.util.Storage;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

public class GalleryImageActivity extends BaseActivity {

	/**
	 * Built per activity in onCreate rather than shared, so this activity must shut it down in
	 * onDestroy.
	 */
	private Picasso picassodownload;
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onDestroy() {
		// Null when onCreate did not get as far as building it.
		if (picassodownload != null) {
			picassodownload.shutdown();
		}
		super.onDestroy();
	}
	public void OnBackClick(View v) {
		finish();
	}
	public void closegallery(View v) {
		finish();
	}
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
		setContentView(R.layout.galleryimage);
        BajajApplication.postAnalyticsScreen(this, "MC COMMUNITY GALLERY ZOOM SCREEN", "MC COMMUNITY GALLERY ZOOM SCREEN");
        // Used as given; the code does not check it before passing it to Picasso.
        String URL = getIntent().getStringExtra("ImageURL");
        CustomImageView iv_galryimage = (CustomImageView) findViewById(R.id.gallery_img);
        final ImageView iv_galryimagetemp = (ImageView) findViewById(R.id.gallery_img_temp);
        final Gson gson = new Gson();
        final Provision whoAmI_prop = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);
        final Identity identity_prop = gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class);
        // The token is taken from the Identity JSON saved in Storage under "Identity" and is sent
        // as "Bearer <authorization>" on the image request.
        picassodownload  = AuthorizedPicasso.builder(this, "Bearer " + identity_prop.getAuthorization())
                .build();
        picassodownload.load(URL).into(iv_galryimagetemp);

    }
}
