/*
 * Binds community Datum records to cards showing a name, a short description, an optional member
 * count and a background image loaded through an authorized Picasso client. The schema id and
 * bearer token come from the BikerCommunityActivity passed in. A card tap sends the community's
 * document id back to that activity's checkIfCommunityAlreadyJoined. One Picasso client is built
 * on the first image load and shut down when the adapter is detached from its RecyclerView.
 */
package com.syvovio.bajajcommunity.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvovio.b2c.api.AuthorizedPicasso;
import com.syvovio.b2c.api.BajajApplication;
import com.syvovio.b2c.api.model.Datum;
import com.syvovio.bajajcommunity.R;
import com.syvovio.bajajcommunity.activity.BikerCommunityActivity;
import com.squareup.picasso.Picasso;

import java.util.List;

public class BikerCommunityAdapter extends RecyclerView.Adapter<BikerCommunityAdapter.MyViewHolder> {

    /**
     * The caller's list is held directly, not copied. A null list shows no items.
     */
    List<Datum> communities;
    BikerCommunityActivity activity;
    private Picasso picasso;

    public BikerCommunityAdapter(List<Datum> communities, BikerCommunityActivity activity) {
        this.communities = communities;
        this.activity = activity;
    }

    /**
     * The image path is the GroupMaster schema id, then the community document id, then the
     * community code followed by _BgImage. For example, code C gives C_BgImage as the last path
     * part.
     */
    private void setImage(int number, String RideDocId, Context context, ImageView RidecardImage,String code) {

        String attUrl = "https://api.example/v1.0/"
                + "resource/" + activity.whoAmI_prop.getSchemaId("GroupMaster")
                + "/" + RideDocId +  "/"
                + code + "_BgImage";

        // The client is built lazily, so the token is read when the first image loads. It is then
        // reused for every card until the adapter is detached.
        if (picasso == null) {
            String authorization = "Bearer " + activity.identity_prop.getAuthorization();
            picasso = AuthorizedPicasso.builder(activity, authorization).build();
        }
        // fit and centerCrop fill the image view exactly, and the bike drawable shows until
        // loading finishes.
        picasso.load(attUrl)
                .fit()
                .centerCrop()
                .noFade()
                .placeholder(R.drawable.bike)
                .into(RidecardImage);

    }



    @Override
    public int getItemCount() {
        if(communities == null){
            return 0;
        }
        return communities.size();
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Shutting down releases the client. Setting the field to null lets a later reattach build
        // a new client with the then-current token.
        if (picasso != null) {
            picasso.shutdown();
            picasso = null;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, final int i) {
        myViewHolder.communityNameText.setText(communities.get(i).getDisplayName());
        myViewHolder.shortDescriptionText.setText(communities.get(i).getShortDescription());
        // Member count arrives as a string and must be numeric when present. A null value or "0"
        // hides the count row.
        if(communities.get(i).getMemberCount()!=null
                && Integer.parseInt(communities.get(i).getMemberCount()) != 0) {
            myViewHolder.memberCountLayout.setVisibility(View.VISIBLE);
            myViewHolder.memberCountText.setText(communities.get(i).getMemberCount());
        } else {
            myViewHolder.memberCountLayout.setVisibility(View.GONE);
        }
        // The listener captures the bind position i, so it reports the community that was at i
        // when the card was bound.
        myViewHolder.cardView.setOnClickListener(v -> {
            BajajApplication.postAnalyticsActions("MC COMMUNITY DETAIL CLICK EVENT","MC COMMUNITY DETAIL CLICK EVENT");
            String communityDocumentId = communities.get(i).getDocumentId();

           activity.checkIfCommunityAlreadyJoined(communityDocumentId);

        });
        setImage(i, communities.get(i).getDocumentId()
                , myViewHolder.communityImage.getContext(),  myViewHolder.communityImage, communities.get(i).getCode());
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        View v = null;
        try {
            v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.community_landing_page_1, viewGroup, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new MyViewHolder(v);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView communityImage;
        TextView communityNameText, shortDescriptionText,memberCountText;
        CardView cardView;
        LinearLayout memberCountLayout;

        /**
         * Each view is looked up once here, so each bind only sets values.
         */
        public MyViewHolder(View view) {
            super(view);

            communityImage = (ImageView) view.findViewById(R.id.image_bikercommunity);
            shortDescriptionText = (TextView) view.findViewById(R.id.community_shortdescription);
            communityNameText = (TextView) view.findViewById(R.id.community_name);
            cardView = (CardView) view.findViewById(R.id.community_cardview);
            memberCountText = (TextView) view.findViewById(R.id.community_memberlistcount);
            memberCountLayout = (LinearLayout) view.findViewById(R.id.member_count_linearlayout);

        }
    }
}
