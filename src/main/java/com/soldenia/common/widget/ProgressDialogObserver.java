package com.soldenia.common.widget;

/**
 * The loading-dialog observer under the name the widget package's callers use; it is
 * com.soldenia.common.rx.ProgressDialogObserver.
 */
public abstract class ProgressDialogObserver<T> extends com.soldenia.common.rx.ProgressDialogObserver<T> {
}
