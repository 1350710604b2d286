/*
 * Hosts a tabbed feedback screen whose tabs and look depend on the "ActivityFrom" intent extra.
 * onCreate reads the stored identity and provisioning data and the intent extras, then picks which
 * TabLayout to use. For a language code other than en-US it first loads localized captions from
 * the server and builds the ViewPager in that callback; otherwise it builds the pager at once.
 * setupViewPager chooses the tab set, and ViewPagerAdapter supplies fragments and titles from two
 * parallel lists. The activity also receives the CALL_PHONE permission result and passes the
 * stored phone number to the feedback fragment.
 */
package com.syvovio.bajajfeedback.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvovio.b2c.api.BajajApplication;
import com.syvovio.b2c.api.model.ContactSchemaLanguage;
import com.syvovio.b2c.api.model.CustomCaption;
import com.syvovio.b2c.api.model.Identity;
import com.syvovio.b2c.api.model.Provision;
import com.syvovio.bajajfeedback.R;
import com.syvovio.bajajfeedback.fragments.ConcernFragment;
import com.syvovio.bajajfeedback.fragments.FeedbackFragment;
import com.syvovio.bajajfeedback.fragments.MyConcernFragment;
import com.syvovio.bajajfeedback.fragments.MyFeedbackFragment;
import com.syvovio.bajajutil.activity.BaseActivity;
import com.syvovio.bajajutil.util.CheckPermission;
import com.syvovio.bajajutil.util.Storage;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeedbackActivity extends BaseActivity {
    /**
     * Request code shared by the permission request and the re-request dialog below;
     * onRequestPermissionsResult reacts only to this value.
     */
    public static final int PERMISSION_REQUEST_CALL = 111;
    private String _activityFrom;
    /**
     * Phone number taken from the "Phone" extra; it is used only when the call permission is
     * granted.
     */
    String phone;
    Identity identity;
    Provision provision;
    String parentOrganizationId;
    String email;
    ImageView backButton;
    TextView backText;
    /**
     * Default English tab titles. localizedLanguage replaces them before setupViewPager reads
     * them, so on the localized path they are final only once the caption loop has run.
     */
    public String NewFeedback = "New Feedback";
    public String MyConcerns = "My Concerns";
    public String languageCode;
    public List<CustomCaption> customCaptionList;

    /**
     * Fetches the Feedback schema's captions for languageCode and only then builds the ViewPager,
     * so on this path the tabs appear after the response arrives. Without a connection it shows
     * the internet dialog and the pager is not built.
     */
    private void localizedLanguage() {
        if (checkForInternet()) {
            showProgressDialog();
            BajajApplication.getmAPIService().localizedlanguageprofile(provision.getSchemaId("Feedback"), languageCode, "Bearer " + identity.getAuthorization()).enqueue(new Callback<ContactSchemaLanguage>() {
                @Override
                public void onResponse(Call<ContactSchemaLanguage> call, Response<ContactSchemaLanguage> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        ContactSchemaLanguage schemaLanguage = response.body();
                        // An empty or missing caption list keeps the English defaults, but the
                        // pager below is still built.
                        if (schemaLanguage.getCustomCaptions() != null && schemaLanguage.getCustomCaptions().size() > 0) {
                            customCaptionList = schemaLanguage.getCustomCaptions();
                            if (customCaptionList != null)
                                for (CustomCaption caption : customCaptionList) {
                                    if (caption.getSystemName().equalsIgnoreCase("New Feedback")) {
                                        NewFeedback = caption.getMessage();
                                    }
                                    if (caption.getSystemName().equalsIgnoreCase("My Concerns")) {
                                        MyConcerns = caption.getMessage();
                                    }
                                    if (caption.getSystemName().equalsIgnoreCase("Feedback")) {
                                        backText.setText(caption.getMessage());
                                    }
                                }
                        }
                        // The pager is built here rather than in onCreate because setupViewPager
                        // reads NewFeedback and MyConcerns, which are settled only after the loop
                        // above. tabLayout was already chosen in onCreate.
                        viewPager = (ViewPager) findViewById(R.id.viewpager);
                        setupViewPager(viewPager);
                        tabLayout.setupWithViewPager(viewPager);
                        hideProgressDialog();
                    } else {
                        hideProgressDialog();
                        Errorpopup("   Something went wrong, Please try again later   ");
                        // A rejected or empty response shows the error and closes the screen.
                        finish();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<ContactSchemaLanguage> call, @NonNull Throwable t) {
                    // A transport failure shows the error but leaves the screen open with no
                    // pager.
                    hideProgressDialog();
                    Errorpopup("   Something went wrong, Please try again later   ");
                }
            });
        } else {
            showInternetDialog();
        }
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            String[] permissions,
            int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSION_REQUEST_CALL:
                // An empty grantResults array, which the platform reports when the request is
                // interrupted, takes the same path as a denial.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
                    if (fragmentList.size() > 0) {
                        for (Fragment f : fragmentList) {
                            // Compares exact class names, so only a FeedbackFragment itself
                            // receives the call, not a subclass. Only the first match found is
                            // used.
                            if (f.getClass().getName().equals(FeedbackFragment.class.getName())) {
                                ((FeedbackFragment) f).placeCall(phone);
                                break;
                            }
                        }
                    }
                } else {
                    // shouldShowRequestPermissionRationale returns true after a plain denial, so
                    // this dialog passes the permission and request code to ask again. Once the
                    // user has chosen not to be asked again it returns false, and the other dialog
                    // is shown with no permission and code 0.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                            Manifest.permission.CALL_PHONE)) {
                        CheckPermission.openPermissionConfirmDialog(FeedbackActivity.this, Manifest.permission.CALL_PHONE,
                                PERMISSION_REQUEST_CALL,
                                "If you don't grant the permission, then the application will not behave properly", false);
                    } else {
                        CheckPermission.openPermissionConfirmDialog(FeedbackActivity.this, null, 0,
                                "Application Needs your permission to make Phone Calls", true);
                    }
                }
                break;
        }
    }

    /**
     * Restyles the screen for the PB origin. It makes the toolbar, card, tab container and pager
     * transparent over a gradient, shows the alternate tab strip in place of the standard one, and
     * sets an Arial back label. Its TabLayout and ViewPager are local variables, so the fields are
     * not changed.
     */
    private void SetPBTheme() {
        backText.setTextColor(getResources().getColor(R.color.orange_pb));
        backText.setTextSize(16);
        backButton.setImageDrawable(getDrawable(R.drawable.ic_copy_pb));
        Toolbar toolbarLayout = (Toolbar) findViewById(R.id.feedbacktoolbarlayout);
        LinearLayout mainLiner = (LinearLayout) findViewById(R.id.feedbacklinearlayout);
        mainLiner.setBackground(getResources().getDrawable(R.drawable.gradient_pb));

        CardView cardView = (CardView) findViewById(R.id.feedbacklayout);
        cardView.setCardBackgroundColor(Color.TRANSPARENT);
        toolbarLayout.setBackgroundColor(Color.TRANSPARENT);

        Typeface face = ResourcesCompat.getFont(getApplicationContext(), R.font.arial);
        LinearLayout tablayout = (LinearLayout) findViewById(R.id.tabfeedback_layout);
        tablayout.setBackgroundColor(Color.TRANSPARENT);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setVisibility(View.GONE);
        TabLayout tabLayout_pb = (TabLayout) findViewById(R.id.tabs_pb);
        tabLayout_pb.setVisibility(View.VISIBLE);
        tabLayout_pb.setBackground(getResources().getDrawable(R.drawable.tab_background));
        tabLayout_pb.setSelectedTabIndicator(getResources().getDrawable(R.drawable.tab_selectedbackground));
        backText.setTypeface(face);
        // Overrides the size of 16 set at the top of the method, so the label ends at 14.
        backText.setTextSize(14);
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setBackgroundColor(Color.TRANSPARENT);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * getExtras() requires the launching intent to carry extras. Each branch assigns the tabLayout
     * field before the pager is built, because both the direct path and the localizedLanguage
     * callback call setupWithViewPager on it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        Gson gson = new Gson();
        identity = gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class);
        provision = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);
        _activityFrom = getIntent().getExtras().getString("ActivityFrom");
        parentOrganizationId = getIntent().getExtras().getString("ParentOrganizationId");
        phone = getIntent().getExtras().getString("Phone");
        email = getIntent().getExtras().getString("Email");
        languageCode = Storage.getInstance().getString("LanguageCode");
        backText = (TextView) findViewById(R.id.btn_back_text);
        backButton = (ImageView) findViewById(R.id.btn_back);
        backButton.setOnClickListener(view -> finish());
        // PB uses the tabs_pb strip and a dark status bar. IB, and any other or missing origin,
        // use the standard tabs strip and a white status bar.
        if (_activityFrom != null && _activityFrom.equals("PB")) {
            backText.setText("Feedback");
            tabLayout = (TabLayout) findViewById(R.id.tabs_pb);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().setStatusBarColor(getResources().getColor(R.color.black_pb_feedback));
            }
            // A null code or "en-US" keeps the English titles and builds the pager immediately.
            if (languageCode != null && !languageCode.equals("en-US")) {
                localizedLanguage();
            } else {
                viewPager = (ViewPager) findViewById(R.id.viewpager);
                setupViewPager(viewPager);
                tabLayout.setupWithViewPager(viewPager);
            }
            // Runs right after the pager is built or the caption request is started, so the theme
            // is applied before any localized response returns.
            SetPBTheme();
        } else if (_activityFrom != null && _activityFrom.equals("IB")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().setStatusBarColor(getResources().getColor(R.color.white_pb));
            }
            backText.setText("Feedback");
            tabLayout = (TabLayout) findViewById(R.id.tabs);
            if (languageCode != null && !languageCode.equals("en-US")) {
                localizedLanguage();
            } else {
                viewPager = (ViewPager) findViewById(R.id.viewpager);
                setupViewPager(viewPager);
                tabLayout.setupWithViewPager(viewPager);
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().setStatusBarColor(getResources().getColor(R.color.white_pb));
            }
            backText.setText("Feedback");
            tabLayout = (TabLayout) findViewById(R.id.tabs);
            if (languageCode != null && !languageCode.equals("en-US")) {
                localizedLanguage();
            } else {
                viewPager = (ViewPager) findViewById(R.id.viewpager);
                setupViewPager(viewPager);
                tabLayout.setupWithViewPager(viewPager);
            }
        }
    }

    private TabLayout tabLayout;
    private ViewPager viewPager;

    /**
     * IB gets New Feedback and My Concerns tabs, and Domestic gets two tabs with the fixed titles
     * Feedback and Concern. Any other origin, including PB and null, gets three tabs. Only the IB
     * branch uses the localized MyConcerns value; the three-tab set gives its last two tabs fixed
     * text.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        if (_activityFrom != null && _activityFrom.equals("IB")) {
            adapter.addFragment(FeedbackFragment.newInstance(_activityFrom), NewFeedback);
            adapter.addFragment(new MyConcernFragment(), MyConcerns);
        } else if (_activityFrom != null && _activityFrom.equals("Domestic")) {
            adapter.addFragment(FeedbackFragment.newInstance(_activityFrom), "Feedback");
            adapter.addFragment(ConcernFragment.newInstance(_activityFrom), "Concern");
        } else {
            adapter.addFragment(FeedbackFragment.newInstance(_activityFrom), NewFeedback);
            adapter.addFragment(new MyFeedbackFragment(), "My Feedbacks");
            adapter.addFragment(new MyConcernFragment(), "My Concerns");
        }
        viewPager.setAdapter(adapter);

    }

    /**
     * Keeps fragments and titles in two lists whose indexes line up, so position n maps to the nth
     * fragment and the nth title.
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

        /**
         * The only way pages are added; adding both values together keeps the two lists the same
         * length.
         */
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
