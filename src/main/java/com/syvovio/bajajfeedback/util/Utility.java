/*
 * Static helpers for network checks, the runtime location permission, multipart image parts, and a
 * blocking no-internet dialog. showInternetDialog relies on checkForInternet to decide when the
 * dialog may close. checkLocationPermission starts the system permission request with
 * MY_PERMISSIONS_REQUEST_LOCATION. It expects its Context to be an Activity.
 */
package com.syvovio.bajajfeedback.util;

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
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.syvovio.bajajfeedback.R;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class Utility {

        /**
         * Both request paths in checkLocationPermission use this code, so the activity's
         * permission-result handler must match it.
         */
        public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;


    /**
     * Returns true as soon as any reported network is in the CONNECTED state. It returns false if
     * none is, if the service is unavailable, or if any exception is thrown along the way.
     */
    public static boolean  checkForInternet(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo[] NI = connectivityManager.getAllNetworkInfo();
                if (NI != null) {
                    for (NetworkInfo ni : NI) {
                        if (ni.getState() == NetworkInfo.State.CONNECTED)
                            return true;  // internet is ON
                    }
                }
            }
        } catch (Exception e) {
            // internet is OFF
            return false;
        }
        return false; // internet is OFF
    }



     /**
      * Returns true on API levels below M, or when the permission is already granted. Otherwise it
      * starts a request, shown directly or after the rationale dialog, and returns false. The
      * user's answer arrives later through the activity's permission-result callback.
      */
     public static boolean checkLocationPermission(final Context context)
     {
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
             if (ContextCompat.checkSelfPermission(context,
                     Manifest.permission.ACCESS_FINE_LOCATION)
                     != PackageManager.PERMISSION_GRANTED) {

                 // Should we show an explanation?
                 if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context,
                         Manifest.permission.ACCESS_FINE_LOCATION)) {

                     // Show an explanation to the user *asynchronously* -- don't block
                     // this thread waiting for the user's response! After the user
                     // sees the explanation, try again to request the permission.


                     AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
                     // The dialog can be dismissed without pressing yes. In that case no request
                     // is made, and the method has already returned false.
                     alertBuilder.setCancelable(true);
                     alertBuilder.setTitle("Permission necessary");
                     alertBuilder.setMessage("Location permission is necessary");
                     alertBuilder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                         public void onClick(DialogInterface dialog, int which) {
                             ActivityCompat.requestPermissions((Activity) context,
                                     new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSIONS_REQUEST_LOCATION);

                         }
                     });
                     AlertDialog alert = alertBuilder.create();
                     alert.show();


                 } else {

                     // No explanation needed, we can request the permission.

                     ActivityCompat.requestPermissions((Activity)context,
                             new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                             MY_PERMISSIONS_REQUEST_LOCATION);
                     return false;
                 }
                 return false;
             } else {
                 return true;
             }
         }
         return true;
     }



    /**
     * Returns null when fileName is null. Otherwise it builds a form-data part named name that
     * uses the file's own name and always declares the type image/png, whatever the file holds.
     */
    public static MultipartBody.Part getRetroRequestImage(String name,File fileName)
    {
        MultipartBody.Part body=null;
        if(fileName!=null)
        {
            RequestBody requestFile =RequestBody.create(MediaType.parse("image/png"),fileName);
            body = MultipartBody.Part.createFormData(name,fileName.getName(), requestFile);
        }

        return  body;
    }




    public static void showInternetDialog(final Context context)
    {
        // The full-screen dialog covers the current screen, and the try-again button closes it
        // only when connectivity is back.
        View alertView= LayoutInflater.from(context).inflate(R.layout.internet_popup,null);
        final Dialog alertDialog = new Dialog(context, android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
        alertDialog.setContentView(alertView);
        alertDialog.show();
        Button tryAgainButton = alertView.findViewById(R.id.btn_tryagain);
         tryAgainButton.setOnClickListener((v) ->
         {
             // A tap while still offline leaves the dialog open, so the user can keep retrying.
             if(checkForInternet(context))
                 alertDialog.dismiss();

         });


    }

}
