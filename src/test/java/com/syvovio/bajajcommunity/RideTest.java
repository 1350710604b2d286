/*
 * Drives the community ride screens end to end under Robolectric, using a CommunityRun fixture
 * whose rider first joins Pune Riders. An organiser's ride is then created, and the test walks the
 * upcoming rides list, its city filter, the landing and explore screens, joining, a gallery photo
 * and leaving. Each click is followed by run.next to reach the activity it started, and the test
 * checks both what the screens show and the documents stored for the rider and the ride. The
 * static helpers wrap the dialog and menu steps, and tearDown closes the run after each test.
 */
package com.syvovio.bajajcommunity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.syvovio.bajajcommunity.activity.CommunityRideLandingFold1Activity;
import com.syvovio.bajajcommunity.activity.JoinedRideActivity;
import com.syvovio.bajajcommunity.activity.RideExploreActivity;
import com.syvovio.bajajconnect.AppRun;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rides of a joined community, the filter, exploring and joining a ride, the joined ride and leaving it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class RideTest {
    /**
     * Set by each test as its first step and closed in tearDown, so the fixture of one test never
     * outlives it.
     */
    private CommunityRun run;

    @After
    public void tearDown() {
        // The field stays null when the CommunityRun constructor throws before assignment, so
        // there is nothing to close.
        if (run != null) run.close();
    }

    @Test
    public void aNewRideIsListedFilteredExploredJoinedGivenAPhotoAndLeft() throws Exception {
        run = new CommunityRun("Ila");
        run.memberOfPuneRiders();
        // Ends the ride name with the first four characters of the rider's contact id, so the
        // cards can be matched against this run's ride; the id must have at least four characters
        // or substring throws.
        String name = "Panshet Dawn " + run.rider.contactId.substring(0, 4);
        String ride = run.organiserCreatesRide(name, "Day Ride", "Pune", 40, 5, 12);

        // The rides tab of the joined community opens the upcoming rides, one card per ride type.
        Activity upcoming = CommunityRun.upcomingRides(run);
        // The cards are compared as a set of row texts, so order on screen does not matter, only
        // presence.
        List<String> cards = CommunityRun.rows(upcoming.getWindow().getDecorView(), R.id.recycle_ridescategories);
        assertTrue(cards.toString(), cards.containsAll(Arrays.asList("Day Ride", name, "Breakfast Ride", "Tamhini Ghat Breakfast")));
        // The "view all" link of the Day Ride card opens the full list of that type, which must
        // include the new ride and a seeded Mumbai ride.
        CommunityRun.row(upcoming.getWindow().getDecorView(), R.id.recycle_ridescategories, "Day Ride").findViewById(R.id.view_All).performClick();
        List<String> all = CommunityRun.rows(run.next(upcoming).getWindow().getDecorView(), R.id.recycle_ride);
        assertTrue(all.toString(), all.containsAll(Arrays.asList(name, "Sea Link Night")));

        // Filtered by the city the ride starts from.
        filterByCity(upcoming, "Mumbai");
        // After the Mumbai filter the Mumbai ride is listed and the Pune ride is not, so the
        // filter excludes rides and does not only reorder them.
        cards = CommunityRun.rows(upcoming.getWindow().getDecorView(), R.id.recycle_ridescategories);
        assertTrue(cards.contains("Sea Link Night"));
        assertFalse(cards.contains(name));
        // Filtering again by Pune restores the Pune rides and removes the Mumbai one, showing that
        // a second filter replaces the first.
        filterByCity(upcoming, "Pune");
        cards = CommunityRun.rows(upcoming.getWindow().getDecorView(), R.id.recycle_ridescategories);
        assertTrue(cards.containsAll(Arrays.asList(name, "Tamhini Ghat Breakfast")));
        assertFalse(cards.contains("Sea Link Night"));

        // The organiser's ride is explored (its info and members) and joined.
        CommunityRun.row(upcoming.getWindow().getDecorView(), R.id.recycle_ridescategories, name).findViewById(R.id.section_card).performClick();
        Activity landing = run.next(upcoming);
        assertTrue(landing instanceof CommunityRideLandingFold1Activity);
        // The landing screen shows the route of the organiser's ride before anything is joined.
        assertEquals("Pune-Panshet", text(landing, R.id.txt_fromto));
        landing.findViewById(R.id.buttonjoin).performClick();
        Activity explore = run.next(landing);
        assertTrue(explore instanceof RideExploreActivity);
        // Page 0 of the explore pager holds the ride info and page 1 its member list, where the
        // organiser is already listed.
        assertTrue(AppRun.texts(CommunityRun.page(explore, R.id.viewPager, 0)).contains("Breakfast at the dam"));
        assertTrue(CommunityRun.rows(CommunityRun.page(explore, R.id.viewPager, 1), R.id.memberlist_recycler_view).contains("Arjun"));
        explore.findViewById(R.id.joinButton).performClick();
        // Joining shows a confirmation dialog; only after its OK button does the joined ride
        // activity start.
        AppRun.settle(600);
        ShadowDialog.getLatestDialog().findViewById(R.id.joined_ride_ok).performClick();
        Activity joined = run.next(explore);
        assertTrue(joined instanceof JoinedRideActivity);
        // The rider's first GroupEventUsers document must point at the new ride, so this assumes
        // the rider had no earlier ride entries.
        JsonObject entry = run.docs("GroupEventUsers", "ContactId", run.rider.contactId).get(0);
        assertEquals(ride, entry.get("GroupEventId").getAsString());
        assertEquals("12000", entry.get("KMTravelled").getAsString());
        // Two members after joining: the organiser and this rider.
        assertEquals("2", text(joined, R.id.txt_members));
        assertTrue(CommunityRun.rows(CommunityRun.page(joined, R.id.communityviewPager, 1), R.id.memberlist_recycler_view).containsAll(Arrays.asList("Ila Rao", "Arjun")));

        // A photo from the phone's gallery goes to the ride's gallery, under my images as pending.
        ((ViewPager) joined.findViewById(R.id.communityviewPager)).setCurrentItem(2);
        // Page 2 of the joined ride pager is the gallery, whose own pager's page 1 holds the
        // rider's images.
        AppRun.settle(300);
        View myImages = CommunityRun.childPage(joined, R.id.communityviewPager, 2, R.id.communitygalleryviewPager, 1);
        addPhoto(joined, myImages);
        assertTrue(CommunityRun.dialogTexts().toString(), CommunityRun.dialogTexts().contains("Upload Successful"));
        // The uploaded photo is listed as a single pending row, and the server holds exactly one
        // attachment for the ride.
        assertEquals(Arrays.asList("Pending"), CommunityRun.rows(myImages, R.id.gallaryview_recycler));
        assertEquals(1, run.docs("GroupEventAttachments", "GroupEventId", ride).size());

        // Opened again from the upcoming rides it shows as joined, and is left from its menu.
        CommunityRun.row(upcoming.getWindow().getDecorView(), R.id.recycle_ridescategories, name).findViewById(R.id.section_card).performClick();
        // Opening the same card again now goes straight to the joined ride screen instead of the
        // landing screen.
        Activity again = run.next(upcoming);
        assertTrue(again instanceof JoinedRideActivity);
        leave(again);
        assertTrue(CommunityRun.dialogTexts().contains("You have left " + name + " Ride"));
        ShadowDialog.getLatestDialog().findViewById(com.syvovio.bajajutil.R.id.popupDone).performClick();
        assertTrue(again.isFinishing());
        // Leaving keeps the rider's entry but stores IsActive as "false", which is why the first
        // document can still be read here.
        assertEquals("false", run.docs("GroupEventUsers", "ContactId", run.rider.contactId).get(0).get("IsActive").getAsString());
    }

    @Test
    public void theRidesOfATypeAreStillListedAfterARotation() throws Exception {
        run = new CommunityRun("Tara");
        run.memberOfPuneRiders();
        Activity upcoming = CommunityRun.upcomingRides(run);
        CommunityRun.row(upcoming.getWindow().getDecorView(), R.id.recycle_ridescategories, "Day Ride").findViewById(R.id.view_All).performClick();
        // The intent started by "view all" is launched in its own controller so it can be
        // recreated, which stands in for a rotation.
        ActivityController<? extends Activity> all = AppRun.launch(AppRun.nextStarted(upcoming));
        try {
            all.recreate();
            AppRun.settle(300);
            assertTrue(CommunityRun.rows(all.get().getWindow().getDecorView(), R.id.recycle_ride).contains("Sea Link Night"));
        } finally {
            // Closed in finally so the controller is released even when the assertion fails.
            AppRun.close(Collections.singletonList(all));
        }
    }

    /** Picks the city in the filter dialog of the upcoming rides and applies it. */
    static void filterByCity(Activity upcoming, String city) throws Exception {
        upcoming.findViewById(R.id.upcommingRideFilter).performClick();
        Dialog filter = ShadowDialog.getLatestDialog();
        Spinner cities = filter.findViewById(R.id.sp_city);
        // Selects every position whose item equals the city, so the last match wins; with no match
        // the spinner keeps its current selection.
        for (int i = 0; i < cities.getCount(); i++) {
            if (city.equals(cities.getItemAtPosition(i))) cities.setSelection(i);
        }
        filter.findViewById(R.id.button_apply).performClick();
        AppRun.settle(100);
        // Applying must also dismiss the filter dialog.
        assertFalse(filter.isShowing());
    }

    /** My images' add button, Gallery, and a picture picked there. */
    static void addPhoto(Activity joined, View myImages) throws Exception {
        // Read storage is granted to the application before the add button is pressed, so the
        // picker step is reached without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        myImages.findViewById(R.id.AddRideButton).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The gallery choice must start a pick intent; that same intent is later answered with a
        // result.
        Intent pick = AppRun.nextStarted(joined);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A small PNG is written to the activity's cache so the result URI points at a real,
        // decodable image file.
        File picture = new File(joined.getCacheDir(), "ride-photo.png");
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Delivers the file's URI as the OK result of the pick intent, as if the gallery returned
        // it.
        shadowOf(joined).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        AppRun.settle(800);
        AppRun.layout(joined);
    }

    /** The leave menu's "Leave Ride" item, then the confirmation's leave button. */
    static void leave(Activity joined) throws Exception {
        joined.findViewById(R.id.leave_community_ride).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The menu listener is called directly with the first item, the "Leave Ride" entry,
        // because a popup menu item cannot be clicked like a view.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(0));
        ShadowDialog.getLatestDialog().findViewById(R.id.leaveCommunity_btn).performClick();
        AppRun.settle(400);
    }

    /**
     * Throws ClassCastException if the view is not a TextView.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
