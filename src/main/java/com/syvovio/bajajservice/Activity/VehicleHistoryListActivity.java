/*
 * Lists one vehicle's service history, newest first. If a connection is available, onCreate
 * fetches the vehicle record for the "IBID" extra; otherwise it shows the base activity's internet
 * dialog. A successful response is stored in vehicleDetail and its history list goes to
 * displayHistory. displayHistory orders the list and binds it to an AllHistoryAdapter together
 * with extras from the launching intent.
 */
package com.syvovio.bajajservice.Activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.syvovio.b2c.api.BajajApplication;
import com.syvovio.b2c.api.model.Identity;
import com.syvovio.b2c.api.model.Provision;
import com.syvovio.b2c.api.model.ServiceHistory;
import com.syvovio.b2c.api.model.VehicleDetail;
import com.syvovio.bajajservice.Adapter.AllHistoryAdapter;
import com.syvovio.bajajservice.R;
import com.syvovio.bajajutil.activity.BaseActivity;
import com.syvovio.bajajutil.util.Storage;
import com.google.gson.Gson;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Response;

public class VehicleHistoryListActivity extends BaseActivity {

    /**
     * Set from the response before displayHistory runs, so the adapter receives the fetched record
     * rather than null.
     */
    VehicleDetail vehicleDetail;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_history_list);
        initViews();

        if(checkForInternet()){
            getVehicleDetails();
        }
        else {
            showInternetDialog();
        }
    }

    /**
     * Sorts the response list in place by document date, ascending, and then reverses it to get
     * newest first. For entries dated A earlier than B, the sort gives A, B and the reverse gives
     * B, A. An unparsable date throws IllegalArgumentException out of the sort.
     */
    private void displayHistory(List<ServiceHistory> liveServiceHistoryList) {

        Collections.sort(liveServiceHistoryList, new Comparator<ServiceHistory>() {
            // One formatter per comparator, reused for every comparison during this single sort.
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss",Locale.getDefault());

            @Override
            public int compare(ServiceHistory o1, ServiceHistory o2) {
                try {
                    return dateFormat.parse(o1.getDocumentDate()).compareTo(dateFormat.parse(o2.getDocumentDate()));
                } catch (ParseException e) {
                    throw new IllegalArgumentException(e);
                }
            }
        });

        Collections.reverse(liveServiceHistoryList);

        RecyclerView recyclerView = findViewById(R.id.recycleView);

        String currency = getIntent().getExtras().getString("BaseCurrency");
        // The adapter receives the "BaseCurrency", "AppType" and "IBID" extras, so the launching
        // intent must carry them.
        AllHistoryAdapter adapter = new AllHistoryAdapter(liveServiceHistoryList, currency, this, getIntent().getExtras().getString("AppType"), vehicleDetail, getIntent().getExtras().getString("IBID"));
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
    }

    private void initViews(){
        ImageView btn_back = findViewById(R.id.btn_back);

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnBackClick(v);
            }
        });
    }

    public void OnBackClick(View v) {
        finish();
    }

    private void getVehicleDetails(){
        Gson gson = new Gson();
        Identity identity = gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class);
        Provision whoAmIData = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);
        String vehicleIBID = getIntent().getExtras().getString("IBID");

        BajajApplication.getmAPIService().getVehicleDetails(whoAmIData.getSchemaId("Installbase"), vehicleIBID, "Bearer " + identity.getAuthorization()).enqueue(new retrofit2.Callback<VehicleDetail>() {
            @Override
            public void onResponse(Call<VehicleDetail> call, Response<VehicleDetail> response) {
                // A successful body with entries is displayed. A successful body with a null or
                // empty history shows "No Data Available". A missing body or a non-success status
                // shows the generic error toast.
                if (response.body() != null && response.isSuccessful()){
                    vehicleDetail = response.body();
                    if(response.body().getServiceHistory() != null && response.body().getServiceHistory().size() > 0){
                        List<ServiceHistory> liveServiceHistoryList = response.body().getServiceHistory();
                        displayHistory(liveServiceHistoryList);
                    }
                    else {
                        Toast.makeText(VehicleHistoryListActivity.this, "No Data Available", Toast.LENGTH_SHORT).show();
                    }
                }
                else
                    Toast.makeText(VehicleHistoryListActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(Call<VehicleDetail> call, Throwable t) {
                Toast.makeText(VehicleHistoryListActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
