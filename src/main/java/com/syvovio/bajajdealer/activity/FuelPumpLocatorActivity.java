/*
 * Shows gas stations near a stored location as a filterable list and a static map image. On create
 * it reads the "ActivityFrom" extra to pick a style, then requests a Places nearby search through
 * Retrofit. On success, displayDealers fills the RecyclerView and wires the search box to the
 * adapter's filter, and displayMap builds the map image with one red marker per result. displayMap
 * also keeps the results in FuelPumpList, which a tap on the map image sends as JSON to
 * FuelPumpMapsDetailsActivity. The search text starts as the stored FeatureName and SubLocality,
 * and the location icon puts it back.
 */
package com.syvovio.bajajdealer.activity;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvovio.b2c.api.AESUtils;
import com.syvovio.b2c.api.APIService;
import com.syvovio.b2c.api.BajajApplication;
import com.syvovio.b2c.api.model.Nearbysearch;
import com.syvovio.b2c.api.model.Result;
import com.syvovio.bajajdealer.R;
import com.syvovio.bajajdealer.adapters.FuelPumpListAdapter;
import com.syvovio.bajajutil.activity.BaseActivity;
import com.syvovio.bajajutil.listeners.OnItemSelectedListener;
import com.syvovio.bajajutil.util.GridSpacingItemDecoration;
import com.syvovio.bajajutil.util.Storage;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * The interface methods onClick, onMenuItemSelected and onMenuLongClick have empty bodies; every
 * click that does something is wired in onCreate with its own anonymous listener.
 */
