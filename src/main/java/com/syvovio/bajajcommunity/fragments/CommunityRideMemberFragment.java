/*
 * Shows the members of one ride as a paged, searchable list and, on request, as clustered markers
 * on a Google map, switching between the two with a ViewSwitcher. onCreateView decodes the ride id
 * and a first page of members from the arguments and hands it to setRecycler; scrolling to the end
 * or submitting a search calls GetListofRideMembers, whose Retrofit callback feeds each page back
 * into setRecycler, which appends it to allRideMembersData and rebuilds the adapter. pageOffset,
 * pageLoaded and requestInProgress carry the paging state between those two methods. The map
 * button runs getMemberLocations, which stores the locations in the static memberLocations and
 * requests a SupportMapFragment with this fragment as callback, so onMapReady builds the cluster
 * manager from that list. Identity and Provision JSON read from Storage give the bearer token and
 * schema id for both requests.
 */
package com.syvovio.bajajcommunity.fragments;

import android.Manifest;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import com.syvovio.b2c.api.BajajApplication;
import com.syvovio.b2c.api.model.Datum;
import com.syvovio.b2c.api.model.GroupEventUser;
import com.syvovio.b2c.api.model.Identity;
import com.syvovio.b2c.api.model.MyFeedbackList;
import com.syvovio.b2c.api.model.Provision;
import com.syvovio.b2c.api.model.Ride;
import com.syvovio.bajajcommunity.R;
import com.syvovio.bajajcommunity.adapters.JoinedCommunityRideMembersAdapter;
import com.syvovio.bajajutil.util.Storage;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.google.maps.android.ui.IconGenerator;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the OnMapReadyCallback for its own map: getMemberLocations passes this instance to
 * getMapAsync, so onMapReady below runs once the map exists.
 */
public class CommunityRideMemberFragment extends BaseFragment implements OnMapReadyCallback {

    /**
     * Static, so the list from the latest location request is shared by every instance of this
     * fragment; addRideMembersItems reads it when the map becomes ready.
     */
    static List<Datum> memberLocations;

    /**
     * Set in onMapReady; until then it is null, which is why setCurrentLocation checks it before
     * moving the camera.
     */
    private GoogleMap gmap;



    View rootView;

    private Context mContext;
    int itemCount;
    private double src_latitude;
    private double src_longitude;
    /**
     * Rows the list adapter shows. setRecycler appends each new page to it, and a submitted or
     * cleared query sets it to null so the next page starts a fresh list.
     */
    public List<Datum> allRideMembersData;
    private List<Datum> communityMembersList;
    /**
     * ismapclicked is true while the map child of memberSwitcher is showing, islistclicked after
     * the list button has switched back. Both start false, so a list-button tap does nothing until
     * the map has been shown once.
     */
    private boolean islistclicked;
    private boolean ismapclicked;
    private String dealerName;
    private double[] locationData;
    Identity identity;
    Provision provision;
    private MarkerOptions markerOptions;
    private double dest_lat1;
    private double dest_long1;
    private GoogleMap mMap;

    ImageView mapButton;

    ImageView listButton;

    ViewSwitcher memberSwitcher;

    /**
     * refresh grows this 50-row window on each call; the start values 0 and 49 describe the first
     * 50 rows.
     */
    private int fromIndex = 0;

    private int toIndex = 49;
    /**
     * Client-side filter text set by the listeners that refresh installs; refresh only grows the
     * window while it is empty.
     */
    String searchQuery = "";
    private static List<GroupEventUser> rideMembers;
    private ClusterManager<MyItem> mRideClusterManager;
    private ClusterManager<MyItem> mClusterManager;
    Boolean recyclerReady;
    String rideId;
    /**
     * First page of members, decoded from the arguments in onCreateView.
     */
    List<Datum> sharedRideMembers;
    String sourceScreen = "";

