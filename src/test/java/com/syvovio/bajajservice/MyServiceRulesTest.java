/*
 * Three Robolectric tests sign in, open My service and then change a stored document between app
 * actions, to check how the screens react when the server's data turns against them. Each test
 * gets a fresh MyServiceRun, which puts the seeded documents back. Edits are made under the
 * server's lock before or during the flow, and then the stored document and the visible cards,
 * dialogs, toasts or files are checked. The first test is a cancel that comes too late, the second
 * a job card amount that changes while tracking and payment are open, and the third an invoice
 * withdrawn after the list has loaded.
 */
package com.syvovio.bajajservice;

import android.app.Activity;
import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.syvovio.bajajconnect.AppRun;
import com.syvovio.bajajservice.Cards.CardAppointment;
import com.syvovio.bajajservice.Cards.CardServiceHistory;
import com.syvovio.bajajservice.Cards.CardCurrentJobCard;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import static com.syvovio.bajajservice.MyServiceRun.card;
import static com.syvovio.bajajservice.MyServiceRun.cards;
import static com.syvovio.bajajservice.MyServiceRun.chip;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules that My service rests on: cancel refusals, the amount to pay, and a document that can't be had. */
@RunWith(RobolectricTestRunner.class)
public class MyServiceRulesTest {
    /**
     * Created anew for each test, so one test's document edits and opened screens don't carry into
     * the next.
     */
    private MyServiceRun run;

    @Before
    public void setUp() throws Exception {
        // The constructor reseeds the service documents and so undoes edits an earlier test made
        // under the server lock.
        run = new MyServiceRun();
    }

    @After
    public void tearDown() {
        // Pauses and destroys every screen opened through run, so their polling stops before the
        // next test starts.
        run.close();
    }

    @Test
    public void aCancelTheServerRefusesKeepsTheAppointmentAndShowsItsMessage() throws Exception {
        // The appointment is due within the hour: too late to cancel.
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH);
        // The stored date ends in a literal Z and so reads as UTC; without this zone the one-hour
        // gap would be shifted by the JVM's own offset.
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Stored documents are changed under the server's lock, as MyServiceRun.reset does.
        synchronized (run.server) {
            // Now plus 3600 * 1000 ms puts the appointment one hour ahead, inside the two-hour
            // limit that the expected message names.
            run.appointment().addProperty("AppointmentDate", utc.format(new Date(System.currentTimeMillis() + 3600 * 1000L)));
        }
        Activity list = run.myService(MyServiceRun.RAVI);
        card(list, CardAppointment.class).itemView.findViewById(R.id.linearlayoutCancel).performClick();
        // Gives the cancel request time to come back and the refusal dialog time to show.
        AppRun.settle(800);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("An appointment can't be cancelled less than two hours before its time. Please call the dealer.",
                shadowOf(dialog).getMessage().toString());
        // The server refused, so the stored status is still the seeded one.
        assertEquals("Requested", run.appointment().get("AppointmentStatus").getAsString());
        List<String> texts = cards(list);
        // The card still offers the cancel action, because nothing changed on the server.
        assertTrue(texts.toString(), texts.contains("Requested") && texts.contains("Cancel Booking"));
    }

    @Test
    public void thePaymentAmountShownIsTheJobCardsTotal() throws Exception {
        Activity list = run.myService(MyServiceRun.RAVI);
        // Position 2 is the third vehicle, V3, whose job card is ready for invoice.
        chip(list, 2);
        card(list, CardCurrentJobCard.class).itemView.findViewById(R.id.track_service_clickable_layout).performClick();
        Activity tracking = run.next(list);
        // The workshop adds a charge to the job card after the customer opened tracking.
        synchronized (run.server) {
            // Tracking loaded the seeded amount, so the payment screen opened after this must
            // fetch the amount again rather than carry tracking's copy.
            run.jobCard(MyServiceRun.V3).addProperty("Amount", 2600.0);
        }
        // Gives tracking's polling time to see the new amount before payment is opened.
        AppRun.settle(2500);
        tracking.findViewById(R.id.btn_make_payment).performClick();
        Activity payment = run.next(tracking);
        AppRun.settle(300);
        TextView total = payment.findViewById(R.id.total_estimate_amount_breakup_text);
        assertEquals("\u20B9 2600.0", total.getText().toString());
        synchronized (run.server) {
            // A second change, made while the payment screen is open, checks that this screen also
            // refreshes its total.
            run.jobCard(MyServiceRun.V3).addProperty("Amount", 2650.0);
        }
        // Polls up to 100 times at 100 ms each; it returns quietly on timeout, so the assertion
        // below is what fails.
        MyServiceRun.settleUntil(() -> total.getText().toString().equals("\u20B9 2650.0"));
        assertEquals("\u20B9 2650.0", total.getText().toString());
    }

    @Test
    public void aDocumentTheServerCantGiveShowsWhyAndOpensNothing() throws Exception {
        Activity list = run.myService(MyServiceRun.RAVI);
        RecyclerView history = card(list, CardServiceHistory.class).itemView.findViewById(R.id.recycler_history);
        // The dealer withdrew the tax invoice after the list was loaded.
        synchronized (run.server) {
            // jobCard returns the last ServiceHistory entry of V1, the delivered job card whose
            // invoice the first history row offers.
            run.jobCard(MyServiceRun.V1).remove("DownloadInvoiceDetails");
        }
        // The row was bound before the removal, so it still shows the download link.
        history.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txtDownloadInvoiceOne).performClick();
        AppRun.settle(800);
        assertEquals("Selected document not available", ShadowToast.getTextOfLatestToast());
        // Drains every intent the list started; getNextStartedActivity returns null once none are
        // left.
        for (android.content.Intent started; (started = shadowOf(list).getNextStartedActivity()) != null; ) {
            assertNull(started.getComponent()); // only the permission request the screen asked for at its start
        }
        // Checks that no invoice file was written to the cache under the name a download would
        // use.
        assertFalse(new java.io.File(list.getCacheDir(), "TaxInvoiceINV-SRM-26-0871.pdf").exists());
    }
}
