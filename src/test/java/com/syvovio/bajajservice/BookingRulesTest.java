/*
 * Robolectric tests of the service booking screens: the estimate total, the dealer's hours on the
 * IB date and time screen, a slot taken meanwhile and a retry after a server error. Each test gets
 * a fresh BookingRun in setUp, a rider of its own with a vehicle copy under its own IBID, and
 * closes its screens in tearDown. Two tests open the estimates screen directly with the intent
 * extras it reads; the others go from the home tile through the dealer list to the date and time
 * screen. The test changes the backend store under the server's lock to stand for another customer
 * or an outage. Results are read from the latest dialog's texts and from booked(), which scans
 * appointments for the vehicle.
 */
package com.syvovio.bajajservice;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.syvovio.bajajconnect.AppRun;
import com.syvovio.bajajservice.Activity.BookAServiceEstimates;
import com.syvovio.bajajservice.Cards.CardNextService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.Arrays;

import backend.Store;

import static com.syvovio.bajajservice.BookingRun.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules a service booking rests on: the estimate total, the dealer's hours, a slot taken meanwhile. */
@RunWith(RobolectricTestRunner.class)
public class BookingRulesTest {
    /**
     * Created anew before each test and closed after it, so no rider, vehicle or open screen
     * carries over.
     */
    private BookingRun run;

    @Before
    public void setUp() throws Exception {
        run = new BookingRun();
    }

    @After
    public void tearDown() throws Exception {
        // Finishes the screens this test opened so they do not stay alive into the next test.
        run.close();
    }

    @Test
    public void theEstimateTotalsTheChosenPartsAndServicesAndATakenSlotIsRefused() throws Exception {
        Activity home = run.home();
        // LocalDate prints as year-month-day, so appending the time gives the local date-time
        // string the screen and the store compare slots by.
        String slot = LocalDate.now().plusDays(2) + "T12:00:00";
        BookAServiceEstimates estimates = (BookAServiceEstimates) run.open(new Intent(home, BookAServiceEstimates.class)
                .putExtra("DealerCodeForFilter", BookingRun.SHIVAJI).putExtra("SelectedRepairType", "1")
                .putExtra("EnteredKmReading", 12000.0).putExtra("KmReading", "12000").putExtra("ItemCodeForFilter", "RS150")
                .putExtra("IBID", run.ibid).putExtra("VehicleRegistrationNo", run.regNo).putExtra("OrganizationId", "c9acb2bb-c731-577e-b940-815e27033f64")
                .putExtra("SelectedSlotTime", slot).putExtra("MobileNumber", "9198765432").putExtra("Email", run.email));
        // Waits for the estimate lists to load before they are read.
        AppRun.settle(1000);
        // The 10001-20000 km band of the Roadster's paid service; the inactive job is not offered.
        assertEquals(Arrays.asList("Engine oil 1L", "420.00", "Oil filter", "95.00", "Air filter", "260.00", "Brake fluid", "180.00"),
                texts(estimates, R.id.periodic_parts_recyclerview));
        // Two additional jobs are offered; the inactive one must not be among them.
        assertEquals(2, ((RecyclerView) estimates.findViewById(R.id.additional_jobs_recyclerview)).getAdapter().getItemCount());
        ((EditText) estimates.findViewById(R.id.customer_voice_text)).setText("General service");
        estimates.findViewById(R.id.btn_book_on_time_slot).performClick();
        // Booking before the estimate is calculated is refused with a dialog.
        assertTrue(BookingRun.dialogTexts().contains("Please calculate estimate to book your service."));

        estimates.findViewById(R.id.calculate_estimate_text).performClick();
        assertEquals("₹ 955.00", total(estimates));
        // Unticking the third part, the 260.00 air filter, gives 955 - 260 = 695.
        row(estimates, R.id.periodic_parts_recyclerview, 2).findViewById(R.id.part_checkbox).performClick();
        assertEquals("₹ 695.00", total(estimates));
        // Ticking the second additional job raises the total to 2845, so that job costs 2845 - 695
        // = 2150.
        row(estimates, R.id.additional_jobs_recyclerview, 1).findViewById(R.id.part_checkbox).performClick();
        assertEquals("₹ 2845.00", total(estimates));
        row(estimates, R.id.convenience_services_recyclerview, 0).findViewById(R.id.part_checkbox).performClick();
        // Ticking the first convenience service and unticking the job again gives 894, so the
        // convenience service adds 199, which the breakup counts as labour: 695 + 199 = 894.
        row(estimates, R.id.additional_jobs_recyclerview, 1).findViewById(R.id.part_checkbox).performClick();
        assertEquals("₹ 894.00", total(estimates));
        estimates.findViewById(R.id.view_price_breakup_text).performClick();
        View breakup = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals(Arrays.asList("₹ 695.00", "₹ 199.00", "₹ 894.00"), Arrays.asList(text(breakup, R.id.total_part_price_text),
                text(breakup, R.id.total_labour_price_text), text(breakup, R.id.total_estimate_amount_breakup_text)));
        // Dismissed so the next dialogTexts call reads the dialog of the booking attempt rather
        // than the breakup.
        ShadowDialog.getLatestDialog().dismiss();

        // Another customer took the slot meanwhile: the dealer refuses it and nothing is booked.
        JsonObject other = new JsonObject();
        other.addProperty("DealerCode", BookingRun.SHIVAJI);
        other.addProperty("AppointmentDate", slot);
        other.addProperty("AppointmentStatus", "Requested");
        // Every read or write of the store in these tests holds the server's lock, as booked()
        // does too.
        synchronized (run.server) {
            run.server.store.create("ServiceAppointment", other, null);
        }
        estimates.findViewById(R.id.btn_book_on_time_slot).performClick();
        AppRun.settle(500);
        assertTrue(BookingRun.dialogTexts().contains("The selected slot is no longer available. Please select another slot."));
        // The estimates screen stays open after the refusal so the user can pick another slot.
        assertFalse(estimates.isFinishing());
        // No Requested appointment exists for this vehicle, so the refused slot booked nothing.
        assertFalse(booked(run.ibid));
    }

