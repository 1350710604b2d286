/*
 * Exercises the rewards screen, the refer-a-friend form, the list of sale references and the
 * leaderboard against the local backend. It also holds the helpers QuizTest imports for opening
 * rewards, finding rows and texts, and waiting. Each test starts from forgetLoyalty, signs in,
 * taps through the app to a screen, then checks either its views or the Loyalty documents the
 * backend stored. Waiting is done by polling, because list adapters and dialogs appear only after
 * backend calls complete.
 */
package com.syvovio.bajajconnect;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.syvovio.bajajconnect.activity.AllSaleRefActivity;
import com.syvovio.bajajconnect.activity.IBProfileActivity;
import com.syvovio.bajajconnect.activity.LeaderBoardActivity;
import com.syvovio.bajajconnect.activity.RefToUsFriendActivity;
import com.syvovio.bajajconnect.activity.RewardsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rewards screen, refer a friend, the sale references and the leaderboard. */
@RunWith(RobolectricTestRunner.class)
public class RewardsTest {
    /**
     * Package-visible so QuizTest looks up the same contact.
     */
    static final String ASHA = "asha.rao@example.com";
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = forgetLoyalty();
    }

    /** Drops what Asha submitted or referred, so each test starts as a user who took nothing. */
    static BackendServer forgetLoyalty() throws Exception {
        // Loyalty documents carry the contact id, not the email, as UserId, so the id is looked up
        // from the account first.
        BackendServer server = AppRun.backend();
        String contact = server.store.account(ASHA).contactId;
        server.store.docs("Loyalty").values().removeIf(d -> contact.equals(Store.str(d, "UserId")));
        return server;
    }

    /** Signs in and opens the home "Rewards" tile (the first tap shows its tip, the second opens it). */
    static Activity openRewards() throws Exception {
        Activity home = AppRun.signIn(ASHA, "Rider@123");
        // AppRun.tile yields the intent the tile started, or null; anything but the rewards screen
        // fails here, not later in a wait.
        Intent next = AppRun.tile(home, 5);
        if (next == null || !next.getComponent().getClassName().equals(RewardsActivity.class.getName())) {
            throw new AssertionError("the Rewards tile opened nothing");
        }
        Activity rewards = AppRun.open(next);
        RecyclerView list = rewards.findViewById(R.id.recycle_rewards);
        // Seven rows are expected. Tests address the rows by position, so a change in their order
        // or count shifts every index used below.
        until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 7);
        return rewards;
    }

    /** The row at position, scrolled into view. */
    static View row(RecyclerView list, int position) {
        // Scrolling only requests the move; idling the main looper runs the layout, without which
        // findViewByPosition can return null for an off-screen row.
        list.scrollToPosition(position);
        ShadowLooper.idleMainLooper();
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** Idles the main looper until the condition holds (at most five seconds). */
    static void until(BooleanSupplier condition) throws InterruptedException {
        // 250 rounds of a settle plus a 20 ms sleep give about five seconds; the sleep gives work
        // off the main thread time to post its results.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            AppRun.settle(0);
            Thread.sleep(20);
        }
        // The condition is checked once more after the loop, so a timeout fails with a message
        // instead of passing unnoticed.
        assertTrue("timed out", condition.getAsBoolean());
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The texts of the dialog on top, or an empty list when none shows. */
    static List<String> dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Unlike HomeTest's version, this returns the list itself, so contains matches whole
        // entries exactly.
        return dialog == null || !dialog.isShowing() ? new ArrayList<>() : AppRun.texts(dialog.getWindow().getDecorView());
    }

    static View withText(View view, String text) {
        // Searches depth-first: the view itself, then each child in order, returning the first
        // TextView whose text matches exactly, or null when none does. contentEquals compares a
        // styled CharSequence by its characters.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private Activity openReferralForm(Activity rewards) throws Exception {
        // Row 1 holds the refer-a-bike card.
        row(rewards.findViewById(R.id.recycle_rewards), 1).findViewById(R.id.refer_bike_card).performClick();
        Intent next = AppRun.nextStarted(rewards);
        assertEquals(RefToUsFriendActivity.class.getName(), next.getComponent().getClassName());
        Activity form = AppRun.open(next);
        // A short settle lets the form's first loads run before it is filled.
        AppRun.settle(200);
        return form;
    }

    /**
     * Overwrites all four fields on each call, so the same form can be refilled between attempts;
     * email and location stay fixed.
     */
    private static void fill(Activity form, String name, String mobile) {
        ((EditText) form.findViewById(R.id.referFirstName)).setText(name);
        ((EditText) form.findViewById(R.id.referEmail)).setText("ravi.kumar@example.com");
        ((EditText) form.findViewById(R.id.referMobileNumber)).setText(mobile);
        ((EditText) form.findViewById(R.id.referLocatoin)).setText("Pune");
    }

    private List<JsonObject> referrals() {
        String contact = server.store.account(ASHA).contactId;
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject d : server.store.docs("Loyalty").values()) {
            // Referrals are matched on OwnerCustomerId, the contact who made the referral, not on
            // UserId.
            if (contact.equals(Store.str(d, "OwnerCustomerId"))) out.add(d);
        }
        return out;
    }

    @Test
    public void rewardsListsQuizAndSurveyAndAReferredFriendShowsInTheReferences() throws Exception {
        Activity rewards = openRewards();
        RecyclerView list = rewards.findViewById(R.id.recycle_rewards);
        // Rows 0, 3 and 5 are section headers and rows 4 and 6 their cards; the quiz card shows
        // its weightage as points.
        assertEquals("Referrals", text(row(list, 0), R.id.rewardtype));
        assertEquals("Take a Quiz", text(row(list, 3), R.id.rewardtype));
        assertEquals("Know your engine", text(row(list, 4), R.id.reward_name));
        assertEquals("30 Points", text(row(list, 4), R.id.reward_weightage));
        assertEquals("Take a Survey", text(row(list, 5), R.id.rewardtype));
        assertEquals("Your last service", text(row(list, 6), R.id.reward_name));

        Activity form = openReferralForm(rewards);
        fill(form, "Ravi Kumar", "9812345678");
        form.findViewById(R.id.refer).performClick();
        // Waits for the success dialog before reading the store.
        until(() -> dialogTexts().contains("Thank You!!! Referral sent successfully"));
        assertEquals("Ravi Kumar", Store.str(referrals().get(0), "CustomerName"));
        // Done on the popup finishes the form.
        ShadowDialog.getLatestDialog().findViewById(R.id.popupDone).performClick();
        assertTrue(form.isFinishing());

        Activity again = openReferralForm(rewards);
        // The link is reached by its visible text through withText.
        withText(again.getWindow().getDecorView(), "View all referrals").performClick();
        Intent next = AppRun.nextStarted(again);
        assertEquals(AllSaleRefActivity.class.getName(), next.getComponent().getClassName());
        Activity references = AppRun.open(next);
        RecyclerView cards = references.findViewById(R.id.recycle_allsaleref);
        // One card is expected, for the referral sent above.
        until(() -> cards.getAdapter() != null && cards.getAdapter().getItemCount() == 1);
        assertEquals("Ravi Kumar", text(row(cards, 0), R.id.refName));
        assertEquals("9812345678", text(row(cards, 0), R.id.refNo));
    }

    /** Refer tapped before the product list has arrived: the referral is still sent. */
    @Test
    public void referralTappedBeforeTheProductListArrivesIsSent() throws Exception {
        Activity rewards = openRewards();
        row(rewards.findViewById(R.id.recycle_rewards), 1).findViewById(R.id.refer_bike_card).performClick();
        Intent next = AppRun.nextStarted(rewards);
        // The backend answers nothing while the test holds it, so the product list is still out.
        synchronized (server) {
            Activity form = AppRun.open(next);
            fill(form, "Ravi Kumar", "9812345678");
            form.findViewById(R.id.refer).performClick();
        }
        until(() -> dialogTexts().contains("Thank You!!! Referral sent successfully"));
        assertEquals("Ravi Kumar", Store.str(referrals().get(0), "CustomerName"));
    }

    /** The product picked in the form's list goes with the referral, as that product's id. */
    @Test
    public void referralCarriesThePickedProduct() throws Exception {
        Activity form = openReferralForm(openRewards());
        Spinner products = form.findViewById(R.id.productListReference);
        // Five product names are expected; the stored ItemId is checked to be the picked product's
        // id, not its displayed name.
        until(() -> products.getAdapter() != null && products.getAdapter().getCount() == 5);
        products.setSelection(3);
        assertEquals("Trailblazer 150", products.getSelectedItem());
        fill(form, "Ravi Kumar", "9812345678");
        form.findViewById(R.id.refer).performClick();
        until(() -> dialogTexts().contains("Thank You!!! Referral sent successfully"));
        assertEquals("c978b376-ab7b-5d8c-9acb-ecce18762cda", Store.str(referrals().get(0), "ItemId"));
    }

    @Test
    public void leaderboardRanksContactsByPoints() throws Exception {
        Activity home = AppRun.signIn(ASHA, "Rider@123");
        // The profile picture opens the profile screen, which links to the leaderboard.
        home.findViewById(R.id.img_profile).performClick();
        Intent next = AppRun.nextStarted(home);
        assertEquals(IBProfileActivity.class.getName(), next.getComponent().getClassName());
        Activity profile = AppRun.open(next);
        withText(profile.getWindow().getDecorView(), "Leaderboard").performClick();
        next = AppRun.nextStarted(profile);
        assertEquals(LeaderBoardActivity.class.getName(), next.getComponent().getClassName());
        Activity board = AppRun.open(next);
        RecyclerView rows = board.findViewById(R.id.recycle_leaderboard);
        until(() -> rows.getAdapter() != null);
        // Ranks by points descending with rank 1 at the top; points show with a pts suffix.
        assertEquals("Meera Iyer", text(row(rows, 0), R.id.leaderboardcardname));
        assertEquals("20 pts", text(row(rows, 0), R.id.leaderboardcardpoints));
        assertEquals("1", text(row(rows, 0), R.id.leaderboardcardrank));
        assertEquals("Vikram Shah", text(row(rows, 1), R.id.leaderboardcardname));
        assertEquals("10 pts", text(row(rows, 1), R.id.leaderboardcardpoints));
    }

    @Test
    public void aThreeDigitScoreRanksAboveATwoDigitOne() throws Exception {
        JsonObject points = new JsonObject();
        // Adding 90 to a contact expected at 10 gives 100. Compared as text, 100 would sort below
        // 20, so the expected order holds only if ranking is numeric.
        points.addProperty("LoyaltyPoints", 90);
        JsonObject added = server.store.create("Loyalty", points, "28171856-26bf-59d7-9031-bb1abd43d312");
        try {
            Activity home = AppRun.signIn(ASHA, "Rider@123");
            home.findViewById(R.id.img_profile).performClick();
            Activity profile = AppRun.open(AppRun.nextStarted(home));
            withText(profile.getWindow().getDecorView(), "Leaderboard").performClick();
            RecyclerView rows = AppRun.open(AppRun.nextStarted(profile)).findViewById(R.id.recycle_leaderboard);
            until(() -> rows.getAdapter() != null);
            assertEquals("Vikram Shah", text(row(rows, 0), R.id.leaderboardcardname));
            assertEquals("100 pts", text(row(rows, 0), R.id.leaderboardcardpoints));
            assertEquals("Meera Iyer", text(row(rows, 1), R.id.leaderboardcardname));
        } finally {
            // The added document is removed by its generated id so later leaderboard tests see the
            // seeded points.
            server.store.docs("Loyalty").remove(Store.str(added, "DocumentId"));
        }
    }

    @Test
    public void referralFormRefusesAnEmptyNameAndAMalformedMobile() throws Exception {
        Activity form = openReferralForm(openRewards());
        // An empty name is refused with a dialog whose text includes its padding spaces, checked
        // immediately without waiting.
        fill(form, "", "9812345678");
        form.findViewById(R.id.refer).performClick();
        assertTrue(dialogTexts().contains("  Please fill all fields !!  "));

        // A mobile with a dash and too few digits ends in a toast, awaited with until, leaving no
        // stored referral and the form still open.
        fill(form, "Ravi Kumar", "98123-45");
        form.findViewById(R.id.refer).performClick();
        until(() -> "Something went wrong, please try again later".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(referrals().isEmpty());
        assertFalse(form.isFinishing());
    }
}
