package com.syvovio.bajajconnect;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command of the README, not a test (surefire leaves it out unless it is named): starts
 * the backend stand-in, points the app at it, opens the manifest's launcher activity and follows
 * the app from screen to screen, printing each screen's name and visible texts.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        System.out.println("backend stand-in at " + AppRun.backend().baseUrl());
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        while (activity != null) {
            print(activity);
            Intent next = AppRun.nextStarted(activity);
            activity = next == null ? null : AppRun.open(next);
        }
    }

    private static void print(Activity activity) throws InterruptedException {
        AppRun.settle(1000);
        System.out.println("== " + activity.getClass().getName());
        System.out.println("   " + AppRun.texts(activity.getWindow().getDecorView()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("   dialog: " + AppRun.texts(dialog.getWindow().getDecorView()));
        }
    }
}
