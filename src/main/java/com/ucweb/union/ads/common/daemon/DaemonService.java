/*
 * Passes a started intent whose DAEMON_SERVICE_COMMAND is 2001 to the AbstractDaemon named by
 * DAEMON_CLASS_NAME, along with that daemon's command and argument. Any other intent, including a
 * null one, is ignored.
 */
package com.ucweb.union.ads.common.daemon;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.ucweb.union.base.debug.Assert;
import com.ucweb.union.base.pattern.InstanceCache;

/**
 * Hands a daemon command (DAEMON_SERVICE_COMMAND 2001) to the daemon named by DAEMON_CLASS_NAME,
 * with DAEMON_DAEMON_COMMAND and DAEMON_DAEMON_COMMAND_ARG (-1 when the intent has none).
 */
public class DaemonService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getIntExtra("DAEMON_SERVICE_COMMAND", 0) == 2001) {
            try {
                // A missing or unknown class name, or a class that is not an AbstractDaemon,
                // throws here and lands in the catch.
                Class<?> type = Class.forName(intent.getStringExtra("DAEMON_CLASS_NAME"));
                AbstractDaemon daemon = (AbstractDaemon) InstanceCache.getInstance(type);
                daemon.onCommand(intent.getIntExtra("DAEMON_DAEMON_COMMAND", 0), intent.getIntExtra("DAEMON_DAEMON_COMMAND_ARG", -1));
            } catch (Exception e) {
                Assert.fail(e);
            }
        }
        // With START_NOT_STICKY, Android does not recreate the service after killing it unless
        // start intents are pending.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
