package com.syvovio.bajajcommunity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.syvovio.bajajconnect.AppRun;
import com.syvovio.bajajconnect.activity.HomeActivity;
import com.syvovio.bajajutil.services.DeviceLocation;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import backend.Store;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the community, ride and blog tests share: a rider of their own (no memberships yet), the
 * device in Pune, sign-in and the home tiles, the screens opened from the intents the app starts
 * (closed after the test), the organiser's new rides (taken away after the test, so that each test's
 * ride is the first upcoming one of its type) and the seeded communities and rides of
 * stubs/backend/seed-community.json.
 */
final class CommunityRun {
    static final String PUNE_RIDERS = "3b1d963f-279c-5561-bf2f-f43ba837f7ef";
    static final String ARJUN = "13f13ad3-eca5-53d0-b0d0-49dd71b6ae35";
    static final String ARJUN_EMAIL = "arjun.desai@example.com";
    static final int COMMUNITY_TILE = 4;

    final BackendServer server;
    final Store.Account rider;
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /** The rides this run created; they are taken away again after the test. */
    private final List<String> rides = new ArrayList<>();

    /** A new rider with no community or ride of their own. */
    CommunityRun(String firstName) throws Exception {
        server = AppRun.backend();
        String id = UUID.randomUUID().toString();
        rider = new Store.Account();
        rider.identityId = UUID.randomUUID().toString();
        rider.contactId = UUID.randomUUID().toString();
        rider.email = "rider-" + id.substring(0, 8) + "@example.com";
        rider.mobile = "9197" + id.replaceAll("[^0-9]", "").concat("00000000").substring(0, 8);
        rider.password = "Rider@123";
        rider.firstName = firstName;
        rider.lastName = "Rao";
        rider.verified = true;
        synchronized (server) {
            server.store.accounts.add(rider);
            server.store.addContact(rider);
        }
    }

