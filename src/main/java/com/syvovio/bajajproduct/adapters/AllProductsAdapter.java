/*
 * Groups product entries by their model value so each distinct model becomes one row, showing the
 * model name and an image fetched from an authenticated resource URL. The constructor builds the
 * model-to-entries map and a key list that fixes row order. Binding finds the attachment whose
 * SystemName equals the row's model and uses its AttachmentId for the image, and again on tap for
 * the launched screen. One Picasso instance is built lazily with a bearer header read from
 * Storage, shared by all rows, and shut down when the adapter leaves its RecyclerView. A tap
 * serializes the row's entries with Gson and starts ModelFamilyMemberActivity only if the host
 * activity's selection map allows it.
 */
package com.syvovio.bajajproduct.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.syvovio.b2c.api.AuthorizedPicasso;
import com.syvovio.b2c.api.BajajApplication;
import com.syvovio.b2c.api.model.Datum;
import com.syvovio.b2c.api.model.Identity;
import com.syvovio.b2c.api.model.Provision;
import com.syvovio.bajajproduct.R;
import com.syvovio.bajajproduct.activity.ModelFamilyMemberActivity;
import com.syvovio.bajajproduct.activity.ProductInterestListActivity;
import com.syvovio.bajajutil.util.Storage;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllProductsAdapter extends RecyclerView.Adapter<AllProductsAdapter.MyViewHolder> {
    /**
     * Maps each model value to its entries in input order; stays null when the constructor gets a
     * null list, which makes getItemCount return 0.
     */
    private HashMap<String, ArrayList<Datum>> modelFamily;
    /**
     * Row order is a snapshot of the map's keys, so rows follow HashMap iteration order rather
     * than input order; row n shows modelFamilyList.get(n).
     */
    private List<String> modelFamilyList;
    private ProductInterestListActivity productInterestListActivity;
    String assetDocumentId;
    /**
     * Objects read for "SystemName" and "AttachmentId"; when null or empty, rows get no image and
     * a tap passes an empty attachment id.
     */
    JSONArray attachments;
    Datum firstDatum;
    /**
     * Built on the first setImage call and reused by every row; reset to null on detach so a later
     * bind builds a fresh one.
     */
    private Picasso picasso;

    /**
     * Leaves modelFamily null, so the adapter reports zero rows.
     */
    public AllProductsAdapter() {
    }

    public AllProductsAdapter(List<Datum> productList, ProductInterestListActivity productInterestListActivity, JSONArray attachments, String assetDocumentId) {
        this.productInterestListActivity = productInterestListActivity;
        this.attachments = attachments;
        this.assetDocumentId = assetDocumentId;
        if (productList != null) {
            // group the items by their model family
            modelFamily = new HashMap<>();
            ArrayList<Datum> childValues;
            // Example: entries with models A, B, A give A -> [first, third] and B -> [second], so
            // two rows.
            for (Datum familyValue : productList) {
                if (!modelFamily.containsKey(familyValue.getModel())) {
                    childValues = new ArrayList<>();
                } else {
                    childValues = modelFamily.get(familyValue.getModel());
                }
                childValues.add(familyValue);
                // Only a new list needs storing; for an existing key this re-stores the same list.
                modelFamily.put(familyValue.getModel(), childValues);
            }
            Set<String> keySet = modelFamily.keySet();
            modelFamilyList = new ArrayList<>(keySet);

        }
    }

    @Override
    public int getItemCount() {
        // Counts distinct models, not entries.
        return modelFamily == null ? 0 : modelFamily.size();
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (picasso != null) {
            // Frees the shared loader; clearing the field stops a later setImage from reusing a
            // shut-down instance.
            picasso.shutdown();
            picasso = null;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final AllProductsAdapter.MyViewHolder holder, final int position) {
        holder.modelfamilyBtn.setText(modelFamilyList.get(position));
        holder.selected_modelfamily.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stays empty when no attachment matches, and the empty id is still sent to the
                // next screen.
                String idOfAttachement = "";
                if(attachments!=null && attachments.length()>0) {
                    for (int i = 0; i < attachments.length(); i++) {
                        try {
                            JSONObject JSONObj = attachments.getJSONObject(i);
                            String systemName = JSONObj.optString("SystemName");
                            // The first match wins; later objects with the same SystemName are
                            // ignored.
                            if (systemName != null && systemName.equals(modelFamilyList.get(position))) {
                                idOfAttachement = JSONObj.optString("AttachmentId");
                                break;
                            }
                        } catch (JSONException e) {
                            // A malformed element only shows a toast, and the loop moves on to the
                            // next index.
                            Toast.makeText(holder.modelfamilyImg.getContext(), "Problem in loading Images", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                openSubModelSelection(holder.selected_modelfamily, modelFamily.get(modelFamilyList.get(position)), position, idOfAttachement, assetDocumentId);
            }
        });
        if(modelFamily!=null && modelFamily.size()>0 && modelFamilyList!=null && modelFamilyList.size()>0 && modelFamily.get(modelFamilyList.get(position))!=null && modelFamily.get(modelFamilyList.get(position)).size()>0) {
            // Keeps the first entry of the row being bound; each bind overwrites it.
            firstDatum = modelFamily.get(modelFamilyList.get(position)).get(0);
        }

        // Same lookup as the click handler, run at bind time to load the row's image. A recycled
        // row first drops the previous model's picture and any load still pending for it.
        if (picasso != null) {
            picasso.cancelRequest(holder.modelfamilyImg);
        }
        holder.modelfamilyImg.setImageDrawable(null);
        if(attachments!=null && attachments.length()>0) {
            for (int i = 0; i < attachments.length(); i++) {
                try {
                    JSONObject JSONObj = attachments.getJSONObject(i);
                    String systemName = JSONObj.optString("SystemName");
                    if (systemName != null && systemName.equals(modelFamilyList.get(position))) {
                        // Only the first matching attachment is loaded; a row with no match keeps
                        // the cleared image.
                        setImage(position, JSONObj.optString("AttachmentId"), holder.modelfamilyImg.getContext(), holder.modelfamilyImg);
                        break;
                    }
                } catch (JSONException e) {
                    Toast.makeText(holder.modelfamilyImg.getContext(), "Problem in loading Images", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Sends the row's entries as JSON plus the attachment and document ids. If the activity's
     * selection map exists but has no key for this position, an error popup is shown and nothing
     * starts; if the map is null, the activity starts with no preselected code. Example: with map
     * {2 -> code}, tapping row 2 adds SelectedSubModelCode = code, and tapping row 0 shows the
     * popup.
     */
    private void openSubModelSelection(CardView selected_modelfamily, ArrayList<Datum> subModel, int position, String attachmentId, String assetDocumentId) {
        Gson gson = new Gson();

        String subModelJson = gson.toJson(subModel);
        BajajApplication.postAnalyticsActions("MC MY PRODUCT INTEREST MAKE CLICK EVENT", "MC MY PRODUCT INTEREST MAKE CLICK EVENT");

        Intent subModelIntent = new Intent(productInterestListActivity, ModelFamilyMemberActivity.class);
        subModelIntent.putExtra("SubModelList", subModelJson);
        subModelIntent.putExtra("AttachmentIdForSubModel", attachmentId);
        subModelIntent.putExtra("AssetDocumentId", assetDocumentId);
        if (productInterestListActivity.slectedSubModelCodeAndPosition != null) {
            if (productInterestListActivity.slectedSubModelCodeAndPosition.containsKey(position)) {
                subModelIntent.putExtra("SelectedSubModelCode", productInterestListActivity.slectedSubModelCodeAndPosition.get(position));
            } else {
                productInterestListActivity.Errorpopup("You cannot select multiple Product Interests");
                return;
            }
        } else if (productInterestListActivity.slectedSubModelCodeAndPosition != null) {
            return;
        }
        productInterestListActivity.startActivity(subModelIntent);
    }

    @Override
    @NonNull
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Passing false uses the parent only for layout params, since RecyclerView adds the view
        // itself.
        View view = inflater.inflate(R.layout.product_adapter_image_text_item, parent, false);
        return new MyViewHolder(view);
    }

    /**
     * Holds the three child views found once per inflated row, so binding does not search the view
     * tree again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        Button modelfamilyBtn;
        ImageView modelfamilyImg;
        CardView selected_modelfamily;

        public MyViewHolder(View itemView) {
            super(itemView);
            modelfamilyBtn = (Button) itemView.findViewById(R.id.model_family_btn);
            selected_modelfamily = (CardView) itemView.findViewById(R.id.selected_modelfamily);
            modelfamilyImg = (ImageView) itemView.findViewById(R.id.modelfamily_img);
        }
    }

    /**
     * Builds BASE_URL + "resource/" + Asset schema id + "/" + document id + "/" + attachment id.
     * The schema id and token come from JSON saved in Storage under "ProvisionData" and
     * "Identity"; any failure there, such as missing data or a parse error, is caught and logged,
     * and the row keeps no image.
     */
    private void setImage(int position, String attachmentId, final Context mCOntext, final ImageView modelfamilyImg) {
        try {

            Gson gson = new Gson();
            Provision provisionResponse = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);
            String schemaId = provisionResponse.getSchemaId("Asset");

            Identity identityResponse = gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class);
            final String authorizationHeader = "Bearer " + identityResponse.getAuthorization();

            String SubModelPhotoUrl = BajajApplication.BASE_URL + "resource/" + schemaId + "/" + assetDocumentId + "/" + attachmentId;

            if (picasso == null) {
                // The application context is passed so the shared loader does not hold the row's
                // context; the header is fixed at build time, so later rows reuse the token read
                // on the first load.
                picasso = AuthorizedPicasso.builder(mCOntext.getApplicationContext(), authorizationHeader).build();
            }
            // The placeholder shows until the download completes; loading into the same view
            // replaces any earlier request for it.
            picasso.load(SubModelPhotoUrl).placeholder(R.drawable.bike_product_placeholder).into(modelfamilyImg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
