// Stand-in for Google Maps' Marker: a marker placed on the map.
package com.google.android.gms.maps.model;

public final class Marker {
    public Marker(MarkerOptions options) {
    }
}
