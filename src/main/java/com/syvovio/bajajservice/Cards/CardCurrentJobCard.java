/*
 * Binds the current job card of a vehicle: setItem picks one service history entry and, when it
 * counts as active, shows its date, time, organization, service type and status. The two click
 * handlers are attached once in the constructor and read the shared fields activeJobCard,
 * vehicleDetailForPassing, vehicleIbid and vehicleRegNo at click time, so each click sends the
 * data of the most recent bind. Track service opens TrackServiceActivity and the revised-estimate
 * row opens RevisedEstimateActivity, both for result with request code 1111.
 */
package com.syvovio.bajajservice.Cards;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvovio.b2c.api.model.CustomerVehicle;
import com.syvovio.b2c.api.model.ServiceHistory;
import com.syvovio.b2c.api.model.VehicleDetail;
import com.syvovio.bajajservice.Activity.RevisedEstimateActivity;
import com.syvovio.bajajservice.Activity.TrackServiceActivity;
import com.syvovio.bajajservice.R;
import com.syvovio.bajajservice.ViewHolder.ServiceViewHolder;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CardCurrentJobCard extends ServiceViewHolder {

    TextView dateText;
    TextView timeText;
    TextView organizationText;
    TextView serviceTypeText;
    TextView statusText;

    LinearLayout trackServiceLayout;
    LinearLayout revisedEstimateLayout;

    /**
     * The job card shown by the latest bind, or null when none was active; the click handlers
     * serialize it.
     */
    ServiceHistory activeJobCard;
    private VehicleDetail vehicleDetailForPassing;
    int position;

    /**
     * Start empty and change only when a bind gets a non-null vehicle detail; a bind with a null
     * detail keeps the values from the holder's previous bind.
     */
    String vehicleIbid = "";
    String vehicleRegNo = "";
    CustomerVehicle customerVehicle;
    Activity activity;
    String appType;

    public CardCurrentJobCard(View itemView, String appType) {
        super(itemView);
        dateText = itemView.findViewById(R.id.txt_myservice_date);
        timeText = itemView.findViewById(R.id.txt_myservice_time);
        organizationText = itemView.findViewById(R.id.txt_myservice_orgname);
        serviceTypeText = itemView.findViewById(R.id.txt_myservice_servicetype);
        statusText = itemView.findViewById(R.id.txt_currentjc_status);
        trackServiceLayout = itemView.findViewById(R.id.track_service_clickable_layout);
        revisedEstimateLayout = itemView.findViewById(R.id.action_pending_linear_layout);

        this.appType =appType;

        // appType must be non-null here; the PBAPP check ignores case.
        if (this.appType.equalsIgnoreCase("PBAPP")) {
            setThemePB(itemView);
        }

        trackServiceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the job card and the vehicle detail go as JSON strings, so the receiving
                // activity must parse them with matching model classes.
                Intent intent1 = new Intent(itemView.getContext(), TrackServiceActivity.class);
                Gson gson = new Gson();
                // With no active job card Gson writes the string "null", so the extra is still
                // present.
                String activeJobCardData = gson.toJson(activeJobCard);
                String vehicleDetailData = gson.toJson(vehicleDetailForPassing);
                intent1.putExtra("ActiveJobCardData", activeJobCardData);
                intent1.putExtra("VehicleDetailData", vehicleDetailData);
                intent1.putExtra("VehicleIBID", vehicleIbid);
                intent1.putExtra("VehicleRegNo", vehicleRegNo);
                ((Activity) itemView.getContext()).startActivityForResult(intent1, 1111);
            }
        });

        revisedEstimateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses its own extra keys and sends no registration number.
                Intent intent1 = new Intent(itemView.getContext(), RevisedEstimateActivity.class);
                Gson gson = new Gson();
                String activeJobCardData = gson.toJson(activeJobCard);
                String vehicleDetailData = gson.toJson(vehicleDetailForPassing);
                intent1.putExtra("ActiveJobCardDataForRevisedEstimate", activeJobCardData);
                intent1.putExtra("VehicleDetailDataForRevisedEstimate", vehicleDetailData);
                intent1.putExtra("VehicleIBIDForRevisedEstimate", vehicleIbid);
                ((Activity) itemView.getContext()).startActivityForResult(intent1, 1111);
            }
        });
    }

    /**
     * Parses the server timestamp and formats it as day, abbreviated month name and four-digit
     * year in the default locale. Text after the seconds is ignored, because
     * DateFormat.parse(String) need not consume the whole string; a null or unparsable value
     * yields an empty string.
     */
    private String getDate(String date) {
        String str = "";
        try {
            // The server pattern carries no zone, so parsing and formatting both use the device
            // zone and the wall-clock values pass through unchanged.
            SimpleDateFormat serverFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());

            SimpleDateFormat yourFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());

            String strServerDate = date;
            Date d = serverFormat.parse(strServerDate);
            str = yourFormat.format(d);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * The pattern "hh:mm:ss a" gives a 12-hour clock with an AM/PM marker, e.g. "…T14:05:00"
     * becomes "02:05:00 PM". A parse failure returns an empty string.
     */
    private String getTime(String time) {
        String str = "";
        try {
            SimpleDateFormat serverFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());

            SimpleDateFormat yourFormat = new SimpleDateFormat("hh:mm:ss a", Locale.getDefault());

            Date d1 = serverFormat.parse(time);
            str = yourFormat.format(d1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }


    /**
     * Applies the PBAPP look: white Arial text on the five labels and the confirmed-date caption,
     * and dark backgrounds. Alpha 80 of 255 leaves the inner layout's background about 31% opaque.
     */
    private void setThemePB(View v) {

        Typeface font1 = ResourcesCompat.getFont(v.getContext(), R.font.arial);

        dateText.setTextColor(v.getResources().getColor(R.color.colorWhite));
        dateText.setTypeface(font1);
        timeText.setTextColor(v.getResources().getColor(R.color.colorWhite));
        timeText.setTypeface(font1);

        organizationText.setTextColor(v.getResources().getColor(R.color.colorWhite));
        organizationText.setTypeface(font1);
        serviceTypeText.setTextColor(v.getResources().getColor(R.color.colorWhite));
        serviceTypeText.setTypeface(font1);

        statusText.setTextColor(v.getResources().getColor(R.color.colorWhite));
        statusText.setTypeface(font1);

        LinearLayout l = v.findViewById(R.id.lnr_card_curntjc);
        l.setBackgroundColor(v.getResources().getColor(R.color.colorBlacklight));
        l.getBackground().setAlpha(80);

        TextView textView = v.findViewById(R.id.txt_confirmeddatetime);
        textView.setTextColor(v.getResources().getColor(R.color.colorWhite));
        textView.setTypeface(font1);

        CardView c = v.findViewById(R.id.layout_cardcurntjc);
        c.setCardBackgroundColor(v.getResources().getColor(R.color.colorBlacklight));

    }

    /**
     * Takes the last non-null history entry in list order as the candidate job card. It counts as
     * active when IsActive is set or the status is "Payment Received" or "Ready For Invoice".
     * These status checks are case-sensitive, unlike CardServiceHistory.
     */
    public void setItem(CustomerVehicle customerVehicle, VehicleDetail vehicleDetailForPassing, Activity activity, int position) {
        this.vehicleDetailForPassing = vehicleDetailForPassing;
        this.activity = activity;

        this.position = position;
        this.customerVehicle = customerVehicle;
        activeJobCard = null;
        // Cleared on every bind, so a holder reused for a vehicle without an active job shows
        // nothing of the previous one.
        dateText.setText("");
        timeText.setText("");
        organizationText.setText("");
        serviceTypeText.setText("");
        statusText.setText("");
        revisedEstimateLayout.setVisibility(View.GONE);

        // Without a vehicle detail the labels stay blank and the row stays hidden.
        if (vehicleDetailForPassing != null) {
            vehicleIbid = vehicleDetailForPassing.getDocumentId();
            vehicleRegNo = vehicleDetailForPassing.getRegNo();
            try {
                if (vehicleDetailForPassing.getServiceHistory() != null && vehicleDetailForPassing.getServiceHistory().size() > 0) {
                    ServiceHistory s = null;
                    for (ServiceHistory s1 : vehicleDetailForPassing.getServiceHistory()) {
                        if (s1 != null) {
                            s = s1;
                        }
                    }
                    // Only the candidate is tested: for history [A active, B closed], B is the
                    // last entry, is not active, and nothing is shown although A is active.
                    if (s != null && (s.getIsActive() || (s.getStatus() != null && s.getStatus().equals("Payment Received")) || s.getStatus().equals("Ready For Invoice"))) {
                        // activeJobCard is cleared at the start of each bind, so a rebind with no
                        // active entry keeps no previous job.
                        activeJobCard = s;
                    }
                    if (activeJobCard != null) {
                        // Date and time are both taken from the one DocumentDate value.
                        dateText.setText(getDate(activeJobCard.getDocumentDate()));
                        timeText.setText(getTime(activeJobCard.getDocumentDate()));
                        // Organization, service type and status are shown as received, without
                        // formatting.
                        organizationText.setText(activeJobCard.getOrganizationName());
                        serviceTypeText.setText(activeJobCard.getServiceType());
                        statusText.setText(activeJobCard.getStatus());

                        // The revised-estimate action, hidden above, is shown only when approval
                        // is required.
                        if (activeJobCard.getIsCustomerApprovalRequired()) {
                            revisedEstimateLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
