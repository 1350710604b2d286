/*
 * Supplies the pages of a login and sign-up pager. Position 0 builds a LoginFragment that receives
 * the hosting activity, and position 1 builds a SignUpFragment. The tab count comes from the
 * caller, and any other position yields null, so numOfTabs must be at most two.
 */
package com.syvovio.bajajconnect.adapters;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.syvovio.bajajconnect.fragments.LoginFragment;
import com.syvovio.bajajconnect.fragments.SignUpFragment;

public class TabPageAdapter extends FragmentPagerAdapter {

    private int numOfTabs;
    Activity mActivity;

    public TabPageAdapter(FragmentManager fm, int numOfTabs, Activity mActivity) {
        super(fm);
        this.numOfTabs = numOfTabs;
        this.mActivity = mActivity;
    }

    @Override
    public int getCount() {
        return numOfTabs;
    }

    /**
     * FragmentPagerAdapter calls this only when it holds no fragment for the position yet, so each
     * page is built once and then reused.
     */
    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return LoginFragment.newInstance("LoginFragment, Instance 1", mActivity);
            case 1:
                return SignUpFragment.newInstance("SignUpFragment, Instance 1");
            default:
                return null;
        }
    }
}
