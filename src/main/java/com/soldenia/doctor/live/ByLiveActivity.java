package com.soldenia.doctor.live;

import android.widget.TextView;

import com.soldenia.common.base.ResponseBody;
import com.soldenia.common.byh.NewBaseActivity;
import com.soldenia.common.byh.entity.LiveResponseEntity;
import com.soldenia.common.byh.entity.VideoCourseRecord;
import com.soldenia.common.byh.module.ILiveModule;
import com.soldenia.common.byh.util.VertifyDataUtil;
import com.soldenia.common.widget.RxBaseObserver;
import com.soldenia.doctor.live.module.impl.LiveModule;
import com.soldenia.doctor.live2.RemoTeachLiveListenerImpl;
import com.soldenia.doctor.live2.TRTCCloudListenerImpl;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The live-video room of a consultation or a course (route
 * /RemoteTeachingRouter/live/ByLiveActivity, opened by the remote teaching's live entry). It fetches
 * the user sign for the order, enters the TRTC room of the order with it, keeps the room's users as
 * TRTC reports them through its TRTCCloudListenerImpl (for a course, by way of the remote
 * teaching's RemoTeachLiveListenerImpl), starts the cloud mixed stream once it is in the room (and
 * records the viewing of a course), closes when the room is left, and leaves the room on exit.
 */
public class ByLiveActivity extends NewBaseActivity {
    /** The customer type the user sign is asked for (int). */
    public static final String TYPE = "type";
    /** The order (room number) of the live (long). */
    public static final String BUSINESS_ID = "businessId";
    /** The treatment the mixed stream belongs to (String). */
    public static final String TREATMENT_ID = "treatmentId";
    /** The course being watched, when the live is a course (String). */
    public static final String COURSE_ID = "courseId";

    private final ILiveModule liveModule = new LiveModule();
    private TRTCCloudListenerImpl trtcListener;
    private TRTCCloud trtcCloud;
    private LiveResponseEntity userSign;
    /** The other users in the room, in the order they came, with whether their video is on. */
    private final Map<String, Boolean> remoteUsers = new LinkedHashMap<>();

    @Override
    public int getContentLayoutId() {
        return R.layout.live_activity_by_live;
    }

    @Override
    public boolean initYm() {
        return false;
    }

    @Override
    public void start() {
        vToolTitleTextView.setText(R.string.live_title);
        trtcListener = new TRTCCloudListenerImpl(this);
        trtcCloud = TRTCCloud.sharedInstance(this);
        trtcCloud.setListener(getIntent().getStringExtra(COURSE_ID) == null ? trtcListener : teachListener());
        showStatus(R.string.live_signing);
        liveModule.getUserSign(getIntent().getIntExtra(TYPE, 0), getIntent().getLongExtra(BUSINESS_ID, 0L))
                .subscribe(new RxBaseObserver<ResponseBody<LiveResponseEntity>>() {
                    @Override
                    public void onReqNext(ResponseBody<LiveResponseEntity> body) {
                        userSign = body.getData();
                        // A reply that comes after the screen closed enters no room: onDestroy has
                        // already left it and cleared the listener.
                        if (isDestroyed()) return;
                        showStatus(R.string.live_entering);
                        TRTCCloudDef.TRTCParams params = new TRTCCloudDef.TRTCParams();
                        params.userId = userSign.getIdentifier();
                        params.userSig = userSign.getUserSig();
                        params.roomId = (int) getIntent().getLongExtra(BUSINESS_ID, 0L);
                        trtcCloud.enterRoom(params, TRTCCloudDef.TRTC_APP_SCENE_VIDEOCALL);
                    }

                    @Override
                    public void onReqErr(int code, String msg, String errCode) {
                        super.onReqErr(code, msg, errCode);
                        showShortToast(msg);
                        showStatus(R.string.live_sign_failed);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        showStatus(R.string.live_sign_failed);
                    }
                });
    }

    /** A course's room events, through the remote teaching's listener, on to trtcListener. */
    private RemoTeachLiveListenerImpl teachListener() {
        RemoTeachLiveListenerImpl teach = new RemoTeachLiveListenerImpl();
        teach.setOnTeachLiveListener(new RemoTeachLiveListenerImpl.TeachLiveListener() {
            @Override
            public void onUserVideoAvailable(String userId, boolean available) {
                trtcListener.onUserVideoAvailable(userId, available);
            }

            @Override
            public void onEnterRoom() {
                trtcListener.onEnterRoom(0);
            }

            @Override
            public void onExitRoom() {
                trtcListener.onExitRoom(0);
            }

            @Override
            public void onUserEnter(String userId) {
                trtcListener.onUserEnter(userId);
            }

            @Override
            public void onUserSubStreamAvailable(String userId, boolean available) {
                trtcListener.onUserVideoAvailable(userId, available);
            }
        });
        return teach;
    }

    @Override
    protected void onDestroy() {
        trtcCloud.setListener(null);
        trtcCloud.exitRoom();
        super.onDestroy();
    }

    /** The listener handed to TRTC for this room. */
    public TRTCCloudListenerImpl getTrtcListener() {
        return trtcListener;
    }

    /** The user sign of this room, once the server gave it. */
    public LiveResponseEntity getUserSign() {
        return userSign;
    }

    public void onEnterRoom() {
        showStatus(R.string.live_in_room);
        liveModule.complexStream(getIntent().getLongExtra(BUSINESS_ID, 0L), getIntent().getStringExtra(TREATMENT_ID))
                .subscribe(new RxBaseObserver<ResponseBody>() {
                    @Override
                    public void onReqErr(int code, String msg, String errCode) {
                        super.onReqErr(code, msg, errCode);
                        showShortToast(msg);
                    }
                });
        String courseId = getIntent().getStringExtra(COURSE_ID);
        if (courseId != null) {
            VideoCourseRecord record = new VideoCourseRecord();
            record.setCourseId(courseId);
            record.setDoctorId(VertifyDataUtil.getInstance().getDoctorId());
            liveModule.videoCourseRecord(record).subscribe(new RxBaseObserver<ResponseBody<Object>>() {
            });
        }
    }

    public void onExitRoom() {
        finish();
    }

    public void onUserEnter(String userId) {
        if (!remoteUsers.containsKey(userId)) remoteUsers.put(userId, false);
        showUsers();
    }

    public void onUserExit(String userId, int reason) {
        remoteUsers.remove(userId);
        showUsers();
    }

    public void onUserVideoAvailable(String userId, boolean available) {
        remoteUsers.put(userId, available);
        showUsers();
    }

    private void showStatus(int text) {
        ((TextView) findViewById(R.id.liveStatus)).setText(text);
    }

    private void showUsers() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Boolean> user : remoteUsers.entrySet()) {
            if (sb.length() > 0) sb.append('\n');
            sb.append(user.getKey()).append(' ').append(getString(user.getValue() ? R.string.live_video_on : R.string.live_video_off));
        }
        ((TextView) findViewById(R.id.liveUsers)).setText(sb);
    }

    private void showShortToast(String msg) {
        com.blankj.utilcode.util.ToastUtils.showShort(msg);
    }
}
