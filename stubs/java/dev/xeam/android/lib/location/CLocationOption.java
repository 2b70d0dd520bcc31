/*
 * Stand-in for the dev.xeam location library: how often to locate, and how.
 */
package dev.xeam.android.lib.location;

public class CLocationOption {

    private long mLocationInterval = 2000;

    public long getLocationInterval() {
        return mLocationInterval;
    }

    public void setLocationInterval(long locationInterval) {
        mLocationInterval = locationInterval;
    }

    /**
     * Every enabled provider is asked, whatever the mode.
     */
    public void setLocationMode(int locationMode) {
    }
}
