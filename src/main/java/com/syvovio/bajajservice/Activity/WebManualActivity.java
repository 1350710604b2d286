/*
 * Shows a vehicle owner's manual inside an embedded WebView for one of the signed-in customer's
 * vehicles. onCreate binds the views, then loadChips gets the vehicle list, either from Storage or
 * from the API. The first vehicle then flows through a chain of asynchronous calls:
 * getVehicleDetails, then itemDetails, then LoadDefaultWebManual, which sorts the product's module
 * mappings and loads the first one as a preview URL. Tapping a vehicle chip re-runs that chain
 * through onMenuItemSelected, and the arrow opens a grid of modules whose choice reaches
 * setGlobalPosition and ShowPage. Fields such as currentProduct, customerVehicles, assetSchemaId
 * and documentUrlPrefix are filled in by those callbacks and read later by click handlers, so
 * those handlers depend on the chain having finished.
 */
package com.syvovio.bajajservice.Activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.RequiresApi;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.syvovio.b2c.api.BajajApplication;
import com.syvovio.b2c.api.model.CustomerVehicle;
import com.syvovio.b2c.api.model.Datum;
import com.syvovio.b2c.api.model.Identity;
import com.syvovio.b2c.api.model.ModuleMapping;
import com.syvovio.b2c.api.model.ProductDetails;
import com.syvovio.b2c.api.model.Provision;
import com.syvovio.b2c.api.model.VehicleDetail;
import com.syvovio.b2c.api.model.VehicleListResponse;
import com.syvovio.b2c.api.model.WebManualSearchResponse;
import com.syvovio.bajajservice.Adapter.NewWebManualAdapter;
import com.syvovio.bajajservice.Adapter.VehicleChipsAdapter;
import com.syvovio.bajajservice.Adapter.WebAdapterSample;
import com.syvovio.bajajservice.Adapter.WebManualSearchAdapter;
import com.syvovio.bajajservice.R;
import com.syvovio.bajajutil.activity.BaseActivity;
import com.syvovio.bajajutil.listeners.OnItemSelectedListener;
import com.syvovio.bajajutil.util.Storage;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.GridHolder;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.OnItemClickListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Implements OnItemSelectedListener so that the vehicle chips adapter can report chip taps back to
 * onMenuItemSelected, which loads the chosen vehicle's manual.
 */
public class WebManualActivity extends BaseActivity implements OnItemSelectedListener {

    Button backButton, searchButton;
    WebView webView;
    ProgressBar progressBar;
    private boolean isPageRefresh = false;
    /**
     * Read from the launching intent's extras in intViews.
     */
    String activityFrom;
    RecyclerView searchRecyclerView;
    SearchView searchView;
    ImageView arrowImage;
    /**
     * Assigned to this activity in intViews and handed to VehicleChipsAdapter; it must be set
     * before loadChips runs, or the adapter would receive null.
     */
    private OnItemSelectedListener itemSelectedListener;
    VehicleDetail vehicleDetail;
    LinearLayout openWebLayout,blankLayout;
    LinearLayout vehicleListLayout, serviceManualLayout,drawerLayout;
    private static List<CustomerVehicle> allVehicleList;

