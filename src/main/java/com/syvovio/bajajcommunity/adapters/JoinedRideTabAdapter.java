package com.syvovio.bajajcommunity.adapters;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.syvovio.b2c.api.model.Datum;
import com.syvovio.b2c.api.model.RideDetailData;
import com.syvovio.bajajcommunity.fragments.CommunityJoinedBlogsFragment;
import com.syvovio.bajajcommunity.fragments.CommunityJoinedGalleryFragment;
import com.syvovio.bajajcommunity.fragments.CommunityJoinedInfoFragment;
import com.syvovio.bajajcommunity.fragments.CommunityRideMemberFragment;

import java.util.List;

/**
 * Pages of a joined ride: info, members, gallery and blogs. rideId is the ride list document the
 * screen was opened with and rideDocumentId the ride's own document id; the blogs are filed under
 * the ride's document id and its community's name.
 */
public class JoinedRideTabAdapter extends FragmentPagerAdapter {

    private int numOfTabs;
    Activity activity;
    FragmentManager fragmentManager;
    RideDetailData rideData;
    private List<Datum> rideMembersList;
    String communityName;
    String rideId;
    String rideDocumentId;

    public JoinedRideTabAdapter(FragmentManager fm, int NumOfTabs, Activity activity, RideDetailData rideData, List<Datum> rideMembersList, String communityName, String rideId, String rideDocumentId) {
        super(fm);
        this.numOfTabs = NumOfTabs;
        this.activity = activity;
        this.rideData = rideData;
        fragmentManager = fm;
        this.rideMembersList = rideMembersList;
        this.communityName = communityName;
        this.rideId = rideId;
        this.rideDocumentId = rideDocumentId;
    }

    @Override
    public int getCount() {
        return numOfTabs;
    }

    @Override
    public Fragment getItem(int position) {

        // The page count comes from the tabs of the layout; positions past the last page return
        // null.
        switch (position) {
            case 0:
                return CommunityJoinedInfoFragment.newInstance("CommunityJoinedInfoFragment", rideData, "Joined");
            case 1:
                return CommunityRideMemberFragment.newInstance("CommunityRideMemberFragment, Instance 1", rideId, rideMembersList, "JoinedRideTabAdapter", fragmentManager, rideDocumentId);
            case 2:
                return CommunityJoinedGalleryFragment.newInstance("CommunityJoinedGalleryFragment, Instance 1", rideData);
            case 3:
                return CommunityJoinedBlogsFragment.newInstance("CommunityJoinedBlogsFragment, Instance 1", rideData, communityName, rideDocumentId);
            default:
                return null;
        }
    }
}
