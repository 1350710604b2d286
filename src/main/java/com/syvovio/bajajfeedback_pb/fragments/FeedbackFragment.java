/*
 * Shows a two-column grid of three feedback options and starts the matching action when one is
 * tapped. The service option opens NewFeedbackActivity, the complaint option opens
 * NewConcernPBActivity, and the rate option opens a store page through an implicit view intent.
 * The order of options built in setView must match the switch cases 0, 1 and 2 in
 * onMenuItemSelected. An origin string passed to newInstance is kept in _activityFrom and
 * forwarded as the ActivityFrom extra, along with the host intent's ParentOrganizationId when
 * present.
 */
package com.syvovio.bajajfeedback_pb.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syvovio.b2c.api.BajajApplication;
import com.syvovio.bajajfeedback_pb.R;
import com.syvovio.bajajfeedback_pb.activity.NewConcernPBActivity;
import com.syvovio.bajajfeedback_pb.activity.NewFeedbackActivity;
import com.syvovio.bajajfeedback_pb.adapters.FeedbackAdapter;
import com.syvovio.bajajfeedback_pb.models.FeedbackData;
import com.syvovio.bajajfeedback_pb.util.RecyclerTouchListener;
import com.syvovio.bajajutil.listeners.OnItemSelectedListener;

import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link FeedbackFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class FeedbackFragment extends Fragment implements OnItemSelectedListener {

    /**
     * Root of the inflated layout; setView finds its children through it, so setView must run
     * after inflation.
     */
    View rootView;
    /**
     * Created in the constructor; setView builds and hands the adapter its own local list instead.
     */
    ArrayList<FeedbackData> feedbackList;
    TextView questionTextView;

    String appFeedbackTitle = "App Feedback";
    String productServiceTitle = "Product/Service feedback";
    String cancelText = "CANCEL";
    /**
     * Bundle key shared by newInstance when storing the origin argument and onCreate when reading
     * it back.
     */
    private static final String activityFrom = "";
    /**
     * Origin read from the arguments; it stays null without them, and then no ActivityFrom extra
     * is sent.
     */
    private String _activityFrom;
    /**
     * Read from the host activity's intent extras; parentOrganizationId is read again on every
     * tap.
     */
    String parentOrganizationId, phone, email;

    public static final int PERMISSION_REQUEST_CALL = 111;

    /**
     * The framework recreates fragments through a no-argument constructor, so inputs travel in the
     * arguments Bundle instead.
     */
    public FeedbackFragment() {
        // Required empty public constructor
        feedbackList = new ArrayList<>();
    }

    /**
     * Wraps setView so a setup error is printed rather than failing view creation.
     */
    private void localizedLanguage() {
        try {
            setView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Stores the origin string in the arguments Bundle, where it survives fragment recreation.
     */
    public static FeedbackFragment newInstance(String param1) {
        FeedbackFragment fragment = new FeedbackFragment();
        Bundle args = new Bundle();
        args.putString(activityFrom, param1);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds the option tiles, attaches the adapter and grid, and routes taps to
     * onMenuItemSelected.
     */
    private void setView() {
        try {
            RecyclerView recyclerView = rootView.findViewById(R.id.recycle_feedback);
            email = getActivity().getIntent().getStringExtra("Email");
            phone = getActivity().getIntent().getStringExtra("Phone");

            // This order fixes the positions: 0 is service feedback, 1 is
            // complaint/query/suggestion and 2 is rate app, matching the cases in
            // onMenuItemSelected.
            ArrayList<FeedbackData> feedbackList = new ArrayList<>();
            feedbackList.add(new FeedbackData("Service feedback", R.drawable.ic_services_pb_feedback));
            feedbackList.add(new FeedbackData("Complaint/ Query/ Suggestion", R.drawable.ic_message_pb));
            feedbackList.add(new FeedbackData("Rate App", R.drawable.ic_ktm));

            ScrollView scrollView=rootView.findViewById(R.id.feedbackFragmentScroll);
            scrollView.setBackgroundColor(Color.TRANSPARENT);

            // The adapter also receives the origin string.
            FeedbackAdapter adapter = new FeedbackAdapter(feedbackList, getActivity(), _activityFrom);

            // With two spans, the three tiles fill one full row and half of a second.
            RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(adapter);


            // Taps are caught by RecyclerTouchListener rather than the adapter, and reach this
            // fragment's OnItemSelectedListener methods with the adapter position.
            recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), recyclerView, new RecyclerTouchListener.ClickListener() {
                @Override
                public void onClick(View view, final int position) {
                    onMenuItemSelected(view, position);
                }

                @Override
                public void onLongClick(View view, int position) {
                    onMenuLongClick(view, position);
                }
            }));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Reads the origin argument once at creation; exceptions are printed so creation continues.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            if (getArguments() != null) {
                _activityFrom = getArguments().getString(activityFrom);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Inflates the layout, finds the question text, then builds the grid through
     * localizedLanguage.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_new_feedback_pb, container, false);
        questionTextView = rootView.findViewById(R.id.feedbackQuestion);
        localizedLanguage();
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Long presses are received but do nothing.
     */
    @Override
    public void onMenuLongClick(View view, int position) {

    }

    @Override
    public void onMenuItemSelected(View inputView, int position) {
        // Only positions 0 to 2 have cases; any other position falls through and does nothing.
        switch (position) {
            case 0:
                try {

                    // The analytics event is posted before the intent is built, so it is recorded
                    // even if the launch fails.
                    BajajApplication.postAnalyticsActions("MC FEEDBACK BIKE SERVICING CLICK EVENT", "MC FEEDBACK BIKE SERVICING CLICK EVENT");
                    Intent intent = new Intent(inputView.getContext(), NewFeedbackActivity.class);
                    intent.putExtra("FeedbackTypeName", "Service Feedback");
                    intent.putExtra("FeedbackType", "Service");
                    // Read at tap time from the intent that started the host activity.
                    parentOrganizationId = getActivity().getIntent().getStringExtra("ParentOrganizationId");
                    if (parentOrganizationId != null) {
                        intent.putExtra("ParentOrganizationId", parentOrganizationId);
                    }
                    if (_activityFrom != null) {
                        intent.putExtra("ActivityFrom", _activityFrom);
                    }
                    // Each case has its own catch, so a failure in one option never reaches the
                    // others.
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                try {
                    BajajApplication.postAnalyticsActions("MC CONCERN CLICK EVENT", "MC CONCERN CLICK EVENT");
                    // Unlike case 0, no feedback type or type name extras are set for this screen.
                    Intent i = new Intent(getActivity(), NewConcernPBActivity.class);

                    parentOrganizationId = getActivity().getIntent().getStringExtra("ParentOrganizationId");
                    if (parentOrganizationId != null) {
                        i.putExtra("ParentOrganizationId", parentOrganizationId);
                    }
                    if (_activityFrom != null) {
                        i.putExtra("ActivityFrom", _activityFrom);
                    }
                    startActivity(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                try {
                    // Screen analytics is posted only while the fragment is attached.
                    if(getActivity()!=null) {
                        BajajApplication.postAnalyticsScreen(getActivity(), "MC FEEDBACK APP RATE SCREEN", "MC FEEDBACK APP RATE SCREEN");
                    }
                    // ACTION_VIEW on a web URL lets the system pick an app to open it; with no
                    // handler installed, startActivity throws ActivityNotFoundException, which the
                    // catch prints.
                    Intent implicitIntent = new Intent(Intent.ACTION_VIEW);
                    implicitIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.servicecompanion&hl=en"));
                    startActivity(implicitIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
