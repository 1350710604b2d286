/*
 * Shows a single-column list backed by a BookingProductListAdapter built with no arguments.
 * Nothing is fetched over the network, and both item callbacks do nothing, so the list is whatever
 * the adapter supplies on its own.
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

import com.syvovio.bajajconnect.fragments.ProductInterestsFragment;
import com.syvovio.bajajproduct.R;
import com.syvovio.bajajproduct.adapters.BookingProductListAdapter;
import com.syvovio.bajajutil.listeners.OnItemSelectedListener;
import com.syvovio.bajajutil.util.GridSpacingItemDecoration;

public class AllProductFragment extends Fragment implements OnItemSelectedListener {
    /**
     * Creates the fragment with the text stored under "msg"; this class does not read it.
     */
    public static AllProductFragment newInstance(String text) {

        AllProductFragment f = new AllProductFragment();

        Bundle args = new Bundle();
        args.putString("msg", text);
        f.setArguments(args);

        return f;
    }

    /**
     * Overload that builds a ProductInterestsFragment, not this class, with the same "msg"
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
     * Converts dp to pixels at the current display density, rounded; 4 dp at density 3.0 becomes
     * 12 px.
     */
    public int dpToPx(int dp) {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_all_product, container, false);

        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recycle_myfeedback);
        // One column, so the grid behaves as a vertical list, with spanCount below matching it for
        // the spacing decoration.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1));
        int spanCount = 1;
        int spacing = dpToPx(4);
        boolean includeEdge = true;
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(spanCount, spacing, includeEdge));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);
        // No data or listener is handed over, so items and taps depend only on the adapter itself.
        BookingProductListAdapter adapter = new BookingProductListAdapter();
        recyclerView.setAdapter(adapter);


        return rootView;
    }

    @Override
    public void onMenuItemSelected(View view, int position) {

    }

    @Override
    public void onMenuLongClick(View view, int position) {

    }
}
