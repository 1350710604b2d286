/*
 * Shows a fixed ten rows of a data-bound product item, with no data behind them. Each row has
 * three buttons: one opens the PDF screen, one opens the test-ride booking screen and one opens
 * the product web screen, all started from the tapped view's context with no extras.
 */
package com.syvovio.bajajproduct.adapters;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvovio.bajajproduct.R;
import com.syvovio.bajajproduct.activity.BookANewTestRideActivity;
import com.syvovio.bajajproduct.activity.PDFActivity;
import com.syvovio.bajajproduct.activity.WebForProductActivity;
import com.syvovio.bajajproduct.databinding.BookingProductListAdapterItemBinding;

public class BookingProductListAdapter extends RecyclerView.Adapter<BookingProductListAdapter.MyViewHolder> {
    /**
     * Holds the binding of the most recently inflated row only; binding a row reads that row's own
     * binding from its view instead.
     */
    private BookingProductListAdapterItemBinding bind;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public MyViewHolder(BookingProductListAdapterItemBinding bind) {
            super(bind.getRoot());

        }
    }

    /**
     * Starts the PDF screen with no extras.
     */
    private void DownloadModelBrochure(View itemView) {
        Intent intent = new Intent(itemView.getContext(), PDFActivity.class);
        itemView.getContext().startActivity(intent);
    }

    private void TestRideBooking(View itemView) {
        Intent intent = new Intent(itemView.getContext(), BookANewTestRideActivity.class);
        itemView.getContext().startActivity(intent);
    }

    private void WebSite(View itemView) {
        Intent intent = new Intent(itemView.getContext(), WebForProductActivity.class);
        itemView.getContext().startActivity(intent);
    }


    @Override
    public int getItemCount() {
        // The row count is always ten; no list backs the rows.
        return 10;
    }

    @NonNull
    @Override
    public BookingProductListAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The holder is built on the binding's root view, so DataBindingUtil can find this binding
        // again from itemView.
        bind = DataBindingUtil.inflate(LayoutInflater.from(viewGroup.getContext()), R.layout.booking_product_list_adapter_item, viewGroup, false);
        return new MyViewHolder(bind);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder myViewHolder, int i) {
        // Looking up the binding from the holder's view attaches listeners to this row's own
        // buttons rather than to the last inflated row held in the field.
        BookingProductListAdapterItemBinding bind = DataBindingUtil.getBinding(myViewHolder.itemView);
        bind.btnModelBrochure.setOnClickListener(view -> DownloadModelBrochure(view));
        bind.btnModelTestRide.setOnClickListener(view -> TestRideBooking(view));
        bind.btnModelWebsite.setOnClickListener(view -> WebSite(view));


    }
}
