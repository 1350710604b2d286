/*
 * Shows a leaderboard of Datum entries ranked by customer points, each card carrying the name,
 * rank, a points label and a profile picture. The constructor sorts the given list in place before
 * keeping it, so the caller's list is reordered too. Profile images come through setImage, which
 * loads them with an adapter-owned Picasso instance that is shut down on detach.
 */
package com.syvovio.bajajconnect.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvovio.b2c.api.AuthorizedPicasso;
import com.syvovio.b2c.api.model.AttachmentList;
import com.syvovio.b2c.api.model.Datum;
import com.syvovio.b2c.api.model.Identity;
import com.syvovio.b2c.api.model.Provision;
import com.syvovio.bajajconnect.R;
import com.syvovio.bajajconnect.activity.LeaderBoardActivity;
import com.syvovio.bajajconnect.util.Storage;
import com.facebook.FacebookSdk;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LeaderBoardAdapter extends RecyclerView.Adapter<LeaderBoardAdapter.MyViewHolder> {
    private List<Datum> leadBoardData;

    private List<AttachmentList> allattchments_list, allatachmentdata;
    String DociD , Name ,  getAttchmentid , AttachmentId ,AttachmentId2;
    private Picasso picasso;
    public LeaderBoardAdapter(List<Datum> leadBoardData, LeaderBoardActivity activity, String dociD, String name){
        this.leadBoardData = sortData(leadBoardData);
        DociD = dociD;
        Name = name;
    }

    @Nullable
    private List<Datum> sortData(List<Datum> leadBoardData) {
        // Points are compared as numbers, descending.
        Collections.sort(leadBoardData, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                Datum datum1 = (Datum)o1;
                Datum datum2 = (Datum)o2;
                // Missing points are written back as "0" on the shared Datum objects, so the
                // entries themselves change, not just their order.
                if(datum1.getCustomerPoint() == null){
                    datum1.setCustomerPoint("0");
                }
                if(datum2.getCustomerPoint() == null){
                    datum2.setCustomerPoint("0");
                }
                // Passing datum2 first gives descending order. With "120" and "95", parsing puts
                // 120 first, where a text comparison would put "95" ahead. A non-numeric point
                // string makes parseDouble throw out of the constructor.
                return Double.compare(Double.parseDouble(datum2.getCustomerPoint().trim()),
                        Double.parseDouble(datum1.getCustomerPoint().trim()));
            }
        });
        return leadBoardData;
    }

    @Override
    public int getItemCount() {
        if(leadBoardData == null){
            return 0;
        }else{
            return leadBoardData.size();
        }
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Clearing the field after shutdown lets the next bind build a fresh instance instead of
        // loading through a stopped one.
        if (picasso != null) {
            picasso.shutdown();
            picasso = null;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        Datum leadBoard = leadBoardData.get(position);

        String documentID = leadBoard.getDocumentId();
        holder.leaderboardcardname.setText(leadBoard.getDisplayName());
        // Rank and points fall back to "0" and "0 pts" when absent. The points fallback still
        // matters because the comparator does not run for a one-entry list, so that entry's null
        // is never rewritten.
        String rank = (leadBoard.getRank()==null)?"0":leadBoard.getRank();
        holder.leaderboardcardrank.setText(rank);
        String point = (leadBoard.getCustomerPoint()==null) ? "0 pts" :leadBoard.getCustomerPoint()+" pts";
        holder.leaderboardcardpoints.setText(point);
        // Only entries with a document id request a picture, and the bind always asks for the
        // Profile image.
        if(leadBoard.getDocumentId()!=null){
            setImage(documentID ,holder.img_leaderboardimage,
                    "Profile", holder.img_leaderboardimage.getContext());
        }
   }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.leaderboard_card, viewGroup, false);
        return new MyViewHolder(view);
    }

    public  class MyViewHolder extends RecyclerView.ViewHolder {
        TextView leaderboardcardname;
        TextView leaderboardcardrank;
        TextView leaderboardcardpoints;
        CircleImageView img_leaderboardimage;
        LinearLayout lnrLeaderBoard;


        public MyViewHolder(@NonNull View view) {
            super(view);
            lnrLeaderBoard = view.findViewById(R.id.lnrleaderboardcard);
            leaderboardcardrank = view.findViewById(R.id.leaderboardcardrank);
            leaderboardcardpoints = view.findViewById(R.id.leaderboardcardpoints);
            leaderboardcardname = view.findViewById(R.id.leaderboardcardname);
            img_leaderboardimage =   view.findViewById(R.id.img_leaderboardimage);
        }

    }
    /**
     * Reads ProvisionData and Identity from Storage on every call and builds the path from the
     * Contact schema id, the document id and the activity segment. The Picasso instance is built
     * with the first call's bearer token and the Facebook SDK's application context. It is then
     * reused until a detach clears it.
     */
    public void setImage(String documentid, CircleImageView img, String activity, Context context){
        Gson gson = new Gson();
        Provision provision = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);
        String schemaId = provision.getSchemaId("Contact");
        Identity identity = gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class);
        final String Auth="Bearer "+identity.getAuthorization();

        String IMAGE_URL = "https://api-server.example/v1.0/resource/"+schemaId+"/"+documentid+ "/" +activity;
        if (picasso == null) {
            picasso=AuthorizedPicasso.builder(FacebookSdk.getApplicationContext(), Auth).build();
        }
        picasso.load(IMAGE_URL).into(img);
    }
}
