// Stand-in for Google Play services' GoogleMap (a renderer, not rebuilt): it draws nothing, keeps
// its camera target and zoom, and pans when the map view is dragged.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class GoogleMap {
    private final UiSettings uiSettings = new UiSettings();
    private final Projection projection = new Projection(this);
    private LatLng target = new LatLng(0, 0);
    private float zoom = 2f;
    int width;
    int height;

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Projection getProjection() {
        return projection;
    }

    public void animateCamera(CameraUpdate update) {
        target = update.target;
        zoom = update.zoom;
    }

    public void clear() {
        // Nothing is drawn on this stand-in, so there are no markers or shapes to remove.
    }

    LatLng getCameraPosition() {
        return target;
    }

    double degreesPerPixel() {
        return 360.0 / (256.0 * Math.pow(2, zoom));
    }

    /** Moves the camera opposite to a finger drag of dx, dy pixels, as a map does. */
    void panBy(float dx, float dy) {
        double degreesPerPixel = degreesPerPixel();
        target = new LatLng(target.latitude + dy * degreesPerPixel, target.longitude - dx * degreesPerPixel);
    }
}
