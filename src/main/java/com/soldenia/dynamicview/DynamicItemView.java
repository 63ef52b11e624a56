/*
 * Lays out a vertical strip whose first child is the title; subclasses add their input below it
 * and supply getInputValue. showMark, setToastPrefix and inputCount are package-private hooks that
 * DynamicFactory calls on each widget. isEmptyInput derives emptiness from getInputValue, so each
 * subclass decides what counts as filled.
 */
package com.soldenia.dynamicview;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldenia.dynamicview.entity.PatGetMedTemplateResEntity;

/**
 * The common part of the widgets that DynamicFactory builds for the form's fields: the field's
 * title (with a red mark when the field must be filled), the value the widget holds, and the
 * prompt shown when a required field is left empty.
 */
public abstract class DynamicItemView extends LinearLayout {
    /**
     * Shared with subclasses, which read their starting value, hint and choices from it.
     */
    protected final PatGetMedTemplateResEntity entity;
    protected final TextView titleView;
    protected String toastPrefix = "请输入";

    public DynamicItemView(Context context, PatGetMedTemplateResEntity entity) {
        super(context);
        this.entity = entity;
        setOrientation(VERTICAL);
        // Sides get 12 dp and top and bottom half that; at density 2.0 this is 24 px and 12 px.
        int pad = dp(12);
        setPadding(pad, pad / 2, pad, pad / 2);
        titleView = new TextView(context);
        titleView.setTextColor(Color.parseColor("#333333"));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        addView(titleView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The mark starts on; the factory applies its own setting right after construction.
        showMark(true);
    }

    protected int dp(int value) {
        // Rounds to whole pixels. Example: 40 dp at density 2.75 gives 110.
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    public PatGetMedTemplateResEntity getEntity() {
        return entity;
    }

    public String getToastPrefix() {
        return toastPrefix;
    }

    void setToastPrefix(String toastPrefix) {
        this.toastPrefix = toastPrefix;
    }

    /** Shows "*" before the title of a required field when mark is on. */
    void showMark(boolean mark) {
        String title = entity.getTitleContent() == null ? "" : entity.getTitleContent();
        // Example: a required field titled X shows *X with the mark on and X with it off; a field
        // that is not required always shows X.
        titleView.setText(mark && entity.getIsNull() == 1 ? "*" + title : title);
    }

    /** Counts the typed characters against max; only text fields count. */
    void inputCount(boolean count, int max) {
    }

    /** The value to save, or null when nothing is filled in. */
    public abstract Object getInputValue();

    boolean isEmptyInput() {
        Object value = getInputValue();
        // Whitespace-only values count as empty, so a required field holding only spaces fails
        // verification.
        return value == null || value.toString().trim().isEmpty();
    }
}
