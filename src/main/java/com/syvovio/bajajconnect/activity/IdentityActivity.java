/*
 * Sets up the sign-in screen. It initializes Firebase auth and a Facebook callback manager into
 * public static fields, then builds a ViewPager of tabs whose page count equals the TabLayout's
 * tab count. Tab selection and paging are linked in both directions, and each selection repaints
 * the left and right tab backgrounds. Activity results are forwarded to the login fragment.
 */
package com.syvovio.bajajconnect.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabItem;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

import com.syvovio.bajajconnect.R;
import com.syvovio.bajajconnect.adapters.TabPageAdapter;
import com.syvovio.bajajconnect.fragments.LoginFragment;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.google.firebase.auth.FirebaseAuth;

public class IdentityActivity extends BaseActivity {
    /**
     * Static and reassigned on every onCreate, so readers get the instance from the most recently
     * created IdentityActivity.
     */
    public static FirebaseAuth mAuth;
    public static CallbackManager mCallbackManager;

    Activity activity;
    TabItem tabChats;
    TabItem tabStatus;

    TabLayout tabLayout;
    ViewPager viewPager;
    TabPageAdapter pageAdapter;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The unchanged request code, result code and intent go to onReceived on the fragment
        // returned by LoginFragment.newInstance("", this).
        LoginFragment.newInstance("", this).onReceived(requestCode, resultCode, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mAuth = FirebaseAuth.getInstance();
        // The Facebook SDK is initialized before its CallbackManager is created and before the
        // layout is inflated.
        FacebookSdk.sdkInitialize(getApplicationContext());
        mCallbackManager = CallbackManager.Factory.create();
        setContentView(R.layout.activity_identity);
        activity = this;
        tabLayout = (TabLayout) findViewById(R.id.tablayout);
        tabChats = (TabItem) findViewById(R.id.tabChats);
        tabStatus = (TabItem) findViewById(R.id.tabStatus);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        ((LinearLayout) tabLayout.getChildAt(0)).getChildAt(0).setBackground(getDrawable(R.drawable.tab_rect_selected_bg_left));
        ((LinearLayout) tabLayout.getChildAt(0)).getChildAt(1).setBackground(getDrawable(R.drawable.tab_rect_unselected_bg_right));
        pageAdapter = new TabPageAdapter(getSupportFragmentManager(), tabLayout.getTabCount(), activity);
        viewPager.setAdapter(pageAdapter);

        // A swipe selects the matching tab, which also fires onTabSelected below, so the
        // backgrounds follow both swipes and taps.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                // Only positions 0 and 1 are repainted; a third tab would leave the backgrounds of
                // the first two as they were.
                if (tab.getPosition() == 0) {
                    ((LinearLayout) tabLayout.getChildAt(0)).getChildAt(0).setBackground(getDrawable(R.drawable.tab_rect_selected_bg_left));
                    ((LinearLayout) tabLayout.getChildAt(0)).getChildAt(1).setBackground(getDrawable(R.drawable.tab_rect_unselected_bg_right));
                }
                if (tab.getPosition() == 1) {
                    ((LinearLayout) tabLayout.getChildAt(0)).getChildAt(0).setBackground(getDrawable(R.drawable.tab_rect_unselected_bg_left));
                    ((LinearLayout) tabLayout.getChildAt(0)).getChildAt(1).setBackground(getDrawable(R.drawable.tab_rect_selected_bg_right));
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
