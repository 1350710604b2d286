/*
 * Startup screen that checks connectivity, calls the whoami endpoint and opens the next activity
 * based on the answer. onCreate either calls whoAmI directly or shows a retry dialog. whoAmI sends
 * a bearer header built from any stored Identity. Its callback saves the Provision JSON, may save
 * an encrypted maps key and compares the installed version code with a server minimum, then opens
 * the block, home or identity screen and finishes. HTTP errors, unsuccessful results and network
 * failures each show an indefinite Snackbar whose Retry action calls whoAmI again.
 */
package com.syvovio.bajajconnect;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.syvovio.b2c.api.AESUtils;
import com.syvovio.b2c.api.BajajApplication;
import com.syvovio.b2c.api.model.Identity;
import com.syvovio.b2c.api.model.Property;
import com.syvovio.b2c.api.model.Provision;
import com.syvovio.bajajconnect.activity.BlockActivity;
import com.syvovio.bajajconnect.activity.HomeActivity;
import com.syvovio.bajajconnect.activity.IdentityActivity;
import com.syvovio.bajajconnect.activity.LanguageSelectionActivity;
import com.syvovio.bajajconnect.util.Storage;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivity extends AppCompatActivity {

    /**
     * Anchor view for every Snackbar shown by the whoAmI callbacks.
     */
    FrameLayout frameLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Records an analytics screen view before any network work starts.
        BajajApplication.postAnalyticsScreen(this,"MC SPLASH SCREEN","MC SPLASH SCREEN");
        frameLayout = findViewById(R.id.frameLayout);
        // When offline, only the dialog is shown. Its button closes it once a connection exists
        // and then calls whoAmI.
        if(checkForInternet()) {
            whoAmI();
        } else {
            showInternetDialog();
        }
    }

    public void showInternetDialog() {
        // The dialog is full-screen. Tapping its button while still offline does nothing and
        // leaves the dialog open.
        final View view = View.inflate(this, R.layout.internet_popup, null);
        final Dialog internetDialog = new Dialog(this, android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
        internetDialog.setContentView(view);
        internetDialog.show();
        Button btn_tryagain = view.findViewById(R.id.btn_tryagain);
        btn_tryagain.setOnClickListener(v -> {
            if (checkForInternet()){
                internetDialog.dismiss();
                whoAmI();
            }
        });
    }

    /**
     * Does two things. It requests the Firebase instance id in the background and logs its token
     * on success, which does not affect the result. It then returns true as soon as any network
     * reports CONNECTED. A missing connectivity service, a null network list or an exception gives
     * false.
     */
    public boolean checkForInternet() {
        try {
            FirebaseInstanceId.getInstance().getInstanceId()
                    .addOnSuccessListener(SplashActivity.this, instanceIdResult -> {
                        String newToken = instanceIdResult.getToken();
                        Log.e("newToken", newToken);
                    });
        }catch (Exception e){
            e.printStackTrace();
        }

        try {
            ConnectivityManager connMgr = (ConnectivityManager)
                    getSystemService(Context.CONNECTIVITY_SERVICE);
            if(connMgr != null) {
                NetworkInfo[] netInfo = connMgr.getAllNetworkInfo();
                if (netInfo != null) {
                    for (NetworkInfo ni : netInfo) {
                        if (ni.getState() == NetworkInfo.State.CONNECTED)
                            return true;
                    }
                }
            }
        } catch (Exception e){
            return false;
        }

        return false;
    }


    private void whoAmI() {
        // Without a stored Identity, the header is just "Bearer" with no token.
        String authKey = "Bearer";
        if (Storage.getInstance().isContainKey("Identity")) {
            String jsonIdentity = Storage.getInstance().getString("Identity");
            // Identity is stored as a JSON string and parsed back with Gson to read its
            // authorization value.
            Identity identity = new Gson().fromJson(jsonIdentity, Identity.class);
            authKey = "Bearer " + identity.getAuthorization();
        }
        // Arguments in order: the platform name, the stored device id, the auth header, the client
        // id and secret from string resources, and an empty string.
        final Call<Provision> whoAmICall = BajajApplication.getmAPIService().whoami("Android",
                Storage.getInstance().getString("DeviceId"),
                authKey, getResources().getString(R.string.ClientId),
                getResources().getString(R.string.ClientSecret),
                "");

        whoAmICall.enqueue(new Callback<Provision>() {
            @Override
            public void onResponse(Call<Provision> call, Response<Provision> response) {
                if (response.isSuccessful()) {
                    // A 2xx response can still report failure through this flag, which leads to
                    // the Snackbar below.
                    if (response.body().getIsRequestSuccessfull()) {
                        String jsonString = new Gson().toJson(response.body());
                        // Saved before any version check or routing, so the stored Provision
                        // exists whichever screen opens next.
                        Storage.getInstance().setString("ProvisionData", jsonString);
                        // Stays empty when no AndroidVersion property exists, and an empty value
                        // skips the version check below.
                        String androidVersion = "";
                        try {
                            if(response.body().getProperties()!=null && response.body().getProperties().size()>0) {
                                for (Property property : response.body().getProperties()) {
                                    // Keys match case-insensitively; if AndroidVersion appears
                                    // more than once, the last value wins.
                                    if (property!=null && property.getKey()!=null && property.getKey().equalsIgnoreCase("AndroidVersion")) {
                                        androidVersion = property.getValue();
                                    } else if (property!=null && property.getKey()!=null && property.getKey().equalsIgnoreCase("GoogleMapsAPIKey") && property.getValue()!=null && !property.getValue().isEmpty()) {
                                        try {
                                            // The maps key is stored only in encrypted form and
                                            // only when non-empty. If encryption throws, the error
                                            // is printed and nothing is stored.
                                            Storage.getInstance().setString("EncryptedGoogleAPIKey", AESUtils.encrypt(property.getValue()));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }

                            // A missing package throws NameNotFoundException, which is caught
                            // below together with a bad version string.
                            PackageManager pm = getPackageManager();
                            PackageInfo info = pm.getPackageInfo(getPackageName(), 0);
                            // From Android P the version code is read as a long, before that as an
                            // int. Example: installed 41 and AndroidVersion "42" opens the block
                            // screen with an update message; "41" or lower continues. A
                            // non-numeric value throws NumberFormatException, which is caught
                            // and skips the version check.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                                long releaseVersionCode = info.getLongVersionCode();
                                if(androidVersion!=null && !androidVersion.equals("") && releaseVersionCode < Long.valueOf(androidVersion)){
                                    Intent intent = new Intent(SplashActivity.this, BlockActivity.class);
                                    intent.putExtra("AppUpdate","A new version of Northwind Service App is available on Google Play Store. Please update it.");
                                    startActivity(intent);
                                    finish();
                                    // Returning here skips the user routing below, so the block
                                    // screen with the update message is the only screen opened.
                                    return;
                                }
                            } else {
                                int releaseVersionCode = info.versionCode;
                                if(androidVersion!=null && !androidVersion.equals("") && releaseVersionCode < Integer.valueOf(androidVersion)){
                                    Intent intent = new Intent(SplashActivity.this, BlockActivity.class);
                                    intent.putExtra("AppUpdate","A new version of Northwind Service App is available on Google Play Store. Please update it.");
                                    startActivity(intent);
                                    finish();
                                    return;
                                }
                            }
                        } catch (PackageManager.NameNotFoundException | NumberFormatException e) {
                            e.printStackTrace();
                        }

                        // Order matters: an explicit false IsUserActive opens the block screen
                        // even for a logged-in user, and null counts as active. Next, IsUserLogged
                        // true opens home, while false or null opens the identity screen.
                        Intent intent = null;
                        if(response.body().getIsUserActive()!=null && !response.body().getIsUserActive()) {
                            intent = new Intent(SplashActivity.this, BlockActivity.class);
                        } else if (response.body().getIsUserLogged()!=null && response.body().getIsUserLogged()) {
                            intent = new Intent(SplashActivity.this, HomeActivity.class);
                        } else {
                            intent = new Intent(SplashActivity.this, IdentityActivity.class);
                        }
                        startActivity(intent);
                        // finish removes the splash screen, so Back does not return to it.
                        finish();
                    } else {
                        // The message is the string form of the Provision body itself.
                        Snackbar.make(frameLayout,  "" + response.body(), Snackbar.LENGTH_INDEFINITE).setAction("Retry", view -> whoAmI()).show();
                    }
                } else {
                    try {
                        Snackbar snackbar;
                        // On an HTTP error the raw error body is shown. Reading it can throw
                        // IOException, and then the generic message is shown.
                        if (response != null && response.errorBody() != null) {
                            snackbar = Snackbar.make(frameLayout,  "" + response.errorBody().string(), Snackbar.LENGTH_INDEFINITE).setAction("Retry", view -> whoAmI());
                        } else {
                            snackbar = Snackbar.make(frameLayout,  getResources().getString(R.string.something_went_wrong), Snackbar.LENGTH_INDEFINITE).setAction("Retry", view -> whoAmI());
                        }
                        snackbar.show();
                    } catch (IOException e) {
                        e.printStackTrace();
                        Snackbar.make(frameLayout,  getResources().getString(R.string.something_went_wrong), Snackbar.LENGTH_INDEFINITE).setAction("Retry", view -> whoAmI()).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<Provision> call, Throwable t) {
                System.out.println(t.getMessage());
                System.out.println(t.getMessage());
                // The generic text is followed by the throwable's localized message.
                Snackbar.make(frameLayout,  getResources().getString(R.string.something_went_wrong) + " " + t.getLocalizedMessage(), Snackbar.LENGTH_INDEFINITE).setAction("Retry", view -> whoAmI()).show();
            }
        });
    }

    /**
     * Opens the identity screen after a 1000 ms delay on this thread's looper and finishes the
     * splash screen.
     */
    private void splashTime() {
        Handler splashTime = new Handler();
        splashTime.postDelayed(() -> {
            Intent intent = new Intent(SplashActivity.this, IdentityActivity.class);
            startActivity(intent);
            finish();
        }, 1000);
    }

    /**
     * Same one-second delayed hand-off as splashTime, but to the language selection screen.
     */
    private void languageSelection(){
        Handler handler = new Handler();
        handler.postDelayed(() -> {
            Intent intent = new Intent(SplashActivity.this, LanguageSelectionActivity.class);
            startActivity(intent);
            finish();
        }, 1000);
    }

}
