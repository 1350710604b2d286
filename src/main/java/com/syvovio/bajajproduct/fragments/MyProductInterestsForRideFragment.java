/*
 * Loads the user's product interests and test rides through two "Lead" schema requests and shows
 * the interests in a one-column list, or an empty state through ViewSwitcher child 1. onResume
 * fires both requests each time and they can finish in either order. The interest adapter is built
 * with whatever testRides holds at that moment, and the test-ride callback rebuilds it once the
 * interests are on screen. productInterests links the two: LoadLayout sets it when the list is
 * shown and clears it for the empty state. The explore button opens a web activity that carries
 * the organization id.
 */
package com.syvovio.bajajproduct.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.syvovio.b2c.api.BajajApplication;
import com.syvovio.b2c.api.model.Datum;
import com.syvovio.b2c.api.model.DocumentView;
import com.syvovio.b2c.api.model.Identity;
import com.syvovio.b2c.api.model.Provision;
import com.syvovio.bajajproduct.R;
import com.syvovio.bajajproduct.activity.WebForProductActivity;
import com.syvovio.bajajproduct.adapters.BookingTestRideProductIntrestListAdapterFORRIDE;
import com.syvovio.bajajutil.listeners.OnItemSelectedListener;
import com.syvovio.bajajutil.util.RecyclerTouchListener;
import com.syvovio.bajajutil.util.Storage;
import com.google.gson.Gson;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyProductInterestsForRideFragment extends BaseFragment implements OnItemSelectedListener {
    /**
     * Set only by newInstance and shared by all instances. It is used only when the fragment's
     * arguments hold no id.
     */
    static String parentOrganizationId;
    View rootView;
    /**
     * Stays null until a test-ride response brings a non-empty list; it is handed to every
     * interest adapter built afterwards.
     */
    List<Datum> testRides;
    Button exploreMoreButton;
    private ViewSwitcher viewSwitcher;
    private RecyclerView recyclerView;
    /**
     * Set from the response's total count before the data is checked, so a total of 0 shows the
     * empty state even if data came back.
     */
    private int _listCount = 0;
    private ProgressDialog progressDialog;
    private List<Datum> productInterests;

    public MyProductInterestsForRideFragment() {
    }

    /**
     * Both conditions must hold to show the list. For example, _listCount 3 with a list shows
     * child 0, while _listCount 0, or a null list, shows child 1.
     */
    private void LoadLayout(View view, List<Datum> list) {
        if (_listCount > 0 && list != null) {
            viewSwitcher.setDisplayedChild(0);
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setNestedScrollingEnabled(false);
            // Recorded so that the test-ride callback knows the list is showing and can rebuild
            // its adapter.
            productInterests = list;
            BookingTestRideProductIntrestListAdapterFORRIDE adpter = new BookingTestRideProductIntrestListAdapterFORRIDE(list, getParentOrganizationId(), testRides, getActivity());
            recyclerView.setAdapter(adpter);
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
        } else {
            viewSwitcher.setDisplayedChild(1);
            // Cleared so that a later test-ride response does not rebuild an adapter on a list
            // that is hidden.
            productInterests = null;
        }
    }

    /**
     * The id is stored both in the static field and in the arguments under "ParentOrganizationId";
     * the text goes under "msg".
     */
    public static MyProductInterestsForRideFragment newInstance(String text, FragmentManager supportFragmentManager, String parentOrganizationIds) {
        parentOrganizationId = parentOrganizationIds;
        MyProductInterestsForRideFragment f = new MyProductInterestsForRideFragment();
        Bundle b = new Bundle();
        b.putString("msg", text);
        b.putString("ParentOrganizationId", parentOrganizationIds);
        f.setArguments(b);
        return f;
    }

    private void webActivity(View view) {

        // The web activity receives a fixed URL and the resolved organization id.
        Intent intent = new Intent(getContext(), WebForProductActivity.class);
        intent.putExtra("URL", "https://www.brand.example/");
        intent.putExtra("ParentOrganizationId", getParentOrganizationId());
        startActivity(intent);
    }

    private String getParentOrganizationId() {
        Bundle args = getArguments();
        // The argument value wins; the static field is used when there are no arguments, or when
        // the key is missing or holds null.
        return args != null ? args.getString("ParentOrganizationId", parentOrganizationId) : parentOrganizationId;
    }

    /**
     * Fills testRides and rebinds the adapter when the interest list is already shown. It shows
     * no progress dialog, and on failure only shows a toast.
     */
    public void CallMyTestRidesListApi(View view) {
        // Does nothing when offline, so testRides keeps its previous value.
        if (checkForInternet()) {
            try {

                Gson gson = new Gson();
                // The identity and provision are parsed from Storage; if either is missing, the
                // exception is caught and printed and no request is sent.
                Identity Identityprops = gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class);

                String schemaId = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class).getSchemaId("Lead");

                String token = "Bearer " + Identityprops.getAuthorization();

                Call<DocumentView> objs = BajajApplication.getmAPIService().gettestridelist(schemaId,  token);
                objs.enqueue(new Callback<DocumentView>() {
                    @Override
                    public void onResponse(Call<DocumentView> call, Response<DocumentView> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            if (response.body().getIsRequestSuccessfull()) {
                                // Only a non-empty list replaces testRides, so an empty response
                                // keeps any earlier list.
                                if (response.body().getData() != null && response.body().getData().size() > 0) {
                                    testRides = response.body().getData();
                                    // The adapter is rebuilt only if the interest list is already
                                    // displayed; otherwise LoadLayout picks up testRides later.
                                    if (productInterests != null) {
                                        recyclerView.setAdapter(new BookingTestRideProductIntrestListAdapterFORRIDE(productInterests, getParentOrganizationId(), testRides, getActivity()));
                                    }
                                } else {
                                    // Toasts use the passed view's context, which onResume
                                    // supplies as rootView.
                                    Toast.makeText(view.getContext(), "  List Not available!!  ", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(view.getContext(), "  Something went wrong!!    ", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(view.getContext(), "      Something went wrong        ", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<DocumentView> call, Throwable t) {
                        Toast.makeText(view.getContext(), "      Something went wrong        ", Toast.LENGTH_SHORT).show();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows a progress dialog, then on every outcome (success, empty data, failed call or thrown
     * exception) hides it and calls LoadLayout, so the switcher always lands on one child.
     */
    public void CallProductIntrestListApi(View view) {
        if (checkForInternet()) {
            try {
                showProgressDialog();
                Gson gson = new Gson();
                Identity Identityprops = gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class);

                String schemaId = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class).getSchemaId("Lead");

                String token = "Bearer " + Identityprops.getAuthorization();

                Call<DocumentView> objs = BajajApplication.getmAPIService().getproductinterest(schemaId, token);
                objs.enqueue(new Callback<DocumentView>() {
                    @Override
                    public void onResponse(Call<DocumentView> call, Response<DocumentView> response) {
                        hideProgressDialog();
                        if (response.isSuccessful() && response.body() != null) {
                            if (response.body().getIsRequestSuccessfull()) {
                                // The count is stored before LoadLayout runs because LoadLayout
                                // checks it.
                                _listCount = response.body().getTotalCount();
                                if (response.body().getData() != null && response.body().getData().size() > 0) {
                                    // The whole response is saved as JSON under "PRODUCT_DATA",
                                    // replacing any earlier copy.
                                    String value = new Gson().toJson(response.body());
                                    Storage.getInstance().setString("PRODUCT_DATA", value);
                                    System.out.println("PRODUCT_DATA_Data " + value);
                                    LoadLayout(view, response.body().getData());
                                } else{
                                    LoadLayout(view, null);
                                }
                            } else{
                                LoadLayout(view, null);
                            }
                        } else{
                            LoadLayout(view, null);
                        }
                    }

                    @Override
                    public void onFailure(Call<DocumentView> call, Throwable t) {
                        hideProgressDialog();
                        LoadLayout(view, null);
                    }
                });
            } catch (Exception e) {
                hideProgressDialog();
                LoadLayout(view, null);
                e.printStackTrace();
            }
        } else {
            // When offline, the empty state is shown before the internet dialog.
            LoadLayout(view, null);
            showInternetDialog();
        }
    }


    /**
     * Converts dp to pixels the same way as in the other fragment; for example 4dp at density 1.5
     * gives 6px.
     */
    public int dpToPx(int dp) {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        rootView = layoutInflater.inflate(R.layout.myproductinterest_fragment_layout_forride, viewGroup, false);
        // The switcher and list are looked up once per view, and LoadLayout and the test-ride
        // callback reuse these fields.
        viewSwitcher = (ViewSwitcher) rootView.findViewById(R.id.ViewSwitcherProductInterest_forRide);
        exploreMoreButton = (Button) rootView.findViewById(R.id.exploreMoreProductButton);
        exploreMoreButton.setOnClickListener((v) -> {
            webActivity(v);
        });
        recyclerView = (RecyclerView) rootView.findViewById(R.id.myproductinterrest_recycler_for_ride);


        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onMenuItemSelected(View view, int position) {
    }

    @Override
    public void onMenuLongClick(View view, int position) {

    }

    /**
     * Each request runs in its own try block, so a failure in one still lets the other run; both
     * are asynchronous, so either may finish first.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            CallMyTestRidesListApi(rootView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            CallProductIntrestListApi(rootView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
