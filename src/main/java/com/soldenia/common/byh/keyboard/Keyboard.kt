/*
 * Both extensions end in InputMethodManager.hideSoftInputFromWindow with the view's window token;
 * the View form goes through its own context.
 */
package com.soldenia.common.byh.keyboard

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/** Closes the soft keyboard that this view has opened. */
fun View.hideKeyboard() {
    context.hideKeyboard(this)
}

/** Closes the soft keyboard of the given view. */
fun Context.hideKeyboard(view: View) {
    val manager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    manager.hideSoftInputFromWindow(view.windowToken, 0)
}
