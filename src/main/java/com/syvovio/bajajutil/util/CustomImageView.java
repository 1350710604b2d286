/*
 * Pinch zoom rests on a ScaleGestureDetector that every constructor creates through init. Each
 * touch event goes to that detector. Its listener multiplies a running scale factor, clamps it,
 * and applies it to the whole view through setScaleX and setScaleY rather than to the drawable's
 * matrix.
 */
package com.syvovio.bajajutil.util;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * Image view of the gallery zoom screen: a pinch zooms the picture between its own size and four
 * times that size.
 */
public class CustomImageView extends AppCompatImageView {

    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 4f;

    private ScaleGestureDetector scaleGestureDetector;
    private float scale = MIN_SCALE;

    public CustomImageView(Context context) {
        super(context);
        init(context);
    }

    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        scaleGestureDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The scale builds up across gestures: 2.0 times a factor of 1.5 gives 3.0, and a
                // further 1.5 gives 4.5, which is clamped to 4.
                scale = Math.max(MIN_SCALE, Math.min(scale * detector.getScaleFactor(), MAX_SCALE));
                setScaleX(scale);
                setScaleY(scale);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleGestureDetector.onTouchEvent(event);
        // Returning true keeps the rest of the gesture coming to this view; returning false on
        // ACTION_DOWN would stop the later events, and the detector would never see a pinch.
        return true;
    }
}
