/*
 * Shows every image attached to one ride in a two-column grid, with the add button hidden.
 * newInstance stores the ride in a static field and posts an analytics action; onCreateView posts
 * a screen event, loads the identity and provision from Storage and starts an asynchronous fetch
 * of the ride's attachments. On a successful response, every returned attachment goes to
 * RideGalleryAdapter without any type filter. No adapter is bound until that response arrives.
 */
package com.syvovio.bajajcommunity.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.syvovio.bajajcommunity.adapters.RideGalleryAdapter;
import com.syvovio.bajajutil.util.GridSpacingItemDecoration;
import com.syvovio.bajajutil.util.Storage;
import com.google.gson.Gson;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommunityJoinedRidesGalleryAllImagesFragment extends BaseFragment {

    /**
     * From the stored "Identity" JSON; its authorization value is sent as the bearer token.
     */
    public Identity identity_prop;
    /**
     * From the stored "ProvisionData" JSON; supplies the "GroupEventAttachments" schema id.
     */
    public Provision whoAmI_prop;
    ImageButton addRideButton;
    /**
     * Static, so it is shared by every instance: each fragment fetches for whichever ride the
     * latest newInstance call stored, and the ride is not kept in the arguments bundle.
     */
    static RideDetailData rideDetail;
    public   String rideId ;

    /**
     * Fetches every attachment of the ride in the static rideDetail. With no connection it only
     * shows the internet dialog.
     */
    private void getAllRideImages(final View view) {

        if (checkForInternet()) {

            try {
                rideId = rideDetail.getDocumentId();
                final Context context = view.getContext();

                showProgressDialog();

                Call<AllProductList> call = BajajApplication.getmAPIService().getAllRideImages(whoAmI_prop.getSchemaId("GroupEventAttachments"),
                        rideId,
                        "Bearer " + identity_prop.getAuthorization()
                );

                call.enqueue(new Callback<AllProductList>() {
                    @Override
                    public void onResponse(Call<AllProductList> call, Response<AllProductList> response) {

                        // Closed first, so the dialog goes away on every response, even one that
                        // is then ignored.
                        hideProgressDialog();

                        if (response != null) {
                            if (response.isSuccessful() && response.body() !=null) {
                                if(response.body()!=null&&response.body().getIsRequestSuccessfull()){
                                    if (response.body().getData()!=null) {
                                        // Unlike the blog screens, nothing is filtered: every
                                        // entry in the data list is shown.
                                        setGalleryData(response.body().getData(), view);
                                    }
                                }
                            }
                        }

                    }

                    @Override
                    public void onFailure(Call<AllProductList> call, Throwable t) {
                        hideProgressDialog();
                        // A network failure only produces a toast; the grid stays without an
                        // adapter.
                        Toast.makeText(context, "  Request failed  ", Toast.LENGTH_SHORT).show();
                    }
                });

            } catch (Exception e) {

                // Failures while building the call, such as a null rideDetail or identity_prop,
                // are only printed.
                e.printStackTrace();

            }

        } else {

            showInternetDialog();

        }

    }

    /**
     * Sets the shared ride before creating the instance and posts an analytics action on every
     * call; msg is the only value put into the arguments.
     */
    public static CommunityJoinedRidesGalleryAllImagesFragment newInstance(String msg, RideDetailData rideDetailData) {
        rideDetail = rideDetailData;
            CommunityJoinedRidesGalleryAllImagesFragment communityJoinedRidesGalleryAllImagesFragment = new CommunityJoinedRidesGalleryAllImagesFragment();

            final Bundle args = new Bundle();
            args.putString("msg", msg);
        BajajApplication.postAnalyticsActions("MC COMMUNITY DETAIL RIDE UPCOMING RIDE RIDE NAME JOIN RIDE ALL IMAGES CLICK EVENT", "MC COMMUNITY DETAIL RIDE UPCOMING RIDE RIDE NAME JOIN RIDE ALL IMAGES CLICK EVENT");
            communityJoinedRidesGalleryAllImagesFragment.setArguments(args);

            return communityJoinedRidesGalleryAllImagesFragment;
    }

    /**
     * Runs once for each successful response. It adds a spacing decoration each time and enables
     * nested scrolling, unlike the blog grids.
     */
    private void setGalleryData(List<Datum> list, View view) {
        RecyclerView recyclerView = view.findViewById(R.id.gallaryview_recycler);
        // A regular two-column grid, so rows line up, unlike the staggered blog grids.
        recyclerView.setLayoutManager(new GridLayoutManager(view.getContext(), 2));
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(1, 4, true));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(true);
        RecyclerView.Adapter adapter = new RideGalleryAdapter(list, rideId,"AllRide");
        recyclerView.setAdapter(adapter);
    }

    @SuppressLint("RestrictedApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.community_joined_ride_gallery_allimages, container, false);
        BajajApplication.postAnalyticsScreen(getActivity(),"MC COMMUNITY RIDE ALL IMAGE SCREEN", "MC COMMUNITY RIDE ALL IMAGE SCREEN");
        addRideButton = root.findViewById(R.id.AddRideButton);
        // The add button exists in this layout but is hidden, so this screen offers no upload.
        addRideButton.setVisibility(View.GONE);

        Gson gson = new Gson();
        Provision whoAmI =  gson.fromJson(Storage.getInstance().getString("ProvisionData"),Provision.class);
        identity_prop =  gson.fromJson(Storage.getInstance().getString("Identity"),Identity.class);
        whoAmI_prop = whoAmI;

        // No adapter is set beforehand, so the grid stays empty until a successful response
        // arrives.
        getAllRideImages(root);

        return root;
    }
}
