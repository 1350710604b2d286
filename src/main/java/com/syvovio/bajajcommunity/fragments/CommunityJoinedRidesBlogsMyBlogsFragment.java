/*
 * Shows the signed-in contact's own blog entries for one ride in a two-column staggered grid with
 * spacing, plus an add button that opens the blog editor. onCreateView restores the ride and
 * community values from the arguments and the identity and provision from Storage, starts an
 * asynchronous fetch narrowed by contact id, then binds an adapter over the list that fetch
 * created. On success, setBlogsData rebinds the grid to the entries of type "Blog". Here the
 * community name travels under the lowercase key "communityname", so newInstance and onCreateView
 * must keep using the same key.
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
import com.syvovio.bajajutil.util.GridSpacingItemDecoration;
import com.syvovio.bajajutil.util.Storage;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommunityJoinedRidesBlogsMyBlogsFragment extends BaseFragment{

    /**
     * From the stored "Identity" JSON; supplies both the bearer token and the contact id that
     * limits the fetch to this user's attachments.
     */
    public Identity identity_prop;
    /**
     * From the stored "ProvisionData" JSON; supplies the "GroupEventAttachments" schema id.
     */
    public Provision whoAmI_prop;
    /**
     * Replaced by a new list on each online fetch and filled in the callback; onCreateView's
     * adapter wraps the list as it stood when the request was started.
     */
    private List<Datum> myBlogs;
    ImageButton addBlogButton;
    /**
     * Set from rideDetail only when a fetch starts; null if the first fetch ran offline.
     */
    public   String rideId ;
    /**
     * Read from this instance's arguments, which newInstance fills, in onCreateView.
     */
    RideDetailData rideDetail ;
    String communityName, communityEventId;

    /**
     * Stores ride and community values in the arguments bundle; onCreateView reads them back into
     * this instance's fields, which the add button also uses.
     */
    public static CommunityJoinedRidesBlogsMyBlogsFragment newInstance(String msg, RideDetailData rideDetailData, String communityName, String communityEventId) {
        CommunityJoinedRidesBlogsMyBlogsFragment communityJoinedRidesBlogsMyBlogsFragment = new CommunityJoinedRidesBlogsMyBlogsFragment();

        final Bundle args = new Bundle();
        args.putString("msg", msg);
        args.putString("communityname", communityName);
        args.putString("communityEventId", communityEventId);
        args.putString("rideDetail", new Gson().toJson(rideDetailData));
        communityJoinedRidesBlogsMyBlogsFragment.setArguments(args);

        return communityJoinedRidesBlogsMyBlogsFragment;
    }


    /**
     * The count check keeps the spacing from stacking: onCreateView has already added one
     * decoration, so the count is 1 here and no second one is added. Without the check, each
     * successful fetch would add another and widen the gaps.
     */
    private void setBlogsData(List<Datum> list, View view) {

        RecyclerView recyclerView = view.findViewById(R.id.blogallblogs_recycler);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(1, 4, true));
        }
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);
        // The "MyBlog" tag goes to BlogAdapter in place of the "AllBlog" tag used by the all-blogs
        // screen.
        RecyclerView.Adapter adapter = new BlogAdapter(list, rideId,"MyBlog");
        recyclerView.setAdapter(adapter);

    }
    /**
     * Follows the all-blogs fetch but calls getMyRideImages, which also takes the contact id. The
     * view passed in must contain blogallblogs_recycler, as the root from onCreateView does,
     * because setBlogsData looks the recycler up in it.
     */
    public void getMyRideImages(final View view) {

        if (checkForInternet()) {

            try {
                rideId = rideDetail.getDocumentId();
                final Context context = view.getContext();
                // A new list on each call, so a repeated call drops earlier results instead of
                // appending to them.
                myBlogs = new ArrayList<>();

                showProgressDialog();

                // Request parameters are the schema id, ride id, contact id and "Bearer "-prefixed
                // token; the callbacks run after the request completes.
                Call<AllProductList> call = BajajApplication.getmAPIService().getMyRideImages(whoAmI_prop.getSchemaId("GroupEventAttachments"),
                        rideId,
                        identity_prop.getContactId(),
                        "Bearer " + identity_prop.getAuthorization()
                );

                call.enqueue(new Callback<AllProductList>() {
                    @Override
                    public void onResponse(Call<AllProductList> call, Response<AllProductList> response) {

                        // Closed first, so the dialog goes away whatever the response contains.
                        hideProgressDialog();

                        // Any unsuccessful status, missing body, unsuccessful flag or null data
                        // leaves the grid as onCreateView bound it, with no message.
                        if (response != null) {
                            if (response != null && response.isSuccessful() && response.body() != null) {
                                if (response.body() != null && response.body().getIsRequestSuccessfull()) {

                                    if (response.body().getData() != null) {

                                        for (com.syvovio.b2c.api.model.Datum attachment : response.body().getData()) {
                                            // Only entries of type "Blog" are shown; other
                                            // attachment types in the same response, and gallery
                                            // images without a type, are dropped.
                                            if ("Blog".equals(attachment.getType())) {
                                                myBlogs.add(attachment);
                                            }
                                        }

                                        // Runs once after filtering, even when no entry matched,
                                        // which shows an empty grid.
                                        setBlogsData(myBlogs, view);

                                    }


                                }
                            }
                        }

                    }

                    @Override
                    public void onFailure(Call<AllProductList> call, Throwable t) {
                        hideProgressDialog();
                        // Unlike the exception path, this failure is not logged; only a toast is
                        // shown.
                        Toast.makeText(context, "Request failed", Toast.LENGTH_SHORT).show();
                    }
                });

            } catch (Exception e) {

                // Reached when building the call throws, for example when rideDetail or
                // identity_prop is null.
                e.printStackTrace();
                hideProgressDialog();
                Toast.makeText(view.getContext(), "Request failed", Toast.LENGTH_SHORT).show();

            }

        } else {

            showInternetDialog();

        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.community_joined_ride_blog_allblogs, container, false);


        Gson gson = new Gson();
        // Null when the fragment was not built through newInstance, leaving the ride and community
        // fields null.
        Bundle args = getArguments();
        if (args != null) {
            communityName = args.getString("communityname");
            communityEventId = args.getString("communityEventId");
            rideDetail = gson.fromJson(args.getString("rideDetail"), RideDetailData.class);
        }
        // If a Storage key holds no string, Gson returns null, and the fetch then fails inside its
        // try block.
        Provision whoAmI = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);
        identity_prop = gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class);
        whoAmI_prop = whoAmI;

        // Sends only the community name and event id to the editor.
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

        // Async: the adapter bound below wraps myBlogs as the fetch left it, empty while the
        // request is pending; setBlogsData replaces it on success.
        getMyRideImages(root);

        // Both screens inflate the same layout, so the recycler id matches. This adds the first
        // spacing decoration, which setBlogsData then detects through the count.
        RecyclerView recyclerView = root.findViewById(R.id.blogallblogs_recycler);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(1, 4, true));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);
        // myBlogs and rideId are null here when a first creation takes the offline branch.
        RecyclerView.Adapter adapter = new BlogAdapter(myBlogs, rideId,"MyBlog");
        recyclerView.setAdapter(adapter);

        return root;
    }
}
