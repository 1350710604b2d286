/*
 * Drives the signed-in home screen through Robolectric against the local backend from
 * AppRun.backend, checking the banner pager, the eight tiles, the feedback prompt, the chat and
 * call buttons and the stored device location. Several tests edit the backend's seed or store in
 * place before signing in, because home reads that data while it loads. Those tests undo the edit
 * in a finally block so later tests see the usual data. Each test signs in afresh and inspects
 * what home started through Robolectric's recorded intents and latest dialog.
 */
package com.syvovio.bajajconnect;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.syvovio.bajajconnect.activity.HomeActivity;
import com.syvovio.bajajutil.services.DeviceLocation;
import com.syvovio.bajajutil.util.Storage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen after sign-in, and the device location it stores for the other screens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class HomeTest {
    /**
     * Sign-in account for every test here; the backend store also looks up its contact record by
     * this key.
     */
    private static final String ASHA = "asha.rao@example.com";
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // A fresh handle per test; tests reach its store to seed data before sign-in and to undo
        // it afterwards.
        server = AppRun.backend();
        // Both location permissions are granted to the application before any test runs, so the
        // location code in home has permission when the location test feeds it a fix.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * Joins the texts of the showing dialog into the list's string form, or returns an empty
     * string when no dialog shows. The contains checks that use it therefore match substrings
     * across all texts, not whole entries.
     */
    private static String dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? AppRun.texts(dialog.getWindow().getDecorView()).toString() : "";
    }

    @Test
    public void homeShowsTheBannersAndEachTileFirstExplainsThenOpensItsScreen() throws Exception {
        Activity home = AppRun.signIn(ASHA, "Rider@123");
        // The pause lets home finish loading its banners and tiles before they are counted.
        AppRun.settle(500);
        assertEquals(3, ((ViewPager) home.findViewById(R.id.viewPager)).getAdapter().getCount());
        // Expected screen class for each tile in tile order; index i here must match tile position
        // i.
        String[] screens = {"com.syvovio.bajajservice.Activity.MyServiceListActivityMC",
                "com.syvovio.bajajservice.MyVehicle.MyVehicleActivity",
                "com.syvovio.bajajconnect.activity.SelfHelpNew",
                "com.syvovio.bajajdealer.activity.DealerLocatorActivity",
                "com.syvovio.bajajcommunity.activity.BikerCommunityActivity",
                "com.syvovio.bajajconnect.activity.RewardsActivity",
                "com.syvovio.bajajproduct.activity.ProductActivity",
                "com.syvovio.bajajfeedback_mc.activity.FeedbackActivity"};
        for (int i = 0; i < screens.length; i++) {
            // The label is read before any tap. findViewByPosition returns null for a row that is
            // not laid out, so this relies on all eight rows fitting the tall h1200dp screen.
            String label = ((TextView) ((RecyclerView) home.findViewById(R.id.recycler_view)).getLayoutManager()
                    .findViewByPosition(i).findViewById(R.id.txtMenu)).getText().toString();
            // First tap: only the tile's tip shows, no screen starts, and a flag keyed by the
            // tile's label is stored.
            AppRun.tap(home.findViewById(R.id.recycler_view), i);
            AppRun.settle(50);
            // Only the first tile's tip text is checked.
            if (i == 0) {
                assertTrue(AppRun.texts(home.getWindow().getDecorView())
                        .contains("Book a Service Appointment, Check Free Service Coupons, Service estimate & more."));
            }
            assertNull(label, shadowOf(home).getNextStartedActivity());
            assertTrue(label, Storage.getInstance().getBoolean(label));
            // A second tap on the same tile, now flagged as seen, starts its screen.
            AppRun.tap(home.findViewById(R.id.recycler_view), i);
            assertEquals(label, screens[i], AppRun.nextStarted(home).getComponent().getClassName());
        }
    }

    @Test
    public void rewardsTileOnlySaysComingSoonWhenTheProvisioningHasNoRewards() throws Exception {
        // The seed object is edited in place so home reads false when it loads after sign-in; the
        // finally block puts back true for later tests.
        JsonObject properties = server.store.seed.getAsJsonObject("properties");
        properties.addProperty("ShowRewards", "false");
        try {
            Activity home = AppRun.signIn(ASHA, "Rider@123");
            // Tile 5 is the rewards tile; two taps get past its tip, as in the tile loop above.
            AppRun.tap(home.findViewById(R.id.recycler_view), 5);
            AppRun.tap(home.findViewById(R.id.recycler_view), 5);
            AppRun.settle(100);
            assertTrue(dialogTexts().contains("Rewards Coming Soon"));
            assertNull(shadowOf(home).getNextStartedActivity());
        } finally {
            properties.addProperty("ShowRewards", "true");
        }
    }

    @Test
    public void aServiceDeliveredDaysAgoAsksForFeedback() throws Exception {
        JsonObject history = new JsonObject();
        // A date three days back, 3 × 24 × 3600 × 1000 = 259,200,000 ms before now, formatted as
        // local time without a zone.
        history.addProperty("DocumentDate", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH)
                .format(new Date(System.currentTimeMillis() - 3L * 24 * 3600 * 1000)));
        // A delivered service whose feedback is not given is what the prompt is expected to pick
        // up. Its organisation name feeds the prompt title checked below.
        history.addProperty("DocumentType", "Service");
        history.addProperty("Status", "Delivered");
        history.addProperty("IsFeedbackGiven", "false");
        history.addProperty("OrganizationName", "Shivaji Motors");
        JsonObject vehicle = new JsonObject();
        vehicle.add("ServiceHistory", new JsonArray());
        vehicle.getAsJsonArray("ServiceHistory").add(history);
        // The vehicle is stored as an Installbase document, and its generated id is what links it
        // to the contact.
        String ibid = server.store.create("Installbase", vehicle, null).get("DocumentId").getAsString();
        JsonObject contact = server.store.document("Contact", server.store.account(ASHA).contactId);
        // The contact's own vehicle list is kept so the finally block can restore it.
        JsonElement owned0 = contact.get("CustomerVehicle");
        JsonArray vehicles = new JsonArray();
        JsonObject owned = new JsonObject();
        owned.addProperty("IBID", ibid);
        vehicles.add(owned);
        // The contact's vehicle list now holds only the vehicle built above.
        contact.add("CustomerVehicle", vehicles);
        try {
            Activity home = AppRun.signIn(ASHA, "Rider@123");
            AppRun.settle(500);
            // After settling, the latest dialog is taken to be the feedback prompt.
            Dialog prompt = ShadowDialog.getLatestDialog();
            assertEquals("Bike Service at Shivaji Motors", ((TextView) prompt.findViewById(R.id.ratingText)).getText().toString());
            // Give feedback starts the feedback form, passing the document type as the
            // FeedbackType extra.
            prompt.findViewById(R.id.giveFeedback).performClick();
            Intent form = AppRun.nextStarted(home);
            assertEquals("com.syvovio.bajajfeedback_mc.activity.NewFeedbackActivity", form.getComponent().getClassName());
            assertEquals("Service", form.getStringExtra("FeedbackType"));
        } finally {
            // Removing and then re-adding restores the original value, or leaves the field absent
            // if the contact had none.
            contact.remove("CustomerVehicle");
            if (owned0 != null) contact.add("CustomerVehicle", owned0);
            server.store.docs("Installbase").remove(ibid);
        }
    }

    @Test
    public void sayHiOpensTheChatPageWhenTheProvisioningOffersIt() throws Exception {
        JsonObject properties = server.store.seed.getAsJsonObject("properties");
        // Switched on in the seed before sign-in so home offers the chat entry; reset to false
        // afterwards.
        properties.addProperty("ShowChatbotOnApp", "true");
        try {
            Activity home = AppRun.signIn(ASHA, "Rider@123");
            home.findViewById(R.id.btnSAYHIClick).performClick();
            // The started intent is opened as a real activity so the URL its web view loaded can
            // be read.
            Activity web = AppRun.open(AppRun.nextStarted(home));
            assertEquals("https://app.example/chat",
                    shadowOf((android.webkit.WebView) web.findViewById(R.id.webview_web)).getLastLoadedUrl());
        } finally {
            properties.addProperty("ShowChatbotOnApp", "false");
        }
    }

    @Test
    public void callUsOpensTheDialerWithTheNumber() throws Exception {
        Activity home = AppRun.signIn(ASHA, "Rider@123");
        // The call button first shows a dialog with the number; no dial intent starts yet.
        home.findViewById(R.id.btnCallUS).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("5550100100", ((TextView) dialog.findViewById(R.id.text_phone)).getText().toString());
        // Tapping the call row hands the number to the dialer as a tel: URI with ACTION_DIAL,
        // which opens the dialer without placing the call.
        dialog.findViewById(R.id.lnr_call).performClick();
        Intent dial = AppRun.nextStarted(home);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:5550100100", dial.getDataString());
    }

    @Test
    public void theDeviceLocationAndItsAddressAreStoredForTheOtherScreens() throws Exception {
        Activity home = AppRun.signIn(ASHA, "Rider@123");
        // Reflection reaches home's private tracker and that tracker's geocoder; renaming either
        // field breaks this test with NoSuchFieldException.
        Field tracker = HomeActivity.class.getDeclaredField("deviceLocation");
        Field geocoder = DeviceLocation.class.getDeclaredField("geocoder");
        tracker.setAccessible(true);
        geocoder.setAccessible(true);
        Address address = new Address(Locale.getDefault());
        address.setFeatureName("Shivaji Nagar");
        address.setSubLocality("Deccan Gymkhana");
        address.setLocality("Pune");
        address.setCountryName("India");
        // Robolectric's geocoder shadow now answers lookups with this one address, so the stored
        // place parts below come from it.
        shadowOf((Geocoder) geocoder.get(tracker.get(home))).setFromLocation(Collections.singletonList(address));
        // The fix is delivered to home, which geocodes it and writes the results to Storage; the
        // short settle lets that run.
        AppRun.fixInPune(home);
        AppRun.settle(50);
        Storage storage = Storage.getInstance();
        // Coordinates are stored as strings and compared as text. Locality is kept under CityName
        // and the country name under Country.
        assertEquals("18.5204", storage.getString("Latitude"));
        assertEquals("73.8567", storage.getString("Longitude"));
        assertEquals("Shivaji Nagar", storage.getString("FeatureName"));
        assertEquals("Deccan Gymkhana", storage.getString("SubLocality"));
        assertEquals("Pune", storage.getString("CityName"));
        assertEquals("India", storage.getString("Country"));
    }
}
