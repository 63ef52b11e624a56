/*
 * Gives a page a presenter taken from its own type declaration.
 */
package com.soldenia.common.base.rmvp;

import android.os.Bundle;

/**
 * A page with a presenter p of type P (its second type argument), made with its model and
 * attached to this page when it is created, and detached when it is destroyed.
 */
@SuppressWarnings("rawtypes")
public abstract class MvpFragment<V, P extends BasePresenter> extends BaseFragment {
    protected P p;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Made after super.onCreate, unlike in the screen version; it is null when P cannot be
        // made, so onDestroy checks before detaching.
        p = BasePresenter.create(this, MvpFragment.class);
    }

    @Override
    public void onDestroy() {
        if (p != null) p.detachView();
        super.onDestroy();
    }
}
