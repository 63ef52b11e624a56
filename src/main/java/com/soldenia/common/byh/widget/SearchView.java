/*
 * Gives NewSearchView a second class name, so layouts and code that refer to SearchView get the
 * same search box. Every constructor only forwards to the matching NewSearchView constructor and
 * adds nothing.
 */
package com.soldenia.common.byh.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The search box under its first name (its attributes are the SearchView styleable): a
 * NewSearchView, whose bindSearchBack gets each search and cleanText clears it.
 */
public class SearchView extends NewSearchView {

    public SearchView(@NonNull Context context) {
        super(context);
    }

    public SearchView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
