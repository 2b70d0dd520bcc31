/*
 * Stand-in for the dev.xeam library's Gaode (AMap) location client, which is not available here:
 * it hands on to Android's LocationManager, asking every enabled provider for updates at the
 * option's interval.
 */
package dev.xeam.android.lib.location.gaode;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import dev.xeam.android.lib.location.CLocation;
import dev.xeam.android.lib.location.CLocationClient;
import dev.xeam.android.lib.location.CLocationException;
import dev.xeam.android.lib.location.CLocationListener;
import dev.xeam.android.lib.location.CLocationOption;

public class GaodeLocationClient implements CLocationClient {

    private final LocationManager mLocationManager;
    private LocationListener mLocationListener;

    public GaodeLocationClient(Context context) {
        mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    @SuppressLint("MissingPermission")
    @Override
    public void requestLocationUpdates(CLocationOption option, final CLocationListener listener) {
        // Dropping the previous listener first means only the latest request's updates arrive.
        shutdown();
        listener.onLocateStart(this);
        mLocationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.onLocateSuccess(GaodeLocationClient.this, new CLocation(location.getLatitude(), location.getLongitude()));
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        try {
            // Only providers enabled at this call are asked. With none enabled, nothing follows
            // onLocateStart: no fix and no failure.
            for (String provider : mLocationManager.getProviders(true)) {
                mLocationManager.requestLocationUpdates(provider, option.getLocationInterval(), 0, mLocationListener, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            listener.onLocateFail(this, new CLocationException(e.getMessage()));
        }
    }

    @Override
    public void shutdown() {
        if (mLocationListener != null) {
            mLocationManager.removeUpdates(mLocationListener);
            mLocationListener = null;
        }
    }
}
