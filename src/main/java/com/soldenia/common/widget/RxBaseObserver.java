/*
 * onNext reads the answer's code, message and error code, either directly from a ResponseBody or
 * through public getters found by reflection, then sends the answer to onReqNext or onReqErr;
 * subclasses override those two. onError covers failures that bring no answer and only logs them.
 */
package com.soldenia.common.widget;

import android.util.Log;

import com.soldenia.common.base.ResponseBody;

import java.lang.reflect.Method;

import io.reactivex.observers.DisposableObserver;

/**
 * Observer of a backend request. An answer whose code is 200 goes to onReqNext; any other code
 * goes to onReqErr(code, message ("" when none), the backend's errCode or else the code as
 * text). Answers are ResponseBody or another wrapper with getCode()/getMsg() (such as the
 * worktable's BaseResponse); an answer without a code counts as a success. cancel() stops the
 * request.
 */
public abstract class RxBaseObserver<T> extends DisposableObserver<T> {
    private static final String TAG = "RxBaseObserver";
    public static final int SUCCESS = 200;

    @Override
    public void onNext(T t) {
        Integer code = null;
        String msg = null;
        Object errCode = null;
        if (t instanceof ResponseBody) {
            code = ((ResponseBody<?>) t).getCode();
            msg = ((ResponseBody<?>) t).getMsg();
            errCode = ((ResponseBody<?>) t).getErrCode();
        } else if (t != null) {
            Object c = call(t, "getCode");
            // A numeric code is taken as it is. Text is trimmed and parsed, so " 200" counts as
            // success, and unparsable text becomes -1, which always goes to onReqErr.
            if (c instanceof Number) {
                code = ((Number) c).intValue();
            } else if (c != null) {
                try {
                    code = Integer.parseInt(c.toString().trim());
                } catch (NumberFormatException e) {
                    code = -1;
                }
            }
            Object m = call(t, "getMsg");
            // getMessage is the fallback for wrappers without getMsg.
            if (m == null) m = call(t, "getMessage");
            msg = m == null ? null : m.toString();
            errCode = call(t, "getErrCode");
        }
        // An answer with no code at all, a null answer included, counts as success. For example,
        // code 500 with no message or errCode gives onReqErr(500, "", "500").
        if (code == null || code == SUCCESS) {
            onReqNext(t);
        } else {
            onReqErr(code, msg == null ? "" : msg, errCode == null ? String.valueOf(code) : errCode.toString());
        }
    }

    /**
     * Finds only public no-argument methods. A missing method, or one that throws, gives null, as
     * if the value were absent.
     */
    private static Object call(Object target, String name) {
        try {
            Method method = target.getClass().getMethod(name);
            return method.invoke(target);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    /** The answer of a successful request. */
    public void onReqNext(T t) {
    }

    /** The backend answered with a code other than 200: its code, message and error code. */
    public void onReqErr(int code, String msg, String errCode) {
        Log.w(TAG, "request failed: " + code + " " + msg);
    }

    @Override
    public void onError(Throwable e) {
        Log.w(TAG, "request error", e);
    }

    @Override
    public void onComplete() {
    }

    public void cancel() {
        dispose();
    }
}
