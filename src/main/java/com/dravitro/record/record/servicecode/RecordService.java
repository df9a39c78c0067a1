package com.dravitro.record.record.servicecode;

import com.amap.api.maps.model.LatLng;

public interface RecordService {
    /**
     * Records one fix with its address details.
     */
    void recordSport(LatLng latLng, String locationDetail);
}
