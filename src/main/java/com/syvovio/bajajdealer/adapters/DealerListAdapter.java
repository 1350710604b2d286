/*
 * Binds a list of dealers (Datum) into RecyclerView rows showing name, address, distance, rating
 * and opening hours, with buttons that dial, open directions, or launch booking, test-ride and
 * feedback screens through Intents. The activityType string given at construction ("Domestic",
 * "PB" or "IB") drives both the one-time styling in MyViewHolder and which listeners each bind
 * attaches. Searching runs through getOrganizationSearch: an empty query restores the constructor
 * list, otherwise a remote search fills mSearchResults, a Filter narrows it locally into mData,
 * and a four-second timer then passes mData to the activity's or fragment's map. Credentials and
 * schema ids for every API call are read from Storage.
 */
package com.syvovio.bajajdealer.adapters;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvovio.b2c.api.BajajApplication;
import com.syvovio.b2c.api.model.ContactSchemaLanguage;
import com.syvovio.b2c.api.model.CustomCaption;
import com.syvovio.b2c.api.model.Datum;
import com.syvovio.b2c.api.model.DealerDetails;
import com.syvovio.b2c.api.model.DealerList;
import com.syvovio.b2c.api.model.Identity;
import com.syvovio.b2c.api.model.Provision;
import com.syvovio.bajajdealer.R;
import com.syvovio.bajajdealer.activity.DealerLocatorActivity;
import com.syvovio.bajajdealer.activity.DealerMapsActivity;
import com.syvovio.bajajdealer.activity.NewFeedbackActivityDealer;
import com.syvovio.bajajdealer.fragments.ShowroomFragment;
import com.syvovio.bajajdealer.fragments.WorkShopFragment;
import com.syvovio.bajajproduct.activity.BookATestRide_DealerActivity;
import com.syvovio.bajajservice.Activity.BookAServiceDateTimeDealerActivity;
import com.syvovio.bajajservice.Activity.BookAServiceTimeSlotSelectionForDealer;
import com.syvovio.bajajutil.util.Storage;
import com.syvovio.bajajutil.util.Utility;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Row lists are shared state: mData is what is drawn, mResults keeps the constructor list for
 * empty queries, and mSearchResults keeps the last non-empty server search; a filter pass replaces
 * mData and leaves the other two as they are.
 */
public class DealerListAdapter extends RecyclerView.Adapter<DealerListAdapter.MyViewHolder> {

    /**
     * Filled by localizedLanguage from the "Dealer not found" caption; stays null until a caption
     * response containing that entry arrives.
     */
    public String PopupText;
    /**
     * Starts as "U" and becomes "S" in localizedLanguage when a stored language code other than
     * "en-US" is found; nothing here sets it back.
     */
    public String Flag = "U";
    /**
     * Compared only against the exact string "False": that value hides the IB book-service heading
     * and image in each holder, and any other value lets onBindViewHolder show them for dealers
     * that allow online booking.
     */
    public String FlagCard = "False";
    /**
     * Rows currently displayed; getItemCount and onBindViewHolder read it, and publishResults
     * swaps in a new list after every filter pass.
     */
    public List<Datum> mData;
    /**
     * Fragment whose map receives results when fragmentType names it; set together with
     * fragmentType by organizationSearch.
     */
    Fragment fragment;
    /**
     * Latest map-refresh countdown started by startTimer; each filter publication starts another
     * one.
     */
    CountDownTimer timer;
    /**
     * One dialog shared by show and hide; null means none exists, and hideCustomProgressDialog
     * sets it back to null so the next show builds a fresh one.
     */
    ProgressDialog progressDialog;
    /**
     * Set by organizationSearch to "Showroom" or "WorkShop" to send the timer's map update to that
     * fragment; null or empty sends it to dealerLocatorActivity.
     */
    String fragmentType;
    /**
     * Identity and provision as last parsed by getOrganizationSearch for its request;
     * SetDefaultViews also writes provision, while localizedLanguage parses its own local copies.
     */
    String identityJson;
    Identity identity;
    Provision provision;
    String provisionJson;
    /**
     * Overwritten by every bind and every feedback tap, so it holds the most recently touched
     * dealer rather than any fixed row; the listeners read their captured Datum instead.
     */
    String dealerId;
    /**
     * False by default; only getOrganizationSearch sets it, to true when both stored coordinates
     * are 0.0 or missing. While true, distance text is blanked and the directions buttons show an
     * error popup.
     */
    boolean locationDisabled;
    /**
     * Supplies dialog contexts, error popups, the DealermaP list and the map; several paths call
     * it without a null check, so it is expected to be set.
     */
    private DealerLocatorActivity dealerLocatorActivity;
    /**
     * Data list of the last successful, non-empty search response, the same object as
     * mSearchResults.
     */
    private List<Datum> mSearcData;
    /**
     * The list given to the constructor, already sorted by sortData when non-null; an empty filter
     * query publishes it again as mData.
     */
    private List<Datum> mResults;
    /**
     * Server results the Filter matches against. Replaced only by a successful, non-empty
     * response, so an empty or failed search leaves the previous results in place; before any
     * search it is null, which filters to an empty list.
     */
    private List<Datum> mSearchResults;
    /**
     * Expected to be non-null, since most branches call equalsIgnoreCase on it; the switch in
     * onBindViewHolder compares it case-sensitively, so only "Domestic", "PB" and "IB" spelled
     * exactly get row listeners.
     */
    String activityType;
    String parentOrgId;

    /**
     * Leaves activityType null; MyViewHolder's constructor calls equalsIgnoreCase on it, so
     * holders can only be created once it has been set.
     */
    public DealerListAdapter() {
    }

    // constructor

    public DealerListAdapter(List<Datum> dealerList, DealerLocatorActivity dealerLocatorActivity, String activityType, String parentOrgId, String FlagCard) {
        // The list is sorted in place, so mData and mResults are the same sorted object. A null
        // list leaves mData null, which getItemCount reports as zero rows, and mResults null,
        // which an empty query would publish.
        if (dealerList != null) {
            sortData(dealerList);
            this.mData = dealerList;
        }
        this.mResults = dealerList;
        this.dealerLocatorActivity = dealerLocatorActivity;
        this.activityType = activityType;
        this.parentOrgId = parentOrgId;
        this.FlagCard = FlagCard;
    }


