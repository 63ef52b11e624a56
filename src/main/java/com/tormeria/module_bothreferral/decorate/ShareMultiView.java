/*
 * A FrameLayout whose one delegate, built with this view as parent, adds every page as a full-size
 * child. switchType and getCurrentType pass straight through to the delegate's show and
 * currentType.
 */
package com.tormeria.module_bothreferral.decorate;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Several pages sharing one place on the screen, one shown at a time; the pages are registered
 * and opened through getMultiDelegate().
 */
public class ShareMultiView extends FrameLayout {
    /**
     * Created with the view, so getMultiDelegate returns the same delegate every time.
     */
    private final ShareMultiDelegate delegate = new ShareMultiDelegate(this);

    public ShareMultiView(Context context) {
        super(context);
    }

    public ShareMultiView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShareMultiDelegate getMultiDelegate() {
        return delegate;
    }

    /** Shows the page registered under type, hiding the one shown. */
    public void switchType(int type) {
        delegate.show(type);
    }

    /** The type of the page shown, or -1 before any. */
    public int getCurrentType() {
        return delegate.currentType;
    }
}
