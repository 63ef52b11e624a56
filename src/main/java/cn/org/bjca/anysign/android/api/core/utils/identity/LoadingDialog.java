/*
 * A blocking progress dialog, a spinner above one line of text, shown while identity checks run.
 */
package cn.org.bjca.anysign.android.api.core.utils.identity;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 实名核验时的等待框。
 */
class LoadingDialog extends Dialog {
    LoadingDialog(Context context, String message) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // Padding is in raw pixels, so it looks smaller on denser screens.
        layout.setPadding(50, 40, 50, 40);
        layout.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(TextUtils.isEmpty(message) ? "正在核验身份..." : message);
        layout.addView(text);
        setContentView(layout);
        // Not cancelable, so the back key and outside taps do not close it; the code that shows it
        // must dismiss it.
        setCancelable(false);
    }
}
