/*
 * Builds a home menu list from SectionOrRow items, picking one of two layouts per item and filling
 * each with the item's section text and background drawable. getItemViewType maps an item to a
 * type number, and onCreateViewHolder inflates the matching layout as an EvenRowCard or
 * OddRowCard. onBindViewHolder casts the holder back to that class by the same number, so all
 * three methods must agree on the numbers 0 and 1.
 */
package com.syvovio.bajajconnect.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvovio.bajajconnect.R;

import java.util.List;

public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.MyViewHolder> {
    public final int CARDROW = 100;
    private List<SectionOrRow> mData;

    public MenuAdapter(List<SectionOrRow> data) {
        this.mData = data;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public int getItemViewType(int position) {

        super.getItemViewType(position);
        SectionOrRow sectionOrRow = mData.get(position);

        // Only section entries (isRow false) map to 0 or 1, by their getType value. An item with
        // isRow true, or a section of any other type such as 2, gets CARDROW (100).
        if (!sectionOrRow.isRow() && sectionOrRow.getType() == 0)
            return 0;
        else if (!sectionOrRow.isRow() && sectionOrRow.getType() == 1)
            return 1;
        else
            return CARDROW;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        SectionOrRow sectionOrRow = mData.get(position);
        // The cast relies on the holder having been created for this same view type. Text and
        // drawable are set only for types 0 and 1; CARDROW items get no binding here.
        switch (holder.getItemViewType()) {
            case 0:
                EvenRowCard evenRowCard = (EvenRowCard) holder;
                evenRowCard.title.setText(sectionOrRow.getSection());
                // getmDrawable is used as a background resource id, so it must name a drawable
                // resource.
                evenRowCard.imgMenu.setBackgroundResource(sectionOrRow.getmDrawable());
                break;
            case 1:
                OddRowCard oddRowCard = (OddRowCard) holder;
                oddRowCard.title.setText(sectionOrRow.getSection());
                oddRowCard.imgMenu.setBackgroundResource(sectionOrRow.getmDrawable());
                break;
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v;
        switch (viewType) {
            case 0:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_menu_list_row_even, parent, false);
                return new EvenRowCard(v);
            case 1:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_menu_list_row_odd, parent, false);
                return new OddRowCard(v);
        }
        return null;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public MyViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * EvenRowCard and OddRowCard read the same ids and differ only in the layout file inflated for
     * them.
     */
    public class EvenRowCard extends MyViewHolder {
        public TextView title;
        public ImageView imgMenu;

        public EvenRowCard(View v) {
            super(v);
            title =  v.findViewById(R.id.txtMenu);
            imgMenu =  v.findViewById(R.id.imgMenu);

        }
    }

    public class OddRowCard extends MyViewHolder {
        public TextView title;
        public ImageView imgMenu;

        public OddRowCard(View v) {
            super(v);
            title =  v.findViewById(R.id.txtMenu);
            imgMenu =  v.findViewById(R.id.imgMenu);

        }


    }




}
