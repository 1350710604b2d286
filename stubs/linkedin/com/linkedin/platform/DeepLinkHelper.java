package com.linkedin.platform;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for com.linkedin.platform.DeepLinkHelper. The real one answers the results of the
 * profile deep links it opens (request code 13789); the app opens none, so a result never belongs
 * to it and onActivityResult has nothing to deliver.
 */
public class DeepLinkHelper {
    private static DeepLinkHelper instance;

    public static DeepLinkHelper getInstance() {
        if (instance == null) {
            instance = new DeepLinkHelper();
        }
        return instance;
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
