/*
 * Shows completed test rides in a list. On create and on every resume it requests the lead
 * documents for the "Lead" schema with a bearer token, using the identity and provision read from
 * Storage. It hands the results to SetTestRideData, which keeps only rides whose status is
 * "Completed" and binds them through TestRideListAdapter. The progress dialog shown in onCreate is
 * hidden on every outcome. An empty result opens a non-cancelable popup whose button closes the
 * activity, and an unsuccessful or failed call shows a toast and finishes.
 */
package com.syvovio.bajajfeedback.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.syvovio.b2c.api.BajajApplication;
import com.syvovio.b2c.api.model.Datum;
import com.syvovio.b2c.api.model.DocumentView;
import com.syvovio.b2c.api.model.Identity;
import com.syvovio.b2c.api.model.Provision;
import com.syvovio.bajajfeedback.R;
import com.syvovio.bajajfeedback.adapters.TestRideListAdapter;
import com.syvovio.bajajutil.activity.BaseActivity;
import com.syvovio.bajajutil.util.Storage;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TestRideListActivity extends BaseActivity
{
    RecyclerView recyclerView;
    Provision provision;
    Identity identity;
    /**
     * Static, so the last fetched list is shared by every instance of this activity; it is
     * replaced on each successful non-empty response and read only by SetTestRideData.
     */
    private static List<Datum> datumList;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The dialog stays up until GetTestRideData or SetTestRideData reaches one of its end
        // states, each of which hides it.
        showProgressDialog();
        getIntent().getStringExtra("ActivityFrom");
        getIntent().getStringExtra("FeedbackType");

        Gson gson = new Gson();
        // Both must be loaded before GetTestRideData runs, because it dereferences provision for
        // the schema id and identity for the authorization header.
        identity = gson.fromJson(Storage.getInstance().getString("Identity"),Identity.class);
        provision = gson.fromJson(Storage.getInstance().getString("ProvisionData"),Provision.class);

        setContentView(R.layout.testride_recycler_layout);

        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M)
        {
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setStatusBarColor(getResources().getColor(R.color.white_pb));
        }

        recyclerView = findViewById(R.id.recycle_myfeedback);
        ImageView backButton = findViewById(R.id.btn_back);
        backButton.setOnClickListener((View v)-> finish());

        TextView titleText = findViewById(R.id.btn_back_text);
        // Falls back to "Feedback" if reading the extra or setting the title throws.
        try{
            titleText.setText(getIntent().getStringExtra("FeedbackTypeName"));
        }
        catch(Exception e){
            titleText.setText("Feedback");
        }


        GetTestRideData();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Requests the list again whenever the activity comes back to the foreground, and
        // SetTestRideData then builds a new adapter from the fresh data.
        GetTestRideData();

    }

    /**
     * Without a connection it only hides the progress and shows the internet dialog. With one, the
     * reply decides the path: a body flagged successful that has data goes to SetTestRideData, a
     * successful but empty one opens the no-data popup, and anything else closes the screen after
     * a toast.
     */
    private void GetTestRideData()
    {
        if(checkForInternet()) {
            String SchemaId = provision.getSchemaId("Lead");
            BajajApplication.getmAPIService().gettestridelist(SchemaId,"Bearer "+ identity.getAuthorization() ).enqueue(new Callback<DocumentView>() {
                @Override
                public void onResponse(Call<DocumentView> call, Response<DocumentView> response) {
                    if(response.isSuccessful() && response.body()!=null && response.body().getIsRequestSuccessfull())
                    {
                        if(response.body().getData()!= null && response.body().getData().size()>0)
                        {
                            datumList = response.body().getData();
                            SetTestRideData();
                        }
                        else{
                            hideProgressDialog();
                            popupNoData();
                        }
                    }
                    else{
                        hideProgressDialog();
                        Toast.makeText(getBaseContext(),"   Something went wrong, Please try again later   ",Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }

                @Override
                public void onFailure(Call<DocumentView> call, Throwable t) {
                    hideProgressDialog();
                    Toast.makeText(getBaseContext(),"   Something went wrong, Please try again later   ",Toast.LENGTH_SHORT).show();
                    finish();
                }
            });
        }
        else{
            hideProgressDialog();
            showInternetDialog();
        }
    }

    private void SetTestRideData()
    {
        List<Datum> datumListNew = new ArrayList<>();
        for(Datum data:datumList)
        {
            // Exact, case-sensitive match with null statuses skipped, so statuses [Completed,
            // Pending, null, completed] keep only the first entry.
            if(data.getTestRideStatus()!=null && data.getTestRideStatus().equals("Completed"))
            {
                datumListNew.add(data);
            }
        }
        // An empty result after filtering is handled like an empty server response, with the
        // no-data popup.
        if(datumListNew.size()>0)
        {
            TestRideListAdapter adapter = new TestRideListAdapter(datumListNew,TestRideListActivity.this);

            LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            // Reverse layout with stack-from-end puts the last item of datumListNew at the top, so
            // for [A, B, C] the screen shows C, B, A.
            layoutManager.setReverseLayout(true);
            layoutManager.setStackFromEnd(true);
            recyclerView.setLayoutManager(layoutManager);

            recyclerView.setItemAnimator(new DefaultItemAnimator());

            recyclerView.setAdapter(adapter);
            hideProgressDialog();

        }
        else{
            hideProgressDialog();
            popupNoData();
        }
    }

    private void popupNoData()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Not cancelable, so the popup's button is the only way out, and it finishes the activity
        // instead of leaving an empty list behind.
        builder.setCancelable(false);
        final View DialogView = getLayoutInflater().inflate(R.layout.no_transaction_popup, null);
        Button done = DialogView.findViewById(R.id.popupDone);

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        builder.setView(DialogView);
        builder.show();
    }
}
