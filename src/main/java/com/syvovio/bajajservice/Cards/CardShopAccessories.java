/*
 * Shows a dealer's shopping links in a vertical RecyclerView inside a card. setItem builds a new
 * ShoppingLinkAdapter on each bind that has links, and attaches one touch listener for the whole
 * life of the holder. A tap goes to onMenuItemSelected, which records an analytics event and opens
 * that link's URL with ACTION_VIEW. Long presses are passed on but do nothing.
 */
package com.syvovio.bajajservice.Cards;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.syvovio.b2c.api.BajajApplication;
import com.syvovio.b2c.api.model.DealerDetails;
import com.syvovio.bajajservice.Adapter.ShoppingLinkAdapter;
import com.syvovio.bajajservice.R;
import com.syvovio.bajajservice.ViewHolder.ServiceViewHolder;
import com.syvovio.bajajutil.listeners.OnItemSelectedListener;
import com.syvovio.bajajutil.util.RecyclerTouchListener;

public class CardShopAccessories extends ServiceViewHolder implements OnItemSelectedListener {
    RecyclerView recyclerView;
    DealerDetails dealerDetails;
    Activity activity;
    String appType;
    /**
     * Tracks whether the touch listener has been attached. addOnItemTouchListener keeps adding
     * listeners, so without this flag every rebind would attach another one, and a single tap
     * would open the link several times.
     */
    boolean touchListenerAdded;

    public CardShopAccessories(View itemView,String appType) {
        super(itemView);
        recyclerView = (RecyclerView) itemView.findViewById(R.id.recycleview_shoppingLinks);
        this.appType=appType;

    }

    /**
     * position is an index into the links list of the dealerDetails bound most recently, read at
     * tap time. It must fall within that list.
     */
    @Override
    public void onMenuItemSelected(View v, int position) {
        BajajApplication.postAnalyticsActions("MC SHOP ACCESSORIES CLICK EVENT","MC MY VEHICLE SCREEN");
        Uri uri =
                Uri.parse(dealerDetails.getShoppingLinks().get(position).getURL());

        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        v.getContext().startActivity(intent);
    }

    @Override
    public void onMenuLongClick(View v, int position) {

    }

    /**
     * When the details are null or have no links, nothing is changed: the RecyclerView keeps any
     * adapter and listener from an earlier bind.
     */
    public void setItem(final Activity activity, DealerDetails dealerDetails) {
        this.activity = activity;
        this.dealerDetails = dealerDetails;
        if (this.dealerDetails != null && this.dealerDetails.getShoppingLinks() != null && this.dealerDetails.getShoppingLinks().size() > 0) {

            ShoppingLinkAdapter shoppingLinkAdapter = new ShoppingLinkAdapter(this.dealerDetails.getShoppingLinks(),appType);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(shoppingLinkAdapter);

            if (!touchListenerAdded) {
            touchListenerAdded = true;
            recyclerView.addOnItemTouchListener(new RecyclerTouchListener(recyclerView.getContext(), recyclerView, new RecyclerTouchListener.ClickListener() {
                @Override
                public void onClick(View view, int position) {
                    onMenuItemSelected(view, position);
                }

                @Override
                public void onLongClick(View view, int position) {
                    onMenuLongClick(view, position);
                }
            }));
            }
        }
    }
}
