package com.syvovio.bajajservice.Cards;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.syvovio.b2c.api.model.MileageTracker;
import com.syvovio.b2c.api.model.VehicleDetail;
import com.syvovio.bajajservice.Activity.MileageTrackerActivity;
import com.syvovio.bajajservice.R;
import com.syvovio.bajajservice.ViewHolder.ServiceViewHolder;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class CardMileagetracker extends ServiceViewHolder {
    LinearLayout trackerLayout;
    String appType;
    String ibid;
    List<VehicleDetail> vehicleDetails;
    List<MileageTracker> mileageTrackers;

    public CardMileagetracker(View itemView, String appType) {
        super(itemView);
        trackerLayout = (LinearLayout) itemView.findViewById(R.id.lnr_lay_mileagetracker);
        this.appType = appType;

    }


    /**
     * The vehicle's IBID is always taken; the other fields are updated only when the vehicle has at
     * least one mileage record. Otherwise they are set to null, which Gson serialises as "null".
     * The click still opens MileageTrackerActivity either way.
     */
    public void setItem(final Activity activity, VehicleDetail vehicleDetail, final String ibid) {
        this.ibid = ibid;

        if (vehicleDetail != null && vehicleDetail.getMileageTracker() != null && vehicleDetail.getMileageTracker().size() > 0) {

            this.mileageTrackers = vehicleDetail.getMileageTracker();
            // The single detail is wrapped in a list because the receiving screen reads a list
            // under "VehicleDetailList".
            vehicleDetails = new ArrayList<>();
            vehicleDetails.add(vehicleDetail);
        } else {
            this.mileageTrackers = null;
            vehicleDetails = null;
        }


        trackerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(activity, MileageTrackerActivity.class);

                Gson gson = new Gson();
                // Serialisation happens at click time, so the JSON reflects the most recent bind.
                String myJson = gson.toJson(mileageTrackers);
                String mJson = gson.toJson(vehicleDetails);

                intent.putExtra("LIST", myJson);
                intent.putExtra("VehicleDetailList", mJson);
                intent.putExtra("apptype",appType);
                intent.putExtra("IBID",ibid);
                activity.startActivity(intent);
            }


        });
    }
}
