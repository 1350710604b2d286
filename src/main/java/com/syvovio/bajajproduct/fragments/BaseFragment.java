/*
 * Shared helpers for fragments: a connectivity check, a full-screen no-internet dialog and a
 * single tracked progress dialog. The retry button on the internet dialog calls checkForInternet
 * and closes the dialog only once a network is connected. showProgressDialog and
 * hideProgressDialog share the progressDialog field, so hideProgressDialog must clear it before
 * another dialog can be created.
 */
package com.syvovio.bajajproduct.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;

import com.syvovio.bajajproduct.R;

public class BaseFragment extends Fragment {

    private ProgressDialog progressDialog;


    /**
     * True as soon as any network reports CONNECTED; any exception, such as when there is no
     * activity, ends in false.
     */
    public boolean checkForInternet() {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo[] networkInfo = connectivityManager.getAllNetworkInfo();
                if (networkInfo != null) {
                    for (NetworkInfo networkInfo1 : networkInfo) {
                        if (networkInfo1.getState() == NetworkInfo.State.CONNECTED) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception ignored) {

        }
        return false;
    }

    /**
     * A dialog that is showing but has no window is neither dismissed nor cleared.
     */
    public void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            // If the dialog is not showing, the field is cleared, so showProgressDialog will then
            // create a new one.
            if (progressDialog.getWindow() != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } else {
            progressDialog = null;
        }

    }

    public void showInternetDialog() {
        if (getActivity() != null) {
            View view = View.inflate(getActivity(), R.layout.internet_popup, null);
            final Dialog internetDialog = new Dialog(getActivity(), android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
            internetDialog.setContentView(view);
            internetDialog.show();
            Button btn_try_again = view.findViewById(R.id.btn_tryagain);
            // Tapping retry while still offline leaves the dialog open.
            btn_try_again.setOnClickListener(view12 -> {
                if (checkForInternet()) {
                    internetDialog.dismiss();
                }
            });
        }
    }

    /**
     * At most one dialog exists at a time: while the field holds one, further calls do nothing.
     */
    public void showProgressDialog() {
        if (progressDialog == null && getActivity() != null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("loading");
            if (progressDialog != null && !progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
    }
}
