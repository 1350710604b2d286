/*
 * Hosts a two-tab pager of image galleries for a joined ride, styled and synchronised the same way
 * as CommunityJoinedBlogsFragment. The strip's two child views get left and right segment
 * backgrounds, swipes update the selected tab, and selecting a tab moves the pager and repaints
 * both segments. The ride data is not put in the arguments: newInstance writes it straight into
 * the static rideData, which all instances share and which holds whatever the latest call passed.
 */
package com.syvovio.bajajcommunity.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabItem;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.syvovio.b2c.api.BajajApplication;
import com.syvovio.b2c.api.model.RideDetailData;
import com.syvovio.bajajcommunity.R;
import com.syvovio.bajajcommunity.adapters.JoinedRideGalleryTabAdapter;

public class CommunityJoinedGalleryFragment extends BaseFragment {
    TabLayout tabLayout;
    ViewPager viewPager;
    TabItem allImagesTab;
    TabItem myImagesTab;
    JoinedRideGalleryTabAdapter galleryTabAdapter;
    /**
     * Taken from getContext in onCreateView; the cast requires the fragment to be attached to an
     * Activity.
     */
    Activity activity;
    public static RideDetailData rideData;

    public static CommunityJoinedGalleryFragment newInstance(String msg, RideDetailData rideDetailsData) {
        rideData = rideDetailsData;
        CommunityJoinedGalleryFragment fragment = new CommunityJoinedGalleryFragment();
        Bundle args = new Bundle();
        args.putString("msg", msg);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = (Activity) getContext();
        View view = inflater.inflate(R.layout.community_joined_ride_gallery, container, false);
        // Records this screen view with the app's analytics helper, passing the same name for both
        // arguments.
        BajajApplication.postAnalyticsScreen(getActivity(), "MC COMMUNITY RIDE INFO GALLERY SCREEN", "MC COMMUNITY RIDE INFO GALLERY SCREEN");
        tabLayout = view.findViewById(R.id.couumnityjoinedgallerytablayout);
        // Paints tab 0 as selected at the start, since no selection event has fired yet.
        LinearLayout tabStrip = ((LinearLayout) tabLayout.getChildAt(0));
        (tabStrip.getChildAt(0)).setBackground(view.getContext().getDrawable(R.drawable.tab_rect_selected_bg_left));
        (tabStrip.getChildAt(1)).setBackground(view.getContext().getDrawable(R.drawable.tab_rect_unselected_bg_right));
        allImagesTab = view.findViewById(R.id.allimages);
        myImagesTab = view.findViewById(R.id.myimages);
        viewPager = view.findViewById(R.id.communitygalleryviewPager);
        // The adapter receives this fragment and a page count equal to the number of TabItems
        // declared in the layout.
        galleryTabAdapter = new JoinedRideGalleryTabAdapter(getChildFragmentManager(), tabLayout.getTabCount(), (Activity) view.getContext(), this);
        viewPager.setAdapter(galleryTabAdapter);
        // A pager swipe selects the matching tab, which in turn runs onTabSelected below and
        // repaints the strip.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                if (tab.getPosition() == 0) {
                    LinearLayout tabStrip = ((LinearLayout) tabLayout.getChildAt(0));
                    (tabStrip.getChildAt(0)).setBackground(view.getContext().getDrawable(R.drawable.tab_rect_selected_bg_left));
                    (tabStrip.getChildAt(1)).setBackground(view.getContext().getDrawable(R.drawable.tab_rect_unselected_bg_right));
                }
                // Position 1 flips both backgrounds; a third tab would get no repaint.
                if (tab.getPosition() == 1) {
                    LinearLayout tabStrip = ((LinearLayout) tabLayout.getChildAt(0));
                    (tabStrip.getChildAt(0)).setBackground(view.getContext().getDrawable(R.drawable.tab_rect_unselected_bg_left));
                    (tabStrip.getChildAt(1)).setBackground(view.getContext().getDrawable(R.drawable.tab_rect_selected_bg_right));
                }

            }

            // Nothing to do here, because onTabSelected already resets both segments.
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


        return view;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }
}
