/*
 * Callback with a single no-argument method, fired on a click event.
 */
package com.syvovio.bajajconnect.listeners;

public interface ClickEventListener {
    void eventClick();
}
