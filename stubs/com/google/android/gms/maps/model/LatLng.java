/*
 * Stand-in for the Google Maps renderer's LatLng (see com.google.android.gms.maps.MapView).
 */
package com.google.android.gms.maps.model;

public final class LatLng {

    public final double latitude;
    public final double longitude;

    /**
     * Kept as given; the library clamps latitude and wraps longitude.
     */
    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public boolean equals(Object otro) {
        return otro instanceof LatLng && latitude == ((LatLng) otro).latitude && longitude == ((LatLng) otro).longitude;
    }

    @Override
    public int hashCode() {
        return Double.hashCode(latitude) * 31 + Double.hashCode(longitude);
    }
}
