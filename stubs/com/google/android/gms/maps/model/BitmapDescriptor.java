/*
 * Stand-in for the Google Maps renderer's BitmapDescriptor (see com.google.android.gms.maps.MapView):
 * the resource of a marker's image.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    final int recurso;

    BitmapDescriptor(int recurso) {
        this.recurso = recurso;
    }
}
