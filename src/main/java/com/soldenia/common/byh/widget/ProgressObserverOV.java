/*
 * Base observer for one request: it shows a loading state while the request runs and hands results
 * and errors to the subclass's next and reqErr. If attachContext returns an IBaseProgressView,
 * startReq and endReq on it mark the request; otherwise GlobeLoadingHelper shows and dismisses a
 * global loader for that context. Error messages are toasted unless isShowToast is false or the
 * message equals the literal checked in onReqErr.
 */
package com.soldenia.common.byh.widget;

import android.content.Context;

import com.blankj.utilcode.util.ToastUtils;
import com.soldenia.common.base.mvp.IBaseProgressView;
import com.soldenia.common.util.GlobeLoadingHelper;
import com.soldenia.common.widget.RxBaseObserver;

/**
 * 进度控制
 */
public abstract class ProgressObserverOV<T> extends RxBaseObserver<T> {
    private IBaseProgressView mBaseView;
    private boolean isShowLoading=true;
    private boolean isShowToast=true;
    protected abstract Context attachContext();
    protected abstract void reqErr(int code, String msg);
    protected abstract void next(T response);
    public  ProgressObserverOV(){
        // attachContext runs while this class is being constructed, before any subclass field
        // initializer or constructor body, so an implementation must not depend on them.
        Context context=attachContext();
        if(context instanceof IBaseProgressView){
            mBaseView=(IBaseProgressView)context;
        }
    }

    /**
     * @param isShowLoading 是否呈现loading
     */
    public  ProgressObserverOV(boolean isShowLoading){
        this.isShowLoading=isShowLoading;
        Context context=attachContext();
        if(context instanceof IBaseProgressView){
            mBaseView=(IBaseProgressView)context;
        }
    }

    /**
     * @param isShowLoading 是否呈现loading
     * @param isShowToast 失败时是否弹出toast
     */
    public  ProgressObserverOV(boolean isShowLoading,boolean isShowToast){
        this.isShowLoading=isShowLoading;
        this.isShowToast=isShowToast;
        Context context=attachContext();
        if(context instanceof IBaseProgressView){
            mBaseView=(IBaseProgressView)context;
        }
    }

    @Override
    protected final void onStart() {
        super.onStart();
        // Both branches require isShowLoading; the global loader is used only when the context is
        // not an IBaseProgressView.
        if(mBaseView!=null&&isShowLoading){
            mBaseView.startReq();
        }
        if(isShowLoading){
            if(mBaseView==null){
                if(attachContext()!=null){
                    GlobeLoadingHelper.show(attachContext());
                }
            }
        }
    }

    @Override
    public final void onReqErr(int code, String msg, String detail) {
        // A null msg throws here before reqErr runs.
        if(!msg.equals("患者不存在")&& isShowToast){
            ToastUtils.showLong(msg);
        }
        // reqErr receives detail, not the msg that was toasted.
        reqErr(code, detail);
        if(mBaseView!=null && isShowLoading){
            mBaseView.endReq();
        }
        if(isShowLoading){
            if(mBaseView==null){
                if(attachContext()!=null){
                    GlobeLoadingHelper.dissmiss();
                }
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        if(mBaseView!=null && isShowLoading){
            mBaseView.endReq();
        }
        if(isShowLoading){
            if(mBaseView==null){
                if(attachContext()!=null){
                    GlobeLoadingHelper.dissmiss();
                }
            }
        }
    }

    @Override
    public final void onReqNext(T s) {
        // Dismisses only the global loader; with an IBaseProgressView, endReq waits for
        // onComplete.
        next(s);
        if(isShowLoading){
            if(mBaseView==null){
                if(attachContext()!=null){
                    GlobeLoadingHelper.dissmiss();
                }
            }
        }
    }

    public final void destory(){
        cancel();
    }

    @Override
    public final void onComplete() {
        // Unlike the other callbacks, this ignores isShowLoading.
        if(mBaseView!=null){
            mBaseView.endReq();
        }
    }
}
