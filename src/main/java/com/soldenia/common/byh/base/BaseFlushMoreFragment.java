/*
 * Ties a pull-to-refresh list to NewBaseFragment's start-up order. The base onViewCreated runs
 * init(), which finds the two views, and only then does this class's onViewCreated call
 * onInitComplete(). Subclasses supply the adapter and the request, and their presenter calls
 * showList to merge each page.
 */
package com.soldenia.common.byh.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.soldenia.doctor.libdata.R;
import com.soldenia.common.byh.NewBaseFragment;

import java.util.List;

/**
 * A page with a pull-to-refresh, load-more list. The layout holds vRefreshLayout (a
 * SmartRefreshLayout) around vRecyclerView. After init() the adapter of getBaseQuickAdapter() is
 * set on the list and the first page is asked for with flushOrLoad(false); a pull asks again with
 * false, a load-more with true. The presenter hands each page back through showList.
 */
public abstract class BaseFlushMoreFragment<T> extends NewBaseFragment {
    protected BaseQuickAdapter<T, ? extends BaseViewHolder> mAdapter;
    protected SmartRefreshLayout vRefreshLayout;
    protected RecyclerView vRecyclerView;

    protected abstract BaseQuickAdapter<T, ? extends BaseViewHolder> getBaseQuickAdapter();

    /** Asks for the first page (false) or the next one (true). */
    protected abstract void flushOrLoad(boolean isGetMore);

    /**
     * A subclass that overrides init() must call super.init(), or onInitComplete() finds the views
     * null.
     */
    @Override
    public void init() {
        vRefreshLayout = findViewById(R.id.vRefreshLayout);
        vRecyclerView = findViewById(R.id.vRecyclerView);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // super first, so init() has run before the adapter is bound.
        super.onViewCreated(view, savedInstanceState);
        onInitComplete();
    }

    /** Runs once init() is done: binds the adapter and the pull and load-more, then loads. */
    public void onInitComplete() {
        mAdapter = getBaseQuickAdapter();
        vRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        vRecyclerView.setAdapter(mAdapter);
        vRefreshLayout.setOnRefreshListener(layout -> flushOrLoad(false));
        vRefreshLayout.setOnLoadmoreListener(layout -> flushOrLoad(true));
        flushOrLoad(false);
    }

    /** A page of the list: the first one replaces the rows, a further one is added below. */
    public void showList(boolean isGetMore, List<T> list) {
        // Stops both spinners whichever one was running, so a page answer ends a pull and a
        // load-more alike.
        vRefreshLayout.finishRefresh();
        vRefreshLayout.finishLoadmore();
        if (isGetMore) {
            // A null page on load-more adds nothing and keeps the rows.
            if (list != null) mAdapter.addData(list);
        } else {
            // BaseQuickAdapter treats a null list as empty, so a null first page clears the rows.
            mAdapter.setNewData(list);
        }
    }
}
