/*
 * The ride screens are driven under Robolectric against the server that CommunityRun holds. The
 * rider joins a ride, adds a photo to its gallery and writes a blog with a camera cover. The test
 * then checks both the documents the server stored and the reopened ride's tabs. Each test makes
 * its own CommunityRun, and tearDown closes it.
 */
package com.syvovio.bajajcommunity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.syvovio.bajajcommunity.activity.CreateABlogActivity;
import com.syvovio.bajajcommunity.activity.JoinedRideActivity;
import com.syvovio.bajajconnect.AppRun;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A blog written for a joined ride and a photo added to its gallery, under all and under mine. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class BlogTest {
    /**
     * Kept in a field so that tearDown can close it even when an assertion fails midway.
     */
    private CommunityRun run;

    @After
    public void tearDown() {
        if (run != null) run.close();
    }

    @Test
    public void aBlogAndAPhotoShowUnderAllAndUnderMine() throws Exception {
        run = new CommunityRun("Nila");
        run.memberOfPuneRiders();
        // openRide finds the row by this name, so the contact-id prefix keeps it apart from other
        // riders' rides with the same base name.
        String name = "Mulshi Lake " + run.rider.contactId.substring(0, 4);
        String ride = run.organiserCreatesRide(name, "Breakfast Ride", "Pune", 35, 3, 10);
        run.joinsRide(ride);
        // This is an approved photo posted as the organiser, so the reopened gallery holds one
        // item this rider did not upload.
        JsonObject photo = new JsonObject();
        photo.addProperty("GroupEventId", ride);
        photo.addProperty("AttachmentId", "organisers-photo");
        photo.addProperty("UserId", CommunityRun.ARJUN);
        photo.addProperty("IsApproved", true);
        run.post(CommunityRun.ARJUN_EMAIL, "GroupEventAttachments", photo);

        Activity upcoming = CommunityRun.upcomingRides(run);
        Activity joined = openRide(upcoming, name);
        ((ViewPager) joined.findViewById(R.id.communityviewPager)).setCurrentItem(2);
        // Settled after each page change so that the page has loaded before its views are used.
        AppRun.settle(300);
        // Page 2 of the ride is the gallery, and its inner page 1 is where this rider's photos are
        // added.
        RideTest.addPhoto(joined, CommunityRun.childPage(joined, R.id.communityviewPager, 2, R.id.communitygalleryviewPager, 1));

        // The blog is written from the blogs tab and filed under the ride.
        ((ViewPager) joined.findViewById(R.id.communityviewPager)).setCurrentItem(3);
        AppRun.settle(300);
        // Inner page 0 of the blogs tab holds the button that starts the blog editor.
        CommunityRun.childPage(joined, R.id.communityviewPager, 3, R.id.communitygalleryviewPager, 0).findViewById(R.id.AddBlogButton).performClick();
        Activity blog = run.next(joined);
        assertTrue(blog instanceof CreateABlogActivity);
        ((EditText) blog.findViewById(R.id.Add_title_txt)).setText("Mist over Mulshi");
        ((EditText) blog.findViewById(R.id.Add_shortDiscription_First_line)).setText("Twelve riders, ");
        ((EditText) blog.findViewById(R.id.Add_shortDiscription_second_line)).setText("one foggy dawn");
        ((EditText) blog.findViewById(R.id.blog_text)).setText("We met at the toll naka at six and reached the lake by eight.");
        // A cover photo from the camera, uploaded with the blog as a resource of the ride.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        blog.findViewById(R.id.Camer_button_blog).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent camera = AppRun.nextStarted(blog);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Bitmap cover = Bitmap.createBitmap(48, 32, Bitmap.Config.ARGB_8888);
        cover.eraseColor(0xff228844);
        // The bitmap goes back in the "data" extra, which is where ACTION_IMAGE_CAPTURE without
        // EXTRA_OUTPUT returns its thumbnail.
        shadowOf(blog).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", cover));
        assertEquals(View.VISIBLE, blog.findViewById(R.id.cover_pic).getVisibility());
        blog.findViewById(R.id.btn_uploadblog).performClick();
        AppRun.settle(500);
        // The toast text must match exactly, including its surrounding spaces.
        assertEquals("  Upload Successful  ", ShadowToast.getTextOfLatestToast());
        assertTrue(blog.isFinishing());
        JsonObject written = null;
        // The blog is told apart from the ride's photos by having a Type field; if several have
        // one, the last in the list is kept.
        for (JsonObject a : run.docs("GroupEventAttachments", "GroupEventId", ride)) if (a.has("Type")) written = a;
        assertEquals("Blog", written.get("Type").getAsString());
        assertEquals(run.rider.contactId, written.get("UserId").getAsString());
        // The short description is the two input lines joined: "Twelve riders, " followed by "one
        // foggy dawn".
        assertTrue(written.get("BlogData").getAsString().contains("\"ShortDescription\":\"Twelve riders, one foggy dawn\""));
        // The cover bytes are stored as an attachment of the ride's GroupEvents document, under
        // the blog's AttachmentId.
        assertTrue(run.server.store.attachment("GroupEvents", ride, written.get("AttachmentId").getAsString()).data.length > 0);

        // Opened again: the gallery has the organiser's photo, mine and the blog; the blog tabs have the blog.
        joined = openRide(upcoming, name);
        ((ViewPager) joined.findViewById(R.id.communityviewPager)).setCurrentItem(2);
        AppRun.settle(300);
        assertEquals(3, count(CommunityRun.childPage(joined, R.id.communityviewPager, 2, R.id.communitygalleryviewPager, 0)));
        // Inner page 1 lists only this rider's items, the photo and the blog, and both read
        // Pending.
        assertEquals(Arrays.asList("Pending", "Pending"), CommunityRun.rows(CommunityRun.childPage(joined, R.id.communityviewPager, 2, R.id.communitygalleryviewPager, 1), R.id.gallaryview_recycler));
        ((ViewPager) joined.findViewById(R.id.communityviewPager)).setCurrentItem(3);
        AppRun.settle(300);
        View allBlogs = CommunityRun.childPage(joined, R.id.communityviewPager, 3, R.id.communitygalleryviewPager, 0);
        assertEquals(1, CommunityRun.list(allBlogs, R.id.blogallblogs_recycler).getAdapter().getItemCount());
        View myBlogs = CommunityRun.childPage(joined, R.id.communityviewPager, 3, R.id.communitygalleryviewPager, 1);
        assertEquals(Arrays.asList("Pending"), CommunityRun.rows(myBlogs, R.id.blogallblogs_recycler));
    }

    /**
     * Taps the ride's card in the upcoming list and returns the JoinedRideActivity that starts.
     * The test calls it a second time after the upload to get a new instance of the screen.
     */
    private Activity openRide(Activity upcoming, String name) throws Exception {
        CommunityRun.row(upcoming.getWindow().getDecorView(), R.id.recycle_ridescategories, name).findViewById(R.id.section_card).performClick();
        Activity joined = run.next(upcoming);
        assertTrue(joined instanceof JoinedRideActivity);
        return joined;
    }

    /**
     * Counts through the adapter rather than the laid-out rows, so items that are off screen count
     * as well.
     */
    private static int count(View page) {
        return CommunityRun.list(page, R.id.gallaryview_recycler).getAdapter().getItemCount();
    }
}
