/*
 * Shows the blog entries attached to one ride in a two-column staggered grid, with an add button
 * that opens the blog editor. onCreateView decodes the ride from the arguments bundle and the
 * provision and identity from JSON in Storage, wires the button, starts an asynchronous fetch of
 * the ride's attachments, then binds an adapter over the list that fetch just created. When the
 * response arrives, only attachments of type "Blog" are kept, and setBlogsData binds a fresh
 * adapter over them. The fetch reads rideDetail, whoAmI_prop and identity_prop, so onCreateView
 * sets all three before calling it.
 */
package com.syvovio.bajajcommunity.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Toast;

import com.syvovio.b2c.api.BajajApplication;
import com.syvovio.b2c.api.model.AllProductList;
import com.syvovio.b2c.api.model.Datum;
import com.syvovio.b2c.api.model.Identity;
import com.syvovio.b2c.api.model.Provision;
import com.syvovio.b2c.api.model.RideDetailData;
import com.syvovio.bajajcommunity.R;
import com.syvovio.bajajcommunity.activity.CreateABlogActivity;
import com.syvovio.bajajcommunity.adapters.BlogAdapter;
import com.syvovio.bajajutil.util.Storage;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommunityJoinedRidesBlogsAllBlogsFragment extends BaseFragment {
    /**
     * Parsed from the stored "Identity" JSON in onCreateView; its authorization value becomes the
     * bearer token of the fetch.
     */
    public Identity identity_prop;
    /**
     * Parsed from the stored "ProvisionData" JSON; supplies the schema id looked up under
     * "GroupEventAttachments".
     */
    public Provision whoAmI_prop;
    /**
     * Replaced by a new empty list at the start of each online fetch and filled in the response
     * callback; the adapter bound in onCreateView and the one bound on success both wrap this same
     * list object.
     */
    private List<Datum> allBlogs;
    ImageButton addBlogButton;
    /**
     * Taken from rideDetail's document id only when a fetch starts, so it stays unset if the
     * device is offline.
     */
    public   String rideId ;
    /**
     * Read from this instance's arguments, which newInstance fills, in onCreateView.
     */
    RideDetailData rideDetail;
    /**
     * Read from the arguments and passed as extras to the blog editor; the ride itself is not
     * passed.
     */
    String communityName, communityEventId;

    /**
     * Requests every attachment of the ride and keeps the blog ones. With no connection it only
     * shows the internet dialog and leaves allBlogs and rideId as they were. Any exception while
     * building the call, such as a null rideDetail or whoAmI_prop, is caught: the progress dialog
     * is hidden and a toast is shown.
     */
    private void getAllRideImages(final View view) {

        if (checkForInternet()) {
            try {

                rideId = rideDetail.getDocumentId();
                final Context context = view.getContext();
                allBlogs = new ArrayList<>();

                showProgressDialog();

                // The schema id, the ride id and a "Bearer "-prefixed token form the request;
                // enqueue runs it in the background and delivers one of the two callbacks later.
                Call<AllProductList> call = BajajApplication.getmAPIService().getAllRideImages(whoAmI_prop.getSchemaId("GroupEventAttachments"),
                        rideId,
                        "Bearer " + identity_prop.getAuthorization()
                );

                call.enqueue(new Callback<AllProductList>() {
                    @Override
                    public void onResponse(Call<AllProductList> call, Response<AllProductList> response) {

                        // Hidden before any check, so the dialog closes on every response,
                        // including unsuccessful ones that show nothing.
                        hideProgressDialog();

                        // Blogs are shown only when the HTTP call succeeded, a body exists, the
                        // body reports success and it carries data; any other response leaves the
                        // empty adapter from onCreateView in place, with no message.
                        if (response != null) {
                            if (response.isSuccessful() && response.body() != null) {
                                if (response.body() != null && response.body().getIsRequestSuccessfull()) {
                                    if (response.body().getData() != null) {
                                            for (com.syvovio.b2c.api.model.Datum attachment : response.body().getData()) {
                                                // Only an exact "Blog" type matches, and a null type
                                                // fails equals without throwing; for example, a
                                                // response with two blogs and three images yields a
                                                // list of two.
                                                if ("Blog".equals(attachment.getType())) {
                                                    allBlogs.add(attachment);
                                                }
                                            }

                                            // Called once after the loop, even when nothing
                                            // matched, which binds an empty grid.
                                            setBlogsData(allBlogs, view);
                                    }
                                }
                            }
                        }

                    }

                    @Override
                    public void onFailure(Call<AllProductList> call, Throwable t) {
                        hideProgressDialog();
                        // Uses the context captured when the call was built, not the fragment's
                        // current context.
                        Toast.makeText(context, "  Request failed  ", Toast.LENGTH_SHORT).show();
                        System.out.println(t.getLocalizedMessage());
                    }
                });

            } catch (Exception e) {

                e.printStackTrace();
                hideProgressDialog();
                Toast.makeText(view.getContext(), "Request failed", Toast.LENGTH_SHORT).show();

            }

        } else {

            showInternetDialog();

        }

    }

    /**
     * Stores ride and community values in the arguments bundle; onCreateView reads them back into
     * this instance's fields, which the add button also uses.
     */
    public static CommunityJoinedRidesBlogsAllBlogsFragment newInstance(String msg,RideDetailData rideDetailData, String communityName, String communityEventId) {
        CommunityJoinedRidesBlogsAllBlogsFragment communityJoinedRidesBlogsAllBlogsFragment = new CommunityJoinedRidesBlogsAllBlogsFragment();

        final Bundle args = new Bundle();
        args.putString("msg", msg);
        args.putString("communityName", communityName);
        args.putString("communityEventId", communityEventId);
        args.putString("rideDetail", new Gson().toJson(rideDetailData));
        communityJoinedRidesBlogsAllBlogsFragment.setArguments(args);

        return communityJoinedRidesBlogsAllBlogsFragment;
    }

    /**
     * Reconfigures the grid and swaps in a new adapter over the given list, instead of notifying
     * the adapter bound in onCreateView; "AllBlog" is the tag handed to BlogAdapter.
     */
    private void setBlogsData(List<Datum> list, View view) {
        RecyclerView recyclerView = view.findViewById(R.id.blogallblogs_recycler);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);
        RecyclerView.Adapter adapter = new BlogAdapter(list,rideId,"AllBlog");
        recyclerView.setAdapter(adapter);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.community_joined_ride_blog_allblogs, container, false);

        Gson gson = new Gson();
        // Arguments are null if the fragment was not created through newInstance; the community
        // fields and rideDetail then stay null.
        Bundle args = getArguments();
        if (args != null) {
            communityName = args.getString("communityName");
            communityEventId = args.getString("communityEventId");
            rideDetail = gson.fromJson(args.getString("rideDetail"), RideDetailData.class);
        }
        // If a Storage key holds no string, Gson returns null, and the later fetch fails inside
        // its try block.
        Provision whoAmI = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);
        identity_prop = gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class);
        whoAmI_prop = whoAmI;

        addBlogButton = root.findViewById(R.id.AddBlogButton);
        addBlogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent (getContext(), CreateABlogActivity.class);
                intent.putExtra("CommunityName", communityName);
                intent.putExtra("CommunityEventId", communityEventId);
                startActivity(intent);
            }
        });
        // The request is async, so the adapter bound below starts over allBlogs as the fetch left
        // it, empty while pending; setBlogsData replaces it on success.
        getAllRideImages(root);

        // Same grid setup as setBlogsData. allBlogs and rideId here hold whatever getAllRideImages
        // set before returning, so both are null when a first creation takes the offline branch.
        RecyclerView recyclerView = root.findViewById(R.id.blogallblogs_recycler);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);
        RecyclerView.Adapter adapter = new BlogAdapter(allBlogs,rideId,"AllBlog");
        recyclerView.setAdapter(adapter);

        return root;
    }
}
