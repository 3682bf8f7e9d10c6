/*
 * Reads the battery level, scale and charging state from the sticky ACTION_BATTERY_CHANGED intent,
 * fetched again on each call. When no intent comes back, the methods fall back to a scale of 100,
 * a level of 0 and not charging.
 */
package com.garrilix.walk.utils;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

/** The battery's state, read from the system's sticky battery broadcast. */
public class BatteryUtils {
    /**
     * Registering a null receiver registers nothing; it only returns the last sticky broadcast.
     */
    private static Intent state(Context context) {
        return context.getApplicationContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    public static int getMaxLevel(Context context) {
        Intent intent = state(context);
        return intent == null ? 100 : intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
    }

    public static int getCurrentLevel(Context context) {
        Intent intent = state(context);
        return intent == null ? 0 : intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
    }

    public static boolean isCharging(Context context) {
        Intent intent = state(context);
        if (intent == null) return false;
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        // A full battery counts as charging too.
        return status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
    }
}
