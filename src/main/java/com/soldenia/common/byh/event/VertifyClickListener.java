/*
 * Every click registers the clicked view's context again and always asks for verification, then
 * passes the view to onClickOk only if the dispatcher lets it through.
 */
package com.soldenia.common.byh.event;

import android.view.View;

/**
 * A click listener whose action (onClickOk) runs only for a logged-in, certified account, as
 * VerClickItemDispatch decides. The code names the click for the caller.
 */
public abstract class VertifyClickListener implements View.OnClickListener {
    protected final int code;
    private final VerClickItemDispatch dispatch = new VerClickItemDispatch();

    public VertifyClickListener(int code) {
        this.code = code;
    }

    @Override
    public void onClick(View v) {
        dispatch.registerDispatch(v.getContext());
        // needVer is fixed to true, so this listener never skips the checks.
        dispatch.dispatchStatus(true, () -> onClickOk(v));
    }

    protected abstract void onClickOk(View v);
}
