/*
 * One static slot on SignetActivity holds the waiting callback, so a second jump before the first
 * completes replaces it.
 */
package cn.org.bjca.amiibo.callback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.org.bjca.amiibo.activity.SignetActivity;

/**
 * Base of the result callbacks: jump starts SignetActivity with the request bundle, and the
 * activity hands the result to this callback when the request's tasks are done.
 */
public abstract class SignetCallBack {

    public void jump(Context context, Bundle bundle) {
        // Parked before the activity starts, so the activity can find it.
        SignetActivity.pendingCallback = this;
        Intent intent = new Intent(context, SignetActivity.class);
        intent.putExtras(bundle);
        // Non-Activity contexts need FLAG_ACTIVITY_NEW_TASK, or Android refuses to start the
        // activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
