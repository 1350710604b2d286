/*
 * Books and rates test rides from the landing page's "Test ride" entry under Robolectric, which
 * opens a booking screen showing My test rides and the product interests tab. The Add button leads
 * through a model family, a variant dialog, the dealer list, then the date and time dialogs, and
 * the tests check the Lead and Feedback documents that land in the backend store. Other tests
 * check the dealer-hours and same-model checks, and how the interests tab behaves across resumes,
 * a late answer and a second screen for another maker. setUp clears the rider's extra rides and
 * feedback. Tests that add an interest remove it again in finally.
 */
package com.syvovio.bajajproduct;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.syvovio.bajajconnect.AppRun;
import com.syvovio.bajajconnect.activity.HomePageActivity;
import com.syvovio.bajajconnect.fragments.ProductInterestsFragment;
import com.syvovio.bajajproduct.activity.BookATestRideActivity;
import com.syvovio.bajajutil.util.Constants;
import com.syvovio.bajajutil.util.Storage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

import backend.Store;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test rides from the landing page's "Test ride": my test rides, the Add button's booking (model family,
 * dealer, date and time) and the feedback of a completed ride.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class TestRideFromHomePageTest {
    /**
     * The seeded rider's id, the same value as ProductRun.ASHA.
     */
    private static final String ASHA = "14604435-b93d-5095-8e87-fa634751eaf8";
    /**
     * The seeded completed ride, which setUp keeps while it removes the rider's other leads.
     */
    private static final String COMPLETED_RIDE = "448c34d0-1e25-5ee6-a110-7f4be6c933bb";
    /**
     * The dealer first in the list for the stored location, which every booking here goes to.
     */
    private static final String NEAREST_DEALER = "c9acb2bb-c731-577e-b940-815e27033f64";

    /** The rider's test rides and ride feedback as seeded. */
    @Before
    public void setUp() throws Exception {
        // Unlike ProductRun.reset, product interests are left alone; each test that adds one
        // removes it in its own finally.
        Store store = AppRun.backend().store;
        store.docs("Lead").values().removeIf(d -> ASHA.equals(Store.str(d, "CustomerId")) && !COMPLETED_RIDE.equals(Store.str(d, "DocumentId")));
        store.docs("Feedback").values().removeIf(d -> COMPLETED_RIDE.equals(Store.str(d, "ParentDocumentId")));
        store.document("Lead", COMPLETED_RIDE).remove("IsTestRideFeedbackGiven");
    }

    /** Signed in, the landing page's "Test ride" opens the booking screen on my test rides. */
    private static ActivityController<BookATestRideActivity> testRides() throws Exception {
        AppRun.signIn("asha.rao@example.com", "Rider@123");
        // The stored location is set before the landing page is built, so the dealer list is
        // ordered around it.
        Storage.getInstance().setString("Latitude", "18.5204");
        Storage.getInstance().setString("Longitude", "73.8567");
        Activity landing = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        withText(landing.getWindow().getDecorView(), "Test ride").performClick();
        // Builds the activity from the intent the landing page started, keeping a typed controller
        // for pause and resume and for reaching its fragments.
        ActivityController<BookATestRideActivity> rides = Robolectric.buildActivity(BookATestRideActivity.class, AppRun.nextStarted(landing)).setup();
        AppRun.settle(500);
        return rides;
    }

    /** Add, the Cityglide family and its Cityglide 110, the nearest dealer: the date and time step. */
    private static Activity toDateTime(Activity rides) throws Exception {
        rides.findViewById(R.id.fab).performClick();
        Activity booking = AppRun.open(AppRun.nextStarted(rides));
        AppRun.settle(400);
        RecyclerView families = booking.findViewById(R.id.recycler_view);
        // row gives a child index; it is turned into the adapter position AppRun.tap takes. A
        // missing family gives a null child and so no usable position.
        AppRun.tap(families, families.getChildAdapterPosition(families.getChildAt(row(families, "Cityglide"))));
        shadowOf(getMainLooper()).idle();
        // The family's variants open in a dialog over the booking screen.
        View variants = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        RecyclerView models = variants.findViewById(R.id.recycle_myfeedback1);
        models.getChildAt(row(models, "Cityglide 110")).findViewById(R.id.submodelcard).performClick();
        shadowOf(getMainLooper()).idle();
        // After Next on the variant dialog, the booking screen's recycler_view holds dealers
        // instead of families.
        variants.findViewById(R.id.nextbtnonmodelselelcted_testride).performClick();
        AppRun.settle(400);
        RecyclerView dealers = booking.findViewById(R.id.recycler_view);
        // The nearest dealer is listed first, and Next books there.
        assertTrue(AppRun.texts(dealers.getChildAt(0)).contains("Shivaji Motors"));
        booking.findViewById(R.id.nextButton).performClick();
        AppRun.settle(300);
        return booking;
    }

    @Test
    public void rideBookedFromMyTestRidesAndACompletedOneRated() throws Exception {
        ActivityController<BookATestRideActivity> screen = testRides();
        Activity rides = screen.get();
        Activity booking = toDateTime(rides);
        String hours = ((TextView) booking.findViewById(R.id.warning_for_all_product_testride)).getText().toString();
        assertTrue(hours, hours.startsWith("*Booking Time should be between"));
        // One day ahead at 10:30, inside the dealer's hours.
        pickDateTime(booking, 1, 10, 30);
        assertEquals("10:30 AM", ((Button) booking.findViewById(R.id.btnTimePicker)).getText().toString());
        booking.findViewById(R.id.book).performClick();
        AppRun.settle(500);
        assertTrue(AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Test ride booked"));
        JsonObject lead = newestLead();
        assertEquals(NEAREST_DEALER, lead.get("OrganizationId").getAsString());
        // This path also stores the dealer's name on the lead, not only its id.
        assertEquals("Shivaji Motors", lead.get("OrganizationName").getAsString());
        assertEquals("CG110", lead.getAsJsonArray("LeadLines").get(0).getAsJsonObject().get("ItemCode").getAsString());
        assertTrue(lead.get("RequestedDateTime").getAsString().endsWith("T10:30:00"));
        ShadowDialog.getLatestDialog().findViewById(R.id.ic_done).performClick();
        assertTrue(booking.isFinishing());

        // Back on my test rides (the tab loads again), the completed ride takes feedback.
        screen.pause().resume();
        // Pausing and resuming the booking screen reloads the My test rides tab, which now lists
        // the new ride.
        AppRun.settle(500);
        RecyclerView mine = rides.findViewById(R.id.recycle_myfeedback);
        List<String> texts = AppRun.texts(mine);
        assertTrue(texts.toString(), texts.contains("Cityglide 110") && texts.contains("Requested"));
        // row gives the child index of the completed ride among the laid-out rows.
        mine.getChildAt(row(mine, "Ridgeline 200")).findViewById(R.id.giveFeedback).performClick();
        Activity feedback = AppRun.open(AppRun.nextStarted(rides));
        AppRun.settle(500);
        RecyclerView questions = feedback.findViewById(R.id.recycler_view);
        for (int i = 0; i < questions.getChildCount(); i++) {
            questions.getChildAt(i).findViewById(R.id.FeedbackQuestionYes).performClick();
        }
        ((RatingBar) feedback.findViewById(R.id.ratingRide)).setRating(5);
        // On this feedback screen the rating bar has the id ratingRide; five stars are sent.
        feedback.findViewById(R.id.SendFeedbackButton).performClick();
        AppRun.settle(500);
        JsonObject given = null;
        for (JsonObject f : AppRun.backend().store.docs("Feedback").values()) {
            if (COMPLETED_RIDE.equals(Store.str(f, "ParentDocumentId"))) given = f;
        }
        assertEquals(5.0, given.get("FeedbackStarRating").getAsDouble(), 0);
        // Each question the screen listed gives one feedback line.
        assertEquals(questions.getAdapter().getItemCount(), given.getAsJsonArray("FeedbackLines").size());
    }

    /** This booking checks the dealer's hours, and refuses a second ride for a model by the model alone. */
    @Test
    public void timeOutsideDealerHoursAndSameModelTwiceAreRefused() throws Exception {
        ActivityController<BookATestRideActivity> screen = testRides();
        Activity rides = screen.get();
        Activity booking = toDateTime(rides);
        // 20:30 is after the dealer closes, so a popup refuses the time.
        pickDateTime(booking, 1, 20, 30);
        TextView popup = ShadowDialog.getLatestDialog().findViewById(R.id.PopupText);
        assertTrue(popup.getText().toString().startsWith("Booking Time should be between"));
        // The refused time is not kept: the time button stays empty.
        assertEquals("", ((Button) booking.findViewById(R.id.btnTimePicker)).getText().toString());

        // A time inside the hours replaces it, and the booking goes through.
        pickDateTime(booking, 1, 10, 30);
        booking.findViewById(R.id.book).performClick();
        AppRun.settle(500);
        // Counts the leads after the first booking, so the refused second one can be shown to add
        // none.
        int leads = AppRun.backend().store.docs("Lead").size();
        // The same model again: refused before anything is sent.
        Activity again = toDateTime(rides);
        pickDateTime(again, 2, 11, 0);
        again.findViewById(R.id.book).performClick();
        // A short settle is enough, since the refusal comes before any request.
        AppRun.settle(200);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("your test ride already booked for this model"));
        // The count is unchanged, so nothing was sent for the second ride.
        assertEquals(leads, AppRun.backend().store.docs("Lead").size());
    }

    /** Back on the booking screen again and again: the interests tab keeps one row spacing. */
    @Test
    public void interestsTabKeepsOneSpacingAcrossResumes() throws Exception {
        JsonObject interest = addInterest();
        try {
            ActivityController<BookATestRideActivity> screen = testRides();
            // Each pause and resume reloads the interests tab, twice here.
            screen.pause().resume();
            screen.pause().resume();
            AppRun.settle(500);
            RecyclerView interests = interestsTab(screen.get()).getView().findViewById(R.id.recycle_myfeedback);
            // The one interest added above is shown once, however many reloads ran.
            assertEquals(1, interests.getAdapter().getItemCount());
            // The list keeps one row spacing; a decoration added on every reload would raise this
            // count.
            assertEquals(1, interests.getItemDecorationCount());
        } finally {
            // Removes the added interest by the DocumentId the store gave it.
            AppRun.backend().store.docs("ProductInterest").remove(Store.str(interest, "DocumentId"));
        }
    }

    /** The interests answer arrives after the booking screen has closed: it is dropped, no crash. */
    @Test
    public void interestsAnswerAfterTheScreenClosedIsDropped() throws Exception {
        JsonObject interest = addInterest();
        try {
            ActivityController<BookATestRideActivity> screen = testRides();
            // The backend answers nothing while the test holds it, so the reload is still out.
            synchronized (AppRun.backend()) {
                // The resume starts an interests reload that the held backend cannot answer yet.
                screen.pause().resume();
                // The screen is destroyed while that reload is still out.
                screen.pause().stop().destroy();
            }
            // The held answer now arrives at a destroyed screen; the test passes if nothing
            // throws.
            AppRun.settle(500);
        } finally {
            AppRun.backend().store.docs("ProductInterest").remove(Store.str(interest, "DocumentId"));
        }
    }

    /** A second booking screen for another maker: the first one's interests still book with its own maker. */
    @Test
    public void interestsTabBooksWithItsOwnOrganization() throws Exception {
        JsonObject interest = addInterest();
        try {
            ActivityController<BookATestRideActivity> screen = testRides();
            // A second booking screen, started for the other parent organization, is set up next
            // to the first.
            Robolectric.buildActivity(BookATestRideActivity.class, new Intent(screen.get(), BookATestRideActivity.class)
                    .putExtra("ParentOrganizationId", Constants.ParentOrganizationIdPB)).setup();
            // Resuming the first screen reloads its interests tab after the second screen exists.
            screen.pause().resume();
            AppRun.settle(500);
            RecyclerView interests = interestsTab(screen.get()).getView().findViewById(R.id.recycle_myfeedback);
            interests.getChildAt(0).findViewById(R.id.btn_modelTestRide).performClick();
            // The booking started from the first screen's interest carries that screen's own
            // organization, not the one the second screen was opened with.
            assertEquals(Constants.ParentOrganizationIdMC, AppRun.nextStarted(screen.get()).getStringExtra("ParentOrganizationId"));
        } finally {
            AppRun.backend().store.docs("ProductInterest").remove(Store.str(interest, "DocumentId"));
        }
    }

    /** A product interest of the rider in the Trailblazer 150. */
    private static JsonObject addInterest() throws Exception {
        // Uses the same model id and name as the interest rideBookedFromAnInterestGoesToItsDealer
        // creates in TestRideBookingTest.
        return ProductRun.addInterest("c978b376-ab7b-5d8c-9acb-ecce18762cda", "Trailblazer 150");
    }

    /** The booking screen's product interests tab. */
    private static ProductInterestsFragment interestsTab(BookATestRideActivity rides) {
        // Returns the first interests fragment the manager lists, or null when the tab has not
        // been created.
        for (Fragment f : rides.getSupportFragmentManager().getFragments()) {
            if (f instanceof ProductInterestsFragment) return (ProductInterestsFragment) f;
        }
        return null;
    }

    /** Picks the day in days from today on the date dialog, then the time on the time dialog. */
    private static void pickDateTime(Activity screen, int days, int hour, int minute) {
        // Today plus days on the default clock; Calendar.add rolls the month and year over.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days);
        screen.findViewById(R.id.btnDate).performClick();
        shadowOf(getMainLooper()).idle();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        screen.findViewById(R.id.btnTimePicker).performClick();
        // Runs the queued click so the time dialog exists before it is read.
        shadowOf(getMainLooper()).idle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(hour, minute);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the time listener, and any out-of-hours popup it shows, run before the caller
        // asserts.
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Takes the last document the Lead map yields as the newest; returns null when the map is
     * empty.
     */
    private static JsonObject newestLead() throws Exception {
        JsonObject last = null;
        for (JsonObject lead : AppRun.backend().store.docs("Lead").values()) last = lead;
        return last;
    }

    /** The position of the first shown row whose texts hold text. */
    private static int row(RecyclerView list, String text) {
        // Returns a child index among the laid-out rows, not an adapter position, and -1 when no
        // shown row holds the text.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppRun.texts(list.getChildAt(i)).contains(text)) return i;
        }
        return -1;
    }

    private static View withText(View view, String text) {
        // Searches depth first. contentEquals compares the characters of any CharSequence, so
        // styled text matches as well as plain strings.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
