/*
 * Builds a titleless bottom sheet from a layout resource and turns a tap on one of three rows into
 * a consultation-type code for a single optional callback. The cancel row only dismisses the
 * dialog. The dialog keeps no selection of its own, so each tap is reported independently and the
 * caller decides when to close it.
 */
package com.soldenia.doctor.worktable.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import com.soldenia.doctor.worktable.R;

/**
 * Bottom dialog that asks how a consultation is applied for: by union experts (10), by famous
 * experts (20) or by quick allocation (30). The choice goes to the callback; the caller closes
 * the dialog.
 */
public class BottomSelectOrderModeDialog extends Dialog {
    public interface CallBack {
        void onSelect(int consuType);
    }

    private CallBack callBack;

    public BottomSelectOrderModeDialog(Context context) {
        super(context);
        // requestWindowFeature must run before setContentView, because the window rejects feature
        // requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.worktab_dialog_select_order_mode);
        findViewById(R.id.worktabModeUnion).setOnClickListener(v -> select(10));
        findViewById(R.id.worktabModeFamous).setOnClickListener(v -> select(20));
        findViewById(R.id.worktabModeQuick).setOnClickListener(v -> select(30));
        findViewById(R.id.worktabModeCancel).setOnClickListener(v -> dismiss());
        // Full width and pinned to the bottom so the sheet spans the screen; the step is skipped
        // when the dialog has no window.
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    private void select(int consuType) {
        // With no callback set a tap does nothing, and in either case the dialog stays open.
        if (callBack != null) callBack.onSelect(consuType);
    }
}
