/*
 * Binds blog gallery records to image cards. Each image loads through an authorized Picasso client
 * from a path made of the GroupEvents schema id, the record's group event id and its attachment
 * id. The provision and identity are read from Storage once in the constructor and shared by every
 * image load. When sender is "MyBlog", each card also shows an Approved or Pending status with its
 * icon. A helper can save a card's image to the media store and offer it to a share chooser when
 * sharing is allowed.
 */
package com.syvovio.bajajcommunity.adapters;

import android.content.ContentResolver;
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
import com.syvovio.b2c.api.model.Datum;
import com.syvovio.b2c.api.model.Identity;
import com.syvovio.b2c.api.model.Provision;
import com.syvovio.bajajcommunity.R;
import com.syvovio.bajajutil.util.Storage;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.List;

public class BlogAdapter extends RecyclerView.Adapter<BlogAdapter.MyViewHolder> {

    private List<Datum> galleryDataList;
    private String sender;
    private int galleryImageCount = 0;
    /**
     * Parsed from ProvisionData in Storage when the adapter is built. Later changes in Storage are
     * not seen.
     */
    public Provision whoAmI_prop;
    public Identity identity_prop;
    private Picasso picasso;

    public BlogAdapter(List<Datum> galleryDataList, String event, String sender) {
        this.galleryDataList = galleryDataList;
        this.sender = sender;
        Gson gson = new Gson();
        // The local variable shadows the field and is copied into it below.
        Provision whoAmI_prop = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);
        identity_prop = gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class);

        this.whoAmI_prop = whoAmI_prop;
    }

    /**
     * Does nothing unless the flag is true and the image view holds a drawable. The drawable is
     * cast to BitmapDrawable, so it must be backed by a bitmap.
     */
    private void openSocialMedia(View v, ImageView image, Boolean allowSocialMediaSharing) {
        if (allowSocialMediaSharing != null) {

            if (allowSocialMediaSharing) {
                Drawable drawable = image.getDrawable();

                if (drawable != null) {
                    Bitmap bmp = ((BitmapDrawable) drawable).getBitmap();

                    ContentResolver cr = v.getContext().getContentResolver();
                    // insertImage writes the bitmap to the shared media store with the title Share
                    // and returns the new content URI as text, or null if the insert fails.
                    String img = MediaStore.Images.Media.insertImage(cr, bmp, "Share", null);

                    Uri pngUri = Uri.parse(img);


                    // Create the share intent and start the share activity
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("image/*");
                    // The content URI is passed as the stream so the receiving app reads the image
                    // from the media store.
                    share.putExtra(Intent.EXTRA_STREAM, pngUri);
                    v.getContext().startActivity(Intent.createChooser(share, "Share Your Picture!"));
                }
            }
        }
    }

    private void setImage(int number, String attid, Context context, ImageView communityImage, String doc) {

        // For a record with group event id G and attachment id A, the path ends in the GroupEvents
        // schema id, then G, then A.
        String attUrl = "https://api.example/v1.0/"
                + "resource/" + whoAmI_prop.getSchemaId("GroupEvents")
                + "/" + doc +  "/"
                + attid;
        // The token is read on every call but only used when the client is first built.
        String authorization = "Bearer " + identity_prop.getAuthorization();

        if (picasso == null) {
            // Building from the application context means the shared client does not hold the
            // context of any one view.
            picasso = AuthorizedPicasso.builder(context.getApplicationContext(), authorization).build();
        }
        picasso.load(attUrl).into(communityImage);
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
        // Releases the client. Setting the field to null lets a reattached adapter build a new
        // one.
        if (picasso != null) {
            picasso.shutdown();
            picasso = null;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder myViewHolder, final int i) {
        // A null approval flag is shown as Pending. Outside MyBlog mode the status text is left as
        // inflated.
        if (sender != null && sender.equals("MyBlog")) {
            if (galleryDataList.get(i).getIsApproved() != null && galleryDataList.get(i).getIsApproved()) {
                myViewHolder.statusText.setText("Approved");
                myViewHolder.statusText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_approved,0,0,0);
            } else {
                myViewHolder.statusText.setText("Pending");
                myViewHolder.statusText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_pending,0,0,0);
            }
        }

        setImage(i, galleryDataList.get(i).getAttachmentId()
                , myViewHolder.communityImage.getContext(),  myViewHolder.communityImage,galleryDataList.get(i).getGroupEventId());
        // In MyBlog mode each card gets a click listener that takes no action.
        if (sender != null && sender.equals("MyBlog")) {
            myViewHolder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        View v;

        v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.community_blog_page_, viewGroup, false);

        return new MyViewHolder(v);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView communityImage;

        TextView statusText;

        CardView cardView;

        public MyViewHolder(View view) {
            super(view);

            communityImage = (ImageView) view.findViewById(R.id.image_bikercommunity);
            // The status label is the view with id community_name in the community_blog_page_
            // layout.
            statusText = (TextView) view.findViewById(R.id.community_name);
            cardView = (CardView) view.findViewById(R.id.community_cardview);
        }
    }
}
