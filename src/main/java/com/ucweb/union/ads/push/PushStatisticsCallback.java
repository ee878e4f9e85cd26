/*
 * Turns AdHolder statistic callbacks for push ads into PushStatisticEvents, each named after its
 * stage and carrying the given source. Every event is sent through StatisticSender.
 */
package com.ucweb.union.ads.push;

import com.ucweb.union.ads.common.statistic.StatisticSender;
import com.ucweb.union.ads.push.statistic.PushStatisticEvent;
import com.ucweb.union.ads.union.AdHolder;
import com.ucweb.union.base.component.AppContext;
import com.ucweb.union.net.android.NetUtil;

final class PushStatisticsCallback implements AdHolder.StatisticCallback {
    final PushDaemon daemon;

    PushStatisticsCallback(PushDaemon daemon) {
        this.daemon = daemon;
    }

    @Override
    public final void onAdRequest(String source) {
        StatisticSender.send(new PushStatisticEvent("ad_request", source));
    }

    @Override
    public final void onAdSend(String source) {
        StatisticSender.send(new PushStatisticEvent("ad_send", source));
    }

    @Override
    public final void onAdReceive(String source) {
        StatisticSender.send(new PushStatisticEvent("ad_receive", source));
    }

    @Override
    public final void onAdShow(String source) {
        StatisticSender.send(new PushStatisticEvent("ad_show", source));
    }

    @Override
    public final void onUserClick(String source) {
        // Only user_click is sent as immediate and carries the current network state; the other
        // stages use the event defaults.
        PushStatisticEvent event = new PushStatisticEvent("user_click", source);
        event.immediate = true;
        event.addParam("net_state", NetUtil.getNetState(AppContext.context));
        StatisticSender.send(event);
    }
}
