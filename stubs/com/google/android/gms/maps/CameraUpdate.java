/*
 * Stand-in for the Google Maps renderer's CameraUpdate (see GoogleMap): a new target or a new zoom.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public class CameraUpdate {

    private final LatLng objetivo;
    private final Float zoom;

    CameraUpdate(LatLng objetivo, Float zoom) {
        this.objetivo = objetivo;
        this.zoom = zoom;
    }

    void aplicar(GoogleMap mapa) {
        if (objetivo != null) {
            mapa.objetivo = objetivo;
        }
        if (zoom != null) {
            mapa.zoom = zoom;
        }
    }
}
