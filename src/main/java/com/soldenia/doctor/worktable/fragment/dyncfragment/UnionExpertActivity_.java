/*
 * Builds its page in code on the shared page layout: a title, a button that opens
 * SelectDocActivity, and a text line below it for the fee. fee exists only after start has run,
 * and onFee rewrites its text each time the picked doctors' fee arrives.
 */
package com.soldenia.doctor.worktable.fragment.dyncfragment;

import android.content.Intent;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldenia.common.byh.NewBaseActivity;
import com.soldenia.common.byh.event.Event;
import com.soldenia.common.byh.global.ByConstant;
import com.soldenia.doctor.worktable.R;
import com.soldenia.doctor.worktable.activity.SelectDocActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Consultation apply by union experts (APPLY_CHANNEL 10): 选择会诊医生 opens SelectDocActivity with the mode as
 * its Type; the fee of the picked doctors comes back as Event.DoubleNum.
 */
public class UnionExpertActivity_ extends NewBaseActivity {
    /**
     * Created in start; onFee depends on it being there.
     */
    private TextView fee;

    @Override
    public int getContentLayoutId() {
        return R.layout.worktab_activity_page;
    }

    @Override
    public void start() {
        ((TextView) findViewById(R.id.worktabPageTitle)).setText("联盟专家");
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        Button pick = new Button(this);
        pick.setText("选择会诊医生");
        // Sends ByConstant.APPLY_CHANNEL under the extra key "Type", the same call the
        // famous-expert page makes.
        pick.setOnClickListener(v -> startActivity(new Intent(this, SelectDocActivity.class).putExtra("Type", ByConstant.APPLY_CHANNEL)));
        fee = new TextView(this);
        content.addView(pick);
        content.addView(fee);
        ((FrameLayout) findViewById(R.id.worktabPageContainer)).addView(content);
    }

    /**
     * ThreadMode.MAIN delivers on the main thread, where view text may be set. Each event replaces
     * the previous text, so only the latest fee is shown; for example 150.5 shows as 会诊费用 ¥150.5.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFee(Event.DoubleNum event) {
        fee.setText("会诊费用 ¥" + event.getDoubleNum());
    }
}
