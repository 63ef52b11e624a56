/*
 * Implements IBaseProgressView on top of BHBaseActivity, mapping startReq and endReq to showing
 * and dismissing the global loading helper, the same helper BHDataObserver uses by default.
 */
package com.eltavel.module.onlineoutser.base;

import com.soldenia.common.base.mvp.IBaseProgressView;
import com.soldenia.common.util.GlobeLoadingHelper;

/**
 * A BH form screen that also runs the presenter-style requests (ProgressObserver): their loading
 * dialog through startReq/endReq, which a screen may take over.
 */
public abstract class NewBHBaseActivity extends BHBaseActivity implements IBaseProgressView {

    @Override
    public void startReq() {
        GlobeLoadingHelper.show(this);
    }

    @Override
    public void endReq() {
        GlobeLoadingHelper.dissmiss();
    }
}
