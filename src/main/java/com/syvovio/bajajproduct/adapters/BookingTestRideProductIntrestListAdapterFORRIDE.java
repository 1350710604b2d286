/*
 * Binds a list of product-interest items to rows that show model name, dealer organization,
 * address and a formatted document date, each with a test-ride button and a website button. For
 * each row, onBindViewHolder first calls getTestrideStatus, which scans a separate test-ride list
 * and records any Requested or Confirmed ride for the row's item in adapter fields shared by all
 * rows. The button's label and click action are then chosen by comparing the row with those
 * fields. Most paths make the button open the booking screen with the row serialized as JSON. A
 * matching booked ride instead relabels the button and makes a tap show a message, while the
 * website button opens an in-app web screen.
 */
package com.syvovio.bajajproduct.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.syvovio.b2c.api.model.Datum;
import com.syvovio.bajajproduct.R;
import com.syvovio.bajajproduct.activity.BookANewTestRideActivity;
import com.syvovio.bajajproduct.activity.PDFActivity;
import com.syvovio.bajajproduct.activity.WebForProductActivityNew;
import com.syvovio.bajajutil.util.Storage;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Rows are backed by mData; TestRideData is read only by getTestrideStatus and never shown
 * directly.
 */
public class BookingTestRideProductIntrestListAdapterFORRIDE extends RecyclerView.Adapter<BookingTestRideProductIntrestListAdapterFORRIDE.MyViewHolder> {

    private List<Datum> mData;

    private int _listCount = 0;
    private List<Datum> TestRideData;

    Context context;
    String parentOrganizationId;
    /**
     * Written by getTestrideStatus from a matching Requested or Confirmed ride. These are
     * adapter-wide, not per row, and are only ever overwritten, never cleared, in this class.
     */
    String bookedItemId,bookedOrganizationId,bookedTestRideStatus;
    /**
     * Starts as UnBooked; getTestrideStatus is the only code that changes it, and only ever to
     * Booked.
     */
    String testRideState="UnBooked";
    /**
     * Holds one row's views; testRideDefaultText keeps the inflated button label so a recycled row
     * can be given it back before its action is chosen.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView modelNameText,organizationNameText,organizationAddressText,documentDateText;
        Button testRideButton;
        CharSequence testRideDefaultText;
        Button websiteButton;
        ImageView modelImage;


        public MyViewHolder(View view) {
            super(view);
            modelNameText = view.findViewById(R.id.txt_modelName_ride);
            organizationNameText = view.findViewById(R.id.organizationName);
            organizationAddressText = view.findViewById(R.id.OrganizationAddress);
            testRideButton = view.findViewById(R.id.btn_modelTestRide);
            // Read here, before any bind changes the label, so it is the layout's own text.
            testRideDefaultText = testRideButton.getText();
            websiteButton = view.findViewById(R.id.btn_modelWebsite);
            modelImage = view.findViewById(R.id.img_model_ride);
            documentDateText = view.findViewById(R.id.date_productIntrest);
        }
    }
    /**
     * data feeds the rows. testRides is the test-ride list scanned by getTestrideStatus.
     * organizationId is passed unchanged to the booking screen as "ParentOrganizationId".
     */
    public BookingTestRideProductIntrestListAdapterFORRIDE(List<Datum> data, String organizationId, List<Datum> testRides, Context cont) {
        this.mData = data;
        this.TestRideData = testRides;
        this.parentOrganizationId=organizationId;
        this.context = cont;
    }

    /**
     * Opens the brochure screen with no extras.
     */
    private void DownloadModelBrochure(View view) {

        Intent i = new Intent(view.getContext(), PDFActivity.class);
        view.getContext().startActivity(i);
    }

    /**
     * Opens the web screen with the address under the URL extra; every row's website button is
     * bound to this as a method reference.
     */
    private void WebSite(View view) {
        Intent i = new Intent(view.getContext(), WebForProductActivityNew.class);
        i.putExtra("URL", "https://www.brand.example/");
        view.getContext().startActivity(i);
    }


    @Override
    public int getItemCount() {
        // A null list reports zero rows instead of throwing.
        if (mData == null) {
            return 0;
        } else
            return mData.size();
    }


