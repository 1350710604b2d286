/*
 * Shows customer vehicles as chips labelled with their registration numbers, with one chip
 * highlighted. Tapping a chip posts an analytics event, passes the position to the listener, moves
 * the highlight there and redraws every chip. When appType equals "PBAPP", ignoring case, chips
 * use orange text with their own backgrounds; otherwise selected chips are blue with white text
 * and the rest white with black text.
 */
package com.syvovio.bajajservice.Adapter;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvovio.b2c.api.BajajApplication;
import com.syvovio.b2c.api.model.CustomerVehicle;
import com.syvovio.bajajservice.R;
import com.syvovio.bajajutil.listeners.OnItemSelectedListener;

import java.util.List;

public class VehicleChipsAdapter extends RecyclerView.Adapter<VehicleChipsAdapter.MyViewHolder> {

    List<CustomerVehicle> vehicles;
    String appType;
    OnItemSelectedListener itemSelectedListener;
    /**
     * Highlighted chip position; defaults to the first chip.
     */
    private int row_index = 0;

    public VehicleChipsAdapter(List<CustomerVehicle> vehicles, OnItemSelectedListener selectedListener, String appType) {
        this.vehicles = vehicles;
        this.itemSelectedListener = selectedListener;
        this.appType = appType;
    }

    /**
     * Lets the caller preselect a chip; an index outside the list leaves no chip highlighted.
     */
    public VehicleChipsAdapter(List<CustomerVehicle> vehicles, OnItemSelectedListener selectedListener, String strAppType, int vehicleIndex) {
        this.vehicles = vehicles;
        this.itemSelectedListener = selectedListener;
        this.appType = strAppType;
        this.row_index = vehicleIndex;
    }

    /**
     * PBAPP look for the selected chip.
     */
    private void SetThemePB1(TextView chipView) {
        chipView.setBackgroundResource(R.drawable.btn_background_selected_vehiclechips_pb);
        chipView.setTextColor(Color.parseColor("#ff6600"));
    }

    /**
     * PBAPP look for unselected chips: the same white background as the default theme, but with
     * orange text.
     */
    private void SetThemePB2(TextView chipView) {
        chipView.setBackgroundResource(R.drawable.btn_background_vehiclechips_white);
        chipView.setTextColor(Color.parseColor("#ff6600"));
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView chipView;

        public MyViewHolder(View itemView) {
            super(itemView);

            chipView = itemView.findViewById(R.id.btnChips);
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.vehicle_adapter_list_item, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {

        final CustomerVehicle currentItem = vehicles.get(position);

        holder.chipView.setText(currentItem.getRegistrationNo());

        // The listener is told before the highlight moves; a null listener is allowed and skipped.
        holder.chipView.setOnClickListener(view -> {

            BajajApplication.postAnalyticsActions("MC MY VEHICLE TAB SELECTION CLICK EVENT", "MC MY VEHICLE TAB SELECTION CLICK EVENT");

            if (itemSelectedListener != null) {
                itemSelectedListener.onMenuItemSelected(view, position);
            }

            row_index = position;

            // Rebinding all rows clears the old highlight and draws the new one.
            notifyDataSetChanged();
        });

        if (row_index == position) {

            // The return only ends this bind after the PBAPP theme is applied, so the default
            // colours below are skipped.
            if (appType.equalsIgnoreCase("PBAPP")) {
                SetThemePB1(holder.chipView);
                return;
            }

            holder.chipView.setBackgroundResource(R.drawable.btn_background_vehiclechips_blue);
            holder.chipView.setTextColor(Color.parseColor("#ffffff"));

        } else {

            if (appType.equalsIgnoreCase("PBAPP")) {
                SetThemePB2(holder.chipView);
                return;
            }

            holder.chipView.setBackgroundResource(R.drawable.btn_background_vehiclechips_white);
            holder.chipView.setTextColor(Color.parseColor("#000000"));
        }

    }

    @Override
    public int getItemCount() {
        // vehicles must be non-null here.
        return vehicles.size();
    }
}
