/*
 * Robolectric tests for concerns raised from the feedback tabs: new sales and service concerns,
 * the My Concerns list, the detail screen, follow-ups, reopening or closing a closed concern, and
 * the close-concern adapter when a row is reused. Each test resets the store through FeedbackRun,
 * opens the tabs for a rider and walks the screens with concernTab, newConcern, myConcerns and
 * rowWith. The helpers choose, voice, attachPicture and submit fill and send a form, while raised,
 * last and count read documents back from the store. ConcernRulesTest calls several of these
 * package-level helpers, so a change to them affects both classes.
 */
package com.syvovio.bajajfeedback_mc;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.syvovio.b2c.api.model.FeedbackQuestion;
import com.syvovio.bajajconnect.AppRun;
import com.syvovio.bajajfeedback_mc.activity.CloseConcernActivity;
import com.syvovio.bajajfeedback_mc.adapters.CloseConcernAdapter;
import com.syvovio.bajajfeedback_mc.fragments.ConcernFragment;
import com.syvovio.bajajutil.util.Storage;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.io.FileOutputStream;
import java.util.List;

import backend.Store;

import static com.syvovio.bajajfeedback_mc.FeedbackRun.MEERA;
import static com.syvovio.bajajfeedback_mc.FeedbackRun.MEERA_ID;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** Concerns from the home "Feedback" tile: new sales and service concerns, my concerns, details. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ConcernTest {

    /** Signs in, opens the concern tab (its notice closed with Cancel) and returns its page. */
    static View concernTab(Activity tabs) throws InterruptedException {
        ((ViewPager) tabs.findViewById(R.id.viewpager)).setCurrentItem(1);
        // Page 1 is the concern tab; a notice popup appears on it and is closed with Cancel before
        // the page is used.
        AppRun.settle(300);
        FeedbackRun.dialogWith(R.id.popupCancel).findViewById(R.id.popupCancel).performClick();
        // Returns the ConcernFragment's page, on which callers tap tiles and the My Concerns
        // button.
        return FeedbackRun.page(tabs, ConcernFragment.class);
    }

    /** Taps a concern tile and returns the loaded form. */
    static Activity newConcern(Activity tabs, View page, int tile) throws Exception {
        // Tile 0 is the sales concern and tile 1 the service concern; the wait of 1000 ms lets the
        // form load its lists.
        AppRun.tap(page.findViewById(R.id.recycle_feedback), tile);
        Activity form = AppRun.open(AppRun.nextStarted(tabs));
        AppRun.settle(1000);
        return form;
    }

    /** Opens a list dialog of the form and taps the row with that text. */
    static void choose(Activity form, int field, String text) throws InterruptedException {
        form.findViewById(field).performClick();
        // The latest dialog is the list that the click just opened.
        FeedbackRun.pick(ShadowDialog.getLatestDialog(), text);
    }

    /** Ticks the customer voice and closes the voice list with Done. */
    static void voice(Activity form, String text) throws InterruptedException {
        form.findViewById(R.id.selectCustomerVoice).performClick();
        AppRun.settle(100);
        Dialog voices = ShadowDialog.getLatestDialog();
        // find returns the view holding the text, and that view's parent row holds the checkbox.
        View row = FeedbackRun.find(voices.getWindow().getDecorView(), text);
        ((View) row.getParent()).findViewById(R.id.checkboxDialog).performClick();
        // Done closes the list and updates the field's "Selected : N" caption.
        voices.findViewById(R.id.doneDialog).performClick();
        AppRun.settle(100);
    }

    /** Attaches a picked picture through the gallery and the cropper. */
    static void attachPicture(Activity form) throws Exception {
        // Read permission is granted first, so the gallery choice starts an ACTION_PICK intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        form.findViewById(R.id.concernAttachment).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.galleryText).performClick();
        Intent gallery = AppRun.nextStarted(form);
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        // A real 120 by 80 red PNG is written to the cache, so the cropper has a file to read.
        File picture = new File(form.getCacheDir(), "scratch.png");
        Bitmap bitmap = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The picked file's Uri is handed back as the gallery's result, and the form then starts
        // the cropper.
        shadowOf(form).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent crop = AppRun.nextStarted(form);
        // The cropper activity is actually run, and its result code and intent are handed back to
        // the form.
        ShadowActivity cropper = shadowOf(Robolectric.buildActivity(CropImageActivity.class, crop).setup().get());
        shadowOf(form).receiveResult(crop, cropper.getResultCode(), cropper.getResultIntent());
        assertNotNull(((ImageView) form.findViewById(R.id.GetImage)).getDrawable());
    }

    /** Sends the form and closes the thank-you popup, which closes the form. */
    static void submit(Activity form) throws InterruptedException {
        // Sends the form, waits for the store, and closes the thank-you popup; that popup is what
        // finishes the form.
        form.findViewById(R.id.AddConcernSubmit).performClick();
        AppRun.settle(800);
        FeedbackRun.dialogWith(R.id.concernSubmitted).findViewById(R.id.concernSubmitted).performClick();
        assertTrue(form.isFinishing());
    }

    /**
     * Returns MEERA's concern in the category, skipping the documents DEALER_CLOSED and
     * CLOSED_CONCERN, or null when none is left.
     */
    static JsonObject raised(Store store, String category) {
        for (JsonObject c : store.docs("Complaint").values()) {
            if (MEERA_ID.equals(Store.str(c, "UserId")) && category.equals(Store.str(c, "Category"))
                    && !Store.str(c, "DocumentId").equals(FeedbackRun.DEALER_CLOSED) && !Store.str(c, "DocumentId").equals(FeedbackRun.CLOSED_CONCERN)) {
                return c;
            }
        }
        return null;
    }

    @Test
    public void salesConcernWithPictureAndServiceConcernAreRaisedListedAndShownInDetail() throws Exception {
        Store store = FeedbackRun.reset();
        // The rider has chosen English, so the screens ask for their captions.
        Storage.getInstance().setString("LanguageCode", "en");
        Activity tabs = FeedbackRun.openFeedback(MEERA);
        View page = concernTab(tabs);

        // Sales: dealer through state and city, a customer voice, remarks and a picture.
        Activity sales = newConcern(tabs, page, 0);
        assertEquals("Sales Related Concern", ((TextView) sales.findViewById(R.id.btn_back_text)).getText().toString());
        assertEquals("Attach Images", ((TextView) sales.findViewById(R.id.concernAttachment)).getText().toString());
        assertEquals("Submit", ((TextView) sales.findViewById(R.id.AddConcernSubmit)).getText().toString());
        choose(sales, R.id.selectState, "Maharashtra");
        choose(sales, R.id.selectCity, "Pune");
        choose(sales, R.id.selectDealer, "Camp Bikes");
        voice(sales, "Delivery delayed");
        // One ticked voice gives "Selected : 1".
        assertEquals("Selected : 1", ((TextView) sales.findViewById(R.id.selectCustomerVoice)).getText().toString());
        ((TextView) sales.findViewById(R.id.createFeedbackRemark)).setText("Promised delivery date has passed");
        attachPicture(sales);
        submit(sales);
        JsonObject salesConcern = raised(store, "Sales");
        assertEquals("Open", Store.str(salesConcern, "CurrentIssueStatus"));
        assertEquals("Camp Bikes", Store.str(salesConcern, "OrganizationName"));
        // The sales concern carries the registration number of the rider's vehicle.
        assertEquals("MH12MI3101", Store.str(salesConcern, "RegistrationNo"));
        // One attachment is stored under the concern's DocumentId.
        assertEquals(1, store.attachments("Complaint", Store.str(salesConcern, "DocumentId")).size());

        // Service: the last job card picks the dealer; the card is then marked as complained about.
        Activity service = newConcern(tabs, page, 1);
        // The first job card box shows card SHV-26-3101, and tapping it fills in the card's
        // dealer.
        assertEquals("SHV-26-3101", ((TextView) service.findViewById(R.id.jobCard1).findViewById(R.id.jobCardNo)).getText().toString());
        service.findViewById(R.id.jobCard1).performClick();
        assertEquals("Shivaji Motors", ((TextView) service.findViewById(R.id.selectDealer)).getText().toString());
        voice(service, "Problem not fixed");
        ((TextView) service.findViewById(R.id.createFeedbackRemark)).setText("Brakes still squeal");
        submit(service);
        JsonObject serviceConcern = raised(store, "Service");
        assertEquals("SHV-26-3101", Store.str(serviceConcern, "JobCardNo"));
        // The service visit behind the job card is flagged with IsComplaintRaised "true".
        assertEquals("true", Store.str(FeedbackRun.visit(store, FeedbackRun.ROADSTER, FeedbackRun.SERVICE_VISIT), "IsComplaintRaised"));

        // My concerns: the two new ones first, open, raised through the app.
        page.findViewById(R.id.myFeedbackButton).performClick();
        Activity mine = AppRun.open(AppRun.nextStarted(tabs));
        AppRun.settle(500);
        RecyclerView list = mine.findViewById(R.id.recycle_concern);
        // Four items: the two concerns raised here and two others already in the store for MEERA.
        assertEquals(4, list.getAdapter().getItemCount());
        List<String> top = AppRun.texts(list.getChildAt(0)), next = AppRun.texts(list.getChildAt(1));
        // Row 0 is the service concern, which was raised last, and it shows its LegacyCode.
        assertTrue(top.toString(), top.contains("Service Concern | Through App") && top.contains("Open") && top.contains(Store.str(serviceConcern, "LegacyCode")));
        assertTrue(next.toString(), next.contains("Sales Concern | Through App") && next.contains("Camp Bikes, 5 MG Road, Camp, Pune, Maharashtra-411001"));

        // Details of the sales concern: its voice, remarks and picture.
        list.getChildAt(1).findViewById(R.id.detailView).performClick();
        Activity detail = AppRun.open(AppRun.nextStarted(mine));
        AppRun.settle(500);
        List<String> shown = AppRun.texts(detail.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("Sales Concern: " + Store.str(salesConcern, "LegacyCode"))
                && shown.contains("Delivery delayed") && shown.contains("Promised delivery date has passed") && shown.contains("MH12MI3101"));
        ImageView picture = detail.findViewById(R.id.concernImage);
        // The image loader batches its results on a timer: let the clock run until the picture is in.
        for (int i = 0; i < 40 && picture.getDrawable() == null; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(250));
            AppRun.settle(50);
        }
        assertNotNull(picture.getDrawable());
    }

    @Test
    public void aFollowUpIsAddedToAnOpenConcern() throws Exception {
        Store store = FeedbackRun.reset();
        Activity tabs = FeedbackRun.openFeedback(FeedbackRun.ARJUN);
        // ARJUN's concern CMP-26-0371 is used here.
        Activity mine = myConcerns(tabs, concernTab(tabs));
        RecyclerView list = mine.findViewById(R.id.recycle_concern);
        View row = rowWith(list, "CMP-26-0371");
        row.findViewById(R.id.followUp).performClick();
        Activity detail = AppRun.open(AppRun.nextStarted(mine));
        AppRun.settle(500);
        Dialog sheet = FeedbackRun.dialogWith(R.id.followUpSpinner);
        // Worked number: with one follow-up recorded, 5 minus 1 leaves 4.
        assertEquals("You have 4 followup remaining", ((TextView) sheet.findViewById(R.id.remainingFollowup)).getText().toString());
        ((TextView) sheet.findViewById(R.id.closeConcernRemark)).setText("Nobody has called me yet");
        sheet.findViewById(R.id.SubmitButton).performClick();
        AppRun.settle(500);
        assertTrue(FeedbackRun.dialogTexts().contains("Your request has been submitted"));
        JsonObject concern = store.document("Complaint", FeedbackRun.ONE_FOLLOW_UP);
        // Entry 1 is the new follow-up, numbered 2 after the seeded one.
        JsonObject second = concern.getAsJsonArray("FollowupDetail").get(1).getAsJsonObject();
        assertEquals("2", Store.str(second, "FollowupNumber"));
        assertEquals("Nobody has called me yet", Store.str(second, "Remarks"));
        // The follow-up is escalated to the concern's dealer.
        assertEquals("Camp Bikes", Store.str(second, "EscalatedTo"));
    }

    @Test
    public void aConcernWithoutHistoryShowsItsTimeAndTakesAFirstFollowUp() throws Exception {
        Store store = FeedbackRun.reset();
        // The server sends seven fraction digits, and a concern raised elsewhere may have no
        // follow-up history at all.
        JsonObject seeded = store.document("Complaint", FeedbackRun.ONE_FOLLOW_UP);
        // Worked number: 09:00:00.9999999 UTC is shown as 02:30 PM, five and a half hours later,
        // and the fraction never rounds up to the next minute.
        seeded.addProperty("DocumentDateTime", "2026-12-08T09:00:00.9999999Z");
        // Without FollowupDetail, the concern has no history for the screen to read.
        seeded.remove("FollowupDetail");
        Activity tabs = FeedbackRun.openFeedback(FeedbackRun.ARJUN);
        Activity mine = myConcerns(tabs, concernTab(tabs));
        View row = rowWith(mine.findViewById(R.id.recycle_concern), "CMP-26-0371");
        assertTrue(AppRun.texts(row).toString(), AppRun.texts(row).contains("02:30 PM"));
        row.findViewById(R.id.followUp).performClick();
        AppRun.open(AppRun.nextStarted(mine));
        AppRun.settle(500);
        Dialog sheet = FeedbackRun.dialogWith(R.id.followUpSpinner);
        ((TextView) sheet.findViewById(R.id.closeConcernRemark)).setText("Still not fitted");
        sheet.findViewById(R.id.SubmitButton).performClick();
        AppRun.settle(500);
        assertTrue(FeedbackRun.dialogTexts().contains("Your request has been submitted"));
        // The new entry is the last one, numbered 1 because none came before it.
        JsonObject first = last(store.document("Complaint", FeedbackRun.ONE_FOLLOW_UP));
        assertEquals("1", Store.str(first, "FollowupNumber"));
        assertEquals("Still not fitted", Store.str(first, "Remarks"));
    }

    @Test
    public void aClosedConcernIsReopened() throws Exception {
        Store store = FeedbackRun.reset();
        Activity tabs = FeedbackRun.openFeedback(MEERA);
        View page = concernTab(tabs);
        // Yes means the rider takes the closed concern up again.
        reopenSheet(tabs, page, "CMP-26-0412", "Yes", "The noise is back");
        JsonObject concern = store.document("Complaint", FeedbackRun.CLOSED_CONCERN);
        assertEquals("Reopened", Store.str(concern, "CurrentIssueStatus"));
        // The answer is kept as ReopenStatus "true" on the last follow-up entry.
        assertEquals("true", Store.str(last(concern), "ReopenStatus"));
        assertTrue(AppRun.texts(rowWith(myConcerns(tabs, page).findViewById(R.id.recycle_concern), "CMP-26-0412")).contains("Reopened"));
    }

    @Test
    public void aConcernIsClosedForGood() throws Exception {
        Store store = FeedbackRun.reset();
        // Asked whether to take the closed concern up again, the rider answers No.
        Activity tabs = FeedbackRun.openFeedback(MEERA);
        View page = concernTab(tabs);
        // No keeps the concern closed.
        reopenSheet(tabs, page, "CMP-26-0412", "No", "Fixed on my second visit");
        JsonObject concern = store.document("Complaint", FeedbackRun.CLOSED_CONCERN);
        assertEquals("Closed", Store.str(concern, "CurrentIssueStatus"));
        assertEquals("false", Store.str(last(concern), "ReopenStatus"));
        View row = rowWith(myConcerns(tabs, page).findViewById(R.id.recycle_concern), "CMP-26-0412");
        // A concern closed for good offers no Reopen action on its row.
        assertFalse(row.findViewById(R.id.reOpenConcern).hasOnClickListeners());
    }

    @Test
    public void aCloseConcernRowReusedForTheNextQuestionShowsThatQuestionsAnswer() throws Exception {
        Store store = FeedbackRun.reset();
        FeedbackRun.signIn(MEERA);
        // The screen only gives the adapter a context; the adapter is then built and bound by
        // hand.
        CloseConcernActivity screen = (CloseConcernActivity) AppRun.open(new Intent(RuntimeEnvironment.getApplication(), CloseConcernActivity.class));
        AppRun.settle(300);
        // The concern follow-up questions as the server sends them: reopen, then close.
        List<FeedbackQuestion> questions = new Gson().fromJson(store.document("FeedbackMaster", "f1c12f26-94c1-5af6-bb7d-a6a1526a7785")
                .getAsJsonArray("FeedbackQuestions"), new TypeToken<List<FeedbackQuestion>>() { }.getType());
        CloseConcernAdapter adapter = new CloseConcernAdapter(questions, screen);
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        list.setLayoutManager(new LinearLayoutManager(screen));
        // One holder is bound to positions 0, 1 and 0 again, the way a RecyclerView reuses a row.
        CloseConcernAdapter.MyViewHolder holder = adapter.onCreateViewHolder(list, 0);
        View row = ((RecyclerView.ViewHolder) holder).itemView;

        // The rider answers Yes to the first question; its row is then reused for the second.
        adapter.onBindViewHolder(holder, 0);
        row.findViewById(R.id.FeedbackQuestionYes).performClick();
        adapter.onBindViewHolder(holder, 1);
        // Neither button is left checked on the second question, and its answer stays null, so the
        // Yes given to question 0 does not carry over.
        assertFalse(((RadioButton) row.findViewById(R.id.FeedbackQuestionYes)).isChecked());
        assertFalse(((RadioButton) row.findViewById(R.id.FeedbackQuestionNo)).isChecked());
        assertEquals(null, questions.get(1).getFinalFeebackAnswers());

        // Back on the first question, the row shows its saved Yes.
        adapter.onBindViewHolder(holder, 0);
        // Rebinding position 0 shows the Yes kept on the first question's FeedbackQuestion.
        assertTrue(((RadioButton) row.findViewById(R.id.FeedbackQuestionYes)).isChecked());
        assertEquals("Yes", questions.get(0).getFinalFeebackAnswers().getCode());
    }

    /** From my concerns, taps Reopen on the concern, answers its question and sends. */
    private static void reopenSheet(Activity tabs, View page, String concern, String answer, String remarks) throws Exception {
        // Opens My Concerns, then the concern's Reopen sheet.
        Activity mine = myConcerns(tabs, page);
        rowWith(mine.findViewById(R.id.recycle_concern), concern).findViewById(R.id.reOpenConcern).performClick();
        AppRun.open(AppRun.nextStarted(mine));
        AppRun.settle(500);
        Dialog sheet = FeedbackRun.dialogWith(R.id.feedbackQuestionRecyclerView);
        RecyclerView questions = sheet.findViewById(R.id.feedbackQuestionRecyclerView);
        // Only the first question row is answered, with Yes or No by the answer text.
        questions.getChildAt(0).findViewById("Yes".equals(answer) ? R.id.FeedbackQuestionYes : R.id.FeedbackQuestionNo).performClick();
        ((TextView) sheet.findViewById(R.id.closeConcernRemark)).setText(remarks);
        sheet.findViewById(R.id.SubmitButton).performClick();
        AppRun.settle(500);
        // Closes the thank-you popup after sending.
        FeedbackRun.dialogWith(R.id.concernSubmitted).findViewById(R.id.concernSubmitted).performClick();
    }

    /**
     * Returns the last FollowupDetail entry; it fails when the array is missing or empty.
     */
    private static JsonObject last(JsonObject concern) {
        com.google.gson.JsonArray entries = concern.getAsJsonArray("FollowupDetail");
        return entries.get(entries.size() - 1).getAsJsonObject();
    }

    /** Opens "My Concerns" from the concern tab. */
    static Activity myConcerns(Activity tabs, View page) throws Exception {
        // The My Concerns button starts a screen that is built from the recorded intent and given
        // 500 ms to load.
        page.findViewById(R.id.myFeedbackButton).performClick();
        Activity mine = AppRun.open(AppRun.nextStarted(tabs));
        AppRun.settle(500);
        return mine;
    }

    /**
     * Returns the first laid-out row that shows the text, or null when no such row is laid out.
     */
    static View rowWith(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppRun.texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        return null;
    }

    /**
     * Counts the FollowupDetail entries whose Type equals the given type; the concern with five
     * follow-ups counts 5 for "Followup".
     */
    static int count(JsonObject concern, String type) {
        int n = 0;
        for (JsonElement e : concern.getAsJsonArray("FollowupDetail")) {
            if (type.equals(Store.str(e.getAsJsonObject(), "Type"))) n++;
        }
        return n;
    }
}
