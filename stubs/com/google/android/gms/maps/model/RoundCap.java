/*
 * Stand-in for the Google Maps renderer's RoundCap (see com.google.android.gms.maps.MapView).
 */
package com.google.android.gms.maps.model;

public final class RoundCap {
}
