/*
 * Loads the user's feedback records from a remote API and shows them in a RecyclerView ordered by
 * DocumentDateTime descending, with a "no data" text view as the empty state. onCreateView
 * inflates the layout into the view field, starts a load and makes pull-to-refresh reload.
 * onResume starts another load through GetMyFeedbackListDomestic, which sends the same request and
 * fills the list the same way. Each load reads identity and provision JSON from Storage and queues
 * an asynchronous request, and its callback finds the list and empty-state views through the view
 * field, so view must be set before a load starts. The host activity must be a ViewActivity, which
 * supplies the connectivity check and the offline dialog.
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
import com.syvovio.b2c.api.model.Datum;
import com.syvovio.b2c.api.model.Identity;
import com.syvovio.b2c.api.model.MyFeedbackList;
import com.syvovio.b2c.api.model.Provision;
import com.syvovio.bajajfeedback_mc.R;
import com.syvovio.bajajfeedback_mc.activity.ViewActivity;
import com.syvovio.bajajfeedback_mc.adapters.MyFeedbackAdapter;
import com.syvovio.bajajfeedback_mc.models.FeedbackData;
import com.syvovio.bajajfeedback_mc.util.Constants;
import com.syvovio.bajajutil.util.Storage;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyFeedbackFragment extends Fragment {

    /**
     * Read from the host intent's "ActivityFrom" extra in onCreate and passed to every adapter
     * built here; it stays null when the extra is absent.
     */
    String activityFrom;
    ArrayList<FeedbackData> feedbackList = new ArrayList<>();
    /**
     * Root of the inflated layout, set in onCreateView; both request callbacks find the
     * RecyclerView and the empty-state text through it, so it must be assigned before any load is
     * started.
     */
    private View view;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Looked up again from view in every callback before use, so this field only ever holds the
     * most recent lookup.
     */
    TextView noDataView;
    public MyFeedbackFragment() {
        // Required empty public constructor
    }

    /**
     * Puts both strings into the arguments Bundle under "param1" and "param2"; arguments set this
     * way are kept by the framework when the fragment is recreated.
     */
    public static MyFeedbackFragment newInstance(String param1, String param2) {
        MyFeedbackFragment fragment = new MyFeedbackFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Queues one feedback-list request and, when the reply comes, either rebuilds the list with a
     * new adapter or clears it and shows the empty-state text; errors anywhere are printed and
     * otherwise ignored.
     */
    public void GetMyFeedbackList()
    {
        try
        {
            // The cast throws ClassCastException when the host is not a ViewActivity; the outer
            // catch only prints it, so nothing loads and no offline dialog appears.
            if (((ViewActivity)getActivity()).checkForInternet())
            {
            Gson  _gson=new Gson();
            // Gson returns null for a null string, so if either entry is missing from Storage the
            // dereference in the request line throws, the outer catch prints it, and no request is
            // sent.
            Identity identity = _gson.fromJson(Storage.getInstance().getString(Constants.Identity), Identity.class);
            Provision provision =_gson.fromJson(Storage.getInstance().getString(Constants.ProvisionData),Provision.class);
            // The token is sent as Constants.Bearer, which is "Bearer " with a trailing space,
            // followed by the stored authorization value; enqueue returns at once and the outcome
            // arrives in one of the two callbacks below.
            BajajApplication.getmAPIService().getFeedbackList(provision.getSchemaId(Constants.Feedback),Constants.Bearer+identity.getAuthorization(),"10000","0").enqueue(new Callback<MyFeedbackList>() {
                @Override
                public void onResponse(Call<MyFeedbackList> call, Response<MyFeedbackList> response) {
                    try
                    {
                        // A non-2xx reply, or a body whose request flag is false, leaves the list
                        // and the empty-state view exactly as they were; a null body throws and is
                        // only printed by the catch below.
                        if(response.isSuccessful())
                        {
                            if(response.body().getIsRequestSuccessfull())
                            {
                                RecyclerView _myfeedback_rv=(RecyclerView)view.findViewById(R.id.recycle_myfeedback);
                                List<Datum> datum = new ArrayList<Datum>();
                                datum = response.body().getData();

                                // Null data and an empty list both take the else branch, which
                                // clears the adapter and shows the empty-state text.
                                if (datum!= null && datum.size() > 0) {

                                    // Sorts in place by comparing the DocumentDateTime strings in
                                    // reverse, ignoring case. Items with a null DocumentDateTime
                                    // are placed after all dated items.
                                    Collections.sort(datum, new Comparator<Datum>() {
                                        @Override
                                        public int compare(final Datum object1, final Datum object2) {
                                            if(object1.getDocumentDateTime()!=null && object2.getDocumentDateTime()!=null) {
                                                // The arguments are swapped relative to natural
                                                // order so larger strings come first: object1 "b"
                                                // against object2 "A" compares "A" to "b", gives a
                                                // negative result and puts "b" ahead. This is
                                                // newest-first only when every value shares one
                                                // sortable text format.
                                                return object2.getDocumentDateTime().compareToIgnoreCase(object1.getDocumentDateTime());
                                            }
                                            else {
                                                // Worked case: object1 null and object2 set gives 1
                                                // - 0 = 1, so object1 sorts later; both null give 0,
                                                // and because Collections.sort is stable they keep
                                                // the order the server sent.
                                                return (object1.getDocumentDateTime() == null ? 1 : 0) - (object2.getDocumentDateTime() == null ? 1 : 0);
                                            }
                                        }
                                    });
                                    noDataView = (TextView) view.findViewById(R.id.NoDataTextView);
                                    if (noDataView.getVisibility() == View.VISIBLE) {
                                        noDataView.setVisibility(View.GONE);
                                    }
                                    // A new adapter and a new layout manager are attached on every
                                    // successful load, so the list starts again at the top after
                                    // each refresh.
                                    MyFeedbackAdapter _myFeedbackAdapter = new MyFeedbackAdapter(datum, getContext(),activityFrom);
                                    _myfeedback_rv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                                    _myfeedback_rv.setItemAnimator(new DefaultItemAnimator());
                                    _myfeedback_rv.setAdapter(_myFeedbackAdapter);
                                } else {
                                    // Clearing the adapter removes rows from an earlier load so
                                    // the empty-state text is not shown alongside stale items.
                                    _myfeedback_rv.setAdapter(null);
                                    noDataView = (TextView) view.findViewById(R.id.NoDataTextView);
                                    if (noDataView.getVisibility() == View.GONE) {
                                        noDataView.setVisibility(View.VISIBLE);
                                    }

                                }
                            }
                        }
                    }
                    catch (Exception ex)
                    {
                        ex.printStackTrace();
                    }


                }

                @Override
                public void onFailure(Call<MyFeedbackList> call, Throwable t) {
                     try
                     {
                         noDataView = (TextView) view.findViewById(R.id.NoDataTextView);
                         if (noDataView.getVisibility() == View.GONE) {
                             noDataView.setVisibility(View.VISIBLE);
                         }
                     }
                     catch (Exception ex)
                     {
                         ex.printStackTrace();
                     }
                }
            });
            }
            else {
                ((ViewActivity)getActivity()).showInternetDialog();
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
    /**
     * Sends the same request as GetMyFeedbackList and handles the reply the same way. Because
     * onResume calls this while onCreateView calls the other, the first display starts two
     * requests, and whichever reply is handled last decides what is shown.
     */
    public void GetMyFeedbackListDomestic() {
        try {
            if (((ViewActivity)getActivity()).checkForInternet()) {
                Gson _gson = new Gson();
                Identity identity = _gson.fromJson(Storage.getInstance().getString(Constants.Identity), Identity.class);
                Provision provision = _gson.fromJson(Storage.getInstance().getString(Constants.ProvisionData), Provision.class);
                BajajApplication.getmAPIService()
                        .getFeedbackList(provision.getSchemaId(Constants.Feedback), Constants.Bearer + identity.getAuthorization(), "10000", "0")
                        .enqueue(new Callback<MyFeedbackList>() {
                            @Override
                            public void onResponse(Call<MyFeedbackList> call, Response<MyFeedbackList> response) {
                                try {
                                    if (response.isSuccessful()) {
                                        if (response.body().getIsRequestSuccessfull()) {
                                            RecyclerView _myfeedback_rv = (RecyclerView) view.findViewById(R.id.recycle_myfeedback);
                                            List<Datum> datum = new ArrayList<Datum>();
                                            datum = response.body().getData();
                                            if (datum != null && datum.size() > 0) {
                                                // Same ordering as in GetMyFeedbackList: two present
                                                // values compare in reverse ignoring case, and a
                                                // null value is placed after a present one.
                                                Collections.sort(datum, new Comparator<Datum>() {
                                                    @Override
                                                    public int compare(final Datum object1, final Datum object2) {
                                                        if (object1.getDocumentDateTime() != null && object2.getDocumentDateTime() != null)
                                                        {
                                                            return object2.getDocumentDateTime().compareToIgnoreCase(object1.getDocumentDateTime());
                                                        }
                                                        else
                                                        {
                                                            return (object1.getDocumentDateTime() == null ? 1 : 0) - (object2.getDocumentDateTime() == null ? 1 : 0);
                                                        }
                                                     }
                                                });
                                                noDataView = (TextView) view.findViewById(R.id.NoDataTextView);
                                                if (noDataView.getVisibility() == View.VISIBLE) {
                                                    noDataView.setVisibility(View.GONE);
                                                }

                                                MyFeedbackAdapter _myFeedbackAdapter = new MyFeedbackAdapter(datum, getContext(), activityFrom);
                                                _myfeedback_rv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                                                _myfeedback_rv.setItemAnimator(new DefaultItemAnimator());
                                                _myfeedback_rv.setAdapter(_myFeedbackAdapter);

                                            } else {

                                                _myfeedback_rv.setAdapter(null);
                                                noDataView = (TextView) view.findViewById(R.id.NoDataTextView);
                                                if (noDataView.getVisibility() == View.GONE) {
                                                    noDataView.setVisibility(View.VISIBLE);
                                                }
                                            }
                                        }
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(Call<MyFeedbackList> call, Throwable t) {

                                try {
                                    noDataView = (TextView) view.findViewById(R.id.NoDataTextView);
                                    if (noDataView.getVisibility() == View.GONE) {
                                        noDataView.setVisibility(View.VISIBLE);
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        });
            } else {
                               ((ViewActivity)getActivity()).showInternetDialog();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            if (getArguments() != null) {
                String mParam1 = getArguments().getString(ARG_PARAM1);
                String mParam2 = getArguments().getString(ARG_PARAM2);
            }
            if (getActivity() != null && getActivity().getIntent() != null) {
                // The literal key matches the value of Constants.ActivityFrom.
                activityFrom = getActivity().getIntent().getStringExtra("ActivityFrom");

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        try {
            // Inflate the layout for this fragment
            view = inflater.inflate(R.layout.my_feedback_fragment_layout_mc, container, false);
            // The first load starts only after view is assigned, because the callbacks look up
            // child views through it.
            GetMyFeedbackList();
            final SwipeRefreshLayout refreshLayout =
                    (SwipeRefreshLayout) view.findViewById(R.id.refreshConcernLayout);
            // If the layout has no swipe container, the list still loads once but cannot be
            // refreshed by pulling.
            if (refreshLayout != null) {
                refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        GetMyFeedbackList();
                        // The spinner is switched off right after the request is queued rather
                        // than when the reply arrives, so it does not show how long the load
                        // takes.
                        refreshLayout.setRefreshing(false);

                    }
                });
            }
            localizedLanguage();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // If inflation throws, view keeps its earlier value, null on first creation, and that is
        // what is returned.
        return view;

    }

    private void localizedLanguage() {
    }

  @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including right after first creation, so the list is fetched again
        // whenever the user comes back to this screen.
        GetMyFeedbackListDomestic();
    }
}
