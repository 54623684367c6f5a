// Stand-in for Google Maps' LatLngBounds: an area between a south-west and a north-east corner.
package com.google.android.gms.maps.model;

public final class LatLngBounds {
    public LatLngBounds(LatLng southwest, LatLng northeast) {
    }
}
