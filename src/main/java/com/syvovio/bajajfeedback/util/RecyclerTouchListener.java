/*
 * Turns raw touches on a RecyclerView into item-level tap and long-press callbacks. A
 * GestureDetector looks at each intercepted event. A confirmed single tap calls onClick, and a
 * long press calls onLongClick. Both report the child view under the touch point and its position.
 */
package com.syvovio.bajajfeedback.util;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

    private GestureDetector gestureDetector;
    private ClickListener clickListener;


    public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final ClickListener clickListener) {
        this.clickListener = clickListener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {


            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }


            @Override
            public void onLongPress(MotionEvent e) {
                // The detector calls this on its own after the press timeout. The child is looked
                // up again from the press coordinates, because no RecyclerView event is passed in.
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null && clickListener != null) {
                    clickListener.onLongClick(child, recyclerView.getChildPosition(child));
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        View child = rv.findChildViewUnder(e.getX(), e.getY());
        // Each event is fed to the detector only when a child is under the finger. Touches on
        // empty space never reach it.
        if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {



            clickListener.onClick(child, rv.getChildPosition(child));
        }
        // Always returns false, so the RecyclerView and its children still get every event, and
        // scrolling works as usual.
        return false;
    }



    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }
    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallow) {
    }
    public static interface ClickListener
    {
        public void onClick(View view,int position);
        public void onLongClick(View view,int position);
    }
}
