/*
 * Hosts a two-tab pager of blog lists for a joined ride, with the tab strip drawn as a pair of
 * left and right segments. The ride data travels through the arguments as JSON and is restored
 * into the static rideData each time the view is created, while the community name and id go
 * straight to JoinedRideBlogsTabAdapter. A page-change listener moves the tab selection when the
 * pager is swiped, and the tab listener moves the pager and repaints both segments, so the two
 * stay in step in either direction.
 */
package com.syvovio.bajajcommunity.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.TabItem;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.syvovio.b2c.api.model.RideDetailData;
import com.syvovio.bajajcommunity.R;
import com.syvovio.bajajcommunity.adapters.JoinedRideBlogsTabAdapter;

public class CommunityJoinedBlogsFragment extends BaseFragment {
    /**
     * Static because JoinedRideBlogsTabAdapter reads it when it is built; onCreateView sets it from
     * this instance's arguments just before that.
     */
    public static RideDetailData rideData;
    TabLayout tabLayout;
    ViewPager viewPager;
    TabItem allBlogsTab;
    TabItem myBlogsTab;
    JoinedRideBlogsTabAdapter blogsTabAdapter;


    /**
     * Serializing the ride into the Bundle with Gson lets a recreated fragment rebuild it from its
     * arguments.
     */
    public static CommunityJoinedBlogsFragment newInstance(String msg, RideDetailData rideDetailsData,String communityName,String communityId) {
        CommunityJoinedBlogsFragment fragment = new CommunityJoinedBlogsFragment();
        Bundle args = new Bundle();
        args.putString("msg", msg);
        args.putString("communityName", communityName);
        args.putString("communityId", communityId);
        args.putString("rideData", new Gson().toJson(rideDetailsData));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.community_joined_ride_blogs, container, false);

        tabLayout = view.findViewById(R.id.couumnityjoinedgallerytablayout);
        // Child 0 of the TabLayout is the strip holding one view per tab. The first tab gets the
        // selected background up front to match the pager's starting page 0 before any selection
        // event fires.
        LinearLayout tabStrip = ((LinearLayout) tabLayout.getChildAt(0));
        (tabStrip.getChildAt(0)).setBackground(view.getContext().getDrawable(R.drawable.tab_rect_selected_bg_left));
        (tabStrip.getChildAt(1)).setBackground(view.getContext().getDrawable(R.drawable.tab_rect_unselected_bg_right));
        allBlogsTab = view.findViewById(R.id.allblogs);
        myBlogsTab = view.findViewById(R.id.myblogs);
        viewPager = view.findViewById(R.id.communitygalleryviewPager);
        rideData = new Gson().fromJson(getArguments().getString("rideData"), RideDetailData.class);
        // The tab count comes from the TabItems declared in the layout, so the adapter gets one
        // page per declared tab.
        blogsTabAdapter = new JoinedRideBlogsTabAdapter(getChildFragmentManager(), tabLayout.getTabCount(), (Activity) view.getContext(), this,getArguments().getString("communityName"),getArguments().getString("communityId"));
        viewPager.setAdapter(blogsTabAdapter);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                // Strip painting expects exactly two tabs: position 0 pairs selected-left with
                // unselected-right, and position 1 swaps them.
                if (tab.getPosition() == 0) {
                    LinearLayout tabStrip = ((LinearLayout) tabLayout.getChildAt(0));
                    (tabStrip.getChildAt(0)).setBackground(view.getContext().getDrawable(R.drawable.tab_rect_selected_bg_left));
                    (tabStrip.getChildAt(1)).setBackground(view.getContext().getDrawable(R.drawable.tab_rect_unselected_bg_right));
                }
                if (tab.getPosition() == 1) {
                    LinearLayout tabStrip = ((LinearLayout) tabLayout.getChildAt(0));
                    (tabStrip.getChildAt(0)).setBackground(view.getContext().getDrawable(R.drawable.tab_rect_unselected_bg_left));
                    (tabStrip.getChildAt(1)).setBackground(view.getContext().getDrawable(R.drawable.tab_rect_selected_bg_right));
                }

            }

            // Left empty because onTabSelected repaints both segments itself.
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


        return view;
    }

}
