/*
 * Gives a screen a presenter taken from its own type declaration.
 */
package com.soldenia.common.base.rmvp;

import android.os.Bundle;

/**
 * A screen with a presenter p of type P (its second type argument), made with its model and
 * attached to this screen before goStart(), and detached when the screen is destroyed.
 */
@SuppressWarnings("rawtypes")
public abstract class MvpActivity<V, P extends BasePresenter> extends BaseActivity {
    protected P p;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Made before super.onCreate, so p already exists when the base class starts the screen.
        // It is null when P cannot be made, hence the check in onDestroy.
        p = BasePresenter.create(this, MvpActivity.class);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        if (p != null) p.detachView();
        super.onDestroy();
    }
}
