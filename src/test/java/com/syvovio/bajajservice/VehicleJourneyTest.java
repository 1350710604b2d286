/*
 * Runs rider journeys through the vehicle and service screens under Robolectric, each test
 * creating its own rider, with or without a seeded vehicle, through VehicleRun helpers. The tests
 * then click through real activities, dialogs and date pickers. Where an effect does not show in
 * the UI, assertions read the BackendServer's store directly, always inside a block synchronized
 * on the server object. Child screens are followed with next(), and returnResult is called with
 * the parent and the finished child before the parent's cards are read again. The configured
 * screen is 4000dp tall, so long lists and card stacks lay out many rows at once.
 */
package com.syvovio.bajajservice;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.google.gson.JsonObject;
import com.syvovio.bajajconnect.AppRun;
import com.syvovio.bajajservice.Activity.AddEkycActivity;
import com.syvovio.bajajservice.Activity.CustomerDetailActivity;
import com.syvovio.bajajservice.Activity.AddInsuranceActivity;
import com.syvovio.bajajservice.Activity.AddMileageActivity;
import com.syvovio.bajajservice.Activity.AddVehicleHistoryActivity;
import com.syvovio.bajajservice.Activity.MileageTrackerActivity;
import com.syvovio.bajajservice.Activity.SetReminderActivity;
import com.syvovio.bajajservice.Activity.VehicleHistoryListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import backend.BackendServer;
import backend.Store;

