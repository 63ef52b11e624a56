/*
 * Only cancel and commit need code; the two default button methods forward to them, and rightClick
 * passes an empty string as scanType.
 */
package com.tormeria.doctor.ca.interfacej;

/**
 * 对话框按钮回调：commit 为确定（带对话框的选择），cancel 为取消
 */
public interface CustomDialogCallBack {
    void cancel();

    void commit(String scanType);

    /**
     * 左边按钮（返回修改），同取消
     */
    default void leftClick() {
        cancel();
    }

    /**
     * 右边按钮（继续），同确定
     */
    default void rightClick() {
        commit("");
    }
}
