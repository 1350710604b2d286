/*
 * Shows the whole product catalogue in a two-column grid and lets the user build up a list of
 * chosen models to send on to the dealer locator. When the view is created, the identity and
 * provision JSON is read from Storage and a single catalogue request is started, and a successful
 * reply builds the grid. A tap only records which card and position was touched. A model picked on
 * another screen comes back through the "SelectedModelData" key and is read in onResume, which
 * adds it to the selection, reveals the next button and highlights the recorded card. So a card
 * must be tapped before that resume for the pick to be tied to a position.
 */
package com.syvovio.bajajproduct.fragments;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvovio.b2c.api.BajajApplication;
import com.syvovio.b2c.api.model.AllProductList;
import com.syvovio.b2c.api.model.Datum;
import com.syvovio.b2c.api.model.Identity;
import com.syvovio.b2c.api.model.Provision;
import com.syvovio.bajajconnect.fragments.ProductInterestsFragment;
import com.syvovio.bajajproduct.R;
import com.syvovio.bajajproduct.activity.DealerLocatorForProductActivity;
import com.syvovio.bajajproduct.adapters.AllProductsForFragmentAdapter;
import com.syvovio.bajajutil.listeners.OnItemSelectedListener;
import com.syvovio.bajajutil.util.GridSpacingItemDecoration;
import com.syvovio.bajajutil.util.RecyclerTouchListener;
import com.syvovio.bajajutil.util.Storage;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AllProductDefalutFragment extends Fragment implements OnItemSelectedListener {

    /**
     * Root view from onCreateView, kept because the network callback and onResume look up the
     * recycler and next button after onCreateView has returned.
     */
    private View currentView;

    private com.syvovio.b2c.api.model.Provision whoAmI_prop;

    private com.syvovio.b2c.api.model.Identity identity_prop;

    public static AllProductDefalutFragment newInstance(String text) {
        AllProductDefalutFragment f = new AllProductDefalutFragment();

        Bundle args = new Bundle();
        args.putString("msg", text);
        f.setArguments(args);

        return f;
    }

    /**
     * Overload that builds a ProductInterestsFragment, not this class, carrying the same "msg"
     * argument.
     */
    public static ProductInterestsFragment newInstance(String text,
                                                       FragmentManager fm) {
        ProductInterestsFragment f = new ProductInterestsFragment();

        Bundle args = new Bundle();
        args.putString("msg", text);
        f.setArguments(args);


        return f;
    }

    /**
     * Scales dp by the display density and rounds, so 4 dp at density 2.0 gives 8 px.
     */
    public int dpToPx(int dp) {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    /**
     * Sends the accumulated selection to DealerLocatorForProductActivity as one JSON string, with
     * a fixed sender tag for the receiving screen.
     */
    public void nextonmodelselelcted(View v) {
        Gson gson = new Gson();
        String reqStr = gson.toJson(selectedModelsList);

        Intent intent1 = new Intent(currentView.getContext(), DealerLocatorForProductActivity.class);
        intent1.putExtra("SelectedModelList", reqStr);
        intent1.putExtra("Sender", "ProductInterestListActivity");
        startActivity(intent1);

    }

    /**
     * Models added in onResume, in the order they arrived.
     */
    private ArrayList<Datum> selectedModelsList;
    /**
     * Codes of the models already in selectedModelsList, used to skip a model whose code is
     * already there.
     */
    private ArrayList<String> addedSubModelCodes;
    /**
     * Card view and adapter position from the last tap, written by onMenuItemSelected and read by
     * the next onResume that finds a pick.
     */
    private View selectedModelFamilyCard;
    private int selectedModelFamilyCardPosition;
    /**
     * Maps a tapped card position to the code of the model chosen for it, so a later pick on the
     * same position replaces the earlier code.
     */
    public HashMap<Integer, String> slectedSubModelCodeAndPosition;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.product_list_forfragment, container, false);
        currentView = rootView;

        final TextView scndTitle = currentView.findViewById(R.id.btn_back_text);
        scndTitle.setText("My Product Interests");
        Gson gson = new Gson();
        // Both stored values must be present before this view is created, because
        // getAllProductList reads the schema id and the token from these objects straight away.
        Provision wai = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);
        identity_prop = gson.fromJson(Storage.getInstance().getString("Identity"),
                Identity.class);
        whoAmI_prop = wai;

        getAllProductList();

        return rootView;
    }

    private void getAllProductList() {
        // Asynchronous request built from the "Item" schema id and a bearer token; the grid is
        // drawn only when the reply arrives.
        BajajApplication.getmAPIService().allProductList(whoAmI_prop.getSchemaId("Item"), 5000 /*Always 5000*/, 0, "Bearer " + identity_prop.getAuthorization()).enqueue(new Callback<AllProductList>() {
            @Override
            public void onResponse(Call<AllProductList> call, Response<AllProductList> response) {
                // The reply can come after the fragment has been detached, and building the grid
                // needs resources and a context, so it stops here.
                if (!isAdded()) return;
                if (response.isSuccessful()) {
                    // Only a reply that the API itself marks as successful builds the grid; any
                    // other reply leaves the screen empty with no message.
                    if (response.body().getIsRequestSuccessfull()) {
                        allProductsRecycler(response.body());
                    }
                }
            }

            @Override
            public void onFailure(Call<AllProductList> call, Throwable t) {
                // A failure is only printed, with no retry, so the grid stays empty.
                System.out.println(t.getLocalizedMessage());
            }
        });
    }

    private void allProductsRecycler(AllProductList product) {


        RecyclerView recyclerView = (RecyclerView) currentView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(currentView.getContext(), 2));
        int spanCount = 2;
        int spacing = dpToPx(4);
        boolean includeEdge = true;
        // Adds 4 dp of spacing around every cell, outer edges included.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(spanCount, spacing, includeEdge));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);
        AllProductsForFragmentAdapter adapter = new AllProductsForFragmentAdapter(product.getData(), this);
        recyclerView.setAdapter(adapter);
        // Taps are routed to onMenuItemSelected, which records the card that onResume will later
        // highlight.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(currentView.getContext(), recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                onMenuItemSelected(view, position);
            }

            @Override
            public void onLongClick(View view, int position) {
                onMenuLongClick(view, position);
            }
        }));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onMenuItemSelected(View view, int position) {

        // Recording only; nothing changes on screen until a picked model comes back through
        // onResume.
        selectedModelFamilyCard = view;
        selectedModelFamilyCardPosition = position;
    }

    @Override
    public void onMenuLongClick(View view, int position) {

    }

    @Override
    public void onResume() {
        super.onResume();
        Gson gson = new Gson();
        // A non-empty value here means another screen has just handed back a picked model.
        String selectedProd = Storage.getInstance().getString("SelectedModelData");
        if (selectedProd != null && !selectedProd.equals("")) {
            Datum selectedModel = gson.fromJson(selectedProd, Datum.class);

            // Cleared at once so that later resumes do not add the same pick again.
            Storage.getInstance().setString("SelectedModelData", "");
            // The first pick creates both lists and the position map together.
            if (selectedModelsList == null) {
                addedSubModelCodes = new ArrayList<>();
                selectedModelsList = new ArrayList<>();
                selectedModelsList.add(selectedModel);
                addedSubModelCodes.add(selectedModel.getCode());
                if (slectedSubModelCodeAndPosition == null) {
                    slectedSubModelCodeAndPosition = new HashMap<>();
                    slectedSubModelCodeAndPosition.put(selectedModelFamilyCardPosition, selectedModel.getCode());
                }
            } else {
                // A repeated code is skipped: picking code X twice leaves one entry, and the
                // position map keeps its earlier value.
                if (!addedSubModelCodes.contains(selectedModel.getCode())) {
                    selectedModelsList.add(selectedModel);
                    addedSubModelCodes.add(selectedModel.getCode());
                    slectedSubModelCodeAndPosition.put(selectedModelFamilyCardPosition, selectedModel.getCode());
                }

            }

            // Revealed for every pick that comes back, including a skipped duplicate.
            Button button = (Button) currentView.findViewById(R.id.nextbtnonmodelselelcted);
            button.setVisibility(View.VISIBLE);

            // With no recorded tap there is no card to highlight, so only the list and button
            // change.
            if (selectedModelFamilyCard != null) {
                LinearLayout linearLayout = selectedModelFamilyCard.findViewById(R.id.selectedmodelfamilybg);
                linearLayout.setBackgroundColor(Color.parseColor("#459ddd"));
            }
        }
    }
}
