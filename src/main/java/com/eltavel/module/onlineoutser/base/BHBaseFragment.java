/*
 * onAttach makes the observer and dispatcher from the host activity, so both exist before the
 * view. onViewCreated registers with the default EventBus only when the fragment's class declares
 * a @Subscribe method, then runs initEvent. onDestroy unregisters and cancels the fragment's
 * requests.
 */
package com.eltavel.module.onlineoutser.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.eltavel.module.onlineoutser.api.HttpDispatcher;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;

/**
 * Base of the consultation module's list fragments: the layout of getLayoutId, the start in
 * initEvent once the view exists, the request dispatcher mHttp with its observer mObserver, and
 * the EventBus registration of a fragment that subscribes to events.
 */
public abstract class BHBaseFragment extends Fragment {
    protected Activity mThis;
    protected BHDataObserver mObserver;
    protected HttpDispatcher mHttp;

    protected abstract int getLayoutId();

    protected abstract void initEvent();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host context is cast to Activity, which BHDataObserver takes.
        mThis = (Activity) context;
        mObserver = new BHDataObserver(mThis);
        mHttp = new HttpDispatcher(mObserver);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The isRegistered check keeps a recreated view from registering twice, which EventBus
        // would reject with an exception.
        if (hasSubscriber() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initEvent();
    }

    private boolean hasSubscriber() {
        // getDeclaredMethods sees only the runtime class, so @Subscribe methods declared only in a
        // superclass do not trigger registration.
        for (Method m : getClass().getDeclaredMethods()) {
            if (m.isAnnotationPresent(Subscribe.class)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onDestroy() {
        // Unregistering waits for onDestroy, not onDestroyView, so a registered fragment still
        // gets events while its view is gone.
        EventBus.getDefault().unregister(this);
        mHttp.cancel();
        super.onDestroy();
    }
}
