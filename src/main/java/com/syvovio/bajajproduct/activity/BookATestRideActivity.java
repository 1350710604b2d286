/*
 * Two-tab test-ride booking screen that keeps a TabLayout and a ViewPager in step. The pages come
 * from a TestRideBookingPageAdapter built with the parent organization id taken from the intent.
 * Whenever a tab is selected, its background and its neighbour's are swapped by hand between
 * left/right selected and unselected drawables.
 */
package com.syvovio.bajajproduct.activity;

import android.os.Bundle;
import android.support.design.widget.TabItem;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.syvovio.bajajproduct.R;
import com.syvovio.bajajproduct.adapters.TestRideBookingPageAdapter;
import com.syvovio.bajajutil.activity.BaseActivity;

public class BookATestRideActivity extends BaseActivity {

    TabLayout tabLayout;
    ViewPager viewPager;
    TestRideBookingPageAdapter pageAdapter;
    TabItem chatsTab, statusTab;
    String parentOrganizationId;

    public void OnBackClick(View view) {
        finish();
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booktestride);
        // Requires extras on the intent; the id is used only to build the page adapter.
        parentOrganizationId=getIntent().getExtras().getString("ParentOrganizationId");
        // Below, child 0 of the tab layout is treated as the strip holding both tab views, with
        // the left tab drawn as selected to match the pager's default first page.
        tabLayout = (TabLayout) findViewById(R.id.tablayout);


        ((LinearLayout) tabLayout.getChildAt(0)).getChildAt(0).setBackground(getDrawable(R.drawable.tab_rect_selected_bg_left));
        ((LinearLayout) tabLayout.getChildAt(0)).getChildAt(1).setBackground(getDrawable(R.drawable.tab_rect_unselected_bg_right));

        // The listener reads viewPager when a tab is selected, not when it is registered, so it
        // relies on the field being assigned further down first.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                // Only positions 0 and 1 change drawables; each branch sets both tabs so exactly
                // one looks selected.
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
        chatsTab = (TabItem) findViewById(R.id.tabChats);
        statusTab = (TabItem) findViewById(R.id.tabStatus);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        Button btnBack = (Button) findViewById(R.id.btnBack);
        btnBack.setText(" Book A Test Ride");
        btnBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                OnBackClick(v);
            }
        });
        // The tab count is passed along with the organization id, so the adapter is built for as
        // many tabs as the layout declares.
        pageAdapter = new TestRideBookingPageAdapter(getSupportFragmentManager(), tabLayout.getTabCount(),parentOrganizationId);
        viewPager.setAdapter(pageAdapter);
        // Swiping selects the matching tab, which runs onTabSelected above and updates the
        // backgrounds.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
    }

}
