/*
 * Builds its whole layout in code: a header bar holding the title and a confirm text sits above a
 * NumberPicker whose positions 0 to n-1 show the labels. setLabels rebuilds the picker's range and
 * captions from a private copy of the list. The confirm tap reads the picker's value and looks it
 * up in that same copy, so the positions and the labels stay aligned only when they are changed
 * through setLabels.
 */
package com.soldenia.doctor.worktable.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A bottom dialog with a title, a wheel of labels and a confirm text ("确定"); confirming tells
 * the listener the wheel's position and label. The caller dismisses it.
 */
public class WheelDialog extends Dialog {

    public interface OnWheelSelectListener {
        void onClickOk(int position, String name);
    }

    private final NumberPicker wheel;
    private final TextView tv_success;
    /**
     * A private copy of the caller's labels; the confirm handler indexes it with the picker value.
     */
    private final List<String> labels = new ArrayList<>();
    private OnWheelSelectListener listener;

    public WheelDialog(Context context, String title) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        wheel = new NumberPicker(context);
        // Blocks focus on the picker's inner edit field, so a value can only be scrolled to, not
        // typed.
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // No wrap-around: scrolling stops at the first and the last label.
        wheel.setWrapSelectorWheel(false);

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView tvTitle = new TextView(context);
        tvTitle.setText(title);
        tvTitle.setPadding(32, 24, 32, 24);
        // Zero width with weight 1 lets the title take all the room left of the confirm text.
        bar.addView(tvTitle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        tv_success = new TextView(context);
        tv_success.setText("确定");
        tv_success.setPadding(32, 24, 32, 24);
        tv_success.setOnClickListener(v -> {
            int position = wheel.getValue();
            // Skipped when no listener is set or the list is empty. An empty list still leaves the
            // picker at 0..0, and 0 < 0 is false, so labels.get is never reached.
            if (listener != null && position < labels.size()) {
                listener.onClickOk(position, labels.get(position));
            }
        });
        bar.addView(tv_success);
        root.addView(bar);

        root.addView(wheel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        if (getWindow() != null) {
            getWindow().setGravity(Gravity.BOTTOM);
        }
    }

    public void setLabels(List<String> labels) {
        this.labels.clear();
        if (labels != null) {
            this.labels.addAll(labels);
        }
        // the displayed values must be set before the range can grow past their length
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        // Example: three labels give the range 0..2; an empty list gives 0..0, because the maximum
        // never drops below 0.
        wheel.setMaxValue(Math.max(0, this.labels.size() - 1));
        // With an empty list no captions are set, so the picker shows its plain number instead.
        wheel.setDisplayedValues(this.labels.isEmpty() ? null : this.labels.toArray(new String[0]));
        // Each new list starts at its first label.
        wheel.setValue(0);
    }

    public void setOnWheelSelectListener(OnWheelSelectListener listener) {
        this.listener = listener;
    }
}
