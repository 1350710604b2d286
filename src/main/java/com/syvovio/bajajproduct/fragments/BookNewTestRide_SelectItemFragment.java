/*
 * Fetches every product through the API service, groups the products into model families by model
 * name and shows one grid tile per family. Tapping a tile opens a full-screen dialog that lists
 * that family's variants. The dialog's next button swaps this screen for the dealer fragment and
 * passes it SubItemListData. That list is filled only through GetSubItemDataList, called back by
 * the variant adapter, which gets this fragment as its listener. The item list, source type,
 * organization id and sender value live in static fields set by newInstance. onCreateView must
 * load the stored provision and identity before getAllProductList runs, because the request is
 * built from both.
 */
package com.syvovio.bajajproduct.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.syvovio.b2c.api.model.AllProductList;
import com.syvovio.b2c.api.model.Datum;
import com.syvovio.b2c.api.model.Identity;
import com.syvovio.b2c.api.model.Provision;
import com.syvovio.bajajproduct.R;
import com.syvovio.bajajproduct.adapters.TestRideAllProductsAdapter;
import com.syvovio.bajajproduct.adapters.TestRideSubModelListAdapter;
import com.syvovio.bajajutil.listeners.OnItemSelectedListener;
import com.syvovio.bajajutil.util.GridSpacingItemDecoration;
import com.syvovio.bajajutil.util.RecyclerTouchListener;
import com.syvovio.bajajutil.util.Storage;
import com.syvovio.bajajutil.util.Utility;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Response;

