/*
 * Drives the profile screen and the edit profile form for one signed-in customer, checking both
 * the screens and the Contact document in the backend store. setUp deep-copies that Contact.
 * restore then goes through each key the live Contact has: it puts back the saved value, or
 * removes the key when the copy lacks it. It also deletes the Contact's attachments and clears
 * EditProfileActivity.SelectedDate. The list pickers are driven through pick. Buttons without a
 * known id are found by their label with withText, which the package's other tests reuse.
 */
package com.syvovio.bajajconnect;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.syvovio.bajajconnect.activity.EditProfileActivity;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

import backend.BackendServer;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile with its photo, and the profile form with its picker dialogs. */
@RunWith(RobolectricTestRunner.class)
public class HomeProfileTest {
    private static final String ASHA = "asha.rao@example.com";
    private BackendServer server;
    /**
     * A deep copy of the Contact, taken before each test and read back by restore.
     */
    private JsonObject saved;

    @Before
    public void setUp() throws Exception {
        server = AppRun.backend();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // deepCopy keeps later edits to the live document from reaching the saved copy.
        saved = contact().deepCopy();
    }

    @After
    public void restore() {
        JsonObject contact = contact();
        // The keys are copied to an array first, because the loop removes keys from the same
        // object it walks.
        for (String key : contact.keySet().toArray(new String[0])) {
            if (saved.has(key)) contact.add(key, saved.get(key)); else contact.remove(key);
        }
        // Deletes every attachment of this Contact, including the Profile photo that the photo
        // test uploads.
        server.store.attachments.removeAll(server.store.attachments(server.store.schema("Contact"), contact.get("DocumentId").getAsString()));
        // SelectedDate is static, so without this a date picked in one test would carry into the
        // next.
        EditProfileActivity.SelectedDate = null;
    }

    private JsonObject contact() {
        // Each call reads the current Contact document through the account's contactId, so it sees
        // saves made since the last call.
        return server.store.document("Contact", server.store.account(ASHA).contactId);
    }

    private Activity openProfile() throws Exception {
        Activity home = AppRun.signIn(ASHA, "Rider@123");
        home.findViewById(R.id.img_profile).performClick();
        Activity profile = AppRun.open(AppRun.nextStarted(home));
        AppRun.settle(300);
        return profile;
    }

