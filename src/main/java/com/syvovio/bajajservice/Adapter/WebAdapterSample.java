/*
 * Supplies grid cells for the modules of a ProductDetails, one cell per ModuleMapping, each
 * showing a display name and an icon fetched over HTTP with a bearer token. getView recycles cells
 * through a ViewHolder stored as the view's tag, fills in the title, and loads the icon through
 * setImage. Tapping a cell tells the WebManualActivity, when one was passed in, which position was
 * chosen.
 */
package com.syvovio.bajajservice.Adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvovio.b2c.api.AuthorizedPicasso;
import com.syvovio.b2c.api.BajajApplication;
import com.syvovio.b2c.api.model.Identity;
import com.syvovio.b2c.api.model.ModuleMapping;
import com.syvovio.b2c.api.model.ProductDetails;
import com.syvovio.b2c.api.model.Provision;
import com.syvovio.bajajservice.Activity.WebManualActivity;
import com.syvovio.bajajservice.R;
import com.syvovio.bajajutil.util.Storage;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.List;

public class WebAdapterSample extends BaseAdapter {

    /**
     * Stays null unless productDetails has at least one mapping; each read checks for null, and
     * getCount returns 0 in that case.
     */
    private List<ModuleMapping> moduleMappingList;
    private Context context;
    private ProductDetails productDetails;
    private boolean isGrid;
    private LayoutInflater layoutInflater;
    String assetSchemaId;
    private Picasso picasso;

    /**
     * Null when the two-argument constructor is used, and cell taps then do nothing.
     */
    WebManualActivity manualActivity ;

    public WebAdapterSample(Context context, ProductDetails productDetails) {
        super();
        this.context = context;
        this.productDetails = productDetails;
        this.layoutInflater = LayoutInflater.from(context);
        if (productDetails != null && productDetails.getModuleMapping() != null && productDetails.getModuleMapping().size() > 0) {
            this.moduleMappingList = productDetails.getModuleMapping();
        }
    }

    public WebAdapterSample(Context context, ProductDetails productDetails, WebManualActivity manualActivity) {
        super();
        this.context = context;
        this.productDetails = productDetails;
        this.layoutInflater = LayoutInflater.from(context);
        if (productDetails != null && productDetails.getModuleMapping() != null && productDetails.getModuleMapping().size() > 0) {
            this.moduleMappingList = productDetails.getModuleMapping();
        }
        this.manualActivity = manualActivity;
    }

    @Override
    public int getCount() {
        if (moduleMappingList == null)
            return 0;
        return moduleMappingList.size();
    }

    /**
     * Returns the position itself as a boxed Integer, not the ModuleMapping at that position.
     */
    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View v, ViewGroup parent) {
        // On first use the holder is created with the view and stored as its tag, so a recycled
        // view skips the findViewById lookups.
        ViewHolder holder = null;

        if (v == null) {
            v = layoutInflater.inflate(R.layout.simple_grid_item, parent, false);

            holder = new ViewHolder();
            holder.titleView = (TextView) v.findViewById(R.id.info_text_pb);
            holder.iconView = (ImageView) v.findViewById(R.id.img_webmanualicon_pb);

            holder.cardView = (CardView) v.findViewById(R.id.layout_card1WebManual);
            v.setTag(holder);
        }
        else {
            holder = (ViewHolder) v.getTag();
        }
        parent.getContext();
        if (moduleMappingList != null && moduleMappingList.size() > 0) {
            holder.titleView.setText(moduleMappingList.get(position).getDisplayName());
            setImage(moduleMappingList.get(position).getModuleId(), moduleMappingList.get(position).getSystemName(), holder.iconView);
            // A new listener is set on every bind, so a recycled cell reports its current
            // position, not the one it was first built for. position is final so that the listener
            // can capture it.
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (manualActivity != null)
                        manualActivity.setGlobalPosition(position);
                }
            });
        }
        return v;
    }



    static class ViewHolder {
        TextView titleView;
        CardView cardView ;
        ImageView iconView;
    }

    /**
     * Loads a module icon from BASE_URL + "resource/" + assetSchemaId + "/" + moduleId + "/" +
     * systemName, e.g. schema "S", module "M", name "icon" gives BASE_URL + "resource/S/M/icon".
     * The first call builds the client and Picasso instance that this adapter then keeps. Any
     * failure is printed, and the view shows the placeholder.
     */
    public void setImage(String moduleId, String systemName, ImageView imgProfilePic) {
        try {
            Gson gson = new Gson();
            // Parses the stored provision JSON and takes the Asset schema id. If either stored
            // value does not yield an object, the failure lands in the catch block and the
            // placeholder is shown.
            String provisionJson = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class).getSchemaId("Asset");
            assetSchemaId = provisionJson;
            String identity = gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class).getAuthorization();
            String resourceSystemName = systemName;
            // The token is sent as a Bearer Authorization value on each icon request.
            String authHeader = "Bearer " + identity;
            String applicationUrl = BajajApplication.BASE_URL + "resource/" + assetSchemaId + "/" + moduleId + "/" + resourceSystemName;
            if (picasso == null) {
                picasso = AuthorizedPicasso.builder(imgProfilePic.getContext().getApplicationContext(), authHeader)
                        .build();
            }
            picasso.load(applicationUrl)
                    .placeholder(R.drawable.ic_bike_pb_dialog)
                    .into(imgProfilePic);
            imgProfilePic.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
            if (picasso != null) picasso.cancelRequest(imgProfilePic);
            imgProfilePic.setImageResource(R.drawable.ic_bike_pb_dialog);
        }
    }

}
