/*
 * Binds a list of ride gallery Datum records to image cards in a RecyclerView. Each picture is
 * loaded through an authorized Picasso client built from the identity that was stored as JSON. The
 * constructor reads the provision and identity JSON from Storage once. setImage then joins the
 * GroupEvents schema id, each item's group event id and its attachment id into a resource URL.
 * When sender is "MyRide", each card also shows an Approved or Pending label and becomes tappable,
 * and an approved image can be shared through a chooser. The Picasso client is created on the
 * first bind and shut down when the adapter leaves its RecyclerView, so a later reattach builds a
 * fresh one.
 */
package com.syvovio.bajajcommunity.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvovio.b2c.api.AuthorizedPicasso;
import com.syvovio.b2c.api.BajajApplication;
import com.syvovio.b2c.api.model.Datum;
import com.syvovio.b2c.api.model.Identity;
import com.syvovio.b2c.api.model.Provision;
import com.syvovio.bajajcommunity.R;
import com.syvovio.bajajutil.util.Storage;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.List;

public class RideGalleryAdapter extends RecyclerView.Adapter<RideGalleryAdapter.MyViewHolder>
{
    /**
     * getItemCount treats a null list as empty, but binding reads the list by position without a
     * null check.
     */
    private List<Datum> galleryDataList;
    private int galleryImageCount = 0;
    /**
     * Only the exact value "MyRide" turns on the approval label and the share click. Any other
     * value, including null, shows the image alone.
     */
    private String sender;
    /**
     * Both are deserialized in the constructor and dereferenced in setImage, so both JSON strings
     * must already be in Storage before the first bind.
     */
    public Identity identity_prop;
    public Provision whoAmI_prop;
    /**
     * One client per adapter, built with the bearer token current at the first bind. A later token
     * change is not used until detach clears the field.
     */
    private Picasso picassoClient;

    public class MyViewHolder extends RecyclerView.ViewHolder
    {
        ImageView image;
        TextView approvalStatus;
        CardView imageCard;

        public MyViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.imageid);
            approvalStatus = view.findViewById(R.id.approval_status);
            imageCard = view.findViewById(R.id.image_card);
        }
    }


    /**
     * Reads stored provision and identity once, so the schema id and token used for images reflect
     * Storage at construction time.
     */
    public RideGalleryAdapter(List<Datum> galleryDataList, String headerType, String sender) {
        this.galleryDataList = galleryDataList;
        this.sender = sender;
        Storage storage = Storage.getInstance();
        Gson gson = new Gson();
        String provisionJson = storage.getString("ProvisionData");
        Provision provision = gson.fromJson(provisionJson, Provision.class);

        String identity = Storage.getInstance().getString("Identity");
        identity_prop = gson.fromJson(identity, Identity.class);

        whoAmI_prop = provision;
    }

    /**
     * Shares only when isApproved is exactly TRUE; null or false does nothing. The bitmap comes
     * from whatever drawable Picasso has set, so a tap before loading finishes finds a null
     * drawable and does nothing.
     */
    private void openSocialMedia(View view, ImageView imageView, Boolean isApproved) {
        if (isApproved != null && isApproved) {
            Drawable mDrawable = imageView.getDrawable();
            if (mDrawable != null) {
                Bitmap mBitmap = ((BitmapDrawable) mDrawable).getBitmap();
                // The bitmap is written into MediaStore to obtain a content URI for EXTRA_STREAM.
                // If insertImage returns null, the share is dropped without notice.
                String mPath = MediaStore.Images.Media.insertImage(view.getContext().getContentResolver(), mBitmap, "Share", null);
                if (mPath == null) {
                    return;
                }
                Uri imageUri = Uri.parse(mPath);
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/*");
                shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                view.getContext().startActivity(Intent.createChooser(shareIntent, "Share Your Picture!"));
            }

        }

    }

    private void setImage(int position, String attachmentId, Context context, ImageView imageView, String headerDocId){

        String schemaId = whoAmI_prop.getSchemaId("GroupEvents");
        String authorization = "Bearer " + identity_prop.getAuthorization();
        String BaseUrl = "https://api.example/v1.0/";
        // Example: schema id S, event id E and attachment A give the base plus "resource/S/E/A".
        String url = BaseUrl + "resource/" + schemaId + "/" + headerDocId + "/" + attachmentId;

        // Created lazily because a Context only becomes available at bind time. All later binds
        // reuse it.
        if (picassoClient == null) {
            picassoClient = AuthorizedPicasso.builder(context, authorization)
                    .build();
        }

        // Picasso cancels any earlier request for the same ImageView, so a recycled holder does
        // not end up showing an older load.
        picassoClient.load(url)
                .into(imageView);
    }

    @Override
    public int getItemCount() {
        if (galleryDataList == null) {
            return 0;
        }
        return galleryDataList.size();
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Shutting the client down and nulling it lets setImage rebuild it if the adapter is
        // attached again.
        if (picassoClient != null) {
            picassoClient.shutdown();
            picassoClient = null;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {

        // The label is rewritten on every bind, so a recycled holder never keeps the previous
        // item's status.
        if ((sender != null) && (sender.equals("MyRide"))) {
            if ((galleryDataList.get(position).getIsApproved() != null) && (galleryDataList.get(position).getIsApproved())) {
                holder.approvalStatus.setText("Approved");
                holder.approvalStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_approved, 0, 0, 0);
            } else {
                holder.approvalStatus.setText("Pending");
                holder.approvalStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_pending, 0, 0, 0);
            }
        }
        // The image is loaded for every sender. Only the label and the click handler depend on
        // "MyRide".
        setImage(position, galleryDataList.get(position).getAttachmentId(), holder.image.getContext(), holder.image,galleryDataList.get(position).getGroupEventId());

        if ((sender != null) && (sender.equals("MyRide"))) {

            // Approval is read again at click time from the list, using the position captured at
            // this bind.
            holder.imageCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BajajApplication.postAnalyticsActions("MC COMMUNITY DETAIL RIDE UPCOMING RIDE RIDE NAME JOIN RIDE MY IMAGES SHARE CLICK EVENT","MC COMMUNITY DETAIL RIDE UPCOMING RIDE RIDE NAME JOIN RIDE MY IMAGES SHARE CLICK EVENT");
                    openSocialMedia(view, holder.image, galleryDataList.get(position).getIsApproved());
                }
            });
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ride_galleryimageview, parent, false);
        return new MyViewHolder(itemView);
    }


}
