/*
 * Stand-in for the dev.xeam location library: a source of repeated location updates.
 */
package dev.xeam.android.lib.location;

public interface CLocationClient {

    void requestLocationUpdates(CLocationOption option, CLocationListener listener);

    void shutdown();
}
