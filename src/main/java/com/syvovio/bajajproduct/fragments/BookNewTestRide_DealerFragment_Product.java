/*
 * Lets the user pick a dealer for a test ride and then moves on to the next booking step. When the
 * view is created it asks for dealers near the stored coordinates and for the city list. A dealer
 * response fills a one-column RecyclerView and a static map image, and choosing a city fetches
 * that city's dealers instead. The search box filters the adapter, the map opens a full map
 * screen, and Next replaces this fragment only once a dealer list exists. newInstance must set the
 * static fields before use, and the city list call sets the identity and provision fields that
 * city queries read.
 */
package com.syvovio.bajajproduct.fragments;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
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
import com.syvovio.bajajproduct.activity.DealerMapsDetailsActivityProduct;
import com.syvovio.bajajproduct.adapters.BookTestRideDealerListAdapter;
import com.syvovio.bajajutil.listeners.OnItemSelectedListener;
import com.syvovio.bajajutil.util.Storage;
import com.syvovio.bajajutil.util.Utility;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link BookNewTestRide_DealerFragment_Product#newInstance} factory method to
 * create an instance of this fragment.
 */
public class BookNewTestRide_DealerFragment_Product extends Fragment implements OnItemSelectedListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Static, so the value set by newInstance is shared by every instance and outlives any one
     * fragment; it is passed on to each adapter and to the next fragment.
     */
    private static String mSenderValue;
    /**
     * Static organisation id from newInstance, sent with both the nearby and the per-city dealer
     * queries.
     */
    static String parentOrganizationId;

    static String secondaryValue;
    /**
     * Static products from newInstance, handed unchanged to the next fragment by setDateTime.
     */
    static List<Datum> productList;

    /**
     * Stays null until getAllCityList runs; getDealersListForCity reads its authorization for the
     * bearer header.
     */
    private Identity identity_prop;
    /**
     * Set together with identity_prop in getAllCityList; the per-city query takes its
     * BusinessEntity schema id from it.
     */
    private Provision whoAmI_prop;

    ImageView mapImage;
    AutoCompleteTextView cityAutoComplete;
    SearchView searchView;
    ImageView currentLocatorButton;
    Button callDealerButton;
    Button doneButton;
    TextView callTimingsText;
    TextView popupHeadingText;
    TextView popupContentText;
    ImageView popupIcon;
    /**
     * Most recent dealer list from the nearby query, a city query or a search; Next goes on only
     * when it is non-null and the map tap sends it to the map screen.
     */
    List<Datum> dealers;

    /**
     * Android recreates fragments through this constructor, so any setup must come from
     * newInstance's static fields, not from constructor arguments.
     */
    public BookNewTestRide_DealerFragment_Product() {
        // Required empty public constructor
    }


    /**
     * Shows a per-city result: it redraws the map markers and puts a new adapter on the list. It
     * returns at once if the view has been destroyed before the response arrives.
     */
    private void dealersforcity(DealerList dealerList) {
        if (getView() == null) {
            return;
        }

        //prepare List to display map
        displayMap(dealerList.getData());
        RecyclerView recyclerView = (RecyclerView) getView().findViewById(R.id.recycler_view);

        // A grid with span 1 gives a plain single-column list.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1));

        // Turning nested scrolling off lets an outer scrolling container scroll the list as one
        // piece.
        recyclerView.setNestedScrollingEnabled(false);

        BookTestRideDealerListAdapter mAdapter = new BookTestRideDealerListAdapter(dealerList.getData(), mSenderValue,getContext());
        recyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();


    }
    /**
     * Shows the nearby-dealer result and also sets up the search box, whose listeners use this
     * adapter. The callback runs after onCreateView has returned, so searchView has been assigned
     * by then.
     */
    private void dealersforlocation(AllDealerListNearByLocation dealerList) {
        if (getView() == null) {
            return;
        }

        //prepare List to display map
        displayMap(dealerList.getData());
        RecyclerView recyclerView = (RecyclerView) getView().findViewById(R.id.recycler_view);

        if (recyclerView != null) {

            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1));

            recyclerView.setNestedScrollingEnabled(false);

            final BookTestRideDealerListAdapter mAdapter = new BookTestRideDealerListAdapter(dealerList.getData(),mSenderValue,getContext());
            recyclerView.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();

            // Linking the SearchView to the activity's searchable configuration lets a submitted
            // query use the platform's search handling.
            SearchManager searchManager =
                    (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
            searchView.setSearchableInfo(
                    searchManager.getSearchableInfo(getActivity().getComponentName()));
            searchView.setMaxWidth(Integer.MAX_VALUE);
            ImageView icon = searchView.findViewById(android.support.v7.appcompat.R.id.search_button);

            // change color
            EditText searchEditText =  searchView.findViewById(android.support.v7.appcompat.R.id.search_src_text);
            // The hint and text colours and the 11dp size are applied to the SearchView's inner
            // text field, found by its appcompat id.
            searchEditText.setTextColor(Color.parseColor("#333333"));
            searchEditText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,11);
            searchEditText.setHintTextColor(Color.parseColor("#999999"));


            // Opening the search box fills in the last stored place as "FeatureName, SubLocality",
            // the same format CurrentLoactor and onCreateView use. It does so only when both parts
            // are stored.
            searchView.setOnSearchClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //load last location
                    if (Storage.getInstance().getString("FeatureName") != null
                            && Storage.getInstance().getString("SubLocality") != null) {
                        searchView.setQuery(Storage.getInstance().getString("FeatureName")
                                + ", " + Storage.getInstance().getString("SubLocality"), false);
                    }
                }
            });

            searchView.setOnCloseListener(new SearchView.OnCloseListener() {
                @Override
                public boolean onClose() {

                    // Returning false keeps SearchView's default close behaviour of clearing and
                    // collapsing the field.
                    return false;
                }
            });

            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {

                    // Both submit and every text change replace dealers with the adapter's search
                    // result, so Next and the map act on the filtered list. Returning false lets
                    // SearchView also run its default submit action.
                    dealers = mAdapter.organizationSearch(query);
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    dealers = mAdapter.organizationSearch(newText);
                    return false;
                }
            });


        }



    }



    /**
     * Builds the marker parameters for a static map image. On each pass it appends one marker and
     * requests an image with every marker added so far, so the last request carries all dealers. A
     * null list leaves the image unchanged.
     */
    private void displayMap(List<Datum> dealerList) {


        if(dealerList != null){

            StringBuilder markerString= new StringBuilder();


            for(Datum dealer:dealerList){

                // Example: dealers at (12.9, 77.5) and (13.0, 77.6) give
                // "&markers=color:red%7C12.9,77.5&markers=color:red%7C13.0,77.6". %7C is the URL
                // encoding of the pipe that separates a marker's style from its location.
                markerString.append("&markers=color:red%7C" + dealer.getLatitude()+","+dealer.getLongitude());

                String mapURL = markerString.toString();

                if (mapURL != null && mapURL.length() > 0) {

                    // The map key is stored encrypted and decrypted just before use. If it is
                    // missing or empty, no image is requested.
                    String  mEncryptedGoogleAPIKey = Storage.getInstance().getString("EncryptedGoogleAPIKey");
                    if (mEncryptedGoogleAPIKey != null)
                    {



                        try
                        {
                            if (!mEncryptedGoogleAPIKey.isEmpty())
                            {
                                // The marker string is appended to fixed zoom, size and map type
                                // parameters of the Google Static Maps API, and Picasso loads the
                                // result into mapImage.
                                mapURL = "https://maps.googleapis.com/maps/api/staticmap?&zoom=11.5&size=480x300&sensor=false&maptype=roadmap" + mapURL+"&key=" + AESUtils.decrypt(mEncryptedGoogleAPIKey);
                                Picasso.with(getContext()).load(mapURL).into(mapImage);
                            }

                        }
                        catch (Exception e)
                        {
                            // A failure while decrypting or building the URL is only logged, so
                            // the map is skipped and the list is unaffected.
                            e.printStackTrace();
                        }

                    }
                }

            }


        }
    }


    /**
     * Reads the provision and identity JSON from Storage, keeps both in fields for later city
     * queries, and requests the cities for the City schema. Only a successful HTTP response whose
     * body reports success fills the auto-complete.
     */
    private void getAllCityList()
    {
        Gson gson = new Gson();
        Provision whoAmI = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);
        identity_prop = gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class);
        whoAmI_prop = whoAmI;
        BajajApplication.getmAPIService().citylist(whoAmI.getSchemaId("City"), "Bearer " + identity_prop.getAuthorization()).enqueue(new Callback<CityList>() {

            @Override
            public void onFailure(Call<CityList> call, Throwable t) {
                // Network failures are only printed, so the city box simply gets no suggestions.
                System.out.println(t.getLocalizedMessage());

            }

            @Override
            public void onResponse(Call<CityList> call, Response<CityList> response) {
                if (response.isSuccessful()) {
                    if (response.body().getIsRequestSuccessfull()) {
                        setCityListData(response.body());
                    }


                }
            }
        });
    }


    /**
     * Asks for the dealers of the chosen city, with the name wrapped in single quotes: a city
     * named Springfield is sent as 'Springfield'. It needs the fields that getAllCityList sets,
     * and that call has already succeeded once a city can be chosen.
     */
    private void getDealersListForCity(final String cityName){


        // Without a connection nothing happens and no message is shown.
        if (Utility.checkForInternet(getContext())) {
            BajajApplication.getmAPIService().dealerforcity(whoAmI_prop.getSchemaId("BusinessEntity"), "'" + cityName + "'", parentOrganizationId, "Bearer " + identity_prop.getAuthorization()).enqueue(new Callback<DealerList>() {

                @Override
                public void onFailure(Call<DealerList> call, Throwable t) {
                    System.out.println(t.getLocalizedMessage());

                }

                @Override
                public void onResponse(Call<DealerList> call, Response<DealerList> response) {
                    if (response.isSuccessful()) {
                        // A body reporting failure and an unsuccessful HTTP status each show a
                        // long toast naming the city.
                        if (!response.body().getIsRequestSuccessfull()) {
                            Toast.makeText(getContext(), "    No Dealers found for " + cityName + "   ", Toast.LENGTH_LONG).show();
                        } else {

                            dealersforcity(response.body());
                            // dealers is updated only for a non-empty list, so an empty city
                            // result keeps the previous list for Next and the map even though the
                            // list on screen is replaced.
                            if(response.body().getData() != null && response.body().getData().size() >0 ){
                                dealers = response.body().getData();
                            }

                        }


                    } else {
                        Toast.makeText(getContext(), "   No Dealers found for city " + cityName + "   ", Toast.LENGTH_LONG).show();
                    }
                }

            });
        }


    }

    /**
     * Factory that stores the organisation id, description, products and sender value in static
     * fields shared by all instances, and puts the two params in the arguments bundle. Its
     * FragmentManager argument is not used.
     */
    public static BookNewTestRide_DealerFragment_Product newInstance(String param1, String param2,String parentOrganizationIdValue,String description, List<Datum> products,String senderKeyPass,FragmentManager fmanager) {
        BookNewTestRide_DealerFragment_Product fragment = new BookNewTestRide_DealerFragment_Product();
        parentOrganizationId = parentOrganizationIdValue;
        secondaryValue = description;
        productList = products;
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        args.putString(parentOrganizationId, parentOrganizationIdValue);
        args.putString(secondaryValue,parentOrganizationIdValue);
        mSenderValue = senderKeyPass;
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString(ARG_PARAM1);
            getArguments().getString(ARG_PARAM2);
        }
    }


    /**
     * Fills the city auto-complete with each city's display name, in the server's order. It stops
     * if the view is gone or the data is null.
     */
    private void setCityListData(CityList dlist) {
        if (getView() == null) {
            return;
        }
        if(dlist.getData()!= null){

            String[] cityList = new String[dlist.getData().size()];
            for(int i=0;i<dlist.getData().size();i++){
                cityList[i]=dlist.getData().get(i).getDisplayName();
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(),R.layout.autocompletetextview_list_text,cityList);

            AutoCompleteTextView cityView = (AutoCompleteTextView)getView().findViewById(R.id.citylist_rtr_New);

            // With a threshold of 1, suggestions appear after the first typed character.
            cityView.setThreshold(1);
            cityView.setAdapter(adapter);
            cityView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {

                    // A null item becomes an empty name, which is still sent as the query ''.
                    String selectedItem = parent.getItemAtPosition(position)!=null?parent.getItemAtPosition(position).toString():"";
                    getDealersListForCity(selectedItem);
                }
            });


        }
    }

    /**
     * Swaps this fragment for the remaining-details fragment in the FrameId container, passing the
     * sender value and description set by newInstance.
     */
    private void setDateTime() {

        FragmentManager manager = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // The next screen receives the products passed to newInstance, not the searched or
        // filtered dealers held in dealers.
        transaction.replace(R.id.FrameId, BookNewTestRide_RemainingDetailsFragment.newInstance("BookNewTestRide_RemainingDetailsFragment", "BookNewTestRide_RemainingDetailsFragment",mSenderValue, secondaryValue,productList));
        transaction.commit();





    }

    /**
     * Serialises the given dealers to JSON under the "LIST" extra and opens the map details
     * screen. Nothing happens for a null or empty list.
     */
    private void showDirections(List<Datum> selectedDealers) {
        if (selectedDealers != null && selectedDealers.size() > 0) {
            Intent intent = new Intent(getActivity(), DealerMapsDetailsActivityProduct.class);
            List<Datum> outletList = new ArrayList<>();

            Gson gson = new Gson();
            intent.putExtra("LIST", gson.toJson(selectedDealers));

            startActivity(intent);
        }

    }

    /**
     * Map tap handler; it opens whatever list dealers holds at that moment, so after a search it
     * shows only the matching dealers.
     */
    public void BigMapOpen()
    {



        showDirections(dealers);

    }

    /**
     * Puts the last stored place into the search box without submitting it; the query listener
     * still filters the list on that text change.
     */
    public void CurrentLoactor(){

        if (Storage.getInstance().getString("FeatureName") != null
                && Storage.getInstance().getString("SubLocality") != null) {
            searchView.setQuery(Storage.getInstance().getString("FeatureName")
                    + ", " + Storage.getInstance().getString("SubLocality"), false);
        }

    }
    /**
     * Asks for dealers near the coordinates in Storage. Without a connection it shows the internet
     * dialog, and it does nothing when either coordinate is missing.
     */
    public void SelectDealerApi(){
        try {
            if (Utility.checkForInternet(getContext())) {
                if(Storage.getInstance().getString("Latitude") != null && Storage.getInstance().getString("Longitude") != null){
                    Gson gson = new Gson();
                    Provision whoAmI = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);
                    Identity identity = gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class);

                    double   longitude =0 ,latitude=0;
                    try {
                        // The coordinates are stored as strings. A value that is not a number
                        // throws and is caught below, so no request is sent.
                        longitude = (Storage.getInstance().getString("Longitude") !=null)?Double.parseDouble(Storage.getInstance().getString("Longitude")):0;
                        latitude = (Storage.getInstance().getString("Latitude") !=null)?Double.parseDouble(Storage.getInstance().getString("Latitude")):0;

                        // Longitude is passed before latitude. The radius, count and offset values
                        // are sent exactly as written here.
                        BajajApplication.getmAPIService().getnearbyloactiondealer(whoAmI.getSchemaId("BusinessEntity"),longitude,latitude,100000.0,100,0,parentOrganizationId,"Bearer "+identity.getAuthorization()).enqueue(new Callback<AllDealerListNearByLocation>() {
                            @Override
                            public void onFailure(Call<AllDealerListNearByLocation> call, Throwable t) {
                                // A network failure, an unsuccessful status and an empty or null
                                // list all show errorPopup, whose Done button closes the activity.
                                errorPopup();
                            }

                            @Override
                            public void onResponse(Call<AllDealerListNearByLocation> call, Response<AllDealerListNearByLocation> response) {
                                if(response.isSuccessful()){
                                    if(response.body()!= null && response.body().getData()!= null && response.body().getData().size() >0 ) {

                                        // The list and map are drawn before dealers is set, and
                                        // both use the same response body.
                                        dealersforlocation(response.body());
                                        dealers = response.body().getData();

                                    }
                                    else {
                                        errorPopup();
                                    }

                                }
                                else{
                                    errorPopup();
                                }
                            }
                        });

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            } else {
                Utility.showInternetDialog(getContext());
            }
        }
        catch (Exception e){
            e.printStackTrace();

        }


    }

    /**
     * Multiplies dp by the display density and rounds; for example 10 dp at density 2.0 gives 20
     * px.
     */
    public int dpToPx(int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics()));
    }

    /**
     * Dialog for a failed or empty nearby search. It hides the call timing text and the call
     * button, and it reassigns the popup fields on every call.
     */
    public void errorPopup() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.test_ride_booked_new_popup, null);
        builder.setView(view);
        callDealerButton = (Button) view.findViewById(R.id.call_dealer_popup);
        doneButton = (Button) view.findViewById(R.id.ic_done);
        callTimingsText = (TextView) view.findViewById(R.id.call_timings);
        popupHeadingText = (TextView) view.findViewById(R.id.popupheading);
        popupContentText = (TextView) view.findViewById(R.id.popupcontent);
        popupIcon = (ImageView) view.findViewById(R.id.ICON);
        callTimingsText.setVisibility(View.GONE);
        callDealerButton.setVisibility(View.GONE);
        popupIcon.setImageResource(R.drawable.ic_error_white);
        popupHeadingText.setText(BajajApplication.APPLICATION_NAME);
        popupContentText.setText(" Sorry!!! no dealers found.  ");
        final AlertDialog dialog = builder.create();
        dialog.show();
        // The listener is attached after show(); it dismisses the dialog and then finishes the
        // host activity, which leaves the booking flow.
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                getActivity().finish();
            }
        });
    }
    /**
     * Same dialog as errorPopup, but with a message asking for Location Services, and Done only
     * dismisses it, so the user stays on this screen. Next shows it when dealers is still null.
     */
    public void errorPopup2() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.test_ride_booked_new_popup, null);
        builder.setView(view);
        callDealerButton = (Button) view.findViewById(R.id.call_dealer_popup);
        doneButton = (Button) view.findViewById(R.id.ic_done);
        callTimingsText = (TextView) view.findViewById(R.id.call_timings);
        popupHeadingText = (TextView) view.findViewById(R.id.popupheading);
        popupContentText = (TextView) view.findViewById(R.id.popupcontent);
        popupIcon = (ImageView) view.findViewById(R.id.ICON);
        callTimingsText.setVisibility(View.GONE);
        callDealerButton.setVisibility(View.GONE);
        popupIcon.setImageResource(R.drawable.ic_error_white);
        popupHeadingText.setText(BajajApplication.APPLICATION_NAME);
        popupContentText.setText(" Sorry!!! no dealers found. Please enable Location Services.");
        final AlertDialog dialog = builder.create();
        dialog.show();
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Starts both network requests before finding the views. Their callbacks run later on the main
     * thread, after this method has returned, so the views they use are assigned by then.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.booktestride_fragment_product_new, container, false);
        BajajApplication.postAnalyticsScreen(getActivity(),"MC BOOK TEST RIDE DEALER SCREEN","MC BOOK TEST RIDE DEALER SCREEN");
        getContext();
        SelectDealerApi();

        // The nearby search checks connectivity itself; the city list is requested only when a
        // connection exists.
        if (Utility.checkForInternet(getContext())) {
            getAllCityList();
        }

        mapImage = (ImageView) view.findViewById(R.id.googlemap_new);
        cityAutoComplete = (AutoCompleteTextView)view.findViewById(R.id.citylist_rtr_New);
        searchView = view.findViewById(R.id.citylist_product_dealer_selector);

        // Shows the last stored place in the search box at start, in the same "FeatureName,
        // SubLocality" format as the other callers.
        if (Storage.getInstance().getString("FeatureName") != null
                && Storage.getInstance().getString("SubLocality") != null) {
            searchView.setQuery(Storage.getInstance().getString("FeatureName")
                    + ", " + Storage.getInstance().getString("SubLocality"), false);
        }

        Button nextButton = (Button) view.findViewById(R.id.nextButton);
        nextButton.setOnClickListener(new View.OnClickListener() {
                                          @Override
                                          public void onClick(View view) {

                                              // Next needs some dealer list from the nearby query,
                                              // a city query or a search; a null list shows
                                              // errorPopup2 instead of moving on.
                                              if(dealers != null) {
                                                  setDateTime();
                                              }
                                              else{

                                                  errorPopup2();
                                              }

                                          }
                                      }
        );

        currentLocatorButton = (ImageView) view.findViewById(R.id.currentLocator_new);
        currentLocatorButton.setOnClickListener(new View.OnClickListener() {
                                          @Override
                                          public void onClick(View view) {

                                                CurrentLoactor();

                                          }
                                      }
        );

        try {

            // The map image opens the full map screen through BigMapOpen.
            mapImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    BigMapOpen();

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Required by OnItemSelectedListener and left empty, so menu selections and long clicks have
     * no effect here.
     */
    @Override
    public void onMenuItemSelected(View view, int position) {

    }

    @Override
    public void onMenuLongClick(View view, int position) {

    }
}
