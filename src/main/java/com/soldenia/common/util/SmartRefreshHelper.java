/*
 * Built with with, configured by the setters, then wired by init, which connects both pull
 * listeners to the callback; init must come before requestFirstPage, or the callback is null.
 * index is shared: the listeners set it before calling back, and onSuccess reads it, so each
 * page's rows must arrive before the next request. onSuccess always stops the header and footer
 * animations.
 */
package com.soldenia.common.util;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

/**
 * Paging of a list shown in a SmartRefreshLayout: pulling down asks for page 0 again, pulling up
 * for the next page. The callback gets the zero-based page index; the page's rows come back through
 * onSuccess. Page 0 replaces the rows, later pages add to them; a page shorter than the page size
 * is the last one (loading more is switched off until the next first page). An empty first page
 * shows the empty layout.
 */
public class SmartRefreshHelper<T> {

    public interface RefreshCallback {
        void doRequestData(int index);
    }

    private final SmartRefreshLayout refreshLayout;
    private final BaseQuickAdapter<T, ?> adapter;
    private RefreshCallback callback;
    private int perPageCount = 20;
    private int emptyId;
    private int index;

    private SmartRefreshHelper(SmartRefreshLayout refreshLayout, BaseQuickAdapter<T, ?> adapter) {
        this.refreshLayout = refreshLayout;
        this.adapter = adapter;
    }

    public static <T> SmartRefreshHelper<T> with(SmartRefreshLayout refreshLayout, BaseQuickAdapter<T, ?> adapter) {
        return new SmartRefreshHelper<>(refreshLayout, adapter);
    }

    public SmartRefreshHelper<T> setPerPageCount(int perPageCount) {
        this.perPageCount = perPageCount;
        return this;
    }

    public SmartRefreshHelper<T> setEmptyId(int emptyId) {
        this.emptyId = emptyId;
        return this;
    }

    public SmartRefreshHelper<T> init(RefreshCallback callback) {
        this.callback = callback;
        refreshLayout.setOnRefreshListener(layout -> loadFirstPage());
        // index is raised before the call; for example, after page 0 the first pull up asks for
        // page 1.
        refreshLayout.setOnLoadmoreListener(layout -> callback.doRequestData(++index));
        return this;
    }

    /**
     * Asks for page 0; with showRefresh the layout shows its pulling-down header while it loads.
     */
    public void requestFirstPage(boolean showRefresh) {
        // When autoRefresh returns true, the layout starts its header animation and its refresh
        // listener loads page 0. When it returns false, the page is loaded directly.
        if (showRefresh && refreshLayout.autoRefresh()) {
            return;
        }
        loadFirstPage();
    }

    private void loadFirstPage() {
        index = 0;
        // Only a first page switches loading more back on.
        refreshLayout.setEnableLoadmore(true);
        callback.doRequestData(index);
    }

    /** The rows of the page asked for last; null counts as none. */
    public void onSuccess(List<T> data) {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        int size = data == null ? 0 : data.size();
        if (index == 0) {
            adapter.setNewData(data);
            // The empty layout is shown only when an id was set; 0 means none.
            if (size == 0 && emptyId != 0) {
                adapter.setEmptyView(emptyId, refreshLayout);
            }
        } else if (size > 0) {
            adapter.addData(data);
        }
        // With 20 per page, 20 rows leave loading more on, while 13 rows switch it off, as does an
        // empty later page.
        if (size < perPageCount) {
            refreshLayout.setEnableLoadmore(false);
        }
    }
}
