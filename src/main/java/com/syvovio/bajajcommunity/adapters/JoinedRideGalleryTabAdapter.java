/*
 * Supplies two gallery pages for a ride, all images and the user's own images, both built from the
 * same ride data. That data is copied by reference from the static field on
 * CommunityJoinedGalleryFragment when the adapter is constructed, so the field must be set first.
 */
package com.syvovio.bajajcommunity.adapters;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.syvovio.b2c.api.model.RideDetailData;
import com.syvovio.bajajcommunity.fragments.CommunityJoinedGalleryFragment;
import com.syvovio.bajajcommunity.fragments.CommunityJoinedRidesGalleryAllImagesFragment;
import com.syvovio.bajajcommunity.fragments.CommunityJoinedRidesGalleryMyImagesFragment;

public class JoinedRideGalleryTabAdapter extends FragmentPagerAdapter {

    private int numOfTabs;
    Activity activity;
    RideDetailData rideData;


    public JoinedRideGalleryTabAdapter(FragmentManager fm, int NumOfTabs, Activity activity, CommunityJoinedGalleryFragment communityJoinedGalleryFragment) {
        super(fm);
        this.numOfTabs = NumOfTabs;
        this.activity = activity;
        // Later changes to the static field are not seen by this adapter, since the reference is
        // copied only once here.
        rideData = CommunityJoinedGalleryFragment.rideData;
    }

    @Override
    public int getCount() {
        // Only positions 0 and 1 produce a page, so a count above two leaves the extra tabs with
        // null fragments.
        return numOfTabs;
    }

    @Override
    public Fragment getItem(int position) {

        switch (position) {
            case 0:
                return CommunityJoinedRidesGalleryAllImagesFragment.newInstance("CommunityJoinedRidesGalleryAllImagesFragment, Instance 1", rideData);
            case 1:
                return CommunityJoinedRidesGalleryMyImagesFragment.newInstance("CommunityJoinedRidesGalleryMyImagesFragment, Instance 1", rideData);
            default:
                return null;
        }
    }
}
