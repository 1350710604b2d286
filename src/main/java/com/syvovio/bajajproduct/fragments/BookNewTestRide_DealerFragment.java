/*
 * Lets the user pick a dealer for a test ride. When its view is created, it asks the API for
 * dealers near the stored latitude and longitude and, if online, for the city list that feeds the
 * autocomplete box. Picking a city fetches that city's dealers instead. Either response fills the
 * one-column dealer list and a static map image with a red marker per dealer, and keeps the last
 * non-empty dealer list in dealerData for the full-screen map. Product code, session code, sender
 * value and dealer lists live in static fields set by newInstance, so every instance shares them
 * and later calls overwrite them.
 */
package com.syvovio.bajajproduct.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.syvovio.b2c.api.AESUtils;
import com.syvovio.b2c.api.BajajApplication;
import com.syvovio.b2c.api.model.AllDealerListNearByLocation;
import com.syvovio.b2c.api.model.CityList;
import com.syvovio.b2c.api.model.Datum;
import com.syvovio.b2c.api.model.DealerList;
import com.syvovio.b2c.api.model.Identity;
import com.syvovio.b2c.api.model.Provision;
import com.syvovio.bajajproduct.R;
import com.syvovio.bajajproduct.activity.DealerMapsDetailsActivity_TestRide;
import com.syvovio.bajajproduct.adapters.BookTestRideDealerListAdapter;
import com.syvovio.bajajutil.listeners.OnItemSelectedListener;
import com.syvovio.bajajutil.util.Storage;
import com.syvovio.bajajutil.util.Utility;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the item-selection listener with empty callbacks, and is serializable as well as
 * being a support-library fragment.
 */
public class BookNewTestRide_DealerFragment extends Fragment implements OnItemSelectedListener, Serializable {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Set only by newInstance and read by both dealer requests; being static, the value belongs to
     * the class rather than to one fragment.
     */
    static String productCode;
    static String sessionCode;
    static List<Datum> preloadedDealers;
    /**
     * Passed on unchanged to the remaining-details fragment when the next button is pressed.
     */
    static ArrayList<Datum> selectedDealers;
    /**
     * Sender value handed to each dealer list adapter and to the next fragment.
     */
    private static String mSenderValue;
    /**
     * Provision and identity parsed from storage by getAllCityList. getDealersListForCity needs
     * both, and that holds because a city can only be picked after the city list response has
     * arrived.
     */
    private Provision whoAmI_prop;
    private Identity identity_prop;
    ImageView mapImage, currentLocatorButton;

    AutoCompleteTextView cityAutoComplete ;

    /**
     * Last non-empty dealer list from either request. An empty response leaves the earlier list
     * here even though the on-screen list is replaced.
     */
    List<Datum> dealerData;

