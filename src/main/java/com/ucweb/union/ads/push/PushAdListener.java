package com.ucweb.union.ads.push;

import com.ucweb.union.ads.AdError;
import com.ucweb.union.ads.AdListener;
import com.ucweb.union.ads.UnionAd;
import com.ucweb.union.base.event.events.PushCommandEvent;

/**
 * Brings the push ad's load result back into the daemon's step machine: a loaded ad goes to step 3
 * (show), an error to step 4 with arg 2 (reschedule without recording a show).
 */
final class PushAdListener implements AdListener {
    final PushDaemon daemon;

    PushAdListener(PushDaemon daemon) {
        this.daemon = daemon;
    }

    @Override
    public void onAdLoaded(UnionAd ad) {
        // Posted rather than handled here, so the step runs through the daemon's event bus, not
        // inside the ad callback.
        daemon.eventBus.post(new PushCommandEvent(daemon, 3, 0));
    }

    @Override
    public void onAdError(UnionAd ad, AdError error) {
        daemon.eventBus.post(new PushCommandEvent(daemon, 4, 2));
    }

    /**
     * Open, click and close do not move the step machine.
     */
    @Override
    public void onAdOpened(UnionAd ad) {
    }

    @Override
    public void onAdClicked(UnionAd ad) {
    }

    @Override
    public void onAdClosed(UnionAd ad) {
    }
}
