/*
 * Shared helpers for fragments that extend this class: a connectivity check, a full-screen dialog
 * that stays up until that check passes, and one loading dialog held in a single field.
 * showProgressDialog and hideProgressDialog share that field. A show while a dialog is already
 * held does nothing, and each hide clears the field for the next show.
 */
package com.syvovio.bajajconnect.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;

import com.syvovio.bajajconnect.R;

public class BaseFragment extends Fragment {
    private ProgressDialog progressDialog;

    /**
     * Returns true as soon as any network reported by the connectivity service is CONNECTED. It
     * returns false if there are no networks, if the manager is null, or on any exception, such as
     * the one thrown when the fragment is detached and getActivity() is null.
     */
    public boolean checkForInternet() {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo[] info =
                        connectivityManager.getAllNetworkInfo();
                if (info != null) {
                    for (NetworkInfo inf : info) {
                        if (inf.getState() == NetworkInfo.State.CONNECTED) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {

        }
        return false;
    }

    public void hideProgressDialog() {
        if (progressDialog != null) {
            if (progressDialog.isShowing() && progressDialog.getWindow() != null) {
                progressDialog.dismiss();
            }
            // The field is cleared even if the dialog was already cancelled, so the next
            // showProgressDialog builds a new dialog.
            progressDialog = null;
        }
    }

    public void showInternetDialog() {
        if (getActivity() != null) {
            View inflate = View.inflate(getActivity(), R.layout.internet_popup, null);
            // Each call builds a new dialog and keeps no field for it, so hideProgressDialog never
            // touches it.
            final Dialog alertDialog = new Dialog(getActivity(), android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
            alertDialog.setContentView(inflate);
            alertDialog.show();
            Button btnTryAgain = inflate.findViewById(R.id.btn_tryagain);
            // A tap closes the dialog only once checkForInternet passes; otherwise the dialog
            // stays open and the user can tap again.
            btnTryAgain.setOnClickListener(v -> {
                if (checkForInternet()) {
                    alertDialog.dismiss();
                }
            });
        }
    }

    public void showProgressDialog() {
        // The null check means repeated calls show only one dialog, and the activity check skips
        // showing it when the fragment is detached.
        if (progressDialog == null && getActivity() != null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("loading");

            if (progressDialog != null && !progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
    }

}
