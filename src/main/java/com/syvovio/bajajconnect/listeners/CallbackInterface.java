/*
 * Callback that passes on a request code, a result code and an Intent.
 */
package com.syvovio.bajajconnect.listeners;

import android.content.Intent;

public interface CallbackInterface {
    void onReceived(int requestCode, int resultCode, Intent data);
}
