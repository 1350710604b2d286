/*
 * Shows a list of ListData display names in a picker dialog and writes the tapped choice back into
 * the hosting LightEnquiry screen. The callFrom key given at construction picks one of three
 * targets: City, Model or CurrentVehicle. The chosen target gets the tapped position as its
 * selected index and the display name as its field text. After a recognised key, the dialog held
 * by that screen is cancelled, so the context must be that LightEnquiry and its listDialog must be
 * the dialog showing this list.
 */
package com.syvovio.bajajconnect.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvovio.bajajconnect.R;
import com.syvovio.bajajconnect.activity.LightEnquiry;
import com.syvovio.bajajfeedback_mc.models.ListData;

import java.util.ArrayList;

public class DialogListLightAdapter  extends RecyclerView.Adapter<DialogListLightAdapter.LightViewHolder>
{
    private ArrayList<ListData> dialogList;
    private Context mContext;
    private String callFrom;

    /**
     * mContext must be a LightEnquiry because every click casts it. callFrom must be exactly City,
     * Model or CurrentVehicle for a tap to do anything.
     */
    public DialogListLightAdapter(ArrayList<ListData> dialogList, Context mContext, String title, String callFrom) {

        this.dialogList = dialogList;
        this.mContext = mContext;
        this.callFrom=callFrom;
    }


    @Override
    public int getItemCount() {
        return dialogList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull DialogListLightAdapter.LightViewHolder holder, final int position) {
        try {

            holder.dialogName.setText(dialogList.get(position).getDisplayName());

            // The listener keeps the position from bind time, and that position both indexes
            // dialogList and becomes the stored selection. For example, tapping the third row
            // stores 2.
            holder.dialogListLinerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    switch (callFrom) {
                        case "City":

                            ((LightEnquiry)mContext).selectedCity = position;
                            ((LightEnquiry)mContext).txtSelectCity.setText(dialogList.get(position).getDisplayName());

                            break;
                        case "Model":
                            ((LightEnquiry)mContext).selectedModel = position;
                            ((LightEnquiry)mContext).edt_selectModel.setText(dialogList.get(position).getDisplayName());

                            break;
                        case "CurrentVehicle":
                                ((LightEnquiry)mContext).selectedcurrentVehicle = position;
                                ((LightEnquiry)mContext).edtcustomervehicle.setText(dialogList.get(position).getDisplayName());

                            break;
                        // An unrecognised callFrom returns before the cancel below, so the tap
                        // changes nothing and the dialog stays open.
                        default:
                            return;
                    }
                    ((LightEnquiry)mContext).listDialog.cancel();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public DialogListLightAdapter.LightViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.dialog_list_layout_light, viewGroup, false);
        return new DialogListLightAdapter.LightViewHolder(view);

    }

    public class LightViewHolder extends RecyclerView.ViewHolder {
        TextView dialogName;
        CheckBox checkboxDialog;
        View childView;
        LinearLayout dialogListLinerLayout;

        public LightViewHolder(View itemView) {
            super(itemView);
            dialogName =  itemView.findViewById(R.id.dialogName);
            this.childView = itemView;
            dialogListLinerLayout =  itemView.findViewById(R.id.dialogListLinerLayout);

        }


    }
}
