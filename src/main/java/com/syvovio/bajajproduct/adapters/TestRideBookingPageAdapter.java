/*
 * Supplies the fragments for a tabbed pager: the test-ride list on the first page and product
 * interests on the second. Both are built with the same fragment manager and argument string.
 */
package com.syvovio.bajajproduct.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.syvovio.bajajproduct.fragments.MyTestRidesFragment;
import com.syvovio.bajajconnect.fragments.ProductInterestsFragment;

public class TestRideBookingPageAdapter extends FragmentPagerAdapter {

    /**
     * Page count reported to the pager, taken as given by the caller.
     */
    private int numOfTabs;

    FragmentManager fragmentManager;
    String argument;
    public TestRideBookingPageAdapter(FragmentManager fragmentManager, int numOfTabs, String argument) {
        super(fragmentManager);
        this.numOfTabs = numOfTabs;
        this.fragmentManager = fragmentManager;
        this.argument = argument;
    }

    @Override
    public int getCount() {
        return numOfTabs;
    }

    @Override
    public Fragment getItem(int position) {
        // Only positions 0 and 1 yield a fragment and any other position returns null, so a
        // numOfTabs above 2 would hand the pager null pages.
        switch (position) {
            case 0:
                return MyTestRidesFragment.newInstance("MyTestRidesFragment, Instance 1",
                        fragmentManager,argument);
            case 1:
                return ProductInterestsFragment.newInstance("ProductInterestsFragment, Instance 1",
                        fragmentManager,argument);
            default:
                return null;
        }
    }
}
