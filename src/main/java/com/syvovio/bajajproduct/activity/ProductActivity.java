/*
 * Shows a two-tab product screen whose pages come from ProductTabPagerAdapter, built with the
 * layout's tab count and the "ParentOrganizationId" extra. A page-change listener moves the tab
 * indicator when the user swipes, and the tab-selected listener moves the pager when a tab is
 * tapped, so both stay in step. The tab selection is also drawn by swapping background drawables
 * on the first two tab views.
 */
package com.syvovio.bajajproduct.activity;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.syvovio.bajajproduct.R;
import com.syvovio.bajajproduct.adapters.ProductTabPagerAdapter;
import com.syvovio.bajajutil.activity.BaseActivity;

public class ProductActivity extends BaseActivity implements View.OnClickListener {
    private TabLayout tabLayout;
    Button backButton;
    String parentOrganizationId;


    @Override
    public void onClick(View view) {
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding object returned here is discarded; views are still found by id below.
        DataBindingUtil.setContentView(this, R.layout.activity_product);

        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        tabLayout = (TabLayout) findViewById(R.id.tablayout);

        backButton = (Button) findViewById(R.id.btnBack);
        backButton.setText("Explore Products");
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The intent must carry extras, or getExtras() returns null and this line throws before
        // the tabs are set up.
        parentOrganizationId=getIntent().getExtras().getString("ParentOrganizationId");



        ((LinearLayout) tabLayout.getChildAt(0)).getChildAt(0).
                setBackground(getDrawable(R.drawable.tab_rect_selected_bg_left));
        ((LinearLayout) tabLayout.getChildAt(0)).getChildAt(1).
                setBackground(getDrawable(R.drawable.tab_rect_unselected_bg_right));

        //Creating our pager adapter
        ProductTabPagerAdapter adapter = new ProductTabPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount(),parentOrganizationId);

        //Adding adapter to pager
        viewPager.setAdapter(adapter);

        //Adding onTabSelectedListener to swipe views
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // Tapping a tab sets the pager page and repaints both backgrounds; swipes reach this
        // listener through the page-change listener, so they get the same repaint.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                // Only positions 0 and 1 are handled; the left and right drawables keep the two
                // tabs looking joined while the selected one is highlighted.
                if (tab.getPosition() == 0) {
                    ((LinearLayout) tabLayout.getChildAt(0)).getChildAt(0).
                            setBackground(getDrawable(R.drawable.tab_rect_selected_bg_left));
                    ((LinearLayout) tabLayout.getChildAt(0)).getChildAt(1).
                            setBackground(getDrawable(R.drawable.tab_rect_unselected_bg_right));
                }
                if (tab.getPosition() == 1) {
                    ((LinearLayout) tabLayout.getChildAt(0)).getChildAt(0).
                            setBackground(getDrawable(R.drawable.tab_rect_unselected_bg_left));
                    ((LinearLayout) tabLayout.getChildAt(0)).getChildAt(1).
                            setBackground(getDrawable(R.drawable.tab_rect_selected_bg_right));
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
