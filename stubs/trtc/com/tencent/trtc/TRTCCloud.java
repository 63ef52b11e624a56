/*
 * Stand-in for Tencent TRTC's TRTCCloud (com.tencent.trtc), which no registry serves. The rooms
 * live in this process: entering a room tells the listener it entered (onEnterRoom) and who is
 * already there (onUserEnter); exiting tells it onExitRoom. The local camera and microphone are
 * switched on and off as flags, since no media flows here.
 */
package com.tencent.trtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class TRTCCloud {
    private static TRTCCloud instance;
    /** roomId -> the users in it. */
    private static final Map<Integer, Set<String>> ROOMS = new ConcurrentHashMap<>();

    private TRTCCloudListener listener;
    private TRTCCloudDef.TRTCParams current;
    private boolean localAudio;
    private boolean localVideo;

    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (instance == null) instance = new TRTCCloud();
        return instance;
    }

    public static synchronized void destroySharedInstance() {
        if (instance != null && instance.current != null) instance.leave();
        instance = null;
    }

    public void setListener(TRTCCloudListener listener) {
        this.listener = listener;
    }

    public void enterRoom(TRTCCloudDef.TRTCParams params, int scene) {
        if (params == null || params.roomId <= 0 || params.userId == null || params.userId.isEmpty()) {
            post(l -> l.onEnterRoom(-3316));
            return;
        }
        if (current != null) leave();
        current = params;
        Set<String> room = ROOMS.computeIfAbsent(params.roomId, k -> new LinkedHashSet<>());
        Set<String> others;
        synchronized (room) {
            others = new LinkedHashSet<>(room);
            room.add(params.userId);
        }
        // onEnterRoom always gets 1 rather than the time taken to enter. This stub never sends
        // onUserExit, onUserVideoAvailable or onNetworkQuality, all of which the SDK does send.
        post(l -> {
            l.onEnterRoom(1);
            for (String user : others) l.onUserEnter(user);
        });
    }

    public void exitRoom() {
        if (current == null) return;
        leave();
        post(l -> l.onExitRoom(0));
    }

    private void leave() {
        Set<String> room = ROOMS.get(current.roomId);
        if (room != null) {
            synchronized (room) {
                room.remove(current.userId);
            }
        }
        current = null;
        localAudio = false;
        localVideo = false;
    }

    /** The room entered, or 0. */
    public int getRoomId() {
        return current == null ? 0 : current.roomId;
    }

    public void startLocalAudio() {
        localAudio = true;
    }

    public void stopLocalAudio() {
        localAudio = false;
    }

    /**
     * The camera flag and the view are ignored: nothing is captured or drawn, and only localVideo
     * changes. The SDK opens the camera and renders the preview into the given view.
     */
    public void startLocalPreview(boolean frontCamera, Object view) {
        localVideo = true;
    }

    public void stopLocalPreview() {
        localVideo = false;
    }

    public boolean isLocalAudioOn() {
        return localAudio;
    }

    public boolean isLocalVideoOn() {
        return localVideo;
    }

    private interface Event {
        void on(TRTCCloudListener listener);
    }

    private void post(Event event) {
        TRTCCloudListener l = listener;
        if (l == null) return;
        new Handler(Looper.getMainLooper()).post(() -> event.on(l));
    }
}
