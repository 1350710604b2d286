/*
 * Shows maintenance tips as image cards. Each bind sets the short and long descriptions, loads the
 * tip's image from the server, and makes the card open a detail screen with the tip's fields as
 * extras. Images come through one Picasso instance, built on the first bind with a bearer token
 * from the stored identity, reused by later binds, and shut down and cleared when the adapter is
 * detached from its RecyclerView. The context passed to the constructor must be non-null before
 * the first bind, since setImage takes the application context from it.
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
import com.syvovio.bajajservice.Activity.MaintainceTipOpenActivity;
import com.syvovio.bajajservice.Activity.MaitainenceTipActivity;
import com.syvovio.bajajservice.R;
import com.syvovio.bajajutil.util.Storage;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MaintainanceTipAdapter extends RecyclerView.Adapter<MaintainanceTipAdapter.MyViewHolder> {
    private List<MaintenanceTip> mData;
    Context context;
    /**
     * Created on the first setImage call and reset to null on detach, so reattaching builds a
     * fresh instance with whatever token is stored at that time.
     */
    private Picasso picasso;

    public MaintainanceTipAdapter(List<MaintenanceTip> mData, MaintainceTipOpenActivity maintainceTip, Context context) {
        this.mData = mData;
        this.context=context;
    }

    /**
     * Leaves mData null, which getItemCount reports as zero items, so no bind happens.
     */
    public MaintainanceTipAdapter() {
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
        // A Picasso instance cannot be used after shutdown, so the field is cleared and a later
        // bind builds a new one.
        if (picasso != null) {
            picasso.shutdown();
            picasso = null;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull MaintainanceTipAdapter.MyViewHolder myViewHolder, int position) {
        // Declared final so the click listener below can capture the tip bound now. A recycled
        // holder gets a new listener on its next bind, which replaces the old one.
        final MaintenanceTip maintainceTip= mData.get(position);
        myViewHolder.longDescriptionView.setText(maintainceTip.getLongDescription());
        myViewHolder.shortDescriptionView.setText(maintainceTip.getShortDescription());
        setImage(maintainceTip.getSchemaId(),maintainceTip.getDocumentId(),myViewHolder.imageView);
        myViewHolder.frameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BajajApplication.postAnalyticsActions("MC MAINTENANCE TIP CLICK EVENT","MC MAINTENANCE TIP LIST SCREEN");
                // The detail activity receives the tip's texts and ids under the keys shortdesc,
                // longdesc, schemaid and documentId, and must read those same keys.
                Intent intent=new Intent(view.getContext(),MaitainenceTipActivity.class);
                intent.putExtra("shortdesc",maintainceTip.getShortDescription());
                intent.putExtra("longdesc",maintainceTip.getLongDescription());
                intent.putExtra("schemaid",maintainceTip.getSchemaId());
                intent.putExtra("documentId",maintainceTip.getDocumentId());
                view.getContext().startActivity(intent);
            }
        });
     }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.maintaincetips_single_image_card,viewGroup,false);
        return new MaintainanceTipAdapter.MyViewHolder(view);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView shortDescriptionView,longDescriptionView;
        ImageView imageView;
        FrameLayout frameView;
        public MyViewHolder(@NonNull View itemView)
        {
            super(itemView);
            shortDescriptionView=(TextView)itemView.findViewById(R.id.short_description);
            longDescriptionView=(TextView)itemView.findViewById(R.id.long_description);
            frameView=(FrameLayout)itemView.findViewById(R.id.frame_maitainence_tip);
            imageView=(ImageView)itemView.findViewById(R.id.img_maintainace_tip);
        }
    }

    /**
     * The URL is BASE_URL + "resource/" + schemaId + "/" + documentId + "/Maintenancetip". For
     * example, schema s1 and document d9 give BASE_URL + "resource/s1/d9/Maintenancetip". The
     * identity is parsed from storage on every call, but its token is only used when the Picasso
     * instance is first built.
     */
    public void setImage(String schemaId, String documentId, ImageView targetImage) {
        Storage storage = Storage.getInstance();
        Gson gsonIdentity = new Gson();
        final Identity identity = gsonIdentity.fromJson(storage.getString("Identity"), Identity.class);
        final String authorization = "Bearer " + identity.getAuthorization();
        identity.getContactId();
        String baseURL = BajajApplication.BASE_URL;
        final String url = baseURL + "resource/" + schemaId + "/" + documentId + "/" + "Maintenancetip";
        if (picasso == null) {
            // One client and Picasso instance serve every bind until the adapter is detached.
            picasso = AuthorizedPicasso.builder(context.getApplicationContext(), authorization)
                    .build();
        }
        // fit() waits until the ImageView is measured and sizes the request to it, and centerCrop
        // fills it. The placeholder shows until the download finishes, and noFade swaps the image
        // in without animation.
        picasso.load(url)
                .fit()
                .centerCrop()
                .noFade()
                .placeholder(R.drawable.ic_maintenancetip_placeholder)
                .into(targetImage);
    }
}
