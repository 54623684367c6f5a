// Stand-in for Google Maps' GoogleMap: it draws nothing and records the map type, the markers and
// the camera that the app asks for.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    public static final int MAP_TYPE_TERRAIN = 3;

    public int mapType;
    public final List<MarkerOptions> markers = new ArrayList<>();
    public CameraPosition camera;

    public void setMapType(int type) {
        mapType = type;
    }

    public Marker addMarker(MarkerOptions options) {
        markers.add(options);
        return new Marker(options);
    }

    public void animateCamera(CameraUpdate update) {
        camera = update.position;
    }
}
