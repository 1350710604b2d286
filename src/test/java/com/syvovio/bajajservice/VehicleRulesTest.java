/*
 * Drives the vehicle screens under Robolectric against the backend that VehicleRun.server()
 * returns, and checks each refusal both on screen and in the backend's store. Each test makes its
 * own rider with newRider, signs in, opens My Vehicle and goes through Add Vehicle with
 * startAddVehicle. Popups are read from the latest dialog by exact text and then dismissed.
 * Backend documents are read or changed only inside synchronized (server), the same lock the
 * VehicleRun helpers take.
 */
package com.syvovio.bajajservice;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.syvovio.bajajconnect.AppRun;
import com.syvovio.bajajservice.Activity.AddMileageActivity;
import com.syvovio.bajajservice.MyVehicle.MyVehicleActivity;
import com.syvovio.bajajutil.util.Storage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import backend.BackendServer;
import backend.Store;

import static com.syvovio.bajajservice.VehicleRun.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules adding a vehicle and recording mileage rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class VehicleRulesTest {

    /** A wrong code, and then the right code once it has expired, leave the vehicle unadded. */
    @Test
    public void wrongOrExpiredCodeRefusesTheVehicle() throws Exception {
        Store.Account rider = newRider();
        Activity myVehicles = openMyVehicles(rider.email);
        Activity add = startAddVehicle(myVehicles, R.id.btn_add_vehicle, ROADSTER);
        // Confirms the notice that follows Save, as addVehicle does, before the sent code is read
        // back from the backend.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_mob).performClick();
        // codeSentTo takes the last OTPProcessingAgent document whose MobileNo equals the number's
        // digits, so a resend would be picked up.
        String code = codeSentTo(ROADSTER_MOBILE);
        assertTrue(AppRun.texts(add.getWindow().getDecorView()).containsAll(Arrays.asList("Set Up Your Vehicle", "Verification Code", "Resend Code")));

        // A guess that surely differs from the real code: if the sent code is 000000 it types
        // 111111, otherwise 000000.
        verify(add, code.equals("000000") ? "111111" : "000000");
        assertPopup("Invalid verification code");

        BackendServer server = server();
        synchronized (server) {
            // Sets the newest code's ExpiresOn to one millisecond in the past, under the server
            // lock, so the correct code typed next is already stale.
            backendLastCode(server, ROADSTER_MOBILE).addProperty("ExpiresOn", System.currentTimeMillis() - 1);
        }
        verify(add, code);
        assertPopup("The verification code has expired, please ask for a new one");
        // Both refusals must leave Add Vehicle open and the rider's Contact with no
        // CustomerVehicle entry.
        assertTrue(!add.isFinishing() && vehiclesOf(rider).size() == 0);
    }

    /** A number the server does not know is refused with the server's message, and no code is sent. */
    @Test
    public void unknownRegistrationNumberIsRefusedWithItsMessage() throws Exception {
        Store.Account rider = newRider();
        Activity myVehicles = openMyVehicles(rider.email);
        startAddVehicle(myVehicles, R.id.btn_add_vehicle, "KA99ZZ0001");
        assertPopup("No vehicle is registered with KA99ZZ0001. Please check the number and try again.");
        assertEquals(0, vehiclesOf(rider).size());
    }

    /** Once Save's check is answered with a refusal, no loading dialog is left over the screen. */
    @Test
    public void loadingDialogOfSaveClosesWhenTheNumberIsRefused() throws Exception {
        Activity myVehicles = openMyVehicles(newRider().email);
        Activity add = startAddVehicle(myVehicles, R.id.btn_add_vehicle, "KA99ZZ0001");
        assertPopup("No vehicle is registered with KA99ZZ0001. Please check the number and try again.");
        // Fails on any ProgressDialog still showing whose base context is Add Vehicle; the
        // dialog's own context is unwrapped first, and dialogs of other screens or already closed
        // ones pass.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog instanceof ProgressDialog && dialog.isShowing()
                    && ((ContextWrapper) dialog.getContext()).getBaseContext() == add);
        }
    }

    /** The PB branch of the same screens adds a vehicle through its own notice. */
    @Test
    public void pbAppAddsVehicleThroughItsOwnNotice() throws Exception {
        Store.Account rider = newRider();
        AppRun.signIn(rider.email, "Rider@123");
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), MyVehicleActivity.class);
        // The PBAPP extra selects the PB branch, where the code notice is confirmed with rel_ok
        // and the success dialog closed with ic_done_pb, instead of btn_mob and popupDone_service
        // as in addVehicle.
        intent.putExtra("AppType", "PBAPP");
        Activity myVehicles = AppRun.open(intent);
        AppRun.settle(500);
        Activity add = startAddVehicle(myVehicles, R.id.btn_add_vehicle, COMMUTER);
        ShadowDialog.getLatestDialog().findViewById(R.id.rel_ok).performClick();
        verify(add, codeSentTo(COMMUTER_MOBILE));
        Dialog added = ShadowDialog.getLatestDialog();
        assertNotNull(find(added.getWindow().getDecorView(), "Vehicle Added Successfully"));
        added.findViewById(R.id.ic_done_pb).performClick();
        // Hands Add Vehicle's result code and intent back to My Vehicle and lays it out again, so
        // the chip list can show the new number.
        returnResult(myVehicles, add);
        assertEquals(Arrays.asList(COMMUTER), texts(myVehicles, R.id.recycleView_Chips));
        assertEquals(1, vehiclesOf(rider).size());
    }

    /** In a language with no captions seeded My Vehicle keeps its layout's labels, and shows no error. */
    @Test
    public void aLanguageWithoutCaptionsKeepsTheLayoutLabels() throws Exception {
        Activity home = AppRun.signIn(riderWithVehicle()[0], "Rider@123");
        // Set after sign-in and before the tile is tapped, so My Vehicle opens with this language
        // code.
        Storage.getInstance().setString("LanguageCode", "mr");
        Activity myVehicles = openTile(home, "vehicle");
        // A fresh inflation of card0 is the reference: each listed id must show the same text on
        // the opened screen as in the bare layout.
        View layout = LayoutInflater.from(myVehicles).inflate(R.layout.card0, null);
        for (int id : new int[]{R.id.txt_label_vehicleage, R.id.downloadOwnersManual}) {
            assertEquals(((TextView) layout.findViewById(id)).getText().toString(), ((TextView) myVehicles.findViewById(id)).getText().toString());
        }
        // This toast would mean the screen reported an error while loading.
        assertFalse(ShadowToast.showedToast(myVehicles.getString(R.string.something_went_wrong)));
    }

    /** Mileage readings take at most ten whole digits and two decimals; a lower current reading is refused. */
    @Test
    public void mileageReadingsAreFilteredAndCheckedBeforeSaving() throws Exception {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), AddMileageActivity.class);
        intent.putExtra("IBID", ROADSTER_ID);
        // Opens Add Mileage directly for the seeded Roadster's IBID, without signing in.
        Activity add = Robolectric.buildActivity(AddMileageActivity.class, intent).setup().get();
        EditText last = add.findViewById(R.id.edtLastkmreading);
        last.setText("1234.5");
        // "1234.5" plus "6" gives two decimals and is kept; the next "7" would make a third
        // decimal and is dropped, leaving "1234.56".
        last.append("6");
        last.append("7");
        assertEquals("1234.56", last.getText().toString());
        // A value the filter refuses as a whole leaves the field empty: two decimal points here,
        // eleven whole digits below.
        last.setText("1.2.3");
        assertEquals("", last.getText().toString());
        last.setText("12345678901");
        assertEquals("", last.getText().toString());
        // Exactly ten whole digits is the limit and stays.
        last.setText("1234567890");
        assertEquals("1234567890", last.getText().toString());

        // Last 1500 against current 1400 makes the current reading lower.
        last.setText("1500");
        ((EditText) add.findViewById(R.id.edtcurrentkmreading)).setText("1400");
        ((EditText) add.findViewById(R.id.edtfuelreading)).setText("2");
        find(add.getWindow().getDecorView(), "Save mileage").performClick();
        assertPopup("Current KM reading cannot be less than Last KM reading");
        // Save started no further screen once refused.
        assertNull(shadowOfStarted(add));
    }

    // ---- steps ----

    private static void verify(Activity add, String code) throws Exception {
        ((EditText) add.findViewById(R.id.edit_otp)).setText(code);
        // Submits the typed code, then waits for the backend's answer.
        add.findViewById(R.id.rel_validate_mobile_no).performClick();
        AppRun.settle(300);
    }

    private static void assertPopup(String message) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Looks anywhere in the newest dialog's view tree for a view whose text equals the message
        // exactly; on failure every text of the dialog is printed.
        assertTrue(AppRun.texts(dialog.getWindow().getDecorView()).toString(), find(dialog.getWindow().getDecorView(), message) != null);
        // Dismissed after the check so the next assertPopup reads a dialog shown later.
        dialog.dismiss();
    }

    private static JsonArray vehiclesOf(Store.Account rider) throws Exception {
        BackendServer server = server();
        synchronized (server) {
            JsonObject contact = server.store.document("Contact", rider.contactId);
            // A Contact without a CustomerVehicle key yields an empty array, so a size of 0 means
            // no vehicle is linked.
            return contact.has("CustomerVehicle") ? contact.getAsJsonArray("CustomerVehicle") : new JsonArray();
        }
    }

    private static Intent shadowOfStarted(Activity activity) {
        // Null when the activity started nothing, which is what the mileage test expects after a
        // refused save.
        return org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
    }
}
