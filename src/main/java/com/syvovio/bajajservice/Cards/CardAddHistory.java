/*
 * Binds the add-history card: setItem stores the activity, vehicle and both caption maps, applies
 * the service caption to the label and attaches a click handler. The handler opens
 * AddVehicleHistoryActivity for result with request code 1111, passing the vehicle's IBID, parent
 * organization id and both maps.
 */
package com.syvovio.bajajservice.Cards;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvovio.b2c.api.model.CustomerVehicle;
import com.syvovio.bajajservice.Activity.AddVehicleHistoryActivity;
import com.syvovio.bajajservice.R;
import com.syvovio.bajajservice.ViewHolder.ServiceViewHolder;

import java.util.HashMap;

public class CardAddHistory extends ServiceViewHolder {
    HashMap<String, String> captionsInstallBase;
    HashMap<String, String> captionsService;

    LinearLayout addHistoryLayout;
    TextView addHistoryText;
    CustomerVehicle customerVehicle;

    Activity activity;

    public CardAddHistory(View itemView) {
        super(itemView);

        addHistoryLayout = itemView.findViewById(R.id.lnr_addvehiclehistory_new);
        addHistoryText = itemView.findViewById(R.id.txt_captions_addhistory);

    }



    /**
     * The label changes only when the service map holds the key "Add Vehicle History"; with a
     * null, empty or unmatched map the text keeps whatever the layout or an earlier bind left
     * there.
     */
    private void SetLocalizedLabels() {
        if (captionsService != null && captionsService.size() > 0) {
            if (captionsService.containsKey("Add Vehicle History")) {
                addHistoryText.setText(captionsService.get("Add Vehicle History"));
            }
        }
    }


    public void setItem(Activity activity, CustomerVehicle customerVehicle, HashMap<String, String> captionsInstallBase, HashMap<String, String> captionsService) {
        this.activity = activity;

        this.customerVehicle = customerVehicle;
        this.captionsInstallBase = captionsInstallBase;
        this.captionsService = captionsService;

        SetLocalizedLabels();

        addHistoryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // customerVehicle here is the setItem parameter, read at click time, so it must be
                // non-null; both HashMaps travel as Serializable extras.
                Intent intent = new Intent(CardAddHistory.this.activity, AddVehicleHistoryActivity.class);
                intent.putExtra("IBID", customerVehicle.getIBID());
                intent.putExtra("ParentOrganizationId", customerVehicle.getParentOrganizationId());
                intent.putExtra("hasmapCaptionsInstallBase", captionsInstallBase);
                intent.putExtra("hasmapCaptionsService", captionsService);
                CardAddHistory.this.activity.startActivityForResult(intent, 1111);
            }
        });
    }
}
