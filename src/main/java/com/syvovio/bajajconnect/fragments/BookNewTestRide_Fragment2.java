/*
 * Second step of the flow: a two-column grid filled by SubBikeListAdapter, set up the same way as
 * the first step. On a tap it replaces the content of the FrameId container with the third step,
 * BookNewTestRide_Fragment3. It differs from the first step only in its layout, its list id and
 * its use of the activity's fragment manager for the swap.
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
import com.syvovio.bajajconnect.adapters.SubBikeListAdapter;
import com.syvovio.bajajconnect.listeners.OnItemSelectedListener;
import com.syvovio.bajajconnect.util.GridSpacingItemDecoration;
import com.syvovio.bajajconnect.util.RecyclerTouchListener;

public class BookNewTestRide_Fragment2 extends Fragment implements OnItemSelectedListener {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";


    public BookNewTestRide_Fragment2() {
        // Required empty public constructor
    }


    public static BookNewTestRide_Fragment2 newInstance(String param1, String param2) {
        BookNewTestRide_Fragment2 fragment = new BookNewTestRide_Fragment2();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Rounds dp to whole pixels for this screen. For example, at density 3.0, 4 dp becomes 12 px.
     * It throws if the fragment is not attached, because getResources() needs a host.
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

        View view = inflater.inflate(R.layout.bike_sub_module, container, false);

        RecyclerView mRecyclerView = view.findViewById(R.id.recycle_myfeedback1);

        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getContext(), 2);
        mRecyclerView.setLayoutManager(mLayoutManager);

        int spanCount = 2;
        int spacing = 4;
        boolean includeEdge = true;
        // The spacing decoration receives pixels, not dp, and the same span count as the layout
        // manager, so both agree on two columns.
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(spanCount, dpToPx(spacing), includeEdge));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // Turning off nested scrolling stops the list from passing its scrolls to a scrolling
        // parent.
        mRecyclerView.setNestedScrollingEnabled(false);

        SubBikeListAdapter mAdapter = new SubBikeListAdapter();
        mRecyclerView.setAdapter(mAdapter);


        // Taps and long presses are forwarded, with their view and position, to the two listener
        // methods of this fragment.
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

        // The swap uses the activity's support fragment manager, so FrameId is looked up in the
        // activity's own container. getActivity() is null after detach, and this line would then
        // throw.
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        BookNewTestRide_Fragment3 mBookNewTestRide_fragment3 = BookNewTestRide_Fragment3.newInstance("BookNewTestRide_Fragment2", "BookNewTestRide_Fragment2");
        fragmentTransaction.replace(R.id.FrameId, mBookNewTestRide_fragment3);
        // Any item opens the same third step, since position is not used. Without addToBackStack,
        // Back does not undo this swap, and commit() only schedules it.
        fragmentTransaction.commit();
    }

    @Override
    public void onMenuLongClick(View v, int position) {

    }
}
