// Stand-in for the Baidu location/map SDK, which is not available from any registry.
// Written only from how this app calls it; backed by android.location (LocationManager, Geocoder).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

/** Result of a position -> address search. */
public class ReverseGeoCodeResult extends SearchResult {
    private final LatLng location;
    private final String address;
    private final String city;

    public ReverseGeoCodeResult(ERRORNO error, LatLng location, String address, String city) {
        this.error = error;
        this.location = location;
        this.address = address;
        this.city = city;
    }

    public LatLng getLocation() {
        return location;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }
}
