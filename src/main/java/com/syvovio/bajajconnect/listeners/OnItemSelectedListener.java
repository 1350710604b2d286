/*
 * Callback for an item's tap and its long press, given the view and position.
 */
package com.syvovio.bajajconnect.listeners;

import android.view.View;

public interface OnItemSelectedListener {
    void onMenuItemSelected(View view, int position);
    void onMenuLongClick(View view, int position);
}
