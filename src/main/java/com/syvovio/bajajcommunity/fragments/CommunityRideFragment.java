/*
 * Fetches one community's group-event rides, splits them by start time into upcoming and previous
 * lists, and opens UpComingRidesActivity with whichever list the user taps. onCreateView loads the
 * identity and provision JSON from Storage, reads the community ID from the arguments, then starts
 * the asynchronous fetch. The response callback passes the data to DivideRideList, which fills the
 * two lists the click handlers later read. A tap before the response arrives sends an empty list,
 * and each launch also sets a Storage flag naming the chosen list.
 */
package com.syvovio.bajajcommunity.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.syvovio.b2c.api.BajajApplication;
import com.syvovio.b2c.api.model.Datum;
import com.syvovio.b2c.api.model.Identity;
import com.syvovio.b2c.api.model.Provision;
import com.syvovio.b2c.api.model.Ride;
import com.syvovio.bajajcommunity.R;
import com.syvovio.bajajcommunity.activity.UpComingRidesActivity;
import com.syvovio.bajajutil.util.Storage;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommunityRideFragment extends BaseFragment {
    /**
     * Both lists are filled only by DivideRideList, which clears them before filling; until the
     * response arrives they stay empty.
     */
    List<Datum> previousRides = new ArrayList<>();
    List<Datum> upcomingRides = new ArrayList<>();

    /**
     * Per instance, read back from this fragment's own arguments when its view is created.
     */
    private String mCommunityID;
    /**
     * Set in onCreateView before getRideListData runs; the request dereferences both, so it must
     * not start earlier.
     */
    Identity identity;
    Provision provision;

    private void getRideListData() {
        showProgressDialog();
        // Sends the "GroupEvents" schema ID from provision, the community ID and a Bearer header
        // built from the identity's authorization.
        BajajApplication.getmAPIService().getRideList(provision.getSchemaId("GroupEvents"), 100, 0,
                mCommunityID, "Bearer " + identity.getAuthorization()).
                enqueue(new Callback<Ride>() {
                    @Override
                    public void onResponse(Call<Ride> call, Response<Ride> response) {
                        // The dialog is hidden on every outcome; an unsuccessful response, a false
                        // success flag or empty data shows no message and leaves the lists as they
                        // were.
                        hideProgressDialog();
                        if (response.isSuccessful()) {

                            if (response.body() != null && response.body().getIsRequestSuccessfull()) {
                                // Empty data skips DivideRideList, so lists from an earlier
                                // response are not cleared.
                                if (response.body().getData() != null && response.body().getData().size() > 0) {
                                    DivideRideList(response.body().getData());
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<Ride> call, Throwable t) {
                        // A network failure only hides the dialog; nothing is retried.
                        hideProgressDialog();
                    }
                });
    }


    /**
     * Posts an analytics action on every call, before the fragment is attached or shown.
     */
    public static CommunityRideFragment newInstance(String text, String communityId) {

        CommunityRideFragment f = new CommunityRideFragment();
        Bundle b = new Bundle();
        // The text and the community ID go into the arguments so they survive recreation.
        b.putString("msg", text);
        b.putString("communityId", communityId);

        BajajApplication.postAnalyticsActions("MC COMMUNITY DETAIL RIDE CLICK EVENT", "MC COMMUNITY DETAIL RIDE CLICK EVENT");
        f.setArguments(b);

        return f;
    }

    /**
     * Clears both lists before filling them, so each call replaces the previous split rather than
     * appending to it.
     */
    public void DivideRideList(List<Datum> list) {
        upcomingRides.clear();
        previousRides.clear();
        for (Datum datum : list) {
            try {
                Date currentDate = new Date();
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH);
                Date RideDate = sdf.parse(datum.getEventStartDate());
                SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH);
                // Formatting and reparsing the current time with the ride pattern drops
                // milliseconds and reads both values in the same zone. Example: now at 09:00:00
                // and a ride at 10:00:00 the same day gives upcoming; a ride at exactly 09:00:00
                // goes to previous, because before is strict.
                Date now = sdf2.parse(simpleDateFormat.format(currentDate));

                // Rides starting after now are upcoming, the rest are previous
                if (now.before(RideDate)) {
                    upcomingRides.add(datum);
                } else {
                    previousRides.add(datum);

                }
            } catch (Exception e) {
                // A ride whose start date is null or fails to parse is logged and left out of both
                // lists; the loop goes on with the rest.
                e.printStackTrace();
            }
        }
        hideProgressDialog();

    }

    /**
     * Sends previous rides as JSON under "PreviousRidesData", marked "PreviousData", and stores
     * "previous" under the shared Storage key.
     */
    public void PreviousRides() {
        if (previousRides != null) {
            Intent previousRidesIntent = new Intent(getContext(), UpComingRidesActivity.class);
            previousRidesIntent.putExtra("PreviousRidesData", new Gson().toJson(previousRides));
            previousRidesIntent.putExtra("RideData", "PreviousData");
            Storage.getInstance().setString("IS_PREVIOUS_OR_UPCOMING", "previous");
            previousRidesIntent.putExtra("CommunityID", mCommunityID);
            startActivity(previousRidesIntent);
        }
    }

    /**
     * Same as PreviousRides but with the upcoming keys, the "UpcommingData" marker and the
     * "upcoming" flag.
     */
    public void UpcommingRides() {
        if (upcomingRides != null) {
            Intent upcomingRidesIntent = new Intent(getContext(), UpComingRidesActivity.class);
            upcomingRidesIntent.putExtra("UpcommingRidesData", new Gson().toJson(upcomingRides));
            upcomingRidesIntent.putExtra("RideData", "UpcommingData");
            upcomingRidesIntent.putExtra("CommunityID", mCommunityID);
            Storage.getInstance().setString("IS_PREVIOUS_OR_UPCOMING", "upcoming");
            startActivity(upcomingRidesIntent);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Gson gson = new Gson();
        identity = gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class);
        provision = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);
        if (getArguments() != null) {
            mCommunityID = getArguments().getString("communityId");
        }

        View v = inflater.inflate(R.layout.community_joined_community_upcoming_rides, container, false);

        BajajApplication.postAnalyticsScreen(getActivity(), "MC COMMUNITY RIDE SCREEN", "MC COMMUNITY RIDE SCREEN");
        // Runs on every view creation, so returning to this fragment fetches again and rebuilds
        // both lists.
        getRideListData();

        LinearLayout upComingLayout = v.findViewById(R.id.upcommingRides);
        // The handlers read the lists at tap time, so they reflect the latest response handled so
        // far.
        upComingLayout.setOnClickListener(view -> {
            BajajApplication.postAnalyticsActions("MC COMMUNITY DETAIL RIDE UPCOMING RIDE CLICK EVENT", "MC COMMUNITY DETAIL RIDE UPCOMING RIDE CLICK EVENT");
            UpcommingRides();
        });
        LinearLayout previousLayout = v.findViewById(R.id.previousRides);
        previousLayout.setOnClickListener(view -> {
            BajajApplication.postAnalyticsActions("MC COMMUNITY DETAIL RIDE PAST RIDE CLICK EVENT", "MC COMMUNITY DETAIL RIDE PAST RIDE CLICK EVENT");
            PreviousRides();
        });

        return v;
    }
}
