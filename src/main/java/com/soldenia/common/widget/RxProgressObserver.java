/*
 * Puts the dialog up at subscription over ActivityUtils' top activity and takes it down on the
 * first answer, an error or completion. Later dissmiss calls find nothing and do nothing.
 */
package com.soldenia.common.widget;

import android.text.TextUtils;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.soldenia.common.util.GlobeLoadingHelper;

/**
 * RxBaseObserver that shows the loading dialog over the activity on top while the request runs,
 * and toasts the backend's message when it answers with an error code.
 */
public abstract class RxProgressObserver<T> extends RxBaseObserver<T> {
    @Override
    protected void onStart() {
        super.onStart();
        GlobeLoadingHelper.show(ActivityUtils.getTopActivity());
    }

    @Override
    public void onNext(T t) {
        // Closes the dialog before the answer is handled, so a screen or dialog opened from
        // onReqNext is not covered by it.
        GlobeLoadingHelper.dissmiss();
        super.onNext(t);
    }

    @Override
    public void onReqErr(int code, String msg, String errCode) {
        super.onReqErr(code, msg, errCode);
        if (!TextUtils.isEmpty(msg)) ToastUtils.showShort(msg);
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        GlobeLoadingHelper.dissmiss();
    }

    @Override
    public void onComplete() {
        GlobeLoadingHelper.dissmiss();
    }
}