    RecyclerView memberRecyclerView;
    SearchView searchView;
    CommunityRideMemberFragment selfFragment;
    boolean requestInProgress;
    /**
     * True once a non-empty page has arrived; GetListofRideMembers then advances pageOffset by
     * pageSize before sending, so the first request after a reset goes out at offset 0.
     */
    boolean pageLoaded;
    /**
     * Rows requested per page; the scroll listener asks for another page only when the page it was
     * built with held exactly this many rows.
     */
    int pageSize = 100;
    int pageOffset = 0;
    /**
     * Stored coordinates as strings, re-read from Storage before each request.
     * GetListofRideMembers parses them with Double.parseDouble, so a null or empty value throws
     * and ends in its catch block, which clears requestInProgress.
     */
    private String longitude = "";
    private String latitude = "";

    public CommunityRideMemberFragment() {
    }

    /**
     * rideId, sourceScreen and the member list go into the arguments, which onCreateView reads
     * back, so each instance keeps its own ride, also when the system re-creates it. A null
     * rideMembers leaves the first page empty.
     */
    public static CommunityRideMemberFragment newInstance(String message, String rideTitle, List<Datum> rideMembers, String sourceName
            , FragmentManager fm, String rideIdentification) {
        CommunityRideMemberFragment fragment = new CommunityRideMemberFragment();
        Bundle args = new Bundle();
        args.putString("msg", message);
        args.putString("rideId", rideIdentification);
        args.putString("sourceScreen", sourceName);
        args.putString("rideMembers", new Gson().toJson(rideMembers));
        // The source check tests for null first, so a null source name skips the analytics action
        // instead of throwing.
        if (sourceName!=null && sourceName.equals("RideExploreAdapter")) {
            BajajApplication.postAnalyticsActions("MC COMMUNITY DETAIL RIDE UPCOMING RIDE RIDE NAME EXPLORE RIDE MEMBER LIST CLICK EVENT",
                    "MC COMMUNITY DETAIL RIDE UPCOMING RIDE RIDE NAME EXPLORE RIDE MEMBER LIST CLICK EVENT");
        }
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Inflates the layout, restores ride id, source screen and first page from the arguments,
     * posts a screen event for the two known sources, and wires the buttons. The first page is
     * shown only when checkForInternet passes; otherwise the internet dialog appears and the list,
     * and with it the search listeners that setRecycler installs, stay unset.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.community_joined_community_member_list, container, false);
        // Kept so the anonymous Retrofit callback in getMemberLocations can pass this fragment to
        // getMapAsync.
        selfFragment = this;
        mContext = getActivity();
        rideId = getArguments().getString("rideId");
        sourceScreen = getArguments().getString("sourceScreen");
        // The anonymous TypeToken subclass keeps the generic List<Datum> type that erasure would
        // drop, so Gson builds Datum objects instead of maps.
        sharedRideMembers = new Gson().fromJson(getArguments().getString("rideMembers"), new TypeToken<List<Datum>>() {
        }.getType());
        if (sourceScreen!=null && sourceScreen.equals("JoinedRideTabAdapter")) {
            BajajApplication.postAnalyticsScreen(getActivity(), "MC COMMUNITY RIDE MEMBER AFTER JOIN SCREEN", "MC COMMUNITY RIDE MEMBER AFTER JOIN SCREEN");
        } else if (sourceScreen!=null && sourceScreen.equals("RideExploreAdapter")) {
            BajajApplication.postAnalyticsScreen(getActivity(), "MC COMMUNITY MEMBER BEFORE JOIN SCREEN", "MC COMMUNITY MEMBER BEFORE JOIN SCREEN");
        }

