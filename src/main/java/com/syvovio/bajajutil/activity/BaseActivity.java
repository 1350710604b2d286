package com.syvovio.bajajutil.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.syvovio.bajajutil.R;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import okhttp3.ResponseBody;

/**
 * Base of the feature screens: connectivity check and popup, progress dialogs, and the error and
 * info popups of the shared layouts.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * The screen created or resumed last; StaticErrorpopup shows its popup there, so code without
     * an activity of its own (adapters) can use it.
     */
    private static Activity currentActivity;

    private ProgressDialog progressDialog;
    private ProgressDialog progressDialogSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentActivity = this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        currentActivity = this;
    }

    @Override
    protected void onDestroy() {
        if (currentActivity == this) {
            currentActivity = null;
        }
        super.onDestroy();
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
     * A "loading" dialog that the back key can close. Calls while one is held do nothing.
     */
    public void showProgressDialog() {
        showProgressDialog(true);
    }

    public void showProgressDialog(boolean cancelable) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("loading");
            progressDialog.setCancelable(cancelable);
            progressDialog.show();
        }
    }

    /**
     * Same dialog as showProgressDialog(); screens with their own dialog of this name replace it.
     */
    public void showCustomProgressDialog() {
        showProgressDialog(true);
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
     * A "loading" dialog that cannot be cancelled, kept apart from the one of showProgressDialog so
     * a submit in progress is not closed by a list that finished loading.
     */
    public void showProgressDialogSubmit() {
        if (progressDialogSubmit == null) {
            progressDialogSubmit = new ProgressDialog(this);
            progressDialogSubmit.setMessage("loading");
            progressDialogSubmit.setCancelable(false);
            progressDialogSubmit.show();
        }
    }

    public void hideProgressDialogSubmit() {
        if (progressDialogSubmit != null && progressDialogSubmit.isShowing() && progressDialogSubmit.getWindow() != null) {
            progressDialogSubmit.dismiss();
        }
        progressDialogSubmit = null;
    }

    /**
     * Error popup (error_popup_base); Done closes it.
     */
    public void Errorpopup(String message) {
        showPopup(this, R.layout.error_popup_base, message);
    }

    /**
     * Error popup in the PB app's colours (error_popup_pb); Done closes it.
     */
    public void ErrorpopupPB(String message) {
        showPopup(this, R.layout.error_popup_pb, message);
    }

    /**
     * Information popup (info_popup_base); Done closes it.
     */
    public void Infopopup(String message) {
        showPopup(this, R.layout.info_popup_base, message);
    }

    /**
     * Error popup (error_popup_base) on the screen created or resumed last. With no screen left it
     * throws, so callers catch it.
     */
    public static void StaticErrorpopup(String message) {
        showPopup(currentActivity, R.layout.error_popup_base, message);
    }

    /**
     * Shows the server's Message for the ParameterNull and StorageError codes of an error body, and
     * "Something Went Wrong" for other codes, a body without MessageCode or a body that is not
     * JSON. The body is consumed. The app's name is the title.
     */
    public void showErrorDialog(Context context, ResponseBody errorBody) {
        String title = String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
        try {
            JSONObject errorObject = new JSONObject(errorBody.string());
            if (errorObject.has("MessageCode")) {
                switch (errorObject.optString("MessageCode")) {
                    case "ParameterNull":
                    case "StorageError":
                        showAlertDialog(context, title, "" + errorObject.optString("Message"));
                        break;
                    default:
                        showAlertDialog(context, title, "Something Went Wrong");
                        break;
                }
            } else {
                showAlertDialog(context, title, "Something Went Wrong");
            }
        } catch (Exception e) {
            showAlertDialog(context, title, "Something Went Wrong");
        }
    }

    public void showAlertDialog(Context context, String title, String message) {
        android.app.AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new android.app.AlertDialog.Builder(context, android.R.style.Theme_Material_Dialog_Alert);
        } else {
            builder = new android.app.AlertDialog.Builder(context);
        }
        builder.setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }

    /**
     * True when date ("yyyy-MM-dd'T'HH:mm:ss", local time) lies in the past. An unparsable date
     * gives false.
     */
    public boolean CheckDate(String date) {
        try {
            SimpleDateFormat inputDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
            return Calendar.getInstance().getTime().after(inputDateFormat.parse(date));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Converts dp to whole pixels for this screen, e.g. 4 dp at density 2.0 gives 8 px.
     */
    public int dpToPx(int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics()));
    }

    private static void showPopup(Activity activity, int layout, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View view = activity.getLayoutInflater().inflate(layout, null);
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
    }
}
