/*
 * Each dispatcher serves one screen: its DataObserver shows loading and errors, its PublishSubject
 * fans answers out to the screen's subscribers, and its CompositeDisposable holds the requests it
 * started. The static APIs map is shared by all dispatchers, and a service must be registered
 * there before a body of its parameter type is posted; otherwise the post only shows an error.
 */
package com.eltavel.module.onlineoutser.api;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.eltavel.module.onlineoutser.data.BaseResponse;
import com.eltavel.module.onlineoutser.net.DataObserver;
import com.eltavel.module.onlineoutser.net.NullResponse;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

/**
 * The screens' request dispatcher (mHttp): a request body picks the Retrofit method of a
 * registered service (APIs, filled by the services' init) whose one parameter has the body's type
 * (and, when given, the method's name). A successful answer (code "1") is handed, unwrapped, to
 * the subscribers of its class (of), a null payload as a NullResponse; a failed one shows its
 * message through the screen's DataObserver. boringPost runs without the loading display and hands
 * on the whole BaseResponse, whatever its code.
 */
public class HttpDispatcher {
    /** Service interface -> its live Retrofit instance. */
    public static Map<Class<?>, Object> APIs = new ConcurrentHashMap<>();

    public static Map<Class<?>, Object> getAPIs() {
        return APIs;
    }

    private static final String TOKEN_EXPIRED = "1110001";

    private final DataObserver observer;
    /**
     * A PublishSubject keeps nothing, so subscribe with of before posting; an answer that arrives
     * before the subscription is lost.
     */
    private final PublishSubject<Object> results = PublishSubject.create();
    /**
     * clear disposes every request yet leaves the container usable, so the dispatcher can post
     * again after cancel.
     */
    private final CompositeDisposable running = new CompositeDisposable();

    public HttpDispatcher(DataObserver observer) {
        this.observer = observer;
    }

    public void post(Object req) {
        call(null, req, false);
    }

    public void post(String method, Object req) {
        call(method, req, false);
    }

    public void boringPost(Object req) {
        call(null, req, true);
    }

    /** The answers of the given class, on the main thread. */
    public <T> Observable<T> of(Class<T> cls) {
        // Filtering by isInstance means a subscriber of a supertype, such as Object, receives
        // every answer; a null payload reaches only NullResponse subscribers.
        return results.filter(cls::isInstance).map(cls::cast);
    }

    /** As of(cls), ending when the owner is destroyed. */
    public <T> Observable<T> of(Class<T> cls, LifecycleOwner owner) {
        // A fresh subject for each call; ON_DESTROY pushes into it, and takeUntil then completes
        // the returned stream.
        PublishSubject<Object> destroyed = PublishSubject.create();
        owner.getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    destroyed.onNext(event);
                }
            }
        });
        return of(cls).takeUntil(destroyed);
    }

    /** Stops the requests still running. */
    public void cancel() {
        running.clear();
    }

    private void call(String name, Object req, boolean boring) {
        Object api = null;
        Method method = null;
        // Every match overwrites the previous one, so when several methods take the same body type
        // and no name is given, the last one in the map's iteration order is used; post(name, req)
        // picks one by name.
        for (Map.Entry<Class<?>, Object> e : APIs.entrySet()) {
            for (Method m : e.getKey().getMethods()) {
                // The parameter type must equal the body's runtime class exactly, so a subclass
                // body finds nothing. Methods with a second parameter, such as an @Path appCode,
                // are never reached from here.
                if (m.getParameterTypes().length == 1 && m.getParameterTypes()[0] == req.getClass()
                        && (name == null || name.equals(m.getName()))) {
                    api = e.getValue();
                    method = m;
                }
            }
        }
        if (method == null) {
            observer.showError("no service for " + req.getClass().getSimpleName());
            return;
        }
        Observable<?> answer;
        try {
            // A failing invoke, or a return that is not an Observable, ends in an error message
            // before any loading is shown.
            answer = (Observable<?>) method.invoke(api, req);
        } catch (Exception e) {
            observer.showError(String.valueOf(e.getMessage()));
            return;
        }
        String methodName = method.getName();
        if (!boring) {
            observer.showLoading();
        }
        running.add(answer.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> {
                    if (!boring) {
                        observer.hideLoading();
                    }
                    BaseResponse<?> body = (BaseResponse<?>) res;
                    if (boring) {
                        results.onNext(body);
                    } else if ("1".equals(body.getCode())) {
                        // RxJava rejects null items, so code "1" with null data is published as a
                        // NullResponse carrying the method name.
                        results.onNext(body.getData() == null ? new NullResponse(methodName) : body.getData());
                    } else if (TOKEN_EXPIRED.equals(body.getCode())) {
                        observer.tokenError();
                    } else {
                        // A null or empty message falls back to a fixed text.
                        observer.showError(TextUtils.isEmpty(body.getMsg()) ? "请求失败" : body.getMsg());
                    }
                }, e -> {
                    if (!boring) {
                        observer.hideLoading();
                    }
                    // Transport errors show a fixed message for boring posts as well, unlike their
                    // failed codes, which only their subscribers see.
                    observer.showError("网络异常");
                }));
    }
}
