package com.ucweb.union.ads.common.daemon;

/**
 * A daemon that DaemonService hands its commands to.
 */
public abstract class AbstractDaemon {
    /**
     * arg is -1 when the starting intent carries no argument.
     */
    protected abstract void onCommand(int command, int arg);
}
