// Stand-in for the Baidu location/map SDK, which is not available from any registry.
// Written only from how this app calls it; backed by android.location (LocationManager, Geocoder).
package com.baidu.mapapi.model;

public class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        return "LatLng(" + latitude + ", " + longitude + ")";
    }
}
