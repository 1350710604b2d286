/*
 * Fetches concern records from a remote API and shows them in a vertical list, or shows an
 * empty-state text when none arrive or the request fails. The stored "Identity" and
 * "ProvisionData" JSON strings are parsed with Gson. The "Complaint" schema id and a bearer token
 * built from them form the request, which Retrofit runs asynchronously. Its callback finds the
 * RecyclerView and the no-data text through the view field, so results land in the layout that
 * onCreateView last inflated. The list is requested from onCreateView and again on every onResume.
 * The no-data text can be replaced by a caption taken from the host FeedbackActivity.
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
import com.syvovio.b2c.api.model.MyConcernList;
import com.syvovio.b2c.api.model.Provision;
import com.syvovio.bajajfeedback.R;
import com.syvovio.bajajfeedback.activity.FeedbackActivity;
import com.syvovio.bajajfeedback.adapters.MyConcernAdapter;
import com.syvovio.bajajutil.util.Storage;
import com.google.gson.Gson;

import java.util.ArrayList;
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
    // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Root of the inflated layout, assigned in onCreateView; both callbacks look up their widgets
     * through it.
     */
    private View view;
    Identity identity;
    Provision provision;
    TextView noDataTextView;
    /**
     * Value of the host intent's "ActivityFrom" extra; it is passed to the adapter, turns the
     * empty-state text white_pb when it equals "PB", and decides whether captions are applied.
     */
    String activityFrom;

    public MyConcernFragment() {
        // Required empty public constructor
    }

    /**
     * Sets the no-data text from the host's caption list: each caption whose system name equals
     * "No Data", ignoring case, overwrites the text, so with several matches the last one wins.
     * The host must be a FeedbackActivity or the cast throws ClassCastException, and
     * noDataTextView must already be assigned.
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
     * @return A new instance of fragment MyConcernFragment.
     */
    public static MyConcernFragment newInstance(String param1, String param2) {
        // The two strings are stored in the argument bundle under ARG_PARAM1 and ARG_PARAM2, and
        // onCreate reads them back by those keys.
        MyConcernFragment fragment = new MyConcernFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);

        return fragment;
    }

    public void GetConcernList() {
        List<Datum> concernList = new ArrayList<Datum>();
        Gson gson = new Gson();
        // Identity and provision are parsed again from Storage on every call, into locals that
        // shadow the fields, so each request uses the currently stored values.
        Identity identity = gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class);
        Provision provision = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);

        // The schema id is looked up by the name "Complaint", and the header is "Bearer " followed
        // by the stored authorization; enqueue returns at once and the result arrives in one of
        // the two callbacks.
        BajajApplication.getmAPIService().getConcernList(provision.getSchemaId("Complaint"), "Bearer " + identity.getAuthorization()).enqueue(new Callback<MyConcernList>() {
            @Override
            public void onResponse(Call<MyConcernList> call, Response<MyConcernList> response) {

                // Success needs both an HTTP success status and the body's own request-successful
                // flag; any other response shows the empty-state text.
                if (response.isSuccessful() && response.body().getIsRequestSuccessfull()) {
                    RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycle_concern);
                    List<Datum> concernDataList = new ArrayList<>();

                    concernDataList = response.body().getData();

                    if (concernDataList != null && concernDataList.size() > 0) {
                        noDataTextView = (TextView) view.findViewById(R.id.NoDataTextView);
                        if (noDataTextView.getVisibility() == View.VISIBLE) {
                            noDataTextView.setVisibility(View.GONE);
                        }

                        MyConcernAdapter myConcernAdapter = new MyConcernAdapter(concernDataList, getActivity(), activityFrom);
                        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                        // Reverse layout puts position 0 last, and stacking from the end anchors
                        // the list to the top again, so data [A, B, C] reads C, B, A from the top
                        // down.
                        layoutManager.setReverseLayout(true);
                        layoutManager.setStackFromEnd(true);
                        recyclerView.setLayoutManager(layoutManager);
                        recyclerView.setItemAnimator(new DefaultItemAnimator());
                        recyclerView.setAdapter(myConcernAdapter);
                    } else {

                        noDataTextView = (TextView) view.findViewById(R.id.NoDataTextView);
                        // A null activityFrom skips the color change; only the exact value "PB"
                        // applies white_pb.
                        if (activityFrom != null) {
                            if (activityFrom.equals("PB"))
                                noDataTextView.setTextColor(getResources().getColor(R.color.white_pb));
                        }

                        // Only a GONE text is made visible, so a text that is INVISIBLE stays
                        // hidden.
                        if (noDataTextView.getVisibility() == View.GONE) {
                            noDataTextView.setVisibility(View.VISIBLE);
                        }
                    }
                } else {

                    noDataTextView = (TextView) view.findViewById(R.id.NoDataTextView);
                    if (noDataTextView.getVisibility() == View.GONE) {
                        noDataTextView.setVisibility(View.VISIBLE);
                    }
                }
            }


            // A network failure shows the empty-state text.
            @Override
            public void onFailure(Call<MyConcernList> call, Throwable t) {
                noDataTextView = (TextView) view.findViewById(R.id.NoDataTextView);
                if (noDataTextView.getVisibility() == View.GONE) {
                    noDataTextView.setVisibility(View.VISIBLE);
                }
            }
        });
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
        Gson gson = new Gson();
        identity = gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class);
        provision = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The request is only enqueued here; Retrofit posts its callback to the main thread, so it
        // runs after this method has assigned view.
        GetConcernList();
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.my_concern_fragment_layout, container, false);
        noDataTextView = (TextView) view.findViewById(R.id.NoDataTextView);

        activityFrom = getActivity().getIntent().getStringExtra("ActivityFrom");

        // Captions are applied only when the extra is present and not "Domestic"; a missing extra
        // leaves the layout's own text.
        if (activityFrom != null) {
            if (!activityFrom.equals("Domestic"))
                localizedLanguage();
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
        // Runs on every resume, so on first display the list is requested twice, once here and
        // once from onCreateView.
        GetConcernList();

    }
}
