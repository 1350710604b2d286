package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Stand-in for com.github.mikephil.charting.charts.LineChart of the MPAndroidChart library (not
 * served by any registry). A View that draws its LineData: y grid and labels, the x labels (one
 * per x index, up to XAxis' maximum), each data set as a polyline through its entries with
 * circles, values and an optional fill, and the legend below. A tap selects the nearest value
 * (reported to OnChartValueSelectedListener and marked by a line); taps are reported to
 * OnChartGestureListener.
 */
public class LineChart extends View {
    private static final int Y_LABEL_COUNT = 6;
    private static final int HIGHLIGHT_COLOR = Color.rgb(255, 187, 115);

    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final Paint axisTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridPaint = new Paint();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final DecimalFormat valueFormat = new DecimalFormat("###,###,##0.0");
    private final DecimalFormat axisFormat = new DecimalFormat("###,###,##0.#");
    private final float density;
    private final int touchSlop;

    private LineData data;
    private Highlight highlight;
    private OnChartGestureListener gestureListener;
    private OnChartValueSelectedListener valueSelectedListener;
    private float downX, downY;

    // Set by layoutContent from the view size and the data.
    private final RectF content = new RectF();
    private float xMax, yMin, yMax;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        axisTextPaint.setColor(Color.BLACK);
        axisTextPaint.setTextSize(10f * density);
        gridPaint.setColor(Color.rgb(230, 230, 230));
        gridPaint.setStrokeWidth(1f);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        fillPaint.setStyle(Paint.Style.FILL);
        valuePaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(LineData data) {
        this.data = data;
        highlight = null;
        invalidate();
    }

    /** The data the chart draws, as in the library. */
    public LineData getData() {
        return data;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public void setOnChartGestureListener(OnChartGestureListener listener) {
        gestureListener = listener;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        valueSelectedListener = listener;
    }

    /**
     * Computes the plot area and the x and y ranges; false when there is nothing to plot.
     */
    private boolean layoutContent() {
        if (data == null || data.getDataSets() == null || data.getDataSets().isEmpty()) {
            return false;
        }
        List<String> xVals = data.getXVals();
        xMax = Float.isNaN(xAxis.getAxisMaxValue()) ? xVals.size() - 1 : xAxis.getAxisMaxValue();
        if (xMax < 1) {
            xMax = 1;
        }
        yMin = Float.MAX_VALUE;
        yMax = -Float.MAX_VALUE;
        float valueTextSize = 0;
        for (ILineDataSet set : data.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                yMin = Math.min(yMin, set.getEntryForIndex(i).getVal());
                yMax = Math.max(yMax, set.getEntryForIndex(i).getVal());
            }
            valueTextSize = Math.max(valueTextSize, set.getValueTextSize() * density);
        }
        if (yMin > yMax) {
            yMin = 0;
            yMax = 1;
        }
        yMin = Math.min(0, yMin);
        yMax += (yMax - yMin) * 0.1f;
        if (yMax == yMin) {
            yMax = yMin + 1;
        }
        float textHeight = axisTextPaint.getTextSize();
        float yLabelWidth = Math.max(axisTextPaint.measureText(axisFormat.format(yMax)),
                axisTextPaint.measureText(axisFormat.format(yMin)));
        content.set(getPaddingLeft() + yLabelWidth + 6 * density,
                getPaddingTop() + valueTextSize + 8 * density,
                getWidth() - getPaddingRight() - 12 * density,
                getHeight() - getPaddingBottom() - 2 * textHeight - 16 * density);
        return content.width() > 0 && content.height() > 0;
    }

    private float xPx(float xIndex) {
        return content.left + xIndex / xMax * content.width();
    }

    private float yPx(float val) {
        return content.bottom - (val - yMin) / (yMax - yMin) * content.height();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!layoutContent()) {
            Paint paint = new Paint(axisTextPaint);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setColor(Color.rgb(247, 189, 51));
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        drawAxes(canvas);
        List<ILineDataSet> sets = data.getDataSets();
        for (ILineDataSet set : sets) {
            drawDataSet(canvas, set);
        }
        if (highlight != null) {
            Entry e = entryAt(highlight.getDataSetIndex(), highlight.getXIndex());
            if (e != null) {
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setColor(HIGHLIGHT_COLOR);
                paint.setStrokeWidth(1f * density);
                float x = xPx(e.getXIndex());
                float y = yPx(e.getVal());
                canvas.drawLine(x, content.top, x, content.bottom, paint);
                canvas.drawLine(content.left, y, content.right, y, paint);
            }
        }
        drawLegend(canvas, sets);
    }

    private void drawAxes(Canvas canvas) {
        float textHeight = axisTextPaint.getTextSize();
        axisTextPaint.setTextAlign(Paint.Align.RIGHT);
        for (int i = 0; i < Y_LABEL_COUNT; i++) {
            float val = yMin + (yMax - yMin) * i / (Y_LABEL_COUNT - 1);
            float y = yPx(val);
            canvas.drawLine(content.left, y, content.right, y, gridPaint);
            canvas.drawText(axisFormat.format(val), content.left - 4 * density, y + textHeight / 3, axisTextPaint);
        }
        canvas.drawLine(content.left, content.top, content.left, content.bottom, axisTextPaint);
        canvas.drawLine(content.left, content.bottom, content.right, content.bottom, axisTextPaint);

        // One label per x index, skipping those that would overlap the previous one.
        axisTextPaint.setTextAlign(Paint.Align.CENTER);
        List<String> xVals = data.getXVals();
        float lastRight = -Float.MAX_VALUE;
        // Labels are thinned one at a time, each dropped when it would overlap the last one drawn.
        // The library instead keeps every n-th label at an even interval chosen from the label
        // width.
        for (int i = 0; i <= xMax && i < xVals.size(); i++) {
            String label = xVals.get(i);
            float width = axisTextPaint.measureText(label);
            float x = xPx(i);
            if (x - width / 2 > lastRight + 4 * density) {
                canvas.drawText(label, x, content.bottom + textHeight + 4 * density, axisTextPaint);
                lastRight = x + width / 2;
            }
        }
    }

    private void drawDataSet(Canvas canvas, ILineDataSet set) {
        Path line = new Path();
        float firstX = 0, lastX = 0;
        int drawn = 0;
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            if (e.getXIndex() < 0 || e.getXIndex() > xMax) {
                continue;
            }
            float x = xPx(e.getXIndex());
            float y = yPx(e.getVal());
            if (drawn == 0) {
                line.moveTo(x, y);
                firstX = x;
            } else {
                line.lineTo(x, y);
            }
            lastX = x;
            drawn++;
        }
        if (drawn == 0) {
            return;
        }
        if (set.isDrawFilledEnabled()) {
            Path fill = new Path(line);
            fill.lineTo(lastX, content.bottom);
            fill.lineTo(firstX, content.bottom);
            fill.close();
            fillPaint.setColor(set.getColor());
            fillPaint.setAlpha(set.getFillAlpha());
            canvas.drawPath(fill, fillPaint);
        }
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(set.getColor());
        linePaint.setStrokeWidth(set.getLineWidth() * density);
        canvas.drawPath(line, linePaint);

        linePaint.setStyle(Paint.Style.FILL);
        valuePaint.setColor(set.getColor());
        valuePaint.setTextSize(set.getValueTextSize() * density);
        float radius = set.getCircleRadius() * density;
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            if (e.getXIndex() < 0 || e.getXIndex() > xMax) {
                continue;
            }
            float x = xPx(e.getXIndex());
            float y = yPx(e.getVal());
            linePaint.setColor(set.getCircleColor());
            canvas.drawCircle(x, y, radius, linePaint);
            if (set.isDrawCircleHoleEnabled()) {
                linePaint.setColor(Color.WHITE);
                canvas.drawCircle(x, y, radius / 2, linePaint);
            }
            // A value label is drawn over every point in range. The library labels values only
            // while their number on screen stays under the chart's maximum visible count, which is
            // 100 by default.
            canvas.drawText(valueFormat.format(e.getVal()), x, y - radius - 4 * density, valuePaint);
        }
    }

    private void drawLegend(Canvas canvas, List<ILineDataSet> sets) {
        float textHeight = axisTextPaint.getTextSize();
        float formSize = 8 * density;
        float centerY = getHeight() - getPaddingBottom() - 6 * density - textHeight / 2;
        float x = content.left;
        axisTextPaint.setTextAlign(Paint.Align.LEFT);
        Paint formPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        formPaint.setStrokeWidth(3f * density);
        for (ILineDataSet set : sets) {
            formPaint.setColor(set.getColor());
            switch (legend.getForm()) {
                case LINE:
                    canvas.drawLine(x, centerY, x + formSize, centerY, formPaint);
                    break;
                case CIRCLE:
                    canvas.drawCircle(x + formSize / 2, centerY, formSize / 2, formPaint);
                    break;
                default:
                    canvas.drawRect(x, centerY - formSize / 2, x + formSize, centerY + formSize / 2, formPaint);
                    break;
            }
            x += formSize + 5 * density;
            String label = set.getLabel() == null ? "" : set.getLabel();
            canvas.drawText(label, x, centerY + textHeight / 3, axisTextPaint);
            x += axisTextPaint.measureText(label) + 12 * density;
        }
    }

    private Entry entryAt(int dataSetIndex, int xIndex) {
        ILineDataSet set = data.getDataSets().get(dataSetIndex);
        for (int i = 0; i < set.getEntryCount(); i++) {
            if (set.getEntryForIndex(i).getXIndex() == xIndex) {
                return set.getEntryForIndex(i);
            }
        }
        return null;
    }

    /**
     * Only taps are recognised here. A touch that moves beyond the touch slop ends with gesture
     * NONE, whereas the library drags, pinch-zooms, flings and double-tap-zooms the chart and
     * reports those gestures. By default the library also highlights values while dragging, which
     * this stub never does.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                if (gestureListener != null) {
                    gestureListener.onChartGestureStart(event, ChartTouchListener.ChartGesture.NONE);
                }
                return true;
            case MotionEvent.ACTION_UP:
                ChartTouchListener.ChartGesture gesture = ChartTouchListener.ChartGesture.NONE;
                if (Math.abs(event.getX() - downX) < touchSlop && Math.abs(event.getY() - downY) < touchSlop) {
                    gesture = ChartTouchListener.ChartGesture.SINGLE_TAP;
                    if (gestureListener != null) {
                        gestureListener.onChartSingleTapped(event);
                    }
                    selectAt(event.getX(), event.getY());
                }
                if (gestureListener != null) {
                    gestureListener.onChartGestureEnd(event, gesture);
                }
                return true;
            default:
                return true;
        }
    }

    /**
     * Selects the value at the x index nearest to the tap (of the data set nearest in y); a tap
     * on the selected value, or beside the plot, clears the selection.
     */
    private void selectAt(float x, float y) {
        if (!layoutContent()) {
            return;
        }
        float step = content.width() / xMax;
        Highlight selected = null;
        Entry selectedEntry = null;
        if (x >= content.left - step / 2 && x <= content.right + step / 2) {
            int xIndex = Math.round((x - content.left) / step);
            float best = Float.MAX_VALUE;
            for (int s = 0; s < data.getDataSets().size(); s++) {
                Entry e = entryAt(s, xIndex);
                if (e != null && Math.abs(yPx(e.getVal()) - y) < best) {
                    best = Math.abs(yPx(e.getVal()) - y);
                    selected = new Highlight(xIndex, s);
                    selectedEntry = e;
                }
            }
        }
        if (selected != null && highlight != null && selected.getXIndex() == highlight.getXIndex()
                && selected.getDataSetIndex() == highlight.getDataSetIndex()) {
            selected = null;
        }
        highlight = selected;
        invalidate();
        if (valueSelectedListener != null) {
            if (selected != null) {
                valueSelectedListener.onValueSelected(selectedEntry, selected.getDataSetIndex(), selected);
            } else {
                valueSelectedListener.onNothingSelected();
            }
        }
    }
}
