/*
 * Lists the products available for a test ride and fetches the user's test-ride records, running
 * both requests again on every resume. Each request reads the identity and provision JSON from
 * Storage and adds a bearer token. A successful product reply sets _listCount and productList,
 * caches the whole reply under "PRODUCT_DATA" and then calls LoadLayout. LoadLayout builds a
 * single-column list whose adapter is given the products and the parent organization id. A
 * successful test-ride reply is cached under "TESTRIDE_DATA" and kept in testRideData, and the
 * other test-ride outcomes show a toast. The two requests are independent, so either may finish
 * first.
 */
package com.syvovio.bajajproduct.fragments;

import android.content.res.Resources;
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
import android.widget.Toast;

import com.syvovio.b2c.api.BajajApplication;
import com.syvovio.b2c.api.model.AllProductList;
import com.syvovio.b2c.api.model.Datum;
import com.syvovio.b2c.api.model.DocumentView;
import com.syvovio.b2c.api.model.Identity;
import com.syvovio.b2c.api.model.Provision;
import com.syvovio.bajajproduct.R;
import com.syvovio.bajajproduct.adapters.AllProductsForRideAdapter;
import com.syvovio.bajajutil.listeners.OnItemSelectedListener;
import com.syvovio.bajajutil.util.RecyclerTouchListener;
import com.syvovio.bajajutil.util.Storage;
import com.syvovio.bajajutil.util.Utility;
import com.google.gson.Gson;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AllProductsForRideFragment extends Fragment implements OnItemSelectedListener {
    /**
     * Inflated in onCreateView and passed to both requests in onResume, so LoadLayout can find the
     * recycler in it.
     */
    View rootView;
    /**
     * Static, so it is shared by all instances and the last newInstance call sets it. LoadLayout
     * reads the copy in the arguments when there is one, and this field otherwise.
     */
    static String parentOrganizationId;

    /**
     * Set from the latest successful product reply and passed to the adapter as both its data list
     * and its product list.
     */
    List<Datum> productList;

    /**
     * Size of the last successful product reply. LoadLayout draws only when it is above zero, so
     * an empty reply draws nothing.
     */
    private int _listCount;

    /**
     * Kept so that each LoadLayout can remove the old listener before adding a new one; otherwise
     * every resume would stack another listener and one tap would fire several times.
     */
    private RecyclerTouchListener touchListener;

    public List<Datum> testRideData;

    /**
     * Does nothing when the list is null or the count is zero, so after a failure the list built
     * by an earlier resume stays on screen.
     */
    private void LoadLayout(View view, List<Datum> dataList) {

        if (_listCount > 0 && dataList != null) {

            RecyclerView recyclerView = view.findViewById(R.id.allproducts_recycler);
//Vertical
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setNestedScrollingEnabled(true);
            // Prefers the id saved in the arguments, which belongs to this instance, over the
            // shared static copy.
            String parentId = getArguments() != null ? getArguments().getString("ParentOrganizationId") : parentOrganizationId;
            AllProductsForRideAdapter adapter = new AllProductsForRideAdapter(dataList, parentId, productList, this);
            recyclerView.setAdapter(adapter);
            if (touchListener != null) recyclerView.removeOnItemTouchListener(touchListener);
            touchListener = new RecyclerTouchListener(getActivity(), recyclerView, new RecyclerTouchListener.ClickListener() {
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

        }
    }


    /**
     * Writes the parent id both to the shared static field and to this instance's arguments; text
     * goes under "msg".
     */
    public static AllProductsForRideFragment newInstance(String text,
                                                         FragmentManager fm, String parentID) {

        parentOrganizationId = parentID;
        AllProductsForRideFragment f = new AllProductsForRideFragment();

        Bundle args = new Bundle();
        args.putString("msg", text);
        args.putString("ParentOrganizationId", parentID);
        f.setArguments(args);


        return f;
    }

    /**
     * Every failure path, including offline, a thrown exception, a failed HTTP call or an
     * unsuccessful API flag, ends in LoadLayout(view, null), which leaves the list unchanged.
     */
    public void AllProductListApi(final View view) {

        if (Utility.checkForInternet(getContext())) {
            try {

                Gson gson = new Gson();
                String strjbIdentity = Storage.getInstance().getString("Identity");

                Identity i = gson.fromJson(strjbIdentity, Identity.class);

                String strjbProvision = Storage.getInstance().getString("ProvisionData");
                Provision p = gson.fromJson(strjbProvision, Provision.class);

                // Parsing and building the request sit inside the try, so missing stored data ends
                // in the catch; the callbacks run later, outside it.
                String itemsId = p.getSchemaId("Item");
                String authorization = "Bearer " + i.getAuthorization();

                BajajApplication.getmAPIService().allProductList(itemsId, 5000 /*Always 5000 */, 0, authorization)
                        .enqueue(new Callback<AllProductList>() {
                            @Override
                            public void onResponse(Call<AllProductList> call, Response<AllProductList> response) {
                                if (response.isSuccessful() && response.body() != null) {
                                    if (response.body().getIsRequestSuccessfull() && response.body().getData() != null) {
                                        // Count is set before LoadLayout because LoadLayout checks
                                        // it first.
                                        _listCount = response.body().getData().size();


                                        AllProductsForRideFragment.this.productList = response.body().getData();


                                        Gson gson = new Gson();
                                        String strPRODUCTData = gson.toJson(response.body());

                                        // The entire reply is cached as JSON, not just the product
                                        // list.
                                        Storage.getInstance().setString("PRODUCT_DATA", strPRODUCTData);


                                        System.out.println("PRODUCT_DATA_Data " + strPRODUCTData);

                                        LoadLayout(view, response.body().getData());
                                    } else
                                        LoadLayout(view, null);
                                } else
                                    LoadLayout(view, null);
                            }

                            @Override
                            public void onFailure(Call<AllProductList> call, Throwable t) {
                                LoadLayout(view, null);
                            }
                        });

            } catch (Exception ex) {
                LoadLayout(view, null);
                ex.printStackTrace();
            }

        } else {
            LoadLayout(view, null);
            Utility.showInternetDialog(getContext());
        }
    }

    /**
     * When offline this request does nothing, and only AllProductListApi shows the internet
     * dialog.
     */
    public void CallMyTestRidesListApi(final View currentview) {
        if (Utility.checkForInternet(getContext())) {
            try {

                Gson gson = new Gson();
                String strjbIdentity = Storage.getInstance().getString("Identity");
                Identity jbIdentity = gson.fromJson(strjbIdentity, Identity.class);
                String strjbProvision = Storage.getInstance().getString("ProvisionData");
                Provision jbProvision = gson.fromJson(strjbProvision, Provision.class);

                String leadid = jbProvision.getSchemaId("Lead");
                String authstring = "Bearer " + jbIdentity.getAuthorization();
                BajajApplication.getmAPIService().gettestridelist(leadid, authstring).enqueue(new Callback<DocumentView>() {
                    @Override
                    public void onFailure(Call<DocumentView> call, Throwable t) {
                        // With no context the fragment is detached, so no toast is shown.
                        if (getContext() == null) return;
                        Toast toast = Toast.makeText(getContext(), "      Something went wrong        ", Toast.LENGTH_SHORT);
                        toast.show();
                    }

                    @Override
                    public void onResponse(Call<DocumentView> call, Response<DocumentView> response) {
                        Toast toast;

                        if (response.isSuccessful() && response.body() != null) {
                            if (response.body().getIsRequestSuccessfull()) {
                                if (response.body().getData() != null) {
                                    Gson gson = new Gson();
                                    String strTESTRIDEData = gson.toJson(response.body());

                                    Storage.getInstance().setString("TESTRIDE_DATA", strTESTRIDEData);
                                    System.out.println("PRODUCT_DATA_Data " + strTESTRIDEData);

                                    // Stored only when the API marks success and the data is
                                    // non-null.
                                    testRideData = response.body().getData();

                                }
                                // Any reply the API marks as successful returns here without a
                                // toast, even when the data is null.
                                return;
                            } else if (getContext() == null)
                                return;
                            else
                                toast = Toast.makeText(getContext(), "  Something went wrong!!    ", Toast.LENGTH_SHORT);
                        } else if (getContext() == null)
                            return;
                        else
                            toast = Toast.makeText(getContext(), "      Something went wrong        ", Toast.LENGTH_SHORT);

                        // Reached only for an unsuccessful HTTP reply, a null body, or a reply the
                        // API marks as failed, each while a context is still available.
                        toast.show();
                    }
                });


            } catch (Exception ex) {
                ex.printStackTrace();

            }
        }

    }


    public int dpToPx(int dp) {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.allproducts_fragment_layout, container, false);
        // Logs an analytics screen view each time the view is created.
        BajajApplication.postAnalyticsScreen(getActivity(), "MC EXPLORE ALL PRODUCT SCREEN", "MC EXPLORE ALL PRODUCT SCREEN");

        return rootView;
    }

    @Override
    public void onMenuItemSelected(View view, int position) {
    }

    @Override
    public void onMenuLongClick(View view, int position) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Both requests start asynchronously on every resume, so returning to this screen always
        // refetches both.
        AllProductListApi(rootView);
        CallMyTestRidesListApi(rootView);
    }
}
