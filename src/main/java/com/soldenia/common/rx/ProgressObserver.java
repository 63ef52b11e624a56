/*
 * Adds view callbacks to RxBaseObserver's handling: startReq at subscription, and endReq after an
 * error or completion. A finished request therefore yields one start and one end, and a null view
 * skips both.
 */
package com.soldenia.common.rx;

import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.soldenia.common.base.mvp.IBaseProgressView;
import com.soldenia.common.widget.RxBaseObserver;

/**
 * RxBaseObserver that tells its view when the request starts (startReq) and ends (endReq), and
 * toasts the backend's message when it answers with an error code.
 */
public abstract class ProgressObserver<T> extends RxBaseObserver<T> {
    private final IBaseProgressView mView;

    public ProgressObserver(IBaseProgressView view) {
        mView = view;
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mView != null) mView.startReq();
    }

    @Override
    public void onReqErr(int code, String msg, String errCode) {
        // The base logs first. A null or empty message gives no toast; for example, onReqErr(500,
        // "", "500") only logs.
        super.onReqErr(code, msg, errCode);
        if (!TextUtils.isEmpty(msg)) ToastUtils.showShort(msg);
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        if (mView != null) mView.endReq();
    }

    @Override
    public void onComplete() {
        // Does not call super, whose onComplete is empty.
        if (mView != null) mView.endReq();
    }
}