    @Override
    @NonNull
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Every activity type inflates the same row layout; the type-specific look is applied once
        // per holder in MyViewHolder rather than on each bind.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_delaer_details_dealer, parent, false);
        return new MyViewHolder(itemView);
    }


    /**
     * Fills one row from mData and attaches its listeners. Text fields are reset or overwritten on
     * each call because holders are recycled between dealers.
     */
    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, int position) {


        // Issues a caption request on every bind; the request does not depend on the row, so
        // whichever holder the response lands on receives the same captions.
        localizedLanguage(holder);

        final Datum dealerDetails = mData.get(position);

        dealerId = dealerDetails.getDocumentId();

        // Unlike the address lines below, a null name leaves whatever text the holder already
        // carries.
        if (dealerDetails.getDisplayName() != null) {
            holder.dealerNameText.setText(dealerDetails.getDisplayName());
        }    // Dealer name

        if (dealerDetails.getAddressLine1() != null) {
            holder.addressLine1Text.setText(dealerDetails.getAddressLine1());
        } else {
            holder.addressLine1Text.setText("");
        }           // address1

        if (dealerDetails.getAddressLine2() != null) {
            holder.addressLine2Text.setText(dealerDetails.getAddressLine2());
        } else {
            holder.addressLine2Text.setText("");
        }           // address2


        // Organisation type is shown only for IB rows with a non-empty value; for other types the
        // view keeps the visibility it has.
        if (activityType.equalsIgnoreCase("IB")) {   // org type text for installation bay

            if (dealerDetails.getorganisationType() != null && !dealerDetails.getorganisationType().equals("")) {
                holder.organizationTypeText.setVisibility(View.VISIBLE);
                holder.organizationTypeText.setText(dealerDetails.getorganisationType());
            }
            if (dealerDetails.getorganisationType() == null || dealerDetails.getorganisationType().equals("")) {
                holder.organizationTypeText.setText("");
                holder.organizationTypeText.setVisibility(View.GONE);
            }
        }

        // work for call dealer functionality
        if (dealerDetails.getPhone() != null && !dealerDetails.getPhone().equals("")) {

            // Icon and heading colour show whether the dealer can be called: a phone number gives
            // the active icon, with a white heading for PB and dark grey otherwise; a Domestic
            // dealer with only a service number also gets the active look; anything else is greyed
            // out. Only the look changes here, the listeners are attached regardless.
            if (activityType.equalsIgnoreCase("PB")) {
                holder.callDealerImage.setImageResource(R.drawable.ic_calling_dealer_img_pb);
                holder.callDealerHeading.setTextColor(Color.parseColor("#ffffff"));

            } else {
                holder.callDealerImage.setImageResource(R.drawable.bajajcare_calling_dealer_img);
                holder.callDealerHeading.setTextColor(Color.parseColor("#333333"));
            }

        } else if (activityType.equalsIgnoreCase("Domestic") && dealerDetails.getServiceMobileNo() != null) {
            // different icons for domestic mc journey.
            holder.callDealerImage.setImageResource(R.drawable.bajajcare_calling_dealer_img);
            holder.callDealerHeading.setTextColor(Color.parseColor("#333333"));
        } else {
            holder.callDealerImage.setImageResource(R.drawable.call_dealer_disabled);
            holder.callDealerHeading.setTextColor(Color.parseColor("#cccccc"));
        }


        // distance is only shown when location is enabled
        if (!locationDisabled) {
            // The distance is treated as metres: it is rounded to two decimals, divided by 1000
            // and rounded again, so 1534.567 becomes 1534.57, then 1.53457, then "1.53 Km away".
            // Rows whose null distance was replaced by 0.0 in sortData show "0.0 Km away" instead
            // of a blank.
            if (dealerDetails.getdistance() != null) {
                // formatting distance up to 2 decimal places, in Km
                double distancevalue = ((double) (Math.round(dealerDetails.getdistance() * 100))) / 100;
                double dividedValue = ((double) (Math.round((distancevalue / 1000) * 100))) / 100;
                holder.distanceText.setText(dividedValue + " Km away");
            } else {
                holder.distanceText.setText(" ");
            }
        } else {
            holder.distanceText.setText(" ");
        }

        // Rounded to two decimals by the same multiply-round-divide step, so 4.256 shows "4.26"
        // and a whole 4 shows "4.0".
        if (dealerDetails.getdealerRating() != null) {
            // formatting dealer rating
            double dividenRatingValue = ((double) (Math.round((dealerDetails.getdealerRating()) * 100))) / 100;
            holder.ratingText.setText("" + dividenRatingValue);
        } else {
            holder.ratingText.setText("");
        }


        //These are the formats of the data you get
        SimpleDateFormat timeZoneFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        //localize the time zone
        timeZoneFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        // hh is the 12-hour field, so 14:30 shows as "02:30 PM"; the AM/PM marker follows the
        // default locale.
        SimpleDateFormat normalFormat = new SimpleDateFormat("hh:mm a");
        //localize the time zone
        normalFormat.setTimeZone(TimeZone.getDefault());

        // Cleared first so a recycled holder never keeps another dealer's hours. Times are parsed
        // as UTC with a literal Z and shown in the device zone, so a value ending T03:30:00Z shows
        // as "09:00 AM" on a device five and a half hours ahead of UTC.
        holder.timingText.setText("");
        // Checking null of timings
        if ((dealerDetails.getOrganizationStartTime() != null) &&
                (dealerDetails.getOrganizationEndTime() != null)) {


            //store the string
            String timeToConvertStart = dealerDetails.getOrganizationStartTime();
            String timeToConvertEnd = dealerDetails.getOrganizationEndTime();

            //init the date
            Date dateStart = null;
            Date dateEnd = null;

            //object parser
            try {
                // The fallback pattern has no Z and no zone set, so it reads the time in the
                // device's default zone and shows it unchanged, e.g. a value ending T09:00:00
                // gives "09:00 AM". If both patterns fail, dateStart stays null and this half of
                // the range is empty.
                dateStart = timeZoneFormat.parse(timeToConvertStart);
            } catch (ParseException e1) {
                //if first fails, try a different date format
                try {
                    dateStart = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH).parse(timeToConvertStart);
                } catch (Exception e2) {
                    e1.printStackTrace();
                }
                e1.printStackTrace();
            }

            //convert to normal format
            String dateToDisplayStart = "";
            if (dateStart != null) {
                dateToDisplayStart = normalFormat.format(dateStart);
            }

            //object parser
            try {
                // Same two-step parse for the closing time; when only one side parses, the row
                // shows a one-sided range such as "09:00 AM - ".
                dateEnd = timeZoneFormat.parse(timeToConvertEnd);
            } catch (ParseException e1) {
                //if first fails, try a different date format
                try {
                    dateEnd = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH).parse(timeToConvertEnd);
                } catch (Exception e2) {
                    e1.printStackTrace();
                }
                e1.printStackTrace();
            }

            //convert to normal format
            String dateToDisplayEnd = "";
            if (dateEnd != null) {
                dateToDisplayEnd = normalFormat.format(dateEnd);
            }


            //display the converted date

            holder.timingText.setText(dateToDisplayStart + " - " + dateToDisplayEnd);
        } else {


            // With a single time only the UTC format is tried; if it fails, or if both times are
            // null, timingText stays empty for this row.
            if (dealerDetails.getOrganizationStartTime() != null &&
                    dealerDetails.getOrganizationEndTime() == null) {
                String dateToConvertStart = dealerDetails.getOrganizationStartTime();

                Date dateStart = null;
                //object parser
                try {

                    dateStart = timeZoneFormat.parse(dateToConvertStart);
                } catch (ParseException e) {

                    e.printStackTrace();
                }

                if (dateStart != null) {
                    //convert to normal format
                    String dateToDisplayStart = normalFormat.format(dateStart);

                    holder.timingText.setText(dateToDisplayStart);
                }

            } else if (dealerDetails.getOrganizationEndTime() != null &&
                    dealerDetails.getOrganizationStartTime() == null) {

                String dateToConvertEnd = dealerDetails.getOrganizationEndTime();

                Date dateEnd = null;
                //object parser
                try {

                    dateEnd = timeZoneFormat.parse(dateToConvertEnd);
                } catch (ParseException e) {

                    e.printStackTrace();
                }

                if (dateEnd != null) {
                    //convert to normal format
                    String dateToDisplayEnd = normalFormat.format(dateEnd);


                    holder.timingText.setText(dateToDisplayEnd);


                }

            }

        }

        // Domestic and PB rows get the shared call, directions and service listeners plus the
        // test-ride and feedback ones; IB rows get only the shared set. Any other value, including
        // a different letter case, attaches no listeners, so a recycled holder keeps those of its
        // previous row.
        switch (activityType) {
            case "Domestic":
            case "PB":
                Ibfunctionaliy(holder, dealerDetails);
                DomesticFunctionalty(holder, dealerDetails);
                break;
            case "IB":
                // A null or false flag hides the book-service heading and image. When online
                // booking is allowed they are shown only if FlagCard is not "False"; with "False"
                // they stay as the holder left them, which is hidden.
                if (dealerDetails.getAllowOnlineServiceBooking() == null || dealerDetails.getAllowOnlineServiceBooking() != null && !dealerDetails.getAllowOnlineServiceBooking()) {
                    holder.bookServiceHeading.setVisibility(View.GONE);
                    holder.bookServiceImage.setVisibility(View.GONE);
                } else if (!FlagCard.equals("False")) {
                    holder.bookServiceHeading.setVisibility(View.VISIBLE);
                    holder.bookServiceImage.setVisibility(View.VISIBLE);
                }
                Ibfunctionaliy(holder, dealerDetails);
                break;
            default:
                break;
        }
    }


    /**
     * Attaches the listeners common to every handled activity type; each lambda captures this
     * row's Datum, so rebinding replaces them with the new dealer's.
     */
    private void Ibfunctionaliy(@NonNull MyViewHolder holder, Datum dealerDetails) {

        //click listeners for call dealer B
        holder.callDealerPhoneLayout.setOnClickListener(v -> {
            // For Domestic the layout tap opens the two-number popup even when the sales phone is
            // empty, since the service number may still be callable; the image tap below requires
            // a sales phone first.
            if (activityType.equalsIgnoreCase("Domestic")) {
                placeCallMC(holder, dealerDetails);
            } else {
                if (dealerDetails.getPhone() != null && !dealerDetails.getPhone().equals(""))
                    placeCall(holder, dealerDetails);
            }
        });

        //image listeners for call dealer B
        holder.callDealerImage.setOnClickListener(v -> {
            if (dealerDetails.getPhone() != null && !dealerDetails.getPhone().equals("")) {
                if (activityType.equalsIgnoreCase("Domestic")) {
                    placeCallMC(holder, dealerDetails);
                } else {
                    placeCall(holder, dealerDetails);
                }
            }
        });

        //listener for directions A
        holder.directionsLayout.setOnClickListener(v -> {
            // Directions need a known device location; otherwise the PB popup or the general one
            // is shown, and nothing happens if the adapter has no activity.
            if (!locationDisabled) {
                showDirections(holder, dealerDetails);
            } else {
                if (dealerLocatorActivity != null && activityType.equalsIgnoreCase("PB")) {
                    dealerLocatorActivity.ErrorpopupPB(" Please enable your Location to access the directions ");
                } else if (dealerLocatorActivity != null) {
                    dealerLocatorActivity.Errorpopup(" Please enable your Location to access the directions ");
                }
            }
        });

        //click listener for direction B
        holder.directionsImage.setOnClickListener(v -> {
            if (!locationDisabled) {
                showDirections(holder, dealerDetails);
            } else {
                if (dealerLocatorActivity != null && activityType.equalsIgnoreCase("PB")) {
                    dealerLocatorActivity.ErrorpopupPB(" Please enable your Location to access the directions ");
                } else if (dealerLocatorActivity != null) {
                    dealerLocatorActivity.Errorpopup(" Please enable your Location to access the directions ");
                }
            }
        });

        //listener for book a service when clicking on text B
        holder.bookServiceLayout.setOnClickListener(v -> bookAService(holder, dealerDetails));

        //listener for book a service when clicking on image B
        holder.bookServiceImage.setOnClickListener(v -> bookAService(holder, dealerDetails));
    }


    /**
     * Opens the test-ride screen with this dealer's id, name, hours and phone; any of these extras
     * may be null and are passed as they are.
     */
    private void bookTestRide(@NonNull MyViewHolder holder, Datum dealerDetails) {

        BajajApplication.postAnalyticsActions("MC DEALER BOOK TEST RIDE CLICK EVENT", "MC DEALER LOCATOR SCREEN");

        Intent in = new Intent(holder.itemView.getContext(), BookATestRide_DealerActivity.class);
        in.putExtra("DealerID", dealerDetails.getDocumentId());
        in.putExtra("DealerName", dealerDetails.getDisplayName());

        in.putExtra("StartTime", dealerDetails.getOrganizationStartTime());
        in.putExtra("EndTime", dealerDetails.getOrganizationEndTime());

        in.putExtra("DealerContactNumber", dealerDetails.getPhone());

        holder.itemView.getContext().startActivity(in);
    }

    /**
     * ParentOrganizationId and DealerID are added only when non-null; DealerID is the tapped
     * row's dealer.
     */
    private void ProvideFeedback(@NonNull MyViewHolder holder, Datum dealerDetails) {    // passing dealer id through extras

        // Refreshed here from the tapped row so the extra below names that dealer and not the one
        // bound last.
        dealerId = dealerDetails.getDocumentId();
        Intent in = null;
        // Both branches put the same extras, with the journey passed in "ActivityFrom".
        if (activityType.equalsIgnoreCase("PB")) {
            in = new Intent(holder.itemView.getContext(), NewFeedbackActivityDealer.class);
            in.putExtra("FeedbackType", "Dealer Feedback");
            in.putExtra("ActivityFrom", activityType);
            if (parentOrgId != null)
                in.putExtra("ParentOrganizationId", parentOrgId);
            if (dealerId != null)
                in.putExtra("DealerID", dealerId);

        } else {
            in = new Intent(holder.itemView.getContext(), NewFeedbackActivityDealer.class);
            in.putExtra("FeedbackType", "Dealer Feedback");
            in.putExtra("ActivityFrom", activityType);
            if (parentOrgId != null)
                in.putExtra("ParentOrganizationId", parentOrgId);
            if (dealerId != null)
                in.putExtra("DealerID", dealerId);

        }
        holder.itemView.getContext().startActivity(in);
    }

    /**
     * Runs on every Domestic or PB bind and forces the test-ride and ratings layouts visible,
     * overriding the GONE that a PB holder set on the test-ride layout, although its image and
     * heading stay hidden there.
     */
    private void DomesticFunctionalty(@NonNull MyViewHolder holder, Datum dealerDetails) {

        holder.bookTestRideLayout.setVisibility(View.VISIBLE);
        holder.ratingsLayout.setVisibility(View.VISIBLE);

        //click listeners for Book test ride A
        holder.bookTestRideLayout.setOnClickListener(v -> bookTestRide(holder, dealerDetails));

        // click listeners for Book a test ride B
        holder.bookTestRideImage.setOnClickListener(v -> bookTestRide(holder, dealerDetails));


        //click listeners for App feedback A
        holder.appFeedbackLayout.setOnClickListener(v -> ProvideFeedback(holder, dealerDetails));

        //click listeners for App feedback B
        holder.appFeedbackImage.setOnClickListener(v -> ProvideFeedback(holder, dealerDetails));
    }


    /**
     * Called once per IB holder. Asks the server for the details of parentOrgId, the parent
     * organisation rather than the row's dealer, so every IB row gets the same answer, and shows
     * the book-service layout only when that answer requires the "BookAService" action.
     */
    private void SetDefaultViews(LinearLayout linearLayoutbookService) {   // online booking

        Gson gson = new Gson();
        Identity identity = gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class);

        provision = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);


        // Needs Identity and ProvisionData in Storage; the local identity shadows the field, while
        // provision is written to the field.
        Call<DealerDetails> call = BajajApplication.getmAPIService().getdealerdetails(provision.getSchemaId("BusinessEntity"), parentOrgId,
                "Bearer " + identity.getAuthorization());    // changes for display inactive buttons

        call.enqueue(new Callback<DealerDetails>() {

            @Override
            public void onResponse(Call<DealerDetails> call, Response<DealerDetails> response) {
                // Closes the dialog owned by Utility, not this adapter's progressDialog.
                Utility.hideProgressDialog();

                // Outcomes: a null body or unsuccessful response hides the layout; a successful
                // response requiring BookAService shows it; a successful one that does not require
                // it, or a network failure, leaves it as it was.
                if (response.body() != null) {    // for inactive buttons
                    if (response.isSuccessful()) {
                        DealerDetails dealerDetails = response.body();
                        // visibility is left unchanged when booking a service is not required
                        if (dealerDetails != null && dealerDetails.IsActionRequired("BookAService")) {
                            linearLayoutbookService.setVisibility(View.VISIBLE);
                        }
                    } else {
                        linearLayoutbookService.setVisibility(View.GONE);
                    }
                } else {
                    linearLayoutbookService.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<DealerDetails> call, Throwable t) {

                Utility.hideProgressDialog();

            }
        });
    }


    /**
     * Domestic rows go to the time-slot screen with the dealer code added; all others go to the
     * date-time screen. Both carry parent organisation, dealer id and hours, and post the same
     * analytics event.
     */
    private void bookAService(@NonNull MyViewHolder holder, Datum dealerDetails) {
        Intent in = null;
        if (activityType.equalsIgnoreCase("Domestic")) {
            BajajApplication.postAnalyticsActions("MC DEALER BOOK SERVICE CLICK EVENT", "MC DEALER LOCATOR SCREEN");
            in = new Intent(holder.itemView.getContext(), BookAServiceTimeSlotSelectionForDealer.class);
            in.putExtra("ParentOrganizationID", dealerDetails.getParentOrganizationID());
            in.putExtra("DealerID", dealerDetails.getDocumentId());
            in.putExtra("DealerCode", dealerDetails.getCode());
        } else {
            BajajApplication.postAnalyticsActions("MC DEALER BOOK SERVICE CLICK EVENT", "MC DEALER LOCATOR SCREEN");
            in = new Intent(holder.itemView.getContext(), BookAServiceDateTimeDealerActivity.class);
            in.putExtra("ParentOrganizationID", dealerDetails.getParentOrganizationID());
            in.putExtra("DealerID", dealerDetails.getDocumentId());
        }
        // The sender is whatever was stored under the key "AcitvityFrom", read at tap time.
        in.putExtra("Sender", Storage.getInstance().getString("AcitvityFrom"));
        in.putExtra("StartTime", dealerDetails.getOrganizationStartTime());
        in.putExtra("EndTime", dealerDetails.getOrganizationEndTime());
        holder.itemView.getContext().startActivity(in);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, which covers the constructor receiving null.
        if (mData == null) {
            return 0;
        } else {
            return mData.size();
        }
    }

    /**
     * Needs both coordinates; a missing one shows the not-mapped popup instead of opening the map.
     */
    private void showDirections(@NonNull MyViewHolder holder, Datum dealerDetails) {

        BajajApplication.postAnalyticsActions("MC DEALER DIRECTION CLICK EVENT", "MC DEALER LOCATOR SCREEN");

        if (dealerDetails.getLatitude() == null || dealerDetails.getLongitude() == null) {
            if (dealerLocatorActivity != null && activityType.equalsIgnoreCase("PB")) {
                dealerLocatorActivity.ErrorpopupPB(" Sorry, cannot draw map as Dealer/ASC location is not mapped in system.  ");
            } else if (dealerLocatorActivity != null) {
                dealerLocatorActivity.Errorpopup(" Sorry, cannot draw map as Dealer/ASC location is not mapped in system.  ");
            }

        } else {
            Intent intent = new Intent(holder.itemView.getContext(), DealerMapsActivity.class);
            // The array is longitude first, then latitude, so the map screen must read loc[0] as
            // longitude; latitude 18.5 and longitude 73.8 travel as [73.8, 18.5].
            double[] loc = new double[2];
            loc[0] = dealerDetails.getLongitude();  // Longitude
            loc[1] = dealerDetails.getLatitude(); // Latitude
            intent.putExtra("locationData", loc);
            intent.putExtra("dealerName", dealerDetails.getDisplayName());
            intent.putExtra("activityFrom", activityType);
            holder.itemView.getContext().startActivity(intent);

        }

    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in; the user still places the call,
     * so no call permission is needed.
     */
    private void placeCall(@NonNull MyViewHolder holder, Datum dealerDetails) {

        BajajApplication.postAnalyticsActions("MC DEALER CALL CLICK EVENT", "MC DEALER LOCATOR SCREEN");

        if (dealerDetails.getPhone() != null) {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + dealerDetails.getPhone()));
            holder.itemView.getContext().startActivity(intent);
        }
    }


    /**
     * Builds the two-number popup on dealerLocatorActivity, which must be non-null because it
     * provides both the dialog context and the inflater.
     */
    private void placeCallMC(@NonNull MyViewHolder holder, Datum dealerDetails) {    // call dealer popup for mc journey

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(dealerLocatorActivity);
        LayoutInflater inflater = dealerLocatorActivity.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.calldealerpopup_mc, null);

        TextView txtSalesNumber = dialogView.findViewById(R.id.txtSalesNumber);   // for dealer phone number
        TextView txtServiceNumber = dialogView.findViewById(R.id.txtServiceNumber);  //for dealership number

        LinearLayout linearSalesMobile = dialogView.findViewById(R.id.linearSalesMobile);  //linear  layout for dealer phone number
        LinearLayout linearServiceMobile = dialogView.findViewById(R.id.linearServeiceMobile);    //linear  layout for service phone number

        // The sales row is hidden only for a null phone, so an empty string still shows an empty
        // row; the service row below is also hidden for an empty value and for the literal text
        // "null".
        if (dealerDetails.getPhone() == null) {
            linearSalesMobile.setVisibility(View.GONE);
        }

        if (dealerDetails.getServiceMobileNo() == null || dealerDetails.getServiceMobileNo().equalsIgnoreCase("") || dealerDetails.getServiceMobileNo().equalsIgnoreCase("null")) {
            linearServiceMobile.setVisibility(View.GONE);
        }

        txtSalesNumber.setText(dealerDetails.getPhone());   // for dealer number
        txtServiceNumber.setText(dealerDetails.getServiceMobileNo());  //for service number

        ImageView img_salesMpbile = dialogView.findViewById(R.id.imgSalesNumber);   // for dealer number call action
        ImageView img_ServiceMpbile = dialogView.findViewById(R.id.imgServiceNumber);  //for service  number call action
        Button cancel_popup_btn = dialogView.findViewById(R.id.cancel_popup_btn);   //for cancel button action

        dialogBuilder.setView(dialogView);
        // show() both creates and displays the dialog; the result is kept so the cancel button can
        // dismiss it.
        DialogInterface alertDialog = dialogBuilder.show();

        cancel_popup_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        img_salesMpbile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dialing leaves the popup open, so the user can return and call the other number.
                performCallAction(dealerDetails.getPhone(), holder); // for call Action
            }
        });

        img_ServiceMpbile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performCallAction(dealerDetails.getServiceMobileNo(), holder); // for call Action
            }
        });
    }

    /**
     * Shared by both popup buttons; posts the call analytics event and dials only a non-null
     * number.
     */
    private void performCallAction(String phoneNumber, @NonNull MyViewHolder holder) {

        //analytics code
        BajajApplication.postAnalyticsActions("MC DEALER CALL CLICK EVENT", "MC DEALER LOCATOR SCREEN");

        if (phoneNumber != null) {        // null check for  for service number
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + phoneNumber));
            holder.itemView.getContext().startActivity(intent);
        }
    }


    /**
     * Entry point for searching. An empty query skips the network and publishes mResults through
     * the filter; otherwise the stored location and credentials drive a remote search whose
     * callback runs the same filter, which then refreshes the list and the map.
     */
    public void getOrganizationSearch(final String searchText) {

        // showCustomProgressDialog builds and shows a dialog only when none exists, so this call
        // and the later ones in this flow and in getFilter show at most one dialog.
        showCustomProgressDialog();

        try {
            if (searchText.isEmpty()) {
                dealerLocatorActivity.hideProgressDialog();   // to hide the processing dialog


                getFilter().filter(searchText);

            } else {
                showCustomProgressDialog();
                Gson gson = new Gson();
                provisionJson = Storage.getInstance().getString("ProvisionData");
                provision = gson.fromJson(provisionJson, Provision.class);

                identityJson = Storage.getInstance().getString("Identity");
                identity = gson.fromJson(identityJson, Identity.class);
                double newlongitude = 0.0;
                // A missing coordinate counts as 0.0; a stored value that is not a number throws
                // here and is caught by the outer catch, so no request is sent.
                if (Storage.getInstance().getString("Longitude") != null) {
                    newlongitude = Double.parseDouble(Storage.getInstance().getString("Longitude"));
                } else {
                    newlongitude = 0.0;
                }

                double newlatitude = 0.0;
                if (Storage.getInstance().getString("Latitude") != null) {
                    newlatitude = Double.parseDouble(Storage.getInstance().getString("Latitude"));
                } else {
                    newlatitude = 0.0;
                }

                // Location counts as off only when both coordinates are exactly 0.0: stored 0.0
                // and 0.0 disables distance and directions, while 0.0 and 18.5 keeps them enabled.
                if (newlongitude == 0.0 && newlatitude == 0.0) {
                    locationDisabled = true;
                } else {
                    // check if location is disabled
                    locationDisabled = false;
                }

                String vehiclemaker = Storage.getInstance().getString("VehicleMake");

                Call<DealerList> call;
                // IB searches use their own endpoint, which also takes the stored vehicle make and
                // parentOrgId; both endpoints get the query text in five places and the same fixed
                // 200 and 0 arguments.
                if (activityType.equalsIgnoreCase("IB")) {
                    call = BajajApplication.getmAPIService().getOrganizationSearchIB(provision.getSchemaId("BusinessEntity"), searchText, searchText,
                            searchText, searchText, searchText, 200, 0,
                            newlongitude, newlatitude, vehiclemaker, parentOrgId, "Bearer " + identity.getAuthorization());    // parentOrgId for installation bay org search
                } else {
                    call = BajajApplication.getmAPIService().getOrganizationSearch(provision.getSchemaId("BusinessEntity"), searchText, searchText,
                            searchText, searchText, searchText, 200, 0,
                            newlongitude, newlatitude, "Bearer " + identity.getAuthorization());
                }


                call.enqueue(new Callback<DealerList>() {
                    @Override
                    public void onResponse(Call<DealerList> call, Response<DealerList> response) {

                        // Only a successful, non-empty response replaces mSearchResults; in every
                        // onResponse case the filter still runs, so an empty answer re-filters the
                        // previous results, or yields no rows if there were none.
                        if (response.isSuccessful()) {

                            if (response.body() != null && response.body().getIsRequestSuccessfull()) {

                                if (response.body().getData() != null && response.body().getData().size() > 0) {
                                    showCustomProgressDialog();
                                    mSearcData = response.body().getData();
                                    // The response list is sorted in place, so mSearcData and
                                    // mSearchResults both refer to that sorted list.
                                    compareDistance(response.body().getData());
                                    mSearchResults = response.body().getData();

                                }
                            }
                        }
                        getFilter().filter(searchText);
                    }

                    // On a network failure the dialog closes and an error popup is shown; the
                    // filter does not run, so the list stays as it was.
                    @Override
                    public void onFailure(Call<DealerList> call, Throwable throwable) {

                        hideCustomProgressDialog();
                        if (activityType.equalsIgnoreCase("PB")) {  // error handling in pick my bajaj

                            dealerLocatorActivity.ErrorpopupPB("  Something went wrong  ");

                        } else {
                            dealerLocatorActivity.Errorpopup("  Something went wrong  ");
                        }
                    }
                });
            }

        } catch (Exception e) {

        }


    }


    /**
     * Orders the list in place by Datum's own natural ordering; null or empty input is left
     * untouched.
     */
    private void compareDistance(List<Datum> dealer) {

        if (dealer != null && dealer.size() > 0) {
            Collections.sort(dealer);
        }

    }

    /**
     * Sorts in place, ascending, and the 0.0 written into null distances stays in the Datum
     * objects after sorting; the same list is returned. For distances 500, null and 120 the order
     * becomes 0.0, 120, 500.
     */
    private List<Datum> sortData(List<Datum> dealers) {
        // dealers without a distance are given 0 and so come first
        Collections.sort(dealers, new Comparator<Datum>() {
            @Override
            public int compare(Datum first, Datum second) {
                Double zero = 0.0;
                if (first.getdistance() == null) {
                    first.setdistance(zero);
                }
                if (second.getdistance() == null) {
                    second.setdistance(zero);
                }
                return first.getdistance().compareTo(second.getdistance());
            }
        });
        return dealers;
    }


    /**
     * Waits four seconds, ticking each second, then closes the progress dialog and hands mData as
     * it is at that moment to a map. A "Showroom" or "WorkShop" fragmentType requires fragment to
     * be of the matching class for the cast; null or empty goes to dealerLocatorActivity, and any
     * other value updates no map.
     */
    private void startTimer() {

        try {

            timer = new CountDownTimer(4000, 1000) {

                @Override
                public void onFinish() {    // code to call map method of fragments
                    hideCustomProgressDialog();

                    if (fragmentType != null && !fragmentType.equals("")) {

                        if (fragmentType.equals("Showroom")) {
                            fragment = fragment;
                            ((ShowroomFragment) fragment).displayMap(mData);
                        }
                        if (fragmentType.equals("WorkShop")) {
                            fragment = fragment;
                            ((WorkShopFragment) fragment).displayMap(mData);
                        }
                    } else {
                        dealerLocatorActivity.displayMap(mData);
                    }

                }

                @Override
                public void onTick(long millisUntilFinished) {
                    // current seconds remains in millisec counter (format 1 2 3...)
                    long current_seconds = millisUntilFinished / 1000;
                    String c_s = Long.toString(current_seconds);

                }
            }.start();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * Sets Flag from the stored language code, then fetches localized captions for the business
     * entity schema and overwrites this holder's call, book-service and directions headings, plus
     * PopupText. Names are matched ignoring case and unknown names are ignored; a failed or empty
     * response leaves the layout text in place.
     */
    private void localizedLanguage(@NonNull final MyViewHolder holder) {

        Gson gson = new Gson();
        String provisionJson = Storage.getInstance().getString("ProvisionData");
        // ProvisionData and Identity must be in Storage: Gson returns null for null input, and the
        // dereferences below would then throw while binding a row.
        Provision provision = gson.fromJson(provisionJson, Provision.class);
        String businessEntitySchemaID = provision.getSchemaId("BusinessEntity");


        String identityJson = Storage.getInstance().getString("Identity");
        Identity identity = gson.fromJson(identityJson, Identity.class);
        String authorizationKey = "Bearer " + identity.getAuthorization();

        String strLanguageCode = Storage.getInstance().getString("LanguageCode");

        // A null code leaves Flag unchanged and is still passed to the request as null.
        if (strLanguageCode != null) {
            if (!strLanguageCode.equals("en-US")) {     // if scheme flag
                Flag = "S";
            }
        }


        Call<ContactSchemaLanguage> call = BajajApplication.getmAPIService().localizedlanguage(businessEntitySchemaID, strLanguageCode, authorizationKey);

        call.enqueue(new Callback<ContactSchemaLanguage>() {
            @Override
            public void onResponse(@NonNull Call<ContactSchemaLanguage> call, @NonNull Response<ContactSchemaLanguage> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        if (response.body().getCustomCaptions() != null && response.body().getCustomCaptions().size() > 0) {
                            for (CustomCaption customCaption : response.body().getCustomCaptions()) {
                                if (customCaption.getSystemName() != null) {
                                    if (customCaption.getSystemName().equalsIgnoreCase("Call Dealer")) {
                                        holder.callDealerHeading.setText(customCaption.getMessage());
                                    }
                                    if (customCaption.getSystemName().equalsIgnoreCase("Book a service")) {
                                        holder.bookServiceHeading.setText(customCaption.getMessage());
                                    }
                                    if (customCaption.getSystemName().equalsIgnoreCase("Directions")) {
                                        holder.directionsHeading.setText(customCaption.getMessage());
                                    }
                                    if (customCaption.getSystemName().equalsIgnoreCase("Dealer not found")) {
                                        PopupText = customCaption.getMessage();
                                    }
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ContactSchemaLanguage> call, @NonNull Throwable t) {
            }
        });
    }

    /**
     * Narrows mData in place to dealers whose name, city, state or country contains the text
     * ignoring case, or whose zip contains it exactly, then redraws. Because it searches the
     * current mData, repeated calls only narrow further; the result is true when at least one
     * dealer matched.
     */
    private boolean checkForExistanceDealer(String searchText) {
        List<Datum> mSearch = new ArrayList<>();
        try {
            if (mData != null) {
                for (Datum datum : mData) {

                    if ((datum.getDisplayName() != null && (datum.getDisplayName().toLowerCase().contains(searchText.toLowerCase()) || datum.getDisplayName().contains(searchText)))
                            || (datum.getCityName() != null && (datum.getCityName().toLowerCase().contains(searchText.toLowerCase()) || datum.getCityName().contains(searchText)))
                            || (datum.getStateName() != null && (datum.getStateName().toLowerCase().contains(searchText.toLowerCase()) || datum.getStateName().contains(searchText)))
                            || (datum.getCountryName() != null && (datum.getCountryName().toLowerCase().contains(searchText.toLowerCase()) || datum.getCountryName().contains(searchText)))
                            || (datum.getZip() != null && (datum.getZip().contains(searchText) || datum.getZip().contains(searchText)))) {
                        mSearch.add(datum);
                    }
                }
            }
            mData = mSearch;
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mSearch.size() > 0;
    }

    public Filter getFilter() {

        // Each call to getFilter asks for the progress dialog, which stays until the empty-query
        // branch or the timer's onFinish hides it.
        showCustomProgressDialog();


        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String searchedData = charSequence.toString();
                // Starts as the current list, so an exception during matching publishes mData
                // unchanged.
                List<Datum> filtered = mData;
                if (searchedData.isEmpty()) {
                    filtered = mResults;

                    hideCustomProgressDialog();

                } else {
                    try {
                        List<Datum> mSearch = new ArrayList<>();
                        // Matches against the last server results rather than the displayed rows,
                        // so each query starts from the full search answer. A query "PUNE" matches
                        // city "Pune" because both sides are lowercased; zip matching is a plain
                        // substring test.
                        if (mSearchResults != null) {
                            for (Datum datum : mSearchResults) {
                                if (((datum.getDisplayName() != null && (datum.getDisplayName().toLowerCase().contains(searchedData.toLowerCase()) || datum.getDisplayName().contains(charSequence))))
                                        || ((datum.getCityName() != null && (datum.getCityName().toLowerCase().contains(searchedData.toLowerCase()) || datum.getCityName().contains(charSequence))))
                                        || ((datum.getStateName() != null && (datum.getStateName().toLowerCase().contains(searchedData.toLowerCase()) || datum.getStateName().contains(charSequence))))
                                        || ((datum.getCountryName() != null && (datum.getCountryName().toLowerCase().contains(searchedData.toLowerCase()) || datum.getCountryName().contains(charSequence))))
                                        || ((datum.getZip() != null && (datum.getZip().contains(searchedData) || datum.getZip().contains(charSequence))))) {
                                    mSearch.add(datum);
                                }
                            }
                        }
                        filtered = mSearch;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = filtered;
                // The activity's map list is updated during filtering, before publishResults
                // changes the adapter.
                dealerLocatorActivity.DealermaP = filtered;  // for show in map
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Runs on the main thread after filtering: replaces the displayed rows, redraws
                // and starts the four-second map refresh.
                mData = (ArrayList<Datum>) filterResults.values;
                notifyDataSetChanged();
                startTimer();           // refreshes the map once the list is updated

                System.out.print("Inside Adapter");

            }
        };
    }

    /**
     * Creates and shows the dialog only when none exists; once one is created, further calls do
     * nothing until hideCustomProgressDialog clears it. dealerLocatorActivity supplies the dialog
     * context.
     */
    public void showCustomProgressDialog() {

        try {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(dealerLocatorActivity);
                progressDialog.setMessage("loading");
                progressDialog.setCancelable(false);
                if (progressDialog != null && !progressDialog.isShowing()) {
                    progressDialog.show();

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void hideCustomProgressDialog() {  // public for calling from fragment
        try {
            // Dismisses only a dialog that is showing and has a window; otherwise the reference is
            // kept, so a later show call will not create another.
            if (progressDialog != null && progressDialog.isShowing()) {
                if (progressDialog.getWindow() != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // code to make async call on fragments
    public List<Datum> organizationSearch(String search, Fragment fragment, String fragmentType) {
        // The query is uppercased before the request; the local filter compares in lower case, so
        // matching is unaffected. The returned list is mData before the asynchronous search
        // finishes; the search results reach the list and map later through publishResults and the
        // timer.
        String searchText = search.toUpperCase();
        this.fragmentType = fragmentType;     // passed fragment type to get fragment details
        this.fragment = fragment;             // passed fragment to get fragment details
        getOrganizationSearch(searchText);
        return mData;
    }

    @Override
    public long getItemId(int position) {
        // Ids equal adapter positions, so a dealer's id changes whenever filtering reorders or
        // removes rows.
        return position;
    }


    /**
     * Inner class so its constructor can read activityType and FlagCard; all type-specific styling
     * runs once here when the holder is created, and binding later changes only row data,
     * visibility and listeners.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        LinearLayout callDealerPhoneLayout, bookTestRideLayout, appFeedbackLayout, ratingsLayout;
        ImageButton callDealerImage, directionsImage, bookTestRideImage, appFeedbackImage, bookServiceImage;
        TextView callDealerHeading, directionsHeading, bookServiceHeading, organizationTypeText;    // textview for org type text
        LinearLayout directionsLayout, bookServiceLayout, dealerInfoLayout, dealerDetailsLayout;
        TextView dealerNameText, addressLine1Text, addressLine2Text, distanceText, timingText, ratingText;
        ImageView expandArrow;


        public MyViewHolder(final View view) {
            super(view);

            callDealerPhoneLayout = view.findViewById(R.id.calldealerphone);
            bookTestRideLayout = view.findViewById(R.id.booktestride);
            appFeedbackLayout = view.findViewById(R.id.appfeedback);
            ratingsLayout = view.findViewById(R.id.ratings);

            callDealerImage = view.findViewById(R.id.calldealerphoneimg);
            callDealerHeading = view.findViewById(R.id.CallDealearHeading);
            directionsLayout = view.findViewById(R.id.directions);
            directionsImage = view.findViewById(R.id.directionsimg);

            bookTestRideImage = view.findViewById(R.id.booktestrideimg);
            appFeedbackImage = view.findViewById(R.id.appfeedbackimg);
            bookServiceLayout = view.findViewById(R.id.bookservice);
            bookServiceImage = view.findViewById(R.id.bookserviceimg);

            dealerNameText = view.findViewById(R.id.txtDealerName);
            addressLine1Text = view.findViewById(R.id.addressDealerLine1);
            ratingText = view.findViewById(R.id.txtrating);
            addressLine2Text = view.findViewById(R.id.addressDealerLine2);
            distanceText = view.findViewById(R.id.km_dealers);
            timingText = view.findViewById(R.id.startTime);
            expandArrow = view.findViewById(R.id.openclosearrow);

            dealerInfoLayout = view.findViewById(R.id.dealer_info);
            dealerDetailsLayout = view.findViewById(R.id.dealer_details);

            directionsHeading = itemView.findViewById(R.id.directionsheading);
            bookServiceHeading = itemView.findViewById(R.id.bookserviceheading);
            organizationTypeText = itemView.findViewById(R.id.organization_type);

            // Domestic holders drop the feedback option and rename the service heading; a "Book a
            // service" caption from localizedLanguage can later replace this text.
            if (activityType.equalsIgnoreCase("Domestic")) {
                appFeedbackLayout.setVisibility(View.GONE);
                bookServiceHeading.setText("Book Your Service");
            }

            // IB holders hide ratings, shrink the action headings to 11sp and lay the three action
            // layouts out with wrap-content params and padding given in pixels.
            if (activityType.equalsIgnoreCase("IB")) {
                ratingsLayout.setVisibility(View.GONE);
                TextView bookServiceHeading = itemView.findViewById(R.id.bookserviceheading);

                // hide the book service option in IB if false
                if (FlagCard.equals("False")) {
                    bookServiceHeading.setVisibility(View.GONE);
                    bookServiceImage.setVisibility(View.GONE);
                }

                // This top padding is replaced by setPadding(0, 8, 0, 0) further down, which is
                // the value that remains.
                bookServiceHeading.setPadding(0, 3, 10, 0);


                // book service layout

                LinearLayout linearLayoutbookService = itemView.findViewById(R.id.bookservice);    // IB book service disable functionality

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                linearLayoutbookService.setLayoutParams(params);

                linearLayoutbookService.setPadding(24, 0, 0, 0);

                // linear layout for call dealer

                LinearLayout linearcallDealer = itemView.findViewById(R.id.calldealerphone);
                linearcallDealer.setLayoutParams(params);
                linearcallDealer.setPadding(0, 0, 24, 0);


                LinearLayout lineardirections = itemView.findViewById(R.id.directions);
                lineardirections.setLayoutParams(params);

                lineardirections.setPadding(24, 0, 24, 0);


                TextView callDealearHeading = itemView.findViewById(R.id.CallDealearHeading);
                callDealearHeading.setPadding(0, 6, 0, 0);

                callDealearHeading.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);

                bookServiceHeading.setPadding(0, 8, 0, 0);
                bookServiceHeading.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                directionsHeading.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                directionsHeading.setPadding(0, 6, 0, 0);


                // Starts the per-holder dealer details request, which may later show or hide the
                // whole book-service layout, apart from FlagCard's effect on its heading and
                // image.
                SetDefaultViews(linearLayoutbookService);             // changes for display inactive buttons

            }

            // PB holders get a black card with white Arial text at 10sp, hide ratings, feedback
            // and test-ride elements, and swap in the PB icons.
            if (activityType.equalsIgnoreCase("PB")) {

                Typeface type = ResourcesCompat.getFont(itemView.getContext(), R.font.arial);


                TextView bookServiceHeading = itemView.findViewById(R.id.bookserviceheading);
                bookServiceHeading.setPadding(0, 6, 0, 0);
                bookServiceHeading.setTypeface(type);
                bookServiceHeading.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                bookServiceHeading.setTextColor(itemView.getResources().getColor(R.color.white_pb));


                LinearLayout linearLayoutbookService = itemView.findViewById(R.id.bookservice);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                linearLayoutbookService.setLayoutParams(params);
                linearLayoutbookService.setPadding(0, 0, 16, 0);

                LinearLayout linearcallDealer = itemView.findViewById(R.id.calldealerphone);
                linearcallDealer.setLayoutParams(params);
                linearcallDealer.setPadding(0, 0, 36, 0);

                LinearLayout lineardirections = itemView.findViewById(R.id.directions);
                lineardirections.setLayoutParams(params);
                lineardirections.setPadding(36, 0, 0, 0);


                LinearLayout linearfeedback = itemView.findViewById(R.id.appfeedback);
                linearfeedback.setLayoutParams(params);
                linearfeedback.setPadding(16, 0, 0, 0);

                TextView feedbackHeading = itemView.findViewById(R.id.feedbackheading);
                feedbackHeading.setPadding(0, 6, 0, 0);
                feedbackHeading.setVisibility(View.GONE); // hide feedback heading
                feedbackHeading.setTypeface(type);    // arial font
                feedbackHeading.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                feedbackHeading.setTextColor(itemView.getResources().getColor(R.color.white_pb));


                TextView callDealearHeading = itemView.findViewById(R.id.CallDealearHeading);
                callDealearHeading.setPadding(0, 6, 0, 0);
                callDealearHeading.setTypeface(type);   // arial font
                callDealearHeading.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                // Replaced further down by navyblue, which onBindViewHolder in turn overrides per
                // dealer: white when a phone is present, light grey when not.
                callDealearHeading.setTextColor(itemView.getResources().getColor(R.color.white_pb));


                LinearLayout linearLayout = itemView.findViewById(R.id.product_dealer_details_dealer_layout);
                linearLayout.setBackgroundColor(Color.parseColor("#000000"));    // black color

                TextView bookTestRideHeading = itemView.findViewById(R.id.booktestrideheading);
                bookTestRideHeading.setTextColor(itemView.getResources().getColor(R.color.white_pb));
                bookTestRideHeading.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
                bookTestRideHeading.setVisibility(View.GONE);


                directionsHeading.setTextColor(itemView.getResources().getColor(R.color.white_pb));
                directionsHeading.setTypeface(type);     // arial font
                directionsHeading.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);


                // changes for the location star
                ImageView locationStar = itemView.findViewById(R.id.locator);
                locationStar.setImageResource(R.drawable.ic_loactor_orange);


                FrameLayout mainFram = itemView.findViewById(R.id.product_delaer_dealer_details_frame_layout);
                mainFram.setBackground(itemView.getResources().getDrawable(R.drawable.ic_curved_rectangle_dealer_main_pb));
                linearLayout.setPadding(12, 12, 12, 12);

                linearLayout = itemView.findViewById(R.id.txtDealerName_linear_layout);


                // hiding ratings

                linearLayout = itemView.findViewById(R.id.ratings_linear_layout);
                linearLayout.setVisibility(View.GONE);

                // Hidden here, but DomesticFunctionalty sets it visible again on every PB bind.
                bookTestRideLayout.setVisibility(View.GONE);

                linearLayout = itemView.findViewById(R.id.dealer_details);
                linearLayout.setBackground(null);
                linearLayout = itemView.findViewById(R.id.dealer_info);
                linearLayout.setBackground(null);

                // Forces the book-service layout visible for PB regardless of any dealer flag;
                // onBindViewHolder does not change it for PB rows.
                linearLayoutbookService.setVisibility(View.VISIBLE);

                //ImageSet
                bookServiceImage.setImageResource(R.drawable.ic_services_pb);
                callDealerImage.setImageResource(R.drawable.ic_calling_dealer_img_pb);
                directionsImage.setImageResource(R.drawable.ic_rightdirection_dealer_img_pb2);

                appFeedbackImage.setImageResource(R.drawable.ic_feedback_pb);
                appFeedbackImage.setVisibility(View.GONE);

                //image book test ride
                bookTestRideImage.setImageResource(R.drawable.ic_book_test_ride_pb2);

                bookTestRideImage.setVisibility(View.GONE);

                expandArrow.setImageResource(R.drawable.ic_downarrow_pb);

                // Text Set
                callDealearHeading.setTextColor(itemView.getResources().getColor(R.color.navyblue));
                callDealearHeading.setTypeface(type);
                dealerNameText.setTextColor(itemView.getResources().getColor(R.color.white_pb));
                dealerNameText.setTypeface(type);
                dealerNameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);

                addressLine1Text.setTextColor(itemView.getResources().getColor(R.color.white_pb));
                addressLine1Text.setTypeface(type);
                addressLine1Text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);

                addressLine2Text.setTextColor(itemView.getResources().getColor(R.color.white_pb));
                addressLine2Text.setTypeface(type);
                addressLine2Text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);

                ratingText.setTextColor(itemView.getResources().getColor(R.color.white_pb));
                ratingText.setTypeface(type);
                ratingText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);

                distanceText.setTextColor(itemView.getResources().getColor(R.color.white_pb));
                distanceText.setTypeface(type);
                distanceText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);

                timingText.setTextColor(itemView.getResources().getColor(R.color.white_pb));
                timingText.setTypeface(type);
                timingText.setTextSize(10);
                timingText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);

            }
            // Toggles the details section and its arrow, using the PB arrows for PB and the black
            // ones otherwise. The expanded state belongs to the holder, not the dealer, so a
            // recycled holder shows the next dealer in whatever state it was left.
            dealerInfoLayout.setOnClickListener(v -> {

                BajajApplication.postAnalyticsActions("MC DEALER EXPAND CLICK EVENT", "MC DEALER LOCATOR SCREEN");

                if (dealerDetailsLayout.isShown()) {
                    dealerDetailsLayout.setVisibility(View.GONE);
                    if (activityType.equalsIgnoreCase("PB")) {
                        expandArrow.setImageResource(R.drawable.ic_downarrow_pb);
                    } else {
                        expandArrow.setImageResource(R.drawable.ic_downarrow_black);
                    }
                } else {
                    dealerDetailsLayout.setVisibility(View.VISIBLE);
                    if (activityType.equalsIgnoreCase("PB")) {
                        expandArrow.setImageResource(R.drawable.ic_upwnarrow_pb);
                    } else {
                        expandArrow.setImageResource(R.drawable.ic_upwnarrow_black);
                    }
                }

            });


        }
    }

}
