/*
 * Stand-in for Facebook's app-events logger, which reports to Facebook's ad-measurement servers
 * and needs a Facebook app id. It only writes each call to the Android log.
 */
package com.facebook.appevents;

import android.content.Context;
import android.util.Log;

public class AppEventsLogger {
    private static final String TAG = "AppEventsLogger";

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public static void activateApp(Context context) {
        Log.i(TAG, "activateApp " + context.getClass().getSimpleName());
    }

    public static void deactivateApp(Context context) {
        Log.i(TAG, "deactivateApp " + context.getClass().getSimpleName());
    }

    /**
     * This only logs, while Facebook's logger uploads events.
     */
    public void logEvent(String eventName) {
        Log.i(TAG, eventName);
    }
}
