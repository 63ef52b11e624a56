/*
 * onStop has an empty default, so implementers must supply only onStart and onDestroyView.
 */
package com.eltavel.module.onlineoutser.callback;

/**
 * The lifecycle of the fragment hosting a list, passed on to the list's adapter.
 */
public interface LifeCyclerCallBack {
    void onStart();

    default void onStop() {
    }

    void onDestroyView();
}
