/*
 * Bridges TRTC SDK callbacks to a ByLiveActivity. Room, user and video events are forwarded to the
 * activity, errors are shown as a toast, and network quality is posted on EventBus in the same way
 * as the teaching listener. The activity is reached through a WeakReference, so each forwarding
 * callback first checks that it is still available.
 */
package com.soldenia.doctor.live2;

import android.os.Bundle;
import android.util.Log;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.soldenia.common.byh.event.ByhCommEvent;
import com.soldenia.doctor.live.ByLiveActivity;
import com.soldenia.doctor.live.R;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class TRTCCloudListenerImpl extends TRTCCloudListener {
    private static final String TAG = "TRTCCloudListenerImpl";
    /**
     * Weak so that the SDK holding this listener does not keep a finished activity alive; get()
     * returns null once it has been collected.
     */
    private WeakReference<ByLiveActivity> mContext;

    public TRTCCloudListenerImpl(ByLiveActivity context) {
        super();
        mContext = new WeakReference<ByLiveActivity>(context);
    }

    @Override
    public void onError(int errCode, String errMsg, Bundle extraInfo) {
        super.onError(errCode, errMsg, extraInfo);
        String msg = StringUtils.getString(R.string.video_shipinmokuaicuowu) + errCode + "msg = " + errMsg;
        ToastUtils.showShort(msg);
    }

    @Override
    public void onUserVideoAvailable(String userId, boolean available) {
        ByLiveActivity activity = mContext.get();
        if (activity != null) activity.onUserVideoAvailable(userId, available);
    }

    @Override
    public void onEnterRoom(long result) {
        super.onEnterRoom(result);
        ByLiveActivity activity = mContext.get();
        if (activity != null) activity.onEnterRoom();
    }


    @Override
    public void onExitRoom(int reason) {
        super.onExitRoom(reason);
        ByLiveActivity activity = mContext.get();
        if (activity != null) activity.onExitRoom();

    }


    @Override
    public void onUserEnter(String userId) {
        super.onUserEnter(userId);
        Log.i(TAG, "onUserEnter:======================^^^^^^^^^ ");
        ByLiveActivity activity = mContext.get();
        if (activity != null) activity.onUserEnter(userId);

    }

    @Override
    public void onUserExit(String userId, int reason) {
        super.onUserExit(userId, reason);
        ByLiveActivity activity = mContext.get();
        // Unlike the teaching listener, user exit is forwarded here together with the SDK's
        // reason.
        if (activity != null) activity.onUserExit(userId, reason);
    }

    @Override
    public void onNetworkQuality(TRTCCloudDef.TRTCQuality trtcQuality, ArrayList<TRTCCloudDef.TRTCQuality> list) {
        super.onNetworkQuality(trtcQuality, list);
        Log.i(TAG, "onNetworkQuality: trtxQuality:" + trtcQuality.quality + ", remoteQuality list size" + list.size());
        // An empty remote list posts quality 0; otherwise only the first remote user's quality is
        // posted, and the local value is only logged.
        if (list.size() == 0) {
            EventBus.getDefault().post(new ByhCommEvent.RmTeachLiveEvent(0));
            return;
        }
        EventBus.getDefault().post(new ByhCommEvent.RmTeachLiveEvent(list.get(0).quality));
    }

}
