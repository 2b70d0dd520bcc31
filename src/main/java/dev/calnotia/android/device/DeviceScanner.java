package dev.calnotia.android.device;

/**
 * A source of scanned devices.
 */
public interface DeviceScanner {

    void startScan(DeviceListener listener);

    void stopScan();
}
