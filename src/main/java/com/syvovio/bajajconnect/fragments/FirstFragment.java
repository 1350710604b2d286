/*
 * Shows one banner image that Glide loads from an authenticated resource URL. newInstance stores
 * two attachment ids in the arguments, and onCreateView finds the image view and calls setImage.
 * setImage joins the base URL, an asset schema id read from stored provision data and the two ids.
 * It then sends a bearer token read from stored identity data.
 */
package com.syvovio.bajajconnect.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaderFactory;
import com.bumptech.glide.load.model.LazyHeaders;
import com.syvovio.b2c.api.BajajApplication;
import com.syvovio.b2c.api.model.Identity;
import com.syvovio.b2c.api.model.Provision;
import com.syvovio.bajajconnect.R;
import com.syvovio.bajajutil.util.Storage;
import com.google.gson.Gson;

public class FirstFragment extends Fragment {
    ImageView imgBanner;
    public FirstFragment() {
    }

    public static FirstFragment newInstance(String AttachmentId, String BannerAttachmentID) {
        FirstFragment fragment = new FirstFragment();
        Bundle args = new Bundle();
        args.putString("AttachmentId", AttachmentId);
        args.putString("BannerAttachmentID", BannerAttachmentID);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.first_frag, container, false);
         imgBanner= view.findViewById(R.id.imgBanner);
        setImage(imgBanner);
        return view;
    }
    public void setImage(ImageView imgBanner)
    {
        try {

            Gson gson=new Gson();
            // Both stored values are parsed from JSON with Gson on each call. If a value is absent
            // or parses to null, the method call on it throws, and the catch below leaves the
            // image view unchanged.
            String SchemaId=gson.fromJson(Storage.getInstance().getString("ProvisionData"),Provision.class).getSchemaId("Asset");
            String Identi=gson.fromJson(Storage.getInstance().getString("Identity"),Identity.class).getAuthorization();
            final String auth="Bearer "+Identi;
            Bundle args = getArguments();
            String BannerAttachmentID = args.getString("BannerAttachmentID");
            String AttachmentId = args.getString("AttachmentId");
            // For example, schema S1, banner B7 and attachment A3 give BASE_URL followed by
            // resource/S1/B7/A3; the banner id always comes before the attachment id.
            String url= BajajApplication.BASE_URL+"resource/"+SchemaId+"/"+BannerAttachmentID+"/"+AttachmentId;

            System.out.println("GLIDEIMAGE "+url);



            // The LazyHeaderFactory supplies the Authorization header when Glide builds the
            // request. It returns the auth string captured above, so a token stored later is not
            // seen by this load.
            GlideUrl glideUrl = new GlideUrl(url, new LazyHeaders.Builder()
                    .addHeader("Authorization", new LazyHeaderFactory() {
                        @Override
                        public String buildHeader() {
                            return auth;
                        }
                    })
                    .build());

            // Glide.with(this) ties the request to this fragment's lifecycle.
            // DiskCacheStrategy.ALL keeps both the original and the resized image on disk, keyed
            // by the URL string.
            Glide.with(this).load(glideUrl)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imgBanner);
        }catch (Exception e)
        {
            // Any failure above, including null arguments, is only printed, and no image is set.
            e.printStackTrace();
        }

    }

}
