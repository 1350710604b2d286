/*
 * Callback receiving a request code, a result code and an Intent.
 */
package com.syvovio.bajajutil.listeners;

import android.content.Intent;

public interface CallbackInterface {
    void onReceived(int requestCode, int resultCode, Intent intent);
}
