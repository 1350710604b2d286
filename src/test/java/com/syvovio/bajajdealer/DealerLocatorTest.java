/*
 * Drives the dealer locator opened from the home tile and as the PB and IB branches open it, and
 * provides the static helpers DealerLocatorRulesTest reuses: signing in with a stored location,
 * opening the locator, switching its ViewPager tabs, reading names from DealerListAdapter,
 * searching, fetching a Google map and recording Picasso image URLs. The tests check order by
 * distance, city and name search, the map screens, the call and directions intents, and the
 * feedback documents posted to the backend. Locations go into Storage before the locator opens,
 * since the lists are ordered from them.
 */
package com.syvovio.bajajdealer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;
import com.syvovio.b2c.api.model.Datum;
import com.syvovio.bajajconnect.AppRun;
import com.syvovio.bajajdealer.activity.DealerLocatorActivity;
import com.syvovio.bajajdealer.activity.DealerMapsActivity;
import com.syvovio.bajajdealer.activity.DealerMapsDetailsActivity;
import com.syvovio.bajajdealer.activity.NewFeedbackActivityDealer;
import com.syvovio.bajajdealer.adapters.DealerListAdapter;
import com.syvovio.bajajutil.util.Storage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import backend.BackendServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The dealer locator from the home tile (Domestic), and its PB and IB branches. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class DealerLocatorTest {
    /**
     * Parent organization id passed to the PB and IB locators and expected again on the feedback
     * intent.
     */
    static final String PARENT = "f23211bf-8cfa-4f7d-9613-cbb4fbebba8e";
    /** The device in Pune (Laxmi Road), as the location part stores it. */
    static final String LAT = "18.5204", LNG = "73.8567";

    /** Signs in and stores the device location as the app's location part does. */
    static Activity homeAt(String email, String lat, String lng) throws Exception {
        // Signs in with the shared test password; Storage is written afterwards, so the values
        // stored by sign-in do not replace these.
        Activity home = AppRun.signIn(email, "Rider@123");
        Storage.getInstance().setString("Latitude", lat);
        Storage.getInstance().setString("Longitude", lng);
        Storage.getInstance().setString("FeatureName", "Laxmi Road");
        Storage.getInstance().setString("SubLocality", "Budhwar Peth");
        return home;
    }

    /** Taps the home "Dealer Locator" tile (the first tap may show its tip) and opens the locator. */
    static DealerLocatorActivity locatorFromHome(Activity home) throws Exception {
        // Tile 3 is checked to read "Dealer Locator" before it is tapped, so a reordered tile list
        // fails here with a clear message.
        RecyclerView tiles = home.findViewById(com.syvovio.bajajconnect.R.id.recycler_view);
        assertEquals("Dealer Locator", ((TextView) tiles.findViewHolderForAdapterPosition(3).itemView
                .findViewById(com.syvovio.bajajconnect.R.id.txtMenu)).getText().toString());
        // tile gives the intent the tap started; no intent, or one for another screen, fails the
        // test at once.
        Intent i = AppRun.tile(home, 3);
        if (i == null || !i.getComponent().getClassName().equals(DealerLocatorActivity.class.getName())) {
            throw new AssertionError("the tile opened no dealer locator");
        }
        // The home tile opens the Domestic branch, unlike the PB and IB branches locatorFor opens.
        assertEquals("Domestic", i.getStringExtra("ActivityFrom"));
        DealerLocatorActivity locator = (DealerLocatorActivity) AppRun.open(i);
        AppRun.settle(600);
        return locator;
    }

    /** The locator as another module opens it for the IB or PB app. */
    static DealerLocatorActivity locatorFor(Activity from, String activityFrom) throws Exception {
        // Carries the branch name, the parent organization and FlagCard "True", the extras another
        // module adds when it opens the locator.
        DealerLocatorActivity locator = (DealerLocatorActivity) AppRun.open(new Intent(from, DealerLocatorActivity.class)
                .putExtra("ActivityFrom", activityFrom).putExtra("ParentOrganizationId", PARENT).putExtra("FlagCard", "True"));
        AppRun.settle(600);
        return locator;
    }

    /** The page of the locator's tab (0 the first). */
    static Fragment tab(DealerLocatorActivity locator, int index) throws Exception {
        ViewPager pager = locator.findViewById(R.id.viewpagerDealer);
        // The page is selected and settled first, so the fragment has a view that list() can
        // search.
        pager.setCurrentItem(index);
        AppRun.settle(50);
        return ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(index);
    }

    static RecyclerView list(Fragment page) {
        return page.getView().findViewById(R.id.recycler_viewDealer);
    }

    /**
     * Names are read only up to getItemCount, so after a filter only the rows the adapter shows
     * are listed, even if mData holds more.
     */
    static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        List<Datum> data = ((DealerListAdapter) list.getAdapter()).mData;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) names.add(data.get(i).getDisplayName());
        return names;
    }

    /** Submits a search in a tab's box and waits for the server, the filter and the map timer. */
    static void search(Fragment page, String text) throws Exception {
        ((SearchView) page.getView().findViewById(R.id.citylist)).setQuery(text, true);
        // Settles the server answer, then moves the main looper five seconds ahead for delayed
        // posts, then settles what those posts started.
        AppRun.settle(800);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        AppRun.settle(50);
    }

    /** The map the stand-in hands a map screen. */
    static GoogleMap map(FragmentActivity screen, int id) throws Exception {
        // Same pattern as the SOS map helper: the callback stores the map, and null comes back if
        // it has not run after settle.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(id)).getMapAsync(m -> map[0] = m);
        AppRun.settle(50);
        return map[0];
    }

    /**
     * Titles in the order getMarkers returns the markers.
     */
    static List<String> titles(GoogleMap map) {
        List<String> titles = new ArrayList<>();
        for (Marker m : map.getMarkers()) titles.add(m.getTitle());
        return titles;
    }

    /** Answers Picasso's loads from memory and keeps the URLs asked, as the image service would see them. */
    static List<String> recordImageRequests(Activity activity) throws Exception {
        // A synchronized list, because Picasso may call the handler on its own worker threads
        // while the test reads the list.
        List<String> urls = Collections.synchronizedList(new ArrayList<>());
        Picasso picasso = new Picasso.Builder(activity.getApplicationContext()).addRequestHandler(new RequestHandler() {
            @Override
            public boolean canHandleRequest(Request data) {
                urls.add(data.uri.toString());
                // Claiming every request that reaches this handler means load answers it, so
                // nothing is downloaded.
                return true;
            }

            @Override
            public Result load(Request request, int networkPolicy) {
                // A 4x4 ARGB bitmap reported as loaded from the network, enough for an ImageView
                // to show.
                return new Result(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), Picasso.LoadedFrom.NETWORK);
            }
        }).build();
        // Picasso's private static singleton is replaced by reflection, so app code that asks
        // Picasso for its shared instance gets this one; it must run before the screen that loads
        // images opens.
        Field singleton = Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, picasso);
        return urls;
    }

    @Test
    public void homeTileListsWorkshopsAndShowroomsNearestFirstWithTheirMap() throws Exception {
        Activity home = homeAt("asha.rao@example.com", LAT, LNG);
        List<String> images = recordImageRequests(home);
        DealerLocatorActivity locator = locatorFromHome(home);
        // Header and both tab titles of the Domestic branch.
        assertTrue(AppRun.texts(locator.getWindow().getDecorView()).containsAll(Arrays.asList("Dealer Locator", "Dealer", "ASD")));

        RecyclerView dealers = list(tab(locator, 0));
        // Five dealers ordered nearest first from Laxmi Road; the first row shows its distance
        // with one decimal.
        assertEquals(Arrays.asList("Shivaji Motors", "Deccan Two Wheelers", "Camp Bikes", "Aundh Riders", "Hadapsar Motors"), names(dealers));
        View first = dealers.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("1.0 Km away", ((TextView) first.findViewById(R.id.km_dealers)).getText().toString());
        assertEquals("1184/2 Jangli Maharaj Road", ((TextView) first.findViewById(R.id.addressDealerLine1)).getText().toString());
        // The row's actions carry the seeded captions (the locator's own text for Domestic is "Book Your Service").
        assertEquals("Book a Service", ((TextView) first.findViewById(R.id.bookserviceheading)).getText().toString());
        // The showroom tab sorts nearest first from the same point.
        assertEquals(Arrays.asList("Swargate Auto Service", "Kothrud Service Point", "Wakad Bike Care"), names(list(tab(locator, 1))));

        // Extra time for the image loads that start after the lists fill.
        AppRun.settle(300);
        String staticMap = null;
        // Iterates over a copy, since a synchronized list must not be walked unlocked while
        // workers may still add to it; the URL with a red marker at the first dealer's coordinates
        // (the "|" URL-encoded as %7C) is kept.
        for (String url : new ArrayList<>(images)) if (url.contains("markers=color:red%7C18.5236,73.8478")) staticMap = url;
        assertNotNull("static map asked", staticMap);
        assertTrue(staticMap, staticMap.startsWith("https://maps.googleapis.com/maps/api/staticmap?"));
        // The URL ends with the maps key parameter the app was configured with.
        assertTrue(staticMap, staticMap.endsWith("&key=local-maps-key-7f3a"));
    }

    @Test
    public void searchingACityListsItsDealersAndANameNarrowsThem() throws Exception {
        DealerLocatorActivity locator = locatorFromHome(homeAt("asha.rao@example.com", LAT, LNG));
        Fragment dealerTab = tab(locator, 0);
        // A city search replaces the nearby list with that city's dealers.
        search(dealerTab, "Mumbai");
        assertEquals(Arrays.asList("Dadar Service Hub", "Andheri Motorcycles"), names(list(dealerTab)));
        // A second query that names one of them narrows the list to that dealer.
        search(dealerTab, "Andheri");
        assertEquals(Collections.singletonList("Andheri Motorcycles"), names(list(dealerTab)));
    }

    @Test
    public void aDealerOpensOnItsMapAndTheDetailsMapAndCallAndDirectionsStartTheirIntents() throws Exception {
        DealerLocatorActivity locator = locatorFromHome(homeAt("asha.rao@example.com", LAT, LNG));
        RecyclerView dealers = list(tab(locator, 0));
        View row = dealers.findViewHolderForAdapterPosition(0).itemView;
        // Tapping the info area expands the row's details, where the action buttons sit.
        row.findViewById(R.id.dealer_info).performClick();
        assertEquals(View.VISIBLE, row.findViewById(R.id.dealer_details).getVisibility());

        // Directions: the dealer on its own map.
        row.findViewById(R.id.directions).performClick();
        Intent directions = shadowOf(locator).getNextStartedActivity();
        assertEquals(DealerMapsActivity.class.getName(), directions.getComponent().getClassName());
        DealerMapsActivity dealerMap = (DealerMapsActivity) AppRun.open(directions);
        GoogleMap map = map(dealerMap, R.id.map_dealer);
        assertEquals(Collections.singletonList("Shivaji Motors"), titles(map));
        // The marker and the camera both sit on the dealer's coordinates, within 1e-6 degrees.
        assertEquals(18.5236, map.getMarkers().get(0).getPosition().latitude, 1e-6);
        assertEquals(73.8478, map.getMarkers().get(0).getPosition().longitude, 1e-6);
        assertEquals(18.5236, map.getCameraPosition().target.latitude, 1e-6);

        // Call: the sales and service numbers, each dialled.
        row.findViewById(R.id.calldealerphone).performClick();
        // The call button shows a dialog with the dealer's sales and service numbers.
        Dialog numbers = ShadowDialog.getLatestDialog();
        assertEquals("02025531184", ((TextView) numbers.findViewById(R.id.txtSalesNumber)).getText().toString());
        assertEquals("9822011840", ((TextView) numbers.findViewById(R.id.txtServiceNumber)).getText().toString());
        // Tapping the sales icon dials the sales number with ACTION_DIAL.
        numbers.findViewById(R.id.imgSalesNumber).performClick();
        Intent dial = shadowOf(locator).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:02025531184", dial.getDataString());

        // The details map: every dealer found, one marker each.
        locator.findViewById(R.id.googlemap).performClick();
        Intent details = shadowOf(locator).getNextStartedActivity();
        assertEquals(DealerMapsDetailsActivity.class.getName(), details.getComponent().getClassName());
        GoogleMap all = map((DealerMapsDetailsActivity) AppRun.open(details), R.id.map_dealer);
        List<String> expected = new ArrayList<>();
        // The expected titles follow the locator's DealermaP in order, so the map must have
        // exactly one marker per entry.
        for (Datum d : locator.DealermaP) expected.add(d.getDisplayName());
        assertEquals(expected, titles(all));
        // Both a workshop and a showroom appear, so the details map holds the entries of both
        // tabs.
        assertTrue(titles(all).containsAll(Arrays.asList("Shivaji Motors", "Swargate Auto Service")));
    }

    @Test
    public void pbDealerFeedbackIsPosted() throws Exception {
        BackendServer server = AppRun.backend();
        // A different account signs in for the PB branch.
        Activity home = homeAt("ravi.kumar@example.com", LAT, LNG);
        DealerLocatorActivity locator = locatorFor(home, "PB");
        // The PB branch titles its tabs Workshops and Showrooms.
        assertTrue(AppRun.texts(locator.getWindow().getDecorView()).containsAll(Arrays.asList("Workshops", "Showrooms")));
        RecyclerView workshops = list(tab(locator, 0));
        assertEquals("Shivaji Motors", names(workshops).get(0));
        // The id of the first workshop, later expected on both the intent and the posted document.
        String dealerId = ((DealerListAdapter) workshops.getAdapter()).mData.get(0).getDocumentId();

        View row = workshops.findViewHolderForAdapterPosition(0).itemView;
        row.findViewById(R.id.dealer_info).performClick();
        row.findViewById(R.id.appfeedback).performClick();
        Intent next = shadowOf(locator).getNextStartedActivity();
        // The feedback intent carries the dealer's id and the parent organization.
        assertEquals(dealerId, next.getStringExtra("DealerID"));
        assertEquals(PARENT, next.getStringExtra("ParentOrganizationId"));
        NewFeedbackActivityDealer feedback = (NewFeedbackActivityDealer) AppRun.open(next);
        AppRun.settle(800);

        RecyclerView questions = feedback.findViewById(R.id.recycler_view);
        assertEquals(3, questions.getAdapter().getItemCount());
        for (int i = 0; i < 3; i++) {
            // Scrolling first makes the row lay out; findViewHolderForAdapterPosition returns null
            // for a row that has not been laid out.
            questions.scrollToPosition(i);
            AppRun.settle(30);
            ((RadioButton) questions.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.FeedbackQuestionYes)).setChecked(true);
        }
        ((RatingBar) feedback.findViewById(R.id.rating)).setRating(4);
        ((TextView) feedback.findViewById(R.id.newFeedbackRemarks)).setText("Quick and friendly");
        // The count is taken before sending, so exactly one new Feedback document is expected.
        int before = server.store.docs("Feedback").size();
        feedback.findViewById(R.id.SendFeedbackButton).performClick();
        AppRun.settle(800);

        assertEquals(before + 1, server.store.docs("Feedback").size());
        // The new document is read at index before, which assumes the store keeps documents in
        // insertion order.
        JsonObject posted = new ArrayList<>(server.store.docs("Feedback").values()).get(before);
        assertEquals(dealerId, posted.get("OrganizationId").getAsString());
        assertEquals(4.0, posted.get("FeedbackStarRating").getAsDouble(), 0);
        assertEquals("Quick and friendly", posted.get("Remarks").getAsString());
        JsonArray lines = posted.getAsJsonArray("FeedbackLines");
        assertEquals(3, lines.size());
        // A checked Yes radio button is posted as AnswerCode "YES".
        assertEquals("YES", lines.get(0).getAsJsonObject().get("AnswerCode").getAsString());
        assertTrue(AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Thank you!"));
    }

    @Test
    public void pbDealerFeedbackGoesToTheDealerPickedInTheSpinner() throws Exception {
        BackendServer server = AppRun.backend();
        Activity home = homeAt("ravi.kumar@example.com", LAT, LNG);
        DealerLocatorActivity locator = locatorFor(home, "PB");
        RecyclerView workshops = list(tab(locator, 0));
        List<Datum> data = ((DealerListAdapter) workshops.getAdapter()).mData;
        // Feedback is asked from the second workshop, not the first.
        View row = workshops.findViewHolderForAdapterPosition(1).itemView;
        row.findViewById(R.id.dealer_info).performClick();
        row.findViewById(R.id.appfeedback).performClick();
        NewFeedbackActivityDealer feedback = (NewFeedbackActivityDealer) AppRun.open(shadowOf(locator).getNextStartedActivity());
        AppRun.settle(800);

        // The spinner opens on the workshop the feedback was asked from; the rider picks another.
        Spinner dealers = feedback.findViewById(R.id.dealerList);
        // The spinner opens on the workshop the feedback came from, matched by display name.
        assertEquals(data.get(1).getDisplayName(), dealers.getSelectedItem());
        // getPosition finds the first workshop's name in the spinner's adapter, and setSelection
        // picks it.
        dealers.setSelection(((android.widget.ArrayAdapter<String>) dealers.getAdapter()).getPosition(data.get(0).getDisplayName()));

        RecyclerView questions = feedback.findViewById(R.id.recycler_view);
        for (int i = 0; i < questions.getAdapter().getItemCount(); i++) {
            questions.scrollToPosition(i);
            AppRun.settle(30);
            ((RadioButton) questions.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.FeedbackQuestionYes)).setChecked(true);
        }
        ((RatingBar) feedback.findViewById(R.id.rating)).setRating(3);
        int before = server.store.docs("Feedback").size();
        feedback.findViewById(R.id.SendFeedbackButton).performClick();
        AppRun.settle(800);

        assertEquals(before + 1, server.store.docs("Feedback").size());
        JsonObject posted = new ArrayList<>(server.store.docs("Feedback").values()).get(before);
        // The posted document carries the spinner's choice, not the workshop the feedback screen
        // was opened from.
        assertEquals(data.get(0).getDocumentId(), posted.get("OrganizationId").getAsString());
    }

    @Test
    public void ibListsTheDealersOfTheVehicleMakeNearestFirst() throws Exception {
        Activity home = homeAt("asha.rao@example.com", LAT, LNG);
        // The vehicle make is stored before the IB locator opens, and its list shows only that
        // make's dealers.
        Storage.getInstance().setString("VehicleMake", "Motorcycle");
        DealerLocatorActivity locator = locatorFor(home, "IB");
        // The IB branch shows its own list on the locator screen rather than in a ViewPager tab.
        RecyclerView list = locator.findViewById(R.id.recycler_view);
        assertEquals(View.VISIBLE, list.getVisibility());
        // Workshops and showrooms are merged into one list and sorted nearest first from the Pune
        // location.
        assertEquals(Arrays.asList("Shivaji Motors", "Deccan Two Wheelers", "Swargate Auto Service", "Camp Bikes",
                "Kothrud Service Point", "Aundh Riders", "Wakad Bike Care"), names(list));
        assertEquals(View.VISIBLE, locator.findViewById(R.id.product_search_by_city_dealer_layout).getVisibility());
    }
}
