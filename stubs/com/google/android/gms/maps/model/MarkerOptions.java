/*
 * Stand-in for the Google Maps renderer's MarkerOptions (see com.google.android.gms.maps.MapView).
 */
package com.google.android.gms.maps.model;

public final class MarkerOptions {

    private LatLng posicion;
    private BitmapDescriptor icono;
    private String titulo;
    private String fragmento;

    /**
     * Null is kept here; the library's position throws IllegalArgumentException for null.
     */
    public MarkerOptions position(LatLng posicion) {
        this.posicion = posicion;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icono) {
        this.icono = icono;
        return this;
    }

    public MarkerOptions title(String titulo) {
        this.titulo = titulo;
        return this;
    }

    public MarkerOptions snippet(String fragmento) {
        this.fragmento = fragmento;
        return this;
    }

    public LatLng getPosition() {
        return posicion;
    }

    public BitmapDescriptor getIcon() {
        return icono;
    }

    public String getTitle() {
        return titulo;
    }

    public String getSnippet() {
        return fragmento;
    }
}