    /**
     * Back always closes the activity; it does not step back through the WebView's page history.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_manual);

        BajajApplication.postAnalyticsScreen(this, "MC OWNERS MANUAL SCREEN", "MC HOME SCREEN");

        // Order matters here: intViews must bind the views and the listener first, because
        // setThemePB touches vehicleListLayout and loadChips uses viewSwitcher, chipsRecyclerView
        // and itemSelectedListener.
        intViews();
        setThemePB();
        setDefaults();
        loadChips();

        // On Marshmallow and later the fullscreen flag is removed so that the status bar shows,
        // and it is coloured to match the theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setStatusBarColor(getResources().getColor(R.color.black_pb));
        }
        getIntent().getExtras().getString("URL");
        // The launching intent must carry extras; getExtras() returns null when there are none,
        // and these chained calls would then throw.
        parentOrganizationId = getIntent().getExtras().getString("ParentOrganizationId");
        // The product list arrives as a JSON string extra. The anonymous TypeToken subclass keeps
        // the generic ArrayList<ProductDetails> type at runtime so Gson can build typed elements.
        // If the extra is missing, Gson returns null and selectedProduct stays unset.
        String prductString = getIntent().getStringExtra("prductDetails");
        Type type = new TypeToken<ArrayList<ProductDetails>>() {
        }.getType();
        Gson gson = new Gson();
        productDetailsList = gson.fromJson(prductString, type);
        if (productDetailsList != null && productDetailsList.size() > 0) {
            selectedProduct = productDetailsList.get(0);
        }
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The arrow opens the full-screen grid of manual modules for currentProduct; see
        // setDialogData.
        arrowImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setDialogData();
            }
        });
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Runs only once currentProduct has arrived with at least one module mapping that
                // has a parent id. assetSchemaId is set by LoadDefaultWebManual, so it is
                // meaningful only after a default manual has loaded.
                if (currentProduct != null && currentProduct.getModuleMapping()
                        != null && currentProduct.getModuleMapping().size() > 0
                        && currentProduct.getModuleMapping().get(0).getParentModuleId() != null) {
                    // For example, schema id S and parent id P give WEB_URL +
                    // "preview?SchemaId=S&ParentId=P&Search=true", and this page replaces the
                    // blank placeholder.
                    String parentModuleId = BajajApplication.WEB_URL + "preview?SchemaId=" + assetSchemaId
                            + "&ParentId=" + currentProduct.getModuleMapping().get(0).getParentModuleId() + "&Search=true";
                    webView.loadUrl(parentModuleId);
                    webView.setVisibility(View.VISIBLE);
                    blankLayout.setVisibility(View.GONE);
                }
            }
        });

        // JavaScript, DOM storage and multiple windows are turned on for the manual pages, and all
        // file-URL access is turned off. ShowPage applies the same settings again before each
        // load.
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setSupportMultipleWindows(true);
        settings.setAllowContentAccess(true);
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
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        // The custom client keeps link navigation inside this WebView and sends tel: and mailto:
        // links to other apps.
        webView.setWebViewClient(new WebViewController());
        webView.setWebChromeClient(new WebviewChromeClient());

        // When the product has only an external web link, this layout opens that link in whatever
        // app handles ACTION_VIEW. Any exception from parsing or from starting the activity is
        // caught, so a missing handler does not crash the screen.
        openWebLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (currentProduct != null && currentProduct.getWeblink() != null) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(currentProduct.getWeblink()));
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Builds a bottom sheet with a three-column grid of the current product's modules using
     * WebAdapterSample. Item clicks here are empty, so selection is left to the adapter, which
     * receives this activity. Dismissing the sheet makes the arrow visible again.
     */
    private void ShowDialog() {

        GridHolder gridHolder = new GridHolder(3);
        WebAdapterSample webAdapter = new WebAdapterSample(getApplicationContext(), currentProduct, this);

        dialogPlus = DialogPlus.newDialog(WebManualActivity.this)
                .setContentHolder(gridHolder)
                .setAdapter(webAdapter)
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
                    }
                })
                .setGravity(Gravity.BOTTOM)
                .setExpanded(true, 1000)
                .setContentBackgroundResource(R.drawable.dialogplusroundrect)
                .setMargin(20, 25, 20, 10)
                .setPadding(20, 20, 20, 0)
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {
                        arrowImage.setVisibility(View.VISIBLE);
                    }
                })
                .create();
        dialogPlus.show();
    }

    /**
     * WebView client that hides the progress bar when a load ends or the renderer dies, and
     * decides which URLs stay in the view.
     */
    public class WebViewController extends WebViewClient {

        /**
         * Only hides the spinner; whether the app survives the renderer loss is left to the base
         * class's return value.
         */
        @RequiresApi(api = Build.VERSION_CODES.O)
        @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            progressBar.setVisibility(View.GONE);
            return super.onRenderProcessGone(view, detail);
        }

        /**
         * tel: links open the dialer and mailto: links open an email compose screen, and a missing
         * handler app is caught. Every other URL is loaded back into the same view. Every branch
         * returns true, so the WebView never handles a navigation by itself and pages never leave
         * for an external browser.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            } else if (url.startsWith("mailto:")) {
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            }

            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageCommitVisible(WebView view, String url) {
            super.onPageCommitVisible(view, url);
        }

        /**
         * The progress bar is hidden once any page, including about:blank, finishes loading.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            progressBar.setVisibility(View.GONE);
            super.onPageFinished(view, url);
        }
    }


    /**
     * Each override only calls super, so the behaviour is that of a plain WebChromeClient: JS
     * dialogs, permission and geolocation prompts, and file choosers get the default handling.
     */
    private class WebviewChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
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
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            return super.onJsConfirm(view, url, message, result);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        @Override
        public void onGeolocationPermissionsHidePrompt() {
            super.onGeolocationPermissionsHidePrompt();
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
            return super.onJsBeforeUnload(view, url, message, result);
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
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
        }

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            super.onReceivedIcon(view, icon);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    }

    /**
     * Loads a URL only when checkForInternet() passes; with no connection the call does nothing
     * and shows no message. Settings, both clients and scroll options are applied again on every
     * call before loadUrl.
     */
    private void ShowPage(String url) {
        if (checkForInternet()) {
            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setGeolocationEnabled(true);
            settings.setSupportMultipleWindows(true);
            settings.setAllowContentAccess(true);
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
            webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
            webView.setVerticalScrollBarEnabled(true);
            webView.setHorizontalScrollBarEnabled(true);
            webView.setWebViewClient(new WebViewController());
            webView.setWebChromeClient(new WebviewChromeClient());
            webView.setScrollContainer(true);
            webView.loadUrl(url);
        }
    }

    private void setDefaults() {
    }

    /**
     * Vehicles of the signed-in customer, from the cache or from the API. onMenuItemSelected
     * indexes into this list by chip position, so its order must match the chips adapter.
     */
    List<CustomerVehicle> customerVehicles;

    /**
     * A cached "Vehicle_List_Response" string in Storage means the API call is skipped. Otherwise
     * the list is fetched, cached under that key and then shown. In both paths, showNext flips the
     * ViewSwitcher to its next child, and a single vehicle hides the switcher completely.
     */
    private void loadChips() {
        if (Storage.getInstance().getString("Vehicle_List_Response") != null) {

            String Vehicle_List_Response = Storage.getInstance().getString("Vehicle_List_Response");
            Type type = new TypeToken<VehicleListResponse>() {
            }.getType();
            Gson gson = new Gson();
            VehicleListResponse vehicleListResponse = gson.fromJson(Vehicle_List_Response, type);
            viewSwitcher.showNext();
            customerVehicles = new ArrayList<>();
            customerVehicles = vehicleListResponse.getCustomerVehicle();

            if (customerVehicles != null && customerVehicles.size() == 1) {
                viewSwitcher.setVisibility(View.GONE);
            }

            displayVehicleChips(customerVehicles);
            // Assumes the cached list is non-empty; only the network path checks the size before
            // reading index 0.
            getVehicleDetails(customerVehicles.get(0));

        } else {

            // The API needs the "Contact" schema id from the stored Provision, the contact id and
            // a bearer token from the stored Identity. Both are Gson-decoded from Storage on every
            // call.
            Gson gson = new Gson();
            Identity identity = gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class);
            Provision provision = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);

            BajajApplication.getmAPIService().getVehicleList(provision.getSchemaId("Contact"), identity.getContactId(),
                    "Bearer " + identity.getAuthorization()).enqueue(new retrofit2.Callback<VehicleListResponse>() {
                @Override
                public void onResponse(Call<VehicleListResponse> call, Response<VehicleListResponse> response) {
                    // Only a successful response with at least one vehicle is cached, so an empty
                    // result is fetched again the next time the screen opens.
                    if (response != null && response.isSuccessful()) {
                        if (response.body().getCustomerVehicle() != null && response.body().getCustomerVehicle().size() > 0) {
                            viewSwitcher.showNext();
                            String Vehicle_List_Response = new Gson().toJson(response.body());
                            Storage.getInstance().setString("Vehicle_List_Response", Vehicle_List_Response);
                            PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("CustomerList", "");
                            customerVehicles = response.body().getCustomerVehicle();

                            if (customerVehicles != null && customerVehicles.size() == 1) {
                                viewSwitcher.setVisibility(View.GONE);
                            }

                            displayVehicleChips(response.body().getCustomerVehicle());

                            getVehicleDetails(customerVehicles.get(0));

                            try {
                                // Keeps a JSONObject copy of the same response in the public
                                // mCustObject field; parse errors are ignored and leave the
                                // previous value in place.
                                mCustObject = new JSONObject(Vehicle_List_Response);
                            } catch (Exception ex) {

                            }
                        } else {
                            // A successful response with no vehicles leads to the empty-vehicle
                            // screen instead of a manual.
                            displayEmptyScreen();
                        }

                    } else {
                        // An HTTP error shows the empty screen and a toast, while a transport
                        // failure below only hides the progress dialog and shows a toast.
                        displayEmptyScreen();
                        Toast.makeText(WebManualActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<VehicleListResponse> call, Throwable t) {
                    hideProgressDialog();
                    Toast.makeText(WebManualActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * With one vehicle the chip row is hidden. With several, the grid gets one column per vehicle
     * so that every chip sits in a single row; for example, three vehicles give a span count of 3.
     * An empty or null list hides the chips RecyclerView.
     */
    private void displayVehicleChips(List<CustomerVehicle> customerVehicles) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        if (customerVehicles != null && customerVehicles.size() >= 1) {
            if (customerVehicles.size() == 1) {
                vehicleListLayout.setVisibility(View.GONE);
            } else {
                chipsRecyclerView.setLayoutManager(new GridLayoutManager(this, customerVehicles.size()));
            }
            chipsRecyclerView.setItemAnimator(new DefaultItemAnimator());
            VehicleChipsAdapter vehicleListAdapter = new VehicleChipsAdapter(customerVehicles, itemSelectedListener, "PBAPP");
            chipsRecyclerView.setAdapter(vehicleListAdapter);
            // Selecting position 0 runs the same path as a chip tap: an internet check, a progress
            // dialog and a details fetch for the first vehicle.
            onMenuItemSelected(chipsRecyclerView, 0);
        } else {
            chipsRecyclerView.setVisibility(View.GONE);
        }
    }


    /**
     * Looks up its views by id again instead of using the fields, hides the WebView, the arrow,
     * the search button and the manual container, and shows the alternative layout. That layout
     * carries an empty-vehicle image, a curved background, the Arial font and white text, and only
     * the bottom text is visible.
     */
    private void displayEmptyScreen() {

        WebView webView = (WebView) findViewById(R.id.webview);
        ImageView imgtop_arrow = (ImageView) findViewById(R.id.imgtop_arrow);
        Button btn_search = (Button) findViewById(R.id.action_search_new);
        LinearLayout linear_webManualContainer = (LinearLayout) findViewById(R.id.linear_webManualContainer);
        LinearLayout layout_activity_service1 = (LinearLayout) findViewById(R.id.layout_activity_service1);
        LinearLayout layout_activity_serviceManual = (LinearLayout) findViewById(R.id.layout_activity_serviceManual);

        webView.setVisibility(View.GONE);
        imgtop_arrow.setVisibility(View.GONE);
        btn_search.setVisibility(View.GONE);
        linear_webManualContainer.setVisibility(View.GONE);

        layout_activity_serviceManual.setVisibility(View.GONE);
        layout_activity_service1.setVisibility(View.VISIBLE);

        TextView textViewTop = (TextView) findViewById(R.id.textView3);
        TextView textViewBottom = (TextView) findViewById(R.id.textView2);
        ImageView imageView = (ImageView) findViewById(R.id.imageView);
        ImageView imageView2 = (ImageView) findViewById(R.id.imageView2);
        imageView2.setVisibility(View.GONE);
        viewSwitcher.setVisibility(View.GONE);

        imageView.setVisibility(View.VISIBLE);
        textViewBottom.setVisibility(View.VISIBLE);
        textViewTop.setVisibility(View.GONE);
        LinearLayout linearLayout_imageView = (LinearLayout) findViewById(R.id.lnr_imageView);
        linearLayout_imageView.setBackgroundResource(R.drawable.curved_rectangle_bike_pb);

        Typeface typeFace = ResourcesCompat.getFont(getBaseContext(), R.font.arial);

        imageView.setImageDrawable(getDrawable(R.drawable.vehicle_pb_empty));
        textViewBottom.setTypeface(typeFace);
        textViewTop.setTypeface(typeFace);
        textViewBottom.setTextColor(getResources().getColor(R.color.colorWhite));
        textViewTop.setTextColor(getResources().getColor(R.color.colorWhite));

    }

    /**
     * Fetches the vehicle list again and, on success, rewrites the cached JSON, customerVehicles
     * and mCustObject. The details request below is sent at once without waiting for the first
     * callback, so it reads customerVehicles.get(0) as the list stood before this refresh. That
     * list must already be non-empty. A successful details response is cached under the vehicle's
     * IBID and passed on to itemDetails.
     */
    private void updateSharedResources(String newVehiclDocID) {

        Gson gson = new Gson();
        Identity identity = gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class);
        Provision provision = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);

        BajajApplication.getmAPIService().getVehicleList(provision.getSchemaId("Contact"), identity.getContactId(),
                "Bearer " + identity.getAuthorization()).enqueue(new retrofit2.Callback<VehicleListResponse>() {
            @Override
            public void onResponse(Call<VehicleListResponse> call, Response<VehicleListResponse> response) {
                if (response != null && response.isSuccessful()) {
                    if (response.body().getCustomerVehicle() != null && response.body().getCustomerVehicle().size() > 0) {
                        viewSwitcher.showNext();
                        String Vehicle_List_Response = new Gson().toJson(response.body());
                        Storage.getInstance().setString("Vehicle_List_Response", Vehicle_List_Response);
                        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("CustomerList", "");
                        customerVehicles = response.body().getCustomerVehicle();
                        if (customerVehicles != null && customerVehicles.size() == 1) {
                            viewSwitcher.setVisibility(View.GONE);
                        }
                        try {
                            mCustObject = new JSONObject(Vehicle_List_Response);
                        } catch (Exception ex) {

                        }
                    }

                } else {
                    Toast.makeText(WebManualActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<VehicleListResponse> call, Throwable t) {
                hideProgressDialog();
                Toast.makeText(WebManualActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        });

        Identity identity1 = gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class);
        Provision provision1 = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);
        BajajApplication.getmAPIService().getVehicleDetails(provision1.getSchemaId("Installbase"),
                customerVehicles.get(0).getIBID(),
                "Bearer " + identity1.getAuthorization()).enqueue(new retrofit2.Callback<VehicleDetail>() {
            @Override
            public void onResponse(Call<VehicleDetail> call, Response<VehicleDetail> response) {
                if (response.body() != null && response.isSuccessful()) {
                    String responseString = new Gson().toJson(response.body());
                    Storage.getInstance().setString(customerVehicles.get(0).getIBID(), responseString);
                    vehicleDetail = response.body();
                    itemDetails(vehicleDetail);
                } else {
                    showErrorDialog(WebManualActivity.this, response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<VehicleDetail> call, Throwable t) {
                hideProgressDialog();
            }
        });


    }


    /**
     * With OfflineMode on and a cached entry under the vehicle's IBID, the stored VehicleDetail is
     * decoded and used directly. Otherwise it is fetched with the "Installbase" schema id, cached
     * under the IBID, and passed to itemDetails. Either way, vehicleDetail ends up holding the
     * selected vehicle.
     */
    private void getVehicleDetails(CustomerVehicle customerVehicle) {
        if (OfflineMode && Storage.getInstance().getString(customerVehicle.getIBID()) != null) {
            String vehicleDetailString = Storage.getInstance().getString(customerVehicle.getIBID());
            Type type = new TypeToken<VehicleDetail>() {
            }.getType();
            Gson gson = new Gson();
            vehicleDetail = gson.fromJson(vehicleDetailString, type);

            itemDetails(vehicleDetail);
        } else {
            Gson gson = new Gson();
            Identity identity = gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class);
            Provision provision = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);
            BajajApplication.getmAPIService().getVehicleDetails(provision.getSchemaId("Installbase"), customerVehicle.getIBID(),
                    "Bearer " + identity.getAuthorization()).enqueue(new retrofit2.Callback<VehicleDetail>() {
                @Override
                public void onResponse(Call<VehicleDetail> call, Response<VehicleDetail> response) {
                    // Dismisses the progress dialog that onMenuItemSelected opened, whether or not
                    // the response succeeded.
                    hideProgressDialog();
                    if (response.body() != null && response.isSuccessful()) {
                        String responseString = new Gson().toJson(response.body());
                        Storage.getInstance().setString(customerVehicle.getIBID(), responseString);
                        vehicleDetail = response.body();
                        itemDetails(vehicleDetail);
                    } else {
                        // A non-successful or empty response shows the server's error body through
                        // the base activity's error dialog.
                        showErrorDialog(WebManualActivity.this, response.errorBody());
                    }
                }

                @Override
                public void onFailure(Call<VehicleDetail> call, Throwable t) {
                    hideProgressDialog();
                }
            });
        }

    }

    /**
     * Turns a vehicle into its product record, keyed by the vehicle's item id. A cached copy is
     * used in OfflineMode; otherwise it is fetched with the "Item" schema id. A null item id with
     * no cache hit does nothing, so the previous manual stays on screen.
     */
    private void itemDetails(VehicleDetail vehicle) {
        String itemId = vehicle.getItemId();
        if (OfflineMode && Storage.getInstance().getString(itemId) != null) {
            String productDetailResponse = Storage.getInstance().getString(itemId);
            Type type = new TypeToken<ProductDetails>() {
            }.getType();
            Gson gson = new Gson();
            currentProduct = gson.fromJson(productDetailResponse, type);
            LoadDefaultWebManual(currentProduct);

        } else if (itemId != null) {
            Gson gson = new Gson();
            Identity identity = gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class);
            Provision provision = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);
            BajajApplication.getmAPIService().getProductDetails(provision.getSchemaId("Item"), itemId,
                    "Bearer " + identity.getAuthorization()).enqueue(new retrofit2.Callback<ProductDetails>() {
                @Override
                public void onResponse(Call<ProductDetails> call, Response<ProductDetails> response) {
                    if (response.body() != null && response.isSuccessful()) {
                        currentProduct = response.body();
                        // The manual is loaded before the response is cached, so a later Storage
                        // failure cannot stop it from showing.
                        LoadDefaultWebManual(currentProduct);
                        String responseString = new Gson().toJson(response.body());
                        Storage.getInstance().setString(itemId, responseString);
                    }
                }

                @Override
                public void onFailure(Call<ProductDetails> call, Throwable t) {
                    // Failure only shows a toast; currentProduct keeps the previously selected
                    // vehicle's product.
                    Toast.makeText(WebManualActivity.this, "Something Went Wrong", Toast.LENGTH_SHORT).show();
                }
            });

        }
    }

    /**
     * pos is a chip position used as an index into customerVehicles. With no connection, an
     * internet dialog is shown instead and nothing is fetched.
     */
    @Override
    public void onMenuItemSelected(View view, int pos) {
        if (checkForInternet()) {
            showProgressDialog();
            getVehicleDetails(customerVehicles.get(pos));
        } else {
            showInternetDialog();
        }
    }

    /**
     * Parsed copy of the last vehicle list response, kept up to date by loadChips and
     * updateSharedResources.
     */
    public JSONObject mCustObject;

    private String previewUrl;
    /**
     * Preview URL ending in "&DocumentId=", set by LoadDefaultWebManual; setGlobalPosition appends
     * a module id to it.
     */
    private String documentUrlPrefix;
    String parentOrganizationId;
    List<ProductDetails> productDetailsList;
    /**
     * First product from the launching intent; only LoadWebManualSearch reads it.
     */
    ProductDetails selectedProduct;
    /**
     * Product of the selected vehicle, filled in asynchronously; the search button, web-link
     * layout and module dialogs all read it.
     */
    ProductDetails currentProduct;

    public Dialog listDialog;
    DialogPlus dialogPlus;
    String assetSchemaId;
    WebManualSearchResponse searchResponse;

    /**
     * Picks the module to show first. Mappings with no sort index are removed from the product's
     * own list, the rest are sorted ascending by numeric sort index, and index 0 becomes the
     * default document. For example, indexes "10", "2" and null become "2", "10", so "2" loads
     * first; a plain string sort would put "10" first. Because the list is changed in place, the
     * module grid and setGlobalPosition see this same filtered, sorted order when they index by
     * position.
     */
    private void LoadDefaultWebManual(ProductDetails productDetails) {
        if (productDetails != null && productDetails.getModuleMapping() != null && productDetails.getModuleMapping().size() > 0
                && productDetails.getModuleMapping().get(0).getModuleId() != null) {
            ModuleMapping defaultModuleMapping = null;
            try {
                Gson gson = new Gson();
                Provision provision = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);
                assetSchemaId = provision.getSchemaId("Asset");
                // The "Asset" schema id is saved in the field because the search button builds its
                // URL from it later.
                Identity identity = gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class);
                String authorization = "Bearer " + identity.getAuthorization();

                // Mappings without a sort index are dropped before sorting.
                List<ModuleMapping> DataList = new ArrayList<>();
                for (ModuleMapping mapping : productDetails.getModuleMapping()) {
                    if (mapping.getSortIndex() == null) {
                        DataList.add(mapping);
                    }
                }
                productDetails.getModuleMapping().removeAll(DataList);

                Collections.sort(productDetails.getModuleMapping(), new Comparator<ModuleMapping>() {
                    @Override
                    public int compare(ModuleMapping o1, ModuleMapping o2) {

                        int compare = 0;
                        // Each sort index is parsed with Integer.parseInt. A non-numeric value
                        // throws, the catch below swallows it, and defaultModuleMapping stays
                        // null, so the weblink or error branch runs instead.
                        if (Integer.parseInt(o1.getSortIndex()) < Integer.parseInt(o2.getSortIndex()))
                            compare = -1;
                        else if (Integer.parseInt(o1.getSortIndex()) == Integer.parseInt(o2.getSortIndex()))
                            compare = 0;
                        else
                            compare = 1;

                        return compare;
                    }
                });
                if (productDetails != null && productDetails.getModuleMapping() != null && productDetails.getModuleMapping().size() > 0) {
                    defaultModuleMapping = productDetails.getModuleMapping().get(0);
                }

            } catch (Exception ex) {

            }

            // For example, schema id S and module id M give the preview URL WEB_URL +
            // "preview?SchemaId=S&DocumentId=M", and the prefix keeps everything up to
            // "DocumentId=" for later module choices.
            if (defaultModuleMapping != null) {
                previewUrl = BajajApplication.WEB_URL + "preview?SchemaId=" + assetSchemaId
                        + "&DocumentId=" + defaultModuleMapping.getModuleId();
                documentUrlPrefix = BajajApplication.WEB_URL + "preview?SchemaId=" + assetSchemaId
                        + "&DocumentId=";
                webView.loadUrl(previewUrl);
                blankLayout.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                drawerLayout.setVisibility(View.VISIBLE);
            } else if (productDetails.getWeblink() != null && !productDetails.getWeblink().equalsIgnoreCase("")) {
                webView.loadUrl("about:blank");
                blankLayout.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
                drawerLayout.setVisibility(View.GONE);
            } else {
                webView.loadUrl("about:blank");
                // IsShown makes the "no manual" popup appear at most once per activity instance,
                // because ErrorpopupPB clears it before showing the popup.
                if (IsShown)
                    ErrorpopupPB();
            }
        } else if (productDetails.getWeblink() != null && !productDetails.getWeblink().equalsIgnoreCase("")) {
            webView.loadUrl("about:blank");
            blankLayout.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
            drawerLayout.setVisibility(View.GONE);
        } else {
            webView.loadUrl("about:blank");
            if (IsShown)
                ErrorpopupPB();
        }
    }

    /**
     * Requests the search entries under the parent module of the intent's first product with the
     * "Asset" schema id. A successful response is stored in searchResponse, which setManual later
     * reads, and then expanded by LoadChildElements. Any other outcome only hides the progress
     * dialog, or also shows an error popup on transport failure.
     */
    private void LoadWebManualSearch() {
        if (selectedProduct != null && selectedProduct.getModuleMapping() != null && selectedProduct.getModuleMapping().size() > 0
                && selectedProduct.getModuleMapping().get(0).getParentModuleId() != null) {
            String parentModuleId = selectedProduct.getModuleMapping().get(0).getParentModuleId();
            Gson gson = new Gson();
            Provision provision = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);
            Identity identity = gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class);
            String schemaId = provision.getSchemaId("Asset");
            String authorization = "Bearer " + identity.getAuthorization();

            BajajApplication.getmAPIService().getManualSearchDetails(schemaId, 100d, 0d,
                    parentModuleId, authorization).enqueue(new retrofit2.Callback<WebManualSearchResponse>() {
                @Override
                public void onResponse(Call<WebManualSearchResponse> call, Response<WebManualSearchResponse> response) {
                    if (response.body() != null && response.isSuccessful() && response.body().getIsRequestSuccessfull()) {
                        searchResponse = response.body();
                        LoadChildElements();
                    } else {
                        hideProgressDialog();
                    }
                }

                @Override
                public void onFailure(Call<WebManualSearchResponse> call, Throwable t) {
                    hideProgressDialog();
                    Errorpopup("Something went wrong");
                }
            });

        }
    }

    /**
     * Search entries keyed by document id, rebuilt from scratch on every LoadChildElements call.
     */
    HashMap<String, Datum> datumMap;

    /**
     * Adds every top-level entry, and then the entries returned by InvokeChildElements for it,
     * into datumMap by document id. A duplicate id overwrites the earlier entry, so a child can
     * replace a parent that has the same id.
     */
    private void LoadChildElements() {
        datumMap = new HashMap<>();
        if (searchResponse != null && searchResponse.getData() != null && searchResponse.getData().size() > 0) {
            for (Datum datum : searchResponse.getData()) {
                datumMap.put(datum.getDocumentId(), datum);
                List<Datum> ChildDatumsList = InvokeChildElements(datum.getDocumentId());
                if (ChildDatumsList != null && ChildDatumsList.size() > 0) {
                    for (Datum childDatum : ChildDatumsList) {
                        datumMap.put(childDatum.getDocumentId(), childDatum);
                    }
                }
            }
        }
    }

    List<Datum> childDatums = null;

    /**
     * Clears childDatums, then enqueues a search for the children of ParentDocId using the same
     * schema and token lookup as LoadWebManualSearch. The callback stores a non-empty successful
     * result in childDatums, and otherwise hides the progress dialog.
     */
    private List<Datum> InvokeChildElements(String ParentDocId) {
        childDatums = null;
        Gson gson = new Gson();
        Provision provision = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);
        Identity identity = gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class);
        String schemaId = provision.getSchemaId("Asset");
        String authorization = "Bearer " + identity.getAuthorization();

        BajajApplication.getmAPIService().getManualSearchDetails(schemaId, 100d, 0d,
                ParentDocId, authorization).enqueue(new retrofit2.Callback<WebManualSearchResponse>() {
            @Override
            public void onResponse(Call<WebManualSearchResponse> call, Response<WebManualSearchResponse> response) {
                if (response.body() != null && response.isSuccessful() && response.body().getIsRequestSuccessfull()
                        && response.body().getData() != null && response.body().getData().size() > 0) {
                    childDatums = response.body().getData();
                } else {
                    hideProgressDialog();
                }
            }

            @Override
            public void onFailure(Call<WebManualSearchResponse> call, Throwable t) {
                hideProgressDialog();
                Errorpopup("Something went wrong");
            }
        });
        return childDatums;
    }

    /**
     * Long presses on vehicle chips are ignored.
     */
    @Override
    public void onMenuLongClick(View view, int pos) {

    }

    private ProductDetails sharedProductDetailResponse = null;
    /**
     * When true, vehicle and product details are read from the Storage cache before any network
     * request is made.
     */
    private boolean OfflineMode = false;
    /**
     * Gates the "no manual" popup so that it shows only once; ErrorpopupPB resets it to false.
     */
    private boolean IsShown = true;

    /**
     * IsShown is cleared before the dialog is built, so later manual loads in the same session
     * skip this popup. The custom layout gets fixed title and message texts, and its done button
     * only dismisses the dialog.
     */
    public void ErrorpopupPB() {
        IsShown = false;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);


        View popupView = getLayoutInflater().inflate(R.layout.service_booked_popup_dealer_pb, null);
        builder.setView(popupView);
        TextView textViewtestride = (TextView) popupView.findViewById(R.id.testrideBookedpopup);
        TextView textTandC = (TextView) popupView.findViewById(R.id.txtStatus);
        textTandC.setText("Bajaj Care");
        textViewtestride.setText("No Manual Available");
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();

        Button done = (Button) popupView.findViewById(R.id.ic_done_pb);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });


    }


    /**
     * Does nothing until a search response with data exists. It then shows a dialog with a
     * single-column list of the results and a SearchView that filters them as the user types. The
     * dialog's views are stored in fields because filterList and searchViewOnClick use them later.
     */
    public void setManual() {

        if (searchResponse != null && searchResponse.getData() != null && searchResponse.getData().size() > 0) {
            List<Datum> datums = searchResponse.getData();

            View dialogView = View.inflate(this, R.layout.dialog_main_layout_pb_manual, null);
            manualSearchDialog = new Dialog(this);
            manualSearchDialog.setContentView(dialogView);
            manualSearchDialog.show();

            searchRecyclerView = (RecyclerView) dialogView.findViewById(R.id.recycle_tag);
            searchView = (SearchView) dialogView.findViewById(R.id.searchView);
            noDataText = (TextView) dialogView.findViewById(R.id.noDataTextDialogManual);
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(searchRecyclerView.getContext(),
                    DividerItemDecoration.VERTICAL);
            searchRecyclerView.addItemDecoration(dividerItemDecoration);

            WebManualSearchAdapter searchAdapter = new WebManualSearchAdapter(searchResponse.getData(), this);
            searchRecyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1));
            searchRecyclerView.setItemAnimator(new DefaultItemAnimator());
            searchRecyclerView.setAdapter(searchAdapter);

            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextChange(String newText) {
                    // Each query filters the full captured list, not the previous result, so
                    // deleting characters brings back entries that had been hidden.
                    filterList(newText, datums);
                    return true;
                }

                @Override
                public boolean onQueryTextSubmit(String query) {
                    filterList(query, datums);
                    return true;
                }
            });

        }
    }

    /**
     * The check stops a second list dialog from stacking on top of one that is already showing.
     * The dialog is pinned to the top and stretched to full screen, and it shows currentProduct's
     * modules in a three-column grid. The down arrow closes it.
     */
    private void setDialogData() {

        if (listDialog == null || !listDialog.isShowing()) {
            View dialogView = View.inflate(this, R.layout.dialog_webmanuallist_new, null);
            listDialog = new Dialog(this);
            listDialog.setContentView(dialogView);
            listDialog.show();
            ImageView imgdown_arrow = (ImageView) dialogView.findViewById(R.id.imgdown_arrow);
            imgdown_arrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listDialog.dismiss();
                }
            });

            Window window = listDialog.getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.TOP;
            window.setAttributes(layoutParams);
            layoutParams.alpha = 4.0f;
            listDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);


            RecyclerView recyclerView = (RecyclerView) dialogView.findViewById(R.id.recycle_tagwebmanual);
            NewWebManualAdapter webAdapterSample = new NewWebManualAdapter(getApplicationContext(), currentProduct, this);

            recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(webAdapterSample);
        }
    }

    /**
     * position indexes currentProduct's module mappings in the sorted order set by
     * LoadDefaultWebManual, and it must be within that list's size. listDialog must already exist,
     * which means setDialogData has run. The chosen document loads through ShowPage, so nothing
     * changes without a connection.
     */
    public void setGlobalPosition(int position) {
        if (currentProduct != null && currentProduct.getModuleMapping() != null && currentProduct.getModuleMapping().size() > 0) {

            getIntent().getStringExtra("DrawerURL");
            String DocumentId = currentProduct.getModuleMapping().get(position).getModuleId();
            listDialog.dismiss();
            ShowPage(documentUrlPrefix + DocumentId);
        }

    }

    /**
     * Keeps entries whose short or long description, heading, system name or subheading contains
     * the text, ignoring case; null fields are skipped. For example, "brake" matches the heading
     * "Front Brake Check". Empty text matches everything, because every string contains "". A new
     * adapter is set each time, and the no-data label shows only when nothing matches; an empty
     * source list leaves the dialog unchanged.
     */
    private void filterList(String text, List<Datum> Datum1) {
        if (Datum1 != null && Datum1.size() > 0) {
            List<Datum> filteredList = new ArrayList<>();
            for (Datum data : Datum1) {
                if ((data.getShortDescription() != null && data.getShortDescription().toLowerCase().contains(text.toLowerCase())) ||
                        (data.getLongDescription() != null && data.getLongDescription().toLowerCase().contains(text.toLowerCase())) ||
                        (data.getHeading() != null && data.getHeading().toLowerCase().contains(text.toLowerCase())) ||
                        (data.getSystemName() != null && data.getSystemName().toLowerCase().contains(text.toLowerCase())) ||
                        (data.getSubHeading() != null && data.getSubHeading().toLowerCase().contains(text.toLowerCase()))) {
                    filteredList.add(data);
                }
            }

            noDataText.setVisibility(View.GONE);
            WebManualSearchAdapter searchAdapter = new WebManualSearchAdapter(filteredList, this);
            searchRecyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1));
            searchRecyclerView.setItemAnimator(new DefaultItemAnimator());
            searchRecyclerView.setAdapter(searchAdapter);

            if (filteredList.size() == 0) {
                noDataText.setVisibility(View.VISIBLE);
            }
        }

    }

    TextView noDataText;
    Dialog manualSearchDialog;
    /**
     * Expands the search field so it is ready for typing; searchView is assigned only in
     * setManual, so this needs that dialog to have been built.
     */
    public void searchViewOnClick(View v) {
        searchView.setIconified(false);
    }

    ViewSwitcher viewSwitcher;
    RecyclerView chipsRecyclerView, detailRecyclerView;

    /**
     * Binds the view fields, sets this activity as the chip listener, reads "ActivityFrom" from
     * the extras and hides the detail list. setThemePB later points serviceManualLayout at a
     * different view.
     */
    private void intViews() {
        itemSelectedListener = this;
        backButton = (Button) findViewById(R.id.btn_back_service_manual);
        webView = (WebView) findViewById(R.id.webview);
        progressBar = (ProgressBar) findViewById(R.id.progressBar2);
        searchButton = (Button) findViewById(R.id.action_search_new);
        arrowImage = (ImageView) findViewById(R.id.imgtop_arrow);
        viewSwitcher = (ViewSwitcher) findViewById(R.id.viewswitcher_serviceManual);
        chipsRecyclerView = (RecyclerView) findViewById(R.id.recycleView_Chips);
        serviceManualLayout = (LinearLayout) findViewById(R.id.layout_activity_service2);
        vehicleListLayout = (LinearLayout) findViewById(R.id.linear_vehiclelist);
        activityFrom = getIntent().getExtras().getString("ActivityFrom");
        detailRecyclerView = (RecyclerView) findViewById(R.id.recycleView_detail);
        detailRecyclerView.setVisibility(View.GONE);
        openWebLayout = (LinearLayout) findViewById(R.id.linear_webopensitemanual);
        blankLayout = (LinearLayout) findViewById(R.id.linear_webblanklayout);
        drawerLayout=(LinearLayout)findViewById(R.id.lnr_drawer);
    }

    /**
     * Repoints serviceManualLayout at the service manual container and paints it black, then gives
     * the vehicle list row the chip background drawable.
     */
    private void setThemePB() {

        serviceManualLayout = (LinearLayout) findViewById(R.id.layout_activity_serviceManual);
        serviceManualLayout.setBackgroundColor(getResources().getColor(R.color.colorBlack));
        vehicleListLayout.setBackground(getResources().getDrawable(R.drawable.btn_vehiclechips_background_pb));

    }

}
