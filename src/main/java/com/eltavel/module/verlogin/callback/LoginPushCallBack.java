/*
 * Handles incoming push messages: every message first passes through code-based dispatch, which
 * sets foreground notification display, posts EventBus events or deletes an IM friend. Messages
 * that carry a push key then replace their stored unread record on a background thread.
 * dealWithNotificationMessage runs that same save path and then builds a system notification,
 * wakes the screen and plays a sound. receiverNotifyMsg handles a tap on a notification by opening
 * the home screen and forwarding the parsed entity. The two timestamp fields persist across calls
 * and throttle saving to one per 7 seconds and notifying to one per 5 seconds.
 */
package com.eltavel.module.verlogin.callback;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.PowerManager;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.view.ViewCompat;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.eltavel.module.verlogin.R;
import com.eltavel.module.verlogin.utils.UpdateVerStatus;
import com.soldenia.common.byh.db.DB;
import com.soldenia.common.byh.db.entity.ByPushEntity;
import com.soldenia.common.byh.entity.UpdateDataEntity;
import com.soldenia.common.byh.event.ByhCommEvent;
import com.soldenia.common.byh.inter.IPushSaveCallback;
import com.soldenia.common.byh.provider.AppIntentProvider;
import com.soldenia.common.byh.provider.IImMsgHandlerProvider;
import com.soldenia.common.byh.util.ThreadPoolUtil;
import com.soldenia.common.byh.util.VertifyDataUtil;
import com.soldenia.push.config.IPushCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;

public class LoginPushCallBack implements IPushSaveCallback, IPushCallback {
    private final static String TAG ="PushPresenter";
    /**
     * Starts at 0, so the first message always passes the 5000 ms gap test in
     * dealWithNotificationMessage.
     */
    private long exitTime = 0; //上次弹出通知的时间，5秒内不重复弹出
    /**
     * Time the last push-keyed save was queued; savePushEntity compares it against a 7000 ms gap.
     */
    private long pushTime = 0;

    /**
     * Two independent switches run here, and an empty value skips its switch. The notify type only
     * toggles foreground display: it is set true first, and only "offline" for a missing or
     * different user turns it off. The push code triggers friend-list, conversation or doctor-info
     * refreshes.
     */
    private void dispatchPushCode(Context context, ByPushEntity pushEntity) {
        String sourceCode = pushEntity.getPushCode();
        String code = pushEntity.getNotifyType();
        PushAgent mPushAgent = PushAgent.getInstance(context);
        mPushAgent.setNotificationOnForeground(true);
        if (!TextUtils.isEmpty(code)) {
            switch (code) {
                case "message":

                    break;
                case "offline":
                    String offUserId = pushEntity.getUserId();
                    String userId = VertifyDataUtil.getInstance(context).getUserId();
                    if (!TextUtils.isEmpty(offUserId)) {
                        // A null local user id never equals a non-empty offUserId, so that case
                        // also lands in the false branch.
                        if (offUserId.equals(userId)) {
                            ToastUtils.showShort("友盟下线");
                            PushAgent.getInstance(context).setNotificationOnForeground(true);
                        } else {
                            PushAgent.getInstance(context).setNotificationOnForeground(false);
                        }
                    } else {
                        PushAgent.getInstance(context).setNotificationOnForeground(false);
                    }
                    break;
                default:
                    break;
            }

        }
        if (!TextUtils.isEmpty(sourceCode)) {
            switch (sourceCode) {
                case "312":  //设置友盟删除好友
                    EventBus.getDefault().post(new ByhCommEvent.UpdateFriendsListEvent());
                    break;
                case "1001":  //设置删除好友
                    String friendCode = pushEntity.getBusinessExtend();
                    String sdkId = pushEntity.getSdkAccount();
                    EventBus.getDefault().post(new ByhCommEvent.UpdateFriendsListEvent(friendCode));
                    // The conversation is deleted only after the friend deletion succeeds; on
                    // error both stay as they are, since onError does nothing.
                    IImMsgHandlerProvider  msgHandlerProvider = (IImMsgHandlerProvider) ARouter.getInstance().build("/msghandler/immsg/ImMsgHandlerProvider").navigation();
                    msgHandlerProvider.deleteFriend(sdkId, new IImMsgHandlerProvider.ImHandlerCallback() {
                        @Override
                        public void onSuccess() {
                            msgHandlerProvider.deleteConversation(pushEntity.getSdkAccount());
                        }

                        @Override
                        public void onError(int code, String desc) {

                        }
                    });
                    break;
                case "101":  //腾讯会话删除指令
                case "111":
                    EventBus.getDefault().post(new ByhCommEvent.UpdateTencConverListEvent());
                    break;
                case "2":  // 有新申请好友请求
                case "3":  // 有新的好友
                    UpdateVerStatus.getInstance().updateDocDetailInfo(context,null);
                    break;
            }
        }

    }



