/*
 * Binds the add-eKYC card of a vehicle list: each bind records the vehicle's IBID and attaches a
 * click handler that opens AddEkycActivity for result with request code 1111, passing the vehicle
 * detail as JSON and that IBID.
 */
package com.syvovio.bajajservice.Cards;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.syvovio.b2c.api.model.CustomerVehicle;
import com.syvovio.b2c.api.model.VehicleDetail;
import com.syvovio.bajajservice.Activity.AddEkycActivity;
import com.syvovio.bajajservice.R;
import com.syvovio.bajajservice.ViewHolder.ServiceViewHolder;
import com.google.gson.Gson;

public class CardAddEkyc extends ServiceViewHolder {
    String appType;

    LinearLayout addEkycLayout;

    String ibid;

    public CardAddEkyc(View itemView, String appType) {
        super(itemView);
        this.appType= appType;
        addEkycLayout = itemView.findViewById(R.id.card_addekyc);
    }

    public void setItem(Activity activity, int position, CustomerVehicle customerVehicle, VehicleDetail vehicleDetail) {
        try {
            // ibid is cleared on every bind and set only when the new vehicle has one.
            ibid = null;
            if (customerVehicle != null && customerVehicle.getIBID() != null) {
                ibid = customerVehicle.getIBID();
            }

            // The listener is replaced on every bind, so a click sends the vehicle detail passed
            // to the latest bind and the ibid field as it stands at click time.
            addEkycLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Gson gson = new Gson();
                    // Gson writes a null vehicleDetail as the string "null", so the extra is still
                    // present.
                    String vehicleDetailData = gson.toJson(vehicleDetail);
                    Intent intent1 = new Intent(itemView.getContext(), AddEkycActivity.class);
                    intent1.putExtra("CurrentVehicleDetails", vehicleDetailData);
                    intent1.putExtra("IBID", ibid);
                    ((Activity) itemView.getContext()).startActivityForResult(intent1, 1111);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
