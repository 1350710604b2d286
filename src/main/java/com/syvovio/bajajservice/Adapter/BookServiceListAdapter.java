/*
 * Shows service dealers in a RecyclerView, nearest first, and lets the user narrow the list with a
 * text search. The constructor sorts the given list by distance. That sorted list is kept as the
 * shown list and also as the full list that comes back when the search is cleared.
 * getOrganizationSearch asks the server for matching dealers and stores them as the search pool,
 * then runs the filter. The filter matches the query against names, places and zip codes, hands
 * the matches to the activity and swaps the shown list. A progress dialog covers the search and is
 * hidden by a four-second countdown after results are published. appType picks which fields appear
 * and which colours and drawables each row uses.
 */
package com.syvovio.bajajservice.Adapter;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syvovio.b2c.api.BajajApplication;
import com.syvovio.b2c.api.model.Datum;
import com.syvovio.b2c.api.model.DealerList;
import com.syvovio.b2c.api.model.Identity;
import com.syvovio.b2c.api.model.Provision;
import com.syvovio.bajajservice.Activity.BookAServiceActivity;
import com.syvovio.bajajservice.Activity.BookAServiceDateTimeActivity;
import com.syvovio.bajajservice.R;
import com.syvovio.bajajutil.util.Storage;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BookServiceListAdapter extends RecyclerView.Adapter<BookServiceListAdapter.MyViewHolder> implements Filterable {
    /**
     * Rows currently shown; publishResults replaces it with each filter result.
     */
    private List<Datum> mData;
    /**
     * Pool that non-empty queries are matched against; it holds the latest non-empty server result
     * and stays null until one arrives, so filtering before that yields an empty list.
     */
    private List<Datum> mSearchResults;
    private List<Datum> mSearcData;
    /**
     * Full sorted list restored when the query is empty.
     */
    private List<Datum> mSortList;
    private Timer mTimer1;
    BookAServiceActivity activity;
    CountDownTimer progressTimer;
    ProgressDialog progressDialog;
    String startTime = null, endTime = null;
    /**
     * Position of the highlighted row, or -1 when none is selected; set by tapping a row's info
     * layout.
     */
    private int row_index = -1;
    private boolean mIsRunning;
    String provisionJson, identityJson;
    Provision provision;
    Identity identity;
    String ibId, registrationNo, modelId, appType, componentNo;
    String parentOrganizationId;
    /**
     * Handed back to the activity's dataum when the query is cleared; it is the same list object
     * as mSortList.
     */
    List<Datum> originalData;

    private Handler mTimerHandler = new Handler();

    /**
     * A null dataList leaves mData null, so getItemCount reports 0 rows. sortData sorts in place,
     * so mData, mSortList and originalData all point to one sorted list.
     */
    public BookServiceListAdapter(List<Datum> dataList, String ibId, String registrationNo, String modelId, BookAServiceActivity activity, String appType, String componentNo) {
        if (dataList != null) {
            sortData(dataList);
            this.mData = dataList;
            sortData(mData);
            mSortList = dataList;
        }
        this.ibId = ibId;
        this.modelId = modelId;
        this.registrationNo = registrationNo;
        this.activity = activity;
        this.appType = appType;
        this.componentNo = componentNo;
        originalData = dataList;
        // Taken from the first dealer after sorting, which is the nearest one; the IBAPP search
        // sends it to narrow results.
        if (mData != null && mData.size() > 0) {
            if (mData.get(0) != null) {
                parentOrganizationId = mData.get(0).getParentOrganizationID();
            }
        }
    }

    @Override
    public int getItemCount() {
        if (mData == null)
            return 0;
        return mData.size();

    }

    /**
     * Binds one dealer row. It fills name, address, distance, rating and opening hours from the
     * Datum, then styles the row as selected or unselected. Every styled view is set in both
     * branches because rows are recycled.
     */
    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        Datum datum = mData.get(position);
        if (datum.getDisplayName() != null) {
            holder.dealerName.setText(datum.getDisplayName());
        }
        if (appType.equalsIgnoreCase("IBAPP")) {
            if (holder.serviceAddressView != null) {
                holder.serviceAddressView.setVisibility(View.VISIBLE);
                String addline1 = "";
                String addline2 = "";
                if (datum != null && datum.getAddressLine1() != null) {
                    addline1 = datum.getAddressLine1();
                }
                if (datum != null && datum.getAddressLine2() != null) {
                    addline2 = "\n" + datum.getAddressLine2();
                }
                String serviceAdd = addline1 + addline2;
                holder.serviceAddressView.setText(serviceAdd);
            }
        }
        if (datum.getAddressLine1() != null) {
            holder.addressLine1View.setText(datum.getAddressLine1());
        }
        if (datum.getAddressLine2() != null) {
            holder.addressLine2View.setText(datum.getAddressLine2());
        }
        if (datum.getdistance() != null) {
            // Only MCAPP makes the distance view visible here; for other apps the text is set but
            // visibility stays as the layout defines it.
            if (appType.equalsIgnoreCase("MCAPP")) {
                holder.distanceView.setVisibility(View.VISIBLE);
            }
            double distancekm = datum.getdistance();
            // The value is rounded to two decimals, converted to km and rounded to two decimals
            // again. For example, 12345.678 becomes 12345.68, then 12.34568 km, then 12.35, shown
            // as "12.35 Km away".
            distancekm = Math.round(distancekm * 100);
            double distInMeters = distancekm / 100;// distance from service center in meters
            double distInKm = distInMeters / 1000;
            distInKm = Math.round(distInKm * 100);
            double dist = distInKm / 100;
            holder.distanceView.setText(dist + " Km away");
        }
        if (appType.equalsIgnoreCase("MCAPP")) {
            // For MCAPP, a non-empty sales-and-service identifier overwrites the distance text in
            // the same view.
            if (datum.getSalesAndServiceIdentifier() != null && !datum.getSalesAndServiceIdentifier().equals("")) {
                holder.dealerName.setText(datum.getDisplayName());
                holder.distanceView.setVisibility(View.VISIBLE);
                holder.distanceView.setText(datum.getSalesAndServiceIdentifier());
            }
        }
        if (datum.getdealerRating() != null) {
            double rating = datum.getdealerRating();
            // Rounded to two decimals, for example 4.256 -> 425.6 -> 426 -> 4.26.
            rating = Math.round(rating * 100) / 100.0;
            holder.ratingView.setText("" + rating);
        }
        // Times with the trailing 'Z' are UTC and shown in the device's zone. format1 uses a
        // 12-hour hour with an AM/PM marker.
        Date date = null, date1 = null;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        SimpleDateFormat format1 = new SimpleDateFormat("hh:mm a");

        // Each time is tried with the trailing-Z pattern and then, read in the device's zone,
        // without it. A time that fails both leaves its half empty. For example, "T03:30:00Z" and
        // "T13:30:00Z" give "09:00 AM - 07:00 PM" on a phone in India.
        if (datum.getOrganizationStartTime() != null && datum.getOrganizationEndTime() != null) {
            // Each half stays empty if its time cannot be parsed, so the view can read " - 07:00
            // PM".
            String time1 = "";
            String time2="";
            startTime = datum.getOrganizationStartTime();
            endTime = datum.getOrganizationEndTime();

            try {
                date = format.parse(startTime);
            } catch (ParseException e) {
                try {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
                    date = simpleDateFormat.parse(startTime);
                } catch (Exception e1) {
                    e.printStackTrace();
                }
                e.printStackTrace();
            }
            if (date != null) {
                time1 = format1.format(date);
            }

            try {
                if (endTime != null) {
                    date1 = format.parse(endTime);
                }
            } catch (ParseException e) {
                try {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
                    date1 = simpleDateFormat.parse(endTime);
                } catch (Exception e1) {
                    e.printStackTrace();
                }
                e.printStackTrace();
            }
            if (date1 != null) {
                time2 = format1.format(date1);
            }
            String dDate = time1 + " - " + time2;

            holder.startTimeView.setText(dDate);
        } else if (datum.getOrganizationStartTime() != null && datum.getOrganizationEndTime() == null) {
            startTime = datum.getOrganizationStartTime();
            try {
                date = format.parse(startTime);
            } catch (ParseException e) {
                try {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
                    date = simpleDateFormat.parse(startTime);
                } catch (Exception e1) {
                    e.printStackTrace();
                }
                e.printStackTrace();
            }
            if (date != null) {
                try {
                    String timeString = format1.format(date);
                    holder.startTimeView.setText(timeString);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }

            }
        } else if (datum.getOrganizationEndTime() != null && datum.getOrganizationStartTime() == null) {
            endTime = datum.getOrganizationEndTime();
            try {
                date = format.parse(endTime);
            } catch (ParseException e) {
                try {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
                    date = simpleDateFormat.parse(endTime);
                } catch (Exception e1) {
                    e.printStackTrace();
                }
                e.printStackTrace();
            }
            if (date != null) {
                String timeString = format1.format(date);
                holder.startTimeView.setText(timeString);
            }
        }

        // The listener stores the position captured at bind time and rebinds every row, so the old
        // selection loses its highlight and this one gains it.
        holder.infoLayout.setOnClickListener(view -> {
            row_index = position;
            notifyDataSetChanged();
        });


        if (row_index == position) {
            // PBAPP only swaps the background drawable; other apps also turn the locator icon and
            // the text white.
            if (appType.equalsIgnoreCase("PBAPP")) {
                holder.infoLayout.setBackground(holder.itemView.getResources().getDrawable(R.drawable.curved_rectangle_selected_pb));
            } else {
                holder.infoLayout.setBackground(holder.itemView.getResources().getDrawable(R.drawable.curved_rectangle_dark_blue));
                ImageView locatIcon = holder.itemView.findViewById(R.id.img_location);
                locatIcon.setImageResource(R.drawable.ic_loactor_white);
                TextView dealerName = holder.itemView.findViewById(R.id.txtDealerName);
                dealerName.setTextColor(holder.itemView.getResources().getColor(R.color.white));
                if (appType.equalsIgnoreCase("MCAPP")) {
                    TextView distanceTextview = holder.itemView.findViewById(R.id.kilomteres_service);
                    distanceTextview.setTextColor(holder.itemView.getResources().getColor(R.color.white));
                }
                TextView ratingTextview = holder.itemView.findViewById(R.id.rating_service);
                ratingTextview.setTextColor(holder.itemView.getResources().getColor(R.color.white));
                TextView txtAddressLine = holder.itemView.findViewById(R.id.addressLineBookService);
                // A layout without this view returns early; it is the last step, so nothing else
                // is skipped.
                if (txtAddressLine == null) {
                    return;
                }
                txtAddressLine.setTextColor(holder.itemView.getResources().getColor(R.color.white));
            }
        } else {
            // Resets the unselected look, so a recycled view that was once selected does not keep
            // the white styling.
            if (appType.equalsIgnoreCase("PBAPP")) {
                holder.infoLayout.setBackground(holder.itemView.getResources().getDrawable(R.drawable.curved_rectangle_unselected_pb));
            } else {
                holder.infoLayout.setBackground(holder.itemView.getResources().getDrawable(R.drawable.curved_rectangle_dealer_main));
                ImageView locatIcon = holder.itemView.findViewById(R.id.img_location);
                locatIcon.setImageResource(R.drawable.ic_loactor_blue);
                TextView dealerName = holder.itemView.findViewById(R.id.txtDealerName);
                dealerName.setTextColor(holder.itemView.getResources().getColor(R.color.text_color));
                if (appType.equalsIgnoreCase("MCAPP")) {
                    TextView distanceTextview = holder.itemView.findViewById(R.id.kilomteres_service);
                    distanceTextview.setTextColor(holder.itemView.getResources().getColor(R.color.text_color));
                }
                TextView ratingTextview = holder.itemView.findViewById(R.id.rating_service);
                ratingTextview.setTextColor(holder.itemView.getResources().getColor(R.color.text_color));
                TextView txtAddressLine = holder.itemView.findViewById(R.id.addressLineBookService);
                if (txtAddressLine == null) {
                    return;
                }
                txtAddressLine.setTextColor(holder.itemView.getResources().getColor(R.color.text_color));
            }
        }
    }

    private void setDateTime(MyViewHolder viewHolder, Datum datum) {
        Intent intent = new Intent(viewHolder.itemView.getContext(), BookAServiceDateTimeActivity.class);
        intent.putExtra("DealerID", datum.getDocumentId());
        intent.putExtra("IBID", ibId);
        intent.putExtra("RegistrationNo", registrationNo);
        intent.putExtra("ParentOrganizationID", datum.getParentOrganizationID());
        intent.putExtra("ModelID", modelId);
        intent.putExtra("PhoneNo", datum.getPhone());
        intent.putExtra("AppType", appType);
        intent.putExtra("ComponentNo", componentNo);
        intent.putExtra("StartTime", datum.getOrganizationStartTime());
        intent.putExtra("EndTime", datum.getOrganizationEndTime());
        activity.startActivityForResult(intent, 1111);
        activity.finish();
    }

    /**
     * Sorts the list in place by ascending distance. Any element compared with a null distance has
     * 0.0 written into it, so it sorts ahead of every positive distance and later displays as "0.0
     * Km away".
     */
    private List<Datum> sortData(List<Datum> dataList) {
        Collections.sort(dataList, new Comparator() {
            @Override
            public int compare(Object obj1, Object obj2) {
                Datum datum1 = (Datum) obj1;
                Datum datum2 = (Datum) obj2;
                if (datum1.getdistance() == null) {
                    datum1.setdistance(0.0);
                }
                if (datum2.getdistance() == null) {
                    datum2.setdistance(0.0);
                }
                return datum1.getdistance().compareTo(datum2.getdistance());
            }
        });
        return dataList;
    }

    /**
     * Counts down four seconds in one-second ticks. Only onFinish acts, hiding the progress
     * dialog, so the dialog stays up about four seconds after results are published.
     */
    private void startTimer() {
        try {
            progressTimer = new CountDownTimer(4000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    String.valueOf(millisUntilFinished / 1000);
                }

                @Override
                public void onFinish() {

                    hideCustomProgressDialog();
                }
            }.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inflates one row; MyViewHolder applies the PBAPP theme at creation.
     */
    @NonNull
    @Override
    public BookServiceListAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bookservice_delaer_details, parent, false);
        return new BookServiceListAdapter.MyViewHolder(view);
    }

    /**
     * Each call shows the progress dialog if none exists, then returns a new Filter. Android runs
     * performFiltering on a worker thread and publishResults on the UI thread.
     */
    @Override
    public Filter getFilter() {
        showCustomProgressDialog();
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                String charString = constraint.toString();
                List<Datum> result;
                // An empty query restores the full sorted list and hides the dialog at once.
                if (charString.isEmpty()) {
                    result = mSortList;
                    hideCustomProgressDialog();
                    activity.dataum = originalData;
                } else {
                    List<Datum> filteredList = new ArrayList<>();
                    if (mSearchResults != null) {
                        // A non-empty query is matched case-insensitively as a substring of
                        // display name, city, state or country, and as a plain substring of the
                        // zip. For example, organizationSearch("pune") sends "PUNE", which
                        // lower-cases to "pune" and matches city "Pune".
                        for (Datum datum : mSearchResults) {
                            if (datum.getDisplayName() != null && (datum.getDisplayName().toLowerCase().contains(charString.toLowerCase()) || datum.getDisplayName().contains(constraint)) ||
                                    datum.getCityName() != null && (datum.getCityName().toLowerCase().contains(charString.toLowerCase()) || datum.getCityName().contains(constraint)) ||
                                    datum.getStateName() != null && (datum.getStateName().toLowerCase().contains(charString.toLowerCase()) || datum.getStateName().contains(constraint)) ||
                                    datum.getCountryName() != null && (datum.getCountryName().toLowerCase().contains(charString.toLowerCase()) || datum.getCountryName().contains(constraint)) ||
                                    datum.getZip() != null && (datum.getZip().contains(charString) || datum.getZip().contains(constraint))) {
                                filteredList.add(datum);
                            }
                        }
                    }
                    result = filteredList;
                    // The activity receives the same list that will be shown, so its copy matches
                    // the adapter's rows.
                    activity.dataum = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                // values is null only for an empty query on an adapter built with a null list.
                if (filterResults.values == null) {
                    Toast.makeText(activity, "  No dealers found   ", Toast.LENGTH_LONG).show();
                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Swaps in the filtered rows, rebinds them and starts the countdown that hides the
                // dialog.
                mData = (ArrayList<Datum>) results.values;
                notifyDataSetChanged();
                startTimer();
            }
        };
    }

    /**
     * An empty query skips the network and goes straight to the filter to restore the full list. A
     * non-empty query loads provision and identity JSON from Storage, plus the stored coordinates,
     * which default to 0.0 when absent. It sends the query in five slots of the search call with
     * the identity's bearer token.
     */
    public void getOrganizationSearch(final String query) {
        try {
            if (query.isEmpty()) {
                getFilter().filter(query);
            } else {
                showCustomProgressDialog();
                Gson gson = new Gson();
                provisionJson = Storage.getInstance().getString("ProvisionData");
                provision = gson.fromJson(provisionJson, Provision.class);
                identityJson = Storage.getInstance().getString("Identity");
                identity = gson.fromJson(identityJson, Identity.class);

                double longitude = 0.0;
                double latitude = 0.0;
                if (Storage.getInstance().getString("Longitude") != null)
                    longitude = Double.parseDouble(Storage.getInstance().getString("Longitude"));
                if (Storage.getInstance().getString("Latitude") != null)
                    latitude = Double.parseDouble(Storage.getInstance().getString("Latitude"));

                String vehicleMakeID = Storage.getInstance().getString("VehicleMake");

                Call<DealerList> call;
                // IBAPP uses the IB search, which also sends the stored vehicle make, a true flag
                // and parentOrganizationId; other apps use the plain search.
                if (appType.equalsIgnoreCase("IBAPP")) {
                    call = BajajApplication.getmAPIService().getOrganizationSearchIBForService(provision.getSchemaId("BusinessEntity"), query, query, query, query, query, 200, 0, longitude, latitude, vehicleMakeID, true, parentOrganizationId, "Bearer " + identity.getAuthorization());
                    call.enqueue(new Callback<DealerList>() {
                        @Override
                        public void onResponse(Call<DealerList> call, Response<DealerList> response) {
                            // A successful, non-empty result replaces the search pool. Otherwise
                            // the previous pool is kept. In every response case the filter then
                            // runs on the query.
                            if (response.isSuccessful() && response.body() != null) {
                                if (response.body().getIsRequestSuccessfull()) {
                                    if (response.body().getData() != null && response.body().getData().size() > 0) {
                                        showCustomProgressDialog();
                                        mSearcData = response.body().getData();
                                        mSearchResults = response.body().getData();
                                    }
                                }
                            }
                            getFilter().filter(query);
                        }

                        @Override
                        public void onFailure(Call<DealerList> call, Throwable t) {
                            hideCustomProgressDialog();
                            Toast.makeText(activity, "  Something went wrong  ", Toast.LENGTH_LONG).show();
                        }
                    });
                } else {
                    // Same handling as the IBAPP branch, without the make, flag and parent
                    // organization arguments.
                    call = BajajApplication.getmAPIService().getOrganizationSearch(provision.getSchemaId("BusinessEntity"), query, query, query, query, query, 200, 0, longitude, latitude, "Bearer " + identity.getAuthorization());
                    call.enqueue(new Callback<DealerList>() {
                        @Override
                        public void onResponse(Call<DealerList> call, Response<DealerList> response) {
                            if (response.isSuccessful() && response.body() != null) {
                                if (response.body().getIsRequestSuccessfull()) {
                                    if (response.body().getData() != null && response.body().getData().size() > 0) {
                                        showCustomProgressDialog();
                                        mSearcData = response.body().getData();
                                        mSearchResults = response.body().getData();
                                    }
                                }
                            }
                            getFilter().filter(query);
                        }

                        @Override
                        public void onFailure(Call<DealerList> call, Throwable t) {
                            hideCustomProgressDialog();
                            Toast.makeText(activity, "  Something went wrong  ", Toast.LENGTH_LONG).show();
                        }
                    });

                }

            }
        } catch (Exception e) {
            hideCustomProgressDialog();
            e.printStackTrace();
        }
    }

    /**
     * Upper-cases the query before searching. The filter lower-cases both sides for names and
     * places, but the zip match sees the upper-cased text.
     */
    public void organizationSearch(String query) {
        getOrganizationSearch(query.toUpperCase());
    }

    /**
     * Finds each row's views once. The constructor reads the outer appType, so the PBAPP theme is
     * applied when the holder is created, not on each bind.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView dealerName;
        LinearLayout infoLayout;
        TextView distanceView, ratingView, addressLine1View, addressLine2View, startTimeView;
        TextView serviceAddressView;


        public MyViewHolder(View itemView) {
            super(itemView);
            dealerName = itemView.findViewById(R.id.txtDealerName);
            infoLayout = itemView.findViewById(R.id.dealer_info_serv);
            distanceView = itemView.findViewById(R.id.kilomteres_service);
            ratingView = itemView.findViewById(R.id.rating_service);
            addressLine1View = itemView.findViewById(R.id.addressDealerLine1);
            addressLine2View = itemView.findViewById(R.id.addressDealerLine2);
            startTimeView = itemView.findViewById(R.id.startTime);
            try {
                serviceAddressView = itemView.findViewById(R.id.addressLineBookService);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (appType.equalsIgnoreCase("PBAPP")) {
                setTheme(itemView);
            }
        }
    }

    /**
     * Gives a row the PBAPP look: white name and rating, grey distance, orange locator, black
     * location strip and Arial font. The background set on dealer_info_serv is the same view as
     * infoLayout, so onBindViewHolder replaces it with the PB selected or unselected drawable on
     * every bind.
     */
    public void setTheme(View view) {
        TextView dealerName = view.findViewById(R.id.txtDealerName);
        TextView distance = view.findViewById(R.id.kilomteres_service);
        ImageView mapLocator = view.findViewById(R.id.img_location);
        TextView rating = view.findViewById(R.id.rating_service);
        LinearLayout locationLayout = view.findViewById(R.id.linear_location);
        LinearLayout main = view.findViewById(R.id.dealer_info_serv);
        Typeface myCustomFont = ResourcesCompat.getFont(view.getContext(), R.font.arial);

        dealerName.setTextColor(view.getResources().getColor(R.color.colorWhite));
        distance.setTextColor(view.getResources().getColor(R.color.warm_grey));
        rating.setTextColor(view.getResources().getColor(R.color.colorWhite));
        mapLocator.setImageResource(R.drawable.ic_loactor_orange);
        locationLayout.setBackgroundColor(view.getResources().getColor(R.color.colorBlack));
        main.setBackground(view.getResources().getDrawable(R.drawable.curved_rectangle_dealer_main_pb));

        dealerName.setTypeface(myCustomFont);
        distance.setTypeface(myCustomFont);
        rating.setTypeface(myCustomFont);
    }

    /**
     * Creates and shows a non-cancelable dialog only when the field is null. An existing dialog,
     * showing or not, is left alone, so repeated calls during one search show one dialog.
     */
    public void showCustomProgressDialog() {
        try {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(activity);
                progressDialog.setMessage("loading");
                progressDialog.setCancelable(false);
                if (progressDialog != null && !progressDialog.isShowing()) {
                    if (progressDialog != null && !progressDialog.isShowing()) {
                        progressDialog.show();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dismisses and clears the field only when the dialog is showing and has a window. Clearing it
     * lets the next show call create a fresh dialog.
     */
    public void hideCustomProgressDialog() {
        try {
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
}