    @Test
    public void anAfternoonBookingIsConfirmedInTwelveHourTime() throws Exception {
        Activity home = run.home();
        // A 14:00 slot, expected back in twelve-hour form as 02:00 PM in the confirmation.
        String slot = LocalDate.now().plusDays(2) + "T14:00:00";
        Activity estimates = run.open(new Intent(home, BookAServiceEstimates.class)
                .putExtra("DealerCodeForFilter", BookingRun.SHIVAJI).putExtra("SelectedRepairType", "1")
                .putExtra("EnteredKmReading", 12000.0).putExtra("KmReading", "12000").putExtra("ItemCodeForFilter", "RS150")
                .putExtra("IBID", run.ibid).putExtra("VehicleRegistrationNo", run.regNo).putExtra("OrganizationId", "c9acb2bb-c731-577e-b940-815e27033f64")
                .putExtra("SelectedSlotTime", slot).putExtra("MobileNumber", "9198765432").putExtra("Email", run.email));
        AppRun.settle(1000);
        estimates.findViewById(R.id.calculate_estimate_text).performClick();
        ((EditText) estimates.findViewById(R.id.customer_voice_text)).setText("General service");
        estimates.findViewById(R.id.btn_book_on_time_slot).performClick();
        AppRun.settle(500);
        // The dialog's texts are joined with spaces, because the time may sit inside a longer
        // sentence; the list itself is the failure message.
        assertTrue(BookingRun.dialogTexts().toString(), String.join(" ", BookingRun.dialogTexts()).contains(", 02:00 PM."));
    }

    @Test
    public void theIbDateTimeScreenRefusesATimeOutsideTheDealersHours() throws Exception {
        Activity myService = run.tile(run.home(), 0);
        // The first card of the next-service type on the service screen starts the dealer list.
        BookingRun.holder(myService, R.id.recycleView_detail, CardNextService.class).itemView.findViewById(R.id.lnr_Booking).performClick();
        // The IB app opens the same dealer screen with its AppType.
        Activity dealers = run.open(AppRun.nextStarted(myService).putExtra("AppType", "IBAPP"));
        AppRun.settle(500);
        // Row 2 of the dealer list must be Shivaji Motors before it is tapped and confirmed with
        // Next.
        assertTrue(AppRun.texts(row(dealers, R.id.recycler_view, 2)).contains("Shivaji Motors"));
        AppRun.tap(dealers.findViewById(R.id.recycler_view), 2);
        dealers.findViewById(R.id.btn_next).performClick();
        Activity dateTime = run.next(dealers);
        AppRun.settle(500);
        // Shivaji Motors opens 03:30 to 13:30 UTC, 9:00 to 19:00 on a phone in India.
        assertEquals("*Booking Time should be between 9:00 Hours to 19:00 Hours", text(dateTime.getWindow().getDecorView(), R.id.txtValidtimeMsg));

        // 19:15 is past the 19:00 closing time, so Next must be refused and nothing booked.
        time(dateTime, "19", "15");
        dateTime.findViewById(R.id.nextBtn).performClick();
        AppRun.settle(500);
        assertTrue(BookingRun.dialogTexts().contains("Booking Time should be between 9:00 Hours to 19:00 Hours"));
        assertFalse(booked(run.ibid));
        // Dismissed so the next check reads the dialog of the second attempt.
        ShadowDialog.getLatestDialog().dismiss();

        // 10:15 lies within 9:00 to 19:00, so the booking goes through with status Requested.
        time(dateTime, "10", "15");
        dateTime.findViewById(R.id.nextBtn).performClick();
        AppRun.settle(500);
        assertTrue(BookingRun.dialogTexts().contains("Requested"));
        assertTrue(booked(run.ibid));
    }

