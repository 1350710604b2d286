package com.syvovio.bajajfeedback_mc;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.syvovio.bajajconnect.AppRun;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import backend.Store;

import static org.robolectric.Shadows.shadowOf;

/** Steps the feedback and concern tests share: the seeded riders, the way in from home, taps. */
public final class FeedbackRun {
    private FeedbackRun() {
    }

    /** The riders of seed-feedback.json (password Rider@123) and the documents named there. */
    public static final String MEERA = "meera.iyer@example.com", ARJUN = "arjun.nair@example.com";
    public static final String MEERA_ID = "c12e768f-d9d2-51b5-9e73-422f12cc3ee2", ARJUN_ID = "db77f488-342a-5461-bc49-efae334c59f5";
    public static final String ROADSTER = "be400c06-0d5f-5522-a8a3-af37b3afdff9", RIDGELINE = "88ee4dd6-bcef-5f8c-90c5-760ad922aaf9";
    public static final String SERVICE_VISIT = "977d5089-4bc4-5a75-91ff-74389279cad3", PURCHASE = "7d56ede4-47cb-5df8-980a-b37f0bf4aa07";
    public static final String RIDGELINE_VISIT = "3a4044dc-7089-5eda-869d-e22dc462a2d7";
    public static final String CLOSED_CONCERN = "2cc5391c-a03b-5353-aba7-cf6c17795ba9", DEALER_CLOSED = "a8b2a83b-cd0c-578d-8744-6ee3332b3863";
    public static final String FIVE_FOLLOW_UPS = "a33812d6-f8c3-5b44-bad7-be2e6bda4d20", ONE_FOLLOW_UP = "bbb9aa99-aba4-588d-adfc-c258bb6eae36";
    public static final String TEST_RIDE = "53718ace-035a-564b-96f0-9f0326abe2c7", INTEREST = "732fe47a-ac10-5926-9cdd-7ee5fc2e3c52";
    public static final String PARENT_ORGANIZATION = "f23211bf-8cfa-4f7d-9613-cbb4fbebba8e";

    private static final String[][] SEEDED = {{"Installbase", ROADSTER}, {"Installbase", RIDGELINE},
            {"Installbase", "dc0450a7-3308-5485-b74f-7cd09525bd21"}, {"Complaint", CLOSED_CONCERN}, {"Complaint", DEALER_CLOSED},
            {"Complaint", FIVE_FOLLOW_UPS}, {"Complaint", ONE_FOLLOW_UP}, {"Lead", TEST_RIDE}, {"ProductInterest", INTEREST}};
    private static final Map<String, JsonObject> seeded = new HashMap<>();

    /**
     * Puts the two riders' vehicles, concerns, test ride and interest back as seeded, drops what
     * earlier tests gave or raised, and dates the visits and concerns a few days back (the screens
     * offer only recent ones); the backend stand-in lives as long as the test JVM.
     */
    public static Store reset() throws Exception {
        Store store = AppRun.backend().store;
        for (String[] d : SEEDED) {
            if (!seeded.containsKey(d[1])) seeded.put(d[1], store.document(d[0], d[1]).deepCopy());
            store.docs(d[0]).put(d[1], seeded.get(d[1]).deepCopy());
        }
        for (String schema : new String[]{"Feedback", "Complaint", "AppFeedbackRating"}) {
            store.docs(schema).values().removeIf(d -> !seeded.containsKey(Store.str(d, "DocumentId"))
                    && (mine(d, "UserId") || mine(d, "CustomerId")));
        }
        store.attachments.removeIf(a -> a.schema.equals("Complaint") && !seeded.containsKey(a.documentId));
        visit(store, ROADSTER, SERVICE_VISIT).addProperty("DocumentDate", daysAgo(2));
        visit(store, ROADSTER, PURCHASE).addProperty("DocumentDate", daysAgo(5));
        visit(store, RIDGELINE, RIDGELINE_VISIT).addProperty("DocumentDate", daysAgo(1));
        store.document("Complaint", CLOSED_CONCERN).addProperty("DocumentDateTime", daysAgo(3) + ".0000000Z");
        return store;
    }

    private static boolean mine(JsonObject d, String field) {
        return MEERA_ID.equals(Store.str(d, field)) || ARJUN_ID.equals(Store.str(d, field));
    }

    /** The entry of a vehicle's service history with that id. */
    public static JsonObject visit(Store store, String vehicle, String id) {
        for (JsonElement h : store.document("Installbase", vehicle).getAsJsonArray("ServiceHistory")) {
            if (id.equals(Store.str(h.getAsJsonObject(), "DocumentId"))) return h.getAsJsonObject();
        }
        return null;
    }

    public static String daysAgo(int days) {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH).format(System.currentTimeMillis() - days * 86400000L);
    }

    /** Signs in from the app's start with the device in Pune; returns the home screen. */
    public static Activity signIn(String email) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        AppRun.fixInPune(RuntimeEnvironment.getApplication());
        return AppRun.signIn(email, "Rider@123");
    }

    /** Signs in and taps the home "Feedback" tile; returns the screen it opens. */
    public static Activity openFeedback(String email) throws Exception {
        Activity home = signIn(email);
        Activity feedback = AppRun.open(AppRun.tile(home, 7));
        AppRun.settle(300);
        return feedback;
    }

    /** The view of the host's fragment of that class (each tab inflates the same layout). */
    public static View page(Activity host, Class<?> fragment) {
        for (android.support.v4.app.Fragment f : ((android.support.v4.app.FragmentActivity) host).getSupportFragmentManager().getFragments()) {
            if (fragment.isInstance(f)) return f.getView();
        }
        return null;
    }

    /** Taps the row of a list dialog that shows text (the row, not the text, takes the tap). */
    public static void pick(Dialog dialog, String text) throws InterruptedException {
        AppRun.settle(50);
        View row = find(dialog.getWindow().getDecorView(), text);
        while (row.getId() != R.id.dialogListLinerLayout && row.getId() != com.syvovio.bajajfeedback.R.id.dialogListLinerLayout) {
            row = (View) row.getParent();
        }
        row.performClick();
        AppRun.settle(300);
    }

    /**
     * Opens a feedback tab host of another flavour (ActivityFrom "IB" or "PB") as that app's menu
     * does, for the signed-in rider.
     */
    public static Activity host(Class<? extends Activity> type, String from) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        intent.putExtra("ActivityFrom", from);
        intent.putExtra("ParentOrganizationId", PARENT_ORGANIZATION);
        Activity host = AppRun.open(intent);
        AppRun.settle(500);
        return host;
    }

    /** Drags a seek bar's thumb to a position as a finger does (press, move, lift). */
    public static void slide(android.widget.SeekBar bar, int progress) throws InterruptedException {
        int width = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight();
        float x = bar.getPaddingLeft() + width * progress / (float) bar.getMax(), y = bar.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x, y, 0));
        AppRun.settle(400);
    }

    /** The first view in the tree whose text is text, or null. */
    public static View find(View view, String text) {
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

    /** The texts of the dialogs now showing, newest last. */
    public static String dialogTexts() {
        StringBuilder out = new StringBuilder();
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (Dialog d : dialogs) {
            if (d.isShowing() && d.getWindow() != null) out.append(AppRun.texts(d.getWindow().getDecorView())).append('\n');
        }
        return out.toString();
    }

    /** The newest dialog showing that holds a view with this id. */
    public static Dialog dialogWith(int id) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Dialog d = dialogs.get(i);
            if (d.isShowing() && d.getWindow() != null && d.getWindow().getDecorView().findViewById(id) != null) return d;
        }
        return null;
    }
}
