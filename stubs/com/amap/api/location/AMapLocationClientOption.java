// Stand-in for AMap's location options: the client honours interval, onceLocation and needAddress;
// the other settings tune AMap's own engine and are taken without effect.
package com.amap.api.location;

/**
 * Each enum here has one constant, while AMap's have more, such as the Battery_Saving and
 * Device_Sensors modes.
 */
public class AMapLocationClientOption {
    public enum AMapLocationMode {Hight_Accuracy}

    public enum AMapLocationProtocol {HTTP}

    public enum AMapLocationPurpose {Sport}

    public enum GeoLanguage {ZH}

    long interval = 2000;
    boolean onceLocation, needAddress = true;

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
    }

    public void setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public void setLocationMode(AMapLocationMode mode) {
    }

    public void setGpsFirst(boolean gpsFirst) {
    }

    public void setHttpTimeOut(long timeOut) {
    }

    public void setOnceLocationLatest(boolean latest) {
    }

    public static void setLocationProtocol(AMapLocationProtocol protocol) {
    }

    public void setLocationPurpose(AMapLocationPurpose purpose) {
    }

    public void setSensorEnable(boolean enable) {
    }

    public void setLocationCacheEnable(boolean enable) {
    }

    public void setGeoLanguage(GeoLanguage language) {
    }
}