    @Test
    public void theIbDateTimeScreenCanBookAgainAfterAnErrorResponse() throws Exception {
        Activity myService = run.tile(run.home(), 0);
        BookingRun.holder(myService, R.id.recycleView_detail, CardNextService.class).itemView.findViewById(R.id.lnr_Booking).performClick();
        Activity dealers = run.open(AppRun.nextStarted(myService).putExtra("AppType", "IBAPP"));
        AppRun.settle(500);
        AppRun.tap(dealers.findViewById(R.id.recycler_view), 2);
        dealers.findViewById(R.id.btn_next).performClick();
        Activity dateTime = run.next(dealers);
        AppRun.settle(500);
        time(dateTime, "11", "15");

        // The vehicle record is briefly unavailable: the server's error is shown and the user books again.
        JsonObject vehicle;
        synchronized (run.server) {
            // remove hands back the vehicle document so the very same object can be put back under
            // its IBID afterwards.
            vehicle = run.server.store.docs("Installbase").remove(run.ibid);
        }
        dateTime.findViewById(R.id.nextBtn).performClick();
        AppRun.settle(500);
        // Closes the error dialog the failed request left, as a user would before trying again.
        ShadowDialog.getLatestDialog().dismiss();
        synchronized (run.server) {
            run.server.store.docs("Installbase").put(run.ibid, vehicle);
        }
        // The second tap must send a new request, proving the earlier error did not leave the
        // screen unable to book.
        dateTime.findViewById(R.id.nextBtn).performClick();
        AppRun.settle(500);
        assertTrue(booked(run.ibid));
    }

    /** Picks the hour and the minutes from the screen's two list dialogs. */
    private static void time(Activity dateTime, String hour, String minutes) {
        // Opens the hour list first and then the minutes list; each choose call reads the dialog
        // shown last.
        dateTime.findViewById(R.id.txtHoursService).performClick();
        choose(hour);
        dateTime.findViewById(R.id.txtMinsService).performClick();
        choose(minutes);
    }

    private static void choose(String value) {
        // Lays the dialog's list out 1080 by 5000 pixels so every row gets a view holder;
        // findViewHolderForAdapterPosition returns null for rows not laid out. It taps the first
        // row whose text equals the value and fails when none does.
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.recycle_spinner_popup);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View item = list.findViewHolderForAdapterPosition(i).itemView;
            if (value.equals(text(item, R.id.dialogTextTime))) {
                item.findViewById(R.id.dialogLinearTime).performClick();
                return;
            }
        }
        throw new AssertionError(value + " not offered");
    }

    /**
     * True when any ServiceAppointment for this IBID has status Requested; the whole scan runs
     * under the server's lock.
     */
    private boolean booked(String ibid) {
        synchronized (run.server) {
            for (JsonObject a : run.server.store.docs("ServiceAppointment").values()) {
                if (ibid.equals(Store.str(a, "IBID")) && "Requested".equals(Store.str(a, "AppointmentStatus"))) return true;
            }
        }
        return false;
    }

    private static java.util.List<String> texts(Activity activity, int listId) {
        // Laying the screen out first makes every row of the list available as a view holder
        // before it is read.
        AppRun.layout(activity);
        java.util.List<String> texts = new java.util.ArrayList<>();
        RecyclerView rv = activity.findViewById(listId);
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View item = rv.findViewHolderForAdapterPosition(i).itemView;
            texts.add(text(item, R.id.part_name));
            texts.add(text(item, R.id.part_price));
        }
        return texts;
    }

    private static String total(Activity estimates) {
        // The total is read from the screen's decor view, as the currency-prefixed text shown to
        // the user.
        return text(estimates.getWindow().getDecorView(), R.id.txt_total_amount);
    }

    private static String text(View root, int id) {
        // Throws if the view is missing or is not a TextView, so a wrong id fails the test at
        // once.
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
