/*
 * Runs repeated location updates through a Gaode client and keeps the newest fix in a static field
 * that any caller can read through getLocation. BaseApp starts and stops it as the first counted
 * activity opens and the last one closes.
 */
package cn.net.lanvador.blindservice.core;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.Log;

import dev.xeam.android.lib.location.CLocation;
import dev.xeam.android.lib.location.CLocationClient;
import dev.xeam.android.lib.location.CLocationException;
import dev.xeam.android.lib.location.CLocationListener;
import dev.xeam.android.lib.location.CLocationOption;
import dev.xeam.android.lib.location.gaode.GaodeLocationClient;

public class LocationMgr {

    private CLocationClient mCLocationClient;

    /**
     * Static, so the last fix outlives stopUpdates and this instance; null until the first
     * success.
     */
    private static CLocation sCachedLocation;

    @Nullable
    public static CLocation getLocation() {
        return sCachedLocation;
    }

    public LocationMgr(Context context) {
        mCLocationClient = new GaodeLocationClient(context);
    }

    public void startUpdates() {
        CLocationOption option = new CLocationOption();
        // Requests one update every 10000 ms.
        option.setLocationInterval(10 * 1000L);
        option.setLocationMode(2);

        mCLocationClient.requestLocationUpdates(option, new CLocationListener() {
            @Override
            public void onLocateStart(CLocationClient locationClient) {

            }

            @Override
            public void onLocateSuccess(CLocationClient locationClient, CLocation cLocation) {
                Log.w("onLocateSuccess", cLocation.toString());
                sCachedLocation = cLocation;
            }

            @Override
            public void onLocateFail(CLocationClient locationClient, CLocationException e) {

            }
        });
    }

    public void stopUpdates() {
        mCLocationClient.shutdown();
    }
}
