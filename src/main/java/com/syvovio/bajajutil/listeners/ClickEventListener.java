/*
 * One-method callback, eventClick, with no arguments or return value.
 */
package com.syvovio.bajajutil.listeners;

public interface ClickEventListener {
    void eventClick();
}
