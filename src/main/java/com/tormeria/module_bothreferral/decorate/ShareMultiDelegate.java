/*
 * Keeps the pages of one ShareMultiView in a SparseArray keyed by type and swaps which one is
 * visible. A Page collects a layout, an Init and a LifeListener, and it only enters that array
 * when complete() runs. go() then creates the pages and shows the default, and
 * ShareMultiView.switchType routes later switches to show(). currentType is package-visible
 * because ShareMultiView reads it for getCurrentType.
 */
package com.tormeria.module_bothreferral.decorate;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Registers the pages of a ShareMultiView: registerView(type, layout), then the page's init and
 * life listener, complete(), and after all pages setDefault(type).go().
 * A page's layout is inflated into the view, bindView then init run once, when it is first shown
 * with isLazyLoad(true), else at go(). With isReuseLayout(true) a hidden page keeps its views
 * (and what was typed); otherwise it is inflated and initialised again each time it is shown.
 */
public class ShareMultiDelegate {

    public interface Init {
        /** Runs after bindView, with the page attached to the screen. */
        void init(View view);

        /** Finds the page's views. */
        void bindView(View view);
    }

    public interface LifeListener {
        void onVisiable(View view);

        void onHide(View view);
    }

    /**
     * An inner class, so complete() writes to the enclosing delegate's pages and returns that
     * delegate for chaining.
     */
    public class Page {
        private final int type;
        private final int layoutId;
        private Init init;
        private LifeListener lifeListener;
        /**
         * The inflated page. It is null before creation and after removal when layouts are not
         * reused; show() uses that null to decide whether to inflate again.
         */
        private View view;

        Page(int type, int layoutId) {
            this.type = type;
            this.layoutId = layoutId;
        }

        public Page init(Init init) {
            this.init = init;
            return this;
        }

        public Page bindLifeListener(LifeListener lifeListener) {
            this.lifeListener = lifeListener;
            return this;
        }

        public ShareMultiDelegate complete() {
            // Registering a second page under the same type replaces the first. A page whose
            // complete() is never called is never shown.
            pages.put(type, this);
            return ShareMultiDelegate.this;
        }

        void create() {
            // Inflated without attaching so the view can be added below with MATCH_PARENT params,
            // which replace whatever size the layout's root declared.
            view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
            // Starts hidden, so a page created early by go() stays invisible until show() picks
            // it.
            view.setVisibility(View.GONE);
            parent.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (init != null) {
                init.bindView(view);
                init.init(view);
            }
        }
    }

    private final ShareMultiView parent;
    private final SparseArray<Page> pages = new SparseArray<>();
    private boolean reuseLayout;
    private boolean lazyLoad;
    /**
     * Defaults to 0, so without setDefault go() shows the page registered as 0, or nothing if
     * there is none.
     */
    private int defaultType;
    /**
     * Starts at -1 so the first show() has nothing to hide. A page registered under -1 therefore
     * counts as already shown and is never made visible.
     */
    int currentType = -1;

    ShareMultiDelegate(ShareMultiView parent) {
        this.parent = parent;
    }

    public ShareMultiDelegate isReuseLayout(boolean reuseLayout) {
        this.reuseLayout = reuseLayout;
        return this;
    }

    public ShareMultiDelegate isLazyLoad(boolean lazyLoad) {
        this.lazyLoad = lazyLoad;
        return this;
    }

    public Page registerView(int type, int layoutId) {
        return new Page(type, layoutId);
    }

    public ShareMultiDelegate setDefault(int type) {
        this.defaultType = type;
        return this;
    }

    public void go() {
        if (!lazyLoad) {
            // In eager mode every page is created now, each hidden, so all bindView and init calls
            // run before the default page appears.
            for (int i = 0; i < pages.size(); i++) {
                pages.valueAt(i).create();
            }
        }
        show(defaultType);
    }

    void show(int type) {
        Page next = pages.get(type);
        // An unknown type, or the page already shown, changes nothing, so no listener fires twice.
        if (next == null || type == currentType) return;
        Page shown = pages.get(currentType);
        if (shown != null && shown.view != null) {
            shown.view.setVisibility(View.GONE);
            if (shown.lifeListener != null) shown.lifeListener.onHide(shown.view);
            // Without reuse the old page's views are dropped, so switching back inflates it again
            // and reruns bindView and init.
            if (!reuseLayout) {
                parent.removeView(shown.view);
                shown.view = null;
            }
        }
        // Covers both a lazy first showing and a page dropped on an earlier switch.
        if (next.view == null) next.create();
        currentType = type;
        next.view.setVisibility(View.VISIBLE);
        // Runs after the page is visible and currentType is updated, so a listener calling
        // getCurrentType sees the new type.
        if (next.lifeListener != null) next.lifeListener.onVisiable(next.view);
    }
}
