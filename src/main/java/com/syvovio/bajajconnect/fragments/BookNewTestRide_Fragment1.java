/*
 * First step of a test-ride booking flow: a two-column grid filled by BikeListAdapter, which on a
 * tap replaces the content of the FrameId container with the second step. The grid is built once
 * per view in onCreateView. Taps reach onMenuItemSelected through a RecyclerTouchListener, and
 * long presses reach onMenuLongClick, which does nothing. The arguments bundle carries the two
 * strings set by newInstance.
 */
package com.syvovio.bajajconnect.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvovio.bajajconnect.R;
import com.syvovio.bajajconnect.adapters.BikeListAdapter;
import com.syvovio.bajajconnect.listeners.OnItemSelectedListener;
import com.syvovio.bajajconnect.util.GridSpacingItemDecoration;
import com.syvovio.bajajconnect.util.RecyclerTouchListener;

public class BookNewTestRide_Fragment1 extends Fragment implements OnItemSelectedListener {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    public BookNewTestRide_Fragment1() {
        // Required empty public constructor
    }


    /**
     * Both strings go into the arguments bundle so they survive re-creation. The manager is not
     * kept: onMenuItemSelected switches steps through the manager this fragment is attached to.
     */
    public static BookNewTestRide_Fragment1 newInstance(String param1, String param2, FragmentManager fragmentManager) {
        BookNewTestRide_Fragment1 fragment = new BookNewTestRide_Fragment1();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Converts density-independent pixels to whole screen pixels for this device, rounding to the
     * nearest. For example, 4 dp at a density of 2.0 is 8.0, giving 8 px, and at 1.5 it gives 6
     * px. It needs the fragment attached, because getResources() throws otherwise.
     */
    public int dpToPx(int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics()));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString(ARG_PARAM1);
            getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.fragment_book_new_test_ride__fragment1, container, false);

        RecyclerView mRecyclerView = view.findViewById(R.id.recycle_myfeedback);

        // Two spans, matching spanCount below; that count is passed to the spacing decoration
        // together with the 4 dp spacing converted to pixels and the edge flag.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getContext(), 2);
        mRecyclerView.setLayoutManager(mLayoutManager);

        int spanCount = 2;
        int spacing = 4;
        boolean includeEdge = true;
        // The spacing is converted from dp first, so the gap keeps the same physical size on any
        // screen density.
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(spanCount, dpToPx(spacing), includeEdge));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // With nested scrolling turned off, the list does not dispatch its scrolls to a scrolling
        // parent.
        mRecyclerView.setNestedScrollingEnabled(false);

        BikeListAdapter mAdapter = new BikeListAdapter();
        mRecyclerView.setAdapter(mAdapter);


        // Both callbacks forward the view and position unchanged to this fragment's
        // OnItemSelectedListener methods.
        mRecyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), mRecyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                onMenuItemSelected(view, position);
            }

            @Override
            public void onLongClick(View view, int position) {
                onMenuLongClick(view, position);
            }
        }));

        return view;
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onMenuItemSelected(View v, int position) {

        FragmentManager fragmentManager;

        // getFragmentManager() is the manager this fragment belongs to, so FrameId must be a
        // container in that manager's host. The tapped view and position are not used, so every
        // item leads to the same next step.
        fragmentManager = getFragmentManager();

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        BookNewTestRide_Fragment2 mBookNewTestRide_fragment2 = BookNewTestRide_Fragment2.newInstance("BookNewTestRide_Fragment2", "BookNewTestRide_Fragment2");
        fragmentTransaction.replace(R.id.FrameId, mBookNewTestRide_fragment2);
        // No addToBackStack is called, so Back does not return to this step through this
        // transaction. commit() schedules the swap rather than running it at once.
        fragmentTransaction.commit();
    }

    @Override
    public void onMenuLongClick(View v, int position) {

    }
}
