/*
 * Helpers the delay screen subscribes with. One fills in the message count and passes the
 * remaining time to the screen, one reacts to the delay request's answer, and one counts the
 * remaining time down on screen.
 */
package com.eltavel.module.onlineoutser.ui.activity

import android.os.CountDownTimer
import android.widget.TextView
import com.eltavel.module.onlineoutser.R
import com.eltavel.module.onlineoutser.data.BaseResponse
import com.eltavel.module.onlineoutser.data.DocDelayEntity
import com.eltavel.module.onlineoutser.utils.ToastUtils
import io.reactivex.functions.Consumer

/**
 * The delay screen's reading of an order's delay info: the messages used and allowed, and the
 * countdown to the order's end.
 */
class DocDelayEntityConsumer(private val activity: DelayActivity) : Consumer<DocDelayEntity> {
    override fun accept(t: DocDelayEntity) {
        // Shows messages used over allowed, e.g. 3/10.
        activity.findViewById<TextView>(R.id.delay_number).text = "${t.currentNum}/${t.totalNum}"
        // Server time is preferred, and a value of 0 or less falls back to the device clock. The
        // remaining time never drops below 0. For example, end 9,000,000 and now 8,000,000 give
        // 1,000,000 ms.
        val now = if (t.nowTime > 0) t.nowTime else System.currentTimeMillis()
        activity.formatTime(Math.max(0, t.endTime - now))
    }
}

/** The answer to a delay: done (code "1") closes the screen, otherwise the server's message. */
class BaseResponseConsumer(private val activity: DelayActivity) : Consumer<BaseResponse<*>> {
    override fun accept(t: BaseResponse<*>) {
        // Comparing from the constant side sends a null code down the message path.
        if ("1" == t.code) {
            ToastUtils.show(activity.getString(R.string.onlineoutser_yanchangchenggong))
            activity.finish()
        } else {
            ToastUtils.show(t.msg)
        }
    }
}

/** The countdown of the order's remaining time, shown as hh:mm:ss. */
class FormatTimeTimer(
    private val activity: DelayActivity,
    millisInFuture: Long,
    total: Long,
    countDownInterval: Long
) : CountDownTimer(millisInFuture, countDownInterval) {
    override fun onTick(millisUntilFinished: Long) {
        // Whole seconds are split into hours, minutes and seconds, so 3725 s shows 01:02:05. Hours
        // are not wrapped, so 100 h shows 100:00:00.
        val s = millisUntilFinished / 1000
        activity.findViewById<TextView>(R.id.delay_time_left).text =
            String.format("%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60)
    }

    override fun onFinish() {
        // CountDownTimer calls onFinish in place of a final zero tick, so the zero is written
        // here.
        activity.findViewById<TextView>(R.id.delay_time_left).text = "00:00:00"
    }
}
