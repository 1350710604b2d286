/*
 * Shows maintenance tips as image cards that open a detail screen when tapped. Each image URL uses
 * the schema id for "MaintenanceTips" from the stored provision data, not a per-tip schema id.
 * setImage runs on every bind and stores that schema id in the schemaId field. The click handler
 * later passes that field to the detail activity, together with the tip's texts and document id.
 * Images come through one token-authorized Picasso instance, built on first use and shut down when
 * the adapter leaves its RecyclerView.
 */
package com.syvovio.bajajservice.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvovio.b2c.api.AuthorizedPicasso;
import com.syvovio.b2c.api.BajajApplication;
import com.syvovio.b2c.api.model.Identity;
import com.syvovio.b2c.api.model.MaintenanceTip;
import com.syvovio.b2c.api.model.Provision;
import com.syvovio.bajajservice.Activity.MaintainceTipOpenActivity;
import com.syvovio.bajajservice.Activity.MaintenancetipIbOpenActivity;
import com.syvovio.bajajservice.R;
import com.syvovio.bajajutil.util.Storage;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MaintenanceTipIBAdapter extends RecyclerView.Adapter<MaintenanceTipIBAdapter.MyViewHolder> {
    private List<MaintenanceTip> mData;
    private MaintainceTipOpenActivity maintainceTipOpenActivity;
    Context context;
    /**
     * Written by setImage on every bind and read when a card is tapped. Every card therefore sends
     * the value from the latest bind, which each time comes from the same provision entry.
     */
    String schemaId;
    private Picasso picasso;

    public MaintenanceTipIBAdapter(List<MaintenanceTip> mData, Context context) {
        this.mData = mData;
        this.context = context;
    }

    /**
     * Leaves mData and context null. getItemCount then reports zero, so no bind ever reaches
     * setImage's use of context.
     */
    public MaintenanceTipIBAdapter() {
    }

    @Override
    public int getItemCount() {
        if (mData == null) {
            return 0;
        }
        return mData.size();
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // A Picasso instance cannot be used after shutdown, so the field is cleared and the next
        // bind builds a new instance.
        if (picasso != null) {
            picasso.shutdown();
            picasso = null;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull MaintenanceTipIBAdapter.MyViewHolder myViewHolder, int position) {
        final MaintenanceTip maintainceTip = mData.get(position);
        myViewHolder.longDescriptionView.setText(maintainceTip.getLongDescription());
        myViewHolder.shortDescriptionView.setText(maintainceTip.getShortDescription());
        // This call must come before any tap is handled, because it is what fills schemaId for the
        // listener below.
        setImage(maintainceTip.getDocumentId(), myViewHolder.imageView);
        myViewHolder.frameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(view.getContext(), MaintenancetipIbOpenActivity.class);
                intent.putExtra("shortdesc", maintainceTip.getShortDescription());
                intent.putExtra("longdesc", maintainceTip.getLongDescription());
                // Sends the shared field, not a value taken from this tip, so the extra holds
                // whatever schema id the latest setImage call read.
                intent.putExtra("schemaid", schemaId);
                intent.putExtra("documentId", maintainceTip.getDocumentId());
                view.getContext().startActivity(intent);
            }
        });
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.maintaincetips_single_image_card, viewGroup, false);
        return new MaintenanceTipIBAdapter.MyViewHolder(view);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView shortDescriptionView, longDescriptionView;
        ImageView imageView;
        FrameLayout frameView;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            shortDescriptionView = (TextView) itemView.findViewById(R.id.short_description);
            longDescriptionView = (TextView) itemView.findViewById(R.id.long_description);
            frameView = (FrameLayout) itemView.findViewById(R.id.frame_maitainence_tip);
            imageView = (ImageView) itemView.findViewById(R.id.img_maintainace_tip);
        }
    }

    /**
     * Reads identity and provision JSON from storage on every call. The token matters only when
     * the Picasso instance is first built, while schemaId is refreshed each time. For example,
     * provision schema m7 and document d2 give BASE_URL + "resource/m7/d2/Maintenancetip".
     */
    public void setImage(String documentId, ImageView targetImage) {
        Storage storage = Storage.getInstance();
        Gson gsonIdentity = new Gson();
        final Identity identity = gsonIdentity.fromJson(storage.getString("Identity"), Identity.class);
        final String authorization = "Bearer " + identity.getAuthorization();
        Gson gsonProvision = new Gson();
        Provision provision = gsonProvision.fromJson(storage.getString("ProvisionData"), Provision.class);
        schemaId = provision.getSchemaId("MaintenanceTips");
        String baseURL = BajajApplication.BASE_URL;
        final String url = baseURL + "resource/" + schemaId + "/" + documentId + "/" + "Maintenancetip";
        if (picasso == null) {
            picasso = AuthorizedPicasso.builder(context.getApplicationContext(), authorization)
                    .build();
        }
        // With onlyScaleDown, resize(5000, 2500) shrinks larger images to fit that 2:1 box and
        // never enlarges smaller ones. centerCrop needs a resize call to know its target size.
        picasso.load(url)
                .placeholder(R.drawable.ic_maintenancetip_placeholder)
                .resize(5000, 2500)
                .onlyScaleDown()
                .centerCrop()
                .into(targetImage);
    }
}
