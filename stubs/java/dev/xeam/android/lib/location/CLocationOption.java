/*
 * Stand-in for the dev.xeam location library: how often to locate, and how.
 */
package dev.xeam.android.lib.location;

public class CLocationOption {

    private long mLocationInterval = 2000;
    private int mLocationMode;

    public long getLocationInterval() {
        return mLocationInterval;
    }

    public void setLocationInterval(long locationInterval) {
        mLocationInterval = locationInterval;
    }

    public void setLocationMode(int locationMode) {
        mLocationMode = locationMode;
    }
}
