/*
 * Shows a dealer list in a RecyclerView, nearest first, with one highlighted row whose dealer is
 * written to Storage as the chosen test-ride dealer. mResults keeps the full sorted list, and
 * mData holds what is displayed. A search first asks the server for matching dealers and saves
 * non-empty hits in mSearchResults. It then runs the Filter, which keeps the hits whose name,
 * city, state, country or zip contain the text and swaps them into mData. An empty query skips the
 * server and puts the full list back, and row_index moves the highlight on each swap or tap.
 */
package com.syvovio.bajajproduct.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syvovio.b2c.api.BajajApplication;
import com.syvovio.b2c.api.model.Datum;
import com.syvovio.b2c.api.model.DealerList;
import com.syvovio.b2c.api.model.Identity;
import com.syvovio.b2c.api.model.Provision;
import com.syvovio.bajajproduct.R;
import com.syvovio.bajajproduct.fragments.BookNewTestRide_RemainingDetailsFragment;
import com.syvovio.bajajutil.util.Storage;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BookTestRideDealerListAdapter extends RecyclerView.Adapter<BookTestRideDealerListAdapter.MyViewHolder> {

    private List<Datum> mData;
    /**
     * Position of the highlighted row; it starts at 0, is set to the tapped position and goes back
     * to 0 after every filter result.
     */
    private int row_index;
    /**
     * Full sorted list given to the constructor; an empty search query swaps it back into mData.
     */
    private List<Datum> mResults;
    private List<Datum> mSearcData;
    /**
     * Dealers from the last server search that returned a non-empty list; stays null until then,
     * and the Filter searches only this list.
     */
    private List<Datum> mSearchResults;
    /**
     * Identity and provision are parsed again from Storage on every non-empty search, for the
     * bearer token and the schema id.
     */
    Identity identity;
    String provisionJson, identityJson;
    Provision provision;
    Context context;


    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView dealerNameText, distanceText, ratingText;
        CardView cardView;
        ImageView locationIcon;

        public MyViewHolder(View itemView) {
            super(itemView);
            dealerNameText = (TextView) itemView.findViewById(R.id.txtDealerName);
            cardView = (CardView) itemView.findViewById(R.id.dealer_info);
            distanceText = (TextView) itemView.findViewById(R.id.KMReading);
            ratingText = (TextView) itemView.findViewById(R.id.rating);
            locationIcon = (ImageView) itemView.findViewById(R.id.ic_loactor_blue);

        }
    }

    /**
     * Collections.sort works in place, so the caller's list is reordered too; mData and mResults
     * both refer to that same list object.
     */
    public BookTestRideDealerListAdapter(List<Datum> mData, String organizationId, Context context) {
        sortData(mData);
        this.mData = mData;
        sortData(mData);
        mResults = mData;
        this.context = context;
    }

    /**
     * Opens the remaining-details screen with the dealer id, adds phone and hours only when phone
     * and start time are non-null, then finishes the host; the cast needs the item's context to be
     * an Activity.
     */
    private void setDateTime(MyViewHolder holder, Datum datum) {
        Intent intent = new Intent(holder.itemView.getContext(), BookNewTestRide_RemainingDetailsFragment.class);
        intent.putExtra("DealerID", datum.getDocumentId());
        if (datum.getPhone() != null && datum.getOrganizationStartTime() != null && datum.getOrganizationStartTime() != null) {
            intent.putExtra("DealerCall", datum.getPhone());
            intent.putExtra("DealerStartTime", datum.getOrganizationStartTime());
            intent.putExtra("DealerEndTime", datum.getOrganizationEndTime());
        }
        holder.itemView.getContext().startActivity(intent);
        ((Activity) (holder.itemView.getContext())).finish();

    }

    /**
     * Sorts in place by distance, ascending; a null distance is written back as 0.0 on the Datum
     * itself, so such dealers sort first and later show as "0.0 Km away". Distances null, 1500,
     * 300 give the order 0.0, 300, 1500.
     */
    private List<Datum> sortData(List<Datum> data) {
        Collections.sort(data, new Comparator() {
            public int compare(Object o1, Object o2) {
                Datum p1 = (Datum) o1;
                Datum p2 = (Datum) o2;
                Double w1 = p1.getdistance();
                Double w2 = 0.0;
                if (w1 == null)
                    p1.setdistance(w2);

                if (p2.getdistance() == null)
                    p2.setdistance(w2);

                return p1.getdistance().compareTo(p2.getdistance());
            }
        });
        return data;
    }


    /**
     * A new Filter is built on each call; it reads mResults and mSearchResults at the moment it
     * runs.
     */
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                String search = constraint.toString();
                List<Datum> newData;
                // An empty constraint restores the full list without looking at any search
                // results.
                if (search.isEmpty()) {
                    newData = mResults;
                } else {
                    List<Datum> filteredList = new ArrayList<>();
                    // Before any server search has returned data, a non-empty query yields an
                    // empty list.
                    if (mSearchResults != null) {
                        for (Datum datum : mSearchResults) {
                            // Name, city, state and country match when they contain the text
                            // ignoring case, and zip matches on a plain substring; with
                            // organizationSearch passing "PUNE", a city of "Pune" still matches
                            // because both sides are lowercased.
                            if ((datum.getDisplayName() != null && datum.getDisplayName().toLowerCase().contains(search.toLowerCase())) ||
                                    (datum.getDisplayName() != null && datum.getDisplayName().contains(constraint)) ||
                                    (datum.getCityName() != null && datum.getCityName().toLowerCase().contains(search.toLowerCase())) ||
                                    (datum.getCityName() != null && datum.getCityName().contains(constraint)) ||
                                    (datum.getStateName() != null && datum.getStateName().toLowerCase().contains(search.toLowerCase())) ||
                                    (datum.getStateName() != null && datum.getStateName().contains(constraint)) ||
                                    (datum.getCountryName() != null && datum.getCountryName().toLowerCase().contains(search.toLowerCase())) ||
                                    (datum.getCountryName() != null && datum.getCountryName().contains(constraint)) ||
                                    (datum.getZip() != null && (datum.getZip().contains(search) || datum.getZip().contains(constraint)))) {
                                filteredList.add(datum);
                            }
                        }
                    }
                    newData = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = newData;
                // The toast shows only when the list itself is null, which can only be when
                // mResults is null; an empty match list shows no message.
                if (filterResults.values == null) {
                    Toast.makeText(context, "  No dealers found   ", Toast.LENGTH_LONG).show();
                }
                return filterResults;
            }


            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Resetting row_index to 0 makes the first row of the new list the highlighted
                // one, and binding it overwrites the stored dealer.
                mData = (ArrayList<Datum>) results.values;
                row_index = 0;
                notifyDataSetChanged();
            }
        };
    }


    @Override
    public int getItemCount() {
        if (mData == null) {
            return 0;
        } else {
            return mData.size();
        }

    }


    /**
     * An empty query only re-runs the filter, which restores the full list without a network call.
     * Any other value triggers a server search with the same text in five query parameters. The
     * stored provision and identity are used for the schema id and the bearer token.
     */
    public void getOrganizationSearch(String query) {
        if (query.isEmpty()) {
            getFilter().filter(query);
        } else {
            Gson gson = new Gson();
            String search = query;
            provisionJson = Storage.getInstance().getString("ProvisionData");
            provision = gson.fromJson(provisionJson, Provision.class);

            identityJson = Storage.getInstance().getString("Identity");
            identity = gson.fromJson(identityJson, Identity.class);
            double longitude;
            if(Storage.getInstance().getString("Longitude") != null){
                String longitudeString = Storage.getInstance().getString("Longitude");
                longitude= Double.parseDouble(longitudeString);
            }else {
                longitude = 0;
            }
            double lattitude;
            if( Storage.getInstance().getString("Latitude") != null){
                String latitudeString = Storage.getInstance().getString("Latitude");
                lattitude = Double.parseDouble(latitudeString);
            }else {
                lattitude = 0;
            }

            // Longitude is passed before latitude, and the same text fills all five search
            // parameters.
            Call<DealerList> call = BajajApplication.getmAPIService().getOrganizationSearch(provision.getSchemaId("BusinessEntity"), search, search,search, search, search, 200, 0, longitude, lattitude,"Bearer "+identity.getAuthorization());
            call.enqueue(new Callback<DealerList>() {
                @Override
                public void onResponse(Call<DealerList> call, Response<DealerList> response) {
                    // Only a successful HTTP response whose body reports success and carries a
                    // non-empty list replaces the search results; otherwise the previous results
                    // stay.
                    if (response.isSuccessful() && response.body() != null && response.body().getIsRequestSuccessfull()) {

                        if (response.body().getData() != null && response.body().getData().size() > 0) {
                            mSearcData = response.body().getData();
                            mSearchResults = response.body().getData();
                        }

                    }
                    // The filter runs after every HTTP response, so even a failed request
                    // refreshes the list from whatever mSearchResults already holds.
                    getFilter().filter(query);
                }

                @Override
                public void onFailure(Call<DealerList> call, Throwable t) {
                    // A network failure only shows a toast; the list and the highlight are left as
                    // they were.
                    Toast.makeText(context, "  Something went wrong  ", Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * Both the server call and the filter are asynchronous, so the returned list is the one
     * displayed before this search is applied.
     */
    public List<Datum> organizationSearch(String search) {
        getOrganizationSearch(search.toUpperCase());

        return mData;

    }


    @NonNull
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.testride_delaer_details_product, viewGroup, false);
        LinearLayout linearLayout = (LinearLayout) itemView.findViewById(R.id.dealer_details);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, final int position) {
        // Every branch below sets each view, because recycled holders would otherwise keep text
        // and colours from an earlier dealer.
        final Datum datum = mData.get(position);
        if (datum.getDisplayName() != null) {
            myViewHolder.dealerNameText.setText(datum.getDisplayName());
        }
        if (datum.getdistance() != null) {
            // distance is given in metres; shown in km with two decimals
            double myDoubleRound1 = Math.round(datum.getdistance() * 100.0) / 100.0;
            // Example: 1534.567 m becomes 1534.57, then 1.53457 km, then 1.53, shown as "1.53 Km
            // away".
            double distance = Math.round(myDoubleRound1 / 1000 * 100.0) / 100.0;

            myViewHolder.distanceText.setText(distance + " Km away");
        } else {
            myViewHolder.distanceText.setText("");
        }

        if (datum.getdealerRating() != null) {
            // Rounded to two decimals, so 4.256 becomes 4.26.
            double myDoubleRound = Math.round(datum.getdealerRating() * 100.0) / 100.0;
            myViewHolder.ratingText.setText("" + myDoubleRound);
        } else {
            myViewHolder.ratingText.setText("");
        }
        myViewHolder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is captured at bind time; redrawing every row moves the highlight,
                // and rebinding the tapped row stores its dealer.
                row_index = position;
                notifyDataSetChanged();
            }
        });

        // row_index starts at 0, and goes back to 0 whenever a search swaps the list, so the first
        // row is highlighted and its dealer is stored without any tap. Values are stored as Gson
        // JSON, so strings keep their surrounding quotes. A null phone or hour removes its key, so
        // no earlier dealer's value remains in Storage.
        if (row_index == position) {
            myViewHolder.cardView.setBackgroundResource(R.drawable.curved_rectangle_dealer_main_skyblue);
            myViewHolder.dealerNameText.setTextColor(Color.parseColor("#ffffff"));
            myViewHolder.distanceText.setTextColor(Color.parseColor("#ffffff"));
            myViewHolder.ratingText.setTextColor(Color.parseColor("#ffffff"));
            myViewHolder.locationIcon.setImageResource(R.drawable.ic_loactor_white);
            Gson gson = new Gson();
            String dealerId = gson.toJson(datum.getDocumentId());
            String dealerName = gson.toJson(datum.getDisplayName());

            if (datum.getPhone() != null) {
                String dealerCall = gson.toJson(datum.getPhone());
                Storage.getInstance().setString("TEST_RIDE_DEALER_PhONE", dealerCall);
            } else {
                Storage.getInstance().removeKey("TEST_RIDE_DEALER_PhONE");
            }
            if (datum.getOrganizationStartTime() != null) {
                String dealerStartTime = gson.toJson(datum.getOrganizationStartTime());
                Storage.getInstance().setString("TEST_RIDE_DEALER_STARTTIME", dealerStartTime);
            } else {
                Storage.getInstance().removeKey("TEST_RIDE_DEALER_STARTTIME");
            }
            if (datum.getOrganizationEndTime() != null) {
                String dealerEndTime = gson.toJson(datum.getOrganizationEndTime());
                Storage.getInstance().setString("TEST_RIDE_DEALER_ENDTIME", dealerEndTime);
            } else {
                Storage.getInstance().removeKey("TEST_RIDE_DEALER_ENDTIME");
            }
            Storage.getInstance().setString("TEST_RIDE_DEALER_ID", dealerId);
            Storage.getInstance().setString("TEST_RIDE_DEALER_NAME", dealerName);

        } else {
            // Rows that are not highlighted get the default background, dark text and blue icon.
            myViewHolder.cardView.setBackgroundResource(R.drawable.curved_rectangle_dealer_main);
            myViewHolder.dealerNameText.setTextColor(Color.parseColor("#333333"));
            myViewHolder.distanceText.setTextColor(Color.parseColor("#333333"));
            myViewHolder.ratingText.setTextColor(Color.parseColor("#333333"));
            myViewHolder.locationIcon.setImageResource(R.drawable.ic_loactor_blue);
        }
    }
}
