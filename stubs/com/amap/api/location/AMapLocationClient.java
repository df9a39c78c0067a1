// Stand-in for AMap's location client: takes its fixes from Android's LocationManager GPS provider
// on the main looper (under Robolectric: ShadowLocationManager.simulateLocation) and hands each on
// as an AMapLocation; the city and address come from android.location.Geocoder when present.
// The option's interval is the provider's minimum time between fixes (judged by the fixes'
// elapsedRealtimeNanos, so simulated fixes need it set that far apart).
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class AMapLocationClient {
    private final Context context;
    private final LocationManager manager;
    private final List<AMapLocationListener> listeners = new ArrayList<>();
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private final LocationListener gps = this::onFix;

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        listeners.remove(listener);
    }

    public void startLocation() {
        manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, option.interval, 0, gps, Looper.getMainLooper());
    }

    public void stopLocation() {
        manager.removeUpdates(gps);
    }

    public void onDestroy() {
        stopLocation();
        listeners.clear();
    }

    private void onFix(Location fix) {
        if (option.onceLocation) stopLocation();
        AMapLocation location = new AMapLocation(fix);
        if (option.needAddress && Geocoder.isPresent()) {
            try {
                List<Address> found = new Geocoder(context).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
                if (found != null && !found.isEmpty()) {
                    Address a = found.get(0);
                    location.city = a.getLocality() == null ? "" : a.getLocality();
                    location.address = a.getMaxAddressLineIndex() < 0 ? "" : a.getAddressLine(0);
                }
            } catch (Exception e) {
                // no address: city and address stay empty
            }
        }
        for (AMapLocationListener l : new ArrayList<>(listeners)) l.onLocationChanged(location);
    }
}
