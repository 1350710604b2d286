/*
 * Lists products of interest, each with buttons that open a brochure screen, a website screen or
 * the test ride booking screen. Only the test ride button passes data. It saves the product's
 * document id to Storage, then sends the organisation id given to the constructor and the single
 * product as a JSON list in the intent extras. Rows use data binding, and each holder keeps its
 * own binding for onBindViewHolder to wire up.
 */
package com.syvovio.bajajconnect.adapters;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvovio.b2c.api.model.Datum;
import com.syvovio.bajajconnect.R;
import com.syvovio.bajajconnect.activity.PDFActivity;
import com.syvovio.bajajconnect.activity.WebActivity;
import com.syvovio.bajajconnect.databinding.BookingProductListAdapterItemBinding;
import com.syvovio.bajajconnect.util.Storage;
import com.syvovio.bajajproduct.activity.BookANewTestRideActivity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class BookingTestRideProductIntrestListAdapter extends RecyclerView.Adapter<BookingTestRideProductIntrestListAdapter.MyViewHolder> {
    /**
     * Set once in the constructor and sent with every test ride launch, so all rows pass the same
     * organisation id.
     */
    String ParentOrganizationId;
    private List<com.syvovio.b2c.api.model.Datum> mData;
    /**
     * Holds only the binding created most recently; rows are wired through the binding kept in
     * each holder instead.
     */
    private BookingProductListAdapterItemBinding bind;

    public BookingTestRideProductIntrestListAdapter(List<Datum> mData, String parentOrganizationId) {

        this.mData = mData;
        ParentOrganizationId = parentOrganizationId;
    }

    private void DownloadModelBrochure(View view) {
        Intent downloadModelBrochure = new Intent(view.getContext(), PDFActivity.class);
        view.getContext().startActivity(downloadModelBrochure);
    }

    private void TestRideBooking(View view) {
    }

    private void WebSite(View view) {
        Intent webSite = new Intent(view.getContext(), WebActivity.class);
        view.getContext().startActivity(webSite);
    }

    @Override
    public int getItemCount() {
        if (mData == null) {
            return 0;
        }
        return mData.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        final Datum datum = mData.get(position);

        // The brochure and website buttons start their screens with no extras, so those screens
        // receive nothing about this row's product.
        holder.binding.btnModelBrochure.setOnClickListener(view -> {
            DownloadModelBrochure(view);
        });
        holder.binding.btnModelTestRide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent bookingtestride = new Intent(view.getContext(), BookANewTestRideActivity.class);
                Gson gson = new Gson();
                String docId = gson.toJson(datum.getDocumentId());
                // The document id is serialised with Gson before saving, so a string id is kept
                // with its JSON quotes under PRODUCT_INTREST_DOCUMENT_ID.
                Storage.getInstance().setString("PRODUCT_INTREST_DOCUMENT_ID", docId);
                bookingtestride.putExtra("Sender", "ProductIntrestList");
                bookingtestride.putExtra("ParentOrganizationId", ParentOrganizationId);
                // The product is wrapped in a one-element list before serialising, so the extra
                // under LIST is a JSON array even though it holds only this row's datum.
                List<Datum> list = new ArrayList<>();
                list.add(datum);
                String Items = gson.toJson(list);
                bookingtestride.putExtra("LIST", Items);
                view.getContext().startActivity(bookingtestride);
            }
        });
        holder.binding.btnModelWebsite.setOnClickListener(view -> {
            WebSite(view);
        });
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The binding goes to the shared field and also into the new holder; only the holder's
        // copy stays tied to this row once more rows are created.
        bind = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                R.layout.booking_product_list_adapter_item, parent, false);

        return new MyViewHolder(bind);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        // Each holder keeps its own binding so recycled rows get their own listeners
        final BookingProductListAdapterItemBinding binding;

        public MyViewHolder(BookingProductListAdapterItemBinding Bind) {
            super(Bind.getRoot());
            binding = Bind;
        }
    }
}
