/*
 * Loads a product-interest list from the server each time the fragment resumes and shows it in a
 * RecyclerView. onCreateView keeps the inflated view in a field, and onResume passes it to
 * CallProductIntrestListApi. That method checks connectivity, sends an authorized Retrofit request
 * and, on every outcome, hands either a list or null to LoadLayout. _listCount holds the total
 * count from the last successful answer and gates drawing. The whole response is also cached as
 * JSON under PRODUCT_DATA.
 */
package com.syvovio.bajajconnect.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvovio.b2c.api.BajajApplication;
import com.syvovio.b2c.api.model.Datum;
import com.syvovio.b2c.api.model.DocumentView;
import com.syvovio.b2c.api.model.Identity;
import com.syvovio.b2c.api.model.Provision;
import com.syvovio.bajajconnect.R;
import com.syvovio.bajajconnect.adapters.BookingTestRideProductIntrestListAdapter;
import com.syvovio.bajajconnect.listeners.OnItemSelectedListener;
import com.syvovio.bajajconnect.util.GridSpacingItemDecoration;
import com.syvovio.bajajconnect.util.RecyclerTouchListener;
import com.syvovio.bajajconnect.util.Storage;
import com.syvovio.bajajconnect.util.Utility;
import com.google.gson.Gson;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProductInterestsFragment extends Fragment implements OnItemSelectedListener {
    /**
     * Total count from the last successful answer. It keeps its old value after a failed call, so
     * it gates drawing only together with a non-null list.
     */
    private int _listCount = 0;
    View view;

    /**
     * Draws only when the last count is above zero and a list is given; otherwise the view keeps
     * whatever it already shows. For example, an answer with total count 0 draws nothing, and a
     * network failure after a good load leaves the old rows in place.
     */
    private void LoadLayout(View view, List<Datum> datumList) {
        if(_listCount > 0 && datumList != null) {
            RecyclerView mRecyclerView = view.findViewById(R.id.recycle_myfeedback);

            RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getContext(), 1);
            mRecyclerView.setLayoutManager(mLayoutManager);

            int spanCount = 2;
            int spacing = 4;
            boolean includeEdge = true;
            // Each resume reloads into the same view: the spacing and the tap listener go on once.
            boolean firstLoad = mRecyclerView.getItemDecorationCount() == 0;
            if (firstLoad) mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(spanCount, dpToPx(spacing), includeEdge));
            mRecyclerView.setItemAnimator(new DefaultItemAnimator());

            mRecyclerView.setNestedScrollingEnabled(false);

            // Every load builds a new adapter that replaces the old one, using the
            // parentOrganizationId from the arguments. getArguments() must be non-null here, which
            // newInstance ensures.
            BookingTestRideProductIntrestListAdapter mAdapter = new BookingTestRideProductIntrestListAdapter(datumList,getArguments().getString("parentOrganizationId"));
            mRecyclerView.setAdapter(mAdapter);

            if (firstLoad) mRecyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), mRecyclerView, new RecyclerTouchListener.ClickListener() {
                @Override
                public void onClick(View view, int position) {
                    onMenuItemSelected(view, position);
                }

                @Override
                public void onLongClick(View view, int position) {
                    onMenuLongClick(view, position);
                }
            }));
        }

    }


    public ProductInterestsFragment() {
        // Required empty public constructor
    }


    /**
     * Only msg and the id go into the arguments, which keep this instance's id, also when the
     * system recreates it.
     */
    public static ProductInterestsFragment newInstance(String msg, FragmentManager fragmentManager,String parentOrganizationId) {

        ProductInterestsFragment fragment = new ProductInterestsFragment();
        Bundle args = new Bundle();
        args.putString("msg", msg);
        args.putString("parentOrganizationId", parentOrganizationId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Every path ends in LoadLayout: with data on success, and with null on failure, an exception
     * or no connection. An answer that arrives once the fragment is detached is dropped.
     */
    public void CallProductIntrestListApi(final View view) {

        // Without a connection, the list is left as it is and Utility.showInternetDialog is shown
        // instead.
        if (Utility.checkForInternet(getContext())) {
            try {
                Gson gson = new Gson();
                // The token and the Lead schema id are read from stored JSON. A missing value
                // throws here and lands in the catch below, which also calls LoadLayout with null.
                Identity identity = gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class);
                String schemaId = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class).getSchemaId("Lead");
                String Autorization = "Bearer " + identity.getAuthorization();

                Call<DocumentView> mCall = BajajApplication.getmAPIService().getproductinterest(schemaId, Autorization);
                // enqueue sends the request without blocking. Retrofit on Android delivers these
                // callbacks on the main thread, so LoadLayout can touch views.
                mCall.enqueue(new Callback<DocumentView>() {
                    @Override
                    public void onResponse(Call<DocumentView> call, Response<DocumentView> response) {
                        // The user may have left the screen before the answer came: drop it.
                        if (!isAdded()) return;

                        if (response.isSuccessful() && response.body() != null && response.body().getIsRequestSuccessfull()) {
                            // The count is saved before the data check, so a successful answer
                            // with null data still updates _listCount.
                            _listCount = response.body().getTotalCount();
                            if (response.body().getData() != null) {
                                List<Datum> datumList = response.body().getData();
                                String PRODUCT_DATA = new Gson().toJson(response.body());
                                // The full body, count included, is stored here, not only the
                                // list.
                                Storage.getInstance().setString("PRODUCT_DATA", PRODUCT_DATA);
                                System.out.println("PRODUCT_DATA_Data " + PRODUCT_DATA);
                                LoadLayout(view, datumList);
                                return;
                            }
                        }
                        LoadLayout(view, null);
                    }

                    @Override
                    public void onFailure(Call<DocumentView> call, Throwable t) {
                        if (!isAdded()) return;
                        LoadLayout(view, null);
                    }
                });
            } catch (Exception e) {
                LoadLayout(view, null);
                e.printStackTrace();
            }
        }else{
            LoadLayout(view, null);
            Utility.showInternetDialog(getContext());
        }
    }

    public int dpToPx(int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics()));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

       view = inflater.inflate(R.layout.recycle_fragment_layout2, container, false);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Uses the view kept from onCreateView. Each resume sends a new request, so coming back to
        // this screen reloads the list.
        CallProductIntrestListApi(view);
    }

    @Override
    public void onMenuItemSelected(View v, int position) {


    }

    @Override
    public void onMenuLongClick(View v, int position) {

    }
}
