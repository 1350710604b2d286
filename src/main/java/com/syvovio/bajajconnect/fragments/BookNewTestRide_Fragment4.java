package com.syvovio.bajajconnect.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvovio.bajajconnect.R;

/**
 * Fourth and last step of the test-ride flow, reached from any dealer tapped in step three. It
 * only shows its layout; nothing follows it.
 */
public class BookNewTestRide_Fragment4 extends Fragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    public BookNewTestRide_Fragment4() {
        // Required empty public constructor
    }

    /**
     * Both strings are stored in the arguments bundle so they survive re-creation.
     */
    public static BookNewTestRide_Fragment4 newInstance(String param1, String param2) {
        BookNewTestRide_Fragment4 fragment = new BookNewTestRide_Fragment4();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_book_new_test_ride__fragment4, container, false);
    }
}
