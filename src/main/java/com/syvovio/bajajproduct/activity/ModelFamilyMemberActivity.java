/*
 * Turns one model family's variants, passed in as JSON, into a two-column grid of cards and lets
 * the user pick one. onCreate parses the extras and restores a matching earlier choice into
 * selectedSubModel. It then labels the family, fetches the family picture over an authorized
 * request, and routes card taps to onMenuItemSelected, which replaces that choice. Next passes it
 * to onNext, which checks that a choice exists before saving and closing. The Picasso instance
 * made for the picture lives in a field so that onDestroy can shut it down.
 */
package com.syvovio.bajajproduct.activity;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.syvovio.b2c.api.AuthorizedPicasso;
import com.syvovio.b2c.api.BajajApplication;
import com.syvovio.b2c.api.model.Datum;
import com.syvovio.b2c.api.model.Identity;
import com.syvovio.b2c.api.model.Provision;
import com.syvovio.bajajproduct.R;
import com.syvovio.bajajproduct.adapters.SubModelListAdapter;
import com.syvovio.bajajutil.activity.BaseActivity;
import com.syvovio.bajajutil.listeners.OnItemSelectedListener;
import com.syvovio.bajajutil.util.GridSpacingItemDecoration;
import com.syvovio.bajajutil.util.RecyclerTouchListener;
import com.syvovio.bajajutil.util.Storage;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Variant picker for one model family. "SubModelList" holds the family's items as JSON,
 * "AttachmentIdForSubModel" and "AssetDocumentId" locate the family picture, and
 * "SelectedSubModelCode" is the variant chosen earlier, if any. Next stores the chosen variant as
 * JSON under "SelectedModelData", which the opening screen reads when it resumes.
 */
public class ModelFamilyMemberActivity extends BaseActivity implements OnItemSelectedListener {

    /**
     * The variant chosen on an earlier visit; SubModelListAdapter highlights it.
     */
    public String selectedSubModelCode;
    /**
     * Parsed from the "SubModelList" extra; Gson gives null when the extra is absent, which is why
     * every use here checks for null first.
     */
    ArrayList<Datum> subModelList;
    /**
     * Stays null until a stored code matches or a card is tapped; onNext refuses to continue while
     * it is null.
     */
    Datum selectedSubModel;
    String attachmentId;
    String assetDocumentId;
    /**
     * Set only by setImage, so it stays null when no attachment id was passed.
     */
    private Picasso picasso;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_model_family_member);
        BajajApplication.postAnalyticsScreen(this, "MC PRODUCT INTEREST MODEL FAMILY MEMBER SCREEN", "MC PRODUCT INTEREST MODEL FAMILY SCREEN");

        // The anonymous TypeToken subclass keeps the generic type ArrayList<Datum>, so Gson builds
        // Datum elements rather than generic maps.
        Type listType = new TypeToken<ArrayList<Datum>>() {
        }.getType();
        subModelList = new Gson().fromJson(getIntent().getStringExtra("SubModelList"), listType);
        attachmentId = getIntent().getStringExtra("AttachmentIdForSubModel");
        assetDocumentId = getIntent().getStringExtra("AssetDocumentId");
        selectedSubModelCode = getIntent().getStringExtra("SelectedSubModelCode");

        // A variant chosen before stays chosen until another card is tapped.
        if (selectedSubModelCode != null && subModelList != null) {
            // The loop does not stop at the first match, so if two variants share the selected
            // code the later one is chosen.
            for (Datum subModel : subModelList) {
                if (selectedSubModelCode.equals(subModel.getCode())) {
                    selectedSubModel = subModel;
                }
            }
        }

        Button modelFamilyName = findViewById(R.id.model_family_name);
        if (subModelList != null && subModelList.size() > 0) {
            // Every variant of a family shares one model name.
            modelFamilyName.setText(subModelList.get(0).getModel());
        }

        ImageView cancelImage = findViewById(R.id.cancle_popup);
        cancelImage.setOnClickListener(v -> finish());

        Button nextButton = findViewById(R.id.nextbtnonmodelselelcted);
        nextButton.setOnClickListener(v -> onNext());

        // With a null or empty attachment id there is nothing to fetch, and the image view keeps
        // whatever the layout gives it.
        if (attachmentId != null && !attachmentId.equals("")) {
            setImage((ImageView) findViewById(R.id.imageof_bike));
        }

        RecyclerView subModelRecycler = findViewById(R.id.recycle_myfeedback1);
        // Two columns; the spacing decoration below is given the same span count, with a 4 dp gap
        // converted to pixels by dpToPx.
        subModelRecycler.setLayoutManager(new GridLayoutManager(this, 2));
        subModelRecycler.addItemDecoration(new GridSpacingItemDecoration(2, dpToPx(4), true));
        subModelRecycler.setItemAnimator(new DefaultItemAnimator());
        subModelRecycler.setNestedScrollingEnabled(false);
        subModelRecycler.setAdapter(new SubModelListAdapter(subModelList, this));
        // Taps go to onMenuItemSelected, and long presses go to onMenuLongClick, which does
        // nothing.
        subModelRecycler.addOnItemTouchListener(new RecyclerTouchListener(this, subModelRecycler, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                onMenuItemSelected(view, position);
            }

            @Override
            public void onLongClick(View view, int position) {
                onMenuLongClick(view, position);
            }
        }));
    }

    /**
     * The tapped card is the chosen variant; the adapter highlights it.
     */
    @Override
    public void onMenuItemSelected(View view, int position) {
        // Positions outside the list, such as -1 or a value equal to its size, leave the previous
        // choice unchanged.
        if (subModelList != null && position >= 0 && position < subModelList.size()) {
            selectedSubModel = subModelList.get(position);
        }
    }

    @Override
    public void onMenuLongClick(View view, int position) {

    }

    private void onNext() {
        // With nothing chosen, the user sees an error and stays on this screen.
        if (selectedSubModel == null) {
            Errorpopup("Please select a model");
            return;
        }
        BajajApplication.postAnalyticsActions("MC MY PRODUCT INTEREST MODEL CLICK EVENT", "MC MY PRODUCT INTEREST MODEL CLICK EVENT");
        // The choice is written before finish so that it is already stored when the previous
        // screen resumes.
        Storage.getInstance().setString("SelectedModelData", new Gson().toJson(selectedSubModel));
        finish();
    }

    /**
     * BASE_URL + "resource/" + Asset schema id + "/" + AssetDocumentId + "/" + attachment id, the
     * picture the family card showed.
     */
    private void setImage(ImageView imageView) {
        // A missing ProvisionData or Identity entry makes a null dereference below; that exception
        // is caught and printed, and no image is requested.
        try {
            Gson gson = new Gson();
            Provision provision = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);
            Identity identity = gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class);
            final String authorization = "Bearer " + identity.getAuthorization();
            String imageUrl = BajajApplication.BASE_URL + "resource/" + provision.getSchemaId("Asset") + "/" + assetDocumentId + "/" + attachmentId;

            // A separate Picasso is built for each screen so that the Bearer header goes with the
            // request; it is released in onDestroy.
            picasso = AuthorizedPicasso.builder(this, authorization).build();
            picasso.load(imageUrl)
                    .placeholder(R.drawable.bike_product_placeholder)
                    .into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Clearing the field after shutdown means a second call finds null and does nothing.
        if (picasso != null) {
            picasso.shutdown();
            picasso = null;
        }
        super.onDestroy();
    }
}
