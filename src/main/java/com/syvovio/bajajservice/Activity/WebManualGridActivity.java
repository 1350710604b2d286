/*
 * Shows an owners manual item as a three-column grid. onCreate binds and styles the back button,
 * tints the status bar on Android M and above, and reads the "ItemID" extra. It then requests that
 * item's product details. A successful response is stored in productDetails and drawn by fillGrid.
 * The top arrow opens a DialogPlus grid built from the same productDetails. setDefaults must run
 * before itemDetails, which does nothing without an item id.
 */
package com.syvovio.bajajservice.Activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.syvovio.b2c.api.BajajApplication;
import com.syvovio.b2c.api.model.Identity;
import com.syvovio.b2c.api.model.ModuleMapping;
import com.syvovio.b2c.api.model.ProductDetails;
import com.syvovio.b2c.api.model.Provision;
import com.syvovio.bajajservice.Adapter.FillGridAdapter;
import com.syvovio.bajajservice.Adapter.WebAdapterSample;
import com.syvovio.bajajservice.R;
import com.syvovio.bajajutil.activity.BaseActivity;
import com.syvovio.bajajutil.util.Storage;
import com.google.gson.Gson;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.GridHolder;
import com.orhanobut.dialogplus.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class WebManualGridActivity extends BaseActivity {

    List<ModuleMapping> moduleMappings = new ArrayList<>();
    String itemId = null;
    Button backButton;
    /**
     * Null until the fetch succeeds. ShowDialog passes whatever value is held at the moment the
     * arrow is tapped.
     */
    ProductDetails productDetails;

    private void ShowDialog() {
        // Three columns, matching the main grid.
        GridHolder gridHolder = new GridHolder(3);

        WebAdapterSample webAdapterSample = new WebAdapterSample(getApplicationContext(), productDetails);

        // The dialog is anchored to the top and expanded with a default height of 1000, on a black
        // background with small margins.
        DialogPlus dialog = DialogPlus.newDialog(this)
                .setContentHolder(gridHolder)
                .setAdapter(webAdapterSample)
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
                    }
                })
                .setGravity(Gravity.TOP)
                .setExpanded(true, 1000)
                .setContentBackgroundResource(R.color.black)
                .setMargin(10, 10, 10, 10)
                .setPadding(10, 0, 0, 0)
                .create();

        dialog.show();
    }

    /**
     * Builds a new FillGridAdapter on each call. The GridLayoutManager with 3 spans set here is
     * the layout the view uses.
     */
    private void fillGrid(ProductDetails productDetails) {

        RecyclerView recyclerWebManualGridView = (RecyclerView) findViewById(R.id.recycle_webmanualgrid);
        FillGridAdapter mGridAdapter = new FillGridAdapter(WebManualGridActivity.this, productDetails);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(WebManualGridActivity.this, LinearLayoutManager.VERTICAL, false);
        recyclerWebManualGridView.setLayoutManager(new GridLayoutManager(WebManualGridActivity.this, 3));
        recyclerWebManualGridView.setItemAnimator(new DefaultItemAnimator());
        recyclerWebManualGridView.setAdapter(mGridAdapter);

    }

    /**
     * Sends no request when the "ItemID" extra was absent, so the grid stays empty.
     */
    private void itemDetails() {
        if (itemId != null) {
            Gson gson = new Gson();
            Identity identity = gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class);
            Provision whoAmIData = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);

            // The schema id for "Item" comes from the stored provision record, and the bearer
            // header from the stored identity.
            BajajApplication.getmAPIService().getProductDetails(whoAmIData.getSchemaId("Item"), itemId, "Bearer " + identity.getAuthorization()).enqueue(new retrofit2.Callback<ProductDetails>() {

                @Override
                public void onResponse(Call<ProductDetails> call, Response<ProductDetails> response) {
                    // Non-success HTTP responses and empty bodies show the same toast as
                    // transport failures.
                    if (response.body() != null && response.isSuccessful()) {
                        productDetails = response.body();
                        fillGrid(response.body());

                    } else {
                        Toast.makeText(getBaseContext(), "Something Went Wrong", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<ProductDetails> call, Throwable t) {
                    Toast.makeText(getBaseContext(), "Something Went Wrong", Toast.LENGTH_SHORT).show();
                }
            });


        }
    }

    private void setDefaults() {
        Intent in = getIntent();

        // getStringExtra returns null when the extra is missing, which itemDetails checks.
        itemId = in.getStringExtra("ItemID");
    }

    /**
     * Loads the Arial font resource and gives the back button a left drawable and orange text.
     * backButton must be bound before this runs.
     */
    private void setThemePB() {
        Typeface tf1 = ResourcesCompat.getFont(this.getApplicationContext(), R.font.arial);

        backButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.back_button_pb, 0, 0, 0);
        backButton.setTextColor(getResources().getColor(R.color.orange_pb));
        backButton.setTypeface(tf1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_manual_grid);

        backButton = (Button) findViewById(R.id.btn_back_service);
        backButton.setText("Owners Manual");

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The status bar is recoloured only from API 23 onward. Full-screen mode is cleared so the
        // bar is visible.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            this.getWindow().setStatusBarColor(getResources().getColor(R.color.black_pb));
        }

        setDefaults();
        setThemePB();

        itemDetails();

        // Tapping the arrow opens the product details dialog.
        ImageView topArrow = (ImageView) findViewById(R.id.imgtop_arrow);

        topArrow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                ShowDialog();
            }
        });
    }
}
