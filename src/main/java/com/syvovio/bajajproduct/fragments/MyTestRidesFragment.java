/*
 * Lists the test rides fetched for the stored identity in a reversed vertical list, and lets the
 * user start booking a new ride from a floating button. On each resume it requests the feedback
 * list and the ride list; both are asynchronous and may complete in either order. A ride response
 * redraws whenever the fragment is still added, and a feedback response redraws the rides last
 * drawn. LoadLayout records its rides in shownRides so the feedback callback can rebuild the
 * adapter with the same rides plus the new feedback.
 */
package com.syvovio.bajajproduct.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Toast;

import com.syvovio.b2c.api.BajajApplication;
import com.syvovio.b2c.api.model.Datum;
import com.syvovio.b2c.api.model.DocumentView;
import com.syvovio.b2c.api.model.Identity;
import com.syvovio.b2c.api.model.MyFeedbackList;
import com.syvovio.b2c.api.model.Provision;
import com.syvovio.bajajproduct.R;
import com.syvovio.bajajproduct.activity.BookANewTestRideActivity;
import com.syvovio.bajajproduct.adapters.MyTestRidesAdapter;
import com.syvovio.bajajutil.util.Storage;
import com.google.gson.Gson;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyTestRidesFragment extends BaseFragment {

    //    To track the total json base data
    private int _listCount = 0;
    /**
     * Set only when a feedback response has a non-empty list; otherwise it keeps its previous
     * value, possibly null.
     */
    List<Datum> feedbackData;
    // The rides LoadLayout last drew, drawn again when the feedback arrives after them.
    private List<Datum> shownRides;
    View rootView;
    private ProgressDialog progressDialog;
    /**
     * Shared by all instances and overwritten by each newInstance call. This is the value passed
     * to the adapter and to the booking screen.
     */
    static String parentOrganizationId;

    /**
     * testRides is null on every failure and empty path. feedbackData is passed as it stands when
     * this runs.
     */
    private void LoadLayout(View view, List<Datum> testRides) {
        // A null list is recorded too, and the feedback callback skips its redraw while this is
        // null.
        shownRides = testRides;

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycle_myfeedback);
        // A new adapter is built on each call with the current feedbackData. The view passed in
        // must contain the recycler; every caller passes rootView.
        MyTestRidesAdapter mAdapter = new MyTestRidesAdapter(this, getActivity(), testRides, view, parentOrganizationId, feedbackData);

        // With reverse layout, item 0 is placed at the bottom and the
        // last item at the top.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        layoutManager.setReverseLayout(true);
        layoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
    }


    public static MyTestRidesFragment newInstance(String text, FragmentManager fragmentManager, String parentOrganizationIdArg) {
        parentOrganizationId = parentOrganizationIdArg;
        MyTestRidesFragment f = new MyTestRidesFragment();
        Bundle args = new Bundle();
        args.putString("msg", text);
        // Stored under a lowercase key, but this class reads only the static field, never the
        // bundle.
        args.putString("parentOrganizationId", parentOrganizationIdArg);
        f.setArguments(args);
        return f;
    }


    /*
            * Get my test Ride List
            * */

    public void CallMyTestRidesListApi(final View view) {
        // Every outcome ends in LoadLayout, with null for offline, exceptions, failures, error
        // responses and empty lists. Only the offline and exception paths show no toast.
        if (checkForInternet()) {
            try {

                showProgressDialog();
                Gson gson = new Gson();
                // Identity and Provision are parsed from Storage on each call. If either parses to
                // null, the next lines throw, and the catch below turns that into an empty layout.
                Identity currentUser = gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class);
                Provision provision = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);

                String schemaId = provision.getSchemaId("Lead");
                String Authentication = "Bearer " + currentUser.getAuthorization();

                BajajApplication.getmAPIService().gettestridelist(schemaId, Authentication).enqueue(new Callback<DocumentView>() {

                    @Override
                    public void onFailure(Call<DocumentView> call, Throwable t) {
                        hideProgressDialog();
                        // The response can arrive after the fragment is detached. This check keeps
                        // LoadLayout and the toast from running without an attached context.
                        if (!isAdded()) return;
                        LoadLayout(view, null);
                        Toast.makeText(getContext(), "      Something went wrong        ", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(Call<DocumentView> call, final Response<DocumentView> response) {
                        hideProgressDialog();
                        if (!isAdded()) return;

                        if (response.isSuccessful() && response.body() != null) {
                            if (response.body().getIsRequestSuccessfull()) {
                                //On Sucess to Download List
                                _listCount = response.body().getTotalCount();

                                // A successful request with an absent or empty list is treated
                                // like a failure: a toast and an empty layout.
                                if (response.body().getData() != null && response.body().getData().size() > 0) {

                                    String jsone = new Gson().toJson(response.body());
                                    // The full body is stored under the same TESTRIDE_DATA key
                                    // that the product interests screen writes.
                                    Storage.getInstance().setString("TESTRIDE_DATA", jsone);
                                    System.out.println("PRODUCT_DATA_Data " + jsone);

                                    LoadLayout(view, response.body().getData());
                                } else {
                                    Toast.makeText(getContext(), "  List Not available!!  ", Toast.LENGTH_SHORT).show();
                                    LoadLayout(view, null);
                                }

                            } else {
                                //If List Not Downloaded
                                Toast.makeText(getContext(), "  Something went wrong!!    ", Toast.LENGTH_SHORT).show();
                                LoadLayout(view, null);
                            }

                        } else {
                            Toast.makeText(getContext(), "      Something went wrong        ", Toast.LENGTH_SHORT).show();
                            LoadLayout(view, null);

                        }
                    }
                });
            } catch (Exception e) {
                LoadLayout(view, null);
                e.printStackTrace();
            }
        } else {
            LoadLayout(view, null);
        }
    }


    /**
     * Reads its own credentials from Storage and ignores failures and empty lists. It redraws only
     * if rides have already been drawn. Example: if rides load first, shownRides holds them, and
     * the arriving feedback rebuilds the adapter with both. If feedback arrives first, the ride
     * response that follows picks up feedbackData in its own LoadLayout.
     */
    public void GetMyFeedbackList() {

        Gson gson = new Gson();
        Identity currentUser = gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class);
        Provision provision = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);

        String schemaId = provision.getSchemaId("Feedback");
        String Authentication = "Bearer " + currentUser.getAuthorization();

        BajajApplication.getmAPIService().getFeedbackList(schemaId, Authentication, "800", "0").enqueue(new Callback<MyFeedbackList>() {

            @Override
            public void onFailure(Call<MyFeedbackList> call, Throwable t) {
            }

            @Override
            public void onResponse(Call<MyFeedbackList> call, final Response<MyFeedbackList> response) {

                if (response.isSuccessful()) {
                    if (response.body().getIsRequestSuccessfull()) {
                        //On Sucess to Download List
                        if (response.body().getData() != null && response.body().getData().size() > 0) {

                            feedbackData = response.body().getData();
                            // rootView is used because this callback has no view of its own.
                            // isAdded guards against a response that arrives after detach.
                            if (shownRides != null && isAdded()) {
                                LoadLayout(rootView, shownRides);
                            }

                        }

                    }

                }
            }
        });
    }


    /**
     * Multiplies dp by the display density and rounds; at density 3.0, dpToPx(10) gives 30.
     */
    public int dpToPx(int dp) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.recycle_fragment_layout_new, container, false);

        // The button checks connectivity before opening the booking screen. It tags the intent
        // with a Sender of MyTestRides and the shared organization id; offline, it shows the
        // internet dialog instead.
        ImageButton fab = (ImageButton) rootView.findViewById(R.id.fab);

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (checkForInternet()) {
                    Intent in = new Intent(getActivity(), BookANewTestRideActivity.class);
                    in.putExtra("Sender", "MyTestRides");
                    in.putExtra("ParentOrganizationId",parentOrganizationId);
                    startActivity(in);
                } else {
                    showInternetDialog();
                }
            }
        });

        return rootView;
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Feedback is requested before rides, each in its own try so that an exception in one
        // still lets the other run. The rootView checks skip both calls if the view has not been
        // created yet.
        try {
            if (rootView != null) {
                GetMyFeedbackList();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (rootView != null) {
                CallMyTestRidesListApi(rootView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
