/*
 * Builds a RecyclerView list that mixes heading rows, product-interest cards and test-ride cards,
 * all taken from one list of ServicesSectionOrRow entries. getItemViewType maps each entry to a
 * view type, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills the card
 * and wires its buttons with the entry's Datum captured in click listeners. Clicks either launch
 * another activity with the Datum passed as JSON or Serializable, or start an asynchronous
 * Retrofit call authorised with a bearer token and schema ids read from JSON kept in Storage.
 * Successful deletes ask the owning fragment to reload its list. For test-ride cards,
 * matchFeedback must run just before the card is bound, because it fills shared adapter fields
 * that the feedback branch then reads.
 */
package com.syvovio.bajajproduct.adapters;

import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvovio.b2c.api.AuthorizedPicasso;
import com.syvovio.b2c.api.BajajApplication;
import com.syvovio.b2c.api.model.Datum;
import com.syvovio.b2c.api.model.DocumentView;
import com.syvovio.b2c.api.model.Identity;
import com.syvovio.b2c.api.model.Provision;
import com.syvovio.bajajfeedback.activity.NewTestRideFeedbackActivity;
import com.syvovio.bajajproduct.R;
import com.syvovio.bajajproduct.activity.BookANewTestRideActivity;
import com.syvovio.bajajproduct.activity.PDFViewActivityForProduct;
import com.syvovio.bajajproduct.activity.ProductActivity;
import com.syvovio.bajajproduct.activity.UpdateATestRide_Activity;
import com.syvovio.bajajproduct.activity.WebForProductActivityNew;
import com.syvovio.bajajproduct.adapters.holder.MyProductsViewHolder;
import com.syvovio.bajajproduct.fragments.MyProductInterestsFragment;
import com.syvovio.bajajconnect.models.FeedbackData;
import com.syvovio.bajajconnect.models.ServicesSectionOrRow;
import com.syvovio.bajajutil.util.Storage;
import com.google.android.gms.common.util.IOUtils;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayInputStream;
import com.syvovio.bajajutil.util.Utility;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TestRideAndMyInterestAdapter extends RecyclerView.Adapter<MyProductsViewHolder> {
    /**
     * View type for heading rows. Its value of 100 keeps it apart from the 0 and 1 that
     * getItemViewType returns for the two card kinds.
     */
    public final int CARDROW = 100;
    /**
     * May be null, in which case getItemCount reports zero and no binding happens.
     */
    private List<ServicesSectionOrRow> mData = null;
    /**
     * Holds whichever position getItemViewType handled last. The RecyclerView asks for types in
     * its own order, so this is not tied to the card being bound or clicked.
     */
    public int mPosition = 0;
    private DownloadManager dm;
    private long enqueue;
    private ArrayList<FeedbackData> feedbackDataArrayList;
    /**
     * Owning fragment. It supplies testRideData, the context and activity for intents and dialogs,
     * and the reload calls after a delete. Its activity is cast to ProductActivity to show popups.
     */
    private MyProductInterestsFragment myProductInterestsFragment;
    /**
     * These are set by matchFeedback during binding and read by the feedback branch of the same
     * bind.
     */
    String parentDocumentId, feedbackStarRating, feedbackOrganizationId ;
    /**
     * Passed unchanged to the booking screen as the "ParentOrganizationId" extra.
     */
    String parentOrganizationId;
    List<Datum> datumList;
    /**
     * Picasso loader shared by all image loads. When it is null, setImage builds a new one, so
     * binding after a detach creates a fresh instance.
     */
    private Picasso picasso;

    /**
     * datumList is the list matchFeedback scans for feedback entries that belong to each test ride
     * row.
     */
    public TestRideAndMyInterestAdapter(List<ServicesSectionOrRow> mData, String ParentOrganizationId, MyProductInterestsFragment myProductInterestsFragment, List<Datum> datumList) {
        this.mData = mData;
        this.parentOrganizationId = ParentOrganizationId;
        this.myProductInterestsFragment = myProductInterestsFragment;
        this.datumList = datumList;
    }

    public int getmPosition() {
        return mPosition;
    }

    /**
     * The one progress dialog for brochure downloads. It is created when a download starts and
     * dismissed by viewPDF or by any of the failure paths.
     */
    ProgressDialog progressDialog;

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than failing.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        super.getItemViewType(position);
        ServicesSectionOrRow s = mData.get(position);
        // This records the position as a side effect each time the RecyclerView asks for a type.
        setmPosition(position);
        // Heading entries (isRow true) always become CARDROW, whatever their type. Other entries
        // return their type when it is 0 or 1. Any other type falls through to 0 and is drawn as
        // an interest card, so a non-row entry of type 2 gets an interest card.
        if (!s.isRow()) {
            if (s.getType() == 0) {
                return 0;
            } else if (s.getType() == 1) {
                return 1;
            }
        } else {
            return CARDROW;
        }

        return 0;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Shutting down releases the loader's resources. Clearing the field lets setImage build a
        // working loader if the adapter is attached again later.
        if (picasso != null) {
            picasso.shutdown();
            picasso = null;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull MyProductsViewHolder holder, int position) {
        // The entry is read by position, but the branch is chosen by the holder's view type. Both
        // come from the same entry because getItemViewType derived the type from it.
        ServicesSectionOrRow s = mData.get(position);

        switch (holder.getItemViewType()) {


            case 0:
                // This cast holds because onCreateViewHolder returns a MyInterestCard for view
                // type 0.
                MyInterestCard myInterestCard = (MyInterestCard) holder;
                // An entry with no Datum leaves the card exactly as a recycled view last showed
                // it.
                if (s.getmDatum_result() != null) {
                    Datum datum = s.getmDatum_result();
                    // Only the first item detail is used, so every interest Datum must carry at
                    // least one.
                    myInterestCard.modelNameText.setText(datum.getItemDetails().get(0).getItemName());
                    // These three texts are cleared before the null checks. Otherwise a recycled
                    // card would keep the previous row's organization, address or date when this
                    // row lacks them or its date fails to parse.
                    myInterestCard.organizationNameText.setText("");
                    myInterestCard.organizationAddressText.setText("");
                    myInterestCard.productInterestDateText.setText("");

                    if(datum.getOrganizationName() != null){
                        myInterestCard.organizationNameText.setText(datum.getOrganizationName());
                    }

                    if(datum.getOrganizationAddressLine1() != null && datum.getOrganizationAddressLine2() != null){
                        myInterestCard.organizationAddressText.setText(datum.getOrganizationAddressLine1() + System.getProperty("line.separator") + datum.getOrganizationAddressLine2()+ " " + datum.getOrganizationZip());
                    }
                    // Loads the model picture for the first item's id into this card's image view.
                    setImage(position, datum.getItemDetails().get(0).getItemId(), myInterestCard.modelImage.getContext(), myInterestCard.modelImage);


                    if (datum.getDocumentDate() != null) {
                        // Both formatters use the device's time zone, unlike the test-ride branch,
                        // which formats in UTC. A three-letter year pattern still prints the full
                        // year.
                        SimpleDateFormat spe = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
                        SimpleDateFormat spf = new SimpleDateFormat("dd MMMM yyy", Locale.ENGLISH);
                        try {
                            Date requestedDateTime = spe.parse(datum.getDocumentDate());

                            String date = spf.format(requestedDateTime);

                            // If parsing fails, the catch below leaves the date text empty as
                            // cleared above.
                            myInterestCard.productInterestDateText.setText(date);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    //Download broucher
                    myInterestCard.brochureButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DownloadModelBrochure(v, datum);
                        }
                    });

                    //Test Ride
                    myInterestCard.testRideButton.setText(myInterestCard.testRideDefaultText);
                    // A ride counts as booked when it has the same item id as this interest and
                    // its status is not exactly "Completed". This check is case-sensitive, unlike
                    // the status checks in the test-ride branch. A ride with a null status also
                    // counts as booked. The first such ride ends the scan.
                    if (myProductInterestsFragment.testRideData != null && myProductInterestsFragment.testRideData.size() > 0) {
                        for (Datum datum1 : myProductInterestsFragment.testRideData) {
                            if (datum.getItemDetails().get(0).getItemId() != null && datum1.getItemId() != null) {
                                if (datum.getItemDetails().get(0).getItemId().equals(datum1.getItemId())) {
                                    if (!"Completed".equals(datum1.getTestRideStatus())) {
                                        myInterestCard.testRideButton.setText("TEST RIDE BOOKED");
                                        break;
                                    }
                                }
                            }
                        }
                    }

                    myInterestCard.testRideButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BajajApplication.postAnalyticsActions("MC EXPLORE PRODUCT BOOK TEST RIDE CLICK EVENT", "MC EXPLORE PRODUCT BOOK TEST RIDE CLICK EVENT");
                            // The click decides from the button's current label, so the label set
                            // during binding is the only record of whether a ride is already
                            // booked.
                            if (myInterestCard.testRideButton.getText() != null && myInterestCard.testRideButton.getText().equals("TEST RIDE BOOKED")) {
                                ((ProductActivity) myProductInterestsFragment.getActivity()).Errorpopup("Test Ride already Booked");
                            } else {
                                Intent i = new Intent(v.getContext(), BookANewTestRideActivity.class);
                                String id = null;
                                // Gson serializes the id as JSON, so a string id abc is stored as
                                // the quoted text "abc", quotes included.
                                Gson gson = new Gson();
                                id = gson.toJson(datum.getDocumentId());
                                Storage.getInstance().setString("PRODUCT_INTREST_DOCUMENT_ID", id);
                                i.putExtra("Sender", "ProductIntrestList");
                                i.putExtra("ParentOrganizationId", parentOrganizationId);
                                // The booking screen receives a one-element JSON list under
                                // "LIST", the same shape updateYourTestRide sends. This local list
                                // hides the adapter's datumList field.
                                List<Datum> datumList = new ArrayList<>();
                                datumList.add(datum);
                                i.putExtra("LIST", gson.toJson(datumList));
                                v.getContext().startActivity(i);
                            }



                        }
                    });


                    //website
                    myInterestCard.websiteButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Uses the first item detail's web link. WebSite substitutes a fixed
                            // page when the link is null or empty.
                            WebSite(v, datum.getItemDetails().get(0).getWeblink());
                        }
                    });

                    //Delete
                    myInterestCard.deleteProductInterestView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The interest is deleted by its own document id. A successful delete
                            // makes the fragment reload its interest list.
                            DeleteProductIntrest(v, datum.getDocumentId());
                        }
                    });
                }
                break;
            case 1:
                // This cast holds because view type 1 is always inflated as a MyTestRidesCard.
                MyTestRidesCard myTestRidesCard = (MyTestRidesCard) holder;
                // Here the method returns instead of breaking, which has the same effect because
                // nothing follows the switch.
                if (s.getmDatum_result() == null) {
                    return;
                }
                Datum datum = s.getmDatum_result();

                // This must run before the feedback checks below. It resets and then sets
                // parentDocumentId, feedbackStarRating and feedbackOrganizationId, which are
                // adapter fields and so are valid only for the card being bound now.
                matchFeedback(datum, datumList);

                // The rating is hidden at the start of every bind. Only the matched-feedback path
                // further down shows it again.
                myTestRidesCard.ratingLayout.setVisibility(View.GONE);
                if (datum.getItemName() != null) {
                    myTestRidesCard.bikeNameText.setText(datum.getItemName());
                }

                if (datum.getOrganizationName() != null) {
                    myTestRidesCard.companyNameText.setText(datum.getOrganizationName());
                }

                // Each of the three known statuses gets its own text colour. Any other status
                // keeps whatever colour the recycled label last had.
                if (datum.getTestRideStatus() != null) {
                    myTestRidesCard.statusLabel.setText(datum.getTestRideStatus());
                    if (datum.getTestRideStatus().equalsIgnoreCase("Requested")) {
                        myTestRidesCard.statusLabel.setTextColor(Color.parseColor("#F1C40F"));
                    } else if (datum.getTestRideStatus().equalsIgnoreCase("Confirmed")) {
                        myTestRidesCard.statusLabel.setTextColor(Color.parseColor("#06a856"));
                    } else if (datum.getTestRideStatus().equalsIgnoreCase("Completed")) {
                        myTestRidesCard.statusLabel.setTextColor(Color.parseColor("#333333"));
                    }
                }

                StringBuffer stringBuffer = new StringBuffer();
                if (datum.getOrganizationAddressLine1() != null) {
                    stringBuffer.append(datum.getOrganizationAddressLine1() + ",");
                }
                if (datum.getOrganizationAddressLine2() != null) {
                    stringBuffer.append(datum.getOrganizationAddressLine2() + ",\n");
                }
                if (datum.getOrganizationCityName() != null) {
                    stringBuffer.append(datum.getOrganizationCityName() + "-");
                }
                if (datum.getOrganizationZip() != null) {
                    stringBuffer.append(datum.getOrganizationZip());
                }
                // The text is set on every bind, and is empty when all four parts are null, so no
                // earlier row's address survives.
                myTestRidesCard.addressText.setText(stringBuffer.toString());

                if (datum.getRequestedDateTime() != null) {
                    SimpleDateFormat spe = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
                    // This gives a 12-hour clock with an AM/PM marker.
                    SimpleDateFormat spf = new SimpleDateFormat("hh:mm aa", Locale.ENGLISH);
                    spf.setTimeZone(TimeZone.getTimeZone("UTC"));

                    SimpleDateFormat spf1 = new SimpleDateFormat("dd MMMM yyy", Locale.ENGLISH);
                    spf1.setTimeZone(TimeZone.getTimeZone("UTC"));
                    SimpleDateFormat spf2 = new SimpleDateFormat("EEEE", Locale.ENGLISH);
                    spf2.setTimeZone(TimeZone.getTimeZone("UTC"));

                    try {
                        // spe has no zone set, so the stored text is read in the device's default
                        // zone before the shift below.
                        Date requestedDateTime = spe.parse(datum.getRequestedDateTime());
                        Calendar cal = Calendar.getInstance();
                        cal.setTime(requestedDateTime);
                        // The stored time is read in the device's zone and then moved 330 minutes
                        // forward; the time, date and weekday are formatted in UTC. On a phone in
                        // India a stored "...T19:00:00" therefore shows "07:00 PM" on its own day.
                        cal.add(Calendar.MINUTE, 330);
                        requestedDateTime = cal.getTime();

                        String time = spf.format(requestedDateTime);
                        String date = spf1.format(requestedDateTime);
                        String day = spf2.format(requestedDateTime);

                        myTestRidesCard.dateText.setText(date);
                        myTestRidesCard.timeText.setText(time);
                        myTestRidesCard.dayText.setText(day);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


                //Button Settings
                if (datum.getTestRideStatus() != null) {
                    // "Open" is treated like "Requested": the ride can still be deleted or edited,
                    // and the tick is removed from the layout. A recycled Completed card's hidden
                    // label and feedback prompt are restored first.
                    myTestRidesCard.statusLabel.setVisibility(View.VISIBLE);
                    // The feedback prompt is hidden here and shown again only in the Completed
                    // branch.
                    myTestRidesCard.giveFeedbackText.setVisibility(View.GONE);
                    if (datum.getTestRideStatus().equalsIgnoreCase("Requested") || datum.getTestRideStatus().equalsIgnoreCase("Open")) {
                        // GONE removes the tick from the layout. The Confirmed and other branches
                        // use INVISIBLE, which hides the tick but keeps its space.
                        myTestRidesCard.tick_ride.setVisibility(View.GONE);
                        myTestRidesCard.deleteTestRide.setVisibility(View.VISIBLE);
                        myTestRidesCard.ic_edit.setVisibility(View.VISIBLE);
                        myTestRidesCard.statusLabel.setText(datum.getTestRideStatus());
                    } else if (datum.getTestRideStatus().equalsIgnoreCase("Confirmed")) {
                        myTestRidesCard.tick_ride.setVisibility(View.INVISIBLE);
                        myTestRidesCard.deleteTestRide.setVisibility(View.VISIBLE);
                        myTestRidesCard.ic_edit.setVisibility(View.VISIBLE);
                        myTestRidesCard.statusLabel.setText(datum.getTestRideStatus());
                    } else if (datum.getTestRideStatus().equalsIgnoreCase("Completed")) {
                        // A completed ride can no longer be edited or deleted, so both icons are
                        // hidden, and the tick and feedback prompt take the place of the status
                        // label.
                        myTestRidesCard.giveFeedbackText.setVisibility(View.VISIBLE);
                        myTestRidesCard.deleteTestRide.setVisibility(View.INVISIBLE);
                        myTestRidesCard.ic_edit.setVisibility(View.INVISIBLE);
                        myTestRidesCard.tick_ride.setVisibility(View.VISIBLE);
                        myTestRidesCard.statusLabel.setVisibility(View.INVISIBLE);
                    } else {
                        // For any other status the ride stays deletable with its status text
                        // shown. The edit icon keeps whatever visibility the recycled card had.
                        myTestRidesCard.deleteTestRide.setVisibility(View.VISIBLE);
                        myTestRidesCard.tick_ride.setVisibility(View.INVISIBLE);
                        myTestRidesCard.statusLabel.setText(datum.getTestRideStatus());
                    }
                    // The rating is hidden again for every status. A completed ride with matching
                    // feedback shows it further down.
                    myTestRidesCard.ratingLayout.setVisibility(View.GONE);
                }


                //DELETE
                myTestRidesCard.deleteTestRide.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A test ride is deleted by its own document id. On success the fragment
                        // reloads the test-ride list.
                        DeleteARide(v, datum.getDocumentId());
                        String id = datum.getDocumentId();

                    }
                });

                //Update
                myTestRidesCard.ic_edit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the update screen with this ride as a one-element JSON list.
                        updateYourTestRide(v, datum);
                        String id = datum.getDocumentId();

                    }
                });


                // Feedback wiring applies only to completed rides. Every other status ends the
                // bind here, with the feedback prompt already hidden.
                if (datum.getTestRideStatus() == null || !datum.getTestRideStatus().equalsIgnoreCase("Completed"))
                    break;

                // Without a document id no feedback entry can match, so the prompt just opens the
                // feedback form.
                if (datum.getDocumentId() == null) {
                    myTestRidesCard.giveFeedbackText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ProvideFeedback(v, datum);

                        }
                    });
                    break;
                }
                // Null means matchFeedback found no entry for this ride, so the prompt opens the
                // feedback form.
                if (parentDocumentId == null) {
                    myTestRidesCard.giveFeedbackText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ProvideFeedback(v, datum);

                        }
                    });
                    break;
                }

                // matchFeedback only ever sets parentDocumentId to a value equal to this row's
                // document id, so this test holds whenever the field is non-null.
                if (parentDocumentId.equals(datum.getDocumentId())) {
                    // This is null when the matching entries carried no rating, because
                    // matchFeedback copies the organization id only together with a rating.
                    if (feedbackOrganizationId != null) {
                        if (datum.getOrganizationId() != null) {
                            if (feedbackOrganizationId.equals(datum.getOrganizationId())) {
                                // The stored flag must be the exact string "true". A null or any
                                // other value falls through to the final break, with the prompt
                                // visible and no new listener set.
                                if (datum.getIsTestRideFeedbackGiven() != null) {
                                    if (datum.getIsTestRideFeedbackGiven().equals("true")) {
                                        // Feedback already given: the rating replaces the prompt
                                        // and status, editing and deleting are hidden, and the
                                        // tick is shown.
                                        myTestRidesCard.ratingLayout.setVisibility(View.VISIBLE);
                                        myTestRidesCard.giveFeedbackText.setVisibility(View.INVISIBLE);
                                        myTestRidesCard.statusLabel.setVisibility(View.INVISIBLE);
                                        myTestRidesCard.deleteTestRide.setVisibility(View.INVISIBLE);
                                        myTestRidesCard.ic_edit.setVisibility(View.INVISIBLE);
                                        myTestRidesCard.tick_ride.setVisibility(View.VISIBLE);


                                        // With no rating the layout is shown but its label is not
                                        // updated.
                                        if (feedbackStarRating == null) {
                                            break;
                                        }

                                        myTestRidesCard.ratingLabel.setText(feedbackStarRating);
                                        break;


                                    }
                                }
                            } else {
                                // Feedback came from a different organization, so this ride still
                                // offers the feedback form.
                                myTestRidesCard.giveFeedbackText.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ProvideFeedback(v, datum);

                                    }
                                });
                                break;
                            }

                        } else {
                            // This row has no organization id to compare against, so the prompt
                            // opens the feedback form.
                            myTestRidesCard.giveFeedbackText.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ProvideFeedback(v, datum);

                                }
                            });
                            break;
                        }

                    } else {
                        // None of the matching entries carried a rating, so the prompt opens the
                        // feedback form.
                        myTestRidesCard.giveFeedbackText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ProvideFeedback(v, datum);
                            }
                        });
                        break;
                    }


                } else {
                    myTestRidesCard.giveFeedbackText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ProvideFeedback(v, datum);

                        }
                    });
                    break;
                }


                // Reached when the feedback flag is missing or not "true".
                break;

            case CARDROW:
                MyProductsHeadingRow h = (MyProductsHeadingRow) holder;
                // Heading rows show the entry's row text.
                h.my_products_heading.setText(s.getRow());
                break;
        }

    }

    @NonNull
    @Override
    public MyProductsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each case matches a value getItemViewType can return, so the trailing null is reached
        // only for a view type that method never produces.
        switch (viewType) {
            case 0:
                View productInterestView = LayoutInflater.from(parent.getContext()).inflate(R.layout.booking_product_list_adapter_item_product, parent, false);
                return new MyInterestCard(productInterestView);

            case 1:
                View myTestRideView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mytestride_layout, parent, false);
                return new MyTestRidesCard(myTestRideView);

            case CARDROW:
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_interest_headings, parent, false);
                return new MyProductsHeadingRow(v);
        }
        return null;
    }


    public void setmPosition(int mPosition) {
        this.mPosition = mPosition;
    }

    /**
     * Holder for section headings. It has a single text view.
     */
    public class MyProductsHeadingRow extends MyProductsViewHolder {
        private TextView my_products_heading;

        public MyProductsHeadingRow(View view) {
            super(view);

            my_products_heading = view.findViewById(R.id.my_products_heading);
        }
    }

    /**
     * Holder for a test-ride card. All fields are looked up once here and reused each time the
     * view is recycled.
     */
    public class MyTestRidesCard extends MyProductsViewHolder {
        TextView giveFeedbackText;
        TextView dateText;
        TextView addressText;
        TextView dayText;
        TextView timeText;
        TextView companyNameText;
        private ImageView deleteTestRide;
        private ImageView ic_edit;
        private ImageView tick_ride;
        TextView statusLabel, bikeNameText;
        TextView ratingLabel;
        LinearLayout ratingLayout;
        private ImageView feedbackstarRating;

        public MyTestRidesCard(View view) {
            super(view);
            // itemView is the view passed to the constructor, so these lookups search the inflated
            // test-ride layout.
            ratingLayout = itemView.findViewById(R.id.ratinglay);
            ratingLabel = itemView.findViewById(R.id.ratinglabel);

            dateText = itemView.findViewById(R.id.txt_date);
            bikeNameText = itemView.findViewById(R.id.txt_bike_name);
            dateText = itemView.findViewById(R.id.txt_date);
            statusLabel = itemView.findViewById(R.id.statuslabel);
            addressText = itemView.findViewById(R.id.txt_address);
            deleteTestRide = itemView.findViewById(R.id.delete_test_ride);
            tick_ride = itemView.findViewById(R.id.tick_ride);
            dayText = itemView.findViewById(R.id.txt_day);
            timeText = itemView.findViewById(R.id.txt_time);
            companyNameText = itemView.findViewById(R.id.company_name);
            ic_edit = itemView.findViewById(R.id.ic_edit);
            giveFeedbackText = itemView.findViewById(R.id.giveFeedback);
            feedbackstarRating = itemView.findViewById(R.id.feedbackstarRating);
        }
    }

    public class MyInterestCard extends MyProductsViewHolder {
        TextView modelNameText;
        TextView organizationNameText;
        TextView organizationAddressText;
        Button brochureButton;
        Button testRideButton;
        Button websiteButton;
        ImageView modelImage;
        ImageView deleteProductInterestView;
        TextView productInterestDateText;
        /**
         * Keeps the test-ride button's label as the layout defines it, read before any bind
         * changes it, so binding can restore it.
         */
        CharSequence testRideDefaultText;

        public MyInterestCard(View view) {
            super(view);
            modelNameText = view.findViewById(R.id.txt_modelName);
            organizationNameText = view.findViewById(R.id.organizationName);
            organizationAddressText = view.findViewById(R.id.OrganizationAddress);
            brochureButton = view.findViewById(R.id.btn_modelBrochure);
            testRideButton = view.findViewById(R.id.btn_modelTestRide);
            // Read right after the lookup, while the label is still the layout's original text.
            testRideDefaultText = testRideButton.getText();
            websiteButton = view.findViewById(R.id.btn_modelWebsite);
            modelImage = view.findViewById(R.id.img_model);
            deleteProductInterestView = view.findViewById(R.id.delete_product_intrest);
            productInterestDateText = view.findViewById(R.id.date_productIntrest);
        }
    }

    private void setImage(int position, String itemId, Context context, ImageView imageView) {
        Gson gson = new Gson();
        String provisionDataJSON = Storage.getInstance().getString("ProvisionData");
        Provision mProvisionData = gson.fromJson(provisionDataJSON, Provision.class);
        String schemaIdModel = mProvisionData.getSchemaId("Item");

        String identityDataJSON = Storage.getInstance().getString("Identity");
        Identity mIdentityData = gson.fromJson(identityDataJSON, Identity.class);

        String authorization = "Bearer " + mIdentityData.getAuthorization();

        String adsPicImageFullURL = BajajApplication.BASE_URL + "resource/" + schemaIdModel + "/" + itemId + "/BGIMAGE";

        // One Picasso instance is built on the first bind and kept in the adapter until it is
        // detached from its RecyclerView.
        if (picasso == null) {
            picasso = AuthorizedPicasso.builder(context.getApplicationContext(), authorization)
                    .build();
        }

        // fit() makes Picasso wait until the view has been measured and then scale the image to
        // it. The bike drawable shows until the load finishes, and noFade shows the result without
        // an animation.
        picasso.load(adsPicImageFullURL).fit().centerCrop()
                .placeholder(R.drawable.bike)
                .noFade()
                .into(imageView);
    }

    /**
     * Shows the brochure stored in the cache directory as documentId plus ".pdf". When that file
     * exists, it is opened at once with no network call. Otherwise the "BROCHURE" attachment is
     * downloaded under the Item schema, written to that same path and then opened. All failures
     * only dismiss the dialog and print the trace.
     */
    private void DownloadModelBrochure(View view, Datum datum) {
        try {
            BajajApplication.postAnalyticsActions("MC EXPLORE PRODUCT BROUCHER CLICK EVENT", "MC EXPLORE PRODUCT BROUCHER CLICK EVENT");

            Gson gson = new Gson();
            String provisionDataJSON = Storage.getInstance().getString("ProvisionData");
            Provision mProvisionData = gson.fromJson(provisionDataJSON, Provision.class);
            String schemaId_Item = mProvisionData.getSchemaId("Item");

            String identityDataJSON = Storage.getInstance().getString("Identity");
            Identity mIdentityData = gson.fromJson(identityDataJSON, Identity.class);
            String Authorization = "Bearer " + mIdentityData.getAuthorization();

            File file = new File(myProductInterestsFragment.getActivity().getApplicationContext().getCacheDir(), datum.getDocumentId() + ".pdf");
            if (file.exists()) {
                viewPDF(file.getName(), file.getPath());


            } else {
                //Call progress dialog
                progressDialog = new ProgressDialog(myProductInterestsFragment.getContext());
                progressDialog.setMessage("Downloading...");
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.show();
                progressDialog.setCancelable(false);
                // The call runs asynchronously, so the dialog stays up until a callback or viewPDF
                // dismisses it.
                Call<ResponseBody> resourceCall = BajajApplication.getmAPIService().downloadAttachment(schemaId_Item, datum.getDocumentId(), "BROCHURE", "Bearer " + mIdentityData.getAuthorization());
                resourceCall.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // A failed response or a missing body only closes the dialog.
                        if (response.isSuccessful() && response.body() != null) {

                            try {
                                // The whole body is read into memory before any trailing zero
                                // bytes are trimmed.
                                byte[] allbytes = IOUtils.toByteArray(new ByteArrayInputStream(response.body().bytes()));
                                if (allbytes != null)
                                    if (allbytes.length > 0) {
                                        int pos = allbytes.length;
                                        // Trailing zero bytes are dropped. A 5-byte body ending in
                                        // two zeros gives pos 3 and keeps the first three bytes. A
                                        // body made only of zeros drives pos to 0, and the next
                                        // test throws, which the catch below handles by closing
                                        // the dialog.
                                        while (allbytes[pos - 1] == 0) // strip trailing zero bytes
                                        {
                                            pos--;
                                        }
                                        byte[] byteschanged = Arrays.copyOfRange(allbytes, 0, pos);


                                        // This is the same path the cache check uses, so the next
                                        // tap opens the saved file without downloading it again.
                                        File file = new File(myProductInterestsFragment.getActivity().getApplicationContext().getCacheDir(), datum.getDocumentId() + ".pdf");
                                        Utility.writeWhole(file, byteschanged);


                                        // viewPDF also closes the progress dialog before starting
                                        // the viewer.
                                        viewPDF(file.getName(), file.getPath());
                                    }

                            } catch (Exception e) {
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }

                                e.printStackTrace();

                            }


                        } else if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                });
            }

        } catch (Exception e) {
            // This catch covers failures before the call is queued, such as missing stored JSON or
            // a detached fragment.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            e.printStackTrace();

        }
    }

    /**
     * Deletes a product interest under the "ProductInterest" schema. Only a successful HTTP
     * response whose body reports success triggers the list reload and the confirmation popup.
     * Network failures are only printed.
     */
    private void DeleteProductIntrest(View view, String documentid) {
        try {
            BajajApplication.postAnalyticsActions("MC MY PRODUCT INTEREST DELETE CLICK EVENT", "MC MY PRODUCT INTEREST DELETE CLICK EVENT");

            Context context = view.getContext();
            Gson gson = new Gson();
            String provisionDataJSON = Storage.getInstance().getString("ProvisionData");
            Provision mProvisionData = gson.fromJson(provisionDataJSON, Provision.class);
            String schemaIdProductInterest = mProvisionData.getSchemaId("ProductInterest");

            String identityDataJSON = Storage.getInstance().getString("Identity");
            Identity mIdentityData = gson.fromJson(identityDataJSON, Identity.class);

            Call<DocumentView> modelListCall = null;

            modelListCall = BajajApplication.getmAPIService().DeleteProductIntrest(schemaIdProductInterest, documentid, "Bearer " + mIdentityData.getAuthorization());
            modelListCall.enqueue(new Callback<com.syvovio.b2c.api.model.DocumentView>() {
                @Override
                public void onResponse(Call<com.syvovio.b2c.api.model.DocumentView> call, Response<com.syvovio.b2c.api.model.DocumentView> response) {
                    if (response.isSuccessful()) {
                        com.syvovio.b2c.api.model.DocumentView modelListView = response.body();

                        // The reload runs first and the popup second. Both go through the
                        // fragment, which must still be attached to its ProductActivity.
                        if (modelListView.getIsRequestSuccessfull()) {

                            myProductInterestsFragment.CallProductIntrestListApi(view);

                            ((ProductActivity) myProductInterestsFragment.getActivity()).Errorpopup("Product Intrest  Deleted");

                        }

                    }
                }

                @Override
                public void onFailure(Call<com.syvovio.b2c.api.model.DocumentView> call, Throwable t) {
                    System.out.println(t.getLocalizedMessage());
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Deletes a test ride under the "Lead" schema by the ride's document id. On a reported success
     * it reloads the fragment's test-ride list and shows a popup. Other outcomes change nothing on
     * screen.
     */
    private void DeleteARide(View view, String documentid) {
        try {
            BajajApplication.postAnalyticsActions("MC MY TEST RIDE DELETE CLICK EVENT", "MC MY TEST RIDE DELETE CLICK EVENT");

            Context context = view.getContext();
            Gson gson = new Gson();
            String provisionDataJSON = Storage.getInstance().getString("ProvisionData");
            Provision mProvisionData = gson.fromJson(provisionDataJSON, Provision.class);
            String schemaIdLead = mProvisionData.getSchemaId("Lead");

            String identityDataJSON = Storage.getInstance().getString("Identity");
            Identity mIdentityData = gson.fromJson(identityDataJSON, Identity.class);

            Call<DocumentView> modelListCall = null;

            modelListCall = BajajApplication.getmAPIService().deletetestride(schemaIdLead, documentid, "Bearer " + mIdentityData.getAuthorization());
            modelListCall.enqueue(new Callback<com.syvovio.b2c.api.model.DocumentView>() {
                @Override
                public void onResponse(Call<com.syvovio.b2c.api.model.DocumentView> call, Response<com.syvovio.b2c.api.model.DocumentView> response) {
                    if (response.isSuccessful()) {
                        com.syvovio.b2c.api.model.DocumentView modelListView = response.body();

                        if (modelListView.getIsRequestSuccessfull()) {

                            myProductInterestsFragment.CallMyTestRidesListApi(view);

                            ((ProductActivity) myProductInterestsFragment.getActivity()).Errorpopup("Test Ride Deleted");

                        }

                    }
                }

                @Override
                public void onFailure(Call<com.syvovio.b2c.api.model.DocumentView> call, Throwable t) {
                    // A failed call is only printed, and the card stays as it was.
                    System.out.println(t.getLocalizedMessage());
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Opens the feedback form with the ride as a Serializable extra, so Datum must implement
     * Serializable or the cast fails when the form is opened. The type extras tell the form it is
     * collecting test-ride feedback.
     */
    private void ProvideFeedback(View view, Datum datum) {
        Intent intent = new Intent(view.getContext(), NewTestRideFeedbackActivity.class);
        intent.putExtra("TestRide", (Serializable) datum);
        intent.putExtra("FeedbackType", "TestRide");
        intent.putExtra("FeedbackTypeName", "Test Ride Feedback");
        view.getContext().startActivity(intent);
    }

    private void WebSite(View view, String Url) {

        BajajApplication.postAnalyticsActions("MC EXPLORE PRODUCT KNOW MORE CLICK EVENT", "MC EXPLORE PRODUCT KNOW MORE CLICK EVENT");

        // A null or empty link falls back to a fixed product page, so the in-app browser always
        // gets a URL.
        if (Url != null && !Url.equals("")) {
            Intent browserIntent;
            browserIntent = new Intent(view.getContext(), WebForProductActivityNew.class);
            browserIntent.putExtra("URL", Url);
            view.getContext().startActivity(browserIntent);
        } else {
            Intent browserIntent;
            browserIntent = new Intent(view.getContext(), WebForProductActivityNew.class);
            String uri = "https://www.motorcycles.example/motor-bikes";
            browserIntent.putExtra("URL", uri);
            view.getContext().startActivity(browserIntent);
        }


    }

    /**
     * Sends the ride as a one-element JSON list under "LIST", the same shape the booking screen
     * gets. It starts the screen from the fragment's context, and a null booking does nothing.
     */
    private void updateYourTestRide(View view, Datum mBooking) {
        if (mBooking != null) {
            Intent intent = new Intent(myProductInterestsFragment.getContext(), UpdateATestRide_Activity.class);
            ArrayList<Datum> mlist = new ArrayList<>();
            List<Datum> datumList = new ArrayList<Datum>();
            datumList.add(mBooking);
            String datumListJSON = new Gson().toJson(datumList);
            intent.putExtra("LIST", datumListJSON);
            myProductInterestsFragment.getContext().startActivity(intent);
        }

    }

    /**
     * Closes the download dialog if it is still open, then opens the in-app PDF viewer with the
     * file path and a display name made by adding ".pdf" to the given name.
     */
    private void viewPDF(String fileName, String filepath) {

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        // Open the PDF in the in-app viewer
        Intent intent = new Intent(myProductInterestsFragment.getContext(), PDFViewActivityForProduct.class);
        intent.putExtra("file", filepath);
        intent.putExtra("fileName", fileName + ".pdf");

        myProductInterestsFragment.getContext().startActivity(intent);
    }

    /**
     * This scans itemDetailList for entries whose parent document id equals the row's document id.
     * When several entries match, the last one wins. The rating and organization id are taken only
     * from a match that carries a rating, so parentDocumentId can be set while those two come from
     * a different entry. The fields are cleared first, so a null row, a null list or an empty list
     * leaves them null.
     */
    private void matchFeedback(Datum itemDetail, List<Datum> itemDetailList) {
        parentDocumentId = null;
        feedbackStarRating = null;
        feedbackOrganizationId = null;
        if (itemDetail !=null && itemDetailList!=null){
            if (itemDetailList.size() > 0) {

                for (Datum item : itemDetailList) {
                    // An entry with no parent id, or a row with no document id, never matches, so
                    // such pairs leave all three fields as cleared.
                    if (item.getParentDocumentId() != null && itemDetail.getDocumentId() != null) {
                        if (item.getParentDocumentId().equals(itemDetail.getDocumentId())) {
                            parentDocumentId = item.getParentDocumentId();
                            if (item.getFeedbackStarRating() != null) {
                                feedbackStarRating = item.getFeedbackStarRating();
                                feedbackOrganizationId = item.getOrganizationId();
                            }

                        }

                    }
                }
            }
        }

    }

}
