package com.syvovio.bajajcommunity.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.syvovio.b2c.api.BajajApplication;
import com.syvovio.b2c.api.model.Identity;
import com.syvovio.b2c.api.model.Provision;
import com.syvovio.bajajcommunity.R;
import com.syvovio.bajajutil.activity.BaseActivity;
import com.syvovio.bajajutil.util.CustomImageView;
import com.syvovio.bajajutil.util.Storage;
import com.google.gson.Gson;
import com.jakewharton.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import okhttp3.Authenticator;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

public class GalleryImageActivity extends BaseActivity {

	private Picasso picassodownload;
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onDestroy() {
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
        String URL = getIntent().getStringExtra("ImageURL");
        CustomImageView iv_galryimage = (CustomImageView) findViewById(R.id.gallery_img);
        final ImageView iv_galryimagetemp = (ImageView) findViewById(R.id.gallery_img_temp);
        final Gson gson = new Gson();
        final Provision whoAmI_prop = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);
        // Declared final because the authenticator below reads it when a request is retried.
        final Identity identity_prop = gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class);
        // OkHttp calls the authenticator only after a 401 response. The first image request goes
        // out without a token and is retried with the stored bearer token.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .authenticator(new Authenticator() {
                    @Override
                    public Request authenticate(Route route, Response response) {
                        if (response.request().header("Authorization") != null) {
                            return null;
                        }
                        return response.request().newBuilder()
                                .header("Authorization", "Bearer " + identity_prop.getAuthorization())
                                .build();
                    }
                })
                .build();
        // A separate Picasso instance is built so downloads go through the client above rather
        // than Picasso's default one.
        picassodownload  = new Picasso.Builder(this)
                .downloader(new OkHttp3Downloader(okHttpClient))
                .build();
        // The image goes into gallery_img_temp; gallery_img is not filled here.
        picassodownload.load(URL).into(iv_galryimagetemp);

    }
}
