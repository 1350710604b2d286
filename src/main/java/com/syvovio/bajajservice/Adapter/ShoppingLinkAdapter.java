/*
 * Shows a list of ShoppingLink rows, each with its remarks text and an icon taken from the linked
 * page. Every bind builds a fresh WebView that is never added to the layout, loads the link URL
 * into it, and gives the row's ImageView to a WebViewClient and a WebChromeClient. The ImageView's
 * tag holds the WebView that currently owns the row. Both clients compare against that tag before
 * writing a bitmap, so a recycled row only shows the icon of its latest link.
 */
package com.syvovio.bajajservice.Adapter;

import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvovio.b2c.api.model.ShoppingLink;
import com.syvovio.bajajservice.R;

import java.util.List;

/**
 * Holds the caller's list and theme by reference. The list size drives getItemCount, so the caller
 * must notify the adapter when that list changes.
 */
public class ShoppingLinkAdapter extends RecyclerView.Adapter<ShoppingLinkAdapter.ShoppingHolder> {
    List<ShoppingLink> shoppingLinks;
    /**
     * Theme key compared case-insensitively with "PBAPP" in every ShoppingHolder constructor. It
     * must not be null, because equalsIgnoreCase is called on it.
     */
    String theme;

    public ShoppingLinkAdapter(List<ShoppingLink> shoppingLinks, String theme) {
        this.shoppingLinks = shoppingLinks;
        this.theme = theme;
    }

    @Override
    public int getItemCount() {
        return shoppingLinks.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final ShoppingLinkAdapter.ShoppingHolder holder, final int position) {
        final ShoppingLink link = shoppingLinks.get(position);
        holder.linkUrl.setText(link.getRemarks());
        // Off-screen WebView used only to fetch the page favicon into the row image
        WebView myWebView = new WebView(holder.linkUrl.getContext());
        // A recycled holder still owns the WebView from its previous bind. Destroying it before
        // replacing it keeps only one WebView alive per holder.
        if (holder.webView != null) {
            holder.webView.destroy();
        }
        holder.webView = myWebView;
        // The tag marks which WebView may update this image. Callbacks from an older WebView of
        // the same row see a different tag and are ignored.
        holder.linkImage.setTag(myWebView);
        final WebSettings settings = myWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setSupportMultipleWindows(true);
        settings.setAllowContentAccess(false);
        settings.setLoadsImagesAutomatically(true);
        settings.setSupportMultipleWindows(true);
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setUseWideViewPort(true);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setAllowFileAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setBuiltInZoomControls(true);
        settings.setDatabaseEnabled(true);
        myWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        // Both clients get the same ImageView. Whichever of onReceivedIcon or onPageFinished runs
        // last with a matching tag decides the bitmap shown.
        myWebView.setWebViewClient(new WebViewController(holder.linkImage));
        myWebView.setWebChromeClient(new WebviewChromeClient(holder.linkImage));
        myWebView.loadUrl(link.getURL());
    }

    @NonNull
    @Override
    public ShoppingHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.shopping_adapter_item, parent, false);
        return new ShoppingHolder(view);
    }

    /**
     * Row views get the theme styling once, at creation, so binding never has to reset typeface or
     * color.
     */
    public class ShoppingHolder extends RecyclerView.ViewHolder {

        ImageView linkImage;
        TextView linkUrl;
        WebView webView;

        public ShoppingHolder(@NonNull View itemView) {
            super(itemView);
            linkImage = itemView.findViewById(R.id.linkImage);
            linkUrl = itemView.findViewById(R.id.linkUrl);
            if (ShoppingLinkAdapter.this.theme.equalsIgnoreCase("PBAPP")) {
                SetThemePB(itemView, linkUrl);
            }
        }
    }

    /**
     * Applies the Arial font resource and white text color to the row label. Only called for the
     * "PBAPP" theme.
     */
    private void SetThemePB(View view, TextView textView) {
        textView.setTypeface(ResourcesCompat.getFont(view.getContext(), R.font.arial));
        textView.setTextColor(view.getResources().getColor(R.color.colorWhite));
    }


    /**
     * Sets the icon when the page finishes loading, as a second path next to
     * WebviewChromeClient.onReceivedIcon.
     */
    public class WebViewController extends WebViewClient {
        ImageView faviconView;

        public WebViewController(ImageView view) {
            this.faviconView = view;
        }

        /**
         * Loads every navigation target in this same WebView and returns true. Redirects therefore
         * keep the tag match, and the icon comes from the final page.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageCommitVisible(WebView view, String url) {
            super.onPageCommitVisible(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // getFavicon can return null when no icon arrived. In that case setImageBitmap clears
            // the image.
            if (this.faviconView.getTag() == view) {
                this.faviconView.setImageBitmap(view.getFavicon());
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            return super.onRenderProcessGone(view, detail);
        }
    }

    /**
     * Only onReceivedIcon adds behaviour; every other override here just calls super.
     */
    private class WebviewChromeClient extends WebChromeClient {
        ImageView iconView;

        public WebviewChromeClient(ImageView view) {
            this.iconView = view;
        }

        @Override
        public void getVisitedHistory(ValueCallback<String[]> callback) {
            super.getVisitedHistory(callback);
        }

        @Override
        public void onCloseWindow(WebView window) {
            super.onCloseWindow(window);
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            return super.onConsoleMessage(consoleMessage);
        }

        @Override
        public void onGeolocationPermissionsHidePrompt() {
            super.onGeolocationPermissionsHidePrompt();
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
            return super.onJsBeforeUnload(view, url, message, result);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            return super.onJsConfirm(view, url, message, result);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public void onPermissionRequest(PermissionRequest request) {
            super.onPermissionRequest(request);
        }

        @Override
        public void onPermissionRequestCanceled(PermissionRequest request) {
            super.onPermissionRequestCanceled(request);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        /**
         * Fires when the page icon arrives, which can be before onPageFinished. The tag check
         * drops icons from a WebView that the row has since replaced.
         */
        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            super.onReceivedIcon(view, icon);
            if (this.iconView.getTag() == view) {
                this.iconView.setImageBitmap(icon);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
        }
    }

}
