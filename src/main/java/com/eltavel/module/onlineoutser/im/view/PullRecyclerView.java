/*
 * Wraps a RecyclerView built in code inside a swipe-to-refresh layout and reports two events to
 * its owner. A pull-down calls RefreshListener, and the spinner stays until refreshComplete. A
 * downward scroll that reaches the last row calls LoadMoreListener once, then stays silent until
 * loadingMoreComplete clears the loadingMore flag. setMyRecyclerView must supply the layout
 * manager and adapter, and only a LinearLayoutManager or a subclass of it makes load-more fire.
 */
package com.eltavel.module.onlineoutser.im.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * A list that reloads when pulled down (RefreshListener) and asks for more when scrolled to its
 * last row (LoadMoreListener); the owner ends each with refreshComplete / loadingMoreComplete.
 */
public class PullRecyclerView extends SwipeRefreshLayout {
    private final RecyclerView recyclerView;
    private RefreshListener refreshListener;
    private LoadMoreListener loadMoreListener;
    /**
     * Set when onLoadMore is called and cleared only by loadingMoreComplete; while it is true,
     * further scrolls to the end request nothing.
     */
    private boolean loadingMore;

    public interface RefreshListener {
        void onRefresh();
    }

    public interface LoadMoreListener {
        void onLoadMore();
    }

    public PullRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public PullRecyclerView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnRefreshListener(() -> {
            if (refreshListener != null) {
                refreshListener.onRefresh();
            } else {
                // With no listener, nothing would ever end the refresh, so the spinner is stopped
                // at once.
                setRefreshing(false);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                RecyclerView.LayoutManager lm = rv.getLayoutManager();
                // Example: with 20 rows, last visible position 19 meets 19 >= 20 - 1 and fires. dy
                // > 0 keeps upward scrolls and passes with no downward movement from triggering.
                if (dy > 0 && !loadingMore && loadMoreListener != null && lm instanceof LinearLayoutManager
                        && ((LinearLayoutManager) lm).findLastVisibleItemPosition() >= lm.getItemCount() - 1) {
                    // The flag is raised before the call, so scroll events that arrive while the
                    // owner loads do not ask again.
                    loadingMore = true;
                    loadMoreListener.onLoadMore();
                }
            }
        });
    }

    public void setMyRecyclerView(RecyclerView.LayoutManager layoutManager, RecyclerView.Adapter<?> adapter) {
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setRefreshListener(RefreshListener listener) {
        refreshListener = listener;
    }

    public void setLoadMoreListener(LoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void refreshComplete() {
        setRefreshing(false);
    }

    public void loadingMoreComplete() {
        loadingMore = false;
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        super.setNestedScrollingEnabled(enabled);
        // The superclass constructor can call this before recyclerView is assigned, while the
        // field is still null.
        if (recyclerView != null) {
            recyclerView.setNestedScrollingEnabled(enabled);
        }
    }
}
