/*
 * Builds a title bar in code. The constructor adds the back image and the title before any child
 * from the layout, so those children follow them in the row. The bar sets no click listener
 * itself, so callers set the title through getTitleText and the back action through getLeftImg.
 */
package com.soldenia.common.byh.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

/**
 * A title bar: a horizontal row that starts with a back image (leftImg) and a title
 * (titleText), followed by the views the layout puts into it.
 */
public class NewTiLinearLayout extends LinearLayout {
    private final ImageView leftImg;
    private final TextView titleText;

    public NewTiLinearLayout(Context context) {
        this(context, null);
    }

    public NewTiLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        leftImg = new ImageView(context);
        leftImg.setImageResource(androidx.appcompat.R.drawable.abc_ic_ab_back_material);
        // Adds 12 dp, rounded to pixels, on every side, which enlarges the back icon's touch area;
        // density 2.75 gives 33 px.
        int padding = Math.round(12 * getResources().getDisplayMetrics().density);
        leftImg.setPadding(padding, padding, padding, padding);
        addView(leftImg, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        titleText = new TextView(context);
        titleText.setTextSize(17);
        addView(titleText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public TextView getTitleText() {
        return titleText;
    }

    public ImageView getLeftImg() {
        return leftImg;
    }
}
