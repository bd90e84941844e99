/*
 * Stand-in for the Google Maps renderer's MapView (com.google.android.gms.maps), which draws
 * nothing without Google Play services: a plain FrameLayout that hands its GoogleMap to
 * onMapReady on the main thread. A long press on it is a long click on the map at the camera's
 * target.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    private final GoogleMap mapa = new GoogleMap();

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnLongClickListener(v -> mapa.pulsacionLarga());
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(mapa));
    }
}
