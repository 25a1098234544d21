// Stand-in for the Baidu location/map SDK, which is not available from any registry.
// Written only from how this app calls it; backed by android.location (LocationManager, Geocoder).
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;

import com.baidu.mapapi.SDKInitializer;

import java.util.ArrayList;
import java.util.List;

/**
 * One-shot locator: start() takes the device's last known location (GPS, then network, then passive provider),
 * looks up its city with android.location.Geocoder on a background thread (an AsyncTask) and reports a
 * {@link BDLocation} to the registered listeners on the main thread. When there is no last known location
 * (or no permission) nothing is reported. stop() drops any report still pending.
 */
@SuppressWarnings("deprecation") // AsyncTask
public class LocationClient {
    private static final String[] PROVIDERS = {
            LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER};

    private final Context context;
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private AsyncTask<Void, Void, String> pending;
    private boolean started;

    public LocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option != null ? option : new LocationClientOption();
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        cancelPending();
        started = true;
        final Location fix = lastKnownLocation();
        if (fix == null) {
            return;
        }
        final boolean needAddress = option.isNeedAddress();
        pending = new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                return needAddress
                        ? SDKInitializer.cityOf(SDKInitializer.addressAt(context, fix.getLatitude(), fix.getLongitude()))
                        : null;
            }

            @Override
            protected void onPostExecute(String city) {
                if (started && pending == this) {
                    pending = null;
                    deliver(fix, city);
                }
            }
        };
        pending.execute();
    }

    public void stop() {
        started = false;
        cancelPending();
    }

    private void cancelPending() {
        if (pending != null) {
            pending.cancel(false);
            pending = null;
        }
    }

    private Location lastKnownLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        for (String provider : PROVIDERS) {
            try {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null) {
                    return location;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                // no permission for, or no such, provider: try the next one
            }
        }
        return null;
    }

    private void deliver(Location fix, String city) {
        BDLocation location = new BDLocation();
        location.setLatitude(fix.getLatitude());
        location.setLongitude(fix.getLongitude());
        location.setRadius(fix.hasAccuracy() ? fix.getAccuracy() : 0f);
        location.setCoorType("wgs84"); // Android's own coordinates, not converted
        location.setLocType(LocationManager.GPS_PROVIDER.equals(fix.getProvider())
                ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation);
        location.setCity(city);
        for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
            listener.onReceiveLocation(location);
        }
    }
}
