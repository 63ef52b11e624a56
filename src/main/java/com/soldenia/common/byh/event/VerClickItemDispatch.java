/*
 * The checks run in a fixed order: needVer first, then login, then certification, and the listener
 * fires only after every check passes. The context given to registerDispatch serves both the data
 * lookup and the login navigation, so it must be registered before dispatchStatus.
 */
package com.soldenia.common.byh.event;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.soldenia.common.byh.util.ToastUtils;
import com.soldenia.common.byh.util.VertifyDataUtil;
import com.soldenia.common.util.StringsUtils;
import com.soldenia.doctor.libdata.R;

/**
 * Lets a click of a menu entry through only for an account that may use it: without a login the
 * login screen opens; an account not yet certified (status 3) is told to finish its
 * certification first. Subclasses may change what happens in those two cases.
 */
public class VerClickItemDispatch {

    public interface OnVerItemClickListener {
        void onItemClickOk();
    }

    /**
     * Kept as given, so one dispatcher holds whatever context was last registered.
     */
    protected Context mContext;

    public void registerDispatch(Context context) {
        mContext = context;
    }

    /**
     * @param needVer whether the entry needs a logged-in, certified account; false lets it
     *                through at once
     */
    public void dispatchStatus(boolean needVer, OnVerItemClickListener listener) {
        if (!needVer) {
            listener.onItemClickOk();
            return;
        }
        VertifyDataUtil data = VertifyDataUtil.getInstance(mContext);
        // Login is checked before certification, so a logged-out user is sent to log in and never
        // sees the certification message.
        if (!data.hasLogin()) {
            onNotLogin();
            return;
        }
        if (!data.isAuthing()) {
            onNotAuthed();
            return;
        }
        // Runs synchronously on the caller's thread, before dispatchStatus returns.
        listener.onItemClickOk();
    }

    protected void onNotLogin() {
        ARouter.getInstance().build("/VerloginRouter/verification/LoginActivity").navigation(mContext);
    }

    protected void onNotAuthed() {
        ToastUtils.showShort(StringsUtils.getString(R.string.commbyh_qingxianwanchengrenzheng));
    }
}
