/*
 * Counts registrations instead of holding receivers: each register adds one, each unregister takes
 * one away, and a notice is broadcast only while the count is above zero. All three calls are
 * synchronized on the provider. init must run before sendNoticeReceiver, because the broadcast
 * uses the stored context.
 */
package com.soldenia.doctor.worktable.provider;

import android.content.Context;
import android.content.Intent;

import com.soldenia.common.byh.service.IConsuNoticeReceiverProvider;

/**
 * Order notices of the message list, handed on while a list is registered: as the app's own
 * broadcast com.soldenia.doctor.worktable.action.notice (extras ORDERID_KEY, ORDER_TYPE_KEY), kept
 * inside the app's package so that it reaches the app's receivers on every Android version.
 */
public class ConsuNoticeReceiverProvider implements IConsuNoticeReceiverProvider {
    public static final String ACTION_NOTICE = "com.soldenia.doctor.worktable.action.notice";
    private Context mContext;
    /**
     * Never goes below zero, so an unregister with no register before it is ignored. Two registers
     * need two unregisters before notices stop.
     */
    private int mRegistered;

    @Override
    public void init(Context context) {
        // Keeps the application context rather than the caller's, so the provider holds no
        // Activity.
        mContext = context.getApplicationContext();
    }

    @Override
    public synchronized void registerNoticeReceiver() {
        mRegistered++;
    }

    @Override
    public synchronized void unRegisterNoticeReceiver() {
        if (mRegistered > 0) mRegistered--;
    }

    @Override
    public synchronized void sendNoticeReceiver(String orderType, String orderId) {
        // With nothing registered, the notice is dropped rather than queued.
        if (mRegistered == 0) return;
        Intent intent = new Intent(ACTION_NOTICE);
        intent.setPackage(mContext.getPackageName());
        intent.putExtra("ORDERID_KEY", orderId);
        intent.putExtra("ORDER_TYPE_KEY", orderType);
        mContext.sendBroadcast(intent);
    }
}
