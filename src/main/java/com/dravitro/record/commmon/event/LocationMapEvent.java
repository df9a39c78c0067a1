/*
 * Event object that wraps one AMapLocation so that receivers of the event get the fix.
 */
package com.dravitro.record.commmon.event;

import com.amap.api.location.AMapLocation;

/**
 * A successful fix, posted by LocationService.
 */
public class LocationMapEvent {
    private AMapLocation aMapLocation;

    /**
     * Stores the reference as given; null is not rejected.
     */
    public LocationMapEvent(AMapLocation aMapLocation) {
        this.aMapLocation = aMapLocation;
    }

    public AMapLocation getaMapLocation() {
        return aMapLocation;
    }
}
