/*
 * Supplies the two pages of the test-ride booking pager. Position 0 is a MyTestRidesFragment and
 * position 1 a ProductInterestsFragment, and each receives the FragmentManager and parent
 * organization id given to the constructor. The page count is the caller's numOfTabs, and any
 * other position returns null, so the count must be at most two.
 */
package com.syvovio.bajajconnect.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.syvovio.bajajconnect.fragments.ProductInterestsFragment;
import com.syvovio.bajajproduct.fragments.MyTestRidesFragment;

public class TestRideBookingPageAdapter extends FragmentPagerAdapter {
    private int numOfTabs;
    /**
     * The same manager that goes to the superclass, kept so each page fragment receives it as
     * well.
     */
    FragmentManager fragmentManager;
    String ParentOrganizationId;

    public TestRideBookingPageAdapter(FragmentManager fm, int numOfTabs, String ParentOrganizationId) {
        super(fm);
        this.numOfTabs = numOfTabs;
        this.fragmentManager = fm;
        this.ParentOrganizationId = ParentOrganizationId;
    }

    @Override
    public int getCount() {
        return numOfTabs;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return MyTestRidesFragment.newInstance("MyTestRidesFragment, Instance 1", fragmentManager, ParentOrganizationId);
            case 1:
                return ProductInterestsFragment.newInstance("ProductInterestsFragment, Instance 1", fragmentManager, ParentOrganizationId);
            default:
                return null;
        }
    }

}
