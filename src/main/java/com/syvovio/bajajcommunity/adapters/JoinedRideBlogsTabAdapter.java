/*
 * Reads the ride data from the static field on CommunityJoinedBlogsFragment once, at construction,
 * and passes that reference to each blog page it creates. A later reassignment of the static field
 * is not seen by an adapter that already exists.
 */
package com.syvovio.bajajcommunity.adapters;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.syvovio.b2c.api.model.RideDetailData;
import com.syvovio.bajajcommunity.fragments.CommunityJoinedBlogsFragment;
import com.syvovio.bajajcommunity.fragments.CommunityJoinedRidesBlogsAllBlogsFragment;
import com.syvovio.bajajcommunity.fragments.CommunityJoinedRidesBlogsMyBlogsFragment;

/**
 * Two blog pages for a ride, all blogs and the user's own. Both get the same ride data, community
 * name and community id.
 */
public class JoinedRideBlogsTabAdapter extends FragmentPagerAdapter {

    private int numOfTabs;
    Activity activity;
    RideDetailData rideData;
    String communityName, communityId;

    public JoinedRideBlogsTabAdapter(FragmentManager fm, int NumOfTabs, Activity activity, CommunityJoinedBlogsFragment communityJoinedBlogsFragment, String communityName, String communityId) {
        super(fm);
        this.numOfTabs = NumOfTabs;
        this.activity = activity;
        // Captured once from the static field, so that field must be set before the adapter is
        // constructed.
        rideData = CommunityJoinedBlogsFragment.rideData;
        this.communityName = communityName;
        this.communityId = communityId;
    }

    @Override
    public int getCount() {
        // Only positions 0 and 1 produce a page, so a count above two would make getItem return
        // null for the extra tabs.
        return numOfTabs;
    }

    @Override
    public Fragment getItem(int position) {

        switch (position) {
            case 0:
                return CommunityJoinedRidesBlogsAllBlogsFragment.newInstance("CommunityJoinedRidesBlogsAllBlogsFragment, Instance 1", rideData, communityName, communityId);
            case 1:
                return CommunityJoinedRidesBlogsMyBlogsFragment.newInstance("CommunityJoinedRidesBlogsMyBlogsFragment, Instance 1", rideData, communityName, communityId);
            default:
                return null;
        }
    }
}