public class BookNewTestRide_SelectItemFragment extends Fragment implements OnItemSelectedListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * These static fields are written by newInstance and shared by every instance, so a later
     * newInstance call also changes what an existing instance passes on to the dealer fragment.
     */
    static List<Datum> itemList;
    static String sourceType;
    private static String ParentOrganizationId;
    private static FragmentManager supportFragmentManager;
    /**
     * Models family list
     */
    private List<String> modelFamilyList;
    /**
     * Holds the variant list reported through GetSubItemDataList and stays null until that method
     * is called; GetSubItemData forwards this value as it stands.
     */
    private ArrayList<Datum> SubItemListData;
    public HashMap<Integer, String> slectedSubModelCodeAndPosition;
    private ArrayList<String> addedSubModelCodes;
    private View selectedModelFamilyCard;
    private ArrayList<Datum> selectedModelsList;
    private int selectedModelFamilyCardPosition;
    private Provision whoAmI_prop;
    private Identity identity_prop;
    /**
     * Maps each model name to its products in response order; allProductsRecycler builds a new map
     * for each successful response that carries data.
     */
    private HashMap<String, ArrayList<Datum>> modelFamily;
    /**
     * Onclick procede for dealer button
     */
    private Button onClickNextForDealer;
    View rootView;
    View inflatedView;

    Dialog modelDialog;

    private static String mSenderValue;

    public BookNewTestRide_SelectItemFragment() {
    }

    /**
     * Groups the response by Datum.getModel(), then builds the grid. For example, products A
     * (model X), B (model Y) and C (model X) give {X: [A, C], Y: [B]}.
     */
    private void allProductsRecycler(AllProductList body) {
        if (body.getData() != null) {

            List<Datum> data = body.getData();

            if (data != null) {
                modelFamily = new HashMap<String, ArrayList<Datum>>();

                for (Datum product : data) {
                    ArrayList<Datum> productList;
                    // The first product of a model starts a new list, and later products append to
                    // the list already stored, so duplicates within a model are kept.
                    if (!modelFamily.containsKey(product.getModel())) {
                        productList = new ArrayList<Datum>();
                    } else {
                        productList = modelFamily.get(product.getModel());
                    }
                    productList.add(product);
                    modelFamily.put(product.getModel(), productList);
                }


                Set keySet = modelFamily.keySet();
                // modelFamilyList takes the key set's iteration order, which is not response
                // order; onMenuItemSelected relies on this list to turn a grid position back into
                // a family name.
                modelFamilyList = new ArrayList<String>(keySet);


            }
        }
        // The grid is built even when the response has no data; the adapter then receives whatever
        // modelFamily already held, which is null on the first load.
        RecyclerView mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        // Two columns with 4dp spacing turned into pixels, for example 8px on a display with
        // density 2.0.
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(2, dpToPx(4), true));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setNestedScrollingEnabled(false);
        TestRideAllProductsAdapter mAdapter = new TestRideAllProductsAdapter(modelFamily, this);
        mRecyclerView.setAdapter(mAdapter);
        // Both tap kinds route into this fragment's OnItemSelectedListener methods, so a tap at
        // grid position i opens the dialog for modelFamilyList.get(i).
        mRecyclerView.addOnItemTouchListener(new RecyclerTouchListener(getContext(), mRecyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                onMenuItemSelected(view, position);
            }

            @Override
            public void onLongClick(View view, int position) {
                onMenuLongClick(view, position);

            }
        }));
        mAdapter.notifyDataSetChanged();
    }

    /**
     * The organization id, source type, item list and sender value go into static fields rather
     * than only into the arguments, and newInstance overwrites them for every instance.
     */
    public static BookNewTestRide_SelectItemFragment newInstance(String param1, String param2, String ParentOrganizationId, String sourcetypes, List<Datum> itemListss, FragmentManager supportFragmentManagers, String mSenderValues) {
        BookNewTestRide_SelectItemFragment fragment = new BookNewTestRide_SelectItemFragment();
        sourceType = sourcetypes;
        BookNewTestRide_SelectItemFragment.ParentOrganizationId = ParentOrganizationId;
        itemList = itemListss;
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        args.putString(ParentOrganizationId, ParentOrganizationId);
        args.putString(sourceType, sourcetypes);
        mSenderValue = mSenderValues;
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds the dealer fragment from the shared static values and from SubItemListData, not from
     * the list passed in.
     */
    public void GetSubItemData(ArrayList<Datum> subModelList) {

        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();

        transaction.replace(R.id.FrameId, BookNewTestRide_DealerFragment.newInstance("BookNewTestRide_DealerFragment", "BookNewTestRide_DealerFragment", ParentOrganizationId, sourceType, itemList, mSenderValue, SubItemListData, null));

        //as we are replacing above fragment our home fragment will destroy automatically

        transaction.commit();
        // Closes the dialog opened by showSubModulesDialog; modelDialog is only assigned there, so
        // this call needs a dialog to have been shown first.
        modelDialog.dismiss();
    }

    public void GetSubItemDataList(ArrayList<Datum> subModelList) {
        SubItemListData = subModelList;
    }

    /**
     * applyDimension multiplies dp by the display density and Math.round rounds half up, so 4dp at
     * density 2.625 is 10.5, which rounds to 11px.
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
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        if (getArguments() != null) {
            getArguments().getString(ARG_PARAM1);
            getArguments().getString(ARG_PARAM2);

        }

    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        inflatedView = layoutInflater.inflate(R.layout.booktestride_bikefragment, viewGroup, false);
        rootView = inflatedView;

        Context activity = getContext();
        Gson gson = new Gson();
        // Both objects are parsed from JSON in Storage and kept in fields, because
        // getAllProductList reads them when it builds the request.
        Provision whoAmI_prop = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);
        Identity identity_prop = gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class);

        this.whoAmI_prop = whoAmI_prop;
        this.identity_prop = identity_prop;

        // When offline, only the dialog is shown and the grid stays empty until the view is
        // created again.
        if (!Utility.checkForInternet(getContext())) {
            Utility.showInternetDialog(getContext());
        } else {
            getAllProductList();

        }
        return rootView;

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onMenuItemSelected(View view, int poistion) {
        // Turns the grid position into a family name through modelFamilyList, then into that
        // family's product list.
        showSubModulesDialog(modelFamily.get(modelFamilyList.get(poistion)), poistion);
    }

    @Override
    public void onMenuLongClick(View view, int position) {

    }

    /**
     * Shows dialog for selecting variants of selected model
     *
     * @param modelFamily
     * @param modenFamilyPosition
     */
    public void showSubModulesDialog(ArrayList<Datum> modelFamily, final int modenFamilyPosition) {
        // The layout is inflated here, and the dialog's onCreate looks up its buttons inside it.
        View view = View.inflate(getContext(), R.layout.activity_testride_model_family_member, null);
        // The view lookups sit in the dialog's onCreate, which runs on the first show() after
        // setContentView, so findViewById can reach the inflated children.
        modelDialog = new Dialog(getContext(), android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen) {

            Button nextButton, modelFamilyNameView;
            ImageView bikeImageView, cancelImageView;

            @Override
            protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                nextButton = (Button) this.findViewById(R.id.nextbtnonmodelselelcted_testride);
                modelFamilyNameView = (Button) this.findViewById(R.id.model_family_name);
                bikeImageView = (ImageView) this.findViewById(R.id.imageof_bike);
                cancelImageView = (ImageView) this.findViewById(R.id.cancle_popup);


                // Cancel closes the dialog only when a connection is present; otherwise the tap
                // has no effect.
                cancelImageView.setOnClickListener(v -> {
                    if (Utility.checkForInternet(getContext()))
                        modelDialog.dismiss();

                });

                // Next also needs a connection, and then opens the dealer screen through
                // GetSubItemData.
                nextButton.setOnClickListener(v -> {
                    if (Utility.checkForInternet(getContext()))
                        GetSubItemData(SubItemListData);
                });
                if (modelFamily != null) {
                    // Every entry in a family shares one model name because of the grouping, so
                    // the first entry supplies the title.
                    modelFamilyNameView.setText(modelFamily.get(0).getModel());
                }
            }

            @Override
            public boolean onMenuItemSelected(int featureId, MenuItem item) {
                return super.onMenuItemSelected(featureId, item);
            }
        };
        // setContentView must come before show() so that the dialog's onCreate finds the views.
        modelDialog.setContentView(view);
        modelDialog.show();

        // The variant grid is looked up on the inflated view after show(), using the same
        // two-column spacing as the family grid.
        RecyclerView subModelRecycler = (RecyclerView) view.findViewById(R.id.recycle_myfeedback1);
        subModelRecycler.setLayoutManager(new GridLayoutManager(getContext(), 2));
        subModelRecycler.addItemDecoration(new GridSpacingItemDecoration(2, dpToPx(4), true));
        subModelRecycler.setItemAnimator(new DefaultItemAnimator());
        subModelRecycler.setNestedScrollingEnabled(false);
        // Passing this fragment lets the adapter report the chosen variants through
        // GetSubItemDataList.
        TestRideSubModelListAdapter subModelListAdapter = new TestRideSubModelListAdapter(modelFamily, this);
        subModelRecycler.setAdapter(subModelListAdapter);
        // This touch listener intercepts nothing, so touches reach the variant items unchanged.
        subModelRecycler.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                return false;
            }

            @Override
            public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            }
        });

    }

    /**
     * Method to get the list of all products
     */
    private void getAllProductList() {
        try {
            // The request uses the provision's "Item" schema id, two fixed numeric arguments and a
            // bearer token built from the stored identity; any exception while building it, such
            // as a missing provision, is swallowed by the empty catch.
            final Call<AllProductList> call = com.syvovio.b2c.api.BajajApplication.getmAPIService().allProductList(
                        whoAmI_prop.getSchemaId("Item"), 5000, 0,
                        "Bearer " + identity_prop.getAuthorization());

            call.enqueue(new retrofit2.Callback<AllProductList>() {
                @Override
                public void onFailure(Call<AllProductList> call, Throwable t) {
                    // A failure is only printed, so the grid stays unbuilt.
                    System.out.println(t.getLocalizedMessage());
                }

                @Override
                public void onResponse(Call<AllProductList> call, Response<AllProductList> response) {
                    // The callback can arrive after the fragment has left its activity, and
                    // allProductsRecycler needs getContext and rootView, so a detached fragment
                    // ignores the response.
                    if (!isAdded()) return;

                    if (response.isSuccessful()) {
                        // The grid is built only when the HTTP call succeeds and the body also
                        // reports success.
                        if (response.body().getIsRequestSuccessfull()) {
                            allProductsRecycler(response.body());
                        }
                    }
                }
            });
        } catch (Exception e) {
        }
    }
}
