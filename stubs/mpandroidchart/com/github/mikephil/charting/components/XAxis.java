package com.github.mikephil.charting.components;

/**
 * Stand-in for com.github.mikephil.charting.components.XAxis: the x range LineChart shows. By
 * default it spans the x labels; setAxisMaxValue fixes the last x index shown.
 */
public class XAxis {
    private float axisMaxValue = Float.NaN;

    public void setAxisMaxValue(float max) {
        axisMaxValue = max;
    }

    /**
     * The set maximum, or NaN when the labels decide.
     */
    public float getAxisMaxValue() {
        return axisMaxValue;
    }
}
