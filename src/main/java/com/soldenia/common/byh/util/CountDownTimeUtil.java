/*
 * Turns a TextView into a countdown button. start loads the full duration and posts a message to
 * an internal Handler. On each tick the Handler disables the view, shows the remaining whole
 * seconds followed by the trimmed hint text, subtracts one interval and reposts itself one
 * interval later. Once the remaining time is no longer positive, the view is made clickable again,
 * its hint text is restored and OnDownEndListener.onEnd fires. The view is held only weakly, and
 * ticking stops once it has been collected.
 */
package com.soldenia.common.byh.util;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.soldenia.doctor.libdata.R;

import java.lang.ref.WeakReference;

public class CountDownTimeUtil {

    /**
     * Message code used for every tick; the click handler removes pending ticks by this code
     * before restarting.
     */
    private final int MSG_WHAT_START = 10010;
    private WeakReference<TextView>  mWeakReference;
    /**
     * Defaults to 60 seconds. With a 1000 ms interval the view shows 60S down to 1S and is
     * re-enabled about one second after 1S is shown.
     */
    private long mCountDownMillis = 60 * 1000;
    //剩余时间
    private long mLastMillis;
    private String mHintText = "";
    private long mIntervalMillis = 1000;
    //可用状态下的颜色
    private int usableColorId = android.R.color.holo_blue_light;
    private OnDownEndListener onDownEndListener;

    public void setOnDownEndListener(OnDownEndListener onDownEndListener) {
        this.onDownEndListener = onDownEndListener;
    }

    public CountDownTimeUtil(TextView textView) {
        mWeakReference = new WeakReference<>(textView);
    }

    public CountDownTimeUtil(TextView textView, long countDownMillis) {
        mWeakReference = new WeakReference<>(textView);
        mCountDownMillis = countDownMillis;
    }

    /**
     * 设置倒计时长度
     * @param countDownMillis
     */
    public CountDownTimeUtil setCountDownMillis(long countDownMillis) {
        mCountDownMillis = countDownMillis;
        return this;
    }

    /**
     * 设置可用状态
     * @param isUsable
     */
    public void setUsable(boolean isUsable) {
        // Both branches change clickability and colour only when the state actually flips, so
        // repeated ticks just refresh the text.
        TextView textView = mWeakReference.get();
        if (textView != null) {
            if (isUsable) {
                if (!textView.isClickable()) {
                    textView.setClickable(isUsable);
                    textView.setTextColor(textView.getResources().getColor(R.color.colorPrimary));
                    textView.setText(mHintText);
                }
            } else {
                if (textView.isClickable()) {
                    textView.setClickable(isUsable);
                    textView.setTextColor(textView.getResources().getColor(R.color.lightColorPrimary));
                }
                // The text is written before the tick subtracts. So 60000 ms displays 60S, and
                // 1500 ms would display 1S because of integer division.
                textView.setText(mLastMillis / 1000 + "S" + mHintText.trim());
            }
        }
    }

    /**
     * 设置可用状态下的颜色
     * @param usableColorId
     * @param unUsableColorId 未使用
     */
    public CountDownTimeUtil setCountDownColor(int usableColorId,int unUsableColorId) {
        this.usableColorId = usableColorId;
        return this;
    }

    public CountDownTimeUtil start() {
        mLastMillis = mCountDownMillis;
        mHandler.sendEmptyMessage(MSG_WHAT_START);
        return this;
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this object, so
     * create the object on a thread that has one, normally the main thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_WHAT_START) {
                if (mLastMillis > 0) {
                    setUsable(false);
                    mLastMillis -= mIntervalMillis;
                    TextView textView = mWeakReference.get();
                    if (textView != null) {
                        // Rescheduling stops if the TextView has been collected, which ends the
                        // countdown without calling onEnd.
                        mHandler.sendEmptyMessageDelayed(MSG_WHAT_START, mIntervalMillis);
                    }
                } else {
                    setUsable(true);
                    if (onDownEndListener != null) {
                        onDownEndListener.onEnd();
                    }
                }
            }
        }
    };

    public CountDownTimeUtil setOnClickListener(View.OnClickListener onClickListener) {
        TextView textView = mWeakReference.get();
        if (textView != null) {
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Pending ticks are cleared first, so a repeat click restarts from the full
                    // duration instead of running two tick chains at once.
                    mHandler.removeMessages(MSG_WHAT_START);
                    start();
                    onClickListener.onClick(v);
                }
            });
        }
        return this;
    }

    public CountDownTimeUtil reset() {
        // Zero makes the next tick take the finished branch immediately, which re-enables the view
        // and calls onEnd.
        mLastMillis = 0;
        mHandler.sendEmptyMessage(MSG_WHAT_START);
        return this;
    }

    public interface OnDownEndListener {
        void onEnd();
    }
}
