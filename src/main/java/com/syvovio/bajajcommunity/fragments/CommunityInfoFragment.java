/*
 * Shows a community's long description with its gallery and video attachments fetched from the
 * server. newInstance stores the community details in a static field, and onCreateView reads them
 * and loads the saved Provision and Identity records from Storage. It then calls
 * getAllGalleryImages with the community's document id, which checks connectivity, shows the
 * shared progress dialog and enqueues an asynchronous Retrofit request. On success the same
 * attachment array is filtered twice by system name, once into a horizontal gallery list and once
 * into a horizontal video list.
 */
package com.syvovio.bajajcommunity.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.syvovio.b2c.api.BajajApplication;
import com.syvovio.b2c.api.model.AllCommunityAttachment;
import com.syvovio.b2c.api.model.CommunityDetails;
import com.syvovio.b2c.api.model.Identity;
import com.syvovio.b2c.api.model.Provision;
import com.syvovio.bajajcommunity.R;
import com.syvovio.bajajcommunity.adapters.GallryAdapter;
import com.syvovio.bajajcommunity.adapters.VideoAdapter;
import com.syvovio.bajajutil.util.Storage;
import com.google.gson.Gson;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommunityInfoFragment extends BaseFragment {

    /**
     * Static, so every instance shares it, and the latest newInstance call decides which community
     * any instance displays next.
     */
    private static CommunityDetails communityDetailsData;

    public Provision whoAmI_prop;
    public Identity identity_prop;
    /**
     * Set from the group id before the request so that the gallery and video adapters built in the
     * callback receive it.
     */
    public String communityId;
    /**
     * Each heading gets its text only when the matching filtered list is non-empty.
     */
    private TextView video_textview, gallery_textview;

    private void getAllGalleryImages(String groupId, View view) {
        if (checkForInternet()) {
            try {
                communityId = groupId;
                Context context = view.getContext();
                showProgressDialog();
                // The schema id is looked up under the key GroupMaster, and the token is sent as a
                // Bearer authorization value.
                BajajApplication.getmAPIService().getAllCommunityAttachments(whoAmI_prop.getSchemaId("GroupMaster"), groupId, "Bearer " + identity_prop.getAuthorization())
                        .enqueue(new Callback<AllCommunityAttachment[]>() {
                            @Override
                            public void onResponse(Call<AllCommunityAttachment[]> call, Response<AllCommunityAttachment[]> response) {
                                // Both callbacks hide the dialog before doing anything else,
                                // including after a non-successful or empty response.
                                hideProgressDialog();
                                // A non-2xx status or an empty body leaves both lists without
                                // adapters and both headings unset.
                                if (response != null && response.isSuccessful() && response.body() != null) {

                                    setGalleryData(response.body(), view);
                                    setVideoData(response.body(), view);
                                }
                            }

                            @Override
                            public void onFailure(Call<AllCommunityAttachment[]> call, Throwable t) {
                                hideProgressDialog();
                                Toast toast = Toast.makeText(context, "  Request failed  ", Toast.LENGTH_SHORT);
                                toast.show();
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else showInternetDialog();
    }


    /**
     * Only msg goes into the arguments; the details skip the Bundle and live in the static field.
     */
    public static CommunityInfoFragment newInstance(String msg, CommunityDetails communityDetails) {
        communityDetailsData = communityDetails;
        CommunityInfoFragment fragment = new CommunityInfoFragment();
        Bundle args = new Bundle();
        args.putString("msg", msg);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Keeps attachments whose system name contains gallery in any letter case; for example,
     * Event_GALLERY_1 lowercases to event_gallery_1 and matches. Null names are skipped, and a
     * name containing both gallery and video lands in both lists. The adapter is set even when the
     * list is empty.
     */
    private void setGalleryData(AllCommunityAttachment[] body, View view) {
        ArrayList<AllCommunityAttachment> allCommunityAttachments = new ArrayList<>();

        if (body.length > 0) {
            for (AllCommunityAttachment attachment : body) {

                if (attachment.getSystemName() != null && attachment.getSystemName().toLowerCase().contains("gallery")) {
                    allCommunityAttachments.add(attachment);
                }
            }


        }
        if (allCommunityAttachments.size() > 0) {
            gallery_textview.setText("Gallery");
        }
        RecyclerView rv = (RecyclerView) view.findViewById(R.id.gallaryview_recycler);
        // One span in horizontal orientation gives a single row that scrolls sideways.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 1, GridLayoutManager.HORIZONTAL, false);
        rv.setLayoutManager(layoutManager);

        rv.setItemAnimator(new DefaultItemAnimator());
        // Stops this list from dispatching nested-scroll events to its scrolling parents.
        rv.setNestedScrollingEnabled(false);
        GallryAdapter adapter = new GallryAdapter(allCommunityAttachments, communityId, "Community");
        rv.setAdapter(adapter);
    }

    /**
     * Uses the same filtering as setGalleryData but on the substring video, and feeds the video
     * list and its heading.
     */
    private void setVideoData(AllCommunityAttachment[] body, View view) {
        ArrayList<AllCommunityAttachment> allCommunityAttachments = new ArrayList<>();

        if (body.length > 0) {
            for (AllCommunityAttachment attachment : body) {
                if (attachment.getSystemName() != null && attachment.getSystemName().toLowerCase().contains("video")) {
                    allCommunityAttachments.add(attachment);
                }
            }


        }
        if (allCommunityAttachments.size() > 0) {
            video_textview.setText("Video");
        }

        RecyclerView rv = (RecyclerView) view.findViewById(R.id.vedioview_recycler);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 1, GridLayoutManager.HORIZONTAL, false);
        rv.setLayoutManager(layoutManager);

        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setNestedScrollingEnabled(false);
        VideoAdapter adapter = new VideoAdapter(allCommunityAttachments, communityId, "Community");
        rv.setAdapter(adapter);
    }

    /**
     * When no details are stored, the bare layout is returned and no request is made.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.community_joined_community_info, container, false);

        BajajApplication.postAnalyticsScreen(getActivity(), "MC COMMUNITY INFO SCREEN", "MC COMMUNITY INFO SCREEN");
        if (communityDetailsData != null) {
            ((TextView) view.findViewById(R.id.saved_community_longdescription)).setText(communityDetailsData.getLongDescription());

            // Both headings must be found before the request starts, because the callbacks write
            // to them.
            video_textview = (TextView) view.findViewById(R.id.video_textview);
            gallery_textview = (TextView) view.findViewById(R.id.gallery_textview);

            Gson gson = new Gson();
            // The saved records are read back with Gson under the keys ProvisionData and Identity;
            // they supply the schema id and the token for the request.
            Provision provision = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);

            identity_prop = gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class);

            whoAmI_prop = provision;

            getAllGalleryImages(communityDetailsData.getDocumentId(), view);


        }

        return view;
    }
}
