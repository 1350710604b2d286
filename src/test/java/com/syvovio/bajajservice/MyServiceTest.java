/*
 * Robolectric tests that start from sign-in, open My service from the home tile and run each
 * customer action against the backend server that MyServiceRun seeds: listing, cancelling,
 * tracking, revised estimates, documents, payment, coupons, feedback and push notifications. Some
 * tests first edit a stored document under the server's lock to set up their case, and then check
 * both the screens and the stored documents. Screens are opened through run, so tearDown can
 * destroy them. When a screen finishes, its result is handed back by hand with
 * MyServiceRun.result, from the innermost screen outwards, so that the screen below reloads.
 * Private helpers walk the shared paths to the payment screen, the feedback screen and a
 * notification's screen.
 */
package com.syvovio.bajajservice;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.syvovio.bajajconnect.AppRun;
import com.syvovio.bajajservice.Cards.CardAppointment;
import com.syvovio.bajajservice.Cards.CardCurrentJobCard;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static com.syvovio.bajajservice.MyServiceRun.card;
import static com.syvovio.bajajservice.MyServiceRun.cards;
import static com.syvovio.bajajservice.MyServiceRun.chip;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** My service, each action run from the app's start against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MyServiceTest {
    /**
     * Created anew for each test, reseeding the stored service documents.
     */
    private MyServiceRun run;

    @Before
    public void setUp() throws Exception {
        run = new MyServiceRun();
        // FileProvider keeps the roots it read in a static cache, but each test has its own data dir.
        java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static field, so it is made accessible and read with a null
        // receiver; clearing it makes FileProvider read its roots again for this test's data
        // directory.
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
    }

    @After
    public void tearDown() {
        // Destroys the screens run opened, so polling from tracking or payment stops.
        run.close();
    }

    @Test
    public void listsTheBookedAppointmentAndTheOpenJobCard() throws Exception {
        Activity list = run.myService(MyServiceRun.RAVI);
        List<String> first = cards(list);
        // The first chip, V1, shows the seeded appointment card together with its cancel action.
        assertTrue(first.toString(), first.containsAll(List.of("Appointment", "Requested", "Shree Motors", "Second Free Service", "Cancel Booking")));
        // Position 1 selects V2, the vehicle under repair, whose current job card waits for
        // approval of a revised estimate.
        chip(list, 1);
        List<String> second = cards(list);
        assertTrue(second.toString(), second.containsAll(List.of("Current Job Card", "Waiting For Approval", "Paid Service", "Track Service")));
    }

    @Test
    public void cancelsTheAppointment() throws Exception {
        Activity list = run.myService(MyServiceRun.RAVI);
        CardAppointment appointment = (CardAppointment) card(list, CardAppointment.class);
        appointment.itemView.findViewById(R.id.linearlayoutCancel).performClick();
        AppRun.settle(800);
        // The seeded appointment is far enough ahead that the server accepts the cancel, unlike
        // the refused case in MyServiceRulesTest.
        assertEquals("Cancelled", run.appointment().get("AppointmentStatus").getAsString());
        // The thank-you popup's OK reloads the cards.
        ShadowDialog.getLatestDialog().findViewById(R.id.ic_done).performClick();
        // Gives the reload that the popup's OK starts time to bring back the cards.
        AppRun.settle(1500);
        List<String> texts = cards(list);
        // After the reload, the card shows the cancelled state and its source and no longer offers
        // the cancel.
        assertTrue(texts.toString(), texts.contains("Cancelled") && texts.contains("Cancel from APP") && !texts.contains("Cancel Booking"));
    }

    @Test
    public void showsAfternoonTimesOnATwelveHourClock() throws Exception {
        synchronized (run.server) {
            // Appointment dates carry a Z and are converted. The expected 02:30:00 PM is 09:00
            // plus five and a half hours, so the app shows them in a +05:30 zone.
            run.appointment().addProperty("AppointmentDate", "2030-01-15T09:00:00Z");
            // Job card dates carry no zone and are shown as stored, so 14:05 becomes 02:05:00 PM.
            run.jobCard(MyServiceRun.V2).addProperty("DocumentDate", "2026-12-16T14:05:00");
        }
        Activity list = run.myService(MyServiceRun.RAVI);
        List<String> first = cards(list);
        assertTrue(first.toString(), first.contains("02:30:00 PM"));
        chip(list, 1);
        List<String> second = cards(list);
        assertTrue(second.toString(), second.contains("02:05:00 PM"));
    }

    @Test
    public void theServiceCardCountsDownToADueDateSetWithoutALastService() throws Exception {
        synchronized (run.server) {
            com.google.gson.JsonObject first = run.server.store.document("Installbase", MyServiceRun.V1);
            // With no last service date, the countdown must come from NextServiceDueDate alone,
            // set at midnight ten days from today.
            first.remove("LastAvailedServiceDate");
            first.addProperty("NextServiceDueDate", java.time.LocalDate.now().plusDays(10) + "T00:00:00");
            // The second vehicle has no due date at all.
            run.server.store.document("Installbase", MyServiceRun.V2).remove("NextServiceDueDate");
        }
        Activity list = run.myService(MyServiceRun.RAVI);
        List<String> first = cards(list);
        // Ten days ahead at midnight shows as exactly 10 days left.
        assertTrue(first.toString(), first.contains("10 Days Left"));
        chip(list, 1);
        List<String> second = cards(list);
        // With no due date, the card shows neither a countdown nor an overdue mark.
        assertTrue(second.toString(), second.stream().noneMatch(t -> t.contains("Days Left") || t.equals("Overdue")));
    }

    @Test
    public void tracksTheJobStagesAndShowsAStageMovedOnAtTheNextPoll() throws Exception {
        Activity list = run.myService(MyServiceRun.RAVI);
        chip(list, 1);
        card(list, CardCurrentJobCard.class).itemView.findViewById(R.id.track_service_clickable_layout).performClick();
        // The track link starts the tracking screen, and run.next opens it from that intent.
        Activity tracking = run.next(list);
        AppRun.settle(300);
        List<String> texts = AppRun.texts(tracking.getWindow().getDecorView());
        // The tracking screen shows V2's registration, the job card figure, the advisor and the
        // names of the stages.
        assertTrue(texts.toString(), texts.containsAll(List.of("KA05SV1102", "11840", "Prakash N", "Waiting for Wash", "Washing", "Under Repair", "Payment & Delivery")));
        // In the seed, three stages are marked complete.
        assertEquals(3, completedStages(tracking));
        // The workshop finishes the repair.
        synchronized (run.server) {
            // Index 3 is the fourth stage in the job card's JobStages array.
            com.google.gson.JsonObject stage = run.jobCard(MyServiceRun.V2).getAsJsonArray("JobStages").get(3).getAsJsonObject();
            stage.addProperty("IsCompleted", true);
            stage.addProperty("JobCompletedDateTime", "2026-12-16T15:40:00.00");
        }
        // Waits up to ten seconds for the tracking screen's next poll to tick the fourth stage.
        MyServiceRun.settleUntil(() -> completedStages(tracking) == 4);
        assertEquals(4, completedStages(tracking));
    }

    /** The stages of the tracking screen that show their tick. */
    private static int completedStages(Activity tracking) {
        // getChildCount counts only the rows attached to the RecyclerView, not every adapter item,
        // so a stage scrolled out of view is not counted.
        RecyclerView stages = tracking.findViewById(R.id.repair_stages_recycler);
        int done = 0;
        for (int i = 0; i < stages.getChildCount(); i++) {
            // A stage counts as done only when its tick icon is VISIBLE; GONE and INVISIBLE both
            // count as not done.
            if (stages.getChildAt(i).findViewById(R.id.tick_icon_for_completed).getVisibility() == android.view.View.VISIBLE) done++;
        }
        return done;
    }

    @Test
    public void approvesARevisedEstimateAndTheCardShowsItsNewState() throws Exception {
        Activity list = run.myService(MyServiceRun.RAVI);
        chip(list, 1);
        // The action-pending link on the current job card opens the revised estimate screen.
        card(list, CardCurrentJobCard.class).itemView.findViewById(R.id.action_pending_linear_layout).performClick();
        Activity estimate = run.next(list);
        // Before any change, the revised amount is shown without decimals.
        assertEquals("\u20B9 3240", ((TextView) estimate.findViewById(R.id.revised_amount_text)).getText().toString());
        // In the breakup the chain sprocket kit is left out of the approval.
        estimate.findViewById(R.id.open_estimate_breakup_layout).performClick();
        AppRun.settle(100);
        RecyclerView forApproval = ShadowDialog.getLatestDialog().findViewById(R.id.revised_approval_parts_recycler_view);
        // Clicking the second row's checkbox takes that part out of the approval. The amount drops
        // from 3240 to 1790.00, so that part accounts for 1450.
        forApproval.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.revised_item_checkbox).performClick();
        assertEquals("\u20B9 1790.00", ((TextView) estimate.findViewById(R.id.revised_amount_text)).getText().toString());
        // The breakup dialog is closed before approving, so the next click reaches the estimate
        // screen.
        ShadowDialog.getLatestDialog().dismiss();
        estimate.findViewById(R.id.approve_revised_estimate_layout).performClick();
        AppRun.settle(800);
        com.google.gson.JsonObject jobCard = run.jobCard(MyServiceRun.V2);
        assertEquals("Estimate Approved", jobCard.get("Status").getAsString());
        // The stored amount becomes the approved subtotal, 1790, not the full 3240.
        assertEquals(1790.0, jobCard.get("Amount").getAsDouble(), 0);
        ShadowAlertDialog.getLatestDialog().findViewById(R.id.acknowledgment_popup_done).performClick();
        // Hands the estimate screen's result to the list, which then reloads its cards; without it
        // the list would keep the action-pending state.
        MyServiceRun.result(list, estimate);
        AppRun.settle(1500);
        List<String> texts = cards(list);
        assertTrue(texts.toString(), texts.contains("Estimate Approved") && !texts.contains("Action pending: revised estimate"));
    }

    @Test
    public void theBreakupOpenedAgainShowsTheSameTotal() throws Exception {
        Activity list = run.myService(MyServiceRun.RAVI);
        chip(list, 1);
        card(list, CardCurrentJobCard.class).itemView.findViewById(R.id.action_pending_linear_layout).performClick();
        Activity estimate = run.next(list);
        // The breakup is opened twice. Both times the total must read 3240.00, so opening it again
        // must not count the parts a second time.
        for (int i = 0; i < 2; i++) {
            estimate.findViewById(R.id.open_estimate_breakup_layout).performClick();
            AppRun.settle(100);
            assertEquals("\u20B9 3240.00", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.revised_total_estimate_amount_breakup_text)).getText().toString());
            // Each dialog is dismissed, so the next getLatestDialog finds the newly opened one.
            ShadowDialog.getLatestDialog().dismiss();
        }
    }

    @Test
    public void opensTheRevisedEstimatesSupportingDocument() throws Exception {
        Activity list = run.myService(MyServiceRun.RAVI);
        chip(list, 1);
        card(list, CardCurrentJobCard.class).itemView.findViewById(R.id.action_pending_linear_layout).performClick();
        Activity estimate = run.next(list);
        RecyclerView docs = estimate.findViewById(R.id.revised_estimate_supporting_docs_recycler);
        docs.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.download_revised_supporting_document).performClick();
        android.content.Intent view = AppRun.nextStarted(estimate);
        while (view.getComponent() != null || !android.content.Intent.ACTION_VIEW.equals(view.getAction())) view = AppRun.nextStarted(estimate);
        assertEquals("application/pdf", view.getType());
        // The content URI is the FileProvider form of the file the next line reads from the cache
        // directory.
        assertEquals("content://com.syvovio.bajajconnect.fileprovider/cache/jc-SRM-26-1190/jc-SRM-26-1190/revised-estimate/RevisedEstimate.pdf", view.getData().toString());
        // ISO_8859_1 maps each byte to one character, so binary PDF bytes decode without loss and
        // the text checks see the raw content.
        String pdf = new String(java.nio.file.Files.readAllBytes(new java.io.File(estimate.getCacheDir(), "jc-SRM-26-1190/jc-SRM-26-1190/revised-estimate/RevisedEstimate.pdf").toPath()),
                java.nio.charset.StandardCharsets.ISO_8859_1);
        assertTrue(pdf, pdf.startsWith("%PDF") && pdf.contains("Front brake pads  Rs. 540") && pdf.contains("Estimated total: Rs. 3240"));
    }

    @Test
    public void eachSupportingDocumentOfOneFileTypeOpensItsOwnContent() throws Exception {
        // The workshop sends a second revised estimate, for the rear brake, as the same kind of file.
        synchronized (run.server) {
            com.google.gson.JsonObject rear = new com.google.gson.JsonObject();
            rear.addProperty("FileType", "RevisedEstimate.pdf");
            rear.addProperty("BlobName", "jc-SRM-26-1190/revised-estimate-rear-brake");
            rear.addProperty("DisplayName", "Revised estimate, rear brake");
            // Added to V2's supporting documents with the same FileType as the seeded one but its
            // own BlobName, so a download keyed only on the file type would open the first file
            // twice.
            run.jobCard(MyServiceRun.V2).getAsJsonArray("RevisedCostSupportingDocuments").add(rear);
        }
        Activity list = run.myService(MyServiceRun.RAVI);
        chip(list, 1);
        card(list, CardCurrentJobCard.class).itemView.findViewById(R.id.action_pending_linear_layout).performClick();
        Activity estimate = run.next(list);
        RecyclerView docs = estimate.findViewById(R.id.revised_estimate_supporting_docs_recycler);
        String[] titles = new String[2];
        for (int i = 0; i < 2; i++) {
            docs.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.download_revised_supporting_document).performClick();
            android.content.Intent view = AppRun.nextStarted(estimate);
            while (view.getComponent() != null || !android.content.Intent.ACTION_VIEW.equals(view.getAction())) view = AppRun.nextStarted(estimate);
            // The URI path starts with /cache/, the FileProvider root that maps to the cache
            // directory, so the rest of the path is the file relative to getCacheDir.
            String path = view.getData().getPath().substring("/cache/".length());
            titles[i] = new String(java.nio.file.Files.readAllBytes(new java.io.File(estimate.getCacheDir(), path).toPath()),
                    java.nio.charset.StandardCharsets.ISO_8859_1);
        }
        // Tj is the PDF operator that shows a text string, so the string before it is the title
        // printed in that file.
        assertTrue(titles[0], titles[0].contains("(Revised estimate) Tj"));
        // A different title in the second file shows that the second click downloaded its own blob
        // instead of reusing the first file.
        assertTrue(titles[1], titles[1].contains("(Revised estimate, rear brake) Tj"));
    }

    @Test
    public void rejectsTheRevisedEstimateOfAnotherJobCard() throws Exception {
        // Neha's vehicle, V4, is listed first, so its job card card is reached without selecting a
        // chip.
        Activity list = run.myService(MyServiceRun.NEHA);
        card(list, CardCurrentJobCard.class).itemView.findViewById(R.id.action_pending_linear_layout).performClick();
        Activity estimate = run.next(list);
        // The estimate screen shows the workshop's reason that is stored with V4's revised
        // estimate.
        assertTrue(AppRun.texts(estimate.getWindow().getDecorView()).contains("The rear tyre tread is below the safe limit."));
        estimate.findViewById(R.id.reject_revised_estimate_layout).performClick();
        AppRun.settle(800);
        // A rejection changes the status but leaves the stored amount at its earlier 1480.
        assertEquals("Estimate Rejected", run.jobCard(MyServiceRun.V4).get("Status").getAsString());
        assertEquals(1480.0, run.jobCard(MyServiceRun.V4).get("Amount").getAsDouble(), 0);
        ShadowAlertDialog.getLatestDialog().findViewById(R.id.acknowledgment_popup_done).performClick();
        // As with approval, the result has to reach the list before the list reloads and shows the
        // rejected state.
        MyServiceRun.result(list, estimate);
        AppRun.settle(1500);
        assertTrue(cards(list).contains("Estimate Rejected"));
    }
    /** From the vehicle that is ready for invoice, through tracking, to the payment screen. */
    private Activity[] paymentScreen(Activity list) throws Exception {
        // Position 2 is V3, the vehicle ready for invoice. Both screens are returned so callers
        // can hand results back through tracking in order.
        chip(list, 2);
        card(list, CardCurrentJobCard.class).itemView.findViewById(R.id.track_service_clickable_layout).performClick();
        Activity tracking = run.next(list);
        tracking.findViewById(R.id.btn_make_payment).performClick();
        Activity payment = run.next(tracking);
        AppRun.settle(500);
        return new Activity[]{tracking, payment};
    }

    @Test
    public void paysAtTheDealershipAndTheJobCardShowsPaid() throws Exception {
        Activity list = run.myService(MyServiceRun.RAVI);
        Activity[] screens = paymentScreen(list);
        Activity payment = screens[1];
        // The proforma invoice opens as a PDF.
        ((RecyclerView) payment.findViewById(R.id.jc_invoice_recycler)).findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.download_jc_invoice).performClick();
        AppRun.settle(500);
        // Skips intents without a component until the one that names the PDF screen comes; its
        // file extra is the path of the downloaded invoice.
        android.content.Intent pdf = AppRun.nextStarted(payment);
        while (pdf.getComponent() == null) pdf = AppRun.nextStarted(payment);
        assertTrue(new String(java.nio.file.Files.readAllBytes(new java.io.File(pdf.getStringExtra("file")).toPath()),
                java.nio.charset.StandardCharsets.ISO_8859_1).contains("Proforma Invoice"));
        payment.findViewById(R.id.pay_at_dealership_text).performClick();
        Activity atDealer = run.next(payment);
        atDealer.findViewById(R.id.btn_pay_at_dealership_ok).performClick();
        // Giving the pay-at-dealer screen's result to payment makes payment finish.
        MyServiceRun.result(payment, atDealer);
        assertTrue(payment.isFinishing());
        // The dealer's counter takes the payment.
        String answer = run.post("documentaction/250f0c00-6aa6-5e69-9878-7cd564ea6cd9/" + MyServiceRun.V3 + "/ReceivePaymentAtDealer",
                "application/json", "{\"JobCardId\":\"jc-SRM-26-1207\",\"Mode\":\"Cash\",\"ReceiptNo\":\"RCPT-88\"}");
        assertTrue(answer, answer.startsWith("200"));
        // Results travel outwards, payment to tracking and then tracking to the list, after
        // tracking's back button; only then does the list reload and show the payment.
        MyServiceRun.result(screens[0], payment);
        screens[0].findViewById(R.id.btn_back_service).performClick();
        MyServiceRun.result(list, screens[0]);
        AppRun.settle(1500);
        assertTrue(cards(list).contains("Payment Received"));
    }

    @Test
    public void paysOnlineThroughThePaymentPage() throws Exception {
        Activity list = run.myService(MyServiceRun.RAVI);
        Activity[] screens = paymentScreen(list);
        Activity payment = screens[1];
        payment.findViewById(R.id.btn_make_final_payment).performClick();
        Activity web = run.next(payment);
        // The web view posts the gateway form; the user pays on the page that comes back.
        String form = org.robolectric.Shadows.shadowOf((android.webkit.WebView) web.findViewById(R.id.payment_webview)).getLastLoadDataWithBaseURL().data;
        // Captures the form action, and the encRequest and access_code values, which are written
        // unquoted as word characters.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("action=\"([^\"]*)\".*name=\"encRequest\" value=(\\w+)>.*id=\"access_code\" value=(\\w+)>").matcher(form);
        assertTrue(form, m.find());
        // Posts the form as a browser would; the page that comes back names the amount due, 2450.
        String page = run.post(m.group(1), "application/x-www-form-urlencoded", "encRequest=" + m.group(2) + "&access_code=" + m.group(3));
        assertTrue(page, page.contains("Pay Rs. 2450"));
        java.util.regex.Matcher order = java.util.regex.Pattern.compile("name=\"order\" value=\"(\\w+)\"").matcher(page);
        assertTrue(order.find());
        // The order is confirmed by swapping checkout for confirm in the action URL and posting
        // the order value taken from the page.
        assertTrue(run.post(m.group(1).replace("checkout", "confirm"), "application/x-www-form-urlencoded", "order=" + order.group(1)).contains("Payment successful"));
        // The payment screen reads the result and closes, and so do the screens that led there.
        MyServiceRun.settleUntil(web::isFinishing);
        MyServiceRun.result(payment, web);
        MyServiceRun.result(screens[0], payment);
        MyServiceRun.result(list, screens[0]);
        // When tracking's result reaches it, the list itself finishes.
        assertTrue(list.isFinishing());
        assertEquals("Payment Received", run.jobCard(MyServiceRun.V3).get("Status").getAsString());
        // Opens My service again from the same home screen, because the list finished.
        Activity again = run.myServiceAgain();
        chip(again, 2);
        assertTrue(cards(again).contains("Payment Received"));
    }

    @Test
    public void opensAnInvoiceAsAPdf() throws Exception {
        Activity list = run.myService(MyServiceRun.RAVI);
        RecyclerView history = card(list, com.syvovio.bajajservice.Cards.CardServiceHistory.class).itemView.findViewById(R.id.recycler_history);
        RecyclerView.ViewHolder row = history.findViewHolderForAdapterPosition(0);
        // The first history row belongs to V1's delivered job card.
        assertEquals("TaxInvoice_Invoice.pdf", ((TextView) row.itemView.findViewById(R.id.txtDownloadTitleOne)).getText().toString());
        row.itemView.findViewById(R.id.txtDownloadInvoiceOne).performClick();
        // The first intent the list starts is the PDF screen's, and its file extra holds the
        // downloaded invoice's path.
        android.content.Intent viewer = AppRun.nextStarted(list);
        java.io.File file = new java.io.File(viewer.getStringExtra("file"));
        String pdf = new String(java.nio.file.Files.readAllBytes(file.toPath()), java.nio.charset.StandardCharsets.ISO_8859_1);
        assertTrue(pdf, pdf.startsWith("%PDF") && pdf.contains("Job card SRM-26-0871") && pdf.contains("Total: Rs. 480"));
        Activity pdfScreen = run.open(viewer);
        es.voghdev.pdfviewpager.library.PDFViewPager pager =
                (es.voghdev.pdfviewpager.library.PDFViewPager) ((android.view.ViewGroup) pdfScreen.findViewById(android.R.id.content)).getChildAt(0);
        // A PDFViewPager with one adapter item means the invoice has one page.
        assertEquals(1, pager.getAdapter().getCount());
    }

    @Test
    public void theHistoryCardLeavesOutEachJobCardStillOpen() throws Exception {
        // Two more job cards of the first vehicle are still open at the workshop.
        synchronized (run.server) {
            // ServiceHistory entries are plain objects here, so deep copies of the first entry
            // with new ids make new job cards.
            com.google.gson.JsonArray history = run.server.store.document("Installbase", MyServiceRun.V1).getAsJsonArray("ServiceHistory");
            for (int i = 1; i <= 2; i++) {
                com.google.gson.JsonObject open = history.get(0).getAsJsonObject().deepCopy();
                open.addProperty("DocumentId", "jc-SRM-26-130" + i);
                open.addProperty("JobCardId", "jc-SRM-26-130" + i);
                open.addProperty("JobCardNo", "SRM-26-130" + i);
                open.addProperty("DocumentNo", "SRM-26-130" + i);
                // For i = 1 and 2 the copies are dated 2 and 1 hours ago, so both are newer than
                // the delivered entry.
                open.addProperty("DocumentDate", java.time.LocalDateTime.now().minusHours(3 - i)
                        .format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")));
                open.addProperty("IsActive", true);
                open.addProperty("Status", "Under Repair");
                open.addProperty("ServiceType", i == 1 ? "Paid Service" : "Accidental Repair");
                // Appended at the end, so jobCard(V1) would now return the last copy, not the
                // delivered one.
                history.add(open);
            }
        }
        Activity list = run.myService(MyServiceRun.RAVI);
        RecyclerView history = card(list, com.syvovio.bajajservice.Cards.CardServiceHistory.class).itemView.findViewById(R.id.recycler_history);
        List<String> texts = MyServiceRun.items(history);
        // Only the delivered first free service is listed; both active copies under repair are
        // left out.
        assertEquals(texts.toString(), 1, history.getAdapter().getItemCount());
        assertTrue(texts.toString(), texts.contains("First Free Service"));
    }

    @Test
    public void listsTheFreeServiceCoupons() throws Exception {
        Activity list = run.myService(MyServiceRun.RAVI);
        // The free service coupons link on the next service card opens the coupons screen.
        card(list, com.syvovio.bajajservice.Cards.CardNextService.class).itemView.findViewById(R.id.lnr_freeServiceCoupons_new).performClick();
        Activity coupons = run.next(list);
        List<String> texts = MyServiceRun.items(coupons.findViewById(R.id.recycler_free_service_coupons));
        assertTrue(texts.toString(), texts.containsAll(List.of("First Free Service", "UTILIZED !", "Second Free Service", "UCN7741102",
                "Third Free Service", "XXXXX", "Roadster 150", "KA05SV1101", "4500 Km - 5500 Km")));
    }

    /** The PB list's free service card shows every coupon, though the used first one has no from-date. */
    @Test
    public void theFreeServiceCardShowsEachCouponThoughOneHasNoFromDate() throws Exception {
        synchronized (run.server) {
            // Only the used first coupon loses its FromDate; the second keeps the window that
            // reset opened around today.
            run.server.store.document("Installbase", MyServiceRun.V1).getAsJsonArray("UCNDetails").get(0).getAsJsonObject().remove("FromDate");
        }
        Activity home = AppRun.signIn(MyServiceRun.RAVI, MyServiceRun.PASSWORD);
        AppRun.settle(300);
        // The AppType extra set to PBAPP opens the list whose cards include
        // CardFreeServiceDetails.
        Activity list = run.open(AppRun.tile(home, 0).putExtra("AppType", "PBAPP"));
        AppRun.settle(1500);
        android.view.View card = card(list, com.syvovio.bajajservice.Cards.CardFreeServiceDetails.class).itemView;
        assertEquals("UTILIZED", ((TextView) card.findViewById(R.id.first_status)).getText().toString());
        // The second coupon's window runs from 30 days ago to 60 days ahead, so it shows as
        // available.
        assertEquals("AVAILABLE", ((TextView) card.findViewById(R.id.second_status)).getText().toString());
    }

    @Test
    public void postsServiceFeedback() throws Exception {
        Activity feedback = feedbackOfFirstVisit(run.myService(MyServiceRun.RAVI));
        AppRun.settle(500);
        RecyclerView questions = feedback.findViewById(R.id.recycler_view);
        // The seeded feedback form has two questions, and each is answered Yes.
        assertEquals(2, questions.getAdapter().getItemCount());
        for (int i = 0; i < 2; i++) questions.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.FeedbackQuestionYes).performClick();
        ((android.widget.RatingBar) feedback.findViewById(R.id.rating)).setRating(4);
        ((TextView) feedback.findViewById(R.id.newFeedbackRemarks)).setText("Quick and clean work");
        feedback.findViewById(R.id.SendFeedbackButton).performClick();
        AppRun.settle(1000);
        com.google.gson.JsonObject posted = null;
        for (com.google.gson.JsonObject f : run.server.store.docs("Feedback").values()) {
            // Finds the feedback whose ParentDocumentId is the delivered job card; documents
            // without that field are skipped, and if several match the last one read is kept.
            if ("jc-SRM-26-0871".equals(f.has("ParentDocumentId") ? f.get("ParentDocumentId").getAsString() : null)) posted = f;
        }
        assertTrue(posted != null);
        assertEquals(4.0, posted.get("FeedbackStarRating").getAsDouble(), 0);
        assertEquals("Quick and clean work", posted.get("Remarks").getAsString());
        // The second line stores the answer id of the Yes that was picked.
        assertEquals("fa-sv-2-y", posted.getAsJsonArray("FeedbackLines").get(1).getAsJsonObject().get("AnswerId").getAsString());
        // getAsString also turns a boolean true into "true", so the flag passes as a string or as
        // a boolean.
        assertEquals("true", run.jobCard(MyServiceRun.V1).get("IsFeedbackGiven").getAsString());
    }

    @Test
    public void feedbackSentWithoutARatingCanBeSentAgain() throws Exception {
        Activity feedback = feedbackOfFirstVisit(run.myService(MyServiceRun.RAVI));
        AppRun.settle(500);
        feedback.findViewById(R.id.SendFeedbackButton).performClick();
        AppRun.settle(300);
        // Sending with no rating and no answers leaves the button clickable, so the customer can
        // fill in the form and send again.
        assertTrue(feedback.findViewById(R.id.SendFeedbackButton).isClickable());
    }

    @Test
    public void aVisitWithoutAFeedbackFlagCanStillBeRated() throws Exception {
        // The service history entry comes without its IsFeedbackGiven flag.
        synchronized (run.server) {
            run.jobCard(MyServiceRun.V1).remove("IsFeedbackGiven");
        }
        // Without the flag, the feedback link still opens NewFeedbackActivity.
        assertTrue(feedbackOfFirstVisit(run.myService(MyServiceRun.RAVI)) instanceof com.syvovio.bajajservice.Activity.NewFeedbackActivity);
    }

    /** The screen the first visit of the service history card opens with its feedback link. */
    private Activity feedbackOfFirstVisit(Activity list) throws Exception {
        RecyclerView history = card(list, com.syvovio.bajajservice.Cards.CardServiceHistory.class).itemView.findViewById(R.id.recycler_history);
        // The first row is V1's delivered job card.
        history.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txtGiveFeedBack).performClick();
        return run.next(list);
    }

    /** A push as the service would deliver it; the screen its notification opens. */
    private Activity openNotification(String... data) throws Exception {
        android.os.Bundle push = new android.os.Bundle();
        push.putString(com.google.firebase.messaging.RemoteMessage.KEY_TITLE, "My service");
        push.putString(com.google.firebase.messaging.RemoteMessage.KEY_BODY, "Your job card needs you");
        // data holds key and value pairs, so an odd count would throw when reading data[i + 1].
        for (int i = 0; i < data.length; i += 2) push.putString(data[i], data[i + 1]);
        // The service handles the message as a delivered push and posts a notification.
        org.robolectric.Robolectric.setupService(com.syvovio.bajajconnect.firebase.MyFirebaseMessagingService.class)
                .onMessageReceived(new com.google.firebase.messaging.RemoteMessage(push));
        android.app.NotificationManager manager = (android.app.NotificationManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        List<android.app.Notification> shown = org.robolectric.Shadows.shadowOf(manager).getAllNotifications();
        // The newest notification's content intent is opened the way a tap would open it.
        Activity screen = run.open(org.robolectric.Shadows.shadowOf(shown.get(shown.size() - 1).contentIntent).getSavedIntent());
        AppRun.settle(1500);
        return screen;
    }

    @Test
    public void notificationsOpenTheRevisedEstimateAndThePayment() throws Exception {
        // Signs in first so the screens the notifications open have a session; the home screen is
        // not used.
        AppRun.signIn(MyServiceRun.RAVI, MyServiceRun.PASSWORD);
        Activity list = openNotification("NameOfScreenToRedirect", "ServicePage", "InstallBaseDocumentId", MyServiceRun.V2,
                "IsRevisedEstimateNotification", "true", "RegNoForRevisedEstimate", "KA05SV1102");
        List<String> texts = cards(list);
        // The list opened by the notification shows V2's job card with its action-pending link.
        assertTrue(texts.toString(), texts.containsAll(List.of("Waiting For Approval", "Action pending: revised estimate")));
        // The payment notification for V3 opens the payment screen directly.
        Activity payment = openNotification("NameOfScreenToRedirect", "PaymentNotification", "InstallBaseDocumentId", MyServiceRun.V3,
                "IsPaymentNotification", "true");
        texts = AppRun.texts(payment.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(List.of("KA05SV1103", "SRM-26-1207", "\u20B9 2450.0", "PAY ONLINE", "PAY AT DEALERSHIP")));
        // The payment page is handed the job card it waits on.
        payment.findViewById(R.id.btn_make_final_payment).performClick();
        android.content.Intent web = AppRun.nextStarted(payment);
        while (web.getComponent() == null) web = AppRun.nextStarted(payment);
        // The web screen receives the data of the job card it waits on through the
        // ActiveJobCardDataForWeb extra.
        assertTrue(web.getStringExtra("ActiveJobCardDataForWeb").contains("jc-SRM-26-1207"));
    }
}
