/*
 * Lists the user's vehicles, binding each VehicleDetail's name, registration number and service
 * dates into a card and loading a vehicle photo with Glide. Dates arrive as ISO date-time strings;
 * getdate reformats them and returns an empty string on any failure. On every bind, setImage reads
 * the stored provision and identity JSON again. It builds a resource path from the Installbase
 * schema, the item id and the registration number, and adds a bearer Authorization header to the
 * Glide request.
 */
package com.syvovio.bajajconnect.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaderFactory;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.request.RequestOptions;
import com.syvovio.b2c.api.model.Identity;
import com.syvovio.b2c.api.model.Provision;
import com.syvovio.b2c.api.model.VehicleDetail;
import com.syvovio.bajajconnect.R;
import com.syvovio.bajajconnect.util.Storage;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class VehicleAdapter extends RecyclerView.Adapter<VehicleAdapter.VehicleViewHolder> {
    List<VehicleDetail> vehicleDetailArrayList;
    List<String> vehicleImageList;
    LayoutInflater layoutInflater;

    /**
     * Glide.with uses this context, so image loads are tied to its lifecycle.
     */
    Context mContext;

    public VehicleAdapter(List<VehicleDetail> vehicleDetailArrayList, Context mContext) {
        this.vehicleDetailArrayList = vehicleDetailArrayList;
        this.vehicleImageList = vehicleImageList;
        this.mContext = mContext;
    }

    @Override
    public int getItemCount() {

        return vehicleDetailArrayList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull VehicleViewHolder holder, int position) {
        {
            VehicleDetail vehicleDetail = vehicleDetailArrayList.get(position);
            // A null entry leaves a recycled holder showing the previous row's values.
            if (vehicleDetail != null) {
                holder.vehicleName.setText(vehicleDetail.getItemName());
                holder.registrationNumber.setText(vehicleDetail.getRegNo());
                holder.txt_lastservicedate.setText(getdate(vehicleDetail.getLastAvailedServiceDate()));
                holder.txt_nextservicedate.setText(getdate(vehicleDetail.getNextServiceDueDate()));
                // The next service due date fills two views, so txt_nextservicedate and
                // txt_nextservicing always show the same text.
                holder.txt_nextservicing.setText(getdate(vehicleDetail.getNextServiceDueDate()));
                // Called on every bind; Glide's into replaces any earlier request on the same
                // ImageView, so a recycled card does not keep loading the old row's photo.
                setImage(vehicleDetail.getIbid(), vehicleDetail.getRegNo(),holder.vehicle_img);
            }
        }
    }

    // Converts an ISO date-time ("yyyy-MM-ddT...") to "dd-MMM-yyyy"; empty on any failure.
    private String getdate(String date) {
        String convertdate = "";
        try {
            // Only the text before the first T is parsed as yyyy-MM-dd, and a value with no T is
            // parsed whole. The month abbreviation from sdf2 follows the default locale. A null
            // input throws inside the try and yields the empty string.
            String[] dateParts = date.split("T");
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MMM-yyyy");
            Date dSchemaDate = sdf1.parse(dateParts[0]);
            convertdate = sdf2.format(dSchemaDate);
        } catch (Exception e) {

        }
        return convertdate;
    }


    @NonNull
    @Override
    public VehicleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bajajcare_profile_vehicle_layout_ib, parent, false);

        return new VehicleViewHolder(view);
    }

    public class VehicleImageViewHolder extends RecyclerView.ViewHolder {

        TextView vehicleName, registrationNumber, txt_lastservicedate,txt_nextservicedate,txt_nextservicing;
        ImageView vehicle_img;

        public VehicleImageViewHolder(@NonNull View itemView) {
            super(itemView);
            vehicleName = itemView.findViewById(R.id.vehicleName);
            registrationNumber = itemView.findViewById(R.id.registrationNumber);
            txt_lastservicedate = itemView.findViewById(R.id.txt_lastservicedate);
            txt_nextservicedate = itemView.findViewById(R.id.txt_nextservicedate);
            txt_nextservicing = itemView.findViewById(R.id.txt_nextservicing);
            vehicle_img = itemView.findViewById(R.id.vehicle_img);
        }
    }

    /**
     * Holds the card's five text views and its image, so binding does no view lookups.
     */
    public class VehicleViewHolder extends RecyclerView.ViewHolder {

        TextView vehicleName, registrationNumber, txt_lastservicedate,txt_nextservicedate,txt_nextservicing;
        ImageView vehicle_img;

        public VehicleViewHolder(@NonNull View itemView) {
            super(itemView);
            vehicleName = itemView.findViewById(R.id.vehicleName);
            registrationNumber = itemView.findViewById(R.id.registrationNumber);
            txt_lastservicedate = itemView.findViewById(R.id.txt_lastservicedate);
            txt_nextservicedate = itemView.findViewById(R.id.txt_nextservicedate);
            txt_nextservicing = itemView.findViewById(R.id.txt_nextservicing);
            vehicle_img = itemView.findViewById(R.id.vehicle_img);


        }
    }

    /**
     * Any failure, such as missing stored JSON, is printed, and the ImageView is left as it was,
     * which for a recycled card means the earlier photo.
     */
    public void setImage(final String id,final String registrationnumber,ImageView img) {
        try {
            String schemaId, imageURL;
            Gson gson  = new Gson();
            String provisionData = Storage.getInstance().getString("ProvisionData");
            Provision provision = gson.fromJson(provisionData, Provision.class);
            schemaId = provision.getSchemaId("Installbase");
            String identitry = Storage.getInstance().getString("Identity");
            Identity identity = gson.fromJson(identitry, Identity.class);
            // Final so that the anonymous header factory can capture it.
            final String Auth = "Bearer " + identity.getAuthorization();
            final String contactId = identity.getContactId();
            // The path is the Installbase schema id, then the item id, then the registration
            // number.
            imageURL = "https://api.example/v1.0/resource/" + schemaId+ "/" + id + "/" + registrationnumber;
            // Glide calls buildHeader when it makes the request, and it returns the captured
            // bearer string for the Authorization header.
            GlideUrl glideUrl = new GlideUrl(imageURL, new LazyHeaders.Builder()
                    .addHeader("Authorization", new LazyHeaderFactory() {
                        @Override
                        public String buildHeader() {
                            return Auth;
                        }
                    })
                    .build());

            // centerCrop scales the photo to fill the view and crops whatever overflows.
            RequestOptions requestOptions = new RequestOptions()
                    .centerCrop();

            Glide.with(mContext)
                    .load(glideUrl)
                    .apply(requestOptions)
                    .into(img);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
