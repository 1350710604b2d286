/*
 * Third step of the flow: a single-column list filled by a DealerListAdapter, where a tap on any
 * row replaces the content of the FrameId container with BookNewTestRide_Fragment4, built through
 * its newInstance. Setup matches the earlier steps, except that the span count is one and the
 * touch listener gets getContext() rather than getActivity().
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
import com.syvovio.bajajconnect.listeners.OnItemSelectedListener;
import com.syvovio.bajajconnect.util.GridSpacingItemDecoration;
import com.syvovio.bajajconnect.util.RecyclerTouchListener;
import com.syvovio.bajajdealer.adapters.DealerListAdapter;

public class BookNewTestRide_Fragment3 extends Fragment implements OnItemSelectedListener {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    public BookNewTestRide_Fragment3() {
        // Required empty public constructor
    }


    public static BookNewTestRide_Fragment3 newInstance(String param1, String param2) {
        BookNewTestRide_Fragment3 fragment = new BookNewTestRide_Fragment3();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same rounding as the other steps: for example, 4 dp at density 2.625 is 10.5, which
     * Math.round turns into 11 px.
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

        View view = inflater.inflate(R.layout.fragment_book_new_test_ride__fragment3, container, false);


        RecyclerView mRecyclerView = view.findViewById(R.id.recycler_view);

        // One span makes a plain vertical list. spanCount below is kept equal to it, so the
        // spacing decoration is given the same single column.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getContext(), 1);
        mRecyclerView.setLayoutManager(mLayoutManager);

        int spanCount = 1;
        int spacing = 4;
        boolean includeEdge = true;
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(spanCount, dpToPx(spacing), includeEdge));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // Nested scrolling is turned off, so this list does not hand its scrolls to a scrolling
        // parent.
        mRecyclerView.setNestedScrollingEnabled(false);

        DealerListAdapter dealerListAdapter = new DealerListAdapter();
        mRecyclerView.setAdapter(dealerListAdapter);


        // Clicks go to onMenuItemSelected and long presses to onMenuLongClick, each with the
        // touched view and adapter position.
        mRecyclerView.addOnItemTouchListener(new RecyclerTouchListener(getContext(), mRecyclerView, new RecyclerTouchListener.ClickListener() {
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

        // The activity's support manager does the swap, so FrameId must be a container in the
        // activity. The tapped position is ignored, and every row opens the same next step.
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        BookNewTestRide_Fragment4 mBookNewTestRide_fragment4 = BookNewTestRide_Fragment4.newInstance("BookNewTestRide_Fragment2", "BookNewTestRide_Fragment2");
        fragmentTransaction.replace(R.id.FrameId, mBookNewTestRide_fragment4);
        // Without addToBackStack, Back does not bring this list back through this transaction.
        // commit() schedules the replacement for later.
        fragmentTransaction.commit();
    }

    @Override
    public void onMenuLongClick(View v, int position) {

    }
}
