/*
 * Tests the edge cases of rides in Pune Riders: a full ride, joining again after leaving, leaving
 * twice, past rides, filters and member searches without matches, a screen closed mid-load and a
 * rotation. Each test makes its own rider and first makes them a member of Pune Riders from
 * another device, since the rides tab belongs to the joined community. Rides a test needs are
 * posted through the organiser's account under a name ending in part of the rider's contact id,
 * which keeps rows apart between tests. CommunityRun removes those rides again in tearDown.
 * Changes made from elsewhere go to the backend over HTTP before or while a screen is open, and
 * results are checked on screen and in the GroupEventUsers documents.
 */
package com.syvovio.bajajcommunity;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.gson.JsonObject;
import com.syvovio.bajajcommunity.activity.CommunityRideLandingFold1Activity;
import com.syvovio.bajajcommunity.activity.JoinedRideActivity;
import com.syvovio.bajajconnect.AppRun;
import com.syvovio.bajajutil.util.Storage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules that joining and leaving rides rest on: a full ride, joining a ride again, leaving twice, past rides, a filter without matches. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class RideRulesTest {
    private CommunityRun run;

    @After
    public void tearDown() {
        if (run != null) run.close();
    }

    /**
     * Opens whatever screen the app starts for the row. For a ride the rider has not joined, this
     * is the landing screen; for a joined ride, it is JoinedRideActivity.
     */
    private Activity openRide(Activity rides, String name) throws Exception {
        CommunityRun.row(rides.getWindow().getDecorView(), R.id.recycle_ridescategories, name).findViewById(R.id.section_card).performClick();
        return run.next(rides);
    }

    /** From the ride's landing screen to the explore screen and its join button. */
    private Activity explore(Activity landing) throws Exception {
        // Only the landing screen has this join button, so a joined ride opened by mistake fails
        // here.
        assertTrue(landing instanceof CommunityRideLandingFold1Activity);
        landing.findViewById(R.id.buttonjoin).performClick();
        return run.next(landing);
    }

    /** A new day ride that its organiser is not riding, so it has no members. */
    private String rideWithoutMembers(String name) throws Exception {
        // 30 km, three days from now, with room for eight riders.
        String ride = run.organiserCreatesRide(name, "Day Ride", "Pune", 30, 3, 8);
        JsonObject leave = new JsonObject();
        leave.addProperty("IsActive", "false");
        // organiserCreatesRide posts exactly one entry for the ride, Arjun's own, so get(0) is
        // his. Setting it inactive as Arjun leaves the ride without an active member.
        String entry = run.docs("GroupEventUsers", "GroupEventId", ride).get(0).get("DocumentId").getAsString();
        run.put(CommunityRun.ARJUN_EMAIL, "GroupEventUsers", entry, leave);
        return ride;
    }

    @Test
    public void aFullRideSaysSoAndIsNotJoined() throws Exception {
        run = new CommunityRun("Jaya");
        run.memberOfPuneRiders();
        String name = "Full Throttle " + run.rider.contactId.substring(0, 4);
        // Capacity 1, already taken by the organiser's own entry, so the rider's join must be
        // refused.
        run.organiserCreatesRide(name, "Day Ride", "Pune", 30, 4, 1);
        Activity explore = explore(openRide(CommunityRun.upcomingRides(run), name));
        explore.findViewById(R.id.joinButton).performClick();
        AppRun.settle(300);
        // The list's string is searched, so the message may be part of a longer text.
        assertTrue(CommunityRun.dialogTexts().toString().contains("Oops! This Ride is full"));
        // Not even an inactive entry may be written for the rider.
        assertTrue(run.docs("GroupEventUsers", "ContactId", run.rider.contactId).isEmpty());
    }

    @Test
    public void joiningARideAgainAfterLeavingItReusesTheEntry() throws Exception {
        run = new CommunityRun("Rhea");
        run.memberOfPuneRiders();
        String name = "Second Go " + run.rider.contactId.substring(0, 4);
        String ride = run.organiserCreatesRide(name, "Day Ride", "Pune", 30, 6, 8);
        String entry = run.joinsRide(ride);
        // Both steps go through the backend, so the screens see a ride the rider left, with its
        // old entry still stored.
        run.leavesElsewhere("GroupEventUsers", entry);

        Activity explore = explore(openRide(CommunityRun.upcomingRides(run), name));
        explore.findViewById(R.id.joinButton).performClick();
        AppRun.settle(600);
        // A join shows a dialog, and its OK button starts the joined ride screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.joined_ride_ok).performClick();
        Activity joined = run.next(explore);
        assertTrue(joined instanceof JoinedRideActivity);
        List<JsonObject> entries = run.docs("GroupEventUsers", "ContactId", run.rider.contactId);
        assertEquals(1, entries.size());
        // The same document comes back, made active again, and no second entry is added.
        assertEquals(entry, entries.get(0).get("DocumentId").getAsString());
        assertEquals("true", entries.get(0).get("IsActive").getAsString());
        // Two members: the organiser and the rider.
        assertEquals("2", ((TextView) joined.findViewById(R.id.txt_members)).getText().toString());
    }

    @Test
    public void leavingARideAlreadyLeftOnAnotherDeviceLeavesItLeft() throws Exception {
        run = new CommunityRun("Kavi");
        run.memberOfPuneRiders();
        String name = "Twice Left " + run.rider.contactId.substring(0, 4);
        String entry = run.joinsRide(run.organiserCreatesRide(name, "Day Ride", "Pune", 30, 7, 8));
        Activity rides = CommunityRun.upcomingRides(run);
        // The ride was joined before this, so the joined ride screen opens and not the landing
        // screen.
        Activity joined = openRide(rides, name);
        assertTrue(joined instanceof JoinedRideActivity);
        // Leaving happens on the backend after the screen was built, so the screen still shows the
        // ride as joined.
        run.leavesElsewhere("GroupEventUsers", entry);

        // Leaves from the joined ride screen, as in RideTest.
        RideTest.leave(joined);
        assertTrue(CommunityRun.dialogTexts().contains("You have left " + name + " Ride"));
        List<JsonObject> entries = run.docs("GroupEventUsers", "ContactId", run.rider.contactId);
        assertEquals(1, entries.size());
        assertEquals("false", entries.get(0).get("IsActive").getAsString());
        // With the entry inactive, the ride now opens on its landing screen again.
        assertTrue(openRide(rides, name) instanceof CommunityRideLandingFold1Activity);
    }

    @Test
    public void aPastRideCanBeExploredButNotJoined() throws Exception {
        run = new CommunityRun("Sana");
        run.memberOfPuneRiders();
        Activity list = run.communities();
        CommunityRun.row(list.getWindow().getDecorView(), R.id.recycler_biker_community, "Pune Riders").findViewById(R.id.community_cardview).performClick();
        Activity community = run.next(list);
        ((ViewPager) community.findViewById(R.id.communityviewPager)).setCurrentItem(2);
        AppRun.settle(300);
        CommunityRun.page(community, R.id.communityviewPager, 2).findViewById(R.id.previousRides).performClick();
        Activity previous = run.next(community);
        // Lonavala Monsoon is a seeded ride already in the past.
        Activity explore = explore(openRide(previous, "Lonavala Monsoon"));
        assertEquals(View.GONE, explore.findViewById(R.id.joinButton).getVisibility());
        // The past ride's members page still lists its riders.
        assertTrue(CommunityRun.rows(CommunityRun.page(explore, R.id.viewPager, 1), R.id.memberlist_recycler_view).contains("Arjun"));
    }

    @Test
    public void aFilterWithoutMatchesSaysSoAndKeepsTheList() throws Exception {
        run = new CommunityRun("Zoya");
        run.memberOfPuneRiders();
        Activity rides = CommunityRun.upcomingRides(run);
        List<String> before = CommunityRun.rows(rides.getWindow().getDecorView(), R.id.recycle_ridescategories);
        rides.findViewById(R.id.upcommingRideFilter).performClick();
        Dialog filter = ShadowDialog.getLatestDialog();
        Spinner cities = filter.findViewById(R.id.sp_city);
        // Picks Mumbai if the spinner offers it; otherwise the selection stays as it was.
        for (int i = 0; i < cities.getCount(); i++) {
            if ("Mumbai".equals(cities.getItemAtPosition(i))) cities.setSelection(i);
        }
        // Selects the track session type; together with Mumbai, no ride matches.
        filter.findViewById(R.id.btn_track_disable).performClick();
        filter.findViewById(R.id.button_apply).performClick();
        AppRun.settle(200);
        assertTrue(CommunityRun.dialogTexts().contains("No data available. Please modify your filter criteria"));
        assertTrue(filter.isShowing());
        // The filter dialog stays open and the list keeps the rows it had before the filter.
        assertEquals(before, CommunityRun.rows(rides.getWindow().getDecorView(), R.id.recycle_ridescategories));
        // The track session type is deselected again, so every type passes.
        filter.findViewById(R.id.btn_track_enable).performClick();
        filter.findViewById(R.id.button_apply).performClick();
        AppRun.settle(200);
        assertFalse(filter.isShowing());
        // Sea Link Night is a seeded ride that the Mumbai filter lets through once the type no
        // longer narrows it.
        assertTrue(CommunityRun.rows(rides.getWindow().getDecorView(), R.id.recycle_ridescategories).contains("Sea Link Night"));
    }

    @Test
    public void aRideMemberSearchWithoutMatchesLeavesTheNextOneWorking() throws Exception {
        run = new CommunityRun("Lila");
        run.memberOfPuneRiders();
        Activity explore = explore(openRide(CommunityRun.upcomingRides(run), "Tamhini Ghat Breakfast"));
        View members = CommunityRun.page(explore, R.id.viewPager, 1);
        assertTrue(CommunityRun.rows(members, R.id.memberlist_recycler_view).contains("Arjun"));
        // A search that finds no one, then one that does.
        SearchView search = members.findViewById(R.id.citylist);
        // true submits the query, so the search runs at once and not only as a suggestion.
        search.setQuery("Zorawar", true);
        AppRun.settle(600);
        // Arjun must be gone from the list, so the empty result really replaced it.
        assertFalse(CommunityRun.rows(members, R.id.memberlist_recycler_view).contains("Arjun"));
        search.setQuery("Arjun", true);
        AppRun.settle(600);
        assertTrue(CommunityRun.rows(members, R.id.memberlist_recycler_view).contains("Arjun"));
    }

    @Test
    public void theMembersMapOfARideOpenedWithoutMembersShowsThoseWhoJoinedSince() throws Exception {
        run = new CommunityRun("Nila");
        run.memberOfPuneRiders();
        String name = "First In " + run.rider.contactId.substring(0, 4);
        // The organiser is not riding it (yet): the ride is explored with no members.
        String ride = rideWithoutMembers(name);
        Activity explore = explore(openRide(CommunityRun.upcomingRides(run), name));
        View members = CommunityRun.page(explore, R.id.viewPager, 1);
        assertTrue(CommunityRun.rows(members, R.id.memberlist_recycler_view).isEmpty());
        // Then he joins, sharing where he is, and the members' map is opened.
        JsonObject rider = new JsonObject();
        rider.addProperty("DisplayName", "Arjun");
        rider.addProperty("ContactId", CommunityRun.ARJUN);
        rider.addProperty("GroupEventId", ride);
        rider.addProperty("Latitude", 18.5314);
        rider.addProperty("Longitude", 73.8446);
        rider.addProperty("IsActive", true);
        // Arjun joins with coordinates after the page has loaded, so only the map button's fetch
        // can show him.
        run.post(CommunityRun.ARJUN_EMAIL, "GroupEventUsers", rider);
        members.findViewById(R.id.mapbutton).performClick();
        AppRun.settle(600);
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) ((FragmentActivity) explore).getSupportFragmentManager().findFragmentById(R.id.community_map)).getMapAsync(m -> map[0] = m);
        AppRun.settle(50);
        // The map must show at least one marker: Arjun, who joined after the screen was built.
        assertTrue(map[0].getMarkers().size() > 0);
    }

    @Test
    public void aRideScreenClosedWhileItsMembersMapLoadsLeavesTheAppRunning() throws Exception {
        run = new CommunityRun("Pia");
        run.memberOfPuneRiders();
        Activity landing = openRide(CommunityRun.upcomingRides(run), "Tamhini Ghat Breakfast");
        landing.findViewById(R.id.buttonjoin).performClick();
        // Launched by its own controller rather than run.next, so the test can destroy it; finally
        // closes it, as run does not track it.
        ActivityController<? extends Activity> explore = AppRun.launch(AppRun.nextStarted(landing));
        try {
            AppRun.settle(600);
            // Starts the fetch of member locations whose answer arrives later.
            CommunityRun.page(explore.get(), R.id.viewPager, 1).findViewById(R.id.mapbutton).performClick();
            // The rider goes home and the system closes the screen before the locations arrive;
            // their answer then reaches the page that is gone.
            explore.pause().stop().destroy();
            AppRun.settle(600);
            // The landing screen still answers, so the late reply to the destroyed page did not
            // stop the app.
            assertEquals("Pune-Tamhini", ((TextView) landing.findViewById(R.id.txt_fromto)).getText().toString());
        } finally {
            AppRun.close(Collections.singletonList(explore));
        }
    }

    @Test
    public void aRideIsExploredAndJoinedWithoutAStoredLocation() throws Exception {
        run = new CommunityRun("Uma");
        run.memberOfPuneRiders();
        String name = "No Fix " + run.rider.contactId.substring(0, 4);
        String ride = run.organiserCreatesRide(name, "Day Ride", "Pune", 30, 9, 8);
        Activity landing = openRide(CommunityRun.upcomingRides(run), name);
        // Location permission denied: no coordinate is stored.
        Storage.getInstance().setString("Latitude", "");
        Storage.getInstance().setString("Longitude", "");
        Activity explore = explore(landing);
        assertEquals(name, ((TextView) explore.findViewById(R.id.txt_displayname)).getText().toString());
        explore.findViewById(R.id.joinButton).performClick();
        AppRun.settle(600);
        ShadowDialog.getLatestDialog().findViewById(R.id.joined_ride_ok).performClick();
        Activity joined = run.next(explore);
        assertTrue(joined instanceof JoinedRideActivity);
        // The rider's single entry names the ride just joined, even though no coordinate was
        // stored.
        assertEquals(ride, run.docs("GroupEventUsers", "ContactId", run.rider.contactId).get(0).get("GroupEventId").getAsString());
        assertEquals(name, ((TextView) joined.findViewById(R.id.txt_displayname)).getText().toString());
    }

    @Test
    public void aRideMembersPageStillSearchesItsOwnRideAfterAnotherRideIsExplored() throws Exception {
        run = new CommunityRun("Mira");
        run.memberOfPuneRiders();
        String name = "Empty Saddle " + run.rider.contactId.substring(0, 4);
        // The second ride has no members.
        rideWithoutMembers(name);
        Activity upcoming = CommunityRun.upcomingRides(run);
        // This members page is kept so it can be searched again after the second ride is explored.
        View members = CommunityRun.page(explore(openRide(upcoming, "Tamhini Ghat Breakfast")), R.id.viewPager, 1);
        assertTrue(CommunityRun.rows(members, R.id.memberlist_recycler_view).contains("Arjun"));
        // The second ride's members page opens empty, as its organiser left it.
        assertTrue(CommunityRun.rows(CommunityRun.page(explore(openRide(upcoming, name)), R.id.viewPager, 1), R.id.memberlist_recycler_view).isEmpty());

        // Back on the first ride, its members are searched.
        ((SearchView) members.findViewById(R.id.citylist)).setQuery("Arjun", true);
        AppRun.settle(600);
        assertTrue(CommunityRun.rows(members, R.id.memberlist_recycler_view).contains("Arjun"));
    }

    @Test
    public void anExploredRideIsStillShownAfterARotation() throws Exception {
        run = new CommunityRun("Gita");
        run.memberOfPuneRiders();
        Activity landing = openRide(CommunityRun.upcomingRides(run), "Tamhini Ghat Breakfast");
        landing.findViewById(R.id.buttonjoin).performClick();
        ActivityController<? extends Activity> explore = AppRun.launch(AppRun.nextStarted(landing));
        try {
            AppRun.settle(600);
            // recreate rebuilds the activity as a rotation does, so the pages must be restored
            // from its saved state.
            explore.recreate();
            AppRun.settle(600);
            // "Breakfast, ride marshal" is among the texts of the seeded ride's info page.
            assertTrue(AppRun.texts(CommunityRun.page(explore.get(), R.id.viewPager, 0)).contains("Breakfast, ride marshal"));
        } finally {
            AppRun.close(Collections.singletonList(explore));
        }
    }
}
