/*
 * Lists a vehicle's mileage records, showing each record's km readings, fuel, mileage and a
 * reformatted recorded date, and lets the user delete a record from its row. A delete tap shows a
 * progress dialog and removes the record from the list and the RecyclerView at once. It then sends
 * a delete request for the record's document id, using the schema id and token read from storage.
 * Every outcome of that request hides the dialog. Only a successful response with a body asks the
 * owning MileageTrackerActivity to refresh its adapter. The progress dialog is shared adapter
 * state: showProgressDialog creates it and hideProgressDialog clears it.
 */
package com.syvovio.bajajservice.Adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvovio.b2c.api.BajajApplication;
import com.syvovio.b2c.api.model.Datum;
import com.syvovio.b2c.api.model.DocumentView;
import com.syvovio.b2c.api.model.Identity;
import com.syvovio.b2c.api.model.Provision;
import com.syvovio.b2c.api.model.VehicleDetail;
import com.syvovio.bajajservice.Activity.MileageTrackerActivity;
import com.syvovio.bajajservice.R;
import com.syvovio.bajajutil.util.Storage;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MileageTrackerAdapter extends RecyclerView.Adapter<MileageTrackerAdapter.MileageHolder> {

    List<Datum> datums;
    List<VehicleDetail> vehicleDetails;
    String vehicleId;
    View cardView;
    /**
     * Only one dialog is held at a time: showProgressDialog builds one only when this is null, and
     * hideProgressDialog nulls it after dismissing.
     */
    private ProgressDialog progressDialog;
    /**
     * Id of the record being deleted. It is set just before the request is built and is used only
     * as that request's document id.
     */
    String documentId;
    MileageTrackerActivity trackerActivity;
    Activity activity;

    public MileageTrackerAdapter(List<Datum> datums, List<VehicleDetail> vehicleDetails, String vehicleId,
                                 MileageTrackerActivity trackerActivity) {
        this.datums = datums;
        this.vehicleDetails = vehicleDetails;
        this.vehicleId = vehicleId;
        this.trackerActivity = trackerActivity;
    }


    /**
     * Reparses a timestamp in the pattern yyyy-MM-dd'T'HH:mm:ss and formats it as dd-MMM-yyyy,
     * with the month abbreviated in the device's default locale. Any parse or format failure is
     * caught and yields an empty string.
     */
    private String getDate(String strDate) {
        String formattedDate = "";
        try {
            // parse(String) reads from the start of the text and ignores anything after the
            // seconds, such as fractions or a zone suffix.
            SimpleDateFormat spf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
            Date newDate = spf.parse(strDate);
            spf = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
            formattedDate = spf.format(newDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return formattedDate;
    }

    /**
     * The document id is read before the removal, because removing shifts later entries down one
     * index. position is the row's current adapter position, read when the delete is tapped.
     */
    public void DeleteMileageHistory(final int position) {
        if (datums != null) {
            documentId = datums.get(position).getDocumentId();
            if (datums.size() > 0) {
                // The adapter is notified so the rows below move up and report their new
                // positions before the activity refreshes.
                datums.remove(position);
                notifyItemRemoved(position);
            } else
                datums = null;
            // The MileageTracker schema id and bearer token come from stored provision and
            // identity JSON. Any exception while reading them or building the call lands in the
            // catch, which only hides the dialog.
            try {
                Gson gsonProvision = new Gson();
                Gson gsonIdentity = new Gson();
                Storage storage = Storage.getInstance();
                Provision provision = gsonProvision.fromJson(storage.getString("ProvisionData"), Provision.class);
                String schemaId = provision.getSchemaId("MileageTracker");
                Identity identity = gsonIdentity.fromJson(storage.getString("Identity"), Identity.class);
                final String authorization = "Bearer " + identity.getAuthorization();
                // The request is asynchronous. The row has already left the list before the server
                // answers, and a failed request does not put it back.
                BajajApplication.getmAPIService().deletetestride(schemaId, documentId, authorization).enqueue(new Callback<DocumentView>() {
                    @Override
                    public void onFailure(Call<DocumentView> call, Throwable t) {
                        hideProgressDialog();
                    }

                    @Override
                    public void onResponse(Call<DocumentView> call, Response<DocumentView> response) {
                        // Only a successful response with a non-null body refreshes the activity.
                        // Every branch hides the dialog, and in the success branch the dialog is
                        // hidden before the refresh.
                        if (response.body() != null && response.isSuccessful()) {
                            hideProgressDialog();
                            trackerActivity.RefreshAdapter();
                        } else {
                            hideProgressDialog();
                        }
                    }
                });
            } catch (Exception ex) {
                hideProgressDialog();
            }
        }
    }

    @Override
    public int getItemCount() {
        return datums.size();
    }

    public void hideProgressDialog() {
        // Dismisses only a dialog that is showing, then drops the reference so the next
        // showProgressDialog builds a new one.
        if (progressDialog != null && progressDialog.isShowing() && progressDialog.getWindow() != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final MileageHolder holder, final int position) {
        holder.currentKmView.setText(datums.get(position).getCurrentKMReading());
        holder.fuelView.setText(datums.get(position).getFuelReading());
        holder.lastKmView.setText("" + datums.get(position).getLastKMReading());
        holder.mileageView.setText(datums.get(position).getMileage());
        // A null recorded date skips formatting. A non-null date that fails to parse is shown as
        // empty text.
        if (datums.get(position).getRecordedDate() != null) {
            String dateToBeConverted = datums.get(position).getRecordedDate();
            String convertedDate = getDate(dateToBeConverted);
            holder.dateView.setText(convertedDate);
        }
        // The listener reads the holder's adapter position at tap time, not the bound position,
        // because the bound position goes stale once earlier rows are removed without a rebind.
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A row already being removed has no position and is not deleted again. The
                // dialog is shown first so that every outcome of the delete can dismiss it.
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                showProgressDialog();
               DeleteMileageHistory(holder.getAdapterPosition());
            }
        });
    }

    @NonNull
    @Override
    public MileageHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        cardView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.mileagetracker_history_new, viewGroup, false);
        return new MileageHolder(cardView);
    }

    /**
     * Holder for one record. It looks up the five text views and the delete icon of the history
     * layout once.
     */
    public class MileageHolder extends RecyclerView.ViewHolder {
        TextView lastKmView, currentKmView, fuelView, mileageView, dateView;
        ImageView deleteView;

        public MileageHolder(@NonNull View itemView) {
            super(itemView);
            lastKmView = itemView.findViewById(R.id.txtLastKMMileageTracker);
            currentKmView = itemView.findViewById(R.id.txtCurrentkmvaluemt);
            fuelView = itemView.findViewById(R.id.txtfuelreadingvaluemt);
            mileageView = itemView.findViewById(R.id.txtmilagevaluemt);
            deleteView = itemView.findViewById(R.id.img_delete);
            dateView = itemView.findViewById(R.id.txtMileagetrackerdate);
        }

        /**
         * Shows a one-button dialog with the given message and the pattern image hidden. Tapping
         * the button dismisses it. Inflation goes through the activity field.
         */
        public void Errorpopup(String strValue) {
            AlertDialog.Builder mbuilder = new AlertDialog.Builder(activity);
            View mView = activity.getLayoutInflater().inflate(R.layout.error_popup_newservice, null);
            mbuilder.setView(mView);
            TextView Popuptext = (TextView) mView.findViewById(R.id.PopupText_service);
            Button done = (Button) mView.findViewById(R.id.popupDone_service);
            Popuptext.setText(strValue);
            final AlertDialog dlg = mbuilder.show();
            ImageView img_bajaj = (ImageView) mView.findViewById(R.id.popupPattern);
            img_bajaj.setVisibility(View.GONE);
            done.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dlg.dismiss();
                }
            });
        }
    }

    /**
     * Creates and shows a dialog only when none is held, so a second tap during a pending delete
     * does not stack another dialog.
     */
    public void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(trackerActivity);
            progressDialog.setMessage("loading");
            if (!(progressDialog == null) && !progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
    }
}
