package com.syvovio.bajajproduct.activity;

import android.content.ActivityNotFoundException;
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
import com.syvovio.bajajproduct.R;
import com.syvovio.bajajutil.activity.BaseActivity;

/**
 * Shows the product web page whose address arrives in the "URL" extra. Links stay inside the
 * page, except tel: and mailto: links, which go to the dialer or a mail app. Opened from the
 * product-interest screens with a "ParentOrganizationId", it also offers to register an interest:
 * the models are picked on ProductInterestListActivity, which takes that id on.
 */
public class WebForProductActivity extends BaseActivity {

    WebView webView;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_for_product);
        BajajApplication.postAnalyticsScreen(this, "MC PRODUCT WEBPAGE SCREEN", "MC EXPLORE ALL PRODUCT SCREEN");

        String url = getIntent().getStringExtra("URL");

        Button backButton = findViewById(R.id.btn_back_web_product);
        backButton.setOnClickListener(v -> finish());

        String parentOrganizationId = getIntent().getStringExtra("ParentOrganizationId");
        if (parentOrganizationId != null) {
            Button interestButton = findViewById(R.id.btn_product_interest);
            interestButton.setVisibility(View.VISIBLE);
            interestButton.setOnClickListener(v -> {
                Intent intent = new Intent(this, ProductInterestListActivity.class);
                intent.putExtra("ParentOrganizationId", parentOrganizationId);
                startActivity(intent);
            });
        }

        progressBar = findViewById(R.id.progressBar2);
        webView = findViewById(R.id.webview);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setBuiltInZoomControls(true);
        settings.setAllowFileAccess(false);
        webView.setWebViewClient(new WebViewController());

        if (checkForInternet()) {
            if (url != null) {
                webView.loadUrl(url);
            }
        } else {
            progressBar.setVisibility(View.GONE);
            showInternetDialog();
        }
    }

    public class WebViewController extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.startsWith("tel:")) {
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
                return true;
            } else if (url.startsWith("mailto:")) {
                try {
                    startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    // No mail app is installed; stay on the current page.
                }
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
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // Back steps through the pages visited here before leaving the screen.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
