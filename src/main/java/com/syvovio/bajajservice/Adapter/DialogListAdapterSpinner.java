/*
 * Fills a RecyclerView inside a selection dialog, with one row per choice. callFrom picks the
 * mode. "Dealer" lists the display names from dialogList, while "ServiceType" and "Vehicle" list
 * the strings in ServiceType. Tapping a row writes the choice back into the host activity's
 * fields: it sets the spinner selection to the same position, copies the label into a text view
 * and cancels the dialog. So mContext must be an AddVehicleHistoryActivity for "Dealer" and
 * "ServiceType", and a BookAServiceDateTimeDealerActivity for "Vehicle".
 */
package com.syvovio.bajajservice.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvovio.b2c.api.model.Datum;
import com.syvovio.bajajservice.Activity.AddVehicleHistoryActivity;
import com.syvovio.bajajservice.Activity.BookAServiceDateTimeDealerActivity;
import com.syvovio.bajajservice.R;

import java.util.List;

public class DialogListAdapterSpinner extends RecyclerView.Adapter<DialogListAdapterSpinner.SpinnerPopupholder> {
    private List<Datum> dialogList;
    private Context mContext;
    private String callFrom;
    private List<String> ServiceType;
    /**
     * callFrom must not be null, because getItemCount and onBindViewHolder call equalsIgnoreCase
     * on it. The list that the chosen mode reads must also not be null.
     */
    public DialogListAdapterSpinner(List<Datum> dialogList, Context mContext, String title, String callFrom,List<String> ServiceType) {
        this.dialogList= dialogList;
        this.mContext = mContext;
        this.callFrom=callFrom;
        this.ServiceType=ServiceType;
    }



    /**
     * Any callFrom other than "Dealer" counts ServiceType. For example, with "Vehicle" and three
     * strings, the list shows three rows.
     */
    @Override
    public int getItemCount() {
        if(callFrom.equalsIgnoreCase("Dealer"))
            return this.dialogList.size();
        else
            return this.ServiceType.size();

    }

    @Override
    public void onBindViewHolder(@NonNull SpinnerPopupholder holder, int position) {

        if(callFrom.equalsIgnoreCase("Dealer") ){
            Datum dealerList = dialogList.get(position);
            holder.nameText.setText(dealerList.getDisplayName());
        }
        else if(callFrom.equalsIgnoreCase("ServiceType"))
        {
            holder.nameText.setText(ServiceType.get(position));
        }
        // A separate if rather than part of the chain above. The two conditions cannot both be
        // true, so at most one setText runs.
        if(callFrom.equalsIgnoreCase("Vehicle")) {
            holder.nameText.setText(ServiceType.get(position));
        }


        // A new listener is attached on every bind, and it captures the position given to that
        // bind.
        holder.listLayout.setOnClickListener(view -> {
            // A switch on a String matches exact case, unlike the checks above. A click changes
            // nothing unless callFrom is exactly "Dealer", "ServiceType" or "Vehicle".
            switch (callFrom)
            {
                // The spinner index and the dialog row index are treated as the same, so the
                // spinner's adapter must hold the items in the same order as dialogList.
                case "Dealer":
                    ((AddVehicleHistoryActivity)mContext).spn_dealer.setSelection(position);
                    ((AddVehicleHistoryActivity)mContext).txtValueDealer.setText( dialogList.get(position).getDisplayName());
                    ((AddVehicleHistoryActivity)mContext).dealerDialog.cancel();
                    break;
                // Both AddVehicleHistoryActivity modes close the dialog through the same
                // dealerDialog field.
                case "ServiceType":
                    ((AddVehicleHistoryActivity)mContext).spn_typeofservice.setSelection(position);
                    ((AddVehicleHistoryActivity)mContext).txtTypeOfService.setText( ServiceType.get(position));
                    ((AddVehicleHistoryActivity)mContext).dealerDialog.cancel();
                    break;
                case "Vehicle":
                    ((BookAServiceDateTimeDealerActivity)mContext).vehicelListforDealers.setSelection(position);
                    ((BookAServiceDateTimeDealerActivity)mContext).txtVehicleList.setText( ServiceType.get(position));
                    ((BookAServiceDateTimeDealerActivity)mContext).vehicleDialog.cancel();
                    break;
            }


        });


    }


    @Override
    @NonNull
    public SpinnerPopupholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.dialogspinner_list, parent, false);

        return new SpinnerPopupholder(listItem);
    }

    public class SpinnerPopupholder extends RecyclerView.ViewHolder {
        TextView nameText;
        LinearLayout listLayout;
        View itemView;
        public SpinnerPopupholder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.dialogNameService);
            this.itemView =itemView;
            listLayout = itemView.findViewById(R.id.dialogListLinerLayoutService);

        }
    }
}
