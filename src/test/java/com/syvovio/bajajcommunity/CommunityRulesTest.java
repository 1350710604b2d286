/*
 * Each test makes its own CommunityRun for a new rider and drives the community screens under
 * Robolectric. It then checks both the screens and the GroupUser documents on the server the run
 * holds. The details helper taps the Pune Riders card. The activity it yields shows membership:
 * JoinedCommunityActivity when the rider has joined, Community_join_Activity when not. One test
 * adds a membership straight to the server and removes it again in a finally block.
 */
package com.syvovio.bajajcommunity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.syvovio.bajajcommunity.activity.Community_join_Activity;
import com.syvovio.bajajcommunity.activity.JoinedCommunityActivity;
import com.syvovio.bajajconnect.AppRun;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules that joining and leaving a community rest on: one membership per rider, the display name, no shared location, leaving twice. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class CommunityRulesTest {
    /**
     * Kept in a field so that tearDown can close it even when an assertion fails midway.
     */
    private CommunityRun run;

    @After
    public void tearDown() {
        if (run != null) run.close();
    }

    /**
     * Taps the Pune Riders card and returns whichever activity starts. Tests call it again on the
     * same list to see how membership has changed.
     */
    private Activity details(Activity list) throws Exception {
        CommunityRun.row(list.getWindow().getDecorView(), R.id.recycler_biker_community, "Pune Riders").findViewById(R.id.community_cardview).performClick();
        return run.next(list);
    }

    @Test
    public void joiningTwiceKeepsOneMembershipAndTheCommunityThenOpensAsJoined() throws Exception {
        run = new CommunityRun("Uma");
        Activity list = run.communities();
        Activity details = details(list);
        // Join tapped twice before the privacy screen came up: two privacy screens, both saved.
        details.findViewById(R.id.buttonjoin).performClick();
        details.findViewById(R.id.buttonjoin).performClick();
        // Both intents started from the details screen are opened in order, giving two privacy
        // screens for the same community.
        Activity first = run.open(AppRun.nextStarted(details));
        Activity second = run.open(AppRun.nextStarted(details));
        first.findViewById(R.id.save_priavcy).performClick();
        Intent a = AppRun.nextStarted(first);
        second.findViewById(R.id.save_priavcy).performClick();
        Intent b = AppRun.nextStarted(second);
        List<JsonObject> memberships = run.docs("GroupUser", "ContactId", run.rider.contactId);
        // Two saves still leave one GroupUser document, and both results carry its DocumentId, so
        // the second save reused the first membership.
        assertEquals(1, memberships.size());
        assertEquals(a.getStringExtra("JoineCommunityDocumentId"), b.getStringExtra("JoineCommunityDocumentId"));
        assertEquals(memberships.get(0).get("DocumentId").getAsString(), b.getStringExtra("JoineCommunityDocumentId"));

        // Tapped again, the community now opens as joined.
        assertTrue(details(list) instanceof JoinedCommunityActivity);
    }

    @Test
    public void anEmptyDisplayNameIsRefusedAndAJoinWithoutLocationStillListsTheMember() throws Exception {
        run = new CommunityRun("Asmi");
        Activity details = details(run.communities());
        details.findViewById(R.id.buttonjoin).performClick();
        Activity privacy = run.next(details);
        ((EditText) privacy.findViewById(R.id.community_contactname)).setText("  ");
        // A name of only spaces counts as empty: the toast appears and no membership is written.
        privacy.findViewById(R.id.save_priavcy).performClick();
        AppRun.settle(200);
        assertEquals("   Please Enter Display Name   ", ShadowToast.getTextOfLatestToast());
        assertTrue(run.docs("GroupUser", "ContactId", run.rider.contactId).isEmpty());

        ((EditText) privacy.findViewById(R.id.community_contactname)).setText("Asmi K");
        privacy.findViewById(R.id.save_priavcy).performClick();
        Activity joined = run.next(privacy);
        JsonObject membership = run.docs("GroupUser", "ContactId", run.rider.contactId).get(0);
        // With no location stored, the membership has no Latitude and an empty CityName, yet the
        // member list on page 1 still shows the display name.
        assertFalse(membership.has("Latitude"));
        assertEquals("", membership.get("CityName").getAsString());
        assertTrue(CommunityRun.rows(CommunityRun.page(joined, R.id.communityviewPager, 1), R.id.memberlist_recycler_view).contains("Asmi K"));
    }

    @Test
    public void leavingACommunityAlreadyLeftOnAnotherDeviceLeavesItLeft() throws Exception {
        run = new CommunityRun("Devi");
        // memberOfPuneRiders returns the membership's document id, which leavesElsewhere later
        // deactivates while the joined screen stays open.
        String membership = run.memberOfPuneRiders();
        Activity list = run.communities();
        Activity joined = details(list);
        assertTrue(joined instanceof JoinedCommunityActivity);
        run.leavesElsewhere("GroupUser", membership);

        CommunityTest.leave(joined);
        assertTrue(CommunityRun.dialogTexts().contains("You have left Pune Riders"));
        // The popup's Done button comes from the bajajutil module's resources, not this module's.
        ShadowDialog.getLatestDialog().findViewById(com.syvovio.bajajutil.R.id.popupDone).performClick();
        // Leaving an already-left membership neither adds nor deletes a document; the single one
        // reads IsActive "false".
        List<JsonObject> memberships = run.docs("GroupUser", "ContactId", run.rider.contactId);
        assertEquals(1, memberships.size());
        assertEquals("false", memberships.get(0).get("IsActive").getAsString());
        // Tapped again, the community opens as not joined.
        assertTrue(details(list) instanceof Community_join_Activity);
    }

    @Test
    public void aNameStartingWithASpaceIsListedAndASearchWithoutMatchesLeavesTheNextOneWorking() throws Exception {
        run = new CommunityRun("Ira");
        JsonObject member = new JsonObject();
        member.addProperty("DisplayName", " Ira Rao");
        member.addProperty("CityName", "Pune");
        member.addProperty("ContactId", run.rider.contactId);
        member.addProperty("KMTravelled", "800");
        member.addProperty("CommunityId", CommunityRun.PUNE_RIDERS);
        member.addProperty("IsActive", true);
        // Posted straight to the server, so the DisplayName keeps its leading space.
        String membership = run.post(run.rider.email, "GroupUser", member);
        try {
            Activity joined = details(run.communities());
            View members = CommunityRun.page(joined, R.id.communityviewPager, 1);
            List<String> rows = CommunityRun.rows(members, R.id.memberlist_recycler_view);
            assertTrue(rows.contains(" Ira Rao"));
            // The row also shows "I", the first letter after the space, so the space is not taken
            // as the initial.
            assertTrue(rows.contains("I"));

            // A search that finds no one, then one that does.
            SearchView search = members.findViewById(R.id.citylist);
            // Submitting the query fires the search; settling lets the filtered list be rebuilt
            // before its rows are read.
            search.setQuery("Zorawar", true);
            AppRun.settle(600);
            assertFalse(CommunityRun.rows(members, R.id.memberlist_recycler_view).contains(" Ira Rao"));
            search.setQuery("Ira Rao", true);
            AppRun.settle(600);
            assertTrue(CommunityRun.rows(members, R.id.memberlist_recycler_view).contains(" Ira Rao"));
        } finally {
            // Left again, so the other tests' member lists do not show this name.
            run.leavesElsewhere("GroupUser", membership);
        }
    }

    @Test
    public void theRidesTabShownAgainSendsEachUpcomingRideOnce() throws Exception {
        run = new CommunityRun("Noor");
        run.memberOfPuneRiders();
        // The contact-id prefix keeps this ride's name apart from rides made by other riders.
        String ride = run.organiserCreatesRide("Sinhagad Dawn " + run.rider.contactId.substring(0, 4), "Day Ride", "Pune", 40, 2, 10);
        Activity joined = details(run.communities());
        ViewPager pager = joined.findViewById(R.id.communityviewPager);
        // The rides page is left for the first page, which drops its view, and shown again.
        for (int page : new int[] {2, 0, 2}) {
            pager.setCurrentItem(page);
            AppRun.settle(300);
        }
        // The button on the rides page starts the upcoming-rides screen, whose intent carries the
        // list the page built.
        CommunityRun.page(joined, R.id.communityviewPager, 2).findViewById(R.id.upcommingRides).performClick();
        Intent upcoming = AppRun.nextStarted(joined);
        List<String> ids = new ArrayList<>();
        // The rides arrive as a JSON array in the UpcommingRidesData extra, and only their
        // DocumentIds are compared.
        for (JsonElement r : new JsonParser().parse(upcoming.getStringExtra("UpcommingRidesData")).getAsJsonArray()) {
            ids.add(r.getAsJsonObject().get("DocumentId").getAsString());
        }
        // The new ride appears once and no id repeats, so showing the page again did not append
        // its rides a second time.
        assertEquals(1, ids.stream().filter(ride::equals).count());
        assertEquals(ids.size(), ids.stream().distinct().count());
    }
}
