// Stand-in for the Baidu location/map SDK, which is not available from any registry.
// Written only from how this app calls it; backed by android.location (LocationManager, Geocoder).
package com.baidu.mapapi;

/** Coordinate systems. This stand-in does no conversion; positions are whatever Android reports (WGS84). */
public enum CoordType {
    BD09LL,
    GCJ02
}
