package com.syvovio.bajajcommunity.activity;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.Toast;

import com.syvovio.b2c.api.BajajApplication;
import com.syvovio.bajajcommunity.R;
import com.syvovio.bajajutil.activity.BaseActivity;

/**
 * Plays a community or ride video. "VideoURL" is the attachment's asset data, the address of the
 * video page, which is shown in a web view.
 */
public class YoutubeActivityForCommunity extends BaseActivity {

    WebView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube_for_community);
        BajajApplication.postAnalyticsScreen(this, "MC COMMUNITY VIDEO SCREEN", "MC COMMUNITY DETAIL SCREEN");

        String videoUrl = getIntent().getStringExtra("VideoURL");

        Button backButton = findViewById(R.id.btn_back);
        backButton.setOnClickListener(v -> finish());

        videoView = findViewById(R.id.video_webview);
        WebSettings settings = videoView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // The video starts as soon as the page is ready instead of waiting for a second tap.
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setAllowFileAccess(false);
        videoView.setWebViewClient(new WebViewClient());
        videoView.setWebChromeClient(new WebChromeClient());

        if (videoUrl == null || videoUrl.equals("")) {
            Toast.makeText(this, "Video URL not found", Toast.LENGTH_LONG).show();
            finish();
        } else if (checkForInternet()) {
            videoView.loadUrl(videoUrl);
        } else {
            showInternetDialog();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the sound when the screen goes to the background.
        videoView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoView.onResume();
    }

    @Override
    protected void onDestroy() {
        videoView.destroy();
        super.onDestroy();
    }
}
