package com.flurry.android;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Flurry analytics SDK, which no registry serves. It sends nothing anywhere: it
 * only logs the start and end of each session while logging is on.
 */
public final class FlurryAgent {
    private static final String TAG = "FlurryAgent";
    private static boolean logEnabled = true;

    private FlurryAgent() {
    }

    public static void onStartSession(Context context, String apiKey) {
        if (logEnabled) {
            Log.i(TAG, "session start: " + context.getClass().getName());
        }
    }

    public static void onEndSession(Context context) {
        if (logEnabled) {
            Log.i(TAG, "session end: " + context.getClass().getName());
        }
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }
}
