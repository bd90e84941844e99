/*
 * Stand-in for the Google Maps renderer's PolylineOptions (see com.google.android.gms.maps.MapView):
 * it keeps the points, width and colour; geodesic, caps and clickable draw nothing here.
 */
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions {

    private final List<LatLng> puntos = new ArrayList<>();
    private float ancho = 10f;
    private int color = 0xff000000;

    public PolylineOptions add(LatLng punto) {
        puntos.add(punto);
        return this;
    }

    public PolylineOptions width(float ancho) {
        this.ancho = ancho;
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    /**
     * Dropped, so it cannot be read back, where the library keeps it for isGeodesic.
     */
    public PolylineOptions geodesic(boolean geodesica) {
        return this;
    }

    public PolylineOptions startCap(RoundCap extremo) {
        return this;
    }

    public PolylineOptions endCap(RoundCap extremo) {
        return this;
    }

    public PolylineOptions clickable(boolean pulsable) {
        return this;
    }

    public List<LatLng> getPoints() {
        return puntos;
    }

    public float getWidth() {
        return ancho;
    }

    public int getColor() {
        return color;
    }
}
