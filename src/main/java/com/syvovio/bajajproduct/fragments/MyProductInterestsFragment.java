/*
 * Shows the current identity's product interests and test rides in one grouped list, and switches
 * to the switcher's other child when neither list has data. On each resume it fetches the product
 * interest list first. Whatever that call's outcome, its callback chains into the test ride fetch,
 * whose callback builds the list. onResume also requests the test ride list directly and refreshes
 * the feedback list. The fetched lists, their totals and the feedback are kept in fields, and
 * LoadLayout reads whatever they hold when it runs; identity and whoAmI, read from Storage in
 * onCreateView, must be set before either list call, which holds because onResume follows
 * onCreateView.
 */
package com.syvovio.bajajproduct.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ViewSwitcher;

import com.syvovio.b2c.api.BajajApplication;
import com.syvovio.b2c.api.model.Datum;
import com.syvovio.b2c.api.model.DocumentView;
import com.syvovio.b2c.api.model.Identity;
import com.syvovio.b2c.api.model.MyFeedbackList;
import com.syvovio.b2c.api.model.Provision;
import com.syvovio.bajajproduct.R;
import com.syvovio.bajajproduct.activity.WebForProductActivity;
import com.syvovio.bajajproduct.adapters.TestRideAndMyInterestAdapter;
import com.syvovio.bajajconnect.models.ServicesSectionOrRow;
import com.syvovio.bajajutil.listeners.OnItemSelectedListener;
import com.syvovio.bajajutil.util.RecyclerTouchListener;
import com.syvovio.bajajutil.util.Storage;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyProductInterestsFragment extends BaseFragment implements OnItemSelectedListener {

    //    To track the total json base data
    private int _testRideListCount = 0;
    /**
     * Totals taken from each response's getTotalCount. LoadLayout requires a count above zero
     * together with the matching non-null list, so a count alone never shows the list.
     */
    private int myProductInterestListCount = 0;
    /**
     * Filled by the product interest callback and set to null on each of that call's paths that
     * yield no list.
     */
    public List<Datum> myProductInterestData;
    /**
     * Set asynchronously by GetMyFeedbackList. LoadLayout hands the adapter whatever this holds at
     * that moment, and the feedback callback only assigns it, so feedback that arrives after a
     * draw is picked up by the next LoadLayout.
     */
    public List<Datum> FeedbackData;
    View rootView;
    /**
     * Replaced only when a successful test ride response carries data; every other outcome leaves
     * the previous list in place.
     */
    public List<Datum> testRideData;
    private RecyclerView recyclerView;
    private ViewSwitcher viewSwitcher;
    private ProgressDialog progressDialog;
    private Identity identity;
    private Provision whoAmI;
    /**
     * Fallback for readParentOrganizationId, used when the fragment has no arguments bundle.
     */
    static String parentOrganizationId;
    /**
     * Kept so the previous listener can be removed before a new one is attached.
     */
    private RecyclerTouchListener touchListener;

    private String readParentOrganizationId() {
        Bundle args = getArguments();
        // The bundle value wins whenever arguments exist. A bundle without the key yields null
        // rather than the static field.
        return args != null ? args.getString("ParentOrganizationId") : parentOrganizationId;
    }

    private void LoadLayout(View view) {

        // Either section is enough to show the list. Example: product interest total 0 and test
        // ride total 3 with a loaded list gives child 0. Both totals at 0, or both lists null,
        // gives child 1.
        if ((_testRideListCount > 0 && testRideData != null)
                || (myProductInterestListCount > 0 && myProductInterestData != null)) {
            viewSwitcher.setDisplayedChild(0);

            // A one-column grid, so items stack vertically as in a plain list.
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setNestedScrollingEnabled(true);
            // A fresh adapter is built from getDataSource on every call, so the rows reflect the
            // fields as they stand at this moment.
            TestRideAndMyInterestAdapter mAdapter = new TestRideAndMyInterestAdapter(getDataSource(), readParentOrganizationId(), this, FeedbackData);
            recyclerView.setAdapter(mAdapter);

            // LoadLayout runs after every test ride outcome, and that happens more than once per
            // resume. The old listener is therefore removed first, so listeners do not accumulate
            // on the RecyclerView.
            if (touchListener != null) {
                recyclerView.removeOnItemTouchListener(touchListener);
            }
            touchListener = new RecyclerTouchListener(getActivity(),
                    recyclerView, new RecyclerTouchListener.ClickListener() {
                @Override
                public void onClick(View view, final int position) {
                    onMenuItemSelected(view, position);
                }

                @Override
                public void onLongClick(View view, int position) {
                    onMenuLongClick(view, position);
                }
            });
            recyclerView.addOnItemTouchListener(touchListener);
        } else {
            viewSwitcher.setDisplayedChild(1);
        }
    }

    /**
     * Flattens both lists into one sequence. For each non-empty list it adds a createRow heading,
     * then one createSection entry per Datum, tagged 0 for product interests and 1 for test rides.
     * With 2 interests and 1 ride the result has 5 entries: heading, two entries tagged 0,
     * heading, one entry tagged 1. With both lists null or empty it is empty.
     */
    private List<ServicesSectionOrRow> getDataSource() {

        List<ServicesSectionOrRow> data = new ArrayList<>();
        //creating data for product interests section
        if (myProductInterestData != null && myProductInterestData.size() > 0) {
            data.add(ServicesSectionOrRow.createRow("My Product Interests"));
            for (Datum datum : myProductInterestData)
                data.add(ServicesSectionOrRow.createSection("MyProductInterestsSection", 0, datum));
        }

        //creating data for test rides section
        if (testRideData != null && testRideData.size() > 0) {
            data.add(ServicesSectionOrRow.createRow("My Test Ride"));
            for (Datum datum : testRideData)
                data.add(ServicesSectionOrRow.createSection("MyTestRideSection", 1, datum));
        }
        return data;
    }


    /**
     * parentOrganizationId is static, so every instance shares the value from the most recent
     * call. The bundle copy under "ParentOrganizationId" is what this class reads back.
     */
    public static MyProductInterestsFragment newInstance(String text, FragmentManager fragmentManager, String parentOrganizationIdArg) {
        parentOrganizationId = parentOrganizationIdArg;
        MyProductInterestsFragment f = new MyProductInterestsFragment();
        Bundle args = new Bundle();
        args.putString("msg", text);
        args.putString("ParentOrganizationId", parentOrganizationIdArg);
        f.setArguments(args);
        return f;
    }

    /**
     * Records an analytics action, then opens WebForProductActivity with a fixed URL and the
     * organization id from readParentOrganizationId.
     */
    private void webActivity(View v) {
        BajajApplication.postAnalyticsActions("MC EXPLORE PRODUCT START EXPLORING CLICK EVENT",
                "MC EXPLORE PRODUCT START EXPLORING CLICK EVENT");
        Intent in = new Intent(getContext(), WebForProductActivity.class);
        in.putExtra("URL", "https://www.vendor.example/motor-bikes");
        in.putExtra("ParentOrganizationId",readParentOrganizationId());
        startActivity(in);
    }

        /*
     * Get my test Ride List
     * */
    public void CallMyTestRidesListApi(final View view) {
        // Every path ends in LoadLayout: failure, any response, an exception while building the
        // call, and being offline. This means the screen settles once this call finishes,
        // whichever way it finishes.
        if (checkForInternet()) {
            try {

                showProgressDialog();

                // whoAmI and identity are assigned in onCreateView. If either is null, the
                // exception lands in the catch below, which still draws the layout.
                String schemaId = whoAmI.getSchemaId("Lead");
                String Authentication = "Bearer " + identity.getAuthorization();

                BajajApplication.getmAPIService().gettestridelist(schemaId, Authentication).enqueue(new Callback<DocumentView>() {

                    @Override
                    public void onFailure(Call<DocumentView> call, Throwable t) {
                        // On failure the fields keep their earlier values, so the layout shows
                        // whatever was loaded before.
                        hideProgressDialog();
                        LoadLayout(view);
                    }

                    @Override
                    public void onResponse(Call<DocumentView> call, final Response<DocumentView> response) {
                        hideProgressDialog();

                        if (response.isSuccessful() && response.body() != null) {
                            if (response.body().getIsRequestSuccessfull()) {
                                // The total is stored even when the response carries no data; in
                                // that case testRideData keeps its previous value.
                                _testRideListCount = response.body().getTotalCount();

                                // List of test rides
                                if (response.body().getData() != null) {
                                    // The whole response body is serialised and stored under
                                    // TESTRIDE_DATA, not just the list.
                                    String jsone = new Gson().toJson(response.body());
                                    Storage.getInstance().setString("TESTRIDE_DATA", jsone);
                                    System.out.println("PRODUCT_DATA_Data " + jsone);

                                    testRideData = response.body().getData();
                                }
                            }
                        }
                        LoadLayout(view);
                    }
                });
            } catch (Exception e) {
                LoadLayout(view);
                e.printStackTrace();
            }
        } else {
            LoadLayout(view);
        }
    }

    /*
     * Get my Product Interest List
     * */
    public void CallProductIntrestListApi(final View view) {
        // Unlike the test ride call, every path here that yields no list clears
        // myProductInterestData and then starts the test ride fetch. Drawing is left to that
        // second call, so product interests appear only once it completes.
        if (checkForInternet()) {
            try {

                showProgressDialog();

                String schemaId = whoAmI.getSchemaId("ProductInterest");
                String Authentication = "Bearer " + identity.getAuthorization();

                BajajApplication.getmAPIService().getProductIntrestLits(schemaId, Authentication).enqueue(new Callback<DocumentView>() {

                    @Override
                    public void onFailure(Call<DocumentView> call, Throwable t) {
                        hideProgressDialog();

                        myProductInterestData = null;
                        CallMyTestRidesListApi(view);
                    }

                    @Override
                    public void onResponse(Call<DocumentView> call, final Response<DocumentView> response) {
                        hideProgressDialog();

                        if (response.isSuccessful() && response.body() != null) {
                            if (response.body().getIsRequestSuccessfull()) {
                                // The total is kept whenever the request flag reports success;
                                // only the list is cleared when data is missing.
                                myProductInterestListCount = response.body().getTotalCount();

                                // List of Product Interest's
                                if (response.body().getData() != null) {

                                    // Stores the full serialised body under PRODUCT_DATA.
                                    String jsone = new Gson().toJson(response.body());
                                    Storage.getInstance().setString("PRODUCT_DATA", jsone);
                                    System.out.println("PRODUCT_DATA_Data " + jsone);

                                    myProductInterestData = response.body().getData();
                                } else {
                                    myProductInterestData = null;
                                }
                            } else {
                                myProductInterestData = null;
                            }

                        } else {
                            myProductInterestData = null;
                        }
                        CallMyTestRidesListApi(view);
                    }
                });
            } catch (Exception e) {
                myProductInterestData = null;
                CallMyTestRidesListApi(view);
                e.printStackTrace();
            }
        } else {
            // Offline, the test ride call is still made; it draws the layout without any request.
            // The internet dialog is shown as well.
            myProductInterestData = null;
            CallMyTestRidesListApi(view);
            showInternetDialog();
        }
    }

    /**
     * Reads its own Identity and Provision from Storage rather than the fields, so it can run in
     * onCreateView before those fields are assigned. Failures are ignored, and an unsuccessful or
     * empty result leaves FeedbackData unchanged.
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

                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getIsRequestSuccessfull()) {
                        //On Sucess to Download List
                        if (response.body().getData() != null && response.body().getData().size() > 0) {

                            FeedbackData = response.body().getData();

                        }

                    }

                }
            }
        });
    }

    /**
     * Converts density-independent pixels to pixels by multiplying by the display density and
     * rounding. Example: at density 2.0, dpToPx(16) gives 32; at 1.5, dpToPx(5) gives 7.5, which
     * rounds to 8.
     */
    public int dpToPx(int dp) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.myproductinterest_fragment_layout, container, false);
        BajajApplication.postAnalyticsScreen(getActivity(), "MC EXPLORE MY PRODUCT INTEREST SCREEN",
                "MC EXPLORE MY PRODUCT INTEREST SCREEN");

        // Child 0 of the switcher holds the list, and child 1 is shown when nothing is loaded.
        // Both buttons below open the same product web page.
        viewSwitcher = (ViewSwitcher) rootView.findViewById(R.id.ViewSwitcherProductInterest);

        //Start Exploring Btn
        Button btnExploreProduct = (Button) rootView.findViewById(R.id.imgBtnProduct);
        btnExploreProduct.setOnClickListener(v -> webActivity(v));

        Button btnExplore = (Button) rootView.findViewById(R.id.explore_products);
        btnExplore.setOnClickListener(v -> webActivity(v));

        recyclerView = (RecyclerView) rootView.findViewById(R.id.myproductinterrest_recycler);

        // Started here and again on every resume.
        GetMyFeedbackList();


        Gson gson = new Gson();
        Identity currentUser = gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class);
        Provision provision = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);
        // These fields must be set before onResume, because its list calls read them.
        identity = currentUser;
        whoAmI = provision;
        return rootView;
    }

    @Override
    public void onMenuItemSelected(View view, int pos) {
    }

    @Override
    public void onMenuLongClick(View view, int pos) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // The product interest call chains into the test ride call when it completes, and the next
        // line also starts one directly. As a result, each resume issues two test ride requests,
        // and LoadLayout runs after each.
        CallProductIntrestListApi(rootView);
        CallMyTestRidesListApi(rootView);
        GetMyFeedbackList();
    }
}
