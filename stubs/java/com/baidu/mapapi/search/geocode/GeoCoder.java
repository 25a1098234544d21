// Stand-in for the Baidu location/map SDK, which is not available from any registry.
// Written only from how this app calls it; backed by android.location (LocationManager, Geocoder).
package com.baidu.mapapi.search.geocode;

import android.content.Context;
import android.location.Address;
import android.os.AsyncTask;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

/**
 * Reverse geocoding through android.location.Geocoder (see SDKInitializer.getGeocoder); the look-up runs on a
 * background thread (an AsyncTask) and the listener is called on the main thread.
 */
@SuppressWarnings("deprecation") // AsyncTask
public class GeoCoder {
    private final Context context;
    private OnGetGeoCoderResultListener listener;
    private boolean destroyed;

    private GeoCoder(Context context) {
        this.context = context;
    }

    /** Uses the context kept by SDKInitializer.initialize(Context). */
    public static GeoCoder newInstance() {
        return new GeoCoder(SDKInitializer.getContext());
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /** Starts the look-up; false if this GeoCoder was destroyed or no position was given. */
    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        final LatLng at = option == null ? null : option.getLocation();
        if (destroyed || at == null) {
            return false;
        }
        new AsyncTask<Void, Void, Address>() {
            @Override
            protected Address doInBackground(Void... params) {
                return context == null ? null : SDKInitializer.addressAt(context, at.latitude, at.longitude);
            }

            @Override
            protected void onPostExecute(Address address) {
                if (destroyed || listener == null) {
                    return;
                }
                if (address == null) {
                    listener.onGetReverseGeoCodeResult(
                            new ReverseGeoCodeResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, at, null, null));
                    return;
                }
                String city = SDKInitializer.cityOf(address);
                String text = address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : city;
                listener.onGetReverseGeoCodeResult(
                        new ReverseGeoCodeResult(SearchResult.ERRORNO.NO_ERROR, at, text, city));
            }
        }.execute();
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
