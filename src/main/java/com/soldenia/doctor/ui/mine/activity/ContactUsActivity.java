/*
 * Shows the support phone number as underlined text and dials it when tapped. The base activity
 * takes the layout from getContentLayoutId and calls start to wire the view. The toolbar comes
 * from the root view's vToolBar.
 */
package com.soldenia.doctor.ui.mine.activity;

import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.soldenia.common.base.kt.IToolView;
import com.soldenia.common.byh.NewBaseActivity;
import com.soldenia.common.byh.util.SystemUtil;
import com.soldenia.doctor.R;

public class ContactUsActivity extends  NewBaseActivity implements IToolView {
    private static final String PHONE_NUM = "400-555-0100";

    @Override
    public boolean initYm() {
        return false;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_contactus;
    }

    @Override
    public void start() {
        TextView tv = findViewById(R.id.phone_kefu);
        tv.setText(PHONE_NUM);
        // setFlags replaces all paint flags with the underline flag, so anti-aliasing has to be
        // switched back on afterwards.
        tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv.getPaint().setAntiAlias(true);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hyphens are stripped before dialling, so the displayed 400-555-0100 reaches
                // SystemUtil.openCall as 4005550100.
                String[] split = PHONE_NUM.split("-");
                StringBuilder builder = new StringBuilder();
                for (String s : split) {
                    builder.append(s);
                }
                SystemUtil.openCall(mContext, builder.toString());
            }
        });
    }

    @Override
    public void finishCurrentView() {
        finish();
    }

    @Override
    public View getVToolView() {
        return rootView.findViewById(R.id.vToolBar);
    }
}