    /** Signs in from the app's start with the device in Pune (its fix and address stored by home). */
    Activity home() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        Activity home = AppRun.signIn(rider.email, rider.password);
        Field tracker = HomeActivity.class.getDeclaredField("deviceLocation");
        Field geocoder = DeviceLocation.class.getDeclaredField("geocoder");
        tracker.setAccessible(true);
        geocoder.setAccessible(true);
        Address address = new Address(Locale.getDefault());
        address.setLocality("Pune");
        address.setCountryName("India");
        shadowOf((Geocoder) geocoder.get(tracker.get(home))).setFromLocation(Collections.singletonList(address));
        AppRun.fixInPune(home);
        AppRun.settle(300);
        return home;
    }

    /** Taps a home tile as a finger does (the first tap of a tile shows its tip) and opens its screen. */
    Activity tile(Activity home, int position) throws Exception {
        return settled(open(AppRun.tile(home, position)));
    }

    /** The leaving a device sends (IsActive "false"), sent from another device. */
    void leavesElsewhere(String schema, String id) throws Exception {
        JsonObject leave = new JsonObject();
        leave.addProperty("IsActive", "false");
        put(rider.email, schema, id, leave);
    }

    /** The community list from the home tile. */
    Activity communities() throws Exception {
        return tile(home(), COMMUNITY_TILE);
    }

    /** Opens the screen an intent names, as the system would; it is closed after the test. */
    Activity open(Intent intent) throws Exception {
        ActivityController<? extends Activity> controller = AppRun.launch(intent);
        opened.add(controller);
        AppRun.layout(controller.get());
        return controller.get();
    }

    /** Opens the next screen the activity starts, once its answers have arrived. */
    Activity next(Activity from) throws Exception {
        Intent intent = AppRun.nextStarted(from);
        if (intent == null) throw new AssertionError("no screen started from " + from);
        return settled(open(intent));
    }

    private static Activity settled(Activity activity) throws Exception {
        AppRun.settle(600);
        AppRun.layout(activity);
        return activity;
    }

    void close() {
        synchronized (server) {
            for (String ride : rides) server.store.docs("GroupEvents").remove(ride);
        }
        AppRun.close(opened);
    }

    /** A list laid out tall enough for all its rows. */
    static RecyclerView list(View root, int id) {
        RecyclerView rv = root.findViewById(id);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        return rv;
    }

    /** The view of a pager's page (its fragment is made once the pager has shown it or its neighbour). */
    static View page(Activity activity, int pagerId, int position) {
        android.support.v4.app.Fragment f = ((android.support.v4.app.FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + pagerId + ":" + position);
        if (f == null || f.getView() == null) throw new AssertionError("no page " + position);
        AppRun.layout(activity);
        return f.getView();
    }

    /** The view of a page of a pager inside a page of the screen's pager. */
    static View childPage(Activity activity, int pagerId, int position, int childPagerId, int childPosition) {
        android.support.v4.app.Fragment f = ((android.support.v4.app.FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + pagerId + ":" + position);
        android.support.v4.app.Fragment child = f.getChildFragmentManager().findFragmentByTag("android:switcher:" + childPagerId + ":" + childPosition);
        if (child == null || child.getView() == null) throw new AssertionError("no page " + position + "/" + childPosition);
        AppRun.layout(activity);
        return child.getView();
    }

    /** The upcoming rides of Pune Riders, from the rides tab of the joined community. */
    static Activity upcomingRides(CommunityRun run) throws Exception {
        Activity list = run.communities();
        row(list.getWindow().getDecorView(), R.id.recycler_biker_community, "Pune Riders").findViewById(R.id.community_cardview).performClick();
        Activity joined = run.next(list);
        ((android.support.v4.view.ViewPager) joined.findViewById(R.id.communityviewPager)).setCurrentItem(2);
        AppRun.settle(300);
        page(joined, R.id.communityviewPager, 2).findViewById(R.id.upcommingRides).performClick();
        return run.next(joined);
    }

    /** The texts of every row of a list. */
    static List<String> rows(View root, int id) {
        RecyclerView rv = list(root, id);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) texts.addAll(AppRun.texts(rv.getChildAt(i)));
        return texts;
    }

    /** The row of a list that shows the text. */
    static View row(View root, int id, String text) {
        RecyclerView rv = list(root, id);
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (AppRun.texts(rv.getChildAt(i)).contains(text)) return rv.getChildAt(i);
        }
        throw new AssertionError("no row " + text + " in " + rows(root, id));
    }

    /** The visible view that shows exactly this text, or null. */
    static View withText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The texts of the dialog on top, or an empty list. */
    static List<String> dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? AppRun.texts(dialog.getWindow().getDecorView()) : new ArrayList<>();
    }

    /** Idles the main looper until the condition holds, up to ten seconds. */
    static void settleUntil(BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) AppRun.settle(100);
    }

    /**
     * Posts a document to the backend as the account would from its own app (document/{schema}),
     * e.g. the organiser's new ride; returns the new document's id.
     */
    String post(String email, String schema, JsonObject body) throws Exception {
        return send(email, "POST", "document/" + server.store.schemaIds.get(schema), body).get("DocumentId").getAsString();
    }

    /** Updates a document as the account would from another device, e.g. leaving there. */
    void put(String email, String schema, String id, JsonObject changes) throws Exception {
        send(email, "PUT", "document/" + server.store.schemaIds.get(schema) + "/" + id, changes);
    }

    private JsonObject send(String email, String method, String path, JsonObject body) throws Exception {
        String token = UUID.randomUUID().toString();
        synchronized (server) {
            server.store.tokens.put(token, server.store.account(email));
        }
        HttpURLConnection http = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        http.setRequestMethod(method);
        http.setDoOutput(true);
        http.setRequestProperty("Authorization", "Bearer " + token);
        http.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = http.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = http.getInputStream()) {
            return new JsonParser().parse(new String(readAll(in), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** The rider is made a member of Pune Riders from another device (with 12000 km travelled). */
    String memberOfPuneRiders() throws Exception {
        JsonObject member = new JsonObject();
        member.addProperty("DisplayName", rider.firstName);
        member.addProperty("CityName", "Pune");
        member.addProperty("ContactId", rider.contactId);
        member.addProperty("KMTravelled", "12000");
        member.addProperty("CommunityId", PUNE_RIDERS);
        member.addProperty("IsActive", true);
        return post(rider.email, "GroupUser", member);
    }

    /** A ride of Pune Riders that the organiser Arjun creates, starting days from now. */
    String organiserCreatesRide(String name, String type, String from, int km, int days, int capacity) throws Exception {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH);
        long start = System.currentTimeMillis() + days * 86400000L;
        JsonObject ride = new JsonObject();
        ride.addProperty("DisplayName", name);
        ride.addProperty("Code", name.replace(" ", "").toUpperCase());
        ride.addProperty("EventType", type);
        ride.addProperty("RideFrom", from);
        ride.addProperty("RideTo", "Panshet");
        ride.addProperty("RideKm", km);
        ride.addProperty("EventStartDate", f.format(new Date(start)));
        ride.addProperty("EventEndDate", f.format(new Date(start + 6 * 3600000L)));
        ride.addProperty("EventCapacity", capacity);
        ride.addProperty("CommunityId", PUNE_RIDERS);
        ride.addProperty("LongDescription", "A morning ride to " + name + ".");
        ride.addProperty("Inclusions", "Breakfast at the dam");
        ride.addProperty("Exclusions", "Fuel and tolls");
        String id = post(ARJUN_EMAIL, "GroupEvents", ride);
        rides.add(id);
        JsonObject rider = new JsonObject();
        rider.addProperty("DisplayName", "Arjun");
        rider.addProperty("ContactId", ARJUN);
        rider.addProperty("GroupEventId", id);
        rider.addProperty("CityName", "Pune");
        rider.addProperty("KMTravelled", "42000");
        rider.addProperty("IsActive", true);
        post(ARJUN_EMAIL, "GroupEventUsers", rider);
        return id;
    }

    /** The rider joins the ride from another device. */
    String joinsRide(String ride) throws Exception {
        JsonObject entry = new JsonObject();
        entry.addProperty("DisplayName", rider.firstName + " " + rider.lastName);
        entry.addProperty("ContactId", rider.contactId);
        entry.addProperty("GroupEventId", ride);
        entry.addProperty("CityName", "Pune");
        entry.addProperty("IsActive", true);
        return post(rider.email, "GroupEventUsers", entry);
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** The documents of a schema whose field has the value. */
    List<JsonObject> docs(String schema, String field, String value) {
        List<JsonObject> out = new ArrayList<>();
        synchronized (server) {
            for (JsonObject d : server.store.docs(schema).values()) {
                if (d.has(field) && value.equals(d.get(field).getAsString())) out.add(d);
            }
        }
        return out;
    }
}
