package com.syvovio.bajajfeedback_pb.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvovio.b2c.api.model.CustomCaption;
import com.syvovio.bajajfeedback_pb.R;
import com.syvovio.bajajfeedback_pb.fragments.FeedbackFragment;
import com.syvovio.bajajfeedback_pb.fragments.MyConcernFragment;
import com.syvovio.bajajfeedback_pb.fragments.MyFeedbackFragment;
import com.syvovio.bajajutil.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts this module's feedback tabs: new feedback (service feedback, complaint/query/suggestion,
 * rate app), my feedbacks and my concerns. The fragments and MyConcernAdapter read
 * customCaptionList and the connectivity helpers from this host.
 */
public class FeedbackActivity extends BaseActivity {

    /**
     * Captions of the stored language; none are loaded here, so the fragments keep their own
     * English texts.
     */
    public List<CustomCaption> customCaptionList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setStatusBarColor(getResources().getColor(R.color.black_pb_feedback));
        }
        ImageView backButton = findViewById(R.id.btn_back);
        backButton.setOnClickListener(view -> finish());
        ((TextView) findViewById(R.id.btn_back_text)).setText("Feedback");
        findViewById(R.id.tabs).setVisibility(View.GONE);

        // The tab order is the one the other feedback hosts use for the PB variant.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(FeedbackFragment.newInstance(getIntent().getStringExtra("ActivityFrom")), "New Feedback");
        adapter.addFragment(new MyFeedbackFragment(), "My Feedbacks");
        adapter.addFragment(new MyConcernFragment(), "My Concerns");
        ViewPager viewPager = findViewById(R.id.viewpager);
        viewPager.setAdapter(adapter);
        ((TabLayout) findViewById(R.id.tabs_pb)).setupWithViewPager(viewPager);
    }

    /**
     * Fragments and their titles in two parallel lists.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }
}
