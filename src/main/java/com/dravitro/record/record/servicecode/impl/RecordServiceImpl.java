package com.dravitro.record.record.servicecode.impl;

import android.content.Context;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.dravitro.record.commmon.utils.LogUtils;
import com.dravitro.record.record.servicecode.RecordService;

/**
 * Sums the distance between the fixes the service records and logs it.
 */
public class RecordServiceImpl implements RecordService {
    private LatLng mLastLatLng;
    private double mDistance;

    public RecordServiceImpl(Context context) {
    }

    @Override
    public void recordSport(LatLng latLng, String locationDetail) {
        if (mLastLatLng != null)
            mDistance += AMapUtils.calculateLineDistance(mLastLatLng, latLng);
        mLastLatLng = latLng;
        LogUtils.i("RecordService", "距离=" + mDistance + " " + locationDetail);
    }
}
