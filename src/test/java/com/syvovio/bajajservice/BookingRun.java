package com.syvovio.bajajservice;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.syvovio.b2c.api.model.Datum;
import com.syvovio.bajajconnect.AppRun;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import backend.Store;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the booking, cost calculator, manual and tips tests share: a rider of their own with a copy
 * of the seeded Roadster 150 (stubs/backend/seed-booking.json), the device in Pune, sign-in and
 * the home tiles, and the screens opened from the intents the app starts (closed after the test).
 */
final class BookingRun {
    static final String SEEDED_VEHICLE = "6b7e069c-725d-5ab5-b700-f4699f1f5161";
    static final String SHIVAJI = "D1101";

    final BackendServer server;
    final String email, ibid, regNo;
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private Activity home;

    /** A new rider owning a copy of the seeded Roadster 150 under a registration number of its own. */
    BookingRun() throws Exception {
        server = AppRun.backend();
        String id = UUID.randomUUID().toString();
        Store.Account a = new Store.Account();
        a.identityId = UUID.randomUUID().toString();
        a.contactId = UUID.randomUUID().toString();
        a.email = "rider-" + id.substring(0, 8) + "@example.com";
        a.mobile = "9198" + id.replaceAll("[^0-9]", "").concat("00000000").substring(0, 8);
        a.password = "Rider@123";
        a.firstName = "Kavya";
        a.lastName = "Nair";
        a.verified = true;
        email = a.email;
        ibid = UUID.randomUUID().toString();
        regNo = "MH12BK" + id.replaceAll("[^0-9]", "").concat("0000").substring(0, 4);
        synchronized (server) {
            Store store = server.store;
            store.accounts.add(a);
            JsonObject contact = store.addContact(a);
            JsonObject vehicle = store.document("Installbase", SEEDED_VEHICLE).deepCopy();
            vehicle.addProperty("DocumentId", ibid);
            vehicle.addProperty("RegNo", regNo);
            vehicle.addProperty("Code", regNo);
            vehicle.addProperty("CustomerMobile", a.mobile);
            vehicle.addProperty("CustomerEmail", a.email);
            vehicle.addProperty("UserId", a.contactId);
            store.docs("Installbase").put(ibid, vehicle);
            JsonObject cv = store.document("Contact", "9b904f25-007e-509e-9ddb-802f986b76b4")
                    .getAsJsonArray("CustomerVehicle").get(0).getAsJsonObject().deepCopy();
            cv.addProperty("DocumentId", ibid);
            cv.addProperty("IBID", ibid);
            cv.addProperty("RegistrationNo", regNo);
            JsonArray vehicles = new JsonArray();
            vehicles.add(cv);
            contact.add("CustomerVehicle", vehicles);
        }
    }

    /** Signs in from the app's start with the device in Pune; returns the home screen. */
    Activity home() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        AppRun.fixInPune(RuntimeEnvironment.getApplication());
        home = AppRun.signIn(email, "Rider@123");
        AppRun.settle(300);
        return home;
    }

    /** Taps a home tile as a finger does (the first tap of a tile shows its tip) and opens its screen. */
    Activity tile(Activity home, int position) throws Exception {
        Activity screen = open(AppRun.tile(home, position));
        AppRun.settle(1200);
        return screen;
    }

    /** Opens the screen an intent names, as the system would; it is closed after the test. */
    Activity open(Intent intent) throws Exception {
        ActivityController<? extends Activity> controller = AppRun.launch(intent);
        opened.add(controller);
        AppRun.layout(controller.get());
        return controller.get();
    }

    /** Opens the next screen the activity starts. */
    Activity next(Activity from) throws Exception {
        Intent intent = AppRun.nextStarted(from);
        if (intent == null) throw new AssertionError("no screen started from " + from);
        return open(intent);
    }

    /** Closes the screens opened. */
    void close() throws Exception {
        AppRun.close(opened);
    }

    /** The first row of the list that is of the given holder type; null when none. */
    static <T extends RecyclerView.ViewHolder> T holder(Activity activity, int listId, Class<T> type) throws Exception {
        RecyclerView rv = activity.findViewById(listId);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(i);
            if (type.isInstance(h)) return type.cast(h);
        }
        return null;
    }

    /** The view of the row at position of a list on the screen, laid out (scrolled to when off screen). */
    static View row(Activity activity, int listId, int position) {
        AppRun.layout(activity);
        RecyclerView rv = activity.findViewById(listId);
        if (rv.findViewHolderForAdapterPosition(position) == null) {
            rv.scrollToPosition(position);
            AppRun.layout(activity);
        }
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps a field that opens a list dialog and picks the entry shown as text. */
    static void pick(Activity activity, int fieldId, String text) throws Exception {
        activity.findViewById(fieldId).performClick();
        AppRun.settle(400);
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.list_picklist_service);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (text.equals(((Datum) list.getAdapter().getItem(i)).getDisplayName())) {
                shadowOf(list).performItemClick(i);
                return;
            }
        }
        throw new AssertionError(text + " not offered");
    }

    /** Hands the caller the result of a screen it started, as the system does when that screen closes. */
    static void result(Activity caller, Activity finished) {
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /** The texts of the dialog shown last. */
    static List<String> dialogTexts() {
        return AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /** Idles the main looper until the condition holds, up to ten seconds. */
    static void settleUntil(BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) AppRun.settle(100);
    }
}
