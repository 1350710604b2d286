/*
 * Builds a product interest on the families screen: two variants of one family are picked, then a
 * dealer, and the lead is created. The tests check the stored ProductInterest, the result handed
 * back to the families screen, and the My Product Interests list on the products screen. The pick
 * helper opens a family's variant screen, picks one variant and returns to the families screen.
 * The families helper walks from the products tab through explore to the families screen. Screens
 * are held as ActivityControllers, so that ProductRun.back can bring them to the front again and
 * they reload their lists. The last test checks the list's grouping with no entries, with only
 * rides, and with an interest as well.
 */
package com.syvovio.bajajproduct;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ViewSwitcher;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.syvovio.bajajconnect.AppRun;
import com.syvovio.bajajproduct.activity.DealerLocatorForProductActivity;
import com.syvovio.bajajproduct.activity.DealerMapsForProductActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Two models of a family and a dealer make a product interest, shown in my interests. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ProductInterestTest {

    /**
     * Restores the product data before each test, so that interests created by one test do not
     * reach the next.
     */
    @Before
    public void setUp() throws Exception {
        ProductRun.reset();
    }


    /** Picks the variant at position on the family card at family, as a user does. */
    private static void pick(ActivityController<? extends Activity> families, int family, int position) throws Exception {
        // The family card is tapped by adapter position, which starts the variant screen.
        RecyclerView grid = families.get().findViewById(R.id.recycler_view);
        AppRun.tap(grid, family);
        AppRun.settle(100);
        Activity member = AppRun.open(AppRun.nextStarted(families.get()));
        AppRun.settle(100);
        // The variant at this position is tapped and confirmed with Next.
        AppRun.tap(member.findViewById(R.id.recycle_myfeedback1), position);
        member.findViewById(R.id.nextbtnonmodelselelcted).performClick();
        // Next must finish the variant screen, which hands the pick back to the families screen.
        assertTrue(member.isFinishing());
        // Resumes the families screen, so that it shows the picks made so far.
        ProductRun.back(families);
    }

    @Test
    public void twoModelsAndADealerMakeAnInterest() throws Exception {
        // A controller is kept for the products screen, so that it can be resumed at the end to
        // refresh My Product Interests.
        ActivityController<? extends Activity> products = ProductRun.products();
        ActivityController<? extends Activity> families = families(products);
        int cityglide = AppRun.texts(families.get().findViewById(R.id.recycler_view)).indexOf("Cityglide");
        pick(families, cityglide, 0);
        // Positions 0 and 1 are the two variants of the same family.
        pick(families, cityglide, 1);

        View next = families.get().findViewById(R.id.nextbtnonmodelselelcted);
        // Next on the families screen shows once models are picked.
        assertEquals(View.VISIBLE, next.getVisibility());
        next.performClick();
        // The dealer locator is started for a result, so its intent is read with
        // getNextStartedActivityForResult; the intent is kept so the result can be delivered
        // later.
        Intent toDealer = shadowOf(families.get()).getNextStartedActivityForResult().intent;
        assertEquals(DealerLocatorForProductActivity.class.getName(), toDealer.getComponent().getClassName());
        Activity dealers = AppRun.open(toDealer);
        AppRun.settle(600);
        RecyclerView dealerList = dealers.findViewById(R.id.recycler_view);
        // The first dealer in the list is the one expected by name.
        assertEquals("Shivaji Motors", AppRun.texts(dealerList).get(0));
        // Tapping the row selects that dealer for the lead.
        AppRun.tap(dealerList, 0);
        // The dealer's directions open it on the map.
        dealerList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.directionsimg).performClick();
        Intent map = AppRun.nextStarted(dealers);
        assertEquals(DealerMapsForProductActivity.class.getName(), map.getComponent().getClassName());
        AppRun.open(map);
        // Creating the lead writes the ProductInterest, and the pause lets the write and the
        // thank-you dialog finish.
        dealers.findViewById(R.id.btn_next_create_lead).performClick();
        AppRun.settle(600);

        // The loop keeps the last ProductInterest whose CustomerId is the rider's.
        JsonObject interest = null;
        for (JsonObject created : AppRun.backend().store.docs("ProductInterest").values()) {
            if (ProductRun.ASHA.equals(Store.str(created, "CustomerId"))) interest = created;
        }
        // The interest is tied to the picked dealer's organization and carries both picked
        // variants as ItemDetails.
        assertEquals("c9acb2bb-c731-577e-b940-815e27033f64", interest.get("OrganizationId").getAsString());
        assertEquals(2, interest.getAsJsonArray("ItemDetails").size());
        Dialog thanks = ShadowDialog.getLatestDialog();
        assertTrue(AppRun.texts(thanks.getWindow().getDecorView()).contains("Thank you"));
        // Done on the thank-you dialog finishes the dealer screen.
        thanks.findViewById(R.id.ic_done).performClick();
        assertTrue(dealers.isFinishing());
        // Result code 22 is delivered to the families screen with the kept intent, and the
        // families screen then finishes.
        shadowOf(families.get()).receiveResult(toDealer, 22, null);
        assertTrue(families.get().isFinishing());

        // Resuming the products screen reloads My Product Interests with the new interest.
        ProductRun.back(products);
        List<String> mine = AppRun.texts(products.get().findViewById(R.id.myproductinterrest_recycler));
        assertEquals("My Product Interests", mine.get(0));
        assertTrue(mine.toString(), mine.containsAll(java.util.Arrays.asList("Cityglide 110", "Shivaji Motors")));
    }

    /**
     * Picking the same variant twice must leave it only once in the list sent to the dealer
     * screen.
     */
    @Test
    public void aModelPickedAgainIsSentOnce() throws Exception {
        ActivityController<? extends Activity> products = ProductRun.products();
        ActivityController<? extends Activity> families = families(products);
        int cityglide = AppRun.texts(families.get().findViewById(R.id.recycler_view)).indexOf("Cityglide");
        pick(families, cityglide, 0);
        pick(families, cityglide, 1);
        // Position 1 is picked a second time.
        pick(families, cityglide, 1);
        families.get().findViewById(R.id.nextbtnonmodelselelcted).performClick();
        Intent toDealer = shadowOf(families.get()).getNextStartedActivityForResult().intent;
        // SelectedModelList is a JSON array extra, and it must hold two models, not three.
        assertEquals(2, new Gson().fromJson(toDealer.getStringExtra("SelectedModelList"), JsonArray.class).size());
    }

    /** The model families screen, opened from an explored product's interest button. */
    private static ActivityController<? extends Activity> families(ActivityController<? extends Activity> products) throws Exception {
        ((ViewPager) products.get().findViewById(R.id.viewPager)).setCurrentItem(1);
        // The explore button sits on page 1 of the products view pager, and it opens the web page
        // whose interest button starts the families screen.
        products.get().findViewById(R.id.explore_products).performClick();
        Activity web = AppRun.open(AppRun.nextStarted(products.get()));
        web.findViewById(R.id.btn_product_interest).performClick();
        // A controller is returned, so that callers can resume the families screen after each
        // variant screen closes.
        ActivityController<? extends Activity> families = AppRun.launch(AppRun.nextStarted(web));
        AppRun.settle(600);
        return families;
    }

    /** The row texts of the combined list, one string per row, in order. */
    private static List<String> rows(RecyclerView list) {
        // Each row's texts are joined with "|", so a heading row comes out as its single text.
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(String.join("|", AppRun.texts(list.getChildAt(i))));
        }
        return rows;
    }

    /**
     * With nothing saved, the empty state shows; with only a completed ride, that ride's heading
     * comes first; with an interest as well, the interests come before the rides.
     */
    @Test
    public void interestsAndRidesAreGroupedUnderTheirHeadings() throws Exception {
        Store store = AppRun.backend().store;
        // The completed ride is removed, so that the products screen opens with no interests and
        // no rides.
        JsonObject completed = store.docs("Lead").remove(ProductRun.COMPLETED_RIDE);
        ActivityController<? extends Activity> products;
        try {
            // Nothing to show: the empty state with its Explore button.
            products = ProductRun.products();
            ViewSwitcher switcher = products.get().findViewById(R.id.ViewSwitcherProductInterest);
            // Child 1 of the switcher is the empty state with its Explore button.
            assertEquals(1, switcher.getDisplayedChild());
        } finally {
            // The ride is put back even if the assertion fails, so that the steps below and other
            // tests find it.
            store.docs("Lead").put(ProductRun.COMPLETED_RIDE, completed);
        }
        // Only rides: their heading comes first.
        ProductRun.back(products);
        RecyclerView mine = products.get().findViewById(R.id.myproductinterrest_recycler);
        List<String> rows = rows(mine);
        // Two rows are expected: the rides heading and the ride itself.
        assertEquals(2, rows.size());
        assertEquals("My Test Ride", rows.get(0));

        // An interest as well: interests under theirs, then the rides under theirs.
        ProductRun.addInterest("c978b376-ab7b-5d8c-9acb-ecce18762cda", "Trailblazer 150");
        ProductRun.back(products);
        rows = rows(mine);
        assertEquals(4, rows.size());
        assertEquals("My Product Interests", rows.get(0));
        // The interest row's joined texts begin with its model, its date and its dealer.
        assertTrue(rows.get(1), rows.get(1).startsWith("Trailblazer 150|05 January 2026|Deccan Two Wheelers"));
        assertEquals("My Test Ride", rows.get(2));
        assertTrue(rows.get(3), rows.get(3).startsWith("Ridgeline 200"));
    }
}
