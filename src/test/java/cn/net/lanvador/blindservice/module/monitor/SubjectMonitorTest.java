/*
 * Tests SubjectMonitor's waiting and riding states, Emitter's replaceable timers and Signal's
 * found flags. A TrackListener records each callback by name, in order. Time passes by idling the
 * main looper, which runs timers that fall due. Every monitor test starts from waiting(): page 4,
 * waiting at stop 1003 for bus 2001.
 */
package cn.net.lanvador.blindservice.module.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.net.lanvador.blindservice.data.Bus;
import cn.net.lanvador.blindservice.data.Site;

import dev.calnotia.android.device.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SubjectMonitorTest {

    private final List<String> events = new ArrayList<>();

    private final TrackListener recorder = new TrackListener() {
        @Override public void onWaitingLostSite() {
            events.add("lostSite");
        }

        @Override public void onWaitingBusArrival() {
            events.add("busArrival");
        }

        @Override public void onWaitingBusPast() {
            events.add("busPast");
        }

        @Override public void onRidingStart() {
            events.add("ridingStart");
        }

        @Override public void onRidingBusLost() {
            events.add("busLost");
        }

        @Override public void onRidingArrivalDest() {
            events.add("arrivalDest");
        }
    };

    private static Site site(String minor) {
        Site site = new Site();
        site.setSiteMinor(minor);
        return site;
    }

    /**
     * Stops are major 1 devices. The bus is a single major 2 device with minor 2001, heard or not.
     */
    private static List<Device> stops(String... minors) {
        List<Device> devices = new ArrayList<>();
        for (String minor : minors) {
            devices.add(new Device(1, minor, -60));
        }
        return devices;
    }

    private static List<Device> bus(boolean heard) {
        return heard ? Collections.singletonList(new Device(2, "2001", -60)) : Collections.<Device>emptyList();
    }

    private static void pass(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * The order matters: page, listener, waiting stop, then tracked bus, after which the monitor
     * must be waiting for the bus.
     */
    private SubjectMonitor waiting() {
        SubjectMonitor monitor = SubjectMonitor.instance();
        monitor.toPage(4);
        monitor.addTrackListener(recorder);
        monitor.selectWaitingSite(site("1003"));
        Bus bus = new Bus();
        bus.setBusMinor("2001");
        monitor.trackBus(bus);
        assertTrue(monitor.isWaitingBus());
        return monitor;
    }

    @Test
    public void whileWaitingTheBusArrivesAndPasses() {
        SubjectMonitor monitor = waiting();
        // Bus and stop heard together give an arrival.
        monitor.onDeviceChanged(stops("1003"), bus(true));
        assertEquals(Arrays.asList("busArrival"), events);

        // Gone for less than 45 s and back: no pass, but a new arrival.
        monitor.onDeviceChanged(stops("1003"), bus(false));
        // The bus is back after 44 s, and another 45 s with it present bring no pass. Its return
        // counts as a second arrival.
        pass(44);
        monitor.onDeviceChanged(stops("1003"), bus(true));
        pass(45);
        assertEquals(Arrays.asList("busArrival", "busArrival"), events);

        // Losing the bus for 45 s while the stop is still heard reports that the bus passed.
        monitor.onDeviceChanged(stops("1003"), bus(false));
        pass(45);
        assertEquals(Arrays.asList("busArrival", "busArrival", "busPast"), events);

        // The stop lost with no bus in sight.
        monitor.onDeviceChanged(stops(), bus(false));
        pass(45);
        assertEquals("lostSite", events.get(3));
    }

    @Test
    public void leavingTheStopWithTheBusIsRidingUntilTheDestination() {
        SubjectMonitor monitor = waiting();
        // Losing the stop while the bus is still heard for 45 s means boarding: the state becomes
        // riding with ridingStart.
        monitor.onDeviceChanged(stops("1003"), bus(true));
        monitor.onDeviceChanged(stops(), bus(true));
        pass(45);
        assertTrue(monitor.isRiding());
        assertEquals(Arrays.asList("busArrival", "ridingStart"), events);

        monitor.selectDestSite(site("1005"));
        // Stop 1004 is not the destination and triggers nothing, while 1005 triggers arrivalDest.
        monitor.onDeviceChanged(stops("1004"), bus(true));
        monitor.onDeviceChanged(stops("1005"), bus(true));
        assertEquals("arrivalDest", events.get(2));

        // At the destination the bus leaving is no loss; elsewhere it is, after 45 s.
        monitor.onDeviceChanged(stops("1005"), bus(false));
        pass(45);
        // Away from the destination, losing the bus for 45 s gives exactly one busLost.
        monitor.onDeviceChanged(stops(), bus(true));
        monitor.onDeviceChanged(stops(), bus(false));
        pass(45);
        assertEquals(Arrays.asList("busArrival", "ridingStart", "arrivalDest", "busLost"), events);
    }

    @Test
    public void eachMonitorReplacesThePendingOne() {
        // Only the most recently started timer fires. First, after 45 s only busPast fires, so the
        // waiting-site timer it replaced never does. Then, across 300 s, only lostSite fires,
        // since starting the waiting-site timer last replaced busPast and tooLong.
        List<String> fired = new ArrayList<>();
        Emitter emitter = new Emitter() {
            @Override protected void onTriggerWaitingLostSite() {
                fired.add("lostSite");
            }

            @Override protected void onTriggerWaitingBusPast() {
                fired.add("busPast");
            }

            @Override protected void onSearchTooLong() {
                fired.add("tooLong");
            }
        };
        emitter.startWaitingSiteMonitor();
        emitter.startBusPastMonitor();
        pass(45);
        assertEquals(Arrays.asList("busPast"), fired);

        emitter.startBusPastMonitor();
        emitter.resumeBusPast();
        emitter.startSearchTooLongMonitor();
        emitter.startWaitingSiteMonitor();
        pass(300);
        assertEquals(Arrays.asList("busPast", "lostSite"), fired);
    }

    @Test
    public void signalFlagsFollowTheLastScanWheneverATargetIsSet() {
        // The flags compare the last update's stop and bus sets with the current targets. Setting
        // a target after the update still gives the right flag.
        Signal signal = new Signal();
        signal.update(new HashSet<>(Arrays.asList("1003", "1005")), new HashSet<>(Arrays.asList("2001")));
        signal.setWaitingSite(site("1003"));
        signal.setDestSite(site("1004"));
        Bus bus = new Bus();
        bus.setBusMinor("2001");
        signal.setTrackedBus(bus);
        assertTrue(signal.isWaitingSiteFound());
        assertFalse(signal.isDestSiteFound());
        assertTrue(signal.isBusFound());

        // A new scan flips every flag: the waiting stop and bus are gone, and 1004 is now heard.
        signal.update(new HashSet<>(Arrays.asList("1004")), new HashSet<>());
        assertFalse(signal.isWaitingSiteFound());
        assertTrue(signal.isDestSiteFound());
        assertFalse(signal.isBusFound());
        // Dropping the destination clears its flag even though 1004 is still in the last scan.
        signal.dropDestSite();
        assertFalse(signal.isDestSiteFound());
    }
}
