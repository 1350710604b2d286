/*
 * Fetches the signed-in user's complaints and shows them newest first in a vertical list. It shows
 * a no-data message instead when the list is empty or the request is rejected. GetConcernList
 * reads identity and provisioning from Storage, requests the list under the Complaint schema with
 * a bearer token, and fills the RecyclerView from the asynchronous callback. The fetch runs from
 * onCreateView, again from onResume, and on every swipe-to-refresh, each time building a new
 * adapter over the fetched data.
 */
package com.syvovio.bajajfeedback_mc.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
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
import com.syvovio.b2c.api.model.MyConcernList;
import com.syvovio.b2c.api.model.Provision;
import com.syvovio.bajajfeedback_mc.R;
import com.syvovio.bajajfeedback_mc.activity.FeedbackActivity;
import com.syvovio.bajajfeedback_mc.adapters.MyConcernAdapter;
import com.syvovio.bajajutil.util.Storage;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link MyConcernFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class MyConcernFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Root view from onCreateView; the callback finds the list and the no-data view through it, so
     * it is set before the first fetch is queued.
     */
    private View view;

    Identity identity;
    Provision provision;

    /**
     * Taken from the host intent's ActivityFrom extra in onCreateView and passed to the adapter.
     */
    String activityFrom;

     /**
      * Re-bound from view on each response before its visibility is changed.
      */
     TextView noDataTextView;

    public MyConcernFragment() {
        // Required empty public constructor
    }

    /**
     * Replaces the no-data text with the message of any host caption whose system name matches "No
     * Data", ignoring case; with several matches the last one wins. noDataTextView must already be
     * bound.
     */
    private void localizedLanguage() {
        try {
            if(getActivity() != null && ((FeedbackActivity)getActivity()).customCaptionList != null
                    && ((FeedbackActivity)getActivity()).customCaptionList.size() > 0) {

                for (CustomCaption caption : ((FeedbackActivity)getActivity()).customCaptionList) {
                    if (caption.getSystemName().equalsIgnoreCase("No Data")) {
                        noDataTextView.setText(caption.getMessage());
                    }
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Stores both values in the arguments bundle under the two keys.
     */
    public static MyConcernFragment newInstance(String param1, String param2) {
        MyConcernFragment fragment = new MyConcernFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Identity and provisioning are parsed again from Storage into locals on each call, so a
     * refresh uses the currently stored token rather than the fields set in onCreate.
     */
    public void GetConcernList() {
        try {
            List<Datum> concernDataList = new ArrayList<>();
            Gson gson = new Gson();
            Identity identity = gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class);
            Provision provision = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);

            BajajApplication.getmAPIService().getConcernList(provision.getSchemaId("Complaint"), "Bearer "+identity.getAuthorization()).enqueue(new Callback<MyConcernList>() {
                @Override
                public void onResponse(Call<MyConcernList> call, Response<MyConcernList> response) {
                    try {
                        // Only a 2xx response whose body reports success reaches the list; any
                        // other response shows the no-data text.
                        if (response.isSuccessful() && response.body().getIsRequestSuccessfull()) {
                            RecyclerView concernRecyclerView = (RecyclerView) view.findViewById(R.id.recycle_concern);
                            List<Datum> fetchedData = response.body().getData();
                            if (fetchedData != null && fetchedData.size() > 0) {

                                // Newest concerns first
                                Collections.sort(fetchedData, new Comparator<Datum>() {
                                    @Override
                                    public int compare(Datum o1, Datum o2) {
                                        // Entries without a date go last. If o1 is null and o2 is
                                        // set, the result is 1 - 0 = 1, which puts o1 after o2;
                                        // two nulls give 0. Dated entries are compared as text
                                        // with the operands swapped, which gives descending order,
                                        // and that order is newest first when the date strings
                                        // sort chronologically.
                                        if ((o1.getDocumentDateTime() == null) || (o2.getDocumentDateTime() == null)) {
                                            return (o1.getDocumentDateTime() == null ? 1 : 0) - (o2.getDocumentDateTime() == null ? 1 : 0);
                                        }

                                        return o2.getDocumentDateTime().compareToIgnoreCase(o1.getDocumentDateTime());
                                    }
                                });

                                noDataTextView = (TextView) view.findViewById(R.id.NoDataTextView);
                                // Hides the no-data text left over from an earlier empty or
                                // rejected fetch.
                                if (noDataTextView.getVisibility() == View.VISIBLE) {
                                    noDataTextView.setVisibility(View.GONE);
                                }
                                // A fresh adapter on every fetch replaces the previous list
                                // entirely.
                                MyConcernAdapter myConcernAdapter = new MyConcernAdapter(fetchedData, getActivity(), activityFrom);
                                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                                concernRecyclerView.setLayoutManager(layoutManager);
                                concernRecyclerView.setItemAnimator(new DefaultItemAnimator());
                                concernRecyclerView.setAdapter(myConcernAdapter);


                            } else {
                                // Clearing the adapter removes rows left from an earlier fetch
                                // before the no-data text is shown.
                                concernRecyclerView.setAdapter(null);
                                noDataTextView = (TextView) view.findViewById(R.id.NoDataTextView);
                                if (noDataTextView == null) {
                                    return;
                                }
                                noDataTextView.setVisibility(View.VISIBLE);

                            }
                        } else {
                            noDataTextView = (TextView) view.findViewById(R.id.NoDataTextView);
                            if (noDataTextView == null) {
                                return;
                            }
                            noDataTextView.setVisibility(View.VISIBLE);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                // Network failures are ignored, so whatever the last response put on screen stays
                // there.
                @Override
                public void onFailure(Call<MyConcernList> call, Throwable t) {
                }
            });
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Parses identity and provisioning into fields; GetConcernList reads its own copies
        // instead.
        try {
            if (getArguments() != null) {
                String mParam1 = getArguments().getString(ARG_PARAM1);
                String mParam2 = getArguments().getString(ARG_PARAM2);
            }
            Gson gson = new Gson();
            identity = gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class);
            provision = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        try {
            // Inflate the layout for this fragment
            view = inflater.inflate(R.layout.my_concern_fragment_layout_mc, container, false);
            noDataTextView = (TextView) view.findViewById(R.id.NoDataTextView);
            activityFrom = getActivity().getIntent().getStringExtra("ActivityFrom");
            // First fetch; onResume fetches again when the fragment becomes visible.
            GetConcernList();
            final SwipeRefreshLayout refreshConcernLayout = (SwipeRefreshLayout) view.findViewById(R.id.refreshConcernLayout);
            if(refreshConcernLayout!=null){
                refreshConcernLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                            GetConcernList();
                            // The spinner is cleared as soon as the request is queued, not when
                            // the response arrives.
                            refreshConcernLayout.setRefreshing(false);

                    }
                });
            }

        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches again each time the fragment resumes, so returning from another screen shows the
        // current concerns.
        GetConcernList();
    }
}
