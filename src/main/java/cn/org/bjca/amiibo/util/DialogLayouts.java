/*
 * Builds the SDK's three popups as plain view trees: a tip box, an agreement box with two
 * side-by-side buttons, and an information page with a close button. Each starts from panel(), a
 * white, centred, vertical LinearLayout, and its labels come from text(). Titles, messages and
 * button captions are left empty, so the caller fills them by looking up the ids set here.
 * Implementing AmiiboConstants.Flags brings its FLAG_ constants into scope unqualified.
 */
package cn.org.bjca.amiibo.util;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.org.bjca.amiibo.api2.AmiiboConstants;
import cn.org.bjca.amiibo.status.ErrorCodes;

/**
 * The SDK's popup layouts, built in code with the view ids DialogHelper looks up.
 */
public class DialogLayouts implements AmiiboConstants.Flags {

    /** Title 0x20000001, message 0x20000002, OK button 0x20000003, cancel text 0x20000004. */
    public static View createTipLayout(Context context) {
        LinearLayout layout = panel(context);
        layout.addView(text(context, FLAG_536870913, 18));
        layout.addView(text(context, FLAG_536870914, 15));
        Button ok = new Button(context);
        ok.setId(FLAG_536870915);
        layout.addView(ok);
        // The cancel choice is a TextView, not a Button, and it is the only view in the tip layout
        // whose text is preset here.
        TextView cancel = text(context, FLAG_536870916, 15);
        cancel.setText("取消");
        layout.addView(cancel);
        return layout;
    }

    /** Title 0x50000001, text 0x50000002, cancel button 0x50000003, agree button 0x50000004. */
    public static View createAgreementLayout(Context context) {
        LinearLayout layout = panel(context);
        layout.addView(text(context, FLAG_1342177281, 18));
        layout.addView(text(context, FLAG_1342177282, 15));
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        Button cancel = new Button(context);
        cancel.setId(FLAG_1342177283);
        // Width 0 with weight 1 on both buttons makes them share the row equally, whatever their
        // captions.
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        Button agree = new Button(context);
        agree.setId(FLAG_1342177284);
        buttons.addView(agree, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        layout.addView(buttons);
        return layout;
    }

    /** infoId 0: the personal information policy, 1: the service agreement; close button 0x30000009. */
    public static View createInfoLayout(Context context, int infoId) {
        LinearLayout layout = panel(context);
        ImageButton close = new ImageButton(context);
        // The close button's id comes from ErrorCodes.ERROR_CODE_SIGN, so a lookup by that
        // constant finds it.
        close.setId(ErrorCodes.ERROR_CODE_SIGN);
        close.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        layout.addView(close, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        TextView title = text(context, View.NO_ID, 18);
        // Any infoId other than 0, not just 1, picks the service agreement title.
        title.setText(infoId == 0 ? "个人信息保护政策" : "用户服务协议");
        layout.addView(title);
        return layout;
    }

    private static LinearLayout panel(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.setBackgroundColor(Color.WHITE);
        // 16 dp converted to pixels and truncated: at density 2.75 this gives 44 px on every side.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        return layout;
    }

    private static TextView text(Context context, int id, int sizeSp) {
        TextView view = new TextView(context);
        view.setId(id);
        // setTextSize with a plain number uses sp, so the 18 and 15 passed in follow the user's
        // font scale.
        view.setTextSize(sizeSp);
        view.setTextColor(Color.BLACK);
        view.setGravity(Gravity.CENTER);
        return view;
    }
}
