/*
 * Shows a product's manual modules as a grid of cards, each with a display name and an icon
 * fetched over HTTP with a bearer token. Both constructors take the module list from the given
 * ProductDetails. The three-argument one also drops entries with no sort index and orders the rest
 * by numeric sort index, and only it sets the activity that card taps report to. Icons are loaded
 * by one Picasso instance, built lazily on the first bind from the token stored under "Identity"
 * and shut down when the adapter leaves its RecyclerView.
 */
package com.syvovio.bajajservice.Adapter;

import android.content.Context;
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
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class NewWebManualAdapter extends RecyclerView.Adapter<NewWebManualAdapter.LightViewHolder> {

    private LayoutInflater layoutInflater;
    private Context context;
    private ProductDetails productDetails;
    private List<ModuleMapping> moduleMappingList;
    private boolean isGrid;
    private Picasso picasso;

    WebManualActivity webManualActivity;
    public NewWebManualAdapter(Context context, ProductDetails productDetails) {
        this.context = context;
        this.productDetails = productDetails;
        layoutInflater = LayoutInflater.from(context);
        // A null product, or one with a null or empty module list, leaves moduleMappingList null,
        // which getItemCount reports as zero rows.
        if (productDetails != null) {
            if (productDetails.getModuleMapping() != null && productDetails.getModuleMapping().size() > 0) {
                moduleMappingList = productDetails.getModuleMapping();

            }
        }
    }
    public NewWebManualAdapter(Context context, ProductDetails productDetails, WebManualActivity webManualActivity) {
        this.context = context;
        this.productDetails = productDetails;
        layoutInflater = LayoutInflater.from(context);
        if (productDetails != null) {
            if (productDetails.getModuleMapping() != null && productDetails.getModuleMapping().size() > 0) {
                moduleMappingList = productDetails.getModuleMapping();

            }
        }
        this.webManualActivity = webManualActivity;
        // Sorting works in place on whatever list getModuleMapping returned, after it has been
        // assigned to moduleMappingList.
        sortManualList();
    }

    private void sortManualList() {
        List<ModuleMapping> toRemove = new ArrayList<>();
        if(moduleMappingList !=null && moduleMappingList.size()>0){
            for (ModuleMapping moduleMapping:moduleMappingList){
                if(moduleMapping.getSortIndex()==null){
                    toRemove.add(moduleMapping);
                }
            }
            // Entries without a sort index are removed before sorting so the comparator never
            // parses null.
            moduleMappingList.removeAll(toRemove);
            Collections.sort(moduleMappingList, new Comparator<ModuleMapping>() {
                @Override
                public int compare(ModuleMapping o1, ModuleMapping o2) {
                    // Indexes compare as integers, so "2" sorts before "10"; a non-numeric index
                    // throws NumberFormatException out of Collections.sort and so out of the
                    // constructor.
                    if (Integer.parseInt(o1.getSortIndex()) < Integer.parseInt(o2.getSortIndex())) {
                        return -1;
                    } else if (Integer.parseInt(o1.getSortIndex()) == Integer.parseInt(o2.getSortIndex())) {
                        return 0;
                    } else {
                        return 1;
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        if (moduleMappingList != null)
            return moduleMappingList.size();
        else
            return 0;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Shutting down and nulling Picasso lets a later setImage build a fresh instance if the
        // adapter is attached again.
        if (picasso != null) {
            picasso.shutdown();
            picasso = null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returning the position makes each row its own view type, so RecyclerView reuses a holder
     * only for the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull LightViewHolder holder, final int position) {

        if (moduleMappingList != null && moduleMappingList.size() > 0) {
            holder.infoText.setText(moduleMappingList.get(position).getDisplayName());
            setImage(moduleMappingList.get(position).getModuleId(), moduleMappingList.get(position).getSystemName(),holder.icon);

            holder.card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position captured at bind time is what the activity receives when the
                    // card is tapped.
                    webManualActivity.setGlobalPosition(position);
                }
            });
        }
    }

    @NonNull
    @Override
    public LightViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view  = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.simple_grid_item,viewGroup,false);
        return new LightViewHolder(view);
    }

    /**
     * Set by each setImage call from the stored provision data and read only there.
     */
    String schemaId;

    public class LightViewHolder extends RecyclerView.ViewHolder {
        TextView infoText;
        ImageView icon;
        CardView card;
        public LightViewHolder(View itemView) {
            super(itemView);
            infoText = (TextView) itemView.findViewById(R.id.info_text_pb);
            icon = (ImageView) itemView.findViewById(R.id.img_webmanualicon_pb);
            card = (CardView)itemView.findViewById(R.id.layout_card1WebManual);

        }
    }
    public void setImage(String moduleId, String systemName, ImageView imageView){
        try {
            Gson gson = new Gson();
            // Both lookups parse JSON from Storage on every call; if a key is missing or its value
            // unparsable, the resulting exception is caught below and no image is requested.
            Provision provision = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);
            schemaId = provision.getSchemaId("Asset");

            final String finalToken = "Bearer " + gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class).getAuthorization();

            // Example: module "M1" and system name "oil.png" give BASE_URL followed by
            // "resource/", the schema id, "/M1/oil.png".
            String url = BajajApplication.BASE_URL + "resource/" + schemaId + "/" + moduleId + "/" + systemName;
            // The token is fixed into the instance only when it is first built; later calls reuse
            // that instance and its first token until onDetachedFromRecyclerView clears it.
            if (picasso == null) {
                picasso = AuthorizedPicasso.builder(imageView.getContext().getApplicationContext(), finalToken)
                        .build();
            }
            // The placeholder shows until the authorized request completes, and stays if it fails.
            picasso.load(url).placeholder(R.drawable.ic_bike_pb_dialog).into(imageView);
            imageView.invalidate();
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }
}
