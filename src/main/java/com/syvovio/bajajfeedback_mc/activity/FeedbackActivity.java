/*
 * Shows a two-tab feedback screen, with a feedback form and a concern list, in a ViewPager.
 * onCreate rebuilds the stored identity and provision with Gson and reads the launch extras. For
 * English, or when no language code is stored, it builds the tabs at once. Otherwise
 * localizedLanguage first fetches captions from the API and builds the tabs in the response
 * callback. Switching to the second tab logs an analytics screen and opens a popup that offers to
 * dial a call-centre number. The inner adapter keeps fragments and titles in two parallel lists.
 */
package com.syvovio.bajajfeedback_mc.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvovio.b2c.api.BajajApplication;
import com.syvovio.b2c.api.model.ContactSchemaLanguage;
import com.syvovio.b2c.api.model.CustomCaption;
import com.syvovio.b2c.api.model.Identity;
import com.syvovio.b2c.api.model.Provision;
import com.syvovio.bajajfeedback_mc.R;
import com.syvovio.bajajfeedback_mc.fragments.ConcernFragment;
import com.syvovio.bajajfeedback_mc.fragments.FeedbackFragment;
import com.syvovio.bajajutil.activity.BaseActivity;
import com.syvovio.bajajutil.util.Storage;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeedbackActivity extends BaseActivity {

    private ViewPager viewPager;
    private TabLayout tabLayout;

    /**
     * Value of the "ActivityFrom" extra, passed to both fragments through newInstance, so it must
     * be read before setupViewPager runs.
     */
    private String _activityFrom;


    /**
     * Read from Storage under "LanguageCode". A null value or "en-US" skips the localization
     * request.
     */
    public String languageCode;
    Identity identity;
    Provision provision;
    TextView backText;
    ImageView backButton;

    /**
     * Default labels. localizedLanguage replaces them with the message of any caption whose system
     * name matches, ignoring case.
     */
    public String NewFeedback = "New Feedback";
    public String MyConcerns = "My Concerns";

    /**
     * Captions from the localization response. It stays null on the English path or when the
     * response carries no captions.
     */
    public List<CustomCaption> customCaptionList;

    /**
     * Launch extras. Each is null when its key is absent from the extras.
     */
    String parentOrganizationId;
    String phone;
    String email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_feedback_mc);

            // Identity supplies the bearer token and provision the schema id, both used by
            // localizedLanguage. Gson returns null for a null JSON string.
            Gson gson = new Gson();
            String json = Storage.getInstance().getString("Identity");
            identity = gson.fromJson(json, Identity.class);
            String provisionJsom = Storage.getInstance().getString("ProvisionData");
            provision = gson.fromJson(provisionJsom, Provision.class);

            BajajApplication.postAnalyticsScreen(this, "MC FEEDBACK MENU SCREEN", "MC FEEDBACK MENU SCREEN");

            // Requires the launching intent to carry extras. Any exception during setup is caught
            // at the end of onCreate and printed, and the remaining steps are skipped.
            _activityFrom = getIntent().getExtras().getString("ActivityFrom");
            parentOrganizationId = getIntent().getExtras().getString("ParentOrganizationId");
            phone = getIntent().getExtras().getString("Phone");
            email = getIntent().getExtras().getString("Email");
            languageCode = Storage.getInstance().getString("LanguageCode");

            backText = findViewById(R.id.btn_back_text);
            backButton = findViewById(R.id.btn_back);
            backButton.setOnClickListener(view -> {
                finish();
            });
            // From API 23 on, the fullscreen flag is cleared and the status bar is tinted white.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().setStatusBarColor(getResources().getColor(R.color.white_pb));
            }

            // Default title. On the localized path it is replaced by the message of a "Feedback"
            // caption.
            backText.setText("Feedback");

            tabLayout = findViewById(R.id.tabs);

            // Only the English path builds the tabs here. For other languages the pager stays
            // empty until the caption request succeeds.
            if (languageCode == null || languageCode.equals("en-US")) {
                viewPager = findViewById(R.id.viewpager);
                setupViewPager(viewPager);
                tabLayout.setupWithViewPager(viewPager);
                viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Position 0 is the feedback tab and 1 the concern tab, matching the
                        // addFragment order in setupViewPager. The listener fires only when the
                        // page changes, so the first page's analytics come from the call near the
                        // top of onCreate. Each switch to the concern tab opens the popup again.
                        if (position == 0) {
                            BajajApplication.postAnalyticsScreen(FeedbackActivity.this, "MC FEEDBACK MENU SCREEN", "MC FEEDBACK MENU SCREEN");
                        } else if (position == 1) {
                            BajajApplication.postAnalyticsScreen(FeedbackActivity.this, "MC FEEDBACK CONCERN MENU SCREEN", "MC FEEDBACK CONCERN MENU SCREEN");
                            concernPopup();
                        }

                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
            } else {
                localizedLanguage();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests localized captions for the feedback schema, then builds the tabs with the
     * translated labels. It needs identity and provision to be non-null. Otherwise the exception
     * rises into onCreate's catch.
     */
    private void localizedLanguage() {
        // Without internet only the internet dialog is shown, and the tabs are never built.
        if (checkForInternet()) {
            showProgressDialog();
            // The schema id is looked up under "Feedback", and the token is sent as "Bearer " plus
            // the stored authorization. The call is asynchronous, and Retrofit on Android delivers
            // the callbacks on the main thread.
            BajajApplication.getmAPIService().localizedlanguageprofile(provision.getSchemaId("Feedback"), languageCode, "Bearer " + identity.getAuthorization()).
                    enqueue(new Callback<ContactSchemaLanguage>() {
                        @Override
                        public void onFailure(@NonNull Call<ContactSchemaLanguage> call, @NonNull Throwable t) {
                            // A network failure shows an error but leaves the activity open with
                            // no tabs.
                            hideProgressDialog();
                            Errorpopup("   Something went wrong, Please try again later   ");
                        }

                        @Override
                        public void onResponse(Call<ContactSchemaLanguage> call, Response<ContactSchemaLanguage> response) {
                            try {
                                if (response.isSuccessful() && response.body() != null) {
                                    ContactSchemaLanguage localizedLanguage = response.body();
                                    // A null or empty caption list keeps the English defaults, but
                                    // the tabs are still built below.
                                    if (localizedLanguage.getCustomCaptions() != null && localizedLanguage.getCustomCaptions().size() > 0) {
                                        customCaptionList = localizedLanguage.getCustomCaptions();

                                        if (customCaptionList != null) {
                                            // For example, a caption with system name "my
                                            // concerns" and message M sets MyConcerns to M. If two
                                            // captions match the same name, the later one wins.
                                            for (CustomCaption captions : customCaptionList) {
                                                if (captions.getSystemName() != null) {
                                                    if (captions.getSystemName().equalsIgnoreCase("New Feedback")) {
                                                        NewFeedback = captions.getMessage();
                                                    }
                                                    if (captions.getSystemName().equalsIgnoreCase("My Concerns")) {
                                                        MyConcerns = captions.getMessage();
                                                    }

                                                    if (captions.getSystemName().equalsIgnoreCase("Feedback")) {
                                                        backText.setText(captions.getMessage());
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    // Same tab setup and page listener as the English path in
                                    // onCreate, run only after a successful response.
                                    viewPager = findViewById(R.id.viewpager);
                                    setupViewPager(viewPager);
                                    tabLayout.setupWithViewPager(viewPager);
                                    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                        @Override
                                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                                        }

                                        @Override
                                        public void onPageSelected(int position) {
                                            if (position == 0) {
                                                BajajApplication.postAnalyticsScreen(FeedbackActivity.this, "MC FEEDBACK MENU SCREEN", "MC FEEDBACK MENU SCREEN");
                                            } else if (position == 1) {
                                                BajajApplication.postAnalyticsScreen(FeedbackActivity.this, "MC FEEDBACK CONCERN MENU SCREEN", "MC FEEDBACK CONCERN MENU SCREEN");
                                                concernPopup();
                                            }

                                        }

                                        @Override
                                        public void onPageScrollStateChanged(int state) {

                                        }
                                    });
                                    hideProgressDialog();

                                } else {
                                    hideProgressDialog();
                                    Errorpopup("   Something went wrong, Please try again later   ");
                                    finish();
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } else {
            showInternetDialog();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Builds a dialog from a custom layout with a message, a Cancel button and a Call button.
     * Cancel only closes the dialog and leaves the concern tab selected.
     */
    private void concernPopup() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // The popup cannot be dismissed with back or an outside tap. Cancel is the only way
            // out, and it leaves the concern tab open.
            builder.setCancelable(false);
            View dialogView = this.getLayoutInflater().inflate(R.layout.concer_fragment_popup, null);
            TextView text = dialogView.findViewById(R.id.PopupText);
            // The message is fixed English text and is not localized.
            text.setText("If feedback is not given, please contact the call centre 5550100000");
            Button cancel = dialogView.findViewById(R.id.popupCancel);
            Button call = dialogView.findViewById(R.id.popupCall);

            builder.setView(dialogView);
            // show() returns the created dialog. It is kept so the Cancel listener can close it.
            DialogInterface dialog = builder.show();

            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.cancel();
                }
            });
            call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Dialing does not close the popup, so it is still showing when the user
                    // returns from the dialer.
                    placeCall("5550100000");
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * ACTION_DIAL with a tel: URI opens the dialer with the number prefilled. The user must still
     * press call, so no call permission is needed.
     */
    private void placeCall(String number) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + number));
        startActivity(intent);
    }


    /**
     * Feedback goes at index 0 and Concern at index 1, with fixed tab labels. Exceptions are
     * printed, leaving the pager without an adapter.
     */
    private void setupViewPager(ViewPager viewPager) {
        try {
            ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
            adapter.addFragment(FeedbackFragment.newInstance(_activityFrom), "Feedback");
            adapter.addFragment(ConcernFragment.newInstance(_activityFrom), "Concern");
            viewPager.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Index i in the fragment list pairs with index i in the title list. FragmentPagerAdapter
     * keeps the created fragments in the given FragmentManager.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }


        @Override
        public Fragment getItem(int position) {
            // Positions come from the pager, which is bounded by getCount. Any other position
            // would throw IndexOutOfBoundsException.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        /**
         * Appends to both lists together, which keeps fragment and title at the same index.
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
