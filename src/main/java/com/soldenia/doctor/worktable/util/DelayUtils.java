/*
 * The static map TASKS tracks the running instance for each key, and one main-thread Handler
 * drives every tick. A countdown lasts until its last tick, until creatFactory is called again for
 * its key, or until clear(). Each instance keeps its own count, start time and listener.
 */
package com.soldenia.doctor.worktable.util;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * Countdowns on the main thread, one per key: creatFactory(key).bindTaskTime(seconds)
 * .bindListener(listener).start() calls the listener at once and then every second with the
 * whole time, the seconds gone and the milliseconds since the start, until the time is up.
 * Starting a key again replaces its countdown; clear() stops them all.
 */
public class DelayUtils {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static final Map<String, DelayUtils> TASKS = new HashMap<>();

    public interface Delay {
        void delay(long taskTime, long lastTime, long usedTime);
    }

    private final String key;
    private long taskTime;
    private Delay listener;
    private long lastTime;
    private long startedAt;
    /**
     * After each call the tick counts lastTime up by one. Example: with taskTime 3 the listener
     * gets 0, 1, 2 and 3, four calls over about three seconds, and the key leaves TASKS after the
     * call with 3. A taskTime of 0 or less gives exactly one call.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                // usedTime comes from uptimeMillis, so it shows the real time gone even when posts
                // run late, but it does not count deep sleep.
                listener.delay(taskTime, lastTime, SystemClock.uptimeMillis() - startedAt);
            }
            if (lastTime < taskTime) {
                lastTime++;
                HANDLER.postDelayed(this, 1000L);
            } else {
                TASKS.remove(key);
            }
        }
    };

    private DelayUtils(String key) {
        this.key = key;
    }

    public static DelayUtils creatFactory(String key) {
        // Cancels the pending tick of the key's earlier countdown, so that countdown stops before
        // the new one is built.
        DelayUtils old = TASKS.remove(key);
        if (old != null) {
            HANDLER.removeCallbacks(old.tick);
        }
        return new DelayUtils(key);
    }

    public DelayUtils bindTaskTime(long taskTime) {
        this.taskTime = taskTime;
        return this;
    }

    public DelayUtils bindListener(Delay listener) {
        this.listener = listener;
        return this;
    }

    public void start() {
        TASKS.put(key, this);
        // Taken just before the first post, so the first call reports close to 0 ms.
        startedAt = SystemClock.uptimeMillis();
        HANDLER.post(tick);
    }

    public static void clear() {
        for (DelayUtils task : TASKS.values()) {
            HANDLER.removeCallbacks(task.tick);
        }
        TASKS.clear();
    }
}
