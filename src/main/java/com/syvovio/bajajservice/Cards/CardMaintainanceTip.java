/*
 * Binds the maintenance-tips card: tapping it opens MaintainceTipOpenActivity with the dealer's
 * maintenance tips and the app type. For PBAPP, the tip area gets a dark background once, when the
 * holder is built.
 */
package com.syvovio.bajajservice.Cards;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.syvovio.b2c.api.model.DealerDetails;
import com.syvovio.bajajservice.Activity.MaintainceTipOpenActivity;
import com.syvovio.bajajservice.R;
import com.syvovio.bajajservice.ViewHolder.ServiceViewHolder;

import java.util.ArrayList;

public class CardMaintainanceTip extends ServiceViewHolder {
    LinearLayout tipLayout;
    DealerDetails dealerDetails;
    String appType;

    public CardMaintainanceTip(View itemView, String appType) {
        super(itemView);
        tipLayout = (LinearLayout) itemView.findViewById(R.id.lnr_lay_maintaincecard);
        this.appType=appType;

        if(appType.equalsIgnoreCase("PBAPP")) {
            setThemePB(itemView);
        }
    }

    private void setThemePB(View itemView) {

        tipLayout.setBackgroundColor(itemView.getResources().getColor(R.color.colorBlacklight));

    }

    /**
     * The listener reads the outer dealerDetails field when tapped, so a later rebind changes what
     * is sent. The tips are copied into a new ArrayList because putParcelableArrayListExtra only
     * accepts that type. The receiving activity reads the app type under the lowercase key
     * "apptype".
     */
    public void setItem(final Activity activity, DealerDetails dealerDetails) {

        this.dealerDetails = dealerDetails;
        tipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, MaintainceTipOpenActivity.class);
                intent.putParcelableArrayListExtra("CardMaintainanceTip", new ArrayList<>(CardMaintainanceTip.this.dealerDetails.getMaintenanceTips()));
                intent.putExtra("apptype", appType);
                activity.startActivity(intent);
            }
        });
    }
}
