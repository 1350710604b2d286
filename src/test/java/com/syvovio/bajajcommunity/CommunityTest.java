/*
 * Walks one new rider through the community flow on a tall screen: the home tile's list, a
 * community's details and video, joining through the privacy screen, the joined community's pages
 * and map, the profile, and leaving. Each screen is opened from the intent the previous one
 * started, so a click that starts nothing fails the test at once. Checks are made on both the
 * screens and the backend store, which is read only after the screen that wrote to it has settled.
 */
package com.syvovio.bajajcommunity;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.ViewSwitcher;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import com.google.gson.JsonObject;
import com.syvovio.bajajcommunity.activity.CommunityPrivacyScreenActivity;
import com.syvovio.bajajcommunity.activity.Community_join_Activity;
import com.syvovio.bajajcommunity.activity.JoinedCommunityActivity;
import com.syvovio.bajajcommunity.activity.YoutubeActivityForCommunity;
import com.syvovio.bajajconnect.AppRun;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The community tile, a community's details, joining it, the joined community and leaving it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class CommunityTest {
    /**
     * Made by the test itself and stays null if the test fails before that, which is why tearDown
     * checks it.
     */
    private CommunityRun run;

    @After
    public void tearDown() {
        // Removes the rides this run created and closes every screen it opened, so the next test
        // starts without them.
        if (run != null) run.close();
    }

    @Test
    public void aCommunityIsOpenedJoinedShownAsJoinedAndLeft() throws Exception {
        // A rider with no membership, so exactly one GroupUser document for this contact can exist
        // after joining.
        run = new CommunityRun("Tara");
        Activity home = run.home();
        Activity list = run.tile(home, CommunityRun.COMMUNITY_TILE);
        // rows lays the list out 20000 pixels tall, so every seeded community is a bound child and
        // not only those on screen.
        List<String> communities = CommunityRun.rows(list.getWindow().getDecorView(), R.id.recycler_biker_community);
        assertTrue(communities.toString(), communities.containsAll(Arrays.asList("Pune Riders", "Highway Tourers")));

        // The details: gallery images and a video that opens in the player.
        CommunityRun.row(list.getWindow().getDecorView(), R.id.recycler_biker_community, "Pune Riders").findViewById(R.id.community_cardview).performClick();
        Activity details = run.next(list);
        assertTrue(details instanceof Community_join_Activity);
        assertEquals("Exclusive Pune Riders Community", text(details, R.id.joincommunity_exclusive_tagline));
        // Read before joining; the joined screen must later show this count plus one.
        int members = Integer.parseInt(text(details, R.id.community_membercount));
        // The adapter's count is used because it covers every image, whether or not it is laid
        // out.
        assertEquals(2, CommunityRun.list(details.getWindow().getDecorView(), R.id.gallaryview_recycler).getAdapter().getItemCount());
        CommunityRun.list(details.getWindow().getDecorView(), R.id.vedioview_recycler).getChildAt(0).findViewById(R.id.video_card).performClick();
        Activity video = run.next(details);
        assertTrue(video instanceof YoutubeActivityForCommunity);
        // The player loads the video into its WebView, and the shadow keeps the last URL that was
        // loaded.
        assertEquals("https://video.example/embed/pune-riders-2024", shadowOf((WebView) video.findViewById(R.id.video_webview)).getLastLoadedUrl());

        // Joining through the privacy screen, with the name from the profile and the location shared.
        details.findViewById(R.id.buttonjoin).performClick();
        Activity privacy = run.next(details);
        assertTrue(privacy instanceof CommunityPrivacyScreenActivity);
        // The name comes from the rider's profile, made in CommunityRun with first name "Tara".
        assertEquals("Tara", text(privacy, R.id.community_contactname));
        ((CheckBox) privacy.findViewById(R.id.location_switch)).setChecked(true);
        privacy.findViewById(R.id.save_priavcy).performClick();
        Activity joined = run.next(privacy);
        assertTrue(joined instanceof JoinedCommunityActivity);
        // The privacy screen finishes itself, so going back from the joined community skips it.
        assertTrue(privacy.isFinishing());
        List<JsonObject> memberships = run.docs("GroupUser", "ContactId", run.rider.contactId);
        assertEquals(1, memberships.size());
        assertEquals("Pune", memberships.get(0).get("CityName").getAsString());
        // The latitude of the Pune fix given in home, stored because the location checkbox was
        // ticked.
        assertEquals(18.5204, memberships.get(0).get("Latitude").getAsDouble(), 1e-9);

        // The joined community: info, one member more (the rider, nearer than the organiser) and rides.
        assertEquals(String.valueOf(members + 1), text(joined, R.id.saved_community_membercount));
        // page throws unless the pager has already made this page's fragment; page 0 is the one
        // shown first.
        View info = CommunityRun.page(joined, R.id.communityviewPager, 0);
        assertTrue(AppRun.texts(info).contains("Riders of Pune meeting for sunrise rides to the forts and lakes around the city."));
        assertEquals(2, CommunityRun.list(info, R.id.gallaryview_recycler).getAdapter().getItemCount());
        List<String> names = CommunityRun.rows(CommunityRun.page(joined, R.id.communityviewPager, 1), R.id.memberlist_recycler_view);
        // Tara must be listed, and ahead of Arjun, as the list is ordered by how near each member
        // is.
        assertTrue(names.toString(), names.indexOf("Tara") >= 0 && names.indexOf("Tara") < names.indexOf("Arjun"));
        // The members' map: those who share a location, as markers.
        View membersPage = CommunityRun.page(joined, R.id.communityviewPager, 1);
        membersPage.findViewById(R.id.mapbutton).performClick();
        AppRun.settle(300);
        // Child 1 of the switcher is the map, shown in place of the list once the map button is
        // pressed.
        assertEquals(1, ((ViewSwitcher) membersPage.findViewById(R.id.memberswitcherid)).getDisplayedChild());
        // A one-element array lets the lambda hand the map out; the short settle lets the callback
        // run.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) ((FragmentActivity) joined).getSupportFragmentManager().findFragmentById(R.id.community_map)).getMapAsync(m -> map[0] = m);
        AppRun.settle(50);
        assertTrue(map[0].getMarkers().size() > 0);
        ((ViewPager) joined.findViewById(R.id.communityviewPager)).setCurrentItem(2);
        AppRun.settle(300);
        CommunityRun.page(joined, R.id.communityviewPager, 2).findViewById(R.id.upcommingRides).performClick();
        Activity upcoming = run.next(joined);
        assertTrue(CommunityRun.rows(upcoming.getWindow().getDecorView(), R.id.recycle_ridescategories).contains("Tamhini Ghat Breakfast"));

        // It shows under the joined communities of the profile.
        home.findViewById(com.syvovio.bajajconnect.R.id.img_profile).performClick();
        Activity profile = run.next(home);
        assertTrue(CommunityRun.rows(profile.getWindow().getDecorView(), com.syvovio.bajajconnect.R.id.recycle_joinedcommunity).contains("Pune Riders"));

        // Leaving from the menu: the membership turns inactive and the screen closes with Done.
        leave(joined);
        assertTrue(CommunityRun.dialogTexts().contains("You have left Pune Riders"));
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(com.syvovio.bajajutil.R.id.popupDone).performClick();
        assertTrue(joined.isFinishing());
        // get(0) is the one membership; leaving stores IsActive as the string "false".
        assertEquals("false", run.docs("GroupUser", "ContactId", run.rider.contactId).get(0).get("IsActive").getAsString());
    }

    /** The leave menu's "Leave Community" item, then the confirmation's leave button. */
    static void leave(Activity joined) throws Exception {
        // The shadow's listener is called directly with item 0, the "Leave Community" entry, as
        // the popup is never drawn.
        joined.findViewById(R.id.leave_community_ride).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(0));
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.leaveCommunity_btn).performClick();
        // Leaves time for the update to reach the backend and for the confirmation dialog to show.
        AppRun.settle(400);
    }

    /**
     * Fails with an exception if the id is missing or is not a TextView.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
