/*
 * Loading hooks that return booleans; per its own comments, returning false leaves the loading
 * display to the view.
 */
package com.eltavel.module.onlineoutser.net;

public interface DataObserverHook {

    /**
     * 显示loading，return为false时view显示处理loading
     */
    boolean showLoading();

    /**
     * 取消loading，return为false时view显示处理cancelLoading
     */
    boolean hideLoading();

}