        Gson gson = new Gson();
        // Gson returns null for a null string, so without stored JSON identity or provision stays
        // null and the later getAuthorization or getSchemaId call throws into the caller's catch
        // block.
        identity = gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class);
        provision = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);

        mapButton = rootView.findViewById(R.id.mapbutton);
        listButton = rootView.findViewById(R.id.listbutton);

        memberSwitcher = rootView.findViewById(R.id.memberswitcherid);
        searchView = rootView.findViewById(R.id.citylist);

        FrameLayout currentLocation = rootView.findViewById(R.id.current_location);



        // Recentres the map on the stored location; the map's own location button is turned off in
        // onMapReady.
        currentLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setCurrentLocation();
            }
        });
        mapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    BajajApplication.postAnalyticsActions("MC COMMUNITY DETAIL RIDE UPCOMING RIDE RIDE NAME EXPLORE RIDE MEMBER MAP CLICK EVENT",
                            "MC COMMUNITY DETAIL RIDE UPCOMING RIDE RIDE NAME EXPLORE RIDE MEMBER MAP CLICK EVENT");
                    // A tap while the map is already showing is ignored; otherwise the locations
                    // are fetched again, and only a successful, non-empty reply switches to the
                    // map.
                    if (!ismapclicked) {
                        getMemberLocations();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        listButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // showPrevious returns the switcher to the list child; it runs only while the map
                // is showing, which keeps the switcher and both flags in step.
                if (!islistclicked) {

                    if (ismapclicked) {
                        memberSwitcher.showPrevious();
                        islistclicked = true;
                        ismapclicked = false;
                        mapButton.setImageResource(R.drawable.ic_members_map_disable);
                        listButton.setImageResource(R.drawable.ic_members_list_enable);
                    }
                }
            }
        });


        if (checkForInternet()) {
            setRecycler(sharedRideMembers);
        } else {
            showInternetDialog();
        }

        return rootView;
    }

    /**
     * Called through getMapAsync once the map exists. Clustering and the camera move run only when
     * fine or coarse location permission is granted, since setMyLocationEnabled throws a
     * SecurityException without one; with neither, no member markers are added.
     */
    @Override
    public void onMapReady(final GoogleMap googleMap) {
        try {
            gmap = googleMap;
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {
                // The built-in my-location button is hidden; the layout's current_location frame
                // calls setCurrentLocation instead.
                gmap.getUiSettings().setMyLocationButtonEnabled(false);
                gmap.setMyLocationEnabled(true);
                setUpRideClusterer(googleMap);
                setCurrentLocation();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }

    /**
     * Animates to the stored coordinates at zoom 15. A missing or empty string leaves both values
     * at 0, and the zero check then skips the move; the same check also skips any stored point
     * whose latitude or longitude is exactly 0. A non-numeric string throws NumberFormatException
     * into the catch.
     */
    private void setCurrentLocation() {
        try {
            double longitude = 0;
            double latitude = 0;

            String longitudeStr = Storage.getInstance().getString("Longitude");
            String latitudeStr = Storage.getInstance().getString("Latitude");

            if (longitudeStr != null && !longitudeStr.equals("") &&
                    latitudeStr != null && !latitudeStr.equals("")) {
                longitude = Double.parseDouble(longitudeStr);
                latitude = Double.parseDouble(latitudeStr);
            }

            if (longitude != 0 && latitude != 0) {
                LatLng startLocation = new LatLng(latitude, longitude);
                CameraPosition.Builder camera = new CameraPosition.Builder();
                camera.zoom(15);
                camera.target(startLocation);
                // gmap is null when the current-location button is tapped before any map has
                // loaded.
                if (gmap != null) {
                    gmap.animateCamera(CameraUpdateFactory.newCameraPosition(camera.build()));
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Cluster item for one member position. addRideMembersItems uses the title-first constructor
     * with an empty title, so getSnippet returns null for those items.
     */
    public static class MyItem implements ClusterItem {
        private final LatLng mPosition;
        @SerializedName("mTitle")
        @Expose
        private String mTitle;
        @SerializedName("mSnippet")
        @Expose
        private String mSnippet;

        public MyItem(double lat, double lng) {
            mPosition = new LatLng(lat, lng);
        }

        public MyItem(double lat, double lng, String title, String snippet) {
            mPosition = new LatLng(lat, lng);
            this.mTitle = title;
            this.mSnippet = snippet;
        }

        public MyItem(String title, double lat, double lng) {
            this.mTitle = title;
            this.mPosition = new LatLng(lat, lng);
        }


        @Override
        public LatLng getPosition() {
            return mPosition;
        }

        @Override
        public String getTitle() {
            return mTitle;
        }

        @Override
        public String getSnippet() {
            return mSnippet;
        }
    }

    /**
     * Copies members whose latitude and longitude are both non-null and non-empty from
     * memberLocations into a new list, adds one cluster item per member, then sets
     * CustomClusterRenderer and calls cluster() so the markers are drawn. Example: three members,
     * one with an empty latitude, give two items. A coordinate that is not a number throws
     * NumberFormatException, which stops the loop and skips the renderer and cluster() call.
     */
    private void addRideMembersItems() {
        try {
            List<Datum> itemList = initializeRideList(Datum.class);
            if (memberLocations != null) {
                if (memberLocations.size() > 0) {
                    for (Datum data : memberLocations) {
                        if (data.getLatitude() != null && data.getLongitude() != null
                                && !data.getLatitude().equals("") && !data.getLongitude().equals("")
                        ) {

                            itemList.add(data);
                        }
                    }
                }

            }

            // With no usable coordinates the manager keeps its default renderer and cluster() is
            // not called.
            if (itemList != null) {
                if (itemList.size() > 0) {

                    for (Datum member : itemList) {
                        CommunityRideMemberFragment.MyItem clusterItem;

                            clusterItem = new CommunityRideMemberFragment.MyItem("",
                                    Double.parseDouble(member.getLatitude().toString()), Double.parseDouble(member.getLongitude().toString()));


                        mRideClusterManager.addItem(clusterItem);
                    }

                    CustomClusterRenderer renderer = new CustomClusterRenderer(getContext(), gmap, mRideClusterManager);
                    mRideClusterManager.setRenderer(renderer);
                    mRideClusterManager.cluster();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns a new empty ArrayList on each call, so each map setup starts from an empty item
     * list.
     */
    private List<Datum> initializeRideList(Class<? extends Datum> dealerClass) {
        return new ArrayList<>();
    }

    /**
     * Builds a new cluster manager for the given map and registers it as the camera-idle and
     * marker-click listener, so it re-clusters when the camera stops and receives marker taps,
     * then fills it. onMapReady calls this on each map request, so each request gets a fresh
     * manager.
     */
    private void setUpRideClusterer(GoogleMap map) {
        try {
            double longitude = src_longitude;
            double latitude = src_latitude;
            // Places the camera at src_latitude and src_longitude at zoom 3; setCurrentLocation
            // then animates to the stored location at zoom 15 when one is present.
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 3));


            mRideClusterManager = new ClusterManager<CommunityRideMemberFragment.MyItem>(getContext(), map);
            map.setOnCameraIdleListener(mRideClusterManager);
            map.setOnMarkerClickListener(mRideClusterManager);
            addRideMembersItems();

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Requests the ride's member locations in one call with the constants 100000 and 0. On a
     * successful, non-empty reply it stores them in memberLocations, finds or creates the
     * SupportMapFragment in community_map, requests the map with this fragment as callback and
     * switches to the map view. An empty or failed reply leaves the list showing.
     */
    private void getMemberLocations() {

        try {
            if (checkForInternet()) {
                // Uses this fragment's own progressDialog pair rather than the showProgressDialog
                // used for paging; hideProgressDialogCustom closes it in onFailure, in the catch
                // block and in onResponse after the isAdded check.
                showProgressDialogCustom();
                longitude = Storage.getInstance().getString("Longitude");
                latitude = Storage.getInstance().getString("Latitude");
                Call<MyFeedbackList> result = BajajApplication.getmAPIService().getRideMemberLocationList(provision.getSchemaId("GroupEventUsers"),
                        "Bearer " + identity.getAuthorization(),
                        100000,
                        0,
                        rideId
                );
                result.enqueue(new Callback<MyFeedbackList>() {
                    @Override
                    public void onResponse(Call<MyFeedbackList> call, Response<MyFeedbackList> response) {
                        // Returns at once if the fragment was detached while the request ran,
                        // since getActivity would then return null.
                        if (!isAdded()) return;
                        hideProgressDialogCustom();
                        if (response.isSuccessful() && response.body() != null && response.body().getIsRequestSuccessfull()) {
                            if (response.body() != null) {

                                if (response.body().getData() != null && response.body().getData().size() > 0) {
                                    memberLocations = response.body().getData();
                                    // The map fragment is looked up by container id in the
                                    // activity's fragment manager and added only if absent, so
                                    // repeated map taps reuse one SupportMapFragment.
                                    FragmentManager fm = getActivity().getSupportFragmentManager();
                                    SupportMapFragment mapFrag = ((SupportMapFragment) fm.findFragmentById(R.id.community_map));
                                    if (mapFrag == null) {
                                        mapFrag = SupportMapFragment.newInstance();
                                        fm.beginTransaction().replace(R.id.community_map, mapFrag).commit();
                                    }
                                    // onMapReady runs for each request, rebuilding the cluster
                                    // manager from the newly stored memberLocations.
                                    mapFrag.getMapAsync(selfFragment);

                                    ismapclicked = true;
                                    islistclicked = false;
                                    // showNext moves to the map child; the flags and button images
                                    // change together with it.
                                    memberSwitcher.showNext();
                                    mapButton.setImageResource(R.drawable.ic_members_map_enable);
                                    listButton.setImageResource(R.drawable.ic_members_list_disable);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<MyFeedbackList> call, Throwable t) {
                        hideProgressDialogCustom();
                    }
                });
            } else {
                showInternetDialog();
            }
        } catch (Exception ex) {
            hideProgressDialogCustom();
            ex.printStackTrace();
        }
    }

    /**
     * Draws each cluster as the mapcluster_background_circle image with the member count as its
     * text; single items keep the library's default marker.
     */
    public static class CustomClusterRenderer extends DefaultClusterRenderer<MyItem> {
        private final Context mContext;
        private final IconGenerator mClusterIconGenerator;
        private ShapeDrawable mColoredCircleBackground;


        public CustomClusterRenderer(Context context, GoogleMap map,
                                     ClusterManager<MyItem> clusterManager) {
            super(context, map, clusterManager);
            mContext = context;
            // IconGenerator is given the application context, so it does not hold the context
            // passed in.
            mClusterIconGenerator = new IconGenerator(mContext.getApplicationContext());
        }


        @Override
        protected void onBeforeClusterRendered(Cluster<MyItem> cluster, MarkerOptions markerOptions) {
            try {
                // super sets the default cluster icon first, and the icon call below replaces it;
                // for example a cluster of 12 members shows "12".
                super.onBeforeClusterRendered(cluster, markerOptions);
                mClusterIconGenerator.setBackground(ContextCompat.getDrawable(mContext, R.drawable.mapcluster_background_circle));
                markerOptions.icon(BitmapDescriptorFactory.fromBitmap(mClusterIconGenerator.makeIcon(String.valueOf(cluster.getSize()))));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {

            getActivity().getSupportFragmentManager().getFragments().size();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Size of the last short page, one with fewer than pageSize rows; it starts at 1 and is
     * unchanged by full pages. The empty-search branch of setRecycler uses it for its scroll
     * position.
     */
    int lastBatchSize = 1;


    /**
     * Takes one page from the server or the arguments. A non-empty page is appended to
     * allRideMembersData, clears requestInProgress, sets pageLoaded, and rebuilds the adapter,
     * scroll listener and search listeners. An empty page while search text is set rebuilds the
     * adapter from the rows already held; an empty page with no search text changes nothing, and
     * requestInProgress stays set.
     */
    private void setRecycler(List<Datum> searchList) {
        try {
            if (searchList != null) {
                if (searchList.size() > 0) {
                    mContext = getActivity();
                    if (allRideMembersData == null) {
                        allRideMembersData = new ArrayList<>();
                    }
                    if (allRideMembersData.size() == 0) {
                        // When the list is empty, the incoming list object itself is kept, so
                        // later pages are added into that same object.
                        allRideMembersData = searchList;
                    } else {
                        allRideMembersData.addAll(searchList);
                    }
                    pageLoaded = true;
                    requestInProgress = false;
                    // Example: a page of 40 with pageSize 100 sets lastBatchSize to 40; a page of
                    // 100 leaves it as it was.
                    if (searchList.size() < pageSize) {
                        lastBatchSize = searchList.size();
                    }
                    recyclerReady = true;
                    memberRecyclerView = rootView.findViewById(R.id.memberlist_recycler_view);

                    memberRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

                    final JoinedCommunityRideMembersAdapter adapter = new JoinedCommunityRideMembersAdapter(allRideMembersData, this);

                    // Each non-empty page adds another scroll listener bound to that page; the
                    // requestInProgress check in GetListofRideMembers keeps them from sending more
                    // than one request at a time.
                    final List<Datum> finalSearchList = searchList;
                    memberRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener(){

                        @Override
                        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);

                            LinearLayoutManager linearLayoutManager = LinearLayoutManager.class.cast(recyclerView.getLayoutManager());
                            // Example: with 100 rows, itemCount-1 is 99, so the check passes as
                            // soon as row 99 is visible.
                            int lastPosition = linearLayoutManager.findLastVisibleItemPosition();
                            itemCount = linearLayoutManager.getItemCount();

                            // load the next page once the end is reached and the last page was full
                            if ((itemCount-1) <= lastPosition){
                                if (finalSearchList.size() == pageSize) {
                                    // Uses the searchText field as it is at scroll time, so paging
                                    // continues the active search.
                                    GetListofRideMembers(searchText);
                                }

                            }
                        }
                    });
                    memberRecyclerView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    if (searchList != null) {
                        // Scrolls to the first row of the page just added: with 140 rows held
                        // after a page of 40 that is position 100; for the first page it is 0.
                        memberRecyclerView.getLayoutManager().scrollToPosition(allRideMembersData.size() - searchList.size());
                    }
                    SearchManager searchManager =
                            (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
                    // The searchable info comes from the hosting activity's component name.
                    searchView.setSearchableInfo(
                            searchManager.getSearchableInfo(getActivity().getComponentName()));
                    searchView.setMaxWidth(Integer.MAX_VALUE);
                    // The inner EditText is found by the appcompat search_src_text id to recolour
                    // its text and hint.
                    EditText searchEditText = (EditText) searchView.findViewById(android.support.v7.appcompat.R.id.search_src_text);
                    searchEditText.setTextColor(Color.parseColor("#333333"));
                    searchEditText.setHintTextColor(Color.parseColor("#999999"));
                    searchView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BajajApplication.postAnalyticsActions("MC COMMUNITY DETAIL RIDE UPCOMING RIDE RIDE NAME EXPLORE RIDE MEMBER SEARCH CLICK EVENT",
                                    "MC COMMUNITY DETAIL RIDE UPCOMING RIDE RIDE NAME EXPLORE RIDE MEMBER SEARCH CLICK EVENT");
                            searchView.setIconified(false);
                        }
                    });

                    searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                        @Override
                        public boolean onQueryTextSubmit(String query) {
                            // A submitted query discards the loaded rows and restarts paging at
                            // offset 0 with the new text. requestInProgress is cleared so the new
                            // query is sent even after the last one ended on an empty page.
                            allRideMembersData = null;
                            pageOffset = 0;
                            pageLoaded = false;
                            searchText = query;
                            requestInProgress = false;
                            GetListofRideMembers(searchText);
                            return false;
                        }

                        @Override
                        public boolean onQueryTextChange(String newText) {
                            // Only clearing the field reloads; other typing waits for a submit.
                            // Clearing resets paging like a submit with empty text, so the
                            // unfiltered list reloads from offset 0.
                            if (newText != null) {
                                if (newText.equals("")) {
                                    allRideMembersData = null;
                                    pageOffset = 0;
                                    pageLoaded = false;
                                    searchText = "";
                                    requestInProgress = false;
                                    GetListofRideMembers(searchText);
                                }
                            }
                            return false;
                        }
                    });

                }


            }
            // Handles an empty page, such as a search with no matches; when search text is set the
            // adapter is rebuilt from a copy of allRideMembersData, which is null after a
            // submitted query, so no rows show.
            if (searchList != null){
                if (searchList.size() == 0){
                    if (!searchText.equals("")){

                        List<Datum> tempList = new ArrayList<>();
                        if (allRideMembersData != null){
                            tempList.addAll(allRideMembersData);
                        }
                        tempList.addAll(searchList);
                        RecyclerView resultRecyclerView = rootView.findViewById(R.id.memberlist_recycler_view);

                        resultRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

                        final JoinedCommunityRideMembersAdapter adapter = new JoinedCommunityRideMembersAdapter(tempList, this);
                        resultRecyclerView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        if (searchList != null) {
                            memberRecyclerView.getLayoutManager().scrollToPosition(allRideMembersData.size()-lastBatchSize);
                        }
                    }
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Grows the shown part of allRideMembersData by 50 rows per call, only while searchQuery is
     * empty. Example: from 0 and 49 the first call moves the window to 50 and 99 and shows rows 0
     * to 98; the next moves it to 100 and 149. Once fromIndex reaches the list size, calls change
     * nothing. The new adapter's query listeners filter through its Filter and set searchQuery, so
     * paging pauses while the field holds text.
     */
    public void refresh(List<Datum> searchList) {

        try {
            if (searchQuery.equals("")) {
                if (allRideMembersData != null) {
                    if (allRideMembersData.size() > 0) {

                        fromIndex = fromIndex + 50;
                        if (fromIndex < allRideMembersData.size()) {
                            toIndex = toIndex + 50;
                            List<Datum> shownMembers = new ArrayList<>();
                            if (toIndex < allRideMembersData.size()) {
                                // subList returns a view backed by allRideMembersData, not a copy,
                                // so the adapter shares that list's storage.
                                shownMembers = allRideMembersData.subList(0, toIndex);
                            } else {
                                shownMembers = allRideMembersData.subList(0, allRideMembersData.size());
                            }

                            final JoinedCommunityRideMembersAdapter adapter = new JoinedCommunityRideMembersAdapter(shownMembers, this);
                            memberRecyclerView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                            // The target is the shown size minus 56; with 99 rows shown the list
                            // scrolls to row 43.
                            memberRecyclerView.getLayoutManager().scrollToPosition(shownMembers.size() - 51 - 5);
                            SearchManager searchManager =
                                    (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
                            searchView.setSearchableInfo(
                                    searchManager.getSearchableInfo(getActivity().getComponentName()));
                            searchView.setMaxWidth(Integer.MAX_VALUE);
                            EditText searchEditText = (EditText) searchView.findViewById(android.support.v7.appcompat.R.id.search_src_text);
                            searchEditText.setTextColor(Color.parseColor("#333333"));
                            searchEditText.setHintTextColor(Color.parseColor("#999999"));
                            searchView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    BajajApplication.postAnalyticsActions("MC COMMUNITY DETAIL RIDE UPCOMING RIDE RIDE NAME EXPLORE RIDE MEMBER SEARCH CLICK EVENT",
                                            "MC COMMUNITY DETAIL RIDE UPCOMING RIDE RIDE NAME EXPLORE RIDE MEMBER SEARCH CLICK EVENT");
                                    searchView.setIconified(false);
                                }
                            });
                            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                                @Override
                                public boolean onQueryTextSubmit(String query) {
                                    searchQuery = query;

                                    adapter.getFilter().filter(query);
                                    return false;
                                }

                                @Override
                                public boolean onQueryTextChange(String newText) {
                                    searchQuery = newText;
                                    adapter.getFilter().filter(newText);
                                    return false;
                                }
                            });
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private ProgressDialog progressDialog;

    /**
     * Creates and shows a dialog only when none exists, so repeated calls show one; it cannot be
     * cancelled by the user while the request runs.
     */
    public void showProgressDialogCustom() {
        if (progressDialog == null && getActivity() != null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setCancelable(false);
            progressDialog.setMessage("loading");
            if (progressDialog != null && !progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
    }

    /**
     * Dismisses and drops the reference only while the dialog is showing and has a window;
     * afterwards showProgressDialogCustom can create a fresh one.
     */
    public void hideProgressDialogCustom() {
        if (progressDialog != null && progressDialog.isShowing() && progressDialog.getWindow() != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Text of the active server-side search, sent with every page request, including those started
     * by scrolling.
     */
    String searchText = "";

    /**
     * Requests one page of ride members, sending pageSize, pageOffset, the ride id, the stored
     * coordinates and the search text with a bearer token, and passes a non-null data list to
     * setRecycler. Example: after pages at offsets 0 and 100 have loaded, the next call moves
     * pageOffset to 200. Without a connection nothing is sent and the internet dialog shows
     * instead.
     */
    public void GetListofRideMembers(String searchString) {
        try {
            if (checkForInternet()) {

                // requestInProgress stops repeated end-of-list scroll events from sending
                // overlapping page requests. setRecycler clears it when a non-empty page arrives;
                // a failed or unsuccessful request, and a submitted or cleared query, clear it too.
                if (!requestInProgress) {
                    requestInProgress = true;
                    showProgressDialog();


                    if (pageLoaded) {
                        pageOffset = pageOffset + pageSize;
                    }
                    longitude = Storage.getInstance().getString("Longitude");
                    latitude = Storage.getInstance().getString("Latitude");
                    Gson gson = new Gson();
                    // Identity and provision are read again for each request, so a token stored
                    // since onCreateView is used.
                    identity = gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class);
                    provision = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);
                    BajajApplication.getmAPIService().getRideListMembers(provision.getSchemaId("GroupEventUsers"), pageSize,
                            pageOffset, rideId, Double.parseDouble(latitude), Double.parseDouble(longitude), searchString,
                            "Bearer " + identity.getAuthorization()).enqueue(new Callback<Ride>() {
                        @Override
                        public void onResponse(Call<Ride> call, Response<Ride> response) {
                            hideProgressDialog();
                            if (response.isSuccessful() && response.body() != null && response.body().getIsRequestSuccessfull()) {
                                if (response.body() != null) {
                                    if (response.body().getData() != null) {
                                        setRecycler(response.body().getData());
                                    }
                                }
                            } else {
                                // An unsuccessful HTTP status or a body reporting failure clears
                                // the guard so a later scroll or query can send a new request.
                                requestInProgress = false;
                            }
                        }

                        @Override
                        public void onFailure(Call<Ride> call, Throwable t) {
                            hideProgressDialog();
                            requestInProgress = false;
                            System.out.println(t.getLocalizedMessage());
                        }
                    });
                }

            } else {
                showInternetDialog();
            }
        } catch (Exception ex) {
            // Parse errors and missing identity or provision end here; the dialog is closed and
            // the guard cleared as on a failed request.
            hideProgressDialog();
            requestInProgress = false;
            ex.printStackTrace();
        }
    }
}
