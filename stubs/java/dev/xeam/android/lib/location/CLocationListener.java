/*
 * Stand-in for the dev.xeam location library: location update callbacks.
 */
package dev.xeam.android.lib.location;

public interface CLocationListener {

    void onLocateStart(CLocationClient locationClient);

    void onLocateSuccess(CLocationClient locationClient, CLocation location);

    void onLocateFail(CLocationClient locationClient, CLocationException e);
}
