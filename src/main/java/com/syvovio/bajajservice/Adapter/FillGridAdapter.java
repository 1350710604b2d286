/*
 * Builds a grid of manual modules from the product's module mapping. Each cell shows a module name
 * and an image. Images are loaded through one Picasso instance that carries a bearer token. That
 * instance is built on first use and shut down when the adapter is detached. Tapping a card opens
 * WebManualActivity with a preview URL for that module and the product serialised as a JSON list.
 * Both image loading and card taps read the "ProvisionData" and "Identity" JSON from Storage each
 * time, to get the "Asset" schema id and, for images, the token.
 */
package com.syvovio.bajajservice.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

import java.util.ArrayList;
import java.util.List;

public class FillGridAdapter extends RecyclerView.Adapter<FillGridAdapter.MyViewHolder> implements Filterable{
    Activity activity;
    private List<ModuleMapping> mData;
    ProductDetails productDetails;
    String schemaId;
    private Picasso picasso;

    public FillGridAdapter(Activity activity,ProductDetails productDetails)
    {
        this.productDetails=productDetails;
        this.activity=activity;

        // mData stays null when there is no product, no mapping or an empty mapping. getItemCount
        // then returns 0, so no cells are bound.
        if (productDetails != null && productDetails.getModuleMapping()!=null && productDetails.getModuleMapping().size()>0) {
            mData=productDetails.getModuleMapping();

        }
    }
    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.web_manual_gridadapter,parent,false);

        return new MyViewHolder(view);
    }

    /**
     * Wraps productDetails in a one-element list before serialising, so the extra holds a JSON
     * array. DocumentId is the module id passed from the card's click handler.
     */
    private void ShowManual(View view, String DocumentId) {
        Gson gson=new Gson();
        List<ProductDetails> details = new ArrayList<>();
        details.add(productDetails);
        String prductDetails=gson.toJson(details);
        String strProvision = Storage.getInstance().getString("ProvisionData");
        Provision provision = gson.fromJson(strProvision, Provision.class);
        // Overwrites the shared schemaId field. setImage does the same, so the field holds
        // whichever call ran last.
        schemaId=provision.getSchemaId("Asset");
        String strIdentity = Storage.getInstance().getString("Identity");
        Identity identity = gson.fromJson(strIdentity, Identity.class);
        String bearerToken = identity.getAuthorization();
        String authorization = "Bearer " + bearerToken;
        // With schema id "S1" and module id "M7", the query part becomes
        // SchemaId=S1&DocumentId=M7. The DrawerURL extra below is the same text with an empty
        // DocumentId value.
        String url="https://docs.example/preview?SchemaId="+schemaId+"&DocumentId="+DocumentId;
        String url1="https://docs.example/preview?SchemaId="+schemaId+"&DocumentId=";
        Intent intent=new Intent(view.getContext(), WebManualActivity.class);
        intent.putExtra("URL",url);
        intent.putExtra("prductDetails",prductDetails);
        intent.putExtra("DrawerURL",url1);
        activity.startActivity(intent);
    }
    public void setTheme(View layout) {
    }
    public class MyViewHolder extends RecyclerView.ViewHolder{
        TextView infoText;
        ImageView manualIcon;
        LinearLayout webManualLayout;

        CardView card;

        public MyViewHolder(View itemView){
            super(itemView) ;


            infoText=itemView.findViewById(R.id.info_text);
            manualIcon=itemView.findViewById(R.id.img_webmanualicon);
            webManualLayout=(LinearLayout)itemView.findViewById(R.id.lnr_webManual);
            card = (CardView) itemView.findViewById(R.id.layout_card1);

            // Every cell's text is made white once, when the holder is created. Binding never
            // changes it.
            infoText.setTextColor(Color.WHITE);
        }
    }
    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        // getItemCount returns 0 when mData is null, so this guard only matters for an empty list.
        if (mData != null && mData.size()>0)
        {
            holder.infoText.setText(mData.get(position).getDisplayName());
            setImage(mData.get(position).getModuleId(),mData.get(position).getSystemName(),holder.manualIcon);
        }

        // The click handler reads mData at click time, using the position captured when the cell
        // was bound. The module id then becomes the DocumentId of the preview.
        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowManual(v, mData.get(position).getModuleId());
            }
        });
        // Setting any click listener makes the text view clickable. Taps landing on the text are
        // then handled here and do nothing, instead of reaching the card.
        holder.infoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public int getItemCount() {
        if(mData==null)
            return 0;
        else
            return mData.size();
    }

    /**
     * After shutdown the field is set to null, so a later setImage call builds a new Picasso
     * instead of using the shut-down one.
     */
    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (picasso != null) {
            picasso.shutdown();
            picasso = null;
        }
    }

    @Override
    public Filter getFilter() {
        return null;
    }
    /**
     * Loads a module image from BASE_URL + "resource/{schemaId}/{id}/{systemName}". For example,
     * "S1", "M7" and "cover.png" give BASE_URL + "resource/S1/M7/cover.png". The first call builds
     * the OkHttpClient and Picasso instance that later calls reuse until the adapter is detached.
     * Any exception is printed and the image is left as it was.
     */
    public void setImage(String id, String systemName, ImageView imageView) {

        try {
            Gson gson=new Gson();
            String strProvision = Storage.getInstance().getString("ProvisionData");
            Provision provision = gson.fromJson(strProvision, Provision.class);
            // Throws, and is caught below, if "ProvisionData" or "Identity" is not stored. In that
            // case the image is not loaded.
            schemaId=provision.getSchemaId("Asset");
            String strIdentity = Storage.getInstance().getString("Identity");
            Identity identity = gson.fromJson(strIdentity, Identity.class);
            String bearerToken = identity.getAuthorization();
            String authorization = "Bearer " + bearerToken;
            String url= BajajApplication.BASE_URL+"resource"+"/"+schemaId+ "/" +id+"/"+ systemName;

            // The token is built into the instance only when it is created. Later cells reuse that
            // first token even if "Identity" changes, until a detach forces a rebuild.
            if (picasso == null) {
                picasso = AuthorizedPicasso.builder(imageView.getContext().getApplicationContext(), authorization)
                        .build();
            }

            // ic_bike_pb shows in the image view until the load completes.
            picasso
                    .load(url)
                    .placeholder(R.drawable.ic_bike_pb)
                    .into(imageView);
            imageView.invalidate();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
