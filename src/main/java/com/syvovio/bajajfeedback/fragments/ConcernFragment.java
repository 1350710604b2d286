/*
 * Shows a two-tile grid for raising a concern, Sales and Service, plus a button that opens the
 * user's own concern list. newInstance stores an origin tag in the arguments, onCreate reads it
 * back, and onCreateView binds the views before localizedLanguage hands over to setView, which
 * fills the grid. Taps reach onMenuItemSelected through RecyclerTouchListener. The tile position
 * picks the concern type, and NewConcernActivity is started with the origin tag and the host
 * intent's ParentOrganizationId. The host activity must be a FeedbackActivity, because its caption
 * list is read through a cast.
 */
package com.syvovio.bajajfeedback.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.syvovio.b2c.api.model.CustomCaption;
import com.syvovio.bajajfeedback.R;
import com.syvovio.bajajfeedback.activity.FeedbackActivity;
import com.syvovio.bajajfeedback.activity.NewConcernActivity;
import com.syvovio.bajajfeedback.activity.ViewActivity;
import com.syvovio.bajajfeedback.adapters.FeedbackAdapter;
import com.syvovio.bajajfeedback.models.FeedbackData;
import com.syvovio.bajajfeedback.util.RecyclerTouchListener;
import com.syvovio.bajajutil.listeners.OnItemSelectedListener;

import java.util.ArrayList;

public class ConcernFragment extends Fragment implements OnItemSelectedListener {

    private static final String activityFrom="";
    /**
     * Origin tag taken from the arguments in onCreate. It is handed to the adapter and forwarded
     * as the ActivityFrom extra, and stays null when the fragment has no arguments.
     */
    private String _activityFrom;
    String parentOrganizationId;
    View rootView;
    Button callUsButton,myConcernsButton;
    TextView feedbackQuestionView;
    String phone ,email;




    /**
     * Runs from onCreateView after rootView and myConcernsButton are bound, since the setView call
     * at its end uses both.
     */
    private void localizedLanguage(){


        // No captions are applied on this screen; the list is only walked.
        if(this.getActivity()!=null && ((FeedbackActivity) this.getActivity()).customCaptionList !=null
                && ((FeedbackActivity) this.getActivity()).customCaptionList.size()>0) {
            for (CustomCaption obj : ((FeedbackActivity) this.getActivity()).customCaptionList) {
            }
        }
        setView();
    }



    public ConcernFragment() {
        // Required empty public constructor
    }


    /**
     * Puts the tag into the arguments under the same key that onCreate reads, so the value is
     * still there when the system re-creates the fragment.
     */
    public static ConcernFragment newInstance(String activityFrom) {
        ConcernFragment fragment = new ConcernFragment();
        Bundle args = new Bundle();
        args.putString("", activityFrom);
        fragment.setArguments(args);
        return fragment;
    }

    private void setView() {
        RecyclerView recyclerView = rootView.findViewById(R.id.recycle_feedback);
        email = this.getActivity().getIntent().getStringExtra("Email");
        phone = this.getActivity().getIntent().getStringExtra("Phone");
        ArrayList<FeedbackData> feedbackDataArrayList = new ArrayList<>();
        // Tile order is the contract with onMenuItemSelected: index 0 is Sales and index 1 is
        // Service, and with two grid columns both sit on one row.
        feedbackDataArrayList.add(new FeedbackData("Sales", R.drawable.ic_products_selected));
        feedbackDataArrayList.add(new FeedbackData("Service", R.drawable.ic_services_selected));


        myConcernsButton.setVisibility(View.VISIBLE);
        myConcernsButton.setOnClickListener(view -> {
            viewMyConcerns();
        });

        FeedbackAdapter mAdapter = new FeedbackAdapter(feedbackDataArrayList, this.getActivity(),_activityFrom);
        recyclerView.setLayoutManager(new GridLayoutManager(this.getActivity(), 2));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
        // Every tap hands the adapter position to onMenuItemSelected; long presses go to
        // onMenuLongClick, which does nothing.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this.getActivity(), recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                onMenuItemSelected(view, position);
            }

            @Override
            public void onLongClick(View view, int position) {
                onMenuLongClick(view, position);
            }
        }));
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is built with the public constructor instead of
        // newInstance.
        if (getArguments() != null) {
            _activityFrom = getArguments().getString("");
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_new_feedback, container, false);
        callUsButton=rootView.findViewById(R.id.button_callus);
        myConcernsButton =rootView.findViewById(R.id.myFeedbackButton);
        feedbackQuestionView = rootView.findViewById(R.id.feedbackQuestion);
        feedbackQuestionView.setText(R.string.concern_for);
        myConcernsButton.setText("My Concerns");
        // Called last, after all three views are bound, because setView needs myConcernsButton and
        // rootView.
        localizedLanguage();
        return rootView;
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }


    @Override
    public void onMenuItemSelected(View view, int position) {
        Intent intent;

        // Example: a tap on the second tile gives position 1, so NewConcernActivity starts with
        // ConcernType Service. Any position other than 0 or 1 returns without starting anything.
        switch (position) {
            case 0:
                intent = new Intent(this.getActivity(), NewConcernActivity.class);
                // Read again from the host intent on each tap and added only when present, as is
                // the origin tag below.
                parentOrganizationId = this.getActivity().getIntent().getStringExtra("ParentOrganizationId");
                if (parentOrganizationId != null) {
                    intent.putExtra("ParentOrganizationId", parentOrganizationId);
                }
                if(_activityFrom!=null){
                    intent.putExtra("ActivityFrom", _activityFrom);
                }
                intent.putExtra("ConcernType", "Sales");
                break;
            case 1:
                intent = new Intent(this.getActivity(), NewConcernActivity.class);
                parentOrganizationId = this.getActivity().getIntent().getStringExtra("ParentOrganizationId");
                if (parentOrganizationId != null) {
                    intent.putExtra("ParentOrganizationId", parentOrganizationId);
                }
                if(_activityFrom!=null){
                    intent.putExtra("ActivityFrom", _activityFrom);
                }
                intent.putExtra("ConcernType", "Service");
                break;
            default:
                return;
        }

        startActivity(intent);
    }


    @Override
    public void onMenuLongClick(View view, int position) {
    }
    /**
     * Opens ViewActivity in its My Concerns list mode; no origin tag is passed with it.
     */
    public void viewMyConcerns() {

            Intent intent = new Intent(this.getActivity(), ViewActivity.class);
            intent.putExtra("ListType", "My Concerns");
            startActivity(intent);
        }


}
