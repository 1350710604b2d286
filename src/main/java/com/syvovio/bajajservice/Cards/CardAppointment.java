/*
 * Binds one service appointment to a card view and runs the card's actions: cancelling the
 * booking, the system cancellation sent during binding, and, for IBAPP cards, recording history
 * and then marking the appointment completed. The two-argument constructor finds the views and
 * styles them by app type. setItem stores the activity, callback, item and label maps, fills texts
 * and visibilities, wires the cancel click, then applies localized labels. Each request reads
 * Identity and ProvisionData JSON from Storage and is sent asynchronously with a bearer token. Its
 * outcome closes the shared progress dialog and may ask the host activity to refresh. setItem must
 * run before any action.
 */
package com.syvovio.bajajservice.Cards;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syvovio.b2c.api.BajajApplication;
import com.syvovio.b2c.api.model.AddVehicleHistoryResponse;
import com.syvovio.b2c.api.model.CancelAppointmentResponse;
import com.syvovio.b2c.api.model.CustomerVehicle;
import com.syvovio.b2c.api.model.Identity;
import com.syvovio.b2c.api.model.PostResponse;
import com.syvovio.b2c.api.model.Provision;
import com.syvovio.b2c.api.model.VehicleAppointmentDeatils;
import com.syvovio.bajajservice.R;
import com.syvovio.bajajservice.ViewHolder.ServiceViewHolder;
import com.syvovio.bajajutil.util.Storage;
import com.syvovio.bajajutil.util.Utility;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CardAppointment extends ServiceViewHolder {

    /**
     * Set only by setDefaultsIB, so it stays null for the other app types; SetLocalizedLabels
     * checks for null before writing into it.
     */
    TextView serviceCompleteView;
    CustomerVehicle vehicle;
    /**
     * Compared case-insensitively with PBAPP, IBAPP and MCAPP in the constructor, in setItem and
     * in the cancel listener. Only the two-argument constructor assigns it.
     */
    String appType;
    /**
     * These three hold views of the most recent PB popup; popupThankYouPB reassigns all three each
     * time it builds a dialog.
     */
    TextView popupStatus;
    TextView popupMessage;
    ImageView popupLogo;
    /**
     * The appointment bound by the latest setItem call. cancelBySystem, updateAppointmentStatus
     * and AddVehicleHistoryApi read this field when they run, not a copy taken when a click was
     * wired.
     */
    VehicleAppointmentDeatils appointmentDetails;
    /**
     * The host activity cast to this interface in setItem. Refresh receives the bound position and
     * a code: 101 from most paths, 1111 from the PB cancellation popup.
     */
    private CancelAppoinementInterface mCallback;
    /**
     * List position handed back through Refresh; it stays 0 until setItem stores the real one.
     */
    int mPosition = 0;
    /**
     * Context for dialogs, toasts, connectivity checks and the progress dialog; null until setItem
     * runs.
     */
    Activity activity;
    /**
     * At most one tracked dialog: showProgressDialog builds one only while this is null, and
     * hideProgressDialog clears it after dismissing, which lets a chain of two requests share a
     * single spinner.
     */
    private ProgressDialog progressDialog;
    /**
     * Looked up only in the two-argument constructor; setItem and SetLocalizedLabels write the
     * date heading and the cancel text into these two views.
     */
    TextView dateTimeText;
    TextView cancelText;
    /**
     * Maps an English heading, used as the key, to its display text; setItem replaces this initial
     * empty map with the caller's map, which may be null.
     */
    HashMap<String, String> dateLabels = new HashMap<String, String>();
    /**
     * Same key scheme for popup texts and the cancel and service-complete labels; a null map means
     * every text keeps its English default.
     */
    HashMap<String, String> labels;

    private TextView txtAppointmentDate;
    private TextView txtAppointmentTime;
    private TextView txtStatus;
    private TextView txtServicetype;
    private TextView txtOrganizationName;
    private TextView dealer_remarks_title_text;
    private TextView dealer_remarks_text;
    /**
     * The cancel action; its visibility is recomputed from the status and its click listener is
     * replaced on each bind.
     */
    LinearLayout cancelLayout;
    /**
     * The completion action of IBAPP cards; its click starts the history-then-update chain wired
     * in setDefaultsIB.
     */
    LinearLayout serviceCompleteLayout;

    /**
     * The activity passed to setItem must implement this, because setItem casts it directly and an
     * activity that does not throws ClassCastException there.
     */
    public interface CancelAppoinementInterface {
        void Refresh(int pos, int code);
    }

    /**
     * Finds the views shared by every variant, but leaves appType, dateTimeText and cancelText
     * unset and applies no theme.
     */
    public CardAppointment(View view) {
        super(view);
        txtAppointmentDate = (TextView) view.findViewById(R.id.txtAppointmentDate);
        txtAppointmentTime = (TextView) view.findViewById(R.id.txtAppointmentTime);
        txtStatus = (TextView) view.findViewById(R.id.txtStatus);
        txtServicetype = (TextView) view.findViewById(R.id.txtServicetype);
        cancelLayout = (LinearLayout) view.findViewById(R.id.linearlayoutCancel);
        txtOrganizationName = (TextView) view.findViewById(R.id.txtOrganizationName);
        serviceCompleteLayout = (LinearLayout) view.findViewById(R.id.linear_serviceComplete);
        dealer_remarks_title_text = (TextView) view.findViewById(R.id.dealer_remarks_title_text);
        dealer_remarks_text = (TextView) view.findViewById(R.id.dealer_remarks_text);


    }

    /**
     * Builds the card for a given app type: the same lookups as the one-argument constructor, then
     * variant styling, then the heading and cancel text views.
     */
    public CardAppointment(View view, String appType) {
        super(view);
        txtAppointmentDate = (TextView) view.findViewById(R.id.txtAppointmentDate);
        txtAppointmentTime = (TextView) view.findViewById(R.id.txtAppointmentTime);
        txtStatus = (TextView) view.findViewById(R.id.txtStatus);
        txtServicetype = (TextView) view.findViewById(R.id.txtServicetype);
        cancelLayout = (LinearLayout) view.findViewById(R.id.linearlayoutCancel);
        txtOrganizationName = (TextView) view.findViewById(R.id.txtOrganizationName);
        serviceCompleteLayout = (LinearLayout) view.findViewById(R.id.linear_serviceComplete);
        dealer_remarks_title_text = (TextView) view.findViewById(R.id.dealer_remarks_title_text);
        dealer_remarks_text = (TextView) view.findViewById(R.id.dealer_remarks_text);

        this.appType = appType;
        // The layouts must already be found above, since setThemePB recolours cancelLayout and
        // setDefaultsIB attaches a listener to serviceCompleteLayout. Matching ignores case, and
        // any other value, MCAPP included, gets neither step.
        if (this.appType.equalsIgnoreCase("PBAPP"))
            setThemePB(view);
        if (this.appType.equalsIgnoreCase("IBAPP"))
            setDefaultsIB(view);
        dateTimeText = (TextView) view.findViewById(R.id.txtDateTime);
        cancelText = (TextView) view.findViewById(R.id.txt_cancel);
    }

    /**
     * Checks whether the given date lies in the past
     */
    private boolean CheckDate(String date) {
        try {
            // Parses the text as local time in the device zone; DateFormat.parse ignores text
            // after the seconds. Returns true only when now is strictly later, and false when
            // parsing fails, so unreadable input counts as not past.
            SimpleDateFormat inputDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
            return Calendar.getInstance().getTime().after(inputDateFormat.parse(date));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Applies the PB app colours, cover image and fonts
     * @param view
     */
    private void setThemePB(View view) {

        // Each view is looked up again into locals that shadow the fields of the same names;
        // findViewById returns the same view objects, so both refer to one widget.
        LinearLayout linear_layout_card_1 = (LinearLayout) view.findViewById(R.id.Linear_layout_card_1);
        TextView txt_cancel = (TextView) view.findViewById(R.id.txt_cancel);
        TextView txtStatus = (TextView) view.findViewById(R.id.txtStatus);
        TextView txtServicetype = (TextView) view.findViewById(R.id.txtServicetype);
        TextView txtOrganizationName = (TextView) view.findViewById(R.id.txtOrganizationName);
        TextView txtAppointmentTime = (TextView) view.findViewById(R.id.txtAppointmentTime);
        TextView txtAppointmentDate = (TextView) view.findViewById(R.id.txtAppointmentDate);
        TextView txtDateTime = view.findViewById(R.id.txtDateTime);
        CardView layout_card1 = view.findViewById(R.id.layout_card1);
        ImageView myserviceCover = (ImageView) view.findViewById(R.id.myserviceCover);

        linear_layout_card_1.setBackgroundColor(view.getResources().getColor(R.color.colorBlacklight));
        // Must follow setBackgroundColor, which installs the drawable being faded; an alpha of 80
        // out of 255 gives about 31 percent opacity.
        linear_layout_card_1.getBackground().setAlpha(80);
        txt_cancel.setTextColor(view.getResources().getColor(R.color.colorOrange));
        txtStatus.setTextColor(view.getResources().getColor(R.color.colorOrange));
        txtServicetype.setTextColor(view.getResources().getColor(R.color.colorWhite));
        txtOrganizationName.setTextColor(view.getResources().getColor(R.color.colorWhite));
        txtAppointmentTime.setTextColor(view.getResources().getColor(R.color.colorWhite));
        txtAppointmentDate.setTextColor(view.getResources().getColor(R.color.colorWhite));
        txtDateTime.setTextColor(view.getResources().getColor(R.color.colorWhite));
        layout_card1.setCardBackgroundColor(view.getResources().getColor(R.color.colorBlacklight));

        cancelLayout.setBackgroundColor(view.getResources().getColor(R.color.colorBlacklight));
        // Swaps the cover artwork for the PB variant.
        myserviceCover.setImageResource(R.drawable.myservice_cover_pb);
        // The font resource is loaded once and shared by all seven texts below.
        Typeface arial = ResourcesCompat.getFont(view.getContext(), R.font.arial);
        txt_cancel.setTypeface(arial);
        txtServicetype.setTypeface(arial);
        txtOrganizationName.setTypeface(arial);
        txtStatus.setTypeface(arial);
        txtAppointmentTime.setTypeface(arial);
        txtAppointmentDate.setTypeface(arial);
        txtDateTime.setTypeface(arial);

    }

    private void setDefaultsIB(View view) {
        LinearLayout linear_requesteddatetime_empty = itemView.findViewById(R.id.linear_requesteddatetime_empty);
        serviceCompleteView = (TextView) view.findViewById(R.id.txt_serviceComplete);
        // The completion label is made visible here, so IBAPP cards show it along with their
        // completion layout.
        serviceCompleteView.setVisibility(View.VISIBLE);
        // The click opens the progress dialog before the chain starts. AddVehicleHistoryApi, and
        // on success updateAppointmentStatus, keep it open, and whichever call ends the chain
        // hides it. The chain reads appointmentDetails, vehicle and activity at click time, so
        // setItem must have run.
        serviceCompleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showProgressDialog();
                addAppointmentsToHistory(view);
            }
        });
    }

    /**
     * Adds the appointment to the vehicle history
     *
     * @param
     */
    private void addAppointmentsToHistory(View view) {
        AddVehicleHistoryApi();
    }

    /**
     * API call to cancel the booking on behalf of the system
     *
     * @param
     */
    private void cancelBySystem() {
        try {
            // setItem calls this while binding MCAPP items whose LegacyId is 0, so the request
            // fires without any click; its body carries only the DocumentId.
            if (Utility.checkForInternet(activity.getApplicationContext())) {
                showProgressDialog();
                Gson gson = new Gson();
                // Identity holds the authorization token and ProvisionData the schema ids; both
                // are stored as JSON and parsed with Gson on every call.
                String tokenString = Storage.getInstance().getString("Identity");
                String schemaObject = Storage.getInstance().getString("ProvisionData");
                Identity identity = gson.fromJson(tokenString, Identity.class);
                Provision provision = gson.fromJson(schemaObject, Provision.class);
                JSONObject jsondata = new JSONObject();
                try {
                    jsondata.put("DocumentId", appointmentDetails.getDocumentId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The schema id is looked up by the name ServiceBookingAgent in the provision
                // data, and the token goes in as a bearer header.
                Call<CancelAppointmentResponse> message = BajajApplication.getmAPIService().cancelBySystemServiceAppointment(provision.getSchemaId("ServiceBookingAgent"), "00000000-0000-0000-0000-000000000000", "Bearer " + identity.getAuthorization(), jsondata.toString());
                message.enqueue(new Callback<CancelAppointmentResponse>() {
                    @Override
                    public void onResponse(Call<CancelAppointmentResponse> arg0, Response<CancelAppointmentResponse> response) {
                        if (response.body() != null && response.isSuccessful()) {
                            // Only a body whose request-successful flag is true triggers Refresh
                            // with 101, letting the host reload the list; a false flag, an error
                            // status or a transport failure closes the spinner without any
                            // message.
                            if (response.body().getIsRequestSuccessfull()) {
                                hideProgressDialog();
                                mCallback.Refresh(mPosition, 101);
                            } else {
                                hideProgressDialog();

                            }
                        } else {
                            hideProgressDialog();

                        }
                    }

                    @Override
                    public void onFailure(Call<CancelAppointmentResponse> arg0, Throwable arg1) {
                        hideProgressDialog();

                    }
                });
            } else {
                Utility.showInternetDialog(activity.getApplicationContext());
                hideProgressDialog();
            }
        } catch (Exception e) {
            // Any exception while building the request, for example from missing Identity or
            // ProvisionData, lands here; it closes the spinner and is only printed.
            hideProgressDialog();
            e.printStackTrace();
        }
    }

    private void updateAppointmentStatus() {
        // Runs only after the history call succeeds; with no bound item nothing is sent.
        if (appointmentDetails != null) {
            // Both status fields are changed on the bound object itself before it is serialized,
            // because the whole object, not a patch, becomes the request body.
            appointmentDetails.setStatus("Completed");
            appointmentDetails.setAppointmentStatus("Completed");
            Gson gson = new Gson();
            String _appointment_details = gson.toJson(appointmentDetails);
            String JsonProvision = Storage.getInstance().getString("ProvisionData");
            String JsonIdentity = Storage.getInstance().getString("Identity");
            Provision provision = gson.fromJson(JsonProvision, Provision.class);
            Identity identity = gson.fromJson(JsonIdentity, Identity.class);
            // The document id goes in the path and the ServiceAppointment schema id is passed
            // alongside it, with the bearer token.
            Call<PostResponse> mApiService = BajajApplication.getmAPIService().updateAppointment(provision.getSchemaId("ServiceAppointment"), appointmentDetails.getDocumentId(), "Bearer " + identity.getAuthorization(), _appointment_details);
            mApiService.enqueue(new Callback<PostResponse>() {
                @Override
                public void onResponse(Call<PostResponse> arg0, Response<PostResponse> response) {
                    // Success is judged by HTTP status alone; the body is not inspected. The
                    // Refresh with 101 lets the host reload, and without a callback the card only
                    // loses its spinner.
                    if (response.isSuccessful()) {
                        hideProgressDialog();
                        if (mCallback != null) {
                            mCallback.Refresh(mPosition, 101);
                        }
                    } else {
                        hideProgressDialog();
                        Toast.makeText(activity, "Something Went Wrong..", Toast.LENGTH_SHORT).show();
                    }
                }
                @Override
                public void onFailure(Call<PostResponse> arg0, Throwable arg1) {
                    Toast.makeText(activity, "Something Went Wrong..", Toast.LENGTH_SHORT).show();
                    hideProgressDialog();
                }
            });
        }
    }


    public void AddVehicleHistoryApi() {
        // Uses this class's own activity-based connectivity check; when offline the spinner opened
        // by the click is closed and the full-screen retry dialog is shown instead.
        if (checkForInternet()) {
            try {
                Gson gson = new Gson();
                String tokenString = Storage.getInstance().getString("Identity");
                String schemaObject = Storage.getInstance().getString("ProvisionData");
                Identity identity = gson.fromJson(tokenString, Identity.class);
                Provision provision = gson.fromJson(schemaObject, Provision.class);
                JSONObject jsondata = new JSONObject();
                // The body takes the booking time as DocumentDate, the organization id from the
                // item and the parent organization id from the vehicle; OrganizationName is added
                // only when present, so a null name is left out rather than sent.
                jsondata.put("DocumentDate", appointmentDetails.getBookingDateTime());
                jsondata.put("OrganizationId", appointmentDetails.getOrganizationId());
                jsondata.put("ParentOrganizationId", vehicle.getParentOrganizationId());
                if (appointmentDetails.getOrganizationName() != null) {
                    jsondata.put("OrganizationName", appointmentDetails.getOrganizationName());
                }
                String ibId = vehicle.getIBID();
                // The vehicle's IBID is the document id of the request and the Installbase schema
                // id is passed with it.
                Call<AddVehicleHistoryResponse> message = BajajApplication.getmAPIService().AddVehicleHistory(provision.getSchemaId("Installbase"), ibId, jsondata.toString(), "Bearer " + identity.getAuthorization());
                message.enqueue(new Callback<AddVehicleHistoryResponse>() {
                    @Override
                    public void onResponse(Call<AddVehicleHistoryResponse> arg0, Response<AddVehicleHistoryResponse> response) {
                        if (response.body() != null && response.isSuccessful()) {
                            // Only a true request-successful flag moves on to
                            // updateAppointmentStatus, which takes over the still-open spinner;
                            // every other outcome closes it and shows a short toast.
                            if (response.body().getIsRequestSuccessfull()) {
                                updateAppointmentStatus();
                            } else {
                                hideProgressDialog();
                                Toast.makeText(activity, "    Something Went Wrong    ", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            hideProgressDialog();
                            Toast.makeText(activity, "    Something Went Wrong    ", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<AddVehicleHistoryResponse> arg0, Throwable arg1) {
                        hideProgressDialog();
                        Toast.makeText(activity, "    Something Went Wrong    ", Toast.LENGTH_SHORT).show();
                    }
                });
            } catch (Exception e) {
                // An exception while building the request, such as a null item or vehicle, closes
                // the spinner and is printed without a toast.
                hideProgressDialog();
                e.printStackTrace();
            }
        } else {
            hideProgressDialog();
            showInternetDialog();
        }
    }

    public boolean checkForInternet() {
        try {
            // Returns true as soon as any network reports CONNECTED and false when none does; any
            // exception, such as a null activity before setItem, is swallowed and also gives
            // false.
            ConnectivityManager connectivity = (ConnectivityManager) activity
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity != null) {
                NetworkInfo[] netInfo = connectivity.getAllNetworkInfo();
                if (netInfo != null) {
                    for (NetworkInfo ni : netInfo) {
                        if (ni.getState() == NetworkInfo.State.CONNECTED) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    public void hideProgressDialog() {
            // Dismisses only a dialog that is showing and still has a window, then clears the
            // field so the next showProgressDialog builds a fresh one. With nothing tracked it
            // does nothing, so the repeated calls on many paths are harmless.
            if (progressDialog != null && progressDialog.isShowing() && progressDialog.getWindow() != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
    }

    public void popupThankYou(Activity activity) {
        // Shows the cancellation result for non-PB cards; each analytics event, the status, the
        // message and the button text are set before the dialog appears.
        BajajApplication.postAnalyticsActions("MC BOOK SERVICE CANCEL CLICK EVENT", "MC MY SERVICE SCREEN");
        android.support.v7.app.AlertDialog.Builder alertbox = new android.support.v7.app.AlertDialog.Builder(activity);
        LayoutInflater inflate = activity.getLayoutInflater();
        alertbox.setCancelable(false);
        View thanksYou = inflate.inflate(R.layout.service_booked_popup_dealer, null);

        TextView status_popup = (TextView) thanksYou.findViewById(R.id.txtStatus);
        // Each text is looked up by its English wording as the key; a missing key or a null map
        // keeps the English default. The message key has no trailing full stop while the fallback
        // text has one.
        if (labels != null) {
            if (labels.containsKey("Cancelled")) {
                status_popup.setText(labels.get("Cancelled"));
            } else
                status_popup.setText("Cancelled");
        } else
            status_popup.setText("Cancelled");
        TextView messageText = (TextView) thanksYou.findViewById(R.id.testrideBookedpopup);
        if (labels != null) {
            if (labels.containsKey("Booking has been cancelled")) {
                messageText.setText(labels.get("Booking has been cancelled"));
            } else
                messageText.setText("Booking has been cancelled.");
        } else
            messageText.setText("Booking has been cancelled.");
        Button done = (Button) thanksYou.findViewById(R.id.ic_done);
        // Without an OK label the button keeps the text from its layout.
        if(labels != null){
            if(labels.containsKey("OK")){
             done.setText(labels.get("OK"));
            }
        }

        Button btn_cancel_popup = (Button) thanksYou.findViewById(R.id.call_dealer_popup);
        // INVISIBLE, unlike GONE, keeps the button's space in the layout while hiding it.
        btn_cancel_popup.setVisibility(View.INVISIBLE);
        alertbox.setView(thanksYou);
        alertbox.setCancelable(false);
        // show() builds, displays and returns the dialog, kept here so the done button can dismiss
        // it before Refresh with 101 tells the host to reload.
        final DialogInterface oIntances = alertbox.show();
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                oIntances.dismiss();
                if (mCallback != null) {
                    mCallback.Refresh(mPosition, 101);
                }
            }
        });
        // The spinner opened for the cancel request is closed once the popup is on screen.
        hideProgressDialog();
    }

    // Cancellation popup for the PB app
    public void popupThankYouPB() {
        // PB variant of the cancellation popup, with fixed English texts and no label lookup.
        BajajApplication.postAnalyticsActions("MC BOOK SERVICE CANCEL POP", "MC BOOK SERVICE CANCEL POP");
        android.support.v7.app.AlertDialog.Builder alertbox = new android.support.v7.app.AlertDialog.Builder(activity);
        LayoutInflater inflate = activity.getLayoutInflater();
        View thanksYou = inflate.inflate(R.layout.service_booked_popup_dealer_pb, null);
        alertbox.setView(thanksYou);
        alertbox.setCancelable(false);
        popupMessage = (TextView) thanksYou.findViewById(R.id.testrideBookedpopup);
        popupStatus = (TextView) thanksYou.findViewById(R.id.txtStatus);
        popupLogo = (ImageView) thanksYou.findViewById(R.id.poplogo);
        popupStatus.setText("Cancelled");
        popupMessage.setText("Booking has been cancelled.");
        // The dialog reference made here is what the done button dismisses.
        final android.support.v7.app.AlertDialog dialog = alertbox.create();
        dialog.show();
        Button done = thanksYou.findViewById(R.id.ic_done_pb);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (mCallback != null) {
                    // Code 1111 rather than 101, so the host receives a different code for the PB
                    // popup than for the other popup.
                    mCallback.Refresh(mPosition, 1111);
                }
            }
        });
        hideProgressDialog();
    }

    public void setItem(Activity activity, VehicleAppointmentDeatils item, int position, CustomerVehicle vehicle, HashMap<String, String> mDateLabels, HashMap<String, String> labels) {
        // Everything later actions read is stored before any view is touched, so listeners and
        // network calls see this bind's values.
        this.mCallback = (CancelAppoinementInterface) activity;
        this.appointmentDetails = item;
        mPosition = position;
        this.activity = activity;
        this.vehicle = vehicle;
        this.dateLabels = mDateLabels;
        this.labels = labels;
        // A null item skips every view update; the cancel listener and localized labels are still
        // set below.
        if(appointmentDetails != null){
            if (appType.equalsIgnoreCase("MCAPP")) {
                // LegacyId is unboxed only after its null check. Traced cases: LegacyId 0 with
                // status Requested calls cancelBySystem and skips every view update below for this
                // bind; LegacyId 0 with status CancelledbySystem, LegacyId 0 with a null status,
                // or a null LegacyId fills the card normally.
                if (appointmentDetails.getLegacyId() != null && appointmentDetails.getLegacyId() == 0 && appointmentDetails.getAppointmentStatus() != null && !appointmentDetails.getAppointmentStatus().equals("CancelledbySystem")) {
                    cancelBySystem();
                } else {
                    // A non-blank confirmed time wins over the requested date, and the heading
                    // names which one is shown; a value of only spaces counts as blank after trim.
                    if (appointmentDetails.getConfirmBookingDateTime() != null && !appointmentDetails.getConfirmBookingDateTime().trim().equals("")) {
                        /*appointment date and time*/
                        dateTimeText.setText("Confirmed Date and Time");
                        // A Z in the appointment date selects the UTC parsers, which shift into
                        // the device zone; otherwise the text is read as device-local and shown
                        // without conversion.
                        if (!appointmentDetails.getAppointmentDate().contains("Z")) {
                            txtAppointmentDate.setText(getDate(appointmentDetails.getConfirmBookingDateTime()));
                            txtAppointmentTime.setText(getTime(appointmentDetails.getConfirmBookingDateTime()));
                        } else {
                            txtAppointmentDate.setText(getDateByUTC(appointmentDetails.getConfirmBookingDateTime()));
                            txtAppointmentTime.setText(getTimeByUTC(appointmentDetails.getConfirmBookingDateTime()));
                        }
                    } else {
                        // With no confirmed time and no appointment date, the heading and both
                        // texts keep whatever the view last showed.
                        if (appointmentDetails.getAppointmentDate() != null) {
                            dateTimeText.setText("Requested Date and time");
                            if (!appointmentDetails.getAppointmentDate().contains("Z")) {
                                txtAppointmentDate.setText(getDate(appointmentDetails.getAppointmentDate()));
                                txtAppointmentTime.setText(getTime(appointmentDetails.getAppointmentDate()));
                            } else {
                                txtAppointmentDate.setText(getDateByUTC(appointmentDetails.getAppointmentDate()));
                                txtAppointmentTime.setText(getTimeByUTC(appointmentDetails.getAppointmentDate()));
                            }
                        }
                    }
                    if (appointmentDetails.getAppointmentStatus() != null) {
                        txtStatus.setText(appointmentDetails.getAppointmentStatus());
                        if (appType.equalsIgnoreCase("MCAPP")){
                            // The cancel reason shows with its title only for an exact,
                            // case-sensitive Cancelled; every other status hides both.
                            if(appointmentDetails.getAppointmentStatus().equals("Cancelled")){
                                dealer_remarks_title_text.setVisibility(View.VISIBLE);
                                dealer_remarks_text.setVisibility(View.VISIBLE);
                                dealer_remarks_text.setText(appointmentDetails.getCancelReason());
                            }else{
                                dealer_remarks_title_text.setVisibility(View.GONE);
                                dealer_remarks_text.setVisibility(View.GONE);
                            }
                        }

                        if (appType.equalsIgnoreCase("MCAPP")){
                            // Traced for CancelledbySystem: the block above hides both views, then
                            // this shows the reason text alone, without its title.
                            if(appointmentDetails.getAppointmentStatus().equals("CancelledbySystem")){
                                dealer_remarks_text.setVisibility(View.VISIBLE);
                                dealer_remarks_text.setText(appointmentDetails.getCancelReason());
                            }
                        }

                    }
                    if (appType.equalsIgnoreCase("IBAPP") && appointmentDetails.getAppointmentStatus() != null) {
                        txtStatus.setText(appointmentDetails.getAppointmentStatus());
                    }
                    if (appointmentDetails.getServiceType() != null) {
                        // The service type view is forced visible only for MCAPP; the text itself
                        // is set for every type.
                        if (appType.equalsIgnoreCase("MCAPP")) {
                            txtServicetype.setVisibility(View.VISIBLE);
                        }
                        txtServicetype.setText(appointmentDetails.getServiceType());
                    }
                    if (appointmentDetails.getOrganizationName() != null) {
                        txtOrganizationName.setText(appointmentDetails.getOrganizationName());
                    }
                    // Shown again on every bind, as in the layout, so a holder reused after a
                    // cancelled booking offers the cancel action for the next one.
                    cancelLayout.setVisibility(View.VISIBLE);

                /*Hide Cancel when status is cancelled*/

                    if (appointmentDetails.getAppointmentStatus() != null && (appointmentDetails.getAppointmentStatus().equalsIgnoreCase("Cancelled") || appointmentDetails.getAppointmentStatus().equalsIgnoreCase("closed") || (appointmentDetails.getAppointmentStatus().equalsIgnoreCase("Completed") || (appointmentDetails.getStatus() != null && appointmentDetails.getStatus().equalsIgnoreCase("Completed")) || (appointmentDetails.getAppointmentStatus().equalsIgnoreCase("CancelledbyDealer")) || (appointmentDetails.getAppointmentStatus().equalsIgnoreCase("CancelledbyUser") || (appointmentDetails.getAppointmentStatus().equalsIgnoreCase("CancelledbySystem")))))) {
                        // Matching ignores case and also fires when the separate status field says
                        // Completed, provided the appointment status is not null; both actions are
                        // then hidden.
                        cancelLayout.setVisibility(View.GONE);
                        serviceCompleteLayout.setVisibility(View.GONE);
                    }

                    if (appType.equalsIgnoreCase("IBAPP") && appointmentDetails.getAppointmentStatus() != null && (appointmentDetails.getAppointmentStatus().equalsIgnoreCase("Confirmed") || (appointmentDetails.getStatus() != null && appointmentDetails.getStatus().equalsIgnoreCase("Confirmed")))) {
                        serviceCompleteLayout.setVisibility(View.VISIBLE);
                        cancelLayout.setVisibility(View.VISIBLE);
                    }
                    // For any status not tested here or above, the cancel action stays visible
                    // and the completion layout keeps whatever visibility it already had.
                    if (appointmentDetails.getAppointmentStatus() != null && appointmentDetails.getAppointmentStatus().equalsIgnoreCase("Requested")) {
                        // Requested keeps the cancel action shown; the completion layout is left
                        // as it is.
                        cancelLayout.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                // Same date, status and text logic for PBAPP, IBAPP and any other type, but
                // without the cancelBySystem step.
                if (appointmentDetails.getConfirmBookingDateTime() != null && !appointmentDetails.getConfirmBookingDateTime().trim().equals("")) {
                    /*appointment date and time*/
                    dateTimeText.setText("Confirmed Date and Time");
                    if (!appointmentDetails.getAppointmentDate().contains("Z")) {
                        txtAppointmentDate.setText(getDate(appointmentDetails.getConfirmBookingDateTime()));
                        txtAppointmentTime.setText(getTime(appointmentDetails.getConfirmBookingDateTime()));
                    } else {
                        txtAppointmentDate.setText(getDateByUTC(appointmentDetails.getConfirmBookingDateTime()));
                        txtAppointmentTime.setText(getTimeByUTC(appointmentDetails.getConfirmBookingDateTime()));
                    }
                } else {
                    if (appointmentDetails.getAppointmentDate() != null) {
                        dateTimeText.setText("Requested Date and time");
                        if (!appointmentDetails.getAppointmentDate().contains("Z")) {
                            txtAppointmentDate.setText(getDate(appointmentDetails.getAppointmentDate()));
                            txtAppointmentTime.setText(getTime(appointmentDetails.getAppointmentDate()));
                        } else {
                            txtAppointmentDate.setText(getDateByUTC(appointmentDetails.getAppointmentDate()));
                            txtAppointmentTime.setText(getTimeByUTC(appointmentDetails.getAppointmentDate()));
                        }
                    }
                }
                if (appointmentDetails.getAppointmentStatus() != null) {
                    txtStatus.setText(appointmentDetails.getAppointmentStatus());
                    if (appType.equalsIgnoreCase("MCAPP")){
                        if(appointmentDetails.getAppointmentStatus().equals("Cancelled")){

                            dealer_remarks_title_text.setVisibility(View.VISIBLE);
                            dealer_remarks_text.setVisibility(View.VISIBLE);
                            dealer_remarks_text.setText(appointmentDetails.getCancelReason());
                        }
                    }

                }
                if (appType.equalsIgnoreCase("IBAPP") && appointmentDetails.getAppointmentStatus() != null) {
                    txtStatus.setText(appointmentDetails.getAppointmentStatus());
                }
                if (appointmentDetails.getServiceType() != null) {
                    if (appType.equalsIgnoreCase("MCAPP")) {
                        txtServicetype.setVisibility(View.VISIBLE);
                    }
                    txtServicetype.setText(appointmentDetails.getServiceType());
                }
                if (appointmentDetails.getOrganizationName() != null) {
                    txtOrganizationName.setText(appointmentDetails.getOrganizationName());
                }

                /*Hide Cancel when status is cancelled*/

                if (appointmentDetails.getAppointmentStatus() != null && (appointmentDetails.getAppointmentStatus().equalsIgnoreCase("Cancelled") || appointmentDetails.getAppointmentStatus().equalsIgnoreCase("closed") || (appointmentDetails.getAppointmentStatus().equalsIgnoreCase("Completed") || (appointmentDetails.getStatus() != null && appointmentDetails.getStatus().equalsIgnoreCase("Completed")) || (appointmentDetails.getAppointmentStatus().equalsIgnoreCase("CancelledbyDealer")) || (appointmentDetails.getAppointmentStatus().equalsIgnoreCase("CancelledbyUser"))))) {
                    // Same rule as the MCAPP branch except that CancelledbySystem is not listed,
                    // and this branch does not reset cancelLayout to visible first, so an unlisted
                    // status keeps the visibility from this holder's previous bind.
                    cancelLayout.setVisibility(View.GONE);
                    serviceCompleteLayout.setVisibility(View.GONE);
                }

                // For IBAPP, Confirmed in either status field brings back both actions even after
                // they were hidden above. Example: appointment status Confirmed with status
                // Completed first hides both, then shows both again.
                if (appType.equalsIgnoreCase("IBAPP") && appointmentDetails.getAppointmentStatus() != null && (appointmentDetails.getAppointmentStatus().equalsIgnoreCase("Confirmed") || (appointmentDetails.getStatus() != null && appointmentDetails.getStatus().equalsIgnoreCase("Confirmed")))) {
                    serviceCompleteLayout.setVisibility(View.VISIBLE);
                    cancelLayout.setVisibility(View.VISIBLE);
                }
                // Requested shows the cancel action; the completion layout keeps its current
                // visibility.
                if (appointmentDetails.getAppointmentStatus() != null && appointmentDetails.getAppointmentStatus().equalsIgnoreCase("Requested")) {
                    cancelLayout.setVisibility(View.VISIBLE);
                }
            }
        }
        // Replaces any listener from an earlier bind. The handler uses the item parameter captured
        // at this bind and reads the appType and activity fields at click time.
        cancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                BajajApplication.postAnalyticsActions("MC BOOK SERVICE CANCEL CLICK EVENT", "MC MY SERVICE SCREEN");

                if (appType.equalsIgnoreCase("MCAPP")) {
                    // MCAPP cancellation needs a LegacyId; without one the user gets the wait
                    // popup instead of a request.
                    if (item != null && item.getLegacyId() != null) {
                        if (Utility.checkForInternet(view.getContext())) {
                            showProgressDialog();
                            Gson gson = new Gson();
                            String tokenString = Storage.getInstance().getString("Identity");
                            String schemaObject = Storage.getInstance().getString("ProvisionData");
                            Identity identity = gson.fromJson(tokenString, Identity.class);
                            Provision provision = gson.fromJson(schemaObject, Provision.class);
                            JSONObject jsondata = new JSONObject();
                            try {
                                if (appType.equalsIgnoreCase("MCAPP")) {
                                    jsondata.put("DocumentId", item.getDocumentId());
                                }
                                // Both reason fields carry the same fixed text.
                                jsondata.put("CancelReason", "Cancel from APP");
                                jsondata.put("CancelRemarks", "Cancel from APP");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            Call<CancelAppointmentResponse> message;
                            if (appType.equalsIgnoreCase("MCAPP")) {
                                message = BajajApplication.getmAPIService().cancelServiceAppointmentNew(provision.getSchemaId("ServiceBookingAgent"), "00000000-0000-0000-0000-000000000000", "Bearer " + identity.getAuthorization(), jsondata.toString());
                            } else {
                                message = BajajApplication.getmAPIService().cancelServiceAppointment(provision.getSchemaId("ServiceAppointment"), item.getDocumentId(), "Bearer " + identity.getAuthorization(), jsondata.toString());
                            }
                            message.enqueue(new Callback<CancelAppointmentResponse>() {
                                @Override
                                public void onResponse(Call<CancelAppointmentResponse> arg0, Response<CancelAppointmentResponse> response) {
                                    // A true request-successful flag opens the thank-you popup,
                                    // which also closes the spinner; a false flag gives a toast,
                                    // and a non-2xx status passes the error body to
                                    // showErrorDialog.
                                    if (response.body() != null && response.isSuccessful()) {
                                        if (response.body().getIsRequestSuccessfull()) {
                                            if (appType.equalsIgnoreCase("PBAPP")) {
                                                popupThankYouPB();
                                            } else {
                                                popupThankYou(activity);
                                            }
                                            hideProgressDialog();
                                        } else {
                                            hideProgressDialog();
                                            Toast.makeText(view.getContext(), "  Something went wrong  ", Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        hideProgressDialog();
                                        showErrorDialog(view.getContext(), response.errorBody());
                                    }
                                }
                                @Override
                                public void onFailure(Call<CancelAppointmentResponse> arg0, Throwable arg1) {
                                    hideProgressDialog();
                                    Toast.makeText(view.getContext(), "    Something went wrong    ", Toast.LENGTH_SHORT).show();
                                }
                            });
                        } else {
                            Utility.showInternetDialog(view.getContext());
                            hideProgressDialog();
                        }
                    } else {
                            hideProgressDialog();
                        // Nothing was shown on this path, so the hide above does nothing; a null
                        // item ends silently, while a missing LegacyId brings the wait popup.
                        if (item != null && item.getLegacyId() == null) {
                            staticErrorpopupRemote("Kindly wait for some time");
                        }
                    }
                }else {
                    // Path for every type other than MCAPP: the same request building, with no
                    // LegacyId requirement.
                    if (item != null) {
                        if (Utility.checkForInternet(view.getContext())) {
                            showProgressDialog();
                            Gson gson = new Gson();
                            String tokenString = Storage.getInstance().getString("Identity");
                            String schemaObject = Storage.getInstance().getString("ProvisionData");
                            Identity identity = gson.fromJson(tokenString, Identity.class);
                            Provision provision = gson.fromJson(schemaObject, Provision.class);
                            JSONObject jsondata = new JSONObject();
                            try {
                                if (appType.equalsIgnoreCase("MCAPP")) {
                                    jsondata.put("DocumentId", item.getDocumentId());
                                }
                                jsondata.put("CancelReason", "Cancel from APP");
                                jsondata.put("CancelRemarks", "Cancel from APP");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            Call<CancelAppointmentResponse> message;
                            // MCAPP types use the booking-agent call with the DocumentId in the
                            // body; the others use the ServiceAppointment schema with the document
                            // id in the path and only the two reason fields in the body.
                            if (appType.equalsIgnoreCase("MCAPP")) {
                                message = BajajApplication.getmAPIService().cancelServiceAppointmentNew(provision.getSchemaId("ServiceBookingAgent"), "00000000-0000-0000-0000-000000000000", "Bearer " + identity.getAuthorization(), jsondata.toString());
                            } else {
                                message = BajajApplication.getmAPIService().cancelServiceAppointment(provision.getSchemaId("ServiceAppointment"), item.getDocumentId(), "Bearer " + identity.getAuthorization(), jsondata.toString());
                            }
                            message.enqueue(new Callback<CancelAppointmentResponse>() {
                                @Override
                                public void onResponse(Call<CancelAppointmentResponse> arg0, Response<CancelAppointmentResponse> response) {
                                    if (response.body() != null && response.isSuccessful()) {
                                        if (response.body().getIsRequestSuccessfull()) {
                                            if (appType.equalsIgnoreCase("PBAPP")) {
                                                popupThankYouPB();
                                            } else {
                                                popupThankYou(activity);
                                            }
                                            hideProgressDialog();
                                        } else {
                                            hideProgressDialog();
                                            Toast.makeText(view.getContext(), "  Something went wrong  ", Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        hideProgressDialog();
                                        showErrorDialog(view.getContext(), response.errorBody());
                                    }
                                }

                                @Override
                                public void onFailure(Call<CancelAppointmentResponse> arg0, Throwable arg1) {
                                    hideProgressDialog();
                                    Toast.makeText(view.getContext(), "    Something went wrong    ", Toast.LENGTH_SHORT).show();
                                }
                            });
                            // Returning here skips the hide at the end, so the spinner stays up
                            // until a callback closes it.
                            return;
                        } else {
                            // Offline, the shared internet dialog from Utility appears and control
                            // falls through to the hide below.
                            Utility.showInternetDialog(view.getContext());
                        }
                    }
                    // Reached only for a null item or when there is no connection.
                    hideProgressDialog();
                }
            }
        });
        // Runs last so localized headings replace the English ones written during the bind.
        SetLocalizedLabels();
    }

    public void showErrorDialog(Context context, ResponseBody errorMessage) {
        try {
            // ResponseBody.string() reads and consumes the body; a null body or text that is not
            // JSON raises an exception and falls to the generic message in the catch.
            JSONObject jObjError = new JSONObject(errorMessage.string());
            // Only ParameterNull and StorageError show the server's own Message. A body without
            // MessageCode shows the generic message.
            if (jObjError.has("MessageCode")) {

                switch (jObjError.optString("MessageCode")) {
                    case "ParameterNull":
                        showAlertDialog(context, "Moto Care", "" + jObjError.optString("Message"));
                        break;
                    case "StorageError":
                        showAlertDialog(context, "Moto Care", "" + jObjError.optString("Message"));
                        break;
                    default:
                        showAlertDialog(context, "Moto Care", "Something Went Wrong");
                        break;
                }
            } else {
                showAlertDialog(context, "Moto Care", "Something Went Wrong");
            }
        } catch (Exception e) {
            showAlertDialog(context, "Moto Care", "Something Went Wrong");
        }
    }

    private void showAlertDialog(Context context, String title, String message) {
        AlertDialog.Builder builder;
        // API 21 and later get the Material alert theme; older devices use the default dialog
        // theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(context, android.R.style.Theme_Material_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(context);
        }
        // The OK button only dismisses; nothing else reacts to this dialog.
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

    // To display Internet Connectivity Popup
    public void showInternetDialog() {
        // Fills the screen with the no-internet layout from the util module.
        final View view = View.inflate(activity, com.syvovio.bajajutil.R.layout.internet_popup, null);
        Dialog dialog = new Dialog(activity, android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
        dialog.setContentView(view);
        dialog.show();
        Button button = view.findViewById(com.syvovio.bajajutil.R.id.btn_tryagain);
        // The retry button closes the dialog only when checkForInternet finds a connected network;
        // while offline each tap leaves it open.
        button.setOnClickListener(view1 -> {
            if (checkForInternet()) {
                dialog.dismiss();
            }
        });
    }

    /*
     * Sets the labels of date and cancel booking button
     */
    private void SetLocalizedLabels() {
        // Follows setItem's order: a non-blank confirmed time picks the confirmed heading,
        // otherwise a non-null appointment date picks the requested one. Each text changes only
        // when its key exists, so missing keys keep the English set earlier.
        if (dateLabels != null && appointmentDetails != null) {
            if (appointmentDetails.getConfirmBookingDateTime() != null && !appointmentDetails.getConfirmBookingDateTime().trim().equals("")) {
                if (dateLabels.containsKey("Confirmed Date and Time")) {
                    dateTimeText.setText(dateLabels.get("Confirmed Date and Time"));
                }
            } else if (appointmentDetails.getAppointmentDate() != null) {
                if (dateLabels.containsKey("Requested Date and time")) {
                    dateTimeText.setText(dateLabels.get("Requested Date and time"));
                }
            }
        }
        if (labels != null) {
            // serviceCompleteView exists only for IBAPP cards, hence the null check before its
            // label is applied.
            if (labels.containsKey("Service Complete") && serviceCompleteView != null) {
                serviceCompleteView.setText(labels.get("Service Complete"));
            }
            if (labels.containsKey("Cancel Booking")) {
                cancelText.setText(labels.get("Cancel Booking"));
            }
        }
    }

    /**
     * Converts a dd-MMM-yyyy date to yyyy-MM-dd'T'HH:mm:ss
     */
    private String getParseDate(String date) {
        try {
            // Month names are parsed with the default locale, and the input has no time part, so
            // the result ends in T00:00:00; unparsable input gives an empty string.
            SimpleDateFormat inputDateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
            SimpleDateFormat requiredDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
            return requiredDateFormat.format(inputDateFormat.parse(date));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Converts a UTC date string to a local date
     */
    private String getDateByUTC(String date) {
        try {
            // The quoted Z is matched as a literal letter, so the zone must be set to UTC
            // explicitly. Example: T20:00:00Z on a UTC+05:30 device becomes 01:30 local on the
            // next day, so the shown date is one day later. Fractional seconds before the Z fail
            // the match and give an empty string.
            SimpleDateFormat inputDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault());
            inputDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            SimpleDateFormat requiredDateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
            requiredDateFormat.setTimeZone(TimeZone.getDefault());
            return requiredDateFormat.format(inputDateFormat.parse(date));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Converts a string to time format
     */
    private String getTime(String date) {
        try {
            // Read in the device zone with no conversion; DateFormat.parse ignores text after the
            // seconds, such as a trailing Z.
            SimpleDateFormat inputDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
            // hh is 12-hour and "a" adds the marker, so an input ending T14:30:00 gives "02:30:00
            // PM". Returns "" on unparsable input.
            SimpleDateFormat requiredDateFormat = new SimpleDateFormat("hh:mm:ss a", Locale.getDefault());
            return requiredDateFormat.format(inputDateFormat.parse(date));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Converts a UTC date string to a local time
     */
    private String getTimeByUTC(String date) {
        try {
            SimpleDateFormat inputDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault());
            // As in getDateByUTC, the literal Z needs the explicit UTC zone on the parser, and the
            // output is formatted in the device zone.
            inputDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            // Example: T09:00:00Z shown on a UTC+05:30 device gives "02:30:00 PM".
            SimpleDateFormat requiredDateFormat = new SimpleDateFormat("hh:mm:ss a", Locale.getDefault());
            requiredDateFormat.setTimeZone(TimeZone.getDefault());
            return requiredDateFormat.format(inputDateFormat.parse(date));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Converts a string to date format
     */
    private String getDate(String date) {
        try {
            SimpleDateFormat inputDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
            // Drops the time and gives day, abbreviated month in the default locale, and year; no
            // zone conversion is done, and unparsable input returns an empty string.
            SimpleDateFormat requiredDateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
            return requiredDateFormat.format(inputDateFormat.parse(date));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public void showProgressDialog() {
        // A new dialog is built only when none is tracked, so calls while one exists do nothing.
        // It cannot be cancelled by the user, so only hideProgressDialog closes it.
        if(progressDialog  == null){
        progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("loading");
        if (progressDialog != null && !progressDialog.isShowing())
            progressDialog.show();
        }
    }

    public void staticErrorpopupRemote(String mess) {
        try {
            // Shows the message in the error layout; the dialog is not cancelable, so back and
            // outside taps do not close it.
            BajajApplication.postAnalyticsActions("MC ERROR POPUP", "MC ERROR POPUP");
            android.support.v7.app.AlertDialog.Builder alertbox = new android.support.v7.app.AlertDialog.Builder(activity);
            alertbox.setCancelable(false);
            LayoutInflater inflater = activity.getLayoutInflater();
            View thanksYou = inflater.inflate(R.layout.error_popup, null);
            TextView PopupText = (TextView) thanksYou.findViewById(R.id.PopupText);
            PopupText.setText(mess);
            Button popupDone = (Button) thanksYou.findViewById(R.id.popupDone);
            alertbox.setView(thanksYou);
            final DialogInterface oInterface = alertbox.show();
            popupDone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The host is asked to refresh with 101 before the popup is dismissed.
                    mCallback.Refresh(mPosition, 101);
                    oInterface.dismiss();
                }
            });
        } catch (Exception e) {
            // Failures such as a null activity before setItem are only printed.
            e.printStackTrace();
        }

    }
}
