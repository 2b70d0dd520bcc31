/*
 * Tests how SubjectMonitor turns raw beacon scans into reports of nearby stops. Sightings are
 * split by major into stops and buses. A stop unheard for longer than DeviceTracker.LOST_LIMIT
 * drops out, and a server reply for stops no longer heard is discarded. The listener is called
 * only when the set of stops changes. Each call is kept in reported as sorted minors, or null when
 * the listener got null. Time moves by idling the main looper or advancing the shadow clock.
 */
package cn.net.lanvador.blindservice.module.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import cn.net.lanvador.blindservice.AppTest;
import cn.net.lanvador.blindservice.data.Data;
import cn.net.lanvador.blindservice.data.Site;
import cn.net.lanvador.blindservice.module.subject.SiteFoundListener;

import dev.calnotia.android.device.Device;

import org.junit.Test;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DeviceTrackingTest extends AppTest {

    private final List<List<String>> reported = new ArrayList<>();

    /**
     * Sorting the minors makes each report comparable regardless of set order.
     */
    private final SiteFoundListener listener = new SiteFoundListener() {
        @Override
        public void onSiteChanged(Data<List<Site>> sites) {
            List<String> minors = null;
            if (sites != null) {
                minors = new ArrayList<>(DeviceUtils.toSiteSet(sites.getContent()));
                minors.sort(null);
            }
            reported.add(minors);
        }

        @Override
        public void onSiteTimeout() {
        }
    };

    /**
     * Reads the arguments in pairs of major and minor, all at rssi -60. For example, devices(1,
     * 1003, 1, 1001) gives two devices of major 1.
     */
    private static List<Device> devices(int... majorMinor) {
        List<Device> devices = new ArrayList<>();
        for (int i = 0; i < majorMinor.length; i += 2) {
            devices.add(new Device(majorMinor[i], String.valueOf(majorMinor[i + 1]), -60));
        }
        return devices;
    }

    /**
     * Puts the singleton monitor on page 1 and attaches the recording listener.
     */
    private SubjectMonitor searching() {
        SubjectMonitor monitor = SubjectMonitor.instance();
        monitor.toPage(1);
        monitor.addSiteFoundListener(listener);
        return monitor;
    }

    /**
     * Feeds one scan and waits up to 3 s for the report count to reach expectedReports. It then
     * waits 300 ms more and checks that the count did not go past it, so an unwanted extra report
     * fails too.
     */
    private void found(SubjectMonitor monitor, int expectedReports, int... majorMinor) {
        monitor.onDeviceFound(devices(majorMinor));
        assertTrue(waitFor(() -> reported.size() >= expectedReports, 3000));
        waitFor(() -> false, 300);
        assertEquals(expectedReports, reported.size());
    }

    @Test
    public void aStopUnheardForMoreThanFifteenSecondsDropsOut() {
        SubjectMonitor monitor = searching();
        found(monitor, 1, 1, 1003, 1, 1001);
        assertEquals(Arrays.asList("1001", "1003"), reported.get(0));

        // After exactly LOST_LIMIT, 1001 still counts, so the scan of 1003 alone brings no report.
        // One more millisecond pushes 1001 past the limit, and the next scan reports only 1003.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(DeviceTracker.LOST_LIMIT));
        found(monitor, 1, 1, 1003);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        found(monitor, 2, 1, 1003);
        assertEquals(Arrays.asList("1003"), reported.get(1));

        // Past the limit with an empty scan, every stop is gone and the report is null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(DeviceTracker.LOST_LIMIT + 1));
        found(monitor, 3);
        assertNull(reported.get(2));
    }

    @Test
    public void aReplyForStopsNoLongerHeardIsDropped() {
        SubjectMonitor monitor = searching();
        found(monitor, 1, 1, 1003);
        // By now 1003 has been unheard for longer than the limit.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(DeviceTracker.LOST_LIMIT + 1));
        // 1001 is heard, then every beacon is gone before 1001's stop is answered.
        monitor.onDeviceFound(devices(1, 1001));
        // The clock jump is posted to the main looper, so it runs after the scan is taken but
        // before its result is handled. The second report is then null, not [1001].
        new Handler(Looper.getMainLooper()).post(() -> ShadowSystemClock.advanceBy(Duration.ofMillis(DeviceTracker.LOST_LIMIT + 1)));
        found(monitor, 2);
        assertNull(reported.get(1));
    }

    @Test
    public void onlyAChangedSetOfStopsIsReported() {
        SubjectMonitor monitor = searching();
        // A bus beacon sharing the stop's minor does not hide the stop.
        found(monitor, 1, 2, 1003, 1, 1003);
        // A beacon the server knows no stop for changes the beacons but not the stops.
        found(monitor, 1, 1, 1003, 1, 9999);
        // A bus beacon is no stop at all.
        found(monitor, 1, 1, 1003, 1, 9999, 2, 2001);
        // Hearing 1001 changes the set of stops, so a second report finally arrives.
        found(monitor, 2, 1, 1003, 1, 9999, 1, 1001);
        assertEquals(Arrays.asList("1001", "1003"), reported.get(1));
    }

    @Test
    public void devicesAreSplitByMajor() {
        // classify appends to the lists it is given, so the 7 already there stays first.
        List<Device> sites = new ArrayList<>(devices(1, 7));
        List<Device> buses = new ArrayList<>();
        // Major 1 goes to sites and major 2 to buses, in input order. The major 3 device lands in
        // neither list.
        DeviceUtils.classify(devices(1, 1, 2, 2, 3, 3, 1, 4), sites, buses);
        assertEquals(Arrays.asList("7", "1", "4"), new ArrayList<>(minors(sites)));
        assertEquals(Arrays.asList("2"), minors(buses));
    }

    private static List<String> minors(List<Device> devices) {
        List<String> minors = new ArrayList<>();
        for (Device device : devices) {
            minors.add(device.getMinor());
        }
        return minors;
    }
}
