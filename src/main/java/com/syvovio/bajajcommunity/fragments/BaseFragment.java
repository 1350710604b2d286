/*
 * Shared fragment helpers that check connectivity and show one loading dialog and a full-screen
 * no-internet dialog. The progress dialog lives in a single field: showProgressDialog creates it
 * only when the field is null, and hideProgressDialog or a cancel clears it so the next show
 * builds a fresh one.
 */
package com.syvovio.bajajcommunity.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;

import com.syvovio.bajajcommunity.R;

public class BaseFragment extends Fragment {

    private ProgressDialog progressDialog;

    /**
     * Returns true as soon as any network reports CONNECTED; a missing service, a null array or
     * any exception, such as getActivity returning null, yields false.
     */
    public boolean checkForInternet() {
        try {
            ConnectivityManager cm =
                    (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);

            if (cm != null) {
                NetworkInfo netInfo[] = cm.getAllNetworkInfo();
                if (netInfo != null) {
                    for (NetworkInfo ni : netInfo) {
                        if (ni.getState() == NetworkInfo.State.CONNECTED)
                            return true;
                    }
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    public void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            if(progressDialog.getWindow()!=null) {
                progressDialog.dismiss();
                progressDialog = null;
            }

        }
    }

    /**
     * The try-again button rechecks connectivity and closes the popup only when a network is
     * connected; otherwise the popup stays open.
     */
    public void showInternetDialog() {
        if (getActivity() != null) {
            View layout = View.inflate(getActivity(), R.layout.internet_popup, null);
            Dialog internetPopup = new Dialog(getActivity(), android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
            internetPopup.setContentView(layout);
            internetPopup.show();
            ((Button) layout.findViewById(R.id.btn_tryagain)).setOnClickListener(v -> {
                if (checkForInternet()) {
                    internetPopup.dismiss();
                }
            });


        }
    }

    public void showProgressDialog() {
        if (progressDialog == null && getActivity() != null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("loading");
            // Cancelling with the back key bypasses hideProgressDialog, so this listener resets
            // the field itself; without it the field would stay set and no new dialog would
            // appear.
            progressDialog.setOnCancelListener(d -> progressDialog = null);
            if (progressDialog != null && !progressDialog.isShowing())
                progressDialog.show();
        }
    }

}
