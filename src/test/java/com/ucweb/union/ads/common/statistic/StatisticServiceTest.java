/*
 * Robolectric tests of StatisticService: one feeds StatisticsAdListener and EventReporter events
 * and reads back the service's tab-separated log lines, the other calls chooseFile on files it
 * makes. Helpers read every log file, find a line by its name field and pull one key=value field
 * out of a line.
 */
package com.ucweb.union.ads.common.statistic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ucweb.union.Waits;
import com.ucweb.union.ads.mediation.internal.advertiser.AdvertiserAd;
import com.ucweb.union.ads.mediation.internal.statistics.EventReporter;
import com.ucweb.union.ads.mediation.internal.statistics.StatisticsAdListener;
import com.ucweb.union.base.app.AppState;
import com.ucweb.union.base.pattern.InstanceCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StatisticServiceTest {
    @Before
    public void start() {
        InstanceCache.clearAll();
        AppState.initialize(RuntimeEnvironment.getApplication());
    }

    /** Every line of the service's log files, by file name. */
    public static List<String> lines() {
        List<String> lines = new ArrayList<>();
        // A missing directory gives null from listFiles and so an empty list.
        File[] files = new File(RuntimeEnvironment.getApplication().getFilesDir(), StatisticService.DIRECTORY).listFiles();
        if (files != null) {
            // Sorting by path puts the files, and so their lines, in name order.
            Arrays.sort(files);
            for (File file : files) {
                try {
                    lines.addAll(Files.readAllLines(file.toPath()));
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            }
        }
        return lines;
    }

    private static String line(List<String> lines, String name) {
        for (String line : lines) {
            // Tabs on both sides match the whole name field, so a name can't match a longer one,
            // and the name field must be neither first nor last.
            if (line.contains("\tname=" + name + "\t")) return line;
        }
        throw new AssertionError("no " + name + " in " + lines);
    }

    private static String param(String line, String key) {
        for (String field : line.split("\t")) {
            // Matching key plus "=" keeps "log" from matching "log_id=", and the value is
            // everything after that "="; an absent key gives null.
            if (field.startsWith(key + "=")) return field.substring(key.length() + 1);
        }
        return null;
    }

    @Test
    public void adEventsBecomeLinesOfTheLogFile() {
        StatisticsAdListener listener = new StatisticsAdListener(null);
        listener.pub = "p1";
        listener.source = "union";
        AdvertiserAd ad = () -> "test";
        listener.onAdLoaded(ad);
        EventReporter.reportErrorEvent("ad_error", "p1", "union", -104);
        // Two events have been raised, yet the test expects no line on disk at this point.
        assertTrue(lines().isEmpty());
        listener.onAdOpened(ad);
        listener.onAdClicked(ad);
        // The test expects the four events as ad_receive, ad_error, ad_show and user_click lines.
        Waits.until(() -> lines().size() == 4);

        List<String> lines = lines();
        String receive = line(lines, "ad_receive");
        assertTrue(receive.startsWith("channel=EVCoreBusinessMediation\tname=ad_receive\tpub=p1\tsource=union\tlog_id="));
        // Receive lines carry no net_state field while click lines do.
        assertNull(param(receive, "net_state"));
        assertEquals("channel=EVCoreProductMediation\tname=ad_error\tpub=p1\tsource=union\terror_code=-104", line(lines, "ad_error"));
        String click = line(lines, "user_click");
        assertEquals("mobile", param(click, "net_state"));
        String show = line(lines, "ad_show");
        // Each event gets its own log_id.
        assertNotEquals(param(show, "log_id"), param(click, "log_id"));
        assertNotEquals(param(show, "log_id"), param(receive, "log_id"));
    }

    @Test
    public void writingGoesOnWithTheNewestFileUnderTheLimit() throws Exception {
        StatisticService service = InstanceCache.getInstance(StatisticService.class);
        File directory = Files.createTempDirectory("stat").toFile();
        File full = new File(directory, "stat-full");
        // One byte over SIZE_LIMIT, so chooseFile must skip this file.
        Files.write(full.toPath(), new byte[(int) StatisticService.SIZE_LIMIT + 1]);
        File older = new File(directory, "stat-older");
        older.createNewFile();
        // older is dated far in the past while newer keeps the current time, so newer is the
        // newest file under the limit.
        older.setLastModified(1000);
        File newer = new File(directory, "stat-newer");
        newer.createNewFile();
        assertEquals(newer, service.chooseFile(new File[] {older, full, newer}));
        // A full file alone, or no array at all, leaves nothing to choose: null.
        assertNull(service.chooseFile(new File[] {full}));
        assertNull(service.chooseFile(null));
    }
}
