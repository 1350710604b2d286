/*
 * Opens several small activities directly through Robolectric, without signing in. It checks only
 * that each one builds, shows its expected text, or starts the expected screen.
 */
package com.syvovio.bajajconnect;

import android.app.Activity;

import com.syvovio.bajajconnect.activity.CustomerDetailActivity;
import com.syvovio.bajajconnect.activity.HomePageActivity;
import com.syvovio.bajajconnect.activity.OnBoarding;
import com.syvovio.bajajconnect.activity.PDFActivity;
import com.syvovio.bajajconnect.activity.SampleRecycleActivity;
import com.syvovio.bajajconnect.activity.ThankYouPopUpActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The small screens of the app package: each opens with its layout and its buttons work. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreensTest {

    @Test
    public void theLandingPageOpensItsThreeScreensAndTheOthersOpen() throws Exception {
        Activity landing = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        // Each pair is a button label and the class name of the activity it must start; names are
        // compared as strings because those classes sit in other packages.
        String[][] buttons = {{"Dealer locator", "com.syvovio.bajajdealer.activity.DealerLocatorActivity"},
                {"Products", "com.syvovio.bajajproduct.activity.ProductActivity"},
                {"Test ride", "com.syvovio.bajajproduct.activity.BookATestRideActivity"}};
        for (String[] button : buttons) {
            HomeProfileTest.withText(landing.getWindow().getDecorView(), button[0]).performClick();
            // getNextStartedActivity removes the recorded intent, so each pass of the loop sees
            // only the start made by its own button.
            assertEquals(button[1], shadowOf(landing).getNextStartedActivity().getComponent().getClassName());
        }

        Activity customer = Robolectric.buildActivity(CustomerDetailActivity.class).setup().get();
        // The button is found by the app's string resource, and tapping it must finish the
        // activity.
        HomeProfileTest.withText(customer.getWindow().getDecorView(), customer.getString(R.string.add_your_vehicles)).performClick();
        assertTrue(customer.isFinishing());

        assertNotNull(HomeProfileTest.withText(Robolectric.buildActivity(ThankYouPopUpActivity.class).setup().get()
                .getWindow().getDecorView(), "Thank you"));
        // These screens are checked only to build without error.
        assertNotNull(Robolectric.buildActivity(OnBoarding.class).setup().get());
        assertNotNull(Robolectric.buildActivity(PDFActivity.class).setup().get());
        assertNotNull(Robolectric.buildActivity(SampleRecycleActivity.class).setup().get().findViewById(R.id.recycleView));
    }
}