public class FuelPumpLocatorActivity extends BaseActivity implements OnItemSelectedListener,View.OnClickListener, Serializable {
    ImageView googleMapImageView;
    TextView backTextView;
    /**
     * Caller tag from the "ActivityFrom" extra, compared against "IB", "MC" and "PB" to choose
     * colours and passed on to the list adapter.
     */
    String activityFrom;
    private LinearLayout dealer_details;
    private ImageView img_google;
    /**
     * Assigned by setThemePB, displayDealers or currentlocatorfuel, whichever runs first;
     * currentlocatorfuel looks it up itself if it is still null.
     */
    private SearchView searchView;
    ImageView location;
    private static final int REQUEST_CALL = 1000;
    /**
     * Last search results, set only by displayMap for a non-null list; while null, a tap on the
     * map image does nothing because showDirections checks for null.
     */
    private List<Result> FuelPumpList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fuel_pump_main);

        backTextView = (TextView) findViewById(R.id.btn_back_text);
        backTextView.setText("Fuel pump locator");
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        img_google = (ImageView) findViewById(R.id.img_google);
        img_google.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenMap();
            }
        });
        // The launching intent must carry extras with an "ActivityFrom" string, since the value is
        // dereferenced here and in the equals checks below.
        activityFrom = getIntent().getExtras().getString("ActivityFrom");
        location =(ImageView) findViewById(R.id.location);
        location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              currentlocatorfuel();
            }
        });

        // This block and the next one change the window only on API 23 (M) or later; on older
        // devices the status bar keeps its default.
        if((activityFrom.equals("IB") || activityFrom.equals("MC"))) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().setStatusBarColor(getResources().getColor(R.color.white_pb));
            }
        }

        if(activityFrom.equals("PB")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().setStatusBarColor(getResources().getColor(R.color.black_pb));
            }
        }

        // This check ignores case, unlike the exact "PB" match above. It runs after location is
        // assigned at the top of onCreate, because setThemePB changes that icon.
        if (activityFrom.equalsIgnoreCase("PB")){
            setThemePB();

            // One object holding a fixed 1000x900 pixel size is shared by both the search frame
            // and the map image.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(1000, 900);
            FrameLayout frame = (FrameLayout) findViewById(R.id.searchview_frame_layout);

            googleMapImageView = (ImageView) findViewById(R.id.img_google);
            frame.setLayoutParams(params);
            googleMapImageView.setLayoutParams(params);
        }
        // The request runs only with a connection. Every path of getNearByFuelPump hides the
        // progress dialog shown here: both callback methods, the branch with no key and both catch
        // blocks.
        if (checkForInternet()) {
            showProgressDialog();
            getNearByFuelPump();
        } else {
            showInternetDialog();
        }
    }

    /**
     * Handler for a tap on the map image; it uses the list stored by displayMap.
     */
    private void OpenMap() {
        showDirections(FuelPumpList);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Builds a one-column list over the results and connects the search box to the adapter's
     * filter. A null list leaves the screen unchanged. It is called on each successful response,
     * before displayMap.
     */
    private void displayDealers(List<Result> results) {
        if (results != null) {
            RecyclerView recycler_view_fuel = (RecyclerView) findViewById(R.id.recycler_view_fuelpump);
            recycler_view_fuel.setLayoutManager(new GridLayoutManager(this, 1));
            recycler_view_fuel.addItemDecoration(new GridSpacingItemDecoration(1, dpToPx(4), true));
            recycler_view_fuel.setItemAnimator(new DefaultItemAnimator());
            recycler_view_fuel.setNestedScrollingEnabled(false);
            // The query listener below captures this adapter, so filtering always acts on the list
            // built here.
            FuelPumpListAdapter fuelpumplistadapter = new FuelPumpListAdapter(results, activityFrom);
            recycler_view_fuel.setAdapter(fuelpumplistadapter);

            SearchManager searchManager = (SearchManager)getSystemService(Context.SEARCH_SERVICE);
            searchView = (SearchView) findViewById(R.id.action_search);
            // The query becomes "FeatureName, SubLocality" without being submitted. The query
            // listener is attached only further down, so this prefill does not filter the list. A
            // missing key makes string concatenation write "null".
            searchView.setQuery(Storage.getInstance().getString("FeatureName") + ", " + Storage.getInstance().getString("SubLocality"),false);
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
            searchView.setMaxWidth(Integer.MAX_VALUE);


            // The icon and text field are reached inside the support SearchView by their appcompat
            // ids. The defaults are dark grey text, a lighter grey hint and an 11dp text size.
            ImageView searchIcon = (ImageView) searchView.findViewById(android.support.v7.appcompat.R.id.search_button);
            searchIcon.setImageResource(R.drawable.ic_search_locator_navy_small);
            EditText searchEditText = (EditText) searchView.findViewById(android.support.v7.appcompat.R.id.search_src_text);
            searchEditText.setTextColor(Color.parseColor("#333333"));
            searchEditText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,11);
            searchEditText.setHintTextColor(Color.parseColor("#999999"));
            searchEditText.setSelectAllOnFocus(true);

            // For "PB", the defaults just set are replaced with white text, a grey hint and the PB
            // search icon.
            if(activityFrom.equalsIgnoreCase("PB")) {
                searchEditText.setTextColor(getResources().getColor(R.color.white));
                searchEditText.setHintTextColor(getResources().getColor(R.color.grey_pb));
                searchIcon.setImageResource(R.drawable.ic_search_locator_pb);
            }

            // Both typing and submitting send the text to the adapter's filter. Returning false
            // lets the SearchView also carry out its own default handling.
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextChange(String newText) {
                    fuelpumplistadapter.getFilter().filter(newText);
                    return false;
                }

                @Override
                public boolean onQueryTextSubmit(String query) {
                    fuelpumplistadapter.getFilter().filter(query);
                    return false;
                }
            });
        }
    }

    /**
     * Stores the results and loads a static map into img_google. Each result adds
     * "&markers=color:red%7Clat,lng", where %7C is the URL-encoded pipe. For example, results at
     * (12.9, 77.6) and (13.0, 77.5) give
     * "&markers=color:red%7C12.9,77.6&markers=color:red%7C13.0,77.5".
     */
    private void displayMap(List<Result> results) {
        if (results != null) {
            FuelPumpList = results;
            StringBuilder dealerMarkers = new StringBuilder();

            for (Result r : results) {
                dealerMarkers.append("&markers=color:red%7C" + r.getGeometry().getLocation().getLat() + "," + r.getGeometry().getLocation().getLng());
            }
            String finalMarker = dealerMarkers.toString();
            // An empty result list leaves the marker string empty, and no image is loaded.
            if (finalMarker != null && finalMarker.length() > 0) {
                // The stored key is passed through AESUtils.decrypt before use. If the stored
                // value is null or empty, the map is skipped. Any exception from decrypting or
                // loading is printed, and the image stays as it was.
                String MapKey = Storage.getInstance().getString("EncryptedGoogleAPIKey");
                if (MapKey != null) {
                    try {
                        if (!MapKey.isEmpty())
                            Picasso.with(this).load("https://maps.googleapis.com/maps/api/staticmap?&zoom=11.5&size=800x400&sensor=false&maptype=roadmap" + finalMarker + "&key=" + AESUtils.decrypt(MapKey)).into(img_google);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            }
        }
    }

    /**
     * Builds a new Retrofit client on each call. It asks for places of type "gas_station" within
     * "1500" around the stored coordinates. The response callback hides the dialog and then shows
     * either the list and map or an error popup.
     */
    private void getNearByFuelPump(){
        try {
            // Read and connect timeouts are five minutes each, and connection failures are
            // retried.
            OkHttpClient client = new OkHttpClient.Builder().readTimeout(5, TimeUnit.MINUTES)
                    .connectTimeout(5, TimeUnit.MINUTES)
                    .retryOnConnectionFailure(true)
                    .followSslRedirects(true).build();
            // Lenient Gson accepts JSON that strict parsing would reject.
            Gson gson = new GsonBuilder()
                    .setLenient()
                    .create();
            // Retrofit resolves the endpoint paths against this base URL (the Places web service),
            // which needs its trailing slash.
            Retrofit retrofit = new Retrofit.Builder().baseUrl(BajajApplication.PLACES_URL)
                    .client(client)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build();
            // Retrofit tries converters in the order they were added, so String and primitive
            // types go to the scalars converter and the Nearbysearch body goes to Gson.
            APIService apiService = retrofit.create(APIService.class);
            // The stored latitude and longitude are joined with a comma, for example
            // "12.97,77.59".
            String latlong = Storage.getInstance().getString("Latitude") +","+ Storage.getInstance().getString("Longitude");
            String MapKey = Storage.getInstance().getString("EncryptedGoogleAPIKey");
            try {
                // With no stored key, no request is made and only the progress dialog is hidden.
                // The list and map stay empty and no error popup appears.
                if (MapKey != null && !MapKey.isEmpty())
                apiService.nearbysearch(latlong,"1500","gas_station",AESUtils.decrypt(MapKey)).enqueue(new retrofit2.Callback<Nearbysearch>() {
                            @Override
                            public void onResponse(Call<Nearbysearch> call, Response<Nearbysearch> response) {
                                hideProgressDialog();
                                if (response.isSuccessful()) {
                                    // The same results list goes first to the list view and then
                                    // to the map. The map step is what enables the tap that opens
                                    // directions.
                                    displayDealers(response.body().getResults());
                                    displayMap(response.body().getResults());
                                } else {

                                    // A response that is not successful, meaning a non-2xx HTTP
                                    // status, gets the same popup as a transport failure.
                                    ErrorpopupPB("  Unable to fetch nearby by Fuel Station  ");
                                }
                            }

                            @Override
                            public void onFailure(Call<Nearbysearch> call, Throwable t) {
                                hideProgressDialog();
                                // The failure reason goes only to standard output before the popup
                                // is shown.
                                System.out.println(t.getMessage() + " " + t.getLocalizedMessage());
                                ErrorpopupPB("  Unable to fetch nearby by Fuel Station  ");
                            }
                    });
                else
                    hideProgressDialog();

            } catch (Exception e) {
                // Covers exceptions thrown while decrypting the key or enqueuing the call.
                hideProgressDialog();
                ErrorpopupPB("  Unable to fetch nearby by Fuel Station  ");
                e.printStackTrace();
            }
        }catch (Exception e){
            // Covers exceptions thrown while building the HTTP client, Gson or Retrofit.
            hideProgressDialog();
            ErrorpopupPB("  Unable to fetch nearby by Fuel Station  ");
            e.printStackTrace();
        }
    }

    /**
     * Applies the dark "PB" styling: arial font, gradient background, dark boxes, PB icons, orange
     * back text and a search hint. It must run after setContentView and after location is
     * assigned, because it looks up views and changes the location icon.
     */
    private void setThemePB(){
        Typeface arial = ResourcesCompat.getFont(getApplicationContext(),R.font.arial);
        LinearLayout main_linear = (LinearLayout) findViewById(R.id.fuel_pump_main_layout);
        main_linear.setBackgroundResource(R.drawable.gradient_pb);
        backTextView.setTypeface(arial);

        FrameLayout backframe = (FrameLayout) findViewById(R.id.bg_box_white_widborder);
        backframe.setBackground(getResources().getDrawable(R.drawable.ic_bg_box_widborder_pb));

        CardView searchCard = (CardView) findViewById(R.id.product_search_by_city_dealer_cardview);
        searchCard.setCardBackgroundColor(getResources().getColor(R.color.blackText_pb));

        LinearLayout locatorLinear = (LinearLayout) findViewById(R.id.linearcurrentloactor);
        // Uses the location field, which onCreate assigns before calling this method.
        location.setImageResource(R.drawable.ic_location_pb);
        locatorLinear.setBackgroundResource(R.drawable.bg_box_black_corner);

        RecyclerView recycler_view = (RecyclerView) findViewById(R.id.recycler_view_fuelpump);
        recycler_view.setBackgroundColor(getResources().getColor(R.color.black_pb));

        FrameLayout frame = (FrameLayout) findViewById(R.id.searchview_frame_layout);
        frame.setBackgroundColor(getResources().getColor(R.color.blackText_pb));

        searchView = (SearchView)findViewById(R.id.action_search);
        searchView.setBackgroundColor(getResources().getColor(R.color.blackText_pb));
        // Here the search text and icon are found through the activity rather than through
        // searchView. For "PB", displayDealers later restyles the same views again.
        EditText searchEditText = (EditText) findViewById(android.support.v7.appcompat.R.id.search_src_text);
        searchEditText.setTextColor(getResources().getColor(R.color.white));
        searchEditText.setHintTextColor(getResources().getColor(R.color.grey_pb));

        ImageView searchIcon = (ImageView) findViewById(android.support.v7.appcompat.R.id.search_button);
        searchIcon.setImageResource(R.drawable.ic_search_locator_pb);
        ImageView backbutton=(ImageView) findViewById(R.id.btn_back);
        backbutton.setImageResource(R.drawable.ic_back_arrow_pb);
        TextView backtext = (TextView) findViewById(R.id.btn_back_text);
        backtext.setTextColor(getResources().getColor(R.color.orange_pb));
        searchEditText.setTextColor(getResources().getColor(R.color.white));
        searchEditText.setHint("Search by Dealer, State, City or Pin");
        // Replaces the colour set on frame earlier in this method with the bordered drawable; this
        // later call is the one that takes effect.
        frame.setBackground(getResources().getDrawable(R.drawable.ic_bg_box_widborder_pb));

        ImageView imageView = (ImageView) searchView.findViewById(android.support.v7.appcompat.R.id.search_close_btn);
        // The close icon drawable comes from a different module's R class.
        imageView.setImageResource(com.syvovio.bajajservice.R.drawable.ic_close_pb);

    }

    /**
     * Sends the whole list as one JSON string in the "LIST" extra. A null or empty list starts
     * nothing.
     */
    private void showDirections(List<Result> FuelPumpList) {
        if (FuelPumpList != null && FuelPumpList.size() > 0) {
            Intent in = new Intent(FuelPumpLocatorActivity.this, FuelPumpMapsDetailsActivity.class);
            ArrayList<Result> dealers = new ArrayList<Result>();
            Gson gson = new Gson();
            in.putExtra("LIST", gson.toJson(FuelPumpList));
            startActivity(in);
        }
    }



    @Override
    public void onMenuItemSelected(View view, int position) {

    }

    @Override
    public void onMenuLongClick(View view, int position) {

    }

    /**
     * Handler for the location icon; it resets the search text to the stored "FeatureName,
     * SubLocality" without submitting. Once displayDealers has attached its query listener, this
     * change also filters the list again.
     */
    public void currentlocatorfuel(){
        if (searchView == null)
            searchView = (SearchView) findViewById(R.id.action_search);
        searchView.setQuery(Storage.getInstance().getString("FeatureName")+", "+Storage.getInstance().getString("SubLocality"),false);
    }
}
