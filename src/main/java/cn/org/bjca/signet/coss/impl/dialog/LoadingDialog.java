/*
 * Builds a blocking wait indicator: a spinner above a fixed white caption on a dark translucent
 * panel. The user cannot close it, so the code that shows it must also dismiss it.
 */
package cn.org.bjca.signet.coss.impl.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 处理中的等待框。
 */
public class LoadingDialog extends Dialog {
    public LoadingDialog(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(50, 40, 50, 40);
        // The colour is black with alpha 0xcc, about 80% opaque.
        layout.setBackgroundColor(0xcc000000);
        layout.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText("请稍候...");
        text.setTextColor(Color.WHITE);
        layout.addView(text);
        setContentView(layout);
        setCancelable(false);
        // getWindow can return null, so the transparent window background, which lets only the
        // dark panel show, is set only when a window exists.
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
