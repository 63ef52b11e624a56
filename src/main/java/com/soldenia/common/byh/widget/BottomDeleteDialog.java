/*
 * Builds its three rows in code: a grey warning row, a red delete row and a dark cancel row,
 * stacked vertically in the sheet. setTitleContent fills the first two rows. regDeleteClickBack
 * stores the Kotlin callback that runs after a delete tap.
 */
package com.soldenia.common.byh.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * A bottom sheet that confirms a deletion: a warning, the delete button and cancel.
 */
public class BottomDeleteDialog extends BottomSheetDialog {
    /**
     * Filled only through setTitleContent, so it stays blank until that method is called.
     */
    private final TextView titleView;
    private final TextView deleteView;
    private Function0<Unit> deleteBack;

    public BottomDeleteDialog(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        titleView = row(context, root, 0xFF999999);
        deleteView = row(context, root, 0xFFE53935);
        TextView cancel = row(context, root, 0xFF333333);
        cancel.setText("取消");
        // The sheet closes first and the callback runs afterwards. With no callback registered, a
        // delete tap only closes the sheet.
        deleteView.setOnClickListener(v -> {
            dismiss();
            if (deleteBack != null) {
                deleteBack.invoke();
            }
        });
        // Cancel only closes the sheet and never reaches deleteBack.
        cancel.setOnClickListener(v -> dismiss());
        setContentView(root);
    }

    private static TextView row(Context context, LinearLayout root, int color) {
        TextView t = new TextView(context);
        t.setGravity(Gravity.CENTER);
        t.setTextColor(color);
        // The padding is in raw pixels, not dp, so the rows get taller or shorter relative to the
        // screen as density changes.
        t.setPadding(0, 36, 0, 36);
        root.addView(t, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return t;
    }

    /** The warning shown and the delete button's text. */
    public void setTitleContent(String title, String deleteText) {
        titleView.setText(title);
        deleteView.setText(deleteText);
    }

    /** Run when the deletion is confirmed. */
    public void regDeleteClickBack(Function0<Unit> back) {
        deleteBack = back;
    }
}
