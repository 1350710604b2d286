package com.github.mikephil.charting.listener;

/**
 * Stand-in for com.github.mikephil.charting.listener.ChartTouchListener, for its ChartGesture
 * (the gesture LineChart reports to OnChartGestureListener).
 */
public abstract class ChartTouchListener {
    public enum ChartGesture {
        NONE, SINGLE_TAP
    }
}
