/*
 * Lists a customer's vehicles in a RecyclerView, lets the user narrow them by registration number
 * and, when enabled, delete one through the backend. Rows are bound from displayedVehicles, which
 * a Filter replaces on each search, while allVehicles stays the list that every search reads from.
 * A delete click shows a progress dialog and sends the other vehicles of customerVehicles to the
 * API. On success it drops the row and hands the shortened list to the listener through
 * onRefreshMoreVehicle. Row taps pass the bound vehicle to the listener's onVehicleSelect.
 */
package com.syvovio.bajajservice.Adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvovio.b2c.api.BajajApplication;
import com.syvovio.b2c.api.model.CustomerVehicle;
import com.syvovio.b2c.api.model.IbDelete;
import com.syvovio.b2c.api.model.Identity;
import com.syvovio.b2c.api.model.Provision;
import com.syvovio.bajajservice.R;
import com.syvovio.bajajservice.interfaces.MoreVehicleInterface;
import com.syvovio.bajajutil.util.Storage;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MoreVehicleAdapter extends RecyclerView.Adapter<MoreVehicleAdapter.HistoryHolder> implements Filterable {



    /**
     * Full vehicle list for the contact, used here only to build the remaining-vehicles payload on
     * delete; it is a separate list from the one the rows are drawn from.
     */
    List<CustomerVehicle> customerVehicles;
    MoreVehicleInterface listener;
    View inflatedView;

    private ProgressDialog progressDialog;
    Activity activity;
    /**
     * Starts as the same list object as allVehicles, so a delete before any search also removes
     * the vehicle from allVehicles; after a search it holds the filtered list instead.
     */
    List<CustomerVehicle> displayedVehicles;
    List<CustomerVehicle> allVehicles;
    /**
     * Fixed at construction, so every row gets the same delete-icon visibility.
     */
    boolean showDeleteButton;


    public MoreVehicleAdapter(List<CustomerVehicle> vehicles, MoreVehicleInterface listener, List<CustomerVehicle> customerVehicles, Activity activity,boolean showDeleteButton) {
        this.displayedVehicles = vehicles;
        this.listener = listener;
        this.allVehicles = vehicles;
        this.customerVehicles=customerVehicles;
        this.activity=activity;
        this.showDeleteButton=showDeleteButton;
    }

    @Override
    public void onBindViewHolder(@NonNull HistoryHolder holder, int position) {

        holder.regNoText.setText(displayedVehicles.get(position).getRegistrationNo());
        holder.modelNameText.setText(displayedVehicles.get(position).getItemName());
        if(!showDeleteButton)
            holder.deleteButton.setVisibility(View.GONE);

        // Both click handlers capture the position given at bind time, so delete and select act on
        // whatever vehicle sits at that index of displayedVehicles when the click happens.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgressDialog();
                deleteCustomerVehicle(position);


            }
        });

        holder.vehicleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onVehicleSelect(displayedVehicles.get(position));
            }
        });
    }

    /**
     * Sends the remaining-vehicle list for the contact, with the deleted vehicle's IBID as
     * DocumentId. The row leaves the displayed list only after a successful response, with or
     * without a body.
     */
    private void deleteCustomerVehicle(int position) {
        try {
            Gson gson = new Gson();
            // Identity and provision are stored as JSON strings and parsed on every delete; if
            // parsing yields null, the NullPointerException on the next use lands in the catch at
            // the end and no request is sent.
            Identity identity = gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class);
            Provision provision = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);
            String contactShemaId = provision.getSchemaId("Contact");


            String token = "Bearer " + identity.getAuthorization();
            JSONObject deleteJson = new JSONObject();
            deleteJson.put("DocumentId", displayedVehicles.get(position).getIBID());
            String deleteIBId = displayedVehicles.get(position).getIBID();
            // Remaining vehicles, without the one being deleted
            JSONArray jsonArray = new JSONArray();
            if (displayedVehicles != null && displayedVehicles.size() > 0) {
                if (customerVehicles != null && customerVehicles.size() > 0) {
                    for (CustomerVehicle vehicle : customerVehicles) {
                        // The comparison ignores case, so every entry whose IBID matches the
                        // deleted one is left out; for example, vehicles A, B and C with B deleted
                        // send [A, C].
                        if (!vehicle.getIBID().equalsIgnoreCase(deleteIBId)) {
                            JSONObject object = new JSONObject();
                            object.put("IBID", vehicle.getIBID());
                            object.put("RegistrationNo", vehicle.getRegistrationNo());
                            object.put("ParentOrganizationId", vehicle.getParentOrganizationId());
                            object.put("LastKmReading", vehicle.getLastKmReading());
                            object.put("id", vehicle.getId());
                            object.put("DocumentId", vehicle.getDocumentId());
                            object.put("SchemaId", vehicle.getSchemaId());
                            jsonArray.put(object);
                        }
                    }
                }
            }
                // When either list is empty the array stays empty, and the request still goes out
                // with an empty CustomerVehicle array.
                deleteJson.put("CustomerVehicle", jsonArray);

            System.out.println("DeleteJson " + deleteJson.toString());

            // The call is enqueued asynchronously; on Android, Retrofit delivers these callbacks
            // on the main thread, so the list, listener and dialog are touched there.
            BajajApplication.getmAPIService().VehicleDelete(contactShemaId, identity.getContactId(), deleteJson.toString(), token).enqueue(new Callback<IbDelete>() {
                @Override
                public void onResponse(Call<IbDelete> call, Response<IbDelete> response) {

                    if (response.isSuccessful()) {


                        // Removes by the captured index from displayedVehicles, and the listener
                        // receives that same list object.
                        displayedVehicles.remove(position);
                        listener.onRefreshMoreVehicle(displayedVehicles);
                        hideProgressDialog();

                    } else {
                        try {
                            // The error body is only logged; the user sees nothing beyond the
                            // dialog closing, and the row stays.
                            String error = response.errorBody().string();
                            Log.e("error in res", error);
                            hideProgressDialog();
                        } catch (IOException e) {
                            hideProgressDialog();
                            e.printStackTrace();
                        }
                    }

                }

                @Override
                public void onFailure(Call<IbDelete> call, Throwable t) {
                    // A network failure only closes the dialog; the row stays in the list.
                    hideProgressDialog();

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows errorMsg in a custom dialog with the pattern image hidden, and Done dismisses it;
     * activity must be non-null.
     */
    public void Errorpopup(String errorMsg) {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(activity);
        View v = activity.getLayoutInflater().inflate(R.layout.error_popup_newservice, null);
        mBuilder.setView(v);
        TextView mTextPopup = (TextView) v.findViewById(R.id.PopupText_service);
        Button mDone = (Button) v.findViewById(R.id.popupDone_service);
        mTextPopup.setText(errorMsg);
        final AlertDialog ip = mBuilder.show();
        ImageView pattern = (ImageView) v.findViewById(R.id.popupPattern);
        pattern.setVisibility(View.GONE);

        mDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ip.dismiss();
            }
        });
    }

    @Override
    public int getItemCount() {
        return displayedVehicles.size();
    }



    @NonNull
    @Override
    public HistoryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        inflatedView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.morevehicle_item, parent, false);
        return new HistoryHolder(inflatedView);
    }

    @Override
    public Filter getFilter() {
        // A new Filter is built on each call; Android runs performFiltering on a worker thread and
        // publishResults on the main thread.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                String charString = constraint.toString();
                List<CustomerVehicle> result;
                // Empty text restores the allVehicles list itself, not a copy.
                if (charString.isEmpty()) {
                    result = allVehicles;
                } else {
                    List<CustomerVehicle> filteredList = new ArrayList<>();
                    if (allVehicles != null) {
                        for (CustomerVehicle row : allVehicles) {

                            if (row.getRegistrationNo() != null) {
                                // Matching is a case-insensitive substring test on the
                                // registration number; for example "ab" matches "MH12AB34". Rows
                                // with no registration number never match.
                                if (row.getRegistrationNo().toLowerCase().contains(charString.toLowerCase()) || row.getRegistrationNo().contains(constraint)) {
                                    filteredList.add(row);
                                }
                            }
                        }
                    }

                    result = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Swapping the list reference and calling notifyDataSetChanged redraws every row.
                displayedVehicles = (ArrayList<CustomerVehicle>) results.values;
                notifyDataSetChanged();
            }
        };
    }


    /**
     * Caches the row's text views, delete icon and clickable layout once per inflated view.
     */
    public class HistoryHolder extends RecyclerView.ViewHolder {
        TextView regNoText;
        TextView modelNameText;
        ImageView deleteButton;

        LinearLayout vehicleLayout;

        public HistoryHolder(@NonNull View itemView) {
            super(itemView);
            regNoText = (TextView) itemView.findViewById(R.id.txtregno);
            modelNameText = (TextView) itemView.findViewById(R.id.txtmodelname);
            deleteButton = (ImageView) itemView.findViewById(R.id.imgdel);

            vehicleLayout = (LinearLayout) itemView.findViewById(R.id.linear_morevehicle);
        }
    }


    public void getOrganizationSearch(String s) {
        try {

            Filter filter = getFilter();
            filter.filter(s);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void organizationSearch(String s) {
        // Uppercasing does not change which rows match, since the filter lowercases both sides
        // before comparing.
        getOrganizationSearch(s.toUpperCase());
    }

    public void showProgressDialog() {
        // A dialog is created and shown only when none exists, so repeated delete clicks while one
        // is open do not stack dialogs.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage("loading");
            if (progressDialog != null && !progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
    }

    public void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            if (progressDialog.getWindow() != null) {
                progressDialog.dismiss();
                // Clearing the field lets the next showProgressDialog create a fresh dialog.
                progressDialog = null;
            }
        }
    }

}
