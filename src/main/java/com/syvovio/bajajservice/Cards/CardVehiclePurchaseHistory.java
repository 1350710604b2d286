/*
 * Fills a purchase-history card with the vehicle's sale invoice date, reformatted as day,
 * abbreviated month and year, the name of the selling organization, and an amount text. The
 * vehicle, Activity and position are stored on every bind, but only the details object is used to
 * fill the views.
 */
package com.syvovio.bajajservice.Cards;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.syvovio.b2c.api.model.CustomerVehicle;
import com.syvovio.b2c.api.model.VehicleDetail;
import com.syvovio.bajajservice.R;
import com.syvovio.bajajservice.ViewHolder.ServiceViewHolder;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class CardVehiclePurchaseHistory extends ServiceViewHolder {

    int position;
    CustomerVehicle customerVehicle;
    Activity activity;
    TextView purchaseDateText, organizationNameText, amountText;

    public CardVehiclePurchaseHistory(final View itemView) {
        super(itemView);
        this.purchaseDateText = (TextView) itemView.findViewById(R.id.txtVehciPurchaseDate);
        this.organizationNameText = (TextView) itemView.findViewById(R.id.txtPurchaseOrganizationName);
        this.amountText = (TextView) itemView.findViewById(R.id.txtPurchaseAmount);
    }

    /**
     * Parses the server timestamp pattern and outputs day, abbreviated month and year in the
     * default locale. Trailing characters after the seconds are ignored. Anything that cannot be
     * parsed is logged and returns an empty string.
     */
    private String getDate(String date) {
        SimpleDateFormat simpleDateFormat;
        String inputServerPattern = "yyyy-MM-dd'T'HH:mm:ss";
        String outputDatePattern = "dd-MMM-yyyy";
        try {
            simpleDateFormat = new SimpleDateFormat(inputServerPattern, Locale.getDefault());
            SimpleDateFormat newDateFormat = new SimpleDateFormat(outputDatePattern, Locale.getDefault());
            String newDate = newDateFormat.format(simpleDateFormat.parse(date));
            return newDate;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * With null details, all three texts keep their earlier content. Any exception from a getter
     * or from setText is logged, and the views filled before it stay as they are.
     */
    public void setItem(final CustomerVehicle customerVehicle, VehicleDetail vehicleDetail, Activity activity, final int position) {
        this.activity = activity;  this.position = position; this.customerVehicle = customerVehicle;
        if (vehicleDetail != null) {
            try {
                purchaseDateText.setText(getDate(vehicleDetail.getSaleInvoiceDate()));
                organizationNameText.setText(vehicleDetail.getSellingOrganizationName());
                amountText.setText("\u20b9 1,20,000");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
