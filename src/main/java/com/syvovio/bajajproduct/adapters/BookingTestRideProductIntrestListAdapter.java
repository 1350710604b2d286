/*
 * Lists product-interest entries, showing each model name, the organization name and address, and
 * the entry date reformatted for display. Its test-ride button stores the entry's document id in
 * Storage and opens the test-ride booking screen, telling it the request came from this list and
 * passing the parent organization id given to the constructor. The website button opens the
 * product web screen at a fixed address.
 */
package com.syvovio.bajajproduct.adapters;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvovio.b2c.api.model.Datum;
import com.syvovio.bajajproduct.R;
import com.syvovio.bajajproduct.activity.BookANewTestRideActivity;
import com.syvovio.bajajproduct.activity.PDFActivity;
import com.syvovio.bajajproduct.activity.WebForProductActivityNew;
import com.syvovio.bajajutil.util.Storage;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class BookingTestRideProductIntrestListAdapter extends RecyclerView.Adapter<BookingTestRideProductIntrestListAdapter.MyViewHolder> {
    private List<Datum> mData;
    /**
     * Passed unchanged to the booking screen as the ParentOrganizationId extra.
     */
    String parentOrganizationId;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView modelNameText, organizationNameText, organizationAddressText, dateText;
        Button testRideButton, websiteButton;
        ImageView modelImage;

        public MyViewHolder(View itemView) {
            super(itemView);

            modelNameText = (TextView) itemView.findViewById(R.id.txt_modelName);
            organizationNameText = (TextView) itemView.findViewById(R.id.organizationName);
            organizationAddressText = (TextView) itemView.findViewById(R.id.OrganizationAddress);
            testRideButton = (Button) itemView.findViewById(R.id.btn_modelTestRide);
            websiteButton = (Button) itemView.findViewById(R.id.btn_modelWebsite);
            modelImage = (ImageView) itemView.findViewById(R.id.img_model);
            dateText = (TextView) itemView.findViewById(R.id.date_productIntrest);
        }
    }

    public BookingTestRideProductIntrestListAdapter(List<Datum> mData, String parentOrganizationId) {
        this.mData = mData;
        this.parentOrganizationId = parentOrganizationId;
    }


    private void DownloadModelBrochure(View itemView) {
        Intent intent = new Intent(itemView.getContext(), PDFActivity.class);
        itemView.getContext().startActivity(intent);
    }


    /**
     * Opens the newer product web screen with a fixed address in the URL extra.
     */
    private void WebSite(View itemView) {
        Intent intent = new Intent(itemView.getContext(), WebForProductActivityNew.class);
        intent.putExtra("URL", "https://www.motorcycle-maker.example/");
        itemView.getContext().startActivity(intent);
    }


    @Override
    public int getItemCount() {
        // A null list shows no rows.
        if (mData == null) {
            return 0;
        } else {
            return mData.size();
        }
    }

    @NonNull
    @Override
    public BookingTestRideProductIntrestListAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.booking_product_list_adapter_item_product, viewGroup, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder myViewHolder, int position) {
        final Datum datum = mData.get(position);

        // The item name is set without a null check.
        myViewHolder.modelNameText.setText(datum.getItemName());
        // Organization name, address and date are cleared first because holders are reused, so a
        // row without these values never shows another row's text.
        myViewHolder.organizationNameText.setText("");
        myViewHolder.organizationAddressText.setText("");
        myViewHolder.dateText.setText("");
        if (datum.getOrganizationName() != null) {
            myViewHolder.organizationNameText.setText(datum.getOrganizationName());
        }
        // The address is shown only when both address lines are non-null: line one, a line break,
        // then line two, a space and the zip.
        if (datum.getOrganizationAddressLine1() != null && datum.getOrganizationAddressLine2() != null) {
            myViewHolder.organizationAddressText.setText(datum.getOrganizationAddressLine1() + System.getProperty("line.separator") + datum.getOrganizationAddressLine2() + " " + datum.getOrganizationZip());
        }
        String strDate = datum.getDocumentDate();
        String formatedDate = "";
        if (datum.getDocumentDate() != null) {
            // The input pattern is ISO style without a zone; DateFormat.parse reads from the start
            // and ignores any trailing text such as fractional seconds. The output is day, full
            // English month name and year.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
            SimpleDateFormat uiDateFormat = new SimpleDateFormat("dd MMMM yyy", Locale.ENGLISH);
            try {
                Date date = dateFormat.parse(strDate);
                formatedDate = uiDateFormat.format(date);
                myViewHolder.dateText.setText(formatedDate);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }

        myViewHolder.testRideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(view.getContext(), BookANewTestRideActivity.class);
                // The id is Gson-serialized, so a string id is stored with its quotes.
                String documentId = new Gson().toJson(datum.getDocumentId());
                Storage.getInstance().setString("PRODUCT_INTREST_DOCUMENT_ID", documentId);
                // The Sender extra marks this list as the source of the booking.
                intent.putExtra("Sender", "ProductIntrestList");
                intent.putExtra("ParentOrganizationId", parentOrganizationId);
                view.getContext().startActivity(intent);
            }
        });
        // The website button uses the fixed-address web screen.
        myViewHolder.websiteButton.setOnClickListener(view -> WebSite(view));
    }
}
