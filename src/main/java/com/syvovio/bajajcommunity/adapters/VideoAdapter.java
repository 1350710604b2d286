/*
 * Shows community or ride video attachments as thumbnail cards. Each thumbnail is fetched through
 * an authorized Picasso client, built on first use, from a resource URL made of a schema id, the
 * docId given to the constructor and the attachment id. The schema id depends on sender:
 * GroupEvents for "Ride", GroupMaster for "Community", and empty otherwise. Tapping a card opens
 * the video player screen with the attachment's asset data as VideoURL, or shows a toast when
 * there is none. The client lives until the adapter is detached from its RecyclerView.
 */
package com.syvovio.bajajcommunity.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.syvovio.b2c.api.AuthorizedPicasso;
import com.syvovio.b2c.api.BajajApplication;
import com.syvovio.b2c.api.model.AllCommunityAttachment;
import com.syvovio.b2c.api.model.Identity;
import com.syvovio.b2c.api.model.Provision;
import com.syvovio.bajajcommunity.R;
import com.syvovio.bajajcommunity.activity.YoutubeActivityForCommunity;
import com.syvovio.bajajutil.util.Storage;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.MyViewHolder>
{
    private ArrayList<AllCommunityAttachment> videoDataList;
    private String sender;
    /**
     * Header document id shared by all attachments. Every thumbnail URL uses it rather than a
     * per-item id.
     */
    private String docId;
    public Identity identity_prop;
    public Provision whoAmI_prop;
    /**
     * One client per adapter, holding the bearer token from the first bind until detach clears it.
     */
    private Picasso picassoClient;

    public class MyViewHolder extends RecyclerView.ViewHolder
    {
        private ImageView video_thumbnail;
        private CardView video_card;

        public MyViewHolder(View view) {
            super(view);
            video_card = view.findViewById(R.id.video_card);
            video_thumbnail = view.findViewById(R.id.video_thumbnail);
        }
    }


    /**
     * Provision and identity are read from Storage once, and setImage dereferences both later.
     */
    public VideoAdapter(ArrayList<AllCommunityAttachment> videoDataList, String docId, String sender) {
        this.videoDataList = videoDataList;
        this.sender = sender;
        this.docId = docId;
        Gson gson = new Gson();
        Storage storage = Storage.getInstance();
        String provisionJson = storage.getString("ProvisionData");
        Provision provision = gson.fromJson(provisionJson, Provision.class);

        String identity = Storage.getInstance().getString("Identity");
        identity_prop = gson.fromJson(identity, Identity.class);

        whoAmI_prop = provision;

    }

    private void setImage(int position, String attachmentId, Context context, ImageView imageView, String headerDocId) {
        // Example: sender "Ride" with schema id S, docId D and attachment A gives BASE_URL plus
        // "resource/S/D/A". An unknown or null sender leaves the schema segment empty, giving
        // "resource//D/A".
        String schemaId = "";
        if (sender != null) {
            if (sender.equals("Ride")) {
                schemaId = whoAmI_prop.getSchemaId("GroupEvents");
            } else if (sender.equals("Community")) {
                schemaId = whoAmI_prop.getSchemaId("GroupMaster");

            }
        }
        String authorization = "Bearer " + identity_prop.getAuthorization();
        String url = BajajApplication.BASE_URL + "resource/" + schemaId + "/" + headerDocId + "/" + attachmentId;

        // Built lazily because a Context first becomes available at bind time. Later binds reuse
        // it.
        if (picassoClient == null) {
            picassoClient = AuthorizedPicasso.builder(context, authorization)
                    .build();
        }

        picassoClient.load(url)
                .into(imageView);
    }

    @Override
    public int getItemCount() {
        if(videoDataList==null){
            return 0;
        }
        return videoDataList.size();
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Shutting the client down and nulling it lets the next bind after a reattach build a new
        // one.
        if (picassoClient != null) {
            picassoClient.shutdown();
            picassoClient = null;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, int position) {
        // Captured as final so the click handler uses the attachment bound here, without reading
        // the list again by position.
        final AllCommunityAttachment attachment = videoDataList.get(position);
        setImage(position, videoDataList.get(position).getAttachmentId(), holder.video_thumbnail.getContext(), holder.video_thumbnail, docId);
        holder.video_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Missing asset data only shows a toast. The analytics event and the player screen
                // are reached only when a URL exists.
                if (attachment.getAssetData() != null) {

                    Intent intent = new Intent(holder.video_card.getContext(), YoutubeActivityForCommunity.class);
                    intent.putExtra("VideoURL", attachment.getAssetData());
                    BajajApplication.postAnalyticsActions("MC COMMUNITY DETAIL INFO VIDEO CLICK EVENT","MC COMMUNITY DETAIL INFO VIDEO CLICK EVENT");
                    holder.video_card.getContext().startActivity(intent);
                } else {
                    Toast.makeText(holder.video_card.getContext(), "Video URL not found", Toast.LENGTH_LONG).show();
                }


            }
        });

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.communtiy_galleryvideoview, parent, false);
        return new MyViewHolder(itemView);
    }


}
