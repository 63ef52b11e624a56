/*
 * Fits NewBaseFragment to pages that begin in goStart and report request progress through
 * IBaseProgressView. init forwards to goStart; startReq shows the global loading dialog over the
 * page's activity, and endReq dismisses it.
 */
package com.soldenia.common.base.rmvp;

import com.soldenia.common.base.mvp.IBaseProgressView;
import com.soldenia.common.byh.NewBaseFragment;
import com.soldenia.common.util.GlobeLoadingHelper;

/**
 * Base page of the presenter-era pages: a NewBaseFragment whose init is goStart(), and which
 * shows the loading dialog while its requests run (startReq/endReq).
 */
public abstract class BaseFragment extends NewBaseFragment implements IBaseProgressView {

    protected abstract void goStart();

    /** The tag of this page's log lines: its class name. */
    public String getTAG() {
        return getClass().getSimpleName();
    }

    @Override
    public void init() {
        goStart();
    }

    @Override
    public void startReq() {
        GlobeLoadingHelper.show(getActivity());
    }

    @Override
    public void endReq() {
        GlobeLoadingHelper.dissmiss();
    }
}
