/*
 * Wraps inflated content in a FrameLayout and adds one centred TextView as the last child once
 * inflation is done. showPlaceView hides every other child and shows the text; hidePlaceView sets
 * every other child to VISIBLE and hides the text again. The two methods share setChildren, which
 * skips the placeholder itself.
 */
package com.soldenia.doctor.worktable.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A frame around content that can put an empty-state text (暂无数据) in place of its children: showPlaceView / hidePlaceView.
 */
public class PlaceHolderLayout extends FrameLayout {
    private final TextView placeView;

    /**
     * Only the inflation constructor is provided; the placeholder starts GONE until showPlaceView
     * is called.
     */
    public PlaceHolderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        placeView = new TextView(context);
        placeView.setText("暂无数据");
        placeView.setGravity(Gravity.CENTER);
        placeView.setVisibility(GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Added here rather than in the constructor so it comes after the inflated children, and a
        // FrameLayout draws later children on top of earlier ones.
        addView(placeView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void showPlaceView() {
        setChildren(GONE);
        placeView.setVisibility(VISIBLE);
    }

    public void hidePlaceView() {
        // Every other child becomes VISIBLE, including one that was already GONE before
        // showPlaceView.
        setChildren(VISIBLE);
        placeView.setVisibility(GONE);
    }

    private void setChildren(int visibility) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != placeView) child.setVisibility(visibility);
        }
    }
}
