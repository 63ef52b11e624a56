/*
 * Drag callbacks that LBarChartView fires on touch down and on release or cancel.
 */
package com.soldenia.common.byh.widget.BarChart;

/**
 * Told when the user starts and stops dragging a bar chart sideways.
 */
public interface DragInerfaces {
    void onStart();

    void onEnd();
}
