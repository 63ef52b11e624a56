package com.soldenia.common.base.rmvp;

import com.soldenia.common.base.mvp.IBaseProgressView;
import com.soldenia.common.byh.NewBaseActivity;
import com.soldenia.common.util.GlobeLoadingHelper;

/**
 * Base screen of the presenter-era screens: a NewBaseActivity whose start is goStart(), and
 * which shows the loading dialog while its requests run (startReq/endReq).
 */
public abstract class BaseActivity extends NewBaseActivity implements IBaseProgressView {

    protected abstract void goStart();

    @Override
    public void start() {
        goStart();
    }

    public void showLoading() {
        GlobeLoadingHelper.show(this);
    }

    public void hideLoading() {
        GlobeLoadingHelper.dissmiss();
    }

    @Override
    public void startReq() {
        showLoading();
    }

    @Override
    public void endReq() {
        hideLoading();
    }
}
