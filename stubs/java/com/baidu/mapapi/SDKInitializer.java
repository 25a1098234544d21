// Stand-in for the Baidu location/map SDK, which is not available from any registry.
// Written only from how this app calls it; backed by android.location (LocationManager, Geocoder).
package com.baidu.mapapi;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import java.io.IOException;
import java.util.List;

public final class SDKInitializer {
    private static Context context;
    private static CoordType coordType = CoordType.BD09LL;
    private static Geocoder geocoder;
    private static Context geocoderContext;

    private SDKInitializer() {
    }

    public static synchronized void initialize(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static synchronized void setCoordType(CoordType type) {
        coordType = type;
    }

    public static synchronized CoordType getCoordType() {
        return coordType;
    }

    /** The context kept by {@link #initialize(Context)}, or null. */
    public static synchronized Context getContext() {
        return context;
    }

    /**
     * The one android.location.Geocoder used by this stand-in (LocationClient and GeoCoder) for the given
     * context's application; a new one is made when the application changes. Tests can feed it results with
     * Robolectric's shadowOf(SDKInitializer.getGeocoder(app)).setFromLocation(...).
     */
    public static synchronized Geocoder getGeocoder(Context ctx) {
        Context app = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        if (geocoder == null || geocoderContext != app) {
            geocoder = new Geocoder(app);
            geocoderContext = app;
        }
        return geocoder;
    }

    /**
     * Blocking reverse look-up of the first address at a position through {@link #getGeocoder(Context)};
     * null when nothing is found or the look-up fails. Call it off the main thread.
     */
    @SuppressWarnings("deprecation") // the blocking getFromLocation; callers are already off the main thread
    public static Address addressAt(Context ctx, double latitude, double longitude) {
        try {
            List<Address> found = getGeocoder(ctx).getFromLocation(latitude, longitude, 1);
            return found == null || found.isEmpty() ? null : found.get(0);
        } catch (IOException | IllegalArgumentException e) {
            return null;
        }
    }

    /** The city of an address: locality, else sub-admin area, else admin area; null when none. */
    public static String cityOf(Address address) {
        if (address == null) {
            return null;
        }
        if (notEmpty(address.getLocality())) {
            return address.getLocality();
        }
        if (notEmpty(address.getSubAdminArea())) {
            return address.getSubAdminArea();
        }
        return notEmpty(address.getAdminArea()) ? address.getAdminArea() : null;
    }

    private static boolean notEmpty(String s) {
        return s != null && !s.isEmpty();
    }
}