import static com.syvovio.bajajservice.VehicleRun.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A rider's vehicles and their records through the real screens, from the app's start against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class VehicleJourneyTest {

    /** Empty state, a vehicle added by registration number and code, a second one, switching chips. */
    @Test
    public void riderAddsTwoVehiclesAndSwitchesBetweenTheirCards() throws Exception {
        // With no vehicles yet, the list shows its empty-state text.
        Activity myVehicles = openMyVehicles(newRider().email);
        assertTrue(AppRun.texts(myVehicles.getWindow().getDecorView()).contains("No vehicle added yet"));

        // The first vehicle is added from the empty-state button and the second from the header's
        // add icon, so both entry points are used.
        addVehicle(myVehicles, R.id.btn_add_vehicle, ROADSTER, ROADSTER_MOBILE);
        // One chip per added vehicle, in the order added.
        assertEquals(Arrays.asList(ROADSTER), texts(myVehicles, R.id.recycleView_Chips));
        assertTrue(texts(myVehicles, R.id.recycleView_detail).contains("Roadster 150"));

        addVehicle(myVehicles, R.id.imageView_addVhicle_header, COMMUTER, COMMUTER_MOBILE);
        assertEquals(Arrays.asList(ROADSTER, COMMUTER), texts(myVehicles, R.id.recycleView_Chips));
        assertTrue(texts(myVehicles, R.id.recycleView_detail).contains("Commuter 110"));

        RecyclerView chips = myVehicles.findViewById(R.id.recycleView_Chips);
        // Tapping the first chip switches the detail cards to the first vehicle; settle lets the
        // reload finish and layout binds the new rows before they are read.
        chips.getChildAt(0).findViewById(R.id.btnChips).performClick();
        AppRun.settle(600);
        layout(myVehicles);
        List<String> cards = texts(myVehicles, R.id.recycleView_detail);
        assertTrue(cards.toString(), cards.contains("Roadster 150") && !cards.contains("Commuter 110"));
    }

    /**
     * A vehicle photo and a document image are uploaded through the cropper, the document
     * opens full screen, the owner's details open, and the vehicle is deleted.
     */
    @Test
    public void vehiclePhotoAndDocumentAreUploadedAndTheVehicleDeleted() throws Exception {
        // The array holds the rider's email at 0 and the vehicle's Installbase id at 1. Index 2
        // holds the system name that the uploaded photo's attachment must carry.
        String[] rider = riderWithVehicle();
        Activity myVehicles = openMyVehicles(rider[0]);
        // The cards are labelled with the seeded captions, and nothing failed to load.
        List<String> labels = texts(myVehicles, R.id.recycleView_detail);
        assertTrue(labels.toString(), labels.containsAll(Arrays.asList("Vehicle Age", "Owner's Manual", "Add Insurance", "Driving Licence")));
        // Checks that no generic error toast appeared while the cards loaded.
        assertFalse(ShadowToast.showedToast(myVehicles.getString(R.string.something_went_wrong)));
        // Media access is granted before the first image chooser opens.
        grantMedia();
        myVehicles.findViewById(R.id.linearUploadIMage).performClick();
        // Item 1 of the chooser alert is chosen, then pickImageFromGallery completes the pick and
        // crop.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        pickImageFromGallery(myVehicles);
        BackendServer server = server();
        synchronized (server) {
            // Exactly one attachment with the expected system name must exist; a duplicate upload
            // of the photo would make the count 2.
            assertEquals(1, server.store.attachments("Installbase", rider[1]).stream().filter(a -> rider[2].equals(a.systemName)).count());
        }

        myVehicles.findViewById(R.id.lnr_customer).performClick();
        // The customer block starts the owner's detail screen.
        assertTrue(next(myVehicles) instanceof CustomerDetailActivity);

        layout(myVehicles);
        myVehicles.findViewById(R.id.lnr_upload).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        pickImageFromGallery(myVehicles);
        AppRun.settle(300);
        layout(myVehicles);
        myVehicles.findViewById(R.id.frame_drivinglicence).performClick();
        // The document opens as a popup window, not a dialog, so it is checked through the
        // application's shadow.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

        myVehicles.findViewById(R.id.btn_deleteVehicle).performClick();
        // Confirms the delete alert; the empty state and an empty CustomerVehicle array on the
        // rider's contact then both show the vehicle is gone.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.settle(600);
        layout(myVehicles);
        assertTrue(AppRun.texts(myVehicles.getWindow().getDecorView()).contains("No vehicle added yet"));
        synchronized (server) {
            assertEquals(0, server.store.document("Contact", contactOf(rider[0])).getAsJsonArray("CustomerVehicle").size());
        }
    }

    /** Insurance dates and tenure saved and shown on the insurance card; the insurers listed. */
    @Test
    public void insuranceIsSavedAndShownOnTheInsuranceCard() throws Exception {
        Activity myVehicles = openMyVehicles(riderWithVehicle()[0]);
        myVehicles.findViewById(R.id.lnr_addinsurance).performClick();
        Activity insurance = next(myVehicles);
        assertTrue(insurance instanceof AddInsuranceActivity);
        List<String> labels = AppRun.texts(insurance.getWindow().getDecorView());
        assertTrue(labels.toString(), labels.containsAll(Arrays.asList("View Insurance Providers", "Renewal Due Date", "Set Reminder")));

        insurance.findViewById(R.id.lbl_viewInsuranceProviders).performClick();
        AppRun.settle(300);
        layout(insurance);
        // The insurer names are read from the dialog's list after a layout pass.
        List<String> insurers = AppRun.texts(ShadowDialog.getLatestDialog().findViewById(R.id.recycle_insuranceproviders));
        assertTrue(insurers.toString(), insurers.contains("Coastal Motor Insurance"));
        ShadowDialog.getLatestDialog().dismiss();

        // updateDate takes zero-based months, so 2 is March: 14 March 2024 shows as 14-Mar-2024
        // and 13 March 2027 as 13-Mar-2027 on the card.
        pickDate(insurance, R.id.btn_lastInsuranceDate, 2024, 2, 14);
        pickDate(insurance, R.id.btn_duedate, 2027, 2, 13);
        insurance.findViewById(R.id.txt_tenure).performClick();
        ListView tenures = ShadowDialog.getLatestDialog().findViewById(R.id.list_tenure);
        // Picks the third tenure, which the card later shows as 3 Year.
        shadowOf(tenures).performItemClick(2);
        insurance.findViewById(R.id.save_insurance).performClick();
        AppRun.settle(300);
        assertTrue(insurance.isFinishing());
        // The card is read only after the finished screen's result has been returned to
        // myVehicles.
        returnResult(myVehicles, insurance);

        List<String> cards = texts(myVehicles, R.id.recycleView_detail);
        assertTrue(cards.toString(), cards.containsAll(Arrays.asList("14-Mar-2024", "13-Mar-2027", "3 Year", "Date of Issue", "Renewal Date")));
    }

    /** A reminder already set stays set when the insurance is saved without touching the switch. */
    @Test
    public void insuranceReminderStaysSetWhenSavedUnchanged() throws Exception {
        String[] rider = riderWithVehicle();
        BackendServer server = server();
        synchronized (server) {
            // Seeds the stored flag directly, so the screen opens with the reminder already on;
            // saving without touching the switch must leave it true.
            server.store.document("Installbase", rider[1]).addProperty("SendInsuranceReminder", true);
        }
        Activity myVehicles = openMyVehicles(rider[0]);
        myVehicles.findViewById(R.id.lnr_addinsurance).performClick();
        Activity insurance = next(myVehicles);
        insurance.findViewById(R.id.save_insurance).performClick();
        AppRun.settle(300);
        assertTrue(insurance.isFinishing());
        synchronized (server) {
            // Store.str gives the stored value as a string, so the flag is compared with "true".
            assertEquals("true", Store.str(server.store.document("Installbase", rider[1]), "SendInsuranceReminder"));
        }
    }

    /** e-KYC with an RC and a DL image; the images open full screen, one is deleted and added again. */
    @Test
    public void ekycIsSavedWithRegistrationAndLicenceImages() throws Exception {
        String[] rider = riderWithVehicle();
        Activity myVehicles = openMyVehicles(rider[0]);
        grantMedia();
        myVehicles.findViewById(R.id.card_addekyc).performClick();
        Activity ekyc = next(myVehicles);
        assertTrue(ekyc instanceof AddEkycActivity);
        ((EditText) ekyc.findViewById(R.id.kyc_number)).setText("9876543210");
        ((EditText) ekyc.findViewById(R.id.kyc_mail)).setText("neha.joshi@example.com");
        // The city picker is a dialog list; its first city is taken.
        ekyc.findViewById(R.id.kyc_city).performClick();
        AppRun.settle(300);
        ListView cities = ShadowDialog.getLatestDialog().findViewById(R.id.list_picklist_service);
        shadowOf(cities).performItemClick(0);

        // The RC and the DL slots are each filled through the gallery and cropper.
        upload(ekyc, R.id.linearLayoutUploadRc);
        upload(ekyc, R.id.lnr_upload);
        ekyc.findViewById(R.id.frame_reg_certificate).performClick();
        Dialog full = ShadowDialog.getLatestDialog();
        assertTrue(AppRun.texts(full.getWindow().getDecorView()).contains("Registration Certificate"));
        full.dismiss();

        // Tapping a filled slot opens its options, and deleteText removes the RC image, so the
        // submit below is refused with the mandatory-fields message.
        ekyc.findViewById(R.id.linearLayoutUploadRc).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.deleteText).performClick();
        ekyc.findViewById(R.id.submit_ekyc).performClick();
        assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                "Please enter all the mandatory fields and/or upload mandatory documents"));
        ShadowDialog.getLatestDialog().dismiss();

        // Once the RC is uploaded again, submit succeeds and the screen finishes.
        upload(ekyc, R.id.linearLayoutUploadRc);
        ekyc.findViewById(R.id.submit_ekyc).performClick();
        AppRun.settle(300);
        assertTrue(ekyc.isFinishing());
        returnResult(myVehicles, ekyc);
        // The e-KYC card then shows the entered number and a Pending status.
        assertTrue(texts(myVehicles, R.id.recycleView_detail).containsAll(Arrays.asList("9876543210", "Pending")));
        BackendServer server = server();
        synchronized (server) {
            // Counts distinct KYC_ names rather than attachments, so a name stored more than once
            // (the RC was uploaded twice) counts once; RC plus DL give 2.
            long kycImages = server.store.attachments("Installbase", rider[1]).stream()
                    .filter(a -> a.systemName.startsWith("KYC_")).map(a -> a.systemName).distinct().count();
            assertEquals(2, kycImages);
        }
    }

    /** Two mileage entries added, listed, and drawn on the chart. */
    @Test
    public void twoMileageEntriesAreListedAndCharted() throws Exception {
        Activity myVehicles = openMyVehicles(riderWithVehicle()[0]);
        myVehicles.findViewById(R.id.lnr_lay_mileagetracker).performClick();
        Activity tracker = next(myVehicles);
        assertTrue(tracker instanceof MileageTrackerActivity);
        // Each entry is current minus last km over the fuel: 1250 − 1000 = 250 km on 5 gives 50,
        // and 1400 − 1250 = 150 km on 5 gives 30; 1400 is the latest reading.
        addMileage(tracker, "1000", "1250", "5");
        addMileage(tracker, "1250", "1400", "5");
        layout(tracker);
        RecyclerView list = tracker.findViewById(R.id.recycleviewMileageTrackinghistory);
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(AppRun.texts(list).toString(), AppRun.texts(list).containsAll(Arrays.asList("50", "30", "1400")));
        LineChart chart = tracker.findViewById(R.id.linechart);
        // Both entries sit in the chart's first data set, the first point at 50 within 0.01.
        assertEquals(2, chart.getData().getDataSets().get(0).getEntryCount());
        assertEquals(50f, chart.getData().getDataSets().get(0).getEntryForIndex(0).getVal(), 0.01f);
    }

    /** Deleting the only mileage entry takes it off the chart. */
    @Test
    public void deletingTheOnlyMileageEntryEmptiesTheChart() throws Exception {
        Activity myVehicles = openMyVehicles(riderWithVehicle()[0]);
        myVehicles.findViewById(R.id.lnr_lay_mileagetracker).performClick();
        Activity tracker = next(myVehicles);
        addMileage(tracker, "1000", "1250", "5");
        layout(tracker);
        RecyclerView list = tracker.findViewById(R.id.recycleviewMileageTrackinghistory);
        // The delete icon of the only row is tapped; the chart must keep its first data set, now
        // with zero entries.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_delete).performClick();
        AppRun.settle(300);
        LineChart chart = tracker.findViewById(R.id.linechart);
        assertEquals(0, chart.getData().getDataSets().get(0).getEntryCount());
    }

    /** Two entries deleted one after the other, before the list reloads, are the two that were tapped. */
    @Test
    public void deletingTwoMileageEntriesInARowDeletesTheTappedOnes() throws Exception {
        Activity myVehicles = openMyVehicles(riderWithVehicle()[0]);
        myVehicles.findViewById(R.id.lnr_lay_mileagetracker).performClick();
        Activity tracker = next(myVehicles);
        addMileage(tracker, "1000", "1250", "5");
        addMileage(tracker, "1250", "1400", "5");
        addMileage(tracker, "1400", "1600", "5");
        layout(tracker);
        RecyclerView list = tracker.findViewById(R.id.recycleviewMileageTrackinghistory);
        // The second row's view is captured before any delete, and the third row's reading is
        // saved as the one that must remain.
        View second = list.findViewHolderForAdapterPosition(1).itemView;
        String kept = ((TextView) list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.txtCurrentkmvaluemt)).getText().toString();
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_delete).performClick();
        // The second tap goes to the row view captured before the first delete, with no reload in
        // between; it must remove the entry that was at position 1, leaving only the third.
        second.findViewById(R.id.img_delete).performClick();
        AppRun.settle(300);
        layout(tracker);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(kept, ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txtCurrentkmvaluemt)).getText().toString());
    }

    /** A service history entry is added from the dashboard and listed in the vehicle's history. */
    @Test
    public void historyEntryIsAddedAndListed() throws Exception {
        String[] rider = riderWithVehicle();
        Activity home = AppRun.signIn(rider[0], "Rider@123");
        // openTile opens a home tile by the name given, here "vehicle" and below "service".
        Activity myVehicles = openTile(home, "vehicle");
        myVehicles.findViewById(R.id.imageViewAdd).performClick();
        Activity history = next(myVehicles);
        assertTrue(history instanceof AddVehicleHistoryActivity);
        history.findViewById(R.id.txtValueDealer).performClick();
        layout(history);
        // The dealer and service-type pickers are dialogs; clickRow finds the row by its text.
        clickRow(ShadowDialog.getLatestDialog(), "Shivaji Motors");
        history.findViewById(R.id.txtTypeOfService).performClick();
        clickRow(ShadowDialog.getLatestDialog(), "Paid");
        ((EditText) history.findViewById(R.id.edt_amount_paid)).setText("1850");
        ((EditText) history.findViewById(R.id.edt_usagereading)).setText("13100");
        history.findViewById(R.id.save_vehiclehistory).performClick();
        AppRun.settle(300);
        // On failure the message lists the texts of the latest dialog.
        assertTrue(dialogTexts(), history.isFinishing());

        returnResult(myVehicles, history);
        Activity myService = openTile(home, "service");
        List<String> services = AppRun.texts(myService.getWindow().getDecorView());
        // The amount entered as 1850 is listed as 1850.0.
        assertTrue(services.toString(), services.containsAll(Arrays.asList("Shivaji Motors", "Paid", "1850.0")));

        // The full list screen, with the extras it reads (no card of the first commit starts it).
        Intent all = new Intent(myService, VehicleHistoryListActivity.class);
        // The vehicle's Installbase id goes in as IBID.
        all.putExtra("IBID", rider[1]);
        all.putExtra("AppType", "MCAPP");
        Activity list = AppRun.open(all);
        AppRun.settle(400);
        layout(list);
        assertTrue(AppRun.texts(list.findViewById(R.id.recycleView)).contains("Shivaji Motors"));
    }

    /** A service reminder (next service date, readings) is set from the service card. */
    @Test
    public void serviceReminderIsSet() throws Exception {
        String[] rider = riderWithVehicle();
        Activity myService = openTile(AppRun.signIn(rider[0], "Rider@123"), "service");
        myService.findViewById(R.id.lnr_SetReminder).performClick();
        Activity reminder = next(myService);
        assertTrue(reminder instanceof SetReminderActivity);
        // Month 5 is June, since picker months start at 0, so the field shows 20-Jun-2030 and the
        // store later holds 2030-06-20T00:00:00.
        pickDate(reminder, R.id.txt_nextserviceddate, 2030, 5, 20);
        assertEquals("20-Jun-2030", ((TextView) reminder.findViewById(R.id.txt_nextserviceddate)).getText().toString());
        ((EditText) reminder.findViewById(R.id.edt_lastkm_reading)).setText("13200");
        ((EditText) reminder.findViewById(R.id.edt_lastkm_month_reading)).setText("600");
        // Saving stores the picked date as NextServiceDueDate and the monthly reading 600 as
        // AvgKMReading, both checked in the store below.
        reminder.findViewById(R.id.set_reminder).performClick();
        AppRun.settle(300);
        assertTrue(reminder.isFinishing());
        BackendServer server = server();
        synchronized (server) {
            JsonObject vehicle = server.store.document("Installbase", rider[1]);
            assertEquals("2030-06-20T00:00:00", Store.str(vehicle, "NextServiceDueDate"));
            assertEquals("600", Store.str(vehicle, "AvgKMReading"));
        }
    }

    // ---- steps ----

    private static String dialogTexts() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Gives a printable summary for assertion messages, or "no dialog" when none has been
        // shown.
        return d == null ? "no dialog" : AppRun.texts(d.getWindow().getDecorView()).toString();
    }

    /**
     * Looks up the contact id of the account with this email while holding the server lock.
     */
    private static String contactOf(String email) throws Exception {
        BackendServer server = server();
        synchronized (server) {
            return server.store.account(email).contactId;
        }
    }

    /** Opens a date picker from the view and sets the date as a user would. */
    private static void pickDate(Activity screen, int opener, int year, int month, int day) throws Exception {
        screen.findViewById(opener).performClick();
        // Lets the picker appear before it is taken as the latest dialog; the cast fails if a
        // different dialog is the latest.
        AppRun.settle(100);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.settle(50);
    }

    /** The image chooser of e-KYC, its gallery entry, and the picked image cropped and uploaded. */
    private static void upload(Activity ekyc, int slot) throws Exception {
        ekyc.findViewById(slot).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.galleryText).performClick();
        // The gallery entry of the chooser dialog leads to the same pick and crop as on the
        // vehicle screen.
        pickImageFromGallery(ekyc);
    }

    private static void addMileage(Activity tracker, String last, String current, String fuel) throws Exception {
        tracker.findViewById(R.id.fab_addmileage).performClick();
        Activity add = next(tracker);
        assertTrue(add instanceof AddMileageActivity);
        ((EditText) add.findViewById(R.id.edtLastkmreading)).setText(last);
        ((EditText) add.findViewById(R.id.edtcurrentkmreading)).setText(current);
        ((EditText) add.findViewById(R.id.edtfuelreading)).setText(fuel);
        // The save button is found by its text rather than by an id.
        find(add.getWindow().getDecorView(), "Save mileage").performClick();
        AppRun.settle(300);
        // A success dialog with a done icon must appear; otherwise the message lists the texts of
        // the latest dialog.
        assertNotNull(dialogTexts(), ShadowDialog.getLatestDialog().findViewById(R.id.ic_done));
        ShadowDialog.getLatestDialog().findViewById(R.id.ic_done).performClick();
        // Returns the add screen's result to the tracker before the next entry or check.
        returnResult(tracker, add);
    }

    private static void clickRow(Dialog dialog, String text) throws Exception {
        View root = dialog.getWindow().getDecorView();
        // Measures the dialog at 1080 px wide and up to 20000 px tall, then lays it out, so every
        // row of its list exists as a view before the text search.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, 1080, root.getMeasuredHeight());
        View row = find(root, text);
        assertNotNull(text + " in " + AppRun.texts(root), row);
        ((View) row.getParent()).performClick();
        AppRun.settle(50);
    }
}
