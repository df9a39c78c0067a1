// Stand-in for AMap's Projection: Web Mercator pixels (256-px tiles) around the camera target,
// which sits at the centre of the map view.
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.LatLng;

public class Projection {
    private final AMap map;

    Projection(AMap map) {
        this.map = map;
    }

    public Point toScreenLocation(LatLng p) {
        LatLng c = map.getCameraPosition().target;
        if (c == null) c = p;
        double scale = 256 * Math.pow(2, map.getCameraPosition().zoom);
        return new Point((int) ((x(p) - x(c)) * scale) + map.view.getWidth() / 2,
                (int) ((y(p) - y(c)) * scale) + map.view.getHeight() / 2);
    }

    private static double x(LatLng p) {
        return p.longitude / 360 + 0.5;
    }

    private static double y(LatLng p) {
        return 0.5 - Math.log(Math.tan(Math.PI / 4 + Math.toRadians(p.latitude) / 2)) / (2 * Math.PI);
    }
}
