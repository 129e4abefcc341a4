// Stand-in for Google Play services' map Projection: maps a screen point of the map view to the
// LatLng under it, around the camera target at the view's centre (Web Mercator scale, 256 px tiles).
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.LatLng;

public final class Projection {
    private final GoogleMap map;

    Projection(GoogleMap map) {
        this.map = map;
    }

    public LatLng fromScreenLocation(Point point) {
        double degreesPerPixel = map.degreesPerPixel();
        LatLng target = map.getCameraPosition();
        double dx = point.x - map.width / 2.0;
        double dy = point.y - map.height / 2.0;
        return new LatLng(target.latitude - dy * degreesPerPixel, target.longitude + dx * degreesPerPixel);
    }
}
