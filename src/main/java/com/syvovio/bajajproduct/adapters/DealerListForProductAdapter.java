/*
 * Shows dealers as rows with name, distance in kilometres and rating, with actions to dial the
 * dealer, open a map screen, and expand details or select a row. Searching goes through
 * getOrganizationSearch: non-empty text sends an authorized remote search built from provision and
 * identity JSON and coordinates read from Storage, keeps any non-empty result as the search set,
 * then runs the Filter. The Filter narrows that set by name, city, state, country or zip and swaps
 * the result into mData for display. Empty text skips the request and the Filter restores the list
 * given to the constructor. When the host screen is in product-interest mode, tapping a row makes
 * it the single highlighted row.
 */
package com.syvovio.bajajproduct.adapters;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.ImageButton;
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
import com.syvovio.bajajproduct.activity.DealerLocatorForProductActivity;
import com.syvovio.bajajproduct.activity.DealerMapsForProductActivity;
import com.syvovio.bajajutil.util.Storage;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DealerListForProductAdapter extends RecyclerView.Adapter<DealerListForProductAdapter.MyViewHolder> {
    /**
     * Position of the highlighted row, -1 for none; read only in product-interest mode.
     */
    private int row_index = -1;
    /**
     * The list currently displayed; publishResults replaces it.
     */
    private List<Datum> mData;
    private List<Datum> mSearcData;
    /**
     * The constructor's list, which an empty filter text brings back.
     */
    private List<Datum> mResults;
    /**
     * Latest non-empty remote search result, which the filter narrows; stays null until a search
     * returns data.
     */
    private List<Datum> mSearchResults;
    private DealerLocatorForProductActivity dealerLocatorActivity;
    String provisionJson, identityJson;
    Provision provision;
    Identity identity;

    /**
     * Leaves all lists and the host screen null, so getItemCount reports no rows.
     */
    public DealerListForProductAdapter() {}

    public DealerListForProductAdapter(List<Datum> mData, DealerLocatorForProductActivity context) {
        this.mData = mData;
        // mData and mResults start as the same list object.
        this.mResults = mData;
        this.dealerLocatorActivity = context;

    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        LinearLayout callDealerPhoneLayout, directionsLayout, bookServiceLayout, dealerInfoLayout, dealerDetails;
        ImageButton callDealerPhoneButton, directionsButton, bookServiceButton;
        TextView dealerNameText, distanceText, ratingText;
        ImageView locatorImage;

        ImageView arrowImage;

        public MyViewHolder(View view) {
            super(view);
            callDealerPhoneLayout = view.findViewById(R.id.calldealerphone);
            callDealerPhoneButton = view.findViewById(R.id.calldealerphoneimg);
            directionsLayout = view.findViewById(R.id.directions);
            directionsButton = view.findViewById(R.id.directionsimg);
            bookServiceLayout = view.findViewById(R.id.bookservice);
            bookServiceButton = view.findViewById(R.id.bookserviceimg);
            dealerNameText = view.findViewById(R.id.txtDealerName);
            dealerInfoLayout = view.findViewById(R.id.dealer_info);
            dealerDetails = view.findViewById(R.id.dealer_details);
            distanceText = view.findViewById(R.id.km_dealers);
            ratingText = view.findViewById(R.id.txtrating);
            locatorImage = view.findViewById(R.id.ic_loactor_blue1);
        }
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in; the user still places the call.
     */
    private void placeCall(MyViewHolder viewHolder, Datum product) {
        Intent i = new Intent(Intent.ACTION_DIAL);
        i.setData(Uri.parse("tel:" + product.getPhone()));
        viewHolder.itemView.getContext().startActivity(i);
    }

    /**
     * Both coordinates must be present; otherwise a toast explains and no map opens.
     */
    private void showDirections(MyViewHolder viewHolder, Datum product) {
        if ((product.getLatitude() == null || product.getLongitude() == null)) {
            Toast.makeText(dealerLocatorActivity, "Sorry, Cannot draw map as dealer/ASC location not maped in system.", Toast.LENGTH_SHORT).show();
        } else {
            Intent dealerLocator = new Intent(viewHolder.itemView.getContext(), DealerMapsForProductActivity.class);
            // Order is longitude then latitude, so the map screen must read the array in that
            // order.
            dealerLocator.putExtra("locationData", new double[]{product.getLongitude(), product.getLatitude()});
            dealerLocator.putExtra("dealerName", product.getDisplayName());
            viewHolder.itemView.getContext().startActivity(dealerLocator);
        }
    }

    public Filter getFilter() {
        return new Filter() {
            @Override
            protected Filter.FilterResults performFiltering(CharSequence constraint) {
                // constraint must not be null, since toString is called on it.
                String inString = constraint.toString();
                List<Datum> shown;
                // Empty text shows the constructor's list, not the last search result.
                if (inString.isEmpty()) {
                    shown = mResults;
                } else {
                    List<Datum> filteredList = new ArrayList<>();
                    // Before any search has returned data the result is an empty list.
                    if (mSearchResults != null) {
                        for (Datum dealer : mSearchResults) {
                            String displayName = dealer.getDisplayName();
                            // Fields are tried in order name, city, state, country, zip, and the
                            // else chain adds each dealer at most once, on its first matching
                            // field. Text fields match case-insensitively; zip only as typed.
                            // Example: text mum matches a dealer in Mumbai because both sides are
                            // lowercased.
                            if (displayName != null && (displayName.toLowerCase().contains(inString.toLowerCase()) || displayName.contains(constraint))) {
                                filteredList.add(dealer);
                            } else {
                                String cityName = dealer.getCityName();
                                if (cityName != null && (cityName.toLowerCase().contains(inString.toLowerCase()) || cityName.contains(constraint))) {
                                    filteredList.add(dealer);
                                } else {
                                    String stateName = dealer.getStateName();
                                    if (stateName != null && (stateName.toLowerCase().contains(inString.toLowerCase()) || stateName.contains(constraint))) {
                                        filteredList.add(dealer);
                                    } else {
                                        String countryName = dealer.getCountryName();
                                        if (countryName != null && (countryName.toLowerCase().contains(inString.toLowerCase()) || countryName.contains(constraint))) {
                                            filteredList.add(dealer);
                                        } else {
                                            String zip = dealer.getZip();
                                            if (zip != null && (zip.contains(inString) || zip.contains(constraint))) {
                                                filteredList.add(dealer);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                    shown = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = shown;

                // values is null only when the text is empty and the constructor received a null
                // list.
                if (filterResults.values == null) {
                    Toast.makeText(dealerLocatorActivity, "  No dealers found   ", Toast.LENGTH_LONG).show();
                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Replaces the displayed list and rebinds every row.
                mData = (ArrayList<Datum>) results.values;
                notifyDataSetChanged();
            }
        };
    }


    @Override
    public int getItemCount() {
        if (mData == null) {
            return 0;
        } else
            return mData.size();
    }


    /**
     * searchData must not be null, since isEmpty is called on it.
     */
    public void getOrganizationSearch(final String searchData) {
        // Empty text skips the request: the progress dialog is hidden and the filter restores the
        // original list.
        if (searchData.isEmpty()) {
            dealerLocatorActivity.hideProgressDialog();
            getFilter().filter(searchData);
        } else {
            Gson gson = new Gson();

            provisionJson = Storage.getInstance().getString("ProvisionData");
            provision = gson.fromJson(provisionJson, Provision.class);

            identityJson = Storage.getInstance().getString("Identity");
            identity = gson.fromJson(identityJson, Identity.class);

            double lon;
            double lat;
            // A missing coordinate is sent as 0.0; a stored value that is not a number throws
            // NumberFormatException.
            if (Storage.getInstance().getString("Longitude") != null)
                lon = Double.parseDouble(Storage.getInstance().getString("Longitude"));
            else
                lon = 0.0;

            if (Storage.getInstance().getString("Latitude") != null)
                lat = Double.parseDouble(Storage.getInstance().getString("Latitude"));
            else
                lat = 0.0;


            // The same text is sent for five query fields, with fixed values 200 and 0, the
            // coordinates and a Bearer token from the stored identity; provision and identity JSON
            // must already be in Storage.
            Call<DealerList> call = BajajApplication.getmAPIService().getOrganizationSearch(provision.getSchemaId("BusinessEntity"),
                    searchData, searchData, searchData, searchData, searchData,
                    200, 0, lon, lat, "Bearer " + identity.getAuthorization());
            // enqueue runs the request off the calling thread; filtering happens in the callback.
            call.enqueue(new Callback<DealerList>() {
                @Override
                public void onResponse(Call<DealerList> call, Response<DealerList> response) {

                    if (response.isSuccessful() && (response.body() != null) && response.body().getIsRequestSuccessfull()) {

                        // An empty or unsuccessful response leaves the previous search set in
                        // place, so the filter then narrows the older results.
                        if (response.body().getData() != null && response.body().getData().size() > 0) {
                            mSearcData = response.body().getData();
                            mSearchResults = response.body().getData();
                        }
                    }
                    // Runs after any response, successful or not; only a failed call skips it.
                    getFilter().filter(searchData);

                }

                @Override
                public void onFailure(Call<DealerList> call, Throwable t) {
                    // The list is not refiltered here and keeps showing what it showed before.
                    Toast.makeText(dealerLocatorActivity, "  Something went wrong  ", Toast.LENGTH_LONG).show();

                }
            });

        }
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {

        final Datum product = mData.get(position);
        holder.dealerNameText.setText(product.getDisplayName());
        if (product.getdistance() != null) {
            // Distance arrives in metres: rounded to two decimals, divided by 1000, then rounded
            // to two decimals again. Example: 12345.678 becomes 12345.68, then 12.34568, shown as
            // 12.35 Km away.
            double distanceMeters = product.getdistance();
            double distanceKm = (Math.round(distanceMeters * 100.0) / 100.0) / 1000;
            double distanceP = (Math.round(distanceKm * 100.0) / 100.0);
            holder.distanceText.setText(distanceP + " Km away");
        } else {
            holder.distanceText.setText("");
        }
        if (product.getdealerRating() != null) {
            double rawRating = product.getdealerRating();
            // Rounded to two decimals, so 4.567 shows as 4.57.
            double rating = Math.round(rawRating * 100.0) / 100.0;
            holder.ratingText.setText("" + rating);
        } else {
            holder.ratingText.setText("");
        }

        // Both the layout and its button start the same action, so a tap on either works.
        holder.callDealerPhoneLayout.setOnClickListener(view -> placeCall(holder, product));

        holder.callDealerPhoneButton.setOnClickListener(view -> placeCall(holder, product));

        holder.directionsLayout.setOnClickListener(view -> showDirections(holder, product));

        holder.directionsButton.setOnClickListener(view -> showDirections(holder, product));

        // Outside product-interest mode a tap toggles the details panel, and the arrow icon
        // changes only if arrowImage is non-null.
        holder.dealerInfoLayout.setOnClickListener(view -> {
            if (!dealerLocatorActivity.isSenderProductInterestListActivity) {
                if (holder.dealerDetails.isShown()) {
                    holder.dealerDetails.setVisibility(View.GONE);
                    if (holder.arrowImage != null) {
                        holder.arrowImage.setImageResource(R.drawable.ic_downarrow_black);
                    }
                } else {
                    holder.dealerDetails.setVisibility(View.VISIBLE);
                    if (holder.arrowImage != null) {
                        holder.arrowImage.setImageResource(R.drawable.ic_upwnarrow_black);
                    }
                }

            } else {
                // The bind-time position becomes the highlighted row, and every row rebinds so the
                // previous one loses its highlight.
                row_index = position;
                notifyDataSetChanged();
            }
        });

        // Colours are set only in product-interest mode; in the other mode rows keep the inflated
        // look.
        if(dealerLocatorActivity.isSenderProductInterestListActivity) {
        if(row_index==position){
            holder.dealerInfoLayout.setBackgroundResource(R.drawable.curved_rectangle_dealer_main_skyblue);
            holder.dealerNameText.setTextColor(Color.parseColor("#ffffff"));
            holder.distanceText.setTextColor(Color.parseColor("#ffffff"));
            holder.ratingText.setTextColor(Color.parseColor("#ffffff"));
            holder.locatorImage.setImageResource(R.drawable.ic_loactor_white);


        }



        else
        {
            // Unselected rows are reset explicitly because a recycled holder may still carry the
            // highlight.
            holder.dealerInfoLayout.setBackgroundResource(R.drawable.curved_rectangle_dealer_main);
            holder.dealerNameText.setTextColor(Color.parseColor("#333333"));
            holder.distanceText.setTextColor(Color.parseColor("#333333"));
            holder.ratingText.setTextColor(Color.parseColor("#333333"));

            holder.locatorImage.setImageResource(R.drawable.ic_loactor_blue);

        }
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.product_delaer_details_for_product, viewGroup, false);
        return new MyViewHolder(view);
    }

    /**
     * Upper-cases the text and starts the search, but returns mData as it stands now; search
     * results reach the list later through the filter.
     */
    public List<Datum> organizationSearch(String searchText) {

        getOrganizationSearch(searchText.toUpperCase());
        return mData;
    }
}
