/*
 * Checks whether the GPS location provider is on, answering false when there is no location
 * service, and opens the system screen for turning location on.
 */
package dev.calnotia.android.kit.util;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

/**
 * System setting checks and the screens that change them.
 */
public class SettingUtils {

    public static boolean isGpsOpen(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public static void toGpsSetting(Context context) {
        // The intent has no FLAG_ACTIVITY_NEW_TASK, so starting it from a non-activity context
        // throws; pass an activity.
        context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }
}
