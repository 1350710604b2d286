package com.syvovio.bajajconnect.util;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

/**
 * The row tap listener of com.syvovio.bajajutil.util.RecyclerTouchListener under this package's
 * name, with its ClickListener.
 */
public class RecyclerTouchListener extends com.syvovio.bajajutil.util.RecyclerTouchListener {

    public RecyclerTouchListener(Context context, RecyclerView recyclerView, ClickListener clickListener) {
        super(context, recyclerView, clickListener);
    }

    public interface ClickListener extends com.syvovio.bajajutil.util.RecyclerTouchListener.ClickListener {
    }
}
