/*
 * Stand-in for the Google Maps renderer's GoogleMap (see MapView): it draws nothing and keeps what
 * is drawn (each polyline's points, width and colour, the markers, the camera's target and zoom
 * and the map type) so that a run can read the result.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_TERRAIN = 3;

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng latLng);
    }

    private int tipo = MAP_TYPE_NORMAL;
    private boolean miUbicacion;
    private OnMapLongClickListener escuchaPulsacionLarga;
    private final List<PolylineOptions> polilineas = new ArrayList<>();
    private final List<MarkerOptions> marcadores = new ArrayList<>();
    LatLng objetivo = new LatLng(0, 0);
    float zoom = 2f;

    GoogleMap() {
    }

    public int getMapType() {
        return tipo;
    }

    public void setMapType(int tipo) {
        this.tipo = tipo;
    }

    public boolean isMyLocationEnabled() {
        return miUbicacion;
    }

    public void setMyLocationEnabled(boolean activada) {
        miUbicacion = activada;
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        escuchaPulsacionLarga = listener;
    }

    boolean pulsacionLarga() {
        if (escuchaPulsacionLarga != null) {
            escuchaPulsacionLarga.onMapLongClick(objetivo);
        }
        return escuchaPulsacionLarga != null;
    }

    /** Se guarda una copia, como la línea que un mapa real dibuja en ese momento. */
    public void addPolyline(PolylineOptions opciones) {
        PolylineOptions copia = new PolylineOptions().width(opciones.getWidth()).color(opciones.getColor());
        for (LatLng punto : opciones.getPoints()) {
            copia.add(punto);
        }
        polilineas.add(copia);
    }

    public void addMarker(MarkerOptions opciones) {
        marcadores.add(new MarkerOptions().position(opciones.getPosition()).title(opciones.getTitle())
                .snippet(opciones.getSnippet()).icon(opciones.getIcon()));
    }

    public void moveCamera(CameraUpdate cambio) {
        cambio.aplicar(this);
    }

    public void animateCamera(CameraUpdate cambio) {
        cambio.aplicar(this);
    }

    public void clear() {
        polilineas.clear();
        marcadores.clear();
    }

    public List<PolylineOptions> getPolylines() {
        return polilineas;
    }

    public List<MarkerOptions> getMarkers() {
        return marcadores;
    }

    public LatLng getCameraTarget() {
        return objetivo;
    }

    public float getCameraZoom() {
        return zoom;
    }
}
