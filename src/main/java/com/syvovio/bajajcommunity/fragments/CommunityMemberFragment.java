/*
 * Shows the members of one community as a searchable, paged list, and on request as clustered
 * markers on a map; a ViewSwitcher flips between the two views. onCreateView restores the stored
 * identity and provision, wires the buttons and asks for the first page. Each page reaches
 * setRecycler, which appends it to allData, rebuilds the adapter and installs the scroll and
 * search listeners that call GetListofCommunityMembers again. The map path fetches every member
 * location in one request, then getMapAsync leads to onMapReady, setUpClusterer, addItems and
 * CustomClusterRenderer. The paging fields pageOffset, isPageLoaded and isLoading are shared by
 * these listeners and the network callbacks.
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
import com.syvovio.b2c.api.model.RideDetailData;
import com.syvovio.bajajcommunity.R;
import com.syvovio.bajajcommunity.adapters.JoinedCommunityMembersAdapter;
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
 * Implements OnMapReadyCallback so that this fragment itself can be passed to getMapAsync once
 * member locations are loaded.
 */
public class CommunityMemberFragment extends BaseFragment implements OnMapReadyCallback {
    SearchView searchView;
    CommunityMemberFragment self;
    View rootView;
    RecyclerView memberRecyclerView;
    ImageView mapButton, listButton;
    ViewSwitcher memberSwitcher;
    private SupportMapFragment supportMapFragment;
    int itemCount;
    private Context mContext;
    private GoogleMap mMap, gmap;
    private MarkerOptions markerOptions;
    private ProgressDialog progressDialog;
    private ClusterManager<MyItem> mClusterManager;
    private List<Datum> communityMembersList;
    /**
     * Track which child of memberSwitcher is showing. Both start false, and the list is the first
     * child, so the list button does nothing until the map has been shown once.
     */
    private boolean islistclicked, ismapclicked;
    private String dealerName;
    private List<GroupEventUser> rideMemberList;
    private double src_latitude;
    private double src_longitude;
    private double dest_lat1;
    private double dest_long1;
    private int fromIndex = 0;
    private int toIndex = 49;
    private double[] locationData;
    private ClusterManager<MyItem> mRideClusterManager;
    private static List<GroupEventUser> rideMembers;
    static String savedCommunityName = "";
    String placeholder = "";
    private String longitude = "";
    private String latitude = "";
    /**
     * Accumulates every page fetched for the current query. It is reset to null whenever a new
     * search starts or the search text is cleared.
     */
    public List<Datum> allData;
    /**
     * pageOffset advances by 100 per extra page, matching pageSize. isPageLoaded makes the very
     * first request use offset 0. lastPageSize records the size of a short final page.
     */
    int pageSize = 100;
    int pageOffset = 0;
    boolean isPageLoaded;
    String searchQuery = "";
    boolean isLoading;
    Boolean isNoData;
    int lastPageSize = 1;
    /**
     * Filled from the "communityId" argument in onCreateView. Both the list request and the
     * location request filter on it.
     */
    private String savedCommunityIdForMembers = "";

    /**
     * Deserialized from Storage in onCreateView. Both network calls take the bearer token from
     * identity and the "GroupUser" schema id from provision.
     */
    Identity identity;
    Provision provision;


