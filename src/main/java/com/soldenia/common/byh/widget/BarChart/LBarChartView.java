/*
 * Draws a bar chart straight onto a Canvas. setDatas copies the values and labels and resets the
 * scroll. onTouchEvent turns horizontal drags into an offset, clamped to how far the bars overflow
 * the view. onDraw scales every bar against a maximum of at least twice midValue. Each bar sits in
 * a fixed 48dp slot, so the content width grows with the number of values.
 */
package com.soldenia.common.byh.widget.BarChart;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A titled bar chart: one bar per value in the given colour, the x labels under the bars, and a
 * dashed line at the middle value (the scale runs from 0 to twice it, or higher if a value is
 * larger). Wider than the view, it scrolls sideways by dragging.
 */
public class LBarChartView extends View {
    private final int barColor;
    private final int midValue;
    private String title = "";
    private final List<Double> yValues = new ArrayList<>();
    private final List<String> xValues = new ArrayList<>();
    private boolean showValues;
    private DragInerfaces dragInerfaces;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * How far the content is scrolled left, in pixels. It stays between 0 and the overflow
     * computed in onTouchEvent.
     */
    private float offset;
    /**
     * X of the previous touch event, so each move adds only its own distance.
     */
    private float lastX;

    public LBarChartView(Context context, String barColor, int midValue) {
        super(context);
        // Color.parseColor throws IllegalArgumentException for text it cannot read.
        this.barColor = Color.parseColor(barColor);
        this.midValue = midValue;
    }

    public void setTitle(String title) {
        this.title = title == null ? "" : title;
        invalidate();
    }

    public String getTitle() {
        return title;
    }

    /** The bar values, their x labels (one per bar), and whether each bar shows its value. */
    public void setDatas(List<Double> yValues, List<String> xValues, boolean showValues) {
        this.yValues.clear();
        // The lists are copied, so later changes to the caller's lists do not reach the chart. A
        // null list throws.
        this.yValues.addAll(yValues);
        this.xValues.clear();
        this.xValues.addAll(xValues);
        this.showValues = showValues;
        // New data starts unscrolled, because the old offset may be larger than the new overflow.
        offset = 0;
        invalidate();
    }

    public void setDragInerfaces(DragInerfaces dragInerfaces) {
        this.dragInerfaces = dragInerfaces;
    }

    private float barSpace() {
        // On a screen of density 3, each slot is 144 px.
        return 48 * getResources().getDisplayMetrics().density;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Example: 10 bars of 144 px in a 1080 px view give maxOffset 1440 - 1080 = 360. When the
        // bars fit, maxOffset is 0 and drags move nothing.
        float maxOffset = Math.max(0, yValues.size() * barSpace() - getWidth());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                if (dragInerfaces != null) dragInerfaces.onStart();
                // Returning true on DOWN is what makes the view receive the following MOVE and UP
                // events.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger left lowers event.getX(), which raises the offset and shifts
                // the bars left. The result is clamped to 0..maxOffset.
                offset = Math.max(0, Math.min(maxOffset, offset + lastX - event.getX()));
                lastX = event.getX();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragInerfaces != null) dragInerfaces.onEnd();
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        float text = 12 * density;
        paint.setTextSize(text);
        paint.setColor(Color.DKGRAY);
        canvas.drawText(title, 0, text, paint);

        // Three text heights above the chart are left for the title, and two below for the labels.
        float top = text * 3;
        float bottom = getHeight() - text * 2;
        // The scale tops at twice midValue unless a bar is higher. Example: midValue 50 with
        // values up to 80 keeps max at 100, so the middle line sits halfway up. A value of 150
        // raises max to 150 and drops the line to a third.
        double max = midValue * 2.0;
        for (Double y : yValues) {
            max = Math.max(max, y);
        }
        float chartHeight = bottom - top;
        float midY = bottom - (float) (midValue / max) * chartHeight;
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(0, midY, getWidth(), midY, paint);
        canvas.drawLine(0, bottom, getWidth(), bottom, paint);

        float space = barSpace();
        float barWidth = space / 2;
        for (int i = 0; i < yValues.size(); i++) {
            // Each bar is half a slot wide and starts a quarter slot in, leaving half a slot
            // between neighbours. The offset shifts all bars left together.
            float left = i * space + space / 4 - offset;
            float barTop = bottom - (float) (yValues.get(i) / max) * chartHeight;
            paint.setColor(barColor);
            canvas.drawRect(left, barTop, left + barWidth, bottom, paint);
            paint.setColor(Color.DKGRAY);
            if (showValues) {
                // The value text starts at the bar's left edge, 2dp above its top.
                canvas.drawText(String.valueOf(yValues.get(i)), left, barTop - density * 2, paint);
            }
            // Bars with no label at their index are drawn without one, so fewer labels than bars
            // is allowed.
            if (i < xValues.size()) {
                canvas.drawText(xValues.get(i), left, bottom + text + density * 2, paint);
            }
        }
    }
}
