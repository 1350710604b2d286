package com.syvovio.bajajconnect.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;

import com.syvovio.b2c.api.BajajApplication;
import com.syvovio.bajajconnect.R;
import com.syvovio.bajajconnect.firebase.MyFirebaseMessagingService;
import com.syvovio.bajajconnect.firebase.database.Notification;

/**
 * Shows the page named by the "URL" extra in a WebView, for example the chatbot page opened from
 * the home screen or a notification's link (then also given as the "Notification" extra). Started
 * without a URL, the page stays blank.
 */
public class WebActivity extends BaseActivity {
    Button btn_back;
    WebView webView;
    ProgressBar progressBar;

    public void OnBackClick(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        BajajApplication.postAnalyticsScreen(this, BajajApplication.WEB_SCREEN, BajajApplication.WEB_SCREEN);

        btn_back = findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnBackClick(v);
            }
        });
        webView = findViewById(R.id.webview_web);
        progressBar = findViewById(R.id.progress_web);

        // Chat pages need JavaScript and DOM storage; file access stays off.
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setAllowFileAccess(false);
        webView.setWebViewClient(new WebViewController());

        String url = getIntent().getStringExtra("URL");
        if (url != null && !url.equals("")) {
            webView.loadUrl(url);
            // Opened from a notification's link: that notification is logged as opened.
            Notification notification = (Notification) getIntent().getSerializableExtra("Notification");
            if (notification != null) {
                MyFirebaseMessagingService.logNotification(notification, BajajApplication.NOTIFICATION_LINK_OPENED);
            }
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps navigation inside this WebView, except tel: and mailto: links, which go to other apps.
     * The progress bar shows while a page loads.
     */
    public class WebViewController extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.startsWith("tel:")) {
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
                return true;
            } else if (url.startsWith("mailto:")) {
                startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse(url)));
                return true;
            }
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            progressBar.setVisibility(View.GONE);
            super.onPageFinished(view, url);
        }
    }
}
