/*
 * Stand-in for FlycoRoundView's RoundViewDelegate (com.flyco.roundview), which no registry
 * serves: keeps a round view's fill and stroke colours, corner radius and stroke width (read
 * from the rv_* attributes of res/values/attrs_flycoroundview.xml) and paints them as the view's
 * background, with the press colours while the view is pressed.
 */
package com.flyco.roundview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.soldenia.doctor.R;

public class RoundViewDelegate {
    private final View view;
    private int backgroundColor;
    private int backgroundPressColor;
    private int cornerRadius;
    private int strokeWidth;
    private int strokeColor;
    private int strokePressColor;
    private boolean isRadiusHalfHeight;

    public RoundViewDelegate(View view, Context context, AttributeSet attrs) {
        this.view = view;
        // Only these seven rv_* attributes are read. FlycoRoundView's delegate also reads
        // per-corner radii, a text press colour, rv_isWidthHeightEqual and a ripple flag, and this
        // stub ignores them.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RoundView);
        backgroundColor = ta.getColor(R.styleable.RoundView_rv_backgroundColor, 0);
        backgroundPressColor = ta.getColor(R.styleable.RoundView_rv_backgroundPressColor, Integer.MAX_VALUE);
        cornerRadius = ta.getDimensionPixelSize(R.styleable.RoundView_rv_cornerRadius, 0);
        strokeWidth = ta.getDimensionPixelSize(R.styleable.RoundView_rv_strokeWidth, 0);
        strokeColor = ta.getColor(R.styleable.RoundView_rv_strokeColor, 0);
        strokePressColor = ta.getColor(R.styleable.RoundView_rv_strokePressColor, Integer.MAX_VALUE);
        isRadiusHalfHeight = ta.getBoolean(R.styleable.RoundView_rv_isRadiusHalfHeight, false);
        ta.recycle();
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        setBgSelector();
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        setBgSelector();
    }

    public int getStrokePressColor() {
        return strokePressColor;
    }

    public void setStrokePressColor(int strokePressColor) {
        this.strokePressColor = strokePressColor;
        setBgSelector();
    }

    /** Builds the background again; the round views call it when their size changes too. */
    public void setBgSelector() {
        StateListDrawable background = new StateListDrawable();
        boolean pressColors = backgroundPressColor != Integer.MAX_VALUE || strokePressColor != Integer.MAX_VALUE;
        if (pressColors) {
            background.addState(new int[]{android.R.attr.state_pressed}, shape(
                    backgroundPressColor != Integer.MAX_VALUE ? backgroundPressColor : backgroundColor,
                    strokePressColor != Integer.MAX_VALUE ? strokePressColor : strokeColor));
        }
        background.addState(new int[]{}, shape(backgroundColor, strokeColor));
        view.setBackground(background);
    }

    private GradientDrawable shape(int fill, int stroke) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(fill);
        drawable.setCornerRadius(isRadiusHalfHeight ? view.getHeight() / 2f : cornerRadius);
        drawable.setStroke(strokeWidth, stroke);
        return drawable;
    }
}
