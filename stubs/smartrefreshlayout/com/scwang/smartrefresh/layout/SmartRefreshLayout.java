/*
 * Stand-in for SmartRefreshLayout 1.0.x's SmartRefreshLayout (com.scwang.smartrefresh), which no
 * registry serves: a ViewGroup around one content view. Pulling the content down past the
 * header's height (when the content is at its top), or calling autoRefresh, starts refreshing and
 * calls the OnRefreshListener; pulling it up past the footer's height (when the content is at its
 * end) starts loading more and calls the OnLoadmoreListener. finishRefresh and finishLoadmore end
 * them and put the content back.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private static final int IDLE = 0;
    private static final int REFRESHING = 1;
    private static final int LOADING = 2;

    private RefreshHeader header;
    private RefreshFooter footer;
    private OnRefreshListener refreshListener;
    private OnLoadmoreListener loadmoreListener;
    private boolean enableRefresh = true;
    private boolean enableLoadmore = true;
    private int state = IDLE;
    /** How far the content is moved: down while pulled or refreshing, up (negative) for more. */
    private int offset;
    private final int touchSlop;
    private float downY;
    private boolean dragging;
    private int[] primaryColors;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public SmartRefreshLayout setRefreshHeader(RefreshHeader header) {
        if (this.header != null) {
            removeView(this.header.getView());
        }
        this.header = header;
        addView(header.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        applyPrimaryColors();
        return this;
    }

    @Override
    public SmartRefreshLayout setRefreshFooter(RefreshFooter footer) {
        if (this.footer != null) {
            removeView(this.footer.getView());
        }
        this.footer = footer;
        addView(footer.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        applyPrimaryColors();
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableRefresh(boolean enable) {
        enableRefresh = enable;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
        return this;
    }

    /** The first colour fills the header and footer, the second colours their text. */
    @Override
    public SmartRefreshLayout setPrimaryColors(int... colors) {
        primaryColors = colors;
        applyPrimaryColors();
        return this;
    }

    /**
     * This stub paints the header and footer views itself, using the first colour as the
     * background and the second as the text colour only when the view is a TextView. The library
     * instead hands the colours to each header and footer through their own setPrimaryColors.
     */
    private void applyPrimaryColors() {
        if (primaryColors == null || primaryColors.length == 0) {
            return;
        }
        for (View view : new View[]{header != null ? header.getView() : null, footer != null ? footer.getView() : null}) {
            if (view == null) {
                continue;
            }
            view.setBackgroundColor(primaryColors[0]);
            if (primaryColors.length > 1 && view instanceof TextView) {
                ((TextView) view).setTextColor(primaryColors[1]);
            }
        }
    }

    @Override
    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener) {
        loadmoreListener = listener;
        return this;
    }

    @Override
    public boolean autoRefresh() {
        if (state != IDLE || !enableRefresh) {
            return false;
        }
        ensureHeaderAndFooter();
        startRefresh();
        return true;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        if (state == REFRESHING) {
            state = IDLE;
            header.onRefreshing(false);
            moveTo(0);
        }
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadmore() {
        if (state == LOADING) {
            state = IDLE;
            footer.onLoading(false);
            moveTo(0);
        }
        return this;
    }

    @Override
    public boolean isRefreshing() {
        return state == REFRESHING;
    }

    @Override
    public boolean isLoading() {
        return state == LOADING;
    }

    private void startRefresh() {
        state = REFRESHING;
        header.onRefreshing(true);
        moveTo(headerHeight());
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    private void startLoadmore() {
        state = LOADING;
        footer.onLoading(true);
        moveTo(-footerHeight());
        if (loadmoreListener != null) {
            loadmoreListener.onLoadmore(this);
        }
    }

    private void ensureHeaderAndFooter() {
        if (header == null) {
            setRefreshHeader(new ClassicsHeader(getContext()));
        }
        if (footer == null) {
            setRefreshFooter(new ClassicsFooter(getContext()));
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ensureHeaderAndFooter();
    }

    private View getContentView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if ((header == null || child != header.getView()) && (footer == null || child != footer.getView())) {
                return child;
            }
        }
        return null;
    }

    private int headerHeight() {
        View view = header.getView();
        if (view.getMeasuredHeight() == 0) {
            measureChild(view, MeasureSpec.makeMeasureSpec(getResources().getDisplayMetrics().widthPixels, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
        return view.getMeasuredHeight();
    }

    private int footerHeight() {
        View view = footer.getView();
        if (view.getMeasuredHeight() == 0) {
            measureChild(view, MeasureSpec.makeMeasureSpec(getResources().getDisplayMetrics().widthPixels, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
        return view.getMeasuredHeight();
    }

    /**
     * The content jumps straight to the new offset at the next layout. The library animates these
     * moves, so here autoRefresh, finishRefresh and finishLoadmore take effect at once, with no
     * slide.
     */
    private void moveTo(int newOffset) {
        offset = newOffset;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        View content = getContentView();
        if (content != null && content.getVisibility() != GONE) {
            measureChild(content, widthMeasureSpec, heightMeasureSpec);
            width = content.getMeasuredWidth();
            height = content.getMeasuredHeight();
        }
        width = resolveSize(Math.max(width + getPaddingLeft() + getPaddingRight(), getSuggestedMinimumWidth()), widthMeasureSpec);
        height = resolveSize(Math.max(height + getPaddingTop() + getPaddingBottom(), getSuggestedMinimumHeight()), heightMeasureSpec);
        setMeasuredDimension(width, height);
        int edgeWidth = MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        int free = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        if (content != null && content.getVisibility() != GONE) {
            measureChild(content, edgeWidth, MeasureSpec.makeMeasureSpec(height - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));
        }
        if (header != null) {
            measureChild(header.getView(), edgeWidth, free);
        }
        if (footer != null) {
            measureChild(footer.getView(), edgeWidth, free);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop() + offset;
        int right = r - l - getPaddingRight();
        int bottom = b - t - getPaddingBottom() + offset;
        View content = getContentView();
        if (content != null) {
            content.layout(left, top, right, bottom);
        }
        if (header != null) {
            View view = header.getView();
            view.layout(left, top - view.getMeasuredHeight(), right, top);
        }
        if (footer != null) {
            View view = footer.getView();
            view.layout(left, bottom, right, bottom + view.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (state != IDLE) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                dragging = startsDrag(ev.getY() - downY);
                break;
            default:
                break;
        }
        return dragging;
    }

    private boolean startsDrag(float dy) {
        if (Math.abs(dy) <= touchSlop) {
            return false;
        }
        View content = getContentView();
        if (dy > 0) {
            return enableRefresh && (content == null || !content.canScrollVertically(-1));
        }
        return enableLoadmore && (content == null || !content.canScrollVertically(1));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (state != IDLE) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    dragging = startsDrag(ev.getY() - downY);
                }
                if (dragging) {
                    ensureHeaderAndFooter();
                    int pulled = (int) ((ev.getY() - downY) / 2);
                    if (pulled > 0 && enableRefresh) {
                        header.onPulling(pulled >= headerHeight());
                        moveTo(pulled);
                    } else if (pulled < 0 && enableLoadmore) {
                        footer.onPulling(-pulled >= footerHeight());
                        moveTo(pulled);
                    } else {
                        moveTo(0);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    boolean released = ev.getActionMasked() == MotionEvent.ACTION_UP;
                    if (released && offset > 0 && offset >= headerHeight()) {
                        startRefresh();
                    } else if (released && offset < 0 && -offset >= footerHeight()) {
                        startLoadmore();
                    } else {
                        moveTo(0);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
