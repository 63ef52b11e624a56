/*
 * Shows a non-cancelable prompt with a title, a hint and one button that closes it. Callers can
 * change both texts through the setters while it is up, and reset shows it again if it has been
 * closed.
 */
package cn.org.bjca.signet.coss.impl.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 指纹验证时的提示框（Android 9 以下）；取消即关闭，关闭时由 FingerprintAuth 取消验证。
 */
public class FingerprintDialog extends Dialog {
    /**
     * Both views are kept as fields so setTitleText and setHintText can change their text after
     * construction.
     */
    private final TextView titleView;
    private final TextView hintView;

    public FingerprintDialog(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // setPadding takes raw pixels, so this spacing varies with screen density.
        layout.setPadding(40, 40, 40, 20);
        layout.setBackgroundColor(Color.WHITE);
        titleView = new TextView(context);
        titleView.setTextSize(18);
        layout.addView(titleView);
        hintView = new TextView(context);
        hintView.setPadding(0, 20, 0, 20);
        layout.addView(hintView);
        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Because setCancelable(false) blocks the back key, this button is the user's only
                // way to close the dialog.
                dismiss();
            }
        });
        layout.addView(cancel);
        setContentView(layout);
        setCancelable(false);
        // These defaults must run after both text views are assigned, or the setters would hit a
        // null field.
        setTitleText("验证指纹");
        setHintText("请按压指纹传感器");
    }

    public void setTitleText(String text) {
        titleView.setText(text);
    }

    public void setHintText(String text) {
        hintView.setText(text);
    }

    /** 验证失败后留在框内，等待下一次按压。 */
    public void reset() {
        // The guard avoids calling show on a dialog already on screen. When it is showing, reset
        // changes nothing, including the texts.
        if (!isShowing()) {
            show();
        }
    }
}
