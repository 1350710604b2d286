package com.github.mikephil.charting.components;

/**
 * Stand-in for com.github.mikephil.charting.components.Legend: how LineChart draws the key of its
 * data sets (a shape in the set's colour, then its label).
 */
public class Legend {
    public enum LegendForm {
        SQUARE, CIRCLE, LINE
    }

    private LegendForm form = LegendForm.SQUARE;

    public void setForm(LegendForm form) {
        this.form = form;
    }

    public LegendForm getForm() {
        return form;
    }
}
