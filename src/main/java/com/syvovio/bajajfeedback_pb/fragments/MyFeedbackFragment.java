/*
 * Shows the user's feedback records in a list, fetched from the server each time the screen is
 * created or resumed. GetMyFeedbackList reads a stored identity and provision as JSON and sends an
 * authorized request. Its asynchronous callback then either fills the RecyclerView with a
 * MyFeedbackAdapter or shows the no-data text. The inflated view and the noDataText field are
 * shared by the lifecycle methods and the callback, so onCreateView must run before a response
 * arrives. The host is cast to FeedbackActivity for the connectivity check, the offline dialog and
 * the caption list, so the fragment depends on that activity.
 */
package com.syvovio.bajajfeedback_pb.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvovio.b2c.api.BajajApplication;
import com.syvovio.b2c.api.model.CustomCaption;
import com.syvovio.b2c.api.model.Datum;
import com.syvovio.b2c.api.model.Identity;
import com.syvovio.b2c.api.model.MyFeedbackList;
import com.syvovio.b2c.api.model.Provision;
import com.syvovio.bajajfeedback_pb.R;
import com.syvovio.bajajfeedback_pb.activity.FeedbackActivity;
import com.syvovio.bajajfeedback_pb.adapters.MyFeedbackAdapter;
import com.syvovio.bajajfeedback_pb.models.FeedbackData;
import com.syvovio.bajajfeedback_pb.util.Constants;
import com.syvovio.bajajutil.util.Storage;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyFeedbackFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";


    ArrayList<FeedbackData> feedbackList = new ArrayList<>();
    private View view;
    TextView noDataText;
    String activityFrom;

    /**
     * Sets the no-data message from the caption whose system name equals "No Data", ignoring case;
     * if several match, the last one in the list wins. It runs right after the request is sent,
     * before any response, so the callback later only changes this text's visibility and colour.
     * Any exception, such as a host that is not a FeedbackActivity, is printed and the layout's
     * own text stays.
     */
    private void localizedLanguage() {
        try {
            if (getActivity() != null) {
                if (((FeedbackActivity) getActivity()).customCaptionList != null && ((FeedbackActivity) getActivity()).customCaptionList.size() > 0) {
                    List<CustomCaption> captionList = ((FeedbackActivity) getActivity()).customCaptionList;
                    for (CustomCaption caption : captionList) {
                        if (caption.getSystemName() != null && caption.getSystemName().equalsIgnoreCase("No Data")) {
                            noDataText.setText(caption.getMessage());
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public MyFeedbackFragment() {
        // Required empty public constructor
    }


    public static MyFeedbackFragment newInstance(String param1, String param2) {
        MyFeedbackFragment fragment = new MyFeedbackFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Called from both onCreateView and onResume. Because onResume follows onCreateView when the
     * fragment first appears, two requests go out then, and each successful response installs a
     * fresh adapter. Without a connection it only shows the activity's offline dialog.
     */
    public void GetMyFeedbackList() {
        if (((FeedbackActivity) getActivity()).checkForInternet()) {
            Gson gson = new Gson();
            // Both parsed objects are used without a null check, so the Identity and ProvisionData
            // storage entries must be present before this runs.
            Identity identity = gson.fromJson(Storage.getInstance().getString(Constants.Identity), Identity.class);
            Provision provision = gson.fromJson(Storage.getInstance().getString(Constants.ProvisionData), Provision.class);
            // The token is sent as "Bearer " followed by the stored authorization. The last two
            // arguments are the literal "800" and Constants.Skip, which is "0".
            Call<MyFeedbackList> getFeedbackList = BajajApplication.getmAPIService().getFeedbackList(provision.getSchemaId(Constants.Feedback), Constants.Bearer + identity.getAuthorization(), "800", Constants.Skip);
            getFeedbackList.enqueue(new Callback<MyFeedbackList>() {
                @Override
                public void onResponse(Call<MyFeedbackList> call, Response<MyFeedbackList> response) {
                    try {
                        // A response that is unsuccessful, or whose body flag is false, changes
                        // nothing on screen: the list and the no-data text stay as they were.
                        if (response.isSuccessful() && response.body().getIsRequestSuccessfull()) {
                            RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycle_myfeedback);
                            List<Datum> list = new ArrayList<Datum>();
                            list = response.body().getData();
                            if (list != null && list.size() > 0) {
                                noDataText = (TextView) view.findViewById(R.id.NoDataTextView);
                                if (noDataText.getVisibility() == View.VISIBLE) {
                                    noDataText.setVisibility(View.GONE);
                                }
                                MyFeedbackAdapter feedbackAdapter = new MyFeedbackAdapter(list, getContext(), activityFrom);
                                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                                // Reversing the layout draws the response's last element at the
                                // top, and stacking from the end keeps a short list anchored to
                                // the top.
                                layoutManager.setReverseLayout(true);
                                layoutManager.setStackFromEnd(true);
                                recyclerView.setLayoutManager(layoutManager);
                                recyclerView.setItemAnimator(new DefaultItemAnimator());
                                recyclerView.setAdapter(feedbackAdapter);
                            } else {
                                noDataText = (TextView) view.findViewById(R.id.NoDataTextView);
                                // A null or empty data list shows the message in white.
                                noDataText.setTextColor(getResources().getColor(R.color.white_pb));
                                if (noDataText.getVisibility() == View.GONE) {
                                    noDataText.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<MyFeedbackList> call, Throwable t) {

                    // A network failure shows the same no-data text as an empty result.
                    noDataText = (TextView) view.findViewById(R.id.NoDataTextView);
                    if (noDataText.getVisibility() == View.GONE) {
                        noDataText.setVisibility(View.VISIBLE);
                    }
                }
            });

        } else {
            ((FeedbackActivity) getActivity()).showInternetDialog();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            if (getArguments() != null) {
                getArguments().getString(ARG_PARAM1);
                getArguments().getString(ARG_PARAM2);
            }
            // Reads the ActivityFrom extra of the host's intent and passes it to every adapter
            // built later; it stays null when the extra is absent. Any exception here is printed
            // without stopping creation.
            activityFrom = getActivity().getIntent().getStringExtra("ActivityFrom");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.my_feedback_fragment_layout_pb, container, false);
        // Bound here so that localizedLanguage, which runs right after the request is issued, has
        // a view to update.
        noDataText = (TextView) view.findViewById(R.id.NoDataTextView);
        GetMyFeedbackList();
        localizedLanguage();

        return view;
    }


    @Override
    public void onDetach() {

        super.onDetach();
    }

    @Override
    public void onResume() {

        try {

            super.onResume();

            // Refreshes the list on every return to the screen; an exception from the call is
            // caught and printed.
            GetMyFeedbackList();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
