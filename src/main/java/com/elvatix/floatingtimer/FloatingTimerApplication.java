/*
 * Keeps a process-wide count of started activities and turns its crossings of zero into broadcasts
 * for TimerService: the first start sends BROADCAST_OPENED and the last stop sends
 * BROADCAST_CLOSED. isInForeground reads the same count, and prefix builds names under the
 * package. The count is static and reset in onCreate, so it stays right only while every start is
 * matched by a stop.
 */
package com.elvatix.floatingtimer;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.elvatix.floatingtimer.services.TimerService;

/**
 * Counts the app's started activities, so the services can tell whether the app is in the
 * foreground, and tells TimerService when that changes.
 */
public class FloatingTimerApplication extends Application {
    /**
     * Read from the class's own package when the class loads, so prefix follows whatever package
     * this class sits in.
     */
    private static final String PACKAGE_NAME = FloatingTimerApplication.class.getPackage().getName();

    private static int startedActivities = 0;

    /**
     * Builds action and extra keys in the app's namespace: "TIMER" becomes
     * "com.elvatix.floatingtimer.TIMER".
     */
    public static String prefix(String name) {
        return PACKAGE_NAME + "." + name;
    }

    public static boolean isInForeground() {
        return startedActivities > 0;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        startedActivities = 0;

        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                // Post-increment compares the old value, so only the step from 0 to 1 broadcasts;
                // a second activity starting while one is already started, 1 to 2, stays silent.
                if (startedActivities++ == 0)
                    sendBroadcast(new Intent(TimerService.BROADCAST_OPENED));
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Pre-decrement compares the new value, so only the step from 1 to 0 broadcasts; 2
                // to 1 stays silent.
                if (--startedActivities == 0)
                    sendBroadcast(new Intent(TimerService.BROADCAST_CLOSED));
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }
            @Override
            public void onActivityResumed(Activity activity) { }
            @Override
            public void onActivityPaused(Activity activity) { }
            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
            @Override
            public void onActivityDestroyed(Activity activity) { }
        });
    }
}
