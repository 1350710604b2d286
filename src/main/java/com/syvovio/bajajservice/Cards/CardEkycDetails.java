/*
 * Binds a customer's latest e-KYC record into a list row and opens AddEkycActivity from the row's
 * add image. The constructor looks up the views and installs a click handler that reads the
 * vehicleDetail and ibid fields. setItem fills both fields, so it must run before a click for the
 * handler to send this row's data. setItem then clears the four texts, fills them from the last
 * KYC history entry and sets the image's visibility from that entry's status.
 */
package com.syvovio.bajajservice.Cards;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvovio.b2c.api.model.CustomerVehicle;
import com.syvovio.b2c.api.model.KYCHistory;
import com.syvovio.b2c.api.model.VehicleDetail;
import com.syvovio.bajajservice.Activity.AddEkycActivity;
import com.syvovio.bajajservice.R;
import com.syvovio.bajajservice.ViewHolder.ServiceViewHolder;
import com.google.gson.Gson;

public class CardEkycDetails extends ServiceViewHolder {
    TextView nameText,statusText,emailText,mobileText;
    /**
     * The click handler reads this field at click time. A row reused for another vehicle therefore
     * sends the detail from its most recent bind.
     */
    VehicleDetail vehicleDetail;
    ImageView addKycImage;
    String ibid,detailsKey;

    public CardEkycDetails(final View itemView, final String detailsKey) {
        super(itemView);
        this.detailsKey = detailsKey;
        emailText = (TextView)itemView.findViewById(R.id.txtemail);
        mobileText = (TextView)itemView.findViewById(R.id.txtmobile);
        nameText =(TextView) itemView.findViewById(R.id.txtName);
        statusText =(TextView)itemView.findViewById(R.id.txtstatus);
        addKycImage = (ImageView)itemView.findViewById(R.id.img_addKYC);

        addKycImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String gson = new Gson().toJson(vehicleDetail);
                // The detail travels as a JSON string under "CurrentVehicleDetails", with the IBID
                // alongside. The item view's context is cast to Activity so that the result for
                // request code 1111 returns to that activity. The row must therefore be inflated
                // with an Activity context, or the cast throws on click.
                Intent intent = new Intent(itemView.getContext(), AddEkycActivity.class);
                intent.putExtra("CurrentVehicleDetails", gson);
                intent.putExtra("IBID", ibid);
                ((Activity)itemView.getContext()).startActivityForResult(intent,1111);
            }
        });
    }


    /**
     * Stores the detail for the click handler, then fills the texts from the last KYC history
     * entry. A null detail, a null history or an empty history leaves the texts empty.
     */
    public void setItem(Activity context, int customerId, CustomerVehicle vehicle, VehicleDetail Cust){
        try {
            this.vehicleDetail = Cust;

            // ibid always takes the IBID of the bound vehicle, or null when there is none.
            ibid = (vehicle != null) ? vehicle.getIBID() : null;

            // Clearing first keeps a recycled row from showing the previous customer's texts when
            // this detail has no history. Image visibility is not touched here, so only a
            // non-empty history changes it.
            nameText.setText("");
            emailText.setText("");
            mobileText.setText("");
            statusText.setText("");

            if (Cust != null) {
                if(Cust.getkYCHistory() != null)
                {
                    if(Cust.getkYCHistory().size() > 0 ) {
                        // show the latest KYC entry
                        int i = Cust.getkYCHistory().size() - 1;
                        KYCHistory  ekycDetails = new KYCHistory();
                        ekycDetails = Cust.getkYCHistory().get(i);
                        String email = "", name = "", status = "", mobile = "";
                        name = ekycDetails.getCustomerName();
                        email = ekycDetails.getEmailId();
                        mobile = ekycDetails.getMobileNo();
                        status = ekycDetails.getKYCStatus();
                        nameText.setText(name);
                        emailText.setText(email);
                        mobileText.setText(mobile);
                        statusText.setText(status);
                        // The status check is case-insensitive. The image is hidden for a pending
                        // status and shown otherwise.
                        if (ekycDetails.getKYCStatus().equalsIgnoreCase("Pending")) {
                            addKycImage.setVisibility(View.INVISIBLE);
                        } else {
                            addKycImage.setVisibility(View.VISIBLE);
                        }

                    }
                }
            }

        }
        catch (Exception e){
            // Any exception is printed and swallowed, for example a null status reaching
            // equalsIgnoreCase. The texts already set stay as they are.
            e.printStackTrace();
        }
    }
}
