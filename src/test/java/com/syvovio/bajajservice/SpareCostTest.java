/*
 * Drives the spare cost calculator screen under Robolectric. The screen is reached either through
 * the home tile and the next-service card, or by starting it directly with an item id and app type
 * extra. Each test builds one BookingRun in setUp and closes it in tearDown. Helpers read what is
 * shown back as string lists: the service-type names, the min km, max km and total of the selected
 * type, and name, quantity and cost from the parts list or name and cost from the labour list. The
 * assertions compare these lists with fixed expected values.
 */
package com.syvovio.bajajservice;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.syvovio.bajajconnect.AppRun;
import com.syvovio.bajajservice.Activity.SpareCostCalculatorActivity;
import com.syvovio.bajajservice.Cards.CardNextService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** Spare cost calculator: the service types of the vehicle's model, each with its km range, parts, labour and total. */
@RunWith(RobolectricTestRunner.class)
public class SpareCostTest {
    /**
     * A fresh BookingRun for each test; tile, home, next and open are all called on it.
     */
    private BookingRun run;

    @Before
    public void setUp() throws Exception {
        run = new BookingRun();
    }

    @After
    public void tearDown() throws Exception {
        run.close();
    }

    @Test
    public void myServiceOpensTheCalculatorWithThePartsLabourAndTotalOfAServiceType() throws Exception {
        Activity myService = run.tile(run.home(), 0);
        // Clicks the spare-cost entry inside the next-service card of the detail list; run.next
        // then returns the screen that this click started.
        BookingRun.holder(myService, R.id.recycleView_detail, CardNextService.class).itemView.findViewById(R.id.lnr_SpareCost_new).performClick();
        Activity cost = run.next(myService);
        // Gives the calculator time to load its service types and costs before any list is read.
        AppRun.settle(800);
        assertEquals(Arrays.asList("First Free Service", "Second Free Service", "Paid Service 1", "Paid Service 2"), serviceTypes(cost));
        // The first type shows at once: a free service, parts only.
        assertEquals(Arrays.asList("500", "1000", "420.0"), range(cost));
        assertEquals(Arrays.asList("Engine oil 1L", "1.0", "420.0"), rows(cost, R.id.recycle_spare_cost));
        // A free service has no labour, so the labour list is hidden rather than shown empty.
        assertEquals(View.GONE, cost.findViewById(R.id.recycle_labour_cost).getVisibility());

        // Position 3 is the last type; its total 1425.0 is the four parts (420 + 95 + 260 + 180 =
        // 955) plus the two labour rows (350 + 120 = 470).
        pickServiceType(cost, 3);
        assertEquals(Arrays.asList("10500", "11000", "1425.0"), range(cost));
        assertEquals(Arrays.asList("Engine oil 1L", "1.0", "420.0", "Oil filter", "1.0", "95.0", "Air filter", "1.0", "260.0",
                "Brake fluid", "1.0", "180.0"), rows(cost, R.id.recycle_spare_cost));
        assertEquals(Arrays.asList("General service", "350.0", "Brake bleeding", "120.0"), rows(cost, R.id.recycle_labour_cost));
    }

    @Test
    public void eachServiceTypeShowsItsOwnKmRangeAndTotal() throws Exception {
        Activity home = run.home();
        // Starts the calculator directly with an item id and app type extra rather than through
        // the home tile.
        Activity cost = run.open(new Intent(home, SpareCostCalculatorActivity.class)
                .putExtra("ItemId", "562a90fc-0fea-55ed-85a7-fd070f361062").putExtra("AppType", "MCAPP"));
        AppRun.settle(800);
        List<List<String>> ranges = new ArrayList<>();
        // Going from 3 down to 0 means every pick, including position 0 which is already selected
        // at load, moves the selection off another type, so the expected list below is in reverse
        // type order.
        for (int i = 3; i >= 0; i--) {
            pickServiceType(cost, i);
            ranges.add(range(cost));
        }
        assertEquals(Arrays.asList(Arrays.asList("10500", "11000", "1425.0"), Arrays.asList("5500", "6000", "1005.0"),
                Arrays.asList("2500", "3000", "515.0"), Arrays.asList("500", "1000", "420.0")), ranges);
    }

    private static void pickServiceType(Activity cost, int position) {
        BookingRun.row(cost, R.id.recycle_spare_cost_services, position).findViewById(R.id.lnr_SpareCostServiceType).performClick();
    }

    private static List<String> serviceTypes(Activity cost) {
        RecyclerView types = cost.findViewById(R.id.recycle_spare_cost_services);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < types.getAdapter().getItemCount(); i++) {
            out.add(text(BookingRun.row(cost, R.id.recycle_spare_cost_services, i), R.id.txt_SpareCostServiceType));
        }
        return out;
    }

    /** Minimum km, maximum km and the total shown. */
    private static List<String> range(Activity cost) {
        View root = cost.getWindow().getDecorView();
        return Arrays.asList(text(root, R.id.txtValueMinimum), text(root, R.id.txtValueMaximum), text(root, R.id.txtTotalAmount));
    }

    /** The name, quantity (parts only) and cost of each row under the list's header. */
    private static List<String> rows(Activity cost, int listId) {
        RecyclerView list = cost.findViewById(listId);
        List<String> out = new ArrayList<>();
        // Starts at 1 because position 0 is the list's header row.
        for (int i = 1; i < list.getAdapter().getItemCount(); i++) {
            View row = BookingRun.row(cost, listId, i);
            // Parts and labour rows use different view ids, and only parts rows have a quantity,
            // so each parts row adds three strings and each labour row two; two labour rows give
            // four strings.
            boolean parts = listId == R.id.recycle_spare_cost;
            out.add(text(row, parts ? R.id.txt_parts : R.id.txt_parts_labour));
            if (parts) out.add(text(row, R.id.txt_qty));
            out.add(text(row, parts ? R.id.txt_cost : R.id.txt_cost_labour));
        }
        return out;
    }

    private static String text(View root, int id) {
        // A missing id makes findViewById return null and fails with NullPointerException; an id
        // that is not a TextView fails the cast.
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
