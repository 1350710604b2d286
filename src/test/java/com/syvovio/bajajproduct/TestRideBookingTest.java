/*
 * Drives the product screens under Robolectric through booking a test ride, then checks what lands
 * in the in-process backend store. Each test first puts the seeded rider's interests, rides and
 * feedback back, signs in and walks the screens by tapping views and confirming dialogs. It then
 * reads the last Lead document to check the dealer, the model code and the requested time.
 * toDateTime and pickDateTime hold the shared steps: the model's booking button, the dealer step's
 * Next, then the date and time dialogs. Each step runs the main looper or settles, so the next
 * dialog or screen exists before it is read.
 */
package com.syvovio.bajajproduct;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.support.v7.app.AlertDialog;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.syvovio.bajajconnect.AppRun;
import com.syvovio.bajajconnect.activity.HomePageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** A test ride booked for a model at a dealer, listed, moved, and a completed one rated. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class TestRideBookingTest {

    /**
     * Runs before every test, so a booking or interest left by an earlier test does not show up as
     * an extra row or as the newest lead here.
     */
    @Before
    public void setUp() throws Exception {
        ProductRun.reset();
    }


    /** Picks a date on the date dialog the button opens and a time on the time dialog. */
    static void pickDateTime(Activity screen, Calendar day, int hour, int minute) {
        screen.findViewById(R.id.btnDate).performClick();
        // The click only queues work on the main looper, so the date dialog exists for
        // getLatestDialog only after this idle.
        shadowOf(getMainLooper()).idle();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar.MONTH is zero-based, as DatePickerDialog's month is, so all three values pass
        // through unchanged.
        date.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        // updateDate only moves the picker; the screen's date listener records the day only when
        // the positive button confirms it.
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        screen.findViewById(R.id.btnTimePicker).performClick();
        shadowOf(getMainLooper()).idle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // hour is on the 24-hour clock: (20, 30) is 8:30 PM.
        time.updateTime(hour, minute);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the screen's time listener and any popup it raises run before the caller asserts.
        shadowOf(getMainLooper()).idle();
    }

    /** From a product's BOOK TEST RIDE to the date and time step, at the nearest dealer. */
    static Activity toDateTime(Activity products, int row) throws Exception {
        RecyclerView list = products.findViewById(R.id.allproducts_recycler);
        // row is an adapter position. The holder is found only while that row is laid out;
        // otherwise this line throws a NullPointerException and fails the test.
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.btn_modelTestRide).performClick();
        // nextStarted yields the intent the products screen last started, and open launches it as
        // the booking screen.
        Activity booking = AppRun.open(AppRun.nextStarted(products));
        AppRun.settle(500);
        // No dealer is tapped, so Next takes the dealer the list starts with highlighted.
        booking.findViewById(R.id.nextButton).performClick();
        AppRun.settle(300);
        return booking;
    }

    /**
     * Today plus days on the default clock: inDays(1) is tomorrow, and Calendar.add rolls the
     * month and year over at their ends.
     */
    static Calendar inDays(int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days);
        return day;
    }

    @Test
    public void bookedRideIsListedAndMoved() throws Exception {
        // The controller is kept so that the screen can later be paused and resumed, which reloads
        // its lists.
        ActivityController<? extends Activity> products = ProductRun.products();
        Activity booking = toDateTime(products.get(), 0);
        String hours = ((TextView) booking.findViewById(R.id.warning_for_all_product_testride)).getText().toString();
        // Only the prefix is checked, since the hours that follow depend on the dealer.
        assertTrue(hours, hours.startsWith("*Booking Time should be between"));
        pickDateTime(booking, inDays(1), 10, 30);
        // The button shows the picked time on the 12-hour clock: (10, 30) reads "10:30 AM".
        assertEquals("10:30 AM", ((Button) booking.findViewById(R.id.btnTimePicker)).getText().toString());
        booking.findViewById(R.id.book).performClick();
        AppRun.settle(500);
        Dialog booked = ShadowDialog.getLatestDialog();
        assertTrue(AppRun.texts(booked.getWindow().getDecorView()).contains("Test ride booked"));
        JsonObject lead = newestLead();
        assertEquals("Requested", lead.get("TestRideStatus").getAsString());
        // The expected id is the nearest dealer to the stored latitude and longitude.
        assertEquals("c9acb2bb-c731-577e-b940-815e27033f64", lead.get("OrganizationId").getAsString());
        assertEquals("CG110", lead.getAsJsonArray("LeadLines").get(0).getAsJsonObject().get("ItemCode").getAsString());
        // Only the time part is checked, because the date is one day after whenever the test runs.
        assertTrue(lead.get("RequestedDateTime").getAsString().endsWith("T10:30:00"));
        // ic_done closes the booked dialog and, as the next line checks, finishes the booking
        // screen.
        booked.findViewById(R.id.ic_done).performClick();
        assertTrue(booking.isFinishing());

        // My test rides list it; the pencil moves it to another day and time.
        ProductRun.back(products);
        // After ProductRun.back the same activity has reloaded its lists, so this recycler holds
        // the new ride.
        RecyclerView mine = products.get().findViewById(R.id.myproductinterrest_recycler);
        List<String> texts = AppRun.texts(mine);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("My Test Ride", "Cityglide 110", "Requested")));
        View card = null;
        for (int i = 0; i < mine.getChildCount(); i++) {
            // The last laid-out card with the model is kept. card stays null when none is shown,
            // and the click below then fails the test.
            if (AppRun.texts(mine.getChildAt(i)).contains("Cityglide 110")) card = mine.getChildAt(i);
        }
        card.findViewById(R.id.ic_edit).performClick();
        // The pencil starts an update screen, which has the same date and time buttons as the
        // booking screen.
        Activity update = AppRun.open(AppRun.nextStarted(products.get()));
        AppRun.settle(300);
        pickDateTime(update, inDays(2), 11, 15);
        // The update button is found by its label, because the test refers to it by what the user
        // reads.
        ProductRun.find(update.getWindow().getDecorView(), "UPDATE TEST RIDE").performClick();
        AppRun.settle(400);
        assertTrue(AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Test ride booking updated."));
        // The lead found by its DocumentId now carries the new time, so the update changed the
        // booked ride in place and did not add another.
        assertTrue(AppRun.backend().store.document("Lead", lead.get("DocumentId").getAsString())
                .get("RequestedDateTime").getAsString().endsWith("T11:15:00"));
    }

    @Test
    public void dealerTappedThenSearchedBooksTheDealerHighlighted() throws Exception {
        Activity products = ProductRun.openProducts();
        RecyclerView list = products.findViewById(R.id.allproducts_recycler);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_modelTestRide).performClick();
        Activity booking = AppRun.open(AppRun.nextStarted(products));
        AppRun.settle(500);
        RecyclerView dealers = booking.findViewById(R.id.recycler_view);
        // Taps the second dealer, which moves the highlight off the first before the search runs.
        dealers.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.dealer_info).performClick();
        shadowOf(getMainLooper()).idle();
        // A search swaps the list: its first dealer is the one highlighted, as when the list first shows.
        ((SearchView) booking.findViewById(R.id.citylist_product_dealer_selector)).setQuery("Motors", true);
        // The search submitted just before this settle replaces the dealer list.
        AppRun.settle(500);
        TextView first = dealers.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txtDealerName);
        assertEquals("Shivaji Motors", first.getText().toString());
        // The highlighted row shows white text; the first row of the new list has it even though
        // another dealer was tapped earlier.
        assertEquals(Color.WHITE, first.getCurrentTextColor());
        booking.findViewById(R.id.nextButton).performClick();
        AppRun.settle(300);
        pickDateTime(booking, inDays(1), 10, 30);
        booking.findViewById(R.id.book).performClick();
        AppRun.settle(500);
        // The booking goes to the first dealer of the searched list, the one highlighted, not to
        // the row tapped before the search.
        assertEquals("c9acb2bb-c731-577e-b940-815e27033f64", newestLead().get("OrganizationId").getAsString());
    }

    @Test
    public void bookingLeftBeforeItsModelsArriveKeepsMyTestRides() throws Exception {
        AppRun.signIn("asha.rao@example.com", "Rider@123");
        // The landing page is built directly, so its "Test ride" entry can be tapped.
        Activity landing = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        ProductRun.find(landing.getWindow().getDecorView(), "Test ride").performClick();
        Activity rides = AppRun.open(AppRun.nextStarted(landing));
        AppRun.settle(500);
        // fab is the Add button of My test rides; it starts the model booking screen.
        rides.findViewById(R.id.fab).performClick();
        Intent add = AppRun.nextStarted(rides);
        BackendServer server = AppRun.backend();
        // The backend answers nothing while the test holds it, so the models are still out when the user goes back.
        synchronized (server) {
            // While the test holds the server's lock, the booking screen is created, then paused,
            // stopped and destroyed before its model request can be answered.
            AppRun.launch(add).pause().stop().destroy();
        }
        // Once the lock is released, the held answer arrives after the screen is gone.
        AppRun.settle(500);
        // My test rides still shows the seeded completed ride, so the late answer left that list
        // as it was.
        assertTrue(AppRun.texts(rides.findViewById(R.id.recycle_myfeedback)).contains("Ridgeline 200"));
    }

    @Test
    public void rideBookedFromAnInterestGoesToItsDealer() throws Exception {
        // Unlike ProductRun.addInterest, this interest carries an ItemCode, a quantity and the
        // dealer's name; the lead's line is checked below for this ItemCode.
        JsonObject line = new JsonObject();
        line.addProperty("ItemId", "c978b376-ab7b-5d8c-9acb-ecce18762cda");
        line.addProperty("ItemCode", "TB150");
        line.addProperty("ItemName", "Trailblazer 150");
        line.addProperty("Qty", 1);
        JsonArray lines = new JsonArray();
        lines.add(line);
        JsonObject interest = new JsonObject();
        interest.addProperty("CustomerId", ProductRun.ASHA);
        interest.addProperty("OrganizationId", "7c9c8099-6b10-5acf-a246-2fe5f7590d18");
        interest.addProperty("OrganizationName", "Deccan Two Wheelers");
        interest.add("ItemDetails", lines);
        AppRun.backend().store.create("ProductInterest", interest, ProductRun.ASHA);

        ActivityController<? extends Activity> products = ProductRun.products();
        RecyclerView mine = products.get().findViewById(R.id.myproductinterrest_recycler);
        // The interest's own row in My test rides offers the booking button.
        TestRideFeedbackTest.row(mine, "Trailblazer 150").findViewById(R.id.btn_modelTestRide).performClick();
        Activity booking = AppRun.open(AppRun.nextStarted(products.get()));
        AppRun.settle(400);
        // The dealer's hours come from its document.
        String hours = ((TextView) booking.findViewById(R.id.warning_for_all_product_testride)).getText().toString();
        assertTrue(hours, hours.startsWith("*Booking Time should be between"));
        // No dealer step is passed here, unlike in toDateTime: the date and time buttons are used
        // straight away.
        pickDateTime(booking, inDays(3), 11, 0);
        booking.findViewById(R.id.book).performClick();
        AppRun.settle(500);
        JsonObject lead = newestLead();
        // The lead goes to the interest's dealer, not to the nearest one the other tests book
        // with.
        assertEquals("7c9c8099-6b10-5acf-a246-2fe5f7590d18", lead.get("OrganizationId").getAsString());
        assertEquals("TB150", lead.getAsJsonArray("LeadLines").get(0).getAsJsonObject().get("ItemCode").getAsString());
        assertTrue(AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Test ride booked"));
    }

    @Test
    public void rideBookedAtADealerOfTheDealerLocator() throws Exception {
        // Home tile 3 opens the dealer locator; its views live in the dealer module's R.
        Activity locator = ProductRun.tile(3).get();
        RecyclerView dealers = locator.findViewById(com.syvovio.bajajdealer.R.id.recycler_viewDealer);
        // Row 0 is the dealer nearest to the stored location.
        View nearest = dealers.findViewHolderForAdapterPosition(0).itemView;
        // Shivaji Motors is open 9:00 to 19:00 (03:30 to 13:30 UTC): so it reads, and it takes a ride at 15:00.
        assertTrue(AppRun.texts(nearest).containsAll(Arrays.asList("Shivaji Motors", "09:00 AM - 07:00 PM")));
        nearest.findViewById(com.syvovio.bajajdealer.R.id.booktestride).performClick();
        Activity booking = AppRun.open(AppRun.nextStarted(locator));
        AppRun.settle(400);
        // The locator's booking screen gives the hours as whole hours, without the leading zero
        // the list row shows.
        assertEquals("*Booking Time should be between 9:00 Hours to 19:00 Hours",
                ((TextView) booking.findViewById(R.id.test_ride_booking_dealertime)).getText().toString());
        // The model is picked from the products list.
        Spinner models = booking.findViewById(R.id.vehicelListforDealers);
        // Index 3 of the model spinner; the next assert pins it to the expected model, so a
        // reordered list fails there.
        models.setSelection(3);
        assertEquals("Trailblazer 150", models.getSelectedItem());
        // 15:00 lies inside the dealer's 9 to 19 hours, so the time is accepted.
        pickDateTime(booking, inDays(1), 15, 0);
        ProductRun.find(booking.getWindow().getDecorView(), "BOOK TEST RIDE").performClick();
        AppRun.settle(500);
        JsonObject lead = newestLead();
        assertEquals("c9acb2bb-c731-577e-b940-815e27033f64", lead.get("OrganizationId").getAsString());
        assertEquals("TB150", lead.getAsJsonArray("LeadLines").get(0).getAsJsonObject().get("ItemCode").getAsString());
        assertTrue(lead.get("RequestedDateTime").getAsString().endsWith("T15:00:00"));
        // This screen thanks the rider with an AlertDialog, whose positive button reads Ok and
        // finishes the screen.
        AlertDialog thanks = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(AppRun.texts(thanks.getWindow().getDecorView()).contains("Ok"));
        thanks.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(booking.isFinishing());
    }

    /**
     * Takes the last document the Lead map yields as the newest; returns null when the map is
     * empty.
     */
    static JsonObject newestLead() throws Exception {
        JsonObject last = null;
        for (JsonObject lead : AppRun.backend().store.docs("Lead").values()) last = lead;
        return last;
    }
}
