/*
 * The listener keeps one GestureDetector and feeds it from onInterceptTouchEvent. Taps are
 * reported there, from the detector's return value. Long presses are reported from inside the
 * detector's own onLongPress callback. Both paths look up the row under the event's coordinates
 * before calling the listener.
 */
package com.syvovio.bajajutil.util;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Turns taps and long presses on rows into ClickListener calls with the row's adapter position.
 * It never intercepts, so rows and scrolling still get every event.
 */
public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

    private GestureDetector gestureDetector;
    private ClickListener clickListener;

    public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final ClickListener clickListener) {
        this.clickListener = clickListener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Reports the tap on ACTION_UP, which is when onClick fires.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // onLongPress receives the event that began the press, so this is the row that was
                // under the finger when it went down.
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null && clickListener != null) {
                    // The position is RecyclerView.NO_POSITION (-1) for a row whose adapter data
                    // changed but which has not been laid out again.
                    clickListener.onLongClick(child, recyclerView.getChildAdapterPosition(child));
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        View child = rv.findChildViewUnder(e.getX(), e.getY());
        // Because of the short-circuit, the detector sees an event only when a listener is set and
        // the event lies over a row; events between rows never reach it.
        if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
            clickListener.onClick(child, rv.getChildAdapterPosition(child));
        }
        // Returning false leaves every event to the rows and to scrolling, so onTouchEvent below
        // is never called for this listener.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    public interface ClickListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }
}
