// Stand-in for AMap's location fix: an android.location.Location from the GPS provider plus the
// fields the app reads (every fix is a success: error code 0; city and address when asked for).
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    public static final int GPS_ACCURACY_GOOD = 1;
    public static final int GPS_ACCURACY_BAD = 0;
    String city = "", address = "";

    public AMapLocation(Location l) {
        super(l);
    }

    public int getErrorCode() {
        return 0;
    }

    public String getErrorInfo() {
        return "success";
    }

    public String getCity() {
        return city;
    }

    /** The address line found for the fix ("" without one). */
    public String getLocationDetail() {
        return address;
    }

    /** A GPS fix counts as good unless its accuracy is worse than 100 m. */
    public int getGpsAccuracyStatus() {
        return hasAccuracy() && getAccuracy() > 100 ? GPS_ACCURACY_BAD : GPS_ACCURACY_GOOD;
    }
}