    /**
     * The name goes into a static field, so every instance shares it and the most recent call
     * wins. msg and the community id are stored in the arguments; onCreateView reads the id back.
     */
    public static CommunityMemberFragment newInstance(String msg, String communityId, RideDetailData rideData, String name, FragmentManager fragmentManager) {
        savedCommunityName = name;
        CommunityMemberFragment fragment = new CommunityMemberFragment();
        Bundle args = new Bundle();
        args.putString("msg", msg);
        args.putString("communityId", communityId);
        // The analytics event is posted each time an instance is built, before the fragment is
        // attached.
        BajajApplication.postAnalyticsActions("MC COMMUNITY DETAIL MEMBER LSIT CLICK EVENT", "MC COMMUNITY DETAIL MEMBER LSIT CLICK EVENT");
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            getActivity().getSupportFragmentManager().getFragments().size();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        self = this;
        Gson gson = new Gson();
        // Gson returns null for a null JSON string, so missing stored data leaves these fields
        // null. Later requests dereference them inside try blocks.
        String identityString = Storage.getInstance().getString("Identity");
        identity = gson.fromJson(identityString, Identity.class);
        String provisionString = Storage.getInstance().getString("ProvisionData");
        provision = gson.fromJson(provisionString, Provision.class);
        if (getArguments() != null) {
            savedCommunityIdForMembers = getArguments().getString("communityId");
        }
        // The layout holds the list, the map container R.id.community_map, and the search view;
        // all later findViewById calls rely on rootView.
        rootView = inflater.inflate(R.layout.community_joined_community_member_list, container, false);
        BajajApplication.postAnalyticsScreen(getActivity(), "MC COMMUNITY MEMBER SCREEN", "MC COMMUNITY MEMBER SCREEN");
        mapButton = (ImageView) rootView.findViewById(R.id.mapbutton);
        listButton = (ImageView) rootView.findViewById(R.id.listbutton);
        memberSwitcher = (ViewSwitcher) rootView.findViewById(R.id.memberswitcherid);
        searchView = (SearchView) rootView.findViewById(R.id.citylist);
        FrameLayout current_location = (FrameLayout) rootView.findViewById(R.id.current_location);
        // The map's built-in my-location button is disabled in onMapReady, so this frame is what
        // recentres the camera.
        current_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCurrentLocation();
            }
        });
        mapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    BajajApplication.postAnalyticsActions("MC COMMUNITY DETAIL MEMBER MAP CLICK EVENT", "MC COMMUNITY DETAIL MEMBER MAP CLICK EVENT");
                    // The location request is only sent while the list is showing. A second tap
                    // while the map is visible is ignored.
                    if (!ismapclicked) {
                        getMemberLocations();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        listButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!islistclicked) {
                    // showPrevious moves back to the list child, which is needed only when
                    // getMemberLocations has switched to the map with showNext.
                    if (ismapclicked) {
                        memberSwitcher.showPrevious();
                        islistclicked = true;
                        ismapclicked = false;
                        mapButton.setImageResource(R.drawable.ic_members_map_enable);
                        listButton.setImageResource(R.drawable.ic_members_list_disable);
                    }
                }
            }
        });
        // The first load uses the empty query, so the whole community is listed.
        this.GetListofCommunityMembers(searchQuery);
        return rootView;
    }

    private void getMemberLocations() {
        try {
            if (checkForInternet()) {
                showProgressDialogCustom();
                longitude = Storage.getInstance().getString("Longitude");
                latitude = Storage.getInstance().getString("Latitude");
                // A limit of 100000 with offset 0 asks for all member locations in one response
                // rather than paging them like the list.
                BajajApplication.getmAPIService().getCommunityMemberLocationList(provision.getSchemaId("GroupUser"), "Bearer " + identity.getAuthorization(), 100000, 0, savedCommunityIdForMembers).enqueue(new Callback<MyFeedbackList>() {
                    @Override
                    public void onResponse(Call<MyFeedbackList> call, retrofit2.Response<MyFeedbackList> response) {
                        hideProgressDialogCustom();
                        // The view switches to the map only when at least one member comes back.
                        // An empty or failed response leaves the list on screen.
                        if (response.isSuccessful() && response.body() != null && response.body().getIsRequestSuccessfull() && response.body().getData() != null && response.body().getData().size() > 0) {
                            communityMembersList = response.body().getData();
                            // supportMapFragment is set in onActivityCreated. The map callback
                            // then reaches onMapReady, which reads communityMembersList.
                            supportMapFragment.getMapAsync(self);
                            ismapclicked = true;
                            islistclicked = false;
                            memberSwitcher.showNext();
                            mapButton.setImageResource(R.drawable.ic_members_map_disable);
                            listButton.setImageResource(R.drawable.ic_members_list_enable);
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
        } catch (Exception e) {
            hideProgressDialogCustom();
            e.printStackTrace();
        }
    }


    public void GetListofCommunityMembers(String queryString) {
        try {
            if (checkForInternet()) {
                // isLoading stops overlapping requests from repeated scroll callbacks. It is
                // cleared when a request completes or fails, or when the search text is emptied.
                if (!isLoading) {
                    isLoading = true;
                    showProgressDialog();
                    if (isPageLoaded) {
                        // Example: the first call sends offset 0 because isPageLoaded is still
                        // false. setRecycler then sets isPageLoaded, so the next scroll-triggered
                        // call sends 100, then 200.
                        pageOffset = pageOffset + 100;
                    }
                    longitude = Storage.getInstance().getString("Longitude");
                    latitude = Storage.getInstance().getString("Latitude");
                    // Double.parseDouble throws for a null or empty stored coordinate. The catch
                    // below then hides the dialog and clears isLoading, so later calls are not
                    // blocked.
                    BajajApplication.getmAPIService().getListofCommunityMembers(provision.getSchemaId("GroupUser"), "Bearer " + identity.getAuthorization(), pageSize, pageOffset, savedCommunityIdForMembers, Double.parseDouble(latitude), Double.parseDouble(longitude), queryString).enqueue(new Callback<MyFeedbackList>() {
                        @Override
                        public void onResponse(Call<MyFeedbackList> call, Response<MyFeedbackList> response) {
                            hideProgressDialog();
                            isLoading = false;
                            // A successful response with an empty list still goes to setRecycler,
                            // which handles the no-results-for-search case.
                            if (response.isSuccessful() && response.body() != null && response.body().getIsRequestSuccessfull() && response.body().getData() != null) {
                                setRecycler(response.body());
                            }
                        }

                        @Override
                        public void onFailure(Call<MyFeedbackList> call, Throwable t) {
                            hideProgressDialog();
                            isLoading = false;
                        }
                    });
                }
            } else {
                showInternetDialog();
            }
        } catch (Exception e) {
            hideProgressDialog();
            isLoading = false;
            e.printStackTrace();
        }
    }

    public void showProgressDialogCustom() {
        // A dialog is created only when none exists, so repeated calls while it shows do not stack
        // dialogs.
        if (progressDialog == null && getActivity() != null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setCancelable(false);
            progressDialog.setMessage("loading");
            if (progressDialog != null && !progressDialog.isShowing()) {
                progressDialog.show();
            }
        }

    }

    public void hideProgressDialogCustom() {
        // Setting the field to null after dismissing lets the next showProgressDialogCustom create
        // a fresh dialog.
        if (progressDialog != null && progressDialog.isShowing() && progressDialog.getWindow() != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mContext = getActivity();
        // The map fragment is looked up in the activity's fragment manager by container id. It is
        // created and committed only if absent, so a recreated view reuses the existing map.
        FragmentManager fm = getActivity().getSupportFragmentManager();
        supportMapFragment = (SupportMapFragment) fm.findFragmentById(R.id.community_map);

        if (supportMapFragment == null) {
            supportMapFragment = SupportMapFragment.newInstance();
            fm.beginTransaction().replace(R.id.community_map, supportMapFragment).commit();
        }
    }

    @Override
    public void onMapReady(GoogleMap map) {
        try {
            this.gmap = map;
            // Check permissions to enable current location in map.
            if (ContextCompat.checkSelfPermission(mContext,
                    Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(mContext,
                    Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

                gmap.getUiSettings().setMyLocationButtonEnabled(false);
                gmap.setMyLocationEnabled(true);

                setUpClusterer(map);
                setCurrentLocation();
            } else {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setUpClusterer(GoogleMap googleMap) {
        try {
            // Zoom 3 gives a wide, continent-scale first view. setCurrentLocation, called right
            // after in onMapReady, may then animate to the stored position.
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(src_latitude, src_longitude), 3));
            mClusterManager = new ClusterManager<>(getContext(), googleMap);
            // Registering the manager as the camera-idle listener makes it recluster after every
            // pan or zoom. As the marker-click listener it receives taps on clusters.
            googleMap.setOnCameraIdleListener(mClusterManager);
            googleMap.setOnMarkerClickListener(mClusterManager);
            addItems();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setRecycler(MyFeedbackList feedFbackList) {

        try {
            if (feedFbackList.getData() != null && feedFbackList.getData().size() > 0) {
                isNoData = false;
                if (allData == null) {
                    allData = new ArrayList<>();
                }
                // On the first page allData becomes the response list itself, and later pages are
                // appended to it. Example: pages of 100 then 60 give 160 rows, and lastPageSize
                // becomes 60.
                if (allData != null && allData.size() == 0) {
                    allData = feedFbackList.getData();
                } else {
                    allData.addAll(feedFbackList.getData());
                }
                isPageLoaded = true;
                isLoading = false;
                if (feedFbackList.getData().size() < pageSize) {
                    lastPageSize = feedFbackList.getData().size();
                }

                memberRecyclerView = (RecyclerView) rootView.findViewById(R.id.memberlist_recycler_view);
                memberRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                // A new adapter is built over the whole accumulated list for every page, rather
                // than notifying the old adapter of inserted rows.
                RecyclerView.Adapter memberadapter = new JoinedCommunityMembersAdapter(allData, this);


                // Clearing first keeps only one scroll listener, bound to the latest page, so one
                // scroll to the bottom does not fire several loads.
                memberRecyclerView.clearOnScrollListeners();
                memberRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        LinearLayoutManager linearLayoutManager = LinearLayoutManager.class.cast(recyclerView.getLayoutManager());
                        int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                        itemCount = linearLayoutManager.getItemCount();

                        // Fires when the last row is visible. The next page is requested only if
                        // the page this listener was built for was full (100 rows); a shorter page
                        // is taken as the end.
                        if ((lastVisibleItemPosition + 1 >= itemCount)) {
                            if (feedFbackList.getData().size() == 100) {
                                GetListofCommunityMembers(searchQuery);
                            }
                        }
                    }
                });

                memberRecyclerView.setAdapter(memberadapter);
                memberadapter.notifyDataSetChanged();
                if (feedFbackList.getData() != null) {

                    // Scrolls to the first row of the newly added page. Example: 160 rows after a
                    // 60-row page gives position 100, so the reader stays where the new data
                    // starts.
                    memberRecyclerView.getLayoutManager().scrollToPosition(allData.size() - feedFbackList.getData().size());
                }

                // The search view is set up again on every page. This keeps the listeners current
                // but re-binds them each time.
                SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
                searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
                searchView.setMaxWidth(Integer.MAX_VALUE);
                EditText searchEditText = (EditText) searchView.findViewById(android.support.v7.appcompat.R.id.search_src_text);
                searchEditText.setTextColor(Color.parseColor("#333333"));
                searchEditText.setHintTextColor(Color.parseColor("#999999"));

                searchView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BajajApplication.postAnalyticsActions("MC COMMUNITY DETAIL MEMBER SEARCH CLICK EVENT", "MC COMMUNITY DETAIL MEMBER SEARCH CLICK EVENT");
                        searchView.setIconified(false);
                    }
                });
                searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

                    @Override
                    public boolean onQueryTextSubmit(String query) {
                        // A submitted query restarts paging from offset 0 with an empty
                        // accumulator, so results replace the old list instead of being appended
                        // to it.
                        allData = null;
                        pageOffset = 0;
                        isPageLoaded = false;
                        searchQuery = query;
                        GetListofCommunityMembers(searchQuery);
                        return false;
                    }

                    @Override
                    public boolean onQueryTextChange(String newText) {

                        // Only a fully cleared search box triggers a reload. isLoading is also
                        // cleared so the unfiltered reload is not blocked by a request still in
                        // flight.
                        if (newText != null && newText.equals("")) {
                            allData = null;
                            pageOffset = 0;
                            isPageLoaded = false;
                            searchQuery = "";
                            isLoading = false;
                            GetListofCommunityMembers(searchQuery);
                        }
                        return false;
                    }


                });
            }
            // Reached when a search returns no rows. The list is redrawn from what allData holds
            // plus the empty page; after a fresh search allData is null, so the list shows empty.
            if (feedFbackList.getData() != null && feedFbackList.getData().size() == 0 && !searchQuery.equals("")) {
                List<Datum> data = new ArrayList<>();
                if (allData != null) {
                    data.addAll(allData);
                    data.addAll(feedFbackList.getData());
                } else {
                    data.addAll(feedFbackList.getData());
                }

                RecyclerView memberRecyclerView = (RecyclerView) rootView.findViewById(R.id.memberlist_recycler_view);
                memberRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                RecyclerView.Adapter memberadapter = new JoinedCommunityMembersAdapter(data, this);
                memberRecyclerView.setAdapter(memberadapter);
                memberadapter.notifyDataSetChanged();
                if (feedFbackList.getData() != null) {

                    this.memberRecyclerView.getLayoutManager().scrollToPosition(allData.size() - lastPageSize);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private List<Datum> initializeList(Class<? extends Datum> clazz) {
        return new ArrayList<>();
    }

    private void addItems() {

        try {
            // The class argument is not used; the helper always returns a new empty list.
            List<Datum> items = this.initializeList(Datum.class);

            if (communityMembersList != null && communityMembersList.size() > 0) {
                for (Datum member : communityMembersList) {
                    // Members without both coordinates are skipped, so they never become map
                    // markers.
                    if (member.getLatitude() != null && member.getLongitude() != null) {
                        if (!member.getLatitude().equals("") && !member.getLongitude().equals("")) {
                            items.add(member);
                        }
                    }
                }
            }
            // Add a cluster item for every member with a known location.
            if (items != null && items.size() > 0) {
                for (Datum member : items) {
                    // Each marker gets an empty title and no snippet; only the position matters to
                    // clustering here.
                    mClusterManager.addItem(new MyItem("", member.getLatitude(), member.getLongitude()));
                }

                // The renderer is set after the items are added. cluster() then computes the
                // groups and draws them with the count icons.
                CustomClusterRenderer customClusterRenderer = new CustomClusterRenderer(getContext(), gmap, mClusterManager);
                mClusterManager.setRenderer(customClusterRenderer);
                mClusterManager.cluster();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setCurrentLocation() {
        try {
            String lngString = Storage.getInstance().getString("Longitude");
            String latString = Storage.getInstance().getString("Latitude");
            // Coordinates left at 0.0 are treated as unknown. A location of exactly 0 on either
            // axis therefore never moves the camera.
            double lat = 0.0, lng = 0.0;

            if (lngString != null && !lngString.equals("") && latString != null && !latString.equals("")) {
                lng = Double.parseDouble(lngString);
                lat = Double.parseDouble(latString);
            }

            // Example: stored "12.5" and "77.5" parse to non-zero values, so the camera animates
            // to that point at street-level zoom 15.
            if (lat != 0 && lng != 0) {
                LatLng gps = new LatLng(lat, lng);

                CameraPosition.Builder cameraPosition = new CameraPosition.Builder();
                cameraPosition.zoom(15);
                cameraPosition.target(gps);
                // Before onMapReady has run, gmap is null and the current-location tap does
                // nothing.
                if (gmap != null) {
                    gmap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition.build()));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A minimal ClusterItem whose position is fixed at construction. Title and snippet are
     * optional and carry Gson annotations for serialization.
     */
    public static class MyItem implements ClusterItem {
        @Expose
        @SerializedName("mTitle")
        private String mTitle;
        @Expose
        @SerializedName("mSnippet")
        private String mSnippet;
        private final LatLng mPosition;

        public MyItem(double lat, double lng) {
            mPosition = new LatLng(lat, lng);
        }

        public MyItem(String title, double lat, double lng) {
            mTitle = title;
            mPosition = new LatLng(lat, lng);
        }

        public MyItem(double lat, double lng, String title, String snippet) {
            mPosition = new LatLng(lat, lng);
            mTitle = title;
            mSnippet = snippet;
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
     * A non-static inner class, so each instance holds a reference to the enclosing fragment. It
     * changes only how grouped markers look.
     */
    public class CustomClusterRenderer extends DefaultClusterRenderer<MyItem> {

        private final Context mContext;
        private final IconGenerator mClusterIconGenerator;
        private ShapeDrawable mColoredCircleBackground;

        public CustomClusterRenderer(Context context, GoogleMap map,
                                     ClusterManager<MyItem> clusterManager) {
            super(context, map, clusterManager);

            mContext = context;

            // The icon generator is built from the application context so it does not hold the
            // activity.
            mClusterIconGenerator = new IconGenerator(mContext.getApplicationContext());
        }

        @Override
        protected void onBeforeClusterRendered(Cluster<MyItem> cluster, MarkerOptions markerOptions) {
            try {
                super.onBeforeClusterRendered(cluster, markerOptions);

                // The background is set on each render call before makeIcon, so every cluster icon
                // uses the same circle drawable.
                mClusterIconGenerator.setBackground(ContextCompat.getDrawable(mContext, R.drawable.mapcluster_background_circle));

                markerOptions.icon(BitmapDescriptorFactory.fromBitmap(mClusterIconGenerator.makeIcon(String.valueOf(cluster.getSize()))));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
