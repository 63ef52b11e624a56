/*
 * Stand-in for OPPO push's DataMessageCallbackService (com.heytap.msp.push.service), which no
 * registry serves: a service that is started with a pass-through message in the intent extras
 * "messageID", "title" and "content" and hands it to processMessage on the main thread.
 */
package com.heytap.msp.push.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.heytap.msp.push.mode.DataMessage;

public class DataMessageCallbackService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.hasExtra("content")) {
            DataMessage message = new DataMessage();
            message.setMessageID(intent.getStringExtra("messageID"));
            message.setTitle(intent.getStringExtra("title"));
            message.setContent(intent.getStringExtra("content"));
            processMessage(getApplicationContext(), message);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** Called with each message; the app overrides it to handle the message. */
    public void processMessage(Context context, DataMessage message) {
    }
}
