package com.syvovio.bajajutil.util;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.Button;

import com.syvovio.bajajutil.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Static helpers for screens that are not a BaseActivity (fragments, adapters, cards): the
 * connectivity check and its popup, one shared progress dialog and the multipart file parts of
 * the resource uploads.
 */
public class Utility {

    /**
     * The one progress dialog of showProgressDialog(Context, boolean); hideProgressDialog closes
     * whichever screen opened it.
     */
    private static ProgressDialog progressDialog;

    /**
     * True as soon as any network reports CONNECTED. A missing service or any exception counts as
     * offline.
     */
    public static boolean checkForInternet(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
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
     * Fullscreen offline popup. Try again closes it only once a connection is found; it does not
     * repeat the request that was blocked.
     */
    public static void showInternetDialog(final Context context) {
        View view = View.inflate(context, R.layout.internet_popup, null);
        final Dialog dialog = new Dialog(context, android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
        dialog.setContentView(view);
        dialog.show();
        Button tryAgainButton = view.findViewById(R.id.btn_tryagain);
        tryAgainButton.setOnClickListener(v -> {
            if (checkForInternet(context)) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Shows a "loading" dialog unless one is already held. context must be an Activity.
     */
    public static void showProgressDialog(Context context, boolean cancelable) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("loading");
            progressDialog.setCancelable(cancelable);
            progressDialog.show();
        }
    }

    /**
     * Dismisses the dialog of showProgressDialog, if any, so the next call builds a new one.
     */
    public static void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    /**
     * Writes the bytes as the whole file. A failed write deletes the partial file, so that it is
     * never taken later for a complete cached copy.
     */
    public static void writeWhole(File file, byte[] bytes) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        } catch (IOException | RuntimeException e) {
            file.delete();
            throw e;
        }
    }

    /**
     * Multipart part for an image upload, sent as image/png under the file's own name. A null file
     * gives a null part.
     */
    public static MultipartBody.Part getRetroRequestImage(String name, File file) {
        MultipartBody.Part body = null;
        if (file != null) {
            RequestBody requestFile = RequestBody.create(MediaType.parse("image/png"), file);
            body = MultipartBody.Part.createFormData(name, file.getName(), requestFile);
        }
        return body;
    }

    /**
     * Multipart part for a text file upload (a blog's JSON), sent as text/plain under the file's
     * own name. A null file gives a null part.
     */
    public static MultipartBody.Part getRetroRequestString(String name, File file) {
        MultipartBody.Part body = null;
        if (file != null) {
            RequestBody requestFile = RequestBody.create(MediaType.parse("text/plain"), file);
            body = MultipartBody.Part.createFormData(name, file.getName(), requestFile);
        }
        return body;
    }
}
