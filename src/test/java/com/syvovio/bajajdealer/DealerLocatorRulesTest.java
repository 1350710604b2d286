/*
 * Covers edge cases of the dealer locator with the helpers of DealerLocatorTest: a city search
 * that finds no dealers, a device far from every dealer, a start with no stored location, and the
 * order of both lists by distance from the device. It runs with the same screen qualifiers as
 * DealerLocatorTest. Each test signs in and stores a location through homeAt before the locator
 * opens, except the third, which clears that location first.
 */
package com.syvovio.bajajdealer;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.syvovio.b2c.api.model.Datum;
import com.syvovio.bajajdealer.activity.DealerLocatorActivity;
import com.syvovio.bajajdealer.adapters.DealerListAdapter;
import com.syvovio.bajajutil.util.Storage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import static com.syvovio.bajajdealer.DealerLocatorTest.homeAt;
import static com.syvovio.bajajdealer.DealerLocatorTest.list;
import static com.syvovio.bajajdealer.DealerLocatorTest.locatorFromHome;
import static com.syvovio.bajajdealer.DealerLocatorTest.names;
import static com.syvovio.bajajdealer.DealerLocatorTest.search;
import static com.syvovio.bajajdealer.DealerLocatorTest.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The rules the dealer locator rests on: empty answers and the order by distance. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class DealerLocatorRulesTest {

    @Test
    public void aCityWithoutDealersShowsAnEmptyList() throws Exception {
        // Starts from the shared Pune location, then searches a city that has no dealers.
        DealerLocatorActivity locator = locatorFromHome(homeAt("asha.rao@example.com", DealerLocatorTest.LAT, DealerLocatorTest.LNG));
        Fragment dealerTab = tab(locator, 0);
        search(dealerTab, "Nagpur");
        assertEquals(0, list(dealerTab).getAdapter().getItemCount());
        // The latest dialog is the search's progress dialog; it must be dismissed even though
        // nothing was found.
        assertTrue("the search's progress dialog is gone", !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void noDealerNearTheDeviceShowsThePopupAndOkLeaves() throws Exception {
        // Nagpur: the nearest dealer is more than the 100 km the locator asks for.
        DealerLocatorActivity locator = locatorFromHome(homeAt("asha.rao@example.com", "21.1458", "79.0882"));
        // The popup shows as soon as the locator opens, before any search.
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        assertTrue(com.syvovio.bajajconnect.AppRun.texts(popup.getWindow().getDecorView()).contains("No NearBy Dealers Available"));
        popup.findViewById(R.id.Ok_btn).performClick();
        // OK closes the locator instead of leaving an empty screen.
        assertTrue(locator.isFinishing());
    }

    @Test
    public void withoutAStoredLocationTheLocatorIsNotLeftBehindASpinner() throws Exception {
        Activity home = homeAt("asha.rao@example.com", DealerLocatorTest.LAT, DealerLocatorTest.LNG);
        // The location homeAt stored is cleared before the locator opens, so it starts with no
        // coordinates.
        Storage.getInstance().setString("Latitude", null);
        Storage.getInstance().setString("Longitude", null);
        DealerLocatorActivity locator = DealerLocatorTest.locatorFor(home, "IB");
        Dialog latest = ShadowDialog.getLatestDialog();
        // The latest dialog may be null if none was ever created; either way none may still be
        // showing.
        assertTrue("no progress dialog left showing", latest == null || !latest.isShowing());
        // The city-search layout stays visible, so the user can still search by city.
        assertEquals(View.VISIBLE, locator.findViewById(R.id.product_search_by_city_dealer_layout).getVisibility());
    }

    @Test
    public void dealersComeNearestFirstFromWhereTheDeviceIs() throws Exception {
        // Wakad, in the north-west of the city.
        DealerLocatorActivity locator = locatorFromHome(homeAt("asha.rao@example.com", "18.5987", "73.7604"));
        // From Wakad the showroom order is the reverse of the order from the default Pune
        // location.
        RecyclerView showrooms = list(tab(locator, 1));
        assertEquals(Arrays.asList("Wakad Bike Care", "Kothrud Service Point", "Swargate Auto Service"), names(showrooms));
        RecyclerView dealers = list(tab(locator, 0));
        assertEquals("Aundh Riders", names(dealers).get(0));
        // Every adjacent pair in the adapter's data must be non-decreasing in distance, so the
        // whole list is checked, not just its first row.
        List<Datum> data = ((DealerListAdapter) dealers.getAdapter()).mData;
        for (int i = 1; i < data.size(); i++) {
            assertTrue(data.get(i - 1).getdistance() <= data.get(i).getdistance());
        }
        // The distance shown for the first row is formatted with two decimals and " Km away".
        assertEquals("6.66 Km away", ((android.widget.TextView) dealers.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.km_dealers)).getText().toString());
    }
}
