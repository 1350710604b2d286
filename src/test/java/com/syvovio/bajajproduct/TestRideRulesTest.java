/*
 * Robolectric tests that try to book or move test rides the app must refuse and check that the
 * refusal is shown and that the backend store is unchanged. Each test opens the products screen
 * through ProductRun and reaches the booking or update screen through the TestRideBookingTest and
 * TestRideFeedbackTest helpers. It then drives the date and time pickers or the buttons and reads
 * the outcome from the latest popup, toast or started intent. The in-process backend store is read
 * before and after to prove no Lead was created or changed. requestedRide seeds an open ride so
 * the product lists show a model as already booked.
 */
package com.syvovio.bajajproduct;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.syvovio.bajajconnect.AppRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalTime;
import java.util.Calendar;

import backend.Store;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules a test-ride booking rests on: the dealer's hours, no past times, one ride a model. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class TestRideRulesTest {

    @Before
    public void setUp() throws Exception {
        // Tests never assume an empty store: those that check for new Leads first read the count
        // and compare against it.
        ProductRun.reset();
    }

    /**
     * Reads the PopupText view of the dialog shown last; it throws if no dialog has been shown or
     * the latest one has no such view.
     */
    private static String popupText() {
        Dialog popup = ShadowDialog.getLatestDialog();
        return ((TextView) popup.findViewById(R.id.PopupText)).getText().toString();
    }

    /** A requested ride of the rider for the Cityglide 110 at the nearest dealer, as booked before. */
    private static JsonObject requestedRide() throws Exception {
        // Builds a Lead with one line for the model, status Requested and test ride required, and
        // stores it as the rider through store.create. What create returns is used later for its
        // DocumentId.
        JsonObject line = new JsonObject();
        line.addProperty("ItemId", "5b271bde-48f3-591d-830c-5b326230a784");
        line.addProperty("ItemCode", "CG110");
        line.addProperty("ItemName", "Cityglide 110");
        JsonArray lines = new JsonArray();
        lines.add(line);
        JsonObject ride = new JsonObject();
        ride.addProperty("CustomerId", ProductRun.ASHA);
        ride.addProperty("OrganizationId", "c9acb2bb-c731-577e-b940-815e27033f64");
        // A fixed time far ahead keeps the ride in the future; the move-into-the-past test asserts
        // this exact string is still stored afterwards.
        ride.addProperty("RequestedDateTime", "2030-05-06T10:30:00");
        ride.addProperty("IsTestRideRequired", "True");
        ride.addProperty("TestRideStatus", "Requested");
        ride.add("LeadLines", lines);
        return AppRun.backend().store.create("Lead", ride, ProductRun.ASHA);
    }

    @Test
    public void timeOutsideDealerHoursOrInThePastIsRefused() throws Exception {
        // Baseline count of Leads; every refusal below must leave it unchanged.
        int leads = AppRun.backend().store.docs("Lead").size();
        Activity products = ProductRun.openProducts();
        Activity booking = TestRideBookingTest.toDateTime(products, 0);
        Button date = booking.findViewById(R.id.btnDate), time = booking.findViewById(R.id.btnTimePicker);

        // Nothing picked yet: booking asks for a time within the dealer's hours.
        booking.findViewById(R.id.book).performClick();
        // The actual popup text is passed as the assertion message, so a failure shows what was
        // shown instead.
        assertTrue(popupText(), popupText().startsWith("Booking Time should be between"));

        // 20:30 is after every dealer's closing hour: refused, the time stays empty.
        TestRideBookingTest.pickDateTime(booking, TestRideBookingTest.inDays(1), 20, 30);
        assertTrue(popupText().startsWith("Booking Time should be between"));
        // An empty time field proves the refused pick was not kept on the screen.
        assertEquals("", time.getText().toString());

        // A past day is refused by the date picker.
        String picked = date.getText().toString();
        date.performClick();
        // Idling the main looper lets the click show its dialog before getLatestDialog reads it.
        shadowOf(getMainLooper()).idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar yesterday = TestRideBookingTest.inDays(-1);
        picker.updateDate(yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DAY_OF_MONTH));
        // Confirming the dialog hands yesterday's date to the screen, which must answer with the
        // toast and keep the earlier date.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("Cannot select past date.", ShadowToast.getTextOfLatestToast());
        assertEquals(picked, date.getText().toString());
        assertEquals(leads, AppRun.backend().store.docs("Lead").size());
    }

    @Test
    public void rideAfterFourIsRefused() throws Exception {
        int leads = AppRun.backend().store.docs("Lead").size();
        Activity booking = TestRideBookingTest.toDateTime(ProductRun.openProducts(), 0);
        // 17:00 is within the dealer's hours (9:00 to 19:00), but test rides end at 4 PM.
        TestRideBookingTest.pickDateTime(booking, TestRideBookingTest.inDays(1), 17, 0);
        booking.findViewById(R.id.book).performClick();
        // Gives any booking request time to finish before the Lead count is compared.
        AppRun.settle(500);
        assertEquals(leads, AppRun.backend().store.docs("Lead").size());
        // The expected toast keeps its leading and trailing spaces exactly as the screen builds
        // it.
        assertEquals("  You can book test ride between 09:00 AM to 04:00 PM. ", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rideMovedIntoThePastIsRefused() throws Exception {
        JsonObject ride = requestedRide();
        ActivityController<? extends Activity> products = ProductRun.products();
        RecyclerView mine = products.get().findViewById(R.id.myproductinterrest_recycler);
        // The edit icon on the Cityglide 110 row of the rider's interests starts the update
        // screen, which is then opened from the started intent.
        TestRideFeedbackTest.row(mine, "Cityglide 110").findViewById(R.id.ic_edit).performClick();
        Activity update = AppRun.open(AppRun.nextStarted(products.get()));
        AppRun.settle(300);
        // Today at midnight has passed, once the screen's two minutes of grace are over.
        LocalTime now = LocalTime.now();
        // Sleeps until 00:03 when run just after midnight, so 00:00 is always past the grace
        // period; for example at 00:01:30 it waits 90 seconds.
        if (now.isBefore(LocalTime.of(0, 3))) Thread.sleep(Duration.between(now, LocalTime.of(0, 3)).toMillis());
        update.findViewById(R.id.btnTimePicker).performClick();
        shadowOf(getMainLooper()).idle();
        android.app.TimePickerDialog clock = (android.app.TimePickerDialog) ShadowDialog.getLatestDialog();
        // Midnight is set on the clock dialog, then the positive button applies it before the
        // update is requested.
        clock.updateTime(0, 0);
        clock.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ProductRun.find(update.getWindow().getDecorView(), "UPDATE TEST RIDE").performClick();
        AppRun.settle(300);
        assertTrue(popupText(), popupText().startsWith("Please select proper date and time!!!"));
        // Reloads the Lead by its DocumentId; the refused update must leave the stored time as
        // seeded.
        assertEquals("2030-05-06T10:30:00", Store.str(AppRun.backend().store.document("Lead", Store.str(ride, "DocumentId")), "RequestedDateTime"));
    }

    @Test
    public void sameModelIsNotBookedTwice() throws Exception {
        requestedRide();
        ActivityController<? extends Activity> products = ProductRun.products();
        // Back once more, so the products are drawn after the rider's rides have arrived.
        ProductRun.back(products);
        RecyclerView list = products.get().findViewById(R.id.allproducts_recycler);
        // The first row of all products is expected to be the model with the open ride, so its
        // button reads as booked.
        Button booked = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_modelTestRide);
        assertEquals("TEST RIDE BOOKED", booked.getText().toString());
        booked.performClick();
        assertEquals("Test Ride already Booked", popupText());
        // No next started activity means tapping a booked model opens no booking screen.
        assertNull(shadowOf(products.get()).getNextStartedActivity());

        // A completed ride (the seeded Ridgeline 200) does not stop a new booking of its model.
        Button ridgeline = TestRideFeedbackTest.row(list, "Ridgeline 200").findViewById(R.id.btn_modelTestRide);
        assertEquals("BOOK TEST RIDE", ridgeline.getText().toString());
        ridgeline.performClick();
        // The booking screen for the Ridgeline 200 receives the model's name as the ModelName
        // extra.
        assertEquals("Ridgeline 200", AppRun.nextStarted(products.get()).getStringExtra("ModelName"));
    }

    @Test
    public void bookedRowViewReusedForAnotherModelOffersItsBooking() throws Exception {
        requestedRide();
        ActivityController<? extends Activity> products = ProductRun.products();
        ProductRun.back(products);
        RecyclerView list = products.get().findViewById(R.id.allproducts_recycler);
        RecyclerView.ViewHolder booked = list.findViewHolderForAdapterPosition(0);
        // Scrolling reuses the booked Cityglide 110 row's view for the Ridgeline 200, which has no open ride.
        int ridgeline = list.getChildAdapterPosition(TestRideFeedbackTest.row(list, "Ridgeline 200"));
        // Rebinding the booked row's holder to the Ridgeline 200 position copies what scrolling
        // does; the tap must then use the model now bound, not the one first shown.
        list.getAdapter().bindViewHolder(booked, ridgeline);
        booked.itemView.findViewById(R.id.btn_modelTestRide).performClick();
        assertEquals("Ridgeline 200", AppRun.nextStarted(products.get()).getStringExtra("ModelName"));
    }
}
