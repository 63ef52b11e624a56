/*
 * Keeps a gradient direction and two colours in fields. Nothing changes on screen until
 * setBackground() builds a drawable from them.
 */
package com.soldenia.common.byh.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A LinearLayout whose background is a gradient: set the direction and the two colours, then
 * setBackground() to apply them.
 */
public class GradientLinearLayout extends LinearLayout {
    private GradientDrawable.Orientation gradientOrientation = GradientDrawable.Orientation.TOP_BOTTOM;
    /**
     * Both colours default to 0, which is fully transparent, until they are set.
     */
    private int startColor;
    private int endColor;

    public GradientLinearLayout(Context context) {
        super(context);
    }

    public GradientLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This overload takes a GradientDrawable.Orientation, so LinearLayout's own
     * setOrientation(int) for laying out children is left alone.
     */
    public void setOrientation(GradientDrawable.Orientation orientation) {
        this.gradientOrientation = orientation;
    }

    public void setStartColor(int startColor) {
        this.startColor = startColor;
    }

    public void setEndColor(int endColor) {
        this.endColor = endColor;
    }

    public void setBackground() {
        // Each call makes a new drawable, so setters called afterwards need another
        // setBackground() to show.
        setBackground(new GradientDrawable(gradientOrientation, new int[]{startColor, endColor}));
    }
}
