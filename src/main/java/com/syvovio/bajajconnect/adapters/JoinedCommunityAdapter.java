/*
 * Lists the communities a user has joined, each row showing the community name and a background
 * image fetched from the server with the stored bearer token. On each bind, setImage rebuilds the
 * image address from the stored provisioning data and identity. It then loads the image through
 * the single Picasso instance described below.
 */
package com.syvovio.bajajconnect.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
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
import com.syvovio.bajajconnect.R;
import com.syvovio.bajajconnect.util.Storage;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.List;

public class JoinedCommunityAdapter extends RecyclerView.Adapter<JoinedCommunityAdapter.MyViewHolder> {

    List<Datum> mData;
    Context mContext;
    private Picasso picasso;

    public  JoinedCommunityAdapter(List<Datum> data, Context mContext){
        this.mData = data;
        this.mContext = mContext;
    }

    /**
     * ProvisionData and Identity are read from Storage and parsed with Gson on every call, so both
     * must already be saved before any row binds. The path joins the GroupMaster schema id, the
     * community id and the community code. For example, schema "S1", id "42" and code "C7" give
     * BASE_URL + "resource/S1/42/C7_BgImage".
     */
    private void setImage(String communityId,String communityCode,ImageView view)
    {
        Gson gson=new Gson();

        Provision provision = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);
        String schemaId = provision.getSchemaId("GroupMaster");
        Identity identity = gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class);
        String authorization="Bearer "+identity.getAuthorization();
        String imagenam="resource/"+schemaId+"/"+communityId+"/"+communityCode+"_BgImage";
        String IMAGE_URL = BajajApplication.BASE_URL + imagenam;
        // One Picasso instance per adapter, built on the first bind and shut down on detach.
        if (picasso == null) {
            // The authorization header is fixed when the instance is built. A token saved later is
            // used only after a detach clears this instance and a new bind rebuilds it.
            picasso=AuthorizedPicasso.builder(mContext.getApplicationContext(), authorization).build();
        }
        picasso.load(IMAGE_URL).into(view);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before its data arrives.
        if (mData == null)
            return 0;
        else
            return mData.size();
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (picasso != null) {
            picasso.shutdown();
            picasso = null;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull JoinedCommunityAdapter.MyViewHolder holder, final int position) {
        holder.txt_communityname.setText(mData.get(position).getCommunityName());
        setImage(mData.get(position).getCommunityId(),mData.get(position).getCommunityCode(),holder.img_community);

        holder.img_community.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

    }
    @NonNull
    @Override
    public JoinedCommunityAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        View view = null;
        try {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_joinedcommunity, parent, false);
        }
        catch (Exception x)
        {
            x.printStackTrace();
        }
        return new MyViewHolder(view);
    }

    public  class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView img_community;
        TextView txt_communityname;


        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            img_community =itemView.findViewById(R.id.img_community);
            txt_communityname =itemView.findViewById(R.id.txt_communityname);

        }

    }
}
