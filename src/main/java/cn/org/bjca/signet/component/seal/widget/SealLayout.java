/*
 * Root view for the seal screen; it holds one WebView filling it.
 */
package cn.org.bjca.signet.component.seal.widget;

import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

/**
 * 签章界面的根布局：铺满的 WebView。
 */
public class SealLayout extends FrameLayout {
    public SealLayout(Context context) {
        super(context);
        // Created from the same context and stretched to fill the layout.
        addView(new WebView(context), new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
