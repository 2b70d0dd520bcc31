/*
 * Keeps a time-windowed view of nearby beacon devices and reports it, split into sites and buses,
 * to a SubjectMonitor. Each update merges the scan into per-beacon records holding a last-seen time
 * and drops records unseen for more than LOST_LIMIT. It then classifies the rest by major, logs
 * whether the site and bus minor sets changed, and caches them before passing both lists on. As a
 * result, a device survives short gaps between scans.
 */
package cn.net.lanvador.blindservice.module.monitor;

import android.os.SystemClock;
import android.support.v4.util.ArrayMap;

import cn.net.lanvador.blindservice.util.LessLog;

import dev.calnotia.android.device.Device;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class DeviceTracker {

    public static final String TAG = "DeviceTracker";
    /**
     * How long, in milliseconds of SystemClock.elapsedRealtime, a device may go unseen before it
     * is dropped.
     */
    public static final long LOST_LIMIT = 15000;

    private SubjectMonitor mSubjectMonitor;
    /**
     * Keyed by major and minor, so a stop and a bus sharing a minor keep their own records, and the
     * Device object from the first sighting is kept.
     */
    private ArrayMap<String, DeviceRecord> mDeviceRecords = new ArrayMap<>();
    private Set<String> mCachedSites = new HashSet<>();
    private Set<String> mCachedBuses = new HashSet<>();

    public DeviceTracker(SubjectMonitor subjectMonitor) {
        mSubjectMonitor = subjectMonitor;
        reset();
    }

    public void reset() {
        mDeviceRecords.clear();
        mCachedSites.clear();
        mCachedBuses.clear();
    }

    /**
     * Known devices are only refreshed, never replaced. Example: a device last seen 16,000 ms ago
     * and missing from this scan gives 16000 > 15000 and is removed. Any device in this scan was
     * just refreshed, so it always stays.
     */
    private List<Device> filter(List<Device> devices) {
        for (Device d : devices) {
            String key = d.getMajor() + "_" + d.getMinor();
            if (mDeviceRecords.containsKey(key)) {
                mDeviceRecords.get(key).refresh();
            } else {
                mDeviceRecords.put(key, new DeviceRecord(d));
            }
        }
        // Lost keys are gathered and removed after the loop, so the map is not changed while its
        // entry set is iterated.
        List<String> droppedKeys = new ArrayList<>();
        List<Device> valid = new ArrayList<>();
        for (Map.Entry<String, DeviceRecord> item : mDeviceRecords.entrySet()) {
            if (item.getValue().hasLost()) {
                droppedKeys.add(item.getKey());
            } else {
                valid.add(item.getValue().getDevice());
            }
        }
        mDeviceRecords.removeAll(droppedKeys);
        return valid;
    }

    public void update(List<Device> devices) {
        // An empty scan still returns every record that has not yet timed out.
        devices = filter(devices);
        List<Device> sites = new ArrayList<>();
        List<Device> buses = new ArrayList<>();
        DeviceUtils.classify(devices, sites, buses);

        Set<String> cachedSites = DeviceUtils.toDeviceSet(sites);
        // The change check must run before the cached set is overwritten, since it compares old
        // with new.
        DeviceUtils.inspectChange(TAG, "sitesChanged", mCachedSites, cachedSites);
        mCachedSites.clear();
        mCachedSites.addAll(cachedSites);

        Set<String> cachedBuses = DeviceUtils.toDeviceSet(buses);
        DeviceUtils.inspectChange(TAG, "busesChanged", mCachedBuses, cachedBuses);
        mCachedBuses.clear();
        mCachedBuses.addAll(cachedBuses);

        // Called on every update, even when neither set changed.
        mSubjectMonitor.onDeviceChanged(sites, buses);
    }

    /**
     * Pairs a device with the elapsed-realtime moment it was last seen, which refresh moves
     * forward.
     */
    public static class DeviceRecord {
        private Device mDevice;
        private long mLastFoundTime = 0;

        public DeviceRecord(Device device) {
            mDevice = device;
            mLastFoundTime = SystemClock.elapsedRealtime();
        }

        public void refresh() {
            mLastFoundTime = SystemClock.elapsedRealtime();
        }

        public boolean hasLost() {
            long current = SystemClock.elapsedRealtime();
            long duration = current - mLastFoundTime;
            // The comparison is strict, so a gap of exactly 15,000 ms still counts as present.
            if (duration > LOST_LIMIT) {
                LessLog.e("hasLost", "device = " + mDevice.getMinor() + "; current = " + current + "; last = " + mLastFoundTime + "; delta = " + duration);
                return true;
            }
            return false;
        }

        public Device getDevice() {
            return mDevice;
        }
    }

}
