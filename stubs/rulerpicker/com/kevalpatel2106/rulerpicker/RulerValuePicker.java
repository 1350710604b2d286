/*
 * Keeps the selected value as the ruler's only scroll state. onDraw lays the notches out around
 * it, and onTouchEvent turns finger travel into whole steps of it, so no child view scrolls.
 */
package com.kevalpatel2106.rulerpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for com.kevalpatel2106.rulerpicker.RulerValuePicker of the ruler-picker library (not
 * served by any registry). A horizontal ruler over the range min..max (0..100 unless
 * setMinMaxValue changes it) with one notch per value, a long notch and its number every 10, and a
 * fixed indicator in the middle marking the current value. Dragging the ruler moves the value
 * (reported as intermediate values) and lifting the finger settles it (onValueChange);
 * selectValue moves it to a value, clamped to the range.
 */
public class RulerValuePicker extends View {
    private static final int LONG_NOTCH_EVERY = 10;

    private final Paint notchPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path indicatorPath = new Path();
    private final float interval;

    private int minValue = 0;
    private int maxValue = 100;
    private int currentValue = 0;
    private RulerValuePickerListener listener;

    private float downX;
    private int downValue;

    public RulerValuePicker(Context context) {
        this(context, null);
    }

    public RulerValuePicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads no XML attributes and ignores attrs beyond passing them to View. The library takes
     * colours, sizes, interval and min/max values from attributes such as min_value and max_value,
     * while this stub always uses white paints and a 10 dp interval.
     */
    public RulerValuePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        interval = 10 * density;
        notchPaint.setColor(Color.WHITE);
        notchPaint.setStrokeWidth(2 * density);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(12 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        indicatorPaint.setColor(Color.WHITE);
    }

    public void setMinMaxValue(int minValue, int maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        selectValue(currentValue);
    }

    /**
     * Moves the indicator to the value (clamped to the range) and reports it as settled.
     */
    public void selectValue(int value) {
        currentValue = clamp(value);
        invalidate();
        if (listener != null) {
            listener.onValueChange(currentValue);
        }
    }

    public int getCurrentValue() {
        return currentValue;
    }

    public void setValuePickerListener(RulerValuePickerListener listener) {
        this.listener = listener;
    }

    private int clamp(int value) {
        return Math.max(minValue, Math.min(maxValue, value));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = resolveSize(Math.round(textPaint.getTextSize() * 5 + getPaddingTop() + getPaddingBottom()),
                heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getWidth() / 2f;
        float top = getPaddingTop();
        float bottom = getHeight() - getPaddingBottom() - textPaint.getTextSize() * 1.5f;
        float longNotch = (bottom - top) * 0.6f;
        float shortNotch = (bottom - top) * 0.3f;
        int visible = (int) Math.ceil(centerX / interval) + 1;
        for (int value = Math.max(minValue, currentValue - visible);
             value <= Math.min(maxValue, currentValue + visible); value++) {
            float x = centerX + (value - currentValue) * interval;
            boolean isLong = value % LONG_NOTCH_EVERY == 0;
            canvas.drawLine(x, top, x, top + (isLong ? longNotch : shortNotch), notchPaint);
            if (isLong) {
                canvas.drawText(String.valueOf(value), x, getHeight() - getPaddingBottom() - textPaint.getTextSize() / 2,
                        textPaint);
            }
        }
        float half = interval / 2;
        indicatorPath.reset();
        indicatorPath.moveTo(centerX - half, top);
        indicatorPath.lineTo(centerX + half, top);
        indicatorPath.lineTo(centerX, top + half * 1.5f);
        indicatorPath.close();
        canvas.drawPath(indicatorPath, indicatorPaint);
        canvas.drawLine(centerX, top, centerX, top + longNotch, indicatorPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downValue = currentValue;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                int value = clamp(downValue - Math.round((event.getX() - downX) / interval));
                if (value != currentValue) {
                    currentValue = value;
                    invalidate();
                    if (listener != null) {
                        listener.onIntermediateValueChange(currentValue);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                selectValue(currentValue);
                return true;
            default:
                return true;
        }
    }
}
