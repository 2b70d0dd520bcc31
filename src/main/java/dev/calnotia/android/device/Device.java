package dev.calnotia.android.device;

/**
 * One beacon as a scan saw it: its major (the kind of thing it stands on), its minor (which one)
 * and the signal strength.
 */
public class Device {

    private final int mMajor;
    private final String mMinor;
    private final int mRssi;

    public Device(int major, String minor, int rssi) {
        mMajor = major;
        mMinor = minor;
        mRssi = rssi;
    }

    public int getMajor() {
        return mMajor;
    }

    public String getMinor() {
        return mMinor;
    }

    public int getRssi() {
        return mRssi;
    }

    @Override
    public String toString() {
        return "Device{" + mMajor + "_" + mMinor + ", rssi=" + mRssi + '}';
    }
}
