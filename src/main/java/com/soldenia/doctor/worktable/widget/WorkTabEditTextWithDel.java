/*
 * Keeps the right compound drawable in step with focus and text: a text watcher and a focus
 * listener both call updateDelImg, which puts the delete drawable in the right slot or clears that
 * slot. onTouchEvent treats a finger lifted over the right slot as a request to clear the box. The
 * left, top and bottom drawables pass through unchanged.
 */
package com.soldenia.doctor.worktable.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * A search box with a delete mark at its right end: the mark shows while the box has text and
 * has focus, and a tap on it clears the box.
 */
public class WorkTabEditTextWithDel extends AppCompatEditText {
    private Drawable delImg;

    public WorkTabEditTextWithDel(Context context) {
        super(context);
        init();
    }

    public WorkTabEditTextWithDel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WorkTabEditTextWithDel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * All three constructors share this, so every way of creating the box installs the same
     * listeners.
     */
    private void init() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateDelImg();
            }
        });
        // This replaces any focus listener set earlier. A focus listener set later by a caller
        // replaces this one, and the mark then no longer follows focus.
        setOnFocusChangeListener((v, hasFocus) -> updateDelImg());
    }

    /** The delete mark shown at the right end. */
    public void setRightDelImg(Drawable drawable) {
        delImg = drawable;
        // setCompoundDrawables draws with the bounds as they are, so they are set to the
        // drawable's intrinsic size here.
        if (delImg != null) delImg.setBounds(0, 0, delImg.getIntrinsicWidth(), delImg.getIntrinsicHeight());
        updateDelImg();
    }

    public Drawable getRightDelImg() {
        return delImg;
    }

    private void updateDelImg() {
        boolean show = delImg != null && hasFocus() && length() > 0;
        Drawable[] d = getCompoundDrawables();
        // Only the right slot changes; the other three drawables are passed back as they were.
        setCompoundDrawables(d[0], d[1], show ? delImg : null, d[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable right = getCompoundDrawables()[2];
        // A finger lifted within the right padding plus the drawable's width counts as a tap on
        // the mark. Example: width 600, right padding 20 and a mark 40 wide match x from 540 up.
        // Any drawable in the right slot qualifies, and the event is consumed.
        if (right != null && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= getWidth() - getPaddingRight() - right.getBounds().width()) {
            // Setting empty text fires afterTextChanged, which hides the mark again.
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
