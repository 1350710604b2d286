/*
 * Shows one row per model family, labelled with the family names that key the map passed to the
 * constructor, and can open a full-screen dialog that lists one family's sub-models in a
 * two-column grid. The constructor copies the map's keys into a list once. An adapter position
 * then indexes that list, and the name found there leads back to its sub-model list through the
 * map. The dialog gives the sub-model list and the fragment to TestRideSubModelListAdapter, which
 * reports the chosen row back to that same fragment.
 */
package com.syvovio.bajajproduct.adapters;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.syvovio.b2c.api.model.Datum;
import com.syvovio.bajajproduct.R;
import com.syvovio.bajajproduct.fragments.BookNewTestRide_SelectItemFragment;
import com.syvovio.bajajutil.util.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class TestRideAllProductsAdapter extends RecyclerView.Adapter<TestRideAllProductsAdapter.MyViewHolder> {

    private List<Datum> mData;
    /**
     * Holds the keys of modelFamily in the map's iteration order. It stays null when the
     * constructor gets a null map; getItemCount then returns 0, so no row is ever bound against
     * it.
     */
    private List<String> modelFamilyList;
    /**
     * Maps each family name to its sub-models and is kept by reference from the caller.
     */
    private HashMap<String, ArrayList<Datum>> modelFamily;
    private BookNewTestRide_SelectItemFragment bookNewTestRide_SelectItemFragment;

    /**
     * Returns its argument unchanged, so the grid spacing below stays the plain value 4.
     */
    private int dpToPx(int dp) {
        return dp;
    }

    @Override
    public int getItemCount() {
        // Counts map entries rather than list items. The two agree only while the map still holds
        // the keys it had when the adapter was built.
        return modelFamily == null ? 0 : modelFamily.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        Button modelFamilyButton;
        CardView selectedModelFamilyCard;
        ImageView modelFamilyImage;

        public MyViewHolder(View itemView) {
            super(itemView);

            modelFamilyButton = (Button) itemView.findViewById(R.id.model_family_btn);
            selectedModelFamilyCard = (CardView) itemView.findViewById(R.id.selected_modelfamily);
            modelFamilyImage=(ImageView) itemView.findViewById(R.id.modelfamily_img);
        }
    }

    public TestRideAllProductsAdapter(HashMap<String, ArrayList<Datum>> modelFamily, BookNewTestRide_SelectItemFragment bookNewTestRide_SelectItemFragment) {
        this.bookNewTestRide_SelectItemFragment = bookNewTestRide_SelectItemFragment;
        this.modelFamily = modelFamily;
        if(this.modelFamily != null) {
            Set<String> keys = this.modelFamily.keySet();
            modelFamilyList = new ArrayList<>(keys);
        }
    }

    /**
     * Each call inflates a fresh layout and shows a new full-screen dialog, then wires its
     * recycler. The recycler gets two columns, spacing 4 through the grid decoration, nested
     * scrolling turned off, and a TestRideSubModelListAdapter over the given list that shares this
     * adapter's fragment.
     */
    public void showSubModulesDialog(ArrayList<Datum> subModelList, int postion) {
        View view = View.inflate(bookNewTestRide_SelectItemFragment.getContext(), R.layout.activity_testride_model_family_member, null);

        Dialog dialog = new Dialog(bookNewTestRide_SelectItemFragment.getContext(), android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen) {
            @Override
            protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
            }
        };

        dialog.setContentView(view);
        dialog.show();

        RecyclerView subModelRecycler = (RecyclerView) view.findViewById(R.id.recycle_myfeedback1);

        Context mContext = bookNewTestRide_SelectItemFragment.getContext();

        subModelRecycler.setLayoutManager(new GridLayoutManager(mContext, 2));

        int spanCount = 2;
        int spacing = 4;
        spacing = dpToPx(spacing);

        subModelRecycler.addItemDecoration(new GridSpacingItemDecoration(spanCount, spacing, true));
        subModelRecycler.setItemAnimator(new DefaultItemAnimator());
        subModelRecycler.setNestedScrollingEnabled(false);
        subModelRecycler.setAdapter(new TestRideSubModelListAdapter(subModelList, bookNewTestRide_SelectItemFragment));

        // Returning false from onInterceptTouchEvent lets touches pass through to the rows and
        // their own click listeners.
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

    @Override
    @NonNull
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.product_adapter_image_text_item, parent, false);

        return new MyViewHolder(itemView);
    }



    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        // The position indexes the key list; for example, position 1 shows the second key the map
        // yielded when the adapter was built.
        holder.modelFamilyButton.setText(modelFamilyList.get(position));
        holder.selectedModelFamilyCard.setOnClickListener(view -> {
            // Looks up the tapped family's sub-models by name through the map. It uses the
            // position captured when this row was last bound.
            ArrayList<Datum> subModelList = modelFamily.get(modelFamilyList.get(position));
        });
    }

}
