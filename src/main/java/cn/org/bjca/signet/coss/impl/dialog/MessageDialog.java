/*
 * Builds a non-cancelable message box from the constructor arguments alone: an optional centred
 * title, the message, and a row of up to two buttons that share its width equally. Each button
 * first dismisses the dialog and then runs its listener, so a listener always runs after the box
 * has closed.
 */
package cn.org.bjca.signet.coss.impl.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 提示框：标题、信息与一到两个按钮；按钮为空文字时不显示。
 */
public class MessageDialog extends Dialog {
    public MessageDialog(Context context, String title, String message, String leftText, String rightText,
                         final View.OnClickListener leftListener, final View.OnClickListener rightListener) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(40, 40, 40, 20);
        layout.setBackgroundColor(Color.WHITE);
        // A null or empty title adds no view, so the message sits at the top.
        if (!TextUtils.isEmpty(title)) {
            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setTextSize(18);
            titleView.setGravity(Gravity.CENTER);
            layout.addView(titleView);
        }
        TextView messageView = new TextView(context);
        messageView.setText(message);
        messageView.setPadding(0, 20, 0, 20);
        layout.addView(messageView);
        LinearLayout buttons = new LinearLayout(context);
        // Left is added before right. If one text is empty, the other button alone fills the row,
        // and if both are empty the row stays empty.
        addButton(buttons, leftText, leftListener);
        addButton(buttons, rightText, rightListener);
        layout.addView(buttons);
        setContentView(layout);
        setCancelable(false);
    }

    private void addButton(LinearLayout buttons, String text, final View.OnClickListener listener) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss runs before the listener, and a null listener only closes the box.
                dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        // Width 0 with weight 1 gives each button present an equal share of the row.
        buttons.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }
}
