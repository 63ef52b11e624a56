/*
 * Stand-in for RxPermissions (com.tbruyelle.rxpermissions), which no registry serves, on the
 * RxJava 2 of the app. No permission dialog is shown in this process: a request answers true when
 * every permission asked for is already granted to the app, false otherwise.
 */
package com.tbruyelle.rxpermissions;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import io.reactivex.Observable;

public class RxPermissions {
    private static RxPermissions sInstance;

    private final Context context;

    private RxPermissions(Context context) {
        this.context = context;
    }

    public static synchronized RxPermissions getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new RxPermissions(context.getApplicationContext());
        }
        return sInstance;
    }

    public Observable<Boolean> request(String... permissions) {
        return Observable.fromCallable(() -> {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
            return true;
        });
    }
}
