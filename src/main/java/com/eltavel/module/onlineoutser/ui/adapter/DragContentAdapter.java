/*
 * Binds consultation order rows and runs a per-row countdown for orders waiting to be accepted.
 * convert stores the order status in the row's tag and stops any timer tied to that row or that
 * order. It then fills the texts and picks a hint by status: a live countdown for to-be-received
 * orders, a formatted end time for consulting orders, or a fixed text otherwise. Timers are
 * tracked in two maps, one keyed by order id and one by view holder, and destroyCountDownTime
 * empties both. A finished countdown posts an event carrying its order id.
 */
package com.eltavel.module.onlineoutser.ui.adapter;

import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.TimeUtils;
import com.eltavel.module.onlineoutser.R;
import com.eltavel.module.onlineoutser.data.res.ListBean;
import com.eltavel.module.onlineoutser.utils.im.ImStatus;
import com.eltavel.module.onlineoutser.utils.im.Status;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.soldenia.common.byh.event.ByhCommEvent;
import com.soldenia.doctor.worktable.util.TimeUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

public class DragContentAdapter extends BaseQuickAdapter<ListBean, BaseViewHolder> {

    public DragContentAdapter(List<ListBean> data) {
        super(R.layout.worktable_referorder_content, data);
    }

    /**
     * Runs on every bind, including rebinds of a recycled holder, so the tag and the timer cleanup
     * must come before any hint that a timer might later overwrite.
     */
    @Override
    protected void convert(@NotNull BaseViewHolder helper, @NotNull ListBean bean) {
        //刷新调用缓存数据使用
        helper.itemView.setTag(bean.getVoStatus());
        // Stops the timer that writes into this row and any timer already running for this order
        // before a new one may start, so two timers never write into the same row.
        CountDownTimer rowTimer = mHolderTimerMap.remove(helper);
        if (rowTimer != null) {
            rowTimer.cancel();
        }
        cancelTime(bean.getAdmId());

        // The status object supplies both the text color set below and the format string that each
        // hint is built from.
        Status status = ImStatus.getOrderListStatus(bean.getVoStatus(), bean.getServType());

        //条目点击
        helper.addOnClickListener(R.id.parent);

        //患者名称
        helper.setText(R.id.online_im_order_info, bean.getPatientName() + "/" + (bean.getGender() == 1 ? "男" : "女") + "/" + bean.getPatientAge() + "岁");

        //服务类型
        helper.setText(R.id.online_im_order_type, ImStatus.getTypeMsgGroup(bean.getServType(), bean.getDoctorType()));

        //病情描述
        helper.setText(R.id.online_im_order_description, bean.getDescription());

        //订单时间
        helper.setText(R.id.worktab_time, TimeUtil.getFormatTime(bean.getAdmCreateTime(), "yyyy-MM-dd HH:mm:ss"));

        //工作状态 颜色
        helper.setText(R.id.worktab_type, bean.getVoDesc());
        helper.setTextColor(R.id.worktab_type, status.getTextColor());

        //计时状态
        if (ImStatus.isConsulting(bean.getVoStatus())) {
            // Consulting orders pass the order's end time as countDown; only that absolute time is
            // formatted and no timer is started.
            startConsultingTimer(helper, status.getDesc(), bean.getServType(), bean.getAdmId(), new Date().getTime(), bean.getAdmEndTime(), bean.getTotalNum(), bean.getCurrentNum());
        } else if (ImStatus.isTobeReceived(bean.getVoStatus())) {
            // The order's countdown value is an absolute deadline in milliseconds; the current
            // time is passed so the timer runs only for what is left.
            startTobeReceivedTimer(helper, status.getDesc(), bean.getAdmId(), new Date().getTime(), bean.getCountDown());
        } else if (ImStatus.isOverNumber(bean.getVoStatus())) {
            helper.setText(R.id.worktab_hint, "患者错过叫号");
        } else {
            helper.setText(R.id.worktab_hint, status.getDesc());
        }
    }

    /**
     * 可接单状态
     */
    private void startTobeReceivedTimer(final BaseViewHolder helper, String format, String admId, Long startTime, Long countDown) {
        //订单状态自定义点击效果
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull @NotNull View widget) {

            }

