/*
 * Supplies the three pages of a ride's explore screen: ride info, ride members and chats. The info
 * and members pages share the ride data passed in, and the members page also gets the member list,
 * this adapter's fragment manager and the explore tag.
 */
package com.syvovio.bajajcommunity.adapters;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.syvovio.b2c.api.model.Datum;
import com.syvovio.b2c.api.model.RideDetailData;
import com.syvovio.bajajcommunity.fragments.CommunityJoinedChatsFragment;
import com.syvovio.bajajcommunity.fragments.CommunityJoinedInfoFragment;
import com.syvovio.bajajcommunity.fragments.CommunityRideMemberFragment;

import java.util.List;

public class RideExploreAdapter extends FragmentPagerAdapter {

    private int numOfTabs;
    Activity activity;
    FragmentManager fragmentManager;
    RideDetailData rideData;
    String exploreTag;
    private List<Datum> rideMembersList;

    public RideExploreAdapter(FragmentManager fm, int NumOfTabs, Activity activity, RideDetailData rideData, List<Datum> rideMembersList, String rideblogs, String blogTag) {
        super(fm);
        this.numOfTabs = NumOfTabs;
        this.activity = activity;
        this.rideData = rideData;
        fragmentManager = fm;
        this.rideMembersList = rideMembersList;
        // Taken from the blogTag argument and handed to the members page as its final argument.
        exploreTag = blogTag;
    }

    @Override
    public int getCount() {
        // Positions above 2 return null from getItem, so the count passed in should not exceed
        // three.
        return numOfTabs;
    }

    @Override
    public Fragment getItem(int position) {

        switch (position){

            case 0:
                // The info page is marked with "Explore" so it knows it was opened from this
                // screen.
                return  CommunityJoinedInfoFragment.newInstance("CommunityJoinedInfoFragment", rideData, "Explore");

            case 1:
                // Calls getDocumentId on rideData, so rideData must be non-null by the time the
                // members tab is requested; "RideExploreAdapter" is passed as the sender string.
                return CommunityRideMemberFragment.newInstance("CommunityRideMemberFragment, Instance 1", rideData.getDocumentId(), rideMembersList, "RideExploreAdapter",fragmentManager, exploreTag);

            case 2:
                return CommunityJoinedChatsFragment.newInstance("CommunityJoinedChatsFragment, Instance 1");

            default:
                return null;
        }

    }

}
