// Stand-in for the Baidu location/map SDK, which is not available from any registry.
// Written only from how this app calls it; backed by android.location (LocationManager, Geocoder).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

/** Result of an address -> position search (the app only receives it; this stand-in never produces one). */
public class GeoCodeResult extends SearchResult {
    private LatLng location;
    private String address;

    public LatLng getLocation() {
        return location;
    }

    public String getAddress() {
        return address;
    }
}
