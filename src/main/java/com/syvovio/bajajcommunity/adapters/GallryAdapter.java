/*
 * Shows a grid of community or ride attachment thumbnails and opens a tapped one full screen in
 * GalleryImageActivity. The constructor reads the stored provision and identity once. Each bind
 * builds an attachment URL from three parts: a schema id picked by the sender string, the document
 * id and the row's attachment id. It then loads that URL through one authorized Picasso instance
 * held by the adapter. A tap rebuilds the same URL, posts an analytics action and starts the
 * viewer, and detaching the adapter shuts the Picasso instance down so the next bind creates a new
 * one.
 */
package com.syvovio.bajajcommunity.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.syvovio.b2c.api.AuthorizedPicasso;
import com.syvovio.b2c.api.BajajApplication;
import com.syvovio.b2c.api.model.AllCommunityAttachment;
import com.syvovio.b2c.api.model.Identity;
import com.syvovio.b2c.api.model.Provision;
import com.syvovio.bajajcommunity.R;
import com.syvovio.bajajcommunity.activity.GalleryImageActivity;
import com.syvovio.bajajutil.util.Storage;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class GallryAdapter extends RecyclerView.Adapter<GallryAdapter.MyViewHolder> {
    /**
     * Attachment rows in display order; each row's attachment id becomes the last path segment of
     * both the thumbnail URL and the full-screen URL.
     */
    private ArrayList<AllCommunityAttachment> galleryDataList;
    private int galleryImageCount = 0;
    public Provision whoAmI_prop;
    public Identity identity_prop;
    private String docId, sender;
    /**
     * Null until the first setImage call, then shared by every row; it is reset to null on detach
     * so a later bind builds a fresh instance.
     */
    private Picasso picasso;


    public GallryAdapter(ArrayList<AllCommunityAttachment> galleryDataList, String documentID,String comming_from) {
        this.galleryDataList = galleryDataList;
        this.sender=comming_from;
        this.docId=documentID;

        Gson gson=new Gson();
        // Decoded from the JSON kept in Storage under "ProvisionData" and "Identity"; the
        // provision later supplies schema ids and the identity the bearer token, so both must
        // already be stored before the adapter is built.
        Provision provision=gson.fromJson(Storage.getInstance().getString("ProvisionData"),Provision.class);
        Identity identity=gson.fromJson(Storage.getInstance().getString("Identity"),Identity.class);
        this.whoAmI_prop=provision;
        this.identity_prop=identity;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public MyViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.imageid);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int i) {


            final String Attachmentid = galleryDataList.get(i).getAttachmentId();

            // The thumbnail loads before the listener is set, and the listener reads the row again
            // by the captured position i rather than reusing Attachmentid.
            setImage(i,Attachmentid, holder.imageView.getContext(), holder.imageView, docId);
            holder.imageView.setOnClickListener(v->{
            String schemaId="";

            // "Ride" maps to the GroupEvents schema and "Community" to GroupMaster; any other
            // sender, null included, leaves the schema segment empty, giving a path like
            // resource//D9/A3.
            if (sender!=null){
                if (sender.equals("Ride")){
                    schemaId=whoAmI_prop.getSchemaId("GroupEvents");
                }else if (sender.equals("Community")){
                    schemaId=whoAmI_prop.getSchemaId("GroupMaster");
                }
            }

            String authorization = "Bearer " + identity_prop.getAuthorization();

            String documentId = docId;
            String attachmentId = galleryDataList.get(i).getAttachmentId();
            // Matches the thumbnail URL: for schema S1, document D9 and attachment A3 it is
            // BASE_URL followed by resource/S1/D9/A3, and the viewer receives it under the
            // ImageURL extra.
            String URL = BajajApplication.BASE_URL + "resource/" + schemaId + "/" + documentId + "/" + attachmentId;

                Intent intent = new Intent(holder.imageView.getContext(), GalleryImageActivity.class);
                intent.putExtra("ImageURL",URL);
                BajajApplication.postAnalyticsActions("MC COMMUNITY DETAIL INFO GALLERY CLICK EVENT", "MC COMMUNITY DETAIL INFO GALLERY CLICK EVENT");
                holder.imageView.getContext().startActivity(intent);
            });
    }

    @Override
    public int getItemCount() {
        return galleryDataList == null ? 0 : galleryDataList.size();
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Shutting down stops the instance's pending loads; nulling it lets setImage build a new
        // one if the adapter is attached and bound again.
        if (picasso != null) {
            picasso.shutdown();
            picasso = null;
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.communtiy_galleryimageview, parent, false);
        return new MyViewHolder(itemView);

    }

    /**
     * Loads one image, building the OkHttp client and Picasso instance once for this adapter.
     */
    private void setImage(int i,String attachmentId, Context context, ImageView imageView, String docId) {
        String schemaId="";

        if (sender!=null){
            if (sender.equals("Ride")){
                schemaId=whoAmI_prop.getSchemaId("GroupEvents");
            }else if (sender.equals("Community")){
                schemaId=whoAmI_prop.getSchemaId("GroupMaster");
            }
        }
        String authorization = "Bearer " + identity_prop.getAuthorization();
        String documentId = docId;
        String URL = BajajApplication.BASE_URL + "resource/" + schemaId + "/" + documentId + "/" + attachmentId;
        // The bearer string is fixed into the instance when it is built, so each row after the
        // first reuses the token read at that moment.
        if (picasso == null) {
            picasso = AuthorizedPicasso.builder(context.getApplicationContext(), authorization).build();
        }

        picasso.load(URL).into(imageView);

    }


}
