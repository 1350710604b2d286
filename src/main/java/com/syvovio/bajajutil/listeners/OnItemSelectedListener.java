/*
 * Two callbacks, each given a View and an int position.
 */
package com.syvovio.bajajutil.listeners;

import android.view.View;

public interface OnItemSelectedListener {
    void onMenuItemSelected(View view, int position);

    void onMenuLongClick(View view, int position);
}