    /** Picks the row showing text in the list dialog that is open now. */
    private static void pick(String text) throws InterruptedException {
        // Builds each row with the adapter's getView instead of laying out the ListView. It clicks
        // the first row whose texts contain the wanted text, with the position as the id, and
        // throws if no row matches.
        AppRun.settle(200);
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.list_picklist);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (AppRun.texts(row).contains(text)) {
                list.performItemClick(row, i, i);
                return;
            }
        }
        throw new AssertionError(text + " is not offered");
    }

    /**
     * Searches the view tree depth first for a TextView whose text equals text exactly, and
     * returns the first one found. It returns null when none matches, and a caller's performClick
     * then throws.
     */
    static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void profileShowsTheContactAndAPickedCroppedPhotoIsUploadedAndShown() throws Exception {
        Activity profile = openProfile();
        assertEquals("Asha", ((TextView) profile.findViewById(R.id.txt_name)).getText().toString());

        profile.findViewById(R.id.img_profile).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.galleryText).performClick();
        Intent gallery = AppRun.nextStarted(profile);
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        // The gallery pick is answered with a 120 by 80 blue PNG written to the cache directory.
        File picture = new File(profile.getCacheDir(), "picked.png");
        Bitmap bitmap = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(profile).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        Intent crop = AppRun.nextStarted(profile);
        // The crop intent is run in a real CropImageActivity, and its result code and result
        // intent are handed back to the profile.
        ShadowActivity cropper = shadowOf(Robolectric.buildActivity(CropImageActivity.class, crop).setup().get());
        shadowOf(profile).receiveResult(crop, cropper.getResultCode(), cropper.getResultIntent());
        AppRun.settle(500);
        Store.Attachment photo = null;
        for (Store.Attachment a : server.store.attachments("Contact", server.store.account(ASHA).contactId)) {
            if ("Profile".equals(a.systemName)) photo = a;
        }
        assertNotNull(photo);
        assertTrue(photo.data.length > 0);
        android.widget.ImageView shown = profile.findViewById(R.id.img_profile);
        // Polls up to 100 times, settling 50 between tries, until the image view has a drawable.
        for (int i = 0; i < 100 && shown.getDrawable() == null; i++) AppRun.settle(50);
        assertNotNull(shown.getDrawable());

        withText(profile.getWindow().getDecorView(), "Share app").performClick();
        // The chooser carries the share intent in EXTRA_INTENT, and that intent's text must
        // contain the app's package id.
        Intent share = AppRun.nextStarted(profile).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("id=com.syvovio.bajajconnect"));
    }

    @Test
    public void editsMadeWithThePickerDialogsAreSavedAndShownAgain() throws Exception {
        Activity profile = openProfile();
        withText(profile.getWindow().getDecorView(), "Edit profile").performClick();
        Intent editing = AppRun.nextStarted(profile);
        Activity edit = AppRun.open(editing);
        AppRun.settle(300);
        assertEquals("Hi Asha", ((TextView) edit.findViewById(R.id.txt_name)).getText().toString());

        edit.findViewById(R.id.state).performClick();
        pick("Maharashtra");
        edit.findViewById(R.id.btn_profession).performClick();
        pick("Engineer");
        edit.findViewById(R.id.btn_hobbies).performClick();
        pick("Photography");
        ((TextView) edit.findViewById(R.id.edit_address)).setText("12 FC Road");
        edit.findViewById(R.id.radio_female).performClick();
        withText(edit.getWindow().getDecorView(), "Done").performClick();
        AppRun.settle(300);
        assertTrue(edit.isFinishing());
        assertEquals("Maharashtra", contact().get("StateName").getAsString());
        assertEquals("Photography", contact().get("Hobbies").getAsString());

        // The edit result is handed back to the profile by hand, because the finished edit
        // activity returns nothing to the profile on its own in the test.
        shadowOf(profile).receiveResult(editing, Activity.RESULT_OK, null);
        AppRun.settle(300);
        // Only the leading number of the completion text is checked.
        assertTrue(((TextView) profile.findViewById(R.id.txt_profilecompletion)).getText().toString().startsWith("69"));
        // A fresh EditProfileActivity loads the saved Contact, so each field shown here proves the
        // edit was stored.
        Activity again = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        AppRun.settle(300);
        assertEquals("Maharashtra", ((TextView) again.findViewById(R.id.state)).getText().toString());
        assertEquals("Engineer", ((TextView) again.findViewById(R.id.btn_profession)).getText().toString());
        assertEquals("Photography", ((TextView) again.findViewById(R.id.btn_hobbies)).getText().toString());
        assertEquals("12 FC Road", ((TextView) again.findViewById(R.id.edit_address)).getText().toString());
        assertTrue(((android.widget.RadioButton) again.findViewById(R.id.radio_female)).isChecked());
    }

    @Test
    public void aCurrentFourWheelerPickedInItsDialogIsSaved() throws Exception {
        AppRun.signIn(ASHA, "Rider@123");
        Activity edit = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        AppRun.settle(300);
        edit.findViewById(R.id.btn_current4wheeler).performClick();
        pick("SUV");
        withText(edit.getWindow().getDecorView(), "Done").performClick();
        AppRun.settle(300);
        assertTrue(edit.isFinishing());
        assertEquals("SUV", contact().get("FourWheelerName").getAsString());
    }

    @Test
    public void aBirthDateOfTodayIsRefusedAndNothingIsSaved() throws Exception {
        AppRun.signIn(ASHA, "Rider@123");
        Activity edit = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        AppRun.settle(300);
        edit.findViewById(R.id.edit_date).performClick();
        AppRun.settle(50);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar today = Calendar.getInstance();
        // Sets today's date, which the app must reject as not before the current date.
        picker.updateDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.settle(50);
        // Read before Done, so an unchanged value shows that no save reached the store.
        String before = contact().get("DocumentModifiedOn").getAsString();
        withText(edit.getWindow().getDecorView(), "Done").performClick();
        AppRun.settle(200);
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals("Date of birth  should be smaller than current date",
                ((TextView) popup.findViewById(R.id.PopupText)).getText().toString());
        assertEquals(before, contact().get("DocumentModifiedOn").getAsString());
        // The refusal starts no activity.
        assertNull(shadowOf(edit).getNextStartedActivity());
    }
}
