/*
 * Supplies the fragments for a pager whose tab count is set by the caller. Position 0 gives a new
 * AllProductsForRideFragment and position 1 a new MyProductInterestsFragment, and both receive the
 * fragment manager and instance name passed to the constructor. Any other position returns null.
 */
package com.syvovio.bajajproduct.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.syvovio.bajajproduct.fragments.AllProductsForRideFragment;
import com.syvovio.bajajproduct.fragments.MyProductInterestsFragment;

public class ProductTabPagerAdapter extends FragmentPagerAdapter {

    private int numOfTabs;
    String instanceName;
    FragmentManager fragmentManager;

    public ProductTabPagerAdapter(FragmentManager fm, int NumOfTabs, String _instanceName) {
        super(fm);
        this.numOfTabs = NumOfTabs;
        this.fragmentManager = fm;
        instanceName = _instanceName;
    }

    @Override
    public int getCount() {
        // getItem builds only positions 0 and 1, so a count above 2 would hand the pager a null
        // fragment for the extra tabs.
        return numOfTabs;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when its FragmentManager does not already hold a
        // fragment for the position, so a new instance is not created on every swipe.
        switch (position) {
            case 0:
                return AllProductsForRideFragment.newInstance("AllProductsForRideFragment, Instance 1", fragmentManager, instanceName);
            case 1:
                return MyProductInterestsFragment.newInstance("ProductInterestsFragment, Instance 1", fragmentManager, instanceName);
            default:
                return null;
        }
    }
}
