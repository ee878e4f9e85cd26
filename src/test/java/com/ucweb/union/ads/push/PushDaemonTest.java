/*
 * Runs PushDaemon inside DaemonService under Robolectric, starting it with a handshake intent that
 * names the daemon class and its commands. With a push key in the app meta-data, the first
 * handshake fetches an ad from the stub and posts a notification. It also stores a positive time
 * value, schedules the next wake-up one hour ahead and fires the impression beacon. Tapping the
 * notification opens the click URL and removes it, and a repeated handshake makes no second slot
 * request. Five statistic lines follow in a fixed order. Without the key, nothing is fetched or
 * posted.
 */
package com.ucweb.union.ads.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.ucweb.union.AdTests;
import com.ucweb.union.Waits;
import com.ucweb.union.ads.common.daemon.DaemonService;
import com.ucweb.union.ads.common.statistic.StatisticServiceTest;
import com.ucweb.union.ads.push.model.PushModel;
import com.ucweb.union.base.pattern.InstanceCache;
import com.ucweb.union.stubs.AdServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushDaemonTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private AdServer server;
    private DaemonService service;
    private ShadowNotificationManager notifications;

    @Before
    public void start() throws Exception {
        server = AdTests.start();
        // setupService creates the service and runs its onCreate, so onStartCommand can be called
        // on it directly.
        service = Robolectric.setupService(DaemonService.class);
        notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * The extras tell DaemonService which daemon class to run and which service and daemon
     * commands to pass; the same daemon command (100) reappears in the alarm intent checked below.
     */
    private void handshake() {
        // Flags 0 and start id 1; the notification tap below is delivered with start id 2.
        service.onStartCommand(new Intent(app, DaemonService.class)
                .putExtra("DAEMON_CLASS_NAME", PushDaemon.class.getName())
                .putExtra("DAEMON_SERVICE_COMMAND", 2001)
                .putExtra("DAEMON_DAEMON_COMMAND", 100), 0, 1);
    }

    @Test
    public void handshakePostsTheAdAndATapClicksIt() {
        // The push key must be set before the handshake; withoutPushKeyNothingIsPushed shows that
        // without it no slot request is made.
        AdTests.setMetaData("push_key", "push-pub");
        handshake();
        Waits.until(() -> notifications.size() == 1);
        Notification notification = notifications.getAllNotifications().get(0);
        assertEquals("Teal Weather", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Forecasts by the hour", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The push model's preferences hold a positive long under this key once an ad has been
        // pushed.
        assertTrue(InstanceCache.getInstance(PushModel.class).getPreferences().getLong("Key#L^S*T", 0) > 0);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        // The next alarm is 3600000 ms, one hour, past the current elapsed time. Exact equality
        // relies on the simulated clock not advancing between scheduling and this read.
        assertEquals(SystemClock.elapsedRealtime() + 3600000L, alarm.triggerAtTime);
        assertEquals(100, shadowOf(alarm.operation).getSavedIntent().getIntExtra("DAEMON_DAEMON_COMMAND", 0));
        Waits.until(() -> server.beaconHits("5001") == 1);

        // The tap intent is taken from the notification's content PendingIntent and fed back to
        // the same service, as the system would deliver it.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        service.onStartCommand(tap, 0, 2);
        assertEquals(server.url("/click/5001"), shadowOf(app).getNextStartedActivity().getDataString());
        assertEquals(0, notifications.size());

        handshake();
        // Idling the main looper runs any work the handshake posted, so the zero counts below are
        // final rather than early.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(0, notifications.size());
        // Still one slot request, so the second handshake within the hour reuses nothing from the
        // network.
        assertEquals(1, server.slotRequests.get());

        Waits.until(() -> StatisticServiceTest.lines().size() == 5);
        List<String> lines = StatisticServiceTest.lines();
        String[] names = {"ad_request", "ad_send", "ad_receive", "ad_show", "user_click"};
        for (int i = 0; i < names.length; i++) {
            // Each line starts with the push channel and the expected event name in this order,
            // and pub is null in every one.
            assertTrue(lines.get(i), lines.get(i).startsWith("channel=EVCorePush\tname=" + names[i] + "\tpub=null\tsource="));
        }
        // Only the click line is also checked for its trailing source and network state fields.
        assertTrue(lines.get(4).endsWith("\tsource=push\tnet_state=mobile"));
    }

    @Test
    public void withoutPushKeyNothingIsPushed() {
        handshake();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(0, notifications.size());
        assertEquals(0, server.slotRequests.get());
    }
}
