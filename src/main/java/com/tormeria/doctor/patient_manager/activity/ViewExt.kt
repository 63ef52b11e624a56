/*
 * Searches a view tree for the first view of a given class. findChildViewOrNull walks it depth
 * first, checking each view before its children, and findChildView turns a miss into
 * NoSuchElementException.
 */
package com.tormeria.doctor.patient_manager.activity

import android.view.View
import android.view.ViewGroup

/**
 * The first view of type R in this view's tree, this view included (depth first).
 */
inline fun <T : View, reified R : View> T.findChildView(): R {
    return findChildViewOrNull(this, R::class.java) ?: throw NoSuchElementException("no ${R::class.java.simpleName} in $this")
}

fun <R : View> findChildViewOrNull(view: View, type: Class<R>): R? {
    if (type.isInstance(view)) return type.cast(view)
    if (view is ViewGroup) {
        for (i in 0 until view.childCount) {
            findChildViewOrNull(view.getChildAt(i), type)?.let { return it }
        }
    }
    return null
}
