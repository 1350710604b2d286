/*
 * Hosts either the feedback list or the concerns list on one screen. The "ListType" extra picks
 * the fragment: exactly "My Feedbacks" adds MyFeedbackFragment, and any other value, including a
 * missing extra, adds MyConcernFragment. The title text is set to match the chosen fragment.
 */
package com.syvovio.bajajfeedback.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvovio.bajajfeedback.R;
import com.syvovio.bajajfeedback.fragments.MyConcernFragment;
import com.syvovio.bajajfeedback.fragments.MyFeedbackFragment;
import com.syvovio.bajajutil.activity.BaseActivity;

public class ViewActivity extends BaseActivity {

    ImageView backButton;
    TextView titleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);



        Intent intent = getIntent();
        String listType = intent.getStringExtra("ListType");


        setContentView(R.layout.activity_view);

        // Looked up only after setContentView, because the view exists only once the layout is
        // inflated.
        titleText = (TextView) findViewById(R.id.btn_back_text);

        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M)
        {
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setStatusBarColor(getResources().getColor(R.color.white_pb));
        }

        if(listType!= null && listType.equals("My Feedbacks"))
        {
            MyFeedbackFragment myFeedbackFragment = new MyFeedbackFragment();
            FragmentTransaction ftCustomer=getSupportFragmentManager().beginTransaction();
            // The fragment is placed in fragmentListLinearLayout, so the layout set above must
            // contain that container.
            ftCustomer.add(R.id.fragmentListLinearLayout,myFeedbackFragment);
            titleText.setText("My Feedbacks");
            ftCustomer.commit();

        }
        else
        {
            MyConcernFragment myConcernFragment = new MyConcernFragment();
            FragmentTransaction ftInbox=getSupportFragmentManager().beginTransaction();
            ftInbox.add(R.id.fragmentListLinearLayout,myConcernFragment);

            titleText.setText("My Concerns");
            ftInbox.commit();
        }

        //Back Button
        backButton = (ImageView) findViewById(R.id.btn_back);
        // The back arrow finishes the activity, returning to whichever screen started it.
        backButton.setOnClickListener((View v)-> finish());
    }
}
