/*
 * Keeps a launch count in the shared preferences file named appirater, and shows the rate dialog
 * on every appLaunched() at or past LAUNCHES_UNTIL_PROMPT. Later resets the count to zero, while
 * Rate and No, thanks set the flag that makes appLaunched() return before counting.
 */
package com.sbstrm.appirater;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Stand-in for the Appirater rate-prompt library, which no registry serves. It counts launches
 * and asks for a store rating once the count reaches LAUNCHES_UNTIL_PROMPT, until the user rates
 * or declines.
 */
public final class Appirater {
    public static final int LAUNCHES_UNTIL_PROMPT = 5;
    static final String PREFS_NAME = "appirater";
    static final String KEY_LAUNCH_COUNT = "launch_count";
    static final String KEY_DONT_SHOW_AGAIN = "dont_show_again";

    private Appirater() {
    }

    public static void appLaunched(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        if (prefs.getBoolean(KEY_DONT_SHOW_AGAIN, false)) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        int launchCount = prefs.getInt(KEY_LAUNCH_COUNT, 0) + 1;
        editor.putInt(KEY_LAUNCH_COUNT, launchCount);
        editor.commit();
        if (launchCount >= LAUNCHES_UNTIL_PROMPT) {
            showRateDialog(context, editor);
        }
    }

    /**
     * A null editor means the caller has none; the dialog then takes one of its own.
     */
    public static void showRateDialog(final Context context, SharedPreferences.Editor editor) {
        final SharedPreferences.Editor prefsEditor = (editor != null) ? editor
                : context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        String appName = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();

        new AlertDialog.Builder(context)
                .setTitle("Rate " + appName)
                .setMessage("If you enjoy using " + appName + ", would you mind taking a moment to rate it?")
                .setPositiveButton("Rate", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        prefsEditor.putBoolean(KEY_DONT_SHOW_AGAIN, true);
                        prefsEditor.commit();
                        context.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + context.getPackageName())));
                    }
                })
                .setNeutralButton("Later", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        prefsEditor.putInt(KEY_LAUNCH_COUNT, 0);
                        prefsEditor.commit();
                    }
                })
                .setNegativeButton("No, thanks", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        prefsEditor.putBoolean(KEY_DONT_SHOW_AGAIN, true);
                        prefsEditor.commit();
                    }
                })
                .show();
    }
}
