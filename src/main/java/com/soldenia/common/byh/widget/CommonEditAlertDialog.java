/*
 * Collects settings through a fluent Builder whose setters only store values. build(context)
 * inflates common_edit_alert_dialog, applies the title, hint and length limit, and wires the two
 * buttons. Each build call makes a new Dialog, which the caller still has to show.
 */
package com.soldenia.common.byh.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.soldenia.doctor.libdata.R;

/**
 * A dialog that asks for one line of text: a title, a field with a hint and a length limit,
 * and cancel / OK buttons. OK with an empty field shows the toast text and keeps the dialog;
 * otherwise the listener gets the text and the dialog closes.
 */
public class CommonEditAlertDialog {

    public interface OnClickDialogBtnListener {
        void onClickOk(String content);

        void onClickCancle();
    }

    public static class Builder {
        private String titleContent;
        private String edtHint;
        private String toast;
        /**
         * At zero or below, the default, the field gets no length filter.
         */
        private int maxLength;
        /**
         * Can stay null. Cancel then only closes the dialog, and OK only validates and closes.
         */
        private OnClickDialogBtnListener listener;

        public Builder setTitleContent(String titleContent) {
            this.titleContent = titleContent;
            return this;
        }

        public Builder setEdtHint(String edtHint) {
            this.edtHint = edtHint;
            return this;
        }

        public Builder setToast(String toast) {
            this.toast = toast;
            return this;
        }

        public Builder maxLenEditText(int maxLength) {
            this.maxLength = maxLength;
            return this;
        }

        public Builder setOnclickBtnListener(OnClickDialogBtnListener listener) {
            this.listener = listener;
            return this;
        }

        public Dialog build(Context context) {
            Dialog dialog = new Dialog(context);
            // This must come before setContentView, because the platform rejects window features
            // requested after content is set.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View view = LayoutInflater.from(context).inflate(R.layout.common_edit_alert_dialog, null);
            dialog.setContentView(view);
            TextView title = view.findViewById(R.id.commonEditDialogTitle);
            EditText edit = view.findViewById(R.id.commonEditDialogEdit);
            title.setText(titleContent);
            edit.setHint(edtHint);
            // setFilters replaces the field's existing filters. For example, maxLength 10 stops
            // input at 10 characters.
            if (maxLength > 0) edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
            view.findViewById(R.id.commonEditDialogCancel).setOnClickListener(v -> {
                dialog.dismiss();
                if (listener != null) listener.onClickCancle();
            });
            view.findViewById(R.id.commonEditDialogOk).setOnClickListener(v -> {
                // The text is trimmed, so a field of spaces counts as empty and "  ab " is handed
                // over as "ab".
                String content = edit.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    // With no toast text set, an empty OK does nothing visible and the dialog
                    // stays open.
                    if (!TextUtils.isEmpty(toast)) ToastUtils.showShort(toast);
                    return;
                }
                // The dialog closes before onClickOk runs, and only for non-empty text.
                dialog.dismiss();
                if (listener != null) listener.onClickOk(content);
            });
            return dialog;
        }
    }
}
