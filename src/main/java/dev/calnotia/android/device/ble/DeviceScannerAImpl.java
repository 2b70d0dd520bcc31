/*
 * Callers pair startScan with stopScan. startScan stores the listener, installs the ranging
 * listener, starts a timer and binds the scan service; stopScan undoes each of these. Ranging
 * results and timer ticks both read mListener, which stopScan sets to null, so callbacks that come
 * late deliver nothing.
 */
package dev.calnotia.android.device.ble;

import android.content.Context;

import com.privilin.sdk.RangingBeaconsListener;
import com.privilin.sdk.ScanServiceStateCallback;
import com.privilin.sdk.locate.BeaconCache;
import com.privilin.sdk.locate.PriviLin;
import com.privilin.sdk.locate.PriviLinManager;
import com.privilin.sdk.locate.SKYRegion;

import dev.calnotia.android.device.Device;
import dev.calnotia.android.device.DeviceListener;
import dev.calnotia.android.device.DeviceScanner;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Scans Bluetooth LE beacons through the PriviLin SDK: once its scan service is bound, it ranges
 * every beacon and hands each ranging result to the listener as Devices. The SDK skips a ranging
 * pass that saw nothing, so a pass of the scanner's own hands the listener an empty list then.
 */
public class DeviceScannerAImpl implements DeviceScanner {

    /**
     * The application context, so the scanner never holds on to an activity.
     */
    private final Context mContext;
    private DeviceListener mListener;
    private Timer mEmptyPassTimer;

    public DeviceScannerAImpl(Context context) {
        mContext = context.getApplicationContext();
    }

    @Override
    public void startScan(DeviceListener listener) {
        mListener = listener;
        final PriviLinManager manager = PriviLinManager.getInstance();
        manager.init(mContext);
        manager.setRangingBeaconsListener(new RangingBeaconsListener() {
            @Override
            public void onRangedBeacons(SKYRegion region, List beacons) {
                List<Device> devices = new ArrayList<>();
                for (Object beacon : beacons) {
                    PriviLin b = (PriviLin) beacon;
                    // The minor is turned into a string to fit Device; major and RSSI pass through
                    // as read.
                    devices.add(new Device(b.getMajor(), String.valueOf(b.getMinor()), b.getRssi()));
                }
                // Read once into a local so that a stopScan on another thread, between the check
                // and the call, cannot leave it null.
                DeviceListener current = mListener;
                if (current != null) {
                    current.onDeviceFound(devices);
                }
            }

            @Override
            public void onRangedBeaconsMultiIDs(SKYRegion region, List multiIdBeacons) {
            }

            @Override
            public void onRangedNearbyBeacons(SKYRegion region, List nearbyBeacons) {
            }
        });
        // Each startScan makes a new Timer, and stopScan cancels only the newest one, so start and
        // stop should alternate.
        mEmptyPassTimer = new Timer();
        // First run after 10 ms, then every 1200 ms, on the timer's own thread rather than the
        // main thread.
        mEmptyPassTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                DeviceListener current = mListener;
                // Only while the SDK's cache holds no beacons, so a listener gets an empty list
                // about every 1.2 s while nothing is in range.
                if (current != null && BeaconCache.getInstance().getBeaconList().isEmpty()) {
                    current.onDeviceFound(new ArrayList<Device>());
                }
            }
        }, 10, 1200);
        manager.startScanService(new ScanServiceStateCallback() {
            @Override
            public void onServiceConnected() {
                // Ranging starts only once the service is connected, with null passed as the
                // region.
                manager.startRangingBeacons(null);
            }

            @Override
            public void onServiceDisconnected() {
                manager.stopRangingBeasons(null);
            }
        });
    }

    @Override
    public void stopScan() {
        // Cleared first, so any ranging result or timer tick already under way finds no listener.
        mListener = null;
        if (mEmptyPassTimer != null) {
            mEmptyPassTimer.cancel();
        }
        PriviLinManager manager = PriviLinManager.getInstance();
        manager.stopRangingBeasons(null);
        manager.stopScanService();
    }
}