            @Override
            public void updateDrawState(@NonNull @NotNull TextPaint ds) {
                // Colors the spanned part red and turns off the underline that ClickableSpan draws
                // by default.
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(helper.itemView.getContext(), R.color.color_ED4C4C));
                ds.setUnderlineText(false);
            }
        };
        //拟接单转接单开始计时
        CountDownTimer timer = new CountDownTimer(countDown - startTime, 1000) {

            // The row may have been rebound to another order since this timer started. The tag
            // holds that row's current status, so ticks stop writing once the row is no longer
            // to-be-received.
            @Override
            public void onTick(long l) {
                //状态估计
                if (!ImStatus.isTobeReceived((int) helper.itemView.getTag())) {
                    return;
                }

                //计时文本
                String timeText = String.format(format, com.soldenia.common.byh.util.child.TimeUtil.secondToTime(l / 1000));
                // timeText holds the whole seconds left (l / 1000, so 65432 ms becomes 65)
                // inserted into the status format.
                helper.setText(R.id.worktab_hint, timeText);
                SpannableString spannableString = new SpannableString(timeText);
                // The span runs from index 3 to five characters before the end, so a 20-character
                // text colors indices 3 to 14. The text must be at least 8 characters long for
                // this range to be valid.
                spannableString.setSpan(clickableSpan, 3, timeText.length() - 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                helper.setText(R.id.worktab_hint, spannableString);
            }

            @Override
            public void onFinish() {
                // Posts an update event with the order id once the countdown reaches zero, or
                // right away when start() is called with no time left.
                EventBus.getDefault().post(new ByhCommEvent.UpdateConsuList(admId));
            }
        };
        // Runs for countDown - startTime ms with one tick per second; a deadline 300000 ms after
        // now gives five minutes of ticks. A deadline already passed makes start() call onFinish
        // at once.
        timer.start();
        // Registered under both keys so that convert can stop the timer either by order id or by
        // the holder being rebound.
        mCountDownTimeMap.put(admId, timer);
        mHolderTimerMap.put(helper, timer);
    }

    /**
     * 接单状态
     */
    private void startConsultingTimer(final BaseViewHolder helper, String format, int serviceType, String admId, Long startTime, Long countDown, int totalNum, int currentNum) {
        //只计算结束时间
        String timeText = TimeUtils.millis2String(countDown, "yyyy-MM-dd HH:mm:ss");
        // Advisory orders use a format with three arguments: the end time with a trailing space,
        // the current count and the total count. Other types get only the end time.
        if (ImStatus.isAdvisory(serviceType)) {
            //咨询 只显示结束时间
            timeText = String.format(format, timeText + " ", currentNum, totalNum);
            helper.setText(R.id.worktab_hint, timeText);
        } else {
            //复诊
            timeText = String.format(format, timeText);
            helper.setText(R.id.worktab_hint, timeText);
        }
    }

    //防止计时器重复开启
    private Map<String, CountDownTimer> mCountDownTimeMap = new HashMap<>();

    //记录每个条目上运行的计时器
    private Map<BaseViewHolder, CountDownTimer> mHolderTimerMap = new HashMap<>();

    /**
     * Stops every timer registered by order id and empties both maps. Each timer put in the holder
     * map was also put in the order map, so this covers them as well.
     */
    public void destroyCountDownTime() {
        for (Map.Entry<String, CountDownTimer> entry : mCountDownTimeMap.entrySet()) {
            CountDownTimer value = entry.getValue();
            value.cancel();
        }

        mCountDownTimeMap.clear();
        mHolderTimerMap.clear();
    }

    //主动结束倒计时
    public void cancelTime(String admId) {
        // Cancels the timer but leaves its entry in the map; cancelling the same stopped timer
        // again has no effect, and an unknown id does nothing.
        CountDownTimer countDownTimer = mCountDownTimeMap.get(admId);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Empties the backing list in place and redraws; running timers are not stopped here.
     */
    public void clearDatas() {
        getData().clear();
        notifyDataSetChanged();
    }
}
