package com.dravitro.record.record;

import com.amap.api.maps.model.LatLng;

/**
 * Kalman filter for track points: each new point is pulled toward the last one, the gain
 * following the filter's error estimate. Intensity is the number of passes per point.
 */
public class PathSmoothTool {
    private static final double Q = 4;//过程噪声
    private static final double R = 1;//测量噪声
    private int mIntensity = 3;
    private double mP = R;//估计误差

    public void setIntensity(int intensity) {
        this.mIntensity = intensity;
    }

    public LatLng kalmanFilterPoint(LatLng lastLoc, LatLng curLoc) {
        if (lastLoc == null || curLoc == null)
            return curLoc;
        LatLng point = curLoc;
        for (int i = 0; i < mIntensity; i++) {
            mP += Q;
            double k = mP / (mP + R);
            point = new LatLng(lastLoc.latitude + k * (point.latitude - lastLoc.latitude),
                    lastLoc.longitude + k * (point.longitude - lastLoc.longitude));
            mP = (1 - k) * mP;
        }
        return point;
    }
}
