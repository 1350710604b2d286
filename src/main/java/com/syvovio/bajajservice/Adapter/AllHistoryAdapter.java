/*
 * Shows a vehicle's service history as a list of rows giving date, amount, service type and
 * workshop. In MCAPP mode the row at position 0 is taken as the latest service. Binding it stores
 * it in latestHistory, and the feedback link starts NewFeedbackActivity only inside the day window
 * that isFeedbackDateExpired checks. The remove link drops an entry from historyList, puts the
 * shorter list on the vehicle and sends it with updateVehicle, using credentials read from
 * Storage. If the call does not succeed, the entry goes back at its old position. A single shared
 * ProgressDialog is shown before that call and hidden by its callbacks.
 */
package com.syvovio.bajajservice.Adapter;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syvovio.b2c.api.BajajApplication;
import com.syvovio.b2c.api.model.Identity;
import com.syvovio.b2c.api.model.PartHistoryService;
import com.syvovio.b2c.api.model.Provision;
import com.syvovio.b2c.api.model.ServiceHistory;
import com.syvovio.b2c.api.model.UpdateVehicleResponse;
import com.syvovio.b2c.api.model.VehicleDetail;
import com.syvovio.bajajservice.Activity.AddVehicleHistoryActivity;
import com.syvovio.bajajservice.Activity.NewFeedbackActivity;
import com.syvovio.bajajservice.Cards.CardServiceHistory;
import com.syvovio.bajajservice.R;
import com.syvovio.bajajservice.ViewHolder.ServicesSectionOrRow;
import com.syvovio.bajajutil.util.Storage;
import com.syvovio.bajajutil.util.StringUtil;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AllHistoryAdapter extends RecyclerView.Adapter<AllHistoryAdapter.HistoryHolder> {
    private CardServiceHistory.RemoveServiceHistoryInterface mCallback;
    List<ServiceHistory> historyList;
    Activity activity;
    String currencyCode, appType, ibId;
    VehicleDetail vehicle;
    /**
     * Set while row 0 is bound in MCAPP mode. The feedback click calls GiveFeedBack only when
     * isFeedbackDateExpired returns false, and that needs this field to be non-null, so
     * GiveFeedBack can read it directly.
     */
    ServiceHistory latestHistory;
    /**
     * Both layout fields are overwritten in each onCreateViewHolder, so they point at the row
     * inflated most recently and are used only right there.
     */
    LinearLayout feedbackMcLayout;
    List<VehicleDetail> vehicleList;
    LinearLayout editRemoveLayout;
    /**
     * One dialog for the whole adapter; null means none has been created since the last successful
     * hide.
     */
    private ProgressDialog progressDialog;
    TextView editHistoryView, removeHistoryView;
    public AllHistoryAdapter(List<ServiceHistory> historyList, String currencyCode, Activity activity, String appType, VehicleDetail vehicle, String ibId) {
        this.historyList = historyList;
        this.currencyCode = currencyCode;
        this.activity = activity;
        this.appType = appType;
        this.vehicle = vehicle;
        this.ibId = ibId;
    }


    @NonNull
    @Override
    public HistoryHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Passing the parent with false gives the row the RecyclerView's layout params but leaves
        // attaching to the RecyclerView.
        View view=LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.history_item,viewGroup,false);

        editRemoveLayout = view.findViewById(R.id.linear_editRemoveHistory);
        feedbackMcLayout = view.findViewById(R.id.historypartandFeedbackMC);
        // Visibility is fixed per holder when it is created. MCAPP shows the parts and feedback
        // area and hides edit/remove, IBAPP hides the parts and feedback area, and any other app
        // type keeps the layout defaults.
        if (appType.equalsIgnoreCase("MCAPP")) {
            feedbackMcLayout.setVisibility(View.VISIBLE);
            editRemoveLayout.setVisibility(View.GONE);
        }
        if (appType.equalsIgnoreCase("IBAPP")) {
            feedbackMcLayout.setVisibility(View.GONE);
        }

        return new HistoryHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final HistoryHolder historyHolder, final int i) {

        final ServiceHistory serviceHistory = historyList.get(i);
        // Only the first row gets the parts and feedback area here. Its feedback link appears only
        // when the status is exactly "Delivered", compared case-sensitively.
        if (i == 0 && appType.equalsIgnoreCase("MCAPP")) {
            historyHolder.partsAndFeedbackLayout.setVisibility(View.VISIBLE);
            if (serviceHistory.getStatus()!= null) {
                if (serviceHistory.getStatus().equals("Delivered")) {
                    historyHolder.feedbackLayout.setVisibility(View.VISIBLE);
                }
            }
            latestHistory = serviceHistory;
        }
        // getDate turns the stored timestamp into dd-MMM-yyyy. A missing date clears the text so a
        // recycled row does not show stale data.
        if (serviceHistory!=null && serviceHistory.getDocumentDate()!=null)
            historyHolder.dateView.setText(""+getDate(serviceHistory.getDocumentDate()));
        else
            historyHolder.dateView.setText("");
        // With no currency code the amount keeps a leading space, for example an amount of 1500
        // shows as " 1500".
        if (serviceHistory!=null && serviceHistory.getAmount()!=null)
            historyHolder.amountView.setText((currencyCode!=null?StringUtil.getCurrentCode(currencyCode):"")+" "+serviceHistory.getAmount());
        else
            historyHolder.amountView.setText("");
        // Unlike date and amount, service type and organization are left unchanged when null.
        if (serviceHistory!=null && serviceHistory.getServiceType()!=null)
            historyHolder.serviceTypeView.setText(""+serviceHistory.getServiceType());
        if (serviceHistory!=null && serviceHistory.getOrganizationName()!=null)
            historyHolder.organizationView.setText(serviceHistory.getOrganizationName());

        historyHolder.partsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (serviceHistory!=null){
                    if (serviceHistory.getPartHistory()!=null && serviceHistory.getPartHistory().size()>0)
                        partsDialog(activity, serviceHistory);
                    else {
                        Toast.makeText(v.getContext(), "No Part History Available", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // A tap leads to feedback only when the latest service is inside the day window and this
        // row's flag is not "true", compared case-insensitively. The launched screen gets the data
        // of latestHistory, not of this row.
        historyHolder.feedbackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isFeedbackDateExpired()){
                    if (serviceHistory!=null && !"true".equalsIgnoreCase(serviceHistory.getIsFeedbackGiven())){
                        GiveFeedBack(v);
                    }else {
                        Toast.makeText(v.getContext(), "Feedback is already given..", Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(v.getContext(), "Feedback duration must be 1 to 5 days..", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Editing is not triggered from this view.
        historyHolder.itemView.findViewById(R.id.txt_editVehicleHistory).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // The position i is captured at bind time. The dialog shown here is dismissed only from
        // the network callbacks in RemoveVehicleHistory.
        historyHolder.itemView.findViewById(R.id.txt_removeVehicleHistory).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgressDialog();
                RemoveVehicleHistory(i,v);
            }
        });
    }

    /**
     * Acts only for IBAPP. The chosen entry is wrapped in a one-element list, serialized with Gson
     * as "HistoryList" and sent with request code 1111, so the result returns to the activity's
     * onActivityResult. The progress dialog is hidden before the new screen starts.
     */
    private void EditVehicleHistory(int i) {
        if (appType.equalsIgnoreCase("IBAPP")){
            ServiceHistory serviceHistory = historyList.get(i);
            if (historyList!=null && historyList.size()>0 && historyList.get(i)!=null){
                Gson gson = new Gson();
                List<ServiceHistory> serviceHistoryList = new ArrayList<>();
                serviceHistoryList.add(historyList.get(i));
                String serviceHistory1 = gson.toJson(serviceHistoryList);
                Intent intent = new Intent(activity, AddVehicleHistoryActivity.class);
                intent.putExtra("IBID",ibId);
                intent.putExtra("HistoryList",serviceHistory1);
                hideProgressDialog();
                activity.startActivityForResult(intent, 1111);
            }
        }
    }

    /**
     * The entry is removed before the server answers. The vehicle then carries the shortened list,
     * and the same index receives the entry again on a non-success response or a failure.
     */
    private void RemoveVehicleHistory(final int i, final View v) {
        if (historyList!=null && historyList.size()>0){
            // i must be a valid index into the current list, otherwise remove throws.
            final ServiceHistory removedHistory = historyList.remove(i);
            vehicle.setServiceHistory(historyList);
            Gson gson = new Gson();
            // Provision and identity JSON must already be stored. If either is absent, Gson
            // returns null and the request below throws before it is sent.
            String provisionData = Storage.getInstance().getString("ProvisionData");
            String auth = Storage.getInstance().getString("Identity");
            Provision provision = gson.fromJson(provisionData, Provision.class);
            Identity identity = gson.fromJson(auth, Identity.class);
            // The schema id is looked up under "Installbase", and the token is sent as "Bearer "
            // followed by the stored authorization.
            BajajApplication.getmAPIService().updateVehicle(provision.getSchemaId("Installbase"),
                    ibId, vehicle, "Bearer " + identity.getAuthorization()).enqueue(new Callback<UpdateVehicleResponse>() {
                @Override
                public void onResponse(Call<UpdateVehicleResponse> call, Response<UpdateVehicleResponse> response) {
                    if (response.isSuccessful()) {
                        // Rows are redrawn only on success. On a non-success response the list is
                        // restored silently, with no redraw needed because none happened.
                        notifyDataSetChanged();
                        hideProgressDialog();
                    } else {
                        historyList.add(i, removedHistory);
                        hideProgressDialog();
                    }
                }

                @Override
                public void onFailure(Call<UpdateVehicleResponse> call, Throwable t) {
                    // A network or conversion failure restores the entry and tells the user.
                    historyList.add(i, removedHistory);
                    Toast.makeText(v.getContext(), "Something Went Wrong..", Toast.LENGTH_SHORT).show();
                    hideProgressDialog();
                }
            });
        }
    }

    /**
     * Returns false, meaning feedback is allowed, only when the latest document is 0 to 4 whole
     * days old. The current time is formatted and parsed back with the same pattern so that both
     * dates lose their milliseconds. The difference is then divided by 86,400,000 ms, and integer
     * division truncates toward zero. For example, 4 days 23 hours gives 4, which is allowed,
     * while 5 days gives 5, which counts as expired. A missing date or a parse error returns true.
     */
    private boolean isFeedbackDateExpired() {
        try {
            if (latestHistory != null && latestHistory.getDocumentDate() != null) {
                Date c = new Date();
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
                String formattedDate = df.format(c);
                Date date1 = df.parse(formattedDate);
                Date date2 = df.parse(latestHistory.getDocumentDate());

                if ((date1.getTime() - date2.getTime()) / (24 * 60 * 60 * 1000) < 5 && (date1.getTime() - date2.getTime()) / (24 * 60 * 60 * 1000) >= 0)
                    return false;
            }
        }catch (Exception ignore){

        }
        return true;
    }

    /**
     * Needs both vehicle and ibId, otherwise nothing starts. ParentOrganizationId depends only on
     * whether appType is PBAPP. The activity is started from the view's context and no result is
     * expected.
     */
    private void GiveFeedBack(View v) {
        if (vehicle!=null && ibId!=null){
            Intent intent = new Intent(v.getContext(), NewFeedbackActivity.class);
            intent.putExtra("FeedbackType", "Service Feedback");
            intent.putExtra("ParentOrganizationId", (appType.equalsIgnoreCase("PBAPP")?
                    "fe163d8a-1022-4a29-8abb-ab3cafb176f6":
                    "f23211bf-8cfa-4f7d-9613-cbb4fbebba8e"));
            intent.putExtra("ModelId",vehicle.getItemId());
            intent.putExtra("ModelName",vehicle.getItemName());
            intent.putExtra("OrganizationID", latestHistory.getOrganizationId());
            intent.putExtra("IBID",ibId);
            // The feedback screen reads the app type and, for MCAPP, the job card it rates.
            intent.putExtra("appType", appType);
            intent.putExtra("DocumentId", latestHistory.getDocumentId());
            intent.putExtra("JobCardStatus", latestHistory.getStatus());
            intent.putExtra("SchemaId", latestHistory.getSchemaId());
            // The field is replaced on each call. The vehicle goes to the feedback screen as a
            // one-element JSON list under "LIST".
            vehicleList = new ArrayList<>();
            vehicleList.add(vehicle);
            intent.putExtra("LIST", new Gson().toJson(vehicleList));
            v.getContext().startActivity(intent);
        }
    }


    @Override
    public int getItemCount() {
        // historyList must be non-null, because the count is read from it with no check.
        return historyList.size();
    }

    public class HistoryHolder extends RecyclerView.ViewHolder{
        TextView dateView, amountView, serviceTypeView, organizationView;
        LinearLayout partsLayout, feedbackLayout, partsAndFeedbackLayout;
        public HistoryHolder(@NonNull View itemView) {
            super(itemView);
            dateView = itemView.findViewById(R.id.txtJobCardDate);
            amountView = itemView.findViewById(R.id.txtJobCardAmount);
            serviceTypeView = itemView.findViewById(R.id.txtServiceType);
            organizationView = itemView.findViewById(R.id.txtOrganizationName);
            partsLayout = itemView.findViewById(R.id.lnr_parts);
            feedbackLayout = itemView.findViewById(R.id.linear_historyFeedback);
            // INVISIBLE keeps the space reserved; only onBindViewHolder makes the feedback link
            // visible.
            feedbackLayout.setVisibility(View.INVISIBLE);
            partsAndFeedbackLayout = itemView.findViewById(R.id.historypartandFeedbackMC);
            editHistoryView = itemView.findViewById(R.id.txt_editVehicleHistory);
            removeHistoryView = itemView.findViewById(R.id.txt_removeVehicleHistory);
        }
    }

    /**
     * Reads "yyyy-MM-dd'T'HH:mm:ss" and writes "dd-MMM-yyyy" in the device locale, so the month
     * abbreviation follows the device language. parse ignores any text after the seconds, and bad
     * input logs the stack trace and yields "".
     */
    private String getDate(String dateStr){
        try{
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
            Date date = simpleDateFormat.parse(dateStr);
            simpleDateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
            return simpleDateFormat.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
    /**
     * Creates and shows a non-cancelable dialog only when the field is null. A call made while a
     * dialog already exists does nothing.
     */
    public void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("loading");
            if (progressDialog != null && !progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
    }
    /**
     * Dismisses and clears the field only when the dialog is showing and has a window. Otherwise
     * the field is kept as it is.
     */
    public void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing() && progressDialog.getWindow() != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
    /**
     * The list begins with a "Parts" entry from createRow, followed by one createSection entry per
     * part name with 0. For example, three parts give four entries. Each part is cast to
     * PartHistoryService.
     */
    private List<ServicesSectionOrRow> getDataSource(ServiceHistory history) {
        List<ServicesSectionOrRow> data = new ArrayList<>();

        data.add(ServicesSectionOrRow.createRow("Parts"));
        if (history!=null && history.getPartHistory()!=null && history.getPartHistory().size()>0){
            for (int i = 0; i <history.getPartHistory().size();i++){
                data.add(ServicesSectionOrRow.createSection(((PartHistoryService) history.getPartHistory().get(i)).getPartName(), 0));
            }
        }
        return data;
    }

    /**
     * The parameter activity shadows the field. Both the OK button and a tap anywhere on the
     * content view dismiss the dialog.
     */
    public void partsDialog(Activity activity, ServiceHistory history){
        View dialogView = View.inflate(activity, R.layout.parts_dialog_popup, null);
        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(dialogView);
        dialog.show();

        RecyclerView partsRecycler = dialogView.findViewById(R.id.recycle_parts);
        PartsAdapter partsAdapter = new PartsAdapter(getDataSource(history), activity, appType);
        partsRecycler.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        partsRecycler.setItemAnimator(new DefaultItemAnimator());
        partsRecycler.setAdapter(partsAdapter);

        TextView okButton = dialogView.findViewById(R.id.btn_ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialogView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
