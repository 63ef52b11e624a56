/*
 * Keeps its paging state in index. The pull listeners update index before calling back, and
 * loadDatas reads it afterwards, so a page's rows must reach loadDatas before the next pull
 * changes index. The caller loads each page, passes its rows to loadDatas, then calls
 * finishRefAndLoadMore to stop the header or footer animation.
 */
package com.soldenia.common.byh.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

/**
 * A vertical list in a pull-to-refresh layout, paged from 1: pulling down asks the listener for
 * page 1 again, pulling up for the next page. loadDatas shows a page: page 1 replaces the rows,
 * later pages add to them.
 */
public class SmartRecyclerView extends SmartRefreshLayout {

    public interface OnPullRefreshListener {
        void onRefresh(int index);

        void onLoadMore(int index);
    }

    private final RecyclerView recyclerView;
    private BaseQuickAdapter adapter;
    /** The page asked for last, from 1. */
    private int index = 1;

    public SmartRecyclerView(Context context) {
        this(context, null);
    }

    public SmartRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        addView(recyclerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public BaseQuickAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(BaseQuickAdapter adapter) {
        this.adapter = adapter;
        recyclerView.setAdapter(adapter);
    }

    /**
     * Pulling down resets index to 1 and pulling up adds 1 before the callback; for example, two
     * pulls up after a refresh ask for pages 2 and 3. The listener must not be null.
     */
    public void setOnPullRefreshListener(OnPullRefreshListener listener) {
        setOnRefreshListener(layout -> {
            index = 1;
            listener.onRefresh(index);
        });
        setOnLoadmoreListener(layout -> {
            index++;
            listener.onLoadMore(index);
        });
    }

    @SuppressWarnings("unchecked")
    public void loadDatas(List<?> datas) {
        if (adapter == null) {
            return;
        }
        // At page 1 or lower the rows are replaced, even by null. On later pages a null list adds
        // nothing.
        if (index <= 1) {
            adapter.setNewData(datas);
        } else if (datas != null) {
            adapter.addData((List) datas);
        }
    }

    /**
     * Stops both animations, whichever one ran.
     */
    public void finishRefAndLoadMore() {
        finishRefresh();
        finishLoadmore();
    }
}
