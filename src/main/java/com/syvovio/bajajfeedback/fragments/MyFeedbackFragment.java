/*
 * Shows feedback records from a remote API in a vertical list, with an empty-state text when no
 * records arrive or the request fails. It supports two hosts. When the "ActivityFrom" intent extra
 * is present and not "Domestic", GetMyFeedbackList runs with FeedbackActivity as host and the
 * host's captions are applied. Otherwise GetMyFeedbackListDomestic runs with ViewActivity as host.
 * Both check connectivity through the host, build the same request from the stored "Identity" and
 * "ProvisionData" JSON, the "Feedback" schema id, a bearer token and the fixed strings "800" and
 * "0", and render the result the same way. activityFrom is read in onCreate, before the view
 * exists, and the list is requested from onCreateView and again on every onResume.
 */
package com.syvovio.bajajfeedback.fragments;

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
import com.syvovio.bajajfeedback.R;
import com.syvovio.bajajfeedback.activity.FeedbackActivity;
import com.syvovio.bajajfeedback.activity.ViewActivity;
import com.syvovio.bajajfeedback.adapters.MyFeedbackAdapter;
import com.syvovio.bajajfeedback.models.FeedbackData;
import com.syvovio.bajajutil.util.Storage;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link MyFeedbackFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class MyFeedbackFragment extends Fragment {
    // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Root of the inflated layout, assigned in onCreateView; the callbacks of both fetch methods
     * find the RecyclerView and the no-data text through it.
     */
    private View view;
    ArrayList<FeedbackData> feedbackList = new ArrayList<>();
    TextView noDataTextView;

    /**
     * Set once in onCreate from the host intent; null or "Domestic" selects the ViewActivity path
     * in onCreateView and onResume, and any other value selects the FeedbackActivity path.
     */
    String activityFrom;

    public MyFeedbackFragment() {
        // Required empty public constructor
    }

    /**
     * Sets the no-data text from the host's caption list: each caption named "No Data", compared
     * ignoring case, overwrites the text, so the last match wins. It is called only on the
     * non-Domestic path, where the host is expected to be a FeedbackActivity, and only after
     * noDataTextView has been assigned.
     */
    private void localizedLanguage() {
        if (getActivity() != null) {
            if (((FeedbackActivity) getActivity()).customCaptionList != null && ((FeedbackActivity) getActivity()).customCaptionList.size() > 0) {
                for (CustomCaption customCaption : ((FeedbackActivity) getActivity()).customCaptionList) {

                    if (customCaption.getSystemName().equalsIgnoreCase("No Data")) {
                        noDataTextView.setText(customCaption.getMessage());
                    }
                }
            }
        }
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment MyFeedbackFragment.
     */
    public static MyFeedbackFragment newInstance(String param1, String param2) {
        // The two strings go into the argument bundle under ARG_PARAM1 and ARG_PARAM2, the keys
        // onCreate uses to read them back.
        MyFeedbackFragment fragment = new MyFeedbackFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);

        return fragment;
    }

    public void GetMyFeedbackList() {

        // The host's connectivity check gates the whole request; with no connection the host's
        // internet dialog is shown and nothing on screen changes.
        if (((FeedbackActivity) getActivity()).checkForInternet()) {
            Gson gson = new Gson();
            // Identity and provision are parsed from Storage on every call, so a refresh after
            // onResume uses whatever values are stored at that moment.
            Identity identity = gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class);
            Provision provision = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);

            String feedbackSchemaId = provision.getSchemaId("Feedback");

            // Schema id, "Bearer " plus the stored authorization, and the fixed strings "800" and
            // "0" make up the request; enqueue returns at once and one of the callbacks runs
            // later.
            BajajApplication.getmAPIService().getFeedbackList(feedbackSchemaId, "Bearer " + identity.getAuthorization(), "800", "0").enqueue(new Callback<MyFeedbackList>() {
                @Override
                public void onResponse(Call<MyFeedbackList> call, Response<MyFeedbackList> response) {
                    // Success needs both an HTTP success status and the body's own
                    // request-successful flag. There is no else branch here, so an unsuccessful
                    // response leaves the list and the no-data text exactly as they were.
                    if (response.isSuccessful() && response.body().getIsRequestSuccessfull()) {
                        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycle_myfeedback);
                        List<Datum> feedbackDataList = new ArrayList<>();

                        feedbackDataList = response.body().getData();
                        // A null or empty data list counts as no records and shows the empty-state
                        // text instead of replacing the adapter.
                        if (feedbackDataList != null && feedbackDataList.size() > 0) {

                            noDataTextView = (TextView) view.findViewById(R.id.NoDataTextView);

                            if (noDataTextView.getVisibility() == View.VISIBLE) {
                                noDataTextView.setVisibility(View.GONE);
                            }

                            // A new adapter is built on each successful fetch, so every refresh
                            // swaps in a fresh adapter over the latest data.
                            MyFeedbackAdapter myFeedbackAdapter = new MyFeedbackAdapter(feedbackDataList, getContext(), activityFrom);
                            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                            // Reverse layout puts position 0 last, and stacking from the end
                            // anchors the list to the top again, so data [A, B, C] reads C, B, A
                            // from the top down.
                            layoutManager.setReverseLayout(true);
                            layoutManager.setStackFromEnd(true);
                            recyclerView.setLayoutManager(layoutManager);
                            recyclerView.setItemAnimator(new DefaultItemAnimator());
                            recyclerView.setAdapter(myFeedbackAdapter);
                        } else {
                            noDataTextView = (TextView) view.findViewById(R.id.NoDataTextView);

                            // Only the exact value "PB" recolors the empty-state text to white_pb;
                            // null or any other value keeps the layout's color.
                            if (activityFrom != null) {
                                if (activityFrom.equals("PB"))
                                    noDataTextView.setTextColor(getResources().getColor(R.color.white_pb));
                            }

                            // Only a GONE text is made visible; a text set to INVISIBLE stays
                            // hidden.
                            if (noDataTextView.getVisibility() == View.GONE) {
                                noDataTextView.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                }

                @Override
                public void onFailure(Call<MyFeedbackList> call, Throwable t) {
                    // A network failure or unreadable response shows the empty-state text but
                    // leaves any list already shown in the RecyclerView.
                    noDataTextView = (TextView) view.findViewById(R.id.NoDataTextView);
                    if (noDataTextView.getVisibility() == View.GONE) {
                        noDataTextView.setVisibility(View.VISIBLE);
                    }
                }


            });
        } else {
            ((FeedbackActivity) getActivity()).showInternetDialog();
        }
    }

    /**
     * Same request and rendering as GetMyFeedbackList, except the host is cast to ViewActivity for
     * the connectivity check and the internet dialog. A different host type makes the cast throw
     * ClassCastException, and no captions are applied on this path.
     */
    public void GetMyFeedbackListDomestic() {

        // Without a connection the ViewActivity dialog is shown and no request is made.
        if (((ViewActivity) getActivity()).checkForInternet()) {
            Gson gson = new Gson();
            Identity identity = gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class);
            Provision provision = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);

            String feedbackSchemaId = provision.getSchemaId("Feedback");

            // Same schema lookup, bearer header and fixed "800" and "0" strings as the
            // FeedbackActivity path.
            BajajApplication.getmAPIService().getFeedbackList(feedbackSchemaId, "Bearer " + identity.getAuthorization(), "800", "0").enqueue(new Callback<MyFeedbackList>() {
                @Override
                public void onResponse(Call<MyFeedbackList> call, Response<MyFeedbackList> response) {
                    // Again only a fully successful response changes the screen; other responses
                    // leave it untouched.
                    if (response.isSuccessful() && response.body().getIsRequestSuccessfull()) {
                        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycle_myfeedback);
                        List<Datum> feedbackDataList = new ArrayList<>();

                        feedbackDataList = response.body().getData();
                        if (feedbackDataList != null && feedbackDataList.size() > 0) {

                            noDataTextView = (TextView) view.findViewById(R.id.NoDataTextView);

                            if (noDataTextView.getVisibility() == View.VISIBLE) {
                                noDataTextView.setVisibility(View.GONE);
                            }

                            MyFeedbackAdapter myFeedbackAdapter = new MyFeedbackAdapter(feedbackDataList, getContext(), activityFrom);
                            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                            layoutManager.setReverseLayout(true);
                            layoutManager.setStackFromEnd(true);
                            recyclerView.setLayoutManager(layoutManager);
                            recyclerView.setItemAnimator(new DefaultItemAnimator());
                            recyclerView.setAdapter(myFeedbackAdapter);
                        } else {
                            noDataTextView = (TextView) view.findViewById(R.id.NoDataTextView);

                            if (activityFrom != null) {
                                if (activityFrom.equals("PB"))
                                    noDataTextView.setTextColor(getResources().getColor(R.color.white_pb));
                            }

                            if (noDataTextView.getVisibility() == View.GONE) {
                                noDataTextView.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                }

                // A failed call shows the empty-state text, the same as on the FeedbackActivity
                // path.
                @Override
                public void onFailure(Call<MyFeedbackList> call, Throwable t) {
                    noDataTextView = (TextView) view.findViewById(R.id.NoDataTextView);
                    if (noDataTextView.getVisibility() == View.GONE) {
                        noDataTextView.setVisibility(View.VISIBLE);
                    }
                }


            });
        } else {
            ((ViewActivity) getActivity()).showInternetDialog();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String mParam1 = getArguments().getString(ARG_PARAM1);
            String mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // Read here rather than in onCreateView, so the branch choice is already known when the
        // view is created; this needs the fragment to be attached to an activity with an intent.
        activityFrom = getActivity().getIntent().getStringExtra("ActivityFrom");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.my_feedback_fragment_layout, container, false);
        // Assigned before localizedLanguage runs, because that method writes the caption into this
        // text view.
        noDataTextView = (TextView) view.findViewById(R.id.NoDataTextView);

        // A null extra or "Domestic" takes the ViewActivity path; any other value takes the
        // FeedbackActivity path, with its captions applied.
        if (activityFrom != null && !activityFrom.equals("Domestic")) {
            GetMyFeedbackList();
            localizedLanguage();
        } else
            GetMyFeedbackListDomestic();

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Uses the same branch rule as onCreateView, so on first display the list is requested
        // twice, once from each method.
        if (activityFrom != null && !activityFrom.equals("Domestic"))
            GetMyFeedbackList();
        else
            GetMyFeedbackListDomestic();
    }

}
