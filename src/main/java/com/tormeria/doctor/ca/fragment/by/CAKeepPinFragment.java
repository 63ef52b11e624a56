/*
 * Screen where the doctor picks how many days to sign without a PIN. Each of three buttons calls
 * setNoKey with 1, 7 or 30 days, and the outcome arrives as an EventBus event. noKeyResult turns
 * that event into a result bundle for the previous fragment, then closes this one.
 */
package com.tormeria.doctor.ca.fragment.by;

import android.os.Bundle;
import android.view.View;

import com.tormeria.doctor.ca.Event;
import com.tormeria.doctor.ca.R;
import com.tormeria.doctor.ca.business.CABusinessDispatch;
import com.soldenia.common.base.rmvp.BaseFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 开启免密签名：选择免密天数，成功后以 result 0 返回设置页
 */
public class CAKeepPinFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.worktab_by_fragment_ca_keep_pin;
    }

    @Override
    protected void goStart() {
        findViewById(R.id.vKeepPinBack).setOnClickListener(v -> pop());
        bindDay(R.id.vKeepPin1, 1);
        bindDay(R.id.vKeepPin7, 7);
        bindDay(R.id.vKeepPin30, 30);
    }

    private void bindDay(int id, int day) {
        // The lambda captures day, so each button keeps its own count.
        findViewById(id).setOnClickListener((View v) -> CABusinessDispatch.INSTANCE.setNoKey(day));
    }

    /**
     * POSTING delivers on the thread that posted the event, with no switch to the main thread.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void noKeyResult(Event.NoKeyResult result) {
        Bundle bundle = new Bundle();
        // 0 when getBool is true and 1 otherwise, so the receiving page reads an int rather than a
        // boolean.
        bundle.putInt("result", result.getBool() ? 0 : 1);
        setFragmentResult(RESULT_OK, bundle);
        pop();
    }
}