    // Remembers the requested or confirmed test ride that matches the given item.
    public void getTestrideStatus(final Datum model) {
        // A null or empty test-ride list leaves all booking fields as they were.
        if(TestRideData!=null && TestRideData.size()>0) {
            for (final Datum data : TestRideData) {
                // Only rides with a non-null item id equal to the row's id are considered; if
                // several qualify, the last one in list order is what stays recorded.
                if (data.getItemId() != null && data.getItemId().equals(model.getItemId())) {
                    // Status must equal Requested or Confirmed exactly, case included; any other
                    // status is ignored and records nothing.
                    if(data.getTestRideStatus().equals("Requested") || data.getTestRideStatus().equals("Confirmed")) {
                        bookedItemId = data.getItemId();
                        bookedTestRideStatus=data.getTestRideStatus();
                        testRideState = "Booked";
                        bookedOrganizationId=data.getOrganizationId();
                    }
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {

        // Every text is cleared first because holders are reused; a value that is null then leaves
        // the field empty instead of showing the previous row's text.
        final Datum model = mData.get(position);
        holder.modelNameText.setText(model.getItemName());
        holder.organizationNameText.setText("");
        holder.organizationAddressText.setText("");
        holder.documentDateText.setText("");

        if(model.getOrganizationName()!=null)
        {
            holder.organizationNameText.setText(model.getOrganizationName());
        }

        // Shown only when both address lines exist: line one, the platform line separator, then
        // line two, a space and the zip.
        if(model.getOrganizationAddressLine1()!=null && model.getOrganizationAddressLine2()!=null )
        {
            holder.organizationAddressText.setText(model.getOrganizationAddressLine1()+System.getProperty ("line.separator")+model.getOrganizationAddressLine2()+ " " + model.getOrganizationZip());
        }

        model.getDocumentDate();

        // The stored timestamp must match year-month-day, a literal T, then hours, minutes and
        // seconds; it is rewritten as the day, the full English month name and the year. A parse
        // failure is printed and the date stays blank.
        if(model.getDocumentDate()!=null)
        {
            SimpleDateFormat inputformatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss",
                    Locale.ENGLISH);
            SimpleDateFormat outputformatter = new SimpleDateFormat("dd MMMM yyy",
                    Locale.ENGLISH);
            try {
                String formatedDate = outputformatter.format(inputformatter.parse(model.getDocumentDate()));
                holder.documentDateText.setText(formatedDate);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Restores the default label, since only the booked branch below changes it and a recycled
        // holder may still show that text.
        holder.testRideButton.setText(holder.testRideDefaultText);

        // Refreshes the shared booking fields before they are compared with this row.
        getTestrideStatus(model);

        // Without a recorded booking or an item id, the row falls to the final else and gets the
        // plain booking action.
        if(bookedItemId!=null && model.getItemId()!=null)
        {
            try {
                if (bookedOrganizationId != null && model.getOrganizationId() != null) {
                    // Item ids must match exactly and organization ids ignoring case; the same
                    // item at another organization goes to the booking action in the else below.
                    if (model.getItemId().equals(bookedItemId) && model.getOrganizationId().equalsIgnoreCase(bookedOrganizationId)) {

                        // A Completed status, compared ignoring case, lets the user book again.
                        if(bookedTestRideStatus.equalsIgnoreCase("Completed"))
                        {
                            holder.testRideButton.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View view) {
                                    // Booking launch used by every non-booked path: saves the
                                    // document id as JSON in Storage under
                                    // PRODUCT_INTREST_DOCUMENT_ID, sends the row as a one-element
                                    // JSON list under LIST, names the sender and passes the parent
                                    // organization id.
                                    Intent intent = new Intent(view.getContext(), BookANewTestRideActivity.class);

                                    Gson gson = new Gson();
                                    String docId = gson.toJson(model.getDocumentId());
                                    Storage.getInstance().setString("PRODUCT_INTREST_DOCUMENT_ID", docId);

                                    List<Datum> data = new ArrayList<>();
                                    data.add(model);

                                    docId = gson.toJson(data);
                                    intent.putExtra("LIST", docId);
                                    intent.putExtra("Sender", "ProductIntrestList");
                                    intent.putExtra("ParentOrganizationId", parentOrganizationId);
                                    view.getContext().startActivity(intent);

                                }
                            });
                        }
                        else
                        {

                                // Compared ignoring case; once any earlier bind has set the state
                                // to Booked, every matching row takes this branch.
                                if (testRideState.equalsIgnoreCase("Booked")) {

                                    // This is the only place the booked label is set.
                                    holder.testRideButton.setText("Test Ride Booked");
                                    holder.testRideButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // Uses the adapter's context rather than the clicked
                                            // view's.
                                            Toast.makeText(context, " Your Test Ride has been already booked for this model.If you want to create another one please delete previous one. ", Toast.LENGTH_LONG).show();
                                        }
                                    });
                                } else {
                                    // Same booking launch for a matched ride whose state is not
                                    // Booked.
                                    holder.testRideButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Intent intent = new Intent(view.getContext(), BookANewTestRideActivity.class);

                                            Gson gson = new Gson();
                                            String docId = gson.toJson(model.getDocumentId());
                                            Storage.getInstance().setString("PRODUCT_INTREST_DOCUMENT_ID", docId);

                                            List<Datum> data = new ArrayList<>();
                                            data.add(model);

                                            docId = gson.toJson(data);
                                            intent.putExtra("LIST", docId);
                                            intent.putExtra("Sender", "ProductIntrestList");
                                            intent.putExtra("ParentOrganizationId", parentOrganizationId);
                                            view.getContext().startActivity(intent);

                                        }
                                    });
                                }

                        }

                    } else {
                            // Item or organization differs from the recorded booking, so the row
                            // can be booked.
                            holder.testRideButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(view.getContext(), BookANewTestRideActivity.class);

                                    Gson gson = new Gson();
                                    String docId = gson.toJson(model.getDocumentId());
                                    Storage.getInstance().setString("PRODUCT_INTREST_DOCUMENT_ID", docId);

                                    List<Datum> data = new ArrayList<>();
                                    data.add(model);

                                    docId = gson.toJson(data);
                                    intent.putExtra("LIST", docId);
                                    intent.putExtra("Sender", "ProductIntrestList");
                                    intent.putExtra("ParentOrganizationId", parentOrganizationId);
                                    view.getContext().startActivity(intent);

                                }
                            });
                        }

                }
                else
                {
                    // Reached when either organization id is null.
                    holder.testRideButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(view.getContext(), BookANewTestRideActivity.class);

                            Gson gson = new Gson();
                            String docId = gson.toJson(model.getDocumentId());
                            Storage.getInstance().setString("PRODUCT_INTREST_DOCUMENT_ID", docId);

                            List<Datum> data = new ArrayList<>();
                            data.add(model);

                            docId = gson.toJson(data);
                            intent.putExtra("LIST", docId);
                            intent.putExtra("Sender", "ProductIntrestList");
                            intent.putExtra("ParentOrganizationId", parentOrganizationId);
                            view.getContext().startActivity(intent);

                        }
                    });
                }
            } catch (Exception e) {
                // An exception while choosing the action is only printed; the button then keeps
                // whatever listener the holder carried from an earlier bind.
                e.printStackTrace();
            }
        }
        else {

            // No booking recorded or no item id on the row: the button opens the booking screen.
            holder.testRideButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(view.getContext(), BookANewTestRideActivity.class);

                    Gson gson = new Gson();
                    String docId = gson.toJson(model.getDocumentId());
                    Storage.getInstance().setString("PRODUCT_INTREST_DOCUMENT_ID", docId);

                    List<Datum> data = new ArrayList<>();
                    data.add(model);

                    docId = gson.toJson(data);
                    intent.putExtra("LIST", docId);
                    intent.putExtra("Sender", "ProductIntrestList");
                    intent.putExtra("ParentOrganizationId", parentOrganizationId);
                    view.getContext().startActivity(intent);

                }
            });
        }

        // Set on every bind; WebSite takes the clicked view and starts the screen from its
        // context.
        holder.websiteButton.setOnClickListener(BookingTestRideProductIntrestListAdapterFORRIDE.this::WebSite);

    }





    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because the RecyclerView adds the row itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.booking_product_list_adapter_item_product_ride, viewGroup, false);
        return new MyViewHolder(view);
    }


}
