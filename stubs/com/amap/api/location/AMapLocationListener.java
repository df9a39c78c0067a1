// Stand-in for AMap's location listener (com.amap.api.location, AMap location SDK): called with each fix.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
