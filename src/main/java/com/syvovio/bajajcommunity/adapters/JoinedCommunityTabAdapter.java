/*
 * Supplies the three pages of a joined community's screen: info, members and rides. The pages are
 * built from fields on the given JoinedCommunityActivity when the pager asks for them, so those
 * fields must be set before the pager first requests a page.
 */
package com.syvovio.bajajcommunity.adapters;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.syvovio.bajajcommunity.activity.JoinedCommunityActivity;
import com.syvovio.bajajcommunity.fragments.CommunityInfoFragment;
import com.syvovio.bajajcommunity.fragments.CommunityMemberFragment;
import com.syvovio.bajajcommunity.fragments.CommunityRideFragment;

public class JoinedCommunityTabAdapter extends FragmentPagerAdapter {

    private int numOfTabs;
    Activity activity;
    JoinedCommunityActivity communityActivity;
    FragmentManager fragmentManager;

    public JoinedCommunityTabAdapter(FragmentManager fm, int NumOfTabs, Activity activity, JoinedCommunityActivity communityActivity) {
        super(fm);
        this.numOfTabs = NumOfTabs;
        this.activity = activity;
        this.communityActivity = communityActivity;
        fragmentManager = fm;
    }

    @Override
    public int getCount() {
        // Comes from the caller; positions above 2 return null from getItem, so the count passed
        // in should not exceed three.
        return numOfTabs;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return CommunityInfoFragment.newInstance("CommunityInfoFragment, Instance 1", communityActivity.communityDetailsData);
            case 1:
                // The members page gets the saved community id, a null member list, an empty
                // sender string and this adapter's fragment manager.
                return CommunityMemberFragment.newInstance("CommunityMemberFragment, Instance 1", communityActivity.savedCommunityId, null, "", fragmentManager);
            case 2:
                return CommunityRideFragment.newInstance("CommunityRideFragment, Instance 1", communityActivity.savedCommunityId);
            default:
                return null;
        }
    }

}
