/*
 * Thin builder over ComBottomListDialogHelper. with() wraps a fresh helper for the context, and
 * bindData and bindTitle pass their arguments to it and return this, so calls can be chained.
 * show() then displays the helper, so all configuration must happen before show().
 */
package com.soldenia.doctor.worktable.dialog;

import android.content.Context;

import com.soldenia.common.byh.help.ComBottomListDialogHelper;
import com.soldenia.common.byh.inter.DouRunnable;

import java.util.List;

/**
 * The worktable's bottom single-choice list (as ComBottomListDialogHelper): rows named by a field
 * of the items, a title, and the picked item handed to the runnable on OK.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class ComBottomListDialog {
    // Created once in the constructor and never replaced, so every chained call configures the
    // same dialog.
    private final ComBottomListDialogHelper helper;

    private ComBottomListDialog(Context context) {
        helper = ComBottomListDialogHelper.with(context);
    }

    public static ComBottomListDialog with(Context context) {
        return new ComBottomListDialog(context);
    }

    // The type parameter makes the runnable receive the same T that the list holds.
    public <T> ComBottomListDialog bindData(List<T> dataList, String field, DouRunnable<T> clickData) {
        helper.bindData(dataList, field, clickData);
        return this;
    }

    public ComBottomListDialog bindTitle(String title) {
        helper.bindTitle(title);
        return this;
    }

    public void show() {
        helper.show();
    }
}