    /**
     * Always returns true. Dispatch runs before the "701" check, so a 701 message still has its
     * side effects but is never stored. A keyed push arriving within 7000 ms of the last queued
     * one is dropped, not deferred: with saves at t, t+3000 and t+8000, only t and t+8000 are
     * written.
     */
    @Override
    public boolean savePushEntity(Context context, final ByPushEntity pushEntity) {



        dispatchPushCode(context, pushEntity);
        String sourceCode = pushEntity.getPushCode();
        if ("701".equals(sourceCode)) {  // 直接返回，不保存
            return true;
        }

        if (!StringUtils.isEmpty(pushEntity.getPushKey())) {
            if (pushTime == System.currentTimeMillis()) {
                return true;
            }
            if (System.currentTimeMillis() - pushTime > 7000) {
                pushTime = System.currentTimeMillis();
                final Runnable task = new Runnable() {
                    @Override
                    public void run() {
                        // Clearing by push key before inserting leaves a single record per key.
                        // The update event is posted only when the insert returns a positive row
                        // id. Exceptions are printed and stop there, so a database failure does
                        // not surface from the executor.
                        try {
                            //每次进来更新却除之前的未读消息
                            DB.getInstance().pushDao().clearPushByPushKey(pushEntity.getPushKey());
                            //保存最新的未读消息
                            long index = DB.getInstance().pushDao().savePush(pushEntity);
                            if (index > 0) {
                                EventBus.getDefault().post(new UpdateDataEntity());
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }
                };
                ThreadPoolUtil.getExecutorService(100).submit(task);
            }
        }
        return true;
    }

    @Override
    public boolean dealWithNotificationMessage(final Context context, final UMessage msg) {
        if ("106".equals(ByPushEntity.parse(msg).getPushCode())) {
            return true;
        }
        receiverMsg(msg, context);
        final ByPushEntity pushEntity = ByPushEntity.parse(msg);
        savePushEntity(context, pushEntity);
        if(exitTime==System.currentTimeMillis()){
            return true;
        }
        // Notifications at t, t+2000 and t+6000 show the first and the third; the second is still
        // saved above but gets no notification, screen wake or sound.
        if (System.currentTimeMillis() - exitTime > 5000) {
            exitTime = System.currentTimeMillis();
            final Runnable task = new Runnable() {
                @Override
                public void run() {
                    NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    AppIntentProvider provider = (AppIntentProvider) ARouter.getInstance().build("/AppRouter/app/intent/AppIntentProvider").navigation();
                    // The same fresh id serves as both the PendingIntent request code and the
                    // notification id, so each notification gets its own entry and its own click
                    // intent instead of replacing the previous one.
                    int requestCode = ViewCompat.generateViewId();

                    //设置点击通知时的响应事件
                    Intent intent = null;
                    String source = pushEntity.getActionCode();
                    if (source != null) {
                        if (source.equals("sfjh") || source.equals("sjsc") || source.equals("shtg") || source.equals("dsh") || source.equals("ytk") || source.equals("jkgl") || source.equals("hzbd") || source.equals("wyfztx")) {
                            intent = provider.getAppIntent(msg);
                        }
                    }

                    String push_bussinall_type = pushEntity.getBusinessType();
                    // Checked after the action code, so a matching business type also uses the
                    // provider's intent regardless of the action code.
                    if (push_bussinall_type != null && (push_bussinall_type.equals("502") || push_bussinall_type.equals("503") || push_bussinall_type.equals("504") || push_bussinall_type.equals("501") ||
                            push_bussinall_type.equals("505") || "YYY".equals(push_bussinall_type)|| push_bussinall_type.equals("999"))) {
                        intent = provider.getAppIntent(msg);
                    }

                    if(intent==null){
                        // Fallback when neither list matched or the provider returned null: the
                        // launch intent for the package named by the process name.
                        intent = context.getPackageManager().getLaunchIntentForPackage(context.getApplicationInfo().processName);
                    }
                    PendingIntent contentIntent = PendingIntent.getActivity(context.getApplicationContext(), requestCode, intent,
                            PendingIntent.FLAG_UPDATE_CURRENT);
                    // Channels are required from API 26. The channel id is the package name, which
                    // the builder below uses as well; creating a channel that already exists again
                    // does not make a second one.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                        String packageName = context.getPackageName();
                        NotificationChannel defaultChannel = new NotificationChannel(packageName, "友盟通知", NotificationManager.IMPORTANCE_LOW);
                        mNotificationManager.createNotificationChannel(defaultChannel);
                    }
                    String packageName1 = context.getPackageName();
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(context, packageName1);
                    builder.setTicker(msg.ticker);
                    builder.setAutoCancel(true);
                    builder.setSmallIcon(R.mipmap.ic_launcher);
                    builder.setDefaults(Notification.DEFAULT_SOUND);
                    builder.setWhen(new Date().getTime());
                    builder.setContentTitle(msg.title);
                    builder.setContentText(msg.text);
                    // This priority affects devices below API 26; from 26 on, the channel's low
                    // importance governs instead.
                    builder.setPriority(Notification.PRIORITY_HIGH);
                    builder.setContentIntent(contentIntent);
                    Notification notification = builder.build();
                    mNotificationManager.notify(requestCode, notification);
                    //使屏幕点亮
                    LightTheScreen(context);
                    // Sound failures, such as a null player from MediaPlayer.create, are swallowed
                    // so the already posted notification is unaffected.
                    try {
                        palyMp3(context);
                    } catch (Exception e) {

                    }
                }
            };
            ThreadPoolUtil.getExecutorService(100).submit(task);
        }

        return true;
    }

    @Override
    public void init(Context context) {

    }

    @Override
    public boolean receiverLaunchApp(Object data, Context context) {
        // Returning false leaves launch handling to the caller.
        return false;
    }

    @Override
    public void receiverMsg(Object data, Context context) {

    }

    /**
     * 用户点击通知后的处理，目前只处理 UMessage，跳转到首页并转发推送内容。
     */
    @Override
    public void receiverNotifyMsg(Object data, Context context) {
        // Data that is not a UMessage, or one without a business type, is ignored. The entity is
        // posted sticky so a subscriber that registers after navigation still receives it; the
        // click event itself is not sticky.
        if(data instanceof UMessage){
            UMessage message=(UMessage)data;
            ByPushEntity pushEntity = ByPushEntity.parse(message);
            if (pushEntity.getBusinessType()!=null){
                ARouter.getInstance().build("/AppRouter/home/MainActivity").navigation();
                EventBus.getDefault().postSticky(pushEntity);
                EventBus.getDefault().post(new ByhCommEvent.ClickNotifyEvent());
            }

        }

    }

    /**
     * Synchronized on the class, so concurrent calls create players one after another; each call
     * still starts its own playback.
     */
    synchronized public static void palyMp3(Context context) {
        // MediaPlayer.create returns null when the resource cannot be prepared. The next call
        // then throws, and palyMp3's caller catches that. The player is released once it ends.
        MediaPlayer mediaPlayer = MediaPlayer.create(context, R.raw.wx);
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        mediaPlayer.start();
    }

    /**
     * 点亮屏幕
     */
    public static void LightTheScreen(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // ACQUIRE_CAUSES_WAKEUP turns the screen on at acquire time. Releasing right after means
        // no lock is held afterwards, and the screen then times out normally.
        PowerManager.WakeLock mWakelock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "bright");
        mWakelock.acquire(); //这是关键，点亮屏幕
        mWakelock.release();
    }
}
