/*
 * Adapts TRTC SDK callbacks for a remote-teaching live screen. Room entry and exit, user entry,
 * and video or sub-stream availability are passed to an optional TeachLiveListener. SDK errors
 * become a short toast, and network quality is posted on the default EventBus as an
 * RmTeachLiveEvent. The receiver is set through setOnTeachLiveListener; while it is null,
 * forwarded events are dropped, though some are still logged. onUserExit only logs and
 * onFirstVideoFrame only defers to the base class.
 */
package com.soldenia.doctor.live2;

import android.os.Bundle;
import android.util.Log;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.soldenia.common.byh.event.ByhCommEvent;
import com.soldenia.doctor.live.R;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class RemoTeachLiveListenerImpl extends TRTCCloudListener {
    private static final String TAG = "RemoTeachLiveListenerIm";
    /**
     * May be null; every forwarding callback checks it before calling.
     */
    private TeachLiveListener onTeachLiveListener;

    @Override
    public void onUserSubStreamAvailable(String userId, boolean available) {
        super.onUserSubStreamAvailable(userId, available);
        if (null != onTeachLiveListener)
            onTeachLiveListener.onUserSubStreamAvailable(userId, available);
    }

    public void setOnTeachLiveListener(TeachLiveListener onTeachLiveListener) {
        this.onTeachLiveListener = onTeachLiveListener;
    }

    @Override
    public void onError(int errCode, String errMsg, Bundle extraInfo) {
        super.onError(errCode, errMsg, extraInfo);
        Log.i(TAG, "onError: errCode = " + errCode + " errMsg = " + errMsg);
        // The toast text is the localized error prefix, then the code, then "msg = " and the SDK
        // text. For example, code 10 with text "x" gives prefix + "10msg = x".
        String msg = StringUtils.getString(R.string.video_shipinmokuaicuowu) + errCode + "msg = " + errMsg;
        ToastUtils.showShort(msg);
    }

    @Override
    public void onUserVideoAvailable(String userId, boolean available) {
        Log.i(TAG, "onUserVideoAvailable: userId = " + userId + " available = " + available);
        if (null != onTeachLiveListener)
            onTeachLiveListener.onUserVideoAvailable(userId, available);
    }

    @Override
    public void onEnterRoom(long result) {
        super.onEnterRoom(result);
        // The SDK value only reaches the log, because the listener's onEnterRoom takes no
        // argument.
        Log.i(TAG, "onEnterRoom: elapsed = " + result + "");
        if (null != onTeachLiveListener)
            onTeachLiveListener.onEnterRoom();
    }

    @Override
    public void onExitRoom(int reason) {
        super.onExitRoom(reason);
        if (null != onTeachLiveListener)
            onTeachLiveListener.onExitRoom();
    }

    @Override
    public void onUserEnter(String userId) {
        super.onUserEnter(userId);
        if (null != onTeachLiveListener)
            onTeachLiveListener.onUserEnter(userId);

    }

    @Override
    public void onUserExit(String userId, int reason) {
        super.onUserExit(userId, reason);
        Log.i(TAG, "onFirstVideoFrame: userId:" + userId);
    }

    @Override
    public void onNetworkQuality(TRTCCloudDef.TRTCQuality trtcQuality, ArrayList<TRTCCloudDef.TRTCQuality> list) {
        super.onNetworkQuality(trtcQuality, list);
        Log.i(TAG, "onNetworkQuality: trtxQuality:" + trtcQuality.quality + ", remoteQuality list size" + list.size());
        // With an empty remote list, quality 0 is posted. Otherwise only the first remote entry's
        // quality is posted: a list holding qualities 2 and 5 posts 2. The local trtcQuality is
        // only logged.
        if (list.size() == 0) {
            EventBus.getDefault().post(new ByhCommEvent.RmTeachLiveEvent(0));
            return;
        }
        EventBus.getDefault().post(new ByhCommEvent.RmTeachLiveEvent(list.get(0).quality));
    }

    @Override
    public void onFirstVideoFrame(String userId, int streamType, int width, int height) {
        super.onFirstVideoFrame(userId, streamType, width, height);
    }

    /**
     * Implemented by the hosting screen; the SDK's enter result and exit reason are not passed
     * through.
     */
    public interface TeachLiveListener {

        void onUserVideoAvailable(String userId, boolean available);

        void onEnterRoom();

        void onExitRoom();

        void onUserEnter(String userId);

        void onUserSubStreamAvailable(String userId, boolean available);
    }
}
