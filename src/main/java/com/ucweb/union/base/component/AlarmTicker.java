package com.ucweb.union.base.component;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.SystemClock;

/**
 * Schedules a PendingIntent with the AlarmManager.
 */
public final class AlarmTicker {
    /**
     * Fires the intent delayMs from now, waking the device.
     */
    public static void schedule(long delayMs, PendingIntent intent) {
        // Needs AppContext.context, which AppState.initialize sets.
        AlarmManager alarmManager = (AlarmManager) AppContext.context.getSystemService(Context.ALARM_SERVICE);
        // Elapsed realtime counts deep sleep and ignores wall-clock changes. set replaces an
        // earlier alarm for an equal PendingIntent.
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + delayMs, intent);
    }
}
