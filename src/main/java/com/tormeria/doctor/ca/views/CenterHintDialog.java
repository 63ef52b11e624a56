/*
 * Builds and shows a confirm-style Dialog from values collected by chained setters. with creates
 * the builder, and each setter stores one value and returns the same builder. show puts
 * R.layout.ca_dialog_center_hint into a new Dialog, fills its four text views and wires the two
 * buttons. Nothing is read until show runs, so the setters may be called in any order. Each call
 * to show creates a separate Dialog from the values current at that moment.
 */
package com.tormeria.doctor.ca.views;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tormeria.doctor.ca.R;

/**
 * 居中的提示框：标题、内容、左（取消）右（确定）两个按钮。点击任一按钮先关闭再回调
 */
public class CenterHintDialog {
    private final Context context;
    private String title;
    private String message;
    private String leftText;
    private String rightText;
    /**
     * By default both buttons are shown, and a tap outside the dialog does not close it.
     */
    private boolean showCancel = true;
    private boolean touchOutCancel = false;
    private View.OnClickListener okClick;
    private View.OnClickListener cancelClick;

    protected CenterHintDialog(Context context) {
        this.context = context;
    }

    public static CenterHintDialog with(Context context) {
        return new CenterHintDialog(context);
    }

    public CenterHintDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public CenterHintDialog setMesssage(String message) {
        this.message = message;
        return this;
    }

    public CenterHintDialog setLeftText(String leftText) {
        this.leftText = leftText;
        return this;
    }

    public CenterHintDialog setRightText(String rightText) {
        this.rightText = rightText;
        return this;
    }

    /**
     * false 时只有右边的按钮
     */
    public CenterHintDialog setShowCancel(boolean showCancel) {
        this.showCancel = showCancel;
        return this;
    }

    public CenterHintDialog touchOutCancel(boolean touchOutCancel) {
        this.touchOutCancel = touchOutCancel;
        return this;
    }

    public CenterHintDialog bindOkClick(View.OnClickListener okClick) {
        this.okClick = okClick;
        return this;
    }

    public CenterHintDialog bindCancelClick(View.OnClickListener cancelClick) {
        this.cancelClick = cancelClick;
        return this;
    }

    public Dialog show() {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.ca_dialog_center_hint);
        // This setting only covers taps outside the dialog; the back key still cancels it, and
        // then neither click listener runs.
        dialog.setCanceledOnTouchOutside(touchOutCancel);
        TextView titleView = dialog.findViewById(R.id.vHintTitle);
        TextView messageView = dialog.findViewById(R.id.vHintMessage);
        TextView leftView = dialog.findViewById(R.id.vHintLeft);
        TextView rightView = dialog.findViewById(R.id.vHintRight);
        titleView.setText(title);
        // A null or empty title hides the title view, but the message view is filled and shown
        // even when message is null.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        messageView.setText(message);
        // A button with no text set keeps the text its layout gives it.
        if (!TextUtils.isEmpty(leftText)) {
            leftView.setText(leftText);
        }
        if (!TextUtils.isEmpty(rightText)) {
            rightView.setText(rightText);
        }
        leftView.setVisibility(showCancel ? View.VISIBLE : View.GONE);
        leftView.setOnClickListener(v -> {
            // Each button dismisses the dialog first, so its callback runs with the dialog already
            // closed; with a null listener the button just closes the dialog.
            dialog.dismiss();
            if (cancelClick != null) {
                cancelClick.onClick(v);
            }
        });
        rightView.setOnClickListener(v -> {
            dialog.dismiss();
            if (okClick != null) {
                okClick.onClick(v);
            }
        });
        dialog.show();
        // The Dialog is returned so the caller can keep it or dismiss it later.
        return dialog;
    }
}
