/*
 * Runs a periodic push-ad cycle. A HANDSHAKE command posts a start event to a private bus, and
 * onEventMainThread drives a step machine: it checks the push key, the last-show interval and
 * connectivity, loads a native ad, shows it as a notification and sets an alarm for the next
 * handshake. nextStep and arg carry the chosen step and its argument between loop passes.
 * adLoaders maps notification ids to holders, so the CLOSE_AD and CANCEL_AD commands sent by a
 * notification's intents act on the right ad.
 */
package com.ucweb.union.ads.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.util.SparseArray;

import com.ucweb.union.ads.AdListener;
import com.ucweb.union.ads.AdRequest;
import com.ucweb.union.ads.AdRequestOption;
import com.ucweb.union.ads.NativeAdAssets;
import com.ucweb.union.ads.common.daemon.AbstractDaemon;
import com.ucweb.union.ads.common.daemon.DaemonService;
import com.ucweb.union.ads.push.model.PushModel;
import com.ucweb.union.ads.union.AdHolder;
import com.ucweb.union.ads.union.internal.AdUnit;
import com.ucweb.union.base.component.AlarmTicker;
import com.ucweb.union.base.component.AppContext;
import com.ucweb.union.base.debug.Logger;
import com.ucweb.union.base.event.EventBus;
import com.ucweb.union.base.event.EventBusBuilder;
import com.ucweb.union.base.event.events.PushCommandEvent;
import com.ucweb.union.base.pattern.InstanceCache;
import com.ucweb.union.base.util.ConfigUtil;
import com.ucweb.union.base.util.StringUtils;
import com.ucweb.union.base.util.VersionUtil;
import com.ucweb.union.net.android.NetUtil;

import java.util.concurrent.atomic.AtomicInteger;

public class PushDaemon extends AbstractDaemon {

    /*
        Daemon commands
     */
    private static final int HANDSHAKE = 100;
    /**
     * Sent by a notification's content intent, with its id as arg. It clicks the stored ad and
     * removes the notification.
     */
    private static final int CLOSE_AD = 101;
    /**
     * Sent by a notification's delete intent when the user dismisses it. It drops the stored ad
     * without a click.
     */
    private static final int CANCEL_AD = 102;

    /*
        Event steps
     */
    private static final int STEP_START = 1;

    /**
     * Private bus on which this daemon is registered and to which it posts its own
     * PushCommandEvents.
     */
    final EventBus eventBus;

    /**
     * -1 means no icon was passed. A positive HANDSHAKE arg replaces it, and the new value is kept
     * for later cycles.
     */
    private int smallIconRes = -1;
    /**
     * Step that the loop in onEventMainThread runs next; 0 ends the loop.
     */
    private int nextStep;

    /**
     * Set at STEP_START and cleared only in step 5. A HANDSHAKE that arrives mid-cycle, including
     * while an ad is loading, is therefore ignored.
     */
    private volatile boolean loading;

    /**
     * Read once at construction. An empty key ends every cycle at step 5 without scheduling
     * another handshake.
     */
    private final String pushKey = ConfigUtil.getString(AppContext.context, "push_key");
    private final NotificationManager notificationManager;

    /**
     * Holder of the ad being loaded or shown in the current cycle. Step 5 clears it, while
     * adLoaders keeps a holder that was shown.
     */
    private AdHolder adLoader;
    /**
     * Maps notification id to holder. Step 3 fills it, and CLOSE_AD or CANCEL_AD empties it.
     */
    private final SparseArray<AdHolder> adLoaders;
    private final AdListener adListener = new PushAdListener(this);
    /**
     * Static, so ids stay unique across daemon instances. Each id is also the PendingIntent
     * request code, which keeps the intents of different notifications apart; ids start at 1, as
     * the handshake alarm's request code is 0.
     */
    private static final AtomicInteger nextNotificationId = new AtomicInteger(1);
    private final AdHolder.StatisticCallback statisticCallback = new PushStatisticsCallback(this);

    public PushDaemon() {
        EventBusBuilder builder = EventBus.builder();
        builder.sendNoSubscriberEvent = false;
        eventBus = builder.build();
        // Registered in the constructor, before any command can post STEP_START, so the start
        // event has this subscriber.
        eventBus.register(this);

        notificationManager = (NotificationManager) AppContext.context.getSystemService(Context.NOTIFICATION_SERVICE);

        adLoaders = new SparseArray<AdHolder>();
    }

