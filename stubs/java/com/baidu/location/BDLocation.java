// Stand-in for the Baidu location/map SDK, which is not available from any registry.
// Written only from how this app calls it; backed by android.location (LocationManager, Geocoder).
package com.baidu.location;

public class BDLocation {
    /** Loc type of a satellite (GPS) fix. */
    public static final int TypeGpsLocation = 61;
    /** Loc type of a network (or passive/cached) fix. */
    public static final int TypeNetWorkLocation = 161;

    private double latitude;
    private double longitude;
    private float radius;
    private String coorType;
    private int locType;
    private String city;

    public double getLatitude() { return latitude; }

    public void setLatitude(double latitude) { this.latitude = latitude; }

    public double getLongitude() { return longitude; }

    public void setLongitude(double longitude) { this.longitude = longitude; }

    /** Accuracy radius in metres. */
    public float getRadius() { return radius; }

    public void setRadius(float radius) { this.radius = radius; }

    public String getCoorType() { return coorType; }

    public void setCoorType(String coorType) { this.coorType = coorType; }

    public int getLocType() { return locType; }

    public void setLocType(int locType) { this.locType = locType; }

    /** City name, or null when unknown. */
    public String getCity() { return city; }

    public void setCity(String city) { this.city = city; }

    @Override
    public String toString() {
        return "BDLocation(" + latitude + ", " + longitude + ", city=" + city + ", type=" + locType + ")";
    }
}
