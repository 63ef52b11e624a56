/*
 * Base observer for one request: it shows a loading state while the request runs and hands results
 * and errors to the subclass's next and reqErr, and it also cancels itself when the owning
 * activity is destroyed. An IBaseProgressView context gets startReq and endReq; any other non-null
 * context gets a GlobeLoadingHelper loader. When the context is an AppCompatActivity, the
 * constructor registers this object on the activity's lifecycle, and ON_DESTROY then reaches
 * destory, which calls cancel. Failures are toasted unless isShowToast is false or the message
 * equals the literal checked in onReqErr.
 */
package com.soldenia.common.byh.widget;

import android.content.Context;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.blankj.utilcode.util.ToastUtils;
import com.soldenia.common.base.mvp.IBaseProgressView;
import com.soldenia.common.util.GlobeLoadingHelper;
import com.soldenia.common.widget.RxBaseObserver;

/**
 * 进度控制
 */
public abstract class ProgressObserverOV3<T> extends RxBaseObserver<T>  implements LifecycleObserver {
    private IBaseProgressView mBaseView;
    private boolean isShowLoading=true;
    private boolean isShowToast=true;
    protected abstract Context attachContext();
    protected abstract void reqErr(int code, String msg,String showMsg);
    protected abstract void next(T response);
    public  ProgressObserverOV3(){
        // attachContext runs before any subclass field initializer or constructor body, so an
        // implementation must not depend on them.
        Context context=attachContext();
        if(context !=null&&context instanceof IBaseProgressView){
            mBaseView=(IBaseProgressView)context;
        }
        // Registering here is what lets the activity's ON_DESTROY reach destory; a context that is
        // not an AppCompatActivity gets no automatic cancel.
        if (context != null&&context instanceof AppCompatActivity) {
            ((AppCompatActivity) context).getLifecycle().addObserver(this);
        }
    }

    /**
     * @param isShowLoading 是否呈现loading
     */
    public  ProgressObserverOV3(boolean isShowLoading){
        this.isShowLoading=isShowLoading;
        Context context=attachContext();
        if(context !=null&&context instanceof IBaseProgressView){
            mBaseView=(IBaseProgressView)context;
        }
        if (context != null&&context instanceof AppCompatActivity) {
            ((AppCompatActivity) context).getLifecycle().addObserver(this);
        }
    }

    /**
     * @param isShowLoading 是否呈现loading
     * @param isShowToast 失败时是否弹出toast
     */
    public  ProgressObserverOV3(boolean isShowLoading, boolean isShowToast){
        this.isShowLoading=isShowLoading;
        this.isShowToast=isShowToast;
        Context context=attachContext();
        if(context instanceof IBaseProgressView){
            mBaseView=(IBaseProgressView)context;
        }
        if (context != null&&context instanceof AppCompatActivity) {
            ((AppCompatActivity) context).getLifecycle().addObserver(this);
        }
    }

    @Override
    protected final void onStart() {
        super.onStart();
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
    public final void onReqErr(int code, String msg, String showMsg) {
        // A null msg throws here before reqErr runs.
        if(!msg.equals("患者不存在")&& isShowToast){
            ToastUtils.showLong(msg);
        }

        // The strings swap places. For onReqErr(500, "a", "b"), the toast shows "a" and reqErr
        // gets (500, "b", "a").
        reqErr(code, showMsg,msg);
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

    /**
     * The lifecycle calls this through the annotation when the activity is destroyed, and code can
     * also call it directly. Unlike the other observers' destory, it is not final, so a subclass
     * may override it.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void destory(){
        cancel();
        Log.d("observer_tag","====接口取消执行==");
    }


    @Override
    public final void onComplete() {
        // Unlike the other callbacks, this ignores isShowLoading.
        if(mBaseView!=null){
            mBaseView.endReq();
        }
    }
}