    @Override
    protected final void onCommand(int command, int arg) {
        switch (command) {
            case HANDSHAKE:
                if (!loading) {
                    // Below API 11 the handshake returns before posting anything, so loading stays
                    // false and no cycle or alarm starts.
                    if (!VersionUtil.isAtLeast(Build.VERSION_CODES.HONEYCOMB)) {
                        Log.w("Push", "Push is disabled under android api level 11");
                        return;
                    }

                    // A non-positive arg keeps the earlier icon, so later handshakes can pass 0.
                    if (arg > 0) smallIconRes = arg;

                    eventBus.post(new PushCommandEvent(this, STEP_START, 0));
                }
                break;
            case CLOSE_AD: {
                // The holder may already be gone; the notification is cancelled either way.
                if (adLoaders.indexOfKey(arg) >= 0) {
                    adLoaders.get(arg).performClick();
                    adLoaders.delete(arg);
                }
                notificationManager.cancel(arg);
                break;
            }
            case CANCEL_AD:
                adLoaders.delete(arg);
                break;
        }
    }

    public void onEventMainThread(PushCommandEvent event) {
        if (event == null || !event.matches(PushDaemon.this)) return;

        // arg starts as the event's arg and each step rewrites it. The loop stops once a step sets
        // arg to 1 or leaves nextStep at 0.
        nextStep = event.step;

        int arg = event.arg;
        // Example: with a key set and the last show two hours ago, STEP_START picks step 4 with
        // arg 2. Step 4 sets the alarm without recording a time and picks step 5. Step 5 resets
        // the state and leaves nextStep at 0, which ends the loop.
        do {
            final int step = nextStep;
            // Cleared first, so a step that sets no next step ends the loop.
            nextStep = 0;

            switch (step) {
                case STEP_START: {
                    loading = true;

                    final long timeStamp = System.currentTimeMillis();
                    // A stored value of 0 means no show has been recorded yet, and the interval
                    // check is skipped.
                    final long last = InstanceCache.getInstance(PushModel.class).getPreferences()
                        .getLong("Key#L^S*T", 0L);

                    // arg 2 in these branches tells step 4 not to record a show time; only arg 0
                    // records one.
                    if (StringUtils.isEmpty(pushKey)) {
                        nextStep = 5;
                        arg = 2;
                        break;
                    } else if (last > 0 && Math.abs(timeStamp - last) < 21600000L) {
                        // within interval limit
                        nextStep = 4;
                        // 21600000 ms is six hours. Because of Math.abs, a stored time up to six
                        // hours in the future also counts as too recent.
                        arg = 2;
                        break;
                    } else {
                        // Without a connection the cycle ends but the alarm is still set, so the
                        // checks repeat an hour later.
                        if (!NetUtil.isConnected(AppContext.context)) {
                            nextStep = 4;
                            arg = 2; // reschedule without updating the last show time
                            break;
                        }
                    }

                    nextStep = 2;
                    arg = 0;
                    break;
                }
                case 2: {
                    Logger.d("Push", "Start to fetch push ad");

                    final AdRequest adRequest = AdRequest.newBuilder()
                        .pub(pushKey)
                        .withOption(AdRequestOption.newNativeBuilder().requestExtraResource(
                            false).build())
                        .build();

                    // The same holder goes to adLoader, so step 3 can read its adUnit and show it.
                    final AdHolder holder = adLoader = new AdHolder(AppContext.context);
                    holder.setAdListener(adListener);
                    holder.statisticCallback = statisticCallback;
                    holder.loadAd(adRequest);

                    // arg 1 stops the loop with loading still true, and the cycle stays open until
                    // a later event continues it. No step in this loop picks 3, so the
                    // notification step runs only when an event names it.
                    arg = 1;
                    break;
                }

                // Uses the adLoader from step 2. The next id keys both the notification and the
                // holder's entry in adLoaders.
                case 3: {
                    // show advertiser ad notification
                    final AdUnit adUnit = adLoader.adUnit;

                    final int id = nextNotificationId.getAndIncrement();
                    adLoaders.put(id, adLoader);

                    final Notification.Builder builder =
                            new Notification.Builder(AppContext.context);
                    builder.setContentTitle(adUnit.headline);
                    builder.setContentText(adUnit.body);
                    builder.setTicker(adUnit.body);

                    // setPriority exists only from API 16.
                    if (VersionUtil.isAtLeast(Build.VERSION_CODES.JELLY_BEAN)) {
                        builder.setPriority(Notification.PRIORITY_DEFAULT);
                    }

                    builder.setOngoing(false);
                    builder.setDefaults(
                        Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS);

                    int smallIconId;
                    // The icon is the resource passed with HANDSHAKE, else the app icon, else the
                    // system default app icon.
                    if (smallIconRes > 0) {
                        smallIconId = smallIconRes;
                    } else {
                        ApplicationInfo ai = AppContext.context.getApplicationInfo();
                        if (ai == null || ai.icon <= 0) {
                            smallIconId = android.R.drawable.sym_def_app_icon;
                        } else {
                            smallIconId = ai.icon;
                        }
                    }
                    builder.setSmallIcon(smallIconId);

                    final NativeAdAssets.Image image = adUnit.coverImage;
                    // A large icon is set only when the cover image yields a BitmapDrawable;
                    // otherwise the notification has none.
                    if (image != null) {
                        Drawable drawable = image.getDrawable();
                        if (drawable != null && drawable instanceof BitmapDrawable) {
                            builder.setLargeIcon(((BitmapDrawable) drawable).getBitmap());
                        }
                    }

                    // Dismissing the notification sends CANCEL_AD with this id to the daemon
                    // through DaemonService.
                    Intent deleteIntent = new Intent(AppContext.context, DaemonService.class);
                    deleteIntent.putExtra(
                        "DAEMON_CLASS_NAME", PushDaemon.class.getName());
                    deleteIntent.putExtra("DAEMON_DAEMON_COMMAND_ARG", id);
                    deleteIntent.putExtra("DAEMON_SERVICE_COMMAND",
                        2001);
                    deleteIntent.putExtra("DAEMON_DAEMON_COMMAND", CANCEL_AD);
                    // With flags 0, a matching PendingIntent is reused as it is. The
                    // per-notification request code keeps different notifications' intents apart.
                    final PendingIntent deletePendingIntent =
                            PendingIntent.getService(AppContext.context, id, deleteIntent, 0);
                    builder.setDeleteIntent(deletePendingIntent);

                    Intent intent = new Intent(AppContext.context, DaemonService.class);
                    intent.putExtra("DAEMON_CLASS_NAME", PushDaemon.class.getName());
                    intent.putExtra("DAEMON_DAEMON_COMMAND_ARG", id);
                    intent.putExtra("DAEMON_SERVICE_COMMAND",
                            2001);
                    intent.putExtra("DAEMON_DAEMON_COMMAND", CLOSE_AD);
                    // FLAG_ONE_SHOT lets the click intent fire once. FLAG_UPDATE_CURRENT writes
                    // the fresh extras into any matching intent.
                    final PendingIntent pi = PendingIntent.getService(AppContext.context, id,
                        intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
                    builder.setContentIntent(pi);

                    final Notification n;
                    // build() exists only from API 16; older versions use getNotification().
                    if (VersionUtil.isAtLeast(Build.VERSION_CODES.JELLY_BEAN)) {
                        n = builder.build();
                    } else {
                        n = builder.getNotification();
                    }
                    notificationManager.notify(id, n);
                    // show() on the holder follows notify, so the ad counts as shown only once its
                    // notification is posted.
                    adLoader.show();

                    Logger.d("Push", "Show push ad notification[%d]", id);

                    // arg 0 makes step 4 record this show time.
                    nextStep = 4;
                    arg = 0;
                    break;
                }
                case 4: {
                    final PushModel model = InstanceCache.getInstance(PushModel.class);

                    // Only arg 0, which follows a shown notification, stores the time. arg 2 from
                    // STEP_START skips it, so a skipped cycle does not push the interval back.
                    switch (arg) {
                        case 0:
                            // just after show, record the last show time.
                            final long timeStamp = System.currentTimeMillis();
                            model.getPreferences().edit().putLong("Key#L^S*T", timeStamp)
                                .commit();
                            break;
                    }

                    Intent intent = new Intent(AppContext.context, DaemonService.class);
                    intent.putExtra(
                        "DAEMON_CLASS_NAME", PushDaemon.class.getName());
                    intent.putExtra("DAEMON_SERVICE_COMMAND",
                        2001);
                    intent.putExtra("DAEMON_DAEMON_COMMAND", HANDSHAKE);
                    // Request code 0 with FLAG_UPDATE_CURRENT reuses the same handshake
                    // PendingIntent each cycle. 3600000 ms is one hour.
                    PendingIntent pi = PendingIntent.getService(
                        AppContext.context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    AlarmTicker.schedule(3600000L, pi);

                    nextStep = 5;
                    break;
                }
                case 5:
                    // Ends the cycle and accepts handshakes again. The current holder is dropped
                    // here, but a shown one stays in adLoaders.
                    loading = false;
                    adLoader = null;
                    break;
            }
        }
        while (arg != 1 && nextStep != 0);
    }
}
