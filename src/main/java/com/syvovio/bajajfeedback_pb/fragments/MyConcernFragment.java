/*
 * Fetches the signed-in user's complaint records from the backend and lists them, or shows a
 * no-data message when there are none or the request is rejected. GetConcernList parses the stored
 * identity and provision JSON. It then requests the list for the Complaint schema with a bearer
 * token and fills the RecyclerView from the asynchronous response. It runs when the view is
 * created and again on every resume, each time building a fresh adapter. The no-data text can be
 * replaced by a caption from the host FeedbackActivity.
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
import com.syvovio.b2c.api.model.MyConcernList;
import com.syvovio.b2c.api.model.Provision;
import com.syvovio.bajajfeedback_pb.R;
import com.syvovio.bajajfeedback_pb.activity.FeedbackActivity;
import com.syvovio.bajajfeedback_pb.adapters.MyConcernAdapter;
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

    /**
     * Keys under which newInstance stores its two arguments.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Root inflated in onCreateView; the response callback finds the list and no-data views
     * through it.
     */
    private View view;
    /**
     * Parsed in onCreate; GetConcernList parses its own local copies from Storage instead of using
     * these.
     */
    Identity identity;
    Provision provision;
    /**
     * Reassigned from the view whenever a response is handled, so it always refers to the current
     * layout's view.
     */
    TextView noDataTextView;
    /**
     * Origin taken from the host intent's ActivityFrom extra and handed to each new
     * MyConcernAdapter.
     */
    String activityFrom;


    public MyConcernFragment() {
        // Required empty public constructor
    }

    /**
     * Sets the no-data text from the host's caption whose system name equals No Data, ignoring
     * case; when several match, the last one wins. A host that is not a FeedbackActivity throws on
     * the cast, which is printed, and the layout's own text stays.
     */
    private void localizedLanguage() {
        try {
            if (getActivity() != null && ((FeedbackActivity) getActivity()).customCaptionList != null && ((FeedbackActivity) getActivity()).customCaptionList.size() > 0) {
                for (CustomCaption caption : ((FeedbackActivity) getActivity()).customCaptionList) {
                    if (caption.getSystemName() != null && caption.getSystemName().equalsIgnoreCase("No Data")) {
                        noDataTextView.setText(caption.getMessage());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Stores both parameters in the arguments Bundle so they survive fragment recreation.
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
     * Starts one complaint-list request and updates the screen when it completes; the method
     * itself returns before any data arrives.
     */
    public void GetConcernList() {
        List<Datum> result = new ArrayList<>();

        Gson gson = new Gson();
        // Gson returns null for a missing stored string, and the getter calls below would then
        // throw out of this method, which has no catch of its own.
        Identity identity = gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class);
        Provision provision = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);

        // The schema id is looked up under Complaint, and the token is sent as a Bearer
        // authorization header.
        retrofit2.Call<MyConcernList> call = BajajApplication.getmAPIService().
                getConcernList(provision.getSchemaId("Complaint"), "Bearer " + identity.getAuthorization());
        // enqueue returns at once; the callback is delivered later, so it reads the view field as
        // it stands when the response arrives.
        call.enqueue(new Callback<MyConcernList>() {
            @Override
            public void onResponse(Call<MyConcernList> call, Response<MyConcernList> response) {
                try {
                    // Success needs both a 2xx HTTP status and the body's own success flag;
                    // anything else shows the no-data text.
                    if (response.isSuccessful() && response.body().getIsRequestSuccessfull()) {
                        RecyclerView concernRecyclerView = (RecyclerView) view.findViewById(R.id.recycle_concern);
                        List<Datum> concernDataList = new ArrayList<>();
                        concernDataList = response.body().getData();
                        if (concernDataList != null && concernDataList.size() > 0) {
                            noDataTextView = (TextView) view.findViewById(R.id.NoDataTextView);
                            if (noDataTextView.getVisibility() == View.VISIBLE) {
                                noDataTextView.setVisibility(View.GONE);
                            }

                            // A new adapter and layout manager replace the previous ones on every
                            // call, so each resume rebuilds the list from scratch.
                            MyConcernAdapter adapter = new MyConcernAdapter(concernDataList, getActivity(),activityFrom);

                            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                            // Reverse layout puts the last element of the response at the top of
                            // the list.
                            layoutManager.setReverseLayout(true);
                            layoutManager.setStackFromEnd(true);

                            concernRecyclerView.setLayoutManager(layoutManager);
                            concernRecyclerView.setItemAnimator(new DefaultItemAnimator());
                            concernRecyclerView.setAdapter(adapter);
                        } else {
                            noDataTextView = (TextView) view.findViewById(R.id.NoDataTextView);
                            // Only the empty-list path sets the text colour; the rejected-request
                            // path leaves the layout's colour.
                            noDataTextView.setTextColor(getResources().getColor(R.color.white_pb));
                            if (noDataTextView.getVisibility() == View.GONE) {
                                noDataTextView.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        // A rejected request shows the no-data text but leaves any adapter from an
                        // earlier call in place.
                        noDataTextView = (TextView) view.findViewById(R.id.NoDataTextView);
                        if (noDataTextView.getVisibility() == View.GONE) {
                            noDataTextView.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            // Network failures change nothing, so whatever the screen last showed stays.
            @Override
            public void onFailure(Call<MyConcernList> call, Throwable t) {

            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Parses identity and provision into the fields; any parse error is printed and leaves
        // them null.
        try {
            super.onCreate(savedInstanceState);
            if (getArguments() != null) {
                getArguments().getString(ARG_PARAM1);
                getArguments().getString(ARG_PARAM2);
            }
            Gson gson = new Gson();
            identity = gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class);
            provision = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Starts the request before inflation; the response is handled later, by which time view
        // has been assigned below.
        GetConcernList();
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.my_concern_fragment_layout_pb, container, false);
        noDataTextView = (TextView) view.findViewById(R.id.NoDataTextView);
        // Read from the host activity's launching intent; it is null when the extra is absent.
        activityFrom=getActivity().getIntent().getStringExtra("ActivityFrom");
        // Runs after noDataTextView is found, because it writes the caption into it.
        localizedLanguage();
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    /**
     * Refetches on every resume, including the first resume right after onCreateView, so the first
     * display sends two requests.
     */
    @Override
    public void onResume() {
        try {
            super.onResume();
            GetConcernList();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
