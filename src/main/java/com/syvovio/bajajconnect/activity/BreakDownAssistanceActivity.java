/*
 * Shows a self-help screen that loads the signed-in identity and provisioning data from local
 * storage, fetches assets from the API, and lists the ones whose system name is TAG in a
 * two-column grid. The asset request is asynchronous, and its callback fills the shared tags list
 * before displayTags builds the adapter. A tap on the circle image records an analytics event and
 * opens SOSActivityBDA with the ParentOrganizationId extra passed on. A countdown dialog can open
 * the same screen, either after ten seconds or at once, and can also be cancelled.
 */
package com.syvovio.bajajconnect.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvovio.b2c.api.BajajApplication;
import com.syvovio.b2c.api.model.Asset;
import com.syvovio.b2c.api.model.Datum;
import com.syvovio.b2c.api.model.Identity;
import com.syvovio.b2c.api.model.Provision;
import com.syvovio.bajajconnect.R;
import com.syvovio.bajajconnect.adapters.BreakDownAssistanceTagsAdapter;
import com.syvovio.bajajutil.listeners.OnItemSelectedListener;
import com.syvovio.bajajutil.util.Storage;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Passes itself to the tag adapter as the selection listener, but both listener callbacks are
 * empty, so a tag tap does nothing on this screen.
 */
public class BreakDownAssistanceActivity extends BaseActivity implements OnItemSelectedListener {
    Identity identity;
    Provision whoAmI;
    /**
     * Starts empty and only grows, in onResponse, which appends each matching asset.
     */
    private List<Datum> tags = new ArrayList<>();
    /**
     * Set to this in initViews. It must be set before displayTags creates the adapter.
     */
    private OnItemSelectedListener itemSelectedListener;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_break_down_assistance);
        BajajApplication.postAnalyticsScreen(this, "MC SELF HELP SCREEN","MC SELF HELP SCREEN");
        Gson gson = new Gson();
        // Both stored JSON strings are parsed here and kept in fields, and initTags parses them
        // again for its own request.
        Identity storedIdentity = gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class);
        Provision provision = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);
        identity = storedIdentity;
        whoAmI = provision;
        // initViews runs first, so itemSelectedListener is already set when the asset response
        // reaches displayTags.
        initViews();
        initTags();
    }

    private void displayTags() {
        // When no TAG assets came back, no adapter is attached and the list stays empty.
        if (tags != null && tags.size() > 0) {
            RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycle_breakdown_mc);
            BreakDownAssistanceTagsAdapter adapter = new BreakDownAssistanceTagsAdapter(tags, itemSelectedListener);

            recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setAdapter(adapter);
        }
    }

    private void initTags() {
        Gson gson = new Gson();
        Identity storedIdentity = gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class);
        Provision provision = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);
        // The request is authorized by putting "Bearer " before the stored Authorization value.
        // With Retrofit on Android, enqueue runs the callbacks on the main thread, so they can
        // touch views directly.
        BajajApplication.getmAPIService().getAssets(provision.getSchemaId("Asset"), 10000, 0, "Bearer " + storedIdentity.getAuthorization()).enqueue(new Callback<Asset>() {
            @Override
            public void onResponse(Call<Asset> call, Response<Asset> response) {
                // A missing body or an unsuccessful status shows the static popup. A successful
                // response with empty data shows nothing.
                if (response.body() != null && response.isSuccessful()) {

                    if (response.body().getData() != null && response.body().getData().size() > 0) {

                        // Keep only assets whose system name is TAG
                        for (Datum asset : response.body().getData()) {

                            // The match ignores case, so "tag" and "Tag" are kept too. Assets with
                            // a null system name are skipped.
                            if (asset.getSystemName() != null && asset.getSystemName().equalsIgnoreCase("TAG")) {
                                tags.add(asset);
                            }
                        }
                        displayTags();
                    }

                } else {
                    StaticErrorpopup("Tags Error, Testing");
                }
            }

            @Override
            public void onFailure(Call<Asset> call, Throwable t) {
                // Network or parsing failures end up here and show the dismissible error dialog.
                ErrorPopup();
            }
        });
    }

    @Override
    public void onMenuItemSelected(View view, int itemId) {

    }

    @Override
    public void onMenuLongClick(View view, int itemId) {

    }

    /**
     * The OK listener is attached after create() because it needs the final dialog reference to
     * dismiss it.
     */
    private void ErrorPopup() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        View dialogView = getLayoutInflater().inflate(R.layout.errorpopup_bda,null);
        Button mOKButton = (Button) dialogView.findViewById(R.id.ok_btn_bda);
        builder.setView(dialogView);
        final AlertDialog dialog = builder.create();
        dialog.show();

        mOKButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }});
    }
    private void initViews() {

        itemSelectedListener = this;

        Button btn = (Button) findViewById(R.id.btn_back);
        btn.setText("Self Help");
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ImageView bda_sos_btn = (ImageView) findViewById(R.id.bda_circle_mc);
        bda_sos_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BajajApplication.postAnalyticsActions("MC SELF HELP EMERGENCY CLICK EVENT","MC SELF HELP EMERGENCY CLICK EVENT");
                Intent intent = new Intent(BreakDownAssistanceActivity.this, SOSActivityBDA.class);
                // Passes on whatever this activity was started with. If the extra is absent, the
                // value passed is null.
                intent.putExtra("ParentOrganizationId",getIntent().getStringExtra("ParentOrganizationId"));
                startActivity(intent);
            }
        });
    }

    /**
     * Shows a ten-second countdown dialog. When it finishes, or when "notify now" is pressed, it
     * opens SOSActivityBDA with the same extra.
     */
    private void showDialogTimmer() {
        final View dialoglayout = View.inflate(this, R.layout.bda_sos_dialog, null);
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(dialoglayout);
        final TextView txtCount = (TextView) dialoglayout.findViewById(R.id.txtCount);
        Button cancelBtn = (Button) dialoglayout.findViewById(R.id.btn_cancel);
        Button notifyNowBtn = (Button) dialoglayout.findViewById(R.id.btn_notify_now);
        // Runs 10 000 ms in total and ticks about every 1000 ms.
        final CountDownTimer timer = new CountDownTimer(10 * 1000, 1000) {

            @Override

            public void onTick(long millisUntilFinished) {

                // Integer division drops the fraction, so 9 400 ms left shows as 9.
                txtCount.setText("Notifying your emergency contacts in " + millisUntilFinished / 1000);

            }


            @Override

            public void onFinish() {
                dialog.dismiss();
                Intent bdaIntent = new Intent(BreakDownAssistanceActivity.this, SOSActivityBDA.class);
                bdaIntent.putExtra("ParentOrganizationId",getIntent().getStringExtra("ParentOrganizationId"));
                startActivity(bdaIntent);
            }
        };
        timer.start();
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancelling the timer before dismissing stops onFinish from opening the SOS
                // screen later.
                timer.cancel();
                dialog.dismiss();
            }
        });
        notifyNowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The timer is cancelled first so that onFinish cannot start a second SOS screen
                // after this one.
                timer.cancel();
                dialog.dismiss();
                Intent bdaIntent = new Intent(BreakDownAssistanceActivity.this, SOSActivityBDA.class);
                bdaIntent.putExtra("ParentOrganizationId",getIntent().getStringExtra("ParentOrganizationId"));
                startActivity(bdaIntent);
            }
        });

        dialog.show();

    }
}