    /**
     * Runs from a network callback and does nothing if the view is gone when the response arrives.
     */
    private void dealersforcity(DealerList model) {
        if (getView() == null) return;
        displayMap(model.getData());
        // Each response builds a fresh one-column grid and adapter, replacing whatever list was
        // shown before, whether it came from the location request or the city request.
        RecyclerView recyclerViewProducts = (RecyclerView) getView().findViewById(R.id.recycler_view);
        recyclerViewProducts.setLayoutManager(new GridLayoutManager(getContext(), 1));
        recyclerViewProducts.setNestedScrollingEnabled(false);
        BookTestRideDealerListAdapter mAdapter = new BookTestRideDealerListAdapter(model.getData(), mSenderValue, getContext());
        recyclerViewProducts.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Same steps as dealersforcity for the nearby-dealer response, but it skips the list when the
     * layout has no recycler view.
     */
    private void dealersforlocation(AllDealerListNearByLocation model) {
        if (getView() == null) return;
        displayMap(model.getData());
        RecyclerView recyclerViewProducts = (RecyclerView) getView().findViewById(R.id.recycler_view);
        if (recyclerViewProducts != null) {
            recyclerViewProducts.setLayoutManager(new GridLayoutManager(getContext(), 1));
            recyclerViewProducts.setNestedScrollingEnabled(false);
            BookTestRideDealerListAdapter mAdapter = new BookTestRideDealerListAdapter(model.getData(), mSenderValue, getContext());
            recyclerViewProducts.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Loads a Google Static Maps image into mapImage with one red marker per dealer; null data
     * leaves the image unchanged.
     */
    private void displayMap(List<Datum> data) {
        if (data != null) {
            StringBuilder stringBuilder = new StringBuilder();
            for (Datum dealer : data) {
                // %7C is the URL-encoded vertical bar that separates the style from the point. Two
                // dealers at 18.5,73.8 and 18.6,73.9 give
                // &markers=color:red%7C18.5,73.8&markers=color:red%7C18.6,73.9.
                stringBuilder.append("&markers=color:red" + "%7C" + dealer.getLatitude() + "," + dealer.getLongitude());
                String markers = stringBuilder.toString();
                if (markers != null && markers.length() > 0) {
                    // The URL is rebuilt and loaded inside the loop, so the image is requested
                    // once per dealer with the markers gathered so far, and the last load carries
                    // all of them.
                    String googleAPIKey = Storage.getInstance().getString("EncryptedGoogleAPIKey");
                    if (googleAPIKey != null) {
                        try {
                            String googleAPI = "";

                            // A missing or empty stored key skips the map. A failed decryption is
                            // caught below and also leaves the image as it was.
                            if (!googleAPIKey.isEmpty()) {
                                googleAPI = AESUtils.decrypt(googleAPIKey);
                                // Fixed zoom 11.5 and a 480x300 roadmap. Each marker already
                                // starts with an ampersand, so the markers append straight onto
                                // the query.
                                String url = "https://maps.googleapis.com/maps/api/staticmap?" +
                                        "&zoom="
                                        + 11.5 +
                                        "&size=480x300&" +
                                        "sensor=false&" +
                                        "maptype=roadmap" +
                                        markers +
                                        "&key=" +
                                        googleAPI;
                                Picasso.with(getContext())
                                        .load(url)
                                        .into(mapImage);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }


    /**
     * Parses the stored provision and identity JSON and keeps them in fields for later city
     * requests. It then asks for the cities using the provision's City schema id and a bearer
     * token.
     */
    private void getAllCityList() {
        Gson gson = new Gson();
        Provision provision = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);
        identity_prop = gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class);
        whoAmI_prop = provision;
        BajajApplication.getmAPIService()
                .citylist(provision.getSchemaId("City"),"Bearer " + identity_prop.getAuthorization())
                .enqueue(new Callback<CityList>() {
                    @Override
                    public void onFailure(Call<CityList> call, Throwable t) {
                        // A failed request only prints the message, and the autocomplete then
                        // stays without suggestions.
                        System.out.println(t.getLocalizedMessage());
                    }

                    @Override
                    public void onResponse(Call<CityList> call, Response<CityList> response) {
                        // Both the HTTP status and the body's own success flag must hold before
                        // the suggestions are built.
                        if (response.isSuccessful() == true && response.body().getIsRequestSuccessfull() == true) {
                            setCityListData(response.body());
                        }
                    }
                });
    }

    /**
     * Asks for the chosen city's dealers for the current product. Without internet nothing is sent
     * and no dialog is shown, unlike SelectDealerApi.
     */
    private void getDealersListForCity(String cityName) {
        if (Utility.checkForInternet(getContext())) {
            BajajApplication.getmAPIService()
                    .dealerforcity(whoAmI_prop.getSchemaId("BusinessEntity"), "'" + cityName + "'", productCode,"Bearer " + identity_prop.getAuthorization())
                    .enqueue(new Callback<DealerList>() {
                        @Override
                        public void onFailure(Call<DealerList> call, Throwable t) {
                            System.out.println(t.getLocalizedMessage());
                        }

                        @Override
                        public void onResponse(Call<DealerList> call, Response<DealerList> response) {
                            // An HTTP failure and a body flagged unsuccessful each show a long
                            // toast naming the city. A successful response always redraws the list
                            // and map, even when empty, while dealerData only changes when dealers
                            // came back.
                            if (response.isSuccessful()) {
                                if (response.body().getIsRequestSuccessfull()) {
                                    dealersforcity(response.body());
                                    if (response.body().getData() != null && response.body().getData().size() > 0)
                                        dealerData = response.body().getData();
                                } else
                                    Toast.makeText(getContext(), "    No Dealers found for " + cityName + "   ", Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(getContext(), "   No Dealers found for city " + cityName + "   ", Toast.LENGTH_LONG).show();
                            }
                        }
                    });

        }
    }
    public BookNewTestRide_DealerFragment() {
    }

    /**
     * Stores productCode, sessionCode, both dealer lists and the sender value in static fields.
     * The rest of the class reads them from there rather than from the arguments, so a newer
     * instance changes what an older one sees.
     */
    public static BookNewTestRide_DealerFragment newInstance(String param1, String param2, String productCode,
                                                             String sessionCode,
                                                             List<Datum> preloadedDealer, String senderValue,
                                                             ArrayList<Datum> selectedDealer, FragmentManager fragmentManager) {
        BookNewTestRide_DealerFragment fragment = new BookNewTestRide_DealerFragment();
        BookNewTestRide_DealerFragment.productCode = productCode;
        BookNewTestRide_DealerFragment.sessionCode = sessionCode;
        BookNewTestRide_DealerFragment.preloadedDealers = preloadedDealer;
        BookNewTestRide_DealerFragment.selectedDealers = selectedDealer;
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        args.putString(productCode, productCode);
        args.putString(sessionCode, productCode);
        mSenderValue = senderValue;
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Fills the autocomplete with each city's display name in response order; a null data list or
     * a vanished view leaves it untouched.
     */
    private void setCityListData(CityList cityList) {
        if (getView() == null) return;
        if (cityList.getData() != null) {
            String[] cityListArray = new String[cityList.getData().size()];
            for (int counter = 0; counter < cityList.getData().size(); counter++) {
                cityListArray[counter] = cityList.getData().get(counter).getDisplayName();
            }
            ArrayAdapter<String> ad
                    = new ArrayAdapter<>(
                    getContext(),
                    R.layout.autocompletetextview_list_text,
                    cityListArray);
            AutoCompleteTextView cityNameTextView = (AutoCompleteTextView) getView().findViewById(R.id.citylist_rtr_New);
            // Suggestions appear after the first typed character.
            cityNameTextView.setThreshold(1);
            cityNameTextView.setAdapter(ad);

            cityNameTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Only picking a suggestion triggers the dealer request; typing a full name
                    // without selecting it does not.
                    String selectedItem = parent.getItemAtPosition(position) != null ? parent.getItemAtPosition(position).toString() : "";
                    getDealersListForCity(selectedItem);
                }
            });
        }

    }
    /**
     * Replaces the content of FrameId with the remaining-details fragment without adding to the
     * back stack. It passes the sender value, session code and selected dealers taken from the
     * static fields.
     */
    private void setDateTime() {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.FrameId, BookNewTestRide_RemainingDetailsFragment.newInstance("BookNewTestRide_RemainingDetailsFragment",
                "BookNewTestRide_RemainingDetailsFragment", mSenderValue, sessionCode, selectedDealers));
        transaction.commit();
    }
    /**
     * Opens the dealer map activity with the whole list serialized to JSON under the LIST extra. A
     * null or empty list opens nothing, which is the case until a request has returned dealers.
     */
    private void showDirections(List<Datum> datumList) {
        if (datumList != null && datumList.size() > 0) {
            Intent intent = new Intent(getActivity(), DealerMapsDetailsActivity_TestRide.class);
            List<Datum> dataList = new ArrayList<>();
            Gson gson = new Gson();
            intent.putExtra("LIST", gson.toJson(datumList));
            startActivity(intent);
        }
    }

    public void BigMapOpen(){
        showDirections(dealerData);
    }

    /**
     * Writes the stored feature name and sublocality into the city box as "FeatureName,
     * SubLocality". Setting text does not fire the item click listener, so no dealer request
     * follows.
     */
    public void CurrentLoactor(){

        cityAutoComplete.setText(Storage.getInstance().getString("FeatureName")
                + ", " +Storage.getInstance().getString("SubLocality"));

    }
    /**
     * Requests dealers near the stored coordinates for the current product. Without internet it
     * shows the internet dialog, and with either coordinate missing it does nothing.
     */
    public void SelectDealerApi(){
        try{
            if (Utility.checkForInternet(getContext())) {
                if (Storage.getInstance().getString("Latitude") != null &&
                        Storage.getInstance().getString("Longitude") != null) {
                    Gson gson = new Gson();
                    Provision provision = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);
                    final Identity identity = gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class);
                    try {
                        // A non-numeric stored coordinate throws NumberFormatException, which the
                        // catch below absorbs before any request is made.
                        double longitude = Storage.getInstance().getString("Longitude") != null ?
                                Double.parseDouble(Storage.getInstance().getString("Longitude")) : 0;

                        double latitude = Storage.getInstance().getString("Latitude") != null ?
                                Double.parseDouble(Storage.getInstance().getString("Latitude")) : 0;

                        // Longitude is passed before latitude; the fixed arguments 100000.0, 100
                        // and 0 go to the service as given.
                        BajajApplication.getmAPIService()
                                .getnearbyloactiondealer(
                                        provision.getSchemaId("BusinessEntity"), longitude, latitude,
                                        100000.0, 100, 0, productCode,
                                        "Bearer " + identity.getAuthorization())
                                .enqueue(new Callback<AllDealerListNearByLocation>() {
                                    @Override
                                    public void onFailure(Call<AllDealerListNearByLocation> call, Throwable t) {
                                        t.getMessage();
                                    }

                                    @Override
                                    public void onResponse(Call<AllDealerListNearByLocation> call, Response<AllDealerListNearByLocation> response) {
                                        // A successful response with a body redraws the list and
                                        // map. Error responses and onFailure leave the screen as
                                        // it was.
                                        if (response.isSuccessful() && response.body() != null) {
                                            dealersforlocation(response.body());
                                            if (response.body().getData() != null && response.body().getData().size() > 0)
                                                dealerData = response.body().getData();
                                        } else {
                                            response.errorBody();
                                        }
                                    }
                                });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            else {
                Utility.showInternetDialog(getContext());
            }
        } catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Converts density-independent pixels to whole pixels with the display density. At density
     * 1.5, 15 dp is 22.5 and rounds to 23 px.
     */
    public int dpToPx(int dp) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics));
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String mParam1 = getArguments().getString(ARG_PARAM1);
            String mParam2 = getArguments().getString(ARG_PARAM2);

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.booktestride_fragment_product_new, container, false);

        final Context context = getContext();
        // Both requests are asynchronous, and their callbacks run on the main thread only after
        // this method returns. That is why they can start before mapImage and the view exist; the
        // handlers check getView() in case the view is gone.
        SelectDealerApi();

        // The city list is only fetched when online. Offline there is no later attempt, so the
        // autocomplete stays empty.
        if (Utility.checkForInternet(getContext())) {
            getAllCityList();
        }
        mapImage = (ImageView) view.findViewById(R.id.googlemap_new);
        cityAutoComplete =
                (AutoCompleteTextView) view.findViewById(R.id.citylist_rtr_New);
        Button nextButton = (Button) view.findViewById(R.id.nextButton);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDateTime();
            }
        });

        currentLocatorButton = (ImageView) view.findViewById(R.id.currentLocator_new);
        currentLocatorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CurrentLoactor();
            }
        });

        // Tapping the map image opens the full dealer map built from dealerData.
        try {
            mapImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BigMapOpen();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onMenuItemSelected(View view, int position) {

    }

    @Override
    public void onMenuLongClick(View view, int position) {

    }
}
