/*
 * Drives the service-booking flow end to end under Robolectric and checks both the screens and the
 * appointment document the server's store keeps. BookingRun opens the app's screens (home, tiles,
 * the next started screen), and AppRun lets pending work run and reads texts. A fresh BookingRun
 * is built before each test and closed after it. The main test walks My service, dealers, slots,
 * estimate and self-declaration, and finds the stored appointment by run.ibid. It then passes
 * results back down the screen chain, checks that My service lists the appointment, and checks
 * that the dealer locator no longer offers the booked slot.
 */
package com.syvovio.bajajservice;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import android.support.v4.app.FragmentActivity;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.syvovio.b2c.api.APIService;
import com.syvovio.b2c.api.BajajApplication;
import com.syvovio.b2c.api.RetrofitClient;
import com.syvovio.bajajconnect.AppRun;
import com.syvovio.bajajservice.Activity.BookAServiceTimeSlotSelectionForDealer;
import com.syvovio.bajajservice.Cards.CardNextService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.syvovio.bajajservice.BookingRun.pick;
import static com.syvovio.bajajservice.BookingRun.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Book a service, from the app's start through the real screens against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BookingTest {
    /**
     * Rebuilt for every test; gives the screens, the server with its store, and the ibid the
     * booked appointment is looked up by.
     */
    private BookingRun run;

    @Before
    public void setUp() throws Exception {
        run = new BookingRun();
    }

    @After
    public void tearDown() throws Exception {
        // Runs after every test, including a failed one, so each test's run is closed.
        run.close();
    }

    @Test
    public void aServiceIsBookedFromMyServiceAndItsSlotIsNoLongerOffered() throws Exception {
        Activity home = run.home();
        // Tile 0 of the home screen is My service; its CardNextService card holds the booking
        // entry point tapped next.
        Activity myService = run.tile(home, 0);
        BookingRun.holder(myService, R.id.recycleView_detail, CardNextService.class).itemView.findViewById(R.id.lnr_Booking).performClick();

        // Dealer: the vehicle's last service dealer heads the nearby dealers.
        Activity dealers = run.next(myService);
        // The settle gives the dealer request time to return before row 0 is read; each later
        // settle does the same for its own screen's requests.
        AppRun.settle(500);
        assertTrue(AppRun.texts(row(dealers, R.id.recycler_view, 0)).containsAll(Arrays.asList("Shivaji Motors", "Last Service Dealer")));
        dealers.findViewById(R.id.img_google).performClick();
        // Only containment is checked, so marker order and any extra markers do not matter; the
        // map screen is left open and the taps below go back to the dealers screen directly.
        assertTrue(markers(run.next(dealers)).containsAll(Arrays.asList("Shivaji Motors", "Deccan Two Wheelers", "Wakad Bike Care")));
        // Row 0 is the dealer the stored appointment is later expected to name, Shivaji Motors.
        AppRun.tap(dealers.findViewById(R.id.recycler_view), 0);
        dealers.findViewById(R.id.btn_next).performClick();

        // Date, free slot, km, repair type and pick-up.
        Activity slots = run.next(dealers);
        AppRun.settle(800);
        // LocalDate prints as yyyy-MM-dd, so this is the next day's date with a 9:00 start, the
        // form AppointmentDate is expected in; it uses the test's own clock, so it must agree with
        // the day the app shows.
        String tomorrow = LocalDate.now().plusDays(1) + "T09:00:00";
        // The first slot of the selected date must read 9:00 - 10:00, the slot whose start the
        // tomorrow string encodes.
        assertEquals("9:00 - 10:00", ((TextView) row(slots, R.id.selected_date_slots_recycler, 0).findViewById(R.id.slot_time_text)).getText().toString());
        row(slots, R.id.selected_date_slots_recycler, 0).findViewById(R.id.entire_slot_linear_layout).performClick();
        ((EditText) slots.findViewById(R.id.km_reading_edit_text)).setText("8450");
        pick(slots, R.id.repair_type_text, "Paid Service");
        // Pick-up is ticked before its address is typed; the later check expects these four values
        // in the stored DropOffAddress.
        slots.findViewById(R.id.pickup_drop_service_checkbox).performClick();
        ((EditText) slots.findViewById(R.id.pickup_address_line1_editext)).setText("12 Model Colony");
        pick(slots, R.id.pickup_state_text, "Maharashtra");
        pick(slots, R.id.pickup_city_text, "Pune");
        ((EditText) slots.findViewById(R.id.pickup_address_pincode_editext)).setText("411016");
        // Drop-off is ticked too, which is why the stored DropOffAddress is compared with the
        // pick-up address typed above.
        slots.findViewById(R.id.dropoff_checkbox).performClick();
        slots.findViewById(R.id.btn_book_on_time_slot).performClick();

        // Estimate: the km band's parts, one declined, one job and one convenience service added.
        Activity estimates = run.next(slots);
        AppRun.settle(1000);
        // Calculating the estimate fills the parts, jobs and convenience-service lists used below.
        estimates.findViewById(R.id.calculate_estimate_text).performClick();
        // Unticking row 2 declines that part; selected() later expects exactly "Spark plug:
        // Replaced last month", so row 2 must be the spark plug and the reason must be typed in
        // that row.
        row(estimates, R.id.periodic_parts_recyclerview, 2).findViewById(R.id.part_checkbox).performClick();
        ((EditText) row(estimates, R.id.periodic_parts_recyclerview, 2).findViewById(R.id.deselection_reason)).setText("Replaced last month");
        // One additional job and one convenience service are ticked; both are expected later, in
        // this order, under AdditionalServices.
        row(estimates, R.id.additional_jobs_recyclerview, 0).findViewById(R.id.part_checkbox).performClick();
        row(estimates, R.id.convenience_services_recyclerview, 0).findViewById(R.id.part_checkbox).performClick();
        // The shown total after these changes; the stored TotalEstimateAmount is expected to read
        // 1314.0.
        assertEquals("₹ 1314.00", ((TextView) estimates.findViewById(R.id.txt_total_amount)).getText().toString());
        ((EditText) estimates.findViewById(R.id.customer_voice_text)).setText("Brakes squeal");
        estimates.findViewById(R.id.btn_book_on_time_slot).performClick();

        // Self-declaration answered, then booked.
        Activity declaration = run.next(estimates);
        AppRun.settle(300);
        ((RadioGroup) row(declaration, R.id.sd_questions_recycler, 0).findViewById(R.id.radiobutton_layout)).check(R.id.no_radio_button);
        // Question 1 is a checkbox question; ticking option 1 is expected to be stored as the
        // first SelectedLOV entry of questionnaire item 1.
        RecyclerView answers = row(declaration, R.id.sd_questions_recycler, 1).findViewById(R.id.checkbox_answers_recycler);
        answers.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.sd_answer_checkbox).performClick();
        declaration.findViewById(R.id.btn_next).performClick();
        AppRun.settle(800);
        // The dialog texts are also the failure message, so a failing run shows what the dialogs
        // said.
        assertTrue(BookingRun.dialogTexts().toString(), BookingRun.dialogTexts().contains("Service booking done"));

        // Null when no stored appointment carries run.ibid, hence the not-null check before its
        // fields are read.
        JsonObject booked = appointment(run.ibid);
        assertNotNull(booked);
        // fields() returns values in the order of the names given, so the expected list must
        // follow the same order.
        assertEquals(Arrays.asList("Requested", "Shivaji Motors", "Paid Service", tomorrow, "8450", "1314.0"), fields(booked,
                "AppointmentStatus", "OrganizationName", "ServiceType", "AppointmentDate", "KmReading", "TotalEstimateAmount"));
        assertEquals("12 Model Colony, Maharashtra, Pune, 411016", String.join(", ", fields(booked.getAsJsonArray("DropOffAddress").get(0).getAsJsonObject(),
                "AddressLine1", "StateName", "CityName", "Pincode")));
        // Only declined periodic parts are listed, each as name and reason.
        assertEquals("Spark plug: Replaced last month", selected(booked, "PeriodicParts", false));
        assertEquals("Brake shoe replacement, Bike wash and polish", selected(booked, "AdditionalServices", true));
        assertEquals("I will wear a mask", booked.getAsJsonArray("SelfDeclarationQuestionnaire").get(1).getAsJsonObject()
                .getAsJsonArray("SelectedLOV").get(0).getAsJsonObject().get("NameofOption").getAsString());

        // Done closes the booking screens; My service then lists the appointment.
        ShadowDialog.getLatestDialog().findViewById(R.id.ic_done).performClick();
        // Each screen's result is passed to the screen that started it, from the declaration back
        // to My service.
        BookingRun.result(estimates, declaration);
        BookingRun.result(slots, estimates);
        BookingRun.result(dealers, slots);
        BookingRun.result(myService, dealers);
        AppRun.settle(1500);
        // The same list on My service now holds a CardAppointment card whose texts are checked.
        List<String> cards = AppRun.texts(BookingRun.holder(myService, R.id.recycleView_detail, com.syvovio.bajajservice.Cards.CardAppointment.class).itemView);
        assertTrue(cards.toString(), cards.containsAll(Arrays.asList("Requested", "Shivaji Motors", "Paid Service")));

        // The dealer's slot is taken: the dealer locator's booking no longer offers it.
        Activity locator = run.tile(home, 3);
        android.support.v4.view.ViewPager pager = locator.findViewById(com.syvovio.bajajdealer.R.id.viewpagerDealer);
        View dealerRow = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView()
                .findViewById(com.syvovio.bajajdealer.R.id.recycler_viewDealer);
        // Laying the screen out binds the list's rows; without it the holder at position 0 can be
        // null.
        AppRun.layout(locator);
        ((RecyclerView) dealerRow).findViewHolderForAdapterPosition(0).itemView.findViewById(com.syvovio.bajajdealer.R.id.bookservice).performClick();
        BookAServiceTimeSlotSelectionForDealer again = (BookAServiceTimeSlotSelectionForDealer) run.next(locator);
        AppRun.settle(1000);
        // Tomorrow's first slot is the one just booked, so tapping it must leave the chosen start
        // time empty.
        row(again, R.id.selected_date_slots_recycler, 0).findViewById(R.id.entire_slot_linear_layout).performClick();
        assertEquals("", again.finalSelectedSlotStartTime);
        // The next date's first slot is still free and is accepted, giving a start two days ahead
        // at 9:00.
        row(again, R.id.next_date_slots_recycler, 0).findViewById(R.id.entire_slot_linear_layout).performClick();
        assertEquals(LocalDate.now().plusDays(2) + "T09:00:00", again.finalSelectedSlotStartTime);
    }

    @Test
    public void aFailedDealerSearchDoesNotLeaveTheScreenBehindTheLoadingDialog() throws Exception {
        // Opens the dealer list the same way as the booking test before making the search fail.
        Activity myService = run.tile(run.home(), 0);
        BookingRun.holder(myService, R.id.recycleView_detail, CardNextService.class).itemView.findViewById(R.id.lnr_Booking).performClick();
        Activity dealers = run.next(myService);
        AppRun.settle(500);
        // No network: the search request fails.
        Field api = BajajApplication.class.getDeclaredField("mAPIService");
        api.setAccessible(true);
        Object reachable = api.get(null);
        String baseUrl = BajajApplication.BASE_URL;
        // Nothing is expected to listen on loopback port 1, so requests through this URL fail.
        BajajApplication.BASE_URL = "http://127.0.0.1:1/v1.0/";
        try {
            // The client is created only after BASE_URL is swapped, then put in the static field.
            api.set(null, RetrofitClient.getClient().create(APIService.class));
            ((SearchView) dealers.findViewById(R.id.action_search)).setQuery("Pune", true);
            AppRun.settle(500);
        } finally {
            // Both statics are restored in finally, so a failure above does not leave later tests
            // on the unreachable address.
            BajajApplication.BASE_URL = baseUrl;
            api.set(null, reachable);
        }
        // The latest dialog, the search's loading dialog, must be closed once the request has
        // failed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The self-declaration screen, opened with the stored declaration. */
    private Activity openSelfDeclaration() throws Exception {
        // Opens the self-declaration screen directly with a stored declaration, skipping the
        // booking steps.
        Activity home = run.home();
        String declaration;
        // The store is read while holding run.server's lock, as appointment() does.
        synchronized (run.server) {
            declaration = run.server.store.document("SelfDeclarationRoot", "5b15f903-c7e0-5dab-aca8-f1b287c533d3").toString();
        }
        // The declaration goes in as its JSON text under the SelfDeclarationDataForSD extra.
        Activity screen = run.open(new android.content.Intent(home, com.syvovio.bajajservice.Activity.BookAServiceSelfDeclaration.class)
                .putExtra("SelfDeclarationDataForSD", declaration));
        AppRun.settle(300);
        return screen;
    }

    @Test
    public void theSelfDeclarationOffersYesAndNoOnlyForTheYesNoQuestion() throws Exception {
        Activity screen = openSelfDeclaration();
        // Row 0, the Yes/No question, shows its radio buttons.
        assertEquals(View.VISIBLE, row(screen, R.id.sd_questions_recycler, 0).findViewById(R.id.radiobutton_layout).getVisibility());
        // The checkbox question shows its options and no Yes/No choice.
        View checkboxQuestion = row(screen, R.id.sd_questions_recycler, 1);
        assertEquals(View.VISIBLE, checkboxQuestion.findViewById(R.id.checkbox_layout).getVisibility());
        assertEquals(View.GONE, checkboxQuestion.findViewById(R.id.radiobutton_layout).getVisibility());
    }

    @Test
    public void aCheckedSelfDeclarationOptionIsStillCheckedWhenItsQuestionIsShownAgain() throws Exception {
        Activity screen = openSelfDeclaration();
        RecyclerView answers = row(screen, R.id.sd_questions_recycler, 1).findViewById(R.id.checkbox_answers_recycler);
        // Option 1 of question 1 is ticked before the question is bound again.
        answers.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.sd_answer_checkbox).performClick();
        // The question is bound again, as when it is scrolled away and back.
        ((RecyclerView) screen.findViewById(R.id.sd_questions_recycler)).getAdapter().notifyItemChanged(1);
        // The answers list is looked up again, since rebinding may give the row a different view.
        answers = row(screen, R.id.sd_questions_recycler, 1).findViewById(R.id.checkbox_answers_recycler);
        // The option ticked before rebinding must still be checked.
        assertTrue(((CheckBox) answers.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.sd_answer_checkbox)).isChecked());
    }

    /** The dealers the map screen marks. */
    private static List<String> markers(Activity map) throws Exception {
        // A one-element array lets the lambda hand the map out; if the callback has not run after
        // the settle, shown[0] is null and reading markers throws.
        GoogleMap[] shown = new GoogleMap[1];
        ((SupportMapFragment) ((FragmentActivity) map).getSupportFragmentManager().findFragmentById(R.id.dealer_maps_container)).getMapAsync(m -> shown[0] = m);
        AppRun.settle(50);
        List<String> titles = new ArrayList<>();
        // Titles are returned in the order getMarkers gives them.
        for (Marker m : shown[0].getMarkers()) titles.add(m.getTitle());
        return titles;
    }

    private JsonObject appointment(String ibid) {
        synchronized (run.server) {
            // Scans every stored ServiceAppointment and returns the first whose IBID equals the
            // one given.
            for (JsonObject a : run.server.store.docs("ServiceAppointment").values()) {
                if (ibid.equals(backend.Store.str(a, "IBID"))) return a;
            }
        }
        return null;
    }

    private static List<String> fields(JsonObject o, String... names) {
        List<String> out = new ArrayList<>();
        // One value per name, in the order given, read with backend.Store.str.
        for (String n : names) out.add(backend.Store.str(o, n));
        return out;
    }

    /** The parts or services sent: the declined parts with their reason, or the services taken. */
    private static String selected(JsonObject booked, String list, boolean taken) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : booked.getAsJsonArray(list)) {
            JsonObject o = e.getAsJsonObject();
            // With taken true every entry's JobTypeName is listed whatever its IsSelected; with
            // false only entries whose IsSelected is false are listed, as "PartName: Reason".
            if (taken) out.add(o.get("JobTypeName").getAsString());
            else if (!o.get("IsSelected").getAsBoolean()) out.add(o.get("PartName").getAsString() + ": " + o.get("Reason").getAsString());
        }
        // Entries are joined with a comma and space, so two taken services give "Brake shoe
        // replacement, Bike wash and polish" and no matches give an empty string.
        return String.join(", ", out);
    }
}
