/*
 * Adds state around BaseFlushMoreFragment's flow. The presenter's startReq/endReq drive the global
 * loading dialog, and each showList result switches between the list and the empty view.
 */
package com.soldenia.common.byh.base;

import android.view.View;

import com.soldenia.doctor.libdata.R;
import com.soldenia.common.base.mvp.IBaseProgressView;
import com.soldenia.common.util.GlobeLoadingHelper;

import java.util.List;

/**
 * A BaseFlushMoreFragment that also shows its state: the loading dialog while a request runs
 * (startReq/endReq), and vEmptyView in place of the list when it holds no rows.
 */
public abstract class ByBaseStateFlushMoreFragment<T> extends BaseFlushMoreFragment<T> implements IBaseProgressView {

    @Override
    public void showList(boolean isGetMore, List<T> list) {
        super.showList(isGetMore, list);
        // Judged on the adapter's data after the merge, so an empty load-more on existing rows
        // keeps the list shown.
        boolean empty = mAdapter.getData().isEmpty();
        View emptyView = findViewById(R.id.vEmptyView);
        if (emptyView != null) emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        vRecyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    @Override
    public void startReq() {
        GlobeLoadingHelper.show(getActivity());
    }

    @Override
    public void endReq() {
        GlobeLoadingHelper.dissmiss();
        // Also stops both spinners, so a request that ends without a showList call still ends the
        // pull or load-more.
        vRefreshLayout.finishRefresh();
        vRefreshLayout.finishLoadmore();
    }
}
