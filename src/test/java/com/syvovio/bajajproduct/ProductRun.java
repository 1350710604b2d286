package com.syvovio.bajajproduct;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.syvovio.bajajconnect.AppRun;
import com.syvovio.bajajutil.util.Storage;


import backend.Store;
import org.robolectric.android.controller.ActivityController;


/** Steps the product and test-ride tests share: the way in from home, taps on list rows. */
final class ProductRun {
    private ProductRun() {
    }

    /** The seeded rider and her completed test ride (seed-products.json). */
    static final String ASHA = "14604435-b93d-5095-8e87-fa634751eaf8";
    static final String COMPLETED_RIDE = "448c34d0-1e25-5ee6-a110-7f4be6c933bb";

    /**
     * Puts the rider's interests, test rides and ride feedback back as seeded, so that what one
     * test books does not show in the next (the backend stand-in lives as long as the test JVM).
     */
    static void reset() throws Exception {
        Store store = AppRun.backend().store;
        store.docs("ProductInterest").values().removeIf(d -> ASHA.equals(Store.str(d, "CustomerId")));
        store.docs("Lead").values().removeIf(d -> ASHA.equals(Store.str(d, "CustomerId")) && !COMPLETED_RIDE.equals(Store.str(d, "DocumentId")));
        store.docs("Feedback").values().removeIf(d -> COMPLETED_RIDE.equals(Store.str(d, "ParentDocumentId")));
        store.document("Lead", COMPLETED_RIDE).remove("IsTestRideFeedbackGiven");
    }

    /** Stores a product interest of the rider in one model, at Deccan Two Wheelers. */
    static JsonObject addInterest(String itemId, String itemName) throws Exception {
        JsonObject line = new JsonObject();
        line.addProperty("ItemId", itemId);
        line.addProperty("ItemName", itemName);
        JsonArray lines = new JsonArray();
        lines.add(line);
        JsonObject interest = new JsonObject();
        interest.addProperty("CustomerId", ASHA);
        interest.addProperty("OrganizationId", "7c9c8099-6b10-5acf-a246-2fe5f7590d18");
        interest.addProperty("DocumentDate", "2026-01-05T10:00:00");
        interest.add("ItemDetails", lines);
        return AppRun.backend().store.create("ProductInterest", interest, ASHA);
    }

    /** Signs in, taps the home "Explore Product" tile and opens the products screen. */
    static Activity openProducts() throws Exception {
        return products().get();
    }

    /** The same, keeping the screen's controller (to pause and resume it as a user returns). */
    static ActivityController<? extends Activity> products() throws Exception {
        return tile(6);
    }

    /** Signs in (with the device location stored) and opens the home tile at position. */
    static ActivityController<? extends Activity> tile(int position) throws Exception {
        Activity home = AppRun.signIn("asha.rao@example.com", "Rider@123");
        // The device location a run supplies (the dealer lists are found near it).
        Storage.getInstance().setString("Latitude", "18.5204");
        Storage.getInstance().setString("Longitude", "73.8567");
        ActivityController<? extends Activity> screen = AppRun.launch(AppRun.tile(home, position));
        AppRun.settle(800);
        return screen;
    }

    /** The user comes back to a screen: it pauses and resumes, and its lists load again. */
    static void back(ActivityController<? extends Activity> screen) throws InterruptedException {
        screen.pause().resume();
        AppRun.settle(500);
    }

    /** The first view in the tree whose text is text. */
    static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
