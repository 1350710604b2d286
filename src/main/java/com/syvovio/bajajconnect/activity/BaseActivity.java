package com.syvovio.bajajconnect.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.syvovio.bajajconnect.R;

/**
 * Base of the app's own screens: connectivity check and popup, one progress dialog and the error
 * popup.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * This screen, for code inside callbacks and listeners. Set in onCreate.
     */
    protected Activity mActivity;

    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
    }

    /**
     * True as soon as any network reports CONNECTED. A missing service or any exception counts as
     * offline.
     */
    public boolean checkForInternet() {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo[] networkInfos = connectivityManager.getAllNetworkInfo();
                if (networkInfos != null) {
                    for (NetworkInfo networkInfo : networkInfos) {
                        if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * Fullscreen offline popup. Try again closes it only once checkForInternet passes; the blocked
     * request is not repeated.
     */
    public void showInternetDialog() {
        View view = View.inflate(this, R.layout.internet_popup, null);
        final Dialog dialog = new Dialog(this, android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
        dialog.setContentView(view);
        dialog.show();
        Button tryAgainButton = view.findViewById(R.id.btn_tryagain);
        tryAgainButton.setOnClickListener(v -> {
            if (checkForInternet()) {
                dialog.dismiss();
            }
        });
    }

    /**
     * A "loading" dialog; calls while one is held do nothing.
     */
    public void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("loading");
            progressDialog.show();
        }
    }

    /**
     * Dismisses the dialog of showProgressDialog, if any, so the next call builds a new one.
     */
    public void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing() && progressDialog.getWindow() != null) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    /**
     * Error popup (error_popup); Done closes it. Failures are only logged.
     */
    public void StaticErrorpopup(String message) {
        try {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View view = LayoutInflater.from(this).inflate(R.layout.error_popup, null);
            TextView popupText = view.findViewById(R.id.PopupText);
            popupText.setText(message);
            Button popupDone = view.findViewById(R.id.popupDone);
            builder.setView(view);
            final AlertDialog dialog = builder.show();
            popupDone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts dp to whole pixels for this screen, e.g. 4 dp at density 2.0 gives 8 px.
     */
    public int dpToPx(int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics()));
    }
}
