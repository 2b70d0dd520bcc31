package dev.calnotia.android.device;

import java.util.List;

/**
 * Receives the devices of each scan result, on the scanner's thread.
 */
public interface DeviceListener {

    void onDeviceFound(List<Device> devices);
}
