// Stand-in for AMap's location fix: an android.location.Location from the GPS provider plus the
// fields the app reads (error code 0 on a fix, city and address when the option asks for them).
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    public static final int GPS_ACCURACY_GOOD = 1;
    public static final int GPS_ACCURACY_BAD = 0;
    int errorCode;
    String city = "", address = "";

    public AMapLocation(Location l) {
        super(l);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorCode == 0 ? "success" : "error " + errorCode;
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
