/*
 * Hosts one of two list fragments, chosen by the "ListType" intent extra, and sets the header
 * title to match. It also posts an analytics screen event and wires the back button to close the
 * activity. All setup runs inside one try block in onCreate. Any exception is printed, and the
 * activity stays open with whatever was set up before the failure.
 */
package com.syvovio.bajajfeedback_mc.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvovio.b2c.api.BajajApplication;
import com.syvovio.bajajfeedback_mc.R;
import com.syvovio.bajajfeedback_mc.fragments.MyConcernFragment;
import com.syvovio.bajajfeedback_mc.fragments.MyFeedbackFragment;
import com.syvovio.bajajutil.activity.BaseActivity;

public class ViewActivity extends BaseActivity {
    TextView titleText;
    ImageView backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        try {
            String title = getIntent().getStringExtra("ListType");
            setContentView(R.layout.activity_view_mc);
            FragmentTransaction fragmentTransaction;
            Fragment fragmentt;
            titleText = findViewById(R.id.btn_back_text);
            // On API 23 and above, the fullscreen flag is cleared so the status bar shows, and the
            // bar is tinted with the white_pb colour; older devices keep the theme's default.
            if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.M) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().setStatusBarColor(getResources().getColor(R.color.white_pb));
            }

            // Only the exact string "My Feedbacks" picks the feedback list; null, any other value
            // or a different letter case falls through to the concerns branch.
            if (title != null && title.equals("My Feedbacks")) {

                BajajApplication.postAnalyticsScreen(ViewActivity.this,"MC MY CONCERN SCREEN","MC MY CONCERN SCREEN");

                fragmentt = new MyFeedbackFragment();
                fragmentTransaction = getSupportFragmentManager()
                        .beginTransaction();
                fragmentTransaction.add(R.id.fragmentListLinearLayout, fragmentt);
                titleText.setText("My Feedbacks");
            } else {

                BajajApplication.postAnalyticsScreen(ViewActivity.this,"MC MY FEEDBACK SCREEN","MC MY FEEDBACK SCREEN");

                fragmentt = new MyConcernFragment();
                fragmentTransaction = getSupportFragmentManager()
                        .beginTransaction();
                fragmentTransaction.add(R.id.fragmentListLinearLayout, fragmentt);
                titleText.setText("My Concerns");
            }
            // One commit covers whichever branch ran, since both branches assign the transaction.
            fragmentTransaction.commit();
            backButton = findViewById(R.id.btn_back);
            backButton.setOnClickListener(v->{ViewActivity.this.finish();});

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
