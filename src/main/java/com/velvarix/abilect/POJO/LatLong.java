package com.velvarix.abilect.POJO;

/**
 * Coordinates of a picked place, kept as strings.
 */
public class LatLong {

    String latitude, longitude;

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
