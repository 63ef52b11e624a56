/*
 * Builds a no-title dialog in code, with no layout file: a numeric dose field above cancel and
 * confirm texts, and it hands the confirmed dose to a BackListener. Callers chain with(activity),
 * optionally bindBack, then show. Each call to show makes a fresh Dialog and fresh views and
 * returns that Dialog. The confirm click parses the trimmed text; a value not above zero gets a
 * toast and the dialog stays open, and any other value dismisses the dialog and passes the text
 * on.
 */
package com.tormeria.doctor.medicloud.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormeria.doctor.medicloud.R;
import com.soldenia.common.byh.util.ToastUtils;
import com.soldenia.common.util.StringsUtils;

/**
 * The dose of a patent Chinese medicine, asked in a dialog: "确定" hands a non-zero dose to the
 * back callback and closes; an empty or zero dose is refused with a toast.
 */
public class ZCPharmaUseageDialog {
    public interface BackListener {
        /**
         * Receives the trimmed text as typed, not the parsed number, so "01.50" arrives as
         * "01.50".
         */
        void back(String dose);
    }

    private final Activity activity;
    /**
     * Read at the moment confirm is clicked, so a listener bound after show still gets the dose;
     * when it is null the dialog closes and the dose goes nowhere.
     */
    private BackListener backListener;

    private ZCPharmaUseageDialog(Activity activity) {
        this.activity = activity;
    }

    public static ZCPharmaUseageDialog with(Activity activity) {
        return new ZCPharmaUseageDialog(activity);
    }

    public ZCPharmaUseageDialog bindBack(BackListener backListener) {
        this.backListener = backListener;
        return this;
    }

    public Dialog show() {
        Dialog dialog = new Dialog(activity);
        // Must come before setContentView, because Android refuses window features once the
        // content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        // setPadding takes pixels, so these gaps do not scale with screen density.
        root.setPadding(40, 40, 40, 20);
        EditText dose = new EditText(activity);
        dose.setHint(StringsUtils.getString(R.string.mediccloud_qingshuruyaopinyongliang));
        // Allows digits and a decimal point but no sign key; a lone "." can still be typed, so the
        // click handler checks the value again.
        dose.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        LinearLayout buttons = new LinearLayout(activity);
        buttons.setGravity(Gravity.END);
        TextView cancel = new TextView(activity);
        cancel.setText("取消");
        cancel.setPadding(40, 30, 40, 30);
        cancel.setOnClickListener(v -> dialog.dismiss());
        TextView ok = new TextView(activity);
        ok.setText("确定");
        ok.setTextColor(Color.parseColor("#3576E0"));
        ok.setPadding(40, 30, 40, 30);
        ok.setOnClickListener(v -> {
            String text = dose.getText().toString().trim();
            double value;
            try {
                // Empty text becomes 0, and unparsable text such as "." throws and falls to 0
                // below, so both cases end at the toast.
                value = TextUtils.isEmpty(text) ? 0 : Double.parseDouble(text);
            } catch (NumberFormatException e) {
                value = 0;
            }
            // Zero is refused as well: "0.00" parses to 0 and shows the toast, while "1.5" passes
            // on.
            if (value <= 0) {
                ToastUtils.showShort(StringsUtils.getString(R.string.mediccloud_qingshuruyaopinyongliang));
                return;
            }
            // The dialog is dismissed before the callback runs, and it is dismissed even when no
            // listener is bound.
            dialog.dismiss();
            if (backListener != null) backListener.back(text);
        });
        buttons.addView(cancel);
        buttons.addView(ok);
        root.addView(dose, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(buttons);
        dialog.setContentView(root);
        dialog.show();
        return dialog;
    }
}
