/*
 * Static helpers shared by the app's screens: a connectivity check, a location-permission check
 * and request, conversion of a file into a multipart image part for upload, and a full-screen
 * offline dialog. The dialog's retry button calls the same connectivity check and closes the
 * dialog only once a connection exists. None of the methods keeps state between calls.
 */
package com.syvovio.bajajfeedback_pb.util;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;

import com.syvovio.bajajfeedback_pb.R;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class Utility {

    /**
     * Request code passed to requestPermissions; the activity's onRequestPermissionsResult
     * receives it back to recognise the location answer.
     */
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;

    public static boolean checkForInternet(Context context) {
        boolean connected = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                // Returns true as soon as any network reports CONNECTED. A null manager, a null
                // array or any thrown exception yields false.
                NetworkInfo[] networkInfo = connectivityManager.getAllNetworkInfo();
                if (networkInfo != null) {
                    for (NetworkInfo nInfo : networkInfo) {
                        if (nInfo.getState() == NetworkInfo.State.CONNECTED) {
                            connected = true;
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            connected = false;
        }
        return connected;
    }

    public static boolean checkLocationPermission(Context context) {
        // Below API level M, permissions are granted at install time, so the check passes at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context,
                    Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                // The casts require the context to be an Activity. When the system asks for a
                // rationale, a dialog explains first and requests the permission only after the
                // positive button is pressed; otherwise the request goes out directly. In both
                // cases false is returned at once, and the answer arrives later through the
                // permission result callback.
                if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context,
                        Manifest.permission.ACCESS_FINE_LOCATION)) {

                    new AlertDialog.Builder(context)
                            .setCancelable(true)
                            .setTitle("Permission necessary")
                            .setMessage("Location permission is necessary")
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    ActivityCompat.requestPermissions((Activity) context,
                                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSIONS_REQUEST_LOCATION);
                                }
                            }).create().show();
                } else {
                    ActivityCompat.requestPermissions((Activity) context,
                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                            MY_PERMISSIONS_REQUEST_LOCATION);
                }
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    //API Image Converter
    public static MultipartBody.Part getRetroRequestImage(String fileKeyString, File file) {
        if (file != null) {
            // Every file is labelled image/png whatever its actual format. The part uses
            // fileKeyString as the form field name and the file's own name as the filename.
            RequestBody requestFile = RequestBody.create(MediaType.parse("image/png"), file);
            // MultipartBody.Part is used to send also the actual file name
            return MultipartBody.Part.createFormData(fileKeyString, file.getName(), requestFile);
        } else {
            // A null file yields a null part, which the caller has to handle.
            return null;
        }
    }

    public static void showInternetDialog(Context context) {
        Button tryAgainBtn;
        View view;
        Dialog mDialog;

        view = View.inflate(context, R.layout.internet_popup, null);
        mDialog = new Dialog(context, android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
        mDialog.setContentView(view);
        mDialog.show();

        tryAgainBtn = view.findViewById(R.id.btn_tryagain);
        // Retry closes the dialog only when a connection is found; otherwise the dialog stays open
        // and nothing else happens.
        tryAgainBtn.setOnClickListener(v -> {
            if (checkForInternet(context)) {
                mDialog.dismiss();
            }
        });
    }
}
