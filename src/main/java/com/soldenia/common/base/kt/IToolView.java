/*
 * Each screen supplies its own bar view and its own way of closing.
 */
package com.soldenia.common.base.kt;

import android.view.View;

/**
 * A screen with a tool bar: the base screens wire the bar's back button to finishCurrentView.
 */
public interface IToolView {
    View getVToolView();

    void finishCurrentView();
}
