// Stand-in for the Baidu location/map SDK, which is not available from any registry.
// Written only from how this app calls it; backed by android.location (LocationManager, Geocoder).
package com.baidu.location;

public class LocationClientOption {
    private boolean needAddress;

    /** When true, the client looks up the city (android.location.Geocoder) before reporting. */
    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public boolean isNeedAddress() {
        return needAddress;
    }
}
