/*
 * Stand-in for the Google Maps renderer's BitmapDescriptorFactory (see com.google.android.gms.maps.MapView).
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int recurso) {
        return new BitmapDescriptor(recurso);
    }
}
