/*
 * Shows a screen with one button that opens the product web page in WebForProductActivity. Of its
 * two factory methods, the one-argument form builds this class, while the two-argument form builds
 * ProductInterestsFragment from another package.
 */
package com.syvovio.bajajproduct.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.syvovio.bajajconnect.fragments.ProductInterestsFragment;
import com.syvovio.bajajproduct.R;
import com.syvovio.bajajproduct.activity.WebForProductActivity;

public class ProductInterestFragment extends Fragment {

    /**
     * Only the msg text goes into the arguments; nothing in this class reads it back.
     */
    public static ProductInterestFragment newInstance(String text) {


        ProductInterestFragment f = new ProductInterestFragment();
        Bundle b = new Bundle();
        b.putString("msg", text);

        f.setArguments(b);

        return f;
    }

    /**
     * Returns a new ProductInterestsFragment, not this class, with only msg in its arguments.
     */
    public static ProductInterestsFragment newInstance(String text, FragmentManager fragmentManager) {
        ProductInterestsFragment f = new ProductInterestsFragment();
        Bundle args = new Bundle();
        args.putString("msg", text);
        f.setArguments(args);
        return f;
    }

    /**
     * Unlike the my-product-interests screen, sends no analytics action and no organization id
     * with the intent.
     */
    private void webActivity(View v) {
        Intent in = new Intent(getContext(), WebForProductActivity.class);
        in.putExtra("URL", "https://www.vendor.example/");
        startActivity(in);
    }

    /**
     * Multiplies dp by the display density and rounds to the nearest pixel.
     */
    public int dpToPx(int dp) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics));
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment


        View v = inflater.inflate(R.layout.fragment_product_interest, container, false);

        //Start Exploring Btn
        Button btnExploreProduct = (Button) v.findViewById(R.id.imgBtnProduct);
        btnExploreProduct.setOnClickListener(v1 -> webActivity(v1));


        return v;
    }
}
