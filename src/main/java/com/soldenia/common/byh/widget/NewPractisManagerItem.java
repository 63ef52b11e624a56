/*
 * Builds the settings row in code. The label takes all spare width, which pushes the value text
 * and the switch to the right edge. showItemType decides which of those two is visible. Callers
 * fill the texts and colour through the setters, and reach the switch through getSwitchCompatView
 * for its state and listeners.
 */
package com.soldenia.common.byh.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

/**
 * A row of the practice-service settings: the service's name on the left and, on the right, by
 * its type, a grey "not opened" text (NOOPEN), an on/off switch (SWITCH) or a state label (LABEL).
 */
public class NewPractisManagerItem extends LinearLayout {
    public enum ItemType {NOOPEN, SWITCH, LABEL}

    private final TextView labelView;
    private final TextView valueView;
    private final SwitchCompat switchCompatView;

    public NewPractisManagerItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // The padding is 16 dp converted to pixels, and the vertical padding is half of that; at
        // density 2 this gives 32 px at the sides and 16 px above and below.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad / 2, pad, pad / 2);
        labelView = new TextView(context);
        addView(labelView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        valueView = new TextView(context);
        addView(valueView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        switchCompatView = new SwitchCompat(context);
        addView(switchCompatView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        showItemType(ItemType.LABEL);
    }

    public void setLabelName(String name) {
        labelView.setText(name);
    }

    public void setValueName(String value) {
        valueView.setText(value);
    }

    public void setValueNameColor(int color) {
        valueView.setTextColor(color);
    }

    /**
     * Only SWITCH shows the switch. NOOPEN and LABEL both show the value text, so their wording
     * and colour come only from setValueName and setValueNameColor.
     */
    public void showItemType(ItemType type) {
        switchCompatView.setVisibility(type == ItemType.SWITCH ? VISIBLE : GONE);
        valueView.setVisibility(type == ItemType.SWITCH ? GONE : VISIBLE);
    }

    public SwitchCompat getSwitchCompatView() {
        return switchCompatView;
    }
}
