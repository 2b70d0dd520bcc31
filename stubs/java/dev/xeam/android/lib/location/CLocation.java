/*
 * Stand-in for the dev.xeam location library (not available here): one position fix.
 */
package dev.xeam.android.lib.location;

public class CLocation {

    public double latitude;
    public double longitude;

    public CLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        return "CLocation{" + latitude + "," + longitude + '}';
    }
}
