package com.syvovio.bajajproduct;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvovio.bajajconnect.AppRun;
import com.syvovio.bajajutil.util.Storage;

import org.robolectric.Robolectric;

import backend.Store;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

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
        RecyclerView tiles = home.findViewById(com.syvovio.bajajconnect.R.id.recycler_view);
        tiles.scrollToPosition(position);
        AppRun.settle(100);
        Intent next = null;
        // The first tap on a tile shows its one-time hint; the next one opens it.
        for (int i = 0; i < 2 && next == null; i++) {
            tap(tiles, position);
            AppRun.settle(100);
            // Skip what home asked of the system meanwhile (the permission request).
            do {
                next = shadowOf(home).getNextStartedActivity();
            } while (next != null && next.getComponent() == null);
        }
        ActivityController<? extends Activity> screen = launch(next);
        AppRun.settle(800);
        return screen;
    }

    /** Opens the screen an intent names, as AppRun.open does, keeping its controller. */
    static ActivityController<? extends Activity> launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** The user comes back to a screen: it pauses and resumes, and its lists load again. */
    static void back(ActivityController<? extends Activity> screen) throws InterruptedException {
        screen.pause().resume();
        AppRun.settle(500);
    }

    /** A finger tap on the row at position, as RecyclerTouchListener sees it. */
    static void tap(RecyclerView list, int position) {
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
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
